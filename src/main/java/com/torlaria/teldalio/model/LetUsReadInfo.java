/*
 * Read-event model whose carrot, total-carrot and join-count accessors all override ReadEvent's
 * and read and write fields declared in this class.
 */
package com.torlaria.teldalio.model;

public class LetUsReadInfo extends ReadEvent{
	
	private int carrot;
	private int totalCarrot;
	private int joinNum;
	@Override
	public int getCarrot() {
		return carrot;
	}
	@Override
	public void setCarrot(int carrot) {
		this.carrot = carrot;
	}
	@Override
	public int getJoinNum() {
		return joinNum;
	}
	@Override
	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
	@Override
	public int getTotalCarrot() {
		return totalCarrot;
	}
	@Override
	public void setTotalCarrot(int totalCarrot) {
		this.totalCarrot = totalCarrot;
	}
}
