/*
 * Lists reports in a searchable table that has an extra display-type filter.
 * ReportAssignedTablePane opens it as the multi-select report picker in its add dialog. The
 * constructor wires the search button to EVENT_RICERCA, builds the filter area through
 * createMainScreen, and sets up the columns and the label-based cell renderer. A search gathers
 * the inherited filter values and the chosen display type into a ReportBean and hands it to start.
 * Selecting a row sends the report select command to the controller.
 */
package com.ibm.igi.norterix.report.console.component.assign.byentitlement;

import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.assign.ReportDashTablePane;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class AssignableReportTablePane extends ReportTablePane {

	/**
	 * Azienda proprietaria del modulo software.
	 */
    public static final String COPYRIGHT =
    	"Licensed Materials - Property of IBM\n"+
    	"5725-T18\n"+
    	"(C)Copyright IBM Corp. 2014-2016.\n"+
    	"US Government Users Restricted Rights - Use, duplication or\n"+
    	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4260743472525821729L;

	/**
	 * Holds the display-type filter. createMainScreen creates it and the constructor calls
	 * createMainScreen. EVENT_RICERCA reads it, so a search depends on the main screen having been
	 * built first.
	 */
	protected SelectField selectDisplay;

	/**
	 * Costruttore
	 * @param ctrl
	 * @param imodel
	 */
	public AssignableReportTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		this.ctrl = ctrl;
		// mainActionProcessor and render are instance field initializers. They are already set
		// when the constructor body runs after super, so they can be passed here and to setTable.
		setBottonRow(mainActionProcessor, 33, true);
		disabilitaAdd();
		// Calling createMainScreen here is what assigns selectDisplay.
		setMainScreen(createMainScreen(), new Extent(140));

		this.initialBean = new ReportBean();

	    PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("code");
		colTable.addColumn("status");
		colTable.addColumn("isProduct");
		/**
		 * Disabilitato ordinamento su Categoria
		 */
		colTable.addColumn("reportType_name",
			PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		// The renderer compares column names without regard to case, so "isProduct" here reaches
		// both the ISPRODUCT entry and the isProduct branch of getComponent.
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, render, null);
		setSuffisso("table.header.column.");
	}

	@Override
	protected Component createMainScreen() {
		// The inherited screen must be a Grid, or the cast throws ClassCastException. The label
		// and select field are appended after the inherited filter components, and columns 0 and 1
		// get expand ratios 10 and 69.
		Grid griglia = Grid.class.cast(super.createMainScreen());
		griglia.setWidth(95, Extent.PERCENT);
		griglia.setColumnExpandRatio(0, 10);
		griglia.setColumnExpandRatio(1, 69);

	    Label statusLabel = new Label( Messages.getString("label.display.type") );
	    statusLabel.setStyleName("display-label-bold");
	    statusLabel.setWidthUndefined();
	    griglia.add(statusLabel);
	    griglia.setComponentAlignment(statusLabel, Alignment.MIDDLE_RIGHT);

		// The options are every ObjectDisplayType constant. The renderer below shows each one as
		// the localized text under "entity.display.type." followed by its code.
		selectDisplay = new SelectField(new DefaultListModel(ReportDashTablePane.ObjectDisplayType.values()));
		selectDisplay.setWidth(90, Extent.PERCENT);
		selectDisplay.setStyleName("Default.SelectField");
		selectDisplay.setCellRenderer(new ListCellRenderer()
		{
			private static final long serialVersionUID = 2924835435444427269L;

			public String getListCellRendererComponent(final Object value)
			{
				ReportDashTablePane.ObjectDisplayType country = (ReportDashTablePane.ObjectDisplayType) value;
				return Messages.getString("entity.display.type."+country.getCode());
			}
		});
		griglia.add(selectDisplay);

		return griglia;
	}

	private final BasicTableCellRenderer render = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 1300764493197200060L;

		// A column whose upper-cased name is in the crafted set gets a ComponentRenderer, so the
		// Labels from getComponent appear as components. For example, "isProduct" becomes
		// "ISPRODUCT" and matches.
		@Override
		public Renderer getColumnRenderer(String columnName) {
			//Colonne vengono renderizzate con i label
			return getCraftedColumns().contains(columnName.toUpperCase()) ?
					new ComponentRenderer() : super.getColumnRenderer(columnName);
		}

		/**
		 * Restituisce la lista degli attributi da renderizzare con label
		 */
		public Set<String> craftedValueColumns() {
			// The names are upper case to match the toUpperCase comparison in getColumnRenderer.
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("NAME");
			craftedColumns.add("STATUS");
			craftedColumns.add("ISPRODUCT");
			return craftedColumns;
		}

		/**
		 * Restituisce il componente
		 */
		@Override
		protected Component getComponent(AbstractBean currentBean, final String columnName)
		{
			ReportBean reportBean = ReportBean.class.cast(currentBean);

			if (columnName.equalsIgnoreCase("status"))
			{
				// Status appears as the localized text whose key is MdReport.PREFIX followed by
				// the status value.
				Label l = new Label(Messages.getString(MdReport.PREFIX+reportBean.getStatus()));
				 return l;
			}
			else if (columnName.equalsIgnoreCase("parent_id"))
			{
				Label l = new Label();
				if (reportBean.getParent_id() != null)
					l.setIcon(Styles.IMG_DEFAULT);
				return l;
			}
			else if (columnName.equalsIgnoreCase("name"))
			{
				Label l = new Label(reportBean.getName());
				// The icon and the tooltip both come from the bean's display type.
				l.setIcon( ApplicationStyles.getDisplayTypeIcon(reportBean.getDisplayType()) );
				l.setDescription( Messages.getString("entity.display.type.tooltip."+reportBean.getDisplayType()));
				return l;
			}
			else if (columnName.equalsIgnoreCase("isProduct"))
			{
				Label l = new Label();
				// A null flag is written back into the bean as 0. Only the value 1 gives the
				// product text: null becomes 0 and shows the user text, and 2 also shows the user
				// text.
				if (reportBean.getIsProduct() == null)
					reportBean.setIsProduct(0L);
				if (reportBean.getIsProduct().longValue()==1)
					l.setText( Messages.getString("entity.product.type.tooltip") );
				else
					l.setText( Messages.getString("entity.user.type.tooltip") );
				return l;
			}
			else
				return super.getComponent(currentBean, columnName);
		}
	};

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 7978844022493157475L;
		public void actionPerformed(ActionListener.ActionEvent e) {

			// Only "ricerca" is handled; any other command is ignored.
			String command = e.getActionCommand();
			//Search pressed
			if (command.equals("ricerca")) {
				EVENT_RICERCA();
				return;
			}
		}
	};


    /**
     * Process the navigator select operation
     */
	@Override
	public void navigator_Select() {
		// Row selection is passed to the controller as a command name.
		ctrl.execute("Role2Report_Report_Select");
	}

	/**
	 * EVENT Ricerca
	 */
	@Override
	protected void EVENT_RICERCA() {
		//Aggiunge i filtri
		ReportBean reportBean = new ReportBean();
		reportBean.setName(getNameFilter());
		reportBean.setCode(getCodeFilter());
		reportBean.setDescription(getDescriptionFilter());
		reportBean.setStatus(getReportStatus());
		reportBean.setReportType_name(getReportCategory());

		// The chosen display type enters the filter through its code.
		ReportDashTablePane.ObjectDisplayType displayType = ReportDashTablePane.ObjectDisplayType.class.cast( selectDisplay.getSelectedItem() );
		reportBean.setDisplayType(displayType.getCode());

		//Disassegna di default la toolbar dei pulsanti
		enableRemove(false);

		// Remove is switched off before start loads the new results.
		start(reportBean);
	}

}
