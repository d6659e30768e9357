/*
 * Shows the name/value properties of one org unit in an editable checkbox table, with save and
 * cancel buttons, and turns button commands into model calls. A single action listener switches on
 * the command string: "aggiungi" opens an insert popup, "cancella" deletes the checked rows,
 * "ricerca" reloads, "salva" sends edited rows to model.modifyBL, and "annulla" calls cancel. The
 * "aggiungi" command is refused until init has stored an org unit in selectedOuBean. Typing in any
 * cell raises the shared InspectEdit flag, and only a successful save lowers it again.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.property.InsertPropertyPane;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class OrgUnitPropertyPane extends DefaultPMPaneTable<PropertyBean> {

	private static final long serialVersionUID = -3858575089856066983L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	IModel model;
	IdeasTableModel tabModel;
	AbstractBean selectedOuBean;

	public OrgUnitPropertyPane(Ctrl c, IModel m) 
	{
		super(m);
		this.model = m;
		
		Button buttonSave = new Button();
		buttonSave.setText(Messages.getCommonString("button.save"));
		buttonSave.setActionCommand("salva");
		// Instance field initializers run once super(m) has returned, so mainActionProcessor is
		// already assigned here even though its declaration comes later in the class.
		buttonSave.addActionListener(mainActionProcessor);
		buttonSave.setDescription(Messages.getCommonString("button.tooltip.save"));
		buttonSave.setEnabled(true);
		buttonSave.setVisible(true);
		addButton(buttonSave,true);

		Button buttonCancel = new Button();
		buttonCancel.setText(Messages.getCommonString("button.annulla"));
		buttonCancel.setActionCommand("annulla");
		buttonCancel.addActionListener(mainActionProcessor);
		buttonCancel.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		buttonCancel.setEnabled(true);
		buttonCancel.setVisible(true);
		addButton(buttonCancel,true);


		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(null, new Extent(0));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("value");

		tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, SelectionBehavior.CHECKBOX_SELECTION, 
				new BasicTableCellRenderer() {

			private static final long serialVersionUID = 2478568855060677075L;

			@Override
			public Renderer getColumnRenderer(String id) {
				// The id is upper-cased before the lookup, so the lower-case ids "name" and
				// "value" added below can match upper-case entries; any other column falls back to
				// the default renderer.
				return (getCraftedColumns().contains(id.toUpperCase()) ? new ComponentRenderer() : super
						.getColumnRenderer(id));
			}

			public Set<String> craftedValueColumns() {
				HashSet<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("NAME");
				craftedColumns.add("VALUE");
				return craftedColumns;
			}
			
			@Override
			protected Component getComponent(AbstractBean currentBean, String columnName) {
				TextField tf = new TextField();
				tf = new TextField();
				tf.setStyleName("Default.TextField");
				tf.setWidth(new Extent(95, Extent.PERCENT));
				// The attribute is cast to String, so a non-String value in either column makes
				// building the cell fail with a ClassCastException.
				tf.setText((String) currentBean.getAttribute(columnName));
				tf.setEnabled(true);

				// The intersection cast makes the lambda serializable, which the session-held
				// component needs. Any keystroke in any cell marks the whole view as edited.
				tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event ->
					InspectEdit.setEdit(true));
				
				EditableComponent pmC = new EditableComponent(tf) {

					private static final long serialVersionUID = -5222973004711970897L;

					// Reads the field's current text rather than the value it was built with, so
					// user edits are what get reported back from the cell.
					public Object getValue() {
						return ((TextField)component).getText();
					}
				};

				return pmC;
			}
		}, null);


		setSelezioneMultipla(true);
		setSuffisso("table.header.column.ou.property.");
		removeNavigationRow();
	}

	public void navigator_Select() {
	}

	/**
	 * The model is initialised first, then the unit is remembered for the "aggiungi" check.
	 */
	public void init(AbstractBean ab) 
	{
		model.init(ab);
		selectedOuBean = ab;
	}

	/**
	 * Reloads the table by starting with no search bean.
	 */
	@Override
	public void refresh()
	{
		start(null);
	}

	@Override
	public void clear()
	{
		super.clear();
	}


	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -43597425281806569L;

		// Each command is compared with equals, so a null action command would throw here. Unknown
		// commands match no branch and do nothing.
		public void actionPerformed(ActionEvent e) 
		{
			String command = e.getActionCommand();
			if (command.equals("aggiungi")) {
				if (selectedOuBean == null) {
					Util.showMessageDialog(Messages.getString("ou.notSelected"));
					return;
				}
				MD2 md = new MD2(Messages.getString("proprieta.inserimento"), 
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, 
						new InsertPropertyPane()) {

					private static final long serialVersionUID = 3162801728424481567L;

					// An empty name shows a message and leaves the popup open. A failed insert
					// shows the exception and also leaves it open. Only a successful insert closes
					// the popup and reloads the table.
					public void OK() {

						InsertPropertyPane inserPropPane = (InsertPropertyPane) getPanel();
						String name = inserPropPane.getNome();
						String value = inserPropPane.getValore();
						if (name == null || name.equals("")) {
							Util.showMessageDialog(Messages.getString("proprieta.name.empty"));
						}
						else {
							PropertyBean propBean = new PropertyBean();
							propBean.setName(name);
							propBean.setValue(value);
							try {
								OrgUnitPropertyPane.this.model.insert(propBean);
							} catch (ExceptionConsole e1) {
								Util.showExceptionDialog(e1);
								return;
							}
							close();
							OrgUnitPropertyPane.this.refresh();
						}
					}
				};

				md.setWidth(300);
				md.setHeight(180);
				md.setResizable(false);
				md.show();
				return;
			}
			else if (command.equals("cancella")) {
				// A null or empty selection only shows a message. A failed delete leaves the table
				// as it was, without a refresh.
				BeanList propSel = getSelectedBeans();
				if (propSel == null || propSel.size() == 0) {
					Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
					return;
				}
				try {
					model.deleteBL(propSel);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}
				refresh();
			}

			if (command.equals("ricerca")) {
				start(new PropertyBean());
				return;
			}
			else if (command.equals("salva")) {
				// Only rows changed since the last load are collected. With none, a message is
				// shown and nothing is sent.
				@SuppressWarnings("unchecked")
				BeanList<PropertyBean> bl = getModifiedBeans();

				if (bl.isEmpty() || bl.size() == 0) {
					Util.showMessageDialog(Messages.getString("proprieta.empty"));
					return;
				}
				else {
					try {
						model.modifyBL(bl);
					} catch (ExceptionConsole ex) {
						Util.showExceptionDialog(ex);
						return;
					}
					// The edit flag is cleared only after the model accepts every change. On an
					// exception the method returns first, so the flag stays raised.
					InspectEdit.setEdit(false);
				}
			}
			if (command.equals("annulla")) {
				cancel();
			}
		}	

	};
}
