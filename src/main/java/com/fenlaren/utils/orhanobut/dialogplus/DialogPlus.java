/*
 * Shows a dialog inside the activity's own window by adding a full-screen FrameLayout overlay to
 * the activity's content view. DialogPlusBuilder collects the settings, and create() passes them
 * to this constructor, which builds the whole view tree once. That tree is a vertical content
 * container holding an optional header, the Holder's content view and an optional footer, placed
 * on the overlay at the chosen gravity. show() attaches the overlay and focuses the container so
 * the back key reaches its key listener; dismiss() detaches it and then notifies. A tap on the
 * overlay or a back press cancels a cancelable dialog, which calls the cancel listener and then
 * dismisses.
 */
package com.fenlaren.utils.orhanobut.dialogplus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A dialog laid over the activity's content (DialogPlus style): a dimming overlay with the
 * header / holder content / footer placed at the chosen gravity.
 */
public class DialogPlus {

    /**
     * Half-transparent black, written as ARGB; the overlay uses it when the builder sets neither a
     * color nor a resource.
     */
    private static final int DEFAULT_OVERLAY_COLOR = 0x80000000;

    /**
     * The activity's android.R.id.content view: show() adds rootView to it and dismiss() removes
     * it.
     */
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final Holder holder;
    private View headerView;
    private View footerView;
    private final boolean cancelable;
    private final OnClickListener onClickListener;
    private final OnItemClickListener onItemClickListener;
    private final OnDismissListener onDismissListener;
    private final OnCancelListener onCancelListener;
    private final OnBackPressListener onBackPressListener;

    public static DialogPlusBuilder newDialog(Context context) {
        return new DialogPlusBuilder(context);
    }

