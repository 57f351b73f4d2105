/*
 * Stand-in for the MasterCraft DevPlus client API (com.tcs.mc.bs), whose server and client jar
 * can't be had here: the error its calls throw.
 */
package com.tcs.mc.bs.util;

public class MasterCraftBSException extends Exception {

	private static final long serialVersionUID = 1L;

	public MasterCraftBSException(String message) {
		super(message);
	}
}
