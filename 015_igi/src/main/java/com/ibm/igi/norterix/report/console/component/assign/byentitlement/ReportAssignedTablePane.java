/*
 * Shows the reports linked to one entitlement and lets the user unlink them or link new ones. init
 * stores the entitlement as the table's query bean, enables the buttons and refreshes. refresh
 * clears the table when no bean is held and otherwise loads it through start. Removal is forwarded
 * to the controller. Adding opens a modal AssignableReportTablePane picker and, on OK, sends the
 * chosen reports to the controller. Cells are drawn as labels by the same rules as the picker's
 * table.
 */
package com.ibm.igi.norterix.report.console.component.assign.byentitlement;

import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.norterix.report.console.model.assign.MdReportDash;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ReportAssignedTablePane extends ReportTablePane {

	/**
	 * Azienda proprietaria del modulo software.
	 */
    public static final String COPYRIGHT =
    	"Licensed Materials - Property of IBM\n"+
    	"5725-T18\n"+
    	"(C)Copyright IBM Corp. 2014-2016.\n"+
    	"US Government Users Restricted Rights - Use, duplication or\n"+
    	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1885649138248156330L;
	protected static final String EVENT_ASSIGN = "assign";

	/**
	 * Costruttore
	 * @param ctrl
	 * @param imodel
	 */
	public ReportAssignedTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor, 33, true);
		// Together with the null from createMainScreen, the extent of 0 leaves no filter area
		// above the table.
		setMainScreen(createMainScreen(), new Extent(0));

		// init replaces this bean with the EntitlementBean it receives.
		this.initialBean = new ReportBean();

	    PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("code");
		colTable.addColumn("isProduct");
		colTable.addColumn("status");
		/**
		 * Disabilitato ordinamento su Categoria
		 */
		colTable.addColumn("reportType_name",
			PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, render, null);
		setSuffisso("table.header.column.");
		// The buttons stay disabled until init supplies an entitlement.
		setBottomRowEnabled(false);
	}

	private final BasicTableCellRenderer render = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 1300764493197200060L;

		// Columns whose upper-cased names are in the crafted set are drawn as components.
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
				l.setIcon( ApplicationStyles.getDisplayTypeIcon(reportBean.getDisplayType()) );
				l.setDescription( Messages.getString("entity.display.type.tooltip."+reportBean.getDisplayType()));
				return l;
			}
			else if (columnName.equalsIgnoreCase("isProduct"))
			{
				Label l = new Label();
				// A null flag is stored back as 0 and shown as a user report; only 1 gives the
				// product text.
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

	/**
	 * Returning null leaves the main screen empty.
	 */
	protected Component createMainScreen() {
		return null;
	}

	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 2464046693678446473L;
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			// "cancella" only forwards to the controller; this pane does not change the table
			// itself.
			if (command.equals("cancella"))
			{
				ctrl.execute("Role2Report_RoleAssigned_Remove");
			}
			else if ( command.equals("aggiungi") )
			{
				// Builds a new picker over a fresh MdReportDash model, with remove disabled and
				// multiple selection on. refresh loads its rows before the dialog opens.
				final AssignableReportTablePane reportTablePaneToRole = new AssignableReportTablePane(ctrl, new MdReportDash() );
				reportTablePaneToRole.disabilitaRemove();
				reportTablePaneToRole.setSelezioneMultipla(true);
				reportTablePaneToRole.refresh();

				MDTransient md = new MDTransient(Messages.getString("pane.report.dashboard.tablepane.title"),
					7, reportTablePaneToRole, null) {

					private static final long serialVersionUID = 3997834168960586306L;

					public void OK() {
						// The cast assumes the picker's selection is a BeanList of ReportBean.
						BeanList<ReportBean> aB = (BeanList<ReportBean>) reportTablePaneToRole.getSelectedBeans();

						// A non-empty selection is passed whole as the single parameter of the add
						// command, and the dialog closes. Otherwise a message appears and the
						// dialog stays open.
						if (aB != null && !aB.isEmpty())
						{
							ctrl.executeParams("Role2Report_Report_Add", new Object[] { aB } );
							close();
						} else
							Util.showMessageDialog( Messages.getString("pane.notselected") );
					}

					public void KO() {
						close();
					}
				};

				md.setResizable(false);
				// Because the dialog cannot be closed directly, it ends only through OK with a
				// selection or through KO.
				md.setClosable(false);
				md.show();
			}
		}
	};

	/**
	 * Process the navigator select operation
	 */
	@Override
	public void navigator_Select() {
		// Row selection is forwarded to the controller.
		ctrl.execute("Role2Report_RoleAssigned_Select");
	}

	/**
	 * Inizializza la tabella
	 */
	@Override
	public void init(AbstractBean ab) {
		//Gestisce la disabilitazione del tastierino
		setBottomRowEnabled(true);
		// Callers must pass an EntitlementBean, or this cast throws ClassCastException. The
		// entitlement becomes the query bean used by start.
		this.initialBean = ( EntitlementBean ) ab;
		refresh();
	}

	/**
	 * Refresh
	 */
	@Override
	public void refresh() {
		// With no bean held, the table is cleared instead of queried.
		if (initialBean == null)
			clear();
		else
			start(initialBean);
	}
}
