/*
 * Shows a paged, single-select table of person remediation review history, with an optional
 * risk-name search field above it. The constructor builds the column set, with RISK only on the
 * first page, and wires the search listener and the cell renderer. A search copies the field text
 * into whichever history model is present, restarts the query without paging and sends
 * "Note_reset" to the controller. Selecting a row sends that bean to the controller as
 * "Note_ViewDetail". The renderer turns each bean into cells: status and risk as labels with icon
 * and style, the review date as day/month/year, and the reviewer as name, surname and code.
 */
package com.norterix.certification.component.reviewer.risk;

import com.norterix.certification.common.bean.PersonRemediationReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.model.personrem.MdPersonRemHistory;
import com.norterix.certification.model.personrem.MdPersonRemRiskHistory;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PersonRemHistoryPane extends DefaultPMPaneTable<PersonRemediationReviewHistoryBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 8087017163240921885L;

	/**
	 * Created only in getSearchComponent, so it stays null when the pane is built with showFilter
	 * false; the search handler reads it.
	 */
	private TextField fieldRisk;
	private final Ctrl ctrl;

	public PersonRemHistoryPane(Ctrl ctrl, IModel mod, boolean firstPage, boolean showFilter) {
		super(mod);

		this.ctrl = ctrl;

		// mainActionProcessor and historyCellRenderer are field initializers, which run after
		// super(mod) returns and before this body, so both are already set here.
		setBottonRow(mainActionProcessor, 0, true);
		disabilitaAdd();
		disabilitaRemove();

		// Without the filter the search area gets zero height and the button row is hidden.
		if (!showFilter) {
			// disabilito colonna di sotto
			setMainScreen(null, new Extent(0));
			hideButtonRow(true);
		} else {
			setMainScreen(getSearchComponent(), new Extent(40));
		}

		PMTableColumns colTable = new PMTableColumns();
		// The RISK column is added only on the first page; the last four columns cannot be sorted.
		if (firstPage)
			colTable.addColumn("RISK");
		colTable.addColumn("REVIEWER");
		colTable.addColumn("REVDATE");
		colTable.addColumn("STATUS");
		colTable.addColumn("ATTESTATION_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("REMEDIATION_CODE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("REMEDIATION_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("REMEDIATION_DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setSuffisso("history.table.header.column.");
		setTable(tabModel, historyCellRenderer, null);
		setSelezioneMultipla(false);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 52195108971921009L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Only the "ricerca" command is handled; any other command does nothing.
			if (command.equals("ricerca")) {
				IModel model = getModel();
				// The risk name is set only on the two known history models; any other model is
				// passed back to setModel unchanged.
				if (model instanceof MdPersonRemRiskHistory) {
					((MdPersonRemRiskHistory) model).setRiskName(normalizedString(fieldRisk.getText()));
				} else if (model instanceof MdPersonRemHistory) {
					((MdPersonRemHistory) model).setRiskName(normalizedString(fieldRisk.getText()));
				}

				setModel(model);
				// Passing null paging starts the search over, whereas refresh keeps the current
				// paging.
				start(null, null);
				ctrl.execute("Note_reset");
				return;
			}

		}

	};

	private Component getSearchComponent() {

		Column col = new Column();

		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);

		Label lblRisk = new Label(Messages.getString("risk.detail.name"));
		lblRisk.setStyleName("display-label-bold");
		grid.add(lblRisk);

		fieldRisk = new TextField();
		fieldRisk.setStyleName("Default.TextField");
		fieldRisk.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldRisk);

		return col;
	}

	@Override
	public void clear() {
		super.clear();

		// After the parent clears the table, the data is reloaded at the current page.
		refresh();
	}

	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {
		this.start(null, getTableModel().getPaging());
	}

	public void navigator_Select() {
		// The selection is wrapped in a one-element list, which is the parameter shape the
		// controller receives for "Note_ViewDetail".
		PersonRemediationReviewHistoryBean empRevBean = (PersonRemediationReviewHistoryBean) getSelectedBean();

		ArrayList<PersonRemediationReviewHistoryBean> l = new ArrayList<>();
		l.add(empRevBean);
		ctrl.executeParams("Note_ViewDetail", new Object[] { l });
	}

	BasicTableCellRenderer historyCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 353219384994137061L;

		// Lists all eight column names, including RISK, which is in the set even when the table
		// was built without that column.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("RISK");
			craftedColumns.add("REVIEWER");
			craftedColumns.add("REVDATE");
			craftedColumns.add("STATUS");
			craftedColumns.add("ATTESTATION_NAME");
			craftedColumns.add("REMEDIATION_CODE");
			craftedColumns.add("REMEDIATION_NAME");
			craftedColumns.add("REMEDIATION_DESCRIPTION");
			return craftedColumns;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// RISK and STATUS use an icon renderer, matching the LabelState type that
			// getColumnType and getColumnValue give these columns.
			if (columnName.equalsIgnoreCase("RISK"))
				return new LabelIconRenderer();
			else if (columnName.equalsIgnoreCase("STATUS"))
				return new LabelIconRenderer();
			else
				return super.getColumnRenderer(columnName);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("RISK"))
				return LabelState.class;
			else if (columnName.equalsIgnoreCase("STATUS"))
				return LabelState.class;
			else
				return super.getColumnType(columnName);
		}

		// Builds one cell per column name, and unknown names fall through to the parent. For
		// example, a review state of 3 gives the text key "campaign.reviewers.status.3". The label
		// is dark green when the state equals the APPROVED code and red when it equals the REVOKED
		// code.
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			PersonRemediationReviewHistoryBean remRevBean = (PersonRemediationReviewHistoryBean) currentBean;

			if (columnName.equalsIgnoreCase("STATUS")) {
				int status = remRevBean.getReviewState();
				LabelState l = new LabelState();
				l.styles = new ArrayList<String>();
				l.text = Messages.getString("campaign.reviewers.status." + status);
				if (status == ReviewStatus.APPROVED.getCode())
					l.styles.add(Styles.COLOR_GREEN_DARK_STR);
				if (status == ReviewStatus.REVOKED.getCode() || status == ReviewStatus.REVOKED.getCode())
					l.styles.add(Styles.COLOR_RED_STR);
				return l;
			} else if (columnName.equalsIgnoreCase("RISK")) {
				LabelState l = new LabelState();
				l.text = remRevBean.getRisk_name();
				// The icon comes from getIcon on the risk type id; a null id gives a null
				// resource.
				l.resources.put("icon",ResourceReference.create(getIcon(remRevBean.getRiskType_id()), null,"icon"));
				return l;
			} else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				return remRevBean.getRisk_description();

			} else if (columnName.equalsIgnoreCase("REVDATE")) {
				// A missing date leaves the cell empty; otherwise it prints as two-digit day,
				// two-digit month and four-digit year, separated by slashes.
				Date d = remRevBean.getReviewDate();
				if (d != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					return sdf.format(remRevBean.getReviewDate());
				}
				return null;
			}

			else if (columnName.equalsIgnoreCase("REVIEWER")) {
				// The reviewer cell is filled only when a first owner id exists. A missing name or
				// surname becomes an empty string, so name "N", no surname and code "C" give "N
				// [C]".
				Long certFirstOwnerId = remRevBean.getCertFirstOwner_id();

				if (certFirstOwnerId != null) {
					String name = remRevBean.getCertFirstOwner_name() != null ? remRevBean.getCertFirstOwner_name()
							: "";
					String surname = remRevBean.getCertFirstOwner_surname() != null
							? remRevBean.getCertFirstOwner_surname()
							: "";

					return name + " " + surname + " [" + remRevBean.getCertFirstOwner_code() + "]";
				}

				return null;
			} else
				return super.getColumnValue(currentBean, columnName);
		}
	};
	
	/**
	 * Type id 1 gives the check-incompatibility icon, any other non-null id gives the risk icon,
	 * and null gives no icon.
	 */
	private ThemeResource getIcon(Long typeBean){
		if(typeBean!=null){
			if(typeBean.intValue()==1)
				return Styles.IMG_CHECK_INCOMP_VAADIN;
			else
				return Styles.IMG_RISK_VAADIN;
		}
		return null;
	}

}
