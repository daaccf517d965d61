/*
 * Image loader disk cache that keeps files until removed or cleared; each constructor forwards its
 * arguments unchanged to BaseDiskCache, which decides file naming and directory use.
 */
package image.cache;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/** {@link BaseDiskCache} without expiry. */
public class PlainDiskCache extends BaseDiskCache {

	public PlainDiskCache(File cacheDir) {
		super(cacheDir);
	}

	public PlainDiskCache(File cacheDir, File reserveCacheDir) {
		super(cacheDir, reserveCacheDir);
	}

	public PlainDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
		super(cacheDir, reserveCacheDir, fileNameGenerator);
	}
}
