/*
 * Lists, read-only, the column definitions that belong to a parameter bean: position, name,
 * length, mandatory flag, key, foreign key and description. The button row is hidden, so loading
 * only happens through init followed by refresh, which passes the stored bean to start. When no
 * bean is stored, refresh clears the table instead. Four columns are drawn as Vaadin components,
 * and the renderer override picks ComponentRenderer for them. fixWidths then sets fixed or shared
 * widths for the columns.
 */
package com.ibm.norterix.igi.aa.console.component.filetemplate;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.ColumnBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class RicercaColumns extends DefaultPMPaneTable<AAParamBean>
{
	private static final long serialVersionUID = -4571795352318652807L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Stays null until init is called, and refresh clears the table in that case.
	 */
	private AAParamBean param;

	public RicercaColumns(final IModel mdParametri, Class<? extends AbstractBean> itemType)
	{
		// The raw Class cast lets any AbstractBean subclass pass to the base constructor, which is
		// typed to AAParamBean.
		super(mdParametri, (Class) itemType);

		setBottonRow(mainActionProcessor, -70, true);
		setMainScreen(null, new Extent(0));
		// Nascondo la riga dei bottoni perché qui ho solo la lista
		hideButtonRow(true);

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("position");
		colTable.addColumn("name");
		colTable.addColumn("lengthDisplayed");
		// This style goes on whichever column was added last, which here is lengthDisplayed. If
		// columns are reordered, the style moves with that position.
		colTable.getColumns().get(colTable.getColumns().size() - 1).setDefaultStyle("integer_column");
		colTable.addColumn("mandatoryDisplayed");
		colTable.addColumn("key");
		colTable.addColumn("foreignKey");
		colTable.addColumn("description");

		setSuffisso("table.header.columns.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		setTable(tabModel, new BasicTableCellRenderer()
			{
				private static final long serialVersionUID = -2712692994652680629L;

				@Override
				public Renderer getColumnRenderer(String columnName)
				{
					// The name is upper-cased to match the crafted set, so "lengthDisplayed"
					// becomes "LENGTHDISPLAYED" and gets a ComponentRenderer, while "name" falls
					// through to the default.
					return (getCraftedColumns().contains(columnName.toUpperCase())) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
				}

				public Set<String> craftedValueColumns()
				{
					HashSet<String> craftedColumns = new HashSet<String>();
					craftedColumns.add("POSITION");
					craftedColumns.add("KEY");
					craftedColumns.add("DESCRIPTION");
					craftedColumns.add("LENGTHDISPLAYED");
					return craftedColumns;
				}

				@Override
				protected Component getComponent(AbstractBean bean, final String columnName)
				{
					// Rows are cast to ColumnBean even though the pane is typed to AAParamBean, so
					// every row bean must be a ColumnBean.
					ColumnBean currentBean = (ColumnBean) bean;

					if (columnName.equalsIgnoreCase("key"))
					{
						// The check accepts "Y" in either case. Any other value, null included,
						// falls through to the final null, so the cell is blank.
						if ("Y".equalsIgnoreCase(currentBean.getKey()))
						{
							Label label = new Label();
							label.setIcon(Styles.IMG_DEFAULT12);
							return label;
						}
					}
					else if (columnName.equalsIgnoreCase("description"))
					{
						Label label = new Label();
						// The same text is set as the component description, which Vaadin shows as
						// a tooltip, as well as the visible text.
						label.setDescription(currentBean.getDescription());
						label.setText(currentBean.getDescription());
						return label;
					}
					else if (columnName.equalsIgnoreCase("lengthdisplayed"))
					{
						Label label = new Label();
						// The label sits inside a full-size Row so it can be aligned to the right
						// edge of the cell.
						Row r = new Row();
						r.setSizeFull();
						label.setText(currentBean.getLengthDisplayed());
						r.add(label);
						r.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
						return r;
					}
					else if (columnName.equalsIgnoreCase("position"))
					{
						Label label = new Label();
						Row r = new Row();
						r.setSizeFull();
						// Position must not be null, because toString is called on it directly.
						label.setText(currentBean.getPosition().toString());
						r.add(label);
						
						r.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
						
						return r;
					}
					return null;
				}
			}, null);
		// Runs after setTable, once the columns exist.
		fixWidths();
	}

	private void fixWidths()
	{
		// A ratio of 0 keeps position, length and key at their natural width. Among the three
		// columns that expand, description gets twice the share given to mandatoryDisplayed or
		// foreignKey.
		setColumnExpandRatio("position", 0);
		setColumnExpandRatio("lengthDisplayed", 0);
		setColumnExpandRatio("key", 0);
		setColumnExpandRatio("mandatoryDisplayed", 1);
		setColumnExpandRatio("foreignKey", 1);
		setColumnExpandRatio("description", 2);
	}

	ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -3985532771785491243L;

		public void actionPerformed(final ActionEvent e)
		{
			String command = e.getActionCommand();

			// Only this command is handled; any other command is ignored.
			if (command.equals("ricerca"))
			{
				refresh();
				return;
			}

		}
	};

	public void clear()
	{
		// Drops the inherited initial bean before the base clear runs.
		initialBean = null;
		super.clear();
	}

	public void init(AbstractBean ab)
	{
		// Only stores the bean; the table loads on the next refresh. A bean of another type throws
		// ClassCastException.
		param = (AAParamBean) ab;
	}

	public void refresh()
	{
		// A null param means the table is cleared, so start is never called with null.
		if (param != null)
			start(param);
		else
			clear();
	}

	/**
	 * Row selection and page changes do nothing in this pane.
	 */
	public void navigator_Select()
	{
	}

	public void isPageChanged()
	{
	}
}
