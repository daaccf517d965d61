/*
 * RecyclerView holder that looks up child views by id once, caches them, and offers setters that
 * apply a value to a child and return the holder so calls can be chained. Every setter goes
 * through findView, which casts the cached view to the type the setter needs. A wrong id, or a
 * child of another type, fails with an exception at that call.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import app.common.FontProvider;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view ids to child views; findView fills it lazily.
     */
    private SparseArray<View> views;
    private View itemView;
    private Context context;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public static CommonViewHolder create(Context context, View itemView) {
        return new CommonViewHolder(context, itemView);
    }

    /**
     * Inflates with attachToRoot set to false, so the parent's layout parameters apply but the
     * view is not added; the RecyclerView attaches it itself.
     */
    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // SparseArray returns null both for a missing id and for a stored null, so an id not found
        // in the item view is searched again on every call.
        View view = views.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        // Unchecked cast to the type the caller expects; a mismatch surfaces as a
        // ClassCastException where the result is used.
        return (T) view;
    }

    public View getItemView() {
        return this.itemView;
    }

    public CommonViewHolder setText(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setTypeface(int viewId) {
        ((TextView) findView(viewId)).setTypeface(FontProvider.getIconTypeface());
        return this;
    }

    public CommonViewHolder setTypeface(int viewId, Typeface typeface) {
        ((TextView) findView(viewId)).setTypeface(typeface);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) findView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        ((TextView) findView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * colorRes is a resource id resolved through the context's resources, unlike setTextColor,
     * which takes the colour value itself.
     */
    public CommonViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) findView(viewId)).setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha(int viewId, float value) {
        // Before Honeycomb, views have no setAlpha. Instead, a zero-length AlphaAnimation from
        // value to value with fillAfter keeps the view at that alpha after the animation ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no layout space; there is no INVISIBLE option here.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 给一组TextView统一设置字体并开启亚像素文本渲染
     */
    public CommonViewHolder applyTypeface(Typeface typeface, int... viewIds) {
        TextView tv;
        for (int viewId : viewIds) {
            tv = (TextView) findView(viewId);
            tv.setTypeface(typeface);
            // The OR keeps the existing paint flags, such as underline or strike-through, while
            // adding subpixel rendering.
            tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 识别TextView文本中的所有类型链接
     */
    public CommonViewHolder linkify(int textViewId) {
        // Links only the text the view holds now; text set later is not linked until this is
        // called again.
        Linkify.addLinks((TextView) findView(textViewId), Linkify.ALL);
        return this;
    }

    public CommonViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) findView(viewId)).setProgress(progress);
        return this;
    }

    public CommonViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // max 100, setting progress 150 first and then max 200 would leave progress at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public CommonViewHolder setMax(int viewId, int max) {
        ((ProgressBar) findView(viewId)).setMax(max);
        return this;
    }

    public CommonViewHolder setRating(int viewId, float rating) {
        ((RatingBar) findView(viewId)).setRating(rating);
        return this;
    }

    public CommonViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Uses the same max-before-value order as setProgressWithMax, so the previous max does not
        // clamp the rating.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        findView(viewId).setTag(tag);
        return this;
    }

    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        // View.setTag(int, Object) requires key to be an application resource id; any other int
        // makes Android throw IllegalArgumentException.
        findView(viewId).setTag(key, tag);
        return this;
    }

    public CommonViewHolder setChecked(int viewId, boolean checked) {
        // Casts to the Checkable interface, so any view that implements it, such as CheckBox or
        // Switch, is accepted.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 关于事件的：统一使用setOnXXXListener()
     */
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        findView(viewId).setOnTouchListener(listener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        findView(viewId).setOnLongClickListener(listener);
        return this;
    }

}
