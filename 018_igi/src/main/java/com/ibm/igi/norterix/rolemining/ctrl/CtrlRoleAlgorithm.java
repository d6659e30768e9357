/*
 * Drives the screen that analyses one role of a role-mining request against a second role the user
 * picks from a list of associated roles. setToAnalyze fixes roleToAnalyze and resets the views. A
 * selection in the associated-roles search sets roleFull, and the current tab's action command is
 * then passed to execute again. Six tab handlers each load their model with roleToAnalyze and,
 * when roleFull is set, with roleFull as the comparison role, then place their component at a
 * fixed tab index. These tabs are info, role map, profiles, applications, users and org units.
 * Selections on the role map are turned into a pivot of users and permissions that filters the
 * associated-roles list.
 */
package com.ibm.igi.norterix.rolemining.ctrl;

import com.norterix.rolemining.common.bean.AAMapBean;
import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.DettaglioOrgUnitTree;
import com.ibm.igi.norterix.rolemining.component.DettaglioRoleMap;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioRuoli;
import com.ibm.igi.norterix.rolemining.component.search.RicercaApplicazioni;
import com.ibm.igi.norterix.rolemining.component.search.RicercaOrgUnit;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoli;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoliPerson;
import com.ibm.igi.norterix.rolemining.component.search.RicercaRuoliProfili;
import com.ibm.igi.norterix.rolemining.component.tabpane.RolesTabPane;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.norterix.rolemining.model.MdOrgUnit;
import com.ibm.igi.norterix.rolemining.model.MdPerson;
import com.ibm.igi.norterix.rolemining.model.MdProfile;
import com.ibm.igi.norterix.rolemining.model.MdRole;
import com.ibm.igi.norterix.rolemining.model.MdRoleApplication;
import com.ibm.igi.norterix.rolemining.model.MdRoleOrgUnit;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractComponentContainer;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class CtrlRoleAlgorithm extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -880843230516228026L;

	/**
	 * Permission data built once in the constructor from the request; it feeds the role map the
	 * first time the image tab opens.
	 */
	private AAMapBean mBean;
	/**
	 * Set after the role map has been initialised with mBean, so later visits to the image tab
	 * only refresh it.
	 */
	boolean initImage = false;
	private MdOrgUnit modAllOrgUnit;
	private RMRequest requestFull;
	private RMRole roleToAnalyze;
	/**
	 * Role chosen in the associated-roles list for comparison; null means no comparison, and each
	 * tab handler checks this before calling setRoleCompare.
	 */
	private RMRole roleFull;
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
	 * Ten-slot flag and name arrays handed to the person and profile search components; arrays are
	 * passed by reference, so those components and this controller share the same instances.
	 */
	private Boolean[] person_flg_usage = { false, false, false, false, false, false, false, false, false, false };
	
	private String[] person_name = new String[10];
	private Boolean[] profile_flg_usage = { false, false, false, false, false, false, false, false, false, false };
	private String[] profile_name = new String[10];
	
	public CtrlRoleAlgorithm(RMRequest requestFull , MdRole mdRole , RicercaRuoli ruoliAssociati) {
		this.mdRole = mdRole;
		this.ruoliAssociati = ruoliAssociati;
		this.requestFull = requestFull;

		modAllOrgUnit = new MdOrgUnit();
		modAllOrgUnit.initOUs(requestFull.getOrgUnitTree(),requestFull.getOus(), requestFull.getAllOUs());
	
		rBRuoli = new RolesTabPane(this);
		
		// roleToAnalyze is still null during construction; setToAnalyze builds a new detail view
		// with the chosen role.
		dettaglioRuoliAssociati = new DettaglioRuoli(roleToAnalyze);
		dettaglioRuoliAssociati.setButtonEnabled(false);
		
		/**
		 * init Role Map
		 */
		mdImage = new MdAnalytics();
		// The role map serves only for selecting users and permissions here, so its extra features
		// are switched off; move, area and single modes start disabled and are turned back on
		// after a selection in the map.
		ricercaImageRole = new DettaglioRoleMap(this, mdImage, "role_" , 800 , 1200);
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
		ricercaRoleProfile = new RicercaRuoliProfili(this,mdRoleProfile,profile_flg_usage,profile_name,false);
		ricercaRoleProfile.setCompareVisible( true );
		ricercaRoleProfile.setRicercaEnabled(true);
		ricercaRoleProfile.disabilitaAdd();
		ricercaRoleProfile.disabilitaRemove();
		ricercaRoleProfile.setSelezioneMultipla( false );
		
			
		mdRoleApplication = new MdRoleApplication();
		ricercaRoleApplication = new RicercaApplicazioni(this, mdRoleApplication);
		ricercaRoleApplication.setCompareVisible(true);
		ricercaRoleApplication.disabilitaAdd();
		ricercaRoleApplication.disabilitaRemove();
		

		mdRolePerson = new MdPerson();
		// The person search also gets the all-org-unit model, the same instance the Up popup later
		// reloads.
		ricercaRolePerson = new RicercaRuoliPerson(this, mdRolePerson , modAllOrgUnit ,person_flg_usage , person_name );
		ricercaRolePerson.setCompareVisible(true);
		ricercaRolePerson.setPrefissoOperazione("ricercaRolePerson_");
		ricercaRolePerson.setUpEnabled(false);
		ricercaRolePerson.disabilitaAdd();
		ricercaRolePerson.disabilitaRemove();
		ricercaRolePerson.setSelezioneMultipla(true);
		
		mdRoleOrgUnit = new MdRoleOrgUnit();
		ricercaRoleOrgUnit = new RicercaOrgUnit(this, mdRoleOrgUnit);
		ricercaRoleOrgUnit.setCompareVisible(true);
		
		roleFull = null;
		// Needs rBRuoli, so it must run after the tab pane is created above.
		initRoleButtons();
		try {
			// If building the permissions fails, an error dialog is shown and mBean stays null;
			// construction still completes.
			mBean = mdImage.initPermissionsByRequest(requestFull);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}

	}
	
	public void setToAnalyze(Long toAnalyze, AbstractComponentContainer comp) {
		// The role is looked up with the int value of toAnalyze, and the request is attached to it
		// before the models read it.
		roleToAnalyze = requestFull.getRolesMap().get(toAnalyze.intValue());
		roleToAnalyze.setRequestFull(requestFull);
		mdRole.setRoleToAnalyze(roleToAnalyze);
		mdRole.initRequest(requestFull);
		// The role's own person and profile keys become the reference sets that the role model
		// compares others against.
		mdRole.setPersonSetComparison(roleToAnalyze.getRolePersonsKeys());
		mdRole.setProfileSetComparison(roleToAnalyze.getRoleProfilesKeys());
		ruoliAssociati.setToAnalyze(toAnalyze);
		dettaglioRuoliAssociati = new DettaglioRuoli(roleToAnalyze);
		dettaglioRuoliAssociati.setButtonEnabled(false);
		mdImage.setRoleToAnalyze(roleToAnalyze);
		ricercaImageRole.clear();
		// The pivot is cleared and the list is re-initialised with an empty role, so no map
		// selection from an earlier role stays in effect.
		ruoliAssociati.setPerno(null, null);
		ruoliAssociati.init(new RMRole());
		ruoliAssociati.refresh();
		// Any comparison role from before is dropped; tabs show roleToAnalyze alone until a new
		// selection.
		roleFull = null;

		// The container's contents are replaced by the tab pane, so each call shows exactly one
		// pane.
		comp.removeAllComponents();
		comp.addComponent(rBRuoli);
	}
	
	// roles
	public void initRoleButtons() {
		// The null check comes first to avoid calling equals on null; the image tab is kept
		// active, any other state falls back to tab 0.
		if ((rBRuoli.getCurrentTabActionCommand() == null) || (!rBRuoli.getCurrentTabActionCommand().equals("RigaBottoniRuoli_Image"))) {
			rBRuoli.setActiveTabIndex(0);
		}
	}
	
	// Role

	public void ricercaRuoli_SearchPerformed() {
		initRoleButtons();
		ruoliAssociati.setSelectFields();
		roleFull = null;
		// The current tab's command is executed again, so the visible tab reflects the cleared
		// comparison role.
		execute(rBRuoli.getCurrentTabActionCommand());
	}

	public void ricercaRuoli_SelectPerformed() {
		RMRole ab = (RMRole) ruoliAssociati.getSelectedBean();
		
		// A one-element path is stored as the PATH attribute on the selected role; with no
		// selection the attribute is skipped and roleFull becomes null.
		BeanList<AbstractBean> path = new BeanList<AbstractBean>();
		path.add(ab);
		if (ab != null)
			ab.setAttribute("PATH", path);
		roleFull = ab;
		if ( roleFull != null )
			roleFull.setRequestFull(requestFull);
		ricercaImageRole.clear();
		execute(rBRuoli.getCurrentTabActionCommand());
	}

	public void RigaBottoniRuoli_Info() {

		// With no comparison role, the detail is initialised with null and its buttons are
		// disabled.
		if (roleFull == null) {
			dettaglioRuoliAssociati.setButtonEnabled(false);
			dettaglioRuoliAssociati.init(null);			
		} else {
			dettaglioRuoliAssociati.setButtonEnabled(true);
			dettaglioRuoliAssociati.init(roleFull);
		}
		rBRuoli.setTabPane(dettaglioRuoliAssociati, 0);

	}
	
	public void dettaglioRuoli_Rule() {
		ruoliAssociati.refresh();
	}

	public void RigaBottoniRuoli_Image() {
		// The map is initialised from mBean only on the first visit; later visits just update the
		// two roles and refresh.
		if (!initImage) {
			ricercaImageRole.init(mBean);		
			initImage = true;
		}
		// Top of the map shows the analysed role and bottom the compared one, which may be null.
		ricercaImageRole.setRoleTopSelectedUsersAndPerms(roleToAnalyze);
		ricercaImageRole.setRoleBottomSelectedUsersAndPerms(roleFull);
		ricercaImageRole.setMoveEnabled(false);
		ricercaImageRole.setAreaEnabled(false);
		ricercaImageRole.setSingleEnabled(false);
		ricercaImageRole.refresh();
		rBRuoli.setTabPane(ricercaImageRole, 1);
	}
	
	/**
	 * Select role
	 */
	public void role_navigationImage_Select() {
		// With neither a person nor a profile area anchor, the individually selected users and
		// permissions are used; otherwise a range is built between anchor and current item.
		if ( ricercaImageRole.getPersonArea() == null && ricercaImageRole.getProfileArea() == null )
			role_navigationImage_SelectToSelect( ricercaImageRole.getPersonsSel(),
					                            ricercaImageRole.getProfilesSel());
		else
			role_navigationImage_SelectArea( ricercaImageRole.getPersonArea(),
											 ricercaImageRole.getPersonSel(),
											 ricercaImageRole.getProfileArea(),
											 ricercaImageRole.getProfileSel());

	}
	
	/**
	 * Each axis is handled the same way: no anchor leaves the selection null, an anchor alone
	 * selects just that item, and anchor plus end selects the range between their orderings in
	 * either direction. For example, orderings 3 and 7, or 7 and 3, both call findPersons(2, 7).
	 */
	private void role_navigationImage_SelectArea(User fromPerson, User toPerson, Permission fromProfile,
			Permission toProfile) {
		List<User> personsSel = null;
		Integer from = 0;
		Integer to = 0;
		if ( fromPerson != null )
		{
			personsSel = new ArrayList<User>();
			from = ricercaImageRole.getPersonOrdering(fromPerson);
			if ( toPerson != null )
			{
				to = ricercaImageRole.getPersonOrdering(toPerson);
				if ( from <= to )
					personsSel = mdImage.findPersons( from-1 , to);	
				else if ( from > to )
					personsSel = mdImage.findPersons( to-1 , from);
			}
			else
				personsSel.add(fromPerson);

		}
		// The stored selection is read back below to set the pivot, so it must be stored before
		// the pivot is built.
		ricercaImageRole.setPersonsSel(personsSel);
		
		List<Permission> profilesSel = null;
		from = 0;
		to = 0;
		if (fromProfile != null )
		{
			profilesSel = new ArrayList<Permission>();
			from = ricercaImageRole.getProfileOrdering(fromProfile);
			if ( toProfile != null )
			{
				to = ricercaImageRole.getProfileOrdering(toProfile);
				if ( from <= to )
					profilesSel = mdImage.findProfiles( from-1 , to);	
				else if ( from > to )
					profilesSel = mdImage.findProfiles( to-1 , from);
			}
			else
				profilesSel.add(fromProfile);
			
		}
		
		ricercaImageRole.setProfilesSel(profilesSel);
		
		ruoliAssociati.setPerno(ricercaImageRole.getPersonsSel(), ricercaImageRole.getProfilesSel());
		ruoliAssociati.refresh();
		// After a range selection, move and single modes are enabled; area mode is left as it was.
		ricercaImageRole.setMoveEnabled(true);
		ricercaImageRole.setSingleEnabled(true);
		
	}

	/**
	 * Individual selections set the pivot directly and enable move and area modes.
	 */
	private void role_navigationImage_SelectToSelect(List<User> person, List<Permission> profile) {
		ruoliAssociati.setPerno(person, profile);
		ruoliAssociati.refresh();
		ricercaImageRole.setMoveEnabled(true);
		ricercaImageRole.setAreaEnabled(true);
		
	}

	public void RigaBottoniRuoli_Profili() {
		rBRuoli.setActiveTabIndex(2);
		// The model is reset with a null request before the role is loaded; the comparison role is
		// added only when one is selected.
		mdRoleProfile.initRequest(null);
		mdRoleProfile.initRole(roleToAnalyze);
		if ( roleFull != null )
			mdRoleProfile.setRoleCompare(roleFull);
		ricercaRoleProfile.refresh();
		// Add and remove are disabled again after refresh, so the tab stays read-only.
		ricercaRoleProfile.disabilitaAdd();
		ricercaRoleProfile.disabilitaRemove();
		ricercaRoleProfile.enableRemove(false);
		rBRuoli.setTabPane(ricercaRoleProfile, 2);
		
	}
	
	/**
	 * A new profile search removes any selection, so add and remove are disabled until a profile
	 * is selected.
	 */
	public void ricercaProfili_Search() {
		ricercaRoleProfile.enableRemove(false);
		ricercaRoleProfile.enableAdd(false);
		
	}
	
	/**
	 * Add and remove are enabled first; an empty selection then only shows a warning and leaves
	 * them enabled.
	 */
	public void ricercaProfili_Select() {
		ricercaRoleProfile.enableRemove(true);
		ricercaRoleProfile.enableAdd(true);
		BeanList<?> bl = ricercaRoleProfile.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return;
		}

	}

	/**
	 * Like the other tabs, the comparison role is set only when one is selected; this tab's add
	 * and remove were disabled in the constructor.
	 */
	public void RigaBottoniRuoli_Applicazioni() {
		rBRuoli.setActiveTabIndex(3);
		mdRoleApplication.initRole(roleToAnalyze);
		if ( roleFull != null )
			mdRoleApplication.setRoleCompare(roleFull);
		ricercaRoleApplication.refresh();
		rBRuoli.setTabPane(ricercaRoleApplication, 3);
		
	}
	
	/**
	 * Search and select in the applications tab need no action from this controller.
	 */
	public void ricercaApplicazioni_Search() {		
	}
	
	public void ricercaApplicazioni_Select() {		
	}
	
	public void RigaBottoniRuoli_Utenti() {
		rBRuoli.setActiveTabIndex(4);
		// Same load order as the profiles tab: reset with a null request, load the analysed role,
		// then the optional comparison role.
		mdRolePerson.initRequest(null);
		mdRolePerson.initRole(roleToAnalyze);
		if ( roleFull != null )
			mdRolePerson.setRoleCompare(roleFull);
		ricercaRolePerson.refresh();
		ricercaRolePerson.disabilitaAdd();
		ricercaRolePerson.disabilitaRemove();
		ricercaRolePerson.enableRemove(false);
		rBRuoli.setTabPane(ricercaRolePerson, 4);
		
	}
	
	public void ricercaRolePerson_ricercaPerson_Search() {
		ricercaRolePerson.setUpEnabled(false);
		ricercaRolePerson.enableRemove(false);
		ricercaRolePerson.enableAdd(false);

	}
	
	/**
	 * Up is allowed only for a single selected person; more than one selection disables it again.
	 */
	public void ricercaRolePerson_ricercaPerson_Select() {
		ricercaRolePerson.setUpEnabled(true);
		ricercaRolePerson.enableRemove(true);
		ricercaRolePerson.enableAdd(true);
		BeanList<?> bl = ricercaRolePerson.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;
		} else {
			if (bl.size() > 1)
				ricercaRolePerson.setUpEnabled(false);
		}
		
	}
	
	/**
	 * Opens a read-only org-unit tree popup centred on the selected person's org unit. The unit is
	 * rebuilt from the person's ID_ORG_UNIT, ORG_UNIT_NAME and ORG_UNIT_CODE attributes, so those
	 * must be present on the bean.
	 */
	public void ricercaRolePerson_ricercaPerson_Up() {
		BeanList<?> bl = ricercaRolePerson.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("utenti.notSelected"));
			return;
		} else if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("utenti.selezione_singola"));
			return;
		}
		// The shared org-unit model is reloaded from the request's units and reset before the tree
		// is built on it.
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
		addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
			
	}
	
	/**
	 * Picker OU
	 */
	
	public void ricercaRolePerson_ricercaOrgUnit_Search() {		
		
	}
	/**
	 * Both org-unit picker events in the person search are forwarded to the same handler of that
	 * component.
	 */
	public void ricercaRolePerson_ricercaOrgUnit_Select() {
		ricercaRolePerson.ricercaOU_Select();
	}

	public void ricercaRolePerson_OrgUnitPane_sel_ou_changed() {
		ricercaRolePerson.ricercaOU_Select();
	}	
	
	public void RigaBottoniRuoli_OU() {
		rBRuoli.setActiveTabIndex(5);
		// The org-unit model is loaded the same way as the other tabs, with the comparison role
		// only when set.
		mdRoleOrgUnit.initRole(roleToAnalyze);
		if ( roleFull != null )
			mdRoleOrgUnit.setRoleCompare(roleFull);
		ricercaRoleOrgUnit.refresh();
		rBRuoli.setTabPane(ricercaRoleOrgUnit, 5);
		
	}
	
	public void alberoOrgUnit_Select() {
		
	}
		
	public void alberoOrgUnit_Expand_KO() {
    	Util.showMessageDialog(Messages.getString("message.annulla.operazione"));
	}
	
	/**
	 * Same popup flow as the person Up action, but the selected bean is itself the org unit and
	 * the tree stays enabled.
	 */
	public void RicercaOrgUnit_UP() {
		BeanList<?> bl = ricercaRoleOrgUnit.getSelectedBeans();
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		} else if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("ou.selezione_singola"));
			return;
		}
		modAllOrgUnit.initOUs(requestFull.getOus());
		modAllOrgUnit.init(null);
		DettaglioOrgUnitTree albero = new DettaglioOrgUnitTree(this, modAllOrgUnit);
		albero.disabilitaAdd();
		albero.setTitleHeight(0);
		RMOrgUnit ou = (RMOrgUnit)bl.get(0);
		albero.init(ou);
		albero.setAlberoEnabled(true);
		albero.refresh();
		addPopUp(Messages.getString("ou.ricerca.accordionpane.albero.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE, albero, 650, 500);
		return;
	}
	
	public void ricercaOrgUnit_Search() {
		
	}
	
	public void OrgUnitPane_sel_ou_changed() {
	
	}	
	
	/**
	 * Every popup here is an MD2 window with the given size whose KO action closes it; the third
	 * constructor argument is always null.
	 */
	private void addPopUp(String title , MD2.POPUP_TYPE type , Component cmp , int width , int height)
	{		 
		MD2 pop = new MD2(title , type, null, cmp){
			private static final long serialVersionUID = 2159184735238728191L;

			@Override
			public void KO() {
				close();
		}};
		 pop.setWidth(width);
		 pop.setHeight(height);
		 pop.show();
		
	}

}
