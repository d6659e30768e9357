/*
 * Table of a user's external attributes in NAME and VALUE columns, with its buttons and navigation
 * row removed. A custom cell renderer turns each NAME cell into a bold label. Its text is the
 * localized name found under "external.data." plus the name in lower case with spaces as
 * underscores, or the raw name when the bundle returns a "!key!" marker. init only forwards the
 * bean to the model; refresh loads the rows.
 */
package com.norterix.provisioning.component.user.detail;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UserExtDataPane extends DefaultPMPaneTable<UserExtInfoBean> {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3818454951756845511L;

	/**
	 * Kept so init can forward the bean to it.
	 */
	private final IModel model;
	private final IdeasTableModel datiTableModel;

	public UserExtDataPane(Ctrl ct, IModel uModel) {
		super(uModel);

		// Salvo i riferimenti e creoTableModel
		model = uModel;

		setMainScreen(null);

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("VALUE");
		datiTableModel = new IdeasTableModel(colTable);

		// extDataCellRenderer is a field initializer, which Java runs right after super(), so it
		// is already set here.
		setTable(datiTableModel, extDataCellRenderer, null);

		this.hideButtonRow(true);
		removeAllTableButtons();
		removeNavigationRow();
	}

	BasicTableCellRenderer extDataCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 3001000266735647345L;

		public Set<String> craftedValueColumns() {
			Set<String> c = new HashSet<>();
			c.add("NAME");

			return c;
		}

		// NAME is typed as LabelState to match what getColumnValue returns and what
		// LabelIconRenderer draws; the match ignores case.
		@Override
		protected Class getColumnType(String columnName) {
			if ("NAME".equalsIgnoreCase(columnName)) {
				return LabelState.class;
			}

			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {

			if ("NAME".equalsIgnoreCase(columnName)) {
				return new LabelIconRenderer();
			}

			return super.getColumnRenderer(columnName);
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			UserExtInfoBean userDetail = (UserExtInfoBean) (Object) currentBean;

			// Example: the name "Cost Center" gives the key "external.data.cost_center", and if
			// the bundle returns "!external.data.cost_center!" the cell shows "Cost Center".
			if (columnName.equalsIgnoreCase("NAME")) {

				// Setto il valore di ritorno
				String customLocalization = Messages
						.getString("external.data." + userDetail.getName().replace(" ", "_").toLowerCase());

				// A fresh styles list per cell, so each label carries only the bold style.
				LabelState t = new LabelState();
				t.styles = new ArrayList<String>();
				t.styles.add("display-label-bold");
				// Chiave non localizzata: mostra il nome originale
				if (customLocalization.startsWith("!") && customLocalization.endsWith("!")) {
					t.text = userDetail.getName();
				} else {
					t.text = customLocalization;
				}
				return t;
			}

			return super.getColumnValue(currentBean, columnName);
		}
	};

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Only re-targets the model; call refresh afterwards to reload the rows.
	 */
	public void init(AbstractBean ab) {
		model.init(ab);
	}

	/**
	 * Reloads using the table model's current paging.
	 */
	@Override
	public void refresh() {
		start(null, getTableModel().getPaging());
	}

	/**
	 * Selecting a row triggers no action.
	 */
	public void navigator_Select() {
	}
}
