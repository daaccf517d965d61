/*
 * The from extra picks one of two flows. In camera mode, takePhoto has a camera app write into a
 * new MediaStore entry; onActivityResult then copies that entry to the requested path, deletes the
 * entry and finishes. In album mode, loadAlbums builds an all-photos album plus one per folder,
 * the grid fragment shows the first, and its callbacks keep the selected list that finishWith
 * returns. RESULT_OK is set only together with at least one picture.
 */
package com.qiyukf.nim.uikit.session.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.R;
import app.util.ChatToastUtils;
import photopicker.cache.PathCache;
import photopicker.data.PhotoAlbum;
import photopicker.data.PhotoIntent;
import photopicker.data.PhotoItem;
import photopicker.ui.PhotoPickerFragment;
import picker.FolderAdapter;
import picker.PreviewPagerAdapter;

/**
 * Picks pictures for the chat: from the album (a photo grid per folder, preview, up to a maximum
 * number) or from the camera. Returns the pictures as PhotoIntent extras with RESULT_OK.
 */
public class PickImageActivity extends FragmentActivity implements PhotoPickerFragment.PickerCallback {

    /**
     * Values of the from extra; any value other than FROM_CAMERA opens the album.
     */
    public static final int FROM_ALBUM = 1;
    public static final int FROM_CAMERA = 2;

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_OUTPUT = "file_path";
    private static final String EXTRA_ORIGINAL = "support_original";
    private static final String EXTRA_MAX = "max_select";
    private static final int REQUEST_CAPTURE = 1;

    /**
     * The chosen pictures in selection order, with at most one entry per photo id, which
     * onPhotoSelected keeps true.
     */
    private final List<PhotoItem> selected = new ArrayList<>();
    private final List<PhotoAlbum> albums = new ArrayList<>();
    private PhotoPickerFragment photoFragment;
    private ListView albumList;
    private ViewPager previewPager;
    private TextView sendButton;
    private CheckBox originalBox;
    private int maxSelect;
    /**
     * The MediaStore entry the camera writes into; it is deleted once the result arrives.
     */
    private Uri captureUri;

