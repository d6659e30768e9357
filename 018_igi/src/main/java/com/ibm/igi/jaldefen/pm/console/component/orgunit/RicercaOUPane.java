/*
 * Search pane for organizational units: a two-column form with name, code, an optional activity
 * filter and the search root sits above a table of GroupBean rows. Add, remove, paging and
 * selection changes become Ctrl commands that start with the className prefix, while the search
 * itself runs here through SearchOUFilters. One listener, mainActionProcessor, serves the bottom
 * button row, the move button and the SoD dot buttons that the table renderer builds, and it picks
 * the branch by action command. Moving an OU is a chain of dialogs: a confirmation when the OU is
 * not empty, then a nested OrgUnitPane to pick the destination, with beanToMove holding the source
 * meanwhile. init fills the root label, which exists only after the constructor has built the
 * form.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaCancellaSeConAssegnazioni;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.SodRiskCtrl;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RicercaOUPane extends DefaultPMPaneTable<GroupBean> {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -1495439762852521406L;

    /**
     * Action command of the SoD dot buttons; it must equal the renderer's constant of the same
     * name, because the renderer stamps buttons with its copy and this pane's listener compares
     * against this one.
     */
    protected final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";
    private static final String EVENT_UP = "up";
    protected static final String EVENT_ADD = "aggiungi";
    protected static final String EVENT_REMOVE = "cancella";
    protected static final String EVENT_MOVE = "sposta";
    /**
     * Equals the default className plus "_sel_ou_changed", the command navigator_Select sends when
     * the pane uses the default path.
     */
    public static final String EVENT_SELECTED_OU_CHANGED = "OrgUnitPane_sel_ou_changed";

    private TextField textFieldName;
    private TextField textFieldCode;
    private Label labelRoot;
    private Label lblRoot;

    private final Ctrl ctrl;
    private final Button buttonUp;
    private final Button buttonMove;

    private final IModel modelSearch;
    protected Grid searchGrid;

    /**
     * Prefix for the Ctrl commands this pane sends; with the default it yields "OrgUnitPane_add",
     * "OrgUnitPane_remove", "OrgUnitPane_sel_ou_changed" and "OrgUnitPane_Search".
     */
    private String className;
    /**
     * Source OU of a move in progress; non-null marks move mode, which navigator_Select checks,
     * and resetBeanToMove clears it together with beanParent.
     */
    protected AbstractBean beanToMove = null;
    /**
     * Destination OU picked in the move dialog; set only when that dialog is confirmed.
     */
    protected AbstractBean beanParent = null;
    private TaskFilterComponentRow taskFilter;

    private boolean showRiskInfo;

    public RicercaOUPane(Ctrl ctrl, IModel model, ActionListener eventiUP) {
	this(ctrl, model, eventiUP, "OrgUnitPane");

    }

    public RicercaOUPane(Ctrl ctrl, IModel model, ActionListener eventiUP, String path) {
	this(ctrl, model, eventiUP, path, false);

    }

    public RicercaOUPane(Ctrl ctrl, IModel model, ActionListener eventiUP, String path,
	    boolean showActivityFilter) {
	this(ctrl, model, eventiUP, path, showActivityFilter, false);
    }

    /**
     * Builds buttons, form and table in that order; mainActionProcessor is already set here, since
     * instance field initializers run after super() and before the constructor body, wherever they
     * sit in the source.
     */
    public RicercaOUPane(Ctrl ctrl, IModel model, ActionListener eventiUP, String path,
	    boolean showActivityFilter, boolean showRiskInfo) {
	super(model, GroupBean.class);

	if (ctrl != null) {
	    setLocale(ctrl.getLocale());
	}

	this.showRiskInfo = showRiskInfo;

	this.ctrl = ctrl;
	this.modelSearch = model;

	// A null path falls back to the same default the shorter constructors pass.
	if (path == null)
	    this.className = "OrgUnitPane";
	else
	    this.className = path;

	// Button Up
	buttonUp = new Button();
	buttonUp.setText(Messages.getString("button.ou.view.tree"));
	buttonUp.setActionCommand(EVENT_UP);
	// The up button goes to the caller's listener, not to mainActionProcessor, so this pane never
	// handles EVENT_UP itself.
	buttonUp.addActionListener(eventiUP);
	buttonUp.setDescription(Messages.getString("ou.titolo.visualizza.tooltip"));
	addButton(buttonUp, false);

	buttonMove = new Button();
	buttonMove.setText(Messages.getString("button.ou.move"));
	buttonMove.setActionCommand(EVENT_MOVE);
	buttonMove.addActionListener(mainActionProcessor);
	buttonMove.setDescription(Messages.getString("button.tooltip.ou.move"));
	addButton(buttonMove, true);

	setBottonRow(mainActionProcessor, 22, true);

	// The form area gets a larger extent when the activity filter adds its extra row.
	Extent dim = new Extent(40);

	if (showActivityFilter)
	    dim = new Extent(70);

	setMainScreen(createMainScreen(showActivityFilter), dim);

	PMTableColumns colTable = new PMTableColumns();

	// The ENABLESOD column, when present, is added before NAME and CODE and so comes first.
	if (this.showRiskInfo) {
	    // aggiungiamo colonna fittizia per abilitazione check sod
	    colTable.addColumn("ENABLESOD");
	}

	colTable.addColumn("NAME");
	colTable.addColumn("CODE");

	IdeasTableModel tabModel = new com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel(
	        colTable, PMCStyle.IMG_OU_GEN);

	setSuffisso("table.header.column.ou.");

	// Passing mainActionProcessor makes the renderer build clickable SoD dot buttons whose
	// EVENT_CHECK_INCOMP events come back to this pane.
	RicercaOUPaneTableRenderer render = new RicercaOUPaneTableRenderer(mainActionProcessor);

	setTable(tabModel, render, null);

    }

    public void disabilitaUp() {
	removeButton(buttonUp);
	controlloBottoni();
    }

    public void disabilitaMove() {
	removeButton(buttonMove);
	controlloBottoni();
    }

    // Metodo che nasconde  la label Nodo radice e il valore corrispondente
    public void disabilitaRoot() {
    	labelRoot.setVisible(false);
    	lblRoot.setVisible(false);	
    }
    
    /**
     * The user argument is not read; only the root label is refreshed, which needs the labels
     * createMainScreen built during construction.
     */
    public void init(AbstractBean user) {
	setLabelRoot();
    }
    
    // shows the root node of the search as label
    private void setLabelRoot() {
	// The search model must also be a TreeModel, and an MdOUSearch for the find fallback; another
	// model type fails here with a ClassCastException.
	GroupBean parent = (GroupBean) ((TreeModel) modelSearch).getInit();
	if (parent != null) {
	    // An init bean with neither name nor code is resolved to the first result of a find. If
	    // find throws, the label shows "---".
	    if (parent.getName() == null && parent.getCode() == null) {
		try{
		    BeanList lista = modelSearch.find(parent, null);
		    // The first result replaces the empty init bean, and the model's current OU is then
		    // reset to null.
		    parent = (GroupBean) lista.get(0);
		    ((MdOUSearch)modelSearch).setCurrentOU(null);
		}catch(ExceptionConsole e) {
		    lblRoot.setText("---");
		    return;
		}
	    }
	    String tmp = parent.getName() + " [" + parent.getCode() + "]";
	    lblRoot.setText(tmp);
	} else {
	    lblRoot.setText("---");
	}
    }

    /**
     * Besides the base clearing, empties both text fields so the next search starts without name
     * or code filters.
     */
    public void clear() {
	super.clear();
	textFieldName.setText("");
	textFieldCode.setText("");
    }

    public void refresh() {
	SearchOUFilters();
    }

    // ActionListener
    private final ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -571101846289157532L;

	// Dispatches on the command: "ricerca" searches locally, add and remove go to ctrl with the
	// className prefix, move starts the move chain, and EVENT_CHECK_INCOMP runs the SoD check for
	// the row whose dot was clicked; other commands are ignored.
	public void actionPerformed(ActionListener.ActionEvent evt) {
	    String command = evt.getActionCommand();

	    if (command.equals("ricerca")) {
		SearchOUFilters();
	    } else if (command.equals(EVENT_ADD)) {
		if (ctrl != null) {
		    ctrl.execute(className + "_add");
		}
	    } else if (command.equals(EVENT_REMOVE)) {
		if (ctrl != null) {
		    ctrl.execute(className + "_remove");
		}
	    } else if (command.equals(EVENT_MOVE)) {

		// Ctrl is asked to refresh first, then the selected row is remembered as the source of the
		// move.
		ctrl.execute("refreshOnMove");
		beanToMove = getSelectedBean();

		MdAnalytics mdAnalytics = new MdAnalytics();
		// When checkEmptyOU returns false the user must confirm before the destination picker
		// opens; an OU it reports as empty goes straight to the picker.
		if (!mdAnalytics.checkEmptyOU((GroupBean) beanToMove, true)) {
		    checkAssignmentBeforeDelete();
		} else {
		    moveOUStart();
		}
	    }else if(command.equals(EVENT_CHECK_INCOMP)) {

		  // an edit is still open: ask for confirmation before going on
		  if (InspectEdit.checkEdit())
                  {
			// With an edit pending, OK clears the edit flag and runs the same check as the else
			// branch below; KO only closes and leaves the edit flag set.
			Label l = new Label(IdeasMessages.getCommonString("caution.message"));
			l.setLineWrap(true);
			MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
				MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, 
				(String[]) null, 
				l){

                            @Override
                            public void OK()
                            {
                        	InspectEdit.setEdit(false);
                        	Button b = (Button)evt.getSource();
                        	// GROUP_ID is the row's group id that the renderer stored on the dot
                        	// button; null means there is no OU to check.
                        	Long groupId = (Long)b.get("GROUP_ID");
                    		if (groupId==null) {
                    		    Util.showMessageDialog(IdeasMessages.getString("ou.notSelected"));
                    		    return;
                    		}
                    		GroupBean abGroup = new GroupBean();
                    		abGroup.setId(groupId);
                    		try {
                    		    MdOURole mdRisk = new MdOURole();
                    		    RiskInfo riskInfo = mdRisk.checkBeanIncomp(abGroup);
                    		    // A RiskInfo with zero risks is treated like a null one and
                    		    // reports no conflicts.
                    		    if (riskInfo!=null && riskInfo.getRiskNumber()!=0) 
                    		    {
                    			visualizzaSodRiskInfo(riskInfo);
                    		    }
                    		    else {
                    			Util.showMessageDialog(Messages.getString("message.noconflicts"));
                    		    }
                    		} catch(ExceptionConsole e) {
                                    // Error code 360 gets the ruoli.rpd.disabled.stop.msg warning
                                    // instead of the generic exception dialog.
                                    if(e.getErrorCode() == 360)
                                    {
                                	 final String title = Messages.getCommonString("generic.warning");
                          		final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                          		Util.showWarningDialog(title, msg, 4, null, null);
                          		return;
                                    }
                                    Util.showExceptionDialog(e);
                                    return;
                    		}
                        	InspectEdit.setEdit(false);
                        	this.close();
                            }

                            @Override
                            public void KO()
                            {
                        	this.close();
                            }
                            
			
		        };
		    md.setWidth(300);
		    md.setHeight(200);
		    md.show();
                    
                    
                    
                  }
		  else
		  {
                	// No edit is pending, so the check runs at once with the same steps as the OK
                	// handler above.
                	Button b = (Button)evt.getSource();
                	Long groupId = (Long)b.get("GROUP_ID");
            		if (groupId==null) {
            		    Util.showMessageDialog(IdeasMessages.getString("ou.notSelected"));
            		    return;
            		}
            		GroupBean abGroup = new GroupBean();
            		abGroup.setId(groupId);
            		try {
            		    MdOURole mdRisk = new MdOURole();
            		    RiskInfo riskInfo = mdRisk.checkBeanIncomp(abGroup);
            		    if (riskInfo != null && riskInfo.getRiskNumber() != 0) 
            		    {
            			visualizzaSodRiskInfo(riskInfo);
            		    }
            		    else {
            			Util.showMessageDialog(Messages.getString("message.noconflicts"));
            		    }
            		} catch(ExceptionConsole e) {
                            if(e.getErrorCode() == 360)
                            {
                        	final String title = Messages.getCommonString("generic.warning");
                      		final String msg = Messages.getString("ruoli.rpd.disabled.stop.msg");
                      		Util.showWarningDialog(title, msg, 4, null, null);
                            }
                            else
                        	Util.showExceptionDialog(e);
            		}
		  }
	    }

	}
    };	  

    /**
     * Only true hides the root row; false leaves the labels as they are rather than showing them
     * again.
     */
    public void removeRootFilter(boolean value){
	if(value){
	    labelRoot.setVisible(false);
	    lblRoot.setVisible(false);	    
	}
    }    
 
    /**
     * Labels and inputs are added alternately into a two-column grid, so each pair forms a row:
     * name, code, optional activity, root; column 1 takes all extra width.
     */
    private Component createMainScreen(boolean showActivityFilter) {
	searchGrid = new com.ibm.igi.toolkit.web.component.vaadin.extended.Grid(2);
	searchGrid.setColumnExpandRatio(1, 1.0f);
	searchGrid.setSizeFull();
	searchGrid.setMargin(true);
	searchGrid.setHeight(70f, Sizeable.Unit.PERCENTAGE);

	Label labelName = new Label();
	labelName.setWidthUndefined();
	labelName.setText(Messages.getString("nome"));
	labelName.setStyleName("display-label-bold");
	searchGrid.add(labelName);

	textFieldName = new TextField();
	textFieldName.setStyleName("Default.TextField");
	textFieldName.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
	searchGrid.add(textFieldName);

	Label labelCode = new Label();
	labelCode.setWidthUndefined();
	labelCode.setText(Messages.getString("ou.dettaglio.identificativo"));

	labelCode.setStyleName("display-label-bold");
	searchGrid.add(labelCode);

	textFieldCode = new TextField();
	textFieldCode.setStyleName("Default.TextField");
	textFieldCode.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
	searchGrid.add(textFieldCode);

	if (showActivityFilter) {
	    // The activity label and component take one row; taskFilter stays null when the filter is
	    // off, and SearchOUFilters tests that.
	    taskFilter = new TaskFilterComponentRow(ctrl, false);
	    searchGrid.add(taskFilter.getActivityLabel());
	    searchGrid.add(taskFilter);
	}

	labelRoot = new Label();
	labelRoot.setWidthUndefined();
	labelRoot.setText(com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages
	        .getString("ou.search.root"));
	labelRoot.setStyleName("display-label-bold");
	searchGrid.add(labelRoot);

	lblRoot = new Label();
	lblRoot.setWidthUndefined();
	lblRoot.setStyleName("display-label-bold");
	// Shows "---" until init resolves the root.
	lblRoot.setText("---");
	searchGrid.add(lblRoot);

	return searchGrid;
    }

    /**
     * Runs on a selection change; while a move is pending it also sends the move command, here
     * without the destination list that moveOUStart passes.
     */
    public void navigator_Select() {
	if (ctrl != null) {
	    ctrl.execute(className + "_sel_ou_changed");
	}

	// Qui si entr solo quando sto selezionando l'OU di destinazione a
	// fronte di un precedente SPOSTA
	if (beanToMove != null && ctrl != null) {
	    ctrl.execute("OrgUnitTreePane_SpostaOU");
	}
    }

    /**
     * Paging is handed to ctrl through the prefixed Search command instead of re-running
     * SearchOUFilters.
     */
    protected void isPageChanged() {
	if (ctrl != null) {
	    ctrl.execute(className + "_Search");
	}
    }

    public AbstractBean getBeanToMove() {
	return beanToMove;
    }

    /*
     * Metodo che chiede conferma prima di spostare un'OU con assegnazioni
     */
    private void checkAssignmentBeforeDelete() {
	// A null source shows the not-selected message and stops; OK goes on to the destination picker
	// and KO leaves move mode.
	GroupBean ou = (GroupBean) beanToMove;

	if (ou == null) {
	    Util.showMessageDialog(Messages.getString("ou.notSelected"));
	    return;
	}

	MD2 md = new MD2(Messages.getString("sposta.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
	        new SceltaCancellaSeConAssegnazioni(true, Messages.getString("ou.sposta.withassignments"))) {

	        private static final long serialVersionUID = -1131346076357816356L;

		    public void OK() {
			moveOUStart();
			close();
		    }

		    public void KO() {
			resetBeanToMove();
			close();
		    }

	};
	md.setWidth(270);
	md.setHeight(180);
	md.setResizable(false);
	md.show();
    }

    /**
     * The message names the source OU by name and code; the picker is a nested OrgUnitPane built
     * without a ctrl, with add, remove and move disabled, its root row hidden and single
     * selection, so it serves only to choose the destination.
     */
    private void moveOUStart() {
	String ouName = ((GroupBean) beanToMove).getName();
	String ouCode = ((GroupBean) beanToMove).getCode();

	final String tmp = Messages.getFormattedString("ou.move.nextStep", new String[] {
	        ouName, ouCode });

	MdOUNavigator modNavigator = new MdOUNavigator();
	MdOUSearch modSearch = new MdOUSearch();

	final OrgUnitPane ouPane = new OrgUnitPane(null, modNavigator, modSearch);
	ouPane.disabilitaAdd();
	ouPane.disabilitaRemove();
	ouPane.disabilitaMove();
	ouPane.setActiveTabIndex(0);
	ouPane.getSearchComponent().removeRootFilter(true);

	ouPane.setSelezioneMultipla(false);

	final MD2 md = new MD2(tmp, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {

            private static final long serialVersionUID = -6278962840638197402L;

	    public void OK() {
		// The destination goes into beanParent and is sent as the only element of the list given
		// to the move command.
		beanParent = ouPane.getSelectedBean();
		close();

		ArrayList list = new ArrayList();
		list.add(ouPane.getSelectedBean());
		if (ctrl != null) {
		    ctrl.execute("OrgUnitTreePane_SpostaOU", list);
		}
	    }

	    public void KO() {
		close();
		// Cancelling ends move mode and refreshes through the selection-changed command.
		resetBeanToMove();
		ctrl.execute(className + "_sel_ou_changed");
	    }

	};
	md.setWidth(400);
	md.setHeight(450);
	md.setResizable(true);
	md.show();

    }

    public void resetBeanToMove() {
	beanToMove = null;
	beanParent = null;
    }

    /**
     * oufilter must not be null; its name and code replace the form values and the search runs at
     * once.
     */
    public void setSearchFilter(GroupBean oufilter) {
	textFieldName.setText(oufilter.getName());
	textFieldCode.setText(oufilter.getCode());
	SearchOUFilters();
    }

    /**
     * The filter bean gets only a non-empty normalized name and code, so with both fields blank
     * neither is set.
     */
    protected void SearchOUFilters() {
	GroupBean ou = new GroupBean();

	String str = normalizedString(textFieldName.getText());
	if (str != null && !str.equals("")) {
	    ou.setName(str);
	}

	str = normalizedString(textFieldCode.getText());
	if (str != null && !str.equals("")) {
	    ou.setCode(str);
	}

	// Task selection is pushed into the model before start, so the model must be an MdOUSearch
	// whenever the activity filter is shown.
	if (taskFilter != null) {
	    ((MdOUSearch) modelSearch).initTask(taskFilter.getTaskSelected(),
		    taskFilter.getTaskHier());
	}

	start(ou);
    }

    public void setEnabledButtonMove(boolean enable) {
	buttonMove.setEnabled(enable);
    }

    private void visualizzaSodRiskInfo (RiskInfo riskInfo) {
	
	
	final ContentPane riskPane = new ContentPane();
	// SodRiskCtrl fills riskPane from riskInfo when constructed; the instance itself is not kept.
	new SodRiskCtrl(riskPane, riskInfo);
	MD2 m = new MD2(Messages.getString("utente.ruolo.illegal.incompinfo"),
		MD2.POPUP_TYPE.TYPE_CLOSE, null, riskPane){

	        private static final long serialVersionUID = -5141019411817603412L;

		    // The close-type dialog closes through KO.
		    public void KO () {
			this.close();
		    }
		    
	    };
	m.setResizable(true);
	m.setWidth(600);
	m.setHeight(500);
	m.show();
    }

}
