/*
 * Holds a wallet's integer amount and an int firstRecharge value, with plain accessors and no
 * checks on either value.
 */
package com.torlaria.teldalio.model;

/**
 * 钱包
 */
public class Wallet {

    private int amount;

    private int firstRecharge;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getFirstRecharge() {
        return firstRecharge;
    }

    public void setFirstRecharge(int firstRecharge) {
        this.firstRecharge = firstRecharge;
    }
}
