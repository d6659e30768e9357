/*
 * Lists TaskBean rows as a search table, optionally topped by a filter form; ActivityTabPane uses
 * it as its search tab. EVENT_SEARCH turns the filter fields into a TaskBean template and passes
 * it to the inherited start, while refresh copies the last template back into the fields and runs
 * it again. Every button click goes through mainActionProcessor, which dispatches on the action
 * command. It can search, run the configured up action through the controller, remove, or add
 * through a modal picker built from a nested ActivityTabPane. The task field holds the last
 * template and is shared by clear, refresh and EVENT_SEARCH.
 */
package com.norterix.onboarding.console.components.activity;

import com.norterix.onboarding.console.model.activity.MdTask;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityTablePane extends DefaultPMPaneTable<TaskBean> implements SearchableComponent {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4867529019530017432L;
	/**
	 * Action command of the up button, matched in mainActionProcessor.
	 */
	private static final String EVENT_UP = "event_up";
	private Grid layoutGrid;
	private final Ctrl ctrl;
	private final IModel model;
	/**
	 * Last search template; it starts as an empty bean, so the first refresh passes a template
	 * with no fields set.
	 */
	private TaskBean task = new TaskBean();

	/**
	 * Null until the first add click, then replaced by a new picker pane on every click.
	 */
	private ActivityTabPane activityTreeTableSearchPane;

	private Button buttonUp;
	private String buttonUPAction;
    private Button buttonAdd;
    private TextField fieldNome;
	private TextField fieldActivityCreation;
	
	private TextField fieldCode;
	private TextField fieldDescription;
	/**
	 * When false, no filter form is built and the filter field references stay null.
	 */
	private boolean enableFilters = true;

	public ActivityTablePane(Ctrl ctrl, IModel iModel, String buttonUPAction, boolean showActiveIf) {
        this(ctrl, iModel, buttonUPAction, showActiveIf,true);
    }
	
	public ActivityTablePane(Ctrl ctrl, IModel iModel, String buttonUPAction, boolean showActiveIf, boolean enableFilters) {
        super(iModel);
        this.ctrl = ctrl;
        this.model = iModel;
        this.enableFilters=enableFilters;

        // The up button exists only when an action name is given, which is why setUpEnabled and
        // disabilitaUp check buttonUp for null.
        if (buttonUPAction != null) {
            this.buttonUPAction = buttonUPAction;
            addButtonUp();
        }

        // mainActionProcessor is already assigned here, because field initialisers run after
        // super() and before the rest of the constructor body.
        setBottonRow(mainActionProcessor, 40, true);
        if(!this.enableFilters){
			setMainScreen(null, new Extent(0));
        }
        else{
			// createMainScreen must run before getComponentCount, since it is what assigns
			// layoutGrid. The grid holds 6 components, so the height is Extent(6 * 12) =
			// Extent(72).
			setMainScreen(createMainScreen(), new Extent(layoutGrid.getComponentCount() * 12));		        	
        }
        // The table has two columns, NAME and PATH, and the string given to setSuffisso is the
        // prefix for their header keys.
        BasicTableCellRenderer render = new ActivityTablePaneRenderer();
        List<Object> colTable = new ArrayList<Object>();
        colTable.add("NAME");
        colTable.add("PATH");
        setSuffisso("table.header.gestioneattivita.");

        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        setTable(tabModel, render, null);
        addStyleName("BAM-Activity-Table");
        

    }

    /**
     * Not called by the constructor, so the add button appears only if a caller adds it; its
     * "aggiungi" command opens the picker dialog.
     */
    public void addButtonAdd() {
        buttonAdd = new Button();
        buttonAdd.setStyleName("Icon-Button-TextOnly");
        buttonAdd.setActionCommand("aggiungi");
        buttonAdd.addActionListener(mainActionProcessor);
        buttonAdd.setToolTipText(Messages.getCommonString("button.tooltip.add"));
        buttonAdd.setText(Messages.getCommonString("button.tooltip.add"));
        addButton(buttonAdd,1, true);
    }
	
	
	private void addButtonUp() {
        buttonUp = new Button();
        buttonUp.setStyleName("Icon-Button-TextOnly");
        buttonUp.setActionCommand(EVENT_UP);
        buttonUp.addActionListener(mainActionProcessor);
        buttonUp.setToolTipText(Messages.getString("button.tooltip.tree.show"));
        buttonUp.setText(Messages.getString("button.text.tree.show"));
        addButton(buttonUp, true);
    }
	
	/**
	 * Search, up and remove return as soon as they are handled. The add branch falls through to
	 * the "cancella" test, which cannot match the same command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		/** serialVersionUID */
		private static final long serialVersionUID = 6487197402519214795L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				EVENT_SEARCH();
				return;
			} else if (command.equals(EVENT_UP)) {
				ctrl.execute(buttonUPAction);
				return;
			} else if (command.equals("aggiungi")) {
				// Each add click builds a new picker on an MdTask model and limits it to a single
				// selection.
				activityTreeTableSearchPane = new ActivityTabPane(ctrl, new MdTask());
				activityTreeTableSearchPane.setSelezioneMultipla(false);

				MD2 md = new MD2(Messages.getString("pane.permission.activity.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, activityTreeTableSearchPane) {
					
					private static final long serialVersionUID = -6147583982482252500L;

					public void OK() {
						// Reads whichever tab of the picker is active, so the user may pick from
						// the tree or from the search table.
						TaskBean activityBean = (TaskBean)activityTreeTableSearchPane.getActiveSelectedBean();
						// With nothing selected, a message is shown and the dialog stays open.
						if (activityBean == null) {
							Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
							return;
						} 
						// The chosen bean is passed to the controller as the only parameter; the
						// dialog then closes and edit mode is switched on.
						ctrl.executeParams("RicercaAttivita_Add", new Object[] {activityBean});
						close();
						InspectEdit.setEdit(true);
						
					}
					public void KO() {
						close();
					}
				};
				md.setWidth(500);
				md.setHeight(480);
				md.setResizable(true);
				// Not closable from its frame, so only the OK and KO handlers close it.
				md.setClosable(false);
				md.show();
			}
			if (command.equals("cancella")) {
				// The controller command runs without this method reading the table's selection.
				ctrl.execute("RemoveTask_OK");
				InspectEdit.setEdit(true);
				return;
			}
		}
	};
	
    public ActivityTabPane getActivityTreeTableSearchPane(){
        return activityTreeTableSearchPane;
    }

    /**
     * Finds the button by its component name in the inherited button row, not through the
     * buttonAdd field.
     */
    public void setAddEnabled(boolean b) {
        ((Button) rightButtonRow.getComponent("buttonAdd")).setEnabled(b);
    }

    public void setRemoveEnabled(boolean b) {
    	((Button) rightButtonRow.getComponent("buttonRemove")).setEnabled(b);
	}

    public void setRicercaEnabled(boolean b) {
        ((Button) rightButtonRow.getComponent("buttonRicerca")).setEnabled(b);
    }

	private Component createMainScreen() {
		Column col = new Column();
		// Two columns, so each label and its field form one row, giving three rows: name, creation
		// days and code.
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label nome = new Label(Messages.getString("gestioneattivita.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		Label activityCreation = new Label(Messages.getString("pane.permission.filter.created"));
		activityCreation.setStyleName("display-label-bold");
		layoutGrid.add(activityCreation);
		// Only the creation label is explicitly right-aligned in its cell.
		layoutGrid.setComponentAlignment(activityCreation,
				Alignment.MIDDLE_RIGHT);
		fieldActivityCreation = new TextField();
		fieldActivityCreation.setWidth(new Extent(200, Extent.PX));
		fieldActivityCreation.setStyleName("Default.TextField");
		layoutGrid.add(fieldActivityCreation);

		Label label4 = new Label();
		label4.setText(Messages.getString("ou.dettaglio.identificativo"));
		label4.setStyleName("display-label-bold");
		layoutGrid.add(label4);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
        fieldCode.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldCode);
		
		Label description = new Label(Messages.getString("gestioneattivita.ricerca.descrizione"));
		description.setStyleName("display-label-bold");
		
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
        fieldDescription.setWidth(new Extent(135, Extent.PX));
		

		col.add(layoutGrid);
		return col;
	}
	
    /**
     * Writes the template's name and code back into the fields, using an empty string for null.
     * The creation field is left unchanged.
     */
    @Override
	public void clear() {
    	if(this.enableFilters){
			String appo = "";
			if (task.getName() != null)
				appo = task.getName();
			else
				appo = "";
			fieldNome.setText(appo);
			if (task.getCode() != null)
				appo = task.getCode();
			else
				appo = "";
			fieldCode.setText(appo);	    		
    	}
		super.clear();
	}

	public void init(AbstractBean ab) {
    	model.init(ab);
    }

	/**
	 * Reruns the last template rather than rebuilding it from the current field text.
	 */
	public void refresh() {
    	clear();
        start(task);
    }

	public void navigator_Select(){
        ctrl.execute("ActivityTable_Select");
    }
    
    public void setUpEnabled(boolean b){
    	if(buttonUp!= null)
    		buttonUp.setEnabled(b);
    }

    /**
     * Hides the up button instead of just disabling it.
     */
    public void disabilitaUp(){
    	if(buttonUp!= null)
    		buttonUp.setVisible(false);
    }
	  
	  /**
	   * Only the "created" key is read, and its value is the day count as text; the filter is then
	   * shown and a search is run from the fields.
	   */
	  public void search(Map<String, String> filter){
			if (filter.containsKey("created")) {
				String days = filter.get("created");
				fieldActivityCreation.setText(days);
			}
			showFilter();
			EVENT_SEARCH();
	  }
	
	/**
	 * Builds a fresh template each time, and empty fields leave their property unset.
	 */
	private void EVENT_SEARCH() {
		task = new TaskBean();
		if (fieldNome != null && !"".equals(fieldNome.getText()))
			task.setName(normalizedString(fieldNome.getText()));
		if (fieldActivityCreation != null
				&& !"".equals(fieldActivityCreation.getText())) {
			String creationDate = normalizedString(fieldActivityCreation
					.getText());
			if (creationDate != null) {
				try {
					int pastDays = Integer.parseInt(creationDate);
					// For example, "7" becomes -7 and the creation date is set to the current time
					// minus 7 days. Zero or a negative number sets no date, and text that fails to
					// parse is ignored.
					if (pastDays > 0) {
						pastDays = -pastDays;
						Calendar cal = GregorianCalendar.getInstance();
						cal.add(Calendar.DAY_OF_YEAR, pastDays);
						Date nDaysAgo = cal.getTime();
						task.setCreationDate(nDaysAgo);
					}
				} catch (Exception e) {

				}
			}
			task.setName(normalizedString(fieldNome.getText()));
		}

		if (fieldCode != null && !"".equals(fieldCode.getText()))
			task.setCode(normalizedString(fieldCode.getText()));
		if (fieldDescription != null && !"".equals(fieldDescription.getText()))
			task.setDescription(normalizedString(fieldDescription.getText()));
		start(task);
	}
	
	  /**
	   * Reports "created" as the only filter key that search understands.
	   */
	  public Set<String> getFilterParameter() {
			return new HashSet<String>() {
				{
					add("created");
				}
			};
	  }

}
