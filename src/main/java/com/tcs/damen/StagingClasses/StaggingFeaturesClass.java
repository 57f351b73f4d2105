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
 * This is staging class for creating features from SNOW
 */
public class StaggingFeaturesClass {
	
	/**
	 * Logger is initialize here
	 * 
	 */
	private static final Logger logger = Logger.getLogger(StaggingFeaturesClass.class);	
	
	/**
	 * It will take two parameter filepath and snowid and
	 * It will fetch the corresponding Backlog Ids 
	 * 
     * @param String snowId
     * @param String filePath
     * @return
	 */
	public final String getFeatureId(String snowId, String filePath) {
		// Reads the mapping file again on every call. Returns null when the id has no entry or the
		// file cannot be read; the read error is only logged. A null snowId throws
		// NullPointerException, which is not caught here.
		String propValue = null;
		Properties prop = new Properties();
		InputStream input = null;
		try {
			input = new FileInputStream(filePath);
			//load a properties file
			prop.load(input);

			// The key is matched after trimming, the same way storeBacklogId writes it.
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
    */
	public boolean checkSNOWIdPresentForFeatures(String snowId , String workspacePath) {
		// A missing file is created empty, so the first check on a new path returns false and
		// leaves that file behind. The id is matched as given, without trimming. Read errors also
		// return false.
		System.out.println("checkSNOWIdPresentForFeatures");
		FileInputStream fileIn = null;
		try {
			Properties configProperty = new Properties();
			File file = new File(workspacePath);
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
			logger.error("Exception in checkSNOWIdPresentForFeatures"+ioe.getMessage());
			return false;
		}

		return true;
	}	
	
	
	/**
	 * If Feature is updated from SNOW, Same will reflect in MasterCraft
	 * 
	 * @param damenBean
	 * @param cm
	 * @param filePath
	 */
    public static void updateDevPlusStory(DamenSNOWBean damenBean, ConnectionManager cm,
    		String filePath){
        /**
         * Method to update the MasterCraft user story
         */
        String backlogId=null;
        try{
            
        	// The item updated is the backlog id found in the mapping file for this problem
        	// request number.
        	backlogId=StaggingUserStoryClass.getBacklogId(damenBean.getPRBNumber(),filePath);
			BacklogManager bm = new BacklogManager(cm);

			// The backlog sent carries only that id and a status of Done, whatever state the bean
			// holds. The workspace id is passed as both of the last two arguments.
			Status updateBacklog = bm.updateBacklog(new StaggingUserStoryClass().updateBacklog(damenBean,backlogId),
					damenBean.getWorkspaceId(), damenBean.getWorkspaceId());
			
			logger.debug("updateDevPlusStory : Status of updateBacklog : "+updateBacklog);
			
        }catch(MasterCraftBSException e){
            logger.error("Exception in updateDevPlusStory : "+e.getMessage());
        }
    }	
	
	/**
	 * If Feature status is updated, Same will reflect in MasterCraft
	 * 
	 * @param damenBean
	 * @param cm
	 * @param filePath
	 */
	private static void updateFeatureStatus(DamenSNOWBean damenBean, ConnectionManager cm,
			String filePath) {
		/**
		 * Method to update the MasterCraft user story
		 */
		String backlogId = null;
		// Same steps as updateDevPlusStory. Only MasterCraftBSException is caught here; other
		// exceptions reach the caller.
		try {

			backlogId = StaggingUserStoryClass.getBacklogId(damenBean.getPRBNumber(), filePath);
			BacklogManager bm = new BacklogManager(cm);
			
			Status updateBacklog = bm.updateBacklog(new StaggingUserStoryClass().updateBacklog(damenBean,backlogId),
					damenBean.getWorkspaceId(), damenBean.getWorkspaceId());
			
			logger.debug("updateDevPlusStory : Status of updateFeatureStatus : "+updateBacklog);

		} catch (MasterCraftBSException e) {
			logger.error("Exception in updateFeatureStatus : "+e.getMessage());
		}
	}

	
	/**
	 * It Will create Feature in mastercraft
	 * 
	 * @param damenBean
	 * @param cm
	 * @param filePath
	 */
	public static void createDevPlusFeature (DamenSNOWBean damenBean, ConnectionManager cm, String filePath){
		logger.debug("Entered into createDevPlusFeature----------------------------------");
		// The workspace id is used both as the workspace and as the team name.
		String teamName = damenBean.getWorkspaceId();
		
		try{
			// The mapping file decides the path taken. An id with no entry gets a new Feature. An
			// id that already has one can only be moved to Done.
			if(!new StaggingFeaturesClass().checkSNOWIdPresentForFeatures(damenBean.getPRBNumber(), filePath)){

				BacklogManager bm = new BacklogManager(cm);
				String blogTypeName = "Feature";
				Backlog oBacklog = new Backlog();
				// The keys are string literals, which stay strongly reachable, so no entry is
				// dropped from this weak map before the backlog is sent.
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
				Field type = new Field("New Feature");
				fieldValues.put("type", type);

				// Team Name
				Field team = new Field(teamName);
				fieldValues.put("team", team);
				
				// is Minor Enhancement
				Field minorEnhancement = new Field(damenBean.getMinorEnhancement());
				fieldValues.put("Is Minor Enhancement",minorEnhancement);
				
				// The literal comes first, so a null state does not throw. In any state other than
				// Done, no status field is sent.
				if ("Done".equals(damenBean.getState())) {
					// Status
					Field status = new Field("Done");
					fieldValues.put("status", status);
				}
				
				oBacklog.setFieldValues(fieldValues);

				Status addBacklog = bm.addBacklog(damenBean.getWorkspaceId(),
						teamName, blogTypeName, oBacklog);

				logger.info("Create Backlog Request Status : "+addBacklog.isSuccess());

				// The mapping is stored only after a successful create. A failed create leaves no
				// entry, so a later run with the same id tries again.
				if (addBacklog.isSuccess()) {
					logger.info("****************************************************************************************************************");
					logger.info("Backlog created successfully, Id : "+addBacklog.getId());
					logger.info("****************************************************************************************************************");
					// Store Backlog Id for further reference
					StaggingWorkspace.storeBacklogId(damenBean.getPRBNumber(), addBacklog.getId(),
							filePath);

				} 
			} else {
				// For an existing feature only the Done state triggers an update. Every other
				// state is logged as a duplicate and ignored.
				if(("Done").equals(damenBean.getState())){ 
					
					System.out.println(StaggingFeaturesClass.class+"Update MasterCraft Feature");
					logger.debug("Update MasterCraft Feature");
					
					updateFeatureStatus(damenBean,cm, filePath);
				}
				else{
					logger.error(damenBean.getPRBNumber()+" Problem Request No already exists");
				}
			}
		}catch (MasterCraftBSException e) {
			logger.error("Error in storing values in file: " + e.getMessage());
		}catch (Exception e) {
			// Any other exception, such as one from a null bean value, is logged here and not
			// rethrown.
			logger.error("error in StaggingFeatureCLass: " + e.getMessage());
		 
		}
	}

}
