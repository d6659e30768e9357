/*
 * Stores rights for one parent entitlement through a single MdEntitlementServices model that the
 * constructor creates and every handler shares. Before the show and clear handlers use the model,
 * they point it at the parent entitlement and then at the chosen service attribute. The show
 * handler opens a read-only popup of that attribute's values, and the clear handler deletes them.
 * The three overridden hooks each turn their input into EntitlementServiceBean rows and insert
 * them in one batch: restricted lookup values get value type 1, and fixed values get value type 0.
 */
package com.norterix.provisioning.ctrl.entitlement.modify;

import com.norterix.provisioning.model.entitlement.update.MdEntitlementServices;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.ibm.igi.norterix.rights.console.component.entitlement.popup.ViewAttributePane;
import com.ibm.igi.norterix.rights.console.ctrl.entitlement.EntitlementRightsCtrl;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.HashMap;

public class CtrlRoleRights extends EntitlementRightsCtrl {
	private EntitlementRightsCtrl todo;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -6801624043097869053L;

	/**
	 * Kept because its id becomes the entitlement_id of every row the hooks build.
	 */
	private EntitlementBean parentEntitlement;
	/**
	 * Created once in the constructor and reused by every handler, so each handler must set its
	 * context before using it.
	 */
	private MdEntitlementServices mdEntServ;


	public CtrlRoleRights(EntitlementBean parentEntitlement, BeanList<EntitlementBean> assignedEntitlements, Layout pane) {
		super(parentEntitlement, assignedEntitlements, pane);
		this.parentEntitlement = parentEntitlement;
		mdEntServ = new MdEntitlementServices();
		// Initialised for the parent entitlement here, before any handler or
		// getMapEntitlementServices runs.
		mdEntServ.init(parentEntitlement);
	}

	public void RightManagement_Show(ServiceAttributeBean sab) {
		// The model is re-bound on each call, first to the parent entitlement and then to the
		// attribute, so the pane built below reads values for this attribute only.
		mdEntServ.init(parentEntitlement);
		mdEntServ.initServiceAttributeBean(sab);

		ViewAttributePane showValuesPane = new ViewAttributePane(mdEntServ, sab);
		showValuesPane.refresh(); 

		// A popup with an OK button only; OK just closes it, so nothing is saved from this view.
		MD2 popup = new MD2(Messages.getString("rights.view.values.pane.title"), MD2.POPUP_TYPE.TYPE_OK, null, showValuesPane) {
			private static final long serialVersionUID = 5542915384817555177L; 
			@Override
			public void OK() {
				this.close();
			}
		};
		popup.setWidth(300);
		popup.setHeight(400);
		popup.show();
	}

	public void RightManagement_Clear(ServiceAttributeBean sab) {
		// Same init order as the show handler, so the delete acts on this attribute under the
		// parent entitlement.
		mdEntServ.init(parentEntitlement);
		mdEntServ.initServiceAttributeBean(sab);
		try {
			mdEntServ.delete(sab);
		} catch (ExceptionConsole e) {
			// A failed delete is logged and shown to the user.
			logger.error("Error deleting service attribute", e);
			Util.showExceptionDialog(e);
		}
	}

	@Override
	protected void restrictEntitlement(ServiceAttributeBean sab, BeanList<RightsLookupBean> restrictedList) throws ExceptionConsole {
		// One row is built per restricted lookup value, and all rows go to the model in a single
		// insertBL call; an empty restrictedList still calls insertBL with an empty list.
		BeanList <EntitlementServiceBean> entServList = new BeanList<EntitlementServiceBean>();
		EntitlementServiceBean  esb = null;
		for (RightsLookupBean v : restrictedList) {
			esb = new EntitlementServiceBean();
			esb.setEntitlement_id(parentEntitlement.getId());
			esb.setServiceAttribute_id(sab.getId());
			esb.setServiceAttribute_name(sab.getName());
			// Value type 1 marks the row as a restricted value, unlike the fixed values below,
			// which use 0.
			esb.setValueType(1);
			esb.setValue(v.getValue());
			entServList.add(esb);
		}
		mdEntServ.insertBL(entServList);
	}

	@Override
	protected void fixValues(ServiceAttributeBean sab, BeanList<AbstractBean> fixValList) throws ExceptionConsole {
		BeanList <EntitlementServiceBean> entServList = new BeanList<EntitlementServiceBean>();
		EntitlementServiceBean  esb = null;
		for (AbstractBean v : fixValList) {
			esb = new EntitlementServiceBean();
			esb.setEntitlement_id(parentEntitlement.getId());
			esb.setServiceAttribute_id(sab.getId());
			esb.setServiceAttribute_name(sab.getName());
			esb.setValueType(0);
			// The "value" attribute of each bean is cast to String, so a non-String attribute
			// value throws ClassCastException; null stays null.
			esb.setValue(v.getAttribute("value")==null? null : (String) v.getAttribute("value"));			
			entServList.add(esb);
		}
		mdEntServ.insertBL(entServList);
	}
	
	@Override
	protected void fixEntitlementSingleValue(ServiceAttributeBean sab, String value) throws ExceptionConsole {
		// The single value is wrapped in a one-element list so it goes through the same batch
		// insertBL path as fixValues.
		BeanList <EntitlementServiceBean> entServList = new BeanList<EntitlementServiceBean>();
		EntitlementServiceBean  esb = null;
			esb = new EntitlementServiceBean();
			esb.setEntitlement_id(parentEntitlement.getId());
			esb.setServiceAttribute_id(sab.getId());
			esb.setServiceAttribute_name(sab.getName());
			esb.setValueType(0);
			esb.setValue(value);			
			entServList.add(esb);
		mdEntServ.insertBL(entServList);
	}
	
	/**
	 * Returns the model's map as is, so callers see the same instance the model holds.
	 */
	public HashMap<EntitlementBean, BeanList<EntitlementServiceBean>> getMapEntitlementServices() {
		return mdEntServ.getMapEntitlementServices();
	}

}
