/*
 * Edits the attributes of a service as a NAME and VALUE table of ServiceAttributeBean rows that is
 * saved through the model. The constructor adds a save button and picks row selection, or checkbox
 * selection for profile group rights. One listener handles saving, adding, deleting, reloading and
 * opening a value editor. Save and delete go through imodel.modifyBL and imodel.deleteBL. Opening
 * a value editor for the clicked row goes to ctrl as a lookup-table or multi-value event carrying
 * that single bean, chosen by the bean's lookup flag. getModifiedBeans and setCurrentRow read and
 * rewrite the edited rows in the shared pmTableModel.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.model.user.MdCheckRights;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class RightsValorizePane  extends DefaultPMPaneTable<ServiceAttributeBean>  {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n"+
			"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -5615654109629865753L;
	private final Ctrl ctrl;
	private final Button btnSalva;
	/**
	 * Holds the same text as the values command compared in the listener.
	 */
	private final String EVENT_VALUES = "values";
	private final IdeasTableModel pmTableModel;
	private final BasicTableCellRenderer render;

	DefaultPMPaneTable.SelectionBehavior behavior;
	
	public RightsValorizePane(Ctrl ct, IModel uModel,
	        boolean isProfileGroupRight, boolean isForceSingleValue)
	{
		// mainActionProcessor is a field initializer and is already set when this body runs, so
		// the save button and button row receive a non-null listener.
		super(uModel);
		

		this.ctrl = ct;

		this.btnSalva = new Button();
		this.btnSalva.setText(Messages.getCommonString("button.save"));
		this.btnSalva.setActionCommand("salva");
		this.btnSalva.addActionListener(this.mainActionProcessor);
		this.btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
		addButton(this.btnSalva, true);

		setBottonRow(this.mainActionProcessor, Integer.valueOf(80), true);

		setMainScreen(null, new Extent(1));

		PMTableColumns colTable = new PMTableColumns();
		 colTable.addColumn("NAME");
		 colTable.addColumn("VALUE");
		 
		 //Gestione diretta del campo valore nella table
		 behavior = SelectionBehavior.LINE_SELECTION;
		 // The renderer gets the pane's listener and the force-single-value flag; behavior starts
		 // as line selection and switches to checkboxes only for profile group rights.
		 render = new RightsValorizePaneRenderer(mainActionProcessor,isForceSingleValue);
		 if (isProfileGroupRight)
		 {
		 	// Selezione tramite checkbox per i diritti di gruppo profilo
		 	behavior = SelectionBehavior.CHECKBOX_SELECTION;
		 }
		setSuffisso("table.header.attribute.");
		this.pmTableModel = new IdeasTableModel(colTable);

		setTable(this.pmTableModel,behavior , this.render  , null);
		
		setSelezioneMultipla(true);

		removeNavigationRow();
	}
	
	public RightsValorizePane(Ctrl ct, IModel uModel)
	{
		this(ct, uModel, false, false);
	}
	
	@Override
	public BeanList getModifiedBeans() {
		// In checkbox mode only modified rows that are also selected are returned, in the order of
		// the modified list, matched through contains. Modified [A, B, C] with selection {C, A}
		// gives [A, C].
		if(behavior.equals(DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION)) {
			BeanList<ServiceAttributeBean> selectedList = (BeanList<ServiceAttributeBean>)getSelectedBeans();
			BeanList<ServiceAttributeBean> allList = super.getModifiedBeans();
			BeanList<ServiceAttributeBean> retBL = new BeanList<ServiceAttributeBean>();
			for (ServiceAttributeBean serviceAttributeBean : allList) 
				if (selectedList.contains(serviceAttributeBean))
					retBL.add(serviceAttributeBean);
			return retBL;
		}
		return super.getModifiedBeans();		
	}
		
	private final ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -435974252818065269L;

		public void actionPerformed( ActionEvent e)
		{
			String command = e.getActionCommand();

			if (command.equals("salva")) {
				BeanList<ServiceAttributeBean> bl = getAllBeans();

				// With no rows at all, a message is shown and nothing is sent to the model.
				if(bl.isEmpty()) {
					Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
					return;
				}

				//Procedo a controllare che gli attributi in lookup abbiano un valore in content
				BeanList<ServiceAttributeBean> notEmptyBl = new BeanList<>();

				for (int i = 0; i < bl.size(); i++) {

					ServiceAttributeBean attrBean = bl.get(i);

					// One lookup attribute with null or empty content stops the whole save before
					// any row is written.
					if((attrBean.getLookup() != null  && attrBean.getLookup().longValue() == 1L)
							&&
							(attrBean.getContent() == null || attrBean.getContent().equals(""))) {
						
						Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.content.notnull"));
						return;
					}
					
					//Voglio mandare in UPDATE solo i bean che realmente hanno un attributo
					if(attrBean.getName() != null && !attrBean.getName().equals("")) {
						notEmptyBl.add(attrBean);
					}

				}

				try {


					imodel.modifyBL(notEmptyBl);


				} catch (ExceptionConsole ex) {

					Util.showExceptionDialog(ex);
					return;

				}

				// The save event is fired only after modifyBL succeeded, and the table is reloaded
				// afterwards.
				ctrl.execute("AttributiServizioPane_Save");

				start(null);
			}
			else if (command.equals("annulla"))
			{
				
				
			}
			else if (command.equals("aggiungi"))
			{
				// A blank row starts with an empty name, multiple 0 and editable 1; salva skips it
				// until a name is entered.
				ServiceAttributeBean att = new ServiceAttributeBean();
				att.setName("");
				att.setMultiple(Long.valueOf(0L));
				
				att.setEditable(Long.valueOf(1L));
				pmTableModel.addRow(att, 0);
			}
			else if (command.equals("cancella")) {

				BeanList<?> bl = getSelectedBeans();


				// Delete needs at least one selected row; the selected beans are removed through
				// the model, then the table is reloaded.
				if (bl== null || bl.size()==0) {

					Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
					return;
				}
				
				BeanList<ServiceAttributeBean> toDelete = (BeanList<ServiceAttributeBean>) bl;
						
				try {


					imodel.deleteBL(toDelete);

				} catch (ExceptionConsole ex) {

					Util.showExceptionDialog(ex);
					return;

				}
				
				
				refresh();
			}

			else if (command.equals("ricerca"))
			{
				start(null);
			}
			else if (command.equals("values"))
			{
				
				ServiceAttributeBean serviceAttrBean = new ServiceAttributeBean();

				BeanList<ServiceAttributeBean> bl = new BeanList<ServiceAttributeBean>();

				// With an MdCheckRights model the candidates are fetched again with find(null,
				// null); otherwise the rows already in the table are searched.
				if(imodel instanceof MdCheckRights) {

					// A failed fetch shows the error and opens no editor.
					try {

						bl = ((MdCheckRights) imodel).find(null, null);

					} catch (ExceptionConsole e1) {

						Util.showExceptionDialog(e1);
						return;

					}

				}

				else
				{
					bl = getAllBeans();
				}

				for (Iterator iterator = bl.iterator(); iterator.hasNext();)
				{
					// The event source must be a NavigationTable and the wrapped event a renderer
					// click, or these casts fail; the command is meant to come from a clickable
					// cell.
					AbstractBean obj = (AbstractBean)iterator.next();

					// Rows without an id never match. If no row matches, the
					// freshly created empty bean is passed on.
					String id = Objects.toString(((ServiceAttributeBean)obj).getId(), null);
					// The clicked row of the table gives the attribute id, which must equal this
					// one (case-insensitive) to match.
					String idB = Objects.toString(((ServiceAttributeBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem())).getId(), null);


					if(id != null && id.equalsIgnoreCase(idB))
					{

						serviceAttrBean = (ServiceAttributeBean)obj;
						break;
					}
				}


				ArrayList<ServiceAttributeBean> res = new ArrayList<>();
				res.add(serviceAttrBean);

				// A bean whose lookup is exactly 1 opens the lookup table; a null or any other
				// lookup, including the empty bean when nothing matched, opens the multi-value
				// editor.
				if ((serviceAttrBean.getLookup() != null) && (serviceAttrBean.getLookup().longValue() == 1L))
				{
					ctrl.execute("AttributiServizionPane_LookupTable", res);

					return;
				}
				else
				{
					ctrl.execute("AttributiServizionPane_MultiValue", res);

					return;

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


	public void refresh()
	{
		start(null);
	}



	public void clear()
	{
		super.clear();

	}

	/**
	 * Removes the save button from the right button row and then calls controlloBottoni on the
	 * changed row.
	 */
	public void disabilitaSave(){

		this.rightButtonRow.remove(btnSalva);
		controlloBottoni();
	}

	public void setCurrentRow (ServiceAttributeBean sab) {
		// In checkbox mode getModifiedBeans gives only the selected rows, so the table is then
		// reset to those rows.
		BeanList<ServiceAttributeBean> bl = getModifiedBeans();
		BeanList<ServiceAttributeBean> newBL = new BeanList<>();
		for (ServiceAttributeBean serviceAttributeBean : bl) {
			// Ids are compared with Objects.equals, so a null id matches every row whose id is
			// also null. Rows with ids [1, 2, 3] and sab with id 2 give [1, sab, 3].
			if (Objects.equals(serviceAttributeBean.getId(), sab.getId()))
				newBL.add(sab);
			else
				newBL.add(serviceAttributeBean);
		}
		pmTableModel.setCurrentRows(newBL);
	}
}
