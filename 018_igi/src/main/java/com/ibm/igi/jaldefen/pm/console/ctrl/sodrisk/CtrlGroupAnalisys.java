/*
 * Shows an entitlement's analysis as a tree table inside a given content pane. The constructor
 * links a TechnicalTransformationTreeTablePane to a shared MdAnalisys model and replaces whatever
 * the content pane held. init must then be called with an entitlement to load the model and render
 * the tree.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.risk.UserPermissionData;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup.TechnicalTransformationTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdAnalisys;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.utils.SingleFieldPopup;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class CtrlGroupAnalisys extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n" +
"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 8743976239612276515L;
	/**
	 * Model shared with the tree table pane; init sets its parent before the pane is started.
	 */
	private final MdAnalisys mdAnalisys = new MdAnalisys(null);
	private final TechnicalTransformationTreeTablePane techTansfTreeTablePane;
	
	private SingleFieldPopup valuesPane;
	private DefaultPMPaneTable attrServicePane;


	public CtrlGroupAnalisys(final ContentPane contentPane, String panelTitle,final UserPermissionData userPermData) {
		techTansfTreeTablePane = new TechnicalTransformationTreeTablePane(this, mdAnalisys,userPermData);
		// The pane is shown without table buttons, and removeAll runs first so that the pane
		// becomes the only component in the content pane.
		techTansfTreeTablePane.removeAllTableButtons();
		contentPane.removeAll();
		contentPane.add(techTansfTreeTablePane);
		
	}

	public void Analysis_OK(){
		
	}
	
	/**
	 * Needs a non-null profile, because its id is read at once. A bean of type 6 carrying the
	 * profile id becomes the model's parent. That parent is set before start, and afterwards every
	 * node is expanded.
	 */
	public void init(EntitlementBean profile){
		ProfileGroupBean pgb = new ProfileGroupBean();
		pgb.setType(6L);
		pgb.setEntitlement_id(profile.getId());
		mdAnalisys.initParent(pgb);
		techTansfTreeTablePane.start(null);
		techTansfTreeTablePane.expandAll();
	}
}
