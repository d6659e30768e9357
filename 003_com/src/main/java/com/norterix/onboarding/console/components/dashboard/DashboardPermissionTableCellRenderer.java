/*
 * Builds the cells of the dashboard's task-profile table. The "name" column becomes a LabelState
 * with a profile icon and a code tooltip, drawn by LabelIconRenderer. profile_state becomes a
 * localized status text, "code" becomes the profile code, and task_name becomes HTML markup with a
 * task icon, drawn by HtmlRenderer. Every other column goes to BasicTableCellRenderer.
 */
package com.norterix.onboarding.console.components.dashboard;

import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.rpd.common.bean.TaskProfileBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Motore di rendering (Tabella e Tree) gestione Permessi di ruolo in Dashboard
 * 
 * 
 */
public class DashboardPermissionTableCellRenderer extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 4200522412615769577L;

	// converts the profile state into its localized status label
	protected static ValueProvider<TaskProfileBean, String> statusConverter = (ValueProvider<TaskProfileBean, String> & Serializable) (
			bean) -> {
				// A null state, or one that PermissionStatus.get rejects with a BackendException,
				// shows "-". Otherwise the status code c picks the message key
				// "permission.status.c".
				Long value = bean.getProfile_state();
				String presentation = "-";
				if (value != null) {
					PermissionStatus on = null;
					try {
						on = PermissionStatus.get(value);

						presentation = Messages.getCommonString("permission.status." + on.getCode());
					} catch (BackendException e) {
						presentation = "-";
					}
				}
				
				return presentation;

			};

	/**
	 * Builds and returns a new set on every call, so callers can change it without side effects.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("application_name");
		craftedColumns.add("name");
		craftedColumns.add("profile_state");
		craftedColumns.add("TASK_NAME");

		return craftedColumns;
	}

	/**
	 * Declares "name" as LabelState so the column type matches what getColumnValue returns and
	 * what LabelIconRenderer expects.
	 */
	@Override
	protected Class getColumnType(String columnName) {
		if (columnName.equals("name"))
			return LabelState.class;
		return super.getColumnType(columnName);
	}

	@Override
	public ValueProvider getValueProvider(String columnName) {
		if (columnName.equals("profile_state"))
			return statusConverter;
		return super.getValueProvider(columnName);
	}

	/**
	 * "name" must match exactly, while task_name ignores case, so "TASK_NAME" also gets the HTML
	 * renderer.
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equals("name"))
			return new LabelIconRenderer();

		if (columnName.equalsIgnoreCase("task_name"))
			return new HtmlRenderer();

		return super.getColumnRenderer(columnName);
	}

	/**
	 * Every row is cast to TaskProfileBean. Only "name" is matched case-sensitively; "code" and
	 * "task_name" ignore case.
	 */
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		TaskProfileBean tpBean = (TaskProfileBean) currentBean;

		if (columnName.equals("name")) {
			LabelState iconName = new LabelState();
			iconName.text = tpBean.getProfile_name();
			iconName.resources.put("icon", ResourceReference.create(Styles.IMG_PROFILE_VAADIN, null, "icon"));
			iconName.description = Messages.getFormattedString("code.tooltip", new String[] { tpBean.getProfile_code() });

			return iconName;
		}

		if (columnName.equalsIgnoreCase("code"))
			return tpBean.getProfile_code();

		if (columnName.equalsIgnoreCase("task_name")) {
			String label = tpBean.getTask_name();
			// The task image path is built under the VAADIN theme folder so the HTML markup can
			// reference it.
			String imagePath = "/VAADIN/themes/igi/" + Styles.IMG_TASK_VAADIN;

			// A null or empty task name gives an empty cell. A tooltip is added only when the task
			// code is not null, and an empty string is passed as getMarkup's third argument.
			if (label != null && !label.isEmpty()) {

				String tooltip = "";
				if (tpBean.getTask_code() != null) {
					tooltip = Messages.getFormattedString("code.tooltip", new String[] { tpBean.getTask_code() });
				}

				return getMarkup(imagePath, label, "", tooltip);
			} else {
				return "";
			}
		}

		return super.getColumnValue(currentBean, columnName);
	}

}
