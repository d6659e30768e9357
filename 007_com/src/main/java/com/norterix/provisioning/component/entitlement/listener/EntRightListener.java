/*
 * Handles button clicks from the entitlement rights tree table, choosing by action command a popup
 * that edits a pending request's notes, dates, service attributes, linked resources or visible
 * columns. actionPerformed reads the entitlement bean stored on the clicked button and builds an
 * id_group_employment key from it, which finds that row's pending add, remove or change entry in
 * the component's EntitlementData. Each popup is an MD2 whose OK writes the edits back into the
 * bean, EntitlementData or the tree model's service-attribute map and then asks ctrl to run a
 * named step, while KO closes without saving. The service-attribute popups keep the chosen
 * attribute in a field that their OK and KO read later, and every resource popup reuses one shared
 * MdResourceAddRemove model. initUserForAdminResources supplies the user that resource popups for
 * administrative update entitlements pass to that model.
 */
package com.norterix.provisioning.component.entitlement.listener;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.common.HierarchyDetailPane;
import com.norterix.provisioning.component.dependencies.resources.ResourceTablePane;
import com.norterix.provisioning.component.entitlement.EntitlementRightTreeTablePane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.entitlement.right.RightsCurrentDetailPane;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.component.util.NotePane;
import com.norterix.provisioning.component.util.OperationRes;
import com.norterix.provisioning.ctrl.accessrequest.CtrlRight;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.resources.MdResourceAddRemove;
import com.norterix.provisioning.model.right.MdEntitlementRightsTree;
import com.norterix.provisioning.model.right.MdRight;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.bidi.utils.BIDIUtils;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdEntitlementServiceValues;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.EntitlementPublishedPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.rights.MultiValueAttributePane;
import com.ibm.igi.jaldefen.pm.console.component.rights.RightsTablePane;
import com.ibm.igi.jaldefen.pm.console.component.risk.RiskSearchPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeValue;
import com.ibm.igi.jaldefen.pm.console.model.rights.entitlement.MdRightsAddRemove;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRiskType;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.table.IAddRemove;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance serves one tree table pane. Its fields carry state from actionPerformed into the
 * anonymous popups, whose OK and KO callbacks run later, when the user answers.
 */
public class EntRightListener implements ActionListener {

	public static final String COPYRIGHT =
	        "Licensed Materials - Property of Example Vendor\n"
	      + "5725-T18\n"
	      + "(C)Copyright Example Vendor 2014-2016.\n"
	      + "US Government Users Restricted Rights - Use, duplication or\n"
	      + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = 7917769000929068138L;

	/**
	 * Marked transient, so Java serialization skips it.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Public command strings for buttons built elsewhere; actionPerformed compares the button's
	 * action command to them with equals.
	 */
	public static final String EVENT_INFO = "EVENT_INFO";

	public static final String EVENT_HIER_INFO = "EVENT_HIER_INFO";

	public static final String EVENT_NOTE = "EVENT_NOTE";
	public static final String EVENT_DATE = "EVENT_DATE";

	public static final String EVENT_RIGHT = "EVENT_RIGHT";
	public static final String EVENT_CLEAR = "EVENT_CLEAR";

	/**
	 * Commands handled only inside this listener. The EVENT_FREE and EVENT_SERVICE_ATTRIBUTE
	 * buttons must carry "ServiceAttributeBean", "PARENT" and "isMultiValue" values.
	 */
	private static final String EVENT_APP = "EVENT_APP";
	private static final String EVENT_OU = "EVENT_OU";
	private static final String EVENT_ENT = "EVENT_ENT";
	private static final String EVENT_RISK = "EVENT_RISK";
	private static final String EVENT_ATTRHIER = "EVENT_ATTRHIER";
	private static final String EVENT_FREE = "EVENT_FREE";
	private static final String EVENT_SERVICE_ATTRIBUTE = "EVENT_SERVICE_ATTRIBUTE";
	private static final String EVENT_SERVICE_ATTRIBUTE_READ_ONLY = "EVENT_SERVICE_ATTRIBUTE_READ_ONLY";

	protected EntitlementRightTreeTablePane compo;

	/**
	 * Shared by every resource popup. createLeftAddRemovePane re-initialises it on each open, so a
	 * new resource popup reuses the model the previous one filled.
	 */
	private MdResourceAddRemove mdResourceAddRemove;

	/**
	 * Set once at construction; when true the service-attribute popups open read-only.
	 */
	private boolean viewOnly;

	/**
	 * Per-event copy of viewOnly, forced true when the row's own or parent operation is REMOVE. It
	 * picks the popup type and, in EVENT_SERVICE_ATTRIBUTE, the text field key prefix.
	 */
	private boolean viewBU;

	private Ctrl ctrl;

	/**
	 * Set by each service-attribute event and read later by that popup's OK and KO, so they act on
	 * whichever bean the most recent such event stored.
	 */
	private ServiceAttributeBean serviceBean;

	/**
	 * Null until initUserForAdminResources is called. Only resource popups for administrative
	 * update entitlements use it.
	 */
	SwimUserBean user;

	/**
	 * Delegates with viewOnly false, so service attributes stay editable unless the row is being
	 * removed.
	 */
	public EntRightListener(Ctrl ctrl, EntitlementRightTreeTablePane compo) {
		this(ctrl,compo, false);
	}

	public EntRightListener(Ctrl ctrl, EntitlementRightTreeTablePane compo, boolean viewOnly) {
		this.compo = compo;
		this.viewOnly = viewOnly;
		this.ctrl = ctrl;
		this.mdResourceAddRemove = new MdResourceAddRemove();
	}

