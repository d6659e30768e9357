/*
 * Search pane that filters domains by name and description and lists them in a paged table with
 * NAME and DESCRIPTION columns. On "ricerca", refresh calls start, which builds a new criteria
 * bean with LIKE filters from the non-empty fields and passes it to the base start.
 * updateNavigationTable runs the "RicercaDomini_Search" controller event before delegating to the
 * base class. Add, remove and row selection are passed to controller events. The last criteria
 * bean is kept in domain, and clear reads it back.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class DomainSearchPane extends DefaultPMPaneTable<DomainBean> {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n" + "5725-T18\n" +
		"(C)Copyright Example Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private Grid layoutGrid;

	private TextField fieldName;

	private TextField fieldDescription;

	/**
	 * Holds the criteria from the last start; clear uses its NAME attribute to refill the name
	 * field.
	 */
	private AbstractBean domain = new DomainBean();

	private Ctrl ctrl;

	private IModel model;



	/**
	 * Shows the search form by default.
	 */
	public DomainSearchPane(Ctrl ctrl, IModel termsDataModel) {
		this(ctrl, termsDataModel, true);
	}

	public DomainSearchPane(Ctrl ctrl, IModel termsDataModel, boolean hasSearchTopicForm) {
		super(termsDataModel);
		model = termsDataModel;

		setBottonRow(mainActionProcessor, 0, true);
		// Without the form, the title bar and button row are hidden, but the grid is still built
		// because start reads its fields.
		if (!hasSearchTopicForm) {
			disableTitleBar();
			// Arguments are evaluated left to right, so createMainScreen sets layoutGrid before it
			// is counted; with two label/field pairs the height is 4 * 10 = 40.
			setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount() * 10));
			super.hideButtonRow(true);
		} else {
			setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount() * 10));
		}
		this.ctrl = ctrl;

		DomainPaneRenderer renderer = new DomainPaneRenderer();

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");//$NON-NLS-1$
		colTable.addColumn("DESCRIPTION");//$NON-NLS-1$

		// Column headers are looked up with this prefix, for example
		// "table.header.gestionedomini.NAME".
		setSuffisso("table.header.gestionedomini.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);

		setTable(tabModel, renderer, null);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4426789068495379636L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Each command returns at once, so only one branch runs per event.
			if (command.equals("ricerca")) {
				refresh();
				return;
			}
			if (command.equals("cancella")) {
				ctrl.execute("RicercaDomini_Remove");
				return;
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("RicercaDomini_Add");
				return;
			}
		}
	};

	private Component createMainScreen() {
		layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setSizeFull();

		Label lblNome = new Label(Messages.getString("environment.name"));//$NON-NLS-1$
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldName);

		Label lblDescrizione = new Label(Messages.getString("environment.description"));//$NON-NLS-1$
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();
		layoutGrid.add(lblDescrizione);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldDescription);

		return layoutGrid;
	}

	/**
	 * Restores the name field from the last criteria bean's NAME attribute, or blanks it if that
	 * is unset; the description field is left as it is before the base clear runs.
	 */
	@Override
	public void clear() {
		String appo = "";
		if (domain.getAttribute("NAME") != null) {
			appo = (String) domain.getAttribute("NAME");
		} else {
			appo = "";
		}
		fieldName.setText(appo);
		super.clear();
	}

	@Override
	public void init(AbstractBean ab) {

		model.init(ab);

	}

	/**
	 * The current criteria bean is passed in, but start replaces it with one rebuilt from the
	 * fields.
	 */
	@Override
	public void refresh() {
		start((DomainBean) domain);
		if (!isRenderedInMD2())
			InspectEdit.setEdit(false);
	}

	public void navigator_Select() {
		ctrl.execute("RicercaDomini_Select"); //$NON-NLS-1$

	}

	@Override
	public void start(DomainBean initialBean) {

		// A new bean is made on every call, so filters from an earlier search do not carry over;
		// with both fields empty no attribute is set.
		domain = new DomainBean();

		if (fieldName != null && !"".equals(fieldName.getText()))
			domain.setAttribute("NAME", normalizedString(fieldName.getText()), AbstractBean.LIKE);
		if (fieldDescription != null && !"".equals(fieldDescription.getText()))
			domain.setAttribute("DESCRIPTION", normalizedString(fieldDescription.getText()), AbstractBean.LIKE);

		super.start((DomainBean) domain);

	}

	@Override
	protected Paging updateNavigationTable(Paging paging) {
		// The controller event runs on every paging update, before the base class computes the new
		// page.
		ctrl.execute("RicercaDomini_Search"); //$NON-NLS-1$

		return super.updateNavigationTable(paging);
	}

}
