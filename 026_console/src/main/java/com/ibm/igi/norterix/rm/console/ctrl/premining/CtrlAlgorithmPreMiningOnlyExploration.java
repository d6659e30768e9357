/*
 * Drives a pre-mining exploration screen: a list of pre-mining results on the left and, once a row
 * is picked, a pane of values for that result's grouping dimension beside a five-tab cluster
 * detail. Picking a value builds the request bean subset from the starting filter plus that value.
 * A role map is then loaded for it unless the assignment count is missing or above 2,000,000, and
 * the active tab is redrawn from the shared mapBean. Handler names carry the same prefixes that
 * are set on the child panes (all_, orgunit_, application_, int_type_, inserimentoRequest_, req_),
 * so keep the two in step when renaming. The screen can also save role-mining requests, either one
 * per qualifying cluster of the chosen dimension or one for the displayed map's matrix.
 */
package com.ibm.igi.norterix.rm.console.ctrl.premining;

import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.utility.PreMiningConstants;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.norterix.rm.console.component.common.BackPane;
import com.ibm.igi.norterix.rm.console.component.common.DetailChart;
import com.ibm.igi.norterix.rm.console.component.map.DetailRoleMap;
import com.ibm.igi.norterix.rm.console.component.premining.ClusterTabPane;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAlgorithmPreMining;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAlgorithmPreMiningPerson;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAlgorithmPreMiningProfili;
import com.ibm.igi.norterix.rm.console.component.premining.SearchAttributePreMining;
import com.ibm.igi.norterix.rm.console.component.rolemining.InsertOptimalRoleSet;
import com.ibm.igi.norterix.rm.console.component.upload.orgunit.TreeOrganizationUnit;
import com.ibm.igi.norterix.rm.console.main.RMCtrl;
import com.ibm.igi.norterix.rm.console.model.MdAlgorithmPreMining;
import com.ibm.igi.norterix.rm.console.model.MdImagePremining;
import com.ibm.igi.norterix.rm.console.model.MdPersonStatistics;
import com.ibm.igi.norterix.rm.console.model.MdPreMining;
import com.ibm.igi.norterix.rm.console.model.MdProfileStatistics;
import com.ibm.igi.norterix.rm.console.model.MdRequest;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CtrlAlgorithmPreMiningOnlyExploration extends RMCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
	"5725-T18\n" + 
	"(C)Copyright IBM Corp. 2014-2016.\n" + 
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
	"\n";

	private static final long serialVersionUID = -4246151250691808829L;

	/**
	 * Ten slots, one per person attribute; entry i is matched against
	 * PreMiningConstants.personTypes[i]. The constructor replaces this default with the caller's
	 * array.
	 */
	private Boolean[] person_flg_usage = { false, false, false, false, false, false, false, false, false, false };
	/**
	 * Ten slots, one per entitlement attribute; entry i is matched against
	 * PreMiningConstants.entitlementTypes[i]. The constructor replaces this default with the
	 * caller's array.
	 */
	private Boolean[] profile_flg_usage = { false, false, false, false, false, false, false, false, false, false };
	private String[] person_name;
	private String[] profile_name;

	/**
	 * When not null, the screen is wrapped in a BackPane that returns to this controller.
	 */
	private Ctrl callingCtrl;
	private TwoVerticalPane twoVCluster;
	private MdAlgorithmPreMining modelPremining;
	private SearchAlgorithmPreMining search;
	private TwoVerticalPane twoV;
	/**
	 * Shared by every attribute pane, and the source of getPreminingFull and findAllByType
	 * lookups.
	 */
	private MdPreMining model;
	private SearchAttributePreMining all;
	private SearchAttributePreMining orgunit;
	private SearchAttributePreMining application;
	private SearchAttributePreMining int_type;
	/**
	 * Created lazily, one per enabled person attribute, at the same index as the flag and name
	 * arrays.
	 */
	private SearchAttributePreMining personPanes[] = new SearchAttributePreMining[10];
	/**
	 * Created lazily, one per enabled entitlement attribute, at the same index as the flag and
	 * name arrays.
	 */
	private SearchAttributePreMining profilePanes[] = new SearchAttributePreMining[10];

	/**
	 * Holds five tabs: image 0, profile list 1, profile chart 2, person list 3, person chart 4.
	 */
	private ClusterTabPane rBCluster;
	private MdImagePremining mdImage;
	private DetailRoleMap ricercaImage;
	private MdProfileStatistics mdProfileStatistics;
	private DetailChart profileChart;
	private SearchAlgorithmPreMiningProfili profilePremining;
	private MdPersonStatistics mdPersonStatistics;
	private SearchAlgorithmPreMiningPerson personPremining;
	private DetailChart personChart;
	private MdRequest mdRequest;
	private InsertOptimalRoleSet inserimentoRequest;

	/**
	 * Built once from the incoming request and then reused; only its type changes, and it is set
	 * to the type of each picked row.
	 */
	private RMPreMiningBean filter;
	/**
	 * The pre-mining row last picked in the left list; its filter count decides whether the blob
	 * map is reused or fetched again.
	 */
	private RMPreMiningBean selected;
	/**
	 * The request that describes the cluster currently shown; null means no cluster is chosen.
	 */
	private RMRequestBean subset;
	/**
	 * The loaded role map; when it is null, every tab shows an empty placeholder.
	 */
	private RMMapBean mapBean;

	public CtrlAlgorithmPreMiningOnlyExploration(Ctrl ctrl, ContentPane comp, RMRequestBean reqSel, Boolean[] person_flg_usage,
			String[] person_name, Boolean[] profile_flg_usage, String[] profile_name) {
		super();
		
		// This runs first because every later selection copies its request id and dimension values
		// out of filter.
		initFilter(reqSel);

		this.callingCtrl = ctrl;
		this.person_flg_usage = person_flg_usage;
		this.profile_flg_usage = profile_flg_usage;
		this.person_name = person_name;
		this.profile_name = profile_name;

		// Clears the host pane so this screen replaces whatever it showed before.
		comp.removeAll();

		model = new MdPreMining();

		// Created here, but it is only placed in the right half of twoV after a row with filters
		// is selected.
		rBCluster = new ClusterTabPane(this);

		twoV = new TwoVerticalPane(new ContentPane(), new ContentPane(), BIDIUtils.isRTLLocale(comp.getLocale()));
		twoV.setSeparatorPosition(400);

		modelPremining = new MdAlgorithmPreMining(reqSel, person_flg_usage, person_name, profile_flg_usage,
				profile_name);
		search = new SearchAlgorithmPreMining(this, modelPremining);

		GenericSingleTabPane ricercaTab = null;

		ricercaTab = new GenericSingleTabPane(this, Messages.getString("premining.ricerca.titolo"), search);

		twoVCluster = new TwoVerticalPane(ricercaTab, twoV, BIDIUtils.isRTLLocale(comp.getLocale()));
		twoVCluster.setSeparatorPosition(400);
		
		// With a calling controller, the layout is nested in a BackPane so the user can return to
		// it; otherwise it is added directly.
		if (callingCtrl != null) {
			BackPane backPane = new BackPane(callingCtrl, twoVCluster);
			comp.add(backPane);
		} else {
			comp.add(twoVCluster);
		}

		mdRequest = new MdRequest();

		mdImage = new MdImagePremining();
		mdProfileStatistics = new MdProfileStatistics();
		mdPersonStatistics = new MdPersonStatistics();

		// Loads the pre-mining list, so the left side is populated before any selection.
		search.refresh();

		rBCluster.setActiveTabIndex(0);

	}

	/**
	 * Reloads the pre-mining result list without touching the detail panes.
	 */
	public void RigaBottoniPreMining_Premining() {
		search.refresh();
	}

	/**
	 * Empties both halves of the detail area; it is used whenever a selection cannot be explored.
	 */
	public void ricercaPreMining_Search() {

		twoV.setLeftPane(new ContentPane());
		twoV.setRightPane(new ContentPane());
	}

	/**
	 * Rows with a null or zero filter count, or a null type, only clear the detail area. Otherwise
	 * the type chooses the pane. 0 gives all values, 1 org units, 2 applications and 3 entitlement
	 * types. Any other number is looked up in the person and entitlement type tables. Each pane is
	 * created once, then re-initialised from a fresh bean that holds only the request id and type.
	 * After that, its search handler resets the cluster and map.
	 */
	public void ricercaPreMining_Select() {
		try {
			selected = (RMPreMiningBean) search.getSelectedBean();
			if (selected.getFiltersCnt() == null || selected.getFiltersCnt().longValue() == 0) {
				ricercaPreMining_Search();

			} else {
				filter.setType(selected.getType());
				if (filter.getType() == null) {
					ricercaPreMining_Search();

				} else {
					if (filter.getType().intValue() == 0) {
						// The extra true argument is used only for the all and entitlement-type
						// panes.
						if (all == null) {
							all = new SearchAttributePreMining(this, model, true);
							all.setTitle("premining.all");
							all.setPrefissoOperazione("all_");
							all.setDisabilitaUp();
						}
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						all.init(fil);
						all.refresh();
						twoV.setLeftPane(all);

						// Called directly so that subset and mapBean are cleared and the tabs show
						// placeholders until a value is picked.
						all_ricercaAttributePreMining_Search();
					} else if (filter.getType().intValue() == 1) {
						if (orgunit == null) {
							orgunit = new SearchAttributePreMining(this, model);
							orgunit.setTitle("ou.ricerca.titolo");
							orgunit.setPrefissoOperazione("orgunit_");
							// Org units start with the up button off; it is switched on only after
							// a value is selected.
							orgunit.setUpEnabled(false);
						}
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						orgunit.init(fil);
						orgunit.refresh();
						twoV.setLeftPane(orgunit);

						orgunit_ricercaAttributePreMining_Search();
					} else if (filter.getType().intValue() == 2) {
						if (application == null) {
							application = new SearchAttributePreMining(this, model);
							application.setTitle("applications.search.title");
							application.setPrefissoOperazione("application_");
							application.setDisabilitaUp();
						}
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						application.init(fil);
						application.refresh();
						twoV.setLeftPane(application);

						application_ricercaAttributePreMining_Search();
					} else if (filter.getType().intValue() == 3) {
						if (int_type == null) {
							int_type = new SearchAttributePreMining(this, model, true);
							int_type.setTitle("request.search.entitlementType");
							int_type.setPrefissoOperazione("int_type_");
							int_type.setDisabilitaUp();
						}
						RMPreMiningBean fil = new RMPreMiningBean();
						fil.setRequestId(filter.getRequestId());
						fil.setType(filter.getType());
						int_type.init(fil);
						int_type.refresh();
						twoV.setLeftPane(int_type);

						int_type_ricercaAttributePreMining_Search();
					} else {
						// Only an enabled slot whose constant equals the row type gets a pane.
						// These panes have no operation prefix, and their search handler is the
						// unprefixed ricercaAttributePreMining_Search.
						for (int i = 0; i < person_flg_usage.length; i++) {
							if (person_flg_usage[i]
									&& filter.getType().intValue() == PreMiningConstants.personTypes[i]) {
								if (personPanes[i] == null) {
									personPanes[i] = new SearchAttributePreMining(this, model);
									// The title is taken as given from person_name, not looked up
									// as a message key.
									personPanes[i].setTitleWithoutGetString(person_name[i]);
									personPanes[i].setDisabilitaUp();
								}
								RMPreMiningBean fil = new RMPreMiningBean();
								fil.setRequestId(filter.getRequestId());
								fil.setType(filter.getType());
								personPanes[i].init(fil);
								personPanes[i].refresh();
								twoV.setLeftPane(personPanes[i]);

								// Invoked by action name through execute, since these panes share
								// one handler and have no prefix.
								execute("ricercaAttributePreMining_Search");
							}
						}

						for (int i = 0; i < profile_flg_usage.length; i++) {
							if (profile_flg_usage[i]
									&& filter.getType().intValue() == PreMiningConstants.entitlementTypes[i]) {
								if (profilePanes[i] == null) {
									profilePanes[i] = new SearchAttributePreMining(this, model);
									profilePanes[i].setTitleWithoutGetString(profile_name[i]);
									profilePanes[i].setDisabilitaUp();
								}
								RMPreMiningBean fil = new RMPreMiningBean();
								fil.setRequestId(filter.getRequestId());
								fil.setType(filter.getType());
								profilePanes[i].init(fil);
								profilePanes[i].refresh();
								twoV.setLeftPane(profilePanes[i]);

								execute("ricercaAttributePreMining_Search");
							}
						}
					}
					// Placed after every branch, so the cluster tabs appear for any recognised
					// type even if no pane matched.
					twoV.setRightPane(rBCluster);
				}
			}
		} catch (Exception e) {
			// Any failure, including a null filter count or a failed refresh, is logged and shown
			// to the user in a dialog.
			logger.error(e);
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Leaving the all pane's search state drops the cluster, so the tabs fall back to
	 * placeholders.
	 */
	public void all_ricercaAttributePreMining_Search() {
		subset = null;
		roleMap_KO();
	}

	/**
	 * If the picked row has exactly one filter, the blob map from the initial request is reused.
	 * Otherwise the full bean is fetched from the model, and a fetch failure shows a dialog and
	 * leaves the current map as it is. The map loads only when the assignment count is present and
	 * no more than 2,000,000. For example, 2,000,000 loads, while 2,000,001 shows the too-large
	 * message and clears the map.
	 */
	public void all_ricercaAttributePreMining_Select() {
		RMPreMiningBean all_bl = (RMPreMiningBean) all.getSelectedBean();
		if (1 == selected.getFiltersCnt().longValue()) {
			all_bl.setBlobHashMap(filter.getBlobHashMap());
		} else {
			try {
				all_bl = model.getPreminingFull(all_bl);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
		// Must come before the subset setters below, because it replaces subset with a fresh copy
		// of filter.
		initRequest();
		subset.setBlobHashMap(all_bl.getBlobHashMap());
		Integer assignment_cnt = all_bl.getAssignmentCnt();
		if (assignment_cnt != null) {
			if (assignment_cnt.intValue() > 2000000) {
				String msg = Messages.getString("roleMap.tooLarge.unavailable");
				Util.showMessageDialog(msg);
				roleMap_KO();
			} else {
				roleMap_OK();
			}
		} else {
			roleMap_KO();
		}
	}

	public void orgunit_ricercaAttributePreMining_Search() {
		subset = null;
		// The up button is turned off again because it needs a selected org unit to act on.
		orgunit.setUpEnabled(false);
		roleMap_KO();
	}

	public void orgunit_ricercaAttributePreMining_Select() {
		// Filled with the picked unit but not read later in this method.
		BeanList<RMPreMiningBean> blSel = new BeanList<RMPreMiningBean>();
		RMPreMiningBean ou = (RMPreMiningBean) orgunit.getSelectedBean();
		if (1 == selected.getFiltersCnt().longValue()) {
			ou.setBlobHashMap(filter.getBlobHashMap());
		} else {
			try {
				ou = model.getPreminingFull(ou);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
		blSel.add(ou);

		orgunit.setUpEnabled(true);
		initRequest();
		subset.setOrgUnitId(ou.getOrgUnitId());
		// Removes the localized " (parent elements)" marker that the list appends to names, so the
		// request keeps the plain unit name.
		subset.setOrgUnitName(ou.getName().replace(" (" + Messages.getString("premining.parent.elements") + ")", ""));
		// A row flagged as parent elements (flag 1) searches only that unit (0); any other flag
		// searches the hierarchy (1).
		subset.setOrgUnitHierSearch(ou.getFlgParentElements().longValue() == 1 ? 0 : 1);
		subset.setBlobHashMap(ou.getBlobHashMap());
		Integer assignment_cnt = ou.getAssignmentCnt();
		if (assignment_cnt != null) {
			if (assignment_cnt.intValue() > 2000000) {
				String msg = Messages.getString("roleMap.tooLarge.unavailable");
				Util.showMessageDialog(msg);
				roleMap_KO();
			} else {
				roleMap_OK();
			}
		} else {
			roleMap_KO();
		}
	}

	/**
	 * Exactly one row must be selected; an empty or multiple selection only shows a message. The
	 * selected unit's id and name seed a view-only tree. Adding is disabled, the tree is disabled
	 * and the title is hidden. It opens in a 650 by 500 popup.
	 */
	public void RicercaOrgUnit_UP() {
		// Scelta del padre nell'albero delle orgUnit
		BeanList<?> bl = orgunit.getSelectedBeans(); // --> tutti gli elementi
														// selezionati
		if (bl == null || bl.isEmpty()) { // se la selezione è vuota da msg
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
		} else if (bl.size() > 1) { // se la selezione è multipla
			Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
		} else {
			RMPreMiningBean preBean = (RMPreMiningBean) bl.get(0);
			RMOrgUnitBean ou = new RMOrgUnitBean();
			ou.setId(preBean.getOrgUnitId());
			ou.setName(preBean.getOrgUnitName());
			MdOrganizationUnit modOrgUnit = new MdOrganizationUnit();
			TreeOrganizationUnit albero = new TreeOrganizationUnit(this, modOrgUnit);
			albero.disabilitaAdd();
			albero.setTreeEnabled(false);
			albero.setTitleHeight(0);
			// The model and the tree are both initialised from the same unit bean, with the model
			// first.
			modOrgUnit.init(ou);
			albero.init(ou);
			addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), 4, null, albero, 650, 500,
					"", "", true);
		}
	}

	public void application_ricercaAttributePreMining_Search() {
		subset = null;
		roleMap_KO();
	}

	/**
	 * Same flow as the org unit handler, except that initRequest runs before the lookup. A failed
	 * fetch therefore still leaves a fresh subset without the application set.
	 */
	public void application_ricercaAttributePreMining_Select() {
		initRequest();
		RMPreMiningBean appl = (RMPreMiningBean) application.getSelectedBean();
		if (1 == selected.getFiltersCnt().longValue()) {
			appl.setBlobHashMap(filter.getBlobHashMap());
		} else {
			try {
				appl = model.getPreminingFull(appl);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
		// The application id and name replace the ones that initRequest copied from filter.
		subset.setApplicationId(appl.getApplicationId());
		subset.setApplicationName(appl.getName());
		subset.setBlobHashMap(appl.getBlobHashMap());
		Integer assignment_cnt = appl.getAssignmentCnt();
		if (assignment_cnt != null) {
			if (assignment_cnt.intValue() > 2000000) {
				String msg = Messages.getString("roleMap.tooLarge.unavailable");
				Util.showMessageDialog(msg);
				roleMap_KO();
			} else {
				roleMap_OK();
			}
		} else {
			roleMap_KO();
		}
	}

	public void int_type_ricercaAttributePreMining_Search() {
		subset = null;
		roleMap_KO();
	}

	/**
	 * Same flow as the application handler; here the picked entitlement type replaces the one
	 * copied from filter.
	 */
	public void int_type_ricercaAttributePreMining_Select() {
		initRequest();
		RMPreMiningBean it = (RMPreMiningBean) int_type.getSelectedBean();
		if (1 == selected.getFiltersCnt().longValue()) {
			it.setBlobHashMap(filter.getBlobHashMap());
		} else {
			try {
				it = model.getPreminingFull(it);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
		subset.setEntitlementType(it.getEntitlementType());
		subset.setBlobHashMap(it.getBlobHashMap());
		Integer assignment_cnt = it.getAssignmentCnt();
		if (assignment_cnt != null) {
			if (assignment_cnt.intValue() > 2000000) {
				String msg = Messages.getString("roleMap.tooLarge.unavailable");
				Util.showMessageDialog(msg);
				roleMap_KO();
			} else {
				roleMap_OK();
			}
		} else {
			roleMap_KO();
		}
	}

	/**
	 * Search handler shared by all person and entitlement attribute panes; it clears the cluster
	 * and map.
	 */
	public void ricercaAttributePreMining_Search() {
		subset = null;
		roleMap_KO();
	}

	/**
	 * Finds the slot whose type constant equals the picked row's type. It copies that slot's
	 * attribute value, such as personAttr3 for slot 3, into the fresh subset and then loads or
	 * clears the map. The person loop breaks at its first match, but the entitlement loop still
	 * runs afterwards. The entitlement loop returns at its first match. Exceptions here are only
	 * logged, with no dialog.
	 */
	public void ricercaAttributePreMining_Select() {
		try {
			int i;
			RMPreMiningBean cc;
			// Unboxes the Integer type, so a null type throws and ends in the catch below.
			int pos = selected.getType();
			initRequest();
			for (i = 0; i < 10; i++) {
				if (pos == PreMiningConstants.personTypes[i]) {
					cc = (RMPreMiningBean) personPanes[i].getSelectedBean();
					if (1 == selected.getFiltersCnt().longValue()) {
						cc.setBlobHashMap(filter.getBlobHashMap());
					} else {
						try {
							cc = model.getPreminingFull(cc);
						} catch (Exception e) {
							Util.showExceptionDialog(e);
							return;
						}
					}
					// Only this slot's attribute is overwritten; the other enabled slots keep the
					// values that initRequest copied from filter.
					subset.setAttribute("personAttr" + i, cc.getAttribute("personAttr" + i));
					subset.setBlobHashMap(cc.getBlobHashMap());
					Integer assignment_cnt = cc.getAssignmentCnt();
					if (assignment_cnt != null) {
						if (assignment_cnt.intValue() > 2000000) {
							String msg = Messages.getString("roleMap.tooLarge.unavailable");
							Util.showMessageDialog(msg);
							roleMap_KO();
						} else {
							roleMap_OK();
						}
					} else {
						roleMap_KO();
					}
					break;
				}
			}

			for (i = 0; i < 10; i++) {
				if (pos == PreMiningConstants.entitlementTypes[i]) {
					cc = (RMPreMiningBean) profilePanes[i].getSelectedBean();
					if (1 == selected.getFiltersCnt().longValue()) {
						cc.setBlobHashMap(filter.getBlobHashMap());
					} else {
						try {
							cc = model.getPreminingFull(cc);
						} catch (Exception e) {
							Util.showExceptionDialog(e);
							return;
						}
					}
					subset.setAttribute("entitlementAttr" + i, cc.getAttribute("entitlementAttr" + i));
					subset.setBlobHashMap(cc.getBlobHashMap());
					Integer assignment_cnt = cc.getAssignmentCnt();
					if (assignment_cnt != null) {
						if (assignment_cnt.intValue() > 2000000) {
							String msg = Messages.getString("roleMap.tooLarge.unavailable");
							Util.showMessageDialog(msg);
							roleMap_KO();
							return;
						} else {
							roleMap_OK();
							return;
						}
					} else {
						roleMap_KO();
						return;
					}
				}
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	// ****************** REQUEST ***********************

	// ******************** PULSANTE PER PASSAGGIO
	// PREMINING-->REQUEST(BUTTON+REQ) ***************
	public void ricercaAttributePremining_Request_OK() {
		// ATTENZIONE, SI DEVE ESEGUIRE INIT CON NUOVO BEAN (NO CLONE)
		if (inserimentoRequest == null) {
			// Built once and reused by both request flows. Its own save and cancel buttons are
			// hidden because the popup buttons drive it instead.
			inserimentoRequest = new InsertOptimalRoleSet(this, mdRequest, person_flg_usage, person_name,
					profile_flg_usage, profile_name);
			inserimentoRequest.setSaveButtonVisible(false);
			inserimentoRequest.setCancelButtonVisible(false);
		}
		// This prefix routes the popup's result to inserimentoRequest_inserimentoRequest_All, not
		// to the req_ handler used from the image.
		inserimentoRequest.setPrefissoOperazione("inserimentoRequest_");
		RMRequestBean rr = new RMRequestBean();
		// A new empty bean is passed on purpose instead of reusing or cloning an earlier one.
		rr.setEmpty(true);
		inserimentoRequest.init(rr, null);
		// Popup of size 650 by 650 with a process button and a cancel button; its confirm action
		// is executeSave.
		addPopUp(Messages.getString("request.insert.rolemining.title"), 7,
				new String[] { Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel") },
				inserimentoRequest, 650, 650, "executeSave", "", false);

	}

	public void ricercaAttributePremining_Request_KO() {
		Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
	
	/**
	 * Saves one request per cluster of the current dimension. The request is first filled with the
	 * initial filter's values, and the minimum user and profile counts are read from its
	 * parameters. Then, for each cluster from findAllByType, the cluster's value is written into
	 * the request and a clone is added. Clusters below either minimum are skipped. Any failure,
	 * including a non-numeric minimum, shows a dialog and saves nothing.
	 */
	public void inserimentoRequest_inserimentoRequest_All(){
		try{
			RMRequestBean requestSalva = inserimentoRequest.getRequestSalva();
			requestSalva.setOrgUnitId(filter.getOrgUnitId());
			requestSalva.setApplicationId(filter.getApplicationId());
			requestSalva.setEntitlementType(filter.getEntitlementType());
			// Attribute values are stored as strings; a null value stays null rather than becoming
			// "null".
			for (int j = 0; j < 10; j++) {
				requestSalva.setAttribute("personAttr" + j,
						filter.getAttribute("personAttr" + j) == null ? null
								: filter.getAttribute("personAttr" + j).toString());
			}
			for (int j = 0; j < 10; j++) {
				requestSalva.setAttribute("entitlementAttr" + j,
						filter.getAttribute("entitlementAttr" + j) == null ? null
								: filter.getAttribute("entitlementAttr" + j).toString());
			}
			requestSalva.setOrgUnitHierSearch(filter.getOrgUnitHierSearch());
			// A value of -1 means the parameter is absent, and that turns the minimum check off
			// for every cluster.
			int minNumUser = -1;
			int minNumProf = -1;
			// Stops as soon as both minimums are known. If one is missing, the loop reads the
			// whole list and that minimum stays -1.
			for (RMRequestParamBean param : requestSalva.getHashParam().get(requestSalva.getType())){
				if (param.getName().equals("OPT_000_MIN_NUM_USERS")){
					minNumUser = Integer.parseInt(param.getValue());
					if (minNumProf >= 0) {
						break;
					}
				} else if (param.getName().equals("OPT_100_MIN_NUM_PROFILES")){
					minNumProf = Integer.parseInt(param.getValue());					
					if (minNumUser >= 0){
						break;
					}
				}
			}
			BeanList<RMRequestBean> blSave = new BeanList<RMRequestBean>();
			BeanList<RMPreMiningBean> blType = model.findAllByType(filter);
			if (filter.getType() != null){
				if (filter.getType().intValue() == 0) {//ALL!!!
					for (int i=0; i<blType.size(); i++){
						// Example: with minimums of 5 users and 3 profiles, a cluster with 10
						// persons and 2 entitlements is skipped, while one with 5 and 3 is kept.
						// For type 0 every kept cluster adds an unchanged copy of the request.
						if (minNumUser < 0 || minNumProf < 0 || (blType.get(i).getPersonCnt() >= minNumUser && blType.get(i).getEntitlementCnt() >= minNumProf)){
							blSave.add(requestSalva.clone());
						}
					}
				} else if (filter.getType().intValue() == 1) {//OU
					for (RMPreMiningBean clusteringCoeff : blType) {
						if (minNumUser < 0 || minNumProf < 0 || (clusteringCoeff.getPersonCnt() >= minNumUser && clusteringCoeff.getEntitlementCnt() >= minNumProf)){
							// The shared request is changed and then cloned. The clone must come
							// after the setters, or every saved copy would carry the last
							// cluster's values.
							requestSalva.setOrgUnitId(clusteringCoeff.getOrgUnitId());
							// Uses the same rule as a single org unit selection: a parent-elements
							// row searches the unit alone (0), otherwise the hierarchy (1).
							if (clusteringCoeff.getFlgParentElements().longValue() == 1) {
								requestSalva.setOrgUnitHierSearch(0);
							} else {
								requestSalva.setOrgUnitHierSearch(1);
							}
							blSave.add(requestSalva.clone());
						}
					}
				} else if (filter.getType().intValue() == 2) {//APP
					for (RMPreMiningBean clusteringCoeff : blType) {
						if (minNumUser < 0 || minNumProf < 0 || ((clusteringCoeff.getPersonCnt() >= minNumUser && clusteringCoeff.getEntitlementCnt() >= minNumProf))) {
							requestSalva.setApplicationId(clusteringCoeff.getApplicationId());
							blSave.add(requestSalva.clone());
						}
					}
				} else if (filter.getType().intValue() == 3) {//ENT. TYPE!!!
					for (RMPreMiningBean clusteringCoeff : blType) {
						if (minNumUser < 0 || minNumProf < 0 || ((clusteringCoeff.getPersonCnt() >= minNumUser && clusteringCoeff.getEntitlementCnt() >= minNumProf))) {
							requestSalva.setEntitlementType(clusteringCoeff.getEntitlementType()); 
							blSave.add(requestSalva.clone());
						}
					}

				} else {
					// Only the enabled slot whose type constant matches gets its attribute
					// replaced per cluster; the other attributes keep the filter's values.
					for (int i = 0; i < person_flg_usage.length; i++) {
						if (person_flg_usage[i] && filter.getType().intValue() == PreMiningConstants.personTypes[i]) {
							for (RMPreMiningBean clusteringCoeff : blType) {
								if (minNumUser < 0 || minNumProf < 0 || (((clusteringCoeff.getPersonCnt() >= minNumUser && clusteringCoeff.getEntitlementCnt() >= minNumProf)))) {
									requestSalva.setAttribute("personAttr" + i, clusteringCoeff.getAttribute("personAttr" + i) == null ? null: clusteringCoeff.getAttribute("personAttr" + i).toString());
									blSave.add(requestSalva.clone());
								}
							}
						}
					}
					for (int i = 0; i < profile_flg_usage.length; i++) {
						if (profile_flg_usage[i] && filter.getType().intValue() == PreMiningConstants.entitlementTypes[i]) {
							for (RMPreMiningBean clusteringCoeff : blType) {
								if (minNumUser < 0 || minNumProf < 0 || (((clusteringCoeff.getPersonCnt() >= minNumUser && clusteringCoeff.getEntitlementCnt() >= minNumProf)))) {
									requestSalva.setAttribute("entitlementAttr" + i, clusteringCoeff.getAttribute("entitlementAttr"+ i) == null ? null: clusteringCoeff.getAttribute("entitlementAttr" + i).toString());
									blSave.add(requestSalva.clone());
								}
							}
						}
					}
				}
			}
			// Inserts the built list as it is, which is empty when the filter has no type or no
			// cluster qualifies.
			mdRequest.insertBL(blSave);
			Util.showOperazioneOKDialog();
		} catch (Exception e){
			Util.showExceptionDialog(e);
			return;
		}
	}


	/**
	 * Confirm action of both request popups; the save itself is delegated to the insert component.
	 */
	public void executeSave() {		
		inserimentoRequest.executeSave();
	}

	/**
	 * Saves a single request linked to the matrix of the displayed role map. It requires the image
	 * tab to have been created, because its matrix is read here.
	 */
	public void req_inserimentoRequest_All() {
		RMRequestBean requestSalva = inserimentoRequest.getRequestSalva();
		HashMap<RMRequestBean, Matrix<User, Permission>> matrixMap = new HashMap<RMRequestBean, Matrix<User, Permission>>();
		// The map is keyed by the request bean itself, so the model pairs this request with the
		// matrix during the insert.
		matrixMap.put(requestSalva, ricercaImage.getMatrix());
		mdRequest.initMatrixMap(matrixMap);
		try {
			mdRequest.insert(requestSalva);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
		Util.showOperazioneOKDialog();
	}

	// ************************ METODI E MODELLI PER I DETTAGLI CLUSTER ************************************

	public void roleMap_OK() {
		try {
			mapBean = mdImage.initCluster(subset);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}
		// Redraws the active tab by running that tab's own action, so only the visible tab is
		// rebuilt.
		execute(rBCluster.getCurrentTabActionCommand());

	}

	/**
	 * Clears the map and redraws the active tab, which then shows an empty placeholder.
	 */
	public void roleMap_KO() {
		mapBean = null;
		execute(rBCluster.getCurrentTabActionCommand());
	}

	/**
	 * The image detail is created once with bars, role search, risk and the exception-only and
	 * missing-only buttons turned off. Each call re-initialises it from mapBean with area and
	 * single selection turned off. A null map puts an empty pane into tab 0.
	 */
	public void RigaBottoniCluster_Image() {
		if (ricercaImage == null) {
			ricercaImage = new DetailRoleMap(this, mdImage, "", 400, 600);
			ricercaImage.disabilitaColumnBars();
			ricercaImage.disabilitaRowBars();
			ricercaImage.disabilitaRoleSearch();
			ricercaImage.disabilitaRisk();
			ricercaImage.disabilitaExceptionOnlyButton();
			ricercaImage.disabilitaMissingOnlyButton();
		}
		rBCluster.setActiveTabIndex(0);
		if (mapBean != null) {
			ricercaImage.setAreaEnabled(false);
			ricercaImage.setSingleEnabled(false);
			ricercaImage.init(mapBean);
			ricercaImage.refresh();
			rBCluster.setTabPane(ricercaImage, 0);
		} else {
			rBCluster.setTabPane(new ContentPane(), 0);
		}
	}

	/**
	 * Tabs 1 to 4 follow one pattern: activate the tab and create the view once. With a loaded
	 * map, re-initialise the shared statistics model and refresh; without one, show an empty pane
	 * at that index.
	 */
	public void RigaBottoniCluster_ProfiliPremining() {
		rBCluster.setActiveTabIndex(1);
		if (profilePremining == null) {
			profilePremining = new SearchAlgorithmPreMiningProfili(mdProfileStatistics, person_flg_usage, person_name);
		}
		if (mapBean != null) {
			// The profile model is shared with the profile chart in tab 2, and both re-initialise
			// it from mapBean each time they are shown.
			mdProfileStatistics.init(mapBean);
			profilePremining.refresh();
			rBCluster.setTabPane(profilePremining, 1);
		} else {
			rBCluster.setTabPane(new ContentPane(), 1);
		}
	}

	public void RigaBottoniCluster_GraphProfili() {
		rBCluster.setActiveTabIndex(2);
		if (profileChart == null) {
			// An all-false array is passed in the entitlement-flag position, so this chart gets no
			// entitlement flags, only the person flags.
			Boolean[] flg_usage_graphProfile = { false, false, false, false, false, false, false, false, false,
					false };
			profileChart = new DetailChart(1, this, mdProfileStatistics, person_flg_usage, person_name,
					flg_usage_graphProfile, profile_name, 30, 575);
			profileChart.initRuoliRicerca(1);
		}

		if (mapBean != null) {
			mdProfileStatistics.init(mapBean);
			profileChart.refresh();
			rBCluster.setTabPane(profileChart, 2);
		} else {
			rBCluster.setTabPane(new ContentPane(), 2);
		}
	}

	public void RigaBottoniCluster_PersonPremining() {
		rBCluster.setActiveTabIndex(3);
		if (personPremining == null) {
			personPremining = new SearchAlgorithmPreMiningPerson(mdPersonStatistics, profile_flg_usage, profile_name);
		}

		if (mapBean != null) {
			mdPersonStatistics.init(mapBean);
			personPremining.refresh();
			rBCluster.setTabPane(personPremining, 3);
		} else {
			rBCluster.setTabPane(new ContentPane(), 3);
		}

	}

	public void RigaBottoniCluster_GraphPerson() {
		rBCluster.setActiveTabIndex(4);

		if (personChart == null) {
			// An all-false array is passed in the person-flag position, so this chart gets no
			// person flags, only the entitlement flags.
			Boolean[] flg_usage_graphPerson = { false, false, false, false, false, false, false, false, false, false };
			personChart = new DetailChart(2, this, mdPersonStatistics, flg_usage_graphPerson, person_name,
					profile_flg_usage, profile_name, 30, 575);
			personChart.initRuoliRicerca(2);
		}
		if (mapBean != null) {
			mdPersonStatistics.init(mapBean);
			personChart.refresh();
			rBCluster.setTabPane(personChart, 4);
		} else {
			rBCluster.setTabPane(new ContentPane(), 4);
		}

	}

	/**
	 * If no person area and no profile area is set yet, the image is switched into area selection
	 * mode. Otherwise the chosen ranges are sent back to the image. Requires the image tab to
	 * exist.
	 */
	public void navigationImage_Select() {
		if (ricercaImage.getPersonArea() == null && ricercaImage.getProfileArea() == null) {
			navigationImage_SelectToSelect();
		} else {
			navigationImage_SelectArea(ricercaImage.getPersonArea(), ricercaImage.getPersonSel(),
					ricercaImage.getProfileArea(), ricercaImage.getProfileSel());
		}

	}

	/**
	 * For each axis, a start with an end selects the range between their orderings, whichever
	 * order they come in. A start with no end selects that one item. No start clears the axis
	 * selection with null. For example, orderings 3 and 7, or 7 and 3, both become findPersons(2,
	 * 7).
	 */
	private void navigationImage_SelectArea(User fromPerson, User toPerson, Permission fromProfile, // PERSON
			Permission toProfile) { // PROFILI

		List<User> personsSel = null;
		Integer from = 0;
		Integer to = 0;
		if (fromPerson != null) {
			personsSel = new ArrayList<User>();
			from = ricercaImage.getPersonOrdering(fromPerson);
			if (toPerson != null) {
				to = ricercaImage.getPersonOrdering(toPerson);
				if (from <= to) {
					// The lower ordering is reduced by one before the lookup; equal orderings such
					// as 4 and 4 become findPersons(3, 4).
					personsSel = mdImage.findPersons(from - 1, to);
				} else if (from > to) {
					personsSel = mdImage.findPersons(to - 1, from);
				}
			} else {
				personsSel.add(fromPerson); // AGGIUNGO IL SINGOLO PERSON
			}
		}
		ricercaImage.setPersonsSel(personsSel); // MANDO LA SELEZIONE AL
												// DETTAGLIO RUOLO

		List<Permission> profilesSel = null;
		from = 0;
		to = 0;
		if (fromProfile != null) {
			profilesSel = new ArrayList<Permission>();
			from = ricercaImage.getProfileOrdering(fromProfile);
			if (toProfile != null) {
				to = ricercaImage.getProfileOrdering(toProfile);
				if (from <= to) {
					profilesSel = mdImage.findProfiles(from - 1, to);
				} else if (from > to) {
					profilesSel = mdImage.findProfiles(to - 1, from);
				}
			} else {
				profilesSel.add(fromProfile);
			}
		}

		ricercaImage.setProfilesSel(profilesSel); // MANDO LA SELEZIONE AL
													// DETTAGLIO RUOLO
		ricercaImage.refresh(); // RI-IMPOSTA LA SELEZIONE
	}

	/**
	 * Turns on area selection so the next clicks on the image mark a range, then redraws it.
	 */
	private void navigationImage_SelectToSelect() {
		ricercaImage.setAreaEnabled(true);
		ricercaImage.refresh();
	}

	/**
	 * Opens the request popup for the displayed cluster. The prefix req_ sends the result to
	 * req_inserimentoRequest_All. It requires a loaded mapBean, because its matrix is passed to
	 * the form.
	 */
	public void ricercaRequestImage_Flipped() {
		if (inserimentoRequest == null) {
			inserimentoRequest = new InsertOptimalRoleSet(this, mdRequest, person_flg_usage, person_name,
					profile_flg_usage, profile_name);
			inserimentoRequest.setSaveButtonVisible(false);
			inserimentoRequest.setCancelButtonVisible(false);
		}
		inserimentoRequest.setPrefissoOperazione("req_");
		// Seeds the form with the current subset instead of an empty bean, so the dimension values
		// already chosen are carried over.
		inserimentoRequest.init(subset, mapBean.getMatrix());
		addPopUp(Messages.getString("request.insert.rolemining.title"), 7,
				new String[] { Messages.getString("request.button.elabora"), Messages.getCommonString("generic.cancel") },
				inserimentoRequest, 650, 650, "executeSave", "", false);

	}
	
	/********************** FINE MODELLI E METODI PER DETTAGLI CLUSTER ****************************************/

	
	private void initFilter(RMRequestBean reqSel) {
		// Copies the request id, blob map, org unit, application, entitlement type and all twenty
		// attribute slots from the incoming request. It then reads the depth parameter into
		// distance. The request must carry a parameter list for its own type.
		filter = new RMPreMiningBean();


		filter.setRequestId(reqSel.getId());
		filter.setBlobHashMap(reqSel.getBlobHashMap());
		
		filter.setOrgUnitHierSearch(reqSel.getOrgUnitHierSearch());
		filter.setOrgUnitId(reqSel.getOrgUnitId());
		filter.setOrgUnitName(reqSel.getOrgUnitName());

		filter.setApplicationId(reqSel.getApplicationId());
		filter.setApplicationName(reqSel.getApplicationName());
		
		filter.setEntitlementType(reqSel.getEntitlementType());

		for (int j = 0; j < 10; j++) {
			filter.setAttribute("personAttr" + j, reqSel.getAttribute("personAttr" + j));
		}

		for (int j = 0; j < 10; j++) {
			filter.setAttribute("entitlementAttr" + j, reqSel.getAttribute("entitlementAttr" + j));
		}		
		
		
		//Caricamento parametri
		BeanList<RMRequestParamBean> paramBlList = reqSel.getHashParam().get(reqSel.getType());
		// Parameters with null values are skipped. A non-numeric depth value makes Long.valueOf
		// throw, and the constructor does not catch it.
		for (RMRequestParamBean params : paramBlList){
			if (params.getValue() != null){
				if ("PRE_100_PRE_DEPTH".equals(params.getName())){
					filter.setDistance(Long.valueOf(params.getValue()));
				}
			}
		}
	}
	
	/**
	 * Replaces subset with a new request that holds the filter's org unit, application and
	 * entitlement type when they are present. It also copies the attributes of the enabled slots
	 * and the hierarchy flag. The select handlers then overwrite the one dimension that was
	 * picked.
	 */
	private void initRequest() {
		if (filter != null) {
			subset = new RMRequestBean();
			if (filter.getOrgUnitId() != null) {
				subset.setOrgUnitId(filter.getOrgUnitId());
				subset.setOrgUnitName(filter.getOrgUnitName());
			}

			if (filter.getApplicationId() != null) {
				subset.setApplicationId(filter.getApplicationId());
				subset.setApplicationName(filter.getApplicationName());
			}
			if (filter.getEntitlementType() != null) {
				subset.setEntitlementType(filter.getEntitlementType());
			}
			// Attributes of disabled slots are left unset even if the filter holds a value for
			// them.
			for (int i=0; i<person_flg_usage.length; i++){
				if (person_flg_usage[i]){
					subset.setAttribute("personAttr" + i, filter.getAttribute("personAttr"+i));
				}
			}
			for (int i = 0; i < profile_flg_usage.length; i++) {
				if (profile_flg_usage[i]){
					subset.setAttribute("entitlementAttr" + i, filter.getAttribute("entitlementAttr" + i));
				}
			}
			subset.setOrgUnitHierSearch(filter.getOrgUnitHierSearch());
		} else {
			subset = null;
		}
	}
}
