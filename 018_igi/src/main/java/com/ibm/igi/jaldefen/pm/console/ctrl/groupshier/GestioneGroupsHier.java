/*
 * Builds the users tab for one hierarchy: a navigator of organizational units on one side and the
 * users of the selected unit on the other. The constructor places this layout into the given tab
 * pane at the given position. initView scopes both unit models to a hierarchy, or disables
 * everything when given null. A unit-selection event then loads that unit's users, and a new
 * search clears them.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.groupshier;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.jaldefen.pm.console.component.groupshier.HierUserPane;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.groupshier.MdHierUser;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

public class GestioneGroupsHier extends Ctrl {

	private static final long serialVersionUID = -4884607239498927262L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	boolean bAuth = false;
	private OrgUnitPane groupsHierPane;
	private HierUserPane ricercaUtente;
	private MdHierUser mdUser;
	private DefaultTabPaneAuth tabPane;
	private TwoVerticalPane mainPane;
	private MdOUNavigator mdTree;
	private MdOUSearch mdSearch;
	
	public GestioneGroupsHier(DefaultTabPaneAuth tabPane, int position) {
		this.tabPane = tabPane;
		try {
			// This flag sets whether the unit pane and the user pane allow modification.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_USER");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		mdTree = new MdOUNavigator();
		mdSearch = new MdOUSearch();
		groupsHierPane = new OrgUnitPane(this, mdTree, mdSearch, null, true, false);
		
		groupsHierPane.setModifiable(bAuth);
		groupsHierPane.removeShowAdministartor();
		groupsHierPane.disabilitaMove();
		groupsHierPane.getTreeComponent().removeAllTableButtons();
		
		mdUser = new MdHierUser();
		ricercaUtente = new HierUserPane(this, mdUser);
		ricercaUtente.setModifiable(bAuth);
		
		// The two panes are split at 440 and mirrored for right-to-left locales of the hosting tab
		// pane.
		mainPane = new TwoVerticalPane(groupsHierPane, ricercaUtente, 440, BIDIUtils.isRTLLocale(tabPane.getLocale()));
		this.tabPane.setTabPane(mainPane, position);
	}
	
	public void initView(HierarchyBean attrGroup) {
		
		// Users from the previously shown hierarchy are cleared first, and the user pane stays
		// disabled until a unit is selected.
		ricercaUtente.clear();
		
		if(attrGroup != null) {
			mainPane.setEnabled(true);
			groupsHierPane.setEnabled(true);
			ricercaUtente.setEnabled(false);
			
			// The tree model is reset before it is scoped to the hierarchy, and the search model
			// is scoped to the same hierarchy so browsing and searching cover the same units.
			mdTree.init(null);
			mdTree.initHierarchy(attrGroup);
			
			mdSearch.initHierarchy(attrGroup);
			
			if (groupsHierPane != null) {
				// Add and remove are disabled whenever confType is set; a null confType leaves
				// them as they were.
				if (attrGroup.getConfType() != null) {
					if (attrGroup.getConfType().intValue() == 0) {
						groupsHierPane.disabilitaAdd();
						groupsHierPane.disabilitaRemove();						
					} else {
						groupsHierPane.disabilitaAdd();
						groupsHierPane.disabilitaRemove();
					}
				}				
				// Re-initializing and refreshing reloads the unit pane from the newly scoped
				// models.
				groupsHierPane.init(null);
				groupsHierPane.refresh();
			}
		} else {
			mainPane.setEnabled(false);
			groupsHierPane.setEnabled(false);
			ricercaUtente.setEnabled(false);
		}
	}
	
	public void OrgUnitTreePane_sel_ou_changed() {
		// Tree-level and pane-level selection events share this one handler.
		this.OrgUnitPane_sel_ou_changed();
	}
	
	public void OrgUnitPane_sel_ou_changed() {
		// With no unit selected, the user list is cleared and disabled rather than keeping the
		// users of the previous unit.
		AbstractBean aB = groupsHierPane.getSelectedBean();
		if (aB!=null) {
			mdUser.init(aB);
			ricercaUtente.setEnabled(true);
			ricercaUtente.refresh();
		} else {
			ricercaUtente.clear();
			ricercaUtente.setEnabled(false);
		}
	}
	
	public void OrgUnitPane_Search() {
		ricercaUtente.clear();
		InspectEdit.setEdit(false);			
	}
	
}
