/*
 * Keeps at most one loading spinner, in a static field shared by the whole app. Showing unwraps
 * the Context to its Activity and skips Activities that are finishing, destroyed or already
 * showing the spinner. Otherwise it first hides any older spinner, then builds a new untitled,
 * transparent dialog holding a ProgressBar. Hiding clears the field first, then dismisses the old
 * dialog only if its window can still take the call.
 */
package com.calvavex.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's one modal loading spinner. Every show name shows it over the given Activity (replacing
 * one shown over another Activity); every hide name hides it, and hiding when nothing shows is a
 * no-op. Calls from other threads are run on the main thread.
 */
public class LoadingDialog {
    /**
     * This Handler on the main looper is used to re-run off-thread calls on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Dialog dialog;

    private LoadingDialog() {
    }

    public static void show(final Context context) {
        // Off the main thread, the call re-posts itself and returns at once. The spinner then
        // appears only after the events already queued on the main thread have run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context);
                }
            });
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // If the same Activity is already showing the spinner, this returns without rebuilding it,
        // so repeated calls neither stack dialogs nor flicker.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        // This hides a spinner owned by another Activity. The call is already on the main thread,
        // so it acts immediately rather than posting.
        dismiss();
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(new ProgressBar(activity));
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside touches are disabled, so Back can still cancel the dialog. A cancelled
        // dialog stays in the field until the next show or dismiss replaces it.
        d.setCanceledOnTouchOutside(false);
        d.setOwnerActivity(activity);
        d.show();
        // The field is assigned only after show() returns, so a failure inside show leaves the
        // previous state cleared.
        dialog = d;
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        Dialog d = dialog;
        // The field is cleared before any check, so even a dialog that is not showing, or whose
        // Activity is destroyed, is forgotten.
        dialog = null;
        if (d == null || !d.isShowing()) {
            return;
        }
        Activity owner = d.getOwnerActivity();
        // The call is skipped when the owner is destroyed, because its window was torn down with
        // it.
        if (owner != null && owner.isDestroyed()) {
            return;
        }
        try {
            d.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached with its Activity: nothing left to hide.
        }
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain: a themed wrapper around an Activity yields that Activity. An
        // Application context ends at a base that is not a wrapper, so this returns null and show
        // does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
