/*
 * Drives the scope management screen: a multi-select scope table beside a tab pane with a scope
 * detail form and a table of the queries that use the selected scope. Construction builds the
 * split layout, then doSomething_scopeMangage reloads the table and Scope_Add rebuilds the tabs.
 * Selecting scopes loads the complete first bean from the shared MdScope model into both tabs, and
 * saving and the confirmed delete go through the same model. Deletion asks for confirmation first,
 * answered by Scope_Delete_OK or Scope_Delete_KO. A query link switches the menu to a query
 * controller on the same content pane.
 */
package com.ibm.igi.norterix.report.console.ctrl.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeDetailPane;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeNavigationOptions;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeQueryTablePane;
import com.ibm.igi.norterix.report.console.component.query.tab.scopes.ScopeTablePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.norterix.report.console.model.query.MdScopeQuery;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

/**
 * @category Controller
 */
public class CtrlScope extends MainCtrl {

	@SuppressWarnings("unused")
	public static final String COPYRIGHT=
		"Licensed Materials - Property of Acme\n"+
		"5725-T18\n"+
		"(C)Copyright Acme Corp. 2014-2016.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final long serialVersionUID = -7756800391980180738L;

	private ContentPane contentPane;
	private MdScope mdScope;

	//component
	private TwoVerticalPane scopeTwoVerticalPane;
	private ScopeTablePane scopeTablePane;

	//component
	private DefaultTabPane defaultTabPane = null;
	/**
	 * Recreated by each Scope_Add call and null before the first one.
	 */
	private ScopeDetailPane scopeDetailPane;
	private ScopeQueryTablePane scopeQueryTablePane;

	public CtrlScope(ContentPane comp){
		contentPane = comp;
		mdScope = new MdScope();
		defaultTabPane = new DefaultTabPane(this);
		contentPane.add(getScopeManagementVerticalPane());
		// Depends on scopeTablePane and scopeTwoVerticalPane, which getScopeManagementVerticalPane
		// has just created.
		doSomething_scopeMangage();
	}

	public void doSomething_scopeMangage(){
		scopeTablePane.refresh();
		scopeTwoVerticalPane.setRightPane(defaultTabPane);
		Scope_Add();
	}

	private Component getScopeManagementVerticalPane() {
		scopeTablePane = new ScopeTablePane(ScopeNavigationOptions.SCOPE,this, mdScope);
		GenericSingleTabPane singleQueryTabPane = new GenericSingleTabPane(this, Messages.getString("pane.scope.title"), scopeTablePane);
		
		// Hides the edit and add-list buttons and starts with Remove disabled, since nothing is
		// selected yet.
		scopeTablePane.getBtnEditScope().setVisible(false);
		scopeTablePane.getBtnAddListScope().setVisible(false);
		
		scopeTablePane.enableRemove(false);
		scopeTablePane.setSelezioneMultipla(true);

		scopeTwoVerticalPane = new TwoVerticalPane(singleQueryTabPane, defaultTabPane, BIDIUtils.isRTLLocale(contentPane.getLocale()));
		return scopeTwoVerticalPane;
	}

	public void Scope_Select_SCOPE(){
		BeanList<ScopeBean> selectedBeans = (BeanList<ScopeBean>)scopeTablePane.getSelectedBeans();
		
		// An empty or null selection blanks both tabs and disables the query table instead of
		// loading a bean.
		if (selectedBeans == null || selectedBeans.isEmpty()) {
			scopeDetailPane.clear();
			scopeQueryTablePane.clear();
			scopeQueryTablePane.setEnabled(false);
			InspectEdit.setEdit(false);
			return;
		}
		
		// With several scopes selected only the first is shown, and the edit flag is reset.
		if ( selectedBeans.size()>1 ) {
			InspectEdit.setEdit(false);
		}
		
		boolean enableRemove = true;
		
		// Remove stays enabled only if no selected scope is a product scope (getIsProduct() == 1)
		// while product editing is off; the same flag makes the detail form read-only.
		for ( ScopeBean qb : selectedBeans ) {
			if (qb.getIsProduct() == 1 && !IdeasEnvironments.isEnabledProduct()) {
				enableRemove = false;
				break;
			}
		}
		
		scopeTablePane.enableRemove(enableRemove);
		
		ScopeBean selectedBean = selectedBeans.get(0);

		if (selectedBean == null) {
			scopeQueryTablePane.clear();
			scopeQueryTablePane.setEnabled(false);
		}
		
  	    //carico lo scopeBean completo
		try {
			// Fetches the full scope before filling the form; on failure both tabs keep their
			// previous content.
			selectedBean = mdScope.getCompleteScopeBean(selectedBean);
		} catch (ExceptionConsole e1) {
			logger.error("Error duting complete scope "+selectedBean, e1);
			Util.showExceptionDialog(e1);
			return;
		}catch (Throwable t) {
			logger.error("Error duting complete scope "+selectedBean, t);
			Util.showExceptionDialog( Messages.getCommonString("ERROR_0") );
			return;
		}	  

		scopeDetailPane.setCancelButtonVisible(true);
		scopeDetailPane.setSaveButtonVisible(true);
		scopeDetailPane.setEnabled(enableRemove);
		scopeDetailPane.setAllButtonsEnabled(enableRemove);
		scopeDetailPane.init(selectedBean);

		scopeQueryTablePane.init(selectedBean);
		scopeQueryTablePane.refresh();
		
		InspectEdit.setEdit(false);
	}

