// Replaces the Alipay SDK's PayTask (com.alipay.sdk): own code; no Alipay here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Alipay payment call: answers that the order was not paid ("4000"), unless a test sets the result. */
public class PayTask {

    /** resultStatus this stand-in answers: "4000" means the order was not paid. */
    public static final String UNPAID = "4000";

    private static volatile String resultStatus = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the resultStatus the next payments answer with; null puts back the unpaid answer. */
    public static void setResultStatus(String status) {
        resultStatus = status != null ? status : UNPAID;
    }

    /** Pays orderInfo; like the SDK, blocks the calling (non-UI) thread and answers resultStatus/result/memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = resultStatus;
        result.put("resultStatus", status);
        result.put("result", UNPAID.equals(status) ? "" : orderInfo);
        result.put("memo", UNPAID.equals(status) ? "Alipay is not available" : "");
        return result;
    }
}
