/*
 * Posts one access-history record in the background. The task captures a uri and title when it is
 * built, and doInBackground sends them with the device id and app key to the access-history
 * endpoint.
 */
package app.core;

import android.content.Context;

import app.prefs.PreferenceStore;
import app.util.ContextAsyncTask;

import com.qiyukf.unicorn.http.WebApiClient;

import java.util.HashMap;
import java.util.Map;

public final class AccessHistoryTask extends ContextAsyncTask {
    final String title;
    final String uri;
    final Unicorn unicorn;


    public AccessHistoryTask(Unicorn unicorn, Context activity, String taskName, String uri, String title) {
        super(activity, taskName);
        this.unicorn = unicorn;
        this.uri = uri;
        this.title = title;
    }

    /**
     * Unicorn.getAppKey runs outside the try block, so it throws IllegalStateException when no
     * Unicorn instance exists. Only failures from the post are caught and printed. The method
     * always returns null, which becomes the task result.
     */
    private Void recordAccessHistory() {
        String deviceId = PreferenceStore.getDeviceId();
        String appKey = Unicorn.getAppKey();
        String uri = this.uri;
        String title = this.title;
        Map<String, String> hashMap = new HashMap<>(4);
        hashMap.put("appkey", appKey);
        hashMap.put("deviceid", deviceId);
        hashMap.put("uri", uri);
        hashMap.put("title", title);
        try {
            WebApiClient.post("/webapi/user/accesshistory.action", hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected final Object doInBackground() {
        return recordAccessHistory();
    }
}
