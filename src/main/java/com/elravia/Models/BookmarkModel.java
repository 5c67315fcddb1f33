/*
 * Plain holder for a bookmark or folder row, passed between the database helper and the bookmark
 * list; every field is set and read through its own getter and setter, with no checks.
 */
package com.elravia.Models;

/**
 * One row of the Bookmarks table: a folder (isFolder 1) or a bookmark, with the folder it sits in.
 * checked is the row's check box state in the bookmark list and is not stored.
 */
public class BookmarkModel {

	private int id;
	private String bookmarkName;
	private int isFolder;
	/**
	 * Bookmarks saved from the reader use Root here, as the test helper shows.
	 */
	private String folderName;
	/**
	 * In the tests, the reader's page index that opening the bookmark returns to, e.g. 1032
	 * reopens page index 1032.
	 */
	private int position;
	/**
	 * Path to the page image that sharing sends; the tests build it as the images folder plus a
	 * number.
	 */
	private String imagePath;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookmarkName() {
		return bookmarkName;
	}

	public void setBookmarkName(String bookmarkName) {
		this.bookmarkName = bookmarkName;
	}

	public int getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(int isFolder) {
		this.isFolder = isFolder;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setIsChecked(boolean checked) {
		this.checked = checked;
	}
}
