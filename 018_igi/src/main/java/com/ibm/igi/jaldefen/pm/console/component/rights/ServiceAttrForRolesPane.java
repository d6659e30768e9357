/*
 * Shows the service attributes linked to roles in a two-column NAME/VALUE table and lets the user
 * add, delete and save them. Every button and table event goes through one shared listener, which
 * either calls the model (modifyBL, deleteBL, find) or forwards a command name and beans to the
 * Ctrl. Save and delete then reload the table through start(null). The selection mode chosen in
 * the constructor is kept in the behavior field and later decides which beans getModifiedBeans
 * hands back.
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
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Pane degli attributi di servizio associati ai ruoli.
 */
public class ServiceAttrForRolesPane extends DefaultPMPaneTable<ServiceAttributeBean> {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    
    private static final long serialVersionUID = 2547843406663185297L;


    private final Ctrl ctrl;
    
    private final Button btnSalva;
    

    private final IdeasTableModel pmTableModel;
    private final BasicTableCellRenderer render;
    /**
     * Set once in the constructor and read by getModifiedBeans, so it must not change after the
     * table is built.
     */
    DefaultPMPaneTable.SelectionBehavior behavior; 
    
    
    public ServiceAttrForRolesPane(Ctrl ct, IModel uModel) {
           // Defaults to the profile-group case, so panes built this way use checkbox selection.
           this(ct, uModel, true);
    }      
    
 
    
