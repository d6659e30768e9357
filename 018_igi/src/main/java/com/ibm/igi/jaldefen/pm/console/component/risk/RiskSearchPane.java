/*
 * Builds a risk search pane: a form with name, description and risk-type filters above a
 * single-selection result table with name, risk-type and level columns. The risk-type dropdown and
 * the list hashRiskType are filled in the same call from the risk-type model, sorted by name, with
 * a blank entry at position 0, so a selected dropdown index maps directly to a bean in that list.
 * mainActionProcessor dispatches the "ricerca", "aggiungi" and "cancella" commands: a search
 * builds a RiskBean filter, keeps it in riskBean and passes it to start(RiskBean), which refresh
 * reuses. Add, remove and navigation selection are handed to ctrl by command name.
 */
package com.ibm.igi.jaldefen.pm.console.component.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class RiskSearchPane extends DefaultPMPaneTable<RiskBean> {

	private static final long serialVersionUID = -1239980072926727520L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or" + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	
	private final Ctrl ctrl;

	
	private TextField fieldName	;
	private TextField fieldDescription	;

	private SelectField selectRiskType	;
	private final IModel	modelRiskType;
	/**
	 * Risk-type beans in the same order as the dropdown entries, with an empty RiskTypeBean at
	 * index 0 for the blank option; the search reads it by the dropdown's selected index.
	 */
	private ArrayList hashRiskType	;
	

	/**
	 * Filter from the last search; refresh runs it again, or an empty filter if no search has been
	 * made yet.
	 */
	private RiskBean riskBean;
	
	private Button buttonTask;




	public RiskSearchPane(Ctrl ctrl, IModel model, IModel riskTypeModel) {
		super(model, ctrl.getLocale());
		this.ctrl = ctrl;
		this.modelRiskType = riskTypeModel;

		// Field initializers run before the rest of the constructor body, so mainActionProcessor
		// is already assigned when it is passed here.
		setBottonRow(mainActionProcessor,40, true);
		// Building the form also fills hashRiskType, which must happen before any search reads it.
		this.setMainScreen(createMainScreen(), new Extent(100));
		
		// Prepare the table 
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("NAME");
        colTable.addColumn("riskType_name");
		colTable.addColumn("riskLevel");

        setSuffisso("table.header.risk.");
		
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new RiskTableRenderer(), null);
		setSelezioneMultipla(false);
		
	}
	
	public void removeButtonTask() {
		rightButtonRow.remove(buttonTask);
		controlloBottoni();
	}
		

	
	
	private Component createMainScreen() {
		
		Grid	grid = new Grid(2,3);
		grid.setColumnExpandRatio(0, 29.0f);
		grid.setColumnExpandRatio(1, 69.0f);
		grid.setStyleName("Default.LayoutGrid");
		
		Label nome = new Label(Messages.getString("risk.name"));
		nome.setStyleName("display-label-bold");
		nome.setWidthUndefined();
		grid.add(nome);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(90.0f, Extent.PERCENT);
		grid.add(fieldName);

		Label description = new Label(Messages.getString("risk.description"));
		description.setStyleName("display-label-bold");
		description.setWidthUndefined();
		grid.add(description);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(90.0f, Extent.PERCENT);
		grid.add(fieldDescription);

		Label lblRiskType = new Label(Messages.getString("risk.type"));
		lblRiskType.setStyleName("display-label-bold");
		lblRiskType.setWidthUndefined();
		grid.add(lblRiskType);
		// The list model and hashRiskType come from the same call, so their indexes line up.
		selectRiskType = new SelectField(getListRiskType());
		selectRiskType.setWidth(90.0f, Extent.PERCENT);
		selectRiskType.setStyleName("Default.SelectField");
		// When types exist, index 0 is the blank entry, so the form starts with no particular type
		// chosen.
		selectRiskType.setSelectedIndex(0);
		grid.add(selectRiskType);

		return 	grid;
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -6890827947339057420L;

		public void actionPerformed(ActionListener.ActionEvent e) {

			String command=e.getActionCommand();
			
			// Commands other than these three are ignored.
			if ( command.equals("ricerca") ) {
				this.start();

			}else if ( command.equals("aggiungi") ) {
				this.add();

			}else if ( command.equals("cancella") ) {
				this.remove();
				
			}
		}
		
		private void start() {
			AbstractBean aB_tipo;

			riskBean = new RiskBean(); 

			// A blank field leaves that attribute unset on the new filter; non-blank text goes
			// through normalizedString first.
			if (fieldName!=null && ! "".equals(fieldName.getText())) {
				riskBean.setName(normalizedString(fieldName.getText()));
			}
			if (fieldDescription!=null && ! "".equals(fieldDescription.getText())) {
				riskBean.setDescription(normalizedString(fieldDescription.getText()));
			}
			
			
			int index = selectRiskType.getSelectedIndex();

			// With no risk types loaded, the search is refused with a message and nothing is run.
			if ( hashRiskType.size()==0 ) {
				Util.showMessageDialog(Messages.getString("risk.inserimento.notype"));
				return;

			} else	{
				// With sorted types Alpha and Beta, the dropdown holds blank, Alpha, Beta and
				// index 2 picks Beta's bean; index 0 picks the empty bean, whose ID and NAME
				// attributes are copied as they are.
				aB_tipo = (AbstractBean)hashRiskType.get(index);
				riskBean.setRiskType_id((Long)aB_tipo.getAttribute("ID"));
				riskBean.setRiskType_name((String) aB_tipo.getAttribute("NAME"));
			}
			
			RiskSearchPane.this.start(riskBean);
		}

		private void add() {
			ctrl.execute("RiskSearchPane_Add");	
		}

		private void remove() {
			// Remove is forwarded only when at least one row is selected.
			if (getSelectedBeans() == null || getSelectedBeans().isEmpty())	{
				return;
			}
			ctrl.execute("RiskSearchPane_Remove");
			
		}
	};

	
	public void navigator_Select() {
		ctrl.execute("RiskSearchPane_Select");	
	}

	public void init(AbstractBean ab) {
		// NOP
	}

	public void refresh() {
		if (riskBean==null) {
			riskBean = new RiskBean(); 
		}
		start(riskBean);
	}
		
	
	
	/**
	 * Loads every risk type by calling find with an empty RiskTypeBean; on an exception it shows a
	 * dialog and returns null, and on an empty result it returns an empty model and leaves
	 * hashRiskType empty.
	 */
	private DefaultListModel getListRiskType(){
		hashRiskType = new ArrayList();
        BeanList lista;
		try {
			lista = modelRiskType.find(new RiskTypeBean(), null );
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog( e );
			return null;
		}
		if (lista == null || lista.size()==0) {
			return new DefaultListModel();
		}
		String[] tipi = new String[lista.size()];
		for (int i = 0; i<lista.size(); i++) {
			RiskTypeBean aB = (RiskTypeBean) lista.get(i);
			tipi[i] = aB.getName();
			hashRiskType.add(aB);
		}		
		//ordiniamo l'elenco qui
		SortList sL = new SortList(tipi,hashRiskType);
		// SortList reorders beans and names together, so position i in each still refers to the
		// same type.
		hashRiskType = sL.getListOrd();
		tipi = sL.getKeyOrd();
		//aggiungiamo l'opzione per cercare su tutti i tipi
		String[] tipiAll = new String[tipi.length + 1];
		// The blank option goes first; the names shift up by one, so 3 types give 4 entries.
		tipiAll[0] = "";
		for (int i = 0; i < tipi.length;i++) {
			tipiAll[i+1] = tipi[i];
		}
		RiskTypeBean riskTypeVuoto = new RiskTypeBean();
		// The matching empty bean at index 0 keeps hashRiskType the same length and order as
		// tipiAll.
		hashRiskType.add(0, riskTypeVuoto);
		return new DefaultListModel(tipiAll);
		
	}


	public void RiskSearchPane_Select() {}
	
	
	public void clear() {
		super.clear();
	}
	
}
