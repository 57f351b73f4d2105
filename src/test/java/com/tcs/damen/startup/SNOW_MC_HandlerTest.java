/*
 * Runs the SNOW-to-MasterCraft batch against a local table server. setUp writes four problem
 * records to a temporary JSON file, and startSnow serves that file on the port of
 * SNOW_REST_URI_DEV from application.properties. By default it uses the credentials from the same
 * file. Tests either call SNOW_MC_Handler's fetch and parse methods directly or run a whole pass
 * through ProcessJobs' private extract method. They then inspect the mapping files and the
 * captured BacklogManager log. Only three records carry the Code Change trigger, so most tests
 * expect three beans or three adds.
 */
package com.tcs.damen.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tcs.damen.StagingClasses.StaggingFeaturesClass;
import com.tcs.damen.StagingClasses.StaggingUserStoryClass;
import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.conn.MC_SNOW_Connection;
import com.tcs.damen.util.GetProperties;
import com.tcs.mc.bs.BacklogManager;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import snow.SnowTableServer;

/**
 * Fetches from the SNOW stand-in, started on the port of the shipped SNOW_REST_URI_DEV, and stages
 * the records in the MasterCraft stand-in
 */
public class SNOW_MC_HandlerTest {

	/**
	 * Fixed names equal to what createWorkspacePath gives for OPS Agile and FIN Waterfall, so
	 * cleanup removes exactly the files the batch writes.
	 */
	static final String AGILE_FILE = "OPS_Agile_UserStory_Mapping.properties";
	static final String WATERFALL_FILE = "FIN_Waterfall_Features_Mapping.properties";

