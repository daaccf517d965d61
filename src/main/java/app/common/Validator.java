package app.common;

import android.text.TextUtils;
import android.util.Patterns;

/** Input checks for the sign-in, sign-up and account-binding screens. */
public class Validator {

    /** True for a non-empty string that is an e-mail address as a whole. */
    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
