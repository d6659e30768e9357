/*
 * A pane that lists hierarchy beans in a multi-select table, with name and description filter
 * fields and buttons that put the selected hierarchies online, force a refresh, or switch them to
 * maintenance. The constructor builds the buttons, the filter grid and the table.
 * tableCellRenderer turns each bean into cell values, and mainActionProcessor sends commands
 * either to the controller or to MdGroupScope. The filter state lives in hierarchyBean:
 * readFilters overwrites its name and description from the text fields just before each start
 * call, and init can seed it beforehand.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupscope.newhierarchy;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.job.newhierarchy.util.HierarchyStatus;
import com.ibm.icu.text.NumberFormat;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdGroupScope;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.Set;

public class GroupScopePane extends DefaultPMPaneTable<HierarchyBean> {

	private static final long serialVersionUID = -8473343412391962571L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private TextField fieldName;
	private TextField fieldDescription;

	/**
	 * Action commands set on the three custom buttons and matched again in
	 * mainActionProcessor.actionPerformed.
	 */
	private static final String EVENT_ONLINE = "EVENT_ONLINE";
	private static final String EVENT_MAINTENANCE = "EVENT_MAINTENANCE";
	private static final String EVENT_FORCE_REFRESH = "EVENT_FORCE_REFRESH";

	/**
	 * Search criteria passed to start; null until init is called or readFilters first creates one.
	 */
	private HierarchyBean hierarchyBean;

	private final Ctrl ctrl;

	private Button buttonBuildGroup;

	private Button online;
	private Button maintenance;
	private Button forceRefresh;

	public GroupScopePane(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;

		online = new Button();
		online.setText(Messages.getString("groupscope.button.online"));
		online.setActionCommand(EVENT_ONLINE);
		// mainActionProcessor and tableCellRenderer are instance field initializers, so they are
		// already assigned when the constructor body runs after super(model).
		online.addActionListener(mainActionProcessor);
		online.setDescription(Messages.getString("group.hier.online"));
		addButton(online, true);

		maintenance = new Button();
		maintenance.setText(Messages.getString("groupscope.button.maintenance"));
		maintenance.setActionCommand(EVENT_MAINTENANCE);
		maintenance.addActionListener(mainActionProcessor);
		maintenance.setDescription(Messages.getString("group.hier.maintenance"));
		addButton(maintenance, true);

		forceRefresh = new Button();
		forceRefresh.setText(Messages.getString("groupscope.button.forceRefresh"));
		forceRefresh.setActionCommand(EVENT_FORCE_REFRESH);
		forceRefresh.addActionListener(mainActionProcessor);
		forceRefresh.setDescription(Messages.getString("group.hier.forceRefresh"));
		addButton(forceRefresh, true);
		
		// The bottom row is given the same listener, so its commands reach actionPerformed along
		// with the three custom ones.
		setBottonRow(mainActionProcessor, 20, true);

		setMainScreen(createMainScreen(), new Extent(50));

		// These column keys must match the keys used in craftedValueColumnsRender and
		// getColumnValue, or a column gets no renderer or value.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("STATUS");
		colTable.addColumn("LASTEXECUTIONDATE");
		colTable.addColumn("TRACE");
		colTable.addColumn("DURATION");
		setSuffisso("table.header.groupscope.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, tableCellRenderer, null);

		disableTitleBar();
		
		// With multi-selection, getSelectedBeans can return several hierarchies, and the online,
		// refresh and maintenance actions process them together.
		setSelezioneMultipla(true);
	}

	BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -8260264803521136639L;

		// STATUS and LASTEXECUTIONDATE use HtmlRenderer so the markup returned for them is
		// rendered as HTML; the other columns are shown as plain text.
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			craftedColumns.put("NAME", new TextRenderer());
			craftedColumns.put("STATUS", new HtmlRenderer());
			craftedColumns.put("LASTEXECUTIONDATE", new HtmlRenderer());
			craftedColumns.put("TRACE", new TextRenderer());
			craftedColumns.put("DURATION", new TextRenderer());
			return craftedColumns;
		}

		@Override
		protected Object getColumnValue(AbstractBean cBean, String columnName) {
			/** Restituisce l'oggetto formattato in una cella della tabella **/
			HierarchyBean currentBean = (HierarchyBean) cBean;

			// Keys are compared case-insensitively; a key with no matching branch, or a matching
			// one with a null value, ends at the final return null and gives an empty cell.
			if (columnName.equalsIgnoreCase("NAME"))
				return currentBean.getName();
			else if (columnName.equalsIgnoreCase("STATUS")) {
				Long status = currentBean.getState();
				if (status != null) {
					String styles = "";
					// The label key is built from the numeric state, so state 3 reads
					// "groupscope.status.value.3"; each branch below only picks a style class and
					// may replace the label.
					String label = Messages.getString("groupscope.status.value." + currentBean.getState().intValue());

					if (status.equals(HierarchyStatus.FORCEREFRESH.getCode())
							|| status.equals(HierarchyStatus.FORCEREFRESH_DEDICATED.getCode())) {
						styles += Styles.COLOR_GREY_LIGHT_STR + " ";
					} else if (status.equals(HierarchyStatus.RUNNING.getCode())
							|| status.equals(HierarchyStatus.RUNNING_DEDICATED.getCode())) {
						styles += Styles.COLOR_GREY_DARK_STR + " ";
					} else if (status.equals(HierarchyStatus.REFRESHED.getCode())
							|| status.equals(HierarchyStatus.REFRESHED_DEDICATED.getCode())) {
						// A refreshed hierarchy that still has a dispatcher id is shown in light
						// grey with the force-refresh label, as work still pending, instead of
						// green.
						if (currentBean.getDispatcherId() != null) {
							styles += Styles.COLOR_GREY_LIGHT_STR + " ";
							label = Messages.getString("groupscope.status.value."
									+ HierarchyStatus.FORCEREFRESH.getCode());
						} else {
							styles += Styles.COLOR_GREEN_STR + " ";
						}
					} else if (status.equals(HierarchyStatus.ERROR.getCode())
							|| status.equals(HierarchyStatus.ERROR_DEDICATED.getCode())) {
						// An errored hierarchy that has a dispatcher id is likewise shown as
						// force-refresh in light grey instead of red.
						if (currentBean.getDispatcherId() != null) {
							styles += Styles.COLOR_GREY_LIGHT_STR + " ";
							label = Messages.getString("groupscope.status.value."
									+ HierarchyStatus.FORCEREFRESH.getCode());
						} else {
							styles += Styles.COLOR_RED_STR + " ";
						}
					} else if (status.equals(HierarchyStatus.DELETING.getCode())) {
						// TODO icona special
						styles += Styles.COLOR_GREY_LIGHT_STR + " ";
					} else {
						// Any status code not listed above produces an empty cell.
						label = "";
						return "";
					}
					// Each style class added above ends with a space, so further classes can be
					// appended to the string.
					return getMarkup(null, label, styles, label);
				}
			} else if (columnName.equalsIgnoreCase("LASTEXECUTIONDATE")) {
				if (currentBean.getLastExecutionDate() != null) {
					// Day/month/year with 24-hour time; a null date falls through to the trailing
					// checks and yields null.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					return sdf.format(currentBean.getLastExecutionDate());
				}
			}
			if (columnName.equalsIgnoreCase("TRACE")) {
				return currentBean.getTrace();
			}
			if (columnName.equalsIgnoreCase("DURATION")) {
				return currentBean.getDuration();
			}

			return null;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			try {
				if (currentBean != null) {
					HierarchyBean sB = (HierarchyBean) currentBean;

					// For REFRESHSTATE, a running hierarchy with a dispatcher id gets a progress
					// bar plus a percent label. An errored or refreshed one gets the "pending"
					// text, and every other case gets an empty label. All other columns go to the
					// parent renderer.
					if (columnName.equalsIgnoreCase("REFRESHSTATE")) {
						Label l = new Label();

						if (sB.getDispatcherId() != null) {
							if (sB.getState() == HierarchyStatus.RUNNING.getCode()) {
								Double num = new Double(0.0);
								// Percent with no decimals: a progress of 0.4f is formatted as
								// "40%".
								NumberFormat defaultFormat = NumberFormat.getPercentInstance();
								defaultFormat.setMaximumFractionDigits(0);
								Row row = new Row();
								ProgressBar bar = new ProgressBar(new Float(0.0));
								// With no progress value, the bar stays at 0 and the label reads
								// "0%".
								if (sB.getProgress() == null) {
									l.setText(defaultFormat.format(num));
								}else if (sB.getProgress() != null) {
									Float val = sB.getProgress();
									bar.setValue(val);
									num = val.doubleValue();
									l.setText(defaultFormat.format(num));
								}
								row.addComponent(bar);
								row.setComponentAlignment(bar, Alignment.MIDDLE_CENTER);
								row.addComponent(l);

								return row;
							} else if (sB.getState() == HierarchyStatus.ERROR.getCode()
									|| sB.getState() == HierarchyStatus.REFRESHED.getCode()) {
								l.setText(Messages.getString("groupscope.status.value.pending"));
							}
						}
						return l;
					}
				}
				return super.getComponent(currentBean, columnName);
			} catch (Throwable t) {
				return new Label("");
			}
		}

	};

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 2267944781458516108L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Search is the same sequence as refresh(): read the filters, then start with the
			// updated bean.
			if (command.equals("ricerca")) {
				readFilters();
				start(hierarchyBean);
			} else if (command.equals("aggiungi")) {
				ctrl.execute("GroupScopePane_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("GroupScopePane_Remove");
			} else if (command.equals(EVENT_ONLINE) || command.equals(EVENT_FORCE_REFRESH)) {
				// A selection check comes first; when it passes, every selected bean is sent, not
				// only the single bean that getSelectedBean returns.
				if (getSelectedBean() == null)
					Util.showMessageDialog(Messages.getString("groupscope.notSelected"));
				else {
					MdGroupScope mdGroupScope = new MdGroupScope();
					try {
						mdGroupScope.forceRefresh(getSelectedBeans());
						Util.showMessageDialog(Messages.getString("groupscope.build.message"));
						// Reloads the table so the new states appear; this is skipped when the
						// call throws, because control jumps to the catch.
						refresh();
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
					}
				}
			} else if (command.equals(EVENT_MAINTENANCE)) {				
				if (getSelectedBean() == null)
					Util.showMessageDialog(Messages.getString("groupscope.notSelected"));
				else {
					MdGroupScope mdGroupScope = new MdGroupScope();
					try {
						// Same selection check and reload as above, but it changes the selected
						// hierarchies to maintenance and confirms with the generic success dialog.
						mdGroupScope.changeStateHierarchyMaintenance(getSelectedBeans());
						Util.showOperazioneOKDialog();
						refresh();
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
					}
				}
			}
		}
	};

	private Component createMainScreen() {

		// Labels and fields are added one after the other into two columns, with expand ratios 25
		// to 74 giving the label column about a quarter of the 95% width.
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));

		griglia.setColumnExpandRatio(0, 25f);
		griglia.setColumnExpandRatio(1, 74f);

		Label lblName = new Label(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		griglia.add(lblName);
		fieldName = new TextField();
		fieldName.setWidth(95f, Sizeable.Unit.PERCENTAGE);
		fieldName.setStyleName("Default.TextField");
		griglia.add(fieldName);

		Label lblDescription = new Label(Messages.getString("descrizione"));
		lblDescription.setStyleName("display-label-bold");
		griglia.add(lblDescription);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(95f, Sizeable.Unit.PERCENTAGE);
		griglia.add(fieldDescription);

		return griglia;
	}

	/**
	 * Selecting and deselecting both send the same controller command, so the controller re-reads
	 * the selection in either case.
	 */
	public void navigator_Select() {
		ctrl.execute("GroupScopePane_Select");
	}

	public void navigator_Deselect(Set<HierarchyBean> removed) {
		ctrl.execute("GroupScopePane_Select");
	}

	@Override
	public void refresh() {
		// Re-reads the filter fields first so the reload uses whatever the user typed.
		readFilters();
		start(hierarchyBean);
	}

	public void init(AbstractBean bean) {
		// Any bean that is not a HierarchyBean fails the cast with a ClassCastException.
		this.hierarchyBean = (HierarchyBean) bean;
	}

	private void readFilters() {
		// The bean is created lazily, so refresh works even if init was never called.
		if (hierarchyBean == null) {
			hierarchyBean = new HierarchyBean();
		}
		String appo = "";
		// Null or empty text stores "" rather than null; only non-empty text passes through
		// normalizedString.
		if (fieldName.getText() != null && !fieldName.getText().equals("")) {
			appo = normalizedString(fieldName.getText());
		}
		hierarchyBean.setName(appo);
		appo = "";
		if (fieldDescription.getText() != null && !fieldDescription.getText().equals("")) {
			appo = normalizedString(fieldDescription.getText());
		}
		hierarchyBean.setDescription(appo);
	}

	protected void isPageChanged() {
		// A page change runs the controller's search command instead of calling start directly.
		ctrl.execute("GroupScopePane_Search");
	}

	public void enableButtonBuild(boolean flag) {
		// The null check makes this call harmless whenever buttonBuildGroup has not been assigned.
		if (buttonBuildGroup != null)
			buttonBuildGroup.setEnabled(flag);
	}

	/**
	 * online, maintenance and forceRefresh are created in the constructor, so these setters need
	 * no null check.
	 */
	public void enableOnline(boolean flag) {
		online.setEnabled(flag);
	}

	public void enableMaintenance(boolean flag) {
		maintenance.setEnabled(flag);
	}

	public void enableForceRefresh(boolean flag) {
		forceRefresh.setEnabled(flag);
	}

}
