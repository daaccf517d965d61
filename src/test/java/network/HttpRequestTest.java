package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calvavex.StandIns;
import com.fenlaren.utils.okhttp.GenericsCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiUrls;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /** Records what the request reports. */
    static class Recorder extends GenericsCallback {
        String data;
        int code;
        String message;
        boolean after;

        @Override
        public void onSuccess(String dataJson) {
            data = dataJson;
        }

        @Override
        public void onDataError(int code, String msg) {
            this.code = code;
            message = msg;
        }

        @Override
        public void onAfter(int id) {
            after = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void backendErrorReachesOnDataErrorAndIsToasted() throws Exception {
        // only the https proxy setting leads to the stand-in: the request goes over TLS
        System.clearProperty("http.proxyHost");
        Recorder recorder = new Recorder();
        new HttpRequest(ApiUrls.ApiEndpoints.FEEDBACK, HttpRequest.POST)
                .addParam("contact", "13800000000")
                .execute(recorder);
        StandIns.await("the reply", () -> recorder.after);

        // onSuccess must not run when the reply carries a non-zero errno, so data keeps its
        // initial null.
        assertEquals(null, recorder.data);
        assertTrue(recorder.code != 0);
        assertEquals("请填写反馈内容", recorder.message);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheRequestIsNotSentAndReports90001() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check see no connection, so the
        // request is refused before sending.
        shadowOf(cm).setActiveNetworkInfo(null);

        Recorder recorder = new Recorder();
        new HttpRequest(ApiUrls.ApiEndpoints.FEEDBACK, HttpRequest.POST)
                .addParam("content", "内容")
                .addParam("contact", "13800000000")
                .execute(recorder);

        assertEquals(90001, recorder.code);
        assertEquals("无网络", recorder.message);
        assertTrue(recorder.after);
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        // Both content and contact are set here, so a request that got through would be stored;
        // the pause gives such a request time to arrive before checking the list is still empty.
        Thread.sleep(300);
        assertTrue(Backend.feedback().isEmpty());
    }
}
