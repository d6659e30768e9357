/*
 * Shows a read-only table of account review history rows, one per AccountReviewHistoryBean, with
 * an optional search area holding one text field. The constructor wires the bottom-row listener,
 * declares eight column keys and passes them with historyCellRenderer to the base table. The
 * renderer then turns each bean into a value for each key. The "ricerca" command copies the
 * normalized field text into the model when it is an MdAccountHistory, reloads the table and runs
 * "Note_reset" on the controller. navigator_Select sends the selected bean to "Note_ViewDetail".
 */
package com.norterix.certification.component.reviewer.account;

import com.norterix.certification.common.bean.AccountReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.model.account.MdAccountHistory;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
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
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccountHistoryPane extends DefaultPMPaneTable<AccountReviewHistoryBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

	private static final long serialVersionUID = -3162720053260124446L;

    /**
     * Created only by getSearchComponent, so it exists only when the pane was built with
     * showFilter true; mainActionProcessor reads it.
     */
    private TextField fieldPwdCfgName;
    private final Ctrl ctrl;

	public AccountHistoryPane(Ctrl ctrl, IModel mod, boolean showFilter) {
		super(mod);
        this.ctrl = ctrl;
		// mainActionProcessor and historyCellRenderer are field initializers, which run after
		// super(mod) and before this body, so both are already set when used here.
		setBottonRow(mainActionProcessor, 0, true);
		// History rows can't be added or removed from this pane.
		disabilitaAdd();
		disabilitaRemove();
		
		// Without the filter, the main screen gets a zero extent and the button and navigation
		// rows are hidden, leaving only the table. With it, a 40-unit area holds the search field.
		if (!showFilter) {
			setMainScreen(null, new Extent(0));
			hideButtonRow(true);
			removeNavigationRow();
		} else {
			setMainScreen(getSearchComponent(), new Extent(40));
		}

		// These keys are the names that historyCellRenderer compares against (case-insensitively)
		// to choose each cell's value.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("REVIEWER"); // Verificatore
		colTable.addColumn("REVDATE"); // Data Review
		colTable.addColumn("STATUS"); // Action
		colTable.addColumn("ATTESTATION_NAME"); // Campagna
		colTable.addColumn("PWDCFG_NAME");
        colTable.addColumn("personToReview_code");
        colTable.addColumn("personToReview_name");
        colTable.addColumn("personToReview_surname");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setSuffisso("history.table.header.column.");
		setTable(tabModel, historyCellRenderer, null);
		// Single selection matches navigator_Select, which reads one selected bean.
		setSelezioneMultipla(false);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 52195108971921009L;

		@Override
        public void actionPerformed(ActionEvent e) {
            // Only the "ricerca" command is handled; any other command does nothing.
            String command = e.getActionCommand();
            if (command.equals("ricerca")) {
				IModel model = getModel();
				// For any other model type the filter text is not applied, but the reload below
				// still happens.
				if (model instanceof MdAccountHistory) {
                    ((MdAccountHistory) model).setPwdCfgName(normalizedString(fieldPwdCfgName.getText()));
				}
				setModel(model);
				// Reloads with null paging, unlike refresh, which passes the table's current
				// paging.
				start(null, null);
                ctrl.execute("Note_reset");
			}
		}
	};
	
	/**
	 * Builds a column holding a grid with a bold label and a 200-pixel text field, and stores that
	 * field in fieldPwdCfgName as a side effect.
	 */
	private Component getSearchComponent() {
		Column col = new Column();
		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);

		Label lblEntitlement = new Label(Messages.getString("entitlement.name"));
		lblEntitlement.setStyleName("display-label-bold");
		grid.add(lblEntitlement);

        fieldPwdCfgName = new TextField();
        fieldPwdCfgName.setStyleName("Default.TextField");
        fieldPwdCfgName.setWidth(new Extent(200, Extent.PX));
        grid.add(fieldPwdCfgName);
        
		return col;
	}

	@Override
	public void clear() {
		super.clear();
		// After the base clear, the data is loaded again with the current paging.
		refresh();
	}

	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {
		start(null, getTableModel().getPaging());
	}

    public void navigator_Select() {
        AccountReviewHistoryBean accRevBean = (AccountReviewHistoryBean) getSelectedBean();
        ArrayList<AccountReviewHistoryBean> l = new ArrayList<AccountReviewHistoryBean>();
        // The command receives a one-element list wrapped in an Object array as its parameters.
        l.add(accRevBean);
        ctrl.executeParams("Note_ViewDetail", new Object[] {l});
    }

	BasicTableCellRenderer historyCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -6795694867073018702L;

		// Returns a new set each call, with the same eight keys the constructor declared.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("REVIEWER");
            craftedColumns.add("REVDATE");
            craftedColumns.add("STATUS");
			craftedColumns.add("ATTESTATION_NAME");
			craftedColumns.add("PWDCFG_NAME");
            craftedColumns.add("personToReview_code");
            craftedColumns.add("personToReview_name");
            craftedColumns.add("personToReview_surname");
			return craftedColumns;
		};
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// STATUS and PWDCFG_NAME use LabelIconRenderer, and getColumnType reports LabelState
			// for the same two, matching the LabelState objects getColumnValue returns for them.
			if (columnName.equalsIgnoreCase("STATUS")) {
				return new LabelIconRenderer();
			} else if (columnName.equalsIgnoreCase("PWDCFG_NAME")) {
				return new LabelIconRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		};

		@Override
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("STATUS")) {
				return LabelState.class;
			} else if (columnName.equalsIgnoreCase("PWDCFG_NAME")) {
				return LabelState.class;
			} else {
				return super.getColumnType(columnName);
			}
		};

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
            AccountReviewHistoryBean accRevBean = (AccountReviewHistoryBean) currentBean;
			if (columnName.equalsIgnoreCase("STATUS")) {
                // The text comes from the message key "campaign.reviewers.status." plus the
                // numeric code. A code of 2, for example, reads key "campaign.reviewers.status.2".
                // The approved code adds a dark green style, the revoked code adds red, and other
                // codes get no style.
                int status = accRevBean.getReviewState();
				LabelState l = new LabelState();
				l.styles = new ArrayList<String>();
				l.text = Messages.getString("campaign.reviewers.status." + status);
				// COLORE VERDE PER APPROVED
				if (status == ReviewStatus.APPROVED.getCode()) {
					l.styles.add(Styles.COLOR_GREEN_DARK_STR);
				}
				if (status == ReviewStatus.REVOKED.getCode() || status == ReviewStatus.REVOKED.getCode()) {
					l.styles.add(Styles.COLOR_RED_STR);
				}
				return l;
			} else if (columnName.equalsIgnoreCase("PWDCFG_NAME")) {
				// Show only if not null
				LabelState l = new LabelState();
				// With a null name the label keeps no text and no icon. Otherwise it shows the
				// name, with the locked image registered under the "icon" resource key.
				if (accRevBean.getPwdcfg_name() != null) {
					l.text = accRevBean.getPwdcfg_name();
					 l.resources.put("icon",ResourceReference.create(DeskStyles.getImage("/images/igi/images16x16/locked.gif"), null, "icon"));
				}
				return l;
            } else if (columnName.equalsIgnoreCase("personToReview_code")) {
                // These three columns return the getter's value directly, null included.
                if (accRevBean.getPersonToReview_code() != null) {
                    return accRevBean.getPersonToReview_code();
                } else {
                    return null;
                }
            } else if (columnName.equalsIgnoreCase("personToReview_name")) {
                if (accRevBean.getPersonToReview_name() != null) {
                    return accRevBean.getPersonToReview_name();
                } else {
                    return null;
                }
            } else if (columnName.equalsIgnoreCase("personToReview_surname")) {
                if (accRevBean.getPersonToReview_surname() != null) {
                    return accRevBean.getPersonToReview_surname();
                } else {
                    return null;
                }
            } else if (columnName.equalsIgnoreCase("REVDATE")) {
                Date d = accRevBean.getReviewDate();
				if (d != null) {
                    // A new formatter is made on each call; the pattern gives a two-digit day, a
                    // two-digit month and a four-digit year, separated by slashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    return sdf.format(accRevBean.getReviewDate());
				} else {
					return null;
				}
			} else if (columnName.equalsIgnoreCase("REVIEWER")) {
                Long certFirstOwnerId = accRevBean.getCertFirstOwner_id();
				// The reviewer is shown only when the first owner id is set. A null name or
				// surname becomes an empty string, but the code is not checked: name "N", surname
				// null and code "C7" give "N  [C7]", with two spaces.
				if (certFirstOwnerId != null) {
                    String name = accRevBean.getCertFirstOwner_name() != null ? accRevBean.getCertFirstOwner_name() : "";
                    String surname = accRevBean.getCertFirstOwner_surname() != null ? accRevBean.getCertFirstOwner_surname() : "";
                    String lastUserInfo = name + " " + surname + " [" + accRevBean.getCertFirstOwner_code() + "]";
					return lastUserInfo;
				} else {
					return null;
				}
			} else {
				// Columns not handled above fall through to the base renderer.
				return super.getColumnValue(currentBean, columnName);
			}
		}
	};

}
