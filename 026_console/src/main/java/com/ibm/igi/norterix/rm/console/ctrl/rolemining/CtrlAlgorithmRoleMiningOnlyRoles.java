/*
 * Builds and drives a tabbed console screen for one request whose state it reads at construction:
 * a roles view, an entitlements view, a users view and a statistics view, each filled on demand
 * from model objects seeded with the request. When the request is still in progress only the first
 * component of the top tab pane stays; otherwise every model and pane is created up front or
 * lazily on first use. Public handlers are paired with command strings that appear in this class,
 * such as "RigaBottoniRuoli_Image" or "executeSave", and they share the selected role, entitlement
 * and person held in fields. A shared "perno" roles list is placed above a detail pane in the
 * entitlements and users views, and selections in those detail panes narrow it through setPerno.
 */
package com.ibm.igi.norterix.rm.console.ctrl.rolemining;

import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.rm.console.component.common.BackPane;
import com.ibm.igi.norterix.rm.console.component.common.DetailChart;
import com.ibm.igi.norterix.rm.console.component.map.DetailRoleMap;
import com.ibm.igi.norterix.rm.console.component.rolemining.AlgorithmTabPaneOnlyRoles;
import com.ibm.igi.norterix.rm.console.component.rolemining.DetailRoleMiningRequestStatistics;
import com.ibm.igi.norterix.rm.console.component.rolemining.EntitlementsTabPane;
import com.ibm.igi.norterix.rm.console.component.rolemining.GraphTabPane;
import com.ibm.igi.norterix.rm.console.component.rolemining.InsertOptimalRoleSet;
import com.ibm.igi.norterix.rm.console.component.rolemining.RicercaRuoliPerson;
import com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.DettaglioProfili;
import com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.RicercaProfiliOrgUnit;
import com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.RicercaProfiliPerson;
import com.ibm.igi.norterix.rm.console.component.rolemining.entitlement.SearchRMEntitlement;
import com.ibm.igi.norterix.rm.console.component.rolemining.ou.SearchRMOrganizationUnit;
import com.ibm.igi.norterix.rm.console.component.rolemining.person.DetailPerson;
import com.ibm.igi.norterix.rm.console.component.rolemining.person.RicercaPersonApplication;
import com.ibm.igi.norterix.rm.console.component.rolemining.person.RicercaPersonProfili;
import com.ibm.igi.norterix.rm.console.component.rolemining.person.SearchRMUser;
import com.ibm.igi.norterix.rm.console.component.rolemining.person.UsersTabPane;
import com.ibm.igi.norterix.rm.console.component.rolemining.role.DetailRoles;
import com.ibm.igi.norterix.rm.console.component.rolemining.role.RicercaRuoliProfili;
import com.ibm.igi.norterix.rm.console.component.rolemining.role.RolesTabPane;
import com.ibm.igi.norterix.rm.console.component.rolemining.role.SearchRoles;
import com.ibm.igi.norterix.rm.console.component.upload.application.SearchApplication;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TreeOrganizationUnit;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdImageRoleMining;
import com.ibm.igi.norterix.rm.console.model.MdPerson;
import com.ibm.igi.norterix.rm.console.model.MdProfile;
import com.ibm.igi.norterix.rm.console.model.MdRequest;
import com.ibm.igi.norterix.rm.console.model.MdRole;
import com.ibm.igi.norterix.rm.console.model.MdRoleApplication;
import com.ibm.igi.norterix.rm.console.model.MdRoleOrgUnit;
import com.ibm.igi.norterix.rm.console.model.MdRoleStatistics;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one request plus the current role, entitlement and person selections, and rebuilds panes
 * from them when a tab is chosen. Most panes are created on first use and reused afterwards, so
 * handlers re-run their init and refresh calls every time instead of building new components.
 */
public class CtrlAlgorithmRoleMiningOnlyRoles extends RMCtrl {

    public static final String COPYRIGHT = 
            "Licensed Materials - Property of Sample Vendor Inc." //$NON-NLS-1$
            + "\n5725-T18" //$NON-NLS-1$
            + "\n(C)Copyright Sample Vendor Inc. 2014-2016." //$NON-NLS-1$
            + "\nUS Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
            + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n"; //$NON-NLS-1$ 
	
	private static final long serialVersionUID = 4809487560759410065L;
	/**
	 * Set only in the constructor from mdImage.initRequest; its getMatrix() feeds the insert
	 * dialog and init(m) feeds the role image. It stays null for an in-progress request or when
	 * initRequest fails.
	 */
	private RMMapBean m;
	boolean initImage = false;
	/**
	 * Becomes true after the first init(m) of ricercaImageRole in RigaBottoniRuoli_Image. The
	 * image pane may first be built in ricercaRuoli_Select, which does not initialise it, so this
	 * flag makes sure it is initialised once before it is first shown.
	 */
	boolean initRoleImage = false;
	
	/**
	 * Reassigned by fillRequestPersons and fillRequestEntitlements each time the roles,
	 * entitlements or users view is opened, so later panes see the filled copy.
	 */
	private RMRequestBean requestFull;
	/**
	 * Full role loaded in ricercaRuoli_Select; reset to null by ricercaRuoli_Search. A null value
	 * makes the role sub-tabs show empty or disabled content, and makes searchImpact_Add stop with
	 * a message.
	 */
	private RMRoleBean roleFull;
	/**
	 * Only one of personSelectedFull and profileSelectedFull is meant to be live at a time.
	 * Opening the entitlements view clears the person, and opening the users view clears the
	 * profile, so perno_ricercaRuoli_Select updates only the panes of the open view.
	 */
	private RMPersonBean personSelectedFull;
	private RMEntitlementBean profileSelectedFull;
	
	/**
	 * These four arrays are passed unchanged to every search, detail and chart pane that is built
	 * here, so all of them get the same usage flags and names.
	 */
	private Boolean[] person_flg_usage;
	private String[] person_name;
	private Boolean[] profile_flg_usage;
	private String[] profile_name;
	
	private AlgorithmTabPaneOnlyRoles rB;
	
	private MdRequest mdRequest;
	/**
	 * Built lazily and shared by the two image "Flipped" handlers. Each call sets its own
	 * operation prefix, "request_" or "role_", before it is shown, and that prefix matches the
	 * handler names request_inserimentoRequest_All and role_inserimentoRequest_All.
	 */
	private InsertOptimalRoleSet inserimento;
	
	private MdImageRoleMining mdImage;
	
	private TwoVerticalPane threePaneRuoli;
	private MdRole mdRole;
	private SearchRoles ruoliAssociati;
	private RolesTabPane rBRuoli;
	private DetailRoles dettaglioRuoliAssociati;
	/**
	 * Role image pane built with the "role_" prefix, the same one that starts
	 * role_navigationImage_Select. It may be created by ricercaRuoli_Select or by
	 * RigaBottoniRuoli_Image, and both use the same settings.
	 */
	private DetailRoleMap ricercaImageRole;
	private MdProfile mdRequestEntitlement;
	private RicercaRuoliProfili ricercaRoleProfile;
	private MdRoleApplication mdRequestApplication;
	private SearchApplication ricercaRoleApplication;
	private MdPerson mdRolePerson;
	private RicercaRuoliPerson ricercaRolePerson;
	private MdRoleOrgUnit mdRequestOrgUnit;
	private SearchRMOrganizationUnit ricercaRoleOrgUnit;
	
	private TwoVerticalPane threePaneProfili;
	private MdProfile mdProfile;
	private SearchRMEntitlement profiliAssociati;
	private EntitlementsTabPane rBProfili;
	private DettaglioProfili dettaglioProfiliAssociati;
	/**
	 * Pairs the perno roles list with a lower pane that setPernoDownPane swaps; the pair is then
	 * placed into the active entitlements or users sub-tab.
	 */
	private TwoVerticalPane twoVRolePerno;
	private MdRole mdRolePerno;
	private SearchRoles ricercaRolePerno;
	private MdPerson mdProfilePerson;
	private RicercaProfiliPerson ricercaProfilePerson;
	private MdRoleOrgUnit mdProfileOrgUnit;
	private RicercaProfiliOrgUnit ricercaProfileOrgUnit;
	
	private TwoVerticalPane threePaneUtenti;
	private MdPerson mdPerson;
	private SearchRMUser utentiAssociati;
	private UsersTabPane rBUtenti;
	private DetailPerson dettaglioUtentiAssociati;
	private MdProfile mdPersonProfile;
	private RicercaPersonProfili ricercaPersonProfile;
	private MdRoleApplication mdPersonApplication;
	private RicercaPersonApplication ricercaPersonApplication;

	private GraphTabPane rBGraph;
	private DetailRoleMiningRequestStatistics statistics;
	private MdRoleStatistics mdRoleStatistics;
	private DetailChart ricercaRoleChart;
	
	private Ctrl callingCtrl;
	
	private ContentPane mainComp;
	
	private ContentPane contentPane;
	private CtrlImpactAnalysis ctrlImpact;

