package unicorn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.chat.type.SessionType;
import app.core.Unicorn;
import app.fragment.MessageFragment;
import app.prefs.PreferenceStore;

/** Builds the customer-service chat screen that an app activity embeds. */
public final class ServiceViewFactory {

    private ServiceViewFactory() {
    }

    /**
     * The chat with the service side: a MessageFragment for the session with the service account
     * the login exchange handed out (YSF_EXCHANGES), or the app key before the first exchange.
     * The title and source are not shown by this chat screen; no customization is applied.
     */
    public static Fragment createServiceView(String title, ServiceParams source) {
        String account = PreferenceStore.getString("YSF_EXCHANGES");
        if (TextUtils.isEmpty(account)) {
            account = Unicorn.getAppKey();
        }
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putSerializable("type", SessionType.Ysf);
        args.putSerializable("customization", null);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
