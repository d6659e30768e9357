/*
 * Builds the details step of entitlement creation from a role-mining impact analysis.
 * setImpactFull reads the entitlements included in the impact and resolves each one to its full
 * entitlement. From these it derives the new entitlement's name, type and application, computes
 * risk, and fills the details pane; later steps read the results through the getters. The screen
 * pairs an entitlement details pane with an editable properties table, which removeProperty and
 * addPropertyKey modify. isValidForNextStep checks the edited bean and its properties in a fixed
 * order and shows a message on the first failure.
 */
package com.norterix.provisioning.component.entitlement.create.wizard;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.create.EntitlementCreatePane;
import com.norterix.provisioning.component.entitlement.update.EntitlementPropertiesPane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpact;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpactEntitlement;
import com.ibm.igi.jaldefen.pm.console.component.property.KeyPropertyPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementKeyProp;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashSet;

public class EntitlementCreateDetailsWizardPane extends WizardStepPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	private static final long	serialVersionUID	= 4364643489551799554L;

	private EntitlementCreatePane entitlementsDetailPane;
	private EntitlementPropertiesPane entitlementsPropertiesPane;
	private RMImpactBean impactFull;

	
	private SwimEntitlementBean 	swimEntitlementBean;
	private EntitlementData					entitlementData;
	private RiskInfo 								riskInfo;
	private BeanList<I18nEntityBean<EntitlementBean>>	listLanguages;
	
	/** 
	 * 
	 * @param title
	 * @param ctrl
	 * @param isEditableTypeField 	: if false disables the ability to modify text fields
	 * @param isAdmEnt 					: if true permits to select the administrative field inside the pane
	 * @param isLangEnabled 		: if true permits to see and modify the PaneLanguage inside the pane
	 */
	public EntitlementCreateDetailsWizardPane(String title, Ctrl ctrl, boolean isEditableTypeField, boolean isAdmEnt, boolean isLangEnabled) {
		super(title, null, ctrl, null);
		
		setMainScreen(createMainScreen(isEditableTypeField, isAdmEnt, isLangEnabled));
	}
	
	private Component createMainScreen(boolean isEditableTypeField, boolean isAdmEnt, boolean isLangEnabled) {
	
		entitlementsDetailPane = new EntitlementCreatePane(ctrl, isEditableTypeField, isAdmEnt, isLangEnabled);
		// Hides save, cancel, the last-review date, the permission type and the version, so the
		// pane shows only creation fields. The type field is made non-editable here, whatever
		// isEditableTypeField was passed to the pane constructor.
		entitlementsDetailPane.setEditableTypeField(false);
		entitlementsDetailPane.setSaveButtonVisible(false);
		entitlementsDetailPane.setCancelButtonVisible(false);
		entitlementsDetailPane.showFieldLastDateReviewd(false);
			entitlementsDetailPane.showRowPermissionType(false);
		entitlementsDetailPane.showLabelVersion(false);

		entitlementsPropertiesPane = new EntitlementPropertiesPane(ctrl, new MdEntitlementProp(), true, false);
		entitlementsPropertiesPane.setTrackNavigationTableEdits(false);
		
		TwoHorizontalPane mainComponent = new TwoHorizontalPane(entitlementsDetailPane, entitlementsPropertiesPane);
		mainComponent.setSizeFull();
		mainComponent.setSeparatorVisible(false);
		// give 55% to the entitlement details pane
		mainComponent.setSeparatorPosition(new Extent(55, Extent.PERCENT));
		return mainComponent;
	}
	

	/**
	 * method to remove properties into entitlement creation
	 */
	public void removeProperty() {
		logger.debug(this.getClass() + "removeProperty");

		// Deletes every selected property row. With nothing selected, only a message is shown.
		BeanList<PropertyBean> bl = (BeanList<PropertyBean>) entitlementsPropertiesPane.getSelectedBeans();
		if ((bl == null) || (bl.size() == 0)) {
			Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
		} else {
			for (PropertyBean prop : bl) {
				entitlementsPropertiesPane.getTableModel().deleteRow(prop);
			}
		}
	}

	/**
	 * method to add property key at property with right search
	 * @param ab
	 */
	public void addPropertyKey(final PropertyBean ab) {
		// dialog to search key property
		final MdEntitlementKeyProp mdKeyProp = new MdEntitlementKeyProp();
		
		// The key search pane is search-only: add and remove are disabled, so the user can only
		// pick an existing key.
		final KeyPropertyPane keyPropPane = new KeyPropertyPane(ctrl, mdKeyProp, PropertyKeyBean.class, true);
		keyPropPane.init(new PropertyKeyBean());
		keyPropPane.addSearch();
		keyPropPane.disabilitaAdd();
		keyPropPane.disabilitaRemove();
		MD2 md = new MD2(Messages.getString("proprieta.key.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, keyPropPane) {
			private static final long	serialVersionUID	= -8676565620756013996L;

			public void OK() {
				BeanList<PropertyKeyBean> beanlist = keyPropPane.getSelectedBeans();
				// Exactly one key must be selected. With zero or several selected, a message is
				// shown and the dialog stays open, because close is not reached.
				if (beanlist == null || beanlist.size() == 0) {
					Util.showMessageDialog(Messages.getString("entity.notSelected"));
					return;
				}
				else if (beanlist.size() > 1) {
					Util.showMessageDialog(Messages.getString("proprieta.singleSelection"));
					return;
				}
				PropertyKeyBean selectedBean = beanlist.get(0);
				// A key without a name gives an empty name. The key counts as multivalue only when
				// getMultiple is exactly 1; null or any other number means single-valued.
				String keyName = "";
				Boolean isMultivalue = false;
				if (selectedBean.getName() != null)
					keyName = selectedBean.getName();					
				if (selectedBean.getMultiple() != null && (selectedBean.getMultiple() == 1)) 
					isMultivalue = true;

				// search of key property id into database
				BeanList<PropertyKeyBean> beanL;
				// Looks the selected key up again to obtain its id, and the id of the first match
				// is used. A lookup error shows the exception and leaves the dialog open.
				try {
					beanL = (BeanList<PropertyKeyBean>) mdKeyProp.find(selectedBean, null);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				
				// propBean is the same object that was passed in, so it is edited in place and
				// then pushed to the table with updateRow. For example, a property holding values
				// under key "region" that is switched to "site" loses its values, while a property
				// with no key yet, or one that re-picks "region", keeps them.
				PropertyBean propBean = ab;
				// clear value in different keyset
				if (propBean.getPropertyKey_name() != null && !(propBean.getPropertyKey_name()).equals(keyName))
					propBean.setValues(new ArrayList<String>());
				
				propBean.setPropertyKey_name(keyName);
				propBean.setPropertyKey_multiple(isMultivalue);
				propBean.setPropertyKey_id(beanL.get(0).getId());
				
				entitlementsPropertiesPane.getTableModel().updateRow(propBean);
				
				// Closing only here means a successful pick always updates the row before the
				// dialog goes away.
				close();
			}

			// Cancel closes the dialog without touching the property.
			public void KO() {
				close();
			}
		};
		md.setWidth(550);
		md.setHeight(400);
		md.setResizable(true);
		md.show();
	}

	
	
	/**
	 * get the Languages after the user fill the fields inside the panes are valid for continue
	 */
	public void initLanguages(BeanList<I18nEntityBean<EntitlementBean>> listModifiedLanguages) {
		// Stores the caller's list object itself. The bean set up by setImpactFull still refers to
		// the list given to it there.
		listLanguages = listModifiedLanguages;
	}
	public BeanList<I18nEntityBean<EntitlementBean>> getLanguages() {
		return listLanguages;
	}
	/**
	 * These three values are built by setImpactFull and stay null until it has run.
	 */
	public SwimEntitlementBean getSwimEntitlementBean() {
		return swimEntitlementBean;
	}
	public EntitlementData getEntitlementData() {
		return entitlementData;
	}
	public RiskInfo getRiskInfo() {
		return riskInfo;
	}
	/**
	 * Returns every row of the properties table, not only the selected ones.
	 */
	public BeanList<PropertyBean> getProperties(){
		return entitlementsPropertiesPane.getAllBeans();
	}
	

	
	public AbstractBean getCurrentBean() {
		return null;
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}
	
	
	@Override
	public boolean isValidForNextStep() {
		
		SwimEntitlementBean currentModified = (SwimEntitlementBean)entitlementsDetailPane.getModifiedBean();
		// The name is rejected when it is null or empty; a name made only of spaces passes.
		if (currentModified == null || currentModified.getNameI18n() == null || "".equalsIgnoreCase(currentModified.getNameI18n())){
			Util.showMessageDialog(Messages.getString("create.entitlement.missing.name"));
			return false;
		}
					
		// Only an IT role needs an application, and then both its id and its name must be set.
		if (currentModified.getType() == EntitlementType.ITROLE.getCode() && (currentModified.getApplication_id() == null || currentModified.getApplication_name() == null)){
			Util.showMessageDialog(Messages.getString("create.entitlement.missing.appliction"));
			return false;
		}
		
		java.util.Date expirationDate = currentModified.getExpiration();
		// An expiration strictly before the current time fails; a null expiration passes.
		if (expirationDate != null && expirationDate.before(new java.util.Date())) {
			Util.showMessageDialog(Messages.getString("message.data.start.prior"));
			return false;
		}
		
		//Controllo presenza key property per ogni property
		BeanList<PropertyBean> currentProps = entitlementsPropertiesPane.getAllBeans();
		for( PropertyBean prop : currentProps ){
			if(prop.getPropertyKey_name() == null || "".equalsIgnoreCase(prop.getPropertyKey_name())){
				Util.showMessageDialog(Messages.getString("property.key.null"));
				return false;
			}
		}
		
		// Check if entitlement code already exists
		if (currentModified.getCode()!=null && !currentModified.getCode().trim().isEmpty()
				&& !currentModified.getCode().equals(entitlementsDetailPane.getInitialCode())) {
			EntitlementBean filterBean = new EntitlementBean();
			filterBean.setCode(currentModified.getCode());
			try {
				// A page size of one is enough to tell whether any entitlement with this code
				// exists.
				boolean codeNotExists = new MdEntitlement().find(filterBean, new Paging(1)).isEmpty();
				if (!codeNotExists)
					Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
				return codeNotExists;
			} catch (ExceptionConsole e) {
				logger.error("Error checking if entitlement code already exists", e);
				// A failed lookup blocks the step and is only logged, with no dialog shown.
				return false;
			}
		}
		
		return true;
	}

	public void init(AbstractBean ab) {
		// do nothing
	}

	public void onload() {
		logger.info("onload " + this.getClass());
		ctrl.execute("EntitlementCreateDetailsWizardPane_onload");
	}
	
	public void onloadPrevious() {
		logger.debug("onloadPrevious " + this.getClass());
		ctrl.execute("EntitlementCreateDetailsWizardPane_onloadPrevious");
	}

	@Override
	public void refresh() {
		entitlementsDetailPane.refresh();
		entitlementsPropertiesPane.refresh();
	}

	public void setImpactFull(RMImpactBean impactFull) throws Exception {
		// Rebuilds only for the first impact or when the impact id differs. A repeat call with the
		// same impact leaves the panes and their edits as they are.
		if (this.impactFull == null || !this.impactFull.getId().equals(impactFull.getId())) {
			this.impactFull = impactFull;
			
			swimEntitlementBean = new SwimEntitlementBean();
			swimEntitlementBean.setAdministrative(0L);
			// The default impact gets a localized default name; any other impact uses its own
			// name.
			swimEntitlementBean.setNameI18n( (impactFull.getDefaultFlag() != null && impactFull.getDefaultFlag()==1) ?
															com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages.getString("analysis.name.default") : impactFull.getName());
			
			BeanList<RMImpactEntitlementBean> listEnts = null;
			MdImpactEntitlement mdImpEnt = new MdImpactEntitlement();
			mdImpEnt.initImpactBean(impactFull);

			// A page size of Integer.MAX_VALUE fetches all impact entitlements in one call.
			listEnts = mdImpEnt.find(null, new Paging(Integer.MAX_VALUE));
			EntitlementType type = EntitlementType.ITROLE;
			HashSet<String> appNames = new HashSet<String>();
			BeanList<EntitlementBean> toCheck = new BeanList<EntitlementBean>();

			BeanList<SwimEntitlementBean> swimToAdd = new BeanList<SwimEntitlementBean>();
			
			SwimConverter2PM converter = new SwimConverter2PM();
			for (RMImpactEntitlementBean rmImpactEntitlementBean : listEnts) {
				// Only NORMAL and ADD entries become part of the new entitlement. Other entries
				// are skipped before they can affect the type, the applications or the risk.
				if (!rmImpactEntitlementBean.getType().equals(ImpactEntitlementType.NORMAL.getValue()) && !rmImpactEntitlementBean.getType().equals(ImpactEntitlementType.ADD.getValue()))
					continue;
				
				// The type starts as IT role and switches to business role as soon as one
				// business-role entitlement appears, and it never switches back. Application names
				// are gathered only while the type is still IT role.
				if (type.equals(EntitlementType.ITROLE) && EntitlementType.get(rmImpactEntitlementBean.getEntitlementType()).equals(EntitlementType.BUSINESS_ROLE))
					type = EntitlementType.BUSINESS_ROLE;
				
				if (type.equals(EntitlementType.ITROLE) && rmImpactEntitlementBean.getApplicationName() != null) {
					appNames.add(rmImpactEntitlementBean.getApplicationName());
				}
				EntitlementBean ent = new EntitlementBean();
				ent.setId(rmImpactEntitlementBean.getEntitlement());
				MdEntitlement mdEnt = new MdEntitlement();
				// A page size of 2 lets a duplicate match show up. Anything other than exactly one
				// match aborts the whole build and throws an exception to the caller.
				BeanList<EntitlementBean> res = (BeanList<EntitlementBean>) mdEnt.find(ent, new Paging(2));
				if (res ==  null || res.isEmpty() || res.size() != 1){
					throw new Exception(Messages.getString("error.entitlement.agc.notfound"));
				}
				
				toCheck.add(res.get(0));
				swimToAdd.add(converter.EntBean2SwimEntBean(res.get(0)));
				
			}
			
			// entitlementData carries the converted entitlements as its to-add list.
			entitlementData = new EntitlementData();
			entitlementData.clear();
			entitlementData.setToAdd(swimToAdd);
			
			MdImpact model = new MdImpact();
			// Risk is computed over the full entitlement beans, not the converted ones.
			riskInfo = model.checkEntitlementList(toCheck);
						
			// The IT role type survives only when every included entitlement with a named
			// application came from the same application. For example, entitlements from apps X
			// and X give one name and keep IT role, while X and Y give two names and turn the
			// entitlement into a business role. Having no application names at all also turns it
			// into a business role.
			if (type.equals(EntitlementType.ITROLE) && appNames.size() == 1) {
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setName(appNames.iterator().next());
				MdApplication mdApplication = new MdApplication();
				// The application must resolve by name to exactly one record; a page size of 2
				// exposes a second match.
				BeanList<ApplicationBean> applications = mdApplication.find(applicationBean, new Paging(2));
				if (applications.size() != 1) {
					throw new Exception(Messages.getString("error.application.agc.notfound"));
				}
				applicationBean = applications.get(0);
				swimEntitlementBean.setApplication_id(applicationBean.getId());
				swimEntitlementBean.setApplication_name(applicationBean.getName());
				swimEntitlementBean.setApplication_description(applicationBean.getDescription());
			}
			else {
				type = EntitlementType.BUSINESS_ROLE;
			}
			
			swimEntitlementBean.setType(type.getCode());
			// The same new list object is stored both in listLanguages and on the bean, so
			// languages added through either one are seen by both.
			listLanguages = new BeanList<I18nEntityBean<EntitlementBean>>();
			swimEntitlementBean.setLocalizations(listLanguages);
		
			// Fills the details pane from the new bean, then redraws both panes.
			entitlementsDetailPane.init(swimEntitlementBean);
			refresh();
		}
	}

	@Override
	public void clear() {
		// Clears only the panes. The bean, entitlement data, risk info and impact kept by
		// setImpactFull are left unchanged.
		entitlementsDetailPane.clear();
		entitlementsPropertiesPane.clear();
	}

}