    /**
     * Field initializers run before this body, so mainActionProcessor is already set when the
     * button and renderer receive it here.
     */
    public ServiceAttrForRolesPane(Ctrl ct, IModel uModel, boolean isProfileGroupRight) {
        super (uModel);
        ctrl = ct;
        // pannello speciale per mostrare gli attributi dei profili relativi ai diritti applicativi
                
        // creo l'unico bottone da aggiungere alla bottonera predefinita

        btnSalva = new Button();
        btnSalva.setText(Messages.getCommonString("button.save"));
        btnSalva.setActionCommand("salva");
        btnSalva.addActionListener(mainActionProcessor);
        btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
        // The Save command is the only button added here; the other commands handled by the
        // listener must come from the default button row or from the renderer.
        addButton(btnSalva, true);
        
        // imposto la botton row come dico io
        setBottonRow(mainActionProcessor, 80, true);
       
        // imposto come layout quello di default (spartiacque)
        setMainScreen(null, new Extent(1));
         
        // creo l'header della tabella
        
        PMTableColumns colTable = new PMTableColumns();                
        colTable.addColumn("NAME");
        colTable.addColumn("VALUE");
        

        // Line selection is the default; only profile-group rights switch to checkboxes, and that
        // choice also changes what getModifiedBeans returns.
        behavior = SelectionBehavior.LINE_SELECTION;
        render = new RoleServiceAttributePaneRenderer(mainActionProcessor);
       if (isProfileGroupRight)  {
          behavior = SelectionBehavior.CHECKBOX_SELECTION ;
        }

        
        setSuffisso("table.header.attribute.");
       
        pmTableModel = new IdeasTableModel(colTable);
        
        // creazione della tabella
        setTable(pmTableModel, behavior, render, null);
        // Multiple selection lets the delete command remove several rows in one call.
        setSelezioneMultipla(true);
        
        // nascondo la navigazione in quanto la pagina è singola.
        removeNavigationRow();
        
    } // end costruttore

    
    @Override
    public BeanList getModifiedBeans() {
    	// In checkbox mode only modified rows that are also ticked are returned, in table order;
    	// for example, modified [A, B, C] with ticked [C, A] gives [A, C]. A match relies on the
    	// bean's contains/equals check.
    	if (behavior.equals(SelectionBehavior.CHECKBOX_SELECTION)) {
	    	BeanList<ServiceAttributeBean> selectedList = (BeanList<ServiceAttributeBean>)getSelectedBeans();
	   	 	BeanList<ServiceAttributeBean> allList = super.getModifiedBeans();
	   	 	BeanList<ServiceAttributeBean> retBL = new BeanList();
	   	 for (ServiceAttributeBean serviceAttributeBean : allList) {
	   		if (selectedList.contains(serviceAttributeBean)) {
	   			retBL.add(serviceAttributeBean);
	   		}
		}
	   	 	return retBL;
    	}
    	return super.getModifiedBeans();
    }
    
   
     /**
      * 
      * The action performed processor
      */
     private final ActionListener mainActionProcessor = new ActionListener() {
        	
        private static final long serialVersionUID = -435974252818065269L;
    	@Override
        public void actionPerformed(ActionEvent e)     {
            
            String command = e.getActionCommand();
            logger.debug("ServiceAttrForRolesPane - actionPerformed: " + command);
                      
             
            // Save checks every row before anything is written, so one bad row stops the whole
            // save.
            if (command.equals("salva"))  {

                    BeanList bl = getAllBeans();  // <- List<ServiceAttributeBean>
                    
                    if (bl.isEmpty()){
                    	Util.showMessageDialog(((Messages.getString("entitlement.notSelected"))));
                    	return;
                    }
                    BeanList notEmptyBl = new BeanList();
                    
                    for (int i=0; i<bl.size(); i++ ) {
                        ServiceAttributeBean attrBean = (ServiceAttributeBean)bl.get(i);
                        // A lookup row (lookup == 1) with null or empty content aborts at once.
                        // This check runs before the blank-name skip, so a blank-named lookup row
                        // with no content still blocks the save.
                        if (attrBean.getLookup() != null && attrBean.getLookup().longValue()==1 &&
                    			(attrBean.getContent()==null || attrBean.getContent().equals(""))) {
                    		Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.content.notnull"));
                    		return;
                    	}
                        // Rows with a null or empty name, such as rows added with "aggiungi" and
                        // never filled in, are dropped silently instead of being saved.
                        if (attrBean.getName()==null ||
                    			attrBean.getName().equals("")) {
                    		continue;
                    	}
                            notEmptyBl.add(attrBean);
                    }

                    try {
                        imodel.modifyBL(notEmptyBl);
                    }
                    catch (ExceptionConsole ex) {
                        Util.showExceptionDialog(ex);
                        // On a model error the controller command and the reload are both skipped,
                        // so the table keeps the user's unsaved edits.
                        return;
                                            
                    }
                    
                    ctrl.execute("AttributiServizioPane_Save");
                    
                    // ripresa dei dati dopo il salvataggio
                    start(null); // <- butto via il bean di input
                    

            } else if (command.equals("annulla"))  {
            	

            } else if (command.equals("aggiungi"))  {
            	// New rows go in at index 0 with an empty name, multiple 0 and editable 1. They
            	// have no id, so the single-restrict/fixed lookups below never match them.
            	ServiceAttributeBean att = new ServiceAttributeBean();
                att.setName("");            
                att.setMultiple(new Long(0));
                att.setEditable(new Long(1));
                pmTableModel.addRow(att,0);
                
            } else if (command.equals("cancella")) {

                BeanList<?> bl = getSelectedBeans();
                                                
	            if ((bl == null) || (bl.size() == 0))   {

	                Util.showMessageDialog(Messages.getString("servizi.attributi.notSelected"));
	                // visualizza pannello con messaggio
	                return;
	            }
	            
	            BeanList toDelete = null;	            
	                	                
                // The selected beans are passed to deleteBL exactly as returned, with no
                // filtering.
                toDelete = bl;
                
	            try {
	                imodel.deleteBL(toDelete);
	                // The OK dialog and the refresh are reached only when deleteBL throws no
	                // ExceptionConsole.
	                Util.showOperazioneOKDialog();
	            }
	            catch (ExceptionConsole ex) {
	                Util.showExceptionDialog(ex);
	                return;
	           }
                        
                // ripresa dei dati dopo la cancellazione
                refresh(); // <- butto via il bean di input
                
            } else if (command.equals("ricerca"))  {
            	start(null);
            } else if ( command.equals("EVENT_SINGLE_RESTRICT") ) {
				// mi trovo l'id cliccato nella table CON LATTRIBUTO ATTUALE
				ServiceAttributeBean serviceAttrBean = null;
				BeanList<ServiceAttributeBean> bl = new BeanList<ServiceAttributeBean>();
				// With an MdCheckRights model the bean is searched in a fresh find(null, null)
				// result instead of the rows shown, so the match carries the stored values, not
				// unsaved edits.
				if ( imodel instanceof MdCheckRights ) {
					try {
						bl =((MdCheckRights)imodel).find(null, null);
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}
				} else {
					bl = getAllBeans();
				}
				for (Iterator iterator =  bl.iterator(); iterator.hasNext();) {
					
					AbstractBean obj = (AbstractBean) iterator.next();
					// Beans without an id are skipped. Each remaining id is compared as a string,
					// ignoring case, with the id of the button that fired the event, so the event
					// source must be a Button.
					if (((ServiceAttributeBean) obj).getId() == null) {
						continue;
					}
					String id = ((ServiceAttributeBean) obj).getId().toString();
					String idB = ((Button)e.getSource()).getId();
					if ( id.equalsIgnoreCase(idB)  ) {
						serviceAttrBean = (ServiceAttributeBean) obj;
						break;
					}
				}
				
				ArrayList res = new ArrayList();
				res.add(serviceAttrBean);				
				// The bean is wrapped in a one-element list because Ctrl.execute takes its
				// arguments as a list.
				ctrl.execute("AttributiServizionPane_SingleRestrict", res);
				
			} else if ( command.equals("EVENT_SINGLE_FIXED") ) {
				// mi trovo l'id cliccato nella table CON LATTRIBUTO ATTUALE
				ServiceAttributeBean serviceAttrBean = null;
				// Same lookup as EVENT_SINGLE_RESTRICT; only the controller command forwarded at
				// the end differs.
				BeanList<ServiceAttributeBean> bl = null;
				if ( imodel instanceof MdCheckRights ) {
					try {
						bl =((MdCheckRights)imodel).find(null, null);
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}
				} else {
					bl = getAllBeans();
				}
				for (Iterator iterator =  bl.iterator(); iterator.hasNext();) {
					
					AbstractBean obj = (AbstractBean) iterator.next();
					if (((ServiceAttributeBean) obj).getId() == null) {
						continue;
					}
					String id = ((ServiceAttributeBean) obj).getId().toString();
					String idB = ((Button)e.getSource()).getId();
					if ( id.equalsIgnoreCase(idB)  ) {
						serviceAttrBean = (ServiceAttributeBean) obj;
						break;
					}
				}
				
				ArrayList res = new ArrayList();
				res.add(serviceAttrBean);				
				ctrl.execute("AttributiServizionPane_SingleFixedFromLookup", res);
				
			}
        

        }// end actionPerformed
    } ; // end ActionListener
     
     
    public void init(AbstractBean ab) {
        
    } // end init
                
