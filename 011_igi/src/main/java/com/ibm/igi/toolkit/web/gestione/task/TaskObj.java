/*
 * Wraps a command with its interval and the time it is next due.
 */
package com.ibm.igi.toolkit.web.gestione.task;

import java.util.Date;

/**
 * Periodic task object
 * 
 */
class TaskObj {

    private ITaskCommand iTask;

    private long         interval;

    /**
     * Next Update, in milliseconds since JAN 1, 1970
     */
    private long         nextUpdate;

    public TaskObj(ITaskCommand iTask, long interval) {
	this.iTask = iTask;
	// Intervals under one second are raised, so 500 becomes 1000 ms.
	if (interval < 1000)
	    interval = 1000;
	this.interval = interval;
	nextUpdate = System.currentTimeMillis() + interval;
    }

    public void execute() throws Exception {
	iTask.executeTask();
	// Not reached when executeTask throws, so the due time is not advanced.
	nextUpdate = System.currentTimeMillis() + interval;
    }

    public void stop() {
	iTask.stopTask();
    }

    public boolean isReady() {
	return (new Date().getTime() >= nextUpdate);
    }

    public ITaskCommand getITask()
    {
	return iTask;
    }
}