	/**
	 * Dispatches on the action command through an if/else chain; a command that matches no branch
	 * does nothing. Most branches need the "SwimEntitlementBean" value on the button.
	 */
	public void actionPerformed(ActionEvent e) {
	    String command = e.getActionCommand();
	    Button b = ((Button) e.getSource());
	    SwimEntitlementBean swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
	    // The key joins id, group id and employment id with underscores: id 42, group 7,
	    // employment 3 give "42_7_3". It stays empty when the button carries no entitlement bean.
	    String swimComplexId = "";
	    if (swimEntBean!=null){
	    	swimComplexId = swimEntBean.getId()+ "_" +swimEntBean.getGroup_id()+ "_"+swimEntBean.getEmploymentId();
	    }

	    if (command.equals(EVENT_CLEAR)){
	    	// Undoes this row's pending operation. At most one branch runs, chosen in order add,
	    	// remove, change by which EntitlementData map holds the key. The add and remove
	    	// branches also need the bean's operation code to match.
	    	EntitlementData entList = compo.getEntitlementData();
	    	HashMap<EntitlementBean,BeanList<ServiceAttributeBean>> permissionServiceMap = compo.getPermissionServiceMap();
	    	HashMap<String,BeanList<RightsLookupBean>> serviceMap = ((MdEntitlementRightsTree)compo.getModel()).getServiceAttributesMap();

	    	if ((entList.getToAdd().get(swimComplexId) != null) &&
	    		(swimEntBean.getOperation().longValue() == OperationRes.ADD)){
	    	    entList.removeFromToAdd(swimEntBean);
	    	    // The map key is a fresh bean with only the id set, so the removal finds the entry
	    	    // only if EntitlementBean equality and hashing rest on that id.
	    	    EntitlementBean entBean2Remove = new EntitlementBean();
	    	    entBean2Remove.setId(swimEntBean.getId());
	    	    BeanList<ServiceAttributeBean> bl = permissionServiceMap.remove(entBean2Remove);
	    	    if (bl != null){
	    	    	for (ServiceAttributeBean sab : bl){
	    	    		// Service-attribute lookups are keyed attributeId_entitlementId_accountId:
	    	    		// attribute 15 of entitlement 42 on account 900 gives "15_42_900". Each
	    	    		// stored value list for the cleared entitlement is dropped.
	    	    		String lookupKey = sab.getId()+ "_" +sab.getEntitlement_id() +"_"+swimEntBean.getAccountId();
	    	    		serviceMap.remove(lookupKey);
	    	    	}
	    	    }

	    	}else if (entList.getToRemove().get(swimComplexId) != null &&
	    			  swimEntBean.getOperation().longValue() == OperationRes.REMOVE){
	    	    entList.removeFromToRemove(swimEntBean);
	    	    EntitlementBean entBean2Remove = new EntitlementBean();
	    	    entBean2Remove.setId(swimEntBean.getId());
	    	    BeanList<ServiceAttributeBean> bl = permissionServiceMap.remove(entBean2Remove);
	    	    if (bl != null){
	    	    	for (ServiceAttributeBean sab : bl){
	    	    		String lookupKey = sab.getId()+ "_" +sab.getEntitlement_id() +"_"+swimEntBean.getAccountId();
	    	    		serviceMap.remove(lookupKey);
	    	    	}
	    	    }
	    	}else if (entList.getToChange().get(swimComplexId) != null){
	    	    entList.removeFromToChange(swimEntBean);
	    	    EntitlementBean entBean2Remove = new EntitlementBean();
	    	    entBean2Remove.setId(swimEntBean.getId());
	    	    BeanList<ServiceAttributeBean> bl = permissionServiceMap.remove(entBean2Remove);
	    	    if (bl != null){
	    	    	for (ServiceAttributeBean sab : bl){
	    	    		String lookupKey = sab.getId()+ "_" +sab.getEntitlement_id() +"_"+swimEntBean.getAccountId();
	    	    		serviceMap.remove(lookupKey);
	    	    	}
	    	    }
	    	}
	    	// Runs whether or not a branch matched, so the cart and risk info are rebuilt from the
	    	// data as it now stands before the tree redraws.
	    	ctrl.executeParams("EntitlementRightsWizardPane_manageCartAndRiskInfo",new Object[]{entList, permissionServiceMap});
	    	compo.refresh();
	    }else if (command.equals(EVENT_NOTE)){
	    	// Prefers the instance held in toAdd under the same key, so the note lands on the bean
	    	// the cart submits rather than on the button's copy.
	    	SwimEntitlementBean entToAdd = compo.getEntitlementData().getToAdd().get(swimComplexId);
	    	if (entToAdd != null){
	    		swimEntBean = entToAdd;
	    		}
		    addNote(swimEntBean);
	    }else if (command.equals(EVENT_INFO)){
		    // Read-only detail popup for the button's entitlement; OK just closes it.
		    EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(ctrl,swimEntBean);
		    MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {
		      private static final long serialVersionUID = -8872937637781403822L;

		      @Override
		      public void OK() {
		        close();
		      }
		    };
		    md.setWidth(700);
		    md.setHeight(500);
		    md.show();
	    }else if (command.equals(EVENT_HIER_INFO)){
		    // Builds a hierarchy bean from the hierarchy fields carried on the entitlement, just
		    // for display.
		    HierarchyBean hierBean = new HierarchyBean();
		    hierBean.setId( swimEntBean.getHierarchy_id());
		    hierBean.setName(swimEntBean.getHierarchy_name());
		    hierBean.setDescription(swimEntBean.getHierarchy_description());
		    HierarchyDetailPane hierDetailPane = new HierarchyDetailPane(hierBean);
			    MD2 md = new MD2(Messages.getString("hierarchy.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hierDetailPane) {
			      private static final long serialVersionUID = -7789645289871096028L;

			      @Override
			      public void OK() {
			        close();
			      }
			    };
			    md.setWidth(500);
			    md.setHeight(200);
			    md.show();
	    }else if (command.equals(EVENT_DATE)){
	    	// Two separate checks. A pending add opens the start/end popup (mode 0); a pending
	    	// change opens the end-only popup (mode 2). A key in both maps opens two popups, and a
	    	// row found only in toRemove opens none.
	    	EntitlementData entData = compo.getEntitlementData();
	    	if (entData.getToAdd().get(swimComplexId) != null){
	    		addDate(swimEntBean,0);
	    	}
	    	if (entData.getToChange().get(swimComplexId) != null){
	    		addDate(swimEntBean,2);
	    	}
	    } else if (command.equals(EVENT_RIGHT)) {
	    	// The popup is shown, and the manage step then runs right away; it is not called from
	    	// the popup's OK.
	    	addRight(swimEntBean);
	    	ctrl.execute("DepEntitlementUserPane_manage");
	    }else if (command.equals(EVENT_APP)) {
	    	// These five commands open the same resource add/remove popup, each for a different
	    	// IntResource type.
	    	initResourceAddRemovePane(IntResource.APPLICATION, swimEntBean);
	    } else if (command.equals(EVENT_OU)) {
	    	initResourceAddRemovePane(IntResource.ORGUNIT, swimEntBean);
	    } else if (command.equals(EVENT_ENT)) {
	    	initResourceAddRemovePane(IntResource.JOBROLE, swimEntBean);
	    } else if (command.equals(EVENT_RISK)) {
	    	initResourceAddRemovePane(IntResource.RISK, swimEntBean);
	    } else if (command.equals(EVENT_ATTRHIER)) {
	    	initResourceAddRemovePane(IntResource.GROUP_SCOPE, swimEntBean);
	    } else if (command.equals(EVENT_FREE)) {
	    	// Free-text attribute editing: the current values are copied, possibly merged with the
	    	// entitlement's configured values, and edited in a MultiValueAttributePane.
	    	b = ((Button) e.getSource());
	    	serviceBean = (ServiceAttributeBean) b.get("ServiceAttributeBean");

	    	SwimEntitlementBean swimParent = (SwimEntitlementBean) b.get("PARENT");

	    	// Without an attribute bean the user gets a message and nothing opens.
	    	if (serviceBean == null) {
	    		Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
	    		return;
	    	}

	        // Kept so KO can restore the values, because the merge below changes the live bean's
	        // list before the popup opens.
	        List<String> valuesBackup = new ArrayList<String>();
	        for (String currentValue : serviceBean.getValues()) {
	          valuesBackup.add(currentValue);
	        }

	    	// The "isMultiValue" value must be on the button; unboxing a null Boolean throws a
	    	// NullPointerException.
	    	boolean isM = ((Boolean) b.get("isMultiValue")).booleanValue();
	    	ServiceAttributeBean sBe = new ServiceAttributeBean();
	    	sBe.setId(serviceBean.getId());
	          SwimConverter2PM converter = new SwimConverter2PM();
	          EntitlementBean parent = null;
	          // If conversion throws, parent stays null and that null goes to the values model.
	          try {
	        	  parent = converter.SwimEntBean2EntBean(swimParent);
	          } catch (BackendException e1) {
	          }

	    	// Example: an entitlement with no own operation whose parent operation is REMOVE takes
	    	// the fallback, matches REMOVE and forces viewBU true.
	    	viewBU = viewOnly;
	    	Long operation = swimParent.getOperation();
	    	if (operation == null){
	    		operation = swimParent.getParentOperation();
	    	}
	    	if (operation != null && operation.longValue() == EntityRequestOperation.REMOVE.getValue()) {
	    		this.viewBU = true;
	    	}
	    	MdEntitlementServiceValues mdcrr = new MdEntitlementServiceValues();
	    	mdcrr.init(parent);
	    	mdcrr.initServiceAttribute(sBe);
	    	BeanList<EntitlementServiceBean> sVAl = new BeanList<EntitlementServiceBean>();

	    	boolean isFixed = false;


			// Configured values are fetched only when editing is possible; in view mode the bean's
			// values are shown as they are.
			if (!viewBU) {
				try {
					sVAl = mdcrr.find(null, new Paging());
					// Only the first returned row is checked; a value type of 0 there sets
					// isFixed, which disables the pane below.
					if (sVAl != null && !sVAl.isEmpty() && sVAl.get(0) != null
							&& sVAl.get(0).getValueType() != null && sVAl.get(0).getValueType().equals(0)) {
						isFixed = true;
					}
				} catch (Exception e1) {
					Util.showExceptionDialog(e1);
					return;
				}

				// Multi-valued attributes gain any configured value they lack; single-valued ones
				// are replaced by the first configured value. With values [x] and configured [y,
				// x], multi gives [x, y] and single gives [y].
				if (sVAl != null && !sVAl.isEmpty()) {

					if (isM) {
						for (EntitlementServiceBean currentEntServ : sVAl) {
							if (!serviceBean.getValues().contains(currentEntServ.getValue())) {
								serviceBean.getValues().add(currentEntServ.getValue());
							}

						}
					} else {
						serviceBean.getValues().clear();
						serviceBean.getValues().add(sVAl.get(0).getValue());
					}
				}
			}

			MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
			mdAttrValue.init(serviceBean);
			MultiValueAttributePane multiValuePane = new MultiValueAttributePane(mdAttrValue, serviceBean, isM, true);
			multiValuePane.removeNavigationRow();
			multiValuePane.refresh();
			// A fixed attribute disables the whole pane; the editor flag is changed only in the
			// other branch.
			if (isFixed) {
				multiValuePane.setEnabled(!isFixed);
			} else {
				multiValuePane.setEnabled(!viewBU);
				multiValuePane.setEditorEnabled(!viewBU);
			}
			
			String tmp = "";
			if (isM) {
				tmp = Messages.getString("rights.multi.value");
			} else {
				tmp = Messages.getString("rights.single.value");
			}

			String mdTitle = IdeasMessages.getFormattedString("rights.assign.title", new String[]{tmp});
			// View mode offers only a close button, edit mode yes/cancel.
			MD2 md1 = new MD2(mdTitle, viewBU ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, multiValuePane) {
				private static final long serialVersionUID = 1682902819434759762L;


				public void OK(){
					MultiValueAttributePane sa = (MultiValueAttributePane)getPanel();
					ServiceAttributeBean ab = sa.getModified();

					// Copies the edited values onto the shared bean, then pushes them to the row's
					// text fields and the lookup map.
					serviceBean.setValues(ab.getValues());
					HashMap<String, List<TextField>> serviceTextfieldeMap = compo.getServiceTextfieldMap();
					// Text fields are keyed entitlementId_attributeId_accountId, the reverse of
					// the lookup key: "42_15_900" for the example above.
					String keyTextfield = serviceBean.getEntitlement_id() + "_" + serviceBean.getId()+"_"+swimParent.getAccountId();
					List<String> attributes = serviceBean.getValues();
					List<TextField> textfields = serviceTextfieldeMap.get(keyTextfield);
					if (textfields != null) {
						for (TextField textField : textfields) {
							// Values are shown joined by "; ", so ["a", "b"] appears as "a; b".
							textField.setText(StringUtils.join(attributes,"; "), true);
						}
					}
			    	// The lookup map stores the values as RightsLookupBean entries, one per value,
			    	// replacing any previous list for this key.
			    	BeanList<RightsLookupBean> blRights =  new BeanList<RightsLookupBean>();
			    	for (String currentValue : serviceBean.getValues()){
			    		RightsLookupBean rlbToAdd = new RightsLookupBean();
			    		rlbToAdd.setValue(currentValue);
			    		blRights.add(rlbToAdd);
			    	}
			    	HashMap<String,BeanList<RightsLookupBean>> serviceAttributeMap = ((MdEntitlementRightsTree)compo.getModel()).getServiceAttributesMap();
			    	String lookupKey = serviceBean.getId()+ "_" +serviceBean.getEntitlement_id() +"_"+swimParent.getAccountId();
			    	serviceAttributeMap.put(lookupKey, blRights);
					ctrl.execute("EntitlementRightsWizardPane_RightRiskInfo");
					close();
				}

				public void KO(){
					// Restores the copy taken before the merge, undoing changes made to the live
					// bean.
					serviceBean.setValues(valuesBackup);
					close();
				}
			};
			md1.setWidth(700);
			md1.setHeight(300);
			md1.show();
		} else if (command.equals(EVENT_SERVICE_ATTRIBUTE)) {
			// Lookup-based attribute editing: two tables, the available lookup values and the
			// assigned ones, inside a TwoTableAddRemovePane.
			b = ((Button) e.getSource());
			serviceBean = (ServiceAttributeBean) b.get("ServiceAttributeBean");
			Boolean isMultiValue = (Boolean) b.get("isMultiValue");

			SwimEntitlementBean swimParent = (SwimEntitlementBean) b.get("PARENT");

			viewBU = viewOnly;

			Long operation = swimParent.getOperation();
			if (operation == null) {
				operation = swimParent.getParentOperation();
			}
			if ((operation != null) && (operation.longValue() == EntityRequestOperation.REMOVE.getValue())) {
				viewBU = true;
			}
			// Same attributeId_entitlementId_accountId key used in EVENT_CLEAR and EVENT_FREE.
			HashMap<String,BeanList<RightsLookupBean>> serviceAttributeMap = ((MdEntitlementRightsTree)compo.getModel()).getServiceAttributesMap();
			String lookupKey = serviceBean.getId()+ "_" +serviceBean.getEntitlement_id() +"_"+swimParent.getAccountId();
			BeanList<RightsLookupBean> savClone = serviceAttributeMap.get(lookupKey);

			if (savClone == null){
				savClone = new BeanList<RightsLookupBean>();
			}
			// Works on a clone, so the stored list stays untouched until OK puts the new one in
			// the map; savClone itself is kept for view mode.
			BeanList<RightsLookupBean> serviceAttrValues = (BeanList<RightsLookupBean>) savClone.clone();
			List<String> appoValues = new ArrayList<String>();
			for (RightsLookupBean curRLB : serviceAttrValues){
				appoValues.add(curRLB.getValue());
			}
			// Also keeps the bean's values for the empty-list fallback below.
			List<String> valuesBackup = new ArrayList<String>();
			for (String currentValue : serviceBean.getValues()) {
				valuesBackup.add(currentValue);
				// current attribute values not yet in the assigned list are added to it
				if (!appoValues.contains(currentValue)) {
					RightsLookupBean rlbToAdd = new RightsLookupBean();
					rlbToAdd.setValue(currentValue);
					serviceAttrValues.add(rlbToAdd);
				}
			}

			// Filled below only when editable; in view mode it stays empty because only the
			// assigned table is shown.
			BeanList<RightsLookupBean> serviceAttrAvailable = new BeanList<RightsLookupBean>();

			MdServiceAttributeLookup mdLookup = new MdServiceAttributeLookup();
			mdLookup.init(serviceBean);

			ServiceAttributeBean sBe = new ServiceAttributeBean();
			sBe.setId(serviceBean.getId());
	          SwimConverter2PM converter = new SwimConverter2PM();
	          EntitlementBean parent = null;
	          try {
	        	  parent = converter.SwimEntBean2EntBean(swimParent);
	          } catch (BackendException e1) {
	          }

	    	MdEntitlementServiceValues mdcrr = new MdEntitlementServiceValues();
	    	mdcrr.init(parent);
	    	mdcrr.initServiceAttribute(sBe);

			boolean isFixed = false;
			if (!viewBU) {
				try {

					// Both queries are capped at 20000 rows by the Paging size.
					BeanList<EntitlementServiceBean> sVAl = mdcrr.find(null, new Paging(20000));

					BeanList<RightsLookupBean> rbeans = (BeanList<RightsLookupBean>) mdLookup.find(null, new Paging(20000));


						// Collects lookup values whose configured value type is 0; they force the
						// selection for single-valued attributes.
						BeanList<RightsLookupBean> appo = new BeanList<RightsLookupBean>();
						// Available values are the lookup values that are also configured for this
						// entitlement. Example: lookup {A, B, C}, configured A (type 0) and B
						// (type 1), nothing assigned: available becomes {A, B}, assigned {A}, and
						// isFixed turns true.
						if (sVAl != null && !sVAl.isEmpty()) {
							for (RightsLookupBean currRLU : rbeans) {
								for (EntitlementServiceBean entService : sVAl) {
									if (currRLU.getValue().equals(entService.getValue())) {
										serviceAttrAvailable.add(currRLU);

										// Any matching type-0 value marks the attribute fixed,
										// which locks both tables below.
										if (entService.getValueType().intValue() == 0) {
											isFixed = true;
											appo.add(currRLU);
										}

										boolean isContained = false;
										for (RightsLookupBean currentAssigned : serviceAttrValues) {
											if (currentAssigned.getValue().equals(entService.getValue())) {
												isContained = true;
												break;
											}
										}
										// Type-0 values are assigned automatically when not yet in
										// the list.
										if (!isContained && entService.getValueType().intValue() == 0) {
											serviceAttrValues.add(currRLU);
										}
									}
								}
							}
							// If nothing is assigned yet, the bean's own values are matched
							// against the lookup list and added, so values outside the lookup list
							// are dropped.
							if (serviceAttrValues.isEmpty()) {

								for (String currentString : valuesBackup) {
									for (RightsLookupBean currRLU2 : rbeans) {
										if (currRLU2.getValue().equals(currentString)) {
											serviceAttrValues.add(currRLU2);
										}

									}

								}
							}

							// For a single-valued attribute (multiple 0) that has fixed values,
							// the assigned list is replaced by exactly those fixed values.
							if (serviceBean.getMultiple().equals(0L) && appo != null && !appo.isEmpty()) {
								serviceAttrValues.clear();
								serviceAttrValues.addAll(appo);
							}



						} else {
							// With no configured values the full lookup list is offered.
							serviceAttrAvailable.addAll(rbeans);
						}
				} catch (ExceptionConsole e1) {
					logger.error(e1);

					Util.showExceptionDialog(e1, MD2.POPUP_TYPE.TYPE_WARNING.getValue().intValue());

					return;
				}
			} else {
				// View mode shows the stored list unchanged, discarding the values merged in
				// above.
				serviceAttrValues.clear();
				serviceAttrValues.addAll(savClone);
			}

			MdRightsAddRemove mdRightsAddRemove = new MdRightsAddRemove();
			mdRightsAddRemove.initMultivalueStatus(isMultiValue.booleanValue());
			mdRightsAddRemove.initAssignedserviceAttributes(serviceAttrValues);
			final RightsTablePane rightsAssignedTablePane = new RightsTablePane(ctrl, mdRightsAddRemove, RightsLookupBean.class, "rights.assigned.");

			// The assigned table always allows multiple selection; the available table follows the
			// attribute's multi-value flag.
			rightsAssignedTablePane.setSelezioneMultipla(true);

			rightsAssignedTablePane.refresh();

			MdRightsAddRemove mdRightsAvailable = new MdRightsAddRemove();
			mdRightsAvailable.initMultivalueStatus(isMultiValue.booleanValue());
			mdRightsAvailable.initAssignedserviceAttributes(serviceAttrAvailable);


			final RightsTablePane rightsFullTablePane = new RightsTablePane(ctrl, mdRightsAvailable,
					RightsLookupBean.class, "rights.available.");
			rightsFullTablePane.setSelezioneMultipla(isMultiValue.booleanValue());
			rightsFullTablePane.refresh();

			String valueFlag = Messages.getString("rights.single.value");
			if (isMultiValue.booleanValue()) {
				valueFlag = Messages.getString("rights.multi.value");
			}

			// Puts the available table first and the assigned table second, ordered right to left
			// when the active console locale is a right-to-left one.
			final TwoTableAddRemovePane rightsAddRemovePane = new TwoTableAddRemovePane(rightsFullTablePane,rightsAssignedTablePane, BIDIUtils.isRTLLocale(Console.getActive()
					.getLocale()) ? com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT
					: com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);

			// A fixed attribute freezes selection in both tables and the move buttons; otherwise
			// read-only follows the constructor flag, not viewBU.
			if (isFixed) {
				rightsFullTablePane.setSelectionEnabled(!isFixed);
				rightsAssignedTablePane.setSelectionEnabled(!isFixed);
				rightsAddRemovePane.disableButtons();
			} else {
				rightsAddRemovePane.setReadOnly(viewOnly);
			}

			String title = Messages.getFormattedString("rights.assign.single.lookup", new String[] { Messages.getString("rights.assign.title"), "", valueFlag });
			// View mode shows just the assigned table with a close button; edit mode shows both
			// tables with yes/cancel.
			MD2 md = new MD2(title, viewBU ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
					viewBU ? (Component) rightsAssignedTablePane : rightsAddRemovePane) {
				private static final long serialVersionUID = 4945421633960789698L;

				@SuppressWarnings("unchecked")
				public void OK() {
					// Reads the final list from the add/remove pane's right component and stores
					// it under the lookup key, replacing the previous list.
					RightsTablePane panel = (RightsTablePane) rightsAddRemovePane.getRightComponent();
					BeanList services = panel.getAllBeans();

					serviceAttributeMap.put(lookupKey, services);

					HashMap<String,List<TextField>> serviceTextfieldeMap = compo.getServiceTextfieldMap();

					String keyTextfield = serviceBean.getEntitlement_id() + "_" + serviceBean.getId()+"_"+swimParent.getAccountId();
					// In view mode the text fields are looked up under an "F_" prefix, e.g.
					// "F_42_15_900".
					if (viewBU) {
						keyTextfield = "F_" + keyTextfield;
					}

					List<String> attributes = null;
					if (services != null) {
						attributes = new ArrayList<String>();
						for (Object o2 : services) {
							RightsLookupBean attr = (RightsLookupBean) o2;
							attributes.add(attr.getValue());
						}
					}

					List<TextField> textfields = serviceTextfieldeMap.get(keyTextfield);
					if (textfields != null) {
						for (TextField textField : textfields) {
							textField.setText(StringUtils.join(attributes,"; "), true);
						}
					}

					// The risk info is recomputed before the tree redraws with the new values.
					ctrl.execute("EntitlementRightsWizardPane_RightRiskInfo");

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
	    } if (command.equals(EVENT_SERVICE_ATTRIBUTE_READ_ONLY)) {
	    	// This starts a second if chain, so the column commands below are tested after the
	    	// service-attribute commands, not as part of the first chain. It shows the attribute's
	    	// current values with every add, remove, search and table button removed.
	    	b = ((Button) e.getSource());
	    	serviceBean = (ServiceAttributeBean) b.get("ServiceAttributeBean");
        	MdServiceAttributeValue mdAttrValue = new MdServiceAttributeValue();
        	mdAttrValue.init(serviceBean);
	          RightsCurrentDetailPane rightsCurrentDetailPane = new RightsCurrentDetailPane(mdAttrValue, serviceBean);
	          rightsCurrentDetailPane.disabilitaAdd();
	          rightsCurrentDetailPane.disabilitaRemove();
	          rightsCurrentDetailPane.disabilitaRicerca();
	          rightsCurrentDetailPane.removeAllTableButtons();
	          rightsCurrentDetailPane.removeNavigationRow();
	          rightsCurrentDetailPane.refresh();


	          MD2 md = new MD2(Messages.getString("rights.assign.title"), MD2.POPUP_TYPE.TYPE_CLOSE, null, rightsCurrentDetailPane) {
	            private static final long serialVersionUID = 8842720289785868288L;

	            public void OK() {
	              close();
	            }
	          };
	          md.setWidth(700);
	          md.setHeight(300);
	          md.setResizable(true);
	          md.setClosable(false);
	          md.show();
			} else if (command.equals("COLUMN_CUST")) {
				/**
				 * Handling the event to show up the static 'MenuBar'
				 */
				com.vaadin.ui.Button.ClickEvent clickEvent = (com.vaadin.ui.Button.ClickEvent) (Object) e.getWrappedEvent();
				// The wrapped event is cast to a Vaadin click event so the column menu opens at
				// the click's client coordinates.
				compo.getMenuBar().show(clickEvent.getClientX(), clickEvent.getClientY());
			} else if (command.equals("COL_APPLY_BTN")) {
				/**
				 * Handling the event for <b>'Apply'</b> button on the static 'ColumnWindow'
				 */
			    IdeasTableModel tabModelUpdated = compo.rearrangeColumns(false);

				// Applies the column choices from the menu to the table, then closes the menu.
				compo.refreshTable(tabModelUpdated);
				compo.getMenuBar().close();
			} else if (command.equals("COL_RESET")) {
				/**
				 * Cleans up user customized preferences and reloads the page with default columns and sequence
				 */
			    ContentPane cp = new ContentPane();
                // Asks for confirmation before dropping the saved column preferences.
                cp.add(new Label(IdeasMessages.getCommonString("window.columnselection.msg.reset")));

                MD2 md1 = new MD2(IdeasMessages.getCommonString("button.reset.window.title"), MD2.POPUP_TYPE.TYPE_YES_NO, null, cp) {
                  private static final long serialVersionUID = -3952421034149732932L;

                  public void OK() {
                    try {
                    	// After removing the preferences, a column model is rebuilt from the field
                    	// names of the first filtered list's columns and pushed to the table and
                    	// the menu.
                    	compo.removePreferences();
                        IdeasTableModel tabModelUpdated = compo.getFirstFilteredList();
                        List list = tabModelUpdated.getColumns();
                        PMTableColumns colTable = new PMTableColumns();

                        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                            PMTableColumns.TColumn tColumn = (PMTableColumns.TColumn) iterator.next();
                            String colNm = tColumn.getFieldName();
                            colTable.addColumn(colNm);
                        }

                        tabModelUpdated = new IdeasTableModel(colTable);
                        compo.refreshTable(tabModelUpdated);
                        compo.getMenuBar().setMenuColumnsList(compo.getMasterList());
                        compo.getMenuBar().updateDataset();
                        compo.getMenuBar().updatePane();
                        compo.getMenuBar().close();

                    } catch (Exception e) {
                        // Errors are printed and logged; the popup closes either way.
                        e.printStackTrace();
                        logger.error(" Exception in resetting preferences ");
                    }
                    close();
                  }

                  public void KO() {
                    close();
                  }
                };

                md1.setWidth(350);
                md1.setHeight(150);
                md1.setResizable(true);
                md1.show();
			}

	  }

	/**
	 * Opens the date popup preset with the bean's new start and end dates; showOnlyEnd is 0 for
	 * pending adds and 2 for pending changes. The dates are written onto the bean only on OK.
	 */
	protected void addDate(final SwimEntitlementBean swimEntBean, final int showOnlyEnd) {
		final DatePane gDP = new DatePane(showOnlyEnd, false);
		gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
		gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());

		MD2 mdDate = new MD2(Messages.getString("selection.data"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {
			private static final long serialVersionUID = -3150659486930521189L;

			// For end-only mode the end date is written first. The braced block runs in both modes
			// and writes both dates when checkDate passes. The tree is then refreshed whether or
			// not the check passed; invalid dates keep the popup open.
			public void OK() {
				DatePane gDP = (DatePane)getPanel();
				// only the end date is shown
				if (showOnlyEnd == 2){
					close();
					swimEntBean.setNewEndDate(gDP.getEndDate());
				}

				{
					if (gDP.checkDate()){
						close();
						swimEntBean.setNewEndDate( gDP.getEndDate());
						swimEntBean.setNewStartDate( gDP.getStartDate());
					}
				}

				ctrl.execute("refresh_RightTree");
			}

			public void KO() {
				close();
			}

		};
		mdDate.setWidth(300);
		mdDate.setHeight(230);
		// The end-only popup is made shorter, as it shows one field.
		if (showOnlyEnd == 2) {
			mdDate.setHeight(160);
		}
		mdDate.setResizable(false);
		mdDate.show();
	}

	
	
	/**
	 * Opens a popup whose content CtrlRight builds for this entitlement; OK stores the chosen
	 * service attributes on the bean, and KO discards them.
	 */
	public void addRight(final SwimEntitlementBean swimEntBean) {
		 ContentPane c = new ContentPane();
		 final CtrlRight ctrlRight = new CtrlRight(c, new MdRight(), swimEntBean);
		 MD2 md = new MD2(Messages.getString("servizi.associati.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, c){
			 private static final long serialVersionUID = 4083772530489584514L;

			 @Override
			 public void OK() {
				 // Replaces the bean's service-attribute map with whatever was checked in the
				 // popup.
				 Map <EntitlementBean,BeanList<ServiceAttributeBean>> map = ctrlRight.getChechServiceHM();
				 swimEntBean.setServiceattributeMap(map);
				 close();
			 }

			 public void KO(){
				 close();
			 }
		 };
		 md.setWidth(800);
		 md.setHeight(400);
		 md.setResizable(true);
		 md.show();
	 }
	
	/**
	 * Loads the entitlement's service attributes without a popup and stores them on the bean.
	 */
	public void check4Right(final SwimEntitlementBean swimEntBean) {
		 MdRight mdCheckRight = new MdRight();
		 BeanList<SwimEntitlementBean> blEntBean = new BeanList<SwimEntitlementBean>();
		 blEntBean.add(swimEntBean);
		 try {
			mdCheckRight.initialize(blEntBean, null);
			HashMap<EntitlementBean,BeanList<ServiceAttributeBean>> result = mdCheckRight.getChechServiceHM();
			// Only a non-empty result replaces the map, so an empty lookup keeps whatever map the
			// bean already had.
			if (result != null && !result.isEmpty()){
				swimEntBean.setServiceattributeMap(result);
			}
				 
		} catch (ExceptionConsole e) {
	      logger.error("Error during checking for entitlement rights", e);
	      Util.showExceptionDialog(e);
		}

	 }

	 /**
	  * Edits the bean's note in a popup; the text is written only on OK, after which the manage
	  * step runs.
	  */
	 protected void addNote(final SwimEntitlementBean swimEntBean) {
		    NotePane np = new NotePane(true);
		    // Notes are limited to 4000 characters.
		    np.setNoteMaxLength(4000);
		    np.initNoteField(swimEntBean.getNote());

		    MD2 md1 = new MD2(Messages.getString("title.note"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
		      private static final long serialVersionUID = -7436594005885384406L;

		      public void OK() {
		        NotePane notePane = (NotePane) getPanel();

		        swimEntBean.setNote(notePane.getNote());

		        ctrl.execute("DepEntitlementUserPane_manage");

		        close();
		      }

		      public void KO() {
		        close();
		      }
		    };
		    md1.setWidth(500);
		    md1.setHeight(330);
		    md1.setResizable(true);
		    md1.show();
		  }



  /**
   * Builds the resource popup: the assigned resources from the shared model sit next to a full
   * searchable pane for the given type. OK stores the chosen resources on the pending entry for
   * this row.
   */
  private void initResourceAddRemovePane(final IntResource resourceType, final SwimEntitlementBean swimEntBean) {
	  final ResourceTablePane assignedPane = createLeftAddRemovePane(swimEntBean, resourceType);
	  IAddRemove fullPane = createRightAddRemovePane(resourceType);

	  // The full pane comes first and the assigned pane second, reversed for right-to-left
	  // locales.
	  final TwoTableAddRemovePane resourcesAddRemovePane = new TwoTableAddRemovePane(fullPane,assignedPane, BIDIUtils.isRTLLocale(Console.getActive()
			  .getLocale()) ? com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT
			  : com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);

	  MD2 md = new MD2(Messages.getString("resource.assign.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
			  resourcesAddRemovePane) {
		  private static final long serialVersionUID = -4595917466449326114L;

		  @SuppressWarnings("unchecked")
		  public void OK() {
			  TwoTableAddRemovePane mainAddRemovePane = (TwoTableAddRemovePane) getPanel();
			  ResourceTablePane resourceTablePane = (ResourceTablePane) mainAddRemovePane
					  .getRightComponent();
			  // The chosen resources are read from the model behind the right component.
			  List<AbstractBean> currentResourceList = ((MdResourceAddRemove) resourceTablePane.getModel())
					  .getResourceList();
			  String swimComplexId = swimEntBean.getId()+ "_" +swimEntBean.getGroup_id()+ "_"+swimEntBean.getEmploymentId();
			  // Administrative entitlements being updated save to the toChange entry and need at
			  // least one resource; every other row saves to its toAdd entry.
			  if ((swimEntBean.getAdministrative() != null) && (EntitlementNature.ENTITLEMENT_ADMIN.getCode() == swimEntBean.getAdministrative().longValue()) && (swimEntBean.getOperation() != null) && (swimEntBean.getOperation().longValue() == EntityRequestOperation.UPDATE.getValue())) {
				  SwimEntitlementBean entToChange = compo.getEntitlementData().getToChange().get(swimComplexId);
				  if (entToChange != null) {
					  // Returning before close keeps the popup open so the user can pick a
					  // resource.
					  if ((currentResourceList == null) || (currentResourceList.isEmpty())) {
						  Util.showMessageDialog(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("administrative.requiredres.notSelected"));
						  return;
					  } else {
						  entToChange.setInternalResources(currentResourceList);
						  compo.getEntitlementData().setToChange(entToChange);
					  }
				  }
			  } else {
				  // If no matching pending entry exists, nothing is stored but the popup still
				  // closes.
				  SwimEntitlementBean entToAdd = compo.getEntitlementData().getToAdd().get(swimComplexId);
				  if (entToAdd != null) {
					  entToAdd.setInternalResources(currentResourceList);
					  compo.getEntitlementData().setToAdd(entToAdd);
				  }
			  }
			  
			  close();
		  }

		  public void KO() {
			  close();
		  }
	  };
	  md.setWidth(900);
	  md.setHeight(500);
	  md.setResizable(true);
	  md.show();
  }

  /**
   * Fills the shared model for this entitlement and type. Administrative update entitlements also
   * load the user's initial resources.
   */
  private ResourceTablePane createLeftAddRemovePane(final SwimEntitlementBean swimentBean, IntResource resourceType) {
	  mdResourceAddRemove.init(swimentBean, resourceType);
	  if ((swimentBean.getAdministrative() != null) && (EntitlementNature.ENTITLEMENT_ADMIN.getCode() == swimentBean.getAdministrative().longValue()) && (swimentBean.getOperation() != null) && (swimentBean.getOperation().longValue() == EntityRequestOperation.UPDATE.getValue())) {
			mdResourceAddRemove.initInitialResources(user);
		}
	  ResourceTablePane assignedPane = new ResourceTablePane(ctrl, mdResourceAddRemove, resourceType);
	  // The assigned list allows multiple selection and has no navigation row or table buttons.
	  assignedPane.setSelezioneMultipla(true);
	  assignedPane.removeNavigationRow();
	  assignedPane.removeAllTableButtons();
	  assignedPane.refresh();

	  return assignedPane;
  }

  /**
   * Creates the searchable pane for one resource type with buttons hidden and multiple selection
   * on. Types without a case get null, and nothing is refreshed for them.
   */
  private IAddRemove createRightAddRemovePane(IntResource resourceType) {
	  BeanList<CfgDisplayEntityFieldBean> columns;
	  Object o1 = null;
	  switch (resourceType) {
	  case APPLICATION:
		  o1 = new ApplicazioniPane(ctrl, new MdApplication()) {

			  protected PMTableColumns provideTableColumns() {
				  // Shows the configured application columns plus PWDCFG_NAME.
				  BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.APPLICATION);
				  PMTableColumns colTable = new PMTableColumns();
				  for (CfgDisplayEntityFieldBean column : columns) {
					  colTable.addColumn(column.getName());
				  }
				  colTable.addColumn("PWDCFG_NAME");
				  return colTable;

			  }
		  };
		  ((ApplicazioniPane) o1).removeAllTableButtons();
		  ((ApplicazioniPane) o1).hideButtonRow(true);
		  ((ApplicazioniPane) o1).setSelezioneMultipla(true);
		  break;
	  case JOBROLE:
		  columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);
		  o1 = new EntitlementPublishedPane(ctrl, new MdEntitlement(), new MdApplication(), "", "RuoliPane") {

			  protected PMTableColumns provideTableColumns(boolean showMinimalInfo) {
				  PMTableColumns colTable = new PMTableColumns();

				  // Shows the configured entitlement columns except ACTION, VALUE and ACCOUNT,
				  // compared ignoring case.
				  for (CfgDisplayEntityFieldBean column : columns) {
					  if ((!column.getName().equalsIgnoreCase("ACTION") && !column.getName().equalsIgnoreCase(
							  "VALUE") && !column.getName().equalsIgnoreCase("ACCOUNT"))) {
						  colTable.addColumn(column.getName());
					  }
				  }
				  return colTable;
			  }
		  };
		  ((EntitlementPublishedPane) o1).removeAllTableButtons();
		  ((EntitlementPublishedPane) o1).hideButtonRow(true);
		  ((EntitlementPublishedPane) o1).setSelezioneMultipla(true);
		  break;
	  case ORGUNIT:
		  // Org unit pane with tree buttons hidden and add and move turned off in its search part.
		  o1 = new OrgUnitPane(ctrl, new MdOUNavigator(), new MdOUSearch());
		  ((OrgUnitPane) o1).setSelezioneMultipla(true);
		  ((OrgUnitPane) o1).getTreeComponent().removeAllTableButtons();
		  ((OrgUnitPane) o1).getTreeComponent().hideButtonRow(true);
		  ((OrgUnitPane) o1).getSearchComponent().disabilitaAdd();
		  ((OrgUnitPane) o1).getSearchComponent().disabilitaMove();
		  break;
	  case GROUP_SCOPE:
		  // Group-scope org unit pane with add, remove and move turned off.
		  o1 = new com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane(ctrl,
				  new MdOUNavigator(), new MdOUSearch(), null, true, false);
		  ((com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane) o1).disabilitaAdd();
		  ((com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane) o1).disabilitaRemove();
		  ((com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane) o1).disabilitaMove();
		  ((com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane) o1).setSelezioneMultipla(true);
		  break;
	  case RISK:
		  // Risk search pane with its button row hidden.
		  o1 = new RiskSearchPane(ctrl, new MdRisk(), new MdRiskType());
		  ((RiskSearchPane) o1).hideButtonRow(true);
		  ((RiskSearchPane) o1).setSelezioneMultipla(true);

		  break;
	  default:

		  break;
	  }
	  // Only a created pane is loaded before it is returned.
	  if (o1 != null) {
		  ((IAddRemove) o1).refresh();
	  }
	  return (IAddRemove) o1;
  }

  /**
   * Must be called before a resource popup opens for an administrative update entitlement, or that
   * popup passes null to initInitialResources.
   */
  public void initUserForAdminResources(SwimUserBean user) {
	  this.user = user;
  }

}
