/*
 * Stand-in for the MasterCraft DevPlus client API (com.tcs.mc.bs), whose server and client jar
 * can't be had here: a backlog item sent to the server.
 */
package com.tcs.mc.bs.vo.backlog;

import com.tcs.mc.bs.vo.Field;

import java.util.Map;

public class Backlog {

	private String backlogId;
	private Map<String, Field> fieldValues;

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
