/*
 * Shows a read-only table of file-template column definitions built from ColumnBean rows. The
 * table lists position, name, length, mandatory flag, key, foreign key and description. The
 * constructor defines the columns, installs a renderer that turns four of them into components,
 * and sets their width ratios. init stores the parameter bean, and refresh loads the table with
 * start(param), or empties it when no parameter has been set. The hidden button row's "ricerca"
 * command also calls refresh.
 */
package com.ibm.igi.norterix.rm.console.component.filetemplate;

import com.norterix.rm.common.bean.frontendbean.ColumnBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.jaldefen.pm.web.bean.AbstractBean;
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

public class RicercaColumns extends DefaultPMPaneTable<RMParamBean>
{
	private static final long serialVersionUID = -4571795352318652807L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
	
	private RMParamBean param;

	public RicercaColumns(IModel mdParametri)
	{
		super(mdParametri, ColumnBean.class);
		// mainActionProcessor is set by a field initializer, which Java runs after the super call
		// and before this line, so it is already non-null here.
		setBottonRow(mainActionProcessor, -70, true);
		setMainScreen(null, new Extent(0));
		hideButtonRow(true);

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("position");
		colTable.addColumn("name");
		colTable.addColumn("lengthDisplayed");
		// The column just added is lengthDisplayed, so it is the one that gets the integer_column
		// style.
		colTable.getColumns().get(colTable.getColumns().size() - 1).setDefaultStyle("integer_column");
		colTable.addColumn("mandatoryDisplayed");
		colTable.addColumn("key");
		colTable.addColumn("foreignKey");
		colTable.addColumn("description");

		setSuffisso("table.header.columns.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setTable(tabModel, new BasicTableCellRenderer()
		{
			private static final long serialVersionUID = -2712692994652680629L;

			@Override
			public Renderer getColumnRenderer(String columnName)
			{
				// Column names are upper-cased before the lookup, so the set must hold upper-case
				// names; matching columns are drawn with the component returned by getComponent.
				if (getCraftedColumns().contains(columnName.toUpperCase()))
				{
					return new ComponentRenderer();
				}
				return super.getColumnRenderer(columnName);
			}
			
			public Set<String> craftedValueColumns(){
				HashSet<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("KEY");
				craftedColumns.add("DESCRIPTION");
				craftedColumns.add("LENGTHDISPLAYED");
				craftedColumns.add("POSITION");
				
				return craftedColumns;
			}

			@Override
			protected Component getComponent(AbstractBean bean, String columnName)
			{	
				ColumnBean currentBean = (ColumnBean)bean;
				
				// The key column shows an icon only when the key flag is Y in any letter case;
				// otherwise it falls through to null, as do columns with no branch below.
				if(columnName.equalsIgnoreCase("key") && ("Y".equalsIgnoreCase(currentBean.getKey()))){
					Label label = new Label();
					label.setIcon(Styles.IMG_DEFAULT12);
					return label;
				}
				else if(columnName.equalsIgnoreCase("description")){
					Label label = new Label();
					label.setDescription(currentBean.getDescription());
					label.setText(currentBean.getDescription());	
					return label;
				}
				else if(columnName.equalsIgnoreCase("lengthdisplayed")){
					// Length and position are wrapped in a full-size Row so that their label can
					// be right-aligned in the cell like a number.
					Label label = new Label();
					Row r = new Row();
					r.setSizeFull();
					
					label.setText(currentBean.getLengthDisplayed());
					r.add(label);
					r.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
					return r;
				}
				else if(columnName.equalsIgnoreCase("position")){
					Label label = new Label();
					Row r = new Row();
					r.setSizeFull();
					
					label.setText(currentBean.getPosition().toString());
					r.add(label);
					r.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
					return r;
				}
				return null;
			}

		}, null);

		fixWidths();
	}

	private void fixWidths()
	{
		// Zero ratios are given to position, length and key, while description gets twice the
		// share of mandatoryDisplayed and foreignKey.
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

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			if (command.equals("ricerca"))
			{
				RicercaColumns.this.refresh();
			}

		}
	};

	@Override
	public void clear()
	{
		// initialBean is dropped along with the rows, so no earlier bean is kept once the table is
		// emptied.
		initialBean = null;
		super.clear();
	}

	public void navigator_Select()
	{
	}

	public void init(AbstractBean ab)
	{
		param = (RMParamBean)ab;
	}

	public void refresh()
	{
		// Without a prior init call param is null, so refresh empties the table instead of running
		// a search.
		if(param != null){
			start(param);
		}else{
			clear();
		}
	}

	public void isPageChanged() 
	{

	}
}
