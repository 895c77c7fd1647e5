package com.seldelin.model;

/**
 * One row of DTKEYTABLE: a key, and where its entry lies in diction.dat.
 */
public class Dtkey {
	private String key;
	private int location;
	private int length;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
