/*
 * Stand-in for the MasterCraft DevPlus client API (com.tcs.mc.bs), whose server and client jar
 * can't be had here. The backlogs are kept in memory for the life of the process, and every add
 * and update is logged, so a run shows what reached MasterCraft.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.backlog.Backlog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class BacklogManager {

	private static final Logger logger = Logger.getLogger(BacklogManager.class);

	/** Type and field values of each backlog, by id */
	private static final Map<String, String> types = new HashMap<String, String>();
	private static final Map<String, Map<String, String>> backlogs = new HashMap<String, Map<String, String>>();

	public BacklogManager(ConnectionManager cm) throws MasterCraftBSException {
		if (cm == null) {
			throw new MasterCraftBSException("No MasterCraft connection");
		}
	}

	public Status addBacklog(String workspace, String team, String backlogTypeName, Backlog backlog)
			throws MasterCraftBSException {
		if (workspace == null || workspace.isEmpty()) {
			logger.info("MasterCraft add refused: no workspace, type=" + backlogTypeName);
			return new Status(false, null);
		}
		Map<String, String> values = new TreeMap<String, String>();
		putAll(values, backlog.getFieldValues());
		String id;
		synchronized (backlogs) {
			id = String.valueOf(backlogs.size() + 1);
			types.put(id, backlogTypeName);
			backlogs.put(id, values);
		}
		logger.info("MasterCraft add: workspace=" + workspace + ", team=" + team + ", type=" + backlogTypeName
				+ ", id=" + id + ", fields=" + values);
		return new Status(true, id);
	}

	public Status updateBacklog(Backlog backlog, String workspace, String team) throws MasterCraftBSException {
		Map<String, String> values;
		synchronized (backlogs) {
			values = backlogs.get(backlog.getBacklogId());
			if (values == null) {
				logger.info("MasterCraft update refused: no backlog with id " + backlog.getBacklogId());
				return new Status(false, backlog.getBacklogId());
			}
			putAll(values, backlog.getFieldValues());
		}
		logger.info("MasterCraft update: workspace=" + workspace + ", team=" + team + ", type="
				+ types.get(backlog.getBacklogId()) + ", id=" + backlog.getBacklogId() + ", fields=" + values);
		return new Status(true, backlog.getBacklogId());
	}

	private static void putAll(Map<String, String> values, Map<String, Field> fieldValues) {
		if (fieldValues != null) {
			for (Map.Entry<String, Field> entry : fieldValues.entrySet()) {
				values.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
	}
}
