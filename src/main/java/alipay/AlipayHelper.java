/*
 * Validates the order string on the caller's thread, then runs the blocking PayTask.payV2 call on
 * a new thread named alipay-pay. The resultStatus is posted to the main looper, where exactly one
 * of the three callback methods runs.
 */
package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.util.Map;

/** Runs an Alipay payment off the UI thread and tells the outcome on the main thread. */
public class AlipayHelper {

    private static AlipayHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the single shared helper; synchronized so that two concurrent first calls
     * cannot create two helpers.
     */
    public static synchronized AlipayHelper getInstance() {
        if (instance == null) {
            instance = new AlipayHelper();
        }
        return instance;
    }

    /**
     * Pays the server-signed orderString. resultStatus 9000 is paid, 8000/6004 still being processed,
     * anything else not paid.
     */
    public void pay(final Activity activity, final String orderString, final AlipayResultCallback callback)
            throws IOException {
        // Rejected before any thread starts, so the callback is never called for a null or empty
        // string.
        if (TextUtils.isEmpty(orderString)) {
            throw new IOException("empty Alipay order string");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderString, true);
                // A null result map gives a null status, which falls through to onPayFailed.
                final String status = result == null ? null : result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            callback.onPaySuccess();
                        } else if ("8000".equals(status) || "6004".equals(status)) {
                            callback.onPayPending();
                        } else {
                            callback.onPayFailed();
                        }
                    }
                });
            }
        }, "alipay-pay").start();
    }
}
