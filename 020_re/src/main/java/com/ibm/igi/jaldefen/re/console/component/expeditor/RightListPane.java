/*
 * Shows a single-column table of method names with an Add button, and once a row is selected the
 * button asks the controller to run the add command. One constructor lists the public methods of a
 * given class by bare name. The other takes a Method, loads its return type by name and lists that
 * type's declared methods together with their parameter types. Both constructors build the button
 * first, then the table and its model, and only then fill the rows, because initList writes into
 * the model that createLeftComponent creates. The selection listener keeps the button state and
 * selectedMethod in step with the table selection.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

/**
 * Pannello che contiene le operazioni eseguibili su una lista di righe.
 *
 */
public class RightListPane extends DefaultPMPane {

	private static final long serialVersionUID = -843185075623005711L;
	/**
	 * Informazioni di copyright
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Works\n5725-T18\n(C)Copyright Sample Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Works.\n\n";
	private final Ctrl ctrl;
	
	/**
	 * Etichette evento Add.
	 */
	protected static final String EVENT_ADD = "aggiungi";
	
	/**
	 * Bottone Add.
	 */
	private Button buttonAdd;
	
	/**
	 * Modello della tabella con la lista dei metodi
	 */
	private IdeasTableModel tableModel;
	
	private String selectedMethod;
	
	/**
	 * This variant lists every public method of classe, inherited ones included, with one row per
	 * method, so overloaded methods give repeated names.
	 */
	public RightListPane(Ctrl ctrl, IModel model, Class classe) {
		this.ctrl = ctrl;
		
		// mainActionProcessor is already assigned here, because field initializers run before the
		// constructor body, so both the button and the bottom row receive the live listener.
		initBottonRow();
		setBottonRow(mainActionProcessor, 30, false);
		super.setMainScreen(createLeftComponent());
		// Rows can only be added after createLeftComponent has created tableModel, so swapping
		// these two calls would hit a null model.
		initList(classe);
	}
	
