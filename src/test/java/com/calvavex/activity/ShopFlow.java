package com.calvavex.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;

import org.robolectric.Robolectric;

import app.manager.AddressManager;
import app.manager.CartManager;
import app.manager.MessageManager;
import app.manager.UserManager;

/** The shop tests' common steps: a login through the login screen, a clean start, reading the screen. */
final class ShopFlow {

    static final String DEMO = "13800000000";

    private ShopFlow() {
    }

    /** Logged out, with an empty cart, no saved default address and no timers, whatever an earlier test left. */
    static void cleanStart() {
        UserManager.getInstance().clearSession();
        UserManager.getInstance().stopRefresh();
        MessageManager.getInstance().cancelCheck();
        AddressManager.getInstance().clearDefaultAddress();
        for (Object id : CartManager.getInstance().getCart().keySet()) {
            CartManager.getInstance().removeProduct((String) id);
        }
    }

    /** Logs the demo account in on the login screen. */
    static void logIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(DEMO);
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIns.await("the login", () -> UserManager.getInstance().isLoggedIn());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first visible view under root whose text is exactly this, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
