/*
 * Serializable album record grouping an id, two paths, a display name and its photo items.
 */
package photopicker.data;

import java.io.Serializable;
import java.util.List;

/**
 * 相册数据结构
 */

public final class PhotoAlbum implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public String path;

	public String coverPath;

	public String name;

	public List<PhotoItem> photos;

}
