/*
 * Builds a configuration screen that edits one configuration bean describing an external data
 * source, with two tables side by side below it. init loads the first bean returned by the model
 * into the source selector, the key-column selector and four text fields. The save toolbar action
 * copies those widgets back into the same bean and passes it to model.modify. Choosing the blank
 * source entry disables the connection fields and the lower tables, and choosing any other entry
 * enables them. The lower half has a remote table on the left and a detail table on the right,
 * whose selections and contents are exposed through the getter methods.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.Collection;
import java.util.Iterator;

public class CustomTablePane extends DefaultPMPane
{
	private static final long serialVersionUID = -80352257463471506L;

	//********************************************************************************
	// LISTA CAMPI DI PROPRIETA' E CLASSE                                              
	//********************************************************************************

	// COPYRIGHT
	//===========================
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
                                         "5725-T18\n" + 
                                         "(C)Copyright IBM Corp. 2014-2016.\n" + 
                                         "US Government Users Restricted Rights - Use, duplication or\n" + 
                                         "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";   
                                         
   //Parametri di configurazione
   //---------------------------
   private static String EXTERNALCLASS    = "EXTERNALCLASS";
   /**
    * Attribute keys into the configuration bean. init reads the same keys that the save action
    * writes, so renaming one breaks the round trip for configurations already stored.
    */
   private static String EXT_JNDI_NAME    = "EXT_JNDI_NAME";
   private static String EXT_KEY          = "EXT_KEY";
   private static String EXT_QUERYFILE    = "EXT_QUERYFILE";
   private static String EXT_SCHEMA       = "EXT_SCHEMA";
   private static String EXT_TABLENAME    = "EXT_TABLENAME";   
   
   //Eventi
   //----------------------------                                          
   private final static String EVENT_SELECT_ODATI = "select_odati";
   
	//Gestione components
   //----------------------------
   private TextField fieldJndi;
   private TextField fieldTableName;
	private TextField fieldDBUser;
	private TextField fieldFileQuery;
	/**
	 * In selectODati, index 0 is the blank entry meaning no external source, and the other indexes
	 * line up with valueOrigineDati.
	 */
	private SelectField selectODati;
	private SelectField selectColChiave;
	/**
	 * tabSin is the left table over mdRemoteTable and tabDes is the right table over
	 * mdCustomTable; both are built in createPaneSotto.
	 */
	private RemoteTablePane tabSin;
	private DettagliCustomTablePane tabDes;
   
   //Model
   //----------------------------
   private IModel model;
   private IModel mdRemoteTable;
   private IModel mdCustomTable;
   
   //Altri
   //----------------------------
   private ConfigurationBean cfg;
   /**
    * Parallel to the labels in the source selector: entry i is the value stored under
    * EXTERNALCLASS when label i is chosen.
    */
   private String[] valueOrigineDati;
   private Ctrl ctrl;
   /**
    * paneSotto is the lower split holding both tables and splitSopra is the upper form. Both are
    * assigned while the constructor builds the screen, and the selector listener and init touch
    * them afterwards.
    */
   private Component paneSotto;
   private VerticalSplitPanel splitSopra;


	// COSTRUTTORE
	//================================
	public CustomTablePane(Ctrl ctrl, IModel mod, IModel mdRemoteTable, IModel mdCustomTable)
	//================================
	{
		
		// The controller and the table models must be stored before createMainScreen runs, because
		// createPaneSotto passes them on to the child panes.
		this.ctrl = ctrl;
		this.model = mod;
		this.mdRemoteTable = mdRemoteTable;
		this.mdCustomTable = mdCustomTable;
		
		//Inizializzo la toolbar
      Button btnSalva = new Button();        
      btnSalva.setIcon(PMCStyle.IMG_SAVE);
      btnSalva.setActionCommand("salva");   
      // mainActionProcessor is an instance field initializer, which Java runs before this
      // constructor body, so the listener is already set when it is registered here.
      btnSalva.addActionListener(mainActionProcessor);
      btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
      addButton(btnSalva, true);  
      setBottonRow(mainActionProcessor,80, false);
      
      //Inizializzo la parte dati
      setMainScreen(createMainScreen());
      
	}  

   /**
    * Handles the save command: it resets each stored value, fills it from the widgets and persists
    * the bean. It relies on cfg having been loaded by init.
    */
   ActionListener mainActionProcessor = new ActionListener()
   {
      private static final long serialVersionUID = 4060270645535697935L;
   
      @Override
      public void actionPerformed(ActionEvent e)
      {
         String command = e.getActionCommand();

         if (command.equals("salva"))
         {
            // EXTERNALCLASS is cleared first so that the blank entry at index 0 saves an empty
            // value instead of keeping the old class. Any index above 0 stores the matching
            // valueOrigineDati entry; for example, index 1 stores the class name at position 1.
            cfg.setAttribute(EXTERNALCLASS, "");
            int indx = selectODati.getSelectedIndex();
            if (indx > 0) cfg.setAttribute(EXTERNALCLASS, valueOrigineDati[indx]);
            
            // The key column follows the same clear-then-fill pattern but stores the visible item
            // text, so picking EMAIL saves "EMAIL".
            cfg.setAttribute(EXT_KEY, "");
            indx = selectColChiave.getSelectedIndex();
            if (indx > 0) cfg.setAttribute(EXT_KEY, selectColChiave.getSelectedItem()); 
               
            cfg.setAttribute(EXT_SCHEMA, fieldDBUser.getText());
            cfg.setAttribute(EXT_QUERYFILE, fieldFileQuery.getText());
            cfg.setAttribute(EXT_JNDI_NAME, fieldJndi.getText());
            cfg.setAttribute(EXT_TABLENAME, fieldTableName.getText());
            
            try
            {
               // If modify fails, the error dialog replaces the OK dialog. cfg still holds the
               // widget values in memory even though they were not persisted.
               model.modify(cfg);
               Util.showOperazioneOKDialog();
            } 
            catch(ExceptionConsole ex)
            {
               Util.showExceptionDialog(ex);
               return;
            }
         }
      }
   };
   
   /**
    * Reacts to a change of the source selector. Index 0 disables the data grid and both tables;
    * any other index enables them and adds the black text style.
    */
   private ActionListener selectActionEvent = new ActionListener()
   {
      
      private static final long serialVersionUID = -8231011062587284485L;

      @Override
      public void actionPerformed(ActionEvent e)
      {  
         if (e.getActionCommand().equals(EVENT_SELECT_ODATI))
         {
            if (selectODati.getSelectedIndex() == 0)
            {  
               // The second component is the data grid, because it was the second component added
               // to splitSopra in createPaneSopra.
               splitSopra.getSecondComponent().setEnabled(false);
               paneSotto.setEnabled(false);
            }
            else 
            {
               splitSopra.getSecondComponent().setEnabled(true);
               paneSotto.setEnabled(true);
               splitSopra.getSecondComponent().addStyleName(Styles.COLOR_BLACK_STR);
               paneSotto.addStyleName(Styles.COLOR_BLACK_STR);
            }     
         }   
      } 
   };
   
   /**
    * Costruisce la pagina principale configurazione tabelle personalizzate
    * 
    * @return Component main screen
    */
   private Component createMainScreen()
   {     
      // paneSotto is built and stored first, and createPaneSopra then runs as the constructor
      // argument, so both fields are set before the screen is returned.
      paneSotto = createPaneSotto();
      VerticalSplitPanel splitMain = new VerticalSplitPanel(createPaneSopra(), paneSotto);      
      return splitMain;
   }
   
   /**
    * Costruisce il pannello sopra dei dati tabella personalizzata 
    * 
    * @return Component pannello sopra
    */
   private Component createPaneSopra()
   {
      // The first component added fills the top slot of the split (the selector row) and the
      // second fills the bottom slot (the connection fields). The enable and disable logic relies
      // on this order.
      splitSopra = new VerticalSplitPanel();
      
      //Selezione origine dati
      Grid layoutGrid = new Grid();
      layoutGrid.setStyleName("Default.LayoutGrid");
      Label labelODati = new Label(Messages.getString("setup.customtable.dati.titolo"));
      labelODati.setStyleName("display-label-bold"); 
      layoutGrid.add(labelODati);
      
      // Building this list model also fills valueOrigineDati, so the labels and the values are
      // both three entries long.
      selectODati = new SelectField(getListOrigineDati());
      selectODati.setStyleName("Default.SelectField");
      selectODati.setActionCommand(EVENT_SELECT_ODATI);
      selectODati.addActionListener(selectActionEvent);
      
      layoutGrid.add(selectODati);
      splitSopra.addComponent(layoutGrid);
      
      //Dati custom
      Grid gridDati = new Grid(4);
      // Four columns hold two label/field pairs per row; 15 + 35 + 15 + 35 = 100 percent, so each
      // pair takes half the width.
      gridDati.setWidth(new Extent(100, Extent.PERCENT));
      gridDati.setColumnWidth(0, new Extent(15, Extent.PERCENT));
      gridDati.setColumnWidth(1, new Extent(35, Extent.PERCENT));
      gridDati.setColumnWidth(2, new Extent(15, Extent.PERCENT));
      gridDati.setColumnWidth(3, new Extent(35, Extent.PERCENT));
      
      Label lblJndi = new Label(Messages.getString("setup.customtable.dati.jndi"));
      lblJndi.setStyleName("display-label-bold"); 
      gridDati.add(lblJndi);
      fieldJndi = new TextField();
      fieldJndi.setStyleName("Default.TextField");      
      fieldJndi.setWidth(new Extent(90, Extent.PERCENT));
      gridDati.add(fieldJndi);
      
      Label lblTableName = new Label(Messages.getString("setup.customtable.dati.tabella"));
      lblTableName.setStyleName("display-label-bold"); 
      gridDati.add(lblTableName);
      fieldTableName = new TextField();
      fieldTableName.setStyleName("Default.TextField");      
      fieldTableName.setWidth(new Extent(90, Extent.PERCENT));
      gridDati.add(fieldTableName);
      
      Label lblDBUser = new Label(Messages.getString("setup.customtable.dati.userdb"));
      lblDBUser.setStyleName("display-label-bold"); 
      gridDati.add(lblDBUser);
      fieldDBUser = new TextField();
      fieldDBUser.setStyleName("Default.TextField");      
      fieldDBUser.setWidth(new Extent(90, Extent.PERCENT));
      gridDati.add(fieldDBUser);
      
      Label lblColChiave = new Label(Messages.getString("setup.customtable.dati.chiave"));
      lblColChiave.setStyleName("display-label-bold"); 
      gridDati.add(lblColChiave);
      // The key column choices are a fixed list, and init matches a stored key against them
      // ignoring case.
      selectColChiave = new SelectField(getListColonnaChiave());
      selectColChiave.setStyleName("Default.SelectField");
      gridDati.add(selectColChiave);
      
      Label lblFileQuery = new Label(Messages.getString("setup.customtable.dati.query"));
      lblFileQuery.setStyleName("display-label-bold"); 
      gridDati.add(lblFileQuery);
      fieldFileQuery = new TextField();
      fieldFileQuery.setStyleName("Default.TextField");      
      fieldFileQuery.setWidth(new Extent(90, Extent.PERCENT));
      gridDati.add(fieldFileQuery);
      splitSopra.addComponent(gridDati);
      
      return splitSopra;
   }
   
 
   /**
    * Costruisce il pannello sotto le due tabelle
    * 
    * @return Component pannello sotto
    */
   private Component createPaneSotto()
   {
      //Tabella di remoteTable (a sinistra)
      tabSin = new RemoteTablePane(ctrl, mdRemoteTable);
      // Both tables allow multiple selection, which feeds getRemoteSelected and getCustomSelected.
      // Only the left table is initialised here; the right one loads rows when refresh calls its
      // start.
      tabSin.setSelezioneMultipla(true);
      tabSin.init(null);
      
      //Tabella di customTable (a destra)
      tabDes = new DettagliCustomTablePane(ctrl, mdCustomTable);
      tabDes.setSelezioneMultipla(true);
      
      //Tabelle orizzontali
      HorizontalSplitPanel orizzontal = new HorizontalSplitPanel();
      orizzontal.setLocked(false);
      orizzontal.addComponent(tabSin);
      orizzontal.addComponent(tabDes);
      
      return orizzontal;
   }
   
   /**
    * Costruisce il modello dati per il combo origine dati 
    * 
    * @return DefaultListModel
    */
   private DefaultListModel getListOrigineDati()
   {
      // Labels and values are parallel by index: on save, the label at index i maps to
      // valueOrigineDati[i]. The blank label at index 0 means no external source.
      valueOrigineDati = new String[3];
      valueOrigineDati[0] = "";
      valueOrigineDati[1] = "backend.connector.extendeduser.OracleExtUserInfo";
      valueOrigineDati[2] = "";
      String[] dati = { "     ", "Data Base", "Ldap" };
      
      return new DefaultListModel(dati);
   }
   
   /**
    * Costruisce il modello dati colonna chiave
    * 
    * @return DefaultListModel
    */
   private DefaultListModel getListColonnaChiave()
   {
	   // Index 0 is the blank entry; saving with it selected leaves EXT_KEY empty.
	   String[] datiC  = { "     ", "ID", "DN", "ATTR1", "ATTR2", "ATTR3", "ATTR4", "ATTR5", 
               "VALUE", "CODE", "SURNAME", "NAME", "EMAIL", "PASSWORD",
               "CODFISC", "SEX", "DATEOFBIRTH", "PLACEOFBIRTH", "USER_TYPE_NAME", "ADDRESS",
               "LOCALITY", "TYPE", "REGISTER", "DESCRIPTION", "STATE" };
	   return new DefaultListModel(datiC);
   }

	//********************************************************************************
	// METODI                                                                          
	//********************************************************************************
   
	public void refresh()
	{
	   // Only the right table reloads here; the configuration form is reloaded through init.
	   tabDes.refresh();
	}
	
   public void init(AbstractBean bean)
   {
      try 
      {
         BeanList beans;
         // The configuration is the first bean returned by an unfiltered find. The save action
         // later modifies and persists this same object.
         beans = model.find(null,null);
         cfg = (ConfigurationBean) beans.get(0); 
         String tmp = (String) cfg.getAttribute(EXTERNALCLASS);
                
         //Gestione classe esterna
         if (tmp != null && !tmp.equals("")) 
         {
            // Any non-empty stored class selects index 1, whatever its value, and enables the
            // dependent panes in the same way as the selector listener's enable branch.
            selectODati.setSelectedIndex(1);
            splitSopra.getSecondComponent().setEnabled(true);
            paneSotto.setEnabled(true);
            splitSopra.getSecondComponent().addStyleName(Styles.COLOR_BLACK_STR);
            paneSotto.addStyleName(Styles.COLOR_BLACK_STR);
         }
         else
         {
            selectODati.setSelectedIndex(0);
            splitSopra.getSecondComponent().setEnabled(false);
            paneSotto.setEnabled(false);
         }
         
         //Gestione colonna chiave
         tmp = (String) cfg.getAttribute(EXT_KEY);
         if (tmp != null && !tmp.equals("")) 
         {
            // Walks the selector items and selects the first one that equals the stored key
            // ignoring case; for example, a stored "email" selects "EMAIL". If nothing matches,
            // the current selection is left unchanged.
            Collection<?> ids = selectColChiave.getItems();
            for( Iterator iterator = ids.iterator(); iterator.hasNext(); ) 
            {
               String value = (String) iterator.next();
               if (value.equalsIgnoreCase(tmp)) 
               {
                  selectColChiave.setSelectedItem(value);
                  break;
               }
            }
         }  
         else
         {
            selectColChiave.setSelectedIndex(0);
         }
         
         //Gestione altri campi
         fieldDBUser.setText((String) cfg.getAttribute(EXT_SCHEMA));
         fieldFileQuery.setText((String) cfg.getAttribute(EXT_QUERYFILE));
         fieldJndi.setText((String) cfg.getAttribute(EXT_JNDI_NAME));
         fieldTableName.setText((String) cfg.getAttribute(EXT_TABLENAME));
        
      }
      catch(ExceptionConsole ex)
      {
        // If loading fails, the error is shown in a dialog and the remaining widgets are not
        // updated.
        Util.showExceptionDialog(ex);
      }
   }

   public void clear()
   {
   }

   //--------------------------------------------------------------------------------
   public BeanList getCustomDati()
   //--------------------------------------------------------------------------------
   {
      // Returns every row of the right table, not only edited ones, because getModified delegates
      // to getAllBeans.
      return tabDes.getModified();
   }
   
   //--------------------------------------------------------------------------------
   public BeanList getCustomSelected()
   //--------------------------------------------------------------------------------
   {
         return tabDes.getSelectedBeans();
   }
   
   //--------------------------------------------------------------------------------
   public BeanList getRemoteSelected()
   //--------------------------------------------------------------------------------
   {
      return tabSin.getSelectedBeans();
   }
   
   //--------------------------------------------------------------------------------
   public boolean isCustomEmpty()
   //--------------------------------------------------------------------------------
   {
      // A null bean list counts as empty, so the method returns true both when the table has no
      // list and when the list has no entries.
      return tabDes.getAllBeans()==null || tabDes.getAllBeans().isEmpty();
   }
}
