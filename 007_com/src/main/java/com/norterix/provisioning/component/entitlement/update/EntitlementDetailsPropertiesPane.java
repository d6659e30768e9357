/*
 * Shows one entitlement for editing as a two-section accordion: a details form and a table of its
 * properties. The constructor builds both panes once. init then loads them, giving the details
 * form the SwimEntitlementBean as it is and the properties table an EntitlementBean converted from
 * it. refresh re-reads both panes and locks the type field for permission and external-role
 * entitlements. getModifiedBean and getAllCurrentPropertiesBean hand the edited state back to
 * callers.
 */
package com.norterix.provisioning.component.entitlement.update;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.create.EntitlementCreatePane;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementProp;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class EntitlementDetailsPropertiesPane extends ContentPane {

	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 1112161502436390247L;
	private final Ctrl ctrl;
	private final IModel model;
	/**
	 * Holds the entitlement last passed in; refresh reads its type, and init replaces it whenever
	 * it receives a non-null bean.
	 */
	private SwimEntitlementBean swimEntitlementBean;
	private DefaultAccordionPane accordionDetail;
	private EntitlementCreatePane entitlementsDetailPane;
	private EntitlementPropertiesPane entitlementsPropertiesPane;
	private final MdEntitlementProp mdEntitlementProp;
	
	private final SwimConverter2PM converter = new SwimConverter2PM();
	
	public EntitlementDetailsPropertiesPane(Ctrl ctrl, IModel model, SwimEntitlementBean inputBean) {
		this.ctrl = ctrl;
		this.model = model;
		swimEntitlementBean = inputBean;
		
		// Created before initEntitlementInfoPane runs, because that method hands this instance to
		// the properties pane as its model.
		this.mdEntitlementProp = new MdEntitlementProp();
		add(initEntitlementInfoPane());
	}

	private Component initEntitlementInfoPane() {
		
		
		// The details form comes from the create screen, with its save, cancel and detail buttons
		// hidden or removed; edits are read back through getModifiedBean instead.
		this.entitlementsDetailPane = new EntitlementCreatePane(ctrl, true, false, true);
		this.entitlementsDetailPane.setSaveButtonVisible(false);
		this.entitlementsDetailPane.setCancelButtonVisible(false);
		this.entitlementsDetailPane.removeAllDetailPaneButtons();
		this.entitlementsDetailPane.setWidth("100%");
		
		
		// The model must be an MdEntitlementProp, because EntitlementPropertiesPane.init casts its
		// model to that type.
		this.entitlementsPropertiesPane = new EntitlementPropertiesPane(ctrl, this.mdEntitlementProp, false, true);
		this.entitlementsPropertiesPane.removeAllTableButtons();
		
		this.accordionDetail = new DefaultAccordionPane(true);
		
		// These ids must be set before the lookups below, which find each accordion section by the
		// same strings.
		this.entitlementsDetailPane.setId("details");
		this.entitlementsPropertiesPane.setId("property");
		this.entitlementsPropertiesPane.setTitleMessage(Messages.getString("ruoli.proprieta.titolo")); 
				
		
		// The details form is wrapped in a titled AccordionElement, while the properties pane is
		// added directly and carries the title set on it above.
		this.accordionDetail.addComponent(new AccordionElement("details",Messages.getString("entitlement.dettaglio.titolo"),entitlementsDetailPane));
		this.accordionDetail.addComponent(this.entitlementsPropertiesPane);

		this.accordionDetail.getComponentById("details").setEnabled(true);		
		this.accordionDetail.getComponentById("property").setEnabled(true);
		
	
		
		return this.accordionDetail;
	}
	

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6565111646841423099L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String actionCommand = e.getActionCommand();
			}
		};
		

		public AbstractBean getSelectedBean() {
        	return this.swimEntitlementBean;
		}

        public AbstractBean getModifiedBean() {
        	return entitlementsDetailPane.getModifiedBean();
		}
        
        public BeanList getAllCurrentPropertiesBean() {
        	return this.entitlementsPropertiesPane.getAllBeans();
        }

        public void refresh()  {
        	this.entitlementsDetailPane.refresh();		
        	this.entitlementsPropertiesPane.refresh();
        	// Needs swimEntitlementBean to be set, since its type code picks the case: PERMISSION
        	// and EXTERNAL_ROLE lock the type field, and any other type leaves it editable.
        	EntitlementType inputEntitlementType = EntitlementType.get(this.swimEntitlementBean.getType());
        	switch (inputEntitlementType) {
				case PERMISSION: this.entitlementsDetailPane.setEditableTypeField(false); break;
				case EXTERNAL_ROLE: this.entitlementsDetailPane.setEditableTypeField(false); break;				
				default : this.entitlementsDetailPane.setEditableTypeField(true); break;
			}
		}
        
        
        /**
         * A null argument keeps the current bean and gives the properties pane an empty
         * EntitlementBean. A failed conversion shows an error dialog and leaves both panes as they
         * were.
         */
        public void init(AbstractBean entitlement)  {
        	
        	// Starts as an empty bean so the properties pane still gets an EntitlementBean when
        	// the argument is null.
        	EntitlementBean entBean = new EntitlementBean(); 
        	if(entitlement!=null){
        		// The field is replaced before the conversion, so after a failed conversion a
        		// later refresh reads the new bean's type while the panes still show the old one;
        		// the cast expects a SwimEntitlementBean.
        		this.swimEntitlementBean = (SwimEntitlementBean) entitlement;
			try {
				entBean = converter.SwimEntBean2EntBean(swimEntitlementBean);
			} catch (BackendException e) {
				Util.showExceptionDialog(new ExceptionConsole(e));
				return;
			}
        	}
        	
        	// Reached only after a successful conversion or a null argument.
        	this.entitlementsDetailPane.init(this.swimEntitlementBean);
        	this.entitlementsPropertiesPane.init(entBean);
		}
        
        public void clear(){
        	this.entitlementsDetailPane.clear();
        	this.entitlementsPropertiesPane.clear();
        }

		public EntitlementCreatePane getEntitlementsDetailPane() {
			return entitlementsDetailPane;
		}


	
}
