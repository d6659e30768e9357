/*
 * Renders scheduler property rows, showing name, value and description as text. The value cell of
 * the thread-count property is the exception: it becomes an editable text field checked against a
 * range. Each edit enables or disables the panel buttons given to the constructor according to
 * whether the value is valid.
 */
package com.ibm.igi.scheduler.console.component.scheduler;

import com.norterix.scheduler.common.frontendbean.SchedulerPropBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.lang3.Range;

public class SchedulerPropTableCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Stays null with the no-argument constructor; the listener checks for that before using it.
	 */
	private Button[] panelButtons;

	public SchedulerPropTableCellRenderer() {

	}

	public SchedulerPropTableCellRenderer(Button... button) {
		this.panelButtons = button;
	}

	/**
	 * The VALUE column uses ComponentRenderer so that the components returned by getComponent are
	 * displayed as live widgets.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("VALUE", new ComponentRenderer());
		return craftedColumns;
	}

	/**
	 * Null fields become "", and unknown columns also yield "".
	 */
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		SchedulerPropBean schedulerPropBean = (SchedulerPropBean) currentBean;
		if (columnName.equalsIgnoreCase("name"))
			return (schedulerPropBean.getName() == null ? "" : schedulerPropBean.getName());

		if (columnName.equalsIgnoreCase("value"))
			return (schedulerPropBean.getValue() == null ? "" : schedulerPropBean.getValue());

		if (columnName.equalsIgnoreCase("description"))
			return (schedulerPropBean.getDescription() == null ? "" : schedulerPropBean.getDescription());
		return "";
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		SchedulerPropBean schedulerPropBean = (SchedulerPropBean) currentBean;

		if(columnName.equalsIgnoreCase("VALUE")) {
			// Only this property name, compared case-insensitively, gets an editor; every other
			// value is shown as a plain label.
			if(schedulerPropBean.getName() != null && schedulerPropBean.getName().equalsIgnoreCase("org.quartz.threadPool.threadCount")) {
				// Bounds: scheduler id 50 gives 1..15, and any other or null id gives 1..6.
				int min = (schedulerPropBean.getScheduler_id() != null && schedulerPropBean.getScheduler_id().equals(50L)) ? 1 : 1;
				int max = (schedulerPropBean.getScheduler_id() != null && schedulerPropBean.getScheduler_id().equals(50L)) ? 15 : 6;
				// One error object per cell, reused by each failed edit.
				UserError errorMessage = new UserError(Messages.getFormattedString("scheduler.props.validate.thread.range", new Object[]{min, max}));

				TextField textField = new TextField();
				textField.setWidth(250f, Sizeable.Unit.PIXELS);
				textField.setStyleName("Default.TextField");
				textField.setText(schedulerPropBean.getValue());
				textField.addValueChangeListener((Serializable & HasValue.ValueChangeListener<String>) event -> {
					TextField t = (TextField) event.getComponent();
					// The old error is cleared first so that a value that is now valid shows none.
					t.setComponentError(null);
					boolean enable = true;
					try {
						// Out-of-range values throw NumberFormatException on purpose, so they
						// share the catch with parse failures. With bounds 1..6, "0", "7" or "abc"
						// set the error and disable the buttons, while "4" enables them;
						// Range.between includes both ends.
						int value = Integer.parseInt(event.getValue());

						if(!Range.between(min,max).contains(value)) {
							throw new NumberFormatException(Messages.getFormattedString("scheduler.props.thread.range.exception", new Object[]{value, min, max}));
						}

					} catch (NumberFormatException ex) {
						t.setComponentError(errorMessage);
						enable = false;
					}

					// Every button follows this edit's result alone, so correcting the value
					// enables them again.
					if(panelButtons != null && panelButtons.length > 0) {
						for(Button buttons: panelButtons) {
							buttons.setEnabled(enable);
						}
					}
				});

				// The wrapper's getValue returns the field's current text, so the edited value can
				// be read from the cell.
				EditableComponent pmC = new EditableComponent(textField) {
					private static final long serialVersionUID = -5604602598420078805L;

					@SuppressWarnings("unchecked")
					@Override
					public Object getValue() {

						return ((TextField)this.component).getValue();
					}
				};

				return pmC;
			} else {
				return new Label(schedulerPropBean.getValue());
			}
		}

		// Columns other than VALUE get no component.
		return null;
	}
}
