/*
 * Shows and edits which resource kinds an entitlement requires, using five check boxes. Each box
 * is tagged under the "NAME" key with an IntResource value. The caller passes the bean to init,
 * and then refresh copies the bean's non-null required-resource flags into the boxes and into
 * initialState. The shared listener al compares a box that has just been cleared against
 * initialState and warns only when the stored value was true. The "salva" command writes all five
 * boxes back into the bean and saves it through the model. clear drops the bean and the recorded
 * state, ready for the next init.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class AdmEntitlementScopePane extends DefaultPMPane {

	private static final long serialVersionUID = 4455591292713522316L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
	+ "5725-T18\n"
	+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	private CheckBox checkOu;
	private CheckBox checkEntitlement;
	private CheckBox checkApplication;
	private CheckBox checkRisk;
	private CheckBox checkAttrHier;
	/**
	 * Holds the required flags as loaded from the bean, keyed by the same IntResource tags that
	 * the boxes carry. Only al reads it, and only keys whose bean value was non-null are present.
	 */
	HashMap<IntResource, Boolean> initialState = new HashMap<IntResource, Boolean>();
	
	private EntitlementBean admEntBean;
	/**
	 * Does the save in "salva"; the constructor's Ctrl argument is not kept.
	 */
	private final IModel model;

	public AdmEntitlementScopePane(Ctrl ctrl, IModel model) {
		this.model = model;
		// Instance field initializers run before the constructor body, so mainActionProcessor and
		// al already hold their listeners when they are registered here and in createPane.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(this.createPane());
	}

	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1767613812193481042L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Commands are matched ignoring case. With no bean loaded, "salva" does nothing: no
			// save and no dialog.
			if (command.equalsIgnoreCase("salva")) {
				if (admEntBean != null) {
					// All five flags are written, including ones that were null in the bean, so a
					// save turns every null into false or true.
					admEntBean.setRequiredRes_ou(checkOu.isSelected());
					admEntBean.setRequiredRes_ent(checkEntitlement.isSelected());
					admEntBean.setRequiredRes_app(checkApplication.isSelected());
					admEntBean.setRequiredRes_risk(checkRisk.isSelected());
					admEntBean.setRequiredRes_attrhier(checkAttrHier.isSelected());
					
					try {
						// The edit mode is switched off and success is reported only when modify
						// returns normally. If it throws, the error is logged and shown, and edit
						// mode stays as it was.
						model.modify(admEntBean);
						InspectEdit.setEdit(false);
						Util.showOperazioneOKDialog();
					} catch (ExceptionConsole e1) {
						logger.error(e1);
						Util.showExceptionDialog(e1);
					}
				}
			}
			if (command.equalsIgnoreCase("annulla")) {
				cancel();
			}
		}

	};
	
	// warns when a resource stored as required is deselected
	private final ActionListener al = new ActionListener() {	
		private static final long serialVersionUID = 396507629612727094L;

		public void actionPerformed(ActionEvent e) {
            CheckBox check = CheckBox.class.cast(e.getSource());
            // Checking a box never warns; only a transition to unchecked is examined.
            if(check.isSelected() == true) {
            	return; 
            }
            // The tag set in createPane identifies the resource. For example, when the bean had
            // getRequiredRes_risk() true, refresh stored RISK=true, and clearing checkRisk shows
            // the warning. A stored false or a missing key shows nothing.
            IntResource deselectedItem = (IntResource) check.get("NAME"); 
            Boolean dbState = initialState.get(deselectedItem);
            if(dbState!=null && dbState == true) {
            	Util.showWarningDialog(Messages.getString("resources.will.be.removed")); 
            }
		}
	};

	private Component createPane() {
		Grid layoutGrid = new Grid(1, 4);
		layoutGrid.setWidth(90, Extent.PERCENT);
		layoutGrid.setSpacing(true);

		Label lblInfo = new Label(Messages.getString("administrative.entitlement.scope.info"));
		lblInfo.setWidthUndefined();
		lblInfo.setStyleName("display-label-bold");
		layoutGrid.add(lblInfo);

		Label lblInfo2 = new Label(Messages.getString("administrative.entitlement.scope.info2"));
		lblInfo2.setStyleName("display-label-bold");
		lblInfo2.setWidthUndefined();
		layoutGrid.add(lblInfo2);
		
		layoutGrid.add(new Label());

		Column colScope = new Column();
		colScope.setSpacing(true);
		
		checkOu = new CheckBox(Messages.getString("administrative.entitlement.scope.ou"));
		checkOu.setStyleName("display-label-bold");
		// The entitlement box is tagged JOBROLE, and the scope-hierarchy box is tagged
		// GROUP_SCOPE. These keys must match the ones used in visualizzaAdmEntScope, or al will
		// not find the stored state.
		checkOu.set("NAME", IntResource.ORGUNIT);
		checkOu.addActionListener(al);
		colScope.add(checkOu);
		
		checkEntitlement = new CheckBox(Messages.getString("administrative.entitlement.scope.entitlement"));
		checkEntitlement.setStyleName("display-label-bold");
		checkEntitlement.set("NAME", IntResource.JOBROLE);
		checkEntitlement.addActionListener(al);
		colScope.add(checkEntitlement);
		
		checkApplication = new CheckBox(Messages.getString("administrative.entitlement.scope.application"));
		checkApplication.setStyleName("display-label-bold");
		checkApplication.set("NAME", IntResource.APPLICATION);
		checkApplication.addActionListener(al);
		colScope.add(checkApplication);
		
		checkRisk = new CheckBox(Messages.getString("administrative.entitlement.scope.risk"));
		checkRisk.setStyleName("display-label-bold");
		checkRisk.set("NAME", IntResource.RISK);
		checkRisk.addActionListener(al);
		colScope.add(checkRisk);
		
		checkAttrHier = new CheckBox(Messages.getString("administrative.entitlement.scope.attrHier"));
		checkAttrHier.setStyleName("display-label-bold");
		checkAttrHier.set("NAME", IntResource.GROUP_SCOPE);
		checkAttrHier.addActionListener(al);
		colScope.add(checkAttrHier);
		
		colScope.setHeight(50, Sizeable.Unit.PERCENTAGE);
		colScope.setExpandRatio(checkOu, 0.0f);
		colScope.setExpandRatio(checkEntitlement, 0.0f);
		layoutGrid.add(colScope);
		
		AssignListenerUtil.addListeners(layoutGrid);

		return layoutGrid;
	}

	@Override
	public void refresh() {
		// Expects init to have been called with the bean first; with a null bean, refresh leaves
		// the boxes unchanged.
		visualizzaAdmEntScope();
	}

	@Override
	public void init(AbstractBean ab) {
		// The cast assumes the bean is an EntitlementBean; any other AbstractBean throws
		// ClassCastException here.
		admEntBean = (EntitlementBean) ab;
	}

	@Override
	public void clear() {
		admEntBean = null;
		// A new map is created instead of keeping the old entries, so no warning can come from a
		// previously shown entitlement.
		initialState = new HashMap<IntResource, Boolean>();
		checkOu.setSelected(false);
		checkEntitlement.setSelected(false);
		checkApplication.setSelected(false);
		checkRisk.setSelected(false);
		checkAttrHier.setSelected(false);
	}

	@Override
	public boolean isPlaceButtonsOnTop() {
		return true;
	}

	private void visualizzaAdmEntScope() {
		// A null flag leaves both the box and initialState untouched, so the box keeps whatever it
		// showed before. After clear that means unchecked.
		if (admEntBean != null) {
			if (admEntBean.getRequiredRes_ou()!= null) {
				initialState.put(IntResource.ORGUNIT, admEntBean.getRequiredRes_ou());
				checkOu.setSelected(admEntBean.getRequiredRes_ou());
			}
			if (admEntBean.getRequiredRes_ent()!= null) {
				initialState.put(IntResource.JOBROLE, admEntBean.getRequiredRes_ent());
				checkEntitlement.setSelected(admEntBean.getRequiredRes_ent());
			}
			if (admEntBean.getRequiredRes_app() != null) {
				initialState.put(IntResource.APPLICATION, admEntBean.getRequiredRes_app());
				checkApplication.setSelected(admEntBean.getRequiredRes_app());
			}
			if (admEntBean.getRequiredRes_risk() != null) {
				initialState.put(IntResource.RISK, admEntBean.getRequiredRes_risk());
				checkRisk.setSelected(admEntBean.getRequiredRes_risk());
			}
			if (admEntBean.getRequiredRes_attrhier() != null) {
				initialState.put(IntResource.GROUP_SCOPE, admEntBean.getRequiredRes_attrhier());
				checkAttrHier.setSelected(admEntBean.getRequiredRes_attrhier());
			}
		}
	}

}
