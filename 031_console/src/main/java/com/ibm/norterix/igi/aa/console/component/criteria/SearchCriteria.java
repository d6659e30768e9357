/*
 * Shows a search pane for analysis criteria, with one name field above a table of criteria beans
 * that has name and creation-date columns. The button-row listener turns commands into work.
 * "ricerca" rebuilds the shared analysisBean from the name field and reloads the table through
 * start, while "aggiungi" and "cancella" hand off to controller events. init replaces
 * analysisBean, and refresh and refreshForSearch both pass the current analysisBean to start. Row
 * selection and page changes are forwarded to the controller as named events.
 */
package com.ibm.norterix.igi.aa.console.component.criteria;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class SearchCriteria extends DefaultPMPaneTable {

	private static final long serialVersionUID = -2448313817776400096L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
	         "\n5725-T18" +
	         "\n(C)Copyright IBM Corp. 2014-2016." +
	         "\nUS Government Users Restricted Rights - Use, duplication or" +
	         "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	// **** Texfield *****
	private TextField fieldNome;
	private Ctrl ctrl;
	/**
	 * Starts as an empty criteria bean, so refresh before init still passes a non-null bean to
	 * start.
	 */
	private AACriteriaBean analysisBean = new AACriteriaBean();

	public SearchCriteria(Ctrl ctrl, IModel model) {
		super(model, AACriteriaBean.class);
		this.ctrl = ctrl;
		// mainActionProcessor is a field initializer, so it has already run and is non-null when
		// the constructor body reaches here.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createMainScreen(), new Extent(34));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("creationDate");
		setSuffisso("table.header.criteria.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);


		setTable(tabModel, new BasicTableCellRenderer() {
			
			private static final long serialVersionUID = -3310873478844436350L;

		// The creation-date column gets a TextRenderer because getColumnValue returns it as an
		// already formatted string, not a date.
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			  HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();   
			  	craftedColumns.put("CREATIONDATE",new TextRenderer());
			    return craftedColumns;
			  }


			  protected Object getColumnValue(AbstractBean bean, String columnName) {
			    AACriteriaBean currentBean = (AACriteriaBean) bean;
			    // The column name is matched ignoring case, so "creationDate" and "CREATIONDATE"
			    // both take this branch.
			    if (columnName.equalsIgnoreCase("creationDate")) {
			      SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME);
			      return sdf.format(currentBean.getCreationDate());
			    }
			    // Any other column, including name, gets null from this method.
			    return null;
			  }

		

		}, null);
	}
	
	private Component createMainScreen() {

		Column col = new Column();
		col.setSpacing(true);

		// Two columns put the bold label and the text field side by side on one row.
		Grid layoutGrid = new Grid(2); // numebr of colums
		layoutGrid.setStyleName("Default.LayoutGrid");

		// nome
		Label nomeTemplate = new Label(Messages.getString("nome"));
		nomeTemplate.setStyleName("display-label-bold");		
		layoutGrid.add(nomeTemplate);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(195, Extent.PX));
		
		layoutGrid.add(fieldNome);
		
		col.add(layoutGrid);

		return col;
	}
	
	
	public void navigator_Select() {
		// Only forwards the event and does not change analysisBean.
		ctrl.execute("ricercaAnalysis_Select");
	}

	public void init(AbstractBean abstractBean) {

		this.analysisBean = (AACriteriaBean) abstractBean;

	}

	/**
	 * Reloads the table with whatever criteria init or the last search left in analysisBean.
	 */
	@Override
	public void refresh() {

		String appo = "";
		if (analysisBean.getName() != null)
			appo = analysisBean.getName();
		else
			appo = "";

		start(analysisBean);
	}

	
	public void refreshForSearch() {
		start(analysisBean);
	}

	private ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -3709095904053280291L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// "ricerca" is compared case-sensitively, but the other two commands ignore case.
			if (command.equals("ricerca")) {
				// A fresh bean drops criteria set earlier by init, and an empty field leaves the
				// name unset.
				analysisBean = new AACriteriaBean();
				if (!"".equals(fieldNome.getText())) {
					analysisBean.setName(normalizedString(fieldNome.getText()));
				}

				refreshForSearch();
				return;
			}

			if (command.equalsIgnoreCase("aggiungi")) {
				ctrl.execute("ricercaAnalysis_Add");
				return;
			}

			if (command.equalsIgnoreCase("cancella")) {
				String msg = Messages.getString("analysis.remove.confirm");
				// Removal is not done here: the confirm dialog passes "ricercaAnalysis_Remove" to
				// the controller to run once the user confirms.
				Util.showConfirmMessage(Messages.getString("analysis.remove.titolo"), 
										msg, "ricercaAnalysis_Remove", ctrl);
				return;
			}

		}
	};
	
	public void clearFilter() {
		
		// Clears only the visible field, and analysisBean keeps its criteria until the next
		// search.
		fieldNome.setText("");		
	}
	
	public void isPageChanged() {
		// A page change goes through the controller's search event instead of calling start
		// directly.
		ctrl.execute("ricercaAnalysis_Search");
	}


}
