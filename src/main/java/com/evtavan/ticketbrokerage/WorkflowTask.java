/*
 * Timer task that runs Manager.makeTimeoutTransitions and logs any exception, so a failed run does
 * not end the Timer's thread.
 */
package com.evtavan.ticketbrokerage;

import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class WorkflowTask extends TimerTask {
	
	private static Log log = LogFactory.getLog(WorkflowTask.class);

	@Override
	public void run() {
		try {
			Manager.makeTimeoutTransitions();
		} catch (Exception e) {
			log.error("Error in rollback scheduler.", e);
		}
	}

}
