package alipay;

/** Told how an Alipay payment ended. */
public interface AlipayResultCallback {

    void onPaySuccess();

    void onPayPending();

    void onPayFailed();
}
