/*
 * Builds the form that creates an impact analysis for a role: a name field above two side-by-side
 * panes of current and available entitlements. The constructor settles which impact bean to use
 * and then builds the layout. The current entitlements are loaded for that bean and seeded into
 * the current pane's model. Their ids are then passed to the available pane so those rows are
 * disabled there. getImpactToInsert collects the typed name and the current pane's rows into a new
 * bean for the caller.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.insert;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.model.impact.MdEntitlementModifyToAdd;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpact;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpactEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class InsertImpactPane extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	private static final long serialVersionUID = 6379213810106791005L;

	/**
	 * The impact whose stored entitlements seed the current pane. It is set in the constructor and
	 * read by createDettagliPane.
	 */
	private RMImpactBean impactBean;
	
	//Name
	private TextField fieldName;
	
	//Entitlement: Current and Available
	private EntitlementCurrentPane entitlementCurrent;
	private EntitlementAvailablePane entitlementAvailable;
	
	private Ctrl ctrl;
	
	//Layout
	private int paneWidth = 1250;
	
	public InsertImpactPane(Ctrl ctrl, RMRoleBean roleFull, int paneWidth) {
		this(ctrl, null, roleFull, paneWidth);
	}
	
	public InsertImpactPane(Ctrl ctrl, RMImpactBean selectedImpactBean, RMRoleBean roleFull, int paneWidth) {
		this.paneWidth = paneWidth;
		
		this.ctrl = ctrl;
		
		setBottonRow(null, 0, false);
		
		//Retrieve Impact Bean and Entitlement Associations
		impactBean = new RMImpactBean();
		impactBean.setDefaultFlag(1);
		if (selectedImpactBean != null) {
			impactBean = selectedImpactBean;
		}

		// Copies the role id and request id into whichever bean is in use. roleFull.getRequestId()
		// must be non-null because longValue() is called on it.
		if (roleFull != null) {
			impactBean.setRoleId(roleFull.getId());
			impactBean.setRequestId(roleFull.getRequestId().longValue());
			
			//Retrieve defaultImpactBean (retrieve with roleId)
			BeanList<RMImpactBean> found = new BeanList<RMImpactBean>();
			MdImpact mdImpact = new MdImpact();
			try {
				found = mdImpact.find(impactBean, new Paging());
			} catch (ExceptionConsole e1) {
				logger.error(e1);
				Util.showExceptionDialog(e1);
				// On a lookup failure the constructor returns before setMainScreen, so the pane is
				// left with no main screen.
				return;
			}
			if (!found.isEmpty()) {
				// When several impacts match, the first one returned is used.
				impactBean = found.get(0);
			}
		}
		
		setMainScreen(createDettagliPane());
	}

	/**
	 * Exec Insert Impact Analysis
	 */
	public void launchImpactAnalysis() {
		// Runs the "insertImpactAnalysis_Execute" controller command.
		ctrl.execute("insertImpactAnalysis_Execute");
	}
	
	private Component createDettagliPane() {
		int adjust = 22;
		
		//Name
		Grid nameGrid = new Grid(2);
		nameGrid.setSpacing(true);
		nameGrid.setStyleName("Default.LayoutGrid");
		
    	Label name = new Label(Messages.getString("impact.insert.name"));
    	name.setStyleName("display-label-bold");
    	nameGrid.add(name);
	    
		fieldName = new TextField();
		fieldName.setWidth(300, Sizeable.Unit.PIXELS);
		fieldName.setText(Messages.getString("analysis.name.default"));
		nameGrid.add(fieldName);

		//Entitlement: Current
		BeanList<RMImpactEntitlementBean> defaultEnts = new BeanList<RMImpactEntitlementBean>();
		// Stored entitlements are looked up only when the bean has an id or a role id. Otherwise,
		// or when the lookup fails, the current pane starts with an empty list.
		if (impactBean.getId() != null || impactBean.getRoleId() != null) {
			MdImpactEntitlement mdImpEnt = new MdImpactEntitlement();
			mdImpEnt.initImpactBean(impactBean);
			try {
				defaultEnts = mdImpEnt.find(null, new Paging(Integer.MAX_VALUE));
			} catch (ExceptionConsole console) {
				logger.error(console);
				Util.showExceptionDialog(console);
			}
		}
		
		MdEntitlementModifyToAdd mdEntCurrent = new MdEntitlementModifyToAdd();
		// The pane is built with the model first. The model is then seeded, and refresh loads the
		// seeded rows into the grid; refreshing before initDefaultEntitlements would show nothing.
		entitlementCurrent = new EntitlementCurrentPane(ctrl, mdEntCurrent);
		mdEntCurrent.initDefaultEntitlements(defaultEnts);
		entitlementCurrent.refresh();
		
		GenericSingleTabPane currentTab = new GenericSingleTabPane(Messages.getString("impact.entitlement.current.title"), entitlementCurrent);
		
		//Entitlement: Available
		MdEntitlement mdEntitlement = new MdEntitlement();
		entitlementAvailable = new EntitlementAvailablePane(ctrl, mdEntitlement);
		// Reads the ids after the current model has been seeded, so every entitlement already
		// present is disabled in the available list.
		entitlementAvailable.initEntitlementsIdsToDisable(mdEntCurrent.getAllIds());
		entitlementAvailable.refresh();
		
		GenericSingleTabPane availableTab = new GenericSingleTabPane(Messages.getString("impact.entitlement.available.title"), entitlementAvailable);
		
		//Entitlements (Container)
		TwoVerticalPane verticalPane = new TwoVerticalPane(paneWidth / 2, BIDIUtils.isRTLLocale(ctrl.getLocale()));
	    verticalPane.setLeftPane(currentTab);
	    verticalPane.setRightPane(availableTab);
	    
	    //Name Grid above Entitlements Container
	    TwoHorizontalPane horizontalPane = new TwoHorizontalPane(50);
	    horizontalPane.setSizeFull();
	    horizontalPane.setSeparatorVisible(false);
	    horizontalPane.setTopPane(nameGrid);
	    horizontalPane.setBottomPane(verticalPane);
        
		return horizontalPane;
	}

	public void refresh() {
	}

	public void init(AbstractBean bean) {
		//NOT USED
	}

	public void clear() {
	}
	
	/*
	 * Data Retrieval
	 */
	
	public RMImpactBean getImpactToInsert() {
		// Builds a new bean that holds only the typed name and the current pane's rows; the role
		// and request ids from impactBean are not copied into it.
		RMImpactBean impact = new RMImpactBean();
		impact.setName(fieldName.getText());
		impact.setEntitlementList(entitlementCurrent.getAllBeans());
		return impact;
	}

	//Local access
	public String getName() {
		return fieldName.getText();
	}
	
	//Local access
	public EntitlementCurrentPane getCurrentPane() {
		return entitlementCurrent;
	}
	
	//Local access
	public EntitlementAvailablePane getAvailablePane() {
		return entitlementAvailable;
	}
}
