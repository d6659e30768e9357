/*
 * Builds the user services tab: a split view with the user's entitlements on the left and, on the
 * right, the service attribute values of the selected entitlement. viewUserService loads the user
 * into both models. UserPermissionPane_Select then loads the chosen entitlement's attributes. The
 * two popup methods edit one attribute and pass the edited bean to mdUserRights.modify before
 * refreshing. The lookup popup stores its panes in the multiValuePane and lookupTable fields. The
 * two AttributeLookupTable handlers read those fields, so they act on the lookup popup opened
 * last.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.rights.AttributeLookupTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsValorizePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UserRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.rights.UserPermissionPane;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeValue;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdUserPermission;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdUserRights;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class GestUserServices extends Ctrl 
{
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Sample Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Sample Vendor Ltd. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

	private static final long serialVersionUID = -2604110267393842819L;

	/**
	 * Split view attached to the tab; viewUserService enables or disables it as a whole.
	 */
	private TwoVerticalPane twoPane;
	
	// AttributoServizio
	private MultiValueAttributePane multiValuePane;
	private AttributeLookupTablePane lookupTable;
	
	private UserRowTabPane tabPane;
	private RightsValorizePane attrServicePane;
	MdUserPermission mdUserPermission;
	UserPermissionPane userPermissionPane;
	
	MdUserRights mdUserRights;
	
	public GestUserServices(UserRowTabPane tabPane)
	{
		this.tabPane = tabPane;
		initComponent();
	}

	/**
	 * If the permission check throws, the dialog is shown and no model, pane or tab is created.
	 */
	private void initComponent()
	{
		// permessi
		boolean bAuth = false;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER_SERVICES");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		mdUserPermission = new MdUserPermission();
		userPermissionPane = new UserPermissionPane(this, mdUserPermission);
		
		mdUserRights = new MdUserRights();
		attrServicePane = new RightsValorizePane(this, mdUserRights);
		// The attribute pane offers no search, add or remove; values can only be edited, and only
		// when the user holds the modify permission.
		attrServicePane.disabilitaRicerca();
		attrServicePane.disabilitaAdd();
		attrServicePane.disabilitaRemove();
		attrServicePane.setModifiable(bAuth);
		
		twoPane = new TwoVerticalPane(userPermissionPane, attrServicePane);
		twoPane.setSeparatorPosition(new Extent(50, Extent.PERCENT));

		// Installs the split view as tab index 4 of the user row pane.
		tabPane.setTabPane(twoPane, 4);
	}
	
	// funzioni di refresh
	public void viewUserService(AbstractBean user)
	{
		// A null user only disables the split view and leaves the previous content in place.
		if(user != null) { 			
			this.twoPane.setEnabled(true);
			// The attribute pane is cleared before reloading because it is filled only after an
			// entitlement is chosen in the left pane.
			attrServicePane.clear();
			mdUserPermission.init(user);
			mdUserRights.init(user);
			this.userPermissionPane.refresh();
			this.attrServicePane.setEnabled(true);
		}
		else
			this.twoPane.setEnabled(false);
	}
	
	public void UserPermissionPane_Select()
	{
		EntitlementBean bean = (EntitlementBean) userPermissionPane.getSelectedBean();
		if(bean == null) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return;
		}
		
		// Binds the rights model to the chosen entitlement so the right pane shows that
		// entitlement's attributes.
		mdUserRights.initEntitlement(bean);
		attrServicePane.refresh();
	}
	
	public void AttributiServizioPane_Save()
	{
		
	}
	
	/**
	 * Opens a popup for editing the values of one multi-value attribute, without a lookup list.
	 */
	public void AttributiServizionPane_MultiValue(final ServiceAttributeBean param)
	{
		// create multiValuePane and put in MD2
		ServiceAttributeBean serviceAttrBean = param;
		if(serviceAttrBean == null) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
			return;
		}
		// create MdAttributeValue
		MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(serviceAttrBean);
		
		// The popup uses a local pane, not the field, so the lookup add handlers never act on this
		// popup.
		MultiValueAttributePane multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceAttrBean, true);
		multiValuePane.removeNavigationRow();
		multiValuePane.refresh();
		
		MD2 md1 = new MD2(Messages.getString("servizi.attributi.multi.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, multiValuePane)
		{
			private static final long serialVersionUID = 1682902819434759762L;

			@Override
			public void OK() {
				// refresh user service pane
				MultiValueAttributePane sa = (MultiValueAttributePane) getPanel();
				// The pane's modified bean holds the edited values that the rights model stores.
				AbstractBean ab = sa.getModified();
				
				try {
					mdUserRights.modify(ab);
					attrServicePane.refresh();
					userPermissionPane.refresh();
				}
				catch (ExceptionConsole e1)	{
					Util.showExceptionDialog(e1);
					return;
				}
				this.close();	
			}
			
			@Override
			public void KO() {
				// Cancel reloads the value model from the original attribute bean and refreshes
				// the pane, so the edits are discarded before closing.
				mdAttrValue.init(param);
				multiValuePane.refresh();
				this.close();
			}
		};
		md1.setWidth(550);
		md1.setHeight(300);
		md1.show();
	}
	
	/**
	 * Opens a popup with the attribute's current values on the left and its allowed lookup values
	 * on the right. Values are moved across with the AttributeLookupTable handlers.
	 */
	public void AttributiServizionPane_LookupTable(final ServiceAttributeBean param)
	{
		// create multiValuePane and put in MD2
		ServiceAttributeBean serviceAttrBean = param;
		if(serviceAttrBean == null) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
			return;
		}
		// create MdAttributeValue
		MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
		mdAttrValue.init(serviceAttrBean);
		// Stored in the field so that AttributeLookupTable_Add and
		// AttributeLookupTable_MultipleAdd write into this popup's value list. Adding is disabled,
		// so values can come only from the lookup table.
		multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceAttrBean, true);
		multiValuePane.disabilitaAdd();
		multiValuePane.refresh();
		multiValuePane.removeNavigationRow();
		
		// create Md lookup and lookupTable
		MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();
		mdLookup.init(serviceAttrBean);
		
		boolean multiple = false;
		// Multiple selection in the lookup table is enabled only when the attribute's multiple
		// flag equals 1. Any other value gives single selection.
		if (serviceAttrBean.getMultiple().longValue() == 1) 
			multiple = true;
		
		lookupTable = new AttributeLookupTablePane(this, mdLookup, multiple);
		lookupTable.refresh();
		
		// create 2 pane TwoPaneVertical
		TwoVerticalPane twoAttrPane = new TwoVerticalPane(multiValuePane, lookupTable, 200);
		
		MD2 md1 = new MD2(Messages.getString("servizi.attributi.multi.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, twoAttrPane) {
			private static final long serialVersionUID = 5687649137655024746L;

			@Override
			public void OK() {
				// refresh user service pane
				TwoVerticalPane twoVP = (TwoVerticalPane) getPanel();
				// The left pane of the popup's split view is the value list built above.
				MultiValueAttributePane sa = (MultiValueAttributePane) twoVP.getLeftPane();
				
				AbstractBean ab = sa.getModified();	
				try {
					mdUserRights.modify(ab);
					// After saving, the attribute pane is cleared rather than refreshed, so the
					// user must select the entitlement again to see the new values.
					attrServicePane.clear();
					userPermissionPane.refresh();
				}
				catch (ExceptionConsole e1)	{
					Util.showExceptionDialog(e1);
					return;
				}
				this.close();
			}
		};
		md1.setWidth(600);
		md1.setHeight(500);
		md1.show();
	}
	
	public void AttributeLookupTable_MultipleAdd()
	{
		// Each selected lookup value is appended as a new row, and existing rows are kept. For
		// example, selecting two values adds two rows.
		BeanList<RightsLookupBean> servLookBL = (BeanList<RightsLookupBean>) lookupTable.getSelectedBeans();
		
		if(servLookBL == null || servLookBL.size() == 0) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));
			return;
		}
		
		PropertyBean propBean = null;
	
		for(RightsLookupBean lookUpBean : servLookBL) {
			propBean = new PropertyBean();
			propBean.setValue(lookUpBean.getValue());
			
			multiValuePane.addAttributeValue(propBean);
		}
	}
	
	public void AttributeLookupTable_Add() 
	{
		RightsLookupBean bean = (RightsLookupBean) lookupTable.getSelectedBean();
		if(bean == null) {
			Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));
			return;
		}
		
		// The single add first empties the value list, so afterwards it holds exactly the one
		// chosen value.
		multiValuePane.clearTableModel();
		
		PropertyBean propBean = new PropertyBean();
		propBean.setValue(bean.getValue());
		
		multiValuePane.addAttributeValue(propBean);
	}
	
	public void ServiziPane_Search()
	{
		
	}
}
