/*
 * Form for one authorization object: a name field with a lookup button, and an or/and
 * risk-condition selector. The lookup button opens an AOTransactionPane over the model passed in;
 * choosing a row and pressing OK copies it into the form through init. getAuthObjBean writes the
 * form back into the held bean, which AOPane's add popup then inserts. The selector's index is the
 * stored condition value: index 0 is "or" and 1 is "and".
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class DettaglioAO extends DefaultPMPane {
    public static final String COPYRIGHT = 
    		"Licensed Materials - Property of IBM\n"+
    		"5725-T18\n"+
    		"(C)Copyright IBM Corp. 2014-2016.\n"+
    		"US Government Users Restricted Rights - Use, duplication or\n"+
    		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -409913575633990746L;

	//ActionEvents
    private static final String EVENT_POP_TYPE = "EVENT_POP_TYPE";
    private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
    /**
     * Action command of the lookup button; it is only compared against itself, so it only needs to
     * differ from the other commands.
     */
    protected static final String EVENT_SEARCH_AO = "EVENT_FIND_TRANSACTION";

    private Ctrl ctrl;

    //COMP. GRAFICHE
    private TextField fieldName;
    private SelectField riskCondition;

    //Utility
    private IModel mdAOByTrans;
    /**
     * Stays null until init, clear or getAuthObjBean sets it; viewDettagli reads it, so refresh
     * needs it set first.
     */
    private AuthObjBean aoBean;

    public DettaglioAO(Ctrl ctrl,IModel mdAOByTrans) {
        super();
        this.mdAOByTrans = mdAOByTrans;
        this.ctrl = ctrl;
        setBottonRow(mainActionProcessor, 0, false);
        setMainScreen(getSearchComponent());
    }

    //ActionListener Implementation
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 8703425863506035643L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            if (command.equals("salva")) {
            }

            // Redraws the form from aoBean, discarding unsaved typing.
            if (command.equals("annulla")) {
                refresh();
            }

            if (command.equals(DettaglioAO.EVENT_SEARCH_AO)) {
                // Each lookup click builds a new picker and loads it with refresh before the popup
                // is shown.
                final AOTransactionPane searchAOByTransPane = new AOTransactionPane(ctrl, mdAOByTrans);
                searchAOByTransPane.disabilitaAdd();
                searchAOByTransPane.disabilitaRemove();
                searchAOByTransPane.disabilitaAdd();
                searchAOByTransPane.refresh();
                
                MD2 pop =
                        new MD2(Messages.getString("riskentitlement.authobject.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
                                searchAOByTransPane) {
                            @Override
                            public void OK() {
                            	AuthObjBean selAOBean = (AuthObjBean) searchAOByTransPane.getSelectedBean();
                                // If no row is selected, OK just closes the popup and leaves the
                                // form as it was.
                                if (selAOBean != null) {
                                    DettaglioAO.this.init(selAOBean);
                                }
                                setVisible(false);
                            }

                            public void KO() {
                                setVisible(false);
                            }
                        };
                pop.setWidth(500);
                pop.setHeight(350);
                pop.show();
            }
        }
    };

    private Component getSearchComponent() {

        //Layout principale
    	Grid layoutGrid = new Grid(2);
    	layoutGrid.setColumnExpandRatio(1, 1.0F);

        // Name
        Label lblName = new Label(Messages.getString("riskentitlement.lbl.nome"));
        lblName.setStyleName("display-label-bold");
        lblName.setWidthUndefined();
        layoutGrid.add(lblName);
        // The row lets the text field grow to fill the cell while the search button keeps its own
        // size.
        Row row = new Row();
        row.setWidth("100%");
        row.setSpacing(true);
        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidthOverride(new Extent(100, Extent.PERCENT));
        
        row.add(fieldName);
        row.setExpandRatio(fieldName, 1.0F);

        Button button = new Button();
        button.setStyleName("borderless v-button-borderless");
        button.setIcon(Styles.IMG_SEARCH_VAADIN);
        button.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
        button.setDescription(Messages.getString("table.header.column.field.AuthObj_name"));
        button.setActionCommand(DettaglioAO.EVENT_SEARCH_AO);
        button.addActionListener(this.mainActionProcessor);
        row.add(button);
        layoutGrid.add(row);

        // Valore Risk Condition
        Label lblRiskCond = new Label(Messages.getString("riskentitlement.lbl.riskcondition"));
        lblRiskCond.setStyleName("display-label-bold");
        lblRiskCond.setWidthUndefined();
        layoutGrid.add(lblRiskCond);
        
        // Array order fixes the mapping: index 0 is "or" and 1 is "and", matching AOPane's
        // display, where 0 shows "or".
        String[] andOr = new String[2];
        andOr[0] = Messages.getString("or");
        andOr[1] =  Messages.getString("and");
        DefaultListModel lmAndOr =
                new DefaultListModel(andOr);
        riskCondition = new SelectField(lmAndOr);
        riskCondition.setStyleName("Default.SelectField");
        riskCondition.setWidth(new Extent(100, Extent.PERCENT));
        // A new form defaults to "or", which is stored as 0.
        riskCondition.setSelectedIndex(0);
        layoutGrid.add(riskCondition);

        return layoutGrid;
    }

    public void clear() {
        // Resets to a blank bean, so refresh shows an empty name and disables the selector,
        // because the condition is null.
        aoBean = new AuthObjBean();
        refresh();
    }

    /**
     * A null argument is accepted and leaves the fields untouched. A condition of 1 selects "and",
     * and a null condition keeps the current selection.
     */
    public void init(AbstractBean ab) {
    	aoBean = (AuthObjBean) ab;
        if (aoBean != null) {
            fieldName.setText(aoBean.getName());
            if (aoBean.getRiskCondition() != null) {
                riskCondition.setSelectedIndex(aoBean.getRiskCondition().intValue());
            }
        }

    }

    public void refresh() {
        viewDettagli();
    }

    private void viewDettagli() {
        String appo = "";

        // A null name is shown as an empty field.
        String funName = aoBean.getName();
        if (funName != null) {
            appo = funName;
        } else {
            appo = "";
        }
        fieldName.setText(appo);

        // abilito la condizione solo se valorizzata
        Long andOr = aoBean.getRiskCondition();
        // The selector is enabled only when the bean has a condition; a null condition leaves the
        // previous selection but greys it out.
        if (andOr != null) {
            riskCondition.setEnabled(true);
            riskCondition.setSelectedIndex(andOr.intValue());
        } else {
        	riskCondition.setEnabled(false);
        }

        appo = "";
    }

	/**
	 * Creates the bean on first use, then always overwrites its name and condition from the form,
	 * so the returned instance mirrors what is on screen. For example, "and" selected gives
	 * riskCondition 1L. The same instance stays held by this pane.
	 */
	public AbstractBean getAuthObjBean() {
		if (aoBean == null) {
			aoBean = new AuthObjBean();
			aoBean.setName(fieldName.getText());
		}
		aoBean.setName(fieldName.getText());
		aoBean.setRiskCondition((long) riskCondition.getSelectedIndex());
		return aoBean;
	}

}
