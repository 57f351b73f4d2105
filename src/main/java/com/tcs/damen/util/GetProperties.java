package com.tcs.damen.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads the settings file application.properties from the working directory
 */
public class GetProperties {

	private static final Logger logger = Logger.getLogger(GetProperties.class);

	/**
	 * Returns the value of the key in application.properties, or null when there is no such key.
	 * The file is read again on every call.
	 * 
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {
		String propValue = null;
		Properties prop = new Properties();
		InputStream input = null;
		try {
			input = new FileInputStream("application.properties");
			prop.load(input);
			propValue = prop.getProperty(key);
		} catch (IOException ex) {
			logger.error("Exception in catch of getProperty : "+ex);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					logger.error("Exception in finally of getProperty : "+e);
				}
			}
		}
		return propValue;
	}

	/**
	 * Returns the type (Agile or Waterfall) kept in application.properties under the workspace id
	 * 
	 * @param workspaceId
	 * @return
	 */
	public static String getWorkspaceType(String workspaceId) {
		return getProperty(workspaceId);
	}
}
