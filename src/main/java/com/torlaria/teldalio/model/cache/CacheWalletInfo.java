/*
 * Wraps a single Wallet reference behind a getter and setter, and it is null until set.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.Wallet;

public class CacheWalletInfo {
	
	private Wallet mWallet;

	public Wallet getWallet() {
		return mWallet;
	}

	public void setWallet(Wallet mWallet) {
		this.mWallet = mWallet;
	}
	
}
