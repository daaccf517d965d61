/*
 * List adapter that shows one row per photo album with a cover thumbnail, the album path and a
 * formatted photo count. Rows are recycled through a holder stored as the view tag. Each bind tags
 * the cover view with the album's cached cover path and shows a default image. It then starts an
 * asynchronous 75 dp square load, whose FolderCoverCallback checks that tag before drawing.
 */
package picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.R;
import base.ImageLoader;
import app.ui.ScreenUtils;
import photopicker.cache.PathCache;
import photopicker.data.PhotoAlbum;

import java.util.List;

public final class FolderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PhotoAlbum> folders;
    public FolderAdapter(Context context, List<PhotoAlbum> folders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.folders = folders;
    }
    public final int getCount() {
        return folders.size();
    }
    public final Object getItem(int i) {
        return folders.get(i);
    }
    /**
     * Row ids are simply positions, so they shift if the list is reordered.
     */
    public final long getItemId(int i) {
        return (long) i;
    }
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder folderViewHolder;
        View itemView;
        // A recycled row already carries its holder as tag; a new row is inflated, filled and
        // tagged once here.
        if (view == null) {
            FolderViewHolder newHolder = new FolderViewHolder();
            View inflate = inflater.inflate(R.layout.ysf_picker_photofolder_item, null);
            newHolder.cover = (ImageView) inflate.findViewById(R.id.picker_photofolder_cover);
            newHolder.info = (TextView) inflate.findViewById(R.id.picker_photofolder_info);
            newHolder.count = (TextView) inflate.findViewById(R.id.picker_photofolder_num);
            inflate.setTag(newHolder);
            itemView = inflate;
            folderViewHolder = newHolder;
        } else {
            FolderViewHolder taggedHolder = (FolderViewHolder) view.getTag();
            itemView = view;
            folderViewHolder = taggedHolder;
        }
        PhotoAlbum folderItem = folders.get(i);
        String cachedPath = PathCache.getCachedPath(folderItem.id, folderItem.coverPath);
        // The tag lets a late load for an earlier album on this recycled row be recognised and
        // dropped.
        folderViewHolder.cover.setTag(cachedPath);
        // Replaces any bitmap left from the row's previous album until the new load completes.
        folderViewHolder.cover.setImageResource(R.drawable.ysf_image_default);
        ImageLoader.load(cachedPath, ScreenUtils.dpToPx(75.0F), ScreenUtils.dpToPx(75.0F), new FolderCoverCallback(this, cachedPath, folderViewHolder, folderItem));
        folderViewHolder.info.setText(folderItem.path);
        // The count is the size of the album's photos list; for example, 12 photos is passed as
        // the single format argument.
        folderViewHolder.count.setText(String.format(context.getResources().getString(R.string.ysf_picker_image_folder_info), new Object[]{Integer.valueOf(folders.get(i).photos.size())}));
        return itemView;
    }
    public final class FolderViewHolder {
        public ImageView cover;
        public TextView count;
        public TextView info;
    }
}
