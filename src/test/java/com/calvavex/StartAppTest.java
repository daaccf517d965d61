package com.calvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavex.activity.HomeActivity;
import com.calvavex.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;
import chatserver.ChatServer;
import session.SessionManager;

/**
 * The start: with the stand-ins running, the launcher (SplashActivity) runs into Home, which shows the
 * four tabs and the Collocation feed. Prints the texts on screen and saves target/home.png
 * (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    private static ChatServer chat;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The backend comes first, since startBackend sets the proxy and trust properties that the
        // app's HTTP calls use.
        StandIns.startBackend();
        chat = StandIns.startChat();
    }

    @AfterClass
    public static void stopStandIns() {
        SessionManager.getInstance().restart(false);
        chat.stop();
        Backend.stop();
    }

    @Test
    public void splashRunsIntoHomeWithTabsAndTheCollocationFeed() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls for at most 50 steps of 200 ms, ten seconds of looper time. If the splash never
        // starts an activity, next stays null and the test fails at the next line.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the splash's own intent, so any extras the splash put on it reach
        // Home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_TabLayout);
        // The expected titles in tab order; the count check comes first, so a missing tab fails
        // before any index lookup.
        String[] titles = {"搭配", "发现", "社区", "我的"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.homeTab_Text);
            assertEquals(titles[i], text.getText().toString());
        }
        RecyclerView list = home.findViewById(R.id.rv_list);
        // More than two items means the feed has content from the backend beyond any fixed rows.
        StandIns.await("the collocation feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        StandIns.await("the banner", () -> home.findViewById(R.id.view_pager) != null);
        // let the pictures arrive from the stand-in
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View screen = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Home screen texts:" + texts);
        // The decor view has a size because setup laid it out: 360 dp by 640 dp at xhdpi, twice
        // the base density, is 720 by 1280 px. NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. PNG is lossless, so the quality of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to target/home.png");
    }

    /**
     * Walks the view tree depth first and skips an invisible or gone view together with its whole
     * subtree. Each non-empty TextView adds its text on a new indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
