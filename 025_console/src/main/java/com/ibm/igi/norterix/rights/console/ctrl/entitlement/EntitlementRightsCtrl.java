package com.ibm.igi.norterix.rights.console.ctrl.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.ibm.igi.norterix.rights.console.component.PermissionFlatTable;
import com.ibm.igi.norterix.rights.console.component.entitlement.EntitlementRightsManagementTable;
import com.ibm.igi.norterix.rights.console.component.entitlement.popup.MultiValueAttributePane;
import com.ibm.igi.norterix.rights.console.component.entitlement.popup.ViewAttributePane;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdEntitlementServiceValues;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdPermissionRights;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdPermissionWithRightsTab;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdRightsByPermission;
import com.ibm.igi.norterix.rights.console.model.entitlement.lookup.MdDumb;
import com.ibm.igi.norterix.rights.console.model.entitlement.lookup.MdLookup;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.utils.SingleFieldPopup;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

import java.util.Iterator;

/**
 * Controller that manages right functionalities for entitlement.
 * 
 * This controller could be used two ways:
 * <ul>
 * <li>entitlement is already assigned to a profile; the list of entitlements assigned to profile
 *     is passed to EntitlementRightsCtrl</li>
 * <li>entitlement is under building and not yet assigned to any profile; the list of entitlement
 *     is empty and rights administration is done on inserted entitlement</li>
 * </ul>
 */
public class EntitlementRightsCtrl extends Ctrl {
	static final public String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 1L;

	/**
	 * Permission flat table that holds list of permission referenced by one entitlement.
	 */
	private PermissionFlatTable 					ricerca;
	/**
	 * Entitlement right management table that hold service protected from permission.
	 */
	private EntitlementRightsManagementTable 		rightManagementTable;
	/**
	 * Bean of entitlement from with pane is called.
	 */
	private EntitlementBean		 					parentEntitlement;
	
	/**
	 * Constructor of entitlement rights controller.
	 * 
	 * @param parentEntitlement Entitlement from where pane is called
 	 * @param assignedEntitlements List of entitlement referenced by profile of entitlement
 	 * 							   that invokes pane
 	 * 
 	 * @see EntitlementRightsCtrl
	 */
	public EntitlementRightsCtrl(EntitlementBean parentEntitlement, BeanList<EntitlementBean> assignedEntitlements) {
		// A null pane makes the rights view open in a popup.
		this(parentEntitlement, assignedEntitlements, null);
	}
	