    /**
     * Left empty: this pane has no navigation row (it is removed in the constructor).
     */
    public void navigator_Select() {

    }
     
 
    /**
     * Ripesca i beans dal DB in base al criterio di ricerca
     */
    @Override
    public void refresh() {
          	
    	// Reloads from the model with no input bean, the same way the save and "ricerca" paths do.
    	start(null);
    }   
    
    
     /** 
      * Metodo di reset dei campi visibili.
      */
     @Override
     public void clear() {
            
         super.clear();
        
     }
         
    /**
     * rimuovo dal pannello il bottone salva
     *
     */
    public void disabilitaSave() {
          // Removes the Save button from the right-hand button row and then calls
          // controlloBottoni.
          rightButtonRow.remove(this.btnSalva);
          controlloBottoni();
    }
    
    
    /**
     * Sostituisce nella tabella la riga con lo stesso id del bean passato.
     */
    public void setCurrentRow(ServiceAttributeBean sab) {
        // This calls the overridden getModifiedBeans, so in checkbox mode the rebuilt list holds
        // only the ticked rows.
        BeanList<ServiceAttributeBean> bl = this.getModifiedBeans();
        BeanList<ServiceAttributeBean> newBL = new BeanList<ServiceAttributeBean>();
        for (ServiceAttributeBean serviceAttributeBean : bl) {
            // Objects.equals matches two null ids as well, so a bean with a null id replaces every
            // row whose id is null. For example, rows with ids [1, 2, 3] and a bean with id 2 give
            // [1, new, 3].
            if (Objects.equals(serviceAttributeBean.getId(), sab.getId())) {
                newBL.add(sab);
            } else {
                newBL.add(serviceAttributeBean);
            }
            
        }
        pmTableModel.setCurrentRows(newBL);
    }
           
}
