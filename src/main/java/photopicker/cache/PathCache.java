/*
 * Keeps a process-wide static map from image id to path string, and returns a cached path only
 * while the file it names still exists, otherwise the caller's default.
 */
package photopicker.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public final class PathCache {

	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, String> cachedPaths = new HashMap<>();

	/**
	 * 缓存图片路径
	 *
	 * @param id   图片id
	 * @param path 图片路径
	 */
	public static void put(Integer id, String path) {
		cachedPaths.put(id, path);
	}

	/**
	 * 获取缓存的路径
	 *
	 * @param id           图片id
	 * @param defaultValue 缓存路径不存在时默认返回值
	 * @return 缓存图片路径
	 */
	public static String getCachedPath(int id, String defaultValue) {
		String cached = defaultValue;
		if (cachedPaths != null && cachedPaths.containsKey(id)) {
			try {
				String cachedValue = cachedPaths.get(id);

				// A path is used only if the text after its first seven characters names an
				// existing file; an empty value or any exception leaves the default.
				if (!TextUtils.isEmpty(cachedValue)) {
					// 7 is for "file://"
					String fileName = cachedValue.substring(7);
					File file = new File(fileName);
					if (file.exists()) {
						cached = cachedValue;
					}
				}
			} catch (Exception e) {
			}
		}
		return cached;
	}

	/**
	 * 清空所有缓存数据
	 */
	public static void clear() {
		cachedPaths.clear();
	}
}
