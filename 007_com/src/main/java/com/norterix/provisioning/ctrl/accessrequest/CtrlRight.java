/*
 * Drives a two-pane editor for the attribute values of a user's entitlements. The left pane lists
 * the entitlements taken from the bean's entitlement-to-attributes map, and the right pane shows
 * the attributes of the selected entitlement. Selecting an entitlement first stores the right
 * pane's current beans in the MdRight model, then loads the new entitlement's attributes. Values
 * are edited in popup dialogs, either a multi-value list or a lookup table, and their OK handlers
 * push the changed bean back into the right pane. getChechServiceHM flushes the right pane into
 * the model once more and returns the model's resulting map.
 */
package com.norterix.provisioning.ctrl.accessrequest;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.right.RightAttributePane;
import com.norterix.provisioning.component.right.UserPermissionPane;
import com.norterix.provisioning.model.right.MdRight;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.rights.AttributeLookupTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeValue;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CtrlRight extends Ctrl {

		private static final long serialVersionUID = 4984462715693197357L;

		/**
		 * Container whose content the constructor replaces with the two-pane layout.
		 */
		private AbstractLayout compo;

		private UserPermissionPane userPermissionPane;
		private RightAttributePane attrServicePane;

		/**
		 * Entitlement-to-attributes map taken from the bean; its keys fill the left pane and its
		 * values are looked up on each selection.
		 */
		private Map<EntitlementBean, BeanList<ServiceAttributeBean>> map;

		/**
		 * When set, this bean is preferred over the passed bean when the multi-value dialog opens;
		 * it is cleared when that dialog is cancelled.
		 */
		private ServiceAttributeBean sabModified = null;

		/**
		 * Hold the panes of the most recently opened dialog; AttributeLookupTable_MultipleAdd
		 * reads both of them.
		 */
		private MultiValueAttributePane multiValuePane;
		private AttributeLookupTablePane lookupTable;
		private BeanList<ServiceAttributeBean> sabBL = null;

		private MdRight mdRight;

		public CtrlRight(AbstractLayout compo, IModel model, SwimEntitlementBean swimEntBean)
		{
			this.compo = compo;
			// The model is cast to MdRight, so any other IModel implementation fails here.
			this.mdRight = (MdRight) model;
			map = swimEntBean.getServiceattributeMap();
			
			// Seeds the model with the full map before any pane is built.
			mdRight.initialize(map);
			
			// userPermissionPane mantiene l'elenco dei diritti associati all'utente selezionato
			userPermissionPane = new UserPermissionPane(this, map.keySet());
			userPermissionPane.refresh();

			// attrServicePane mantiene l'elenco degli attributi associati al diritto selezionato
			attrServicePane = new RightAttributePane(this, new MdRight());
			// elimino inutili bottoni
			attrServicePane.disabilitaRicerca();
			attrServicePane.disabilitaAdd();
			attrServicePane.disabilitaRemove();

			TwoVerticalPane twoPane = new TwoVerticalPane(userPermissionPane, attrServicePane, 400);

			// Clearing first makes the container hold only the new layout, even if it already had
			// content.
			this.compo.removeAllComponents();
			this.compo.addComponent(twoPane);
		}

		public void UserPermissionPane_Select() {

			// trovo tutti gli attributi del servizio
			sabBL = attrServicePane.getAllBeans();
			mdRight.setListRights(sabBL);

			// EntitlementBean del diritto sceltro
			EntitlementBean eB = (EntitlementBean) userPermissionPane.getSelectedBean();

			// salvo il diritto all'interno del MD
			mdRight.init(eB);

			// attributi relativi al diritto sceltro
			BeanList<ServiceAttributeBean> listServiceAttr = map.get(eB);
			attrServicePane.init(listServiceAttr);

			attrServicePane.refresh();
		}
		
		public void AttributiServizionPane_LookupTable(ServiceAttributeBean attrBean) {

			ServiceAttributeBean serviceAttrBean = attrBean;
			
			// With nothing selected, a localized message is shown and no dialog opens.
			if (serviceAttrBean == null) {
				
				Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));

				return;
			}

			// ModelloDati per i valori del lookUpTable
			MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
			mdAttrValue.init(serviceAttrBean);

			// crea un MultiValueAttributePane a partire da ModelloDati e da ServiceAttributeBean selezionato
			multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceAttrBean);
			multiValuePane.disabilitaAdd();

			multiValuePane.refresh();

			MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();

			mdLookup.init(serviceAttrBean);

			// A multiple flag of 1 shows the value list and the lookup table side by side; any
			// other value shows only the lookup table.
			boolean multiple = serviceAttrBean.getMultiple().longValue() == 1;

			lookupTable = new AttributeLookupTablePane(this, mdLookup, multiple);

			lookupTable.refresh();

			TwoVerticalPane twoAttrPane = new TwoVerticalPane(multiValuePane, lookupTable, 400);

			// costruisco la finestra di dialogo di selezione dei valori dell'attributo
			MD2 md1 = new MD2(Messages.getString("servizi.attributi.multi.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
					multiple ? twoAttrPane : lookupTable) {

				private static final long serialVersionUID = -3358190463328862412L;

				@Override
				public void OK() {

					BeanList<ServiceAttributeBean> bl = null;
					
					// LISTBOX
					if (multiple) {
						TwoVerticalPane twoPane = (TwoVerticalPane) getPanel();

						MultiValueAttributePane leftPane = ((MultiValueAttributePane) twoPane.getLeftPane());

						ServiceAttributeBean sab = leftPane.getModified();

						bl = new BeanList<ServiceAttributeBean>();

						// In the list case, each value of the edited bean becomes its own copy of
						// that bean carrying one value, so both branches end with one bean per
						// chosen value.
						for (String sabVal : sab.getValues()) {

							ServiceAttributeBean sV = new ServiceAttributeBean();

							sV.setId(sab.getId());
							sV.setName(sab.getName());
							sV.setContent(sab.getContent());
							sV.setDescription(sab.getDescription());
							sV.setEditable(sab.getEditable());
							sV.setEntitlement_id(sab.getEntitlement_id());
							sV.setLookup(sab.getLookup());
							sV.setRequired(sab.getRequired());
							sV.setMultiple(sab.getMultiple());
							sV.setPwdcfg_id(sab.getPwdcfg_id());
							sV.setValue(sabVal);

							bl.add(sV);
						}
					}
					else { // COMBOBOX
						DefaultPMPaneTable lP = (DefaultPMPaneTable) getPanel();

						bl = lP.getSelectedBeans();
					}

					ArrayList<String> mValLookup = new ArrayList<String>();

					if (bl != null) {
						for (ServiceAttributeBean lkSel : bl) {
							mValLookup.add(lkSel.getValue());
						}
					}
				

					// Values are replaced only when at least one was chosen; an empty selection
					// leaves the bean's old values in place but still updates the row and closes
					// the dialog.
					if(bl != null && bl.size()>0)
					serviceAttrBean.setValues(mValLookup);

					// Updates the table refresh
					attrServicePane.setCurrentRow(serviceAttrBean);

					close();
				}
			};

			md1.setWidth(800);
			md1.setHeight(500);
			md1.show();
		}

		public void AttributiServizionPane_MultiValue(ServiceAttributeBean attrBean) {

			ServiceAttributeBean serAttrB = attrBean;
			
			if (serAttrB == null) {
				Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));

				return;
			}

			//ModelloDati per i valori del lookUpTable
			MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();

			//crea un MultiValueAttributePane a partire da ModelloDati e da ServiceAttributeBean selezionato
			if (sabModified != null) {
				multiValuePane = new MultiValueAttributePane(mdAttrValue, sabModified);
				mdAttrValue.init(sabModified);
				multiValuePane.refresh();
			}
			else {
				multiValuePane = new MultiValueAttributePane(mdAttrValue, serAttrB);
				mdAttrValue.init(serAttrB);
				multiValuePane.refresh();
			}
			MD2 md1 = new MD2(Messages.getString("servizi.attributi.multi.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
					multiValuePane) {
				private static final long serialVersionUID = 4712910124062171574L;

				@Override
				public void OK() {

					//return the ServiceAttributeBean modified to true
					MultiValueAttributePane sa = (MultiValueAttributePane) getPanel();

					// Updates the refresh table
					attrServicePane.setCurrentRow(sa.getModified());

					close();
				} //OK

				// Cancelling discards sabModified, so the next opening falls back to the selected
				// bean.
				public void KO() {
					sabModified = null;
					close();
				}
			};

			md1.show();
			md1.setWidth(700);
			md1.setHeight(300);
		}
		
		/**
		 * Copies each selected lookup value into a new PropertyBean and appends it to the
		 * multi-value pane. It relies on lookupTable and multiValuePane having been built by
		 * AttributiServizionPane_LookupTable.
		 */
		public void AttributeLookupTable_MultipleAdd() {

			// Return multiple selected objectsFromLookup
			BeanList<ServiceAttributeBean> servLookBL = lookupTable.getSelectedBeans();

			if (servLookBL == null || servLookBL.size() == 0) {
				Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));

				return;
			}

			PropertyBean propBean = null;

			for (ServiceAttributeBean lookUpBean : servLookBL) {
				propBean = new PropertyBean();
				propBean.setValue(lookUpBean.getValue());
				
				multiValuePane.addAttributeValue(propBean);				
			}
		}
		
		public HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> getChechServiceHM() {
			
			// The right pane's beans are stored first, so edits on the currently selected
			// entitlement are included in the returned map.
			mdRight.setListRights(attrServicePane.getAllBeans());
			
			return mdRight.getChechServiceHM();
		}

		public void AttributeLookupTable_select() {
		}
	}