	/**
	 * Constructor of entitlement rights controller.
	 * 
	 * If a pane is given the rights section is shown inside it, otherwise in a popup.
	 * 
	 * @param parentEntitlement Entitlement from where pane is called
 	 * @param assignedEntitlements List of entitlement referenced by profile of entitlement
 	 * 							   that invokes pane (<code>null</code> allowed)
 	 * @param pane Layout where rights section is shown (<code>null</code> allowed)
 	 * 
 	 * @see EntitlementRightsCtrl
	 */
	public EntitlementRightsCtrl(EntitlementBean parentEntitlement, BeanList<EntitlementBean> assignedEntitlements, Layout pane) {
		
		MdPermissionRights mdPermissionWithRights = new MdPermissionRights();
		
		this.parentEntitlement = parentEntitlement;
		
		// A null list means the entitlement is still being built. The tab model is then fed the
		// parent entitlement itself, and no rights check is done.
		if (assignedEntitlements == null) {
			// assignedentitlements not passed so we are in intermediate step
			// don't notify
			mdPermissionWithRights = new MdPermissionWithRightsTab();
			mdPermissionWithRights.init(parentEntitlement);
		}
		else {
		
			mdPermissionWithRights.init(assignedEntitlements);
			if (!mdPermissionWithRights.checkRights()) {
				// When the rights check on the assigned entitlements fails, the constructor stops
				// here. Nothing is shown and ricerca and rightManagementTable stay null.
				return;
			}
		}
		
		ricerca = new PermissionFlatTable(this, mdPermissionWithRights);
		ricerca.setStyleName("permission-flat-list");

		rightManagementTable = new EntitlementRightsManagementTable(this, new MdRightsByPermission(this.parentEntitlement));
		rightManagementTable.setStyleName("entitlement-right-management-list");
		
		// The split pane follows the application's locale, mirroring for right-to-left languages.
		TwoVerticalPane twoVert = new TwoVerticalPane(300, BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		twoVert.setSizeFull();
		twoVert.setLeftPane(ricerca);
		twoVert.setRightPane(rightManagementTable);
		
		// Without a target pane the same view opens in a resizable popup whose only button closes
		// it.
		if (pane == null) {
			MD2 popup = new MD2(Messages.getString("entitlement.rights.title"), MD2.POPUP_TYPE.TYPE_OK, null, twoVert) {

				private static final long serialVersionUID = 4903523026801476395L;

				@Override
				public void OK() {
					this.close();
				}
			};
			popup.setHeight(500);
			popup.setWidth(900);
			popup.setResizable(true);
			popup.show();
		}
		else {
			// An existing pane is emptied first, so the rights view replaces whatever it showed.
			pane.removeAllComponents();
			pane.addComponent(twoVert);
		}
	}
	
	/**
	 * Event handling for selection of permission.
	 * 
	 * Refreshes list of rights.
	 */
	public void PermissionFlat_Select() {
		// Each permission selection rebuilds the rights table for the chosen permission before
		// redrawing it.
		rightManagementTable.init(ricerca.getSelectedBean());
		rightManagementTable.refresh();
	}
	
	/**
	 * Cleans right management table.
	 */
	public void PermissionFlat_Search() {
		// A new permission search empties the rights table, since its rows belonged to the
		// previous selection.
		rightManagementTable.clear();
	}
	
	/**
	 * Edit right operation.
	 * 
	 * <p>This method creates different type of dialog depending attributes of input bean.
	 * <ul>
	 * <li>if neither multivalued flag nor lookup value of bean is set open a popup with a single field to set
	 * a single fixed value</li>
	 * <li>if multivalued flag of bean is set and lookup value is not set open a popup with a table of values
	 * allowing users to input (in a single shot) multiple fixed values</li>
	 * <li>otherwise open a popup to choose value from a list: right could be fix or restrict;
	 * in case of multivalued bean lookup could be multiple</li>
	 * </ul>
	 * </p>
	 * 
	 * @param sab Right where we operate
	 */
	public void RightManagement_Edit(ServiceAttributeBean sab) {

		// Dispatch on the two flags. Multiple 0 with lookup 0 gives a single fixed value, and
		// multiple 1 with lookup 0 gives several fixed values. Every other pair, including any
		// nonzero lookup, goes to the lookup branch.
		if (sab.getMultiple() == 0 && sab.getLookup() == 0) { // single value fix

			final SingleFieldPopup sfPopup = new SingleFieldPopup("singlevalue.fixed.titolo", 
					                                              Messages.getString("rights.singlevalue.fixed.label"));
			
			MD2 popup = new MD2(Messages.getString("rights.fixed.singlevalue.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sfPopup) {
				
				private static final long serialVersionUID = 5735117819622212561L;

				@Override 
				public void OK() {
					// An empty or null entry only shows a message and keeps the popup open for
					// another try.
					if ((sfPopup.getString() == null) || ("".equalsIgnoreCase(sfPopup.getString()))) {
						Util.showMessageDialog(Messages.getString("rights.lookup.values.Value.empty"));
					}
					else {
						// On a save error the exception is shown, yet the table is still refreshed
						// and the popup still closed.
						try {
							fixEntitlementSingleValue(sab, sfPopup.getString());
						}
						catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
						}
						
						rightManagementTable.refresh();
						this.close();
					}
				} 
				
				@Override
				public void KO() {
					this.close();
				}
			};
			popup.setWidth(400);
			popup.setHeight(250);
			popup.show();
		}
		else if (sab.getMultiple() == 1 && sab.getLookup() == 0) {	// multivalue
			
			// Fixed multivalues are typed into an editable table with single-row selection.
			// Lookups below allow multi-selection instead.
			final MultiValueAttributePane multivalAttrPane = new MultiValueAttributePane(new MdDumb(), sab, ServiceAttributeBean.class);
			multivalAttrPane.setSelezioneMultipla(false);
			multivalAttrPane.setEditorEnabled(true);
			multivalAttrPane.refresh();
			
			MD2 popup = new MD2(Messages.getString("rights.fixed.multivalue.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, multivalAttrPane) {
				private static final long serialVersionUID = 1519782861222443301L;
				
				@Override 
				public void OK() 
				{
					BeanList<AbstractBean> list = multivalAttrPane.getAllBeans();
					
					// Rows with no value are dropped first, through the iterator so removal during
					// the loop is allowed. If every row was blank, the list ends up empty and the
					// warning below is shown.
					for (Iterator<AbstractBean> iter = list.iterator(); iter.hasNext();) {
						ServiceAttributeBean serviceAttributeBean = ServiceAttributeBean.class.cast(iter.next());
						if (serviceAttributeBean.getValues() == null || serviceAttributeBean.getValues().isEmpty()) {
							iter.remove();
						}
					}
					
					if (list.isEmpty()) {
						Util.showMessageDialog(Messages.getString("rights.values.multivalue.Value.empty"));
						return;
					}
					else {
						
						try {
							fixValues(sab, list);
						}
						catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
						}
							
						rightManagementTable.refresh();
						this.close();
					}
				} 
				
				@Override
				public void KO() {
					this.close();
				} 
			};
			popup.setWidth(450);
			popup.setHeight(450);
			popup.show();
		}
		else {	// lookup
			
			MdLookup mdLookUp = new MdLookup();
			mdLookUp.init(sab);
			
			final MultiValueAttributePane lookupAttrPane = new MultiValueAttributePane(mdLookUp, sab, RightsLookupBean.class);
			lookupAttrPane.setSelezioneMultipla(true);
			lookupAttrPane.refresh();
			
			MD2 popup = new MD2(Messages.getString("rights.lookup.pane.title"), MD2.POPUP_TYPE.TYPE_YES_NO_CANCEL, 
								new String[]{Messages.getString("rights.btn.fix"), 
											 Messages.getString("rights.btn.restrict"), 
											 Messages.getString("rights.btn.cancel")}, 
								lookupAttrPane) {
				private static final long serialVersionUID = 926647116553138664L;
				
				/**
				 * Fix values.
				 */
				@Override 
				public void OK() 
				{
					// With lookup 1 only the rows the user selected count. Any other lookup value
					// takes every row in the pane.
					BeanList<AbstractBean> list = (sab.getLookup() == 1 ? lookupAttrPane.getSelectedBeans() 
							                                            : lookupAttrPane.getAllBeans());
					
					if (list != null && !list.isEmpty()) {

						// A single-valued right accepts at most one value. On more than one, the
						// popup stays open so the user can correct the selection.
						if (sab.getMultiple() == 0 && list.size() > 1) {
							Util.showMessageDialog(Messages.getString("rights.alert.single.selection"));
							return;
						}
						else {

							try {
								fixValues(sab, list);
							}
							catch (ExceptionConsole e) {
								Util.showExceptionDialog(e);
							}
							
							rightManagementTable.refresh();
							this.close();
						}
					}
					else {
						Util.showMessageDialog(Messages.getString("profilegroup.rights.value.noselection.warning.message"));
					}
				} 
				
				/**
				 * Restrict values.
				 */
				@Override
				public void NO() {
					BeanList<RightsLookupBean> list = (BeanList<RightsLookupBean>) lookupAttrPane.getSelectedBeans();
					
					if (list != null && !list.isEmpty()) {
						// Unlike fix, a failed restrict closes the popup and skips the refresh.
						try {
							restrictEntitlement(sab, list);
						}
						catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
							this.close();
							return;
						}
						
						rightManagementTable.refresh();
						this.close();
					}
					else {
						Util.showMessageDialog(Messages.getString("profilegroup.rights.value.noselection.warning.message"));
					}
				}
				
				/**
				 * Cancel values.
				 */
				@Override 
				public void KO() {
					this.close();
				}
			};
			popup.setWidth(450);
			popup.setHeight(510);
			popup.show();
		}
	}
	
