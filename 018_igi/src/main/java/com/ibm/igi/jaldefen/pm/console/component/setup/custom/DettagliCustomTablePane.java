/*
 * Shows a table of mapping beans with five columns, checkbox multi-selection and a custom cell
 * renderer, without paging. Its toolbar holds default, remove and save buttons, and each forwards
 * its command by name to the controller, where the actual work happens. refresh reloads rows
 * through the inherited start, and init hands a bean to the inherited model. getModified returns
 * all rows, which the parent configuration pane reads as its custom data.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class DettagliCustomTablePane extends DefaultPMPaneTable<ExternalMappingBean>
{
	private static final long serialVersionUID = 232502102990064136L;
	//*** COPYRIGHT ***
	//===========================
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
                                             		"5725-T18\n" + 
                                             		"(C)Copyright IBM Corp. 2014-2016.\n" + 
                                             		"US Government Users Restricted Rights - Use, duplication or\n" + 
                                             		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";  
	//Eventi pulsanti
   //----------------------------
   private final static String EVENT_REMOVE = "rimuovi";
   private final static String EVENT_SALVA = "salva";
   private final static String EVENT_DEFAULT = "default";

   

   //Gestione components
   //----------------------------
   private final IdeasTableModel tableModelDes;

	private final Ctrl ctrl;

   public DettagliCustomTablePane(Ctrl ctrl,IModel mod)
	{
		// super(mod) sets up the inherited model before the toolbar and the table are configured.
		super(mod);
		this.ctrl=ctrl;
      
		//Inizializzo la toolbar
      Button buttonDefault = new Button();              
      buttonDefault.setText(Messages.getString("button.default"));
      buttonDefault.setActionCommand(EVENT_DEFAULT); 
      buttonDefault.setDescription(Messages.getString("button.tooltip.ou.ruoli.default"));
      // mainActionProcessor is an instance field initialised before the constructor body runs, so
      // it is already set when each button registers it.
      buttonDefault.addActionListener(mainActionProcessor);
      addButton(buttonDefault, true);
      
      Button buttonRemove = new Button();      
      buttonRemove.setText(Messages.getCommonString("button.remove"));
      buttonRemove.setActionCommand(EVENT_REMOVE); 
      buttonRemove.setDescription(Messages.getCommonString("button.tooltip.remove"));
      buttonRemove.addActionListener(mainActionProcessor);
      addButton(buttonRemove, true);
      
      Button btnSalva = new Button();        
      btnSalva.setText(Messages.getCommonString("button.save"));
      btnSalva.setActionCommand(EVENT_SALVA);   
      btnSalva.addActionListener(mainActionProcessor);
      btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
      addButton(btnSalva, true);  
      setBottonRow(mainActionProcessor,100, false);
     
      //Inizializzo la parte dati
      setMainScreen(null, new Extent(1));
      PMTableColumns colTableDes = new PMTableColumns();
      colTableDes.addColumn("POSITION");
      colTableDes.addColumn("REQUIRED");
      colTableDes.addColumn("DEFAULTOPTION");
		colTableDes.addColumn("NAME");
		colTableDes.addColumn("LABEL");
      tableModelDes     = new IdeasTableModel(colTableDes);
      // Checkbox selection lets the parent pane read several selected rows at once through
      // getSelectedBeans.
      setTable(tableModelDes, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, new CustomTableCellRenderer(),null);
     
      //Rimuovo la barra di navigazione (paging)
      removeNavigationRow();
	}
   
   /**
    * Each button command maps to one controller action name. The three commands differ, so each
    * event triggers at most one execute call.
    */
   ActionListener mainActionProcessor = new ActionListener()
   {
      private static final long serialVersionUID = 8717965413908954606L;

      @Override
      public void actionPerformed(ActionEvent e)
      {
         String command = e.getActionCommand();
         
         if (command.equals(EVENT_REMOVE))
         {
            ctrl.execute("DettagliCustomTablePane_Remove");
         }
         if (command.equals(EVENT_SALVA))
         {
            ctrl.execute("DettagliCustomTablePane_Save");  
         }
         if (command.equals(EVENT_DEFAULT))
         {
            ctrl.execute("DettagliCustomTablePane_Default");  
         }
      }
   };


   @Override
   public void refresh()
   {
      // Reloads the rows by passing null to the inherited start.
      start(null);
   }
	
   //--------------------------------------------------------------------------------
   /**
    * Inizializza il modello del pannello con il bean ricevuto.
    */
   public void init(AbstractBean ab)
   //--------------------------------------------------------------------------------
   {	   		
	  // Only hands the bean to the inherited model; this method does not reload the table rows
	  // itself.
	  imodel.init(ab);
   }
  
   
   
   
	@Override
	public void clear()
	{
		super.clear();
	}

	/**
	 * Left empty, so a navigator selection has no effect on this table.
	 */
	public void navigator_Select()
	{
	}

	public BeanList getModified()
	{
		// Returns all rows, edited or not.
		return getAllBeans();
	}
}
