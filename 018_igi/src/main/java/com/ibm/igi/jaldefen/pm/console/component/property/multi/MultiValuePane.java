/*
 * Edits the values of an attribute in a one-column VALUE table. In multi-valued mode the button
 * row sends the add, delete and search commands to mainActionProcessor. In single-valued mode the
 * table buttons are removed, the row hidden and selection turned off. Row names come from the
 * counter field, which both the add command and refresh advance, so each new row gets a fresh
 * numeric name. refresh reloads the table and adds one blank row when it is empty, and editability
 * of the column is passed on to MultiValueRenderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.property.multi;

import com.ibm.igi.jaldefen.pm.console.component.property.CopyrightInfo;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.Set;

public class MultiValuePane extends DefaultPMPaneTable<PropertyBean>
{

	public static final String COPYRIGHT = CopyrightInfo.COPYRIGHT;
	private static final long serialVersionUID = 9074234876373781630L;

	/**
	 * Next numeric row name; the listener reads and writes it through getCounter and setCounter,
	 * refresh uses it directly.
	 */
	protected long counter = 0;

	protected Ctrl ctrl;

	protected final MultiValueTableModel tableModel;

	protected boolean isMultiValue;
	protected boolean isEditable;

	public MultiValuePane(IModel model, Ctrl ctrl, boolean isMultiValue, boolean isEditable, boolean disableOrder)
	{
		super(model);
		this.ctrl = ctrl;
		this.isMultiValue = isMultiValue;
		this.isEditable = isEditable;

		// mainActionProcessor is a field initialiser, so it is already assigned when this call
		// runs.
		setBottonRow(mainActionProcessor, 150, true);

		// button add and remove are not visible if attribute is not multivalued
		if (!this.isMultiValue)
		{

			this.removeAllTableButtons();
			hideButtonRow(true);
		}

		setMainScreen(null, new Extent(1));
		PMTableColumns colTable = new PMTableColumns();

		// disableOrder only affects ordering on the VALUE column; sorting of the whole table is
		// switched off further down in either case.
		if (disableOrder)
		{
			colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		}
		else
		{
			colTable.addColumn("VALUE");
		}

		setSuffisso("table.header.attribute.");

		tableModel = new MultiValueTableModel(colTable);

		// Rows can only be checked for deletion when the buttons that act on them exist.
		setTable(tableModel, this.isMultiValue ? SelectionBehavior.CHECKBOX_SELECTION : SelectionBehavior.NO_SELECTION, new MultiValueRenderer(this.isEditable), null);
		setEnableSorting(false);
		setSelezioneMultipla(false);
	}

	private final ActionListener mainActionProcessor = new ActionListener()
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{

			String command = e.getActionCommand();

			if (command.equals("ricerca"))
			{
				
				start(null, null);
			}
			else if (command.equals("aggiungi"))
			{
				// Resyncs the model with the table's current beans before appending the new row,
				// which has a name but no value.
				BeanList<PropertyBean> bl = MultiValuePane.this.getAllBeans();
				MultiValuePane.this.getTableModel().setCurrentRows(bl);
				PropertyBean att = new PropertyBean();
				// This local shadows the field: with counter at 3 the row is named "3" and the
				// field is set to 4.
				long counter = MultiValuePane.this.getCounter();
				att.setName("" + counter++);
				MultiValuePane.this.setCounter(counter);
				// MultiValueTableModel ignores the index and appends, so the new row always goes
				// last.
				MultiValuePane.this.getTableModel().addRow(att, MultiValuePane.this.getTableModel().getRowCount() + 1);
				// Sorting is switched off again after the insert so the appended row stays at the
				// end.
				MultiValuePane.this.getTableData().setEnableSorting(false);
			}
			else if (command.equals("cancella"))
			{
				if (MultiValuePane.this.getTableModel().getRowCount() > 0)
				{
					// Deleting needs at least one checked row; otherwise a message is shown and
					// nothing is removed.
					Set selInt = MultiValuePane.this.getTableData().getSelectedItems();
					if ((selInt == null) || (selInt.size() <= 0))
					{
						Util.showMessageDialog(Messages.getString("entity.notSelected"));
						return;
					}
					MultiValuePane.this.getTableModel().deleteRows((selInt));
				}
			}
		}
	};

	public void navigator_Select()
	{
	}

	public void init(AbstractBean ab)
	{
	}

	@Override
	public void refresh()
	{
		// If loading left the table empty, one blank row named from counter is appended, so there
		// is always a row to type into.
		this.start(null);
		if (tableModel.getRowCount() == 0)
		{
			PropertyBean pb = new PropertyBean();
			pb.setName("" + counter);
			counter++;
			addAttributeValue(pb);
		}
	}

	@Override
	public void clear()
	{
		super.clear();
	}

	public void addAttributeValue(PropertyBean propBean)
	{
		// The position past the end is passed, but the model appends regardless.
		tableModel.addRow(propBean, tableModel.getRowCount() + 1);
	}

	public void clearTableModel()
	{
		tableModel.clear();
	}

	@Override
	public MultiValueTableModel getTableModel()
	{
		return tableModel;
	}

	public long getCounter()
	{
		return counter;
	}

	public void setCounter(long counter)
	{
		this.counter = counter;
	}

}
