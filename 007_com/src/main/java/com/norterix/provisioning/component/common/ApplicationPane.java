/*
 * Searchable, multi-select table of applications. Columns come from the APPLICATION header
 * configuration read by ColumnReader, followed by DESCRIPTION and, on request, STATE. A name field
 * above the table drives the search. The ricerca command builds an ApplicationBean with the
 * normalized name and passes it to start, and appRicerca keeps those criteria so refresh and clear
 * rerun the search. navigator_Select forwards an OK event to the caller's listener, if one is set.
 */
package com.norterix.provisioning.component.common;

import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicationTableCellRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class ApplicationPane extends DefaultPMPaneTable<ApplicationBean>
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" + "\n";

	private static final long serialVersionUID = -4560319901417102765L;
	/**
	 * Created in getSearchComponent, which every constructor runs before any action can arrive.
	 */
	private TextField fieldNome;
	/**
	 * Criteria of the last search. It is set by the ricerca command, init and clear, and reused by
	 * refresh.
	 */
	private ApplicationBean appRicerca;
	private ActionListener al;

	public ApplicationPane(IModel mod)
	{
		// Delegates with no custom renderer, so ApplicationTableCellRenderer is used and no STATE
		// column is added.
		this(mod, null, false);
	}

	public ApplicationPane(IModel mod, BasicTableCellRenderer cellRenderer, boolean showApplicationState)
	{
		super(mod);

		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.APPLICATION);

		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(getSearchComponent(), new Extent(20));

		setMainScreenHeightWOButtons(new Extent(70, Extent.PX));
		removeLeftRightMargins();

		PMTableColumns colTable = new PMTableColumns();

		for (CfgDisplayEntityFieldBean column : columns)
		{
			colTable.addColumn(column.getName());
		}

		colTable.addColumn("DESCRIPTION");

		if (showApplicationState)
		{
			colTable.addColumn("STATE");
		}

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);

		setSuffisso("application.table.header.column.");
		// A renderer passed in by the caller replaces the default ApplicationTableCellRenderer
		// only when it is non-null.
		setTable(tabModel, cellRenderer == null ? new ApplicationTableCellRenderer() : cellRenderer, null);
		setSelezioneMultipla(true);
		enableSortFrontend(true);
	}

	/**
	 * Unlike the other constructor, this one stores the listener used by navigator_Select and
	 * never adds STATE. It also does not set the Messages bundle on the model or change the search
	 * area height and margins.
	 */
	public ApplicationPane(IModel mod, ActionListener al)
	{
		super(mod);
		this.al = al;

		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(getSearchComponent(), new Extent(20));

		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.APPLICATION);

		PMTableColumns colTable = new PMTableColumns();

		for (CfgDisplayEntityFieldBean column : columns)
		{
			colTable.addColumn(column.getName());
		}

		colTable.addColumn("DESCRIPTION");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		setSuffisso("application.table.header.column.");
		setTable(tabModel, new ApplicationTableCellRenderer(), null);
		setSelezioneMultipla(true);
		enableSortFrontend(true);
	}

	ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();

			// Only the ricerca command is handled; any other command does nothing.
			if (command.equals("ricerca"))
			{
				appRicerca = new ApplicationBean();
				// The text of the name field, passed through the base table's normalizedString,
				// becomes the only criterion.
				appRicerca.setName(normalizedString(fieldNome.getText()));

				if (appRicerca == null)
					return;

				start(appRicerca);

				return;
			}
		}
	};

	private Component getSearchComponent()
	{
		Column col = new Column();

		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);

		// Nome
		Label lblNome = new Label(Messages.getString("application.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		grid.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldNome);
		grid.setComponentAlignment(fieldNome, Alignment.MIDDLE_LEFT);

		return col;
	}

	@Override
	public void clear()
	{
		// After the base clear, the criteria are reset to an empty bean and the search reruns.
		super.clear();
		appRicerca = new ApplicationBean();
		refresh();
	}

	public void init(AbstractBean ab)
	{
		// A null bean becomes empty criteria, and anything else must be an ApplicationBean or the
		// cast fails. No search runs here; refresh runs it.
		if (ab == null)
			appRicerca = new ApplicationBean();
		else
			appRicerca = (ApplicationBean) ab;
	}

	@Override
	public void refresh()
	{
		start(appRicerca);
	}

	public void addActionListener(ActionListener al)
	{
		// Replaces any listener given to the constructor.
		this.al = al;
	}

	public void navigator_Select()
	{
		// With no listener the selection is ignored. Otherwise an OK action from navigationTable
		// is sent to it.
		if (al != null)
		{
			al.actionPerformed(new ActionListener.ActionEvent(navigationTable, "OK"));
		}
	}

}