	public void ScopeQuery_find() {
		// Relies on the query table being the second tab (index 1), as added by Scope_Add; this
		// local variable shadows the field of the same name.
		DefaultPMPaneTable scopeQueryTablePane = 
			DefaultPMPaneTable.class.cast( defaultTabPane.getComponent(1) );
	    scopeQueryTablePane.refresh();
	}
	
	/**
	 * Marks the "Query" menu entry as selected without running its action, then opens the query in
	 * this content pane.
	 */
	public void QueryMenu_GoTo(QueryBean qb){
		MenuBarCI menu = (MenuBarCI)Console.getApp().getContextProperty("menu");
		menu.selectItemWithouAction("Query");
		CtrlQuery ctrlQuery = new CtrlQuery(contentPane);
		ctrlQuery.goToQuery(qb);
	}

	/**
	 * Replaces both tabs with new panes, binds the query tab to ScopeQuery_find, activates the
	 * detail tab and clears the table selection.
	 */
	public void Scope_Add(){
		defaultTabPane.removeAllComponents();
		scopeDetailPane = new ScopeDetailPane(this, mdScope);
		scopeDetailPane.setCaption(Messages.getString("pane.scope.detailpane.title"));
		scopeDetailPane.setCancelButtonVisible(true);
		scopeDetailPane.setSaveButtonVisible(true);
		scopeQueryTablePane = new ScopeQueryTablePane(this, new MdScopeQuery(), true);

		defaultTabPane.addTab(Messages.getString("pane.scope.detailpane.title"), scopeDetailPane, null);
		defaultTabPane.addTab(Messages.getString("pane.scope.query.title"), scopeQueryTablePane, "ScopeQuery_find");

		defaultTabPane.setActiveTabIndex(0);

		scopeTablePane.clearSelection();
	}

	/**
	 * Returns at once, so this action has no effect on this screen.
	 */
	public void Scope_Select_ADDREMOVE(){
		return;
	}
	
	
	public void Clear_All_KO(){
		return;
	}
	
	public void Scope_Save(ScopeBean bean){
		logger.info("Scope_Save "+this.getClass() +"  "+bean);
		// A null bean is ignored without logging an error.
		if ( bean == null ) return;
		try {
			bean = mdScope.saveOrUpdate(bean);
			scopeTablePane.refresh();
			// Reselects the bean returned by the model; the right-hand tabs are not reset first.
			scopeTablePane.setSelectedBean(bean);
			InspectEdit.setEdit(false);
		}catch (ExceptionConsole e) {
			logger.error("Scope_Save - fatal error: ", e );
			Util.showExceptionDialog(e);
		}catch (Throwable t) {
			logger.error("Scope_Save - fatal error: ", t );
			Util.showExceptionDialog( Messages.getCommonString("ERROR_0") );
		}
	}

	public void Scope_Remove(){
		BeanList<ScopeBean> selectedBeans = (BeanList<ScopeBean>)scopeTablePane.getSelectedBeans();

		if(selectedBeans.size() == 0){
			Util.showExceptionDialog(Messages.getString("pane.select.oneelement"));
		}else{
			logger.info("Scope_Remove "+this.getClass() +"  "+selectedBeans);
		    // "Scope_Delete" is the base name shared with Scope_Delete_OK and Scope_Delete_KO
		    // below.
		    Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.scope.delete.message"), "Scope_Delete", this);
		}
	}

	public void Scope_Delete_OK(){
		BeanList<ScopeBean> selectedBeans = (BeanList<ScopeBean>)scopeTablePane.getSelectedBeans();
		try {
			// Deletes every selected scope in one call, then resets the whole screen; on failure
			// the screen is left as it was.
			mdScope.deleteBL(selectedBeans);
			doSomething_scopeMangage();
		}catch (ExceptionConsole e) {
			logger.error("Scope_Delete_OK - fatal error: ", e );
			Util.showExceptionDialog(e);
		}catch (Throwable t) {
			logger.error("Scope_Delete_OK - fatal error: ", t );
			Util.showExceptionDialog( Messages.getCommonString("ERROR_0") );
		}
	}

	public void Scope_Delete_KO(){
		logger.info("Delete scope option discarded"); 
	}

}
