/*
 * Stacks a bold info label above an AddRemoveRequiredResPane in a locked vertical split, choosing
 * the inner pane's right-to-left layout from the controller's locale. The remaining methods reach
 * through the inner pane's left and right getters. The right component's model is cast to
 * MdAdmEntResources, so init, getRightSelectedBeans and the casts inside them need a model of that
 * type.
 */
package com.ibm.igi.jaldefen.pm.console.component.administrative.entitlement.requiredres;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntResources;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.Locale;

public class RequiredResourcesPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	private static final long serialVersionUID = 2648231775387294703L;
	
	private AddRemoveRequiredResPane addRemovePane;
	IAddRemove compLeft; // the component on the left side
	IAddRemove tableRight; // the table on the right side
	private boolean isEdit;

	public RequiredResourcesPane(Ctrl ctrl, String info, IAddRemove compLeft, IAddRemove tableRight, boolean isEdit) {
		
		this.compLeft = compLeft;
		this.tableRight = tableRight;
		this.isEdit = isEdit;
		
	    add(initComponent(info, ctrl.getLocale()));
		
	}
	
	private Component initComponent(String info, Locale locale) {

		// The pane's locale is set first, matching the locale from which the RTL flag below is
		// computed.
		setLocale(locale);
		VerticalSplitPanel split = new VerticalSplitPanel();
		// The label gets the top 5 percent, and the divider cannot be dragged.
		split.setSplitPosition(5, Sizeable.Unit.PERCENTAGE);
		split.setLocked(true);
		Label lblInfo = new Label(info);
		lblInfo.setStyleName("display-label-bold");
		split.addComponent(lblInfo);
		
		addRemovePane = new AddRemoveRequiredResPane(compLeft, tableRight, BIDIUtils.isRTLLocale(locale));		
		
		split.addComponent(addRemovePane);
		
		return split;
		
	}

	/**
	 * Both calls go to the same right-hand model, entitlement first and then user.
	 */
	public void init(EntitlementBean entBean, UserBean userBean) {
		((MdAdmEntResources) addRemovePane.getRightComponent().getModel()).initEntitlement(entBean);	
		((MdAdmEntResources) addRemovePane.getRightComponent().getModel()).initUser(userBean);
	}
	
	public void refresh() {
		
		// Each side refreshes itself; the left component is refreshed before the right.
		addRemovePane.getLeftComponent().refresh();
		addRemovePane.getRightComponent().refresh();
		
	}

	/**
	 * Returns the right model's current bean list, which is not the table's selection.
	 */
	public BeanList getRightSelectedBeans() {
		return ((MdAdmEntResources)addRemovePane.getRightComponent().getModel()).getCurrentBeanList();
	}

	public IModel getRightModel() {
		return addRemovePane.getRightComponent().getModel();
	}
	public IAddRemove getRightComponent() {
		return addRemovePane.getRightComponent();
	}

	public IAddRemove getLeftComponent() {
		return addRemovePane.getLeftComponent();
	}	
	
}
