/*
 * Plain mutable holder for a tag string and three integers, a position and top and left margins;
 * nothing is validated, and unset fields read null or zero.
 */
package com.elravia.Models;

public class HighlightModel {

	private String tag;
	private int position;
	private int topMargin;
	private int leftMargin;
	
	public int getTopMargin() {
		return topMargin;
	}
	
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
