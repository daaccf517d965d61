/*
 * Tests the chat screen's picture and voice messages end to end, with one chat server shared by
 * every test of the class and a backend started for each test. Each test waits for the chat SDK to
 * be logged in and clears the staff session's history, so the message list holds only what the
 * test itself sends or pushes. Every activity a test builds is recorded in opened so tearDown can
 * stop audio and destroy them. Device pictures come from the Photos content provider, registered
 * under the media store's authority; staff messages and stored files come from the chat server.
 * The checks read the message list, the on-screen rows and the requests the server saw.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.qiyukf.nim.uikit.session.activity.PickImageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.audio.AudioPlayerManager;
import app.chat.service.MessageService;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.fragment.MessageFragment;
import app.loader.SdkGlobal;
import app.model.Session;
import app.state.SdkState;
import app.status.LoginState;
import attachment.BaseAttachment;
import backend.Backend;
import chatserver.ChatServer;
import framework.ServiceLocator;
import message.Sender;

/**
 * The chat's pictures and voice messages against the chat stand-in: a picture picked from the
 * device's media store is uploaded and sent, staff pictures and voice messages are fetched, shown
 * and played, and a refused upload fails and is resent. Its own sandbox (the extra instrumented
 * package is empty) starts the chat SDK fresh against this class's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calvavex.sandbox.chatmedia", qualifiers = "w360dp-h640dp-xhdpi")
public class ChatMediaTest {

    /**
     * The staff session whose history is cleared before each test.
     */
    private static final String STAFF = "staff_YOUR_UNICORN_APP_KEY";

    /**
     * Started once for the class in startChatServer and stopped in stopChat, so the messages,
     * stored files and token state it holds span every test of the class.
     */
    private static ChatServer chat;

    @BeforeClass
    public static void startChatServer() throws Exception {
        chat = StandIns.startChat();
    }

    @AfterClass
    public static void stopChat() {
        StandIns.stopChat(chat);
    }

    /**
     * Every activity controller a test builds; tearDown destroys each one unless its activity is
     * already destroyed.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        // the device's storage is there, whichever test set the chat's storage up first
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Nothing below works until the chat SDK reports itself logged in.
        StandIns.await("the chat login", () -> SdkState.getStatus() == LoginState.LOGINED);
        // Clearing the staff session makes the message list start empty, which the size checks of
        // 1 and 2 rely on.
        ServiceLocator.get(MessageService.class).clearSessionHistory(STAFF, SessionType.Ysf);
        // Camera and storage permissions are granted up front so no permission request stands in
        // the way of the picker and media flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Playback is stopped before the screens go, since AudioPlayerManager is a shared
        // singleton whose state later tests read.
        AudioPlayerManager.getInstance().stop();
        for (ActivityController<?> controller : opened) {
            // Activities already destroyed are skipped so none is destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Backend.stop();
    }

    /** The device's pictures: rows of the media store's image table (no thumbnails). */
    public static final class Photos extends ContentProvider {
        /**
         * Shared between tests: devicePhoto clears the list and adds the single picture, and query
         * returns these rows as they stand.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row must have as many values as the requested projection has columns, or
            // MatrixCursor.addRow throws; any other uri gets an empty cursor with the same
            // columns, so thumbnail lookups come back empty.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] row : ROWS) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * Nothing is typed, inserted, deleted or updated; only query has content.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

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

    private ActivityController<QiyuServiceActivity> openChat() {
        // setup runs the screen through create, start and resume; the idle afterwards lets work
        // posted during start-up run before the test looks at the screen.
        ActivityController<QiyuServiceActivity> controller = Robolectric.buildActivity(QiyuServiceActivity.class).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static List<Session> messages(QiyuServiceActivity screen) {
        // The list backing the chat is the messageListPanel.messages of the fragment held in
        // R.id.ll.
        MessageFragment fragment = (MessageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.ll);
        return fragment.messageListPanel.messages;
    }

    /** The row on screen showing the message, or null. */
    private static View row(QiyuServiceActivity screen, Session message) {
        shadowOf(Looper.getMainLooper()).idle();
        // Children are only the visible rows, so child i shows item getFirstVisiblePosition() + i.
        // The message is matched by identity, and one scrolled off screen gives null.
        ListView list = screen.findViewById(R.id.messageListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item == message) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The bitmap an ImageView shows, or null while it shows a placeholder. */
    private static Bitmap shown(ImageView view) {
        Drawable d = view == null ? null : view.getDrawable();
        // A BitmapDrawable alone is not enough: the view must also carry a tag, so a bitmap
        // drawable without a tag counts as the placeholder.
        return d instanceof BitmapDrawable && view.getTag() != null ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static byte[] jpeg(int w, int h, int color) {
        // A solid-colour ARGB_8888 bitmap of the given size, compressed as JPEG at quality 90; the
        // checks rely on its size and, for uploads, its byte length.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A plain GET, past any proxy setting, of a file on the stand-in's store. */
    private static byte[] fetch(String url) throws Exception {
        // NO_PROXY sends the request straight to the URL's host, unlike AccountFlow.server, which
        // goes through the backend's port as a proxy.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static TextView item(View view, String text) {
        // Depth-first search for the first TextView whose text equals text exactly; null if there
        // is none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = item(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** "+", the photo action, 从相册选择, the picker's first picture, 发送: the picture reaches the chat. */
    private void pickFirstPhotoAndSend(QiyuServiceActivity screen) {
        // The more button opens the action grid, whose first entry raises the photo sheet; the
        // idle lets the grid lay out its children before the click.
        screen.findViewById(R.id.ysf_message_more).performClick();
        GridView actions = screen.findViewById(R.id.ysf_message_actions);
        shadowOf(Looper.getMainLooper()).idle();
        actions.performItemClick(actions.getChildAt(0), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        item(sheet.getWindow().getDecorView(), "从相册选择").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The chat screen starts the picker for a result, and the picker is built from that same
        // intent; once the only picture is selected, 发送(1/9) shows one picked. The picker's result
        // intent is then delivered back to the chat screen with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PickImageActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<PickImageActivity> pickerController = Robolectric.buildActivity(PickImageActivity.class, asked.intent).setup();
        opened.add(pickerController);
        PickImageActivity picker = pickerController.get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.picker_images_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.picker_photo_grid_item_select_hotpot).performClick();
        TextView send = picker.findViewById(R.id.picker_send);
        assertEquals("发送(1/9)", send.getText().toString());
        send.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static File devicePhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The picture is a 640x480 red JPEG written under the app's files directory, and its path
        // goes into the single media-store row, so the picker's grid lists exactly this one file.
        File file = new File(app.getFilesDir(), "DCIM/sofa.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(640, 480, Color.RED));
        }
        Photos.ROWS.clear();
        Photos.ROWS.add(new Object[]{7, file.getPath(), 1, "Camera", 1700000000L});
        // Registering Photos under the media authority sends the picker's MediaStore queries to
        // it.
        Robolectric.setupContentProvider(Photos.class, "media");
        return file;
    }

    @Test
    public void aPicturePickedInThePhotoPickerIsUploadedSentAndShown() throws Exception {
        devicePhoto();
        QiyuServiceActivity screen = openChat().get();

        pickFirstPhotoAndSend(screen);
        StandIns.await("the picture in the list", () -> messages(screen).size() == 1);
        Session sent = messages(screen).get(0);
        assertEquals(Sender.image, sent.getSender());
        StandIns.await("sent", () -> sent.getState() == MessageStatus.success);

        BaseAttachment attachment = (BaseAttachment) sent.getAttachment();
        String url = attachment.getUrl();
        // An uploaded picture gets a URL under /ysf/ on the chat server's download host, and
        // fetching that URL returns as many bytes as the local file the SDK sent.
        assertTrue(url, url.startsWith("http://" + chat.downloadHost() + "/ysf/"));
        // the stand-in holds the uploaded file under that address
        byte[] stored = fetch(url);
        assertEquals(new File(attachment.getLocalPath()).length(), stored.length);
        List<ChatServer.Message> atStandIn = chat.conversation(SdkGlobal.getAccount());
        // The last message the chat server recorded for this account carries the URL, either as is
        // or with its slashes escaped as \/ as JSON may write them.
        assertTrue(atStandIn.get(atStandIn.size() - 1).text.contains(url.replace("/", "\\/"))
                || atStandIn.get(atStandIn.size() - 1).text.contains(url));
        StandIns.await("the picture shown", () -> shown((ImageView) row(screen, sent).findViewById(R.id.message_item_thumb)) != null);
    }

    @Test
    public void aStaffPictureShowsItsThumbnailAndOpensFullSizeOnTap() throws Exception {
        QiyuServiceActivity screen = openChat().get();
        // The file is stored first and its URL is then pushed in a staff message; path is the URL
        // from /ysf/ on, which awaitHttp matches requests by.
        String url = chat.storeFile(jpeg(800, 600, Color.BLUE), "image/jpeg");
        String path = url.substring(url.indexOf("/ysf/"));
        chat.pushStaffMessage(1, "{\"url\":\"" + url + "\",\"size\":1000,\"w\":800,\"h\":600,\"ext\":\"jpg\",\"name\":\"sofa.jpg\"}");

        StandIns.await("the picture in the list", () -> messages(screen).size() == 1);
        Session received = messages(screen).get(0);
        Map<String, String> thumbGet = chat.awaitHttp(path, 1, 10000);
        assertNotNull("the thumbnail fetched", thumbGet);
        // The map for request 1 on the path must hold a thumbnail value of digits, an x and
        // optional digits, such as 200x or 200x300, plus an imageView key.
        assertTrue(thumbGet.toString(), thumbGet.get("thumbnail").matches("\\d+x\\d*"));
        assertTrue(thumbGet.containsKey("imageView"));
        StandIns.await("the thumbnail shown", () -> shown((ImageView) row(screen, received).findViewById(R.id.message_item_thumb)) != null);

        // Tapping asks for the picture again, this time without a thumbnail parameter, and the
        // dialog shows it at the full 800x600.
        row(screen, received).findViewById(R.id.message_item_content).performClick();
        Map<String, String> fullGet = chat.awaitHttp(path, 2, 10000);
        assertNotNull("the full picture fetched", fullGet);
        assertTrue(fullGet.toString(), !fullGet.containsKey("thumbnail"));
        StandIns.await("the full picture", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.message_item_full_image) != null;
        });
        ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.message_item_full_image);
        Bitmap bitmap = ((BitmapDrawable) full.getDrawable()).getBitmap();
        assertEquals(800, bitmap.getWidth());
        assertEquals(600, bitmap.getHeight());
    }

    @Test
    public void aStaffPictureWhoseFetchFailedIsOfferedAgainFromItsRow() throws Exception {
        QiyuServiceActivity screen = openChat().get();
        // A unique object name, so no file stored by an earlier test can answer the first fetch.
        String obj = "late" + System.nanoTime();
        String url = "http://" + chat.downloadHost() + "/ysf/" + obj;
        chat.pushStaffMessage(1, "{\"url\":\"" + url + "\",\"size\":1000,\"w\":800,\"h\":600,\"ext\":\"jpg\"}");

        StandIns.await("the picture in the list", () -> messages(screen).size() == 1);
        Session received = messages(screen).get(0);
        // the store has no such file yet: the fetch fails and the row offers it again
        StandIns.await("the failure mark", () -> row(screen, received).findViewById(R.id.message_item_alert).getVisibility() == View.VISIBLE);
        assertEquals(TransferStatus.fail, received.getTransferStatus());

        // Storing a file under the same name lets the retry succeed; tapping the alert asks for
        // confirmation before fetching again.
        chat.storeFile(obj, jpeg(800, 600, Color.GREEN), "image/jpeg");
        row(screen, received).findViewById(R.id.message_item_alert).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.await("the thumbnail shown", () -> shown((ImageView) row(screen, received).findViewById(R.id.message_item_thumb)) != null);
        assertEquals(View.GONE, row(screen, received).findViewById(R.id.message_item_alert).getVisibility());
    }

    @Test
    public void aStaffVoiceMessagePlaysOnTapShowsPlayingAndMovesToTheEarpieceNearTheEar() throws Exception {
        // A proximity sensor with maximum range 5 is added before the screen opens; later, a value
        // of 0 reads as near the ear and 5 as away from it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        QiyuServiceActivity screen = openChat().get();
        String url = chat.storeFile(new byte[4096], "audio/aac");
        chat.pushStaffMessage(2, "{\"url\":\"" + url + "\",\"size\":4096,\"dur\":3000,\"ext\":\"aac\"}");

        StandIns.await("the voice message in the list", () -> messages(screen).size() == 1);
        Session voice = messages(screen).get(0);
        TextView label = row(screen, voice).findViewById(R.id.message_item_audio_duration);
        // The label comes from dur 3000 ms, shown as 3″ with ▶ while idle and ■ while playing.
        assertEquals("▶ 3″", label.getText().toString());
        String file = ((BaseAttachment) voice.getAttachment()).getFilePath();
        // The shadow media player prepares a source only if it has media info for it, so the
        // clip's local file is given a 3000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));

        row(screen, voice).findViewById(R.id.message_item_content).performClick();
        StandIns.await("fetched", () -> voice.getTransferStatus() == TransferStatus.transferred);
        if (!AudioPlayerManager.getInstance().isPlaying()) {
            // the first tap only fetched the clip
            row(screen, voice).findViewById(R.id.message_item_content).performClick();
        }
        StandIns.await("playing", () -> AudioPlayerManager.getInstance().player != null
                && AudioPlayerManager.getInstance().player.isPrepared());
        assertEquals("■ 3″", ((TextView) row(screen, voice).findViewById(R.id.message_item_audio_duration)).getText().toString());
        // On the loudspeaker the player's position is 3, the same value as
        // AudioManager.STREAM_MUSIC; the unread dot is gone once the clip plays.
        assertEquals(3, AudioPlayerManager.getInstance().position);
        assertEquals(View.GONE, row(screen, voice).findViewById(R.id.message_item_audio_unread).getVisibility());

        // held to the ear: the screen locks and the clip moves to the earpiece (call stream)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{0f}).setTimestamp(1).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_lock_layout).getVisibility());
        assertEquals(0, AudioPlayerManager.getInstance().position);
        // 0 is AudioManager.STREAM_VOICE_CALL, the call stream, and playback carries on after the
        // switch.
        assertEquals(0, screen.getVolumeControlStream());
        assertTrue(AudioPlayerManager.getInstance().isPlaying());

        // away from the ear: back to the loudspeaker
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{5f}).setTimestamp(2).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.screen_lock_layout).getVisibility());
        assertEquals(3, AudioPlayerManager.getInstance().position);
        // 3 is AudioManager.STREAM_MUSIC again, so the volume keys follow the loudspeaker.
        assertEquals(3, screen.getVolumeControlStream());
    }

    @Test
    public void anUploadTheStandInRefusesFailsTheMessageAndItsResendSucceeds() throws Exception {
        devicePhoto();
        QiyuServiceActivity screen = openChat().get();
        // the tokens the SDK holds are withdrawn at the stand-in
        nos.upload.NosUploadManager.InstanceHolder.getInstance();
        assertNotNull("tokens fetched", chat.await(6, 1, 10000));
        Thread.sleep(200);
        chat.revokeUploadTokens();

        pickFirstPhotoAndSend(screen);
        StandIns.await("the picture in the list", () -> messages(screen).size() == 1);
        Session picture = messages(screen).get(0);
        // With its tokens revoked the upload fails, so the message ends in fail and its row shows
        // the alert.
        StandIns.await("failed", () -> picture.getState() == MessageStatus.fail);
        View alert = row(screen, picture).findViewById(R.id.message_item_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());

        // the refusal (403) dropped the withdrawn tokens and fetched new ones
        assertNotNull("new tokens fetched", chat.await(6, 1, 2, 10000));
        // Tapping the alert resends the message with the new tokens, and the resulting URL must be
        // fetchable from the chat server's store.
        alert.performClick();
        StandIns.await("resent", () -> picture.getState() == MessageStatus.success);
        String url = ((BaseAttachment) picture.getAttachment()).getUrl();
        assertTrue(url, url.startsWith("http://" + chat.downloadHost() + "/ysf/"));
        fetch(url);
        assertEquals(View.GONE, row(screen, picture).findViewById(R.id.message_item_alert).getVisibility());
    }

    /** Two unheard staff voice messages, both fetched: tapping the first plays the second when it ends. */
    private List<Session> twoFetchedVoiceMessages(QiyuServiceActivity screen) throws Exception {
        // Each message is pushed only after the previous one is in the list, so the two keep their
        // order; dur 1000 makes each a one-second clip.
        for (int i = 0; i < 2; i++) {
            String url = chat.storeFile(new byte[4096], "audio/aac");
            chat.pushStaffMessage(2, "{\"url\":\"" + url + "\",\"size\":4096,\"dur\":1000,\"ext\":\"aac\"}");
            final int n = i + 1;
            StandIns.await("voice message " + n, () -> messages(screen).size() == n);
        }
        List<Session> voices = new ArrayList<>(messages(screen));
        for (Session voice : voices) {
            // A clip the SDK has not fetched by itself is fetched here, and each clip's file gets
            // a 1000 ms media info so the shadow player can play it.
            if (voice.getTransferStatus() != TransferStatus.transferred) {
                ServiceLocator.get(MessageService.class).downloadAttachment(voice, false);
            }
            StandIns.await("fetched", () -> voice.getTransferStatus() == TransferStatus.transferred);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((BaseAttachment) voice.getAttachment()).getFilePath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        return voices;
    }

    @Test
    public void whenAVoiceMessageEndsTheNextUnheardOnePlays() throws Exception {
        // every clip, the end tone too, is one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        QiyuServiceActivity screen = openChat().get();
        List<Session> voices = twoFetchedVoiceMessages(screen);

        // Timeline on the idled looper: at 500 ms the first clip is current. By 2000 ms it has
        // ended, and the next unheard message is current and marked read. By 3500 ms that last
        // clip has ended too, and its label is back to ▶.
        row(screen, voices.get(0)).findViewById(R.id.message_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(voices.get(0), AudioPlayerManager.getInstance().getCurrentMessage());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(voices.get(1), AudioPlayerManager.getInstance().getCurrentMessage());
        assertEquals(MessageStatus.read, voices.get(1).getState());
        assertEquals(View.GONE, row(screen, voices.get(1)).findViewById(R.id.message_item_audio_unread).getVisibility());
        // the last clip ends by itself: its row leaves the playing mark
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals("▶ 1″", ((TextView) row(screen, voices.get(1)).findViewById(R.id.message_item_audio_duration)).getText().toString());
    }

    @Test
    public void aLongPressOnAVoiceMessageSwitchesBetweenSpeakerAndEarpiece() throws Exception {
        QiyuServiceActivity screen = openChat().get();
        Session voice = twoFetchedVoiceMessages(screen).get(0);
        TextView tips = screen.findViewById(R.id.play_audio_mode_tips_label);

        // A long press opens a sheet to choose the playback route; with the earpiece chosen,
        // playing gives position 0, as the proximity switch does.
        row(screen, voice).findViewById(R.id.message_item_content).performLongClick();
        item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用听筒播放").performClick();
        assertEquals("当前为听筒播放模式", tips.getText().toString());
        row(screen, voice).findViewById(R.id.message_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(AudioPlayerManager.getInstance().isPlaying());
        assertEquals(0, AudioPlayerManager.getInstance().position);
        AudioPlayerManager.getInstance().stop();

        // Playback is stopped before switching back, and the tips label then reports the
        // loudspeaker mode.
        row(screen, voice).findViewById(R.id.message_item_content).performLongClick();
        item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用扬声器播放").performClick();
        assertEquals("当前为扬声器播放模式", tips.getText().toString());
    }

    @Test
    public void anInterruptedUploadResumesFromTheStandInsOffset() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip" + System.nanoTime() + ".aac");
        // 300 × 1024 = 307200 bytes of repeatable random content from seed 7, so what the chat
        // server stores can be compared with it byte for byte.
        byte[] data = new byte[300 * 1024];
        new java.util.Random(7).nextBytes(data);
        java.nio.file.Files.write(file.toPath(), data);
        List<Long> progress = new java.util.concurrent.CopyOnWriteArrayList<>();
        List<Object> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records every progress value and each upload's outcome in call order: the URL string on
        // success or the Integer error code on failure.
        nos.upload.UploadCallback<Object> callback = new nos.upload.UploadCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long maximum) {
                progress.add(current);
                // Acts only on the first report of the first upload. After progress.clear() the
                // second upload also reaches size 1, but by then results already holds the first
                // error.
                if (results.isEmpty() && progress.size() == 1) {
                    // the file can no longer be read after its first part: the upload breaks off
                    try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(file, "rw")) {
                        // Truncating the file at the first reported offset leaves nothing for the
                        // next part to read.
                        f.setLength(current);
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            public void onSuccess(String url) {
                results.add(url);
            }

            @Override
            public void onError(int errorCode) {
                results.add(errorCode);
            }
        };
        nos.upload.NosUploadManager uploads = nos.upload.NosUploadManager.InstanceHolder.getInstance();
        uploads.upload(file.getPath(), "audio", null, callback);
        StandIns.await("broken off", () -> results.size() == 1);
        // The first upload ends with error code 1000 after one part of 131072 bytes (128 KiB).
        assertEquals(1000, results.get(0));
        assertEquals(131072L, (long) progress.get(0));

        // The full file is written back and the same path uploaded again; the chat server kept the
        // offset the first upload reached.
        java.nio.file.Files.write(file.toPath(), data);
        progress.clear();
        uploads.upload(file.getPath(), "audio", null, callback);
        StandIns.await("uploaded", () -> results.size() == 2);
        // the second upload sent only the parts after the stand-in's offset
        assertEquals(java.util.Arrays.asList(262144L, 307200L), progress);
        // results.get(1) is the URL from onSuccess, and the file stored there must equal the
        // original 307200 bytes.
        assertTrue(java.util.Arrays.equals(data, fetch((String) results.get(1))));
    }
}
