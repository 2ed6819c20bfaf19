/*
 * Read-event model with a join count and an owner post count; the join-count accessors override
 * ReadEvent's and use this class's own field.
 */
package com.torlaria.teldalio.model;

public class LeadReadInfo extends ReadEvent{

	private int joinNum;
	private int ownerPostNum;
	
	@Override
	public int getJoinNum() {
		return joinNum;
	}
	@Override
	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
	public int getOwnerPostNum() {
		return ownerPostNum;
	}
	public void setOwnerPostNum(int ownerPostNum) {
		this.ownerPostNum = ownerPostNum;
	}
	
}
