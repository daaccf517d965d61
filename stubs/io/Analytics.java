// Stand-in for the analytics SDK the app reports to (unserved, and its name unknown): it logs the events.
package io;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Analytics: page views and events are written to the log under the tag "Stats". */
public class Analytics {

    /** A page view. */
    public static void onPageView(Context context, String page) {
        Log.i("Stats", "page " + page);
    }

    /** A named event with its attributes. */
    public static void onEvent(Context context, String event, Map data) {
        Log.i("Stats", "event " + event + " " + data);
    }
}
