package com.torlaria.android.media;

/**
 * One part of a split: the file it goes to and where it ends in the source, in ms. The native
 * splitter reads the fields.
 */
public class SplitFileInfo {

	private String path;
	private int endTime;

	public SplitFileInfo(String path, int endTime) {
		this.path = path;
		this.endTime = endTime;
	}
}
