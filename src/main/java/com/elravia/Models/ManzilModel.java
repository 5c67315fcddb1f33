/*
 * Mutable holder of a manzil number and a page kept both as an int and as a String; no setter
 * keeps the two in step, so callers must set each.
 */
package com.elravia.Models;

public class ManzilModel {
	
	private int page;
	private int manzilNumber;
	private String startPage;
	
	public int getManzilNumber() {
		return manzilNumber;
	}

	public void setManzilNumber(int manzilNumber) {
		this.manzilNumber = manzilNumber;
	}

	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getStartPage() {
		return startPage;
	}
	public void setStartPage(String startPage) {
		this.startPage = startPage;
	}

}
