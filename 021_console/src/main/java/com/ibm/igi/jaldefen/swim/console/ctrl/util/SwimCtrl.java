/*
 * Offers the user a confirmation dialog to synchronise activities when any are pending for the
 * given functionalities. The count comes from MdActivity, and zero or less shows nothing.
 * Otherwise three localized lines are shown: intro, count with label, and question. Any failure is
 * logged and replaced by a generic error dialog.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.util;

import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwimCtrl extends Ctrl implements Serializable {

	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		      + "\n";
	
	private static final long serialVersionUID = -7849518700635394190L;

	public void showActivitiesToSynchronize(SwimCtrl ctrl, Boolean toShow, List<String> functionalities) {
		try {
			MdActivity mdActivity = new MdActivity();
			int activityToSynch = mdActivity.countActivityToSynchronizeByFunctionalities(functionalities);
			if(activityToSynch<=0) return;
			String title = Messages.getString("activity.syncro.title");
			ArrayList<String> msg = new ArrayList<String>();
			msg.add(Messages.getString("activity.syncro.text"));
			// The count is prefixed to the localized label; for example, 3 pending gives "3 "
			// followed by the label text.
			msg.add(activityToSynch+" "+Messages.getString("activity.titolo"));
			msg.add(Messages.getString("activity.syncro.ask"));
			Util.showConfirmMessageNLines(title, msg, "home", ctrl);
		} catch(Exception e) {
			logger.error("Error during count activities to synchronize", e);
			Util.showExceptionDialog(Messages.getString("ERROR_0"));
		}
	}
}
