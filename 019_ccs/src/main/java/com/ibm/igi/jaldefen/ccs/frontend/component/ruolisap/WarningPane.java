/*
 * Builds a warning search screen: a form with a code text field and a severity drop-down sits
 * above a multi-select table with code, description and severity columns. The "ricerca" action
 * copies the form into the shared warning bean, stamps it with the current application id and
 * passes it to start. Refresh instead builds a fresh bean carrying the same values as attributes.
 * Save, verify and multi-select are handed to the controller by command name. The form components
 * are created during construction, and every handler reads them.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class WarningPane extends DefaultPMPaneTable<WarningBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final String EVENT_SAVE = "salva";
	protected static final String EVENT_VERIFY = "VERIFY";

	private Ctrl ctrl;
	/**
	 * Search criteria reused across "ricerca" clicks; it is created lazily there and replaced
	 * outright by refresh.
	 */
	private WarningBean warning;
	private IModel model;
	private IdeasTableModel tabModel;
	private SelectField sfSeverity;
	private TextField fieldIdentificativo;

	public WarningPane(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;
		this.model = model;
		// mainActionProcessor is a field initializer, which runs after super(model) and before
		// this body, so the listener passed here is already non-null.
		this.setBottonRow(this.mainActionProcessor, 23, true);
		// Must run before any action arrives, because it creates fieldIdentificativo and
		// sfSeverity, which the handler and refresh read.
		setMainScreen(getSearchComponent(), new Extent(45));
		disabilitaAdd();
		disabilitaRemove();
		PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("code");
        colTable.addColumn("description");
        colTable.addColumn("severity");
        setSuffisso("table.header.column.warning.");
        // These column names are what formatObj compares against, so "severity" must stay spelled
        // the same for levels to be shown as labels.
        tabModel = new IdeasTableModel(colTable, null);
        this.setTable(tabModel,new BasicTableCellRenderer(){
        	@Override
			protected String formatObj(Object o,String columnName){
		    	String value = null;
		    	if (columnName.equalsIgnoreCase("severity"))
	        	{
		    		// The value is turned to text and parsed, so a stored 2 gives case 2 and the
		    		// medium label, while levels outside 1 to 3 show an empty string; every column
		    		// other than severity returns null.
		    		switch (Integer.valueOf(o + "")) {
		    		case 1:
		    			value = Messages.getString("warningrole.bassa");
		    			break;
		    		case 2:
		    			value = Messages.getString("warningrole.media");
		    			break;
		    		case 3:
		    			value = Messages.getString("warningrole.alta");
		    			break;
		    		default:
		    			value = "";
		    			break;
		    		}
		    		return value;
				}else return null;
			}
        }, null);
        setSelezioneMultipla(true);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7012488423472993159L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				if (warning == null) {
					warning = new WarningBean();
				}
				// the selected index doubles as the severity level, 0 meaning all
				warning.setSeverity((long)sfSeverity.getSelectedIndex());
				warning.setCode(normalizedString(fieldIdentificativo.getText()));
				// Scopes the search to the application the console currently holds, so the same
				// criteria can give different rows per application.
				warning.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
				start(warning);
			}
			if (command.equals(EVENT_SAVE)) {
				// Save and verify are not handled in this class; only the command name reaches the
				// controller.
				ctrl.execute("WarningPane_Save");
			}
			if (command.equals(EVENT_VERIFY)) {
				ctrl.execute("WarningPane_Verify");
			}
		}
	};

	private Component getSearchComponent() {
        final Grid layoutGrid = new Grid(2);
        layoutGrid.setColumnExpandRatio(1, 1.0f);
        
        final Label lblNome = new Label(Messages.getString("warningrole.code"));
        lblNome.setStyleName("display-label-bold");
        lblNome.setWidthUndefined();
        layoutGrid.add(lblNome);
        layoutGrid.setComponentAlignment(lblNome, Alignment.TOP_CENTER);
        fieldIdentificativo = new TextField();
        fieldIdentificativo.setStyleName("Default.TextField");
        fieldIdentificativo.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(fieldIdentificativo);

        final Label lblSeverity = new Label(Messages.getString("warningrole.severity"));
        lblSeverity.setStyleName("display-label-bold");
        lblSeverity.setWidthUndefined();
        layoutGrid.add(lblSeverity);
        layoutGrid.setComponentAlignment(lblSeverity, Alignment.TOP_CENTER);
        // Array order fixes the index read as severity: picking the medium label gives index 2,
        // which formatObj renders back as the same medium label.
        final String[] prior = {Messages.getString("warningrole.tutte"),Messages.getString("warningrole.bassa"), 
        		Messages.getString("warningrole.media"), Messages.getString("warningrole.alta")};
        sfSeverity = new SelectField(new DefaultListModel(prior));
        sfSeverity.setStyleName("Default.SelectField");
        sfSeverity.setWidth(new Extent(100, Extent.PERCENT));
        layoutGrid.add(sfSeverity);
        
        return layoutGrid;
    }
	
	public void init(AbstractBean bean) {
		this.model.init(bean);
	}

	public void refresh() {
		warning = new WarningBean();
		// Unlike the search action, the criteria go in as string attributes, the index as text,
		// and no application id is set.
		warning.setAttribute("SEVERITY", String.valueOf(sfSeverity.getSelectedIndex()));
		warning.setAttribute("CODE", normalizedString(fieldIdentificativo.getText()));
		start(warning);
	}

	public void navigator_Select() {
		ctrl.execute("WarningPane_MultiSelect");
	}
	
	@Override
	public void clear() {
		super.clear();
	}
}
