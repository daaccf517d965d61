/*
 * Toggles one grid photo's selection, enforcing the adapter's maximum, then updates the visible
 * checkbox and reports the photo to the picker callback.
 */
package picker;

import android.view.View;

import app.core.R;
import app.util.ChatToastUtils;
import photopicker.data.PhotoItem;

final class SelectClickListener implements View.OnClickListener {
    final PhotoGridAdapter owner;
    final int position;
    SelectClickListener(PhotoGridAdapter photoGridAdapter, int position) {
        this.owner = photoGridAdapter;
        this.position = position;
    }
    @Override
    public final void onClick(View view) {
        PhotoItem photoItem = (PhotoItem) owner.items.get(position);
        if (photoItem.selected) {
            photoItem.selected = false;
            owner.selectedCount = owner.selectedCount - 1;
        } else if (owner.selectedCount >= owner.maxSelect) {
            ChatToastUtils.show(String.format(owner.context.getResources().getString(R.string.ysf_picker_image_exceed_max_image_select), new Object[]{Integer.valueOf(owner.maxSelect)}));
            return;
        } else {
            photoItem.selected = true;
            owner.selectedCount++;
        }
        PhotoGridAdapter photoGridAdapter = owner;
        int position = this.position;
        // Converts the adapter position to a child index among visible cells, e.g. position 10
        // with first visible 8 gives child 2.
        View childAt = photoGridAdapter.gridView.getChildAt(position - photoGridAdapter.gridView.getFirstVisiblePosition());
        ((PhotoGridAdapter.GridViewHolder) childAt.getTag()).checkBox.setChecked(owner.items.get(position).selected);
        // Called for both selecting and deselecting.
        owner.callback.onPhotoSelected(photoItem);
    }
}
