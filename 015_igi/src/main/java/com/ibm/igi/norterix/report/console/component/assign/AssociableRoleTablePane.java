/*
 * Provides an entitlement search pane: a form with application, name, code and type filters sits
 * above a paged table of matching entitlements. The table shows name and application name, plus
 * code when the console is multi-language. The search button (command ricerca), init and refresh
 * all go through EVENT_SEARCH. EVENT_SEARCH reads the form into a fresh EntitlementBean, stores it
 * as initialBean and starts the table with it. The choices in the application and type lists come
 * from the MdEntitlement model when the form is built. Only the two-argument constructor builds
 * the form and table, and selection is delegated to the controller.
 */
package com.ibm.igi.norterix.report.console.component.assign;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.report.console.model.assign.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.List;

public class AssociableRoleTablePane extends DefaultPMPaneTable<EntitlementBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	private static final long serialVersionUID = 5883589454534979953L;
	
	
	protected Column col;
	protected Grid layoutGrid;
	protected TextField fieldNomeRuolo;
	protected TextField fieldCodeRuolo;
	protected Ctrl ctrl;
	/**
	 * The model cast to its concrete type; it supplies the applications and entitlement types
	 * offered by the form.
	 */
	protected MdEntitlement mdEntitlement;
	/**
	 * createMainScreen replaces this with a list built from the model; the initializer only keeps
	 * the field non-null before then.
	 */
	protected SelectField applications = new SelectField();
	protected SelectField entitlements = new SelectField();
	
	
	public AssociableRoleTablePane(IModel imodel) {
		super(imodel, new EntitlementBean());
	}
	
	/**
	 * Construct the entitlements search pane.
	 * 
	 * @param ctrl controller
	 * @param imodel entitlement model
	 */
	public AssociableRoleTablePane(Ctrl ctrl, IModel imodel) {
		
		// The cast below throws ClassCastException unless imodel is an MdEntitlement.
		// mdEntitlement must be set before createMainScreen, which reads the applications and
		// types in use from it.
		super(imodel);

		this.ctrl = ctrl;
		mdEntitlement = MdEntitlement.class.cast(imodel);
		
		// mainActionProcessor is a field initializer, so it has already run once super returns and
		// is non-null here.
		setBottonRow(mainActionProcessor, 40, true);
		setMainScreen(createMainScreen(), new Extent(85));

		
		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("NAMEI18N");
		// The CODE column appears only in multi-language mode; name and application name are
		// always shown.
		if (Console.getApp().getAuth().isMultiLanguage())
			colTable.addColumn("CODE");

		colTable.addColumn("APPLICATION_NAME");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		
		tabModel.setMessages(Messages.class);		 
		setTable(tabModel, new ReportEntitlementTablePaneRender(), null);
		
		
	}

	/**
	 * Handles the bottom-row buttons; only the ricerca command does anything, and any other
	 * command is ignored.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -2016231056130861348L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {

				EVENT_SEARCH();
				return;
			}

		
		}
	};
	
	/**
	 * Blank name or code filters are stored as null rather than as empty strings. The application
	 * filter is String.valueOf of the selected item, including the single-space placeholder. The
	 * result replaces initialBean, so a bean passed to init is overwritten by the form values.
	 */
	protected void EVENT_SEARCH() {

		EntitlementBean entitlementBean = new EntitlementBean();
		
		String nomeEntitlement = normalizedString(fieldNomeRuolo.getText());
		if (nomeEntitlement.equalsIgnoreCase(""))
			nomeEntitlement = null;
		entitlementBean.setNameI18n(nomeEntitlement);

		String code = normalizedString(fieldCodeRuolo.getText());
		if (code.equalsIgnoreCase(""))
			code = null;
		entitlementBean.setCode(code);
		
		Long entitlementType = getSelectedEntitlementType();
		entitlementBean.setType(entitlementType);
		
		entitlementBean.setApplication_name(String.valueOf(applications.getSelectedItem()));
		
		initialBean = entitlementBean;
		
		start(initialBean);
		
		// Turns off the add action after every search.
		isPageChanged();
		
	}

	
	protected Component createMainScreen() {

		col = new Column();		
		col.setSpacing(true);

		// The grid has two columns and four rows. Each row is a right-aligned label followed by
		// its field, added in row order. Column 0 gets an expand ratio of 10 and column 1 gets 69.
		layoutGrid = new Grid(2, 4);
		
		layoutGrid.setWidth(95, Extent.PERCENT);
		layoutGrid.setColumnExpandRatio(0, 10);
		layoutGrid.setColumnExpandRatio(1, 69);
		
		layoutGrid.setStyleName("Default.LayoutGrid");

		
		
		//Riga application
		
		Label labelApplication = new Label(com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages.getString("label.application"));
		labelApplication.setWidthUndefined();
		labelApplication.setStyleName("display-label-bold");
		layoutGrid.add(labelApplication);

		layoutGrid.setComponentAlignment(labelApplication, Alignment.MIDDLE_RIGHT);

		applications = new SelectField(getApplicationInUse());
		applications.setStyleName("Default.SelectField");
		applications.setWidth(90, Extent.PERCENT);
		applications.setSelectedIndex(0);
		// A list with one entry, whether a single application in use or the single-space
		// placeholder, is shown but locked on that entry, which setSelectedIndex(0) has
		// preselected.
		applications.setEnabled(applications.getSize() != 1);
		layoutGrid.add(applications);
		
		
		//Riga Nome
		Label roleLabel = new Label(com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages.getString("label.name"));
		roleLabel.setWidthUndefined();
		roleLabel.setStyleName("display-label-bold");
		layoutGrid.add(roleLabel);
		layoutGrid.setComponentAlignment(roleLabel, Alignment.MIDDLE_RIGHT);
		
		
		fieldNomeRuolo = new TextField();
		fieldNomeRuolo.setStyleName("Default.TextField");
		fieldNomeRuolo.setWidth(90, Extent.PERCENT);
		layoutGrid.add(fieldNomeRuolo);

		//Riga Code
		Label roleCode = new Label(Messages.getString("code"));
		roleCode.setStyleName("display-label-bold");
		roleCode.setWidthUndefined();
		layoutGrid.add(roleCode);
		layoutGrid.setComponentAlignment(roleCode, Alignment.MIDDLE_RIGHT);
		
		fieldCodeRuolo = new TextField();
		fieldCodeRuolo.setStyleName("Default.TextField");
		fieldCodeRuolo.setWidth(90, Extent.PERCENT);
		layoutGrid.add(fieldCodeRuolo);
		
		Label labelEntitlement = new Label(com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages.getString("label.type"));
		labelEntitlement.setStyleName("display-label-bold");
		labelEntitlement.setWidthUndefined();
		layoutGrid.add(labelEntitlement);

		layoutGrid.setComponentAlignment(labelEntitlement, Alignment.MIDDLE_RIGHT);
		

		entitlements = new SelectField(getEntitlementTypesInUse());
		entitlements.setStyleName("Default.SelectField");
		
		entitlements.setCellRenderer(new com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender());
		entitlements.setWidth(90, Extent.PERCENT);
		// Preselects the first entitlement type in use.
		entitlements.setSelectedIndex(0);
		layoutGrid.add(entitlements);
		
		col.add(layoutGrid);

		return col;

	}
	
	/**
	 * Empties the bean list held by this pane before delegating to the superclass clear.
	 */
	public void clear() {

		this.getAllBeans().clear();

		super.clear();

	}
	
	/**
	 * The bean is stored only so that refresh sees a non-null initialBean; EVENT_SEARCH then
	 * rebuilds it from the form fields.
	 */
	public void init(AbstractBean ab) {
		this.initialBean = (EntitlementBean) ab;

		refresh();

	}
	
	/**
	 * The search always re-reads the form, so a fresh bean created here for a null initialBean is
	 * replaced at once.
	 */
	public void refresh() {

		if (initialBean == null)
			initialBean = new EntitlementBean();

		EVENT_SEARCH();

	}
	
	public void start(EntitlementBean bean) {

		super.start(bean);

	}
	
	/**
	 * Selection is delegated to the controller's Role_Select command.
	 */
	public void navigator_Select() {
		this.ctrl.execute("Role_Select");
	}
	
	
	public void isPageChanged() {

		enableAdd(false);
	}

	/**
	 * Copies the applications in use into an array for the list model. An empty list, or any
	 * exception from the model, gives a one-entry list holding a single space, so the select field
	 * always has an entry.
	 */
	private DefaultListModel getApplicationInUse() {
		String[] appl = null;
		
		try {
			List<String> lista = mdEntitlement.getApplicationsInUse();
			if (lista.isEmpty()){
				return new DefaultListModel(new String[]{" "});
			}
			appl = new String[lista.size()];
			for (int i = 0; i < lista.size(); i++){
					appl[i] = lista.get(i);
			}

		} catch (Exception e) {
			appl = new String[]{" "};
		}
		
		DefaultListModel applicationListModel = new DefaultListModel(appl);
		
		return applicationListModel;
	}
	
	/**
	 * An empty list of types gives an empty model; otherwise the types themselves are the items,
	 * drawn by EntitlementTypeRender.
	 */
	private DefaultListModel getEntitlementTypesInUse() {
		
		List<EntitlementType> lista = mdEntitlement.getEntitlementTypesInUse();
		
		if (lista.isEmpty())
			return new DefaultListModel();
		
		DefaultListModel listModel = new DefaultListModel(lista.toArray());
		
		return listModel;
	}
	
	/**
	 * Uses the same String.valueOf conversion as the search filter.
	 */
	public String getSelectedApplication() {
		return String.valueOf(applications.getSelectedItem());
	}
	
	private Long getSelectedEntitlementType() {
		EntitlementType entType = EntitlementType.class.cast(entitlements.getSelectedItem());
		
		// no type selected when the list of types in use is empty
		return entType == null ? null : entType.getCode();
	}
}
