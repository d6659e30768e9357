package com.ibm.igi.norterix.report.console.component.progressbar;

import java.io.Serializable;

/**
 * Producers write to progress bean by executing operations and then executing
 * nextStep() at the end of each operation.
 *
 */
public interface ProducerProgressBean extends Serializable {

	// MARK:-
	// MARK: Public constants

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor 2000-2001.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by Schedule Contract with Example Vendor.\n\n";

	// MARK:-
	// MARK: Public methods
	// MARK:- Writers

	/**
	 * Sets the total number of steps that should be done
	 *
	 * @param step total number of steps
	 */
	public void setSteps(int step);

	/**
	 * Moves the counter for the current step to the next one
	 *
	 * @throws IllegalStateException if the steps counter is already equal to the
	 *                               total number of steps
	 */
	public void nextStep() throws IllegalStateException;

	/**
	 * Sets the description for the current operation
	 *
	 * @param description descriptive string
	 */
	public void setDescription(String description);

	/**
	 * Adds an error to the bean
	 *
	 * @param msg string with error message
	 */
	public void addError(String msg);

	/**
	 * This method signals that the operation has finished
	 */
	public void done();

}
