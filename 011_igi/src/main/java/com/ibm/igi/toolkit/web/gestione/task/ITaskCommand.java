package com.ibm.igi.toolkit.web.gestione.task;

/**
 * A job run by the console's TaskContainer, once or periodically.
 */
public interface ITaskCommand {

	public void executeTask() throws Exception;

	/**
	 * Stops the task and cleans up.
	 */
	public void stopTask();
}
