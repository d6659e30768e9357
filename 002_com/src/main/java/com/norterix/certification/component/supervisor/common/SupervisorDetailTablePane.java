/*
 * Table pane listing user beans by code, name, surname and an org-unit column whose content is
 * HTML. The constructor wires a hidden button row to mainActionProcessor, declares the four
 * columns, marks ORGUNIT as generated and installs inspectCellRenderer. That renderer builds the
 * ORGUNIT markup and renders it as HTML, while leaving every other column to the base renderer.
 * The "ricerca" command calls refresh, which reloads with userRicerca and the current paging, and
 * rows whose user state is 1 are styled pink.
 */
package com.norterix.certification.component.supervisor.common;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class SupervisorDetailTablePane extends DefaultPMPaneTable<UserBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6011949821218319246L;

	private UserBean userRicerca;

	public SupervisorDetailTablePane(Ctrl ctrl, IModel model) {
		super(model);
		// Instance field initializers run after super(model) returns and before this line, so
		// mainActionProcessor and inspectCellRenderer are already set when the constructor uses
		// them.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(null, new Extent(0));
		hideButtonRow(true);
		PMTableColumns listing = new PMTableColumns();

		listing.addColumn("CODE");
		listing.addColumn("NAME");
		listing.addColumn("SURNAME");
		listing.addColumn("ORGUNIT");

		IdeasTableModel<UserBean> tabModel = new IdeasTableModel<>(listing);
		for (PMTableColumns.TColumn c : tabModel.getColumns()) {
			// The match ignores case, and the renderer below checks ORGUNIT the same way, so both
			// stay in step.
			if ("ORGUNIT".equalsIgnoreCase(c.getFieldName())) {
				c.setGenerated(true);
			}
		}

		setTable(tabModel, inspectCellRenderer, null);

		removeNavigationRow();
	}

	protected String getRowStyle(AbstractBean currentBean) {
		// getState must be non-null to unbox; state 1 gets the pink style and any other state
		// returns null.
		if (((UserBean) currentBean).getState().longValue() == 1) {
			return Styles.COLOR_PINK_STR;
		}
		return null;
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionListener.ActionEvent e) {

			String command = e.getActionCommand();
			// ricerca
			if (command.equals("ricerca")) {
				refresh();
				return;
			}

		}
	};

	public void navigator_Select() {
		// Do nothing

	}

	@Override
	public void refresh() {
		// The search uses userRicerca with the table model's current paging, so the page position
		// is kept on reload.
		start(userRicerca, getTableModel().getPaging());
	}

	public void init(AbstractBean ab) {
		// Do nothing

	}

	private BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 227221998471716194L;

		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("ORGUNIT");
			return craftedColumns;
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {

			if (columnName.equalsIgnoreCase("ORGUNIT")) {
				return new HtmlRenderer();
			}
			return super.getColumnRenderer(columnName);
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			UserBean userRevBean = (UserBean) currentBean;

			if (columnName.equalsIgnoreCase("ORGUNIT")) {
				String ouName = (String) userRevBean.getAttribute("organizationalunit_name");
				String ouCode = (String) userRevBean.getAttribute("organizationalunit_code");
				// A missing code becomes an empty string before formatting, while the name is
				// passed as it is, null included.
				String appo = ouCode != null ? ouCode : "";
				// The result is shown through the HtmlRenderer chosen in getColumnRenderer for
				// this same column.
				return getMarkup(null, ouName, null, Messages.getFormattedString("ouCode", new String[]{appo}));
			}


			return super.getColumnValue(currentBean, columnName);
		}
	};
}