	/**
	 * The ctrl may be null, and then the tab pane is added without a BackPane. The arrays are
	 * stored as given and handed to every child pane. requestFull must have a non-null state,
	 * since its state is compared with equals before any other check.
	 */
	public CtrlAlgorithmRoleMiningOnlyRoles(
			final Ctrl ctrl,
			final ContentPane comp,
			final RMRequestBean requestFull,
			final Boolean[] person_flg_usage,
			final String[] person_name,
			final Boolean[] profile_flg_usage,
			final String[] profile_name) {

		mainComp=comp;
		
		// The content pane is emptied first so that this controller's tabs replace whatever screen
		// was shown before.
		mainComp.removeAllComponents();
		
		callingCtrl=ctrl;
		this.requestFull=requestFull;
		this.person_flg_usage=person_flg_usage;
		this.person_name=person_name;
		this.profile_flg_usage=profile_flg_usage;
		this.profile_name=profile_name;
		
		this.rB = new AlgorithmTabPaneOnlyRoles(this);
		
		if(callingCtrl!=null)
		{
			BackPane backPane = new BackPane(callingCtrl, rB);
			mainComp.add(backPane);
		}
		else
			mainComp.add(rB);
		
		// For an in-progress request none of the models or sub-tab panes are created. The top tab
		// pane keeps only its component 0, so the handlers that rely on those fields cannot be
		// reached from the other tabs.
		if(this.requestFull.getState().equals(Status.IN_PROGRESS.getValue()))
		{	
			Component c = rB.getComponent(0);
			rB.removeAllComponents();
			rB.add(c);
		}
		else
		{
			this.mdImage = new MdImageRoleMining();
			
			this.mdRequest = new MdRequest();
			
			this.mdRole = new MdRole();
			this.rBRuoli = new RolesTabPane(this);
			
			this.mdRequestEntitlement = new MdProfile();
			this.mdRequestApplication = new MdRoleApplication();
			this.mdRolePerson = new MdPerson();
			
			this.mdRequestOrgUnit = new MdRoleOrgUnit();
	
			this.mdRolePerno = new MdRole();
			// The perno list is created here, before any entitlement or person is chosen, because
			// the entitlements and users views both share it. setPerno(null, 0) starts it with no
			// narrowing filter, and the prefix "perno_" pairs its events with
			// perno_ricercaRuoli_Search and perno_ricercaRuoli_Select.
			this.ricercaRolePerno = new SearchRoles(this, this.mdRolePerno, this.person_flg_usage, this.person_name, this.profile_flg_usage, this.profile_name);
			this.ricercaRolePerno.disabilitaReport();
			this.ricercaRolePerno.setLinkEnabled(false);
			this.ricercaRolePerno.setPrefissoOperazione("perno_");
			this.ricercaRolePerno.setPerno(null,0);
			this.twoVRolePerno = new TwoVerticalPane(this.ricercaRolePerno, new ContentPane(), BIDIUtils.isRTLLocale(comp.getLocale()));
	
			this.mdProfile = new MdProfile();
			this.rBProfili = new EntitlementsTabPane(this);
			this.threePaneProfili=new TwoVerticalPane(this.profiliAssociati, this.rBProfili, BIDIUtils.isRTLLocale(comp.getLocale()));
			this.mdProfilePerson = new MdPerson();
			this.mdProfileOrgUnit = new MdRoleOrgUnit();
	
			this.mdPerson = new MdPerson();
			this.rBUtenti = new UsersTabPane(this);
			this.threePaneUtenti=new TwoVerticalPane(this.utentiAssociati, this.rBUtenti, BIDIUtils.isRTLLocale(comp.getLocale()));
			this.mdPersonProfile = new MdProfile();
			this.mdPersonApplication = new MdRoleApplication();
			
			this.roleFull=null;
			
			this.personSelectedFull=null;
			this.profileSelectedFull=null;
	
			this.rBGraph = new GraphTabPane(this);
			this.mdRoleStatistics = new MdRoleStatistics();
	
			// Must run after rBRuoli, rBProfili, rBUtenti and rBGraph exist, because it sets the
			// active tab index on each of them.
			initButtons();
	
			final Long status = requestFull.getState();
			if (Status.COMPLETE.getValue().equals(status))
			{
					// The parameter set stored under key 13 is searched for "OUT_000_CNT_ROL". A
					// value of "0" runs initButtons a second time. Any other value enables the top
					// and graph tab panes. The loop stops at the first match, and nothing changes
					// if no entry carries that name.
					final BeanList<RMRequestParamBean> setParam = requestFull.getHashParam().get(13);
					for (RMRequestParamBean requestParam : setParam)
					{
						if (requestParam.getName().equals("OUT_000_CNT_ROL"))
						{
							if ("0".equals(requestParam.getValue()))
							{
								initButtons();							
							}
							else
							{
								this.rB.setEnabled(true);
								this.rBGraph.setEnabled(true);
							}
							break;
						}
					}
			}
			try {
				// Any failure here shows a dialog and returns before a tab is selected or
				// executed, which leaves m null.
				m = this.mdImage.initRequest(requestFull);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			} 
		}
		
		// If a tab command is already current, its handler runs at once so the visible tab gets
		// content. Otherwise tab 0 is made active.
		if (rB.getCurrentTabActionCommand() != null)
			execute(this.rB.getCurrentTabActionCommand());
		else
			this.rB.setActiveTabIndex(0);

	}
	
	/**
	 * Resets every tab pane to its first tab, but initRoleButtons keeps the roles image tab when
	 * it is already the current command.
	 */
	private void initButtons() {
		this.rB.setEnabled(true);
		this.rB.setActiveTabIndex(0);
		this.initRoleButtons();
		this.rBProfili.setActiveTabIndex(0);
		this.rBUtenti.setActiveTabIndex(0);
		this.rBGraph.setEnabled(true);
		this.rBGraph.setActiveTabIndex(0);
	}

