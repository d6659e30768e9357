/*
 * Shows a search pane for impact analyses, with a filter form of a name field and a status list
 * above a table of RMImpactBean rows and a row of action buttons. Every button sends its command
 * to the one listener, mainActionProcessor. That listener either builds a new filter bean and
 * restarts the table with it, or passes a command name to the Ctrl. The admin flag from the
 * security context decides which columns and buttons appear and how add and remove get enabled.
 * The status list and the search share hashStatus, which getStati fills to map shown labels back
 * to status values, and refresh maps the other way.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.enums.ExportStatus;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.model.impact.MdImpact;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchImpact extends DefaultPMPaneTable<RMImpactBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Each constant is used as both a button id and its action command; the listener compares
	 * against the same text as literals, so a changed value must also change there.
	 */
	private final static String EVENT_ADD_FROM_SELECTED = "EVENT_ADD_FROM_SELECTED";
	private final static String EVENT_DEFAULT_TO_START = "EVENT_DEFAULT_TO_START";
	private final static String EVENT_RELEASE = "EVENT_RELEASE";
	private final static String EVENT_UNRELEASE = "EVENT_UNRELEASE";
	private TextField selectName;

	private Grid layoutGrid;

	private SelectField selectStato;
	private Button addFromSelected;
	private Button addDefaultToStart;
	private Button buttonRelease, buttonUnrelease;

	/**
	 * Current filter; each search replaces it with a new bean, and refresh and refreshForSearch
	 * pass it to start.
	 */
	private RMImpactBean impact = new RMImpactBean();

	private Ctrl ctrl;

	private MdImpact model;

	/**
	 * Maps each localized status label shown in selectStato to its status value, with the empty
	 * label mapped to null; two labels with the same text would leave one entry.
	 */
	private HashMap<String, Long> hashStatus;

	public SearchImpact(Ctrl ctrl, MdImpact model) {
		super(model, RMImpactBean.class);
		this.ctrl = ctrl;
		this.model = model;
		this.addStyleName("ImpactAnalysisTable");
		// Must run before setBottonRow and before the admin column check, because it creates the
		// buttons that the listener and the enable methods use.
		this.addActionButton();

		this.setBottonRow(mainActionProcessor, 180, true);

		// The form height is 34 per grid row, capped at 280: 2 rows give 68, 8 rows give 272, and
		// 9 rows (306) are cut to 280.
		this.setMainScreen(this.createMainScreen(), (layoutGrid
				.getRows() * 34 > 280) ? new Extent(280) : new Extent(
				layoutGrid.getRows() * 34));
		
		disabilitaRicerca();

		// These three lists are read side by side by the table model, so every column must add one
		// entry to each, in the same order.
		List<Object> colTable = new ArrayList<Object>();
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();

		// Export status
		try {
			// Only admins get the export status column; if the security lookup throws, the error
			// is logged and the column is left out.
			if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
				colTable.add("exportStatus");
				colNames.add(Messages.getString("table.header.impact.exportStatus"));
				colType.add("String");
			}
		} catch (Exception e) {
			logger.error(e);
		}

		// Default_Flag
		colTable.add("defaultFlag");
		colNames.add(Messages.getString("table.header.impact.defaultFlag"));
		colType.add("String");

		// NAME
		colTable.add("name");
		colNames.add(Messages.getString("table.header.impact.name"));
		colType.add("String");

		// STATO
		colTable.add("state");
		colNames.add(Messages.getString("table.header.impact.state"));
		colType.add("String");

		// PERMISSIONCNT
		colTable.add("permissionCnt");
		colNames.add(Messages.getString("table.header.impact.permissionCnt"));
		colType.add("Long");

		// PERSONCNT
		colTable.add("personCnt");
		colNames.add(Messages.getString("table.header.impact.personCnt"));
		colType.add("Long");

		// ASSIGNSTOREMOVECNT
		colTable.add("assignsToRemoveCnt");
		colNames.add(Messages
				.getString("table.header.impact.assignsToRemoveCnt"));
		colType.add("Long");

		// SAVING
		colTable.add("saving");
		colNames.add(Messages.getString("table.header.impact.saving"));
		colType.add("Double");

		this.setSuffisso("table.header.request.");

		AATableModel tabModel = new AATableModel(colTable, colType, null, colNames);

		tabModel.setMessages(Messages.class);

		this.setTable(tabModel, new BasicTableCellRenderer() {
			@Override
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				// Keys are upper-case column names; columns given an HtmlRenderer receive the
				// markup strings built in getColumnValue, and columns not listed here use the
				// parent's renderer.
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("NAME", new TextRenderer());
				craftedColumns.put("EXPORTSTATUS", new HtmlRenderer());
				craftedColumns.put("DEFAULTFLAG", new HtmlRenderer());
				craftedColumns.put("STATE", new HtmlRenderer());
				craftedColumns.put("SAVING", new TextRenderer());
				return craftedColumns;
			}
			// Passes the lookup straight to the parent.
			@Override
			protected Class getColumnType(String columnName) {
				return super.getColumnType(columnName);
			}

			@Override
			public Renderer getColumnRenderer(String columnName) {
				return super.getColumnRenderer(columnName);
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {

				RMImpactBean currentBean = (RMImpactBean) bean;
				String label = null;
				String imagePath = null;
				String styles = "";
				String tooltip = "";

				// A non-zero default flag shows the localized default name in place of the stored
				// one; a null flag counts as not default.
				if (columnName.equalsIgnoreCase("name")) {
					Boolean defaultFlag = (currentBean.getDefaultFlag() != null) && (currentBean.getDefaultFlag().intValue() != 0);
					if (defaultFlag) {
						return (Messages.getString("analysis.name.default"));
					}
					return currentBean.getName();
				}
				if (columnName.equalsIgnoreCase("exportStatus")) {
					Integer status = currentBean.getExportStatus();
					ThemeResource icon = null;
					// READY matches no branch and shows no icon, and so does any unlisted value,
					// including null, but every case still gets a tooltip built from the raw
					// status.
					if (!ExportStatus.READY.getValue().equals(status)) {
						if (ExportStatus.TO_BE_EXPORTED.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"	+ Styles.IMG_EXCLAMATION_MARK_VAADIN;
						} else if (ExportStatus.EXPORTED.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"	+ Styles.IMG_DEFAULT_VAADIN;
						} else if (ExportStatus.EXPORT_AFTER_EXPORTED.getValue().equals(status)
								|| ExportStatus.EXPORT_AFTER_ERROR.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"	+ Styles.IMG_EXCLAMATION_MARK_VAADIN;
						} else if (ExportStatus.IN_PROGRESS.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"	+ Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
						} else if (ExportStatus.ERROR.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_DELETE_VAADIN;
						}
					}
					// The tooltip key uses the role.stati. prefix, while the state column below
					// uses request.stati.
					tooltip = Messages.getString("role.stati." + status);
					return getMarkup(imagePath, label, "", tooltip);
				}
				if (columnName.equalsIgnoreCase("defaultFlag")) {
					// Shows only an icon, and only for rows whose flag is non-null and non-zero;
					// other rows get markup with no image.
					Boolean defaultFlag = (currentBean.getDefaultFlag() != null) && (currentBean.getDefaultFlag().intValue() != 0);
					if (defaultFlag) {
						imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_DEFAULT12_VAADIN;
					}
					return getMarkup(imagePath, label, "", tooltip);
				}
				if (columnName.equalsIgnoreCase("state")) {
					// A null state leaves label, image and styles empty; each known state adds a
					// colour style with a trailing space, and WARNING also swaps its label for the
					// invalidate text.
					Long status = currentBean.getState();
					if (status != null) {
						label = Messages.getString("request.stati." + status);
						if (Status.IN_PROGRESS.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_DEFAULT_DIS_VAADIN;
							styles += Styles.COLOR_GREY_DARK_STR + " ";
						} else if (Status.COMPLETE.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_DEFAULT_VAADIN;
							styles += Styles.COLOR_GREEN_STR + " ";
						} else if (Status.ERROR.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_DELETE_VAADIN;
							styles += Styles.COLOR_RED_STR + " ";
						} else if (Status.DELETING.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
							styles += Styles.COLOR_GREY_LIGHT_STR + " ";
						} else if (Status.WARNING.getValue().equals(status)) {
							imagePath = "/VAADIN/themes/igi/"+ Styles.IMG_EXCLAMATION_MARK_VAADIN;
							label = Messages.getString("request.stati.invalidate");
							styles += Styles.COLOR_ORANGE_STR + " ";
						}
					}
					return getMarkup(imagePath, label, styles, tooltip);
				}

				if (columnName.equalsIgnoreCase("saving")) {
					// A percent format multiplies by 100 and rounds to whole numbers, so 0.256
					// shows as 26% in an English locale; grouping only shows at 1000% and above,
					// as in 1,250%.
					NumberFormat nf = NumberFormat.getPercentInstance(Console.getActive().getLocale());
					nf.setGroupingUsed(true);
					nf.setMaximumFractionDigits(0);
					nf.setMinimumFractionDigits(0);
					return currentBean.getSaving() != null ? ("" + nf.format(currentBean.getSaving())) : "";
				}
				// Counts and any other column use the parent's default value.
				return super.getColumnValue(currentBean, columnName);
			}

		}, null);

	}

	private void addActionButton() {

		this.buttonRelease = new Button();
		this.buttonRelease.setText(Messages.getString("ruoli.button.export"));
		this.buttonRelease.setId(EVENT_RELEASE);
		this.buttonRelease.setActionCommand(EVENT_RELEASE);
		this.buttonRelease.addActionListener(this.mainActionProcessor);

		this.buttonUnrelease = new Button();
		this.buttonUnrelease.setText(Messages
				.getString("ruoli.button.noexport"));
		this.buttonUnrelease.setId(EVENT_UNRELEASE);
		this.buttonUnrelease.setActionCommand(EVENT_UNRELEASE);
		this.buttonUnrelease.addActionListener(this.mainActionProcessor);

		// Release and unrelease buttons are always created but only added for admins; on a
		// security lookup failure they stay out of the pane.
		try {
			if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
				this.addButton(buttonRelease, true);
				this.addButton(buttonUnrelease, true);
			}
		} catch (Exception e) {
			logger.error(e);
		}

		// The add-from-selected and default-to-start buttons are added for every user.
		this.addFromSelected = new Button();
		this.addFromSelected.setText(Messages
				.getString("button.addFromSelected"));
		this.addFromSelected.setId(EVENT_ADD_FROM_SELECTED);
		this.addFromSelected.setActionCommand(EVENT_ADD_FROM_SELECTED);
		this.addFromSelected.addActionListener(this.mainActionProcessor);
		this.addFromSelected.setToolTipText(Messages
				.getString("button.addFromSelected"));
		this.addButton(addFromSelected, true);

		this.addDefaultToStart = new Button();
		this.addDefaultToStart.setText(Messages
				.getString("button.defaultToStart"));
		this.addDefaultToStart.setId(EVENT_DEFAULT_TO_START);
		this.addDefaultToStart.setActionCommand(EVENT_DEFAULT_TO_START);
		this.addDefaultToStart.addActionListener(this.mainActionProcessor);
		this.addDefaultToStart.setToolTipText(Messages
				.getString("button.defaultToStart"));
		this.addButton(addDefaultToStart, true);

	}

	/**
	 * Ricerca pressione sui pulsanti
	 **/
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -870578503590622577L;
		// The ricerca, cancella and aggiungi commands are compared as literals, and the rest match
		// the EVENT_ constants; a command that matches none does nothing.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// A new bean on each search drops every earlier filter value, so a blank name or
				// status means no filter on that field.
				impact = new RMImpactBean();
				if (selectName.getText() != null
						&& !"".equals(selectName.getText())) {
					impact.setName(normalizedString(selectName.getText()));
				}
				if (selectStato.getSelectedItem() != null
						&& !selectStato.getSelectedItem().equals("")) {

					// The blank first entry maps to null, and the outer check already skips empty
					// text.
					Long status = hashStatus.get(selectStato.getSelectedItem());
					impact.setState(status);
				}

				refreshForSearch();

			} else if (command.equals("cancella")) {
				// Removal is not run here; the confirm dialog carries searchImpact_Remove to the
				// Ctrl.
				String msg = Messages.getString("request.remove.confirm");
				Util.showConfirmMessage(Messages.getString("request.remove.title"), msg,
						"searchImpact_Remove", ctrl);
			} else if (command.equals("aggiungi")) {
				ctrl.execute("searchImpact_Add");
			} else if (command.equals("EVENT_ADD_FROM_SELECTED")) {
				ctrl.execute("searchImpact_AddFromSelected");
			} else if (command.equals("EVENT_DEFAULT_TO_START")) {
				ctrl.execute("searchImpact_DefaultToStart");
			} else if (command.equals("EVENT_RELEASE")) {
				ctrl.execute("searchImpact_release2AGC");
			} else if (command.equals("EVENT_UNRELEASE")) {
				ctrl.execute("searchImpact_donotrelease2AGC");
			}
		}
	};

	/**
	 * Only admins have the requested state applied; for other users, and when the security lookup
	 * fails, add stays enabled.
	 */
	public void setAddEnabled(boolean b) {
		try {
			if (Console.getApp().getAuth().getSecCtx().isAdmin()) {
				this.buttonAdd.setEnabled(b);
			} else {
				this.buttonAdd.setEnabled(true);
			}
		} catch (Exception e) {
			logger.error(e);

			this.buttonAdd.setEnabled(true);
		}
	}

	/**
	 * The reverse of setAddEnabled: admins always get remove disabled, other users get the
	 * requested state, and a failed lookup disables it.
	 */
	public void setRemoveEnabled(boolean b) {
		try {
			if (!Console.getApp().getAuth().getSecCtx().isAdmin()) {
				this.buttonRemove.setEnabled(b);
			} else {
				this.buttonRemove.setEnabled(false);
			}
		} catch (Exception e) {
			logger.error(e);

			this.buttonRemove.setEnabled(false);
		}
	}

	private Component createMainScreen() {
		Row row = new Row();
		// Two columns, so each label and its field share one grid row.
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		// Name
		Label name = new Label(Messages.getString("request.name"));
		name.setStyleName("display-label-bold");
		layoutGrid.add(name);
		selectName = new TextField();
		selectName.setStyleName("Default.TextField");
		selectName.setWidth(new Extent(216, Extent.PX));
		layoutGrid.add(selectName);

		// Stato
		Label stato = new Label(Messages.getString("request.search.status"));
		stato.setStyleName("display-label-bold");
		layoutGrid.add(stato);

		selectStato = new SelectField();
		selectStato.setStyleName("Default.SelectField");
		selectStato.setWidth(new Extent(230, Extent.PX));
		// Fills hashStatus as a side effect, so the listener can map labels back to status values;
		// index 0 is the blank entry, so a new form starts with no status filter.
		selectStato.setModel(getStati());
		selectStato.setSelectedIndex(0);
		layoutGrid.add(selectStato);

		row.add(layoutGrid);
		return row;

	}

	/**
	 * Entries 1 to 5 use request.stati.0 to 4 as labels and map to IN_PROGRESS, COMPLETE, ERROR,
	 * DELETING and WARNING in that order.
	 */
	private DefaultListModel getStati() {
		this.hashStatus = new HashMap<String, Long>();
		String[] state = new String[6];
		state[0] = "";
		this.hashStatus.put(state[0], null);
		state[1] = Messages.getString("request.stati.0");
		this.hashStatus.put(state[1], Status.IN_PROGRESS.getValue());
		state[2] = Messages.getString("request.stati.1");
		this.hashStatus.put(state[2], Status.COMPLETE.getValue());
		state[3] = Messages.getString("request.stati.2");
		this.hashStatus.put(state[3], Status.ERROR.getValue());
		state[4] = Messages.getString("request.stati.3");
		this.hashStatus.put(state[4], Status.DELETING.getValue());
		state[5] = Messages.getString("request.stati.4");
		this.hashStatus.put(state[5], Status.WARNING.getValue());
		return new DefaultListModel(state);
	}

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Ignores the bean; the pane gets its data through start and refresh.
	 */
	@Override
	public void init(AbstractBean ab) {
	}

	// UI EVENTS

	/**
	 * Abilita menu context
	 * 
	 * @param b
	 *            abilitare?
	 */
	public void enableAddFromButton(boolean b) {
		// Also toggles the context menu item with the same action command, so button and menu stay
		// in step.
		this.addFromSelected.setEnabled(b);
		enableDisableMenuItem(b, addFromSelected.getActionCommand());
	}
	
	/**
	 * Abilita il pulsante
	 * 
	 * @param b
	 *            abilitare?
	 */
	public void enableDefaultToStart(boolean b) {
		// Unlike the other enable methods, this one does not touch a context menu item.
		this.addDefaultToStart.setEnabled(b);
	}
	
	/**
	 * Abilita menu context
	 * 
	 * @param b
	 *            abilitare?
	 */
	public void enableReleaseButton(boolean b) {
		// The null checks let this be called even when the button is missing.
		if (buttonRelease != null) {
			buttonRelease.setEnabled(b);
			enableDisableMenuItem(b, buttonRelease.getActionCommand());
		}
	}

	/**
	 * Abilita menu context
	 * 
	 * @param b
	 *            abilitare?
	 */
	public void enableUnReleaseButton(boolean b) {
		if (buttonUnrelease != null) {
			buttonUnrelease.setEnabled(b);
			enableDisableMenuItem(b, buttonUnrelease.getActionCommand());
		}
	}

	/**
	 * Refresh
	 */
	public void refresh() {

		// Writes the current filter back into the form before restarting the table, so the shown
		// fields match the query; a null name or state shows as blank.
		String appo = "";
		if (impact.getName() != null) {
			appo = impact.getName();
		} else {
			appo = "";
		}
		selectName.setText(appo);

		if (impact.getState() != null) {
			// The label is rebuilt from request.stati. plus the state value; the select only finds
			// it when that text equals one of the labels from getStati.
			appo = Messages.getString("request.stati." + impact.getState());
		} else {
			appo = "";
		}

		selectStato.setSelectedItem(appo);
		this.start(impact);
	}

	public void refreshForSearch() {
		// Restarts the table with the filter as it is and leaves the form unchanged.
		this.start(impact);
	}

	public void navigator_Select() {
		// Selection and page changes are passed to the Ctrl as named commands.
		ctrl.execute("searchImpact_Select");
	}

	public void isPageChanged() {
		ctrl.execute("searchImpact_Search");
	}

}
