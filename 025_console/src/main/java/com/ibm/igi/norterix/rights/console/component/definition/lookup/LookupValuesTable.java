/*
 * Shows the values of one lookup (value, internal value, description) in a table, with a search
 * form above it and a button row whose commands search, add a value through a popup, or delete the
 * selected rows. init stores the lookup bean and primes the model, but nothing is shown until
 * start runs; refresh runs start again with the stored bean. The listener shares initialBean, the
 * two text fields and the model with the other methods. After clear, initialBean is null, so
 * search and refresh start with null and add does nothing.
 */
package com.ibm.igi.norterix.rights.console.component.definition.lookup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

/**
 * This table is used to show the list of values associated to a LookUp.
 */ 
public class LookupValuesTable extends DefaultPMPaneTable<RightsLookupBean> {

	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n"+
			   "5725-T18\n" +
			   "(C)Copyright Example Corp. 2014-2016.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	   
	private static final long serialVersionUID = -1931619353625205777L;

	private Ctrl ctrl;
	/**
	 * Set by init and nulled by clear. Its content name scopes the duplicate check on insert, and
	 * search writes the typed filters into this same object, so later refresh calls keep those
	 * filters.
	 */
	private RightsLookupBean initialBean;
	/**
	 * The constructor casts the model to this type, so passing any other IModel throws
	 * ClassCastException.
	 */
	private MdValuesLookup model;
	
	/**
	 * Both fields are created by getSearchComponent during construction; clear assumes they are
	 * non-null.
	 */
	private TextField fieldValue;
	private TextField fieldTechValue;

	/**
	 * Constructor
	 * 
	 * @param ctrl the controller. 
	 * @param model the model driving this table.
	 */
	public LookupValuesTable(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;
		this.model = (MdValuesLookup)model;

		// mainActionProcessor is a field initializer, which runs after super(model) and before
		// this body, so it is already non-null here.
		setBottonRow(mainActionProcessor, 30, true);
		setMainScreen(getSearchComponent(), new Extent(30));

		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.ENABLE_ORDER);
		colTable.addColumn("INTERNALVALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER, true);		
		colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.ENABLE_ORDER);

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		setSuffisso("table.header.column.rights.lookup.");
		setTable(tabModel, new LookupValuesTableRenderer(), null);
		initColumnSizing();

