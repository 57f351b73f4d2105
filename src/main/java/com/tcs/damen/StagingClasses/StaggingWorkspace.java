package com.tcs.damen.StagingClasses;

import com.tcs.damen.bean_vo.DamenSNOWBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
* Workspace related class file
*/
public class StaggingWorkspace {

	/**
	 * Logger is initialize here
	 */
	private static final Logger logger = Logger
			.getLogger(StaggingWorkspace.class);

	/**
	 * It will accept path as string input parameter & return true or false.
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isStaggingWorkspaceFileExist(String path) {
		boolean retFlag = false;
		logger.debug("isStaggingWorkspaceFileExist: " + path);
		File file = new File(path);
		// This is true for a directory as well as a file.
		if (!file.exists()) {
			retFlag = false;
		} else
			retFlag = true;
		logger.debug("isWorkspaceFileExist retFlag: " + retFlag);
		return retFlag;
	}
	

	/**
	 * Builds the mapping properties file name for the given workspace name
	 * and type
	 * 
	 * @param workspacesConfigPath
	 * @param workspaceName
	 * @param workspaceType
	 * @return
	 */
	public static String createWorkspacePath(String workspacesConfigPath,
			String workspaceName, String workspaceType) {
		String returnPath = "";
		// Only the workspace name and type form the result, giving a relative file name. For
		// example "Ops" with type "agile" gives "Ops_Agile_UserStory_Mapping.properties". Any
		// other type returns an empty string, and a null type throws.
		if (workspaceType.equalsIgnoreCase("Agile")) {
			returnPath = workspaceName + "_Agile_UserStory_" + "Mapping"
					+ ".properties";
		} else if (workspaceType.equalsIgnoreCase("Waterfall")) {
			returnPath = workspaceName + "_Waterfall_Features_" + "Mapping"
					+ ".properties";
		}
		return returnPath;
	}

	/**
	 * Checks if the workspace id of the bean is listed in the workspace config
	 * 
	 * @param damenBean
	 * @param workspaceName
	 */
	public static boolean isWorkspacePresentInConfig(DamenSNOWBean damenBean,
			String workspaceName) {
		/**
		 * check if workspace id is one of the configured workspaces
		 */
		boolean isWorkspacePresentVal = false;
		// Reads config.properties from the working directory on every call.
		HashMap<String, String> mapWorkspaceList = StaggingWorkspace
				.getAvailableWorkspaceDetails("config.properties");

		Iterator<Map.Entry<String, String>> it = mapWorkspaceList.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> pair = it.next();
			// The match is on the second column of each line, is case-sensitive, and stops at no
			// entry, so any one matching line gives true.
			if (pair.getValue().equals(damenBean.getWorkspaceId())) {
				isWorkspacePresentVal = true;
			}
		}
		return isWorkspacePresentVal;
	}

	/**
	 * It will create the Workspace file if it does not exist
	 * 
	 * @param filePath
	 * @return
	 */
	public static File createWorkspacePropertiesFile(String filePath) {
		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
				}
		}
		catch (IOException ioe) {
			// The File is returned even when creating it failed.
			logger.error("Exception in checkSNOWIdPresentForFeatures" +ioe.getMessage());
		}
		return file;
	}

	/**
	 * Return the List of workspace available
	 * 
	 * @param workspacesConfigPathVal
	 */
	public static HashMap<String, String> getAvailableWorkspaceDetails(
			String workspacesConfigPathVal) {

		logger.debug("Entered into getAvailableWorkspaceDetails---------------------");

		File file = new File(workspacesConfigPathVal);
		String line = "";
		Scanner fileInput = null;
		HashMap<String, String> mapWorkspaceList = new HashMap<String, String>();
		 
		try {
			fileInput = new Scanner(file);
			while (fileInput.hasNext()) {
				line = fileInput.nextLine();
				String[] columns = line.split(",");
				// Each line is "key,value"; for example "a,b" maps a to b, and a later line with
				// the same key replaces the earlier one. A blank line or a line without a comma is
				// skipped. A missing file gives an empty map.
				if (columns.length > 1) {
					mapWorkspaceList.put(columns[0],columns[1]);
				}
			}
			logger.debug("end of file reading");
		} catch (IOException e) {
			logger.error("Exception is: " + e.getMessage());
		} finally {
			if (fileInput != null) {
				fileInput.close();
			}
			logger.debug("fineInput is closed now");
		}
		return mapWorkspaceList;
	}
	
	
	/**
	 * It will create a properties file and store the values
	 *
	 * @param snowId
	 * @param backlogId
	 **/
	protected static void storeBacklogId(String snowId, String backlogId, String filePath){
	FileOutputStream fileOut = null;
	FileInputStream fileIn = null;
	try{
	Properties configProperty = new Properties();
	File file = new File(filePath);
	if (!file.exists()){
	file.createNewFile();
	   }
	fileIn = new FileInputStream(file);
	//  load a properties file
		configProperty.load(fileIn);
	// An existing entry is kept, so the first backlog id stored for an id is never replaced.
	if (configProperty.containsKey(snowId.trim())) {
		logger.debug("SNOW ID " + snowId +" already exist"); 
	}  else{
			// The key is trimmed before it is stored. A null backlogId throws NullPointerException
			// here.
			configProperty.setProperty(snowId.trim(), backlogId);
		}
	// The whole file is rewritten, even when nothing changed, and store adds a comment line and a
	// timestamp.
	fileOut = new FileOutputStream(file);
	configProperty.store(fileOut, "SNOW and Backlog id");
	}catch (FileNotFoundException e) {
	    logger.error("storeBacklogId : "+e.getMessage());
	}catch (IOException e) {
	    logger.error("storeBacklogId : "+e.getMessage());
	}finally{
	    try {
	    if (fileOut != null) {
	        fileOut.close();
	    }
	    if (fileIn != null) {
	        fileIn.close();
	    }
	    } catch (IOException e) {
	        logger.error("storeBacklogId : "+e.getMessage());
	    }
	   }
	}
}
