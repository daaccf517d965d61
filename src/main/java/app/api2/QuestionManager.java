package app.api2;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import java.util.HashMap;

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
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/question", "get");
        req.addParams(params).execute(callback);
    }

}
