/*
 * Extends PhoneNumber with only an afinal @Id primaryKey field that starts at NO_PRIMARY_KEY (-1)
 * and has no accessor here.
 */
package com.torlaria.teldalio.model;

import com.torlaria.android.bean.PhoneNumber;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 通讯录。
 */
public class Contacts extends PhoneNumber {

	public static final int NO_PRIMARY_KEY = -1;
	
	@Id(column = "primaryKey")
	private volatile int primaryKey = NO_PRIMARY_KEY;
	
}
