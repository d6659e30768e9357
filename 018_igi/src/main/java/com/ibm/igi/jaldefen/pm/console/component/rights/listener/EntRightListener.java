/*
 * Handles button actions from an entitlement-rights tree table, dispatching on the action command.
 * The commands cover saving through the controller, editing the free values of a service
 * attribute, choosing lookup values across two tables, showing hierarchy details and opening a
 * read-only account-assignment view. Each button carries its inputs under keys such as
 * "ServiceAttributeBean", "PARENT" and "isMultiValue", or in its data. Both attribute editors read
 * the parent entitlement's values through MdEntitlementServiceValues and open an MD2 dialog. On OK
 * they write the result into the shared ServiceAttributeBean and into the component's text fields,
 * and set the edit flag from whether the values changed.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights.listener;

import com.norterix.audit.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.bidi.utils.BIDIUtils;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdEntitlementServiceValues;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.account.EntitlementAccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.HierarchyDetailPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.EntitlementRightTreeTablePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsTablePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRoleAccountAssignment;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccount;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeValue;
import com.ibm.igi.jaldefen.pm.console.model.rights.entitlement.MdRightsAddRemove;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EntRightListener implements ActionListener{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7917769000929068138L;
	/**
	 * Transient, so it is left out when the listener is serialized.
	 */
	transient private ILogger logger = ApplicationLogger.getLogger();

	public static final String EVENT_RIGHT = "EVENT_RIGHT";
	private static final String EVENT_FREE_MULTI = "EVENT_FREE_MULTI";
	private static final String EVENT_SAVE = "EVENT_SAVE";
	private static final String EVENT_SERVICE_ATTRIBUTE = "EVENT_SERVICE_ATTRIBUTE";
	private static final String EVENT_HIER_INFO = "EVENT_HIER_INFO";
	private static final String EVENT_MANAGE_ACCOUNT = "EVENT_MANAGE_ACCOUNT";

	/**
	 * Used only by the manage-account branch to find the user that holds an entitlement.
	 */
	private MdEntitlementAccount mdEntAccount;
	private Ctrl ctrl;
	protected EntitlementRightTreeTablePane compo;
	/**
	 * When true, dialogs show a single close button, editors are disabled and entitlement-defined
	 * values are not merged in.
	 */
	private boolean viewOnly;
	/**
	 * The stored lookup list for the attribute when the lookup dialog opened, possibly null; OK
	 * compares the new list against it.
	 */
	private BeanList prevServices;
	/**
	 * Attribute being edited, set from the clicked button in both attribute branches; the dialog
	 * callbacks read this field when they run, not a value captured at the click.
	 */
	private ServiceAttributeBean serviceBean;

	public EntRightListener(Ctrl ctrl, EntitlementRightTreeTablePane compo, boolean viewOnly) {
		this.compo = compo;
		this.ctrl = ctrl;
		this.viewOnly = viewOnly;
		mdEntAccount = new MdEntitlementAccount();
	}

	/**
	 * Each branch tests a distinct command string, so at most one branch runs; unknown commands do
	 * nothing, and a null command throws NullPointerException at the first equals.
	 */
	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();
		if (command.equals(EVENT_SAVE)) {
			// Save is handed entirely to the controller's "checkAndSave" command.
			ctrl.execute("checkAndSave");
		    return;
		}
		if (command.equals(EVENT_FREE_MULTI)) {
			// The source must be a Button carrying the keyed entries read below, or the casts
			// fail.
			Button b = (Button) e.getSource();
			serviceBean = (ServiceAttributeBean) b.get("ServiceAttributeBean");
			final EntitlementBean parent = (EntitlementBean) b.get("PARENT");
			if (serviceBean == null) {
				Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
				return;
			}
			// Snapshot of the values before anything is merged in; KO restores it and OK compares
			// against it.
			final List<String> valuesBackup = new ArrayList<>();
			for (String currentValue : serviceBean.getValues()) {
				valuesBackup.add(currentValue);
			}

			// Unboxing requires the button to carry "isMultiValue"; a missing entry throws
			// NullPointerException.
			boolean isM = (Boolean) b.get("isMultiValue");

			// A bean holding only the attribute id narrows the query to this attribute under the
			// parent entitlement.
			ServiceAttributeBean sBe = new ServiceAttributeBean();
			sBe.setId(serviceBean.getId());
			MdEntitlementServiceValues mdcrr = new MdEntitlementServiceValues();
			mdcrr.init(parent);
			mdcrr.initServiceAttribute(sBe);
			BeanList<EntitlementServiceBean> sVAl = new BeanList();
			boolean isFixed = false;
			try {
				sVAl = mdcrr.find(null, new Paging());
				// A value type of 0 on the first returned row marks the attribute as fixed, which
				// locks the editor below. If the query fails, the error is shown and no dialog
				// opens.
				if(sVAl != null && !sVAl.isEmpty() && sVAl.get(0) != null && sVAl.get(0).getValueType() != null && sVAl.get(0).getValueType().equals(0)){
					isFixed = true;
				}
			} catch (Exception e1) {
				Util.showExceptionDialog(e1);
				return;
			}
			
			
			// In edit mode, values defined for the entitlement are merged into the live bean
			// before the user confirms. Multi-value appends missing ones in order; for example
			// current [a] and returned [a, b] gives [a, b]. Single-value keeps only the first
			// returned value, so the same input gives [a].
			if(!viewOnly && sVAl != null  && !sVAl.isEmpty()){
				if(isM){
					for(EntitlementServiceBean currentEntServ: sVAl){
						if(!serviceBean.getValues().contains(currentEntServ.getValue())){
							serviceBean.getValues().add(currentEntServ.getValue());
						}
					}
					
				}
				else{	
					serviceBean.getValues().clear();
					serviceBean.getValues().add(sVAl.get(0).getValue());
				}
			}
			MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
			mdAttrValue.init(serviceBean);
			
			final MultiValueAttributePane multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceBean, isM, true);
			multiValuePane.removeNavigationRow();
			multiValuePane.refresh();
			
			// A fixed attribute locks the pane even when viewOnly is false: no buttons, no editor,
			// no selection.
			if(isFixed){
				multiValuePane.removeAllTableButtons();
				multiValuePane.setEditorEnabled(false);
				multiValuePane.setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
			} else{
				multiValuePane.setEnabled(!viewOnly);
				multiValuePane.setEditorEnabled(!viewOnly);
			}
				
			String tmp = "";
			if (isM) {
				tmp = Messages.getString("rights.multi.value");
			} else {
				tmp = Messages.getString("rights.single.value");
			}

			String mdTitle = IdeasMessages.getFormattedString("rights.assign.title", new String[] { tmp });

			// View-only mode gives a close-only popup; otherwise the popup has yes and cancel,
			// which call OK and KO.
			MD2 md1 = new MD2(mdTitle, viewOnly ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, multiValuePane) {
				private static final long serialVersionUID = 1682902819434759762L;

				public void OK() {
					MultiValueAttributePane sa = (MultiValueAttributePane) getPanel();
					ServiceAttributeBean ab = sa.getModified();
				
					serviceBean.setValues(ab.getValues());
			
					HashMap<String, List<TextField>> serviceTextfieldeMap = compo.getServiceTextfieldMap();
					// Key order is entitlement id, attribute id, account id, unlike lookupKey for
					// the attribute map, which puts the attribute id first.
					String keyTextfield = serviceBean.getEntitlement_id() + "_" + serviceBean.getId() + "_" + parent.getAccountId();
					List<String> attributes = serviceBean.getValues();
					
					// The map must hold a list for this key; a missing entry makes the loop throw
					// NullPointerException.
					List<TextField> textfields = serviceTextfieldeMap.get(keyTextfield);
					for(TextField textField : textfields) {
						// Values are joined with "; ", so [x, y] shows as "x; y".
						textField.setText(StringUtils.join(attributes, "; "));
					}
					
					// List equality is order-sensitive: a backup of [a, b] against a result of [b,
					// a] counts as changed.
					boolean hasChanged = ab.getValues() != null && !valuesBackup.equals(ab.getValues());
					InspectEdit.setEdit(hasChanged);
					
					compo.refresh();
					
					close();
					
				}

				public void KO() {
					// Restoring the snapshot undoes the merge done before the dialog opened.
					serviceBean.setValues(valuesBackup);
					close();
				}

			};
			md1.setWidth(700);
			md1.setHeight(300);
			md1.show();
			

		}
		if (command.equals(EVENT_SERVICE_ATTRIBUTE)) {
			Button b = (Button) e.getSource();
			serviceBean = (ServiceAttributeBean) b.get("ServiceAttributeBean");
			Boolean isMultiValue = (Boolean) b.get("isMultiValue");
			final EntitlementBean parent = (EntitlementBean) b.get("PARENT");
			HashMap<String, BeanList<RightsLookupBean>> serviceAttributeMap = compo.getServiceAttributesMap();
			
			// Key order here is attribute id, entitlement id, account id; OK stores the new list
			// under this same key.
			final String lookupKey = serviceBean.getId() + "_" + serviceBean.getEntitlement_id() + "_" + parent.getAccountId();
			BeanList<RightsLookupBean> savClone = serviceAttributeMap.get(lookupKey);
			// prevServices holds the stored list itself, taken before any clone, and stays null
			// when nothing was stored.
			prevServices = savClone;

			if (savClone == null) {
				savClone = new BeanList();
			}
			// The dialog works on the clone; the stored list under lookupKey is replaced only in
			// OK.
			BeanList<RightsLookupBean> serviceAttrValues = (BeanList<RightsLookupBean>) savClone.clone();	
			// Values already in the assigned list, so bean values with no lookup entry can be
			// added below as bare lookup beans.
			final List<String> appoValues = new ArrayList<>();
			for(RightsLookupBean curRLB : serviceAttrValues){
				appoValues.add(curRLB.getValue());
			}
			final List<String> valuesBackup = new ArrayList<>();
			for(String currentValue : serviceBean.getValues()){
				valuesBackup.add(currentValue);
				if(!appoValues.contains(currentValue)){
					// keep values that have no lookup entry
					RightsLookupBean rlbToAdd = new RightsLookupBean();
					rlbToAdd.setValue(currentValue);
					serviceAttrValues.add(rlbToAdd);
				}
			}
				
			// Filled only in edit mode; in view mode the available table stays empty.
			BeanList<RightsLookupBean> serviceAttrAvailable = new BeanList<>(); 

			// get REAL lookup values
			MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();
			mdLookup.init(serviceBean);
			ServiceAttributeBean sBe = new ServiceAttributeBean();
			sBe.setId(serviceBean.getId());
			MdEntitlementServiceValues mdcrr = new MdEntitlementServiceValues();
			mdcrr.init(parent);
			mdcrr.initServiceAttribute(sBe);
			boolean isFixed = false;
			if (!viewOnly) {
				try {
					// Both queries are capped at 20000 rows.
					BeanList<EntitlementServiceBean> sVAl = mdcrr.find(null, new Paging(20000));
					BeanList<RightsLookupBean> rbeans = mdLookup.find(null, new Paging(20000));
					BeanList<RightsLookupBean> appo = new BeanList();
					if(sVAl != null && !sVAl.isEmpty()){
						// Each lookup whose value matches an entitlement value becomes available;
						// a value type of 0 marks it fixed, collects it in appo and adds it to the
						// assigned list if absent. For example, lookups [a, b, c] and entitlement
						// values a (type 0) and b (type 1) give available [a, b], fixed true and
						// appo [a].
						for(RightsLookupBean currRLU : rbeans){
							for(EntitlementServiceBean entService : sVAl){
								if(currRLU.getValue().equals(entService.getValue())){
									serviceAttrAvailable.add(currRLU);
									if(entService.getValueType().intValue() == 0){
										isFixed = true;
										appo.add(currRLU);
									}
									boolean isContained = false;
									for(RightsLookupBean currentAssigned : serviceAttrValues){
										if(currentAssigned.getValue().equals(entService.getValue())){
											isContained = true;
											break;
										}
									}
									if(!isContained && entService.getValueType().intValue() == 0){
										serviceAttrValues.add(currRLU);
									} 
								}
							}
						}
						
						if(serviceAttrValues.isEmpty()){
							for(String currentString : valuesBackup){
							 	for(RightsLookupBean currRLU : rbeans){
							 		if(currRLU.getValue().equals(currentString)){
							 			serviceAttrValues.add(currRLU);
							 		}
							 	}
						 	}
						}
						// For an attribute whose multiple flag is 0 and that has fixed values, the
						// assigned list is reduced to exactly those fixed values.
						if(serviceBean.getMultiple().equals(0L)){
							if(appo != null && !appo.isEmpty()){

								serviceAttrValues.clear();
								serviceAttrValues.addAll(appo);
							} 
						}
					}
					else{
						// With no entitlement values defined, every lookup value is offered.
						serviceAttrAvailable.addAll(rbeans);
					}
				} catch (ExceptionConsole e1) {
					// A failure is only logged; the dialog still opens with whatever lists were
					// built so far.
					logger.error(e1);
				}
			} else {
				// In view mode the assigned list shows only the stored list, dropping the
				// bean-only values added above.
				serviceAttrValues.clear();
				serviceAttrValues.addAll(savClone);
			}

			MdRightsAddRemove mdRightsAddRemove = new MdRightsAddRemove();
			mdRightsAddRemove.initMultivalueStatus(isMultiValue);
			mdRightsAddRemove.initAssignedserviceAttributes(serviceAttrValues);

			final RightsTablePane rightsAssignedTablePane = new RightsTablePane(ctrl, mdRightsAddRemove, RightsLookupBean.class, "rights.assigned.");

			// The assigned table always allows multiple selection, while the available table
			// follows the attribute's multi-value flag.
			rightsAssignedTablePane.setSelezioneMultipla(true);
			rightsAssignedTablePane.refresh();

			MdRightsAddRemove mdRightsAvailable = new MdRightsAddRemove();
			mdRightsAvailable.initMultivalueStatus(isMultiValue);
			mdRightsAvailable.initAssignedserviceAttributes(serviceAttrAvailable);

			final RightsTablePane rightsFullTablePane = new RightsTablePane(ctrl, mdRightsAvailable, RightsLookupBean.class, "rights.available.");
			rightsFullTablePane.setSelezioneMultipla(isMultiValue);
			rightsFullTablePane.refresh();

			String valueFlag = Messages.getString("rights.single.value");
			if (isMultiValue) {
				valueFlag = Messages.getString("rights.multi.value");
			}

			// Table order follows the active locale, reversed for right-to-left languages.
			final TwoTableAddRemovePane rightsAddRemovePane = new TwoTableAddRemovePane(rightsFullTablePane, rightsAssignedTablePane, BIDIUtils.isRTLLocale(Console
					.getActive().getLocale()) ? TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT : TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);
			
			// Fixed values disable selection in both tables and the add and remove buttons.
			if(isFixed){
				rightsFullTablePane.setSelectionEnabled(false);
				rightsAssignedTablePane.setSelectionEnabled(false);
				rightsAddRemovePane.disableButtons();
			} else {
				rightsAddRemovePane.setReadOnly(viewOnly);
				rightsAssignedTablePane.setSelectionEnabled(!viewOnly);
			}

			String title = Messages.getFormattedString("rights.assign.single.lookup", new String[]{ parent.getName(), Messages.getString("rights.assign.title"), valueFlag });

			// View-only mode shows just the assigned table; edit mode shows the two-table pane.
			MD2 md = new MD2(title,  viewOnly ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, viewOnly ? rightsAssignedTablePane : (Component) rightsAddRemovePane) {

				private static final long serialVersionUID = 4945421633960789698L;

				public void OK() {

					// The right component of the add-remove pane is the assigned table passed as
					// its second argument.
					RightsTablePane panel = (RightsTablePane) rightsAddRemovePane.getRightComponent();
					Boolean hasChanged = false;
						
					BeanList services = panel.getAllBeans();

					// Storing the panel's beans makes the next opening of this dialog start from
					// them.
					compo.getServiceAttributesMap().put(lookupKey, services);
					
					HashMap<String, List<TextField>> serviceTextfieldeMap = compo.getServiceTextfieldMap();
					String keyTextfield = serviceBean.getEntitlement_id() + "_" + serviceBean.getId() + "_" + parent.getAccountId();
					List<String> attributes = null;
					// With a null result, the bean values are left as they were, and attributes
					// stays null, which StringUtils.join turns into null text.
					if(services != null){
						serviceBean.getValues().clear();
						attributes = new ArrayList<>();
						for(Object o1 : services ){
							//Check if service has been already edited in the prevServices
							boolean flag = false;
							RightsLookupBean attr = (RightsLookupBean)o1;
							
						// Case-insensitive match against the earlier list; with earlier [A] and
						// new [a, b], a matches and b does not, so the result counts as changed.
						if(prevServices!=null){
							for(int i=0;i<prevServices.size();i++)
							{
								RightsLookupBean prevBean = (RightsLookupBean)prevServices.get(i);
								String prevValue = prevBean.getValue();
								String currentValue = attr.getValue();
								if(prevValue!=null && currentValue!=null){
									if(prevValue.equalsIgnoreCase(currentValue))
										flag=true;
								}


							}
						}
						// Any value that matches no earlier value, ignoring case, marks a change,
						// as does a change in the number of values. An empty list with no earlier
						// values leaves it false.
						if(flag==false)
							hasChanged =  true;
						
							attributes.add(attr.getValue());
							serviceBean.getValues().add(attr.getValue());
						}
						// A different count also marks a change, covering values removed without
						// adding new ones.
						if(prevServices != null && prevServices.size() != services.size())
							hasChanged = true;
					}
					
					// Same key format and the same non-null requirement as in the free-value
					// branch.
					List<TextField> textfields = serviceTextfieldeMap.get(keyTextfield);
					for(TextField textField : textfields) {
						textField.setText(StringUtils.join(attributes, "; "));
					}
					
					InspectEdit.setEdit(hasChanged);
					compo.refresh();

					close();

				}

				public void KO() {

					close();

				}

			};
			md.setWidth(700);
			md.setHeight(300);
			md.setResizable(true);
			md.setClosable(false);
			md.show();
		}
		if (command.equals(EVENT_HIER_INFO)) {
			Button b = (Button) e.getSource();
			// The hierarchy name, id and description are copied from the entitlement into a fresh
			// bean for the detail pane.
			EntitlementBean entBean = (EntitlementBean) b.get("EntitlementBean");
			HierarchyBean hierBean = new HierarchyBean();
			hierBean.setName(entBean.getHierarchy_name());
			hierBean.setId(entBean.getHierarchy_id());
			hierBean.setDescription(entBean.getHierarchy_description());

			HierarchyDetailPane hierDetailPane = new HierarchyDetailPane(hierBean);

			// Read-only popup; its only action closes it.
			MD2 md = new MD2(Messages.getString("hierarchy.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hierDetailPane) {
				private static final long serialVersionUID = -7789645289871096028L;

				public void OK() {
					close();
				}

			};
			md.setWidth(500);
			md.setHeight(200);
			md.show();
		}
		if (command.equals(EVENT_MANAGE_ACCOUNT)) {
			Button b = (Button) e.getSource();
			// This branch reads the entitlement from the button's data, not from a keyed entry.
			EntitlementBean entitlementBean = (EntitlementBean) b.getData();

			//ask to view: GestUserRoleAccountAssignment
			UserBean userBean = null;
			try {
				// search the user using his role assignment
				userBean = mdEntAccount.findUserByEmployment(entitlementBean);
			} catch (ExceptionConsole ex) {
				logger.error("Error while founding the user by its role assignment" + ex);
				Util.showExceptionDialog(ex);
				return;
			}
			if (userBean == null) {
				Util.showMessageDialog(Messages.getString("utente.notSelected"));
				return;
			}
			// The assignment controller gets a one-role list and a new content pane, and its pane
			// is put in view mode before display.
			BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
			roles.add(entitlementBean);
			GestUserRoleAccountAssignment ctrlUserRoleAccount = new GestUserRoleAccountAssignment(new ContentPane(), ctrl, userBean, roles);

			final EntitlementAccountAssignPane mainPane = ctrlUserRoleAccount.getRoleAccountPane();
			mainPane.setViewMode(true);
			
			MD2 mdDate = new MD2(Messages.getString("entitlement.view"), 
					MD2.POPUP_TYPE.TYPE_CLOSE, null, mainPane) {
				private static final long serialVersionUID = 1022277889283841432L;

				public void OK() {
					close(); 
				}
				public void KO() {
					close(); 
				}
			};
			mdDate.setResizable(false);
			mdDate.setWidth(950);
			mdDate.setHeight(600);
			mdDate.show();
			// Resets the shared edit flag to false once the view is shown, so opening this
			// read-only view never counts as a change.
			InspectEdit.setEdit(false);
		}
		
	}
}
