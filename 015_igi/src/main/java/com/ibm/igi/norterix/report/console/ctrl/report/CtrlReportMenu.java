/*
 * Controller for a screen that places a table of reports next to a menu tree of folders and report
 * leaves, and handles the actions raised from both panes. The constructor creates the data models,
 * sets up both panes by hiding or disabling buttons, lays them out side by side, loads both, and
 * keeps the tree root for later. Most tree edits persist through mdReport, then clear and refresh
 * the tree, collapse it and re-expand the root. Removal takes two steps: Tree_Remove stores the
 * node in nodeToDelete and opens a confirmation whose name matches a pair of _OK/_KO methods
 * below, which then act on that stored node.
 */
package com.ibm.igi.norterix.report.console.ctrl.report;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.crossideas.report.console.component.menu.ReportMenuTablePane;
import com.ibm.igi.norterix.report.console.component.menu.ReportMenuTreePane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.menu.MdMenuTreeNavigator;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

import java.util.HashMap;
import java.util.Iterator;

public class CtrlReportMenu extends MainCtrl{
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
					"\n";
	private static final long serialVersionUID = 5923197361461504187L;

	/**
	 * Host pane that receives the two-pane layout built in the constructor.
	 */
	private ContentPane contentPane;
	
	/**
	 * Models are transient, so they are not part of the controller's serialized state; each is
	 * created once in the constructor.
	 */
	private transient MdReport mdReport;
	private transient MdLanguage mdLanguage;
	private transient MdMenuTreeNavigator mdMenuTreeNavigator;
	private transient MdLocalization mdLocalization;
	
	

	private TwoVerticalPane twoVerticalPane;
	private ReportMenuTablePane reportTablePane;
	private ReportMenuTreePane reportMenuTreePane;
	
	/**
	 * Read from the tree after the first refresh; used as the anchor for every collapse and
	 * expand, and as the fallback target when Tree_add has no selection.
	 */
	private ReportBean rootNode; //unique root node
	
