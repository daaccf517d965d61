// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: its result listener.
package com.tencent.tauth;

/** Receives the outcome of a QQ login or share. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
