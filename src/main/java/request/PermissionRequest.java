package request;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.permission.PermissionChecker;

/**
 * Asks for runtime permissions on behalf of a fragment and calls back once they are settled: at
 * once when all are held, else after the user answered the system prompt. The callback checks
 * the permission itself, since the user may have refused.
 */
public final class PermissionRequest {

    public interface Callback {
        void onGranted();
    }

    private static final String TAG = "ysf_permission_request";
    private static final int REQUEST_CODE = 0x70;

    private final Fragment host;

    public PermissionRequest(Fragment host) {
        this.host = host;
    }

    public void request(String[] permissions, Callback callback) {
        Context context = host.getContext();
        boolean all = true;
        for (String permission : permissions) {
            if (!PermissionChecker.getInstance().checkPermission(context, permission)) {
                all = false;
            }
        }
        if (all || Build.VERSION.SDK_INT < 23 || !host.isAdded()) {
            callback.onGranted();
            return;
        }
        FragmentManager fm = host.getChildFragmentManager();
        AskFragment ask = new AskFragment();
        ask.callback = callback;
        fm.beginTransaction().add(ask, TAG).commitNowAllowingStateLoss();
        ask.requestPermissions(permissions, REQUEST_CODE);
    }

    /** A view-less fragment that receives the answer to the permission prompt. */
    public static final class AskFragment extends Fragment {

        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Callback answered = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (answered != null) {
                answered.onGranted();
            }
        }
    }
}
