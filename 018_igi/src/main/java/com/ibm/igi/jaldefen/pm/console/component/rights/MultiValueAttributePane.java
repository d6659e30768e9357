/*
 * Shows the values of one service attribute as an editable one-column table of PropertyBean rows
 * and writes them back into that attribute bean. The constructor sets up the buttons, the single
 * VALUE column, the table model and a renderer chosen by the attribute's lookup flag. The button
 * listener reloads rows, appends a blank row or deletes the selected rows, all through the shared
 * tableModel. refresh reloads and keeps at least one row to type into, and getModified copies
 * every non-null value back into servAttrBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.Set;
import java.util.function.Predicate;

public class MultiValueAttributePane extends DefaultPMPaneTable<PropertyBean> {

	private long counter = 0;
	private static final long serialVersionUID = 4356659853799343028L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n"+
			"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private final MultiValueAttributeTableModel tableModel;
	private ServiceAttributeBean servAttrBean;
	private boolean isMultiValue;

	
	/**
	 * Delegates with disableOrder false, which in turn sets isMultiValue true, so only the
	 * four-argument constructor can build a single-value pane.
	 */
	public MultiValueAttributePane(IModel model, ServiceAttributeBean servAttrBean) {
		this(model, servAttrBean, false);
	}
	
	public MultiValueAttributePane(IModel model, ServiceAttributeBean servAttrBean, boolean disableOrder) {
		this(model, servAttrBean, true,  disableOrder);
		
		
	}
	
	public MultiValueAttributePane(IModel model, ServiceAttributeBean servAttrBean,
								   boolean isMultiValue, boolean disableOrder) {
		// Field initializers run right after super(model) returns, so mainActionProcessor is
		// already set when it is passed to setBottonRow below.
		super(model);
		
		this.servAttrBean = servAttrBean;
		this.isMultiValue = isMultiValue;
		
		setBottonRow(mainActionProcessor, Integer.valueOf(150), true);
		
		// In single-value mode all table buttons are removed and the button row hidden, so the
		// add, delete and search commands cannot be fired from this pane.
		if (!this.isMultiValue) {
			
			removeAllTableButtons();
			hideButtonRow(true);
			
		}
		
		setMainScreen(null, new Extent(1));
		
		PMTableColumns colTable = new PMTableColumns();
		
		 if (disableOrder)
			 colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		 else
			 colTable.addColumn("VALUE");

		setSuffisso("table.header.attribute.");
		
		tableModel = new MultiValueAttributeTableModel(colTable);
		
		// servAttrBean and its lookup must be non-null here, since longValue() is called on it;
		// lookup equal to 1 makes the renderer use the base editor instead of a plain text field.
		setTable(tableModel, isMultiValue?SelectionBehavior.CHECKBOX_SELECTION : SelectionBehavior.NO_SELECTION, 
				new MultiValueAttributeRenderer(servAttrBean.getLookup().longValue() == 1L), null);
		
		setEnableSorting(false);
		
		setSelezioneMultipla(false);
		
	}
	
	private final ActionListener mainActionProcessor = new ActionListener()
	{


		private static final long serialVersionUID = -6832629111485918955L;

		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				

				start(null);


			}
			else if (command.equals("aggiungi")) {
				

				//Procedo a prendere tutti i bean dalla tabella
 				BeanList<PropertyBean> bl = getAllBeans();
			
				PropertyBean att = new PropertyBean();
				
				// Rows with a null value are dropped and the table is reset to the rest before the
				// new bean is appended. Rows [a, null, b] become [a, b, new]; if the new bean's
				// value is still null on the next click, it is dropped then.
				Predicate<PropertyBean> emptyValuePredicate = p-> (p.getValue() == null);

				
				// Procedo a rimuovere tutti i bean dalla BL che hanno il valore vuoto
				bl.removeIf(emptyValuePredicate);
				
				

				tableModel.setCurrentRows(bl);
				// The position argument is ignored by MultiValueAttributeTableModel.addRow, which
				// always appends.
				tableModel.addRow(att, tableModel.getRowCount() + 1);

				setEnableSorting(false);

			}
			else if (command.equals("cancella")) {
				
				// Deleting from an empty table does nothing and shows no message.
				if(tableModel.getRowCount() > 0) {
					
					Set<PropertyBean> items = navigationTable.getSelectedItems();


					//Controllo che almeno il bean sia stato selezionato da UI
					if (items == null || items.size()<=0) {

						Util.showMessageDialog(Messages.getString("entity.notSelected"));
						return;

					}
					

					// Only the rows ticked in the checkbox selection are removed, and only from
					// the table model; nothing is saved until getModified is read.
					tableModel.deleteRows(items);


				}


			}





		}
	};

	public void navigator_Select()
	{

	}

	/**
	 * Replaces the bean that getModified writes into; the renderer's lookup flag stays as it was
	 * set in the constructor.
	 */
	public void init(AbstractBean ab)
	{
		this.servAttrBean = (ServiceAttributeBean)ab;
	}


	public void refresh()
	{
		start(null);
		
		// After reloading, an empty result still gets one blank row so there is always a row to
		// edit.
		if(tableModel.getRowCount() == 0) {
			
			PropertyBean pb = new PropertyBean();
			
			addAttributeValue(pb);
			
		}
		
		
	}

	public void clear()
	{
		super.clear();

	}

	/**
	 * Null values are skipped, so blank rows are never stored. Rows ["a", null, "b"] give values
	 * ["a", "b"]. The same servAttrBean instance is changed and returned, not a copy.
	 */
	public ServiceAttributeBean getModified()
	{
		BeanList<PropertyBean> bl = getAllBeans();
		
		ArrayList<String> values = new ArrayList<>();
		
		for(PropertyBean propBean : bl) {
			
			if(propBean.getValue() != null)
				values.add(propBean.getValue());
			
		}
		
		servAttrBean.setValues(values);

		return servAttrBean;
	}

	
	public void addAttributeValue(PropertyBean propBean) {
		
		// The row number is ignored by the table model's addRow, so the bean is always appended at
		// the end.
		tableModel.addRow(propBean, tableModel.getRowCount() + 1);
		
	}
	
	public void clearTableModel() {
		
		tableModel.clear();
		
	}
	
	
	
	
}
