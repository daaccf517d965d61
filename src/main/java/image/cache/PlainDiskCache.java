package image.cache;

import java.io.File;

import filename.FileNameGenerator;

/** {@link DiskCache} without expiry. */
public class PlainDiskCache extends DiskCache {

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
