package app.cache;

import android.graphics.Bitmap;

import dd.c_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageCache {

    void trim();

    boolean contains(String key);

    void clear();

    /**
     * Saves either a raw stream with options or an already decoded bitmap.
     */
    boolean save(String key, InputStream data, c_2.a_2 options) throws IOException;

    boolean save(String key, Bitmap bitmap) throws IOException;

    File getFile(String key);

    File getDirectory();
}
