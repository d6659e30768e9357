/*
 * Builds and drives an environment comparison screen as a Vaadin layout. The left side holds an
 * environment list; the right side is a tabbed area: tab 0 shows the current environment or its
 * comparison with the selected one, tab 1 shows a chart report, and tab 2 shows user or
 * entitlement drill-downs. Each public handler reads the list selection, refuses a missing
 * selection or one with the current environment's name, and rebuilds its tab. Per-tab permission
 * flags are computed once in the constructor and reapplied by enableTabs. The two *_Select
 * handlers need the matching MicroReport method to have placed a search pane on the left side of
 * microEnvCompare first.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvComparisonInfoPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvComparisonTabPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.EnvironmentListPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart.EnvCompareReportPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.micro.MicroEnvCompareTab;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.micro.entitlement.ConflictingEntitlementARCSPane;
import com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.micro.entitlement.ConflictingEntitlementPane;
import com.ibm.igi.engiweb.rpd.web.component.reportenvironment.micro.user.ConflictingUserPane;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvCompareMacro;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvironment;
import com.ibm.igi.jaldefen.rpd.web.model.entitlement.MdEntitlementIncomp;
import com.ibm.igi.engiweb.rpd.web.model.envcompare.MdEnvCompareMacroJobRole;
import com.ibm.igi.engiweb.rpd.web.model.envcompare.MdEnvCompareMacroUser;
import com.ibm.igi.engiweb.rpd.web.model.user.MdUserIncomp;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalLayout;

public class CtrlEnvComparisonManagement extends Ctrl {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Model behind the environment list, created once in the constructor and shared with
	 * envListPane.
	 */
	private final MdEnvironment mdEnvironment;
	/**
	 * Rebuilt on every MicroReport_Utente call, initialised with the current and the selected
	 * environment.
	 */
	private MdEnvCompareMacroUser mdEnvCompareMicroUser;
	/**
	 * Rebuilt on every MicroReport_JobRole call, the same way as the user model.
	 */
	private MdEnvCompareMacroJobRole mdEnvCompareMicroJobRole;

	private final EnvironmentListPane envListPane;
	private MicroEnvCompareTab microTab;
	private ConflictingUserPane searchUserPane;
	private ConflictingEntitlementPane searchEntitlementPane;

	/**
	 * One split pane shared by both micro reports: its left side holds the search pane and its
	 * right side the per-environment risk details.
	 */
	private TwoVerticalPane microEnvCompare;

	private EnvCompareReportPane envCompCharPane;
	private EnvComparisonTabPane envCompTabPane;
	private EnvComparisonInfoPane envCompInfoPane;

	/**
	 * One model passed to every info pane that RigaBottoniReportEnvironment_Selected creates.
	 */
	private MdEnvCompareMacro mdEnvCompareInfo;
	


	/**
	 * Permission flags, one per tab of envCompTabPane in component order; it stays null if the
	 * constructor returns early.
	 */
	boolean[] bRigaBottoni = null;

	public CtrlEnvComparisonManagement(Layout comp ) {
		// Delegates with configureEnv set to false.
		this(comp,false);
	}

	public CtrlEnvComparisonManagement(Layout comp, boolean configureEnv ) {

		
		
		mdEnvironment = new MdEnvironment();
		envListPane = new EnvironmentListPane(this, mdEnvironment, configureEnv);
		GenericSingleTabPane envListPaneTab = new GenericSingleTabPane(this,Messages.getString("environment.compare"),envListPane);	
		
		boolean bAuth=false;
		try {
			// Modify permission decides whether envListPane allows edits; if the check throws, a
			// dialog is shown and the constructor returns before anything is added to comp.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("RPD/MODIFY_ENVIRONMENT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		envListPane.setModifiable(bAuth);
		envCompTabPane = new EnvComparisonTabPane(this);
		
		// Each tab must be an AuthTab, otherwise the cast below throws; its id is collected at the
		// same index, so with three tabs perm holds three ids and the returned flags line up with
		// tabs 0, 1 and 2.
		Component []compTab=envCompTabPane.getComponents();
		String[]perm=new String[compTab.length];
		for (int i=0; i< compTab.length;i++)
			perm[i]=((AuthTab)compTab[i]).getMyId();
		
		try {
			bRigaBottoni=RPDConsole.getApp().getAuth().isRBAuth("EnvComparisonRow",perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		envCompTabPane.enableAuth(bRigaBottoni);
		
		mdEnvCompareInfo = new MdEnvCompareMacro();

		// The last argument tells the pane whether comp's locale is right to left.
		TwoVerticalPane mainPane = new TwoVerticalPane(envListPaneTab, envCompTabPane, BIDIUtils.isRTLLocale(comp.getLocale()) );
		mainPane.setSeparatorPosition(new Extent(450));
		comp.addComponent(mainPane);
		
		
		// The micro tab and its split pane are built up front so that microEnvCompare is never
		// null when EnvComparison_Search or a select handler runs before any micro report.
		microTab = new MicroEnvCompareTab(this);
		microEnvCompare  = new TwoVerticalPane(BIDIUtils.isRTLLocale(comp.getLocale()));
		microTab.setTabPane(microEnvCompare, 0);
		
		// Fills tab 0 at start-up, using the current environment alone or the comparison with the
		// selected one.
		RigaBottoniReportEnvironment_Selected();

	}
	
	/**
	 * Reapplies the flags computed in the constructor; it does not ask for permissions again.
	 */
	public void enableTabs(){
		envCompTabPane.enableAuth(bRigaBottoni);
	}


	/**
	 * Walks rightPane, then its child 0, then that child's children 0 (top) and 1 (down); each
	 * level is checked for size and null, and each found pane is disabled and its SodRiskInfoPane
	 * cleared, so a missing level just ends the walk.
	 */
	public void EnvComparison_Search () {
		if (microEnvCompare.getRightPane() != null) {
			ContentPane rightPane = (ContentPane)microEnvCompare.getRightPane();
			if (rightPane.getComponentCount() > 0 && rightPane.getComponent(0) != null) {
				ContentPane splitPane = (ContentPane) rightPane.getComponent(0);
				if (splitPane.getComponentCount() > 0 && splitPane.getComponent(0) != null) {
					ContentPane topPane = (ContentPane) splitPane.getComponent(0);
					topPane.setEnabled(false);
					if (topPane.getComponentCount() > 0 && topPane.getComponent(0) != null) {
						SodRiskInfoPane incompInfoPaneTop = (SodRiskInfoPane) topPane.getComponent(0);
						
						incompInfoPaneTop.clear();
					}
				}
				if (splitPane.getComponentCount() > 1 && splitPane.getComponent(1) != null) {
					ContentPane downPane = (ContentPane) splitPane.getComponent(1);
					downPane.setEnabled(false);
					if (downPane.getComponentCount() > 0 && downPane.getComponent(0) != null) {
						SodRiskInfoPane incompInfoPaneDown = (SodRiskInfoPane)downPane.getComponent(0);
						
						incompInfoPaneDown.clear();
					}
				}
			}
		}
	}
	
	/**
	 * Mostra le informazioni dell'ambiente corrente o del confronto con l'ambiente selezionato
	 **/
	public void RigaBottoniReportEnvironment_Selected(){
		
		// A fresh pane is built on each call and replaces the old one in tab 0 further down.
		envCompInfoPane = new EnvComparisonInfoPane(mdEnvCompareInfo);
		
		EnvironmentBean envBean = (EnvironmentBean) envListPane.getSelectedBean();
		EnvironmentBean currentEnv = RPDConsole.getApp().getEnvironment();
		// With no selection, only the current environment is described.
		if(envBean == null){
			envCompInfoPane.initEnv( currentEnv );
		}else{	
			// Names are compared ignoring case, so "Prod" against "PROD" is refused as a
			// comparison of an environment with itself.
			if(envBean.getName().equalsIgnoreCase(RPDConsole.getApp().getEnvironment().getName())){
				Util.showMessageDialog(Messages.getString("environment.unabletocomparewithitself"));
				return;
			}
			
			// The permission flags are reapplied before the comparison view is shown.
			enableTabs();
				
			
			
			envCompInfoPane.initEnvComparison( currentEnv, envBean );

		}
		envCompTabPane.setTabPane(envCompInfoPane, 0);
		
		
		// Tab 0 is made active even when it was already filled.
		envCompTabPane.setActiveTabIndex(0);
	
	}


	public void RigaBottoniReportEnvironment_Macro(){
		macroCompareEnvironment();
	}

	public void RigaBottoniReportEnvironment_Micro(){

		MicroReport_Utente();

	}



	public void macroCompareEnvironment(){
		EnvironmentBean envBean = (EnvironmentBean) envListPane.getSelectedBean();
		
		// With no selection the user is sent back to tab 0, and the action command that tab
		// reports is run through Ctrl.execute.
		if(envBean == null){
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			envCompTabPane.setActiveTabIndex(0);
			execute(envCompTabPane.getCurrentTabActionCommand())	;
		}else{
			if(envBean.getName().equalsIgnoreCase(RPDConsole.getApp().getEnvironment().getName())){
				Util.showMessageDialog(Messages.getString("environment.unabletocomparewithitself"));
				return;
			}

			EnvironmentBean currentEnv = RPDConsole.getApp().getEnvironment();
			
			// The chart pane is rebuilt on each call and put in tab 1 before its authorisation is
			// checked.
			envCompCharPane = new EnvCompareReportPane(this);
			
			envCompTabPane.setTabPane(envCompCharPane, 1);
			envCompTabPane.setActiveTabIndex(1);
			
			// Without permission for tab 1 the view is initialised with nulls instead of the two
			// environments.
			if (envCompTabPane.isTabAuth(1)){
			
				envCompCharPane.initView( currentEnv, envBean );
			}
			else
				envCompCharPane.initView( null, null);
		}
	}

	public void MicroReport_Utente(){

		EnvironmentBean envBean = (EnvironmentBean) envListPane.getSelectedBean();

		if(envBean == null){
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}else{
			if(envBean.getName().equalsIgnoreCase(RPDConsole.getApp().getEnvironment().getName())){
				Util.showMessageDialog(Messages.getString("environment.unabletocomparewithitself"));
				return;
			}

			
			EnvironmentBean currentEnv = RPDConsole.getApp().getEnvironment();

			// The model is created anew for each run and holds the pair of environments the search
			// pane lists.
			mdEnvCompareMicroUser = new MdEnvCompareMacroUser();
			mdEnvCompareMicroUser.initEnvironments( currentEnv, envBean );

			searchUserPane = new ConflictingUserPane(this, mdEnvCompareMicroUser);

			microEnvCompare.setLeftPane(searchUserPane);
			// An empty right pane removes the details of any user picked in an earlier run.
			microEnvCompare.setRightPane(new ContentPane());
			
			microTab.setActiveTabIndex(0);


			// The user report uses micro tab index 0, and the micro tab as a whole goes into tab 2
			// of the outer tab pane.
			microTab.setTabPane(microEnvCompare, 0);
			envCompTabPane.setTabPane(microTab, 2);
			envCompTabPane.setActiveTabIndex(2);
			
			// When tab 2 is authorised, both containers are enabled and the search is refreshed;
			// otherwise both are disabled and no refresh runs.
			if (envCompTabPane.isTabAuth(2)){

				microEnvCompare.setEnabled(true);
				microTab.setEnabled(true);

				searchUserPane.refresh();

			}
			else{
				microEnvCompare.setEnabled(false);
				microTab.setEnabled(false);
			}
		}
	}


	public void MicroReport_JobRole(){

		EnvironmentBean envBean = (EnvironmentBean) envListPane.getSelectedBean();
		
		if(envBean == null){
			Util.showMessageDialog(Messages.getString("environment.notSelected"));

			return;
		}else{
			if(envBean.getName().equalsIgnoreCase(RPDConsole.getApp().getEnvironment().getName())){
				Util.showMessageDialog(Messages.getString("environment.unabletocomparewithitself"));
				return;
			}

			EnvironmentBean currentEnv = RPDConsole.getApp().getEnvironment();

			mdEnvCompareMicroJobRole = new MdEnvCompareMacroJobRole();
			mdEnvCompareMicroJobRole.initEnvironments( currentEnv, envBean );

			// When the console's application name matches that enum constant's name, ignoring
			// case, the ARCS variant is used; both variants fit the ConflictingEntitlementPane
			// field.
			if (Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {

				searchEntitlementPane = new ConflictingEntitlementARCSPane(this, mdEnvCompareMicroJobRole);

			} else {

				searchEntitlementPane = new ConflictingEntitlementPane(this, mdEnvCompareMicroJobRole);

			}

			microEnvCompare.setLeftPane(searchEntitlementPane);
			microEnvCompare.setRightPane(new ContentPane());

			// The job-role report uses micro tab index 1 and puts the same microEnvCompare there,
			// so the user and job-role tabs share one split pane.
			microTab.setActiveTabIndex(1);

			microTab.setTabPane(microEnvCompare, 1);
			envCompTabPane.setTabPane(microTab, 2);
			envCompTabPane.setActiveTabIndex(2);

			// The refresh runs without an authorisation check on tab 2.
			searchEntitlementPane.refresh();
		}


	}


	public void OrgUnitPane_sel_ou_changed(){

	}

	public void ConflictingUserPane_Select() {
		EnvironmentBean envBean = (EnvironmentBean) envListPane.getSelectedBean();
		if(envBean==null){
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}else{
			if(envBean.getName().equalsIgnoreCase(RPDConsole.getApp().getEnvironment().getName())){
				Util.showMessageDialog(Messages.getString("environment.unabletocomparewithitself"));
				return;
			}


			// The left pane is expected to hold the search pane as its first child; with no pane
			// or no child the handler ends silently.
			VerticalLayout vl=(VerticalLayout)microEnvCompare.getLeftPane();
			if(vl==null || vl.getComponentCount()<1) return;

			searchUserPane = (ConflictingUserPane)vl.getComponent(0);

			// The selected user is read from the pane currently in the layout, not from an older
			// field value.
			AbstractBean userBean=searchUserPane.getSelectedBean();

			try {

				EnvironmentBean currentEnv = RPDConsole.getApp().getEnvironment();
				// One model is reused: it is first initialised with the current environment and
				// checked, then initialised with the compared one and checked again, so the first
				// RiskInfo must be taken before the second init.
				MdUserIncomp mdUserIncomp = new MdUserIncomp();                        
				mdUserIncomp.init(currentEnv);
				
				RiskInfo incompInfoCurrent = mdUserIncomp.checkBeanIncomp(userBean);
				// The root name labels each risk tree with its environment's name.
				incompInfoCurrent.setRootName( currentEnv.getName() );
				
				mdUserIncomp.init(envBean);

				RiskInfo incompInfoCompareWith = mdUserIncomp.checkBeanIncomp(userBean);
				incompInfoCompareWith.setRootName( envBean.getName() );
			

				ContentPane riskInfoCurrentPane = new ContentPane();
				// The title is the localised text followed by two spaces and the environment name
				// in brackets, for example "...  (Prod)".
				String title = Messages.getString("utente.ruolo.illegal.incompinfo") + "  (" + currentEnv.getName() + ")";
				// SodRiskCtrl fills the given ContentPane; the controller object itself is not
				// kept.
				new SodRiskCtrl(riskInfoCurrentPane, title, incompInfoCurrent, currentEnv);
				
				ContentPane riskInfoCompareWithPane = new ContentPane();
				title = Messages.getString("utente.ruolo.illegal.incompinfo") + "  (" + envBean.getName() + ")";
				new SodRiskCtrl( riskInfoCompareWithPane, title, incompInfoCompareWith, envBean);
			

				// The two results are shown side by side: the current environment first, then the
				// compared one.
				TwoHorizontalPane twoHP = new TwoHorizontalPane( riskInfoCurrentPane, riskInfoCompareWithPane );

				twoHP.setSeparatorPosition(250);
				microEnvCompare.setRightPane( twoHP );

			} catch (ExceptionConsole e) {
				// A failure in either check or while building the panes shows a dialog and leaves
				// the right pane as it was.
				Util.showExceptionDialog(e);
			}
		}
	}

	public void ConflictingJobRolePane_Select() {
		EnvironmentBean envBean = (EnvironmentBean) envListPane.getSelectedBean();
		if(envBean==null){
			Util.showMessageDialog(Messages.getString("environment.notSelected"));
			return;
		}else{
			if(envBean.getName().equalsIgnoreCase(RPDConsole.getApp().getEnvironment().getName())){
				Util.showMessageDialog(Messages.getString("environment.unabletocomparewithitself"));
				return;
			}


			VerticalLayout vl=(VerticalLayout)microEnvCompare.getLeftPane();
			if(vl==null || vl.getComponentCount()<1) return;

			// The cast to ConflictingEntitlementPane also accepts the ARCS variant placed by
			// MicroReport_JobRole.
			searchEntitlementPane = (ConflictingEntitlementPane)vl.getComponent(0);

			AbstractBean jobRoleBean = searchEntitlementPane.getSelectedBean();

			try {

				EnvironmentBean currentEnv = RPDConsole.getApp().getEnvironment();
				MdEntitlementIncomp mdJobRoleIncomp = new MdEntitlementIncomp();                        
				mdJobRoleIncomp.init(currentEnv);
				RiskInfo incompInfoCurrent = mdJobRoleIncomp.checkBeanIncomp(jobRoleBean);
				incompInfoCurrent.setRootName( currentEnv.getName() );

				// As in the user handler, the current environment's RiskInfo is taken before the
				// model is initialised with the compared environment.
				mdJobRoleIncomp.init(envBean);

				RiskInfo incompInfoCompareWith = mdJobRoleIncomp.checkBeanIncomp(jobRoleBean);
				incompInfoCompareWith.setRootName( envBean.getName() );

				ContentPane riskInfoCurrentPane = new ContentPane();
				String title = Messages.getString("utente.ruolo.illegal.incompinfo") + "  (" + currentEnv.getName() + ")";
				new SodRiskCtrl(riskInfoCurrentPane, title, incompInfoCurrent, currentEnv);
				
				ContentPane riskInfoCompareWithPane = new ContentPane();
				title = Messages.getString("utente.ruolo.illegal.incompinfo") + "  (" + envBean.getName() + ")";
				new SodRiskCtrl( riskInfoCompareWithPane, title, incompInfoCompareWith, envBean);
			 
				TwoHorizontalPane twoHP = new TwoHorizontalPane( riskInfoCurrentPane, riskInfoCompareWithPane );

				twoHP.setSeparatorPosition(250);
				// Replaces the empty ContentPane set by MicroReport_JobRole with the two risk
				// views.
				microEnvCompare.setRightPane( twoHP );

			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		}
	}

	
}
