/*
 * Drives the organizational-unit management console. The constructor builds a split view: a unit
 * tree and search pane on one side, and a tab row on the other whose first tab holds an accordion
 * with unit details and unit properties. Modify rights come from the auth service. Selection, tree
 * buttons and tab clicks arrive as callbacks named after their source and action; most read the
 * selected bean from the tree pane and push it into the detail, property and navigator models.
 * Insert, modify, delete and move go through the navigator model and then re-sync the tree, search
 * table and detail pane, with delete, hierarchy-1 insert and move confirmed through dialogs first.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.orgunit;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMRequest;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.enumerations.HierarchyConfType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioAnalysisScope;
import com.ibm.igi.norterix.rolemining.ctrl.CtrlScopeAlgorithm;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.DettagliOrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPropertyPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitRowTabPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.UserOUPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.tmp.TreeCtrl;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaOUPane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaSeConAssegnazioni;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaEreditaOUPane;
import com.ibm.igi.jaldefen.pm.console.ctrl.task.CtrlGroupTask;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUType;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOrgUnitProperty;
import com.ibm.igi.jaldefen.pm.console.model.ou.groups.MdHierarchy;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller whose execute and logger members are inherited, used here to re-run tab commands and
 * to log search-table actions.
 */
public class GestioneUO extends TreeCtrl {

	/**
	 * License notice text kept as a public constant.
	 */
	public static final String COPYRIGHT =
	            "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4780594011617906321L;

	/**
	 * Tree and search pane that supplies every selected bean, selected hierarchy and bean-to-move
	 * read in this class.
	 */
	private OrgUnitPane orgUnitPane;
	
	/**
	 * Properties pane shown in the "propOU" accordion section; its edit state follows the rule on
	 * hierarchy id and configuration type used in Tree_add and RigaBottoniOU_Dettagli.
	 */
	private OrgUnitPropertyPane orgUnitsPropPane;

	/**
	 * Loads the full hierarchy bean of a selected unit so its configuration type can be checked.
	 */
	private MdHierarchy modHierarchy;

	/**
	 * Navigator model shared with the tree pane and both detail panes; it performs insert, modify,
	 * SOD update, delete and move, and carries flags (inheritance, delete scope) that must be set
	 * before those calls.
	 */
	private MdOUNavigator modOUNavigator;

	/**
	 * Search model shared with the tree pane; after a modify it reloads the saved unit.
	 */
	private MdOUSearch modSearch;
	
	private MdOUType modOuType;
	
	/**
	 * Set by deleteOU so the next RigaBottoniOU_Dettagli call does not load the just-deleted
	 * selection; that method sets it back to false on every call.
	 */
	private boolean nodeDeleted=false;	

	/**
	 * Title of the detail pane, resolved once when the object is created.
	 */
	private final String ouTitle = Messages.getString("ou.dettaglio.titolo");
	
	private OrgUnitRowTabPane ouTabPane;
	
	/**
	 * View/edit pair built from two DettagliOrgUnitPane instances; groupEditPane is its edit side.
	 */
	private DefaultViewEditPane dettaglioOU;

	/**
	 * Modify right for units; stays false if the auth lookup in the constructor throws.
	 */
	boolean bAuth = false;
	
	private DefaultAccordionPane accordionDetail;

	private DettagliOrgUnitPane groupEditPane;
	
	/**
	 * Field list; DettagliOrgUnitPane_Save and the insert dialog declare locals with the same
	 * name, so it is not the list they fill.
	 */
	private BeanList<GroupBean> bl;

	private DettaglioAnalysisScope dettaglioAnalysisScope;
	
	/**
	 * Unit picked for analysis by RigaBottoniOU_Analyze; analyzeOrgUnit requires it to be non-null
	 * and reads its hierarchy id to choose the empty-unit message.
	 */
	private GroupBean orgUnitBean;

	/**
	 * Target parent stored by OrgUnitTreePane_SpostaOU and read later by spostaOU_OK, so a move
	 * needs those two calls in that order.
	 */
	GroupBean ouParent;
	
	/**
	 * Runs the main constructor, then passes the tracking flag to the property pane; the null
	 * check covers the early returns there, which leave orgUnitsPropPane unset.
	 */
	public GestioneUO(ContentPane comp,boolean trackNavigationEdit) {
		this(comp);
		if(orgUnitsPropPane!=null){
			orgUnitsPropPane.setTrackNavigationTableEdits(trackNavigationEdit);
		}
	}
	
	/**
	 * Models are created first because the panes built below take them as arguments; the panes are
	 * then wired into the accordion, the accordion into tab 0, and the whole layout into comp.
	 */
	public GestioneUO(ContentPane comp) {
		modHierarchy = new MdHierarchy();

		modOUNavigator = new MdOUNavigator();
		
		modSearch = new MdOUSearch();
		
		modOuType = new MdOUType();
		
		bl = new BeanList<GroupBean>();
		
		// If the auth lookup fails, an error dialog is shown and construction stops before any
		// pane is added to comp.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ORGUNIT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		orgUnitPane = new OrgUnitPane(this, modOUNavigator, modSearch,
                null, true, true, false, true);
		
