/*
 * A vertical list of status lines: plain messages and bracketed errors are appended as labels, and
 * setError replaces the whole list with one error.
 */
package com.ibm.igi.engiweb.batch.console.component.batch.pane;

import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;

public class BatchStatusPane extends Column {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	public void clearStatusMessages() {
		removeAll();		
	}

	public void appendMessage(String msg) {
		// Messages sent while the pane is not attached to a UI are dropped, not queued.
		if(!isAttached()) {
			return;
		}
		
		Label l = new Label(msg);
		
		add(l);
	}

	public void appendError(String error) {
		if(!isAttached()) {
			return;
		}
		
		// An error "x" is shown as "---[ x ]---".
		Label l = new Label("---[ " +error + " ]---");
		
		add(l);
	}

	public void setError(String error) {
		if(!isAttached()) {
			return;
		}
		
		clearStatusMessages();
		
		appendError(error);
	}	
}