    /**
     * Opens the picker for the fragment's result. The path is where a camera shot is saved; crop
     * and the output size are not offered by this picker.
     */
    public static void start(Fragment fragment, int requestCode, int from, String outPath, boolean original,
                             int max, boolean crop, boolean multiPreview, int outputX, int outputY) {
        // Only the source, the output path, the original flag and the maximum reach the activity.
        Intent intent = new Intent(fragment.getActivity(), PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_OUTPUT, outPath);
        intent.putExtra(EXTRA_ORIGINAL, original);
        intent.putExtra(EXTRA_MAX, max);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-positive maximum becomes 1, which is single-choice mode: tapping a
        // photo returns it at once.
        maxSelect = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_ALBUM) == FROM_CAMERA) {
            // When saved state is present the camera is not launched again; camera mode never
            // builds the album screen.
            if (savedInstanceState == null) {
                takePhoto();
            }
            return;
        }
        setContentView(R.layout.ysf_pick_image_activity);
        albumList = (ListView) findViewById(R.id.picker_album_list);
        previewPager = (ViewPager) findViewById(R.id.picker_preview_pager);
        sendButton = (TextView) findViewById(R.id.picker_send);
        originalBox = (CheckBox) findViewById(R.id.picker_original);
        originalBox.setChecked(getIntent().getBooleanExtra(EXTRA_ORIGINAL, false));
        // The albums must be loaded before the adapter and the fragment arguments read the list.
        loadAlbums();
        albumList.setAdapter(new FolderAdapter(this, albums));
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                albumList.setVisibility(View.GONE);
                // The fragment gets the folder's photos and the current count, then the selection
                // list, which spans all folders.
                photoFragment.showPhotos(albums.get(position).photos, selected.size());
                photoFragment.syncSelection(selected);
            }
        });
        findViewById(R.id.picker_album_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        // This runs before any pick, so the button shows 0 of the maximum and starts disabled.
        updateSendButton();
        photoFragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        // Index 0 is the all-photos album, because loadAlbums always adds it first; the list is
        // copied into the arguments.
        args.putSerializable("photo_list", new ArrayList<>(albums.isEmpty() ? new ArrayList<PhotoItem>() : albums.get(0).photos));
        args.putBoolean("muti_select_mode", maxSelect > 1);
        args.putInt("muti_select_size_limit", maxSelect);
        args.putInt("extra_screen_orientation", getResources().getConfiguration().orientation);
        photoFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(photoFragment.getContainerId(), photoFragment).commit();
    }

    /** Reads the device's pictures, newest first: one album with all of them, then one per folder. */
    private void loadAlbums() {
        Cursor thumbs = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (thumbs != null) {
            while (thumbs.moveToNext()) {
                PathCache.put(thumbs.getInt(0), "file://" + thumbs.getString(1));
            }
            thumbs.close();
        }
        // The query is sorted by DATE_ADDED descending, so the first item of each album, which
        // addTo makes its cover, is its newest picture.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        PhotoAlbum all = newAlbum(0, getString(R.string.ysf_picker_all_photos));
        // LinkedHashMap keeps the folders in the order their newest picture appears.
        Map<Integer, PhotoAlbum> byBucket = new LinkedHashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows whose file is missing from disk are skipped, so a folder with no existing
                // files gets no album.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                PhotoItem item = new PhotoItem();
                item.id = cursor.getInt(0);
                item.name = path;
                item.path = "file://" + path;
                item.dateAdded = cursor.getLong(4);
                int bucket = cursor.getInt(2);
                PhotoAlbum album = byBucket.get(bucket);
                if (album == null) {
                    album = newAlbum(bucket, cursor.getString(3));
                    byBucket.put(bucket, album);
                }
                addTo(album, item);
                addTo(all, item);
            }
            cursor.close();
        }
        // The all-photos album is always first, even when it is empty.
        albums.add(all);
        albums.addAll(byBucket.values());
    }

    private static PhotoAlbum newAlbum(int id, String title) {
        PhotoAlbum album = new PhotoAlbum();
        album.id = id;
        album.path = title;
        album.photos = new ArrayList<>();
        return album;
    }

    private static void addTo(PhotoAlbum album, PhotoItem item) {
        if (album.photos.isEmpty()) {
            album.coverPath = item.path;
            album.name = item.name;
        }
        album.photos.add(item);
    }

    @Override
    public void onPhotoClicked(List<PhotoItem> photos, int position) {
        // In single-choice mode the tapped photo is returned at once instead of opening the
        // preview.
        if (maxSelect <= 1) {
            List<PhotoItem> one = new ArrayList<>();
            one.add(photos.get(position));
            finishWith(one);
            return;
        }
        previewPager.setAdapter(new PreviewPagerAdapter(position, photos, getLayoutInflater()));
        previewPager.setCurrentItem(position, false);
        previewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotoSelected(PhotoItem photo) {
        PhotoItem existing = null;
        // The match is by id, so an entry is found even when the reported item is a different
        // object. Any earlier entry is removed, and the photo is added back only if it is still
        // selected.
        for (PhotoItem item : selected) {
            if (item.id == photo.id) {
                existing = item;
            }
        }
        if (existing != null) {
            selected.remove(existing);
        }
        if (photo.selected) {
            selected.add(photo);
        }
        updateSendButton();
    }

    private void updateSendButton() {
        // Example: with 2 chosen out of a maximum of 9, the string is filled with 2 and 9. Sending
        // is disabled while nothing is chosen.
        sendButton.setText(getString(R.string.ysf_picker_send, selected.size(), maxSelect));
        sendButton.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onBackPressed() {
        // Back closes the preview first, then the folder list, and only then leaves. In camera
        // mode both views are null, so back leaves directly.
        if (previewPager != null && previewPager.getVisibility() == View.VISIBLE) {
            previewPager.setVisibility(View.GONE);
            previewPager.setAdapter(null);
        } else if (albumList != null && albumList.getVisibility() == View.VISIBLE) {
            albumList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void finishWith(List<PhotoItem> photos) {
        // An empty list leaves the activity open and sets no result.
        if (photos.isEmpty()) {
            return;
        }
        // false when the album screen was never built.
        boolean original = originalBox != null && originalBox.isChecked();
        setResult(RESULT_OK, PhotoIntent.buildIntent(photos, original));
        finish();
    }

    /** The shot goes to a new MediaStore entry first (no file Uri is shared), then to the asked-for path. */
    private void takePhoto() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            captureUri = null;
        }
        if (captureUri == null || capture.resolveActivity(getPackageManager()) == null) {
            ChatToastUtils.show(R.string.ysf_no_camera);
            finish();
            return;
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String outPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        // A picture result is set only if the shot was taken, an output path was given and the
        // copy succeeded; otherwise the activity finishes with its default result.
        if (resultCode == RESULT_OK && outPath != null && copy(captureUri, new File(outPath))) {
            PhotoItem shot = new PhotoItem();
            shot.name = outPath;
            shot.path = "file://" + outPath;
            List<PhotoItem> photos = new ArrayList<>();
            photos.add(shot);
            // A camera shot has no MediaStore id; only its name and path are set.
            setResult(RESULT_OK, PhotoIntent.buildIntent(photos, getIntent().getBooleanExtra(EXTRA_ORIGINAL, false)));
        }
        // The temporary entry is removed whether or not the copy worked, so no extra gallery
        // picture is left behind.
        if (captureUri != null) {
            getContentResolver().delete(captureUri, null, null);
        }
        finish();
    }

    private boolean copy(Uri from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(from);
            if (in == null) {
                return false;
            }
            File parent = to.getParentFile();
            // Creates any missing folders on the way to the output path; if that fails, opening
            // the output stream throws, and copy returns false.
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Any error while opening, reading or writing returns false, so onActivityResult sets
            // no picture result.
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
                // closing failed: the copy result stands
            }
        }
    }
}