	/**
	 * Show value operation.
	 * 
	 * Instantiate a popup with a table of set values for given right.
	 * 
	 * @param sab Right where we operate
	 */
	public void RightManagement_Show(ServiceAttributeBean sab) {
		
		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		// Values are read through a fresh model bound to the parent entitlement, the same way
		// every write in this class does.
		mdEntServ.init(parentEntitlement);
		
		ViewAttributePane showValuesPane = new ViewAttributePane(mdEntServ, sab);
		showValuesPane.refresh();
		
		MD2 popup = new MD2(Messages.getString("rights.view.values.pane.title"), MD2.POPUP_TYPE.TYPE_OK, null, showValuesPane) {

			private static final long serialVersionUID = -2724747531885376081L;

			@Override
			public void OK() {
				this.close();
			}
		};
		popup.setWidth(450);
		popup.setHeight(400);
		popup.show();

	}
	
	/**
	 * Clear all value operation.
	 * 
	 * All values associated are deleted (if existing ones).
	 * 
	 * @param sab Right where we operate
	 */
	public void RightManagement_Clear(ServiceAttributeBean sab) {

		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		mdEntServ.init(parentEntitlement);
		
		try {
			// On a failed delete the error is shown and the table is left as it was.
			mdEntServ.delete(sab);
		}
		catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		
		rightManagementTable.refresh();
	}

	
	protected void restrictEntitlement(ServiceAttributeBean sab, BeanList<RightsLookupBean> restrictedList) throws ExceptionConsole {
	
		BeanList<EntitlementServiceBean> entServList = new BeanList<EntitlementServiceBean>();
		// One EntitlementServiceBean is written per selected lookup value, all for the parent
		// entitlement and this right. Callers only pass a non-empty list.
		EntitlementServiceBean esb = null;
		for (RightsLookupBean v : restrictedList) {
			esb = new EntitlementServiceBean();
			esb.setEntitlement_id(parentEntitlement.getId());
			esb.setServiceAttribute_id(sab.getId());
			// Restricted values are stored with valueType 1. The fix methods store 0 for the same
			// entitlement and right.
			esb.setValueType(1);
			esb.setValue(v.getValue());
			entServList.add(esb);
		}
		
		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		mdEntServ.init(parentEntitlement);
		
		mdEntServ.insertBL(entServList);
	}
	