	//Control
	public CtrlReportMenu(ContentPane comp) {
		this.contentPane = comp;
		// If any model cannot be built, the constructor logs, shows a generic error and returns
		// before any pane exists.
		try{
			mdReport = new MdReport();
			mdLanguage = new MdLanguage();
			mdLocalization = new MdLocalization();
			mdMenuTreeNavigator = new MdMenuTreeNavigator();
			
		} catch (Exception e) {
			logger.error("Error during "+this.getClass()+" creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR.SYSTEM")));
			return;
		}
		
		
		reportTablePane = new ReportMenuTablePane(this, mdReport);
		reportTablePane.disabilitaRemove(); //disabilito il pulsante remove (cestino)
		reportTablePane.setVisibleTryButton(false); //nascondo il pulsante bug
		reportTablePane.setVisibleCopyButton(false); //nascondo il pulsante copia
		
		// Localization and remove start disabled; Tree_Select turns them on once a node is picked,
		// and nothing in this class disables them again.
		reportMenuTreePane = new ReportMenuTreePane(this, mdMenuTreeNavigator, null);
		reportMenuTreePane.setSaveButtonVisible(false); //disabilito il save menu
		reportMenuTreePane.setCancelButtonVisible(false); //disablito il cancel menu
		reportMenuTreePane.enableButtonLocalization(false); //disablito il pulsante abbina localizzazione
		reportMenuTreePane.enableButtonRemove(false); //disabilito il cestino (remove voce dall'albero)

		GenericSingleTabPane singleReportTabPane = new GenericSingleTabPane(this, Messages.getString("pane.report.tablepane.title"), reportTablePane);
		GenericSingleTabPane singleReportTreeTabPane = new GenericSingleTabPane(this, Messages.getString("pane.report.menu.tablepane.title"), reportMenuTreePane);
		
		// The last argument tells the layout whether the content pane's locale is right-to-left.
		this.twoVerticalPane = new TwoVerticalPane(singleReportTabPane, singleReportTreeTabPane, BIDIUtils.isRTLLocale(comp.getLocale()));
		
		contentPane.add(twoVerticalPane);
		
		// Loads both panes before the root is read on the next line.
		DO_TabChange();
		
		rootNode = (ReportBean)reportMenuTreePane.getTree().getTreeRoot();
	}


	/**
	 * Saves a folder, adds the returned bean to the tree's list, rebuilds the tree and selects the
	 * folder. Null input does nothing. ExceptionConsole is shown as raised; any other Throwable is
	 * logged and replaced by a generic message.
	 */
	public void Tree_DirSave(ReportBean dir){
		//salva cartella su albero
		
		if(dir==null) return;

		try {
			
			// The bean returned by saveOrUpdate replaces the argument, so the persisted instance
			// is what gets added and selected.
			dir = mdReport.saveOrUpdate(dir);
			reportMenuTreePane.getTreeReport().add(dir);
			
			reportMenuTreePane.clear();
			
			reportMenuTreePane.refresh();
			
			reportMenuTreePane.getTree().collapseItemsRecursively(rootNode);
			reportMenuTreePane.getTree().expandItem(rootNode);
			reportMenuTreePane.getTree().select(dir);
			
		} catch (ExceptionConsole t1) {
			logger.error("Tree_DirSave - fatal error: ", t1);
			
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Tree_DirSave - fatal error: ", t);
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
			return;
		}
	
	}

	
	//salvo la foglia nell'albero...
	public void Tree_LeafSave(ReportBean leaf) {
		//salva report su albero
		if(leaf == null) return;
		
			// Same flow as Tree_DirSave, but it opens the tree down to the saved leaf instead of
			// selecting it, and also reloads the report table.
			try {
				
			
				//salvo la foglia nell'albero...
				leaf = mdReport.saveOrUpdate(leaf);
				
				reportMenuTreePane.getTreeReport().add(leaf);
				
				reportMenuTreePane.clear();
				
				reportMenuTreePane.refresh(); //ricarico l'albero	
				
				reportMenuTreePane.getTree().collapseItemsRecursively(rootNode);
				reportMenuTreePane.getTree().expandItem(rootNode);
				reportMenuTreePane.expandMenuTree(leaf);
				
			// The table reloads only after the tree is rebuilt; on any exception neither pane is
			// refreshed past the point of failure.
			reportTablePane.refresh();
			
			} catch (ExceptionConsole t1) {
				logger.error("Tree_LeafSave - fatal error: ", t1);
				
				Util.showExceptionDialog(t1);
				return;
			} catch (Throwable t) {
				logger.error("Tree_LeafSave - fatal error: ", t);
				Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
				return;
			}
		
	}

	
	//salvo tutto l'albero di report...
	public void Tree_Save() {
		// Saves every bean in the tree's list, in list order. The first failure shows an error and
		// stops: beans saved before it stay saved and the table is not refreshed.
		BeanList<ReportBean> reportMenu = reportMenuTreePane.getTreeReport();
		
		if(reportMenu==null || reportMenu.isEmpty()){return;}
		
				for (ReportBean reportBean : reportMenu) {
					//salvataggio di ogni singolo elemento del report....
					
					try {
						reportBean = mdReport.saveOrUpdate(reportBean);
					} catch (ExceptionConsole t1) {
						logger.error("Tree_Save - fatal error: ", t1);
						
						Util.showExceptionDialog(t1);
						return;
					} catch (Throwable t) {
						logger.error("Tree_Save - fatal error: ", t);
						Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
						return;
					}
				}
			//nel caso tutto ok..
			reportTablePane.refresh();
	}

	
	//aggiunta di una DIR...
	public void Tree_add() {
		// With no selection the new folder goes under the root.
		ReportBean node = reportMenuTreePane.getSelectedTreeNode();
	
		if(node == null) {
			//significa che ho quello di root.. quindi aggiungo direttamente una dir...
			node = rootNode;
		}

		// A node with id 1 skips the check; for any other node the selected node must not be a
		// leaf (leaf == 1), since reports cannot hold children.
		if(node.getId()!=1){
			ReportBean reportNode =  reportMenuTreePane.getSelectedNode();

			if(reportNode.getLeaf() == 1){
				//attenzione che i report non possono avere figli...
				Util.showExceptionDialog(Messages.getString("pane.report.add.dir.not.valid.option"));
				return;
			}
		}

		reportMenuTreePane.addDir();
	}

	
	public void Report_Add() { //aggiunta di un report
		
		// Requires a table selection, and rejects a report whose bean is already in the tree's
		// list, as decided by the list's contains.
		ReportBean selectedReport  =  (ReportBean) reportTablePane.getSelectedBean();
		
		if (selectedReport == null) {
			Util.showWarningDialog(Messages.getString("pane.select.oneelement"));
			return;
		}
		
		if(reportMenuTreePane.getTreeReport().contains(selectedReport)) {
			Util.showWarningDialog(Messages.getString("warning.title"), Messages.getString("pane.report.addleaf.already.present"), 
					5, null, this);
			return;
		}

		//LOAD A COMPLETE REPORT
		try{
			// Loads the complete report, then drops fields that are not selected. They are
			// gathered first and removed afterwards, so the field list is not changed while it is
			// being iterated.
			selectedReport = mdReport.getCompleteReportBean(selectedReport);
			
			//TOGLIAMO DALLE FIELDS QUELLE SELECTED=FALSE
			BeanList<ReportFieldBean> nodeFields = selectedReport.getReportFields();
			BeanList<ReportFieldBean> toRemove = new BeanList<ReportFieldBean>();
			for (ReportFieldBean reportFieldBean : nodeFields) {
				if(!reportFieldBean.isSelected())	toRemove.add(reportFieldBean);
			}
			
			if(!toRemove.isEmpty())	nodeFields.removeAll(toRemove);

		} catch(ExceptionConsole e){
			logger.error("Unexpected error during load report "+selectedReport.getName(),e);
			Util.showExceptionDialog(e);
			return;
		}
		
		//attenzione che i report non possono avere figli...
		ReportBean selectedMenuBean = reportMenuTreePane.getSelectedNode();
		// Checked after the report is loaded: a leaf selected in the menu cannot take a child
		// report; no selection or a folder lets addLeaf proceed.
		if(selectedMenuBean!=null && selectedMenuBean.getLeaf()==1){
			Util.showExceptionDialog(Messages.getString("pane.report.add.leaf.not.valid.option"));
			return;
		}
		
		reportMenuTreePane.addLeaf(selectedReport);
	}

	/**
	 * Node awaiting confirmation, shared between Tree_Remove and the _OK handlers; it is set
	 * before any dialog opens.
	 */
	private ReportBean nodeToDelete = null;
	
	/**
	 * Leaves always get a confirmation. A folder is offered for deletion only if nothing is
	 * selected in the tree or the selected tree node has no children. The children test uses the
	 * selected tree node, not the node argument.
	 */
	public void Tree_Remove(ReportBean node) {
		logger.info("Tree_remove "+node);
		if(node == null) return;
		nodeToDelete = node;
		
		try {
			//è una foglia?
			if(node.getLeaf()==1){
				
				Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.report.remove.leaf"), "removeReportLeaf", this);
				return;
				
			} else {
				//è una cartella...
				if(reportMenuTreePane.getSelectedTreeNode()==null || !reportMenuTreePane.hasChildren(reportMenuTreePane.getSelectedTreeNode())){
					Util.showConfirmMessage(Messages.getString("warning.title"), Messages.getString("pane.report.remove.dir"), "deleteReportDir", this);
				} else {
					Util.showExceptionDialog(Messages.getString("pane.report.remove.dir.not.executable.option"));
					return;
				}
			}
			
		} catch (Exception t1) {
			logger.error("Tree_Remove - fatal error: ", t1);
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Tree_Remove - fatal error: ", t);
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
			return;
		}
	}

	public void removeReportLeaf_KO() {
		//restiruiamo al main il controllo snza azioni...
		logger.info("Delete report leaf menu option discarded");
	}

	/**
	 * Does not delete the report: it reloads it, clears its parent_id, strips unselected fields
	 * and saves it, so the report leaves the menu but stays in the table. ExceptionConsole from
	 * the model is passed to the caller.
	 */
	public void removeReportLeaf_OK() throws ExceptionConsole{
		//faccio quello che mi hanno chiesto...
			logger.info("removing report leaf "+nodeToDelete.getName()+"...");

			reportMenuTreePane.getSelectedTreeNodeFather(nodeToDelete);
			nodeToDelete = mdReport.getCompleteReportBean(nodeToDelete);
			//setto il parent_id a null
			nodeToDelete.setParent_id(null);
			
			//TOGLIAMO DALLE FIELDS DELL'ALBERO REPORT QUELLE SELECTED=FALSE
			BeanList<ReportFieldBean> nodeFields = nodeToDelete.getReportFields();
			BeanList<ReportFieldBean> toRemove = new BeanList<ReportFieldBean>();
			for (ReportFieldBean reportFieldBean : nodeFields) {
				if(!reportFieldBean.isSelected())	toRemove.add(reportFieldBean);
			}
			
			if(!toRemove.isEmpty())	nodeFields.removeAll(toRemove);			
			// The saved bean replaces nodeToDelete, and that instance is the one removed from the
			// tree's list below.
			nodeToDelete = mdReport.saveOrUpdate(nodeToDelete);
			
			logger.info("report leaf "+nodeToDelete.getName()+" removed");
			
			//faccio l'aggiornamento della gerarchia tree report e di conseguenza dell'albero menu..
			reportMenuTreePane.getTreeReport().remove(nodeToDelete);
			
			reportMenuTreePane.clear();
			
			reportMenuTreePane.refresh();
			reportTablePane.refresh();
			
			reportMenuTreePane.getTree().collapseItemsRecursively(rootNode);
			reportMenuTreePane.getTree().expandItem(rootNode);
	}
	
	public void deleteReportDir_KO() {
		//restiruiamo al main il controllo snza azioni...
		logger.info("Delete report dir menu option discarded");
	}
	
	/**
	 * Deletes the folder, then its localization code, using a message bean that carries only that
	 * code. If the second delete fails, the folder is already gone and neither pane is refreshed,
	 * because the exception goes to the caller.
	 */
	public void deleteReportDir_OK() throws ExceptionConsole{
		//faccio quello che mi hanno chiesto...
			String localization_code = nodeToDelete.getLocalization_code();
			I18nMessageBean code = new I18nMessageBean();
			code.setLocalization_code(localization_code);
			logger.info("deleting dir "+nodeToDelete.getName()+"...");
			
			mdReport.delete(nodeToDelete);

			logger.info("dir "+nodeToDelete.getName()+" deleted");

			logger.info("deleting it's localization code "+code.getLocalization_code()+"...");
			
			mdLocalization.deleteLocalizationCode(code);

			logger.info("localization code "+code.getLocalization_code()+" deleted");
			
		reportMenuTreePane.clear();
		reportMenuTreePane.refresh();

		reportMenuTreePane.getTree().collapseItemsRecursively(rootNode);
		reportMenuTreePane.getTree().expandItem(rootNode);

		reportTablePane.refresh();
	}

	public void Report_Search() {
		
	}

	/**
	 * Null selection leaves the buttons as they are.
	 */
	public void Tree_Select(ReportBean node) {
		logger.info("Tree_Select "+node);
		if(node == null) return;
		//active localization...
			
			reportMenuTreePane.enableButtonLocalization(true);
			reportMenuTreePane.enableButtonRemove(true);
	}
	
	/**
	 * Add is enabled first, then disabled again unless the report's status equals the ASSIGNED
	 * code. So only assigned reports can be added to the menu.
	 */
	public void Report_Select() {
		ReportBean selectedBean =  (ReportBean) reportTablePane.getSelectedBean();

		reportTablePane.enableAdd(true);
		if(selectedBean.getStatus()!=ReportStatus.ASSIGNED.getCode()){
					reportTablePane.enableAdd(false);
					
					return;
		}
	}

	public void Query_Select() {
		
	}

	/**
	 * Reloads both panes from their models; the constructor calls it once before reading the tree
	 * root.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange "+this.getClass().getName());
		//refresh caricamento table pane(dao)
		reportTablePane.refresh();
		reportMenuTreePane.refresh();
	}
	
	//localizzazione sul menu report..
	public void Localization_Save(HashMap<String, BeanList<I18nMessageBean>> localizationMap) {
		logger.debug("Localization_Save "+this.getClass());
		
		if(localizationMap==null) return;
		
		try {
			Iterator<String> localizationKeys = localizationMap.keySet().iterator();
			while (localizationKeys.hasNext()) {
				
				String code = localizationKeys.next();
				logger.info("insert/update localization code: "+code+" with messages: "+localizationMap.get(code));
				BeanList<I18nMessageBean> localizationList = localizationMap.get(code);
				mdLocalization.saveOrUpdateLocalization(localizationList);			
			}
		} catch (ExceptionConsole t1) {
			logger.error("Localization_Save - fatal error: ", t1);
			Util.showExceptionDialog(t1);
			return;
		} catch (Throwable t) {
			logger.error("Localization_Save - fatal error: ", t);
			Util.showExceptionDialog(new ReportException(Messages.getCommonString("ERROR_0")));
			return;
		}
		
		// Reached only when every list has been saved.
		reportMenuTreePane.clear();
		
		reportMenuTreePane.refresh();
	}

}
