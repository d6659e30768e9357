/*
 * Shows entitlements in a tab pane with two views: the tree pane albero at tab index 0 and the
 * flat search pane ricerca at tab index 1. Most public methods pass a call on to both panes, or
 * only to the pane on the active tab. A tab-change listener shares the fields prevTabIndex and
 * isFirstSearch with the rest of the class. When InspectEdit reports unsaved edits, the listener
 * asks for confirmation before the switch goes ahead, and it moves back to prevTabIndex if the
 * user declines. The first accepted switch refreshes the pane that was switched to, and later
 * switches re-enable remove on both panes.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.search;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.EntitlementTreeTablePane;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.TabSheet;

public class EntitlementSearchTabPane extends TabPane {
	private static final long serialVersionUID = -5165424841261143347L;
	
	public static final String COPYRIGHT =
		    "Licensed Materials - Property of IBM\n" +
		    "5725-T18\n" +
		    "(C)Copyright IBM Corp. 2014-2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		    "\n";
			
	Ctrl ctrl;
	
	IModel modelFlat;
	
	ATreeModel modelHier;
	
	EntitlementTreeTablePane albero;
	
	EntitlementFlatSearchPane ricerca;
	
	/**
	 * Must match the index selected in initComponent so that the first comparison in the listener
	 * is against the tab the user actually sees.
	 */
	int prevTabIndex = 1;
	
	/**
	 * Cleared by the first accepted tab switch, so only that switch triggers a refresh.
	 */
	boolean isFirstSearch = true;

	public EntitlementSearchTabPane(Ctrl ctrl, IModel modelFlat,  ATreeModel modelHier){
		this(ctrl, modelFlat, modelHier, false);
	}
	public EntitlementSearchTabPane(Ctrl ctrl, IModel modelFlat,  ATreeModel modelHier, boolean isAdmin){
		this.ctrl = ctrl;
		this.modelFlat = modelFlat;
		this.modelHier = modelHier;
		initComponent(isAdmin);
	}
	
	private void initComponent(boolean isAdmin) {
		this.setStyleName("Wizard.TabPane");
		
		// The tree is added first and so takes tab index 0, while ricerca takes index 1; the index
		// checks in this class rely on that order.
		albero = new EntitlementTreeTablePane(ctrl,"",modelHier); //viene impostato l'albero
		albero.setVisibleColumns(new Object[] {"nameI18n", "Application", "Description"});
		albero.setSelezioneMultipla(true);
		albero.setColumnHeader("nameI18n", Messages.getString("table.header.entitlement.column.NAMEI18N"));
		albero.setColumnHeader("Application", Messages.getString("table.header.entitlement.column.APPLICATION_NAME"));
		albero.setColumnHeader("Description", Messages.getString("table.header.entitlement.column.DESCRIPTIONI18N"));
		TabSheet.Tab t_albero = add(albero);
		t_albero.setCaption(Messages.getString("entitlement.title.hier") );
		t_albero.setDescription(Messages.getString("entitlement.title.hier"));
		
		ricerca = new EntitlementFlatSearchPane(ctrl,modelFlat,isAdmin);
		ricerca.setDescription(Messages.getString("entitlement.title.flat"));
		ricerca.setTitleMessage(Messages.getString("entitlement.title.flat"));
		add(ricerca);
		
		// The listener is registered after this call, so this first selection does not run the
		// refresh or controller logic.
		this.setActiveTabIndex(1);
		
		this.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			
			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				// Example: starting on tab 1 and switching to the tree gives tabActive 0, which on
				// the first switch refreshes albero.
				final int tabActive = getActiveTabIndex();
				// With pending edits and not rendered in MD2, the switch waits for the user's
				// answer in the popup; otherwise it is handled at once in the else branch.
				if(InspectEdit.checkEdit() && !isRenderedInMD2()){
					// If KO's setActiveTabIndex fires this listener again, tabActive equals
					// prevTabIndex and no second popup appears.
					if(tabActive != prevTabIndex){
						Label l = new Label(IdeasMessages.getCommonString("caution.message"));
						l.setLineWrap(true);
						MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l ) {
						public void OK(){

							InspectEdit.setEdit(false);							
							if(isFirstSearch){
								isFirstSearch = false;
								if (tabActive == 1)
									ricerca.refresh();
								else
									albero.refresh();
							}
							else{
								albero.enableRemove(true);
								ricerca.enableRemove(true);
							}
							ctrl.execute("EntitlementTreeTablePane_Ctrl");
							prevTabIndex = tabActive;
							InspectEdit.setEdit(false);
							close();
						}
						public void KO(){
							// Returns to the tab shown before the switch; prevTabIndex stays
							// unchanged.
							setActiveTabIndex(prevTabIndex);
							close();							
						}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
				}
				}
				else{
					if(isFirstSearch){
						isFirstSearch = false;
						if (tabActive == 1)
							ricerca.refresh();
						else
							albero.refresh();
					}
					else{
						albero.enableRemove(true);
						ricerca.enableRemove(true);
					}
					ctrl.execute("EntitlementTreeTablePane_Ctrl");
					prevTabIndex = tabActive;
					InspectEdit.setEdit(false);
				}
			}
			
		});
	}
	
	/**
	 * An exception from albero.init propagates to the caller, while one from ricerca.init is
	 * logged and swallowed, so the tree is still initialised.
	 */
	public void init(AbstractBean ab){
		albero.init(ab);
		try {
			ricerca.init(ab);
		} catch (Exception e) {
			LogConsole.getLogger().error(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Same error handling as init: a failure in the flat pane is only logged.
	 */
	public void setModifiable(boolean b){
		albero.setModifiable(b);
		try {
			ricerca.setModifiable(b);
		} catch (Exception e) {
			LogConsole.getLogger().error(e);
			e.printStackTrace();
		}
	}
	
	public EntitlementTreeTablePane getTreeComponent(){
		return albero;
	}
	
	public EntitlementFlatSearchPane getSearchComponent(){
		return ricerca;
		
	}

	public AbstractBean getSelectedBean() {
		if(getActiveTabIndex() == 0)
			return albero.getSelectedBean();
		else
			return ricerca.getSelectedBean();
	}

	/**
	 * Tab 1 returns ricerca's list. On tab 0, a null list from albero is replaced by a new list
	 * holding its single selected bean, or an empty list. Any other index returns null.
	 */
	public BeanList getSelectedBeans() {	
		int activeTab = getActiveTabIndex();
		if(activeTab == 1)
			return ricerca.getSelectedBeans();
		else if(activeTab == 0){
			BeanList bl = albero.getSelectedBeans();
			if (bl==null) {
				bl = new BeanList();
				if (albero.getSelectedBean()!=null)
					bl.add(albero.getSelectedBean());
			}
		    return bl;
		}
		else return null;
	}
	/**
	 * Selects the given element in the corresponding Panel.
	 */
	public void setSelectedBean(EntitlementBean entBean){
		int activeTab = getActiveTabIndex();
		if(activeTab == 1)
			ricerca.setSelectedBean(entBean);
		else if(activeTab == 0){
			albero.setSelectedElement(entBean);
		}else return;
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		albero.setEnabled(isEnabled);
		ricerca.setEnabled(isEnabled);
	}

	public void disabilitaAdd() {
		ricerca.disabilitaAdd();
		albero.disabilitaAdd();
		
	}

	public void disabilitaRemove() {
		ricerca.disabilitaRemove();
		albero.disabilitaRemove();
	}
	public void enableRemove(boolean isEnabled){
		ricerca.enableRemove(isEnabled);
		albero.enableRemove(isEnabled);
	}
	public void enableConsolidateButton(boolean isEnabled){
		ricerca.enableConsolidateButton(isEnabled);
		albero.enableConsolidateButton(isEnabled);
	}

	public void setSelezioneMultipla(boolean flag) {
		albero.setSelezioneMultipla(flag);
		ricerca.setSelezioneMultipla(flag);
		
	}

	/**
	 * Index 1 refreshes ricerca, and every other index refreshes albero.
	 */
	public void refresh() {
		if(getActiveTabIndex()==1){
			ricerca.refresh();
			
		}else{
			albero.refresh();
		}
		
	}
	public void refreshAll(){
		ricerca.refresh();
		albero.refresh();
	}
	
	public void setAdmEntitlementView(){
		albero.setAdmEntitlementView();		
		ricerca.setAdmEntitlementView();		
	}

	public void removeAllButtons() {
		albero.removeAllDetailPaneButtons();		
		ricerca.removeAllDetailPaneButtons();
	}
	
	/**
	 * Perform a clear and a reset for the search pane.
	 */
	public void searchPaneClear(){
		ricerca.clearSelection();
	}

}
