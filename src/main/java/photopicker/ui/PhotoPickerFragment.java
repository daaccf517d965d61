/*
 * Shows photo items from the fragment arguments in a grid of four columns in portrait and six in
 * landscape, and forwards each tap to the hosting activity as a PickerCallback. onActivityCreated
 * locates the grid, so it must run before showPhotos. The fragment's photo list is shared with the
 * adapter, so syncSelection and showPhotos edit it and then refresh the grid.
 */
package photopicker.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import app.core.R;
import ui.BaseFragment;
import picker.PhotoGridAdapter;
import photopicker.data.PhotoItem;
import app.ui.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends BaseFragment implements OnItemClickListener {

	private GridView gridView;

	private PhotoGridAdapter adapter;

	/**
	 * The adapter receives this same list, so in-place flag changes appear after
	 * notifyDataSetChanged.
	 */
	private List<PhotoItem> photos;

	private PickerCallback callback;

	private boolean multiSelect;

	private int orientation = Configuration.ORIENTATION_PORTRAIT;

	private int sizeLimit;

	public interface PickerCallback {

		/**
		 * 选择位置
		 *
		 * @param photos 图片集合
		 * @param position 位置
		 */
		void onPhotoClicked(List<PhotoItem> photos, int position);

		/**
		 * @param photo 图片
		 */
		void onPhotoSelected(PhotoItem photo);
	}

	public PhotoPickerFragment() {
		super();
		setContainerId(R.id.picker_photos_fragment);
	}

	private void updateColumnCount() {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (gridView != null) {
				gridView.setNumColumns(6);
			}
		} else {
			if (gridView != null) {
				gridView.setNumColumns(4);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List<PhotoItem> getPhotoList(Bundle bundle) {
		Serializable ser = bundle.getSerializable("photo_list");
		if (ser == null || !(ser instanceof List)) {
			return null;
		} else {
			return (List<PhotoItem>)ser;
		}
	}

	/**
	 * 同步照片选择状态
	 * @param selectedPhotos 已选择的照片列表
	 */
	public void syncSelection(List<PhotoItem> selectedPhotos) {
		if (selectedPhotos != null) {
			for (int i = 0; i < selectedPhotos.size(); i++) {
				PhotoItem selectedItem = selectedPhotos.get(i);
				int selectedID = selectedItem.id;
				boolean selected = selectedItem.selected;

				// Each selected item is matched to a shown photo by id and its selected flag is
				// copied across; ids not on screen are ignored, and only the first match changes.
				for (int j = 0; j < photos.size(); j++) {
					PhotoItem item = photos.get(j);
					if (item.id == selectedID) {
						item.selected = selected;
						break;
					}
				}
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void showPhotos(List<PhotoItem> photos, int selectedCount) {
		// The adapter is detached before the shared list is cleared and refilled, then rebuilt
		// with the given selectedCount; a null list shows an empty grid.
		gridView.setAdapter(null);
		if (this.photos == null) {
			this.photos = new ArrayList<PhotoItem>();
		} else {
			this.photos.clear();
		}
		if (photos != null) {
			this.photos.addAll(photos);
		}
		updateColumnCount();
		adapter = new PhotoGridAdapter(getActivity(), this.photos, gridView, multiSelect, selectedCount, sizeLimit, orientation);
		gridView.setAdapter(adapter);
	}

	public void setSelectedCount(int count) {
		if (adapter != null) {
			adapter.selectedCount = count;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();

		photos = new ArrayList<PhotoItem>();
		// The arguments must hold a List under photo_list, since getPhotoList otherwise yields
		// null.
		photos.addAll(getPhotoList(bundle));

		multiSelect = bundle.getBoolean("muti_select_mode");
		sizeLimit = bundle.getInt("muti_select_size_limit", 9);

		// A missing orientation reads as 0, which is not landscape, so the grid gets four columns.
		orientation = bundle.getInt("extra_screen_orientation");

		gridView = (GridView) getView().findViewById(R.id.picker_images_gridview);
		updateColumnCount();
		adapter = new PhotoGridAdapter(getActivity(), photos, gridView, multiSelect, 0, sizeLimit, orientation);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A callback already set is kept; otherwise the host activity must implement
		// PickerCallback for this cast to succeed.
		if (callback == null) {
			callback = (PickerCallback) activity;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		orientation = newConfig.orientation;
		updateColumnCount();
		// columns receives the orientation constant rather than a count; itemSize becomes a sixth
		// of the screen width in landscape and a quarter otherwise, e.g. 1080 px gives 180 or 270.
		adapter.columns = orientation;
		if (adapter.gridView != null) {
			if (adapter.columns == Configuration.ORIENTATION_LANDSCAPE) {
				adapter.itemSize = ScreenUtils.screenWidth / 6;
			} else {
				adapter.itemSize = ScreenUtils.screenWidth / 4;
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ysf_picker_images_fragment, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The host receives the whole shared list plus the tapped position and resolves the item
		// itself.
		callback.onPhotoClicked(photos, position);
	}

}
