/*
 * Abstract base for the query tab panes. Subclasses must supply setViewMode and getQueryDetail,
 * and may override the empty clear, init and refresh hooks. addClearButton gives any subclass a
 * shared clear button in the inherited detailPaneButtonRow. That button raises the "annulla"
 * action command to whatever listener the caller passes in.
 */
package com.ibm.igi.norterix.report.console.component.query.tab;

import com.norterix.crossreport.common.bean.QueryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.resource.Styles;

public abstract class DefaultQueryPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1093039637818177877L;
	
	public abstract void setViewMode();

	public abstract QueryBean getQueryDetail();
	
	/**
	 * The button only raises "annulla", and the passed listener decides what follows. For example,
	 * QueryDetailPane's processor handles "annulla" by asking for confirmation when edits are
	 * pending.
	 */
	public void addClearButton(ActionListener mainActionProcessor) {
		Button btnAnnulla = new Button();
		btnAnnulla.setIcon(Styles.IMG_CLEAR);
		btnAnnulla.setStyleName("borderless v-button-borderless");
		btnAnnulla.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		btnAnnulla.setActionCommand("annulla");
		btnAnnulla.addActionListener(mainActionProcessor);
		btnAnnulla.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		detailPaneButtonRow.addComponent(btnAnnulla);
	}
	
	public void clear() {
	}

	public void init(final AbstractBean ab) {
	}

	public void refresh() {
		
	}
}