		// The same modify right controls the pane, and the "more" buttons of both the tree and the
		// search component.
		orgUnitPane.setModifiable(bAuth);
		orgUnitPane.getSearchComponent().removeRootFilter(true);
		orgUnitPane.getTreeComponent().setModifiableMoreButton(bAuth);
		orgUnitPane.getSearchComponent().setModifiableMoreButton(bAuth);


		// Tab authorisation is by position: perm[i] holds the id of tab i, so isRBAuth returns a
		// flag per index and enableAuth applies them in the same order; every component of the tab
		// pane must be an AuthTab or the cast throws.
		ouTabPane = new OrgUnitRowTabPane(this);
		int count = ouTabPane.getComponentCount();
		String[] perm = new String[count];
		for (int i = 0; i < count; i++)
			perm[i] = ((AuthTab) ouTabPane.getComponent(i)).getMyId();

		boolean[] bRigaBottoni;
		try {
			// A failure here also ends construction, leaving the tabs without auth flags and the
			// accordion and properties pane unbuilt.
			bRigaBottoni = Console.getApp().getAuth().isRBAuth("OrgUnitRow",	perm);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		ouTabPane.enableAuth(bRigaBottoni);
						
		orgUnitsPropPane = new OrgUnitPropertyPane(this,new MdOrgUnitProperty());
		orgUnitsPropPane.setModifiable(bAuth);
		
		groupEditPane = new DettagliOrgUnitPane(this,modOUNavigator,modOuType,true);
		DettagliOrgUnitPane groupViewPane = new DettagliOrgUnitPane(this,modOUNavigator,modOuType,false);		
		// The detail pane only allows switching to edit when the user has modify rights.
		dettaglioOU = new DefaultViewEditPane(this, ouTitle, groupViewPane,
				groupEditPane);
		dettaglioOU.setModifiable(bAuth);
		
		// Only an EXPAND event on the "propOU" section loads properties, so unit properties are
		// fetched when that section is opened; other commands and sections are ignored.
		ActionListener listener = new ActionListener()
		{
			private static final long serialVersionUID = 1306869386971453751L;

			@Override
			public void actionPerformed(ActionListener.ActionEvent action) {
				String cmd = action.getActionCommand();
				AccordionElement srcElement = (AccordionElement)action.getWrappedConnector();
				if (cmd.equalsIgnoreCase("EXPAND"))
				{
					if ("propOU".equals(srcElement.getId())) { 
						OrgUnitProperty_init();
					}
				}
			}
		};
		accordionDetail = new DefaultAccordionPane(listener);
		accordionDetail.addComponent("dettaglioOU",dettaglioOU,Messages.getString("ou.dettaglio.titolo"));
		accordionDetail.addComponent("propOU",orgUnitsPropPane,Messages.getString("ou.property.titolo"));
		
		// Both sections start disabled; OrgUnitPane_sel_ou_changed enables them once a unit is
		// chosen and OrgUnitPane_Search disables them again.
		accordionDetail.getComponentById("dettaglioOU").setEnabled(false);
		accordionDetail.getComponentById("propOU").setEnabled(false);

		ouTabPane.setTabPane(accordionDetail, 0);
		
		// The tree pane and tab pane are laid out side by side, with the order following whether
		// the container's locale is right-to-left.
		TwoVerticalPane mainPane = new TwoVerticalPane(orgUnitPane,	ouTabPane, BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.add(mainPane);
		orgUnitPane.refresh();		
		
		// Resets the shared edit flag after building; most handlers below reset it the same way
		// after they finish.
		InspectEdit.setEdit(false);

	}
	
	/** Metodi invocati dal clic di una riga dell'albero o delle tabelle di ricerca */
	public void OrgUnitPane_sel_ou_changed() {
		// abilita il tab di dettaglio con l'accordion
		accordionDetail.getComponentById("dettaglioOU").setEnabled(true);
		// After enabling the sections, the command of the last used tab is run again so the new
		// selection shows in it; with no tab yet used, the first tab is activated instead.
		accordionDetail.getComponentById("propOU").setEnabled(true);
		// Richiama l'ultimo tasto selezionato
		if (ouTabPane.getCurrentTabActionCommand() != null)
			execute(ouTabPane.getCurrentTabActionCommand());
		else
			ouTabPane.setActiveTabIndex(0);
		
		// Re-selects the open accordion section, in step with the tab command re-run above.
		accordionDetail.reClickSelectedComponent();

		InspectEdit.setEdit(false);
	}
	
	/**
	 * Runs when a search is started: both accordion sections are disabled and the detail and
	 * property panes cleared, so no earlier unit stays on screen; the null checks allow a call
	 * before the accordion and tab pane exist.
	 */
	public void OrgUnitPane_Search() {
		if (accordionDetail != null) 
			if (accordionDetail.getComponentById("dettaglioOU") != null)
				accordionDetail.getComponentById("dettaglioOU").setEnabled(false);
		if (accordionDetail != null) 
			if (accordionDetail.getComponentById("propOU") != null)
				accordionDetail.getComponentById("propOU").setEnabled(false);

		if (ouTabPane != null) {
			if (ouTabPane.getCurrentTabActionCommand() != null)
				execute(ouTabPane.getCurrentTabActionCommand());
			else
				ouTabPane.setActiveTabIndex(0);
		}

		orgUnitsPropPane.clear();
		dettaglioOU.clear();
		
		InspectEdit.setEdit(false);		
	}	
	
	
	/** Metodi invocati dal clic di una riga del tab delle proprietà */
	public void OrgUnitProperty_init() {
		// Loads properties for the selected unit; with nothing selected the pane keeps whatever it
		// showed before.
		GroupBean aB = (GroupBean)orgUnitPane.getSelectedBean();		
		if (aB != null) {
			orgUnitsPropPane.init(aB);
			orgUnitsPropPane.refresh();
		}
	}


	
	/**
	 * Prepares an unsaved unit in the detail pane under the selected hierarchy. Hierarchy 1
	 * requires a selected parent unit; the navigator is initialised with the selected bean as
	 * parent. Editing stays enabled for hierarchy 1, a null hierarchy id, or a MANUAL
	 * configuration type; e.g. hierarchy id 3 with a non-manual type disables the edit pane and
	 * all property buttons. With no selected hierarchy it returns after switching to tab 0.
	 */
	@Override
	/** Metodi invocati dai bottoni della parte ad albero */
	public void Tree_add() {
		ouTabPane.setActiveTabIndex(0);
				
		HierarchyBean hB = orgUnitPane.getSelectedHierarchy();		
		AbstractBean aB = orgUnitPane.getSelectedBean();
		
		if (hB != null) {
			if ((hB.getId().longValue() == 1) && (aB == null)) {
				Util.showMessageDialog(Messages.getString("ou.parent.notSelected"));
				return;
			}			
			
			// Outside hierarchy 1 the selected bean may be null, and the navigator is then
			// initialised with null.
			modOUNavigator.init(aB);
		}
		
		if (hB == null) {
			return;
		}
		
		Integer confTypeValue = hB.getConfType();
		HierarchyConfType confType = HierarchyConfType.get(confTypeValue);
		boolean editEnabled = true;		
		
		if ((confType != HierarchyConfType.MANUAL) && (hB.getId()!= null) && (hB.getId().longValue() != 1)) {
			editEnabled = false;
		}
						
		groupEditPane.setEditEnabled(editEnabled);
		orgUnitsPropPane.setAllTableButtonsEnabled(editEnabled);
		orgUnitsPropPane.setAllButtonsEnabled(editEnabled);
		orgUnitsPropPane.setEnabled(editEnabled);
		
		// The new bean gets only a hierarchy id; its id stays null, which DettagliOrgUnitPane_Save
		// uses to treat the save as an insert.
		dettaglioOU.clear();
		HierarchyBean hierB = orgUnitPane.getSelectedHierarchy();
		GroupBean group = new GroupBean();
		group.setHierarchy_id(hierB.getId());
		dettaglioOU.addBeanNew(group);
		dettaglioOU.refresh();

		// The property pane is bound to the unsaved bean but disabled whatever editEnabled was, so
		// properties can only be edited once the unit exists.
		orgUnitsPropPane.clear();
		orgUnitsPropPane.init(group);
		orgUnitsPropPane.setEnabled(false);

		InspectEdit.setEdit(false);		
	}
	
	@Override
	public void Tree_remove() {
		// Switches to tab 0 and re-runs its command so the detail view is current before the
		// checks.
		ouTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = ouTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		// No selection, or the unit with id 1, shows a message and stops; otherwise a yes/cancel
		// dialog asks whether to delete within the hierarchy.
		GroupBean ou = (GroupBean)orgUnitPane.getSelectedBean();
		
		// Se non c'è nessuna OU selezionata
		if (ou == null) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}
		// non possiede l'OU radice
		if (ou.getId().longValue() == 1){			
			Util.showMessageDialog(Messages.getString("ou.root.not.removable"));
			return;
		}

		MD2 md = new MD2(Messages.getString("ou.cancella"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				new SceltaCancellaOUPane()) {
			private static final long serialVersionUID = 8326614009941418384L;

			@Override
			public void OK() {
				SceltaCancellaOUPane sgou = (SceltaCancellaOUPane) getPanel();
				boolean cancellaInHier = sgou.getCancellaInHier();
				// When checkEmptyOU returns false the delete goes through a second dialog about
				// assignments; when it returns true the unit is deleted straight away and the
				// search table refreshed.
				MdAnalytics mdAnalytics = new MdAnalytics();		
				
				// Se l'OU è vuota
				if(mdAnalytics.checkEmptyOU(ou, cancellaInHier) == false){
					checkAssignmentBeforeDelete(cancellaInHier);
					this.close();
					InspectEdit.setEdit(false);
				}else{
					deleteOU(ou,cancellaInHier);
					orgUnitPane.getSearchComponent().refresh();
					this.close();
					InspectEdit.setEdit(false);
				}
			}
		};

		// Each choice dialog in this class uses the same fixed, non-resizable 270 by 180 size.
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
		
	}

	/**
	 * Second confirmation for a unit with content. It reads the selection again and stops if none
	 * remains; the dialog panel is seeded with the scope chosen in the first dialog, and OK reads
	 * the scope back from this panel before deleting. Cancel deletes nothing.
	 */
	private  void checkAssignmentBeforeDelete(boolean cancellaInHier){
		final GroupBean ou = (GroupBean)orgUnitPane.getSelectedBean();
		// Se non c'è nessuna OU selezionata
		if (ou == null) {
			Util.showMessageDialog(Messages.getString("ou.notSelected"));
			return;
		}

		MD2 md = new MD2(Messages.getString("cancella.title"),MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
				new SceltaCancellaSeConAssegnazioni(cancellaInHier,Messages.getString("ou.cancella.withassignments"))) {
			private static final long serialVersionUID = -3129625106645437889L;

			@Override
			public void OK() {
				SceltaCancellaSeConAssegnazioni sgou = (SceltaCancellaSeConAssegnazioni) getPanel();
				boolean cancellaInHier = sgou.getCancellaInHier();
				
				deleteOU(ou,cancellaInHier);
				orgUnitPane.getSearchComponent().refresh();
				close();	
			}
		};

		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * The delete scope is navigator state, so it is set before delete. On success the property
	 * pane, navigator and tree are reset with null, the detail pane cleared and nodeDeleted set;
	 * on ExceptionConsole only an error dialog is shown and the panes are left as they were.
	 */
	private void deleteOU(GroupBean ou,boolean cancellaInHier){
		modOUNavigator.setCancellaInGerarchia(cancellaInHier);
		try {
			modOUNavigator.delete(ou);
			orgUnitsPropPane.init(null);
			modOUNavigator.init(null);
			orgUnitPane.init(null);
			dettaglioOU.clear();
			nodeDeleted=true;
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);

		}
	}
	
	/**
	 * A null id means insert, otherwise modify. Hierarchy-1 inserts go through the inheritance
	 * dialog; other hierarchies insert without inheriting parent resources or roles. Modify calls
	 * modify and then modifySOD, reloads the unit through the search model and refreshes tree and
	 * detail. Each failure shows a dialog and returns; a failure in modifySOD comes after modify
	 * has already returned.
	 */
	public void DettagliOrgUnitPane_Save() {
		BeanList list = new BeanList();
		GroupBean ouBean = (GroupBean)dettaglioOU.getModifiedBean();
		// The SOD hierarchy flag is read from the edit pane before any model call.
		Boolean isSodHier = ((DettagliOrgUnitPane)dettaglioOU.getEditPane()).isSodHier();
		BeanList<GroupBean> bl = new BeanList<GroupBean>();

		if (ouBean.getId() == null) {
			// INSERIMENTO
			if(ouBean.getHierarchy_id().longValue() == 1){
				DettagliOrgUnitPane_Insert(ouBean);
				
			}else{
				try {
					modOUNavigator.setRisorsePadre(false);
					modOUNavigator.setRuoliPadre(false);
								
					modOUNavigator.insert(ouBean);				
					// The inserted unit is looked up again; only a single match replaces ouBean,
					// so with zero or several matches the unsaved bean, still without id, is used
					// to refresh the panes.
					list = modOUNavigator.find(ouBean,null);
					
					if (list != null && list.size() == 1) {
						ouBean = (GroupBean)list.get(0);
					} 
						
					if(ouBean != null){
						orgUnitPane.getSearchComponent().refresh();
										
						dettaglioOU.init(ouBean);
						dettaglioOU.refresh();
						
						orgUnitPane.setCurrentOU(ouBean);
						if (ouBean != null) {
							// The tree is collapsed, cleared and pointed at the new unit, then the
							// unit is selected in the search table.
							orgUnitPane.getTreeComponent().collapseAll();
							orgUnitPane.getTreeComponent().clear();
							orgUnitPane.getTreeComponent().setCurrentOU(ouBean);
							orgUnitPane.getSearchComponent().refresh();
							orgUnitPane.getSearchComponent().setSelectedBean(ouBean);
						}
					}				
					InspectEdit.setEdit(false);					
					Util.showOperazioneOKDialog();
				
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
			}
			
		} else {		
			// MODIFICA
			try {
				modOUNavigator.modify(ouBean);
				InspectEdit.setEdit(false);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
			
			try {
				// The SOD switch is true only when getEnableSOD is 1; e.g. 0 or 2 both give false.
				modOUNavigator.modifySOD(ouBean,ouBean.getEnableSOD().longValue() == 1 ? true : false ,isSodHier);
				bl = (BeanList<GroupBean>)modSearch.find(ouBean, null);			
				
				InspectEdit.setEdit(false);				
				Util.showOperazioneOKDialog();
			
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}	
			
			// An empty search result sets ouBean to null, leaving the tree as it is and
			// initialising the detail pane with null.
			if (bl == null || bl.size() == 0)
				ouBean = null;
			else 
				ouBean = bl.get(0);
			
			if (ouBean != null) {
				orgUnitPane.getTreeComponent().collapseAll();
				orgUnitPane.getTreeComponent().clear();
				orgUnitPane.getTreeComponent().setCurrentOU(ouBean);
				orgUnitPane.getSearchComponent().refreshRow(ouBean);
			}
			
			dettaglioOU.clear();
			dettaglioOU.init(ouBean);
			dettaglioOU.refresh();				
			InspectEdit.setEdit(false);	
				
		}
	}

	/**
	 * Asks whether a new hierarchy-1 unit inherits parent resources and roles; the choices are set
	 * on the navigator before insert. On insert failure the dialog closes before the error shows.
	 * Afterwards the navigator is initialised with the selected bean, search refreshed and every
	 * found match selected; the tree moves to the last match whose name equals the new name
	 * ignoring case. E.g. matches "Sales", "sales", "Sales EU" for "Sales" keep the first two and
	 * show "sales".
	 */
	private void DettagliOrgUnitPane_Insert(AbstractBean bean) {
		// Final copy so the dialog's inner class can use the bean.
		final AbstractBean ouBean = bean;
		MD2 md = new MD2(Messages.getString("eredita"),	MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new SceltaEreditaOUPane()) {
			private static final long serialVersionUID = 6889496087148748539L;

			public void OK() {
				SceltaEreditaOUPane sgou = (SceltaEreditaOUPane) getPanel();
				BeanList<GroupBean> bl = new BeanList<GroupBean>();
				BeanList<GroupBean> groupList = new BeanList<GroupBean>();
				boolean checkRisorse = sgou.getEreditaRisorse();
				boolean checkRuoli = sgou.getEreditaRuoli();
				
				modOUNavigator.setRisorsePadre(checkRisorse);
				modOUNavigator.setRuoliPadre(checkRuoli);	
				
				try {
					modOUNavigator.insert(ouBean);
					bl = (BeanList<GroupBean>)modOUNavigator.find(ouBean,null);									
				} catch (ExceptionConsole e1) {
					this.close();
					Util.showExceptionDialog(e1);					
					return;
				}
				
				AbstractBean ouParent = orgUnitPane.getSelectedBean();
				modOUNavigator.init(ouParent);				
				dettaglioOU.refresh();				
				orgUnitPane.getSearchComponent().refresh();
				orgUnitPane.getSearchComponent().setSelectedBeans(bl);

				if (bl != null && bl.size() > 0) {
					for (GroupBean gB : bl) {
						if (gB != null) 
							if (gB.getName() != null) 
								if (gB.getName().equalsIgnoreCase(((GroupBean)ouBean).getName())) 
									groupList.add(gB);
					}
				}				
				if (ouBean != null) {
					if(!groupList.isEmpty()){
					orgUnitPane.getTreeComponent().collapseAll();
					orgUnitPane.getTreeComponent().clear();
					orgUnitPane.getTreeComponent().setCurrentOU(groupList.get(groupList.size()-1));
					}
				}

				Util.showOperazioneOKDialog();
				this.close();
			}
		};
		
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();		
	}
	
	
	public void OrgUnitPane_remove() {
		// Remove from the search table runs the tree's remove handler, so both paths behave the
		// same.
		logger.debug("[GestioneOU] RicercaOUPane_Remove");
		Tree_remove();
	}

	public void OrgUnitPane_add() {
		// Add from the search table runs the tree's add handler.
		logger.debug("[GestioneOU] RicercaOUPane_Add");
		Tree_add();
	}
	// End of TREE Section. ///////////
	
	/** Metodi invocati dal clic di una riga del tab del dettaglio */	
	public void RigaBottoniOU_Dettagli() {

		// Tab 0 handler. Without tab authorisation the whole accordion is disabled and nothing
		// loads; otherwise the selected unit, unless just deleted, is loaded into the navigator,
		// detail pane, property pane and search component, and edit rights are set from its
		// hierarchy.
		if(!ouTabPane.isTabAuth(0)){
			accordionDetail.setEnabled(false);
			return;
		}else{
			accordionDetail.setEnabled(true);
		}

		GroupBean aB = (GroupBean)orgUnitPane.getSelectedBean();
		// Se ho selezionato il supporto logico compilo la sezione di dettaglio 	
		if (aB != null && !nodeDeleted) {
			
			// The navigator is initialised with the parent of the selected unit before the detail
			// pane is bound.
			AbstractBean parentBean = modOUNavigator.getParent(aB);
			modOUNavigator.init(parentBean);

			dettaglioOU.init(aB);			
			dettaglioOU.refresh();

			orgUnitsPropPane.init(aB);
			orgUnitsPropPane.refresh();

	        orgUnitPane.getSearchComponent().init(aB);

	        // Verifica se la definizione della gerarchia e' manuale
			if(aB.getHierarchy_id().longValue()== 1){
				// Units of hierarchy 1 are always editable.
				InspectEdit.setEdit(false);
				groupEditPane.setEditEnabled(true);
				orgUnitsPropPane.setEditEnabled(true);
			}else{
				// For other hierarchies the detail pane is disabled, the first result of the
				// hierarchy lookup is taken, and edit rights follow the same MANUAL rule as
				// Tree_add.
				dettaglioOU.setEnabled(false);
				HierarchyBean hierBean = new HierarchyBean(aB.getHierarchy_id());
	
				try {
					BeanList<HierarchyBean> bl = modHierarchy.find(hierBean, null);
					hierBean = bl.remove(0);

					Integer confTypeValue = hierBean.getConfType();
						HierarchyConfType confType = HierarchyConfType.get(confTypeValue);
						boolean editEnabled = true;

					if ((confType != HierarchyConfType.MANUAL) && (hierBean.getId() != null) && (hierBean.getId().longValue() != 1)) {
						editEnabled = false;
					}
					groupEditPane.setEditEnabled(editEnabled);

					orgUnitsPropPane.setAllTableButtonsEnabled(editEnabled);
					orgUnitsPropPane.setAllButtonsEnabled(editEnabled);
					orgUnitsPropPane.setEnabled(editEnabled);

					InspectEdit.setEdit(false);

				} catch (ExceptionConsole e) {
					// A lookup failure only prints the stack trace, so edit rights keep their
					// previous state.
					e.printStackTrace();
				}
			}

		}
		// Cleared on every call, so a delete causes exactly one skipped load.
		nodeDeleted=false;
    }	
	
	/**
	 * Tab 1 handler: a new role controller is created on each click and given the selected unit,
	 * or null when the tab is not authorised; any exception becomes an error dialog.
	 */
	public void RigaBottoniOU_Ruoli() {
		try {
			AbstractBean aB = orgUnitPane.getSelectedBean();
			
			GestAssRemRuoloOrgUnit gestAssRuoloOU = new GestAssRemRuoloOrgUnit(ouTabPane);
			if (ouTabPane.isTabAuth(1)) 
				gestAssRuoloOU.viewRuoliOU(aB);
			else 
				gestAssRuoloOU.viewRuoliOU(null);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
		}
	}
	
	/**
	 * Tab 2 handler with the same pattern for resources: the selected unit when authorised, null
	 * otherwise.
	 */
	public void RigaBottoniOU_RisorseOU() {
		try {
			AbstractBean aB = orgUnitPane.getSelectedBean();
			GestAssRisorseOrgUnit gestAssRisorseOU = new GestAssRisorseOrgUnit(ouTabPane);
			if (ouTabPane.isTabAuth(2)) 
				gestAssRisorseOU.viewRisorseOU(aB);
			else 				
				gestAssRisorseOU.viewRisorseOU(null);
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
		}
	}
	
	/**
	 * Tab 3 handler: builds a fresh user pane with add and remove turned off. It is bound to the
	 * unit and refreshed only when the tab is authorised and a unit is selected, otherwise
	 * disabled; in both cases it becomes the content of tab 3.
	 */
	public void RigaBottoniOU_Utenti() {
		try {
			AbstractBean aB = orgUnitPane.getSelectedBean();			
			ModUser mdUserOU = new ModUser();			
			UserOUPane ricercaUtente = new UserOUPane(this,mdUserOU);	
			
			ricercaUtente.disabilitaAdd();
			ricercaUtente.disabilitaRemove();
			
			if (ouTabPane.isTabAuth(3) && aB != null) {
				ricercaUtente.setOU(aB);
				ricercaUtente.setEnabled(true);
				ricercaUtente.refresh();
			}
			else  
				ricercaUtente.setEnabled(false);

			ouTabPane.setTabPane(ricercaUtente, 3);	
				} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
		}
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Selection changes coming from the tree pane are handled like those from the unit pane.
	 */
	public void OrgUnitTreePane_sel_ou_changed() {
		OrgUnitPane_sel_ou_changed();

	}
	
	/** Metodi invocati dal clic di una riga del tab del analisi immagine */	
	public void RigaBottoniOU_Analyze() {
		
        // Tab 4 handler: a new analysis pane is placed into tab 4 before any check, so rejection
        // messages show there. It rejects no selection (message depending on whether the hierarchy
        // is 1), more than one selection, or a null bean; a single unit is copied into an
        // RMOrgUnit with id, name and code and analysed including its hierarchy.
        dettaglioAnalysisScope = new DettaglioAnalysisScope(this);
        dettaglioAnalysisScope.setVisibleOUAnalysis();
        dettaglioAnalysisScope.setVisibleAppAnalysis();  
		List<String> initMessage = new ArrayList<String>();
		
		dettaglioAnalysisScope.init(initMessage);
		ouTabPane.setTabPane(dettaglioAnalysisScope, 4);	

		if(!ouTabPane.isTabAuth(4)){
			dettaglioAnalysisScope.setEnabled(false);
			return;
		}
		else{
			dettaglioAnalysisScope.setEnabled(true);
		}
		
		BeanList<?> selectionList = orgUnitPane.getSelectedBeans();
		if(selectionList == null || selectionList.size() == 0 || selectionList.get(0) == null) {
			List<String> message = new ArrayList<String>();
			if(orgUnitPane.getSelectedHierarchy() != null && orgUnitPane.getSelectedHierarchy().getId() != null && orgUnitPane.getSelectedHierarchy().getId().longValue() == 1L)
				message.add(Messages.getString("ou.notSelected"));
			else 
				message.add(Messages.getString("analysis.notavailable"));
			dettaglioAnalysisScope.add(message);
			return;
		} else {			

			if(selectionList.size() > 1) {
				List<String> message = new ArrayList<String>();
				message.add(Messages.getString("orunit.singleSelection"));
				dettaglioAnalysisScope.add(message);
				return;
			} else{
				// Stored in the field because analyzeOrgUnit checks and reads it.
				orgUnitBean = (GroupBean)selectionList.get(0);
				if(orgUnitBean == null){
					List<String> message = new ArrayList<String>();
					message.add(Messages.getString("ou.notSelected"));
					dettaglioAnalysisScope.add(message);
					return;
				}else{
					RMOrgUnit selected = new RMOrgUnit();
					selected.setId(orgUnitBean.getId());
					selected.setNAME(orgUnitBean.getName());
					selected.setCODE(orgUnitBean.getCode());
					analyzeOrgUnit(selected,true);
				}
			}
		}
		
	}

	/**
	 * Needs the orgUnitBean field set; a null selected does nothing. Builds a request, rejects
	 * empty or oversized units with a message, else starts the scope algorithm on tab 4. E.g. id
	 * 42 with hier true gives REQUEST "42", hierarchical search "1" and IDN_ORG_UNIT "42".
	 */
	public void analyzeOrgUnit(RMOrgUnit selected,boolean hier) {
		if(orgUnitBean != null){
			if (selected != null){	
				MdAnalytics mdImage = new MdAnalytics();
				RMRequest request = new RMRequest();
				request.setID(selected.getId());
				request.setId(selected.getId());
				request.setREQUEST(selected.getId().toString());
				request.setORGANIZATIONAL_UNIT_HIER_SEARCH((hier?"1":"0"));				
				request.setIDN_ORG_UNIT(""+selected.getId());				
				request.setIDN_ORG_UNIT_NAME(selected.getNAME());
				request.setIDN_ORG_UNIT_CODE(selected.getCODE());

				// This local bean carries only the id and shadows the field; the field is still
				// read through this.orgUnitBean below.
				GroupBean orgUnitBean = new GroupBean();
				orgUnitBean.setId(selected.getId());

				if(mdImage.checkEmptyOU(orgUnitBean,hier) == true){
					List<String> message = new ArrayList<String>();
					
					// The empty-unit message depends on whether the analysed unit belongs to
					// hierarchy 1.
					if(this.orgUnitBean.getHierarchy_id() != null && this.orgUnitBean.getHierarchy_id().longValue() == 1L)
						message.add(Messages.getString("request.image.titolo.notAvailable"));
					else 
						message.add(Messages.getString("analysis.notavailable"));

					dettaglioAnalysisScope.add(message);
					return;
				}

				// Oversized units are rejected before any request is sent to the algorithm.
				if(mdImage.checkOUDimesionsOK(orgUnitBean,hier) == false){
					List<String> message = new ArrayList<String>();
					message.add(Messages.getString("roleMap.tooLarge.unavailable"));
					dettaglioAnalysisScope.add(message);
					return;
				}

				try {
					new CtrlScopeAlgorithm(ouTabPane,4,mdImage.requestFromOU(request));		
				}catch (Exception e) {
					Util.showExceptionDialog(e);
					return;
				}				
			}
		} else{
			List<String> message = new ArrayList<String>();
			message.add(Messages.getString("ou.notSelected"));
			dettaglioAnalysisScope.add(message);
		}
	}
	
	/** Metodi invocati dal clic di una riga del tab del Activity */	
	public void RigaBottoniOU_Activities() {
		// Tab 5 handler: the selected unit, possibly null, is handed to a new task controller for
		// that tab.
		GroupBean aB = (GroupBean)orgUnitPane.getSelectedBean();
		new CtrlGroupTask(ouTabPane,5,aB);  
    }
	
	/**
	 * First step of a move: refreshes the detail pane, stores the target parent in ouParent and
	 * asks for confirmation showing both names and codes, under the key "spostaOU" that matches
	 * the spostaOU_OK and spostaOU_KO handlers below.
	 */
	public void OrgUnitTreePane_SpostaOU(GroupBean ouParent){
		dettaglioOU.refresh();
		this.ouParent = ouParent;
		GroupBean ouToMove = (GroupBean)orgUnitPane.getBeanToMove();
		String msg = Messages.getFormattedString("ou.move.confirm", new Object[] {ouToMove.getName(), ouToMove.getCode(), ouParent.getName(), ouParent.getCode()});
		Util.showConfirmMessage(Messages.getString("ou.move.titolo"), msg, "spostaOU", this);
	}

	/**
	 * Moves the pending unit under ouParent. The bean-to-move is reset on both success and
	 * failure; on success the tree is re-initialised on the parent, collapsed, and pointed at the
	 * moved unit.
	 */
	public void spostaOU_OK(){
		GroupBean ouToMove = (GroupBean)orgUnitPane.getBeanToMove();
		try {
			modOUNavigator.move(ouToMove, ouParent);
		} catch (ExceptionConsole e) {
			orgUnitPane.resetBeanToMove();
			Util.showExceptionDialog(e);
			return;
		}
		orgUnitPane.resetBeanToMove();
		
		// L'Oggetto sottostante si sposta alla destinazione scelta (sostituisce quello dell'Hierarchy)
		orgUnitPane.init(ouParent);
		orgUnitPane.getTreeComponent().collapseAll();
		
		if (ouToMove != null) {
			orgUnitPane.getTreeComponent().setCurrentOU(ouToMove);
		}

		Util.showOperazioneOKDialog();
	}
		
	public void spostaOU_KO(){
		// The pending unit is read before the reset so its name and code can still go into the
		// cancellation message.
		GroupBean ouToMove = (GroupBean)orgUnitPane.getBeanToMove();
		orgUnitPane.resetBeanToMove();
		String ouName = ouToMove.getName();
		String ouCode = ouToMove.getCode();
		String msg = Messages.getFormattedString("ou.move.reset", new String[] {ouName, ouCode});
		Util.showMessageDialog(msg);
	}
	
	/**
	 * Returns to tab 0 and re-runs its command, as Tree_remove does first.
	 */
	public void Warning_OK(){
		ouTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = ouTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);		
	}

	public void VIEW() {
	}

	public void EDIT() {
	}

	/**
	 * Collapses the tree and jumps to the selected unit; with nothing selected the tree is left
	 * unchanged.
	 */
	public void Tree_ShowAdmin() {
		GroupBean ou = (GroupBean)orgUnitPane.getSelectedBean();
		if (ou != null) {
			orgUnitPane.getTreeComponent().collapseAll();
			orgUnitPane.getTreeComponent().setCurrentOU(ou);
		}
	}
	
	/**
	 * Clears the edit flag, then re-runs the current tab's command if one is set.
	 */
	public void Confirm_Msg_OK(){
		InspectEdit.setEdit(false);
		String command =ouTabPane.getCurrentTabActionCommand();
		if(command != null){
			execute(command);
		}
	}
	
	/**
	 * Returns to the previous tab; -1 means none is recorded, so 0 is stored and then selected.
	 */
	public void Confirm_Msg_KO(){
		if (ouTabPane.getPreviousTabIndex() == -1) {
			ouTabPane.setPreviousTabIndex(0);
			ouTabPane.getTabSheet().setSelectedTab(ouTabPane.getPreviousTabIndex());
		} else {
			ouTabPane.getTabSheet().setSelectedTab(ouTabPane.getPreviousTabIndex());
		}
	}

	/**
	 * Only the detail pane is re-rendered.
	 */
	public void refreshOnMove() {
		dettaglioOU.refresh();
	}

}
