/*
 * Checks the staging classes against the in-memory BacklogManager. Each test builds DamenSNOWBean
 * records and hands them to the staging methods with one connection from MC_SNOW_Connection. It
 * then reads the result back from the mapping files and from the BacklogManager log, captured as
 * text. setUp and tearDown delete both mapping files, so each test starts without earlier
 * mappings. The appender is attached only for the life of one test.
 */
package com.tcs.damen.StagingClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.conn.MC_SNOW_Connection;
import com.tcs.mc.bs.BacklogManager;
import com.tcs.mc.bs.ConnectionManager;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stages single records in the MasterCraft stand-in, whose log shows what reached it
 */
public class StagingTest {

	/**
	 * A relative name, so the file lives in the working directory; createWorkspacePathByType
	 * expects it to be OPS_Agile_UserStory_Mapping.properties.
	 */
	private static final String AGILE_FILE = StaggingWorkspace.createWorkspacePath("/", "OPS", "Agile");
	private static final String WATERFALL_FILE = StaggingWorkspace.createWorkspacePath("/", "FIN", "Waterfall");

	private final StringWriter masterCraftLog = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new SimpleLayout(), masterCraftLog);
	private final ConnectionManager cm = new MC_SNOW_Connection().DevplusConnectionManager();

	@Before
	public void setUp() {
		// Clears mappings left by an earlier run that failed before tearDown; delete just returns
		// false when the file is missing.
		new File(AGILE_FILE).delete();
		new File(WATERFALL_FILE).delete();
		// Hooking this logger captures every "MasterCraft add" and "MasterCraft update" line while
		// the test runs.
		Logger.getLogger(BacklogManager.class).addAppender(appender);
	}

	@After
	public void tearDown() {
		Logger.getLogger(BacklogManager.class).removeAppender(appender);
		new File(AGILE_FILE).delete();
		new File(WATERFALL_FILE).delete();
	}

	private static DamenSNOWBean bean(String number, String workspace, String state) {
		DamenSNOWBean bean = new DamenSNOWBean();
		bean.setPRBNumber(number);
		bean.setWorkspaceId(workspace);
		bean.setState(state);
		bean.setDescription("description");
		return bean;
	}

	/**
	 * (?s) lets .* span the other log lines, while [^\n]* keeps type, id and status on one line.
	 * The ", " after the id stops id 1 from matching a line for id 12.
	 */
	private boolean movedToDone(String type, String id) {
		return masterCraftLog.toString()
				.matches("(?s).*MasterCraft update: [^\n]*type=" + type + ", id=" + id + ", [^\n]*status=Done.*");
	}

	@Test
	public void existingFeatureIsMovedToDoneOnlyWhenItsRecordIsDone() {
		DamenSNOWBean feature = bean("PRB10", "FIN", "In Progress");
		StaggingFeaturesClass.createDevPlusFeature(feature, cm, WATERFALL_FILE);
		String id = new StaggingFeaturesClass().getFeatureId("PRB10", WATERFALL_FILE);
		assertNotNull(id);

		StaggingFeaturesClass.createDevPlusFeature(feature, cm, WATERFALL_FILE);
		// A second call for a record still In Progress must neither add a feature nor log an
		// update.
		assertFalse(masterCraftLog.toString().contains("MasterCraft update"));

		feature.setState("Done");
		StaggingFeaturesClass.createDevPlusFeature(feature, cm, WATERFALL_FILE);
		assertTrue(movedToDone("Feature", id));
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// occurrences: exactly one add over the three calls.
		assertEquals(1, masterCraftLog.toString().split("MasterCraft add", -1).length - 1);
	}

	@Test
	public void updateDevPlusStoryMovesTheStoryToDone() {
		DamenSNOWBean story = bean("PRB11", "OPS", "New");
		StaggingUserStoryClass.createUserStories(story, cm, AGILE_FILE);
		String id = StaggingUserStoryClass.getBacklogId("PRB11", AGILE_FILE);
		assertNotNull(id);

		// The story's record is still New, yet updateDevPlusStory is expected to set it to Done.
		StaggingFeaturesClass.updateDevPlusStory(story, cm, AGILE_FILE);
		assertTrue(movedToDone("Story", id));
	}

	@Test
	public void createWorkspacePathByType() {
		// The type is matched without regard to case, and a type other than Agile or Waterfall
		// gives an empty name.
		assertEquals("OPS_Agile_UserStory_Mapping.properties", StaggingWorkspace.createWorkspacePath("/", "OPS", "agile"));
		assertEquals("FIN_Waterfall_Features_Mapping.properties",
				StaggingWorkspace.createWorkspacePath("/", "FIN", "Waterfall"));
		assertEquals("", StaggingWorkspace.createWorkspacePath("/", "OPS", "Kanban"));
	}

	@Test
	public void workspaceConfigCheck() throws Exception {
		File config = File.createTempFile("config", ".properties");
		// The blank line and the line without a comma must be skipped without stopping the lines
		// after them; the map is keyed by the text before the comma.
		Files.write(config.toPath(), "Operations,OPS\n\nno comma\nFinance,FIN\n".getBytes("UTF-8"));
		assertEquals("FIN", StaggingWorkspace.getAvailableWorkspaceDetails(config.getPath()).get("Finance"));
		config.delete();

		assertTrue(StaggingWorkspace.isWorkspacePresentInConfig(bean("PRB12", "FIN", "New"), "Finance"));
		assertFalse(StaggingWorkspace.isWorkspacePresentInConfig(bean("PRB12", "HR", "New"), "HR"));
		// Expects a config.properties in the working directory, while the Agile file was deleted
		// in setUp.
		assertTrue(StaggingWorkspace.isStaggingWorkspaceFileExist("config.properties"));
		assertFalse(StaggingWorkspace.isStaggingWorkspaceFileExist(AGILE_FILE));
	}
}
