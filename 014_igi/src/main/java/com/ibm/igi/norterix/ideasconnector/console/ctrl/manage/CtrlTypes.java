/*
 * Runs a console screen for driver types. It lists the types in a TypesTablePane backed by an
 * MdDriverType model and handles the table's search, add, edit and remove actions. Add and edit
 * open a popup around a TypesEditPane, and its OK handler checks the typed name, refuses reserved
 * names and duplicates, then saves through the model. Edit and remove first use MdClassName to
 * look up classes that reference the type: remove refuses when any exist, while edit asks for
 * confirmation. TypesTablePane_Edit_OK and TypesTablePane_Remove_OK finish the work on
 * selectedBean, so each must follow the matching Edit or Remove call that set it.
 */
package com.ibm.igi.norterix.ideasconnector.console.ctrl.manage;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.types.TypesEditPane;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.types.TypesTablePane;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdDriverType;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Layout;

import java.util.Arrays;

public class CtrlTypes extends Ctrl 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	protected TypesTablePane typesTablePane;
	/**
	 * Replaced on every add or edit, and the popup OK handlers read this field when pressed, so
	 * they act on the pane of the most recently opened popup.
	 */
	protected TypesEditPane typesEditPane;
	protected MdDriverType mdDriverType;
	/**
	 * Type picked in the table by the last Edit or Remove call; the _OK methods act on it, and an
	 * edit that changes the name has already written the new name into it.
	 */
	private DriverTypeBean selectedBean;
	
	private static final long serialVersionUID = 7835560478658639318L;	
	protected Layout component;
	
	/**
	 * Builds the table over a fresh MdDriverType and fills it using an empty DriverTypeBean as the
	 * filter, with no name restriction, then adds the table to the given layout.
	 */
	public CtrlTypes(Layout component, ClassNameBean cnb)
	{
		this.component = component;
		DriverTypeBean driverTypeBean = new  DriverTypeBean();
		mdDriverType = new MdDriverType();
		typesTablePane = new TypesTablePane(mdDriverType, this, DriverTypeBean.class);
		typesTablePane.init(driverTypeBean);
		this.component.addComponent(typesTablePane);
	}
	
	/**
	 * Rebuilds the table from the search box: an empty box gives an unfiltered blank bean,
	 * otherwise the normalized text becomes the name filter.
	 */
	public void TypesTablePane_Search()
	{
		String searchFieldName = typesTablePane.getSearchFieldName();
		DriverTypeBean dtb = new DriverTypeBean();
		
		if (!searchFieldName.isEmpty())
			dtb.setName(typesTablePane.normalizedString(searchFieldName));
		
		typesTablePane.init(dtb);
	}
	
	/**
	 * Opens the add popup; a type is stored only when OK passes every check, and each error path
	 * returns without close() so the user can correct the name in the same window.
	 */
	public void TypesTablePane_Add()
	{
		typesEditPane = new TypesEditPane();
		MD2 typesEditWindow = new MD2(Messages.getString("manage.types.add.window"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, typesEditPane) 
		{
			private static final long serialVersionUID = -4966825004173332225L;

			@Override
			public void OK()
			{
				DriverTypeBean modifiedBean = typesEditPane.getModifiedBean();
				// Only the name is copied into a fresh bean, so nothing else held by the edit pane
				// reaches insert.
				DriverTypeBean beanToSave = new DriverTypeBean();
				
				if ((modifiedBean != null) && (!modifiedBean.getName().equals("")))
				{
					// Reserved names are matched ignoring case, so "GOVERNANCE" or "identity
					// brokerage" are refused as well.
					if (!(modifiedBean.getName().equalsIgnoreCase("governance") || modifiedBean.getName().equalsIgnoreCase("Identity Brokerage")))
					{
						beanToSave.setName(modifiedBean.getName());
						
						try 
						{
							mdDriverType.insert(beanToSave);	
						} 
						catch (ExceptionConsole ex) 
						{
							// 7052: nome tipo duplicato
							if (ex.getErrorCode() == 7052)
							{
								String msg = Messages.getString("manage.types.edit.error.duplicate");
						    	Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
						    	return;
							}
							Util.showExceptionDialog(ex);
							return;
						}	
						// Close and refresh run only after a successful insert, so the table then
						// shows the new row.
						close();
						typesTablePane.refresh();
					}
					else
					{
						String msg = Messages.getString("manage.types.edit.error.reserved");
				    	Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
				    	return;						
					}
				}
				else
				{
					String msg = Messages.getString("manage.types.edit.error.empty");
			    	Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
			    	return;
				}				
			}
			
			public void KO() 
			{
				close();
			}
		};
		
		typesEditWindow.setWidth(400);
		typesEditWindow.setHeight(200);
		typesEditWindow.show();
	}
	
	/*Modifica il nome del tipo selezionato. Se esistono classi che usano il tipo richiede
	la conferma dell'operazione*/
	public void TypesTablePane_Edit()
	{
		// Used below to count the classes that reference the selected type.
		MdClassName mdClassName= new MdClassName();
		selectedBean = (DriverTypeBean)typesTablePane.getSelectedBean();
		typesEditPane = new TypesEditPane(selectedBean);
		MD2 typesEditWindow = new MD2(Messages.getString("manage.types.edit.window"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, typesEditPane) 
		{
			private static final long serialVersionUID = -4966825004173332225L;

			@Override
			public void OK()
			{
				DriverTypeBean modifiedBean = typesEditPane.getModifiedBean();
				// beanToSave is selectedBean itself, so the rename below changes the same bean
				// that TypesTablePane_Edit_OK saves.
				DriverTypeBean beanToSave = selectedBean;
				
				if ((modifiedBean != null) && (!modifiedBean.getName().equals("")))
				{
					//Controllo che il nome non sia riservato
					if (modifiedBean.getName().equalsIgnoreCase("governance") || modifiedBean.getName().equalsIgnoreCase("Identity Brokerage"))
					{
						String msg = Messages.getString("manage.types.edit.error.reserved");
				    	Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
				    	return;
					}
										
					Boolean wasEdited= false;
					/* Verifica se il nome è stato modificato e se non esiste nessun altro tipo con lo stesso nome*/
					if (!beanToSave.getName().equals(modifiedBean.getName()))
					{
						DriverTypeBean searchBean = new DriverTypeBean();
						searchBean.setName(modifiedBean.getName());
				    	try
				    	{
				    		BeanList<DriverTypeBean> listSameNameBeans = mdDriverType.find(searchBean, null);
				    		// Any match at all blocks the rename, and the popup stays open.
				    		if(listSameNameBeans.size()!=0)
					    	{
				    			String msg = Messages.getString("manage.types.edit.error.duplicate");
						    	Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
						    	return;
					    	}					   	   					    		
				    	}
				    	catch (ExceptionConsole ex)
				    	{
				    		Util.showExceptionDialog(ex);
				    		return;	    		
				    	}		
										
						beanToSave.setName(modifiedBean.getName());
						wasEdited=true;
					}
					
					// An unchanged name just closes the popup, with no save and no refresh.
					if(!wasEdited)
					{
						close();
						return;
					}
					
					Boolean hasDependency = false;
					String modifyWarningMessage = "";
					Long beanToSaveId = beanToSave.getId();
					ClassNameBean cnb = new ClassNameBean();
					// Classes are searched by the type's id, so the count covers every class that
					// references this type; for example, 3 matches put 3 into the formatted
					// warning.
					cnb.setDriverType_id(beanToSaveId);
																		
					try
			    	{
			    		
						BeanList<ClassNameBean> blProfileDependencies = mdClassName.find(cnb, null);
					    if (blProfileDependencies!=null && !blProfileDependencies.isEmpty())
					    {
					    	modifyWarningMessage = String.format(Messages.getString("manage.types.edit.depencency.message"),blProfileDependencies.size());
					    	hasDependency = true;
					    }
			    	}
			    	catch (ExceptionConsole ex)
			    	{
			    		Util.showExceptionDialog(ex);		    		
			    		return;
			    	}
					
					// With dependencies, a confirmation is shown with the action name
					// TypesTablePane_Edit and this controller, and the popup closes below without
					// saving; the renamed selectedBean is saved by TypesTablePane_Edit_OK.
					if(hasDependency)
					{ 
						Util.showConfirmMessage(Messages.getString("manage.types.edit.window"), modifyWarningMessage, "TypesTablePane_Edit", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 200, 250, CtrlTypes.this);
					}
					else
					{
						try 
						{
							// If modify fails, the error is shown, but the table is still
							// refreshed and the popup still closed.
							mdDriverType.modify(beanToSave);
						} 
						catch (ExceptionConsole ex) 
						{
							Util.showExceptionDialog(ex);
						}
						
						typesTablePane.refresh();
					}
					close();
					return;
										
				}
				else
				{
					String msg = Messages.getString("manage.types.edit.error.empty");
			    	Util.showExceptionDialog(Arrays.asList(msg), 200, 250);
				}				
			}
			
			public void KO() 
			{
				close();
			}
		};
		
		typesEditWindow.setWidth(400);
		typesEditWindow.setHeight(200);
		typesEditWindow.show();		
		
	}
	
	/**
	 * Saves selectedBean as TypesTablePane_Edit left it, with the new name already set, then
	 * refreshes; on failure it shows the error and skips the refresh.
	 */
	public void TypesTablePane_Edit_OK()
	{
		try 
		{
			mdDriverType.modify(selectedBean);
		} 
		catch (ExceptionConsole ex) 
		{
			Util.showExceptionDialog(ex);
			return;
		}
		
		typesTablePane.refresh();
	}

	/*Richiede la conferma dell'eliminazione del tipo selezionato se non esistono classi che lo usano*/
	public void TypesTablePane_Remove()
	{
		selectedBean = (DriverTypeBean)typesTablePane.getSelectedBean();
		Boolean hasDependency = false;
		MdClassName mdClassName = new MdClassName();
		ClassNameBean profileSearchBean = new ClassNameBean();
		// Dependencies are looked up by the type id, as in the edit flow.
		profileSearchBean.setDriverType_id(selectedBean.getId());
		try
    	{
			BeanList<ClassNameBean> blProfileDependencies = mdClassName.find(profileSearchBean, null);
            if(blProfileDependencies !=null  && !blProfileDependencies.isEmpty())
            {
        		hasDependency = true;
            }
            
            if(hasDependency)
		    {
                //Mostra messaggio che illustra l'errore
            	
            	//Creo la lista delle classi con la quale popolare il messaggio che viene visualizzato
			    String depErrorMsg = Messages.getString("manage.types.remove.dependency.message");			
				int listSize = blProfileDependencies.size();
				int numDependencies = 0;
				
				// Lists at most 10 class names, one per line; on reaching the eleventh it appends
				// the overflow message with the remaining count, so 15 dependencies give 10 names
				// plus the message formatted with 5.
				for (ClassNameBean cnb : blProfileDependencies)
				{
					if (numDependencies==10)
					{
						depErrorMsg += String.format(Messages.getString("manage.types.remove.dependency.message.more"),listSize-10);
						break;
					}
					depErrorMsg+= cnb.getName();
					depErrorMsg+="\n";
					numDependencies++;
				}
			    	
				// Height grows by 25 per class over a base of 100, capped at 350 once more than 10
				// exist: 4 classes give 200, and 15 give 350.
				int dialogHeight = 100;
				dialogHeight+= listSize > 10 ? 250 : (listSize*25);
			    	
					// Splitting on newlines turns each name into its own entry in the dialog's
					// list.
					Util.showExceptionDialog(Arrays.asList(depErrorMsg.split("\\n")),dialogHeight,250);
										
			    	return;
				} 
            
    	}
    	catch (ExceptionConsole ex)
    	{
    		Util.showExceptionDialog(ex);
    		return;	    		
    	}
		
		// Reached only when no class references the type; deletion then waits for the user's
		// confirmation.
		if (!hasDependency)
		{
			String msg = Messages.getString("manage.types.remove.message");
			Util.showConfirmMessage(Messages.getString("manage.types.remove.window"), msg, "TypesTablePane_Remove", MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 200, 250, this);
		}
	}
	
	/**
	 * Deletes selectedBean as TypesTablePane_Remove set it, then refreshes; a failed delete shows
	 * the error and leaves the table as it was.
	 */
	public void TypesTablePane_Remove_OK()
	{
		try 
		{
			mdDriverType.delete(selectedBean);
		} 
		catch (ExceptionConsole ex) 
		{
			Util.showExceptionDialog(ex);
			return;
		}
		
		typesTablePane.refresh();
	}
}
