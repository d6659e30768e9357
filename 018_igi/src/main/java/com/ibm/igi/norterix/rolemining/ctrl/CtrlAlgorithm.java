/*
 * Drives a role-analysis screen built with Vaadin components. The constructor takes a request and
 * the key of one role in it, then builds every search list, detail panel, chart and role map. It
 * loads the two role-map data sets from the request and puts the analysis tab bar into the given
 * container. The public methods are handlers, and the action-command strings compared here equal
 * the names of some of them. Tab handlers fill a model, refresh a list and install it in a tab;
 * Search and Select handlers clear or set filters on related lists. Selections live in roleFull,
 * profileSelectedFull and personSelectedFull, which later tab handlers read, so a select must come
 * before the tabs that use it.
 */
package com.ibm.igi.norterix.rolemining.ctrl;

import com.norterix.rolemining.common.bean.AAMapBean;
import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.DettaglioChart;
import com.ibm.igi.norterix.rolemining.component.DettaglioOrgUnitTree;
import com.ibm.igi.norterix.rolemining.component.DettaglioRoleMap;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioProfili;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioRequest;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioRequestStatistics;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioRuoli;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioUtenti;
import com.ibm.igi.norterix.rolemining.component.search.RicercaApplicazioni;
import com.ibm.igi.norterix.rolemining.component.search.RicercaOrgUnit;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPerson;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPersonApplication;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPersonProfili;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfili;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfiliOrgUnit;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfiliPerson;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoli;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoliPerson;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoliProfili;
import com.ibm.igi.norterix.rolemining.component.tabpane.AlgorithmTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.AnalysisTabPane_old;
import com.ibm.igi.norterix.rolemining.component.tabpane.EntitlementsTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.GraphTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.RolesTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.UsersTabPane;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.norterix.rolemining.model.MdOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdPerson;
import com.ibm.igi.norterix.rolemining.model.MdProfile;
import com.ibm.igi.norterix.rolemining.model.MdRole;
import com.ibm.igi.norterix.rolemining.model.MdRoleApplication;
import com.ibm.igi.norterix.rolemining.model.MdRoleOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdRoleStatistics;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller that owns every panel and model of the analysis screen and routes tab and list events
 * between them; it inherits execute from Ctrl and is passed as the owner to each component it
 * builds.
 */
