package image.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;

/**
 * {@link BaseDiskCache} whose files expire a given number of seconds after they were saved.<br>
 * An expired file is deleted when it is looked up with {@link #get(String)}.<br>
 * Save times are kept in memory only; for files not yet seen in this session the file's last modified
 * timestamp is used.
 */
public class ExpiringDiskCache extends BaseDiskCache {

	private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());

	private final long expiryMillis;

	/**
	 * @param cacheDir          Directory for file caching
	 * @param reserveCacheDir   null-ok; Reserve directory for file caching
	 * @param fileNameGenerator Name generator for cached files
	 * @param expirySeconds     Age in seconds after which a cached file is deleted
	 */
	public ExpiringDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long expirySeconds) {
		super(cacheDir, reserveCacheDir, fileNameGenerator);
		this.expiryMillis = expirySeconds * 1000;
	}

	public ExpiringDiskCache(File cacheDir, long expirySeconds) {
		this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), expirySeconds);
	}

	public ExpiringDiskCache(File cacheDir, File reserveCacheDir, long expirySeconds) {
		this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), expirySeconds);
	}

	@Override
	public File get(String url) {
		File file = super.get(url);
		if (file != null && file.exists()) {
			boolean cached;
			Long existingTime = timestamps.get(file);
			if (existingTime == null) {
				cached = false;
				existingTime = file.lastModified();
			} else {
				cached = true;
			}

			long number = System.currentTimeMillis() - existingTime;
			if (number > expiryMillis) {
				file.delete();
				timestamps.remove(file);
			} else if (!cached) {
				timestamps.put(file, existingTime);
			}
		}
		return file;
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		boolean saved = super.save(imageUri, imageStream, listener);
		touch(imageUri);
		return saved;
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		boolean saved = super.save(imageUri, bitmap);
		touch(imageUri);
		return saved;
	}

	@Override
	public boolean remove(String imageUri) {
		timestamps.remove(getFile(imageUri));
		return super.remove(imageUri);
	}

	@Override
	public void clear() {
		super.clear();
		timestamps.clear();
	}

	private void touch(String url) {
		File file = getFile(url);
		long currentTime = System.currentTimeMillis();
		file.setLastModified(currentTime);
		timestamps.put(file, currentTime);
	}
}
