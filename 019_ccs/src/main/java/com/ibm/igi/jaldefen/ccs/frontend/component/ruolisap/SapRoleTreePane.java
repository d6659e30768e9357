/*
 * Builds a role search pane: a two-column grid of filters (entitlement family, name, search type
 * and three level checkboxes) sits above a multi-select tree table. One listener,
 * mainActionProcessor, takes the commands from the buttons, the search-type select and the bottom
 * row. Changing the search type turns the level checkboxes on or off through enableIncompChechbox.
 * The "ricerca" command and refresh both call start, which reads the widgets into a new
 * EntitlementBean, picks MdTreeSapRole or MdTreeSapRoleIllegal as the tree model, and hands the
 * bean to the superclass start; other commands are passed by name to ctrl.execute.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdSapRoleTreeTable;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdTreeSapRole;
import com.ibm.igi.jaldefen.ccs.common.model.role.MdTreeSapRoleIllegal;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class SapRoleTreePane<T extends AbstractBean> extends DefaultPMTreeTable<T> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n(C)Copyright Example Vendor.\n\n";
	private static final long serialVersionUID = 3432469423927222485L;

	/**
	 * Action command strings set on the widgets below; mainActionProcessor compares each event's
	 * command against them.
	 */
	private static final String EVENT_ANALISYS = "EVENT_ANALISYS";
	private static final String EVENT_SOD_TO_IAM = "EVENT_SOD_TO_IAM";
	private static final String EVENT_SAP_DOWNLOAD = "SAP_DOWNLOAD_EVENT";
	private static final String EVENT_SAP_NEWROLE = "EVENT_SAP_NEWROLE";
	protected static final String EVENT_SEARCHTYPE = "EVENT_SEARCHTYPE";

	/**
	 * Receives every named action the listener forwards through execute.
	 */
	private final Ctrl ctrl;

	private SelectField sfEntFam;
	private TextField fieldNome;

	/**
	 * Protected so subclasses can reach the search type and level widgets; the three checkboxes
	 * are enabled only while the search type is not the "all" entry.
	 */
	protected SelectField sfSearchType;
	protected Label livello;
	protected CheckBox checkLowLevel, checkMediumLevel, checkHighLevel;

	/**
	 * Filter built by the most recent start call and returned by getFilter; it stays null until
	 * start first runs.
	 */
	private EntitlementBean ruoliRicerca;

	public SapRoleTreePane(final Ctrl ctrl, final String string, final IModel model, final Class<? extends AbstractBean> itemType) {
		// The raw (Class) cast lets a Class<? extends AbstractBean> be passed where the superclass
		// expects Class<T>; the model is also kept in treeTableModel, which start later replaces
		// through setModel.
		super((ATreeModel) model, (Class) itemType);
		this.ctrl = ctrl;
		treeTableModel = (ATreeModel) model;

		// mainActionProcessor is a field initializer, so it is already assigned here: Java runs
		// field initializers after the super call and before the rest of the constructor body.
		final Button elabora = new Button();
		elabora.setId("buttonElabora");
		elabora.setActionCommand(EVENT_ANALISYS);
		elabora.setText(Messages.getString("button.text.rolesviolations.performsodanalysis"));
		elabora.addActionListener(mainActionProcessor);
		addButton(elabora, true);

		final Button sapAddNewRole = new Button();
		sapAddNewRole.setStyleName("Icon-Button-TextOnly");
		sapAddNewRole.setId("buttoncnmtocss");
		sapAddNewRole.setActionCommand(EVENT_SAP_NEWROLE);
		sapAddNewRole.setText(Messages.getString("button.text.singlerolescan.addnewrole"));
		sapAddNewRole.addActionListener(mainActionProcessor);

		final Button sapSingleRoleDownload = new Button();
		sapSingleRoleDownload.setStyleName("Icon-Button-TextOnly");
		sapSingleRoleDownload.setId("buttoncnmtocss");
		sapSingleRoleDownload.setActionCommand(EVENT_SAP_DOWNLOAD);
		sapSingleRoleDownload.setDescription(Messages.getString("button.tooltip.singlerolescan.singlesaproledownload"));
		sapSingleRoleDownload.setText(Messages.getString("button.text.singlerolescan.singlesaproledownload"));
		sapSingleRoleDownload.addActionListener(mainActionProcessor);

		setBottonRow(mainActionProcessor, 30, true);
		// Creating the search grid here creates the fields that start and the listener read, so
		// this must happen before either can run.
		setMainScreen(getSearchComponent(), new Extent(100));

		setTreeTable(new MdSapRoleTreeTable(), new CCSRoleTreeCellRender());
		// The hierarchy column is found by its localized "name" header text.
		getTree().setHierarchyColumn(Messages.getString("name"));
		setSelezioneMultipla(true);

	}

	@Override
	protected void buildTableInstance() {
		System.out.println("V8: SapRoleTreePane: buildTableInstance: verify usage");
		// Writes a line to standard output, then defers entirely to the superclass.
		super.buildTableInstance();

	}

	/**
	 * Adds labels and controls alternately to a two-column Grid, so each label sits beside the
	 * control added after it; the expand ratio on column 1 gives the controls the spare width.
	 */
	private Component getSearchComponent() {

		final Grid griglia = new Grid(2);
		griglia.setColumnExpandRatio(1, 1.0f);

		final Label lblFamily = new Label(Messages.getString("entitlement.family"));
		lblFamily.setStyleName("display-label-bold");
		lblFamily.setWidth("150px");
		griglia.add(lblFamily);

		sfEntFam = new SelectField(getListFamily());
		sfEntFam.setStyleName("Default.SelectField");
		// Index 0 is the first family, which start sends as family id 1.
		sfEntFam.setSelectedIndex(0);
		griglia.add(sfEntFam);

		// Label NOME RISORSE
		final Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidth("150px");
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));

		griglia.add(fieldNome);

		// Label FILTRO RISORSE
		Label lblSearchType = new Label(Messages.getString("report.entity.type"));
		lblSearchType.setStyleName("display-label-bold");
		lblSearchType.setWidth("150px");
		griglia.add(lblSearchType);

		sfSearchType = new SelectField(getListSeachType());
		sfSearchType.setStyleName("Default.SelectField");
		sfSearchType.setSelectedIndex(0);
		// Selecting a type fires EVENT_SEARCHTYPE, which enables or disables the level checkboxes.
		sfSearchType.setActionCommand(EVENT_SEARCHTYPE);
		sfSearchType.addActionListener(mainActionProcessor);
		griglia.add(sfSearchType);

		// Label level
		livello = new Label(Messages.getString("utenti.ricerca.livello"));
		livello.setStyleName("display-label-bold");
		livello.setWidth("150px");
		griglia.add(livello);

		// The three level checkboxes share one Row so they fill a single cell beside the level
		// label.
		Row rowLivello = new Row();
		rowLivello.setSpacing(true);
		{
			checkLowLevel = new CheckBox(Messages.getString("livelli.0"));
			checkLowLevel.setStyleName("display-label-bold");
			rowLivello.add(checkLowLevel);

			checkMediumLevel = new CheckBox(Messages.getString("livelli.1"));
			checkMediumLevel.setStyleName("display-label-bold");
			rowLivello.add(checkMediumLevel);

			checkHighLevel = new CheckBox(Messages.getString("livelli.2"));
			checkHighLevel.setStyleName("display-label-bold");
			rowLivello.add(checkHighLevel);
		}
		griglia.add(rowLivello);

		// Starts with the levels disabled and cleared, matching the default search type at index
		// 0, the "all" entry.
		enableIncompChechbox(false);

		return griglia;
	}

	public void removeAddButton() {

		removeButton(buttonAdd);
		controlloBottoni();
	}

	public void removeRemoveButton() {

		removeButton(buttonRemove);
		controlloBottoni();
	}

	/**
	 * The search-type and "ricerca" branches return early; the rest are separate ifs, each
	 * forwarding one matching command to ctrl.execute under a fixed action name.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();

			if (command.equals(EVENT_SEARCHTYPE)) {

				// level checkboxes are enabled only when searching incompatible roles
				String selectedType = (String) sfSearchType.getSelectedItem();
				// Compared case-insensitively to the localized "all" text that getListSeachType
				// puts at index 0; any other choice enables the levels.
				if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {
					enableIncompChechbox(false);
				} else {
					enableIncompChechbox(true);
				}
				return;
			}

			if (command.equals("ricerca")) {
				// The null is ignored because start always builds its own filter from the widgets.
				start(null);
				return;
			}
			if (command.equals("aggiungi"))
				ctrl.execute("SapRoleTreeTablePane_Add");

			if (command.equals("cancella"))
				ctrl.execute("SapRoleTreeTablePane_Remove");

			if (command.equals(EVENT_ANALISYS))
				ctrl.execute("SapRoleTreeTablePane_Analysis");

			if (command.equals(EVENT_SOD_TO_IAM)) {
				ctrl.execute("SapRoleTreeTablePane_SodToIam");
			}
			if (command.equals(EVENT_SAP_DOWNLOAD))
				ctrl.execute("SapRoleTreeTablePane_SAPRole_Download_Windows");
			if (command.equals(EVENT_SAP_NEWROLE))
				ctrl.execute("SapRoleTreeTablePane_SAPNewRole_Windows");
		}
	};

	/**
	 * Entry i maps to entitlement family id i + 1 in start, so reordering these entries changes
	 * the id sent in the filter.
	 */
	private DefaultListModel getListFamily() {
		final String type[] = new String[2];
		type[0] = Messages.getString("entitlement.family.1");
		type[1] = Messages.getString("entitlement.family.2");

		final DefaultListModel lm = new DefaultListModel(type);
		return lm;
	}

	@SuppressWarnings("unused")
	private DefaultListModel getListPublish() {
		final String type[] = new String[3];
		type[0] = Messages.getString("entitlement.publish.search.all");
		type[1] = Messages.getString("entitlement.publish.search.publish");
		type[2] = Messages.getString("entitlement.publish.search.nopublish");

		final DefaultListModel lm = new DefaultListModel(type);
		return lm;
	}

	public void navigator_Select() {
		ctrl.execute("SapRoleTreePane_Select");
	}

	public void init(final AbstractBean ab) {
	}

	/**
	 * Only swaps the field; start calls this just before super.start, choosing the model by search
	 * type.
	 */
	public void setModel(final ATreeModel model) {
		treeTableModel = model;
	}

	/**
	 * Rebuilds the filter from the current widget values instead of reusing ruoliRicerca.
	 */
	public void refresh() {
		start(null);
	}

	@Override
	public void start(final AbstractBean initialBean) {
		// A fresh bean on each call, so no filter value carries over from an earlier search.
		ruoliRicerca = new EntitlementBean();

		final ApplicationBean appBean = CCSConsole.getApp().getApplicationBean();

		ruoliRicerca.setName(normalizedString(fieldNome.getText()));
		// With no application bean, the application id is set to null.
		if (appBean != null) {
			ruoliRicerca.setApplication_id(appBean.getId());
			ruoliRicerca.setApplication_name(appBean.getName());
		} else {
			ruoliRicerca.setApplication_id(null);
		}

		int family = sfEntFam.getSelectedIndex();
		// Selected index plus one: index 0 gives id 1, index 1 gives id 2.
		ruoliRicerca.setEntitlementFamily_id(new Long(family + 1));

		String selectedType = (String) sfSearchType.getSelectedItem();
		if (selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {
			MdTreeSapRole mdEntitlement = new MdTreeSapRole();
			setModel(mdEntitlement);
		} else {
			setModel(new MdTreeSapRoleIllegal());
			ruoliRicerca.setIncomp(true);
			// Later blocks overwrite earlier ones, so the lowest checked level decides: levels
			// below it stay null and levels above take their checkbox state. Medium alone gives
			// high false, medium true, low null; high and low give high true, medium false, low
			// true.
			if (checkHighLevel.isSelected()) {
				ruoliRicerca.setIncompHigh(checkHighLevel.isSelected());
				ruoliRicerca.setIncompMedium(null);
				ruoliRicerca.setIncompLow(null);
			}
			if (checkMediumLevel.isSelected()) {
				ruoliRicerca.setIncompHigh(checkHighLevel.isSelected());
				ruoliRicerca.setIncompMedium(checkMediumLevel.isSelected());
				ruoliRicerca.setIncompLow(null);
			}
			if (checkLowLevel.isSelected()) {
				ruoliRicerca.setIncompHigh(checkHighLevel.isSelected());
				ruoliRicerca.setIncompMedium(checkMediumLevel.isSelected());
				ruoliRicerca.setIncompLow(checkLowLevel.isSelected());
			}
		}
		super.start(ruoliRicerca);
	}

	/**
	 * Disabling also unchecks all three, so returning to the incompatible type starts with no
	 * level chosen. The light grey style marks disabled and dark grey enabled; the opposite style
	 * is removed first so only one is applied.
	 */
	protected void enableIncompChechbox(boolean enable) {
		checkHighLevel.setEnabled(enable);
		checkMediumLevel.setEnabled(enable);
		checkLowLevel.setEnabled(enable);

		if (!enable) {
			checkHighLevel.setSelected(enable);
			checkMediumLevel.setSelected(enable);
			checkLowLevel.setSelected(enable);
			checkHighLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
			checkMediumLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
			checkLowLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
			checkHighLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkMediumLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkLowLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
		} else {
			checkHighLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkMediumLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkLowLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
			checkHighLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
			checkMediumLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
			checkLowLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
		}
	}

	/**
	 * Index 0 is the "all" label selected by default; the listener and start compare against this
	 * same message text.
	 */
	protected DefaultListModel getListSeachType() {
		final String all = Messages.getString("report.entity.tutti");
		final String incomp = Messages.getString("report.entity.incomp");

		final String[] level = new String[] { all, incomp };

		return new DefaultListModel(level);

	}

	/**
	 * Returns the stored field itself, null before the first start.
	 */
	public AbstractBean getFilter() {
		return ruoliRicerca;
	}
}
