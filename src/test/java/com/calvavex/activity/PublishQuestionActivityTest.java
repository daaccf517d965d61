/*
 * Robolectric test of publishing a question. It picks hot tags on PublishQuestionActivity, fills
 * the title and content, adds two album pictures and removes one, publishes, then checks the
 * question in MyRequirementsActivity and on the page the backend serves for it. setUp starts the
 * backend and logs in the demo user, and tearDown logs out and stops it. The pictures are real PNG
 * files in a TemporaryFolder with different shapes, so the uploaded one can be identified by its
 * width and height.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import app.api.AppLinks;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishQuestionActivityTest {

    /**
     * JUnit creates the folder before each test and deletes it after, and picture writes its files
     * into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PublishQuestionActivity publish;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        UserSession.logIn(UserSession.DEMO_MOBILE, UserSession.DEMO_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logOut();
        Backend.stop();
    }

    /** The hot-tag chip showing this text (the tappable part of an item_hotmark row). */
    private View chip(String text) {
        // Searches the rows in order and returns the first chip whose hotmark_text equals the
        // text.
        ViewGroup tags = publish.findViewById(R.id.autolinelayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View chip = tags.getChildAt(i).findViewById(R.id.autorelativelayout);
            if (text.equals(((TextView) chip.findViewById(R.id.hotmark_text)).getText().toString())) {
                return chip;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    /** A picture of the given size in the album. */
    private File picture(String name, int width, int height) throws Exception {
        File file = folder.newFile(name + ".png");
        // A fresh BufferedImage is all zero pixels, so only its width and height carry meaning
        // once it is written as PNG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the free photo slot, picks "相册" and chooses the file in the album. */
    private void addFromAlbum(int slot, File file) {
        // The tap on a free slot opens an AlertDialog. Clicking list position 0 chooses the album,
        // which starts ACTION_PICK on the external images URI.
        publish.findViewById(slot).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Answers the pick with a file URI, as a gallery would, and the activity takes the picture
        // from that URI.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static Dialog latestDialog() {
        // Idles the main looper first so a dialog posted by the tap is showing before the latest
        // one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void publishWithTwoTagsAndAPictureThenItIsInMyQuestions() throws Exception {
        // The hot tags load from the backend after setup, so six rows are awaited before any chip
        // is tapped.
        publish = Robolectric.buildActivity(PublishQuestionActivity.class).setup().get();
        StandIns.await("the hot tags", () -> ((ViewGroup) publish.findViewById(R.id.autolinelayout)).getChildCount() == 6);

        chip("客厅").performClick();
        chip("收纳").performClick();
        // A third tag is refused with a toast while two are already chosen.
        chip("厨房").performClick();
        assertEquals("最多选择两个标签", ShadowToast.getTextOfLatestToast());
        // a chosen tag can be let go again
        chip("收纳").performClick();
        // Tapping 收纳 again unselects it, which leaves room for 卧室, so the kept tags are 客厅 and 卧室.
        chip("卧室").performClick();

        ((EditText) publish.findViewById(R.id.question_title)).setText("卧室小，衣柜怎么放？");
        ((EditText) publish.findViewById(R.id.question_content)).setText("房间三米乘三米，门在角上。");

        // A 60×120 image is taller than wide and 160×80 is wider than tall, so the tall one fills
        // image_one and the wide one image_two.
        addFromAlbum(R.id.image_one, picture("tall", 60, 120));
        addFromAlbum(R.id.image_two, picture("wide", 160, 80));
        // a tap on the first thumbnail takes it out again
        publish.findViewById(R.id.image_one).performClick();

        // With image_one removed, only the wide picture should be uploaded, which the final page
        // check relies on.
        publish.findViewById(R.id.right).performClick();
        // Waits for the activity to finish itself after publishing, and the success toast is then
        // expected.
        StandIns.await("the published question", publish::isFinishing);
        assertEquals("恭喜你发布成功", ShadowToast.getTextOfLatestToast());

        MyRequirementsActivity mine = Robolectric.buildActivity(MyRequirementsActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        // Two questions are expected, so the demo user had one before, and the newest sits at
        // adapter position 0.
        StandIns.await("my questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Idling lets the RecyclerView lay out, so findViewHolderForAdapterPosition(0) finds a
        // bound row.
        shadowOf(Looper.getMainLooper()).idle();
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("卧室小，衣柜怎么放？", ((TextView) newest.findViewById(R.id.requ_title)).getText().toString());
        assertEquals("房间三米乘三米，门在角上。", ((TextView) newest.findViewById(R.id.requ_content)).getText().toString());

        // A tap on the row must open the question page with entity type 4 and the URL AppLinks
        // builds for its id.
        newest.performClick();
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(ProductListWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(4, page.getIntExtra("entity_type", -1));
        int id = page.getIntExtra("entity_id", -1);
        assertEquals(AppLinks.buildUrl(4, id), page.getStringExtra("url"));

        // the question's page shows the two tags and the one picture that was kept
        String html = WebPage.load(page.getStringExtra("url"));
        // Tags appear in the page as #name, and 收纳 must be absent because it was unselected.
        assertTrue(html.contains("#客厅") && html.contains("#卧室") && !html.contains("#收纳"));
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
        assertTrue(img.find());
        // The first img src is fetched and decoded. Wider than tall means it is the 160×80
        // picture, and no second img tag may follow.
        BufferedImage uploaded = ImageIO.read(new URL(img.group(1)));
        assertTrue("the wide picture was sent", uploaded.getWidth() > uploaded.getHeight());
        assertTrue("only one picture was sent", !img.find());
    }
}
