/*
 * Declares a key-addressed image cache: entries are saved from a stream with a copy listener or
 * from a bitmap, checked, fetched as files, trimmed or cleared.
 */
package app.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageCache {

    void trim();

    boolean contains(String key);

    void clear();

    boolean save(String key, InputStream data, IoUtils.CopyListener options) throws IOException;

    boolean save(String key, Bitmap bitmap) throws IOException;

    File getFile(String key);

    File getDirectory();
}
