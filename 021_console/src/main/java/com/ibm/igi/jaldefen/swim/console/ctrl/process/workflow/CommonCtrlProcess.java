/*
 * Abstract base for process controllers. It adds a shared MdActivity model field and two hooks
 * that subclasses implement: creating a new activity and saving it, where save returns an id or
 * null.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.process.workflow;

import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;

public abstract class CommonCtrlProcess extends SwimCtrl
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = -3398226798772931150L;

	/**
	 * Being transient, it is skipped by Java serialization and is null in a deserialized
	 * controller until set again.
	 */
	protected transient MdActivity mdActivity;

	public CommonCtrlProcess()
	{
	}

	public abstract Long ActivityPane_Save();

	public abstract void ActivityPane_New();
}
