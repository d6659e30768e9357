/*
 * Lists the authorization objects tied to a chosen risk profile in a table, with a name search box
 * above it and buttons to search, add, remove and change the risk condition. init stores the
 * profile. The "ricerca" command builds a filter bean from the name field, runs the controller
 * step "AOPane_Search", then starts the table with that filter; refresh reruns the last filter.
 * Add opens a DettaglioAO popup and inserts its bean through MdAORiskEntitlement, while
 * change-condition opens ChangeConditionPopup and saves through MdAOByTrans. In flat mode no
 * profile is required, the condition button is not added, and the table shows description in place
 * of the condition.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.cnm.MdAuthObj;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao.MdAOByTrans;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao.MdAORiskEntitlement;
import com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO.popup.ChangeConditionPopup;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AOPane extends DefaultPMPaneTable<AuthObjBean>{
    public static final String COPYRIGHT = 
    		"Licensed Materials - Property of IBM\n"+
    		"5725-T18\n"+
    		"(C)Copyright IBM Corp. 2014-2016.\n"+
    		"US Government Users Restricted Rights - Use, duplication or\n"+
    		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 5704622800663441882L;
	private TextField fieldNome;
	//UTILITY
    private AuthObjBean aoBean = null;
    /**
     * Bean taken from the add popup in its OK handler; it is kept even if its insert fails.
     */
    protected AuthObjBean aoToAdd;
    /**
     * Risk profile set by init and cleared by clear; search refuses to run while it is null unless
     * in flat mode, and both the insert and the condition update are built from it.
     */
    private RiskProfileBean rProfleBean = null;
    private Ctrl ctrl;
    private IModel model;
    /**
     * Prefix for the controller step run by navigator_Select.
     */
    private String panelName;
	private static final String EVENT_CHANGE_FCOND = "EVENT_CHANGE_FCOND";
    private Button buttonChangeFCond;
    
    /* variabile atta a determinare l'uso del componente in modalita' "flat":
     * in questa modalita' non occorre conoscere a priori un RiskProfile.
     * Dunque il pulsante CONDITION non viene aggiunto
     * e in tabella si mostra la descrizione al posto della condizione. */
    private boolean flatApplicationSearchMode = false;

    public AOPane(Ctrl ct,IModel modello, String panelName) {
    	this(ct, modello, panelName, false);
    }
    
    /**
     * The condition button is always built and wired, but only placed in the button bar outside
     * flat mode.
     */
    public AOPane(Ctrl ct,IModel modello, String panelName, boolean flatApplicationSearchMode) {
    	super(modello);
    	
    	this.flatApplicationSearchMode = flatApplicationSearchMode;
    	
        this.panelName = panelName;
    	ctrl = ct;
        model = modello;

        //Abilita modifica condizione di esecuzione pattern
        this.buttonChangeFCond = new Button();
 	    this.buttonChangeFCond.setStyleName("Icon-Button-TextOnly");
 	    this.buttonChangeFCond.setActionCommand(EVENT_CHANGE_FCOND);
 	    this.buttonChangeFCond.setDescription(Messages.getString("button.tooltip.riskentitlements.changecondition"));
 	    this.buttonChangeFCond.setText(Messages.getString("button.text.riskentitlements.changecondition"));
 	    // mainActionProcessor is set by its field initializer, which runs after super(modello) and
 	    // before this body, so the listener is already non-null here.
 	    this.buttonChangeFCond.addActionListener(mainActionProcessor);
 	    
 	    if (!flatApplicationSearchMode) {
 		    addButton(buttonChangeFCond, true);
 	    }
 	    
        setBottonRow(mainActionProcessor, 20, true);
        // getSearchComponent assigns fieldNome, which the "ricerca" handler reads, so the search
        // area must be built before any search event arrives.
        setMainScreen(getSearchComponent(), new Extent(12));

        List<String> colTable = new ArrayList<>();
        colTable.add("name");
        // In modalita' flat si mostra la descrizione invece della condizione di rischio
        if (!flatApplicationSearchMode) {
            colTable.add("riskCondition");	
        }
        else {
            colTable.add("description");
        }
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        // Replaces the riskCondition cell's raw number with a localized word; every other column
        // keeps the default value.
        setTable(tabModel, new BasicTableCellRenderer(){
    		public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<>();
				// The renderer map is keyed by the upper-cased column name.
				craftedColumns.put("RISKCONDITION", new TextRenderer());
    			return craftedColumns;
    		}
    	
			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName){
				String label = null;
			
				if ("riskCondition".equalsIgnoreCase(columnName))  {
					AuthObjBean authObj = ((AuthObjBean)currentBean);
					long condition = 0;
					if (authObj.getRiskCondition() != null) {
						condition = authObj.getRiskCondition();
					}
					// A null condition counts as 0. 0 shows "or", and any other value shows "and":
					// 1 gives "and", and so would 2.
					label = condition == 0?Messages.getString("or"):Messages.getString("and");
					return label;
				}
				return super.getColumnValue(currentBean, columnName);				
			}
        },null);
        setSuffisso("table.header.column.authobject.");
        setRenderedInMD2(true);
        // Edit tracking is turned off on both the pane and its navigation table.
        setTrackNavigationTableEdits(false);
        getNavigationTable().setTrackNavigationTableEdits(false);
        this.setAddInSameTable(true);
    }

    //ActionListener Implementation    
    ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7012488423472993159L;

		@Override
        public void actionPerformed(ActionEvent e) {
        	String command = e.getActionCommand();

    		// Commands are matched with separate if blocks, so exactly one block runs for a given
    		// command string.
    		if(command.equals("ricerca")){
        		//Misuro che abbia effettivamente selezionato il risk entitlement soprastante
    			if (rProfleBean == null && !flatApplicationSearchMode) {
    				Util.showMessageDialog(Messages.getString("riskentitlement.notSelected"));
    				return;
    			}
        		aoBean = new AuthObjBean();
        		aoBean.setName(normalizedString(fieldNome.getText()));
    			// The controller step runs before start, and aoBean is stored first so a later
    			// refresh repeats this filter.
    			ctrl.execute("AOPane_Search");
            	start(aoBean);
        	}

            if(command.equals("cancella")){
                // Removal is handled entirely by the controller step "AOPane_Remove"; the pane
                // does not refresh itself here.
                ctrl.execute("AOPane_Remove");
            }
            
            if(command.equals("aggiungi")){
            	// The model is bound to the current profile and application before the popup
            	// opens; the OK handler then captures it.
            	MdAORiskEntitlement mdAORiskEntitlement = new MdAORiskEntitlement();    
            	mdAORiskEntitlement.init(rProfleBean);
            	mdAORiskEntitlement.initApplication(CCSConsole.getApp().getApplicationBean());
            	
      			MdAuthObj mdAO = new MdAuthObj(); 
      	        mdAO.init(CCSConsole.getApp().getApplicationBean());
      		    final DettaglioAO aoPopupPane = new DettaglioAO(ctrl, mdAO);
      	        MD2 pop = new MD2(Messages.getString("riskentitlement.authobject.dettaglio.titolo.inserimento"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, aoPopupPane) {
      	            @Override
      	            public void OK() {
      	            	aoToAdd = (AuthObjBean) aoPopupPane.getAuthObjBean();
      	            	// A null bean, null name or empty name shows a message and returns before
      	            	// setVisible(false), so the popup stays open for correction.
      	            	if(aoToAdd == null || aoToAdd.getName() == null) {
      	            		Util.showMessageDialog(Messages.getString("riskentitlement.authobject.notSelected"));
      	            		return;
      	            	}
      	            	if(aoToAdd.getName().equals("")) {
      	      	            Util.showMessageDialog(Messages.getString("riskentitlement.authobject.notSelected"));
      	      	            return;
      	      	        }
      	            	// The table is refreshed only after a successful insert. On an
      	            	// ExceptionConsole the error dialog is shown, and the popup still closes.
      	            	try {
      	            		mdAORiskEntitlement.insert(aoToAdd);
      	            		AOPane.this.refresh();
      	            	} catch (ExceptionConsole e1) {
      	            		Util.showExceptionDialog(e1);
      	            	}
      	            	setVisible(false);
      	            }

      	            public void KO() {
      	                setVisible(false);
      	            }
      	        };
      	        pop.setWidth(500);
      	        pop.setHeight(200);
      	        pop.show();
      	 	}
      	  
            if(command.equals(EVENT_CHANGE_FCOND)) {
            	final AuthObjBean aoSel = (AuthObjBean) getSelectedBean();
            	// A row must be selected; otherwise the user gets a message and no popup opens.
            	if (aoSel == null) {
            		Util.showMessageDialog(Messages.getString("riskentitlement.authobject.notSelected"));
            		return;
            	}
            		
            	final ChangeConditionPopup popUp = new ChangeConditionPopup(null, Messages.getString("button.tooltip.riskentitlement.ao.changecondition"));
            	// The popup is preset with the row's current condition.
            	popUp.setConditionValue(aoSel.getRiskCondition());
            	
            	MD2 pop = new MD2(Messages.getString("button.tooltip.riskentitlement.ao.changecondition"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, popUp) {

    				private static final long serialVersionUID = 398480646689710314L;
    				@Override
                    public void OK() {
                    // The selected bean is changed in place before modify is called. The popup
                    // then closes and the table reloads whether or not modify threw.
                    aoSel.setRiskCondition(popUp.getConditionValue());
                    MdAOByTrans mdAOByTrans = new MdAOByTrans(rProfleBean);
                    try {
						mdAOByTrans.modify(aoSel);
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
					}
                    setVisible(false);
                    AOPane.this.refresh();
                }

                    public void KO() {
                    setVisible(false);
                }
                };
                pop.setWidth(500);
                pop.setHeight(175);
                pop.show();
            }
        }
    };

    private com.vaadin.ui.Component getSearchComponent() {
    	//Layout
		Grid layoutGrid = new Grid(2);
		
		// Column 1, the input column, takes all spare width, and the label column stays at its
		// natural size.
		layoutGrid.setColumnExpandRatio(1, 1.0F);

		// Nome
        Label lblNome = new Label(Messages.getString("riskentitlement.lbl.nome"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidthUndefined();
        layoutGrid.add(lblNome);
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldNome);
        
        return layoutGrid;
    }
    
    /**
     * Also drops the profile, so outside flat mode init must be called again before the next
     * search.
     */
    @Override
    public void clear() {
        super.clear();
        aoBean = null;
        rProfleBean = null;
    }

    /**
     * Binding a new profile discards the old filter, so the next refresh uses an empty bean.
     */
    public void init(AbstractBean ab) {
    	rProfleBean = (RiskProfileBean) ab;
        aoBean = null;
    }
    
    public void refresh() {
		//Se non è stata mai fatta la ricerca
    	if (aoBean == null) {
			start(new AuthObjBean());
		} else {
			start(aoBean);
		}
    }

    public void navigator_Select(){
    	// Runs the controller step named after this pane; for example, panelName "AO" runs
    	// "AO_Select".
    	ctrl.execute(panelName + "_Select");
    }

	public AuthObjBean getAoToAdd() {
		return aoToAdd;
	}

	public void setAoToAdd(AuthObjBean aoToAdd) {
		this.aoToAdd = aoToAdd;
	}
}
