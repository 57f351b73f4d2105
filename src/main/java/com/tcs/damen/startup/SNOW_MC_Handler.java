/*
 * Talks to the SNOW REST endpoint and turns its reply into staging work.
 * getBasicAuthRestDataWithoutProxy, or the proxy-routed getRESTDataWithProxy, fetches JSON text
 * from SNOW_REST_URI_DEV with Basic credentials; setSNOWBean reads its "result" array and maps
 * each element through setJsonObjects into a DamenSNOWBean; checkWorkspaceDetail then creates the
 * workspace path and properties file for each bean and calls the user-story or feature staging
 * classes. ProcessJobs.extract runs these three in that order on each scheduled run.
 */
package com.tcs.damen.startup;

import Decoder.BASE64Encoder;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.tcs.damen.StagingClasses.StaggingFeaturesClass;
import com.tcs.damen.StagingClasses.StaggingUserStoryClass;
import com.tcs.damen.StagingClasses.StaggingWorkspace;
import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.conn.MC_SNOW_Connection;
import com.tcs.damen.util.GetProperties;
import com.tcs.mc.bs.ConnectionManager;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class SNOW_MC_Handler {
	private static final Logger logger = Logger.getLogger(SNOW_MC_Handler.class);
	/**
	 * A non-200 status is only logged and the body is still read and returned; on an exception the
	 * empty string set below is returned instead.
	 */
	public static String getBasicAuthRestDataWithoutProxy() {
		String output="";
		try 
		{
			String authString = GetProperties.getProperty("SNOW_REST_USER_DEV") + ":" + GetProperties.getProperty("SNOW_REST_PASSWORD_DEV");   
			String authStringEnc = new BASE64Encoder().encode(authString.getBytes());
			Client restClient = Client.create();
			String URL=GetProperties.getProperty("SNOW_REST_URI_DEV");
			WebResource webResource = restClient.resource(URL);
			ClientResponse resp = webResource.accept("application/json").header("Authorization", "Basic " + authStringEnc).get(ClientResponse.class);   
			if (resp.getStatus() != 200)
			{
				logger.error("Unable to connect to the server");
			}
			output =resp.getEntity(String.class);

		} catch (NullPointerException e) {
			logger.error("Error found while executing JSON");
			} 
		catch (Exception e) {
			logger.error("Ereor");
		}
		return output;
	}
	/**
	 * Sends the same request as the method above but through RestTemplate with the proxy factory
	 * and the createHeaders header; unlike it, exceptions reach the caller, and a response without
	 * a body returns null.
	 */
	public static String getRESTDataWithProxy() {

		RestTemplate restTemplate = new RestTemplate(
				MC_SNOW_Connection.getProxySettingsEnabled());
		logger.debug("Proxy settings are enabled now");
		HttpHeaders headers = MC_SNOW_Connection.createHeaders(GetProperties.getProperty("SNOW_REST_USER_DEV"),
				GetProperties.getProperty("SNOW_REST_PASSWORD_DEV"));
		ResponseEntity<String> response = restTemplate.exchange(GetProperties.getProperty("SNOW_REST_URI_DEV"),
				HttpMethod.GET, new HttpEntity<Object>(headers), String.class);

		if (response.hasBody()) {
			logger.debug("URI response received");
		} else {
			logger.debug("No records fetched from URI");
		}
		return response.getBody();

	}

	/**
	 * For each bean, creates the workspace path and properties file, then stages work by workspace
	 * type. A null connection is only logged, and processing goes on with it. An exception skips
	 * only the bean that raised it.
	 */
	public static void checkWorkspaceDetail(ArrayList<DamenSNOWBean> snowStories) {
		MC_SNOW_Connection cmObj = new MC_SNOW_Connection();

		ConnectionManager cmDevplus= cmObj.DevplusConnectionManager();
		if(cmDevplus == null)
		{
		logger.error("null mastercraft connection");
		}
		String pathWorkspaceFiles="";
		for( int i=0; i < snowStories.size(); i++)
		{
			try{
				String caseWorkspaceType= snowStories.get(i).getWorkspaceType();
				pathWorkspaceFiles=StaggingWorkspace.createWorkspacePath("/",snowStories.get(i).getWorkspaceId(),snowStories.get(i).getWorkspaceType());
				StaggingWorkspace.createWorkspacePropertiesFile(pathWorkspaceFiles);
				// Agile falls through: it gets both the user stories and the feature
				switch (caseWorkspaceType) {
				case "Agile":StaggingUserStoryClass.createUserStories(snowStories.get(i),cmDevplus,pathWorkspaceFiles);
				case "Waterfall":StaggingFeaturesClass.createDevPlusFeature(snowStories.get(i),cmDevplus,pathWorkspaceFiles);
				}
			}catch(Exception e)
			{
				logger.error("Error in MCHandler: "+e.getMessage());	
			}
		}
	}

	/**
	 * An empty or invalid string, or a reply without a "result" array, raises JSONException, which
	 * is logged, and the beans collected so far are returned, often an empty list. Elements that
	 * are not "Code Change" records still become beans, with null fields.
	 */
	public static ArrayList<DamenSNOWBean> setSNOWBean(String stringToParse) {
		JSONObject resultJson;
		JSONArray prsListJson=null;
		ArrayList<DamenSNOWBean> arrDamenSNOWBean = new ArrayList<DamenSNOWBean>();
		
		try 
		{
			 resultJson = new JSONObject(stringToParse);
			 prsListJson =resultJson.getJSONArray("result");
			for (int i = 0; i < prsListJson.length(); i++) 
			{
				JSONObject storyJson = (JSONObject) prsListJson.get(i);
				arrDamenSNOWBean.add(setJsonObjects(storyJson));
			}
		} 
		catch (JSONException jsoe) 
		{
			logger.error("JSONException : " +jsoe.getMessage());
		}
		logger.info("No of records coming from SNOW: "+ arrDamenSNOWBean.size());
		return arrDamenSNOWBean;
	}
	/**
	 * Returns a new bean on each call. A required key that is missing, for example state or
	 * sys_created_by, throws JSONException partway, which is logged and the partly filled bean
	 * returned; assignment_group and cmdb_ci are checked with isNull first, so they may be null or
	 * absent.
	 */
	public static DamenSNOWBean setJsonObjects(JSONObject prObject) {
		DamenSNOWBean damenBean = new DamenSNOWBean();
		try
		{	
			if(("Code Change").equals(prObject.getString("u_trigger_integration")))// only code change records are filled in
			{
				damenBean.setPRBNumber(prObject.getString("number"));
				damenBean.setShort_description(prObject.getString("short_description"));
				damenBean.setWorkspaceId(prObject.getString("u_integration_group")!="" ? prObject.getString("u_integration_group"):"");
				// The type is looked up from the id set just above, so this call must follow
				// setWorkspaceId.
				damenBean.setWorkspaceType(GetProperties.getWorkspaceType(damenBean.getWorkspaceId()));
				
				if(!prObject.isNull("assignment_group")){
				damenBean.setAssignment_group_link(prObject.getJSONObject("assignment_group").getString("link")!="" ? prObject.getJSONObject("assignment_group").getString("link"):"");
				damenBean.setAssignment_group_value(prObject.getJSONObject("assignment_group").getString("value")!="" ? prObject.getJSONObject("assignment_group").getString("value"):"");
				}
				damenBean.setDescription(prObject.getString("description")==""? "":prObject.getString("description"));
				damenBean.setPriority(prObject.getString("priority")!="" ? prObject.getString("priority"):"");
				damenBean.setMinorEnhancement(prObject.getString("u_minor_enhancement")!="" ? prObject.getString("u_minor_enhancement"):"");
				damenBean.setPRBNumber(prObject.getString("number")!="" ? prObject.getString("number"):"");
				damenBean.setSys_created_on(prObject.getString("sys_created_on"));
				damenBean.setSys_updated_on(prObject.getString("sys_updated_on"));
				// sys_domain is read without an isNull check, so a null or absent sys_domain stops
				// filling here through JSONException.
				damenBean.setSys_domain_link(prObject.getJSONObject("sys_domain").getString("link"));
				damenBean.setSys_domain_value(prObject.getJSONObject("sys_domain").getString("value"));
				damenBean.setState(prObject.getString("state"));
				damenBean.setU_trigger_integration(prObject.getString("u_trigger_integration"));
				damenBean.setSys_created_by(prObject.getString("sys_created_by"));

				if(!prObject.isNull("cmdb_ci")){
				damenBean.setWorkspaceListFromSNOWAPI(prObject.getJSONObject("cmdb_ci").getString("value")!="" ? prObject.getJSONObject("cmdb_ci").getString("value"):"");
				}

			}
			logger.debug("damenBean values set in setJsonObjects");
		}
		catch(JSONException e)
		{
			logger.error("setJsonObjects exception is: " +e.getMessage());
		}
		return damenBean;	
	}
}
