package com.qiyukf.nimlib.sdk.auth;

import android.text.TextUtils;

import java.io.Serializable;

/** An IM account and its token. */
public final class LoginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    /** The account. */
    public String getAccount() {
        return account;
    }

    /** The token. */
    public String getToken() {
        return token;
    }

    /** Whether both account and token are set. */
    public boolean isValid() {
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }

    @Override
    public String toString() {
        return "LoginInfo{account=" + account + ", token=" + (TextUtils.isEmpty(token) ? "" : "***") + "}";
    }
}
