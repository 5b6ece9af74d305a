/*
 * Plain mutable holder with no validation; each field stays null until its setter runs, and
 * FileAdapter reads name and date from it for display.
 */
package com.oblevex.qrcodeproducer.model;

/**
 * One saved code file: its name, full path and modification date as SavedActivity formats it.
 */
public class SavedItem {
	private String name;
	private String path;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
