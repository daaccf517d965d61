// Stand-in for the analytics SDK the app reports to (unserved, known here only as io.g_2): it logs the events.
package io;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Analytics: page views and events are written to the log under the tag "Stats". */
public class g_2 {

    /** A page view. */
    public static void c(Context context, String page) {
        Log.i("Stats", "page " + page);
    }

    /** A named event with its attributes. */
    public static void a(Context context, String event, Map data) {
        Log.i("Stats", "event " + event + " " + data);
    }
}
