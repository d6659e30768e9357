/*
 * Lists the rules linked to a flow in a two-column table of name and description, and shows the
 * text of a selected rule in a read-only dialog. The constructor sets up the pane: one view button
 * wired to mainActionProcessor, add and remove turned off, and the table model. init then hands
 * the flow to the linked-rules model. The view command reads the selected FlowRuleBean, warns if
 * there is none, and otherwise opens a resizable 550x600 dialog with the rule string in a
 * non-editable text area.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.ibm.igi.jaldefen.re.console.model.MdLinkedRules;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Table of the rules linked to a flow, with a read-only view of the selected rule.
 */
public class RulesActionPane extends DefaultPMPaneTable<FlowRuleBean>{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -6399418831391131088L;
	
	private Ctrl ctrl;
	/**
	 * Holds the bean last passed to init, cast to FlowBean; a bean of any other type fails there
	 * with ClassCastException.
	 */
	private FlowBean flow;
	private MdLinkedRules mdLinkedRules;
	
	private static final String EVENT_ENTITY_VIEW = "entity_view";
	public void navigator_Select() {
	}
	
	@Override
	public void refresh() { 		
		// Reloads by calling the inherited start with a null argument.
		start(null);
	}	
	
	
	public RulesActionPane(Ctrl ctrl, MdLinkedRules mod){
		super(mod);
		this.ctrl = ctrl;
		this.mdLinkedRules = mod;
		
        // add buttons
        Button buttonView = new Button();
        buttonView.setText(Messages.getString("button.regole.view"));
        buttonView.setStyleName("Icon-Button-TextOnly");
        buttonView.setActionCommand(EVENT_ENTITY_VIEW);
        // mainActionProcessor is an instance field initializer, which Java runs right after
        // super(mod) returns, so it is already non-null when it is attached here.
        buttonView.addActionListener(mainActionProcessor);
        buttonView.setDescription(Messages.getString("button.regole.view"));        
        addButton(buttonView);

        setBottonRow(mainActionProcessor, 70, true);
        
        // Only viewing is offered: the inherited add and remove actions are turned off before the
        // table is built.
        disabilitaAdd();
        disabilitaRemove();
		
		setMainScreen(null, new Extent(1));
		// create table
        PMTableColumns colTable = new PMTableColumns();
        // Column keys are resolved through the Messages class set on the model just below.
        colTable.addColumn("NAME");
        colTable.addColumn("DESCRIPTION");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);
        setTable(tabModel, null, null);
		setSelezioneMultipla(true);
	}
	
    ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7368511179930173118L;
			
		@Override
		public void actionPerformed(ActionEvent e) {
            final String command = e.getActionCommand();
            // Only the view command is handled; any other command reaching this listener does
            // nothing.
            if (command.equals(EVENT_ENTITY_VIEW)) {
                FlowRuleBean selectedRule = (FlowRuleBean) getSelectedBean();
                // With no row selected the dialog is not built and only a notice is shown.
                if (selectedRule == null) {
                	Util.showMessageDialog(Messages.getString("rules.rule.notSelected"));
                	return;
                }
                String ruleStr = selectedRule.getRuleStr();
                Grid grid = new Grid();
        		grid.setSizeFull();
        		grid.setStyleName("Default.LayoutGrid");
        		// create textArea
        		TextArea txtArea = new TextArea();

        		txtArea.setStyleName("Default.TextArea");		
        		txtArea.setHeight(new Extent(480));	
        		txtArea.setWidth(new Extent(100, Extent.PERCENT));		
        		txtArea.setText(ruleStr);		
        		// Made read-only, so the dialog only displays the rule and gives no way to change
        		// it.
        		txtArea.setEditable(false);		

        		grid.add(txtArea);	
        		
        		// KO is overridden to do nothing but close this dialog.
        		MDTransient md = new MDTransient(Messages.getString("rules.action.pane.view"), 4, grid, null){
        			private static final long serialVersionUID = 3772520008714329011L;	
        			public void KO() {
        				close();
        			}	        			
        		};
        		md.setWidth(new Extent(550));        		
        		md.setHeight(new Extent(600));
        		md.setResizable(true);
        		// The window's own close control is switched off, leaving the dialog's buttons as
        		// the way out.
        		md.setClosable(false);
        		md.show();
        		return;
            } 
		}
	};
	
	/**
	 * Sets the flow on the model and initializes it again
	 */
	public void init(AbstractBean bean){
		this.flow = (FlowBean)bean;
		// The flow must be set on the model before its flow type is set to RUN.
		mdLinkedRules.init(flow);
		mdLinkedRules.initFlowType(FlowType.RUN);
	}

}
