/*
 * Receives the Alipay outcome. Success tells the pay screen to show its finished state; pending
 * and failed both report a failed payment for the static PayOrderActivity.orderNo.
 */
package com.calvavex.activity;

import alipay.AlipayResultCallback;

import app.manager.OrderManager;

class AlipayResultListener implements AlipayResultCallback {

    final AlipayCallback payCallback;

    AlipayResultListener(AlipayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onPaySuccess() {
        payCallback.activity.showPayFinished();
    }

    @Override
    public void onPayPending() {
        // A pending result is reported exactly like a failure.
        OrderManager.getInstance().reportPaymentFailed(PayOrderActivity.orderNo, null);
    }

    @Override
    public void onPayFailed() {
        OrderManager.getInstance().reportPaymentFailed(PayOrderActivity.orderNo, null);
    }
}
