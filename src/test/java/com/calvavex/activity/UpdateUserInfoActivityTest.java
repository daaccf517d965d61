/*
 * Checks profile editing for the logged-in demo account. Nick and gender are saved on their own
 * screens and shown on return, and an avatar from the album or the camera is scaled, uploaded and
 * shown. setUp logs in through AccountFlow and keeps the profile's controller so tests can pause,
 * resume and recreate it. me() reads the backend's userinfo so each change is checked on both
 * sides. The avatar test registers MediaStoreStandIn under the media store authority so the app's
 * lookups of picked images resolve to files in a temporary folder.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.api.ImageUrls;
import app.manager.UserManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoActivityTest {

    /**
     * Holds the picture files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The controller is kept rather than the activity because recreate replaces the activity and
     * get() then returns the new one.
     */
    private ActivityController<UpdateUserInfoActivity> profile;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        AccountFlow.loggedOut();
        AccountFlow.startLoggedIn("13800000000", "123456");
        profile = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup();
    }

    @After
    public void tearDown() {
        AccountFlow.loggedOut();
        Backend.stop();
    }

    private String text(int id) {
        return ((TextView) profile.get().findViewById(id)).getText().toString();
    }

    private static JsonObject me() {
        // Walks data.userinfo in the backend's response; a missing level throws instead of
        // returning null.
        return new JsonParser().parse(AccountFlow.me()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("userinfo");
    }

    /** Taps a row and opens the screen it starts, the profile going to the background. */
    private <T extends Activity> T openFromRow(int row, Class<T> screen) {
        profile.get().findViewById(row).performClick();
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The profile is paused so that a later resume re-reads the saved values, as on returning
        // from the row's screen.
        profile.pause();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void nickAndGenderAreSavedAndShown() throws Exception {
        assertEquals("小林", text(R.id.tv_nick));
        assertEquals("女", text(R.id.tv_gender));

        UpdateNickActivity nick = openFromRow(R.id.rela_nick, UpdateNickActivity.class);
        // The nick screen opens with the current nick already filled in.
        assertEquals("小林", ((EditText) nick.findViewById(R.id.et_nick)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_nick)).setText("林小林");
        // The right-hand title action saves, and the nick screen finishes once the save is done.
        nick.findViewById(R.id.right).performClick();
        StandIns.await("the nick screen to close", nick::isFinishing);
        profile.resume();
        assertEquals("林小林", text(R.id.tv_nick));
        assertEquals("林小林", me().get("display_name").getAsString());

        UpdateGenderActivity gender = openFromRow(R.id.rela_gender, UpdateGenderActivity.class);
        gender.findViewById(R.id.tv_men).performClick();
        gender.findViewById(R.id.right).performClick();
        StandIns.await("the gender screen to close", gender::isFinishing);
        profile.resume();
        assertEquals("男", text(R.id.tv_gender));
        // The backend stores this gender choice as 0.
        assertEquals(0, me().get("gender").getAsInt());
    }

    /** Picks item `which` of the avatar dialog and returns the request it starts. */
    private ShadowActivity.IntentForResult choose(int which) {
        profile.get().findViewById(R.id.rela_avatar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item's position picks it: 0 is the album and 1 the camera, as the avatar test shows.
        dialog.getListView().performItemClick(null, which, which);
        // The recorded request carries the intent and request code needed to feed a result back.
        return shadowOf(profile.get()).getNextStartedActivityForResult();
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        // A blank image is enough, since only its size matters to the checks.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", file);
    }

    /** Waits for a new avatar key (locally and on the backend) and returns the uploaded picture. */
    private BufferedImage awaitUpload(String before, String shownPath) throws Exception {
        // Waits until the local avatar key differs from the one before, then requires the backend
        // to hold the same key.
        StandIns.await("the upload", () -> !before.equals(UserManager.getInstance().getAvatar()));
        String key = UserManager.getInstance().getAvatar();
        assertEquals(key, me().get("avatar").getAsString());
        // The memory cache key for a file adds a suffix after the path and an underscore, so a
        // prefix match finds the shown picture.
        StandIns.await("the picture on screen", () -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.startsWith("file:///" + shownPath + "_")));
        // The request is sent through a proxy at the backend's TLS port so that the image URL's
        // host resolves to the local backend.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Backend.tlsPort()));
        HttpURLConnection c = (HttpURLConnection) new URL(new ImageUrls(key).avatarImages().smallUrl()).openConnection(proxy);
        try (InputStream in = c.getInputStream()) {
            return ImageIO.read(in);
        }
    }

    /** The device's media store, as far as picking and taking a picture need it: each image's file, and the scan of the camera's output file. */
    public static final class MediaStoreStandIn extends ContentProvider {
        /**
         * Maps each URI handed out to its file path; URIs are numbered by the map's size, so the
         * first is 1, the next 2.
         */
        final Map<Uri, String> files = new HashMap<>();

        Uri add(String path) {
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size() + 1));
            files.put(uri, path);
            return uri;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only the DATA column; an unknown URI yields an empty cursor with zero
            // rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (files.containsKey(uri)) {
                cursor.addRow(new Object[]{files.get(uri)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, matching the pictures the test writes.
            return "image/png";
        }

        /**
         * No writes are needed, so insert returns null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anAvatarFromTheAlbumOrTheCameraIsScaledUploadedAndShown() throws Exception {
        // Registered under MediaStore.AUTHORITY, so the resolver's media queries reach this
        // provider instead of the device's.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult pick = choose(0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File picked = folder.newFile("picked.png");
        writePicture(picked, 900, 600);
        String before = UserManager.getInstance().getAvatar();
        // The result carries a URI from media.add, which query resolves back to the written file.
        shadowOf(profile.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media.add(picked.getPath())));
        BufferedImage uploaded = awaitUpload(before, picked.getAbsolutePath());
        assertTrue(uploaded.getWidth() <= 300 && uploaded.getHeight() <= 300);
        // A 900×600 picture scaled to fit 300 keeps its 3:2 shape, for example 300×200, where
        // 3·200 = 2·300 = 600; the delta of 3 allows for rounding.
        assertEquals(3 * uploaded.getHeight(), 2 * uploaded.getWidth(), 3);

        // The test marks external storage as mounted before choosing the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowActivity.IntentForResult capture = choose(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera file is where the capture intent points; the test writes a 400×400 picture
        // there, as the camera app would.
        File photo = profile.get().cameraFile;
        writePicture(photo, 400, 400);
        // the screen is made anew from its saved state while the camera is open
        profile.recreate();
        // The result goes to the recreated activity, with null data because the picture is read
        // from the camera file.
        shadowOf(profile.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        BufferedImage second = awaitUpload(UserManager.getInstance().getAvatar(), photo.getAbsolutePath());
        // A 400×400 picture scaled to fit 300 comes back 300 wide.
        assertEquals(300, second.getWidth());
    }
}
