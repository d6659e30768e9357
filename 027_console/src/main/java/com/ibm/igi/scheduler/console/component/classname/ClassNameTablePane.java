/*
 * Searchable, editable table of class-name entries whose name, value and description columns are
 * each rendered as a text field. The search form above the table fills the shared bean field and
 * passes it to start. "aggiungi" inserts a blank row at the top. "cancella" removes the checked
 * rows but deletes through the model only those already stored. "salva" sends the modified rows
 * through modifyBL after getModifiedBeans drops new rows that have an empty name or value, or a
 * name the model reports as used. init replaces the search bean, and refresh restarts the listing
 * with no bean.
 */
package com.ibm.igi.scheduler.console.component.classname;

import com.norterix.scheduler.common.frontendbean.ClassNameBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.model.MdClassName;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassNameTablePane extends DefaultPMPaneTable<ClassNameBean>{
				

		public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n"+"5725-T18\n"
	+"(C)Copyright IBM Corp. 2014-2016.\n"
	+"US Government Users Restricted Rights - Use, duplication or\n"
	+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		private static final long serialVersionUID = -4886036029348855051L;
		private TextField fieldName;
		private TextField fieldValue;
		private TextField fieldDescription;
		private MdClassName model;
		private IdeasTableModel tableModel;
		/**
		 * Search criteria. The "ricerca" command overwrites its fields, and init may replace it.
		 */
		private ClassNameBean bean = new ClassNameBean();
		
		public ClassNameTablePane(Ctrl ctrl, MdClassName model){
			// The superclass receives no model; every persistence call in this class goes through
			// the model field instead.
			super(null);
			this.model = model;
			 
			// Salvataggio
			Button btnSalva = new Button();
			btnSalva.setText(Messages.getCommonString("button.save"));
			btnSalva.setActionCommand("salva");
			btnSalva.addActionListener( mainActionProcessor );
			btnSalva.setToolTipText(Messages.getCommonString("button.tooltip.save"));
    		
			// The listener field is already initialized here, since field initializers run before
			// the constructor body.
			setBottonRow(mainActionProcessor, 20, true);
			setMainScreen(createMainScreen(), new Extent(50));
			
	        // These column names are also the attribute keys the renderer reads from each bean.
	        List <String> colTable = new ArrayList<String>();
	        colTable.add("name");
	        colTable.add("value");
	        colTable.add("description");
	        setSuffisso("classname.");
	        
	        tableModel = new IdeasTableModel (colTable);
	        setTable(tableModel, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, new BasicTableCellRenderer(){
							    	
				private static final long serialVersionUID = -2060703491346443797L;
						
				// Each cell gets a new text field holding the bean's attribute. The
				// EditableComponent wrapper exposes the field's current text as the cell value.
				protected Component getComponent(AbstractBean currentBean, String columnName) {
					// The cast assumes all three columns hold String attributes.
					String val = (String)currentBean.getAttribute(columnName);
					TextField t = new TextField();
					t.setStyleName("Default.TextField");
					t.setWidthOverride(new Extent(200));
					t.setText(val);
					EditableComponent pmC = new EditableComponent(t){
						private static final long serialVersionUID = -6660510400432079143L;

						public Object getValue(){
							return ((TextField) component).getText();
					    } 
					};
					
					return pmC;
				}
			},  null);
	                   
			setSelezioneMultipla(true);

		}
		
		ActionListener mainActionProcessor = new ActionListener() {
			private static final long serialVersionUID = 3413649481656910234L;
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				if (command.equals("ricerca")) {
					ClassNameTablePane.this.bean.setName(normalizedString(fieldName.getText()));
					ClassNameTablePane.this.bean.setValue(normalizedString(fieldValue.getText()));
					ClassNameTablePane.this.bean.setDescription(normalizedString(fieldDescription.getText()));
					start(ClassNameTablePane.this.bean);
				}
				if (command.equals("aggiungi")) {
					// The row list is reset from getAllBeans before the blank row is placed at
					// index 0.
					tableModel.setCurrentRows(getAllBeans());
					ClassNameBean ab = new ClassNameBean();
					// A null id marks the row as unsaved: delete then removes it only from the
					// table, and getModifiedBeans validates it before saving.
					ab.setId(null);
					ab.setName("");
					ab.setValue("");
					ab.setDescription("");
					tableModel.addRow(ab, 0);
				}
				if (command.equals("cancella")) {
					// The selection is read before the row list is reset.
					BeanList <ClassNameBean> bl = getSelectedBeans();
					tableModel.setCurrentRows(getAllBeans());
	            	//Decide se cancella (db) solo i beans già salvati in db (id!=null)
	            	if (bl==null) return;
	            	BeanList <ClassNameBean> toDelete = new BeanList<ClassNameBean>();
	            	Iterator <ClassNameBean> it = bl.iterator();
	            	while (it.hasNext()) {
	            		ClassNameBean object = it.next();
	            		Long id = object.getId();
	            		// Both branches remove the row from the table, but only stored rows are
	            		// collected for the model. For example, checked rows with ids 5 and null
	            		// both disappear, while deleteBL receives only the bean with id 5.
	            		if (id!=null) {
	            			toDelete.add(object);
	            			tableModel.deleteRow(object);
	            		} else {
	            			tableModel.deleteRow(object);
	            		}
	            	}
	            	try {
	            		// Skips the model call when only unsaved rows were checked.
	            		if (!toDelete.isEmpty())
							model.deleteBL(toDelete);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
						}
				}
				if (command.equals("salva")){
					// Holds only rows that passed getModifiedBeans; an empty list is still passed
					// to modifyBL.
					BeanList <ClassNameBean> bl = getModifiedBeans();
					try {
						model.modifyBL(bl);
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
					}
				}
			}
		};
		
	    private Component createMainScreen(){
	    	
	    	Column col = new Column();

			Grid grid = new Grid();
			grid.setStyleName("Default.LayoutGrid");
			col.add(grid);

			Label lblName = new Label(Messages.getString("classname.name"));
			lblName.setStyleName("display-label-bold");
			grid.add(lblName);

			fieldName = new TextField();
			fieldName.setStyleName("Default.TextField");
			fieldName.setWidth(new Extent(200, Extent.PX));
			grid.add(fieldName);

			Label lblValue = new Label(Messages.getString("classname.value"));
			lblValue.setStyleName("display-label-bold");
			grid.add(lblValue);

			fieldValue = new TextField();
			fieldValue.setStyleName("Default.TextField");
			fieldValue.setWidth(new Extent(200, Extent.PX));
			grid.add(fieldValue);

			Label lblDescription = new Label(Messages.getString("classname.description"));
			lblDescription.setStyleName("display-label-bold");
			grid.add(lblDescription);

			fieldDescription = new TextField();
			fieldDescription.setStyleName("Default.TextField");
			fieldDescription.setWidth(new Extent(200, Extent.PX));
			grid.add(fieldDescription);

			return grid;
	    }

		public void navigator_Select() {
			return;
		}
		
		public void refresh() {
	        // Restarts the listing with no search bean.
	        start(null);
		}

		public void init(AbstractBean ab){
			// Only stores the bean; nothing is reloaded until a search or a refresh.
			bean = (ClassNameBean) ab; 
			return;
		}
		
		@Override
		public BeanList<ClassNameBean> getModifiedBeans(){
			BeanList <ClassNameBean> bl = super.getModifiedBeans();
			BeanList <ClassNameBean> lista = new BeanList<ClassNameBean>();
			
			Iterator <ClassNameBean> it = bl.iterator();
			
			while (it.hasNext()) {
        		ClassNameBean object = it.next();
        		Long id = object.getId();
        		if (id==null) {
        			if (verifyConditions(object)){
        				lista.add(object);
        			}
        		} else {
        			lista.add(object);
        		}
        		if (isModifiable) {
        		}
        		
        	}
			return lista;
		}

		public boolean verifyConditions(ClassNameBean classNameBean){
			
			// Name and value must both be non-empty; the description may be empty.
			if(	classNameBean.getName()==null || "".equals(classNameBean.getName()) || 
					classNameBean.getValue()==null || "".equals(classNameBean.getValue())
					){
					return false;
			}
			// Each new row costs one model lookup.
			if(nameAlreadyExist(classNameBean)) return false; 
			
			return true;
		}
		
		/**
		 * Any stored use of the name counts, with no exception for the row's own entry. A failed
		 * lookup also counts as used, so the row is left out of the save.
		 */
		private boolean nameAlreadyExist(ClassNameBean classNameBean){
			ClassNameBean testBean = new ClassNameBean();
			testBean.setName(classNameBean.getName());
			try{
				return model.isLogicKeyUsed(testBean);
			}catch(Exception e1) {
				Util.showExceptionDialog(e1);
				return true;
				}

		}
	
}
