/*
 * Shows an entitlement's structure as a tree table with no main screen, no buttons and no reaction
 * to row selection. The model must be an MdEntitlement. Call init first to store the root bean and
 * clear the model's parent, then call refresh to build the tree from that bean.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.model.common.MdEntitlement;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementTreeCellRender;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementTreeTablePane extends DefaultPMTreeTable<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 8527393292323553192L;

	private EntitlementBean initialBean;
	private final MdEntitlement mdEntitlement;

	/**
	 * The model is cast twice, to the tree model for the base class and to MdEntitlement for this
	 * class, so any other model type fails here.
	 */
	public EntitlementTreeTablePane(IModel model) {
		super((ATreeModel) model);
		mdEntitlement = (MdEntitlement) model;

		// No main Screen in the sub pane
		setMainScreen(null, new Extent(0));

		setTreeTable(new MdEntitlementTreeTable(), new EntitlementTreeCellRender());

		hideButtonRow(true);
		removeAllDetailPaneButtons();
		removeAllTableButtons();
		hideButtonRow(true);

	}

	public void setCellRenderer(DefaultTreeCellRenderer renderer) {
		setTreeTableCellRenderer(renderer);
	}

	@Override
	public void navigator_Select() {
		// DO NOTHING
	}

	@Override
	public void init(AbstractBean ab) {
		initialBean = (EntitlementBean) ab;
		// The model's parent is cleared, so the tree is built from the stored bean alone.
		mdEntitlement.initParent(null);
	}

	@Override
	public void refresh() {
		// Uses the bean stored by init; before init it is null.
		start(initialBean);
	}

}
