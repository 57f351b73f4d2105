/*
 * Stand-in for the MasterCraft DevPlus client API (com.tcs.mc.bs), whose server and client jar
 * can't be had here: the outcome of an add or an update.
 */
package com.tcs.mc.bs.vo;

public class Status {

	private final boolean success;
	private final String id;

	public Status(boolean success, String id) {
		this.success = success;
		this.id = id;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "success=" + success + ", id=" + id;
	}
}
