/*
 * Shows the stored values of one selected field in a single-column, multi-select table and lets
 * the user add or delete them. Selecting the field through init(...) is what makes the pane
 * usable: it stores the field, fills the read-only name box and sets the condition choice.
 * Loading, deleting and adding all rely on that stored field. The button row sends its commands to
 * mainActionProcessor. After each change, refresh() reloads the table through start(...).
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.aofield.values;

import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.FieldValueBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class AOFieldValuesPane extends DefaultPMPaneTable<FieldValueBean> {

	static public final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

	private static final long serialVersionUID = 5704622800663441882L;
	private TextField txtFieldNome;
	private TextField txtFieldDescr;
	private SelectField conditionSelectField;
	private String conditionLabel;
	/**
	 * The field whose values are shown; it is null until init(...) runs and again after clear(),
	 * and while null, search and add only show a "not selected" message.
	 */
	private FieldBean fieldBean = null;
	
	private final Ctrl ctrl;


	public AOFieldValuesPane(Ctrl ct, IModel modello) {
		super(modello);
		ctrl = ct;
		// mainActionProcessor is a field initializer, so it has already been assigned by the time
		// this constructor body passes it to the button row.
		setBottonRow(mainActionProcessor, 20, true);
		// Building the search component here creates txtFieldNome and conditionSelectField, which
		// init(...), clear() and getCondition() later use without null checks.
		setMainScreen(getSearchComponent(), new Extent(30));
		// The search button is hidden; loading happens through refresh() once a field has been
		// set.
		buttonRicerca.setVisible(false);
		List<String> colTable = new ArrayList<String>();
		colTable.add("value");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, null, null);
		setSuffisso("table.header.column.authobject.field.");
		// Multi-selection lets the delete command remove several selected values in one call.
		setSelezioneMultipla(true);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7012488423472993159L;
		public void actionPerformed(ActionEvent e) {
			// The three commands are tested one after another with separate if statements, and at
			// most one of them can match a given command string.
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				if (fieldBean == null){
					Util.showMessageDialog(Messages.getString("riskentitlement.authobject.notSelected"));
					return;
				}
				FieldValueBean fieldValueBean = new FieldValueBean();
				
				// The empty FieldValueBean is passed to start(...) to reload the whole table, the
				// same call refresh() makes.
				start(fieldValueBean);
			}

			if (command.equals("cancella")) {
				// The model is told which field the values belong to before the delete.
				imodel.init(fieldBean);
				try {
					imodel.deleteBL(getSelectedBeans());
				} catch (ExceptionConsole e1) {
					logger.error(e1);
					Util.showExceptionDialog(e1);
				}
				// The table is reloaded even when the delete failed, after the error dialog.
				refresh();
			}

			if (command.equals("aggiungi")) {
				Grid layoutGrid = new Grid(2);
				layoutGrid.setColumnExpandRatio(1, 1);
				layoutGrid.setMargin(true);
				layoutGrid.setSizeFull();

				Label lblValue = new Label(Messages.getString("AuthObjField.label.value"));
				lblValue.setStyleName("display-label-bold");
				lblValue.setWidthUndefined();
				layoutGrid.add(lblValue);
				final TextField txtFieldValue = new TextField();
				txtFieldValue.setStyleName("Default.TextField");
				txtFieldValue.setWidth(new Extent(100, Extent.PERCENT));
				layoutGrid.add(txtFieldValue);

				
				
				// Yes/cancel popup holding one text box; OK validates the text, inserts the value
				// and closes the popup, while KO only closes it.
				MD2 pop = new MD2(Messages.getString("AuthObjFieldValue.titolo.inserimento"),MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, layoutGrid) {
					@Override
					public void OK() {
						
						// Both null and the empty string are rejected; the popup stays open so the
						// user can correct the entry.
						if(txtFieldValue.getText() == null || txtFieldValue.getText().equals("")){
							Util.showMessageDialog(Messages.getString("AuthObjFieldValue.titolo.inserimento"));
							return;
						}
						
						// Duplicates are looked for only among the beans loaded in the table, with
						// an exact, case-sensitive match: if "ABC" is listed, "ABC" is refused but
						// "abc" passes.
						BeanList<FieldValueBean> values = (BeanList<FieldValueBean>) getAllBeans() ;
						for (FieldValueBean value : values) {
							if(value.getValue()!=null && txtFieldValue.getText().equals(value.getValue())){
								Util.showMessageDialog(Messages.getString("AuthObjFieldValue.name.duplicate"));
								return;
							}
						}
						
						if (fieldBean == null){
							Util.showMessageDialog(Messages.getString("riskentitlement.authobject.notSelected"));
							return;
						}
						imodel.init(fieldBean);
						FieldValueBean fvB = new FieldValueBean();
						// The new value is linked to the selected field by its id.
						fvB.setProfileAOField_id(fieldBean.getId());
						fvB.setValue(txtFieldValue.getText());
						try {
							imodel.insert(fvB);
						} catch (ExceptionConsole e) {
							Util.showExceptionDialog(e);
						}
						// The table is reloaded and the popup closed even if the insert raised an
						// exception.
						refresh();
						setVisible(false);
					}

					public void KO() {
						setVisible(false);
					}
				};

				pop.setWidth(300);
				pop.setHeight(150);
				pop.show();				

			}
		}
	};

	private Component getSearchComponent() {
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1);

		// nome
		Label lblNome = new Label(Messages.getString("riskentitlement.lbl.nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);
		txtFieldNome = new TextField();
		txtFieldNome.setStyleName("Default.TextField");
		txtFieldNome.setWidth(new Extent(100, Extent.PERCENT));
		txtFieldNome.setEnabled(false);

		layoutGrid.add(txtFieldNome);

		// condition
		Label lblRiskCond = new Label(conditionLabel);
		lblRiskCond.setStyleName("display-label-bold");
		lblRiskCond.setWidthUndefined();
		layoutGrid.add(lblRiskCond);

		// The list order matters: init(...) selects an entry by the field's equality-condition
		// number, and getCondition() returns the selected position, so 0 to 3 map to these four
		// entries.
		String[] condition = new String[4] ;
        condition[0] = Messages.getString("any.from");
        condition[1] = Messages.getString("none.from");
        condition[2] = Messages.getString("any.but");
        condition[3] = Messages.getString("all.into");

		DefaultListModel lmAndOr = new DefaultListModel(condition);
		conditionSelectField = new SelectField(lmAndOr);
		conditionSelectField.setStyleName("Default.SelectField");
		conditionSelectField.setWidth(new Extent(100, Extent.PERCENT));
		conditionSelectField.setSelectedIndex(0);
		layoutGrid.add(conditionSelectField);

		return layoutGrid;
	}

	@Override
	public void clear(){
		// Dropping the field makes refresh() do nothing until init(...) is called again.
		fieldBean = null;
		txtFieldNome.setText("");
		// the description field is never created
		if (txtFieldDescr != null) {
			txtFieldDescr.setText("");
		}
		super.clear();
	}
	
	public void init(AbstractBean ab) {
		fieldBean = (FieldBean)ab;
		txtFieldNome.setText(fieldBean.getName());
		// The field's condition number is used directly as the list index, so 2 selects the third
		// entry.
		conditionSelectField.setSelectedIndex(fieldBean.getEqCondition().intValue());
	}
	
	public void refresh() {
		if (fieldBean != null) {
			start(new FieldValueBean());
		}
	}
	
	public void navigator_Select() {

	}
	
	public int getCondition(){
		return conditionSelectField.getSelectedIndex(); 
	}
}
