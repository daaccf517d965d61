/*
 * Packs a photo list and an original-image flag into a result Intent, and reads photo lists back
 * from Intent extras as null when the extra is absent or not a List.
 */
package photopicker.data;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PhotoIntent {

	private static final String KEY_PHOTOS = "photo_list";

	private static final String KEY_RESULT = "is_original";

	public static final Intent buildIntent(List<PhotoItem> photos, boolean original) {
		Intent intent = new Intent();
		// Copying into an ArrayList makes the extra Serializable whatever List type the caller
		// passed.
		intent.putExtra(KEY_PHOTOS, new ArrayList(photos));
		intent.putExtra(KEY_RESULT, original);
		return intent;
	}

	public static final List<PhotoItem> getPhotoList(Intent data) {
		Serializable ser = data.getSerializableExtra(KEY_PHOTOS);
		return toPhotoList(ser);
	}
	private static final List<PhotoItem> toPhotoList(Serializable ser) {
		if (ser == null || !(ser instanceof List)) {
			return null;
		} else {
			return (List<PhotoItem>)ser;
		}
	}

	public final static List<PhotoItem> getSelectedPhotoList(Intent intent) {
		return toPhotoList(intent.getSerializableExtra("selected_image_list"));
	}

}
