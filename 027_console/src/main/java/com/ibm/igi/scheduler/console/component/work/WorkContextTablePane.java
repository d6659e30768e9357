/*
 * Manages a list of work contexts in a table with a single editable "context" column, checkbox
 * multi-selection and a search field above it. Bottom-row buttons send the commands "ricerca",
 * "aggiungi", "cancella" and "salva" to mainActionProcessor. Search builds a WorkBean filter and
 * calls start. Add puts a blank row at the top. Delete removes the selected rows from the table
 * and then through the model. Save sends to the model only the edited rows that pass
 * verifyConditions.
 */
package com.ibm.igi.scheduler.console.component.work;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.model.MdWorkContext;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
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
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class WorkContextTablePane extends DefaultPMPaneTable<WorkBean>
		 {

	private static final long serialVersionUID = -7481668038899693718L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Search input; it is created in createMainScreen, which the constructor runs before any
	 * button can fire.
	 */
	private TextField fieldName;
	private MdWorkContext model;
	private IdeasTableModel tableModel;
	/**
	 * Holds the filter from the last search, or the bean handed to init.
	 */
	private WorkBean bean;
	
	public WorkContextTablePane(Ctrl ctrl, MdWorkContext model) {
		super(model);
		this.model = model;
		// Field initializers run right after super(model), so mainActionProcessor is already
		// assigned when it is passed here.
		this.setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createMainScreen(), new Extent(50));
		List<String> colTable = new ArrayList<String>();
		colTable.add("context");
		setSuffisso("work.");
		tableModel = new IdeasTableModel(colTable);
		setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, new BasicTableCellRenderer() {
			private static final long serialVersionUID = -5101833731537364041L;

			@Override
			public Renderer getColumnRenderer(String columnName) {
				
				// The upper-cased column name is compared, so the "context" column matches the
				// "CONTEXT" entry and is drawn as a component.
				return (getCraftedColumns().contains(columnName.toUpperCase())) ? new ComponentRenderer()
						: super.getColumnRenderer(columnName);
			}

			public Set<String> craftedValueColumns() {
				HashSet<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("CONTEXT");
				return craftedColumns;
			}
			@Override
			protected Component getComponent(AbstractBean currentBean, String columnName) {
				String val = (String) (currentBean.getAttribute(columnName));
				TextField t = new TextField();
				// Only user-originated edits call InspectEdit.setEdit(false); programmatic changes
				// such as the setText below are ignored by this check.
				t.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
					if (event.isUserOriginated()){
					InspectEdit.setEdit(false);
					}
				});
				t.setStyleName("Default.TextField");
				t.setWidthOverride(new Extent(200));
				t.setText(val);
				// Exposes the text field's current text as the cell value so edited contexts can
				// be read back from the table.
				EditableComponent pmC = new EditableComponent(t) {
					private static final long serialVersionUID = -1170966925313732565L;

					public Object getValue() {
						return ((TextField) this.component).getText();
					}
				};
				return pmC;
			}
		}, null);
		setSelezioneMultipla(true);

	}

	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 3413649481656910234L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				bean = new WorkBean();
				bean.setContext(normalizedString(fieldName.getText()));
				start(bean);

			}
			if (command.equals("aggiungi")) {
				BeanList<WorkBean> bl = getAllBeans();
				WorkBean ab = new WorkBean();
				// The blank row has a null id and an empty context. Any entry equal to it, by
				// WorkBean equality, is dropped before the rows are reset and the blank row is
				// inserted at index 0.
				ab.setId(null);
				ab.setContext("");
				bl.remove(ab);
				tableModel.setCurrentRows(bl);
				tableModel.addRow(ab, 0);
			}
			if (command.equals("cancella")) {
				// The selection is read before setCurrentRows resets the rows, and the null check
				// comes only after that reset.
				BeanList<WorkBean> bl = getSelectedBeans();
				tableModel.setCurrentRows(getAllBeans());
				if (bl == null)
					return;
				BeanList<WorkBean> toDelete = new BeanList<>();
				for (WorkBean object : bl) {
					toDelete.add(object);
					// Rows leave the table first. The model delete and the reload through refresh
					// happen only when something was selected, and refresh is skipped if deleteBL
					// throws.
					tableModel.deleteRow(object);
				}

				try {
					if (!toDelete.isEmpty()) {
						model.deleteBL(toDelete);
						refresh();
					}
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}

			}
			if (command.equals("salva")) {
				// This goes through the overridden getModifiedBeans, so empty or already existing
				// contexts are never passed to modifyBL.
				BeanList<WorkBean> bl = getModifiedBeans();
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
		Grid grid = new Grid(2, 1);

		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);

		Label lblName = new Label(Messages.getString("classname.name"));
		lblName.addStyleName("display-label-bold");
		grid.add(lblName);
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);
		
		grid.setColumnExpandRatio(0, 1.0f);
		grid.setColumnExpandRatio(1, 5.0f);


		return grid;
	}

	public void navigator_Select() {
		// When more than one row is checked, only the last bean in the selection list stays
		// selected; with A, B and C checked, only C remains. Callbacks are switched off so that
		// clearing and re-selecting do not fire this handler again.
		int selectionSize = getSelectedBeans().size();
		if (selectionSize > 1) {
			disableSelectionCallbacks();
			setSelectBean(false);
			AbstractBean lastSelectedBean = (AbstractBean) getSelectedBeans().get(getSelectedBeans().size() - 1);
			getSelectedBean();
			clearSelection();
			((DefaultPMPaneTable) this).setSelectedBeanForRow(lastSelectedBean);
			setSelectBean(true);
			enableSelectionCallbacks();
			return;
		}
	}

	/**
	 * refresha la tabella
	 */
	
	public void refresh() {
		// Reloads the table with no filter bean.
		this.start(null);
	}

	public void init(AbstractBean ab) {
		this.bean = (WorkBean) ab;

	}

	@Override
	public BeanList<WorkBean> getModifiedBeans() {
		// With edited rows "", "a" and "b", where the model already finds "b", only "a" is
		// returned.
		BeanList<WorkBean> bl = super.getModifiedBeans();
		BeanList<WorkBean> lista = new BeanList<>();
		for (WorkBean object : bl) {
			if (verifyConditions(object))
				lista.add(object);
		}
		return lista;
	}
	public boolean verifyConditions(WorkBean contextBean){
		// A null or empty context is rejected before the model is queried.
		if (contextBean.getContext() == null || "".equals(contextBean.getContext())) {
			return false;
		}
		if (nameAlreadyExist(contextBean)) {
			return false;
		}
		return true;
	}
	@SuppressWarnings("deprecation")
	private boolean nameAlreadyExist(WorkBean classNameBean) {
		// Only the context is copied into the probe bean, so the lookup matches on context alone,
		// and any non-empty result counts as a duplicate.
		WorkBean testBean = new WorkBean();
		testBean.setContext(classNameBean.getContext());
		try {
			ArrayList <String> result = model.findContext(testBean);
			if (result == null || result.isEmpty()) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e1) {
			// On failure the error is shown and true is returned, so the row is treated as a
			// duplicate and is not saved.
			Util.showExceptionDialog(e1);
			return true;
		}
	}
	

}
