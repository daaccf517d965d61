/*
 * Serializable image record, where selected holds the picker's per-photo checked state and starts
 * as false.
 */
package photopicker.data;

import java.io.Serializable;

/**
 * 图片数据结构
 */

public final class PhotoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public String name;

	public String path;

	public long dateAdded;

	public boolean selected = false;

}
