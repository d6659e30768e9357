/*
 * Shows four fixed control-flow templates (if, if-else, if-else-if and for) in a single-selection
 * table. Selecting a row enables the Add button and stores the matching template text. Deselecting
 * disables the button and clears the text. Add sends the "FunctionListPane_Add" command to the
 * Ctrl, and getFunction() returns the selected template. The constructor order matters:
 * createLeftComponent creates tableModel, and initList can only add rows after that.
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
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

@SuppressWarnings("serial")
public class FunctionListPane extends DefaultPMPane {

	private static final long serialVersionUID = -3019590307512965922L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private Ctrl ctrl;

	protected static final String EVENT_ADD = "aggiungi";
	private Button buttonAdd;

	/**
	 * This map is static, so every new pane replaces the one shared map. Its keys must equal the
	 * row names in initList, or a selection finds no template.
	 */
	private static volatile HashMap<String, String> functionHM = null;
	private static final int FUN_NUMBER = 4;
	public static final String IF = "if";
	public static final String IFELSE = "ifelse";
	public static final String IFELSEIF = "ifelseif";
	public static final String FOR = "for";

	private String selectedFun;
	
	private IdeasTableModel tableModel;

	public FunctionListPane(Ctrl ctrl, IModel model) {
		this.ctrl = ctrl;
		// Fills the shared template map before any row can be selected and looked up.
		this.initFunctionHM();
		initBottonRow();
		setBottonRow(mainActionProcessor, 30, false);
		// Must come before initList, because createLeftComponent is where tableModel is assigned.
		super.setMainScreen(createLeftComponent());
		initList();
		
	};

	/**
	 * actionPerformed.
	 * 
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8556344724562789791L;

		/**
		 * actionPerformed.
		 */
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// EVENT_ADD is the only command handled, and any other command is ignored.
			if (command.equals(FunctionListPane.EVENT_ADD)) {		
				ctrl.execute("FunctionListPane_Add"); //$NON-NLS-1$
			}
		}
	};

	private void initFunctionHM() {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Each template keeps dollar-delimited placeholders such as $CONDITION1$ and $ACTION1$ as
		// literal text.
		hm.put("F(x) := if", "if( $CONDITION1$ ){\n $ACTION1$\n}");
		hm.put("F(x) := ifelse", "if( $CONDITION1$ ) {\n $ACTION1$ ;\n} else {\n $ACTION2$ ;\n}");
		hm.put("F(x) := ifelseif",
				"if( $CONDITION1$ ) {\n" + "$ACTION1$ ;\n" + "} else if( $CONDITION2$ ) {\n" + "\t$ACTION2$ ;\n"
						 + "\t}");
		hm.put("F(x) := for", "for (int i = 0; i < $LENGHT$ ; i++) {\n $ACTION1$ ;\n}");
		// The map is filled locally and published with one volatile write, so a reader never sees
		// it half built.
		functionHM = hm;
	}

	private void initBottonRow() {
		buttonAdd = new Button();
		buttonAdd.setStyleName("borderless v-button-borderless");
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.addActionListener(mainActionProcessor);
		buttonAdd.setDescription(Messages.getCommonString("button.tooltip.add"));
		buttonAdd.setText(Messages.getCommonString("button.tooltip.add")); 
		// Starts disabled and is enabled only by a table selection, so Add never fires with no
		// template chosen.
		buttonAdd.setEnabled(false);
		addButton(buttonAdd, true);
	}

	protected class TableBean extends AbstractBean {
		
		private String name = null;

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param value the name to set
		 */
		public void setName(String value) {
			this.name = value;
		}
		
		public String toString() {
			return this.name;
		}
	}
	
	private void initList() {
		TableBean tb = new TableBean();
		tb.setName("F(x) := if");
		// The row names repeat the map keys character for character. Renaming one without the
		// other makes the lookup return null.
		tableModel.addRow(tb);
		tb = new TableBean();
		tb.setName("F(x) := ifelse");
		tableModel.addRow(tb);
		tb = new TableBean();
		tb.setName("F(x) := ifelseif");
		tableModel.addRow(tb);
		tb = new TableBean();
		tb.setName("F(x) := for");
		tableModel.addRow(tb);
	}

	private Component createLeftComponent() {
		Column col1 = new Column();
		col1.setSpacing(true);
		
		PMTableColumns columns = new PMTableColumns();
		columns.addColumn("name");
		tableModel = new IdeasTableModel(columns);
	
		NavigationTable<TableBean> tabella = new NavigationTable<TableBean>(new ActionListener() {
				private static final long serialVersionUID = 7237762620357959704L;

				public void actionPerformed(ActionEvent e) {
				}
			});
		tabella.setSizeFull();
		tabella.setRenderedInMD2(true);
		tabella.setModel(tableModel, Grid.SelectionMode.SINGLE);
		tabella.addStyleName("white");
		tabella.setSelectionEnabled(true);
		tabella.setCellRenderer(functionTableCellRenderer);
		tabella.setStyleName("Default.Table");
		tabella.addSelectionListener(new SelectionListener<TableBean>() {
			
			@Override
			public void selectionChange(SelectionEvent<TableBean> e) {
	
				// The table is in SINGLE mode, so the first selected item is the whole selection.
				Optional<TableBean> optional = e.getFirstSelectedItem();
				if(optional.isPresent()) {
					TableBean selection = optional.get();
					buttonAdd.setEnabled(true);
					// For example, selecting the row "F(x) := for" sets selectedFun to the
					// for-loop template with $LENGHT$ and $ACTION1$.
					selectedFun = functionHM.get(selection.getName());
					
					
				}else{
					// When the selection is cleared, both the button and the stored template
					// reset, so getFunction() returns null.
					buttonAdd.setEnabled(false);
					selectedFun = null;
				}
				
				
				
			}

		});
		col1.add(tabella);

		col1.setMargin(new MarginInfo(false, false, true, false));

		return col1;
	}
	
	private BasicTableCellRenderer functionTableCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -1251701098050357815L;

		public Renderer getColumnRenderer(String columnName) {
			// The column name is upper-cased before the check, so the model column "name" is
			// matched as "NAME", the entry listed by craftedValueColumns.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer()
					: super.getColumnRenderer(columnName);
		}

		public Set<String> craftedValueColumns() {
			return new HashSet<String>() {
				{
					add("NAME");
				}
			};
		}

		// Builds one bold label per cell. A null name leaves the label without text or icon.
		protected Component getComponent(AbstractBean currentBean, String columnName) {

			Label label = new Label();
			label.setStyleName("Default.Label.right");
			label.addStyleName("display-label-bold");
			label.addStyleName("label-margin-left");
			
			String value = ((TableBean) currentBean).getName();
			
			if (value != null) {
				// The two leading spaces keep the text from touching the function icon.
				label.setText("  " + value);
				label.setIcon(Styles.IMG_FUNCTION);
			}

			return label;
		}
	};
	

	/**
	 * Returns null until a row with a known name is selected, and again after the selection is
	 * cleared.
	 */
	public String getFunction() {
		return selectedFun;
	}

	public void clear() {
	}

	public void init(AbstractBean ab) {
	}

	public void refresh() {
	}

	
	/**
	 * Puts the Add button above the table rather than below it.
	 */
	public boolean isPlaceButtonsOnTop() {
		return true;
	}
}
