/*
 * Search pane for org units with a results table. On "ricerca", a new RMOrgUnit filter is built
 * from the code and name fields (LIKE matches) and refresh is called. refresh writes the filter
 * back into the fields and passes it to the inherited start method. The table shows CODE and NAME,
 * and each row is colored by its FLAG attribute. Add, remove, row selection and page changes run
 * Ctrl operations named with the current prefix. An extra "up" button uses a listener from the
 * caller: it is enabled when a row is selected and disabled when the page changes.
 */
package com.ibm.igi.norterix.rolemining.component;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class RicercaOrgUnitPopUp extends DefaultPMPaneTable {
	private static final long serialVersionUID = 3226737722314521899L;

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Northwind\n"
					+"5725-T18\n"
					+"(C)Copyright Northwind Ltd. 2014-2016.\n"
					+"US Government Users Restricted Rights - Use, duplication or\n"
					+"disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"
					+"\n";	

	private static final String EVENT_UP = "up";

	private String prefissoOperazione = "";
	private Grid layoutGrid;
	private TextField textFieldName;
	private TextField textFieldCode;
	private SelectField selectFlag;
	/**
	 * Current filter bean. It is replaced on each search and by init.
	 */
	private AbstractBean ou = new RMOrgUnit();
	private Ctrl ctrl;
	private Button buttonUp;

	private final String colorGreen = Styles.COLOR_GREEN_STR;
	private final String colorYellow = Styles.COLOR_YELLOW_STR;
	private final String colorRed = Styles.COLOR_RED_STR;

	public RicercaOrgUnitPopUp(Ctrl ctrl,IModel modelOU,ActionListener buttonUP) {
		super(modelOU,RMOrgUnit.class);
		this.ctrl = ctrl;
		// The up button is created and added before the bottom row is set.
		gestioneBottoni(buttonUP);
		setBottonRow(mainActionProcessor, 0, true);
		// Arguments run left to right, so createMainScreen builds layoutGrid before getRows is
		// read. The height is 15 per grid row, so 2 rows give 30.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));
		//struttura tabella
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("CODE");
		colTable.addColumn("NAME");
		List<Object> colType = new ArrayList<Object>();
		colType.add("String");
		colType.add("String");
		setSuffisso("table.header.ou.");		
		IdeasTableModel tabModel = new IdeasTableModel(colTable,colType,null);
		setTable(tabModel, new BasicTableCellRenderer(){
			private static final long serialVersionUID = 2026318776981495036L;

			protected String getRowColor(AbstractBean currentBean) {
				// FLAG must hold an Integer. 1 gives red, 2 gives yellow, 3 gives green, and a
				// missing or other value leaves the row uncolored.
				if(currentBean.getAttribute("FLAG")!=null && 1 == ((Integer)currentBean.getAttribute("FLAG")).intValue() ){
					return colorRed;
				}else if(currentBean.getAttribute("FLAG")!=null && 2 == ((Integer)currentBean.getAttribute("FLAG")).intValue()){
					return colorYellow;
				}else if(currentBean.getAttribute("FLAG")!=null && 3 == ((Integer)currentBean.getAttribute("FLAG")).intValue()){
					return colorGreen;
				}
				return null;
			}
		},null);
	}

	/**
	 * Set il prefisso dell'operazione => quale ricerca associata al model de paermetto al controller di operare correttamente
	 * @param s
	 */
	public void setPrefissoOperazione(String s) {
		if (s!=null) {
			prefissoOperazione = s;
		}
	}

	public void setUpEnabled(boolean b) {
		buttonUp.setEnabled(b);
	}

	/**
	 * Disabilita il bottone di UP (visualizza albero)
	 */
	public void disabilitaUp(){
		// Hides the button. setUpEnabled only changes whether it is enabled.
		if(buttonUp.isVisible()){
			buttonUp.setVisible(false);
		}
	}

	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 9019224046304650159L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// A new bean is used so that criteria from the last search do not carry over.
				// Empty fields add no criterion.
				ou = new RMOrgUnit();
				if(textFieldName.getText()!=null && !textFieldName.getText().equals("")){
					ou.setAttribute("NAME", normalizedString(textFieldName.getText()),AbstractBean.LIKE);
				}
				if(textFieldCode.getText()!=null && !textFieldCode.getText().equals("")){
					ou.setAttribute("CODE", normalizedString(textFieldCode.getText()),AbstractBean.LIKE);
				}
				// FLAG is filtered only when a select field exists and its selected item is not
				// empty. The selected index is stored, not the item.
				if(selectFlag!=null && !"".equals(selectFlag.getSelectedItem())){
					ou.setAttribute("FLAG", selectFlag.getSelectedIndex());
				}
				refresh();
				return;
			}else if (command.equalsIgnoreCase("aggiungi")) {
				ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Add");
				return;
			}else if (command.equalsIgnoreCase("cancella")) {
				ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Remove");
				return;
			}
		}
	};

	private void gestioneBottoni(ActionListener buttonUP){
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.visualizzaalbero"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(buttonUP);
		buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));
		addButton(buttonUp, true);
	}
	
	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		col.add(layoutGrid);

		Label code = new Label();
		code.setText(Messages.getString("ou.ricerca.identificativo"));
		code.setStyleName("display-label-bold");
		layoutGrid.add(code);

		textFieldCode = new TextField();
		textFieldCode.setStyleName("Default.TextField");
		textFieldCode.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(textFieldCode);
		
		Label nome = new Label();
		nome.setText(Messages.getString("ou.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);

		textFieldName = new TextField();
		textFieldName.setStyleName("Default.TextField");
		textFieldName.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(textFieldName);
		
		return col;
	}

	/**
	 * Set to blank the FIELDS search
	 */
	public void clearFilter(){
		// Only the fields are cleared. The filter bean stays as it is, so the next refresh puts
		// its values back.
		textFieldName.setText("");
		textFieldCode.setText("");
		if(selectFlag!=null){
			selectFlag.setSelectedItem("");
		}
	}

	public void init(AbstractBean ab) {
		ou = ab;
	}

	public void clear() {
		super.clear();
	}

	public void refresh() {
		String appo = "";
		// A missing NAME or CODE shows as an empty field.
		if (ou.getAttribute("NAME")!=null) {
			appo = (String) ou.getAttribute("NAME");
		}else {
			appo = "";
		}
		textFieldName.setText(appo);
		if (ou.getAttribute("CODE")!=null) {
			appo = (String) ou.getAttribute("CODE");
		}else {
			appo = "";
		}
		textFieldCode.setText(appo);
		if(selectFlag!=null && ou.getAttribute("FLAG")!=null){
			selectFlag.setSelectedIndex((Integer)ou.getAttribute("FLAG"));
		}
		else if(selectFlag!=null){
			selectFlag.setSelectedItem("");
		}
		// The inherited start method receives the same bean whose values were just written into
		// the fields.
		start(ou);

	}

	public void navigator_Select() {
		// Selecting a row enables the up button before the controller is told.
		setUpEnabled(true);
		ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Select");
	}

	public void isPageChanged() {
		// Changing the page disables the up button and runs the search operation.
		setUpEnabled(false);
		ctrl.execute(prefissoOperazione+"ricercaOrgUnit_Search");
	}
}
