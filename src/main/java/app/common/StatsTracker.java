/*
 * Static helpers that forward page views and events to io.Analytics; the feed, share and comment
 * helpers build the event payload maps themselves.
 */
package app.common;

import android.content.Context;

import java.util.HashMap;

public class StatsTracker {

    public static void trackPageView(Context context,String pageName) {
        io.Analytics.onPageView(context, pageName);
    }

    public static void trackEvent(Context context,String event,HashMap data){
        io.Analytics.onEvent(context, event, data);
    }

    public static void trackFeedClick(Context context,String from,int pos,int entityType, int entityId){
        HashMap hashMap = new HashMap();
        hashMap.put("page",from);
        // The position goes in as an Integer, while entity type and id are turned into strings.
        hashMap.put("pos",pos);
        hashMap.put("entity_type",""+entityType);
        hashMap.put("entity_id",""+entityId);
        io.Analytics.onEvent(context, "feed_click",hashMap);
    }

    public static void trackShare(Context context,int entityType, int entityId){
        HashMap hashMap = new HashMap();
        // Share and comment events always report the page as "feed_detail", whichever screen calls
        // them.
        hashMap.put("page","feed_detail");
        hashMap.put("entity_type",""+entityType);
        hashMap.put("entity_id",""+entityId);
        io.Analytics.onEvent(context, "share",hashMap);
    }

    public static void trackComment(Context context,int entityType,int entityId){
        HashMap hashMap = new HashMap();
        hashMap.put("page","feed_detail");
        hashMap.put("entity_type",""+entityType);
        hashMap.put("entity_id",""+entityId);
        io.Analytics.onEvent(context, "comment",hashMap);
    }
}
