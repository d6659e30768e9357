/*
 * A table of task properties with NAME and VALUE columns, in which every cell is drawn as an
 * editable text field. One shared listener handles every command: add opens a popup holding
 * InsertPropertyPane and saves a single bean, delete removes the checked rows, search reloads the
 * table and save writes the edited rows. All writes go through the IModel passed to the
 * constructor. The filter bean used by refresh is the one last given to init.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task.property;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskPropertyBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class ProprietaPane extends DefaultPMPaneTable<TaskPropertyBean> {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"				                                        +
			"5725-T18\n"			                  	  											        +
			"(C)Copyright IBM Corp. 2014-2016.\n" 			        									    +	
			"US Government Users Restricted Rights - Use, duplication or\n"				                    +			
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"							+
			"\n";																							


	private IModel model;
	
	/**
	 * The filter bean that refresh passes to start. init replaces a null argument with an empty
	 * TaskPropertyBean.
	 */
	private AbstractBean property;
	
	private IdeasTableModel tableModel;
	
	private Button buttonSave;

	public ProprietaPane(Ctrl ct, IModel uModel) {
		super(uModel);
		this.model = uModel;
		
		//Create button panel
		buttonSave = new Button();
		buttonSave.setText(Messages.getCommonString("button.save"));
		buttonSave.setActionCommand("salva");
        buttonSave.addActionListener(mainActionProcessor);
        buttonSave.setDescription(Messages.getCommonString("button.tooltip.save"));
		this.setBottonRow(mainActionProcessor, 20, true);
		
		//Create main screen
		this.setMainScreen(null, new Extent(1));
	
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("VALUE");
		
		tableModel=new IdeasTableModel(colTable);
		// Checkbox selection allows several rows to be checked, which is what the delete branch
		// collects through getSelectedBeans.
		this.setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION,
				new BasicTableCellRenderer() {

					@SuppressWarnings("serial")
					@Override
					protected Component getComponent(
							AbstractBean currentBean,
							String columnName) {
						TextField tf=new TextField();
						tf=new TextField();
						tf.setStyleName("Default.TextField");
						tf.setWidth(new Extent(95, Extent.PERCENT));
						// Each cell gets its own new field, filled with the bean attribute named
						// by the column and cast to String.
						tf.setText((String)currentBean.getAttribute(columnName));
						tf.setEnabled(true);

						EditableComponent pmC=new EditableComponent(tf) {

							public Object getValue() {
								// Reads the text the field holds now, so the value is what the
								// user typed rather than the bean's original attribute.
								return ((TextField) this.component).getText();
							}

							
						};

						return pmC;
					}

				}, null);			
		// Save starts disabled and stays so until enableButton(true) is called.
		enableButton(false);
	}
	
	//Button clicks on the toolbar are handled here
	private final ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -43597425281806569L;
		
		public void actionPerformed(ActionEvent e) {
			 
			String command = e.getActionCommand();
			// "aggiungi" opens a yes/cancel popup that contains a new, empty InsertPropertyPane.
			if (command.equals("aggiungi")) {				
				MD2 md = new MD2(Messages.getString("proprieta.inserimento"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new InsertPropertyPane()) {

								public void OK() {
									InsertPropertyPane inserPropPane = (InsertPropertyPane)getPanel();
									
									String name = inserPropPane.getNome();
									String value = inserPropPane.getValore();
									// An empty or null name shows a message and leaves the dialog
									// open. A name of only spaces passes this check, because it is
									// not trimmed here.
									if (name!=null && !name.equals("")) {
										TaskPropertyBean propBean = new TaskPropertyBean();
										propBean.setName(name);
										propBean.setValue(value);
										try {
											model.modify(propBean);
										} catch (ExceptionConsole e1) {
											Util.showExceptionDialog(e1);
											// Returning before close keeps the popup open after a
											// failure, so the user can try again.
											return;
										}
										close();
										refresh();
									} else {
										Util.showMessageDialog(Messages.getString("error.mandatory.propertyName"));
									}
								}
				};
				md.setWidth(270);
				md.setHeight(180);
				md.setResizable(false);
				md.show();
			} else if (command.equals("cancella")) {

				BeanList propSel = getSelectedBeans();								
				// If nothing is checked, a message is shown and the model is never called.
				if (propSel==null || propSel.size()==0 ) {
					Util.showMessageDialog(Messages.getString("proprieta.notSelected"));
					return;
				}
				
				try {
					model.deleteBL(propSel);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}
				refresh();				
			}
			// Starts a new if rather than continuing the else-if chain, so after "aggiungi" or
			// "cancella" these tests run as well but match nothing.
			if (command.equals("ricerca")) {
				// init(null) resets the filter to an empty TaskPropertyBean, so the reload uses no
				// criteria.
				init(null);
				refresh();
			} else if (command.equals("salva")) {				

				BeanList<AbstractBean> bl = getModifiedBeans();
				// The checks run before any write. One row whose NAME is null or blank after trim,
				// such as "  ", rejects the whole batch.
				for (AbstractBean aB : bl) {
					if(aB.getAttribute("NAME")==null ||	aB.getAttribute("NAME").toString().trim().equals("")) {
						Util.showMessageDialog(Messages.getString("error.mandatory.propertyName"));
						return;
					}						
				}	
							
				try {
					model.modifyBL(bl);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}			
			}
			
		}
        
    };
	
	@Override
	public void clear() {
		super.clear();
		// Resets the model with a null bean and turns off the save controls.
		model.init(null);
		enableButton(false);
	}
	
	public void init(AbstractBean ab) {
    	if (ab != null)
    		property = ab;
    	else
    		property = new TaskPropertyBean();
    }
	
	
	public void enableButton(boolean flag) {
		// Keeps the default button and the save button in the same enabled state.
		this.setDefaultButtonEnabled(flag);
		buttonSave.setEnabled(flag);
	}

	public void refresh() {
		start((TaskPropertyBean)property);
	}


	public void navigator_Select() {
		
	}
	

}
