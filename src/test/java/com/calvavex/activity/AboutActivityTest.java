/*
 * Builds the About screen through its full lifecycle, checks its title and version texts, then
 * clicks the back control and expects the activity to finish.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTitleAndVersionAndBackCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        // performClick runs the click listener at once, so the activity is already finishing on
        // the next line.
        activity.findViewById(R.id.left).performClick();
        assertTrue(activity.isFinishing());
    }
}
