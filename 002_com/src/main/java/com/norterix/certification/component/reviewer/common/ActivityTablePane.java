/*
 * Lists task beans in a single-selection table with name, path and description columns, plus a
 * leading hierarchy column when requested. Rows load through the inherited start using the model's
 * current paging. A selection either sends a fixed command to the controller given at construction
 * or, when there is none, opens a close-only popup with an ActivityTreeDetail seeded with the
 * selected task. The anonymous renderer supplies every column's value: icon labels for hierarchy
 * and name, and plain strings for path and description.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.model.common.MdActivity;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ActivityTablePane extends DefaultMinimalPMPaneTable<TaskBean>{

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"
			+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private boolean returnSeleted;

	/**
	 * Controller a cui inoltrare la selezione
	 */
	private Ctrl ctrl;

	/**
	 * SerialVersioneUID 
	 */
	private static final long serialVersionUID = 2572291902610145802L;

	/**
	 * Costruttore della classe
	 */

	public ActivityTablePane(IModel imodel, boolean showHier) {

		// Passes a null controller, so selections open the detail popup.
		this(null, imodel, showHier);
	}

	public ActivityTablePane(Ctrl ctrl, IModel imodel, boolean showHier) {

		super (imodel);

		// Inizializzazione Controller :
		// Se ctrl == null viene lanciato il messagebox di dettaglio, altrimenti
		// viene eseguito il comando sul ctrl passato

		this.ctrl = ctrl;

		// Inizializzazione del contenuto :
		setBottonRow(null, 0, false);
		// No search area and a zero-size main screen; together with the hidden button row, this
		// leaves only the table.
		setMainScreen(null, new Extent(0));
		this.hideButtonRow(true);

		PMTableColumns colTable = new PMTableColumns();
		
		// The hierarchy column, when shown, comes first.
		if (showHier) {
			colTable.addColumn("HIERARCHY_NAME");
		}
		colTable.addColumn("NAME");
		colTable.addColumn("PATH");
		colTable.addColumn("DESCRIPTION");
	
		this.setSuffisso("table.header.activity.column.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		// Instance field initialisers run after super(imodel) returns and before this body, so
		// activityCellRenderer is already set here.
		this.setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, activityCellRenderer, null); 
		// Single selection, so getSelectedBean yields at most one task.
		this.setSelezioneMultipla(false);
		this.addStyleName("AC-activity-table-pane");
	}// costruttore 

	public void refresh() {
		// Reloads with a null filter and the current page.
		this.start(null, this.getTableModel().getPaging());	
	}

	public void init(AbstractBean ab) {
	}
	
	public void navigator_Select() {
		// With no controller, the selected task is shown in a popup instead of being forwarded.
		if(ctrl ==null) {
			// Ottengo l'oggetto selezionato
			TaskBean taskBean = (TaskBean) this.getSelectedBean();

			//Imposta i valori del MD
			ActivityTreeDetail activityTree = new ActivityTreeDetail(new MdActivity());
			// The tree is disabled, so the popup only displays the task.
			activityTree.setAlberoEnabled(false);
			activityTree.init(taskBean);
			activityTree.refresh();

			//Instaza il MessageBox
			MD2 md = new MD2(
					Messages.getString("entitlement.detail.activity.tree"),
					MD2.POPUP_TYPE.TYPE_CLOSE,
					null,
					activityTree ){

						/**
						 * SerialVersioneUID 
						 */
						private static final long serialVersionUID = -4600372226296425490L;

						// OK only closes the popup.
						public void OK() {
							close();
						}

					};

			//Configuro il MessageBox e lo visualizzo
			md.setWidth(400);
			// The popup has a fixed size of 400 by 600.
			md.setHeight(600);
			md.show();
		} else {
			// Only the command name is sent; the selected bean is not passed to the controller.
			ctrl.execute("ActivityTablePane_Selected");
		}
	}// navigator_Select

	BasicTableCellRenderer activityCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -5799967054971313199L;

		// All four column names are declared crafted, so their values come from getColumnValue
		// below.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("HIERARCHY_NAME");
				craftedColumns.add("NAME");
				craftedColumns.add("PATH");
				craftedColumns.add("DESCRIPTION");
				return craftedColumns;
		}

		
		// Hierarchy and name use a label-with-icon renderer; every other column uses the inherited
		// one.
		@SuppressWarnings("rawtypes")
		public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("HIERARCHY_NAME"))
				return new LabelIconRenderer();
			else if (columnName.equalsIgnoreCase("NAME"))
				return new LabelIconRenderer();
			return super.getColumnRenderer(columnName);
		}

		// The LabelState type must match the renderer picked for the same columns.
		protected Class getColumnType(String columnName) {
			
			if (columnName.equalsIgnoreCase("HIERARCHY_NAME"))
				return LabelState.class;
			else if (columnName.equalsIgnoreCase("NAME"))
				return LabelState.class;
			return super.getColumnType(columnName);
		}

		// Each row is cast to TaskBean. A hierarchy cell has no text and carries an icon only when
		// the task is flagged as a risk hierarchy, while a name cell shows the name beside the
		// task icon.
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			TaskBean taskBean = (TaskBean) currentBean;
			LabelState task = new LabelState();
			task.id = "task";
			if (columnName.equalsIgnoreCase("HIERARCHY_NAME")) {
				if (taskBean.isRiskHier()) {
					task.resources.put("icon", ResourceReference.create(Styles.IMG_DEFAULT_VAADIN, null, "icon"));
				}
				return task;
			} else if (columnName.equalsIgnoreCase("NAME")) {
				task.text = taskBean.getName();
				task.resources.put("icon", ResourceReference.create(DeskStyles.getImage("/images/igi/images16x16/task.png"), null, "icon"));
				return task;
			} else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				return taskBean.getDescription();
			} else if (columnName.equalsIgnoreCase("PATH")) {
				return taskBean.getPath();
			}
			return super.getColumnValue(currentBean, columnName);
		}

	}; // activityCellRenderer

}//classe
