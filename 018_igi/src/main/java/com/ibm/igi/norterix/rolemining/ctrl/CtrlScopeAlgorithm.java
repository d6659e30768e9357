/*
 * Builds and drives the screens for one role-mining request: request details, statistics charts, a
 * read-only role map of direct assignments, a profiles pane and a persons pane, all hosted in the
 * tab pane passed to the constructor. Public methods are named after the action-command strings
 * and operation prefixes the code sets and compares (for example "perno_",
 * "RigaBottoniProfili_Utenti"), so a name and its string must change together. The profiles and
 * persons panes share one role search (the "perno") and its split pane, whose lower half is
 * swapped per sub-tab. profileSelectedFull and personSelectedFull record the current selection,
 * and each pane clears the other's selection when it opens.
 */
package com.ibm.igi.norterix.rolemining.ctrl;

import com.norterix.rolemining.common.bean.AAMapBean;
import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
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
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioUtenti;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPerson;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPersonApplication;
import com.ibm.igi.norterix.rolemining.component.search.RicercaPersonProfili;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfili;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfiliOrgUnit;
import com.ibm.igi.norterix.rolemining.component.search.RicercaProfiliPerson;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoli;
import com.ibm.igi.norterix.rolemining.component.tabpane.AlgorithmTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.EntitlementsTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.GraphTabPane;
import com.ibm.igi.norterix.rolemining.component.tabpane.UsersTabPane;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.norterix.rolemining.model.MdOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdPerson;
import com.ibm.igi.norterix.rolemining.model.MdProfile;
import com.ibm.igi.norterix.rolemining.model.MdRole;
import com.ibm.igi.norterix.rolemining.model.MdRoleApplication;
import com.ibm.igi.norterix.rolemining.model.MdRoleOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdRoleStatistics;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class CtrlScopeAlgorithm extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
											"5725-T18\n" + 
											"(C)Copyright IBM Corp. 2014-2016.\n" + 
											"US Government Users Restricted Rights - Use, duplication or\n" + 
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
											"\n";
	private static final long serialVersionUID = 4651687026462213146L;

	// dati del mdRequest (algoritmo)
	private AAMapBean mBeanDirect;
	/**
	 * Set once the role map has been loaded from mBeanDirect, so later visits to the image tab
	 * only reset and redraw it.
	 */
	boolean initImageDirect = false;
	boolean initImage = false;
	/**
	 * Org-unit model shared by both person searches and every org-unit popup; each popup
	 * re-initialises it, which also changes what those searches see.
	 */
	private MdOrgUnit modAllOrgUnit;
	/**
	 * Request whose data feeds every model and detail view here; it is fixed at construction.
	 */
	private RMRequest requestFull;
	/**
	 * Person chosen in the persons pane, or null; RigaBottoniGestioneRequest_Profili and
	 * utentiAssociati_ricercaPerson_Search reset it.
	 */
	private RMPerson personSelectedFull;
	/**
	 * Profile chosen in the profiles pane, or null; RigaBottoniGestioneRequest_Utenti and
	 * profiliAssociati_ricercaProfili_Search reset it.
	 */
	private RMProfile profileSelectedFull;
	// Gestione Request
	private AlgorithmTabPane rB;
		private DettaglioRequest dettaglioRequest;
	// Gestione Statistics
	private GraphTabPane rBGraph;
		private DettaglioRequestStatistics statistics;
		// ruoli
		private MdRoleStatistics mdRoleStatistics;
		private DettaglioChart ricercaRoleChart;
	// Gestione Image
	private MdAnalytics mdImageDirect;
		private DettaglioRoleMap ricercaImageDirect;
	// Gestione Profili
	private TwoVerticalPane threePaneProfili;
		private MdProfile mdProfile;
		private RicercaProfili profiliAssociati;
		private EntitlementsTabPane rBProfili;
			// info
			private DettaglioProfili dettaglioProfiliAssociati;
			// utenti
			private TwoHorizontalPane twoVRolePerno;
				/**
				 * Role model for the shared perno search; it is reloaded from whichever profile or
				 * person is selected.
				 */
				private MdRole mdRolePerno;
				private RicercaRuoli ricercaRolePerno;
				// utenti
				private MdPerson mdProfilePerson;
				private RicercaProfiliPerson ricercaProfilePerson;
			// organization_unit
				private MdRoleOrgUnit mdProfileOrgUnit;
				private RicercaProfiliOrgUnit ricercaProfileOrgUnit;
	// Gestione Persons
	private TwoVerticalPane threePaneUtenti;
		private MdPerson mdPerson;
		private RicercaPerson utentiAssociati;
		private UsersTabPane rBUtenti;
			// info 
			private DettaglioUtenti dettaglioUtentiAssociati;
			// profili
				private MdProfile mdPersonProfile;
				private RicercaPersonProfili ricercaPersonProfile;
			// applicazioni
				private MdRoleApplication mdPersonApplication;
				private RicercaPersonApplication ricercaPersonApplication;
	/**
	 * Ten usage flags with names, plus the matching profile pair below; the same array objects are
	 * handed to the request detail, chart and several searches, so all of them work on one shared
	 * set of slots.
	 */
	private Boolean[] person_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	private String[] person_name = new String[10];
	private Boolean[] profile_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	private String[] profile_name = new String[10];

	// Costruttore

	@SuppressWarnings("unchecked")
	public CtrlScopeAlgorithm(DefaultTabPaneAuth comp, int position, RMRequest requestFull) {
		// The request is stored first because every model and detail view built below reads from
		// it.
		this.requestFull = requestFull;
		// organization_unit
		modAllOrgUnit = new MdOrgUnit();
		// Loads the org-unit tree and unit lists once, so both person searches can filter by unit
		// from the start.
		modAllOrgUnit.initOUs(requestFull.getOrgUnitTree(), requestFull.getOus(), requestFull.getAllOUs());
		// Gestione Request
		rB = new AlgorithmTabPane(this);
			dettaglioRequest = new DettaglioRequest(person_flg_usage, person_name, profile_flg_usage, profile_name);
			dettaglioRequest.init(requestFull);
		// Gestione Statistics
		rBGraph = new GraphTabPane(this);
			statistics = new DettaglioRequestStatistics();
			// role
			mdRoleStatistics = new MdRoleStatistics();
			ricercaRoleChart = new DettaglioChart(this, mdRoleStatistics, person_flg_usage, person_name, profile_flg_usage, profile_name, 50, 875);
			ricercaRoleChart.initRuoliRicerca(0);
		// Gestione Image
		mdImageDirect = new MdAnalytics();	
			// The "direct_" prefix is what ties map events to direct_navigationImage_Select.
			ricercaImageDirect = new DettaglioRoleMap(this, mdImageDirect, "direct_", 800, 1800);	
			// Turns off every map feature except plain viewing, then the move, area and single
			// modes; the image tab sets the three modes to false again on each visit.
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
		// Gestione Profili
		mdRolePerno = new MdRole();
			// This one role search is shared by the profiles and persons panes; it starts with no
			// perno (kind 0).
			ricercaRolePerno = new RicercaRuoli(this, mdRolePerno, null, person_flg_usage, person_name, profile_flg_usage, profile_name, false);
			ricercaRolePerno.setPrefissoOperazione("perno_");
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.disabilitaAnalyze();
		GenericSingleTabPane pernoTab = new GenericSingleTabPane(this, Messages.getString("ruoli.ricerca.titolo"), ricercaRolePerno);
		// Role search on top, with a lower half filled later by setPernoDownPane; the split starts
		// at 45 percent.
		twoVRolePerno = new TwoHorizontalPane(pernoTab, new ContentPane());
			twoVRolePerno.setSeparatorPosition(45, Sizeable.Unit.PERCENTAGE);
		mdProfile = new MdProfile();
			profiliAssociati = new RicercaProfili(this, mdProfile, profile_flg_usage, profile_name);
			profiliAssociati.setPrefissoOperazione("profiliAssociati_");
			profiliAssociati.addType();
		GenericSingleTabPane permissionTab = new GenericSingleTabPane(this, Messages.getString("profili.ricerca.titolo"), profiliAssociati);
		rBProfili = new EntitlementsTabPane(this);
		// The RTL check on the host's locale decides which side the search and the detail tabs
		// take.
		threePaneProfili = new TwoVerticalPane(permissionTab, rBProfili, BIDIUtils.isRTLLocale(comp.getLocale()));
			dettaglioProfiliAssociati = new DettaglioProfili();
		// utenti
		mdProfilePerson = new MdPerson();
			ricercaProfilePerson = new RicercaProfiliPerson(this, mdProfilePerson, modAllOrgUnit, person_flg_usage, person_name);
			ricercaProfilePerson.setPrefissoOperazione("ricercaProfiliPerson_");
			ricercaProfilePerson.setUpEnabled(false);
		// organization_unit
		mdProfileOrgUnit = new MdRoleOrgUnit();
			ricercaProfileOrgUnit = new RicercaProfiliOrgUnit(this, mdProfileOrgUnit);
		// Gestione Utenti
		mdPerson = new MdPerson();
			utentiAssociati = new RicercaPerson(this, mdPerson, modAllOrgUnit, person_flg_usage, person_name);
			utentiAssociati.setPrefissoOperazione("utentiAssociati_");
			utentiAssociati.addType();
			utentiAssociati.setUpEnabled(false);
		GenericSingleTabPane userTab = new GenericSingleTabPane(this, Messages.getString("utenti.ricerca.titolo"), utentiAssociati);
		rBUtenti = new UsersTabPane(this);
		threePaneUtenti = new TwoVerticalPane(userTab, rBUtenti, BIDIUtils.isRTLLocale(comp.getLocale()));
			dettaglioUtentiAssociati = new DettaglioUtenti();
			// profili
			mdPersonProfile = new MdProfile();
				ricercaPersonProfile = new RicercaPersonProfili(this, mdPersonProfile, profile_flg_usage, profile_name);
			// applicazioni
			mdPersonApplication = new MdRoleApplication();
				ricercaPersonApplication = new RicercaPersonApplication(this, mdPersonApplication);
		// Both panes start without a selection, so the info tabs open empty.
		personSelectedFull = null;
		profileSelectedFull = null;
		// Tab indices are set before any command runs, so getCurrentTabActionCommand below reads
		// the first tab.
		initButtons();
		// setta i tabPane del pannello request (statistics & image)
		try {
			// If the map data cannot be built, the error is shown and the constructor returns
			// before comp.setTabPane, so this request's tab is never added to the host.
			mBeanDirect = mdImageDirect.initDirectByRequest(requestFull);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
		// Runs the active tab's command so its content is built; with no command it just selects
		// the first tab.
		if (rB.getCurrentTabActionCommand() != null) {
			// esegue il bottone che ha l'attivazione del background
			execute(rB.getCurrentTabActionCommand());
		}
		else
			rB.setActiveTabIndex(0);
		// setta il pannello generale delle request 
		comp.setTabPane(rB, position);
	}

	// tabPane actions

	private void initButtons() {
		// Every tab pane is reset to its first tab; only rB and rBGraph are enabled here.
		rB.setEnabled(true);
		rB.setActiveTabIndex(0);
		// attivazione di default
		rBGraph.setEnabled(true);
		rBGraph.setActiveTabIndex(0);
		rBProfili.setActiveTabIndex(0);
		rBUtenti.setActiveTabIndex(0);
	}

	/**
	 * Always opens the statistics sub-tab, runs its command so that pane is filled, then puts the
	 * graph pane into top slot 0.
	 */
	public void RigaBottoniGestioneRequest_Statistics() {
		rBGraph.setActiveTabIndex(0);
		execute(rBGraph.getCurrentTabActionCommand());
		rB.setTabPane(rBGraph, 0);
		InspectEdit.setEdit(false);
	}

	public void RigaBottoniGrafici_Graph() {
		// The statistics are rebuilt from the request on every visit.
		statistics.init(requestFull);
		rBGraph.setTabPane(statistics, 0);
		rB.setTabPane(rBGraph, 0);
		InspectEdit.setEdit(false);
	}

	public void RigaBottoniGrafici_RoleGraph() {
		// The chart model is reloaded from the request before init and refresh draw it into graph
		// slot 1.
		mdRoleStatistics.initRequest(requestFull);
		ricercaRoleChart.init(null);
		ricercaRoleChart.refresh();
		rBGraph.setTabPane(ricercaRoleChart, 1);
		rB.setTabPane(rBGraph, 0);
		InspectEdit.setEdit(false);
	}

	public void RigaBottoniGestioneRequest_Image() {
		// Only the first visit loads the map data; later visits reuse the loaded map.
		if (!initImageDirect) {
			ricercaImageDirect.init(mBeanDirect);
			initImageDirect = true;
		}
		// Each visit drops any earlier selection and returns to plain view mode before the map is
		// placed in top slot 1.
		ricercaImageDirect.setMoveEnabled(false);
		ricercaImageDirect.setAreaEnabled(false);
		ricercaImageDirect.setSingleEnabled(false);
		ricercaImageDirect.clear();
		ricercaImageDirect.refresh();
		rB.setTabPane(ricercaImageDirect, 1);
	}
	
	/**
	 * With no area picked yet, the map switches to selection mode; otherwise the picked area is
	 * applied as a selection.
	 */
	public void direct_navigationImage_Select() {
		if (ricercaImageDirect.getPersonArea() == null && ricercaImageDirect.getProfileArea() == null)
			direct_navigationImage_SelectToSelect();
		else
			direct_navigationImage_SelectArea(ricercaImageDirect.getPersonArea(), ricercaImageDirect.getPersonSel(), ricercaImageDirect.getProfileArea(), ricercaImageDirect.getProfileSel());
	}

	/**
	 * Turns the area's two corners into selected persons and profiles. The bounds are ordered so
	 * the smaller ordering minus one comes first: corners at orderings 7 and 4 both call
	 * findPersons(3, 7). With only a first corner, just that item is selected; with none, null is
	 * passed, which leaves that axis unselected.
	 */
	private void direct_navigationImage_SelectArea(User fromPerson, User toPerson, Permission fromProfile, Permission toProfile) {
		ricercaImageDirect.setMoveEnabled(true);
		List<User> personsSel = null;
		Integer from = 0, to = 0;
		if (fromPerson != null) {
			personsSel = new ArrayList<User>();
			from = ricercaImageDirect.getPersonOrdering(fromPerson);
			if (toPerson != null) {
				to = ricercaImageDirect.getPersonOrdering(toPerson);
				if (from <= to)
					personsSel = mdImageDirect.findPersons(from - 1, to);
				else if (from > to)
					personsSel = mdImageDirect.findPersons(to - 1, from);
			}
			else
				personsSel.add(fromPerson);
		}
		ricercaImageDirect.setPersonsSel(personsSel);
		List<Permission> profilesSel = null;
		// The counters are reset so the profile axis does not reuse the person bounds.
		from = 0; to = 0;
		if (fromProfile != null) {
			profilesSel = new ArrayList<Permission>();
			from = ricercaImageDirect.getProfileOrdering(fromProfile);
			if (toProfile != null) {
				to = ricercaImageDirect.getProfileOrdering(toProfile);
				if (from <= to)
					profilesSel = mdImageDirect.findProfiles(from - 1, to);
				else if (from > to)
					profilesSel = mdImageDirect.findProfiles(to - 1, from);
			}
			else
				profilesSel.add(fromProfile);
		}
		ricercaImageDirect.setProfilesSel(profilesSel);
		ricercaImageDirect.refresh();
	}

	/**
	 * Turns on move and area picking, so the next select event gets corners to work with.
	 */
	private void direct_navigationImage_SelectToSelect() {
		ricercaImageDirect.setMoveEnabled(true);
		ricercaImageDirect.setAreaEnabled(true);
		ricercaImageDirect.refresh();
	}
	
	// CTRL profile
	
	public void perno_ricercaRuoli_Search() {
		// Applies the field values, then removes the role filter from any lower search that has
		// one, so a new role search does not leave rows filtered by the old role.
		ricercaRolePerno.setSelectFields();
		// toglie la selezione se qui non è nullo
		if (ricercaProfilePerson.getRole() != null) {
			ricercaProfilePerson.setUpEnabled(false);
			ricercaProfilePerson.setRole(null);
			ricercaProfilePerson.refresh();
		}
		if (ricercaProfileOrgUnit.getRole() != null) {
			ricercaProfileOrgUnit.setRole(null);
			ricercaProfileOrgUnit.refresh();
		}
		// toglie la selezione se qui non è nullo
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
	 * The selected role is wrapped in a list so it can be painted as selected at the end. Each
	 * lower search of the open pane gets the role as a filter, and the one shown on the active
	 * sub-tab is refreshed last. Nothing is pushed when the pane has no profile or person
	 * selected.
	 */
	public void perno_ricercaRuoli_Select() {
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(ricercaRolePerno.getSelectedBean());
		// profilo
		if (profileSelectedFull != null) {
			if ("RigaBottoniProfili_Utenti".equals(rBProfili.getCurrentTabActionCommand())) {
				
				// organization_unit
				ricercaProfileOrgUnit.setRole(bl.get(0));
				ricercaProfileOrgUnit.refresh();
				
				// utenti
				ricercaProfilePerson.setUpEnabled(false);
				ricercaProfilePerson.setRole(bl.get(0));
				ricercaProfilePerson.refresh();
				

			}
			else if ("RigaBottoniProfili_OU".equals(rBProfili.getCurrentTabActionCommand())) {
					
				// utenti
				ricercaProfilePerson.setUpEnabled(false);
				ricercaProfilePerson.setRole(bl.get(0));
				ricercaProfilePerson.refresh();
				
				// organization_unit
				ricercaProfileOrgUnit.setRole(bl.get(0));
				ricercaProfileOrgUnit.refresh();
			}	
		}
		// persona
		if (personSelectedFull != null) {
			// associa al riquadro
			if ("RigaBottoniUtenti_Profili".equals(rBUtenti.getCurrentTabActionCommand())) {
				ricercaPersonApplication.setRole(bl.get(0));
				ricercaPersonApplication.refresh();
				
				ricercaPersonProfile.setRole(bl.get(0));
				ricercaPersonProfile.refresh();
			}
			else if ("RigaBottoniUtenti_Application".equals(rBUtenti.getCurrentTabActionCommand())) {
				ricercaPersonProfile.setRole(bl.get(0));
				ricercaPersonProfile.refresh();
				
				ricercaPersonApplication.setRole(bl.get(0));
				ricercaPersonApplication.refresh();
			}	
		}
		ricercaRolePerno.paintSelectedBeans(bl, true);
	}
	
	/**
	 * Puts the component under the shared role search, then attaches that split pane to whichever
	 * top tab is open, in the sub-tab slot that is active now.
	 */
	private void setPernoDownPane(Component c) {
		twoVRolePerno.setBottomPane(c);
		// profiles
		if ("RigaBottoniGestioneRequest_Profili".equals(rB.getCurrentTabActionCommand()))
			rBProfili.setTabPane(twoVRolePerno, rBProfili.getActiveTabIndex());
		// persons
		if ("RigaBottoniGestioneRequest_Utenti".equals(rB.getCurrentTabActionCommand()))
			rBUtenti.setTabPane(twoVRolePerno, rBUtenti.getActiveTabIndex());
	}

	
	public void RigaBottoniGestioneRequest_Profili() {
		// Clears the person selection so the shared role search acts for profiles only.
		personSelectedFull = null;
		mdProfile.initRequest(requestFull);
		// An empty RMProfile serves as blank search criteria, so the list opens unfiltered for
		// this request.
		profiliAssociati.init(new RMProfile());	
		profiliAssociati.refresh();
		rB.setTabPane(threePaneProfili, 2);
		rB.setActiveTabIndex(2);
	}

	public void profiliAssociati_ricercaProfili_Search() {
		// A new search drops the selection and runs the info sub-tab, which then shows no profile.
		profileSelectedFull = null;
		rBProfili.setActiveTabIndex(0);
		execute(rBProfili.getCurrentTabActionCommand());
	}

	public void profiliAssociati_ricercaProfili_Select() {
		try {
			// If loading fails, the error is shown and the previous selection stays as it was.
			profileSelectedFull = mdProfile.getProfileFull(profiliAssociati.getSelectedBean());
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
		// The role list is reloaded for the new profile and its perno cleared, then the active
		// sub-tab is rebuilt for that profile.
		mdRolePerno.initProfile(profileSelectedFull);
		ricercaRolePerno.setPerno(null, 0);
		ricercaRolePerno.refresh();
		execute(rBProfili.getCurrentTabActionCommand());
	}
	
	public void RigaBottoniProfili_Info() {
		// Shows whatever profile is selected, including none after a new search.
		dettaglioProfiliAssociati.init(profileSelectedFull);
		rBProfili.setTabPane(dettaglioProfiliAssociati, 0);
		rBProfili.setActiveTabIndex(0);
	}
	
	public void RigaBottoniProfili_Utenti() {
		// Loads the persons holding the selected profile into the person search, grouped by the
		// request's org-unit tree.
		rBProfili.setActiveTabIndex(1);
		mdProfilePerson.initProfile(profileSelectedFull);
		ricercaProfilePerson.initPersons(requestFull.getOrgUnitTree(), mdProfilePerson.getPersons());
		// A selected role is kept across sub-tab switches; the perno is cleared only when no role
		// is selected.
		if (ricercaRolePerno.getSelectedBean() == null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
			ricercaProfilePerson.refresh();
		}
		// scelta della persona
		GenericSingleTabPane personTab = new GenericSingleTabPane(this, Messages.getString("utenti.ricerca.titolo"), ricercaProfilePerson);
		setPernoDownPane(personTab);		
	}

	public void ricercaProfiliPerson_Search() {
		// A new person search disables Up and drops any person-based perno, so the role list is no
		// longer filtered by the old person.
		ricercaProfilePerson.setUpEnabled(false);
		if (ricercaRolePerno.getPerno() != null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
		}
	}
	
	/**
	 * Choosing a person removes role filters from both lower searches and makes that person the
	 * perno (kind 2). new Integer throws NumberFormatException if the PERSON attribute is null or
	 * not a whole number.
	 */
	public void ricercaProfiliPerson_Select() {
		// organization_unit
		ricercaProfileOrgUnit.setRole(null);
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(ricercaProfilePerson.getSelectedBean());
		ricercaProfilePerson.setRole(null);
		ricercaProfilePerson.refresh();
		ricercaProfilePerson.paintSelectedBeans(bl, true);
		ricercaProfilePerson.setUpEnabled(true);
		ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("PERSON")), 2);
		ricercaRolePerno.refresh();
	}
	
	/**
	 * Needs exactly one selected row: none or several only show a message. The row's unit ID, name
	 * and code fill an RMOrgUnit that opens in a read-only tree popup of 650 by 500.
	 */
	public void ricercaProfiliPerson_Up() {
		BeanList<?> bl = ricercaProfilePerson.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;
		}
		else if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("utenti.selezione_singola"));
			return;
		}
		// The shared org-unit model is reloaded from the request's units before the tree is built
		// on it.
		modAllOrgUnit.initOUs(requestFull.getOus());
		modAllOrgUnit.init(null);
		DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
		albero.disabilitaAdd();
		albero.setTitleHeight(0);
		// solo lettura
		RMOrgUnit ou = new RMOrgUnit();
		ou.setID((String) ((AbstractBean) bl.get(0)).getAttribute("ID_ORG_UNIT"));
		ou.setNAME((String) ((AbstractBean) bl.get(0)).getAttribute("ORG_UNIT_NAME"));
		ou.setCODE((String) ((AbstractBean) bl.get(0)).getAttribute("ORG_UNIT_CODE"));
		albero.init(ou);
		albero.setAlberoEnabled(false);
		albero.refresh();
		addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
	}

	public void ricercaProfiliPerson_ricercaOrgUnit_Search() {
		ricercaProfilePerson.ricercaOU_Search();
	}

	public void ricercaProfiliPerson_OrgUnitPane_sel_ou_changed() {
		ricercaProfilePerson.ricercaOU_Select();
	}

	public void RigaBottoniProfili_OU() {
		// The role list and org-unit model are reloaded for the profile, and Up is turned off
		// until a unit is picked.
		rBProfili.setActiveTabIndex(2);
		mdRolePerno.initProfile(profileSelectedFull);
		mdProfileOrgUnit.initProfile(profileSelectedFull);
		ricercaProfileOrgUnit.setUpEnabled(false);
		// inizializza il ruolo quando non deve essere conservato quelllo vecchio
		if (profileSelectedFull == null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.clear();
			ricercaProfileOrgUnit.clear();
		}
		else if (ricercaRolePerno.getSelectedBean() == null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
			ricercaProfileOrgUnit.refresh();
		}
		// scelta della organization_unit
		GenericSingleTabPane ouTab = new GenericSingleTabPane(this, Messages.getString("ou.ricerca.titolo"), ricercaProfileOrgUnit);
		setPernoDownPane(ouTab);
	}
		
	public void ricercaProfiliOrgUnit_Search() {
		// A new unit search drops any perno, so the role list is no longer filtered by the old
		// unit.
		if (ricercaRolePerno.getPerno() != null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
		}
	}
		
	/**
	 * Choosing a unit removes role filters from both lower searches and makes the unit's ID the
	 * perno (kind 3); the ID must be a whole-number string.
	 */
	public void ricercaProfiliOrgUnit_Select() {
		// person
		ricercaProfilePerson.setRole(null);
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(ricercaProfileOrgUnit.getSelectedBean());
		ricercaProfileOrgUnit.setRole(null);
		ricercaProfileOrgUnit.refresh();
		ricercaProfileOrgUnit.paintSelectedBeans(bl, true);
		ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("ID")), 3);
		ricercaRolePerno.refresh();
	}
	
	public void profile_alberoOrgUnit_Select() {
	}	
	
	/**
	 * Same one-row rule as ricercaProfiliPerson_Up, but the selected bean is cast to RMOrgUnit and
	 * passed to the tree directly.
	 */
	public void RicercaProfiliOrgUnit_UP() {
		BeanList<?> bl = ricercaProfileOrgUnit.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}
		else if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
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
		addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
	}
	
	// CTRL Utenti

	public void RigaBottoniGestioneRequest_Utenti() {
		// Clears the profile selection so the shared role search acts for persons only; the person
		// list is then loaded for the request and searched with blank criteria.
		profileSelectedFull = null;
		mdPerson.initRequest(requestFull);
		utentiAssociati.initPersons(requestFull.getOrgUnitTree(), mdPerson.getPersons());
		utentiAssociati.init(new RMPerson());	
		utentiAssociati.refresh();
		rB.setTabPane(threePaneUtenti, 3);
		rB.setActiveTabIndex(3);
	}

	public void utentiAssociati_ricercaPerson_Search() {
		// Unlike the profile-side person search, Up stays enabled here; it checks
		// personSelectedFull itself.
		personSelectedFull = null;
		rBUtenti.setActiveTabIndex(0);
		utentiAssociati.setUpEnabled(true);
		utentiAssociati.setSelectFields();
		execute(rBUtenti.getCurrentTabActionCommand());
	}

	public void utentiAssociati_ricercaPerson_Select() {
		try {
			// If loading fails, the error is shown and the previous person stays selected.
			personSelectedFull = mdPerson.getPersonFull(utentiAssociati.getSelectedBean());
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
		utentiAssociati.setUpEnabled(true);
		// The role list is reloaded for the person, its perno cleared and the active sub-tab
		// rebuilt.
		mdRolePerno.initPerson(personSelectedFull);
		ricercaRolePerno.setPerno(null, 0);
		ricercaRolePerno.refresh();
		execute(rBUtenti.getCurrentTabActionCommand());
	}
	
	/**
	 * Works from the loaded person, not from table selection, and opens that person's unit in a
	 * read-only tree popup.
	 */
	public void utentiAssociati_ricercaPerson_Up() {
		// nessuna persona selezionata
		if (personSelectedFull == null) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;
		}
		modAllOrgUnit.initOUs(requestFull.getOus());
		modAllOrgUnit.init(null);
		DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
		albero.disabilitaAdd();
		albero.setTitleHeight(0);
		// solo lettura
		RMOrgUnit ou = new RMOrgUnit();
		ou.setID((String)personSelectedFull.getAttribute("ID_ORG_UNIT"));
		ou.setNAME((String)personSelectedFull.getAttribute("ORG_UNIT_NAME"));
		ou.setCODE((String)personSelectedFull.getAttribute("ORG_UNIT_CODE"));
		albero.init(ou);
		albero.setAlberoEnabled(false);
		albero.refresh();
		addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
	}
	
	public void utentiAssociati_ricercaOrgUnit_Search() {
		utentiAssociati.ricercaOU_Search();
	}
	
	public void utentiAssociati_OrgUnitPane_sel_ou_changed() {
		utentiAssociati.ricercaOU_Select();
	}
	
	public void RigaBottoniUtenti_Info() {
		// Shows the selected person, or none after a new search.
		dettaglioUtentiAssociati.init(personSelectedFull);
		rBUtenti.setTabPane(dettaglioUtentiAssociati, 0);
		rBUtenti.setActiveTabIndex(0);
	}
	
	public void RigaBottoniUtenti_Profili() {
		rBUtenti.setActiveTabIndex(1);
		// per il modello
		mdPersonProfile.initPerson(personSelectedFull);
		ricercaPersonProfile.refresh();
		// inizializza il ruolo quando non deve essere conservato quelllo vecchio
		if (ricercaRolePerno.getSelectedBean() == null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
			ricercaPersonProfile.refresh();
		}
		// scelta del profilo
		GenericSingleTabPane profileTab = new GenericSingleTabPane(this, Messages.getString("profili.ricerca.titolo"), ricercaPersonProfile);
		setPernoDownPane(profileTab);		
	}

	public void ricercaPersonProfili_Search() {
		// A new profile search drops any profile-based perno.
		if (ricercaRolePerno.getPerno() != null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
		}
	}
	
	/**
	 * Choosing a profile removes role filters from both lower searches and makes the PROFILE
	 * attribute the perno (kind 1).
	 */
	public void ricercaPersonProfili_Select() {
		// applicazioni
		ricercaPersonApplication.setRole(null);
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(ricercaPersonProfile.getSelectedBean());
		ricercaPersonProfile.setRole(null);
		ricercaPersonProfile.refresh();
		ricercaPersonProfile.paintSelectedBeans(bl, true);
		ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("PROFILE")), 1);
		ricercaRolePerno.refresh();
	}
	
	public void RigaBottoniUtenti_Application() {
		rBUtenti.setActiveTabIndex(2);
		// per il modello
		mdRolePerno.initPerson(personSelectedFull);
		mdPersonApplication.initPerson(personSelectedFull);
		// inizializza il ruolo quando non deve essere conservato quelllo vecchio
		if (personSelectedFull == null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.clear();
			ricercaPersonApplication.clear();
		}
		else if (ricercaRolePerno.getSelectedBean() == null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
			ricercaPersonApplication.refresh();
		}
		// scelta della applicazione
		GenericSingleTabPane applicationTab = new GenericSingleTabPane(this, Messages.getString("applicazioni.ricerca.titolo"), ricercaPersonApplication);
		setPernoDownPane(applicationTab);		
	}
		
	public void ricercaPersonApplication_Search() {
		// A new application search drops any application-based perno.
		if (ricercaRolePerno.getPerno() != null) {
			ricercaRolePerno.setPerno(null, 0);
			ricercaRolePerno.refresh();
		}
	}
		
	/**
	 * Choosing an application sets its ID as the perno (kind 4) before its own role filter is
	 * cleared and the row is painted as selected.
	 */
	public void ricercaPersonApplication_Select() {
		// profili
		ricercaPersonProfile.setRole(null);
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(ricercaPersonApplication.getSelectedBean());
		
		ricercaRolePerno.setPerno(new Integer((String) bl.get(0).getAttribute("ID")), 4);
		ricercaRolePerno.refresh();
		ricercaPersonApplication.setRole(null);	
		ricercaPersonApplication.refresh();
		ricercaPersonApplication.paintSelectedBeans(bl, true);
	}
	
	public void ricercaOrgUnit_Search() {
	}

	public void OrgUnitPane_sel_ou_changed() {
	}

	// Popup per MD

	private void addPopUp(String title, MD2.POPUP_TYPE type, Component cmp, int width, int height) {
		// The anonymous subclass makes the popup's KO action just close it; width and height are
		// applied before show.
		MD2 pop = new MD2(title, type, null, cmp) {
			private static final long serialVersionUID = 8763509336685665263L;

			public void KO() {
				close();
			}
		};
		pop.setWidth(width);
		pop.setHeight(height);
		pop.show();
	}
}
