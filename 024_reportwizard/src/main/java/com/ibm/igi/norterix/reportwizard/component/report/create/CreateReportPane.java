/*
 * Builds a content pane that holds a single inner pane styled "content-box" and hands that inner
 * pane out through getMainPane, so callers place their own content inside the styled box.
 */
package com.ibm.igi.norterix.reportwizard.component.report.create;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.vaadin.ui.Component;

public class CreateReportPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Works\n5725-T18\n(C)Copyright Acme Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Works\n\n";
	private static final long serialVersionUID = -8181056081481960084L;
	/**
	 * Created with the field, so it exists before the constructor adds it; getMainPane returns
	 * this same instance.
	 */
	private ContentPane mainPane = new ContentPane();
	private TwoHorizontalPane hor;

	public CreateReportPane() {
		super();
		mainPane.setStyleName("content-box");
		add(mainPane);
	}

	public Component getMainPane(){
		return mainPane;
	}

}
