/*
 * Shows a table of object class fields with the columns map, name, type and multivalue, where each
 * row has a button that asks the controller to map that field. Fields named FIXEDVALUE or
 * CUSTOMVARIABLE get an editable text field in the type column, and edits to it are written into
 * the matching bean's value by propertyChange. Button clicks go to mainActionProcessor, which
 * reads the field and object class ids from the action command and calls
 * ctrl.executeParams("sourceIDManage", ...). The enableMap flag is read each time a button or text
 * field is created, so it only affects cells built after it changes.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news;

import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Tabella che permette il mapping tra i campi dei sistemi target con quelli
 * sistema sorgente
 */
public class MappingSTable extends DefaultPMPaneTable<ObjectClassBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 5629954410846373712L;
	protected static final String EVENT_MAP_TO = "EVENT_MAP_TO";
	protected static final String TEXTFIELD_MODIFY = "TEXTFIELD_MODIFY";
	private Ctrl ctrl;
	/**
	 * Starts false, so map buttons and text fields are disabled until setEnableMap(true) is called
	 * before the rows are rendered.
	 */
	private boolean enableMap = false;

	/**
	 * Costruttore
	 * 
	 * @param imodel
	 * @param ctrl
	 */
	public MappingSTable(final IModel imodel, final Ctrl ctrl) {
		super(imodel, ObjectClassFieldBean.class);

		this.ctrl = ctrl;

		// mainActionProcessor is already set here, because Java runs instance field initializers
		// as soon as super() returns, before the rest of the constructor body.
		this.setBottonRow(mainActionProcessor, 50, false);
		this.setMainScreen(null, null);
		this.hideButtonRow(true);
		this.removeNavigationRow();

		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("map");
		colTable.addColumn("name");
		colTable.addColumn("type");
		colTable.addColumn("multivalue");

		this.setSuffisso("ms.");

		initialBean = new ObjectClassBean();

		final IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, new BasicTableCellRenderer() {

			private static final long serialVersionUID = 4055515717332064907L;

			// Name and multivalue cells are HTML markup returned by getColumnValue, while type and
			// map cells are components built by getComponent.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("NAME", new HtmlRenderer());
				craftedColumns.put("TYPE", new ComponentRenderer());
				craftedColumns.put("MULTIVALUE", new HtmlRenderer());
				craftedColumns.put("MAP", new ComponentRenderer());
				return craftedColumns;
			}

			@Override
			protected Object getColumnValue(final AbstractBean currentBean, final String columnName) {
				final String styles = "display-label-bold";

				final ObjectClassFieldBean ocField = (ObjectClassFieldBean) currentBean;

				// The two special names are shown through their localized message, and any other
				// field name is shown as it is.
				if (columnName.equals("name")) {
					if (!ocField.getName().equals("FIXEDVALUE")
							&& !ocField.getName().equals("CUSTOMVARIABLE"))
						return getMarkup(null, ocField.getName(), styles, "");
					else
						return getMarkup(null, Messages.getString(ocField.getName()), styles, "");

				} else if (columnName.equals("multivalue")) {
					// Only Boolean.TRUE shows the icon; null or false gives empty markup.
					final Boolean isKey = ocField.getMultivalue();
					String imagePath = null;
					if (isKey != null && isKey) {
						imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT12;
						return getMarkup(imagePath, null, "", "");
					}
					return getMarkup(null, null, "", "");
				}
				// Type and map return null here because their content comes from getComponent.
				return null;

			}

			@Override
			protected Component getComponent(final AbstractBean currentBean, final String columnName) {
				final Label label = new Label();
				label.setStyleName("display-label-bold");

				final ObjectClassFieldBean ocField = (ObjectClassFieldBean) currentBean;
				if (columnName.equals("type"))
					if (!ocField.getName().equals("FIXEDVALUE")
							&& !ocField.getName().equals("CUSTOMVARIABLE")) {

						label.setText(ocField.getType());
						return label;
					} else {

						// The field name is used as both the initial text and the id;
						// propertyChange finds the bean by this id, so the match still works after
						// the user changes the text.
						TextField textField = new TextField();
						textField.setEnabled(enableMap);
						textField.setStyleName("Default.TextField");
						textField.setText(ocField.getName());
						textField.setId(ocField.getName());
						// Each value change is passed to propertyChange as a PropertyChangeEvent
						// named "value", with the text field as its source.
						textField.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> propertyChange.propertyChange(new PropertyChangeEvent(textField, "value", event.getOldValue(), event.getValue())));
						return textField;

					}
				else if (columnName.equals("map")) {
					final Button mapButton = new Button();
					mapButton.setHeight("20px");
					mapButton.setStyleName("Icon-Button-TextOnly");

					// The command has the form "<id or name>_<objectClassId>_EVENT_MAP_TO". For
					// example, id 12 in class 3 gives "12_3_EVENT_MAP_TO", and the handler reads
					// only the first two parts.
					if (ocField.getName().equals("FIXEDVALUE"))
						mapButton.setActionCommand("FIXEDVALUE_" + ocField.getObjectClass_id() + "_" + EVENT_MAP_TO);
					else if (ocField.getName().equals("CUSTOMVARIABLE"))
						mapButton.setActionCommand("CUSTOMVARIABLE_" + ocField.getObjectClass_id() + "_" + EVENT_MAP_TO);
					else
						mapButton.setActionCommand(ocField.getId() + "_" + ocField.getObjectClass_id() + "_" + EVENT_MAP_TO);

					mapButton.addActionListener(mainActionProcessor);
					mapButton.setToolTipText(Messages.getString("connector.button.to.tooltip"));
					mapButton.setText(Messages.getString("connector.button.to"));
					mapButton.setEnabled(enableMap);
					return mapButton;
				}
				return super.getComponent(currentBean, columnName);

			}
		}, null);
	}

	/**
	 * Inizializza la tabella
	 * 
	 * @param ab
	 */
	public void init(final AbstractBean ab) {
		// A null bean resets the table to an empty ObjectClassBean.
		if (ab != null)
			initialBean = ObjectClassBean.class.cast(ab);
		else
			initialBean = new ObjectClassBean();

		this.refresh();
	}

	public void navigator_Select() {
		// does nothing
	}

	public void refresh() {
		start(initialBean);
	}

	private ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8826447940571804854L;

		@Override
		public void actionPerformed(final ActionEvent paramActionEvent) {
			final String actionCommand = paramActionEvent.getActionCommand();

			if (actionCommand.contains(EVENT_MAP_TO)) {
				// Splitting "12_3_EVENT_MAP_TO" on "_" gives [12, 3, EVENT, MAP, TO], so index 0
				// is "12" and index 1 is "3". The underscores inside EVENT_MAP_TO do not affect
				// these two parts.
				final String idObjectClassField = actionCommand.split("_")[0];

				final String idObjectClass = actionCommand.split("_")[1];

				// For object class "99", index 0 is compared with bean names and the value of the
				// first matching bean is passed as a third parameter. If no bean matches, no call
				// is made.
				if (idObjectClass.equals("99"))
					for (Object ocfb : getAllBeans()) {
						final ObjectClassFieldBean o = (ObjectClassFieldBean) ocfb;
						if (o.getName().equals(idObjectClassField)) {
							ctrl.executeParams("sourceIDManage", new Object[] { idObjectClassField, idObjectClass, o.getValue() });
							break;
						}
					}
				else
					ctrl.executeParams("sourceIDManage", new Object[] { idObjectClassField, idObjectClass });
			}

			// The source must be a TextField, otherwise the cast fails. Every bean whose name
			// equals the current text gets that text as its value, and the loop does not stop at
			// the first match.
			if (actionCommand.equals(TEXTFIELD_MODIFY)) {
				final TextField text = (TextField) paramActionEvent.getSource();
				for (Object ocfb : getAllBeans()) {
					final ObjectClassFieldBean o = (ObjectClassFieldBean) ocfb;
					if (o.getName().equals(text.getText())) {
						o.setValue(text.getText());
					}
				}
			}
		}
	};

	/**
	 * Only the first bean whose name equals the text field's id gets the new text as its value.
	 */
	private PropertyChangeListener propertyChange = new PropertyChangeListener() {

		@Override
		public void propertyChange(final PropertyChangeEvent event) {
			final TextField text = (TextField) event.getSource();
			for (Object ocfb : getAllBeans()) {
				final ObjectClassFieldBean o = (ObjectClassFieldBean) ocfb;
				if (o.getName().equals(text.getId())) {
					o.setValue(text.getText());
					break;
				}
			}
		}
	};

	public boolean isEnableMap() {
		return enableMap;
	}

	public void setEnableMap(boolean enableMap) {
		this.enableMap = enableMap;
	}
}
