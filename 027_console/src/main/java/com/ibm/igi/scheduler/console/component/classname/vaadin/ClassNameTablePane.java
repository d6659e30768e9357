/*
 * Shows class-name entries (name, value, description) in an editable checkbox table below a
 * three-field search form, and sends every button command through one shared listener. "ricerca"
 * copies the form into the search bean and calls start. "aggiungi" inserts a blank row at the top.
 * "cancella" removes the selected rows and sends the saved ones to MdClassName for deletion.
 * "salva" sends edited rows to MdClassName after getModifiedBeans filters them, so a new row is
 * saved only when verifyConditions finds a non-empty name and value and a name the model reports
 * as unused.
 */
package com.ibm.igi.scheduler.console.component.classname.vaadin;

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
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassNameTablePane extends DefaultPMPaneTable<ClassNameBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -4886036029348855051L;

	private TextField fieldName;
	private TextField fieldValue;
	private TextField fieldDescription;

	private MdClassName model;
	private IdeasTableModel tableModel;
	private ClassNameBean bean = new ClassNameBean();

	
	public ClassNameTablePane(Ctrl ctrl, MdClassName model) {
		super(model);
		this.model = model;
	
		// mainActionProcessor is a field initializer, so it is already assigned when the
		// constructor body runs after super(model); the listener passed here and to setBottonRow
		// is therefore never null.
		Button btnSalva = new Button();
		btnSalva.setText(Messages.getCommonString("button.save"));
		btnSalva.setActionCommand("salva");
		btnSalva.addActionListener(mainActionProcessor);
		btnSalva.setToolTipText(Messages.getCommonString("button.tooltip.save"));
		setBottonRow(mainActionProcessor, 20, true);
		
		setMainScreen(createMainScreen(), new Extent(80));
		
		
		// These column keys, once upper-cased, must match the crafted-column set below, or those
		// columns fall back to the default renderer.
		List<String> colTable = new ArrayList<String>();
		colTable.add("name");
		colTable.add("value");
		colTable.add("description");
		setSuffisso("classname.");

		tableModel = new IdeasTableModel(colTable);
		setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION , new BasicTableCellRenderer() {
			private static final long serialVersionUID = -2060703491346443797L;

			@Override
			public Renderer getColumnRenderer(String columnName) {
				// Only the column name is upper-cased before the lookup, so the crafted set must
				// hold upper-case names, as craftedValueColumns does.
				return this.getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
			}
			
			public Set<String> craftedValueColumns() {
				HashSet<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("NAME");
				craftedColumns.add("VALUE");
				craftedColumns.add("DESCRIPTION");
				return craftedColumns;
			};
			
			@Override
			protected Component getComponent(AbstractBean currentBean, String columnName) {
				String val = (String)currentBean.getAttribute(columnName);
				TextField t = new TextField();
				t.setStyleName("Default.TextField");
				t.setWidthOverride(new Extent(200));
				t.setText(val);
				EditableComponent pmC = new EditableComponent(t) {
		            private static final long serialVersionUID = -6660510400432079143L;
		            
		            @Override
		            public Object getValue() {
		               return ((TextField)this.component).getText();
		            }
		         };
				
				return pmC;
				
			};
		}, null);
		setSelezioneMultipla(true);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 3413649481656910234L;
		
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			// The search bean keeps these values between searches until init replaces it.
			if (command.equals("ricerca")){
				bean.setName(normalizedString(fieldName.getText()));
				bean.setValue(normalizedString(fieldValue.getText()));
				bean.setDescription(normalizedString(fieldDescription.getText()));
				start(bean);
			}
			if (command.equals("aggiungi")){
				// The current rows are reset from getAllBeans before the insert, and index 0
				// places the blank row first.
				tableModel.setCurrentRows(getAllBeans());
				ClassNameBean ab = new ClassNameBean();
				ab.setId(null);
				ab.setName("");
				ab.setValue("");
				ab.setDescription("");
				tableModel.addRow(ab, 0);
			}
			if (command.equals("cancella")){
				// The selection is captured before the row reset; a null selection still resets
				// the rows and then stops.
				BeanList<ClassNameBean> bl = getSelectedBeans();
				tableModel.setCurrentRows(getAllBeans());
				if (bl == null){
					return;
				}
				BeanList<ClassNameBean> toDelete = new BeanList<>();
				// Rows with an id exist in the store and are batched for deletion, while rows
				// without one exist only on screen, so removing them from the table is enough. For
				// example, selecting a saved row with id 7 and a fresh blank row removes both from
				// view but sends only the first to deleteBL.
				for (ClassNameBean object : bl) {
					Long id = object.getId();
					if (id != null){
						toDelete.add(object);
						tableModel.deleteRow(object);
					}else{
						tableModel.deleteRow(object);
					}
				}
				try {
					// The model is called, and the table reloaded through refresh, only when at
					// least one saved row was selected; on failure a dialog is shown and the rows
					// already removed from the table stay removed.
					if (!toDelete.isEmpty()){
						model.deleteBL(toDelete);
						refresh();
					}
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
			}
			if (command.equals("salva")){
				// This calls the filtered override below, so rejected new rows are dropped without
				// notice before modifyBL.
				BeanList<ClassNameBean> bl = getModifiedBeans();
				try {
					model.modifyBL(bl);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
			}
		}

	};

	private Component createMainScreen() {
		Column col = new Column();
		// Cells fill the two-column grid in order, label then field, giving three label/field
		// rows; expand ratios 1 and 5 give the field column five times the label column's share of
		// spare width.
		Grid grid = new Grid(2, 3);
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);
		
		Label lblName = new Label( Messages.getString("classname.name"));
		lblName.addStyleName("display-label-bold");
		grid.add(lblName);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);
		Label lblValue = new Label( Messages.getString("classname.value"));
		lblValue.addStyleName("display-label-bold");
		grid.add(lblValue);
		fieldValue = new TextField();
		fieldValue.setStyleName("Default.TextField");
		fieldValue.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldValue);
		Label lblDescription = new Label( Messages.getString("classname.description"));
		lblDescription.addStyleName("display-label-bold");
		grid.add(lblDescription);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldDescription);	
		
		grid.setColumnExpandRatio(0, 1);
		grid.setColumnExpandRatio(1, 5);

		return grid;
	}
	
	@Override
	public void navigator_Select() {

		// When more than one row is selected, only the last one in the selection list stays
		// selected; selection callbacks are off meanwhile so that clearing and reselecting do not
		// run this handler again.
		int selectionSize = getSelectedBeans().size();
		if (selectionSize > 1) {
			disableSelectionCallbacks();
			setSelectBean(false);
			AbstractBean lastSelectedBean = (AbstractBean) getSelectedBeans().get(getSelectedBeans().size() - 1);
			getSelectedBean();
			clearSelection();
			setSelectedBeanForRow(lastSelectedBean);
			setSelectBean(true);
			enableSelectionCallbacks();
		}
	}
	
	public void refresh() {
		start(null);
	}

	@Override
	public void init(AbstractBean ab) {
		bean = (ClassNameBean) ab;
	}
	
	@Override
	public  BeanList<ClassNameBean> getModifiedBeans(){
		// New rows (null id) pass only if verifyConditions accepts them; rows with an id are kept
		// with no checks. For example, a new row with name "A" and an empty value is left out,
		// while an existing row with an empty value is still saved.
		BeanList<ClassNameBean> bl = super.getModifiedBeans();
		BeanList<ClassNameBean> lista = new BeanList<>();
	    for (ClassNameBean object : bl) {
	      Long id = object.getId();
	      if (id == null) {
	        if (verifyConditions(object)){
	        	lista.add(object);
	        }
	      }else {
	    	  lista.add(object);
	      }
	      if (isModifiable) {
	      }
	    }
	    return lista;
	}	
	
	public boolean verifyConditions(ClassNameBean classNameBean) {
		// Name and value are required; description may be empty or null.
		if (classNameBean.getName() == null || "".equals(classNameBean.getName()) || classNameBean.getValue() == null || "".equals(classNameBean.getValue())) {
			return false;
		}
		if (this.nameAlreadyExist(classNameBean)){
			return false;
		}
		return true;
	}	
	
	private boolean nameAlreadyExist(ClassNameBean classNameBean) {
		// Only the name is set on the probe bean, so uniqueness is checked by name alone.
		ClassNameBean testBean = new ClassNameBean();
		testBean.setName(classNameBean.getName());
		try {
			return model.isLogicKeyUsed(testBean);
		} catch (Exception e1) {
			Util.showExceptionDialog(e1);
			return true;
		}
	}

}
