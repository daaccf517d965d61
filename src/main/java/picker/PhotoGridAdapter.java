/*
 * Grid adapter for photos with optional selection hotspots and checkboxes. Cell size is derived
 * from screen width and the column setting, and the select hotspot covers a quarter of the cell
 * area. Each bind attaches a SelectClickListener for that position, reflects the item's selected
 * flag and starts an asynchronous cover load whose PhotoImageCallback checks the view tag. The
 * selection count and limit live here and are updated by SelectClickListener, which reports
 * changes to the picker callback.
 */
package picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qiyukf.nim.uikit.common.media.picker.activity.CheckboxImageView;

import app.core.R;
import base.ImageLoader;
import app.ui.ScreenUtils;
import photopicker.cache.PathCache;
import photopicker.data.PhotoItem;
import photopicker.ui.PhotoPickerFragment;

import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {
    private boolean showSelect;
    int maxSelect;
    PhotoPickerFragment.PickerCallback callback;
    Context context;
    List<PhotoItem> items;
    /**
     * Number of selected items, starting from the value passed in and kept in step by
     * SelectClickListener.
     */
    public int selectedCount = 0;
    public int itemSize = ScreenUtils.screenWidth / 4;
    private LayoutInflater inflater;
    public int columns = 1;
    public GridView gridView;
    public PhotoGridAdapter(Context context, List<PhotoItem> items, GridView gridView, boolean showSelect, int selectedCount, int maxSelect, int columns) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.gridView = gridView;
        this.showSelect = showSelect;
        this.selectedCount = selectedCount;
        this.maxSelect = maxSelect;
        this.columns = columns;
        // The field is always null at this point, so the context must implement PickerCallback or
        // the cast throws.
        if (callback == null) {
            callback = (PhotoPickerFragment.PickerCallback) this.context;
        }
        // Two columns give a sixth of the screen width and any other value a quarter; with width
        // 1080 that is 180 or 270 pixels.
        if (columns == 2) {
            itemSize = ScreenUtils.screenWidth / 6;
        } else {
            itemSize = ScreenUtils.screenWidth / 4;
        }
    }
    public final int getCount() {
        return items.size();
    }
    public final Object getItem(int i) {
        return items.get(i);
    }
    public final long getItemId(int i) {
        return (long) i;
    }
    public final View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder gridViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.ysf_picker_photo_grid_item, null);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.cover = (ImageView) view.findViewById(R.id.picker_photo_grid_item_img);
            gridViewHolder.checkBox = (CheckboxImageView) view.findViewById(R.id.picker_photo_grid_item_select);
            gridViewHolder.selectHotspot = (RelativeLayout) view.findViewById(R.id.picker_photo_grid_item_select_hotpot);
            view.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) view.getTag();
        }
        if (showSelect) {
            gridViewHolder.selectHotspot.setVisibility(View.VISIBLE);
        } else {
            gridViewHolder.selectHotspot.setVisibility(View.GONE);
        }
        android.view.ViewGroup.LayoutParams hotspotParams = gridViewHolder.selectHotspot.getLayoutParams();
        // Half the cell in each dimension, e.g. 135 by 135 for a 270 cell.
        hotspotParams.width = itemSize / 2;
        hotspotParams.height = itemSize / 2;
        gridViewHolder.selectHotspot.setLayoutParams(hotspotParams);
        // A new listener is bound on every bind because a recycled cell may now show a different
        // position.
        gridViewHolder.selectHotspot.setOnClickListener(new SelectClickListener(this, i));
        gridViewHolder.checkBox.setChecked(items.get(i).selected);
        android.view.ViewGroup.LayoutParams coverParams = gridViewHolder.cover.getLayoutParams();
        coverParams.width = itemSize;
        coverParams.height = itemSize;
        gridViewHolder.cover.setLayoutParams(coverParams);
        PhotoItem photoItem = items.get(i);
        if (photoItem != null) {
            String cachedPath = PathCache.getCachedPath(photoItem.id, photoItem.path);
            // Tagging with the path lets PhotoImageCallback drop a load that finishes after the
            // cell was rebound.
            gridViewHolder.cover.setTag(cachedPath);
            gridViewHolder.cover.setImageResource(R.drawable.ysf_image_default);
            ImageLoader.load(cachedPath, itemSize, itemSize, new PhotoImageCallback(this, cachedPath, gridViewHolder, photoItem));
        }
        return view;
    }
    public final class GridViewHolder {
        public ImageView cover;
        public CheckboxImageView checkBox;
        public RelativeLayout selectHotspot;
    }
}
