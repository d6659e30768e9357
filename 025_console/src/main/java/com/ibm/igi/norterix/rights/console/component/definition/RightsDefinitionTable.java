/*
 * Edits a service's attribute definitions in a checkbox-selectable table with name, content,
 * multiple, required and value columns, using RightsDefinitionTableCellRender for the editable
 * cells. Save, cancel, add, delete and search all go through one action listener. Save checks
 * every row, writes the named rows through the model and then reloads, while delete removes only
 * selected rows that are already persisted. The InspectEdit flag, set by the cell editors and
 * cleared after a save, decides whether cancel asks for confirmation.
 */
package com.ibm.igi.norterix.rights.console.component.definition;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.Objects;
import java.util.function.Predicate;

public class RightsDefinitionTable extends DefaultPMPaneTable<ServiceAttributeBean> {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n"
            + "5725-T18\n"
            + "(C)Copyright Northwind Software 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n" + "\n";
    private static final long serialVersionUID = -5615654109629865753L;
    
    private final Ctrl ctrl;

    private final Button btnSalva;
    private final Button btnCancel;

    private final IdeasTableModel pmTableModel;
    private BasicTableCellRenderer render;

    public RightsDefinitionTable( Ctrl ct, IModel uModel )
    {
        super( uModel );
        
        ctrl = ct;
        
        // Save and cancel are added as extra buttons; mainActionProcessor is already set here
        // because instance field initializers run right after super returns.
        this.setCancelButtonVisible(true);
        btnSalva = new Button();
        btnSalva.setText(Messages.getCommonString( "button.save"));
        btnSalva.setActionCommand("salva");
        btnSalva.addActionListener(mainActionProcessor);
        btnSalva.setDescription(Messages.getCommonString( "button.tooltip.save"));
        addButton(btnSalva, true);

 				btnCancel = new Button();
 				btnCancel.setText(Messages.getCommonString("button.annulla"));
 				btnCancel.setActionCommand("annulla");
 				btnCancel.addActionListener(mainActionProcessor);
 				btnCancel.setDescription(Messages.getCommonString( "button.tooltip.annulla"));
 				addButton(btnCancel, true);
 
 		
        setBottonRow( mainActionProcessor, 80, true );
        setMainScreen( null, new Extent( 1 ) );
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("NAME");
        colTable.addColumn("CONTENT");
        colTable.addColumn("MULTIPLE");
        colTable.addColumn( "REQUIRED" );
        colTable.addColumn("VALUE");
        render = new RightsDefinitionTableCellRender();
        setSuffisso("table.header.attribute.");
        

        pmTableModel = new IdeasTableModel(colTable);

        setTable( pmTableModel, SelectionBehavior.CHECKBOX_SELECTION, render, null );
        setSelezioneMultipla(true);
        removeNavigationRow();
        setTrackNavigationTableEdits(false);
    }

	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -435974252818065269L;
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if( command.equals( "salva" ) ) {
				// Every row is refreshed in the model before the checks, so validation runs on the
				// rows as refreshed.
				BeanList<ServiceAttributeBean> bl = getAllBeans();
				for( ServiceAttributeBean sa : bl ) {
					pmTableModel.refreshRow( sa );
				}
				
				final BeanList<ServiceAttributeBean> notEmptyBl = new BeanList<>();
				for( int i = 0; i < bl.size(); i++ ) {
					final ServiceAttributeBean attrBean = bl.get( i );
					
					// A bean counts as lookup exactly when its content is non-null, and the flag
					// is written back as 1 or 0.
					final boolean isLookup = attrBean.getContent() != null;
					attrBean.setLookup( isLookup ? 1L : 0L );
					
					// A content that is non-null but empty stops the whole save with a message,
					// and nothing is written for any row.
					if( isLookup && attrBean.getContent().equals( "" ) ) {
						Util.showMessageDialog( Messages.getString( "servizi.attributi.lookup.content.notnull" ) );
						return;
					}
					
					// Rows with a null or empty name are still checked above but are left out of
					// the list that gets saved.
					if( attrBean.getName() != null && !attrBean.getName().equals( "" ) ) {
						notEmptyBl.add( attrBean );
						if( attrBean.getRequired().equals( 1L ) ) {
							// For example, a required row named Owner with an empty value aborts
							// the save with a message that starts with Owner followed by the
							// localized colon text.
							if( attrBean.getValue() == null || "".equals( attrBean.getValue() ) ) {
								final String message = attrBean.getName() + " "
										+ IdeasMessages.getCommonString( "colon.text" ) + " "
										+ IdeasMessages.getFormattedString( "attrtopermmapping.value.required.error",
												new Object[] {
														IdeasMessages.getString( "servizi.attributi.value" ),
										} );
								Util.showExceptionDialog(message);
								return;
							}
						}
					}
					
					// An empty value is stored as null; since notEmptyBl holds the same bean, the
					// saved row gets null too.
					if( attrBean.getValue() != null && attrBean.getValue().equals( "" ) ) {
						attrBean.setValue( null );
					}
				}
				try {
					imodel.modifyBL(notEmptyBl);
					
				} catch( ExceptionConsole ex ) {
					// On a model error the dialog is shown, and the controller call, the reload
					// and the edit-flag reset below are all skipped.
					Util.showExceptionDialog(ex);
					return;
				}
				ctrl.execute( "AttributiServizioPane_Save" );
				start(null);
				InspectEdit.setEdit( false );
			} else if( command.equals( "annulla" ) ) {
				// With no tracked edits, cancel does nothing; with tracked edits, confirming runs
				// ProfiliPane_Select and clears the flag.
				if( InspectEdit.checkEdit() ) {
					Label msg = new Label( IdeasMessages.getCommonString( "caution.message" ))  ;
			        
					MD2 md = new MD2( IdeasMessages.getCommonString( "caution.title" ) ,
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg ) {
						public void OK() {
							ctrl.execute( "ProfiliPane_Select" );
							InspectEdit.setEdit( false );
							close();
						}
		
						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			}  else if (command.equals("aggiungi")) {
				
				final BeanList<ServiceAttributeBean> bl = getAllBeans();
				final Predicate<ServiceAttributeBean> idNull = p -> p.getId() == null;
				// Removing the beans with a null id drops any earlier unsaved blank row, so each
				// add leaves only one unsaved row, placed at the top.
				bl.removeIf(idNull);
				
				pmTableModel.setCurrentRows(bl);
				
				final ServiceAttributeBean att = new ServiceAttributeBean();
				att.setName("");
				att.setMultiple(0L);
				att.setEditable(1L);
				// New rows default to lookup, not multiple and not required, with an empty name.
				att.setLookup(1L);
				att.setRequired(0L);
				
				pmTableModel.addRow(att, 0);
					
			} else if( command.equals( "cancella" ) ) {
				final BeanList<?> bl = getSelectedBeans();
				// A null or empty selection shows a message and deletes nothing.
				if( bl == null || bl.size() == 0 ) {
					Util.showMessageDialog(Messages.getString( "servizi.attributi.notSelected" ));
					return;
				}
				
				BeanList toDelete = null;
				toDelete = new BeanList();
				for (Object object : bl) {
					final ServiceAttributeBean sab = (ServiceAttributeBean) object;
					// Only rows with an id are persisted, so unsaved selected rows are skipped
					// here and vanish when refresh reloads.
					if (sab.getId() != null) {
						toDelete.add(sab);
					}
				}				
				try {
					imodel.deleteBL( toDelete );
				} catch( ExceptionConsole ex ) {
					Util.showExceptionDialog(ex);
					return;
				}
				refresh();			
				
			} else if( command.equals( "ricerca" ) ) {
				
				start(null);
			}
		}
	};
    @Override
    public void navigator_Select()
    {

    }

    @Override
    public void init( AbstractBean ab )
    {

    }

    @Override
    public void refresh()
    {
    	start(null);
    }
	
	public void clear() {
		super.clear();
		 
	}
	
	 
	public void disabilitaSave() {
		 // After this, the save command can no longer be triggered from the button row.
		 rightButtonRow.remove(btnSalva);
		  // Aggiorno la nuova situazione
        controlloBottoni();
	}

	/**
	 * Rebuilds the current rows from the modified selection, in that order, putting sab in place
	 * of any row whose id equals its own. Objects.equals treats two null ids as equal, so an
	 * unsaved sab replaces every unsaved row.
	 */
	public void setCurrentRow(ServiceAttributeBean sab) {
		
		BeanList<ServiceAttributeBean> bl = getSelectedModified();
		
		BeanList<ServiceAttributeBean> newBL = new BeanList<>();
		for (ServiceAttributeBean serviceAttributeBean : bl) {
			if (Objects.equals(serviceAttributeBean.getId(), sab.getId())) {
				newBL.add(sab);
			} else {
				newBL.add(serviceAttributeBean);
			}
		}
		pmTableModel.setCurrentRows(newBL);
	
	}
		 
}
