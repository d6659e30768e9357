/*
 * Opens a popup listing a permission's service attributes in a table and lets the user edit each
 * attribute's values. On confirmation it gathers the chosen attributes and their values into a
 * map, then asks the main controller to run its save-all command. Values confirmed through
 * ProfileGroupRightManagement_Edit are kept in hmAll, keyed by the edited attribute bean. The OK
 * handler copies only the attributes selected at that moment into hm, matching them by id. A
 * selected attribute that was never edited goes into hm with an empty value list.
 */
package com.ibm.igi.norterix.rights.console.ctrl.profilegroup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.norterix.rights.console.component.entitlement.popup.MultiValueAttributePane;
import com.ibm.igi.norterix.rights.console.component.profilegroup.ProfileGroupRightsManagementTable;
import com.ibm.igi.norterix.rights.console.model.entitlement.lookup.MdDumb;
import com.ibm.igi.norterix.rights.console.model.entitlement.lookup.MdLookup;
import com.ibm.igi.norterix.rights.console.model.profilegroup.MdProfileGroupRights;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.HashMap;

public class ProfileGroupRightsCtrl extends Ctrl {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
	private static final long serialVersionUID = 1L;

	/**
	 * Pane of the latest edit with lookup 0, read by getValues; it stays null until such an edit
	 * has been opened.
	 */
	private MultiValueAttributePane multivalAttrPane;
	/**
	 * Values from every confirmed edit popup, keyed by the edited bean; a later put for an equal
	 * key replaces the earlier list.
	 */
	private HashMap<ServiceAttributeBean, BeanList<ServiceAttributeBean>> hmAll;
	/**
	 * Result for the save step: the attributes selected when OK is pressed, each with its edited
	 * values or an empty list.
	 */
	private HashMap<ServiceAttributeBean, BeanList<ServiceAttributeBean>> hm;
	

	/**
	 * The model and table are built and refreshed before the maps exist; the popup handlers read
	 * the maps through the fields, so a setHm call before OK changes which map gets filled.
	 */
	public ProfileGroupRightsCtrl(EntitlementBean permission, Ctrl mainCtrl) {
		
		MdProfileGroupRights mdProfGrpRights = new MdProfileGroupRights();
		mdProfGrpRights.init(permission);
		final ProfileGroupRightsManagementTable pgrManagementTable = new ProfileGroupRightsManagementTable(this, mdProfGrpRights);
		pgrManagementTable.init(permission);
		pgrManagementTable.refresh();
		
		hmAll=new HashMap<ServiceAttributeBean, BeanList<ServiceAttributeBean>>();
		hm=new HashMap<ServiceAttributeBean, BeanList<ServiceAttributeBean>>();
		
		MD2 popup = new MD2(Messages.getString("profilegroup.rights.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pgrManagementTable){
			
			private static final long serialVersionUID = -8893914463788697194L;

			public void OK() {
				
				// An empty selection shows a warning and returns without closing, leaving hm
				// untouched.
				if(pgrManagementTable.getSelectedBeans().size() == 0){
					Util.showWarningDialog(Messages.getString("profilegroup.rights.noselection.warning.message"));
					return;
				}	
				
				BeanList<ServiceAttributeBean> selectedList = pgrManagementTable.getSelectedBeans();
				for(ServiceAttributeBean selSAttr : selectedList){
					boolean valorized = false;
					// Matching is by id rather than by equals, so an edited bean that is a
					// different object with the same id still counts; e.g. a selected id 7 and an
					// edited key with id 7 put that key and its list into hm.
					for(ServiceAttributeBean editedSAttr : hmAll.keySet()){
						if(selSAttr.getId().equals(editedSAttr.getId())){
							BeanList<ServiceAttributeBean> values = hmAll.get(editedSAttr);;
							hm.put(editedSAttr, values);
							valorized = true;
							break;
						}
					}
					// No edit was recorded for this id, so the attribute is saved with no values.
					if(!valorized)
						hm.put(selSAttr, new BeanList<ServiceAttributeBean>());
				}
				
				// The popup closes first, then the save command runs with hm already filled.
				close();
				mainCtrl.execute("ProfileGroupRightsManagementTable_SaveAll");
			};
			public void KO() {
				close();
			};
		};
		popup.setHeight(500);
		popup.setWidth(900);
		popup.setResizable(true);
		popup.show();
	}
	
	
	public void ProfileGroupRightManagement_Edit(ServiceAttributeBean sab) {
		// Lookup 0 means free values typed into an editor; any other lookup value offers lookup
		// rows to pick from.
		if(sab.getLookup()==0){
			multivalAttrPane = new MultiValueAttributePane(new MdDumb(), sab, ServiceAttributeBean.class);
			multivalAttrPane.setSelezioneMultipla(false);
			// This branch runs only with lookup 0, so the editor is enabled here.
			multivalAttrPane.setEditorEnabled(sab.getLookup()!=1);
			multivalAttrPane.refresh();
			MD2 popup = new MD2(Messages.getString("profilegroup.rights.values.nolookup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, multivalAttrPane){
				private static final long serialVersionUID = 8375421301737831440L;

				public void OK() {
					// Every row in the pane becomes a value, not just the selected rows.
					BeanList<ServiceAttributeBean> list = multivalAttrPane.getAllBeans();
					hmAll.put(sab, list);
					close();
				};
				public void KO() {
					close();
				};
			};
			popup.setWidth(600);
			popup.setHeight(400);	
			popup.show();
		}else{
			MdLookup mdLookUp = new MdLookup();
			mdLookUp.init(sab);
			final MultiValueAttributePane lookupAttrPane = new MultiValueAttributePane(mdLookUp, sab, RightsLookupBean.class);
			lookupAttrPane.setSelezioneMultipla(false);
			lookupAttrPane.refresh();
			MD2 popup = new MD2(Messages.getString("profilegroup.rights.values.lookup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, lookupAttrPane){
				private static final long serialVersionUID = -4145545077626572825L;

				public void OK() {
					// Only the selected lookup rows count. Each becomes a new attribute bean whose
					// name is the row's content and whose value is the row's value, so two
					// selected rows give a two-item list.
					BeanList<RightsLookupBean> lookupSelectionList = lookupAttrPane.getSelectedBeans();
					BeanList<ServiceAttributeBean> list = new BeanList<ServiceAttributeBean>();
					for(RightsLookupBean lookSelBean : lookupSelectionList){
						ServiceAttributeBean sabLook = new ServiceAttributeBean();
						sabLook.setName(lookSelBean.getContent());
						sabLook.setValue(lookSelBean.getValue());
						list.add(sabLook);
					}
					hmAll.put(sab, list);
					close();
				};
				public void KO() {
					close();
				};
			};
			popup.setWidth(300);
			popup.setHeight(400);
			popup.show();
		}
	}


	public HashMap<ServiceAttributeBean, BeanList<ServiceAttributeBean>> getHm() {
		return hm;
	}


	public void setHm(
			HashMap<ServiceAttributeBean, BeanList<ServiceAttributeBean>> hm) {
		this.hm = hm;
	}


	/**
	 * Needs an earlier edit with lookup 0; otherwise multivalAttrPane is null and this throws
	 * NullPointerException.
	 */
	public BeanList<ServiceAttributeBean> getValues() {
		return multivalAttrPane.getAllBeans();
	}
}
