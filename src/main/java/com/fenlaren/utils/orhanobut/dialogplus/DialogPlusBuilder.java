/*
 * Holds the settings of one dialog in package-private fields that the DialogPlus constructor reads
 * directly. Each setter returns the builder for chaining, and create() hands the builder to that
 * constructor. Unless changed, a dialog is cancelable, sits at the bottom, is full width, wraps
 * its height, has a white content background, and has no margins and no padding.
 */
package com.fenlaren.utils.orhanobut.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** Collects the settings of a DialogPlus; create() builds it. */
public class DialogPlusBuilder {

    final Context context;
    /**
     * When this is null, DialogPlus uses a ListHolder.
     */
    Holder holder;
    /**
     * A layout id of 0 means no header; footerLayoutId follows the same rule.
     */
    int headerLayoutId;
    int footerLayoutId;
    boolean cancelable = true;
    int gravity = Gravity.BOTTOM;
    BaseAdapter adapter;
    OnClickListener onClickListener;
    OnItemClickListener onItemClickListener;
    OnDismissListener onDismissListener;
    OnCancelListener onCancelListener;
    OnBackPressListener onBackPressListener;
    boolean expanded;
    int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Marks that a height was set explicitly. Setting any height, even WRAP_CONTENT, turns off the
     * 2/5 screen height that expanded lists and grids get otherwise.
     */
    boolean contentHeightSet;
    int overlayBackgroundResource;
    /**
     * The color is boxed so that null can mean unset; when it is set, it wins over
     * overlayBackgroundResource. A resource of 0 means none.
     */
    Integer overlayBackgroundColor;
    /**
     * The default is the platform white. Setting the resource to 0 with no color leaves the
     * content without a background.
     */
    int contentBackgroundResource = android.R.color.white;
    Integer contentBackgroundColor;
    /**
     * Null means no margins were set; in that case DialogPlus gives vertically centred dialogs 24
     * dp side margins.
     */
    int[] outMostMargin;
    /**
     * Left, top, right and bottom in pixels, all 0 until setPadding is called.
     */
    final int[] padding = new int[4];

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setHeader(int layoutId) {
        this.headerLayoutId = layoutId;
        return this;
    }

    public DialogPlusBuilder setFooter(int layoutId) {
        this.footerLayoutId = layoutId;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The adapter of a ListHolder or GridHolder content. */
    public DialogPlusBuilder setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
        return this;
    }

    /** A list or grid content opens at 2/5 of the screen height unless a content height is set. */
    public DialogPlusBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    /**
     * Any height other than WRAP_CONTENT makes the holder's view fill the space left by the header
     * and footer.
     */
    public DialogPlusBuilder setContentHeight(int height) {
        this.contentHeight = height;
        this.contentHeightSet = true;
        return this;
    }

    public DialogPlusBuilder setContentWidth(int width) {
        this.contentWidth = width;
        return this;
    }

    public DialogPlusBuilder setOverlayBackgroundResource(int resId) {
        this.overlayBackgroundResource = resId;
        // The color is cleared because a set color would otherwise win over the new resource.
        this.overlayBackgroundColor = null;
        return this;
    }

    public DialogPlusBuilder setOverlayBackgroundColor(int argb) {
        // The resource is not cleared here; the color simply takes precedence over it.
        this.overlayBackgroundColor = argb;
        return this;
    }

    public DialogPlusBuilder setContentBackgroundResource(int resId) {
        // The color is cleared because a set color would otherwise win over the new resource.
        this.contentBackgroundResource = resId;
        this.contentBackgroundColor = null;
        return this;
    }

    public DialogPlusBuilder setContentBackgroundColor(int argb) {
        this.contentBackgroundColor = argb;
        return this;
    }

    /** Margins (px) between the dialog content and the screen edges. */
    public DialogPlusBuilder setOutMostMargin(int left, int top, int right, int bottom) {
        this.outMostMargin = new int[]{left, top, right, bottom};
        return this;
    }

    /** Padding (px) inside the dialog content. */
    public DialogPlusBuilder setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        return this;
    }

    public DialogPlus create() {
        // Every call builds a new dialog and a new view tree, but the dialogs share this builder's
        // holder, adapter and listeners.
        return new DialogPlus(this);
    }
}