	/**
	 * This variant takes a Method passed as an Object, and the cast fails with ClassCastException
	 * for any other type.
	 */
	public RightListPane(Ctrl ctrl, IModel model, Object obj) {
		this.ctrl = ctrl;
		
		initBottonRow();
		setBottonRow(mainActionProcessor, 30, false);
		super.setMainScreen(createLeftComponent());
		initList((Method)obj);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8556344724562789791L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Only the add command is handled, and every other action command is ignored.
			if (command.equals(EVENT_ADD))
				ctrl.execute("RightListPane_Add");
		}
	};
	
	/**
	 * Row bean whose only data is the text shown in the name column; toString returns the same
	 * text, which may be null.
	 */
	private class TableBean extends AbstractBean {

        private String name = null;

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String toString() {
            return this.name;
        }

    }
	
    /**
     * Costruisce la tabella contenente l'elenco dei metodi della classe indicata
     * @param classe Classe di cui si vogliono recuperare i metodi
     */
    private void initList(Class classe) {
    	
    	
    	// getMethods returns public methods only, inherited ones included, in no guaranteed order.
    	Method[] methods = classe.getMethods();
		
		for( int i=0; i<methods.length; i++) {
			TableBean tb = new TableBean();
			tb.setName(methods[i].getName());
			tableModel.addRow(tb);
		}	
    }
    
    private void initList(Method method) {
    	
    	// The rows describe the methods of the type the given method returns, not the methods of
    	// the method's own class.
    	String returnClassName = method.getReturnType().getName();
    	logger.debug("ReturnClassName : "+ returnClassName);
    	
	    Class classe = null;
	    Method[] methods = null;
	    
	    try {
	    	
	    	// Class.forName cannot load primitive names such as int or void, so those return types
	    	// go to the catch branch and produce an empty table.
	    	classe = Class.forName(returnClassName);
	    	// getDeclaredMethods includes private and protected methods but leaves out inherited
	    	// ones.
	    	methods = classe.getDeclaredMethods();
	    	
	    }catch(ClassNotFoundException ex) {
	    	methods = new Method[0];
	    }
	    
	    @SuppressWarnings("rawtypes")
		ArrayList parametersClassName = null;
	    
	    String paramStr = null;
	    String name = null;
	    
		for( int i=0; i<methods.length; i++) {
			// paramStr is reset for each method so that a method with no parameters does not reuse
			// the previous method's list.
			paramStr = null;
			parametersClassName = new ArrayList();
			Class param[] = methods[i].getParameterTypes();
			
			for(int j=0; j<param.length; j++) {
				parametersClassName.add(param[j].getSimpleName());
				// The whole list is rebuilt after each parameter is added, and only the string
				// from the last pass is kept. For (String, int) that string is "String, int, ",
				// which is trimmed of its final comma and space to "String, int".
				StringBuffer paramStrB = new StringBuffer();
				for(int k=0; k<parametersClassName.size(); k++) {
					paramStrB.append(parametersClassName.get(k)).append(", ");
				}
				paramStr = paramStrB.toString();
				if(paramStr.length()>0) {
					paramStr = paramStr.substring(0, paramStr.length()-2);
				}
			}
			
			// With no parameters paramStr stays null and the row reads, for example, "toString(
			// )"; otherwise it reads like "foo(String, int)".
			if(paramStr==null) {
				name = methods[i].getName()+ "( )";
			}else {
				name = methods[i].getName()+"("+paramStr+")";
			}
			logger.debug("ROW["+ i+"] : "+ name);
			TableBean tb = new TableBean();
			tb.setName(name);
			tableModel.addRow(tb);
		}
    }
    
	

	/**
	 * Crea il bottone di aggiunta sulla BottomBar.
	 *
	 */
	private void initBottonRow() {
		// The button starts disabled and only the table's selection listener enables it.
		buttonAdd = new Button();
		buttonAdd.setStyleName("borderless v-button-borderless");
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.addActionListener(mainActionProcessor);
		buttonAdd.setDescription(Messages.getCommonString("button.tooltip.add"));
		buttonAdd.setText(Messages.getCommonString("button.tooltip.add"));
		buttonAdd.setEnabled(false);
		addButton(buttonAdd, true);
	}
	
    /**
     * Costruisce il componente a sinistra in riferimento al layout principale di questa parte.
     * @return un componente.
     */
    private Component createLeftComponent() {
    	

        Column col1 = new Column();
        col1.setSpacing(true);
        col1.addStyleName("white");

        // le colonne della tabella
        PMTableColumns columns = new PMTableColumns();
        // The single column is "name", which matches the NAME entry in the cell renderer once it
        // is upper-cased.
        columns.addColumn("name");
        
        tableModel = new IdeasTableModel(columns);
        
        
        // The table's own action listener does nothing; selection is handled by the selection
        // listener added below.
        NavigationTable<TableBean> tabella = new NavigationTable<TableBean>(new ActionListener() {
			
			private static final long serialVersionUID = 5446692396844166305L;

			public void actionPerformed(ActionEvent e) {
			}
		});
        
        tabella.setSizeFull();
        tabella.setModel(tableModel);
        tabella.addStyleName("white");

        tabella.setSelectionEnabled(true);
		tabella.setSelectionMode(Grid.SelectionMode.SINGLE); 
        // rightTableCellRenderer is a field declared further down, but it is already assigned
        // because field initializers run before any constructor calls this method.
        tabella.setCellRenderer(rightTableCellRenderer);
        
        tabella.setStyleName("Default.Table");
        
        tabella.addSelectionListener(new SelectionListener<RightListPane.TableBean>() {
			
			private static final long serialVersionUID = -5309084334802041811L;

			@Override
			public void selectionChange(SelectionEvent<TableBean> e) {
				Set<TableBean> o = e.getAllSelectedItems();
				// An empty selection, or one with no first item, disables Add and sets
				// selectedMethod to an empty string. A selected row enables Add and stores its
				// displayed text, which includes the parameter list when the Method constructor
				// filled the table.
				if(!o.isEmpty()) {
					TableBean selection = o.iterator().next();
					Optional<TableBean> selected = e.getFirstSelectedItem();
					if(selected.isPresent()) {
						buttonAdd.setEnabled(true);
						selectedMethod = selected.get().getName();
					}else {
						buttonAdd.setEnabled(false);
						selectedMethod = "";
					}
				}else {
					buttonAdd.setEnabled(false);
					selectedMethod = "";
				}
			}
		});


		col1.add(tabella);

        return col1;
    }
    
    private final BasicTableCellRenderer rightTableCellRenderer = new BasicTableCellRenderer(){

		private static final long serialVersionUID = -3627328017683361557L;


        public Renderer getColumnRenderer(String columnName) {
        	// Columns in the crafted set get a ComponentRenderer, so the Label built by
        	// getComponent is drawn; every other column falls back to the default renderer.
        	return (getCraftedColumns().contains(columnName.toUpperCase())? new ComponentRenderer() : super.getColumnRenderer(columnName));
        }
		
		public Set<String> craftedValueColumns() {
		    // The entry is written in upper case to match the upper-cased column name that
		    // getColumnRenderer compares against.
		    return new HashSet<String>() {{
		    	add("NAME") ;
		    }};
		} 
		
        /**
         * Label valorizzata con il nome del metodo e la relativa icona.
         * @param currentBean Entita' valorizzante.
         * @param columnName Nome della colonna (non rilevante in questa classe).
         */    
        protected Component getComponent(AbstractBean currentBean, final String columnName) {
            Label label = new Label();
            
            label.setStyleName("Default.Label.right");
            
            label.setStyleName("Default.Label.10");
            
            String value = ((TableBean)currentBean).getName();
            
            // A null name gives an empty label with no icon, and any other name is shown with the
            // method icon.
            if (value!=null) {
            	label.setText(value);            	
            	label.setIcon(Styles.IMG_METHOD);
            } else {
                label.setText("");
            }

            return label;
        }
    };
    /**
	 * @return the selectedMethod
	 */
	public String getSelectedMethod() {
		// Returns null until the first selection event, an empty string after the selection is
		// cleared, and otherwise the selected row's text.
		return selectedMethod;
	}

	public void clear() {}

	public void init(AbstractBean ab) {}

	public void refresh() {}

}