	private Path records;
	private SnowTableServer snow;
	private final StringWriter masterCraftLog = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new SimpleLayout(), masterCraftLog);

	/**
	 * cmdb_ci and sys_domain are link objects whose value is "x", and assignment_group is JSON
	 * null, so parsing must cope with a record that has no group.
	 */
	static JSONObject record(String number, String workspace, String state, String trigger) {
		JSONObject link = new JSONObject().put("link", "http://localhost/x").put("value", "x");
		return new JSONObject().put("number", number).put("short_description", "short " + number)
				.put("description", "description " + number).put("u_integration_group", workspace)
				.put("cmdb_ci", link).put("sys_domain", link).put("assignment_group", JSONObject.NULL)
				.put("priority", "3").put("u_minor_enhancement", "false").put("sys_created_on", "2026-12-01")
				.put("sys_updated_on", "2026-12-02").put("state", state).put("u_trigger_integration", trigger)
				.put("sys_created_by", "admin");
	}

	@Before
	public void setUp() throws Exception {
		cleanMappingFiles();
		records = Files.createTempFile("problems", ".json");
		// PRB4 is the one record whose trigger is not Code Change, and PRB3 already arrives Done.
		Files.write(records, new JSONArray().put(record("PRB1", "OPS", "New", "Code Change"))
				.put(record("PRB2", "FIN", "New", "Code Change")).put(record("PRB3", "FIN", "Done", "Code Change"))
				.put(record("PRB4", "OPS", "New", "Incident")).toString().getBytes("UTF-8"));
		Logger.getLogger(BacklogManager.class).addAppender(appender);
	}

	@After
	public void tearDown() throws Exception {
		Logger.getLogger(BacklogManager.class).removeAppender(appender);
		// snow stays null in tests that never start the server.
		if (snow != null) {
			snow.stop();
		}
		Files.delete(records);
		cleanMappingFiles();
	}

	static void cleanMappingFiles() {
		new File(AGILE_FILE).delete();
		new File(WATERFALL_FILE).delete();
	}

	private void startSnow(String user, String password) throws Exception {
		// The port is read from the configured URI, so the batch's own request reaches this
		// server; that URI must name its port explicitly.
		int port = URI.create(GetProperties.getProperty("SNOW_REST_URI_DEV")).getPort();
		snow = new SnowTableServer(port, records.toString(), user, password);
		snow.start();
	}

	private void startSnow() throws Exception {
		startSnow(GetProperties.getProperty("SNOW_REST_USER_DEV"), GetProperties.getProperty("SNOW_REST_PASSWORD_DEV"));
	}

	/** One pass of the batch, as its timer runs it */
	private static void pass() throws Exception {
		// extract is private and static, so it is reached by reflection and invoked with a null
		// target; any exception it throws arrives wrapped in InvocationTargetException.
		Method extract = ProcessJobs.class.getDeclaredMethod("extract");
		extract.setAccessible(true);
		extract.invoke(null);
	}

	private int count(String text) {
		// Pieces minus one gives the count, e.g. three add lines split into four pieces and give
		// 3; the text is used as a regular expression.
		return masterCraftLog.toString().split(text, -1).length - 1;
	}

	@Test
	public void basicAuthFetchReadsCodeChangeRecordsWithTheirWorkspaceType() throws Exception {
		startSnow();
		ArrayList<DamenSNOWBean> beans = SNOW_MC_Handler.setSNOWBean(SNOW_MC_Handler.getBasicAuthRestDataWithoutProxy());
		// Three of the four records remain, in file order, so index 2 is PRB3 of the FIN
		// workspace.
		assertEquals(3, beans.size());
		assertEquals("PRB1", beans.get(0).getPRBNumber());
		assertEquals("OPS", beans.get(0).getWorkspaceId());
		assertEquals("Agile", beans.get(0).getWorkspaceType());
		assertEquals("Waterfall", beans.get(2).getWorkspaceType());
		assertEquals("Done", beans.get(2).getState());
	}

	@Test
	public void proxyFetchGivesTheRecords() throws Exception {
		startSnow();
		// The proxy call returns the raw response body, whose result array also holds three
		// records.
		assertEquals(3, new JSONObject(SNOW_MC_Handler.getRESTDataWithProxy()).getJSONArray("result").length());
	}

	@Test
	public void recordThatIsNotCodeChangeGivesBeanWithNoNumber() {
		// A record that isn't Code Change still yields a bean, but with number and type left null.
		DamenSNOWBean bean = SNOW_MC_Handler.setJsonObjects(record("PRB4", "OPS", "New", "Incident"));
		assertNull(bean.getPRBNumber());
		assertNull(bean.getWorkspaceType());
	}

	@Test
	public void cmdbCiFillsTheWorkspaceListOnlyAndMayBeNull() {
		JSONObject record = record("PRB5", "OPS", "New", "Code Change")
				.put("assignment_group", new JSONObject().put("link", "http://localhost/team").put("value", "team"));
		DamenSNOWBean bean = SNOW_MC_Handler.setJsonObjects(record);
		assertEquals("team", bean.getAssignment_group_value());
		assertEquals("x", bean.getWorkspaceListFromSNOWAPI());
		// A JSON null cmdb_ci must not stop the remaining fields from being read.
		bean = SNOW_MC_Handler.setJsonObjects(record.put("cmdb_ci", JSONObject.NULL));
		assertEquals("New", bean.getState());
		assertEquals("admin", bean.getSys_created_by());
	}

	@Test
	public void responseWithoutResultGivesNoBeans() {
		// An error body such as the server's 401 answer has no result array and must give an empty
		// list instead of throwing.
		assertEquals(0, SNOW_MC_Handler.setSNOWBean("{\"error\":{\"message\":\"User Not Authenticated\"}}").size());
	}

	@Test
	public void createHeadersGivesBasicAuth() {
		// The value must be "Basic " followed by the Base64 of user and password joined by a
		// colon, the form SnowTableServer compares against.
		assertEquals("Basic YTpi", MC_SNOW_Connection.createHeaders("a", "b").getFirst("Authorization"));
	}

	@Test
	public void passStagesEachRecordOnce() throws Exception {
		startSnow();
		// After one pass, PRB1 is a story in the Agile file, PRB2 and PRB3 have entries in the
		// Waterfall file, and PRB4 has none.
		pass();
		String story = StaggingUserStoryClass.getBacklogId("PRB1", AGILE_FILE);
		String feature = new StaggingFeaturesClass().getFeatureId("PRB2", WATERFALL_FILE);
		assertNotNull(story);
		assertNotNull(feature);
		assertNotNull(StaggingUserStoryClass.getBacklogId("PRB3", WATERFALL_FILE));
		assertTrue(new StaggingUserStoryClass().checkSNOWIdPresentForUS("PRB1", AGILE_FILE));
		assertTrue(new StaggingFeaturesClass().checkSNOWIdPresentForFeatures("PRB2", WATERFALL_FILE));
		assertFalse(new StaggingFeaturesClass().checkSNOWIdPresentForFeatures("PRB4", AGILE_FILE));
		assertNull(StaggingUserStoryClass.getBacklogId("PRB4", AGILE_FILE));
		assertTrue(masterCraftLog.toString().contains("type=Story, id=" + story + ","));
		assertTrue(masterCraftLog.toString().contains("type=Feature, id=" + feature + ","));
		// Excluding '}' keeps the number and the Done status inside one fields map, so PRB3 must
		// be added already Done.
		assertTrue(masterCraftLog.toString().matches("(?s).*type=Feature, id=\\d+, fields=\\{[^}]*Number=PRB3,[^}]*status=Done.*"));
		assertEquals(3, count("MasterCraft add"));

		// A second pass over the same records finds every number in the mapping files, so it adds
		// nothing and keeps the same ids.
		pass();
		assertEquals(3, count("MasterCraft add"));
		assertEquals(story, StaggingUserStoryClass.getBacklogId("PRB1", AGILE_FILE));
		assertEquals(feature, new StaggingFeaturesClass().getFeatureId("PRB2", WATERFALL_FILE));
	}

	@Test
	public void recordOfAnUnconfiguredWorkspaceSkipsOnlyItself() {
		ArrayList<DamenSNOWBean> beans = new ArrayList<DamenSNOWBean>();
		// HR has no configured workspace; skipping it must not stop the FIN record after it from
		// being staged.
		beans.add(SNOW_MC_Handler.setJsonObjects(record("PRB5", "HR", "New", "Code Change")));
		beans.add(SNOW_MC_Handler.setJsonObjects(record("PRB2", "FIN", "New", "Code Change")));
		SNOW_MC_Handler.checkWorkspaceDetail(beans);
		assertNotNull(new StaggingFeaturesClass().getFeatureId("PRB2", WATERFALL_FILE));
	}

	@Test
	public void wrongSnowCredentialsStageNothing() throws Exception {
		// The server now expects credentials other than those the batch sends, so every fetch is
		// answered 401 and no mapping file is written.
		startSnow("other_user", "other_password");
		pass();
		assertFalse(new File(AGILE_FILE).exists());
		assertFalse(new File(WATERFALL_FILE).exists());
		assertEquals(0, count("MasterCraft add"));
	}
}
