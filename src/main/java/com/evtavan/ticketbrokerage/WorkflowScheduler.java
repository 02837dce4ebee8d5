package com.evtavan.ticketbrokerage;

import java.util.Date;
import java.util.Timer;

class WorkflowScheduler extends Timer {

	/**
	 * Creates a new timer. Creates non-daemon threads(non-special).
	 */
	public WorkflowScheduler() {
		super();
	}

	/**
	 * Creates a new timer whose associated thread may be specified to
	 * run as a {@linkplain Thread#setDaemon daemon}. A daemon thread is called
	 * for if the timer's tasks are deemed less important than normal tasks.
	 * Creates daemon threads(special).
	 *
	 * @param isDaemon true if the associated thread should run as a daemon.
	 */
	public WorkflowScheduler(boolean isDaemon) {
		super(isDaemon);
	}

	/**
	 * Fixed-delay repetition from firstTime, every period milliseconds. A late run pushes back
	 * later runs. A non-positive period is rejected by Timer.
	 */
	public void schedule(WorkflowTask task, Date firstTime, long period) {
		super.schedule(task, firstTime, period);
	}

}
