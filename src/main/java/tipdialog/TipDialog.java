/*
 * Wraps a DialogPlus. newDialog starts a Builder around DialogPlus's own builder for the activity.
 * Each Builder setter forwards its value and returns the Builder so calls chain. create builds the
 * DialogPlus and wraps it in a TipDialog whose show, dismiss and getHolderView pass straight
 * through.
 */
package tipdialog;

import android.app.Activity;
import android.view.View;

import com.fenlaren.utils.orhanobut.dialogplus.DialogPlus;
import com.fenlaren.utils.orhanobut.dialogplus.DialogPlusBuilder;

/** A short tip strip laid over the activity (a DialogPlus with colour backgrounds and margins). */
public class TipDialog {

    private final DialogPlus dialog;

    private TipDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public static Builder newDialog(Activity activity) {
        return new Builder(DialogPlus.newDialog(activity));
    }

    public View getHolderView() {
        return dialog.getHolderView();
    }

    public void show() {
        dialog.show();
    }

    /** Safe when the tip is already gone. */
    public void dismiss() {
        dialog.dismiss();
    }

    /** Settings of a TipDialog. */
    public static class Builder {

        private final DialogPlusBuilder builder;

        /**
         * Package-private, so Builders come only from newDialog.
         */
        Builder(DialogPlusBuilder builder) {
            this.builder = builder;
        }

        public Builder setContentHolder(TipViewHolder holder) {
            builder.setContentHolder(holder);
            return this;
        }

        public Builder setGravity(int gravity) {
            builder.setGravity(gravity);
            return this;
        }

        /**
         * Forwarded to setOutMostMargin in left, top, right, bottom order.
         */
        public Builder setMargin(int left, int top, int right, int bottom) {
            builder.setOutMostMargin(left, top, right, bottom);
            return this;
        }

        public Builder setExpanded(boolean expanded) {
            builder.setExpanded(expanded);
            return this;
        }

        public Builder setContentBackgroundColor(int argb) {
            builder.setContentBackgroundColor(argb);
            return this;
        }

        public Builder setOverlayBackgroundColor(int argb) {
            builder.setOverlayBackgroundColor(argb);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * The DialogPlus is built here, so every setting must be made before create; the TipDialog
         * keeps only the built dialog.
         */
        public TipDialog create() {
            return new TipDialog(builder.create());
        }
    }
}
