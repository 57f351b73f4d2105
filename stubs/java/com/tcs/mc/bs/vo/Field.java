/*
 * Stand-in for the MasterCraft DevPlus client API (com.tcs.mc.bs), whose server and client jar
 * can't be had here: one field value of a backlog.
 */
package com.tcs.mc.bs.vo;

public class Field {

	private final String value;

	public Field(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
