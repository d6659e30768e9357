/*
 * Builds a console page holding one analysis table: an AnalysisPane, wrapped in a titled
 * single-tab pane, is placed in a vertical split panel, which is then added to this content pane.
 * The inner pane is kept in a field so callers can reach it through getAnalisiPane.
 */
package com.ibm.igi.jaldefen.rpd.web.component.analysis;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalSplitPanel;

public class AnalysisManagementPane extends ContentPane{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + "5725-T18\n(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -791690256780623856L;

	private AnalysisPane analisiPane;

	public AnalysisManagementPane(Ctrl ctrl, IModel model){

		VerticalSplitPanel splitMain = new VerticalSplitPanel();
		// At 100 percent the first component takes the whole height, and only one component is
		// ever added to this split panel.
		splitMain.setSplitPosition(100,Sizeable.Unit.PERCENTAGE);
		splitMain.setStyleName("DefaultVerticalResizable");

		// No progress bar is passed, so the pane's bar field stays null.
		analisiPane = new AnalysisPane(ctrl,model,null);

		GenericSingleTabPane analisiPaneTab = new GenericSingleTabPane(ctrl, Messages.getString("analisi.titolo"), analisiPane);

		splitMain.addComponent(analisiPaneTab);

		add(splitMain);
	}

	public AnalysisPane getAnalisiPane(){
		return analisiPane;
	}
}