		// To make as much space available for the table as possible
		setSizeFull();
		enableSortFrontend(false);
	}

	/**
	 * Initialize the proportion of column sizing.
	 */
	private void initColumnSizing(){

		// To make as much space available for the table as possible
		setSizeFull();

		// Width proportion of each column, so that all space available is used (SizeFull)
		setColumnExpandRatio("VALUE", 1);
		setColumnExpandRatio("INTERNALVALUE", 1);
		setColumnExpandRatio("DESCRIPTION", 1);
	}	

	/**
	 * Builds the search form with the value and technical value fields.
	 * 
	 * @return the search component
	 */
	private Component getSearchComponent(){

		// Two columns, labels at 15% and fields at 85%. Components are added label then field, so
		// each pair fills one row.
		Grid griglia = new Grid(2);
		
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnWidth(0, new Extent(15, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(85, Extent.PERCENT));

		Label lblValue = new Label(Messages.getString("rights.lookup.values.name"));
		lblValue.setStyleName("display-label-bold");
		lblValue.setWidthUndefined();
		griglia.add(lblValue);
		griglia.setComponentAlignment(lblValue, Alignment.MIDDLE_LEFT);

		fieldValue = new TextField();
		fieldValue.setStyleName("Default.TextField");
		fieldValue.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldValue);
		griglia.setComponentAlignment(fieldValue, Alignment.MIDDLE_LEFT);

		Label lblTechValue = new Label(Messages.getString("rights.lookup.values.value"));
		lblTechValue.setStyleName("display-label-bold");
		lblTechValue.setWidthUndefined();
		griglia.add(lblTechValue);
		griglia.setComponentAlignment(lblTechValue, Alignment.MIDDLE_LEFT);

		fieldTechValue = new TextField();
		fieldTechValue.setStyleName("Default.TextField");
		fieldTechValue.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldTechValue);		
		griglia.setComponentAlignment(fieldTechValue, Alignment.MIDDLE_LEFT);

		return griglia;
	}	
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4915920899413668918L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			
			// rlBean is initialBean itself, not a copy, so the normalized filters replace its
			// value and internal value before the model is reinitialized and started.
			if(command.equals("ricerca")){
				RightsLookupBean rlBean;
				if(initialBean != null){
					rlBean = initialBean;
					rlBean.setValue(normalizedString(fieldValue.getText()));
					rlBean.setInternalValue(normalizedString(fieldTechValue.getText()));
					model.init(rlBean);
					model.setSearchFromUI();
					start(rlBean);
				} else {
					// Reached only when initialBean is null, so this is start(null).
					start(initialBean);
				}
			}

			// Adding needs a lookup from init; without one the command does nothing.
			if (command.equals("aggiungi")){

				if (initialBean != null){

					LookupValuesPopup lvPane = new LookupValuesPopup(
							"", 
							"rights.lookup.values.");

					MD2 popup = new MD2(
							Messages.getString("rights.lookup.pane.title"), 
							MD2.POPUP_TYPE.TYPE_YES_CANCEL, 
							null, 
							lvPane){

						public void OK() {

							// The probe bean gets only the lookup's content name, so find returns
							// the values of that lookup and nothing else.
							RightsLookupBean contentToAdd = new RightsLookupBean();

							String contentName = initialBean.getContent();

							String value = lvPane.getName();
							String technicalValue = lvPane.getValue();
							String description = lvPane.getDescription();

							// Value and technical value are each rejected when null or empty,
							// checked in that order with a message for each. Whitespace passes,
							// and the description may be empty.
							if( value != null && !value.equalsIgnoreCase("")){
								if(technicalValue != null && !technicalValue.equalsIgnoreCase("")){

									/*
									 * Check the presence of the same value or technical value
									 */
									contentToAdd.setContent(contentName);
									BeanList<RightsLookupBean> bl = null;
									try {
										model.init(contentToAdd);
										bl = model.find(contentToAdd, null);
									} catch (ExceptionConsole e1) {
										// Returning skips close, so the popup stays open after a
										// lookup failure.
										Util.showExceptionDialog(e1);
										return;
									}

									for (RightsLookupBean rightsLookupBean : bl) {
										// A row is a duplicate if either column matches, ignoring
										// case. Example: existing "Yes"/"Y" and new "yes"/"X" is
										// rejected because the values match; the popup stays open.
										if(	(rightsLookupBean.getValue() != null && rightsLookupBean.getValue().equalsIgnoreCase(value)) ||
											(rightsLookupBean.getInternalValue() != null &&
												rightsLookupBean.getInternalValue().equalsIgnoreCase(technicalValue))) {
											Util.showMessageDialog(Messages.getString("rights.lookup.values.value.exist"));
											return;
										}
									}

									contentToAdd.setValue(value);
									contentToAdd.setInternalValue(technicalValue);
									contentToAdd.setDescription(description);

									try {
										// If the insert fails, the error dialog is shown and the
										// table is still refreshed and the popup closed.
										model.insert(contentToAdd);
									} catch (ExceptionConsole e1) {
										Util.showExceptionDialog(e1);
									}

									refresh();
									close();
								} else {
									Util.showMessageDialog(Messages.getString("rights.lookup.values.Techvalue.empty"));
								}
							} else {
								Util.showMessageDialog(Messages.getString("rights.lookup.values.Value.empty"));
							}
						}

						public void KO() {
							close();
						}
					};
					popup.setWidth(480);
					popup.setHeight(300);	
					popup.show();
				}
			}

			if (command.equals("cancella")){

				// Deletion works on every selected row; a null or empty selection only shows a
				// message.
				BeanList<RightsLookupBean> selection = getSelectedBeans();
				
				if (selection == null || selection.isEmpty()) {
					Util.showMessageDialog(Messages.getCommonString("message.no.entity.selected"));
					return;
				}

				try {
					model.deleteBL(selection);
				} catch (ExceptionConsole e1) {					
					Util.showExceptionDialog(e1);
				}	
				// Runs whether or not deleteBL threw, so the table always reloads from the model.
				refresh();
			}
		}
	};


	/**
	 * This method is executed when a selection happens on the table; nothing to do here.
	 */
	public void navigator_Select(){	
	}

	/**
	 * Initialises the table with data.
	 * <p>
	 * <b>Note</b><br> The table is initialized without being shown: a call to the method
	 * <code>start</code> is needed
	 * 
	 * @param ab the lookup whose values are shown
	 */
	public void init(AbstractBean ab) {
		// The cast requires a RightsLookupBean. The data stays hidden until start or refresh is
		// called.
		initialBean = (RightsLookupBean) ab;
		model.init(initialBean);
	}

	/**
	 * Clear the table as initially shown
	 */
	@Override
	public void clear(){

		fieldValue.setText(null);
		fieldTechValue.setText(null);
		
		// With initialBean null, add is disabled and search and refresh start with null.
		initialBean = null;
		super.clear();
	}

	
	/**
	 * Refresh the last initial bean by starting it
	 */
	public void refresh(){
		// Reuses initialBean, including any filters that search wrote into it.
		start(initialBean);
	}
	
}
