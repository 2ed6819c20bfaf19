/*
 * Drives the card unlock flow by posting an action type from nine constants, optionally with the
 * CardInfo it concerns. A static factory builds each kind. Only makeUnlock, makeShowConsumeDialog
 * and makeShowShareDialog attach a CardInfo; the others leave it null. Both fields also have
 * setters, so an event can be retyped or given a card after creation.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.CardInfo;

public class BusUnlockCardEvent extends BaseEvent{

    //解锁
    public static final int UNLOCK  = 1;
    //关闭解锁/付款界面
    public static final int DISMISS = 2;
    //显示付款界面
    public static final int SHOW_CONSUME = 3;
    //显示余额不足界面
    public static final int SHOW_INSUFFICIENT = 4;
    //显示分享弹框
    public static final int SHOW_SHARE = 5;
    //显示申请认证弹框
    public static final int SHOW_ATTEST = 6;
    //显示登录界面
    public static final int SHOW_LOGIN = 7;
    //显示钱包界面
    public static final int SHOW_WALLET = 8;
    //一键购买
    public static final int BUY_ALL_BG = 9;

    private int type;
    private CardInfo cardInfo;

    /**
     * Leaves cardInfo null; callers that need a card must call setCardInfo or use a factory that
     * takes a CardInfo.
     */
    public BusUnlockCardEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    //构造器
    public static BusUnlockCardEvent makeDismiss(){
        return new BusUnlockCardEvent(DISMISS);
    }

    public static BusUnlockCardEvent makeShowWallet(){
        return new BusUnlockCardEvent(SHOW_WALLET);
    }

    /**
     * The info is stored as given, even when it is null.
     */
    public static BusUnlockCardEvent makeUnlock(CardInfo info){
        BusUnlockCardEvent e = new BusUnlockCardEvent(UNLOCK);
        e.setCardInfo(info);
        return e;
    }

    public static BusUnlockCardEvent makeShowLogin(){
        return new BusUnlockCardEvent(SHOW_LOGIN);
    }

    public static BusUnlockCardEvent makeShowAttest(){
        return new BusUnlockCardEvent(SHOW_ATTEST);
    }

    public static BusUnlockCardEvent makeShowConsumeDialog(CardInfo info){
        BusUnlockCardEvent e = new BusUnlockCardEvent(SHOW_CONSUME);
        e.setCardInfo(info);
        return e;
    }

    public static BusUnlockCardEvent makeShowInsufficientBalanceDialog(){
        return new BusUnlockCardEvent(SHOW_INSUFFICIENT);
    }

    public static BusUnlockCardEvent makeShowShareDialog(CardInfo info){
        BusUnlockCardEvent e = new BusUnlockCardEvent(SHOW_SHARE);
        e.setCardInfo(info);
        return e;
    }

    /**
     * No CardInfo is attached, so receivers act on the type alone.
     */
    public static BusUnlockCardEvent makeBuyAllBg(){
        return new BusUnlockCardEvent(BUY_ALL_BG);
    }
}