	/**
	 * Needs m from a successful constructor, because the dialog is initialised with m.getMatrix().
	 * The popup's "executeSave" string names the method just below, which forwards to the dialog.
	 */
	public void request_ricercaRequestImage_Flipped(){
		if (this.inserimento==null)
		{
			this.inserimento = new InsertOptimalRoleSet(this
					,this.mdRequest
					,this.person_flg_usage
					, this.person_name
					, this.profile_flg_usage
					, this.profile_name);
			this.inserimento.setSaveButtonVisible(false);
			this.inserimento.setCancelButtonVisible(false);
		}
		this.inserimento.setPrefissoOperazione("request_");
		this.inserimento.init(this.requestFull,m.getMatrix());
		this.addTransientPopUp(Messages.getString("request.insert.rolemining.title"), 7, new String[] {Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel")}, this.inserimento, 650, 650, "executeSave", "", false);
	}
	
	public void executeSave() {
		this.inserimento.executeSave();
	}
	
	/**
	 * Stores the matrix currently shown in ricercaImageRole in a one-entry map keyed by the
	 * request to save, then inserts that request. ricercaImageRole must already exist, so a role
	 * must have been selected or the image tab opened first. An insert failure is logged and
	 * shown, and then the OK dialog is skipped.
	 */
	public void request_inserimentoRequest_All() {
		RMRequestBean requestSalva = inserimento.getRequestSalva();

		HashMap<RMRequestBean, Matrix<User, Permission>> matrixMap=new HashMap<RMRequestBean, Matrix<User,Permission>>();
		matrixMap.put(requestSalva, this.ricercaImageRole.getMatrix());
		this.mdRequest.initMatrixMap(matrixMap);
		
		try {
			this.mdRequest.insert(requestSalva);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;		
		}
		Util.showOperazioneOKDialog();
	}

	/**
	 * The request is refilled with persons and entitlements before the roles pane is built. If
	 * that fails the method returns and leaves the current tab unchanged.
	 */
	public void RigaBottoniGestioneRequest_Ruoli() {
		
		try {
			this.requestFull = this.mdRequest.fillRequestPersons(this.requestFull);
			this.requestFull = this.mdRequest.fillRequestEntitlements(this.requestFull);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;		
		}
		
		if(this.ruoliAssociati==null)
		{
			this.ruoliAssociati = new SearchRoles(this, this.mdRole, this.person_flg_usage, this.person_name, this.profile_flg_usage, this.profile_name);
			ruoliAssociati.disabilitaLink();
			this.threePaneRuoli = new TwoVerticalPane(this.ruoliAssociati, this.rBRuoli, BIDIUtils.isRTLLocale(this.mainComp.getLocale()));	
		}
		
		this.mdRole.initRequest(this.requestFull);
		
		// Clearing the perno lists with (null, null) and searching with an empty RMRoleBean lists
		// every role of the request, with no filter from an earlier image selection.
		this.ruoliAssociati.setPerno(null, null);
		this.ruoliAssociati.init(new RMRoleBean());
		this.ruoliAssociati.refresh();
		
		if (this.ricercaImageRole!=null) {
			this.ricercaImageRole.clear();
		}
		
		this.rB.setTabPane(this.threePaneRuoli, 0);

		// Re-runs the active roles sub-tab so its content matches the refreshed list and the
		// current roleFull.
		execute(this.rBRuoli.getCurrentTabActionCommand());
	}
	
	/**
	 * Keeps the image sub-tab when it is the current command; any other or absent command falls
	 * back to sub-tab 0.
	 */
	private void initRoleButtons() {
		if(this.rBRuoli.getCurrentTabActionCommand()==null || !this.rBRuoli.getCurrentTabActionCommand().equals("RigaBottoniRuoli_Image"))
			this.rBRuoli.setActiveTabIndex(0);//ricercaRoles
	}

	/**
	 * Dropping roleFull before the sub-tab command runs makes the detail, image and related tabs
	 * show the empty state for a new search.
	 */
	public void ricercaRuoli_Search() {
		initRoleButtons();
		roleFull=null;
		
		execute(this.rBRuoli.getCurrentTabActionCommand());
	}

	public void ricercaRuoli_Select() {
		// Takes only the first selected bean; getSelectedBeans must be non-empty, because get(0)
		// is called without a check.
		RMRoleBean ab = (RMRoleBean) ruoliAssociati.getSelectedBeans().get(0);
		try {
			roleFull=this.mdRole.getRoleFull(ab);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;		
		}
		
		if(ricercaImageRole==null) {
			ricercaImageRole = new DetailRoleMap(this, this.mdImage, "role_", 400, 600);
			ricercaImageRole.disabilitaRisk();
			ricercaImageRole.disabilitaColumnBars();
			ricercaImageRole.disabilitaRowBars();
			ricercaImageRole.disabilitaMissingOnlyButton();
			ricercaImageRole.disabilitaExceptionOnlyButton();
			ricercaImageRole.setRoleSearchEnabled(false);
            ricercaImageRole.setAreaEnabled(false);
            ricercaImageRole.setSingleEnabled(false);
		}
		
    	// Both area anchors are cleared and area mode is turned off, so the next image click is
    	// handled as a point selection in role_navigationImage_Select.
    	ricercaImageRole.setPersonArea(null);
    	ricercaImageRole.setProfileArea(null);
    	ricercaImageRole.setAreaEnabled(false);
    	
		execute(this.rBRuoli.getCurrentTabActionCommand());
	}
	
	/**
	 * Reads the bean selected in the perno roles list and opens the roles view filtered on that
	 * name. The filter is not applied to the selection itself.
	 */
	public void ricercaRuoli_Link() {
		RMRoleBean rol = (RMRoleBean) this.ricercaRolePerno.getSelectedBean();
		
		RMRoleBean rrr = new RMRoleBean();
		String s=rol.getName();
		// Each "_" and "%", the two SQL LIKE wildcards, gets a "#" in front of it. For example
		// "HR_admin%" becomes "HR#_admin#%". Neither replacement adds the other character, so the
		// order of the two calls does not cause double prefixing.
		s = s.replaceAll("_", "#_");
		s = s.replaceAll("%", "#%");
		rrr.setName(s);
		
		//ruoli
		rB.setActiveTabIndex(0);
		this.mdRole.initRequest(requestFull);
		
		if(ruoliAssociati==null)
		{
			ruoliAssociati = new SearchRoles(this, this.mdRole, person_flg_usage, person_name, profile_flg_usage, profile_name);
			ruoliAssociati.disabilitaLink();
			threePaneRuoli = new TwoVerticalPane(this.ruoliAssociati, this.rBRuoli);
		}
		ruoliAssociati.init(rrr);
		ruoliAssociati.refresh();
		// When the filtered search returns exactly one role it is selected automatically; with
		// zero or several, nothing is selected.
		if(ruoliAssociati.getAllBeans()!=null && ruoliAssociati.getAllBeans().size()==1)
			((DefaultPMPaneTable)ruoliAssociati).setSelectedBean((AbstractBean) ruoliAssociati.getAllBeans().get(0));
		rB.setTabPane(this.threePaneRuoli, 0);
	}
	
	/**
	 * Needs a selected role, and otherwise shows a message and stops. The user id comes from the
	 * "code" auth parameter; a null or empty value throws BackendException(1), which the catch
	 * below turns into an exception dialog, as it does for any insert failure.
	 */
	public void searchImpact_Add()
	{
		try {
			if (this.roleFull == null)
			{
				Util.showMessageDialog(Messages.getString("role.notSelected")); //$NON-NLS-1$
				return;
			}
			RMImpactBean bean = new RMImpactBean();
			// The request id is cut down to an int by intValue to fit the impact bean's role
			// request id.
			bean.setRMRole_requestId(this.requestFull.getId().intValue());
			bean.setRMRole_id(this.roleFull.getId());
			String userId = Console.getApp().getAuth().getUserParameter("code"); //$NON-NLS-1$
			if (userId == null || userId.equals("")) //$NON-NLS-1$
				throw new BackendException(1);
			bean.setUserId(userId);
			bean.setName("name");
			this.mdRole.insertImpactAnalysis(bean, this.roleFull); 
		}
		catch (Exception e) {
			Util.showExceptionDialog(e);		
		}
	}

	public void ricercaRuoli_ExportAll_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));		
	}

	public void ricercaRuoli_ReportAll_OK() {
		this.ruoliAssociati.reportAll();
	}

	public void ricercaRuoli_ReportAll_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));	
	}

	/**
	 * With no role the detail pane gets an empty RMRoleBean and its buttons are disabled; with a
	 * role they are enabled. In both cases it replaces the content of roles sub-tab 0.
	 */
	public void RigaBottoniRuoli_Info() {
		try
		{
			if(this.dettaglioRuoliAssociati==null)
			{
				this.dettaglioRuoliAssociati = new DetailRoles(this, this.mdRole,this.person_flg_usage, this.person_name, this.profile_flg_usage, this.profile_name);
				this.dettaglioRuoliAssociati.setButtonEnabled(false);
			}
			
			if(this.roleFull==null)
			{
				this.dettaglioRuoliAssociati.setButtonEnabled(false);
				this.dettaglioRuoliAssociati.init(new RMRoleBean());
			}
			else
			{
				this.dettaglioRuoliAssociati.setButtonEnabled(true);
				this.dettaglioRuoliAssociati.init(this.roleFull);
			}
			
			this.rBRuoli.setTabPane(this.dettaglioRuoliAssociati, 0);
		}
		catch (Exception e)
		{
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * After a save or a rule change from the detail pane, the roles list is refreshed so it shows
	 * the stored data.
	 */
	public void dettaglioRuoli_Save() {
		this.ruoliAssociati.refresh();
	}

	public void dettaglioRuoli_Rule() {
		this.ruoliAssociati.refresh();		
	}

	/**
	 * On first creation the pane is initialised with m and cleared. The initRoleImage check then
	 * runs init(m) once more and sets the flag. A pane created earlier by ricercaRuoli_Select gets
	 * its single init here.
	 */
	public void RigaBottoniRuoli_Image() {
		if(ricercaImageRole==null) {
			ricercaImageRole = new DetailRoleMap(this, this.mdImage, "role_", 400, 600);
			ricercaImageRole.disabilitaRisk();
			ricercaImageRole.disabilitaColumnBars();
			ricercaImageRole.disabilitaRowBars();
			ricercaImageRole.disabilitaMissingOnlyButton();
			ricercaImageRole.disabilitaExceptionOnlyButton();
			ricercaImageRole.setRoleSearchEnabled(false);
            ricercaImageRole.setAreaEnabled(false);
            ricercaImageRole.setSingleEnabled(false);
            
			this.ricercaImageRole.init(this.m);
			this.ricercaImageRole.clear();
		}
		
		if(!initRoleImage) {
			ricercaImageRole.init(this.m);
			this.initRoleImage=true;
		}
		
        // The role's person and entitlement keys are highlighted. With no role both are null, so
        // nothing is highlighted.
        ricercaImageRole.setRoleSelectedUsersAndPerms(
        		(roleFull!=null ? roleFull.getRolePersonsKeys() : null)
        		, (roleFull!=null ? roleFull.getRoleEntitlementsKeys() : null));
        
        ricercaImageRole.setAreaEnabled(false);
        ricercaImageRole.setSingleEnabled(false);
		
		ricercaImageRole.refresh();
		this.rBRuoli.setTabPane(this.ricercaImageRole, 1);
	}

	/**
	 * With no area anchors set, the current point selection narrows the roles. With any anchor
	 * set, the range between the anchor and the current selection is used.
	 */
	public void role_navigationImage_Select() {
		if(ricercaImageRole.getPersonArea()==null && ricercaImageRole.getProfileArea()==null) {
			role_navigationImage_SelectToSelect(ricercaImageRole.getPersonsSel(),ricercaImageRole.getProfilesSel());
		} else {
			role_navigationImage_SelectArea(ricercaImageRole.getPersonArea(),ricercaImageRole.getPersonSel(),ricercaImageRole.getProfileArea(),ricercaImageRole.getProfileSel());
		}
	}

	/**
	 * Person and entitlement ranges are handled the same way. With no anchor the selection is
	 * null. With only an anchor it is a one-element list. With both ends the positions come from
	 * the image ordering and are sorted, and the lower one minus one is passed as the first
	 * argument. For example, orderings 7 and 3 give findPersons(2, 7), the same call as orderings
	 * 3 and 7.
	 */
	private void role_navigationImage_SelectArea(User fromPerson,User toPerson,Permission fromProfile,Permission toProfile) {
		List<User> personsSel = null;
		Integer from = 0;
		Integer to = 0;
    	if(fromPerson!=null) {
    		personsSel=new ArrayList<User>();
    		from = ricercaImageRole.getPersonOrdering(fromPerson);
    		if(toPerson!=null) {
    			to = ricercaImageRole.getPersonOrdering(toPerson);
    			if(from<=to) {
    				personsSel = this.mdImage.findPersons(from-1, to);
    			} else if(from>to) {
    				personsSel = this.mdImage.findPersons(to-1, from);
    			}
    		} else {
    			personsSel.add(fromPerson);
    		}
    	}
    	ricercaImageRole.setPersonsSel(personsSel);
        	
    	List<Permission> profilesSel = null;
    	from = 0;
    	to = 0;
    	if(fromProfile!=null) {
    		profilesSel=new ArrayList<Permission>();
    		from = ricercaImageRole.getProfileOrdering(fromProfile);
    		if(toProfile!=null) {
    			to = ricercaImageRole.getProfileOrdering(toProfile);
    			if(from<=to) {
    				profilesSel = this.mdImage.findProfiles(from-1, to);
    			} else if(from>to) {
    				profilesSel = this.mdImage.findProfiles(to-1, from);
    			}
    		} else {
    			profilesSel.add(fromProfile);
    		}
    	}
    	ricercaImageRole.setProfilesSel(profilesSel);

		// The roles list is narrowed to roles matching the selected persons and entitlements.
		// After an area selection, single mode is turned on for the next click.
		this.ruoliAssociati.setPerno(ricercaImageRole.getPersonsSel(),ricercaImageRole.getProfilesSel());
		this.ruoliAssociati.refresh();
		ricercaImageRole.setSingleEnabled(true);
	}

	/**
	 * After a point selection, area mode is turned on, so a later click with anchors set is
	 * treated as a range by role_navigationImage_Select.
	 */
	private void role_navigationImage_SelectToSelect(List<User> person, List<Permission> profile) {
		this.ruoliAssociati.setPerno(person,profile);
		this.ruoliAssociati.refresh();
		ricercaImageRole.setAreaEnabled(true);
	}

	public void role_ricercaRequestImage_Flipped(){
		if (this.inserimento==null)
		{
			this.inserimento = new InsertOptimalRoleSet(this
					,this.mdRequest
					,this.person_flg_usage
					, this.person_name
					, this.profile_flg_usage
					, this.profile_name);
			this.inserimento.setSaveButtonVisible(false);
			this.inserimento.setCancelButtonVisible(false);
		}
		// Same dialog as request_ricercaRequestImage_Flipped, but the "role_" prefix pairs its
		// events with role_inserimentoRequest_All.
		this.inserimento.setPrefissoOperazione("role_");
		this.inserimento.init(this.requestFull,m.getMatrix());
		this.addTransientPopUp(Messages.getString("request.insert.rolemining.title"), 7, new String[] {Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel")}, this.inserimento, 650, 650, "executeSave", "", false);
	}
	
	/**
	 * Same flow as request_inserimentoRequest_All. The matrix from the role image pane is stored
	 * against the request being saved, and a failed insert skips the OK dialog.
	 */
	public void role_inserimentoRequest_All() {
		RMRequestBean requestSalva = inserimento.getRequestSalva();
		
		HashMap<RMRequestBean, Matrix<User, Permission>> matrixMap=new HashMap<RMRequestBean, Matrix<User,Permission>>();
		matrixMap.put(requestSalva, this.ricercaImageRole.getMatrix());
		this.mdRequest.initMatrixMap(matrixMap);
		
		try {
			this.mdRequest.insert(requestSalva);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;		
		}
		Util.showOperazioneOKDialog();
	}

	/**
	 * The entitlement model is reset with initRequest(null) and then tied to the current role and
	 * request, so the list shows that role's entitlements. roleFull may be null here.
	 */
	public void RigaBottoniRuoli_Profili() {
		this.rBRuoli.setActiveTabIndex(2);
		
		this.mdRequestEntitlement.initRequest(null);
		this.mdRequestEntitlement.initCandidateRole(this.roleFull, this.requestFull);
		
		if(this.ricercaRoleProfile==null)
		{
			this.ricercaRoleProfile = new RicercaRuoliProfili(this, this.mdRequestEntitlement,this.profile_flg_usage, this.profile_name ,false);
			this.ricercaRoleProfile.setRicercaEnabled(true);
			this.ricercaRoleProfile.setLinkEnabled(false);
			this.ricercaRoleProfile.disabilitaAdd();
			this.ricercaRoleProfile.disabilitaRemove();
		}
		this.ricercaRoleProfile.refresh();
		// Add and remove are switched off again after every refresh, not only at creation, because
		// ricercaProfili_Select switches them on.
		this.ricercaRoleProfile.disabilitaAdd();
		this.ricercaRoleProfile.disabilitaRemove();
		this.ricercaRoleProfile.enableRemove(false);
			
		this.rBRuoli.setTabPane(this.ricercaRoleProfile, 2);
	}
	
	public void ricercaProfili_Search() {
		this.ricercaRoleProfile.setLinkEnabled(false);
		this.ricercaRoleProfile.enableRemove(false);
		this.ricercaRoleProfile.enableAdd(false);
	}
	
	/**
	 * Selection turns link, add and remove on first. With several beans, link is turned off again,
	 * because profiliLink acts on one selected bean. An empty selection only shows a message.
	 */
	public void ricercaProfili_Select() {
		this.ricercaRoleProfile.setLinkEnabled(true);
		this.ricercaRoleProfile.enableRemove(true);
		this.ricercaRoleProfile.enableAdd(true);
		BeanList<?> bl = this.ricercaRoleProfile.getSelectedBeans();
		if(bl==null || bl.isEmpty()){
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		} else if(bl.size()>1) {
			this.ricercaRoleProfile.setLinkEnabled(false);
		}
	}
	
	public void ricercaProfili_Link() {
		profiliLink(this.ricercaRoleProfile);
	}
	
	/**
	 * Uses roles sub-tab 3, which follows the fixed order here: 0 info, 1 image, 2 entitlements, 3
	 * applications, 4 users, 5 org units, 6 impact.
	 */
	public void RigaBottoniRuoli_Applicazioni() {
		this.rBRuoli.setActiveTabIndex(3);
		
		this.mdRequestApplication.initCandidateRole(this.roleFull, this.requestFull);
		if(this.ricercaRoleApplication==null)
		{
			this.ricercaRoleApplication = new SearchApplication(this, this.mdRequestApplication);
			this.ricercaRoleApplication.disabilitaAdd();
			this.ricercaRoleApplication.disabilitaRemove();
		}
		this.ricercaRoleApplication.refresh();
		
		this.rBRuoli.setTabPane(this.ricercaRoleApplication, 3);
	}
	
	public void RigaBottoniRuoli_Utenti() {
		this.rBRuoli.setActiveTabIndex(4);
		
		this.mdRolePerson.initRequest(null);
		this.mdRolePerson.initCandidateRole(this.roleFull, this.requestFull);
		
		if(this.ricercaRolePerson==null)
		{
			// The request's org-unit tree is passed only when the pane is first built. Later calls
			// reuse it and only re-run initCandidateRole and refresh.
			this.ricercaRolePerson = new RicercaRuoliPerson(this, this.mdRolePerson, this.requestFull.getOrgUnitTree(), this.person_flg_usage, this.person_name);
			this.ricercaRolePerson.setPrefissoOperazione("ricercaRolePerson_");
			this.ricercaRolePerson.setUpEnabled(false);
			this.ricercaRolePerson.setLinkEnabled(false);
			this.ricercaRolePerson.disabilitaAdd();
			this.ricercaRolePerson.disabilitaRemove();
			this.ricercaRolePerson.setSelezioneMultipla(true);
			// Inherited filters are shown only when the request's inherited flag equals 1; a null
			// flag skips them.
			if(requestFull.getInheritedFlag()!=null && requestFull.getInheritedFlag().equals(1))
				this.ricercaRolePerson.showInheritedFilters();
		}
		this.ricercaRolePerson.refresh();
		this.ricercaRolePerson.disabilitaAdd();
		this.ricercaRolePerson.disabilitaRemove();
		this.ricercaRolePerson.enableRemove(false);
		
		this.rBRuoli.setTabPane(this.ricercaRolePerson, 4);	
	}

	public void ricercaRolePerson_ricercaPerson_Search() {
		this.ricercaRolePerson.setLinkEnabled(false);
		this.ricercaRolePerson.setUpEnabled(false);
		this.ricercaRolePerson.enableRemove(false);
		this.ricercaRolePerson.enableAdd(false);
	}
	
	/**
	 * Same enable-then-restrict pattern as ricercaProfili_Select, here also for Up. Several
	 * selected persons turn off both link and Up, which need a single bean.
	 */
	public void ricercaRolePerson_ricercaPerson_Select() {
		this.ricercaRolePerson.setLinkEnabled(true);
		this.ricercaRolePerson.setUpEnabled(true);
		this.ricercaRolePerson.enableRemove(true);
		this.ricercaRolePerson.enableAdd(true);
		BeanList<?> bl = this.ricercaRolePerson.getSelectedBeans();
		if(bl==null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;
		} else if(bl.size()>1) {
			this.ricercaRolePerson.setLinkEnabled(false);
			this.ricercaRolePerson.setUpEnabled(false);
		}
	}
	
	public void ricercaRolePerson_ricercaPerson_Link() {
		personLink(this.ricercaRolePerson);
	}
	
	/**
	 * Requires exactly one selected person. That person's org-unit id, name and code are copied
	 * into a new bean, and a read-only tree popup is opened on it, with add disabled and the tree
	 * locked.
	 */
	public void ricercaRolePerson_ricercaPerson_Up() {
		BeanList<?> bl = this.ricercaRolePerson.getSelectedBeans();
		if(bl==null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;			
		} else if(bl.size()>1) {
			Util.showMessageDialog(Messages.getString("utenti.selezione_singola"));
			return;
		}
		
		RMOrgUnitBean ou = new RMOrgUnitBean();
		ou.setId(((RMPersonBean)bl.get(0)).getOrgUnit_id());
		ou.setName(((RMPersonBean)bl.get(0)).getOrgUnit_name());
		ou.setCode(((RMPersonBean)bl.get(0)).getOrgUnit_code());
		
		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTreeEnabled(false);
		albero.setTitleHeight(0);
		
		modOrgUnit.init(ou);
		albero.init(ou);

		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), 4, null, albero, 650, 500, "", "", true);
	}
	
	public void ricercaRolePerson_ricercaOrgUnit_Search() {
	}
	
	public void ricercaRolePerson_ricercaOrgUnit_Select() {
		this.ricercaRolePerson.ricercaOU_Select();
	}
	
	public void ricercaRolePerson_OrgUnitPane_sel_ou_changed() {
		this.ricercaRolePerson.ricercaOU_Select();
	}
	
	/**
	 * With no role the org-unit list is cleared instead of refreshed, so a query is not run for a
	 * role that does not exist.
	 */
	public void RigaBottoniRuoli_OU() {
		this.rBRuoli.setActiveTabIndex(5);
		
		this.mdRequestOrgUnit.initCandidateRole(this.roleFull);
		if(this.ricercaRoleOrgUnit==null)
		{
			this.ricercaRoleOrgUnit = new SearchRMOrganizationUnit(this, this.mdRequestOrgUnit, RMOrgUnitBean.class);
			this.ricercaRoleOrgUnit.setUpEnabled(false);
		}
		
		this.ricercaRoleOrgUnit.setUpEnabled(false);
		if(this.roleFull==null) {
			this.ricercaRoleOrgUnit.clear();
		} else {
			this.ricercaRoleOrgUnit.refresh();
		}
		
		this.rBRuoli.setTabPane(this.ricercaRoleOrgUnit, 5);
	}
	
	public void alberoOrgUnit_Select() {
		
	}
	
	public void alberoOrgUnit_Expand_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
	
	/**
	 * The impact ContentPane and controller are created once with the locale of the main pane and
	 * then reused. initRoleFull passes the current role on each visit, so the same controller
	 * follows later role changes.
	 */
	public void RigaBottoniRuoli_Impact() {
		
		if(this.ctrlImpact==null)
		{
			this.contentPane = new ContentPane();
			this.contentPane.setLocale(mainComp.getLocale());
		    this.ctrlImpact=new CtrlImpactAnalysis(this.contentPane, this.roleFull);
			
		}
		this.ctrlImpact.initRoleFull(this.roleFull);
		this.rBRuoli.setActiveTabIndex(6);
		this.rBRuoli.setTabPane(this.contentPane, 6);
		
	}
	
	/**
	 * Drops any role filter the perno selection left on the dependent panes. Only panes that exist
	 * and have a role set are refreshed.
	 */
	public void perno_ricercaRuoli_Search() {
		this.ricercaRolePerno.setLinkEnabled(false);
		if(this.ricercaProfilePerson!=null && this.ricercaProfilePerson.getRole()!=null) {
			this.ricercaProfilePerson.setLinkEnabled(false);
			this.ricercaProfilePerson.setUpEnabled(false);
			this.ricercaProfilePerson.setRole(null);
			this.ricercaProfilePerson.refresh();
		}
		if(this.ricercaProfileOrgUnit!=null && this.ricercaProfileOrgUnit.getRole()!=null) {
			this.ricercaProfileOrgUnit.setRole(null);
			this.ricercaProfileOrgUnit.refresh();
		}
		if(this.ricercaPersonProfile!=null && this.ricercaPersonProfile.getRole()!=null) {
			this.ricercaPersonProfile.setLinkEnabled(false);
			this.ricercaPersonProfile.setRole(null);
			this.ricercaPersonProfile.refresh();
		}
		if(this.ricercaPersonApplication!=null && this.ricercaPersonApplication.getRole()!=null) {
			this.ricercaPersonApplication.setRole(null);
			this.ricercaPersonApplication.refresh();
		}
	}
	/**
	 * Transient, so it is not serialized and reads back as false. While true,
	 * perno_ricercaRuoli_Select returns at once when entered again. The finally block clears it
	 * even if the handler throws. The other skip_ flags below work the same way for their
	 * handlers.
	 */
	private transient boolean skip_perno_ricercaRuoli_Select = false;
	public void perno_ricercaRuoli_Select() {
		if (skip_perno_ricercaRuoli_Select) return;
		try {
			skip_perno_ricercaRuoli_Select = true;
		
			// The selected perno role goes into a one-element list. It is used as the role filter
			// for the dependent panes and as the highlight painted in the perno list.
			BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
			bl.add(this.ricercaRolePerno.getSelectedBean());
			if(this.profileSelectedFull!=null) {
				checkProfilePerson();
				checkProfileOrgUnit();
				// The pane of the current sub-tab is refreshed last: org units then persons in the
				// users sub-tab, and persons then org units in the org-unit sub-tab. check* calls
				// above make sure both panes exist before setRole.
				if("RigaBottoniProfili_Utenti".equals(this.rBProfili.getCurrentTabActionCommand())){
					this.ricercaProfileOrgUnit.setRole(bl.get(0));
					this.ricercaProfileOrgUnit.refresh();
					this.ricercaProfilePerson.setLinkEnabled(false);
					this.ricercaProfilePerson.setUpEnabled(false);
					this.ricercaProfilePerson.setRole(bl.get(0));
					this.ricercaProfilePerson.refresh();
				} else if("RigaBottoniProfili_OU".equals(this.rBProfili.getCurrentTabActionCommand())) {		
					this.ricercaProfilePerson.setLinkEnabled(false);
					this.ricercaProfilePerson.setUpEnabled(false);
					this.ricercaProfilePerson.setRole(bl.get(0));
					this.ricercaProfilePerson.refresh();
					this.ricercaProfileOrgUnit.setRole(bl.get(0));
					this.ricercaProfileOrgUnit.refresh();
				}
			}
			if(this.personSelectedFull!=null) {
				checkPersonApplication();
				checkPersonProfile();
				if("RigaBottoniUtenti_Profili".equals(this.rBUtenti.getCurrentTabActionCommand())) {
					this.ricercaPersonApplication.setRole(bl.get(0));
					this.ricercaPersonApplication.refresh();
					this.ricercaPersonProfile.setLinkEnabled(false);
					this.ricercaPersonProfile.setRole(bl.get(0));
					this.ricercaPersonProfile.refresh();
				} else if("RigaBottoniUtenti_Application".equals(this.rBUtenti.getCurrentTabActionCommand())) {
					this.ricercaPersonProfile.setLinkEnabled(false);
					this.ricercaPersonProfile.setRole(bl.get(0));
					this.ricercaPersonProfile.refresh();
					this.ricercaPersonApplication.setRole(bl.get(0));
					this.ricercaPersonApplication.refresh();
				}
			}
			
			this.ricercaRolePerno.paintSelectedBeans(bl);
			this.ricercaRolePerno.setLinkEnabled(true);
	
		}
		finally {
			skip_perno_ricercaRuoli_Select = false;
		}
	}
	
	/**
	 * The given component becomes the lower half of the perno pair. The pair then goes into the
	 * entitlements or users tab pane, according to the current top-level command, at that pane's
	 * active index.
	 */
	private void setPernoDownPane(Component c) {
		this.twoVRolePerno.setRightPane(c);
		
		if("RigaBottoniGestioneRequest_Profili".equals(this.rB.getCurrentTabActionCommand()))
			this.rBProfili.setTabPane(this.twoVRolePerno, this.rBProfili.getActiveTabIndex());
		
		if("RigaBottoniGestioneRequest_Utenti".equals(this.rB.getCurrentTabActionCommand()))
			this.rBUtenti.setTabPane(this.twoVRolePerno, this.rBUtenti.getActiveTabIndex());
	}
	
	/**
	 * Clearing personSelectedFull keeps perno_ricercaRuoli_Select from touching the users view
	 * panes while the entitlements view is open.
	 */
	public void RigaBottoniGestioneRequest_Profili() {
		
		this.personSelectedFull=null;
		try {
			this.requestFull = this.mdRequest.fillRequestPersons(this.requestFull);
			this.requestFull = this.mdRequest.fillRequestEntitlements(this.requestFull);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
		
		if(this.profiliAssociati==null)
		{
			this.profiliAssociati = new SearchRMEntitlement(this, this.mdProfile,RMEntitlementBean.class, this.profile_flg_usage, this.profile_name,false);
			this.profiliAssociati.setPrefixCtrl("profiliAssociati_");
			this.profiliAssociati.addCoverageType();
			this.profiliAssociati.disabilitaAdd();
			this.profiliAssociati.disabilitaRemove();
			this.profiliAssociati.disabilitaLink();
			threePaneProfili.setLeftPane(this.profiliAssociati);	
		}
		
		this.mdProfile.initRequest(this.requestFull);

		// An empty RMEntitlementBean filter lists every entitlement of the refilled request.
		this.profiliAssociati.init(new RMEntitlementBean());
		this.profiliAssociati.refresh();
		
		this.rB.setTabPane(this.threePaneProfili, 1);
		this.rB.setActiveTabIndex(1);
	}
	
	public void profiliAssociati_ricercaProfili_Search() {
		this.profileSelectedFull=null;
		
		this.rBProfili.setActiveTabIndex(0);//ricercaProfili
		execute(this.rBProfili.getCurrentTabActionCommand());
	}
	
	/**
	 * Loads the full entitlement. The perno roles list is then re-based on it with no narrowing
	 * filter, and the active entitlements sub-tab is re-run. A load failure returns before any of
	 * this changes.
	 */
	public void profiliAssociati_ricercaProfili_Select() {
		try {
			this.profileSelectedFull = this.mdProfile.getProfileFull((RMEntitlementBean)this.profiliAssociati.getSelectedBean());
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
    	//ROLE
		this.mdRolePerno.initProfile(this.profileSelectedFull);
		this.ricercaRolePerno.setPerno(null, 0);
		this.ricercaRolePerno.refresh();
		
		execute(this.rBProfili.getCurrentTabActionCommand());
	}
	
	/**
	 * Builds a filter bean from the selected entitlement: application id, name and type are copied
	 * as they are, and the name is escaped as in ricercaRuoli_Link. Calling
	 * profiliAssociati_ricercaProfili_Search before init clears the selected entitlement and
	 * resets sub-tab 0. A single match is then selected automatically.
	 */
	private void profiliLink(DefaultPMPaneTable pane) {
		this.rB.setActiveTabIndex(1); //profili
		this.rB.setTabPane(this.threePaneProfili, 1);
		RMEntitlementBean ab = (RMEntitlementBean)pane.getSelectedBean();
		
		RMEntitlementBean prof = new RMEntitlementBean();
		prof.setApplication_id(ab.getApplication_id());
		String s=ab.getApplication_name();
		prof.setApplication_name(s);
		prof.setEntitlementType(ab.getEntitlementType());
		s=ab.getName();
		s = s.replaceAll("_", "#_");
		s = s.replaceAll("%", "#%");
		prof.setName(s);
		this.personSelectedFull=null;
		
		this.mdProfile.initRequest(this.requestFull);
		if(this.profiliAssociati==null)
		{
			this.profiliAssociati = new SearchRMEntitlement(this, this.mdProfile,RMEntitlementBean.class, this.profile_flg_usage, this.profile_name, false);
			this.profiliAssociati.setPrefixCtrl("profiliAssociati_");
			this.profiliAssociati.addCoverageType();
			this.profiliAssociati.disabilitaAdd();
			this.profiliAssociati.disabilitaRemove();
			this.profiliAssociati.disabilitaLink();
			threePaneProfili.setLeftPane(this.profiliAssociati);	
		}
		this.profiliAssociati_ricercaProfili_Search();
		this.profiliAssociati.init(prof);
		this.profiliAssociati.refresh();
		if(this.profiliAssociati!=null && this.profiliAssociati.getAllBeans()!=null && this.profiliAssociati.getAllBeans().size()==1)
			this.profiliAssociati.setSelectedBean((AbstractBean) this.profiliAssociati.getAllBeans().get(0));
		this.rBProfili.setActiveTabIndex(0); //ricercaProfili
	}

	public void RigaBottoniProfili_Info() {
		if(this.dettaglioProfiliAssociati==null)
			this.dettaglioProfiliAssociati = new DettaglioProfili(this, this.profile_flg_usage, this.profile_name);
		
		this.dettaglioProfiliAssociati.init(profileSelectedFull);

		this.rBProfili.setActiveTabIndex(0);
		this.rBProfili.setTabPane(this.dettaglioProfiliAssociati, 0);
	}
	
	/**
	 * checkProfilePerson must come first, because initPersons is called on ricercaProfilePerson.
	 * When no perno role is selected, both lists are reloaded without a filter; otherwise the
	 * existing filter state is kept.
	 */
	public void RigaBottoniProfili_Utenti() {
		this.checkProfilePerson();
		
		this.rBProfili.setActiveTabIndex(1);
		
		this.mdProfilePerson.initProfile(this.profileSelectedFull, this.requestFull.getOrgUnitTree());
		this.ricercaProfilePerson.initPersons(this.requestFull.getOrgUnitTree(), this.mdProfilePerson.getPersons());
		if(this.ricercaRolePerno.getSelectedBean()==null) {
		    this.ricercaRolePerno.setPerno(null,0);
		    
			this.ricercaRolePerno.refresh();
			this.ricercaProfilePerson.refresh();
		}
			
		GenericSingleTabPane personTab = new GenericSingleTabPane(this, Messages.getString("utenti.ricerca.titolo"), this.ricercaProfilePerson);
		this.setPernoDownPane(personTab);
	}

	/**
	 * Starting a new person search turns off link and Up until a new selection, and clears any
	 * perno filter left by a previous person.
	 */
	public void ricercaProfiliPerson_Search() {
		this.ricercaProfilePerson.setLinkEnabled(false);
		this.ricercaProfilePerson.setUpEnabled(false);
		if(this.ricercaRolePerno.getPerno()!=null){
			this.ricercaRolePerno.setPerno(null,0);
			this.ricercaRolePerno.refresh();
		}
	}

	private transient boolean skip_ricercaProfiliPerson_Select = false;
	/**
	 * Clears the role filter on both detail panes. It refreshes the person list, paints the chosen
	 * person, and narrows the perno roles with that person's id. In this class, setPerno's second
	 * argument tells what the id is: 1 an entitlement, 2 a person, 3 an org unit, 4 an
	 * application, and 0 with null for no filter.
	 */
	public void ricercaProfiliPerson_Select() {
		if (skip_ricercaProfiliPerson_Select) return;
		try {
			skip_ricercaProfiliPerson_Select = true;
		
			if(this.ricercaProfileOrgUnit!=null)
				this.ricercaProfileOrgUnit.setRole(null); 
			
			BeanList<RMPersonBean> bl = new BeanList<RMPersonBean>();
			bl.add((RMPersonBean)this.ricercaProfilePerson.getSelectedBean());
			this.ricercaProfilePerson.setRole(null); 
			this.ricercaProfilePerson.refresh();
			this.ricercaProfilePerson.paintSelectedBeans(bl);
			this.ricercaProfilePerson.setLinkEnabled(true);
			this.ricercaProfilePerson.setUpEnabled(true);
	
			this.ricercaRolePerno.setPerno(Integer.valueOf(bl.get(0).getId().intValue()), 2);
			this.ricercaRolePerno.refresh();
		}
		finally {
			skip_ricercaProfiliPerson_Select = false;
		}
	}
	
	public void ricercaProfiliPerson_Link() {
		personLink(this.ricercaProfilePerson);
	}
	
	public void ricercaProfiliPerson_Up() {
		BeanList<?> bl = this.ricercaProfilePerson.getSelectedBeans();
		if(bl==null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;			
		} else if(bl.size()>1) {
			Util.showMessageDialog(Messages.getString("utenti.selezione_singola"));
			return;
		}
		
		RMOrgUnitBean ou = new RMOrgUnitBean();
		ou.setId(((RMPersonBean)bl.get(0)).getOrgUnit_id());
		ou.setName(((RMPersonBean)bl.get(0)).getOrgUnit_name());
		ou.setCode(((RMPersonBean)bl.get(0)).getOrgUnit_code());
		
		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTreeEnabled(false);
		albero.setTitleHeight(0);
		
		modOrgUnit.init(ou);
		albero.init(ou);
		
		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), 4, null, albero, 650, 500, "", "", true);
	}

	public void ricercaProfiliPerson_ricercaOrgUnit_Search() {
		this.ricercaProfilePerson.ricercaOU_Search();
	}
	
	public void ricercaProfiliPerson_OrgUnitPane_sel_ou_changed() {
		this.ricercaProfilePerson.ricercaOU_Select();
	}
	
	/**
	 * Re-bases the perno list on the current entitlement. With no entitlement, the perno list and
	 * org-unit list are cleared and link is turned off. With no perno role selected, both are
	 * reloaded unfiltered.
	 */
	public void RigaBottoniProfili_OU() {
		this.checkProfileOrgUnit();
		
		this.rBProfili.setActiveTabIndex(2);
		this.mdRolePerno.initProfile(this.profileSelectedFull);
		this.mdProfileOrgUnit.initProfile(this.profileSelectedFull, this.requestFull.getOrgUnitTree());
		this.ricercaProfileOrgUnit.setUpEnabled(false);
		if(this.profileSelectedFull==null) {
			this.ricercaRolePerno.setPerno(null,0);
			this.ricercaRolePerno.clear();
			this.ricercaRolePerno.setLinkEnabled(false);	
			this.ricercaProfileOrgUnit.clear();
		} else if(this.ricercaRolePerno.getSelectedBean()==null) {
			this.ricercaRolePerno.setPerno(null,0);
			
			this.ricercaRolePerno.refresh();
			this.ricercaProfileOrgUnit.refresh();
		}
		
		GenericSingleTabPane ouTab = new GenericSingleTabPane(this, Messages.getString("ou.ricerca.titolo"), this.ricercaProfileOrgUnit);
		this.setPernoDownPane(ouTab);
	}
	
	public void ricercaProfiliOrgUnit_Search() {
		if(this.ricercaRolePerno.getPerno()!=null){
			this.ricercaRolePerno.setPerno(null,0);
			this.ricercaRolePerno.refresh();
		}
	}

	private transient boolean skip_ricercaProfiliOrgUnit_Select = false;
	/**
	 * Same pattern as ricercaProfiliPerson_Select, using the org unit's id with kind 3.
	 */
	public void ricercaProfiliOrgUnit_Select() {
		if (skip_ricercaProfiliOrgUnit_Select) return;
		try {
			skip_ricercaProfiliOrgUnit_Select = true;
		
			if(this.ricercaProfilePerson!=null)
				this.ricercaProfilePerson.setRole(null);
			
			BeanList<RMOrgUnitBean> bl = new BeanList<RMOrgUnitBean>();
			bl.add((RMOrgUnitBean)this.ricercaProfileOrgUnit.getSelectedBean());
			
			this.ricercaProfileOrgUnit.setRole(null); 
			this.ricercaProfileOrgUnit.refresh();
			this.ricercaProfileOrgUnit.paintSelectedBeans(bl);
	
			this.ricercaRolePerno.setPerno(Integer.valueOf(bl.get(0).getId().intValue()), 3);
			this.ricercaRolePerno.refresh();
		}
		finally {
			skip_ricercaProfiliOrgUnit_Select = false;
		}
	}

	public void profile_alberoOrgUnit_Select() {
		
	}
	
	/**
	 * Needs exactly one selected org unit. Unlike the person Up handlers, it uses the selected
	 * bean itself and calls refresh and showPath on the tree instead of init.
	 */
	public void RicercaProfiliOrgUnit_UP() {
		BeanList<?> bl = this.ricercaProfileOrgUnit.getSelectedBeans();
		if(bl==null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;			
		} else if(bl.size()>1) {
			Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
			return;
		}
		
		RMOrgUnitBean ou = (RMOrgUnitBean)bl.get(0);
		
		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTreeEnabled(false);
		albero.setTitleHeight(0);
		
		modOrgUnit.init(ou);
		albero.refresh();
		albero.showPath(ou);

		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), 4, null, albero, 650, 500, "", "", true);
	}
	
	/**
	 * Mirrors the entitlements view: profileSelectedFull is cleared, the request is refilled, and
	 * a failure returns early.
	 */
	public void RigaBottoniGestioneRequest_Utenti() {

		this.profileSelectedFull=null;
		try {
			this.requestFull = this.mdRequest.fillRequestPersons(this.requestFull);
			this.requestFull = this.mdRequest.fillRequestEntitlements(this.requestFull);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;		
		}
		
		this.mdPerson.initRequest(this.requestFull);
		
		// The persons are copied one by one into a new BeanList, and the source paging is copied
		// too, so the pane gets the same page position as the model list.
		BeanList<RMPersonBean> toPass = new BeanList<RMPersonBean>();
		Iterator<RMPersonBean> it=this.mdPerson.getPersons().iterator();
		while(it.hasNext()){
			RMPersonBean userDimBean=it.next();
			toPass.add(userDimBean);
		}
		toPass.setPaging(this.mdPerson.getPersons().getPaging());
		
		if(this.utentiAssociati==null)
		{
			this.utentiAssociati = new SearchRMUser(this, this.mdPerson, this.person_flg_usage, this.person_name,false);
			this.utentiAssociati.setPrefissoOperazione("utentiAssociati_");
			this.utentiAssociati.disabilitaAdd();
			this.utentiAssociati.disabilitaRemove();
			this.utentiAssociati.disabilitaLink();
			this.utentiAssociati.addCoverageType();
			this.utentiAssociati.setUpEnabled(false);
			threePaneUtenti.setLeftPane(this.utentiAssociati);			
		}
		this.utentiAssociati.initPersons(this.requestFull.getOrgUnitTree(), toPass);
		
		// Searching with an empty RMPersonBean and cleared filters lists every person of the
		// request.
		this.utentiAssociati.init(new RMPersonBean());
		this.utentiAssociati.clearFilter();
		this.utentiAssociati.refresh();
		
		this.rB.setTabPane(this.threePaneUtenti, 2);
		this.rB.setActiveTabIndex(2);
	}
	
	/**
	 * Clears the selected person and turns off Up until a new selection. setSelectFields runs
	 * before the active users sub-tab is re-run.
	 */
	public void utentiAssociati_ricercaPerson_Search() {
		this.personSelectedFull=null;
		
		this.rBUtenti.setActiveTabIndex(0);
		this.utentiAssociati.setUpEnabled(false);
		this.utentiAssociati.setSelectFields();
		execute(this.rBUtenti.getCurrentTabActionCommand());
	}
	
	/**
	 * Loads the full person, turns on Up, and re-bases the perno roles on that person. A load
	 * failure returns before Up is enabled.
	 */
	public void utentiAssociati_ricercaPerson_Select() {
        try
        {
            this.personSelectedFull = this.mdPerson.getPersonFull((RMPersonBean) this.utentiAssociati.getSelectedBean());
        } catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;		
		}
        
        this.utentiAssociati.setUpEnabled(true);
    	//ROLE
		this.mdRolePerno.initPerson(this.personSelectedFull);
		this.ricercaRolePerno.setPerno(null, 0);
		this.ricercaRolePerno.refresh();
        
        execute(this.rBUtenti.getCurrentTabActionCommand());
    }
	
	/**
	 * Depends on personSelectedFull, which is set only by utentiAssociati_ricercaPerson_Select. Up
	 * is enabled there and turned off again on a new search.
	 */
	public void utentiAssociati_ricercaPerson_Up() {
		RMOrgUnitBean ou = new RMOrgUnitBean();
		ou.setId(this.personSelectedFull.getOrgUnit_id());
		ou.setName(this.personSelectedFull.getOrgUnit_name());
		ou.setCode(this.personSelectedFull.getOrgUnit_code());
		
		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTreeEnabled(false);
		albero.setTitleHeight(0);
		
		albero.init(ou);
		modOrgUnit.init(ou);
		albero.refresh();
		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), 4, null, albero, 650, 500, "", "", true);
	}

	public void utentiAssociati_OrgUnitPane_sel_ou_changed() {
		this.utentiAssociati.ricercaOU_Select();
	}
	
	/**
	 * First name and last name are escaped as in ricercaRuoli_Link. The org-unit filter is written
	 * as "name[code]", for example "Sales[S01]", with hierarchy search "0". Calling the search
	 * handler clears the selected person; a single match is then selected automatically.
	 */
	private void personLink(DefaultPMPaneTable pane)
	{
		this.rB.setTabPane(this.threePaneUtenti, 2);
		this.rB.setActiveTabIndex(2);
		RMPersonBean ab = (RMPersonBean)pane.getSelectedBean();
		RMPersonBean pers = new RMPersonBean();
		String s=ab.getName();
		s = s.replaceAll("_", "#_");
		s = s.replaceAll("%", "#%");
		pers.setName(s);
		s=ab.getLastname();
		s = s.replaceAll("_", "#_");
		s = s.replaceAll("%", "#%");
		pers.setLastname(s);
		s=ab.getOrgUnit_name()+"["+ab.getOrgUnit_code()+"]";
		pers.setOrgUnit_name(s);
		pers.setOrgUnit_id(ab.getOrgUnit_id());
		pers.setOrgUnitHierSearch("0");
		
		this.mdPerson.initRequest(this.requestFull);
		
		if(this.utentiAssociati==null)
		{
			this.utentiAssociati = new SearchRMUser(this, this.mdPerson, this.person_flg_usage, this.person_name,false);
			this.utentiAssociati.setPrefissoOperazione("utentiAssociati_");
			this.utentiAssociati.disabilitaAdd();
			this.utentiAssociati.disabilitaRemove();
			this.utentiAssociati.disabilitaLink();
			this.utentiAssociati.addCoverageType();
			this.utentiAssociati.setUpEnabled(false);
			threePaneUtenti.setLeftPane(this.utentiAssociati);
		}
		
		this.utentiAssociati.init(pers);
		this.utentiAssociati.refresh();
		this.utentiAssociati.setSelectFields();
		this.utentiAssociati_ricercaPerson_Search();
		if(this.utentiAssociati!=null && this.utentiAssociati.getAllBeans()!=null && this.utentiAssociati.getAllBeans().size()==1)
			this.utentiAssociati.setSelectedBean((AbstractBean) this.utentiAssociati.getAllBeans().get(0));
		this.rBUtenti.setActiveTabIndex(0);
	}
	
	public void RigaBottoniUtenti_Info() {
		
		if(this.dettaglioUtentiAssociati==null)
			this.dettaglioUtentiAssociati = new DetailPerson(this, this.person_flg_usage, this.person_name);
		
		this.dettaglioUtentiAssociati.init(this.personSelectedFull);

		this.rBUtenti.setTabPane(this.dettaglioUtentiAssociati, 0);
		this.rBUtenti.setActiveTabIndex(0);
	}
	
	/**
	 * Both check calls run before the panes are used, because this method touches
	 * ricercaProfilePerson and ricercaPersonProfile.
	 */
	public void RigaBottoniUtenti_Profili() {
		this.checkPersonProfile();
		this.checkProfilePerson();
		this.rBUtenti.setActiveTabIndex(1);
		
		this.mdPersonProfile.initPerson(this.personSelectedFull);	
		this.ricercaProfilePerson.initPersons(this.requestFull.getOrgUnitTree(), this.mdProfilePerson.getPersons());
		if(this.ricercaRolePerno.getSelectedBean()==null) {
			this.ricercaRolePerno.setPerno(null,0);

			this.ricercaRolePerno.refresh();
			this.ricercaPersonProfile.refresh();
		}
		
		GenericSingleTabPane profileTab = new GenericSingleTabPane(this, Messages.getString("profili.ricerca.titolo"), this.ricercaPersonProfile);
		this.setPernoDownPane(profileTab);
	}
	
	public void ricercaPersonProfili_Search() {
		if(this.ricercaRolePerno.getPerno()!=null){
			this.ricercaRolePerno.setPerno(null,0);
			this.ricercaRolePerno.refresh();
		}
	}

	private transient boolean skip_ricercaPersonProfili_Select = false;
	/**
	 * Clears the application pane's role filter, refreshes and paints the chosen entitlement, and
	 * narrows the perno roles with the entitlement id and kind 1.
	 */
	public void ricercaPersonProfili_Select() {
		if (skip_ricercaPersonProfili_Select) return;
		try {
			skip_ricercaPersonProfili_Select = true;
		
			this.checkPersonApplication();
			this.ricercaPersonApplication.setRole(null);
			
			BeanList<RMEntitlementBean> bl = new BeanList<RMEntitlementBean>();
			bl.add((RMEntitlementBean)this.ricercaPersonProfile.getSelectedBean());
			this.ricercaPersonProfile.setRole(null); 
			this.ricercaPersonProfile.setLinkEnabled(true);
			this.ricercaPersonProfile.refresh();			
			this.ricercaPersonProfile.paintSelectedBeans(bl);
			this.ricercaRolePerno.setPerno(Integer.valueOf(bl.get(0).getId().intValue()), 1); //Profiles are the Entitlements
			this.ricercaRolePerno.refresh();
		}
		finally {
			skip_ricercaPersonProfili_Select = false;
		}
	}
	
	public void ricercaPersonProfili_Link() {
		profiliLink(ricercaPersonProfile);
	}
	
	/**
	 * Same shape as RigaBottoniProfili_OU for the selected person. With no person, the perno list
	 * and application list are cleared; with no perno role selected, both are reloaded unfiltered.
	 */
	public void RigaBottoniUtenti_Application() {
		this.checkPersonApplication();
		this.rBUtenti.setActiveTabIndex(2);
		
		this.mdRolePerno.initPerson(this.personSelectedFull);
		
		this.mdPersonApplication.initPerson(this.personSelectedFull);

		if(this.personSelectedFull==null) {
		    this.ricercaRolePerno.setPerno(null,0);
		    this.ricercaRolePerno.clear();
		    this.ricercaRolePerno.setLinkEnabled(false);	
			this.ricercaPersonApplication.clear();
		} else if(this.ricercaRolePerno.getSelectedBean()==null) {
		    this.ricercaRolePerno.setPerno(null,0);
			this.ricercaRolePerno.refresh();
			this.ricercaPersonApplication.refresh();
		}
		
		GenericSingleTabPane applicationTab = new GenericSingleTabPane(this, Messages.getString("applications.search.title"), this.ricercaPersonApplication);
		this.setPernoDownPane(applicationTab);
	}

	public void ricercaPersonApplication_Search() {
		if(this.ricercaRolePerno.getPerno()!=null){
			this.ricercaRolePerno.setPerno(null,0);
			this.ricercaRolePerno.refresh();
		}
	}

	private transient boolean skip_ricercaPersonApplication_Select = false;
	/**
	 * Narrows the perno roles with the application id and kind 4, after clearing the role filter
	 * on the entitlement pane.
	 */
	public void ricercaPersonApplication_Select() {
		if (skip_ricercaPersonApplication_Select) return;
		try {
			skip_ricercaPersonApplication_Select = true;
		
			this.checkPersonProfile();
			this.ricercaPersonProfile.setRole(null);
			
			BeanList<RMApplicationBean> bl = new BeanList<RMApplicationBean>();
			bl.add((RMApplicationBean)this.ricercaPersonApplication.getSelectedBean());
			this.ricercaPersonApplication.setRole(null); 
			this.ricercaPersonProfile.setLinkEnabled(true);
	
			this.ricercaPersonApplication.refresh();
			this.ricercaPersonApplication.paintSelectedBeans(bl);
			this.ricercaRolePerno.setPerno(Integer.valueOf(bl.get(0).getId().intValue()), 4);
	
			this.ricercaRolePerno.refresh();
		}
		finally {
			skip_ricercaPersonApplication_Select = false;
		}
	}

	public void ricercaOrgUnit_Search() {
		
	}

	public void OrgUnitPane_sel_ou_changed() {
		
	}

	/**
	 * Needs exactly one selected org unit in the roles view. Only its id, name and code are copied
	 * into a new bean before the tree popup is opened.
	 */
	public void RicercaOrgUnit_UP() {
		BeanList<?> bl = this.ricercaRoleOrgUnit.getSelectedBeans();
		if(bl==null || bl.isEmpty()) {	
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;			
		} else if(bl.size()>1) {
			Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
			return;
		}
		
		RMOrgUnitBean ouBean = (RMOrgUnitBean)bl.get(0);
		RMOrgUnitBean ou = new RMOrgUnitBean();
		ou.setId(ouBean.getId());
		ou.setName(ouBean.getName());
		ou.setCode(ouBean.getCode());
		
		MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
		TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
		albero.disabilitaAdd();
		albero.setTreeEnabled(false);
		albero.setTitleHeight(0);
		
		modOrgUnit.init(ou);
		albero.init(ou);

		this.addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), 4, null, albero, 650, 500, "", "", true);
	}
	
	public void ricercaApplicazioni_Search() {
		
	}
	
	/**
	 * Graph sub-tab 0 is activated and its command is run before rBGraph is placed at top-level
	 * index 3.
	 */
	public void RigaBottoniGestioneRequest_Statistics() {
		this.rBGraph.setActiveTabIndex(0);
		execute(this.rBGraph.getCurrentTabActionCommand());
		this.rB.setTabPane(this.rBGraph, 3);
	}
	
	public void RigaBottoniGrafici_Graph() {
		if(statistics==null) {
			this.statistics = new DetailRoleMiningRequestStatistics();
		}

		statistics.init(requestFull);
		this.rBGraph.setTabPane(this.statistics, 0);
		this.rB.setTabPane(this.rBGraph, 3);
	}
	
	/**
	 * initRuoliRicerca(0) runs only when the chart is first built. The model is re-seeded with the
	 * request on every visit before the chart is refreshed.
	 */
	public void RigaBottoniGrafici_RoleGraph() {
		if(this.ricercaRoleChart==null)
		{
			this.ricercaRoleChart = new DetailChart(0, this
					, this.mdRoleStatistics
					, this.person_flg_usage
					, this.person_name
					, this.profile_flg_usage
					, this.profile_name
					, 50, 875);
			this.ricercaRoleChart.initRuoliRicerca(0);
		}
		this.mdRoleStatistics.initRequest(this.requestFull);
		ricercaRoleChart.init(null);
		ricercaRoleChart.refresh();
		this.rBGraph.setTabPane(this.ricercaRoleChart, 1);
		this.rB.setTabPane(this.rBGraph, 3);
	}
	
	/**
	 * The check* helpers create their pane on first need and return at once afterwards. Callers
	 * must run them before any method call on these panes.
	 */
	private void checkPersonApplication() {
		if(this.ricercaPersonApplication==null) {
			this.ricercaPersonApplication = new RicercaPersonApplication(this, this.mdPersonApplication);
		}
	}
	
	private void checkPersonProfile() {
		if(this.ricercaPersonProfile==null) {
			this.ricercaPersonProfile = new RicercaPersonProfili(this, this.mdPersonProfile, this.profile_flg_usage, this.profile_name);
			this.ricercaPersonProfile.setLinkEnabled(false);
		}
	}
	
	private void checkProfilePerson() {
		if(this.ricercaProfilePerson==null) {
			this.ricercaProfilePerson = new RicercaProfiliPerson(this, this.mdProfilePerson,this.person_flg_usage,this.person_name);
			this.ricercaProfilePerson.setPrefissoOperazione("ricercaProfiliPerson_");
			this.ricercaProfilePerson.setLinkEnabled(false);
			this.ricercaProfilePerson.setUpEnabled(false);
		}
	}
	
	private void checkProfileOrgUnit() {
		if(this.ricercaProfileOrgUnit==null) {
			this.ricercaProfileOrgUnit= new RicercaProfiliOrgUnit(this, this.mdProfileOrgUnit);
		}
	}

	
	/**
	 * Returns roleFull only when exactly one role is selected in the roles list; otherwise it
	 * shows a message and returns null. The value comes from the last ricercaRuoli_Select, not
	 * from the bean selected now. An exception is printed, and roleFull is still returned.
	 */
	public AbstractBean getSelectedRole()
	{
		try {
			BeanList<?> bl = this.ruoliAssociati.getSelectedBeans();
			if(bl==null || bl.isEmpty()) {
				Util.showMessageDialog(Messages.getString("role.notSelected")); //$NON-NLS-1$
				return null;
			} else if(bl.size() > 1) {
				Util.showMessageDialog(Messages.getString("role.selezione_singola")); //$NON-NLS-1$
				return null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return this.roleFull;
	}
}
