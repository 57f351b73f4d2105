package com.tcs.damen.StagingClasses;

import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.mc.bs.BacklogManager;
import com.tcs.mc.bs.ConnectionManager;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.backlog.Backlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 * This is staging class for creating userstory from SNOW
 */
public class StaggingUserStoryClass {
	/**
	 * Logger is initialize here
	 * 
	 */
	private static final Logger logger = Logger.getLogger(StaggingFeaturesClass.class); 
	
	   /**
     * It will take two parameter filepath and snowid and
     * It will fetch the corresponding Backlog Ids
     * 
     *@param snowId
     *@param filePath
     */
    public static final String getBacklogId(String snowId, String filePath){
        // Static twin of getFeatureId. It returns null when the id is absent or the file cannot be
        // read, and a null snowId throws.
        String propValue = null;
        Properties prop = new Properties();
        InputStream input = null;
        try{
            input = new FileInputStream(filePath);
            //  load a properties file
            prop.load(input);
            
            propValue = prop.getProperty(snowId.trim());
            logger.info("Value fetched for "+ snowId + " : "+propValue);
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
	* It checks if SNOW Id is present in the file
	* It will return true or false
	*
	* @param snowId
	* @return
	**/
	public boolean checkSNOWIdPresentForUS(String snowId, String filePath) {
		// Creates the file when missing, so a new path returns false. The id is matched untrimmed,
		// and read errors also return false.
		FileInputStream fileIn = null;
		try {
			Properties configProperty = new Properties();
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			fileIn = new FileInputStream(file);
			//load a properties file
			configProperty.load(fileIn);
			fileIn.close();
			if (!configProperty.containsKey(snowId)) {
				return false;
			}
		} catch (IOException ioe) {
			logger.error("Exception in checkSNOWIdPresentForUS" + ioe.getMessage());
			return false;
		}
		return true;
	}
	
    /**
     * Method to update the MasterCraft user story
     * 
     * @param damenBean
     * @param backlogId
     * @return
     */
    public Backlog updateBacklog(DamenSNOWBean damenBean, String backlogId){
        // Only the backlog id and a status of Done are set. No other value from the bean is copied
        // into the update.
        Backlog oBacklog = new Backlog();
        Map<String, Field> fieldValues = new WeakHashMap<String, Field>();

        //updating backlog id here
        oBacklog.setBacklogId(backlogId);

        // Status
        Field status = new Field("Done");
        fieldValues.put("status", status);

        oBacklog.setFieldValues(fieldValues);
		
		return oBacklog;
        
    }	
    
    /**
     * Mastecraft User Story created after comparing with SNOW
     * @param damenBean
     * @param cm
     * @param filePath
     */
	public static void createUserStories(DamenSNOWBean damenBean, ConnectionManager cm,
			String filePath){
		 String teamName = damenBean.getWorkspaceId();
		 try{
		  // The number is trimmed before the lookup, matching the trimmed key storeBacklogId
		  // writes. A null number throws NullPointerException, which this method does not catch.
		  if(!new StaggingUserStoryClass().checkSNOWIdPresentForUS(damenBean.getPRBNumber().trim(), filePath)){
			  BacklogManager bm = new BacklogManager(cm);         
		      String blogTypeName = "Story";
		      Backlog oBacklog = new Backlog();
		      Map<String, Field> fieldValues = new WeakHashMap<String, Field>();
		      
		      //Problem Request Number
			  Field snowId = new Field(damenBean.getPRBNumber());
			  fieldValues.put("Problem Request Number", snowId);
			  
		      // Description
		      Field descriptionField = new Field(damenBean.getDescription());
		      fieldValues.put("description", descriptionField);

		      // Short Description
		      Field summaryField = new Field(damenBean.getShort_description());
		      fieldValues.put("summary", summaryField);

		      // Type
		      Field type = new Field("User Story");
		      fieldValues.put("type", type);

		      // Team Name
		      Field team = new Field(teamName);
		      fieldValues.put("team", team);

		      oBacklog.setFieldValues(fieldValues);
		      // Workspace and team are both the bean's workspace id, the same as for features.
		      Status addBacklog = bm.addBacklog(damenBean.getWorkspaceId(), teamName,
		              blogTypeName, oBacklog);
		      
		      logger.info("Create Backlog Request Status : "+addBacklog.isSuccess());
		      
		      // The id is stored only on success, so a failed create is retried on the next run.
		      if (addBacklog.isSuccess()) {
					logger.info("****************************************************************************************************************");
	                logger.info("Backlog created successfully, Id : "+addBacklog.getId());
	                logger.info("****************************************************************************************************************");
	              // Store Backlog Id for further reference
	  			StaggingWorkspace.storeBacklogId(damenBean.getPRBNumber(), addBacklog.getId(),filePath);
	  			} 
		 }else{
			 // Unlike features, an existing story is never updated; a repeated id is only logged.
			 logger.error(damenBean.getPRBNumber()+" SNOW Id already exists");
		 }
		 }catch (MasterCraftBSException e) {
			 logger.error(e.getMessage());
		 }
	}

}
