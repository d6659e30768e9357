/*
 * Lists failed account reads for a connector and offers two actions, error details for the
 * selected row and re-execute all, each passed to the controller as a named command. The
 * constructor adds both buttons disabled, defines six columns, and then calls init with the
 * connector bean. init stores that bean as initialBean and refreshes. refresh runs the query and
 * enables re-execute-all only when the current page has rows. Selecting a row enables error
 * details, and deselecting disables it.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.IBReconDeltaBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class ConnectorFailureReadAccountPane extends DefaultPMPaneTable<AbstractBean> {

	private static final long serialVersionUID = 2802265228455712368L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + //$NON-NLS-1$
			"5725-T18" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"(C)Copyright IBM Corp. 2014-2016." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"US Government Users Restricted Rights - " + "Use, duplication or" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
			"\n"; //$NON-NLS-1$

	private static final String EVENT_ERROR_DETAILS = "EVENT_ERROR_DETAILS";

	private static final String EVENT_REEXECUTE_ALL = "EVENT_REEXECUTE_ALL";

	protected Ctrl ctrl;

	/**
	 * Holds the bean passed to the constructor, while queries use initialBean, which init sets.
	 */
	private ConnectorBean connectorBean = new ConnectorBean();

	private Button buttonErrorDetails;
	private Button buttonReExecuateAll;

	/**
	 * The buttons are created before init because refresh reads buttonReExecuateAll. init runs
	 * after setTable, so refresh reads the model that setTable installed.
	 */
	public ConnectorFailureReadAccountPane(Ctrl ctrl, IModel mdConnectorFailureReadAccount,
			ConnectorBean connectorBean) {

		super(mdConnectorFailureReadAccount);

		this.ctrl = ctrl;
		setConnectorBean(connectorBean);

		addErrorDetailsButton();
		addReExecuateAllButton();

		setBottonRow(mainActionProcessor, 0, true);

		disabilitaAdd();
		disabilitaRemove();

		
		
		PMTableColumns columns = new PMTableColumns();
		columns.addColumn("id", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		columns.addColumn("accountId", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		columns.addColumn("operation", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		columns.addColumn("shortTrace", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		columns.addColumn("requestId", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		columns.addColumn("createdTime", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		// Types line up with the columns by position: five String, then Date for createdTime.
		List<String> colType = new ArrayList<String>();
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("String");
		colType.add("Date");

		setSuffisso("table.header.connector.failure.column.");

		IdeasTableModel tabModel = new IdeasTableModel(columns,colType,null);
		setTable(tabModel, render, null);
		setSelezioneMultipla(false);
		
		init(connectorBean);

	}
	

	private void addErrorDetailsButton() {
		buttonErrorDetails = new Button(Messages.getString("connector.failure.button.errorDetails")); //$NON-NLS-1$
		buttonErrorDetails
				.setToolTipText(Messages.getString("connector.failure.button.errorDetails.tooltip")); //$NON-NLS-1$
		buttonErrorDetails.setStyleName("Icon-Button-TextOnly");
		buttonErrorDetails.setActionCommand(EVENT_ERROR_DETAILS);
		buttonErrorDetails.addActionListener(mainActionProcessor);
		// Stays disabled until navigator_Select reports a selected row.
		buttonErrorDetails.setEnabled(false);
		addButton(buttonErrorDetails, true);
	}

	private void addReExecuateAllButton() {
		buttonReExecuateAll = new Button(Messages.getString("connector.failure.button.reExecuteAll")); //$NON-NLS-1$
		buttonReExecuateAll
				.setToolTipText(Messages.getString("connector.failure.button.reExecuteAll.tooltip")); //$NON-NLS-1$
		buttonReExecuateAll.setStyleName("Icon-Button-TextOnly");
		buttonReExecuateAll.setActionCommand(EVENT_REEXECUTE_ALL);
		buttonReExecuateAll.addActionListener(mainActionProcessor);
		// Enabled later by refresh, once the query returns rows.
		buttonReExecuateAll.setEnabled(false);
		addButton(buttonReExecuateAll, true);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_ERROR_DETAILS)) {
				ctrl.execute("connectorFailureReadAccount_ErrorDetails"); //$NON-NLS-1$
				return;
			} else if (command.equals(EVENT_REEXECUTE_ALL)) {
				ctrl.execute("connectorFailureReadAccount_ReexecuteAll"); //$NON-NLS-1$
				return;
			}
		}
	};

	public void navigator_Select() {
		buttonErrorDetails.setEnabled(true);
	}

	public void navigator_Deselect(Set<AbstractBean> ab) {
		buttonErrorDetails.setEnabled(false);
	}

	public void refresh() {
		// Runs the query with initialBean and a null second argument.
		start(initialBean, null);
		isPageChanged();
		// An empty page, for example 0 rows, disables re-execute-all, and one or more rows enables
		// it.
		if (getTableModel().getCurrentRows().size() > 0) {
			buttonReExecuateAll.setEnabled(true);
		} else {
			buttonReExecuateAll.setEnabled(false);
		}

	}

	public void init(AbstractBean ab) {

		// Requires a ConnectorBean or null; null is what clear passes.
		initialBean = (ConnectorBean) ab;
		refresh();
	}

	@Override
	public void clear() {
		// Resets the model, then init(null) refreshes with a null bean, which also updates the
		// re-execute button.
		imodel.init(null);
		init(null);
	}

	public ConnectorBean getConnectorBean() {
		return connectorBean;
	}

	public void setConnectorBean(ConnectorBean connectorBean) {
		this.connectorBean = connectorBean;
	}

	private final BasicTableCellRenderer render = new BasicTableCellRenderer() {

		// Renders CREATEDTIME as HTML so the markup returned by getMarkup is displayed.
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			craftedColumns.put("CREATEDTIME", new HtmlRenderer());
			return craftedColumns;
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			// Row beans must be IBReconDeltaBean instances, otherwise this cast throws
			// ClassCastException.
			IBReconDeltaBean accountBean = (IBReconDeltaBean) (Object) currentBean;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm:ss");

			String label = null;
			String imagePath = null;
			String styles = "";
			if (columnName.equalsIgnoreCase("CREATEDTIME")) {
				sdfHours.setTimeZone(TimeZone.getTimeZone("GMT"));
				styles = styles + "Default-Label ";
				// createdTime must be non-null here, because getTime is called on it directly. It
				// is formatted as day/month/year with 24-hour time.
				label = sdf.format(accountBean.getCreatedTime().getTime());
				// Passes a null image path, the formatted label and the style "Default-Label "
				// with its trailing space.
				return getMarkup(imagePath, label, styles, "");
			}

			// Every column other than CREATEDTIME takes its value from the base renderer.
			return super.getColumnValue(currentBean, columnName);
		}

	};

}
