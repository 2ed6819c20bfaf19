package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * Alipay order parameters.
 */
public class AliPayParamResult extends ProcessResult {

    /** signed order string */
    private String signature;
    /** payment id */
    private String paymentId;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
