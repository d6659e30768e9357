/*
 * Shows activities as TaskBean rows in a read-only table with an optional hierarchy column, then
 * name, path and description. Each cell is a label built by the inner activityCellRenderer. The
 * constructor fixes the column list and attaches that renderer, and refresh reloads the rows
 * through start. navigator_Select opens the selected task in an ActivityTreeDetail, shown inside a
 * fixed-size popup that can only be closed.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.model.common.MdActivity;
import com.norterix.provisioning.resource.localization.Messages;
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
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ActivityTablePane extends DefaultMinimalPMPaneTable<TaskBean> {

	private static final long serialVersionUID = 2632420200003954884L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" + "\n";

	public ActivityTablePane(IModel imodel, boolean showHier) {
		super(imodel);

		// No button row and a zero-extent main screen with no component, so the pane holds only
		// the table.
		setBottonRow(null, 0, false);
		setMainScreen(null, new Extent(0));

		PMTableColumns colTable = new PMTableColumns();
		// HIERARCHY comes first only when showHier is true. With it the order is HIERARCHY, NAME,
		// PATH, DESCRIPTION; without it the table has three columns.
		if (showHier) {
			colTable.addColumn("HIERARCHY");
		}
		colTable.addColumn("NAME");
		colTable.addColumn("PATH");
		colTable.addColumn("DESCRIPTION");

		setSuffisso("table.header.activity.column.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		// Rows use NO_SELECTION behaviour and every cell goes through activityCellRenderer. Java
		// runs that field's initializer after super() and before this body, so it is already set
		// here even though it is declared further down.
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.NO_SELECTION, activityCellRenderer, null);
		setSelezioneMultipla(false);
	}

	public void navigator_Select() {
		// getSelectedBean is cast to TaskBean, the row type of this table.
		TaskBean taskBean = (TaskBean) this.getSelectedBean();
		// A fresh MdActivity model is made for each popup. The tree inside it is disabled so it
		// can only be viewed, then init and refresh are called in that order with the selected
		// task.
		ActivityTreeDetail activityTree = new ActivityTreeDetail(new MdActivity());
		activityTree.setAlberoEnabled(false);
		activityTree.init(taskBean);
		activityTree.refresh();

		// The popup is close-only and its title comes from the message bundle. OK is overridden to
		// just close it.
		MD2 md = new MD2(Messages.getString("entitlement.detail.activity.tree"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
				activityTree) {
			private static final long serialVersionUID = 3508850312797692353L;

			public void OK() {
				close();
			}
		};

		md.setWidth(400);
		md.setHeight(550);

		md.show();
	}

	/**
	 * Builds a LabelState shown by a LabelIconRenderer for each of the four known columns. Any
	 * other column name falls back to the base renderer's type, renderer and value.
	 */
	BasicTableCellRenderer activityCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 8350113357266884690L;

		// Names the same four columns that getColumnType, getColumnRenderer and getColumnValue
		// handle below.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("HIERARCHY");
			craftedColumns.add("NAME");
			craftedColumns.add("DESCRIPTION");
			craftedColumns.add("PATH");

			return craftedColumns;
		}

		// Names are compared ignoring case, so "name" and "NAME" pick the same branch.
		protected Class getColumnType(String columnName) {
			if (columnName.equalsIgnoreCase("HIERARCHY")) {
				return LabelState.class;
			} else if (columnName.equalsIgnoreCase("NAME")) {
				return LabelState.class;
			} else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				return LabelState.class;
			} else if (columnName.equalsIgnoreCase("PATH")) {
				return LabelState.class;
			} else {
				return super.getColumnType(columnName);
			}
		}

		public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("HIERARCHY")) {
				return new LabelIconRenderer();
			} else if (columnName.equalsIgnoreCase("NAME")) {
				return new LabelIconRenderer();
			} else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				return new LabelIconRenderer();
			} else if (columnName.equalsIgnoreCase("PATH")) {
				return new LabelIconRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}

		// Example: a task with isRiskHier true gets a HIERARCHY cell that shows only an icon and
		// no text; with false it is an empty label. NAME pairs the task name with the task icon,
		// while DESCRIPTION and PATH are text only.
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			TaskBean taskBean = (TaskBean) currentBean;
			if (columnName.equalsIgnoreCase("HIERARCHY")) {
				LabelState l = new LabelState();
				if (taskBean.isRiskHier()) {
					l.resources.put("icon", ResourceReference
							.create(DeskStyles.getImage("/images/igi/images16x16/default.png"), null, "icon"));
				}
				return l;
			} else if (columnName.equalsIgnoreCase("NAME")) {
				LabelState l = new LabelState();
				l.text = taskBean.getName();
				l.resources.put("icon",
						ResourceReference.create(DeskStyles.getImage("/images/igi/images16x16/task.png"), null, "icon"));
				return l;
			} else if (columnName.equalsIgnoreCase("DESCRIPTION")) {
				LabelState l = new LabelState();
				l.text = taskBean.getDescription();
				return l;
			} else if (columnName.equalsIgnoreCase("PATH")) {
				LabelState l = new LabelState();
				l.text = taskBean.getPath();
				return l;
			} else {
				return super.getColumnValue(currentBean, columnName);
			}
		}
	};

	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
		// Reloads the rows by calling start with a null search bean.
		this.start(null);
	}
}
