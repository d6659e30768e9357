package com.ibm.igi.norterix.report.console.component.progressbar;

import java.util.List;

/**
 * Reader side of the bean, used by the pane; producers write through ProducerProgressBean. The
 * pane treats getSteps() == -1 as no data and draws getCurrentStep() / getSteps() as the bar
 * fraction.
 */
public interface ProgressBean extends ProducerProgressBean {

	// MARK:-
	// MARK: Public constants

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor 2000-2001.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by Schedule Contract with Example Vendor.\n\n";

	// MARK:-
	// MARK: Public methods
	// MARK:- Readers

	/**
	 * Gets the total number of steps for this operation
	 *
	 * @return total number of steps
	 */
	public int getSteps();

	/**
	 * Gets the number of the current step
	 *
	 * @return the number of the current step
	 */
	public int getCurrentStep();

	/**
	 * Gets the description set for the operation
	 *
	 * @return the description of the operation
	 */
	public String getDescription();

	/**
	 * Gets the list of all the errors found during the operation
	 *
	 * @return the list of the errors strings
	 */
	public List<String> getErrors();

	/**
	 * Tells if the operation has any errors
	 *
	 * @return true if there was at least one error
	 */
	public boolean hasErrors();

	/**
	 * Gets the flag set by the producer when it set the operation as completed
	 *
	 * @return completion status
	 */
	public boolean isDone();

}
