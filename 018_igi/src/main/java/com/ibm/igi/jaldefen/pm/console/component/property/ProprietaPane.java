/*
 * Shows an editable table of property beans, with a TYPE, KEY and VALUE column and an optional
 * INHERITABLE column, plus Save and Cancel buttons. The constructor wires two listeners:
 * actionProcessor receives the cell actions that ProprietaPaneRenderer fires, and
 * mainActionProcessor receives the toolbar commands. Cell actions change the row's bean in place
 * and push it back with tableModel.updateRow. Save checks the modified beans and hands them to
 * model.modifyBL. The static InspectEdit flag is shared state: cell edits set it, while a
 * successful save or a confirmed cancel clears it.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.ctrl.application.GestioneApplicazioni;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProprietaPane extends DefaultPMPaneTable<PropertyBean>
{
    private static final long serialVersionUID = -8712123289397094722L;
 
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";    
    
    private final IModel model;//Model rel al pane specifico x applicazioni, ObjectTree, entitlements..
    /**
     * Built in the constructor from the column list; the cell handlers call getCurrentRows and
     * updateRow on it.
     */
    protected PropertyTableModel            tableModel;
    /**
     * Receives named commands through execute and executeParams, for example "addPropertyKey" and
     * "removeProperty".
     */
    private final Ctrl ctrl;
    protected Button buttonSave;
    protected Button buttonCancel;
    
    /**
     * Constructor 
     * 
     * @param showInheriCol defines if the Inheritable column must be shown. It's usefull to
     *   handle the case in which we do NOT have Profile entities (and so there's no need of 'Inheritable') 
     */
    public ProprietaPane(Ctrl ct, IModel uModel, boolean showInheriCol, float position)
    {
		// Passes hideKey as false, so the table uses checkbox selection and shows the key button.
		this(ct,uModel, showInheriCol, false, position);
    }

    /**
     * Constructor 
     * 
     * @param showInheriCol defines if the Inheritable column must be shown. It's usefull to handle the case in which we do NOT have Profile entities (and so there's no need of 'Inheritable') 
     * @param hideKey hides the key selection button and uses line selection instead of checkbox selection
     */
    public ProprietaPane(Ctrl ct, IModel uModel, boolean showInheriCol, boolean hideKey, float position)
    {
    	this(ct, uModel,  PropertyBean.class, showInheriCol, hideKey, position);
    }


    public ProprietaPane(Ctrl ct, IModel uModel,  Class<? extends AbstractBean> itemType, boolean showInheriCol, boolean hideKey, float position)
    {
        // The raw cast lets a subtype of AbstractBean serve as the item type; the handlers still
        // cast every row bean to PropertyBean.
        super(uModel, (Class)itemType);

        model = uModel;
        ctrl = ct;
        
		// mainActionProcessor and actionProcessor are field initializers, so both are already set
		// when this body runs after super(...).
		buttonSave = new Button();
		buttonSave.setText(Messages.getCommonString("button.save"));
		buttonSave.setActionCommand("salva");
		buttonSave.addActionListener(mainActionProcessor);
		buttonSave.setDescription(Messages.getCommonString("button.tooltip.save"));
		buttonSave.setEnabled(true);
		buttonSave.setVisible(true);
		addButton(buttonSave, true);

		buttonCancel = new Button();
		buttonCancel.setText(Messages.getCommonString("button.annulla"));
		buttonCancel.setActionCommand("annulla");
		buttonCancel.addActionListener(mainActionProcessor);
		buttonCancel.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		buttonCancel.setEnabled(true);
		buttonCancel.setVisible(true);
		addButton(buttonCancel, true);

		setCancelButtonVisible(true);
		setBottonRow(mainActionProcessor, 20, true);
        setMainScreen(null, null);   
        setSuffisso("ruoli.proprieta.");
  
        // These column names must match the ones ProprietaPaneRenderer handles and the ones
        // initColumnSizing sizes.
        PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("TYPE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("KEY", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("VALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        if (showInheriCol)
			colTable.addColumn("INHERITABLE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		tableModel = new PropertyTableModel(colTable);
		// With hideKey the renderer hides the key button and rows are picked by clicking the line;
		// otherwise each row gets a selection checkbox.
		if (hideKey)
			setTable(tableModel, SelectionBehavior.LINE_SELECTION, new ProprietaPaneRenderer(actionProcessor, hideKey), null);
		else
			setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, new ProprietaPaneRenderer(actionProcessor), null);

        removeNavigationRow();   
		initColumnSizing(showInheriCol);
    }

    
	/**
	 * The three text columns share the spare width equally, while INHERITABLE gets ratio 0 and
	 * keeps its content width; its ratio is set only when that column exists.
	 */
	private void initColumnSizing(boolean showInheriCol)
	{
		setWidth("100%");

		this.setColumnExpandRatio("TYPE", 1);
		this.setColumnExpandRatio("KEY",  1);
		this.setColumnExpandRatio("VALUE", 1);
		if (showInheriCol)
			this.setColumnExpandRatio("INHERITABLE", 0);
	}


	/**
	 * Handles the actions fired by the key, value and inheritable cell components
	 */
	protected ActionListener actionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -3555544724561281761L;

		public void actionPerformed(ActionEvent e)
		{
			// The renderer sets these commands on its cell components: "actionKey" and
			// "actionValue" on buttons, "actionInheritable" on the checkbox.
			final String command = e.getActionCommand();
			if (command.equals("actionKey"))
			{
				PropertyBean ab = null;
				// The renderer stores the row's PropertyBean as the button's data.
				Object obj = ((Button)e.getWrappedEvent().getSource()).getData();

				ab = (PropertyBean) obj;
				ctrl.executeParams("addPropertyKey", new Object[] { ab });
				return;
			}
			else if (command.equals("actionValue"))
			{
				ValuePropertyPane valuePropPane = new ValuePropertyPane(ctrl, model, itemType);
				valuePropPane.removeNavigationRow();
				tableModel.getCurrentRows();
				PropertyBean pB = (PropertyBean)((Button)e.getWrappedEvent().getSource()).getData();
				// The popup starts with the bean's current value list and its multi-value flag.
				valuePropPane.inizialize(pB.getMultiValue(), pB.isMultiValue());
				MD2 md = new MD2(Messages.getString("proprieta.value.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,  null,  valuePropPane)
				{
					private static final long serialVersionUID = 7375996776752534874L;

					public void OK()
					{
						// For a multi-valued bean, the list is replaced by every popup row's value
						// in order, so rows "a" and "b" give ["a","b"]. A single-valued bean takes
						// the first row's value, or null when no rows are left.
						BeanList<PropertyBean> beanlist = valuePropPane.getModifiedBeans();

						tableModel.getCurrentRows();
						PropertyBean propBean = (PropertyBean)((Button)e.getWrappedEvent().getSource()).getData();

						if (propBean.isMultiValue())
						{		
							propBean.setValues(new ArrayList<String>());
							for (PropertyBean pb : beanlist)
							{
								propBean.addValue(pb.getValue());
							}			
						}
						else
						{
							if(beanlist.size()> 0)
							{
								propBean.setValue(beanlist.get(0).getValue());
							}				
							else
								propBean.setValue(null);
						}
						// The row is redrawn before the popup closes, and the edit flag marks
						// unsaved changes.
						tableModel.updateRow(propBean);	
						this.close();
						InspectEdit.setEdit(true);
					}

					public void KO()
					{
						this.close();
					}
				};
				md.setWidth(500);
				md.setHeight(300);
				md.setResizable(true);
				md.show();
			}

			// The commands are distinct, so this plain if never runs after one of the branches
			// above has run.
			if (command.equals("actionInheritable"))
			{
				getModifiedBeans();
				tableModel.getCurrentRows();

				// The checkbox itself is the event source here, whereas the buttons are reached
				// through the wrapped event.
				CheckBox c = (CheckBox) e.getSource();
				PropertyBean propBean = (PropertyBean) c.getData();

				// Inheritable is stored as 1L or 0L, the same values the renderer's checkbox
				// reports.
				if (c.isSelected())
				{
					propBean.setInheritable(1l);
				}
				else
				{
					propBean.setInheritable(0l);
				}
				tableModel.updateRow(propBean);			
			}
		}
	};

	@Override
    public void refresh()
    {   	
		// Reloads the table by calling start with a fresh, empty PropertyBean.
		start(new PropertyBean());
		
		if(isModifiable)
			setDefaultButtonEnabled(true);
    }

    /**
     * Defines all the actions
     */
    private final ActionListener mainActionProcessor = new ActionListener() 
    {
		private static final long serialVersionUID = -43597425281806569L;
		
        public void actionPerformed(ActionEvent e) 
        {
            final String command = e.getActionCommand();

            if (command.equals("aggiungi")) 
            {
                // The current rows are synced from getAllBeans first, so the new row is inserted
                // at index 0 without losing rows already shown.
                setAddInSameTable(true);
                tableModel.setCurrentRows(getAllBeans());
                PropertyBean newPropBean = new PropertyBean();
                // The creation time in milliseconds serves as the name of the new bean.
                newPropBean.setName(Long.toString(System.currentTimeMillis()));
                newPropBean.setInheritable(0l);
                newPropBean.setPropertyKey_multiple(false); // default value
                
                tableModel.addRow(newPropBean, 0);
            } 
            else if (command.equals("cancella"))
            {
				ctrl.execute("removeProperty");
            }
            else if (command.equals("ricerca"))
            {
                // Resets the model with a null bean, then reloads the table.
                init(null);
                refresh();
            }
            else if (command.equals("annulla"))
            {
                // Cancel does nothing unless there are unsaved edits; if there are, it asks for
                // confirmation.
                if (InspectEdit.checkEdit())
                {
					final Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null,
							msg)
					{
						public void OK()
						{
							// Confirming reselects the owning pane through ctrl, which is the
							// applications pane under GestioneApplicazioni, and otherwise the
							// profile pane and then the entitlement tree pane.
							if (ctrl instanceof GestioneApplicazioni)
								ctrl.execute("ApplicazioniPane_Select");
							else
							{
								ctrl.execute("ProfiliPane_Select");
								ctrl.execute("EntitlementTreeTablePane_Select");
							}
							
							InspectEdit.setEdit(false);
							close();
						}

						public void KO()
						{
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();

                }
            }
            else if (command.equals("salva"))
            {
                BeanList<PropertyBean> bl = getModifiedBeans();
                // With no modified beans, the save stops here and the edit flag stays unchanged.
                if (bl == null || bl.size() == 0)
                    return;
                
                for (PropertyBean propertyBean : bl)
                {
                	// The first bean with a null or empty key stops the whole save, so no bean is
                	// sent to the model.
                	if (propertyBean.getPropertyKey_name() == null || propertyBean.getPropertyKey_name().equals(""))
            		{
            			Util.showMessageDialog(Messages.getString("proprieta.key.empty"));
            			return;
            		}
                	
                	// Null and blank entries are removed from the bean's own list, so ["a", " ",
                	// null] becomes ["a"]. This happens even when a later bean then fails
                	// validation.
                	if (propertyBean.getValues()!=null){
	                	List<String> values = propertyBean.getValues();
	                	for (Iterator<String> iterator = values.iterator(); iterator.hasNext();)
	                	{
							String string = iterator.next();
							if (string==null || string.trim().length()==0)
								iterator.remove();
	                	}
                	}
                	
                	// A bean with no values left after the cleanup also stops the save.
                	if (propertyBean.getValues()==null || propertyBean.getValues().size()==0)
                	{
                		Util.showMessageDialog(Messages.getString("proprieta.value.empty"));
                		return;
                	}
                }
                
				try
				{
					// If this call fails, the error is shown and the method returns before
					// refresh, so the table and the edit flag stay as they were.
					model.modifyBL(bl);
				}
				catch(ExceptionConsole ex)
				{
					Util.showExceptionDialog(ex);
					return;
				}
                
                // Reloads the table so it shows what was saved, then clears the edit flag.
                refresh();
                InspectEdit.setEdit(false);
            }
        }
    };

    /**
     * @return the model associated to the table of this Pane 
     */
    public PropertyTableModel getTableModel()
    {
        return tableModel;
    }

    /**
     * Reads the row index back from the component id, which the renderer sets to the row number;
     * an id that is not numeric makes parseInt throw NumberFormatException.
     */
    private int getRowNumber(ActionListener.ActionEvent e)
	{
		Component c = (Component) e.getSource();
		Integer rowNumber = Integer.parseInt(c.getId());

		return rowNumber;
	}
	
	public void clear()
	{
	    super.clear();
	    // Clears the table and also resets the model with a null bean.
	    model.init(null);
	}
	
    public void navigator_Select()
    {
        // Nothing to do 
    }

    
	public void init(AbstractBean ab)
	{
		model.init(ab);
	}


	/**
	 * @return the model used by this Pane
	 */
	public IModel getModel()
	{
		return model;
	}
}
