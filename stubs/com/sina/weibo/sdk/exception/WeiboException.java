// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: its error type.
package com.sina.weibo.sdk.exception;

/** A Weibo SDK failure. */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
