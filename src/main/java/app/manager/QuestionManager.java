/*
 * Sends a GET to the user's question endpoint with the caller's parameters and reports the
 * response only through the given callback. The singleton holds no other state.
 */
package app.manager;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import java.util.HashMap;

import app.api.ApiUrls;
import network.HttpRequest;

public class QuestionManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static QuestionManager instance = null;

    private final static Object lock = new Object();

    public static QuestionManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new QuestionManager();
        }
        return instance;
    }

    public void fetchQuestions(HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.USER_QUESTION, "get");
        req.addParams(params).execute(callback);
    }

}
