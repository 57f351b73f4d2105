/*
 * Starts a repeating background job: main creates an instance whose batch_init schedules a
 * TimerTask on the instance's Timer, and each run calls extract. extract fetches the SNOW REST
 * response, parses it into beans, and hands them to SNOW_MC_Handler.checkWorkspaceDetail for
 * staging. Runs share no state but the static logger; each builds its own connection object.
 */
package com.tcs.damen.startup;

import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.conn.MC_SNOW_Connection;
import com.tcs.damen.util.GetProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ProcessJobs {
	
    private static final Logger logger = Logger.getLogger(ProcessJobs.class);
    
    private TimerTask task;
    /**
     * The Timer's thread is not a daemon, so it keeps the JVM alive after main returns and the job
     * repeats until the process stops.
     */
    private Timer timer = new Timer();
    private long bot_schedule_in_secs;
    
    /**
     * @return the bot_schedule_in_secs
	 */
	public long getBot_schedule_in_secs() {
		return bot_schedule_in_secs;
	}
	/**
     * @param bot_schedule_in_secs the bot_schedule_in_secs to set
	 */
	public void setBot_schedule_in_secs(long bot_schedule_in_secs) {
		this.bot_schedule_in_secs = bot_schedule_in_secs;
	}
	
	private void batch_init(){
    	logger.info("****************************************************************************************************************");
    	logger.info("Activating Batch ... ");
    	
	        task = new TimerTask() {
	            @Override
	            public void run() {
	                try {
	                	// Catching here keeps an exception from escaping the task, since a
	                	// TimerTask that throws ends the Timer's thread and with it every later
	                	// run.
	                	extract();
	                } catch (Exception e) {
	                    logger.error("Exception in batch_init : "+e.getMessage());
	                }
	            }
	        };
	        // The property holds minutes, converted here to seconds and below to milliseconds, so
	        // 5 gives 300 seconds and a 300000 ms period; the first run starts after 1 ms.
	        bot_schedule_in_secs = Long.parseLong(GetProperties.getProperty("SCHEDULER_FREQUENCY_MINUTES"))*60;
	        timer.schedule(task, 1, bot_schedule_in_secs * 1000);
    	
	        logger.info("****************************************************************************************************************");
    }

	private static void extract(){
		MC_SNOW_Connection cmObj = new MC_SNOW_Connection();

		cmObj.DevplusConnectionManager();
		try {
			String restResponseString=null;
				restResponseString=SNOW_MC_Handler.getBasicAuthRestDataWithoutProxy();
			if (restResponseString != "" && !restResponseString.equalsIgnoreCase(null)) {
				ArrayList<DamenSNOWBean> arrDamenSNOWBean = SNOW_MC_Handler.setSNOWBean(restResponseString);
				SNOW_MC_Handler.checkWorkspaceDetail(arrDamenSNOWBean);
			}
		} catch (NullPointerException npe) {
		logger.error(npe.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	

	}

	public static void main(String[] args) {
        logger.info("Application Started at : "+new Date());
       new ProcessJobs().batch_init();
    }
 

}
