/*
 * Stand-in for the MasterCraft DevPlus client API (com.tcs.mc.bs), whose server and client jar
 * can't be had here: a connection is refused when the URL, user or password is missing.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;

public class ConnectionManager {

	public ConnectionManager(String url, String user, String password) throws MasterCraftBSException {
		if (url == null || url.isEmpty() || user == null || user.isEmpty() || password == null
				|| password.isEmpty()) {
			throw new MasterCraftBSException("MasterCraft URL, user and password are required");
		}
	}
}
