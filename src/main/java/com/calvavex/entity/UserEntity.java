/*
 * Wraps the sign-in reply's data object, which pairs the user's profile with the session cookie.
 * getData() returns null until a DataBean is set. Name, gender and avatar have setters, so a saved
 * profile can be edited in place. user_id and both cookie parts can only be read.
 */
package com.calvavex.entity;

/** The signed-in user as saved by UserManager: profile and session cookie from the sign-in reply. */
public class UserEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The sign-in reply's userinfo and cookie. */
    public static class DataBean {
        private UserinfoBean userinfo;
        private CookieBean cookie;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public CookieBean getCookie() {
            return cookie;
        }

        public void setCookie(CookieBean cookie) {
            this.cookie = cookie;
        }

        /** Profile part of the sign-in reply. */
        public static class UserinfoBean {
            /**
             * The user id has no setter, so it stays 0 unless written directly.
             */
            private int user_id;
            private String display_name;
            /**
             * Gender is kept as an int, and its meaning per value is not defined here.
             */
            private int gender;
            private String avatar;

            public int getUser_id() {
                return user_id;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /** Session cookie sent back on every request as key=value. */
        public static class CookieBean {
            /**
             * These are read-only. Per the class comment they are joined as key=value, so a key
             * "sid" with a value "abc" becomes "sid=abc".
             */
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
