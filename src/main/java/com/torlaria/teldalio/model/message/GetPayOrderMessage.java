/*
 * Holds an amount, a channel and a payment subject as ints; unlike the other messages here it has
 * no RequestInfo annotation.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.bean.BaseMessage;

public class GetPayOrderMessage extends BaseMessage {

    /**
     * Subject and channel constants share the values 1 and 2, so passing a CHANNEL_ constant as
     * paymentSubject compiles unnoticed.
     */
    public static final int SUBJECT_REWARD  = 1;
    public static final int PAY_FOR_RADISH = 2;
    public static final int CHANNEL_ALI_PAY = 1;
    public static final int CHANNEL_WECHAT_PAY = 2;

    private int amount;//	1	金额，单位为分
    private int channel; //	2	1:支付宝	2:微信
    private int paymentSubject;//	1	１激励

    public GetPayOrderMessage(int amount, int channel, int paymentSubject) {
        this.amount = amount;
        this.channel = channel;
        this.paymentSubject = paymentSubject;
    }
}