    DialogPlus(DialogPlusBuilder builder) {
        // Unwraps ContextWrapper layers until it reaches an Activity, because the overlay must be
        // added to that activity's window.
        Activity activity = findActivity(builder.context);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Without an explicit holder the content is a ListHolder, which shows the builder's
        // adapter.
        this.holder = builder.holder != null ? builder.holder : new ListHolder();
        this.cancelable = builder.cancelable;
        this.onClickListener = builder.onClickListener;
        this.onItemClickListener = builder.onItemClickListener;
        this.onDismissListener = builder.onDismissListener;
        this.onCancelListener = builder.onCancelListener;
        this.onBackPressListener = builder.onBackPressListener;

        decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        rootView = new FrameLayout(activity);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A color takes precedence over a resource, and a resource id of 0 means none, so the
        // default dim color is used only when neither is set.
        if (builder.overlayBackgroundColor != null) {
            rootView.setBackgroundColor(builder.overlayBackgroundColor);
        } else if (builder.overlayBackgroundResource != 0) {
            rootView.setBackgroundResource(builder.overlayBackgroundResource);
        } else {
            rootView.setBackgroundColor(DEFAULT_OVERLAY_COLOR);
        }
        // Touches outside the content land on the overlay.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    cancel();
                }
            }
        });

        contentContainer = new LinearLayout(activity);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Making the content clickable makes it consume taps, so a tap inside the dialog does not
        // fall through to the overlay's listener and cancel it.
        contentContainer.setClickable(true);
        // The builder's default resource is android.R.color.white, so the content is white unless
        // a color is set or the resource is set to 0.
        if (builder.contentBackgroundColor != null) {
            contentContainer.setBackgroundColor(builder.contentBackgroundColor);
        } else if (builder.contentBackgroundResource != 0) {
            contentContainer.setBackgroundResource(builder.contentBackgroundResource);
        }
        contentContainer.setPadding(builder.padding[0], builder.padding[1], builder.padding[2], builder.padding[3]);

        int height = builder.contentHeight;
        // An expanded list or grid with no explicit height gets 2/5 of the screen height; on a
        // 1920 px high screen that is 1920 * 2 / 5 = 768 px.
        if (builder.expanded && !builder.contentHeightSet && holder instanceof HolderAdapter) {
            height = activity.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.contentWidth, height, builder.gravity);
        int[] margin = builder.outMostMargin;
        // Default margins apply only when none were set and the dialog is vertically centred: 24
        // dp on the left and right, which is 48 px at density 2.
        if (margin == null && (builder.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            int side = (int) (24 * activity.getResources().getDisplayMetrics().density);
            margin = new int[]{side, 0, side, 0};
        }
        if (margin != null) {
            params.setMargins(margin[0], margin[1], margin[2], margin[3]);
        }
        rootView.addView(contentContainer, params);

        if (builder.headerLayoutId != 0) {
            headerView = inflater.inflate(builder.headerLayoutId, contentContainer, false);
            contentContainer.addView(headerView);
        }
        if (holder instanceof HolderAdapter) {
            HolderAdapter adapterHolder = (HolderAdapter) holder;
            // The adapter and item listener are handed over before getView, which applies them to
            // the list or grid view it creates.
            adapterHolder.setAdapter(builder.adapter);
            adapterHolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemClickListener != null) {
                        // The item passed on is whatever the adapter returns for that position.
                        onItemClickListener.onItemClick(DialogPlus.this, parent.getItemAtPosition(position), view, position);
                    }
                }
            });
        }
        View content = holder.getView(inflater, contentContainer);
        // Any height other than WRAP_CONTENT, including MATCH_PARENT and the 2/5 height, gives the
        // content a height of 0 and a weight of 1. The content then fills whatever space the
        // header and footer leave.
        boolean fixedHeight = height != ViewGroup.LayoutParams.WRAP_CONTENT;
        contentContainer.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fixedHeight ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, fixedHeight ? 1f : 0f));
        if (builder.footerLayoutId != 0) {
            footerView = inflater.inflate(builder.footerLayoutId, contentContainer, false);
            contentContainer.addView(footerView);
        }
        // This runs only after the header, content and footer all exist; a missing header or
        // footer is null and is skipped by assignClickListener.
        if (onClickListener != null) {
            assignClickListener(headerView);
            assignClickListener(content);
            assignClickListener(footerView);
        }

        // Back is delivered to the focused content while the dialog shows.
        contentContainer.setFocusable(true);
        contentContainer.setFocusableInTouchMode(true);
        contentContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Keys other than back are left unhandled so they travel on as usual.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // The dialog acts only on the key release, but it also returns true for the press,
                // so the back press is consumed while the container has focus. The back listener
                // is called even when the dialog is not cancelable.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (onBackPressListener != null) {
                        onBackPressListener.onBackPressed(DialogPlus.this);
                    }
                    if (cancelable) {
                        cancel();
                    }
                }
                return true;
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("DialogPlus needs an Activity context");
        }
        return (Activity) context;
    }

    /** Gives every view with an id (except adapter views) the dialog's click listener. */
    private void assignClickListener(View view) {
        // Children are walked before the group itself, so a group with an id also gets the
        // listener. An AdapterView is neither walked nor given the listener, since Android's
        // AdapterView throws on setOnClickListener; its rows report through the item listener
        // instead.
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i));
            }
        }
        if (view.getId() == View.NO_ID || view instanceof AdapterView) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(DialogPlus.this, v);
            }
        });
    }

    /**
     * The showing state is not stored but derived from whether the overlay is attached.
     */
    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        // The guard keeps a second show() from adding the overlay again, which would throw because
        // the overlay already has a parent.
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        // Focus lets back key events reach the container's key listener.
        contentContainer.requestFocus();
    }

    /** Removes the dialog; does nothing when it is not showing. */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        decorView.removeView(rootView);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private void cancel() {
        // The cancel listener runs before dismiss(), so it fires before the dismiss listener.
        if (onCancelListener != null) {
            onCancelListener.onCancel(this);
        }
        dismiss();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * For a list or grid holder this is the ListView or GridView. It is null before the holder's
     * getView has run.
     */
    public View getHolderView() {
        return holder.getInflatedView();
    }
}