public class CtrlAlgorithm extends Ctrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
            "5725-T18\n" + //$NON-NLS-1$
            "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = 2651414492423415510L;
    /**
     * Role-map data for the direct visualization, produced once in the constructor by
     * mdImageDirect.initDirectByRequest and handed to ricercaImageDirect only the first time the
     * image tab is opened.
     */
    private AAMapBean mBeanDirect;
    /**
     * Role-map data for the role comparison map, produced in the constructor by
     * mdImage.initPermissionsByRequest and used by RigaBottoniRuoli_Image.
     */
    private AAMapBean mBean;
    /**
     * Set to true once ricercaImageDirect.init has run, so reopening the direct image tab reuses
     * the already loaded map instead of initializing it again; initImage plays the same part for
     * ricercaImageRole.
     */
    boolean initImageDirect = false;
    boolean initImage = false;
    /**
     * Org-unit model shared by the three person lists and by every org-unit tree popup; the popup
     * handlers reload it with initOUs and init(null) each time, so its state always reflects the
     * last popup opened.
     */
    private MdOrgUnit modAllOrgUnit;
    private RMRequest requestFull;
    /**
     * Role picked by the toAnalyze key in the constructor; it stays fixed for the life of the
     * controller and is the base side of every role comparison.
     */
    private RMRole roleToAnalyze;
    /**
     * Role chosen in the associated-roles list, or null when none is chosen; each role tab handler
     * compares roleToAnalyze against it only when it is non-null.
     */
    private RMRole roleFull;
    /**
     * Full person loaded by utentiAssociati_ricercaPerson_Select; reset to null by a new user
     * search and on entering the entitlements tab.
     */
    private RMPerson personSelectedFull;
    /**
     * Full entitlement loaded by profiliAssociati_ricercaProfili_Select; reset to null by a new
     * entitlement search and on entering the users tab.
     */
    private RMProfile profileSelectedFull;
    private AnalysisTabPane_old analysisTabPane;
    /**
     * Request-level tab bar: index 0 holds the graph tabs, 1 the direct map, 2 the entitlements
     * pane and 3 the users pane, as set by the handlers below.
     */
    private AlgorithmTabPane rB;
    private TwoHorizontalPane twoHorizontalPaneRequest;
    private DettaglioRequest dettaglioRequest;
    private GraphTabPane rBGraph;
    private DettaglioRequestStatistics statistics;
    private MdRoleStatistics mdRoleStatistics;
    private DettaglioChart ricercaRoleChart;
    private MdAnalytics mdImageDirect;
    private DettaglioRoleMap ricercaImageDirect;

    /**
     * Roles split pane: the associated-roles search on top and the rBRuoli tab bar below, whose
     * tabs 0 to 5 are info, map, entitlements, applications, users and org units.
     */
    private TwoVerticalPane threePaneRuoli;
    private MdRole mdRole;
    private RicercaRuoli ruoliAssociati;
    private RolesTabPane rBRuoli;
    private DettaglioRuoli dettaglioRuoliAssociati;
    private MdAnalytics mdImage;
    private DettaglioRoleMap ricercaImageRole;
    private MdProfile mdRoleProfile;
    private RicercaRuoliProfili ricercaRoleProfile;
    private MdRoleApplication mdRoleApplication;
    private RicercaApplicazioni ricercaRoleApplication;
    private MdPerson mdRolePerson;
    private RicercaRuoliPerson ricercaRolePerson;
    private MdRoleOrgUnit mdRoleOrgUnit;
    private RicercaOrgUnit ricercaRoleOrgUnit;

    /**
     * Entitlements split pane: the request's entitlement search on top and rBProfili below, with
     * tabs 0 info, 1 users and 2 org units.
     */
    private TwoVerticalPane threePaneProfili;
    private MdProfile mdProfile;
    private RicercaProfili profiliAssociati;
    private EntitlementsTabPane rBProfili;
    private DettaglioProfili dettaglioProfiliAssociati;
    /**
     * Pivot pane shared by the entitlement and user tabs: the pivot role list on top and, below
     * it, whichever list setPernoDownPane installs last.
     */
    private TwoVerticalPane twoVRolePerno;
    private MdRole mdRolePerno;
    private RicercaRuoli ricercaRolePerno;
    private MdPerson mdProfilePerson;
    private RicercaProfiliPerson ricercaProfilePerson;
    private MdRoleOrgUnit mdProfileOrgUnit;
    private RicercaProfiliOrgUnit ricercaProfileOrgUnit;

    /**
     * Users split pane: the request's user search on top and rBUtenti below, with tabs 0 info, 1
     * entitlements and 2 applications.
     */
    private TwoVerticalPane threePaneUtenti;
    private MdPerson mdPerson;
    private RicercaPerson utentiAssociati;
    private UsersTabPane rBUtenti;
    private DettaglioUtenti dettaglioUtentiAssociati;
    private MdProfile mdPersonProfile;
    private RicercaPersonProfili ricercaPersonProfile;
    private MdRoleApplication mdPersonApplication;
    private RicercaPersonApplication ricercaPersonApplication;

    /**
     * Ten-slot usage flags and names for persons and profiles; the same array instances are passed
     * to the request detail, the chart and the search lists, so a change made through one
     * component is seen by all of them.
     */
    private Boolean[] person_flg_usage = {false, false, false, false, false, false, false, false, false, false};
    private String[] person_name = new String[10];
    private Boolean[] profile_flg_usage = {false, false, false, false, false, false, false, false, false, false};
    private String[] profile_name = new String[10];

    public CtrlAlgorithm(AbstractComponentContainer comp, RMRequest requestFull, Long toAnalyze) {
        this.requestFull = requestFull;
        // The Long key is narrowed with intValue before the map lookup, so roleToAnalyze is
        // whatever the roles map holds under that int key; the next line needs it to be non-null.
        roleToAnalyze = requestFull.getRolesMap().get(toAnalyze.intValue());
        roleToAnalyze.setRequestFull(requestFull);

        modAllOrgUnit = new MdOrgUnit();
        // Loads the shared org-unit model with the request's tree, its org units and the full
        // org-unit set before any person list that takes modAllOrgUnit is created.
        modAllOrgUnit.initOUs(requestFull.getOrgUnitTree(), requestFull.getOus(), requestFull.getAllOUs());

        analysisTabPane = new AnalysisTabPane_old(this);
        rB = new AlgorithmTabPane(this);
        // The request detail receives the shared usage arrays so its person and profile slots
        // match those of the chart and the lists.
        dettaglioRequest = new DettaglioRequest(person_flg_usage, person_name, profile_flg_usage,
                profile_name);
        dettaglioRequest.init(requestFull);

        rBGraph = new GraphTabPane(this);
        statistics = new DettaglioRequestStatistics();
        mdRoleStatistics = new MdRoleStatistics();
        // Chart of role statistics, sized with the two fixed numbers given here;
        // initRuoliRicerca(0) prepares it, while its data is loaded later by
        // RigaBottoniGrafici_RoleGraph.
        ricercaRoleChart = new DettaglioChart(this, mdRoleStatistics, person_flg_usage, person_name,
                profile_flg_usage, profile_name, 50, 875);
        ricercaRoleChart.initRuoliRicerca(0);

        mdImageDirect = new MdAnalytics();
        // Direct map with the "direct_" prefix, the same prefix as the
        // direct_navigationImage_Select handler; every optional tool listed below is switched off
        // and move, area and single selection start disabled.
        ricercaImageDirect = new DettaglioRoleMap(this, mdImageDirect, "direct_", 800, 1800); //$NON-NLS-1$
        ricercaImageDirect.disabilitaRoleSearch();
        ricercaImageDirect.disabilitaMove();
        ricercaImageDirect.disabilitaRisk();
        ricercaImageDirect.disabilitaColumnBars();
        ricercaImageDirect.disabilitaRowBars();
        ricercaImageDirect.disabilitaCampaign();
        ricercaImageDirect.disabilitaCampaignAR();
        ricercaImageDirect.disabilitaMissing();
        ricercaImageDirect.disabilitaException();
        ricercaImageDirect.disabilitaRequest();
        ricercaImageDirect.setMoveEnabled(false);
        ricercaImageDirect.setAreaEnabled(false);
        ricercaImageDirect.setSingleEnabled(false);

        // The role model starts from roleToAnalyze, and its person and profile key sets become the
        // comparison sets against which the listed roles are measured.
        mdRole = new MdRole(roleToAnalyze);
        mdRole.setPersonSetComparison(roleToAnalyze.getRolePersonsKeys());
        mdRole.setProfileSetComparison(roleToAnalyze.getRoleProfilesKeys());
        // Main roles list for the analysed role; the final true flag separates it from the pivot
        // list built later with false, and its analyse action is disabled.
        ruoliAssociati = new RicercaRuoli(this, mdRole, toAnalyze, person_flg_usage, person_name,
                profile_flg_usage, profile_name, true);
        ruoliAssociati.disabilitaAnalyze();
        GenericSingleTabPane entitlementTab =
                new GenericSingleTabPane(this, Messages.getString("ruoli.ricerca.titolo"), //$NON-NLS-1$
                        ruoliAssociati);
        rBRuoli = new RolesTabPane(this);
        // Search tab above, roles tab bar below; installed in the analysis tab bar at index 0 by
        // RigaBottoniGestioneAnalysis_Analysis.
        threePaneRuoli = new TwoVerticalPane(entitlementTab, rBRuoli);
        dettaglioRuoliAssociati = new DettaglioRuoli(roleToAnalyze);
        // The role detail button starts disabled because no role is selected yet;
        // RigaBottoniRuoli_Info re-enables it once roleFull is set.
        dettaglioRuoliAssociati.setButtonEnabled(false);

        mdImage = new MdAnalytics();
        mdImage.setRoleToAnalyze(roleToAnalyze);
        // Role comparison map with the "role_" prefix, matching role_navigationImage_Select;
        // unlike the direct map its role search is disabled only after the other tools, and its
        // data comes from mBean.
        ricercaImageRole = new DettaglioRoleMap(this, mdImage, "role_", 800, 1200); //$NON-NLS-1$
        ricercaImageRole.disabilitaMove();
        ricercaImageRole.disabilitaRisk();
        ricercaImageRole.disabilitaColumnBars();
        ricercaImageRole.disabilitaRowBars();
        ricercaImageRole.disabilitaCampaign();
        ricercaImageRole.disabilitaCampaignAR();
        ricercaImageRole.disabilitaMissing();
        ricercaImageRole.disabilitaException();
        ricercaImageRole.disabilitaRequest();
        ricercaImageRole.disabilitaRoleSearch();
        ricercaImageRole.setMoveEnabled(false);
        ricercaImageRole.setAreaEnabled(false);
        ricercaImageRole.setSingleEnabled(false);

        mdRoleProfile = new MdProfile();
        // Entitlement list for role comparison: compare column visible, multiple selection
        // allowed, add and remove disabled, so the tab only shows and compares.
        ricercaRoleProfile = new RicercaRuoliProfili(this, mdRoleProfile, profile_flg_usage,
                profile_name, false);
        ricercaRoleProfile.setCompareVisible(true);
        ricercaRoleProfile.setRicercaEnabled(true);
        ricercaRoleProfile.disabilitaAdd();
        ricercaRoleProfile.disabilitaRemove();
        ricercaRoleProfile.setSelezioneMultipla(true);
        mdRoleApplication = new MdRoleApplication();
        ricercaRoleApplication = new RicercaApplicazioni(this, mdRoleApplication);
        ricercaRoleApplication.setCompareVisible(true);
        ricercaRoleApplication.disabilitaAdd();
        ricercaRoleApplication.disabilitaRemove();
        mdRolePerson = new MdPerson();
        // Person list for role comparison gets its own operation prefix and the shared org-unit
        // model; the up action starts disabled and is turned on only by a select in
        // ricercaRolePerson_ricercaPerson_Select.
        ricercaRolePerson = new RicercaRuoliPerson(this, mdRolePerson, modAllOrgUnit,
                person_flg_usage, person_name);
        ricercaRolePerson.setCompareVisible(true);
        ricercaRolePerson.setPrefissoOperazione("ricercaRolePerson_"); //$NON-NLS-1$
        ricercaRolePerson.setUpEnabled(false);
        ricercaRolePerson.disabilitaAdd();
        ricercaRolePerson.disabilitaRemove();
        ricercaRolePerson.setSelezioneMultipla(true);
        mdRoleOrgUnit = new MdRoleOrgUnit();
        ricercaRoleOrgUnit = new RicercaOrgUnit(this, mdRoleOrgUnit);
        ricercaRoleOrgUnit.setCompareVisible(true);

        // Pivot role model and list; its data is reloaded by initProfile or initPerson when an
        // entitlement or user is selected, and setPerno(null, 0) starts it with no pivot filter.
        mdRolePerno = new MdRole();
        ricercaRolePerno = new RicercaRuoli(this, mdRolePerno, toAnalyze, person_flg_usage,
                person_name, profile_flg_usage, profile_name, false);
        ricercaRolePerno.setPrefissoOperazione("perno_"); //$NON-NLS-1$
        ricercaRolePerno.setPerno(null, 0);
        ricercaRolePerno.disabilitaAnalyze();
        GenericSingleTabPane pernoTab = new GenericSingleTabPane(this,
                Messages.getString("ruoli.ricerca.titolo"), //$NON-NLS-1$
                ricercaRolePerno);
        // The lower pane starts as an empty ContentPane until setPernoDownPane replaces it.
        twoVRolePerno = new TwoVerticalPane(pernoTab, new ContentPane());

        mdProfile = new MdProfile();
        profiliAssociati = new RicercaProfili(this, mdProfile, profile_flg_usage, profile_name);
        profiliAssociati.setPrefissoOperazione("profiliAssociati_"); //$NON-NLS-1$
        // The request's entitlement search gets an operation prefix so its events reach the
        // profiliAssociati_ handlers; addType is applied to this list and to utentiAssociati.
        profiliAssociati.addType();
        GenericSingleTabPane permissionTab =
                new GenericSingleTabPane(this, Messages.getString("profili.ricerca.titolo"), //$NON-NLS-1$
                        profiliAssociati);
        rBProfili = new EntitlementsTabPane(this);
        threePaneProfili = new TwoVerticalPane(permissionTab, rBProfili);
        dettaglioProfiliAssociati = new DettaglioProfili();

        mdProfilePerson = new MdPerson();
        ricercaProfilePerson = new RicercaProfiliPerson(this, mdProfilePerson, modAllOrgUnit,
                person_flg_usage, person_name);
        ricercaProfilePerson.setPrefissoOperazione("ricercaProfiliPerson_"); //$NON-NLS-1$
        ricercaProfilePerson.setUpEnabled(false);

        mdProfileOrgUnit = new MdRoleOrgUnit();
        ricercaProfileOrgUnit = new RicercaProfiliOrgUnit(this, mdProfileOrgUnit);

        mdPerson = new MdPerson();
        // The request's user search gets the "utentiAssociati_" prefix, which is the prefix of its
        // handlers below, and starts with the up action disabled.
        utentiAssociati =
                new RicercaPerson(this, mdPerson, modAllOrgUnit, person_flg_usage, person_name);
        utentiAssociati.setPrefissoOperazione("utentiAssociati_"); //$NON-NLS-1$
        utentiAssociati.addType();
        utentiAssociati.setUpEnabled(false);
        GenericSingleTabPane userTab =
                new GenericSingleTabPane(this, Messages.getString("utenti.ricerca.titolo"), //$NON-NLS-1$
                        utentiAssociati);
        rBUtenti = new UsersTabPane(this);
        threePaneUtenti = new TwoVerticalPane(userTab, rBUtenti);
        dettaglioUtentiAssociati = new DettaglioUtenti();
        mdPersonProfile = new MdProfile();
        ricercaPersonProfile = new RicercaPersonProfili(this, mdPersonProfile, profile_flg_usage,
                profile_name);
        mdPersonApplication = new MdRoleApplication();
        ricercaPersonApplication = new RicercaPersonApplication(this, mdPersonApplication);

        // No role, person or entitlement is selected when the screen opens, so every tab handler
        // starts from its empty branch.
        roleFull = null;
        personSelectedFull = null;
        profileSelectedFull = null;

        // Runs only after all tab bars exist, because initButtons sets the enabled state and
        // active tab on them.
        initButtons();

        // Both map data sets must be loaded before the tab commands below run, since the image
        // handlers pass mBeanDirect and mBean to the maps; on failure a dialog is shown and the
        // constructor returns without filling the container.
        try {
            mBeanDirect = mdImageDirect.initDirectByRequest(requestFull);
            mBean = mdImage.initPermissionsByRequest(requestFull);
        } catch (Exception e) {
            Util.showExceptionDialog(e);
            return;
        }

        // If a tab bar already reports a current action command, its handler is run so the tab
        // gets content; otherwise only the first tab is selected.
        if (analysisTabPane.getCurrentTabActionCommand() != null) {
            execute(analysisTabPane.getCurrentTabActionCommand());
        } else {
            analysisTabPane.setActiveTabIndex(0);
        }
        if (rB.getCurrentTabActionCommand() != null) {
            execute(rB.getCurrentTabActionCommand());
        } else {
            rB.setActiveTabIndex(0);
        }

        // Request detail on the left and the request tab bar on the right, with the separator at
        // 150; RigaBottoniGestioneAnalysis_Scope installs this pane as analysis tab 1.
        twoHorizontalPaneRequest = new TwoHorizontalPane(dettaglioRequest, rB);
        twoHorizontalPaneRequest.setSeparatorPosition(150);

        BorderPane bP = new BorderPane();
        bP.setStyleName("DefaultBorder.Blu"); //$NON-NLS-1$
        bP.add(analysisTabPane);
        // The caller's container is emptied and then holds only the bordered analysis tab bar.
        comp.removeAllComponents();
        comp.addComponent(bP);
    }

    /**
     * Initialization of scope tab
     */
    public void RigaBottoniGestioneAnalysis_Scope() {
        // Puts the graph tabs into request tab 0 and selects it, then shows the request split pane
        // in analysis tab 1.
        rB.setTabPane(rBGraph, 0);
        rB.setActiveTabIndex(0);
        analysisTabPane.setTabPane(twoHorizontalPaneRequest, 1);
    }

    /**
     * Resets every tab bar to its first tab; the roles bar goes through initRoleButtons, which
     * leaves it on the map tab if that tab is current.
     */
    private void initButtons() {
        analysisTabPane.setEnabled(true);
        analysisTabPane.setActiveTabIndex(0);
        rB.setEnabled(true);
        rB.setActiveTabIndex(0);
        rBGraph.setEnabled(true);
        rBGraph.setActiveTabIndex(0);
        initRoleButtons();
        rBProfili.setActiveTabIndex(0);
        rBUtenti.setActiveTabIndex(0);
    }

    /**
     * Initialization of request visuals
     */
    public void RigaBottoniGestioneRequest_Statistics() {
        // Selects graph tab 0 and runs its action command so that tab is filled before the graph
        // bar is placed in request tab 0.
        rBGraph.setActiveTabIndex(0);
        execute(rBGraph.getCurrentTabActionCommand());
        rB.setTabPane(rBGraph, 0);
    }

    /**
     * Initialization of metrics visualization
     */
    public void RigaBottoniGrafici_Graph() {
        // Statistics are recomputed from the request on each visit and then shown in graph tab 0.
        statistics.init(requestFull);

        rBGraph.setTabPane(statistics, 0);
        rB.setTabPane(rBGraph, 0);
    }

    /**
     * Initialization of role chart
     */
    public void RigaBottoniGrafici_RoleGraph() {

        // Loads the request into the statistics model first, because the chart reads that model
        // when init and refresh run.
        mdRoleStatistics.initRequest(requestFull);

        ricercaRoleChart.init(null);
        ricercaRoleChart.refresh();
        rBGraph.setTabPane(ricercaRoleChart, 1);
        rB.setTabPane(rBGraph, 0);
    }

    /**
     * Initialization of direct visualization
     */
    public void RigaBottoniGestioneRequest_Image() {
        // The direct map is initialized with mBeanDirect only on the first visit; later visits
        // reuse it but still clear any selection and disable move, area and single modes.
        if (!initImageDirect) {
            ricercaImageDirect.init(mBeanDirect);
            initImageDirect = true;
        }
        ricercaImageDirect.setMoveEnabled(false);
        ricercaImageDirect.setAreaEnabled(false);
        ricercaImageDirect.setSingleEnabled(false);
        ricercaImageDirect.clear();
        ricercaImageDirect.refresh();
        rB.setTabPane(ricercaImageDirect, 1);
    }

    /**
     * Selection of direct area
     */
    public void direct_navigationImage_Select() {
        // With no person area and no profile area set, the click only switches the map into
        // selection mode; otherwise the chosen area bounds are turned into selections.
        if (ricercaImageDirect.getPersonArea() == null &&
                ricercaImageDirect.getProfileArea() == null) {
            direct_navigationImage_SelectToSelect();
        } else {
            direct_navigationImage_SelectArea(ricercaImageDirect.getPersonArea(),
                    ricercaImageDirect.getPersonSel(), ricercaImageDirect.getProfileArea(),
                    ricercaImageDirect.getProfileSel());
        }
    }

    /**
     * Builds person and profile selections from an area of the direct map; a null start leaves
     * that selection null, a start without an end selects just that item, and a start with an end
     * selects the range between their orderings.
     */
    private void direct_navigationImage_SelectArea(User fromPerson, User toPerson,
            Permission fromProfile, Permission toProfile) {
        ricercaImageDirect.setMoveEnabled(true);

        List<User> personsSel = null;
        Integer from = 0;
        Integer to = 0;
        // The two orderings are looked up on the map and findPersons gets the smaller minus one
        // and the larger; for orderings 3 and 7, in either order, the call is findPersons(2, 7).
        if (fromPerson != null) {
            personsSel = new ArrayList<>();
            from = ricercaImageDirect.getPersonOrdering(fromPerson);
            if (toPerson != null) {
                to = ricercaImageDirect.getPersonOrdering(toPerson);
                if (from <= to) {
                    personsSel = mdImageDirect.findPersons(from - 1, to);
                } else if (from > to) {
                    personsSel = mdImageDirect.findPersons(to - 1, from);
                }
            } else {
                // No end user means a one-item list holding only the start user.
                personsSel.add(fromPerson);
            }
        }
        // Stored even when null, so a missing person start clears any earlier person selection.
        ricercaImageDirect.setPersonsSel(personsSel);

        // Same range rule as for persons, applied to profiles: orderings 5 and 2 give
        // findProfiles(1, 5).
        List<Permission> profilesSel = null;
        from = 0;
        to = 0;
        if (fromProfile != null) {
            profilesSel = new ArrayList<>();
            from = ricercaImageDirect.getProfileOrdering(fromProfile);
            if (toProfile != null) {
                to = ricercaImageDirect.getProfileOrdering(toProfile);
                if (from <= to) {
                    profilesSel = mdImageDirect.findProfiles(from - 1, to);
                } else if (from > to) {
                    profilesSel = mdImageDirect.findProfiles(to - 1, from);
                }
            } else {
                profilesSel.add(fromProfile);
            }
        }
        ricercaImageDirect.setProfilesSel(profilesSel);

        ricercaImageDirect.refresh();
    }

    /**
     * Enables move and area modes on the direct map so the next click can define an area, then
     * redraws it.
     */
    private void direct_navigationImage_SelectToSelect() {
        ricercaImageDirect.setMoveEnabled(true);
        ricercaImageDirect.setAreaEnabled(true);
        ricercaImageDirect.refresh();
    }

    /**
     * Initialization of Analysis
     */
    public void RigaBottoniGestioneAnalysis_Analysis() {
        // Reloads the role model from the request, clears the comparison map, removes any pivot
        // filter and shows the roles list with a blank role, then places the roles pane in
        // analysis tab 0.
        mdRole.initRequest(requestFull);
        ricercaImageRole.clear();
        ruoliAssociati.setPerno(null, null);
        ruoliAssociati.init(new RMRole());
        ruoliAssociati.refresh();
        analysisTabPane.setTabPane(threePaneRuoli, 0);
    }

    /**
     * Returns the roles tab bar to tab 0 unless the map tab is current, so a new search keeps the
     * map open when the user is looking at it.
     */
    private void initRoleButtons() {
        if (rBRuoli.getCurrentTabActionCommand() == null ||
                !(rBRuoli.getCurrentTabActionCommand().equals("RigaBottoniRuoli_Image"))) {
            rBRuoli.setActiveTabIndex(0);
        }
    }

    /**
     * Search of roles
     */
    public void ricercaRuoli_Search() {
        // Reads the search fields, drops the selected role and reruns the current roles tab, which
        // then shows its empty or base state.
        initRoleButtons();
        ruoliAssociati.setSelectFields();
        roleFull = null;
        execute(rBRuoli.getCurrentTabActionCommand());
    }

    /**
     * Selection of roles
     */
    public void ricercaRuoli_Select() {
        // The selected bean is cast to RMRole, so this list must only yield roles.
        RMRole ab = (RMRole) ruoliAssociati.getSelectedBean();
        BeanList<AbstractBean> path = new BeanList<>();
        path.add(ab);
        // The role carries a one-item path holding only itself under the "PATH" attribute.
        ab.setAttribute("PATH", path);
        roleFull = ab;
        roleFull.setRequestFull(requestFull);
        ricercaImageRole.clear();
        // The comparison map is cleared before the current roles tab is rerun with the new role.
        execute(rBRuoli.getCurrentTabActionCommand());
    }

    /**
     * Initialization of roles visuals
     */
    public void RigaBottoniRuoli_Info() {
        // With no role selected the detail gets null and a disabled button; otherwise it shows
        // roleFull with the button enabled.
        if (roleFull == null) {
            dettaglioRuoliAssociati.setButtonEnabled(false);
            dettaglioRuoliAssociati.init(null);
        } else {
            dettaglioRuoliAssociati.setButtonEnabled(true);
            dettaglioRuoliAssociati.init(roleFull);
        }
        rBRuoli.setTabPane(dettaglioRuoliAssociati, 0);
    }

    /**
     * Refresh of compare roles visuals
     */
    public void dettaglioRuoli_Rule() {
        ruoliAssociati.refresh();
    }

    /**
     * Initialization of role map
     */
    public void RigaBottoniRuoli_Image() {
        // One-time init of the comparison map with mBean; each visit then sets roleToAnalyze as
        // the top selection and roleFull, which may be null, as the bottom selection.
        if (!initImage) {
            ricercaImageRole.init(mBean);
            initImage = true;
        }
        ricercaImageRole.setRoleTopSelectedUsersAndPerms(roleToAnalyze);
        ricercaImageRole.setRoleBottomSelectedUsersAndPerms(roleFull);
        ricercaImageRole.setMoveEnabled(false);
        ricercaImageRole.setAreaEnabled(false);
        ricercaImageRole.setSingleEnabled(false);
        ricercaImageRole.refresh();
        rBRuoli.setTabPane(ricercaImageRole, 1);
    }

    /**
     * Navigation of roles map
     */
    public void role_navigationImage_Select() {
        // Same choice as the direct map: without an area the current selections become the pivot
        // filter, otherwise the area is converted into selections first.
        if (ricercaImageRole.getPersonArea() == null &&
                ricercaImageRole.getProfileArea() == null) {
            role_navigationImage_SelectToSelect(ricercaImageRole.getPersonsSel(),
                    ricercaImageRole.getProfilesSel());
        } else {
            role_navigationImage_SelectArea(ricercaImageRole.getPersonArea(),
                    ricercaImageRole.getPersonSel(), ricercaImageRole.getProfileArea(),
                    ricercaImageRole.getProfileSel());
        }
    }

    /**
     * Same range rule as direct_navigationImage_SelectArea, using mdImage; after the selections
     * are stored they are pushed to the roles list as its pivot filter and move and single modes
     * are enabled.
     */
    private void role_navigationImage_SelectArea(User fromPerson, User toPerson,
            Permission fromProfile, Permission toProfile) {
        List<User> personsSel = null;
        Integer from = 0;
        Integer to = 0;
        if (fromPerson != null) {
            personsSel = new ArrayList<>();
            from = ricercaImageRole.getPersonOrdering(fromPerson);
            if (toPerson != null) {
                to = ricercaImageRole.getPersonOrdering(toPerson);
                if (from <= to) {
                    personsSel = mdImage.findPersons(from - 1, to);
                } else if (from > to) {
                    personsSel = mdImage.findPersons(to - 1, from);
                }
            } else {
                personsSel.add(fromPerson);
            }
        }
        ricercaImageRole.setPersonsSel(personsSel);

        List<Permission> profilesSel = null;
        from = 0;
        to = 0;
        if (fromProfile != null) {
            profilesSel = new ArrayList<>();
            from = ricercaImageRole.getProfileOrdering(fromProfile);
            if (toProfile != null) {
                to = ricercaImageRole.getProfileOrdering(toProfile);
                if (from <= to) {
                    profilesSel = mdImage.findProfiles(from - 1, to);
                } else if (from > to) {
                    profilesSel = mdImage.findProfiles(to - 1, from);
                }
            } else {
                profilesSel.add(fromProfile);
            }
        }
        ricercaImageRole.setProfilesSel(profilesSel);

        // Reads the selections back from the map rather than using the local lists, so the filter
        // matches what the map stored.
        ruoliAssociati.setPerno(ricercaImageRole.getPersonsSel(), ricercaImageRole.getProfilesSel());
        ruoliAssociati.refresh();
        ricercaImageRole.setMoveEnabled(true);
        ricercaImageRole.setSingleEnabled(true);
    }

    /**
     * Uses the map's current person and profile selections as the pivot filter of the roles list
     * and enables move and area modes.
     */
    private void role_navigationImage_SelectToSelect(List<User> person, List<Permission> profile) {
        ruoliAssociati.setPerno(person, profile);
        ruoliAssociati.refresh();
        ricercaImageRole.setMoveEnabled(true);
        ricercaImageRole.setAreaEnabled(true);
    }

    /**
     * Analysis of profiles for the roles
     */
    public void RigaBottoniRuoli_Profili() {
        // Entitlement comparison: the model is reset with a null request, loaded from
        // roleToAnalyze and compared with roleFull only when one is selected; add and remove stay
        // disabled and the list goes into roles tab 2.
        rBRuoli.setActiveTabIndex(2);
        mdRoleProfile.initRequest(null);
        mdRoleProfile.initRole(roleToAnalyze);
        if (roleFull != null) {
            mdRoleProfile.setRoleCompare(roleFull);
        }
        ricercaRoleProfile.refresh();
        ricercaRoleProfile.disabilitaAdd();
        ricercaRoleProfile.disabilitaRemove();
        ricercaRoleProfile.enableRemove(false);
        rBRuoli.setTabPane(ricercaRoleProfile, 2);
    }

    /**
     * Search of entitlements for the roles
     */
    public void ricercaProfili_Search() {
        // A new search drops the selection, so both buttons are disabled until the next select.
        ricercaRoleProfile.enableRemove(false);
        ricercaRoleProfile.enableAdd(false);
    }

    /**
     * Select of entitlements for the roles
     */
    public void ricercaProfili_Select() {
        // Buttons are enabled before checking the selection; with an empty or null selection a
        // "not selected" message is shown, otherwise the handler returns with nothing else to do.
        ricercaRoleProfile.enableRemove(true);
        ricercaRoleProfile.enableAdd(true);
        BeanList<?> bl = ricercaRoleProfile.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            return;
        } else {
            Util.showMessageDialog(Messages.getString("profili.notSelected")); //$NON-NLS-1$
        }
    }

    /**
     * Analysis of applications for the roles
     */
    public void RigaBottoniRuoli_Applicazioni() {
        // Loads applications for roleToAnalyze, compares with roleFull when set and shows them in
        // roles tab 3; the application search and select handlers that follow do nothing.
        rBRuoli.setActiveTabIndex(3);
        mdRoleApplication.initRole(roleToAnalyze);
        if (roleFull != null) {
            mdRoleApplication.setRoleCompare(roleFull);
        }
        ricercaRoleApplication.refresh();
        rBRuoli.setTabPane(ricercaRoleApplication, 3);
    }

    /**
     * Search of applications for the roles
     */
    public void ricercaApplicazioni_Search() {}

    /**
     * Select of applications for the roles
     */
    public void ricercaApplicazioni_Select() {}

    /**
     * Analysis of users for the roles
     */
    public void RigaBottoniRuoli_Utenti() {
        // Same steps as the entitlement tab, applied to persons and roles tab 4.
        rBRuoli.setActiveTabIndex(4);
        mdRolePerson.initRequest(null);
        mdRolePerson.initRole(roleToAnalyze);
        if (roleFull != null) {
            mdRolePerson.setRoleCompare(roleFull);
        }
        ricercaRolePerson.refresh();
        ricercaRolePerson.disabilitaAdd();
        ricercaRolePerson.disabilitaRemove();
        ricercaRolePerson.enableRemove(false);
        rBRuoli.setTabPane(ricercaRolePerson, 4);
    }

    /**
     * Search of users for the roles
     */
    public void ricercaRolePerson_ricercaPerson_Search() {
        // Search clears the selection, so up, remove and add are disabled.
        ricercaRolePerson.setUpEnabled(false);
        ricercaRolePerson.enableRemove(false);
        ricercaRolePerson.enableAdd(false);
    }

    /**
     * Select of users for the roles
     */
    public void ricercaRolePerson_ricercaPerson_Select() {
        // Enables the actions for a selection, then disables up again when more than one user is
        // selected, because the org-unit popup works on exactly one; an empty selection shows a
        // message.
        ricercaRolePerson.setUpEnabled(true);
        ricercaRolePerson.enableRemove(true);
        ricercaRolePerson.enableAdd(true);
        // Verify more than one selection
        BeanList<?> bl = ricercaRolePerson.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                ricercaRolePerson.setUpEnabled(false);
            }
            return;
        } else {
            Util.showMessageDialog(Messages.getString("utenti.notSelected")); //$NON-NLS-1$
        }
    }

    /**
     * Organization Unit hierarchy for the roles
     */
    public void ricercaRolePerson_ricercaPerson_Up() {
        // Opens the org-unit tree of the one selected user: more than one selected shows a
        // single-selection message, none shows "not selected".
        BeanList<?> bl = ricercaRolePerson.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                Util.showMessageDialog(Messages.getString("utenti.selezione_singola")); //$NON-NLS-1$
                return;
            }
            // The shared org-unit model is reloaded from the request's org units and reset before
            // the tree is built, so the popup does not depend on earlier popups.
            modAllOrgUnit.initOUs(requestFull.getOus());
            modAllOrgUnit.init(null);
            DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
            albero.disabilitaAdd();
            albero.setTitleHeight(0);
            RMOrgUnit ou = new RMOrgUnit();
            // The start node is built from the bean's ID_ORG_UNIT, ORG_UNIT_NAME and ORG_UNIT_CODE
            // attributes, which are cast to String; the tree is shown read-only in a 650 by 500
            // close-only popup.
            ou.setID((String) ((AbstractBean) bl.get(0)).getAttribute("ID_ORG_UNIT"));
            ou.setNAME((String) ((AbstractBean) bl.get(0)).getAttribute("ORG_UNIT_NAME"));
            ou.setCODE((String) ((AbstractBean) bl.get(0)).getAttribute("ORG_UNIT_CODE"));
            albero.init(ou);
            albero.setAlberoEnabled(false);
            albero.refresh();
            addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), //$NON-NLS-1$
                    MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
        } else {
            Util.showMessageDialog(Messages.getString("utenti.notSelected")); //$NON-NLS-1$
            return;
        }
    }

    /**
     * Search of organization unit for the roles
     */
    public void ricercaRolePerson_ricercaOrgUnit_Search() {}

    /**
     * Select of organization unit for the roles
     */
    public void ricercaRolePerson_ricercaOrgUnit_Select() {
        // Both org-unit events on the role person list are passed to its ricercaOU_Select.
        ricercaRolePerson.ricercaOU_Select();
    }

    /**
     * Selection of organization unit hierarchy for the roles
     */
    public void ricercaRolePerson_OrgUnitPane_sel_ou_changed() {
        ricercaRolePerson.ricercaOU_Select();
    }

    /**
     * Analysis of organization units for the roles
     */
    public void RigaBottoniRuoli_OU() {
        // Loads org units for roleToAnalyze, compares with roleFull when set and shows them in
        // roles tab 5.
        rBRuoli.setActiveTabIndex(5);
        mdRoleOrgUnit.initRole(roleToAnalyze);
        if (roleFull != null) {
            mdRoleOrgUnit.setRoleCompare(roleFull);
        }
        ricercaRoleOrgUnit.refresh();
        rBRuoli.setTabPane(ricercaRoleOrgUnit, 5);
    }

    /**
     * Select of organization unit for the roles
     */
    public void alberoOrgUnit_Select() {}

    /**
     * Rollback of organization unit hierachy for the roles
     */
    public void alberoOrgUnit_Expand_KO() {
        // Cancelling the org-unit tree only reports that the operation was cancelled.
        Util.showMessageDialog(Messages.getString("message.annulla.operazione")); //$NON-NLS-1$
    }

    /**
     * Search of root entitlement for the root roles
     */
    public void perno_ricercaRuoli_Search() {
        // A new pivot search removes the role filter from all four lists that can be filtered by a
        // pivot role, refreshing only those that had a role set.
        ricercaRolePerno.setSelectFields();
        if (ricercaProfilePerson.getRole() != null) {
            ricercaProfilePerson.setUpEnabled(false);
            ricercaProfilePerson.setRole(null);
            ricercaProfilePerson.refresh();
        }
        if (ricercaProfileOrgUnit.getRole() != null) {
            ricercaProfileOrgUnit.setRole(null);
            ricercaProfileOrgUnit.refresh();
        }
        if (ricercaPersonProfile.getRole() != null) {
            ricercaPersonProfile.setRole(null);
            ricercaPersonProfile.refresh();
        }
        if (ricercaPersonApplication.getRole() != null) {
            ricercaPersonApplication.setRole(null);
            ricercaPersonApplication.refresh();
        }
    }

    /**
     * Select of root entitlement for the root roles
     */
    public void perno_ricercaRuoli_Select() {
        // Wraps the selected pivot role in a one-item list; the same bean becomes the role filter
        // of each affected list and is painted as selected at the end.
        BeanList<AbstractBean> bl = new BeanList<>();
        bl.add(ricercaRolePerno.getSelectedBean());
        // For an entitlement, both its user and org-unit lists get the filter; the list of the
        // current tab is refreshed last, and with any other tab current neither list changes.
        if (profileSelectedFull != null) {
            if ("RigaBottoniProfili_Utenti".equals(rBProfili.getCurrentTabActionCommand())) {
                ricercaProfileOrgUnit.setRole(bl.get(0));
                ricercaProfileOrgUnit.refresh();
                ricercaProfilePerson.setUpEnabled(false);
                ricercaProfilePerson.setRole(bl.get(0));
                ricercaProfilePerson.refresh();
            } else if ("RigaBottoniProfili_OU".equals(rBProfili.getCurrentTabActionCommand())) {
                ricercaProfilePerson.setUpEnabled(false);
                ricercaProfilePerson.setRole(bl.get(0));
                ricercaProfilePerson.refresh();
                ricercaProfileOrgUnit.setRole(bl.get(0));
                ricercaProfileOrgUnit.refresh();
            }
        }
        // The same rule for a selected user, covering its entitlement and application lists.
        if (personSelectedFull != null) {
            if ("RigaBottoniUtenti_Profili".equals(rBUtenti.getCurrentTabActionCommand())) {
                ricercaPersonApplication.setRole(bl.get(0));
                ricercaPersonApplication.refresh();
                ricercaPersonProfile.setRole(bl.get(0));
                ricercaPersonProfile.refresh();
            } else if ("RigaBottoniUtenti_Application"
                    .equals(rBUtenti.getCurrentTabActionCommand())) {
                ricercaPersonProfile.setRole(bl.get(0));
                ricercaPersonProfile.refresh();
                ricercaPersonApplication.setRole(bl.get(0));
                ricercaPersonApplication.refresh();
            }
        }
        ricercaRolePerno.paintSelectedBeans(bl);
    }

    /**
     * Puts the given list under the pivot roles and installs the pivot pane in the active tab of
     * the entitlement or user bar, depending on which request tab is current; if neither is
     * current only the lower pane changes.
     */
    private void setPernoDownPane(Component c) {
        twoVRolePerno.setRightPane(c);
        if ("RigaBottoniGestioneRequest_Profili".equals(rB.getCurrentTabActionCommand())) {
            rBProfili.setTabPane(twoVRolePerno, rBProfili.getActiveTabIndex());
        }
        if ("RigaBottoniGestioneRequest_Utenti".equals(rB.getCurrentTabActionCommand())) {
            rBUtenti.setTabPane(twoVRolePerno, rBUtenti.getActiveTabIndex());
        }
    }

    /**
     * Analysis of Entitlements for the requests
     */
    public void RigaBottoniGestioneRequest_Profili() {
        // Entering the entitlements tab drops any user selection, loads the request's entitlements
        // with a blank filter and shows the pane in request tab 2.
        personSelectedFull = null;
        mdProfile.initRequest(requestFull);
        profiliAssociati.init(new RMProfile());
        profiliAssociati.refresh();
        rB.setTabPane(threePaneProfili, 2);
        rB.setActiveTabIndex(2);
    }

    /**
     * Search of entitlements for the request
     */
    public void profiliAssociati_ricercaProfili_Search() {
        // A new search drops the selected entitlement and reruns entitlement tab 0 with nothing
        // selected.
        profileSelectedFull = null;
        rBProfili.setActiveTabIndex(0);
        execute(rBProfili.getCurrentTabActionCommand());
    }

    /**
     * Select of entitlement for the request
     */
    public void profiliAssociati_ricercaProfili_Select() {
        // Loads the full entitlement for the selected bean; on failure a dialog is shown and the
        // pivot list and tabs keep their previous state.
        try {
            profileSelectedFull = mdProfile.getProfileFull(profiliAssociati.getSelectedBean());
        } catch (Exception e) {
            Util.showExceptionDialog(e);
            return;
        }
        // Pivot roles are reloaded for the new entitlement with no pivot filter, then the current
        // entitlement tab is rerun.
        mdRolePerno.initProfile(profileSelectedFull);
        ricercaRolePerno.setPerno(null, 0);
        ricercaRolePerno.refresh();
        execute(rBProfili.getCurrentTabActionCommand());
    }

    /**
     * Initialization of entitlements visuals for the requests
     */
    public void RigaBottoniProfili_Info() {
        // Shows profileSelectedFull, which may be null after a search, in entitlement tab 0.
        dettaglioProfiliAssociati.init(profileSelectedFull);
        rBProfili.setTabPane(dettaglioProfiliAssociati, 0);
        rBProfili.setActiveTabIndex(0);
    }

    /**
     * Initialization of users for the requests
     */
    public void RigaBottoniProfili_Utenti() {
        rBProfili.setActiveTabIndex(1);
        mdProfilePerson.initProfile(profileSelectedFull);
        // The user list is loaded with the persons that hold profileSelectedFull, grouped by the
        // request's org-unit tree.
        ricercaProfilePerson.initPersons(requestFull.getOrgUnitTree(), mdProfilePerson.getPersons());
        // Only when no pivot role is selected are the pivot filter reset and both lists refreshed;
        // a selected pivot role keeps its filtered view.
        if (ricercaRolePerno.getSelectedBean() == null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.refresh();
            ricercaProfilePerson.refresh();
        }
        GenericSingleTabPane personTab =
                new GenericSingleTabPane(this, Messages.getString("utenti.ricerca.titolo"), //$NON-NLS-1$
                        ricercaProfilePerson);
        // The user list goes below the pivot roles.
        setPernoDownPane(personTab);
    }

    /**
     * Search of users for the request
     */
    public void ricercaProfiliPerson_Search() {
        // Searching users drops the pivot filter set by a previous user select.
        ricercaProfilePerson.setUpEnabled(false);
        if (ricercaRolePerno.getPerno() != null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.refresh();
        }
    }

    /**
     * Select of users for the request
     */
    public void ricercaProfiliPerson_Select() {
        // Clears the org-unit list's role filter and the user list's own filter, repaints the
        // chosen user and sets the pivot filter with code 2 from its "PERSON" attribute, which
        // must be a numeric string.
        ricercaProfileOrgUnit.setRole(null);
        BeanList<AbstractBean> bl = new BeanList<>();
        bl.add(ricercaProfilePerson.getSelectedBean());
        ricercaProfilePerson.setUpEnabled(true);
        ricercaProfilePerson.setRole(null);
        ricercaProfilePerson.refresh();
        ricercaProfilePerson.paintSelectedBeans(bl);
        // The other select handlers use codes 1 for an entitlement, 3 for an org unit and 4 for an
        // application; 0 goes with a null pivot.
        ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("PERSON")), 2);
        ricercaRolePerno.refresh();
    }

    /**
     * Organization Unit hierarchy for the request
     */
    public void ricercaProfiliPerson_Up() {
        // Same single-selection org-unit popup as ricercaRolePerson_ricercaPerson_Up, started from
        // the user selected in the entitlement's user list.
        BeanList<?> bl = ricercaProfilePerson.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                Util.showMessageDialog(Messages.getString("utenti.selezione_singola")); //$NON-NLS-1$
                return;
            }
            modAllOrgUnit.initOUs(requestFull.getOus());
            modAllOrgUnit.init(null);
            DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
            albero.disabilitaAdd();
            albero.setTitleHeight(0);
            RMOrgUnit ou = new RMOrgUnit();
            ou.setID((String) ((AbstractBean) bl.get(0)).getAttribute("ID_ORG_UNIT"));
            ou.setNAME((String) ((AbstractBean) bl.get(0)).getAttribute("ORG_UNIT_NAME"));
            ou.setCODE((String) ((AbstractBean) bl.get(0)).getAttribute("ORG_UNIT_CODE"));
            albero.init(ou);
            albero.setAlberoEnabled(false);
            albero.refresh();
            addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), //$NON-NLS-1$
                    MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
        } else {
            Util.showMessageDialog(Messages.getString("utenti.notSelected")); //$NON-NLS-1$
            return;
        }
    }

    /**
     * Search of organization unit for the request
     */
    public void ricercaProfiliPerson_ricercaOrgUnit_Search() {
        // Org-unit search on this list is passed to the list's ricercaOU_Search.
        ricercaProfilePerson.ricercaOU_Search();
    }

    /**
     * Selection of organization unit hierarchy for the request
     */
    public void ricercaProfiliPerson_OrgUnitPane_sel_ou_changed() {
        ricercaProfilePerson.ricercaOU_Select();
    }

    /**
     * Initialization of organization unit for the request
     */
    public void RigaBottoniProfili_OU() {
        // Pivot roles and the org-unit model are both loaded for profileSelectedFull; with no
        // entitlement selected both lists are cleared, otherwise they are refreshed only when no
        // pivot role is selected.
        rBProfili.setActiveTabIndex(2);
        mdRolePerno.initProfile(profileSelectedFull);
        mdProfileOrgUnit.initProfile(profileSelectedFull);
        ricercaProfileOrgUnit.setUpEnabled(false);
        if (profileSelectedFull == null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.clear();
            ricercaProfileOrgUnit.clear();
        } else {
            if (ricercaRolePerno.getSelectedBean() == null) {
                ricercaRolePerno.setPerno(null, 0);
                ricercaRolePerno.refresh();
                ricercaProfileOrgUnit.refresh();
            }
        }
        GenericSingleTabPane ouTab = new GenericSingleTabPane(this,
                Messages.getString("ou.ricerca.titolo"), //$NON-NLS-1$
                ricercaProfileOrgUnit);
        // The org-unit list goes below the pivot roles.
        setPernoDownPane(ouTab);
    }

    /**
     * Search of the organization unit for the request
     */
    public void ricercaProfiliOrgUnit_Search() {
        // Searching org units drops any pivot filter, as the other search handlers of this pane
        // do.
        if (ricercaRolePerno.getPerno() != null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.refresh();
        }
    }

    /**
     * Select of the organization unit for the request
     */
    public void ricercaProfiliOrgUnit_Select() {
        // Mirror of ricercaProfiliPerson_Select for org units: the pivot filter uses code 3 and
        // the org unit's "ID" attribute, which must be a numeric string.
        ricercaProfilePerson.setRole(null);
        BeanList<AbstractBean> bl = new BeanList<>();
        bl.add(ricercaProfileOrgUnit.getSelectedBean());
        ricercaProfileOrgUnit.setRole(null);
        ricercaProfileOrgUnit.refresh();
        ricercaProfileOrgUnit.paintSelectedBeans(bl);
        ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("ID")), 3);
        ricercaRolePerno.refresh();
    }

    /**
     * Selection of organization unit hierarchy for the request
     */
    public void profile_alberoOrgUnit_Select() {}

    /**
     * Organization unit hierarchy for the request
     */
    public void RicercaProfiliOrgUnit_UP() {
        // Unlike the person popups, the selected bean here is an RMOrgUnit itself and is passed
        // straight to the tree.
        BeanList<?> bl = ricercaProfileOrgUnit.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                Util.showMessageDialog(Messages.getString("ou.selezione_singola")); //$NON-NLS-1$
                return;
            }
            modAllOrgUnit.initOUs(requestFull.getOus());
            modAllOrgUnit.init(null);
            DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
            albero.disabilitaAdd();
            albero.setTitleHeight(0);
            albero.init((RMOrgUnit) bl.get(0));
            albero.setAlberoEnabled(false);
            albero.refresh();
            addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), //$NON-NLS-1$
                    MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
        } else {
            Util.showMessageDialog(Messages.getString("ou.notSelected")); //$NON-NLS-1$
            return;
        }
    }

    /**
     * Initialization of users
     */
    public void RigaBottoniGestioneRequest_Utenti() {
        // Entering the users tab drops any entitlement selection, loads the request's persons by
        // org-unit tree with a blank filter and shows the pane in request tab 3.
        profileSelectedFull = null;
        mdPerson.initRequest(requestFull);
        utentiAssociati.initPersons(requestFull.getOrgUnitTree(), mdPerson.getPersons());
        utentiAssociati.init(new RMPerson());
        utentiAssociati.refresh();
        rB.setTabPane(threePaneUtenti, 3);
        rB.setActiveTabIndex(3);
    }

    /**
     * Search of the user
     */
    public void utentiAssociati_ricercaPerson_Search() {
        // A new user search drops the selected person, disables up and reruns user tab 0 with
        // nothing selected.
        personSelectedFull = null;
        rBUtenti.setActiveTabIndex(0);
        utentiAssociati.setUpEnabled(false);
        utentiAssociati.setSelectFields();
        execute(rBUtenti.getCurrentTabActionCommand());
    }

    /**
     * Select of the user
     */
    public void utentiAssociati_ricercaPerson_Select() {
        // Loads the full person; on failure a dialog is shown and up stays disabled.
        try {
            personSelectedFull = mdPerson.getPersonFull(utentiAssociati.getSelectedBean());
        } catch (Exception e) {
            Util.showExceptionDialog(e);
            return;
        }
        // Up is enabled only here, after the full person has loaded, because
        // utentiAssociati_ricercaPerson_Up reads personSelectedFull without checking it.
        utentiAssociati.setUpEnabled(true);
        mdRolePerno.initPerson(personSelectedFull);
        ricercaRolePerno.setPerno(null, 0);
        ricercaRolePerno.refresh();
        execute(rBUtenti.getCurrentTabActionCommand());
    }

    /**
     * Organization unit hierarchy for the user
     */
    public void utentiAssociati_ricercaPerson_Up() {
        // Opens the org-unit tree at the selected person's unit, using the same three attributes
        // and popup size as the other org-unit popups.
        modAllOrgUnit.initOUs(requestFull.getOus());
        modAllOrgUnit.init(null);
        DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
        albero.disabilitaAdd();
        albero.setTitleHeight(0);
        RMOrgUnit ou = new RMOrgUnit();
        ou.setID((String) personSelectedFull.getAttribute("ID_ORG_UNIT"));
        ou.setNAME((String) personSelectedFull.getAttribute("ORG_UNIT_NAME"));
        ou.setCODE((String) personSelectedFull.getAttribute("ORG_UNIT_CODE"));
        albero.init(ou);
        albero.setAlberoEnabled(false);
        albero.refresh();
        addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, //$NON-NLS-1$
                albero, 650, 500);
    }

    /**
     * Search of organization unit for the user
     */
    public void utentiAssociati_ricercaOrgUnit_Search() {
        utentiAssociati.ricercaOU_Search();
    }

    /**
     * Select of organization unit hierarchy for the user
     */
    public void utentiAssociati_OrgUnitPane_sel_ou_changed() {
        utentiAssociati.ricercaOU_Select();
    }

    /**
     * Initialization of user info
     */
    public void RigaBottoniUtenti_Info() {
        // Shows personSelectedFull, which may be null after a search, in user tab 0.
        dettaglioUtentiAssociati.init(personSelectedFull);
        rBUtenti.setTabPane(dettaglioUtentiAssociati, 0);
        rBUtenti.setActiveTabIndex(0);

    }

    /**
     * Initialization of entitlement for the user
     */
    public void RigaBottoniUtenti_Profili() {
        // Loads the selected person's entitlements; when no pivot role is selected the pivot
        // filter is reset and the list is refreshed a second time after the pivot list.
        rBUtenti.setActiveTabIndex(1);
        mdPersonProfile.initPerson(personSelectedFull);
        ricercaPersonProfile.refresh();
        if (ricercaRolePerno.getSelectedBean() == null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.refresh();
            ricercaPersonProfile.refresh();
        }
        GenericSingleTabPane profileTab =
                new GenericSingleTabPane(this, Messages.getString("profili.ricerca.titolo"), //$NON-NLS-1$
                        ricercaPersonProfile);
        setPernoDownPane(profileTab);
    }

    /**
     * Search of the entitlement for the user
     */
    public void ricercaPersonProfili_Search() {
        // Searching entitlements drops any pivot filter.
        if (ricercaRolePerno.getPerno() != null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.refresh();
        }
    }

    /**
     * Select of the entitlement for the user
     */
    public void ricercaPersonProfili_Select() {
        // Clears the application list's role filter, repaints the chosen entitlement and sets the
        // pivot filter with code 1 from its "PROFILE" attribute.
        ricercaPersonApplication.setRole(null);
        BeanList<AbstractBean> bl = new BeanList<>();
        bl.add(ricercaPersonProfile.getSelectedBean());
        ricercaPersonProfile.setRole(null);
        ricercaPersonProfile.refresh();
        ricercaPersonProfile.paintSelectedBeans(bl);
        ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("PROFILE")), 1);
        ricercaRolePerno.refresh();
    }

    /**
     * Initialization of application for the user
     */
    public void RigaBottoniUtenti_Application() {
        // Same shape as RigaBottoniProfili_OU for a person's applications: with no person both
        // lists are cleared, otherwise they are refreshed only when no pivot role is selected.
        rBUtenti.setActiveTabIndex(2);
        mdRolePerno.initPerson(personSelectedFull);
        mdPersonApplication.initPerson(personSelectedFull);
        if (personSelectedFull == null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.clear();
            ricercaPersonApplication.clear();
        } else {
            if (ricercaRolePerno.getSelectedBean() == null) {
                ricercaRolePerno.setPerno(null, 0);
                ricercaRolePerno.refresh();
                ricercaPersonApplication.refresh();
            }
        }
        GenericSingleTabPane applicationTab =
                new GenericSingleTabPane(this, Messages.getString("applicazioni.ricerca.titolo"), //$NON-NLS-1$
                        ricercaPersonApplication);
        setPernoDownPane(applicationTab);
    }

    /**
     * Search of the application for the user
     */
    public void ricercaPersonApplication_Search() {
        // Searching applications drops any pivot filter.
        if (ricercaRolePerno.getPerno() != null) {
            ricercaRolePerno.setPerno(null, 0);
            ricercaRolePerno.refresh();
        }
    }

    /**
     * Select of the application for the user
     */
    public void ricercaPersonApplication_Select() {
        // Clears the entitlement list's role filter, repaints the chosen application and sets the
        // pivot filter with code 4 from its "ID" attribute.
        ricercaPersonProfile.setRole(null);
        BeanList<AbstractBean> bl = new BeanList<>();
        bl.add(ricercaPersonApplication.getSelectedBean());
        ricercaPersonApplication.setRole(null);
        ricercaPersonApplication.refresh();
        ricercaPersonApplication.paintSelectedBeans(bl);
        ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("ID")), 4);
        ricercaRolePerno.refresh();
    }

    /**
     * Organization Unit hierarchy initialization
     */
    public void RicercaOrgUnit_UP() {
        // Org-unit popup for the roles org-unit tab; the selection must be exactly one RMOrgUnit.
        BeanList<?> bl = ricercaRoleOrgUnit.getSelectedBeans();
        if (bl != null && !bl.isEmpty()) {
            if (bl.size() > 1) {
                Util.showMessageDialog(Messages.getString("ou.selezione_singola")); //$NON-NLS-1$
                return;
            }
            modAllOrgUnit.initOUs(requestFull.getOus());
            modAllOrgUnit.init(null);
            DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
            albero.disabilitaAdd();
            albero.setTitleHeight(0);
            RMOrgUnit ou = (RMOrgUnit) bl.get(0);
            albero.init(ou);
            albero.setAlberoEnabled(false);
            albero.refresh();
            addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), //$NON-NLS-1$
                    MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
        } else {
            Util.showMessageDialog(Messages.getString("ou.notSelected")); //$NON-NLS-1$
            return;
        }
    }

    /**
     * Organization Unit search for the roles
     */
    public void ricercaOrgUnit_Search() {}

    /**
     * Selection of organization unit hierarchy for the roles
     */
    public void OrgUnitPane_sel_ou_changed() {}

    /**
     * Shows the given component in an MD2 popup of the given title, type and size; the KO override
     * closes the popup.
     */
    private void addPopUp(String title, MD2.POPUP_TYPE type, Component cmp, int width, int height) {
        MD2 pop = new MD2(title, type, null, cmp) {
            private static final long serialVersionUID = 5866876253889155039L;

            @Override
            public void KO() {
                close();
            }
        };
        pop.setWidth(width);
        pop.setHeight(height);
        pop.show();
    }
}