	protected void fixValues(ServiceAttributeBean sab, BeanList<AbstractBean> fixValList) throws ExceptionConsole {
		
		BeanList<EntitlementServiceBean> entServList = new BeanList<EntitlementServiceBean>();
		EntitlementServiceBean esb = null;
		for (AbstractBean v : fixValList) {
			esb = new EntitlementServiceBean();
			esb.setEntitlement_id(parentEntitlement.getId());
			esb.setServiceAttribute_id(sab.getId());
			esb.setValueType(0);
			// The "value" attribute must be a String or null. Any other type fails on the cast.
			esb.setValue(v.getAttribute("value") == null 
					     ? null 
					     : (String) v.getAttribute("value") );
			entServList.add(esb);
		}
		
		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		mdEntServ.init(parentEntitlement);
		
		mdEntServ.insertBL(entServList);
	}
	
	/**
	 * The string is stored as given. The only caller has already rejected null and "".
	 */
	protected void fixEntitlementSingleValue(ServiceAttributeBean sab, String string) throws ExceptionConsole {
		
		BeanList<EntitlementServiceBean> entServList = new BeanList<EntitlementServiceBean>();
		EntitlementServiceBean esb = null;
		esb = new EntitlementServiceBean();
		esb.setEntitlement_id(parentEntitlement.getId());
		esb.setServiceAttribute_id(sab.getId());
		esb.setValueType(0);
		esb.setValue(string);
		entServList.add(esb);
		
		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		mdEntServ.init(parentEntitlement);
		
		mdEntServ.insertBL(entServList);
	}
}
