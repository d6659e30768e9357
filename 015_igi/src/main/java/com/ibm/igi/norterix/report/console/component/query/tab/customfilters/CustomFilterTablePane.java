/*
 * Lets the user search custom filters by name and description and lists the matches in a name and
 * description table, drawn by CustomFilterTablePaneRender. The constructor builds the search grid
 * before the table, so the text fields exist before any command or init reads them. The bottom-row
 * commands go to mainActionProcessor: "ricerca" copies the fields into initialBean and reloads
 * through start, while "aggiungi" and "cancella" forward add and remove commands to MainCtrl. init
 * and refresh both end in start(initialBean), so the last search criteria are reused.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.customfilters;

import com.norterix.crossreport.common.bean.FilterBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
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
import com.vaadin.ui.Component;

/**
 * Search panel and table listing the custom filters.
 */

public class CustomFilterTablePane extends DefaultPMPaneTable
{
	public static final String COPYRIGHT = 
				"Licensed Materials - Property of Example Company\n" +
				"5725-T18\n" +
				"(C)Copyright Example Company 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Example Company.\n" +
				"\n";

	private static final long serialVersionUID = -7881245388542573635L;

	private final MainCtrl ctrl;

	// Controls for searching panel

	private TextField fieldName;
	private TextField fieldDescription;
		

	/**
	 * Held only for other code through the getter and setter below.
	 */
	private Button btnEditScope = new Button();
	protected static final String EVENT_EDIT = "info";
	
	public CustomFilterTablePane(Ctrl ctrl, IModel model)
	{
		super(model, new FilterBean(), FilterBean.class);
		// The cast throws ClassCastException if a Ctrl other than MainCtrl is passed.
		this.ctrl = MainCtrl.class.cast(ctrl);
		// mainActionProcessor is a field initializer, so it is already set when it is passed in
		// here.
		setBottonRow(mainActionProcessor, 40, true);			
	
		// createMainScreen also assigns fieldName and fieldDescription, which the search and init
		// code later read.
		setMainScreen (createMainScreen(), new Extent(40));

		initialBean = new FilterBean();

		PMTableColumns colTable = new PMTableColumns ();
		colTable.addColumn("name");
		colTable.addColumn("description");
				
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable( tabModel, new CustomFilterTablePaneRender(), null);
		
	}

	protected ActionListener  mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

        @Override
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			
			if (command.equals("ricerca")) {
				// The search writes into initialBean itself rather than a copy, so a later refresh
				// repeats the same criteria.
				FilterBean scopeBean = FilterBean.class.cast(initialBean);
				scopeBean.setName(normalizedString(fieldName.getText()));
				scopeBean.setDescription(normalizedString(fieldDescription.getText()));

				start(scopeBean);

				return;
			} else if (command.equals("aggiungi")) {
				// No return here, but nothing follows in the method, so the outcome is the same.
				ctrl.execute("CustomFilter_Add");
				
			} else if (command.equals("cancella")) {
				ctrl.execute("CustomFilter_Remove");				
				return;
			}
		}
		
	};

	private Component createMainScreen() {

		// Two columns with expand ratios 10 and 79, so the field column takes most of the width.
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95,Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 10);
		griglia.setColumnExpandRatio(1, 79);
		
		Label nameLabel = new Label(Messages.getString("label.name"));
		nameLabel.setStyleName("display-label-bold");
		nameLabel.setWidthUndefined();
		griglia.add(nameLabel);

		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(90, Extent.PERCENT);
		griglia.add(fieldName);
		
		Label descLabel = new Label(Messages.getString("label.description"));
		descLabel.setStyleName("display-label-bold");
		descLabel.setWidthUndefined();
		griglia.add(descLabel);

		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(90, Extent.PERCENT);
		griglia.add(fieldDescription);

		return griglia;
		
	}
	
	
	public void navigator_Select() {
		// Guards against a null controller before forwarding the selection.
		if(ctrl != null) {
			ctrl.execute("CustomFilter_Select");
		}
	}
	
	/**
	 * Sets the search criteria from the given filter
	 * (or an empty one) and reloads the table.
	 */
	public void init(AbstractBean bean) {
		// A given filter also fills the text fields. A null bean resets the criteria to an empty
		// filter but leaves any text already typed in the fields.
		if( bean != null )
		{
			initialBean = FilterBean.class.cast(bean);
			
			fieldName.setText(FilterBean.class.cast(bean).getName());
			fieldDescription.setText(FilterBean.class.cast(bean).getDescription());

		}
		else
		{
			initialBean = new FilterBean();
		}
		
		// The table reloads in both branches.
		refresh();
	}
	
	/**
	 * Reloads the table with the current search criteria.
	 */
	@Override
	public void refresh()
	{		
		start(initialBean);
	}
	
	/**
	 * Get the button info.
	 *  
	 * @return Button
	 */
	public Button getBtnEditScope() {
		return btnEditScope;
	}

	/**
	 * Set the button info.
	 * 
	 * @param btnEditScope
	 */	
	public void setBtnEditScope(Button btnEditScope) {
		this.btnEditScope = btnEditScope;
	}

}
