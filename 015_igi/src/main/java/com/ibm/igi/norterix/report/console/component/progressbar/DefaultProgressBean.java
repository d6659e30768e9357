/*
 * Holds the progress state of a long task: a step total that stays -1 until set, a step counter, a
 * description, error messages and a finished flag. done, setDescription and nextStep change state
 * inside synchronized(this) and then call notify(), which wakes one thread waiting on this bean's
 * monitor so it can redraw. The getters and setSteps take no lock.
 */
package com.ibm.igi.norterix.report.console.component.progressbar;

import java.util.List;
import java.util.Vector;

public class DefaultProgressBean implements ProgressBean {

	// MARK:-
	// MARK: Public constants

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor 2000-2001.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by Schedule Contract with Example Vendor.\n\n";

	// MARK:-
	// MARK: Serialization constants

	private static final long serialVersionUID = -9087305115617223762L;

	// MARK:-
	// MARK: Private fields

	private int steps = -1;
	private int current = 0;
	/**
	 * A Vector, so addError calls from several threads are each synchronized on the list itself.
	 */
	Vector<String> errors = null;
	private String description;
	private boolean finish = false;

	// MARK:-
	// MARK: Constructors

	public DefaultProgressBean() {

		errors = new Vector<String>();
	}

	// MARK:-
	// MARK: Public methods

	@Override
	public int getSteps() {

		return steps;
	}

	@Override
	public void setSteps(int steps) {

		this.steps = steps;
	}

	@Override
	public int getCurrentStep() {

		return current;
	}

	@Override
	public void done() {

		synchronized (this) {
			finish = true;
			notify();
		}
	}

	@Override
	public boolean isDone() {

		return finish;
	}

	@Override
	public List<String> getErrors() {

		return errors;
	}

	@Override
	public void addError(String msg) {

		errors.add(msg);
	}

	@Override
	public String getDescription() {

		return description;
	}

	@Override
	public void setDescription(String description) {

		synchronized (this) {
			this.description = description;
			notify();
		}
	}

	@Override
	public void nextStep() throws IllegalStateException {

		// The check runs before the lock is taken. With the initial total of -1, any call before
		// setSteps throws. With a total of 3, the counter stops at 3 and the fourth call throws.
		if (current >= steps) {
			throw new IllegalStateException("Current step is already equal or greater than the total steps");
		}
		synchronized (this) {
			current += 1;
			notify();
		}
	}

	@Override
	public boolean hasErrors() {

		return !errors.isEmpty();
	}

}
