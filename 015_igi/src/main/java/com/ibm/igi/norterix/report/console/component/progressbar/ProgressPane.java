package com.ibm.igi.norterix.report.console.component.progressbar;

/**
 * A pane that displays a ProgressBean. In DefaultProgressPane, setProgressBean only swaps the
 * bean, reset replaces it with a new default bean, and labels change only on the next update.
 */
public interface ProgressPane {

	// MARK:-
	// MARK: Public constants

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor 2000-2001.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by Schedule Contract with Example Vendor.\n\n";

	// MARK:-
	// MARK: Public methods
	// MARK:- Readers

	public ProgressBean getProgressBean();

	// MARK:-
	// MARK: Public methods
	// MARK:- Writers

	/**
	 * Reset the pane to initial status
	 */
	public void reset();

	/**
	 * Set the value of the step status label
	 *
	 * @param label new value for the label
	 */
	void setStepLabel(String label);

	/**
	 * Set the value of the description label
	 *
	 * @param label new value for the label
	 */
	void setDescriptionLabel(String label);

	/**
	 * Use the specified progress bean to track the progress
	 *
	 * @param progressBean a custom progress bean
	 */
	public void setProgressBean(ProgressBean progressBean);
}
