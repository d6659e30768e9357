/*
 * Turns each ConnectorBean into the cell values for the connector table. The state, read, write,
 * reconciliation and hasSynch columns become icon markup built with getMarkup: an enabled image
 * and tooltip when their condition holds, a disabled image otherwise. All other columns fall back
 * to the base renderer. craftedValueColumnsRender lists, in upper case, the columns that get an
 * HtmlRenderer so that markup is shown as HTML. Read, write and reconciliation are each decided by
 * comparing the bean's channel mode with four ChannelMode codes.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class ConnectorTablePaneRender extends BasicTableCellRenderer {

	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long	serialVersionUID	= 6250364809183185226L;

	public ConnectorTablePaneRender() {
		super();
	}

	/**
	 * Keys are the pane's column ids in upper case; "name" is not listed.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

		craftedColumns.put("STATE", new HtmlRenderer());

		craftedColumns.put("RFROM", new HtmlRenderer());
		craftedColumns.put("WTO", new HtmlRenderer());
		craftedColumns.put("ISRECONCILIATIONRUNNABLE", new HtmlRenderer());
		craftedColumns.put("HASSYNCH", new HtmlRenderer());

		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName)
	{

		// The cast runs for every column, including those handed to the base class, so any
		// non-ConnectorBean throws here.
		ConnectorBean connectorBean = ConnectorBean.class.cast(currentBean);
		String label = null;
		String imagePath = null;
		String tooltip = null;
		String styles = "";

		// The disabled tooltip is the default, and only a lit branch replaces it. label stays null
		// in every branch.
		tooltip = Messages.getString("column.connector.disabled");

		if (columnName.equalsIgnoreCase("state")) {
			styles += "display-label-bold" + " ";
			Long enabled = connectorBean.getState();

			// Any positive state counts as enabled: 1 lights the icon, while 0 or a negative value
			// shows the disabled image.
			if (enabled > 0) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
				tooltip = Messages.getString("column.connector.enabled");
			}
			else {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_DIS_VAADIN;
			}

			return getMarkup(imagePath, label, styles, tooltip);
		}

		// get icon for Read From column
		else if (columnName.equalsIgnoreCase("rFrom")) {
			styles += "display-label-bold" + " ";

			// it should be enabled
			if (connectorBean.getChannelMode() == ChannelMode.READFROM.getCode() || connectorBean.getChannelMode() == ChannelMode.READFROM_RECONCILIATION.getCode() || connectorBean.getChannelMode() == ChannelMode.WRITETO_READFROM.getCode() || connectorBean.getChannelMode() == ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode()) {

				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
				tooltip = Messages.getString("column.connector.enabled");

			}

			else {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_DIS_VAADIN;
			}
			return getMarkup(imagePath, label, styles, tooltip);
		}

		// get icon for Write To column
		else if (columnName.equalsIgnoreCase("wTo")) {
			Label enabledLabel = new Label();
			styles += "display-label-bold" + " ";

			if (connectorBean.getChannelMode() == ChannelMode.WRITETO.getCode() || connectorBean.getChannelMode() == ChannelMode.WRITETO_RECONCILIATION.getCode() || connectorBean.getChannelMode() == ChannelMode.WRITETO_READFROM.getCode() || connectorBean.getChannelMode() == ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode()) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
				tooltip = Messages.getString("column.connector.enabled");
			}

			else {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_DIS_VAADIN;
			}
			return getMarkup(imagePath, label, styles, tooltip);
		}

		// get icon for isReconciliationRunnable column
		else if (columnName.equalsIgnoreCase("isReconciliationRunnable")) {
			Label enabledLabel = new Label();
			enabledLabel.setStyleName("Default-Label");

			if (isConnectorConfiguredInReconciliationMode(connectorBean)) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
				tooltip = Messages.getString("column.connector.enabled");
			}
			else {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_DIS_VAADIN;
			}
			return getMarkup(imagePath, label, styles, tooltip);
		}

		// get icon for hasSynch column
		else if (columnName.equalsIgnoreCase("hasSynch")) {
			Label enabledLabel = new Label();
			enabledLabel.setStyleName("Default-Label");

			// Only exactly 1 lights the icon. Any other value leaves imagePath null and keeps the
			// disabled tooltip, and both are passed to getMarkup as they are.
			if (connectorBean.getHasSynch() == 1) {
				imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CONNECTOR_VAADIN;
				tooltip = Messages.getString("column.connector.tooltip.hasSynch");
			}
			return getMarkup(imagePath, label, styles, tooltip);
		}
		else {
			// The name column and any unlisted column reach this branch.
			return super.getColumnValue(currentBean, columnName);
		}

	}

	private boolean isConnectorConfiguredInReconciliationMode(ConnectorBean connectorBean) {

		// Plain RECONCILIATION counts here but lights neither rFrom nor wTo.
		if (connectorBean.getChannelMode() == ChannelMode.WRITETO_RECONCILIATION.getCode() || connectorBean.getChannelMode() == ChannelMode.READFROM_RECONCILIATION.getCode() || connectorBean.getChannelMode() == ChannelMode.RECONCILIATION.getCode() || connectorBean.getChannelMode() == ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode()) {
			return true;
		}
		return false;
	}
}
