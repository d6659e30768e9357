package com.ibm.igi.norterix.report.console.component.progressbar;

import com.vaadin.ui.Component;

/**
 * A ProgressPane component that also runs the work it tracks: the runnable set on it starts on start().
 */
public interface RunnableProgressPane extends ProgressPane, Component {

	/**
	 * Build the pane's components
	 */
	void init();

	/**
	 * Set the work whose progress the pane tracks
	 *
	 * @param runnable the work to run
	 */
	void setRunnable(Runnable runnable);

	/**
	 * Run the work set with setRunnable and follow its progress
	 */
	void start();
}
