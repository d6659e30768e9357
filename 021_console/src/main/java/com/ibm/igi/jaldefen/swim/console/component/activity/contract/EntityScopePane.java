/*
 * Shows a table of fixed entity-scope field rows for an activity, above a filter bar with an
 * entity picker, a repository picker and an import button. The constructor builds the filter bar
 * first, then the table columns and a cell renderer that receives the checkbox, order and help
 * listeners held in fields. Import puts the selected entity and repository on a fresh
 * MdEntityByActivity model and restarts the table. init stores the activity and calls refresh,
 * which restarts the table for that activity and then either triggers an import or restores the
 * pickers from the first row. getSelectedBeans returns the rows with positions renumbered, adding
 * a placeholder row when there are none.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgEntityScopeBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.enumerations.RepositoryType;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.listener.EntityOrderListener;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.renderer.EntityScopeCellRenderer;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.renderer.RepositoryEntityCellRenderer;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdEntityByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class EntityScopePane extends DefaultPMPaneTable<CfgActivityBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	private static final long serialVersionUID = -3213497100550644181L;
	
	/**
	 * Built in the constructor from colTable, so it always has the same column set as the table.
	 */
	protected IdeasTableModel tableModel;
	
	protected Ctrl ctrl;
	protected SelectField entities;
	protected SelectField repository;
	protected Button buttonImport;
	/**
	 * Holds the repository picker and the import button side by side in the grid's second column.
	 */
	protected Row importRow = new Row();
	protected Label labelName;
	protected Label labelCode;	
	
	protected Grid layoutGrid;
	
	/**
	 * Set only by init; null, or an id of zero or less, makes setEntityDetails run an import
	 * instead of restoring the pickers.
	 */
	protected CfgActivityBean cfgActivity;
	
	protected static final String EVENT_HELP_LOCALIZATION = "help_localization";
	/**
	 * The two check commands are compared in checkEventProcessor, and the import command is also
	 * used for the synthetic events built in setEntityDetails.
	 */
	protected static final String EVENT_CHECK_VISIBLE = "check_filtervisible";
	protected static final String EVENT_CHECK_EDITABLE = "check_editable";
	protected static final String EVENT_IMPORT = "event_import";
	protected static final String EVENT_ENTITY_SELECT = "entity_select";
	
	//panel 
	protected Column mainColumn = new Column();

	protected PMTableColumns colTable = new PMTableColumns();
	
	/**
	 * Created inside initEntityScopeRenderer, so it is non-null only after the constructor has
	 * built the table.
	 */
	protected EntityOrderListener mainActionProcessor;
	
	/**
	 * Passing null columns makes the other constructor fall back to the default column set.
	 */
	public EntityScopePane(String title,Ctrl ct,IModel iModel){
		this(title,ct,null,iModel);
	}
	
	public EntityScopePane(String title,Ctrl ct,PMTableColumns _colTable,IModel iModel){
		
		super(iModel,FrontendBean.class);
		
		this.ctrl = ct;
		
		setBottonRow(null, 0, false);
		// createMainScreen runs before the table exists, so both pickers are loaded from their
		// sources here, at construction time.
		setMainScreen(createMainScreen(), new Extent(40));
		
		// Eight default column keys are used when the caller passes no column set or an empty one.
		if (_colTable==null || _colTable.getColumns().isEmpty()){
			_colTable = new PMTableColumns();
			_colTable.addColumn("visible", null);
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("field", null);
			_colTable.addColumn("localization", null);
			
			_colTable.addColumn("defaultValue", null);
			_colTable.addColumn("editable", null);
			_colTable.addColumn("uiRendering", null);
		}
		
		
		this.colTable = _colTable;
		this.tableModel = new IdeasTableModel(this.colTable);			
		this.tableModel.setMessages(Messages.class);
		
		// Field initializers have already run at this point, so checkEventProcessor and
		// mainHelpActionProcessor are non-null when the renderer receives them.
		this.setTable(this.tableModel, SelectionBehavior.LINE_SELECTION, initEntityScopeRenderer(), null);
		
		// getSelectedBeans numbers positions by the rows' list order.
		this.setEnableSorting(false);
		
		disabilitaRicerca();
		
	}
	
	protected BasicTableCellRenderer initEntityScopeRenderer() {
		
		mainActionProcessor = new EntityOrderListener(this);
		
		return new EntityScopeCellRenderer(checkEventProcessor, mainActionProcessor, mainHelpActionProcessor);
	}
	
	/**
	 * Builds a two-column grid of label and control pairs; the entity label and picker start
	 * hidden until setEntityFilterVisible(true), while the repository pair starts visible.
	 */
	protected Component createMainScreen() {
	
		mainColumn.setSpacing(true);
		
		layoutGrid = new Grid(2);
	    layoutGrid.setSpacing(true);
	    layoutGrid.setWidth(new Extent(100, Extent.PERCENT));
	    layoutGrid.setStyleName("Default.LayoutGrid");
	    // Column index 1 takes all spare width, so the controls stretch and the labels keep their
	    // natural width.
	    layoutGrid.setColumnExpandRatio(1, 1f);
	    
		labelName = new Label(Messages.getString("label.entityname"));
		labelName.setWidthUndefined();
		labelName.setStyleName("display-label-bold");
		layoutGrid.add(labelName);
		labelName.setVisible(false);
	    
	    entities = new SelectField(getEntityList());
	    entities.setStyleName("Default.SelectField");
	    entities.setActionCommand(EVENT_ENTITY_SELECT);
	    entities.addActionListener(new ActionListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				
				
			}
		});
	    
	    entities.setWidthOverride(new Extent(310, Extent.PX));
		// Items in this picker must be CfgEntityScopeBean; each is shown by its value text.
		entities.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = 2924835435444427267L;

			@Override
			public String getListCellRendererComponent(Object value) {

				CfgEntityScopeBean status = (CfgEntityScopeBean) value;
				
				return status.getValue();
			}
		});
	    layoutGrid.add(entities);
	    entities.setVisible(false);
	    
	    // add repository section
	  	labelCode = new Label(Messages.getString("label.repository"));
		labelCode.setWidthUndefined();
		labelCode.setStyleName("display-label-bold");
		layoutGrid.add(labelCode);	
		
		repository = new SelectField(getReporsitoryList());
		repository.setWidth(new Extent(250, Extent.PX));
		repository.setStyleName("Default.SelectField");
		repository.setCellRenderer(setEntityRenderer());
		

		
		//button
		buttonImport = createImportButton();
		// Enabled only if at least one repository entry was loaded; nothing in this class
		// re-evaluates it later.
		buttonImport.setEnabled(repository.getSize() > 0);
		
		importRow.add(repository);
		importRow.add(buttonImport);
		
		layoutGrid.add(importRow);
		
        importRow.setSpacing(true);
	    
		mainColumn.add(layoutGrid);
		
		return mainColumn;
	}

	/**
	 * Assigns the field as well as returning it; importActionProcessor is a field initializer and
	 * is already set when this runs from the constructor.
	 */
	public Button createImportButton() {
        
	       buttonImport = new Button(Styles.IMG_CONNECT);
	       buttonImport.setStyleName("Icon-Button-TextOnly");
	       buttonImport.setActionCommand(EVENT_IMPORT);
	       buttonImport.addActionListener(importActionProcessor);
	       buttonImport.setDescription(Messages.getString("pane.button.entityscope.import.tooltip"));
	       buttonImport.setWidth(new Extent(50));
	       
	       return buttonImport;
	}
	
	/**
	 * The null check allows calls before createImportButton has run.
	 */
	public void setImportButtonVisible(boolean isVisible){
		 if(buttonImport != null){
			 buttonImport.setVisible(isVisible);
		 }
	}
	
	public void setEntityFilterVisible(boolean isVisible){
		labelName.setVisible(isVisible);
		entities.setVisible(isVisible);
	}
	
	/**
	 * Shows or hides the repository label, picker and import button together.
	 */
	public void setRepositoryFilterVisible(boolean isVisible){
		labelCode.setVisible(isVisible);
		repository.setVisible(isVisible);
		setImportButtonVisible(isVisible);
	}
	
	public void setEntityLabel(String name){
		labelName.setText(name);
	}
	
	public void setRepositoryLabel(String name){
		labelCode.setText(name);
	}
		
	protected ListCellRenderer setEntityRenderer() {
		return new RepositoryEntityCellRenderer();
	}

    /**
     * On a lookup failure the error dialog is shown and the method goes on with an empty list,
     * giving an empty model.
     */
    protected DefaultListModel getReporsitoryList(){
		
		BeanList<RepositoryBean> repository = new BeanList<RepositoryBean>();
		
		try {
			repository = new MdActivity().findEntityScopeRepository();
			
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
		
         BeanList<RepositoryBean> disabledRepository = new BeanList<RepositoryBean>();
         RepositoryType rt = null;
		    for (final RepositoryBean repositoryBean : repository) {
		    	// only disabled external repositories are listed
		    	if (repositoryBean.getEnable()!=0 || repositoryBean.getAttr1()==null) {}
		    	else {
		    		rt= RepositoryType.get(Integer.parseInt(repositoryBean.getAttr1()));
		    	    switch (rt) {
					case EXTERNAL:
						disabledRepository.add(repositoryBean);
						break;
					default:
						break;
					}
		    		 
		    	}
		    	

	        }
			if (disabledRepository.isEmpty())
			{	
				return new DefaultListModel();
				
			}	
			return new DefaultListModel(disabledRepository.toArray());
		
	
	}

	/**
	 * The model cast and the load share one try, so a model of another type, like a failed load,
	 * shows a dialog and yields an empty list.
	 */
	protected DefaultListModel getEntityList(){
		
		List<CfgEntityScopeBean> repository = new ArrayList<CfgEntityScopeBean>();
		
		try {
			repository = MdEntityByActivity.class.cast(imodel).getListaEntityScopeData();
			
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
		
		return new DefaultListModel(repository.toArray());
	}
	
	/**
	 * Finds the first row whose field equals the clicked button's "field" property.
	 */
	protected ActionListener mainHelpActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			Button selectedButton = Button.class.cast(e.getSource());			
			FixedEntityScopeBean selectedFieldBean = null;
			BeanList<FixedEntityScopeBean> allFieldBeans = getAllBeans();
			
			for (FixedEntityScopeBean reportFieldBean : allFieldBeans) {
				if (reportFieldBean.getField().equals(selectedButton.get("field"))) {
					selectedFieldBean = reportFieldBean;
					break;
				}
			}
			
			if (command.equals(EVENT_HELP_LOCALIZATION)) {
			}
	
		}
	};
	

	
	/**
	 * Reacts only to EVENT_IMPORT and returns silently when either picker has no entries.
	 */
	protected ActionListener importActionProcessor =new ActionListener() {
		
		private static final long serialVersionUID = -1519713742740379329L;

		public void actionPerformed(ActionEvent e) {

	    	final String command = e.getActionCommand();
	    	
	    	//******* IMPORT ***********
	    	if (command.equals(EVENT_IMPORT)) {
	    		
	    		if(entities.getSize() == 0 || repository.getSize() == 0){
	    			return;
	    		}
	    		
	    		CfgEntityScopeBean entity = (CfgEntityScopeBean) entities.getSelectedItem();
	    		
	    		eventImport(entity);
	    		
	    	}
	    }
	};
	
	/**
	 * A new MdEntityByActivity replaces the current model on each import; repository and entity
	 * are set on it before start(null) clears the pane and restarts the table without an activity
	 * bean.
	 */
	protected void eventImport(CfgEntityScopeBean entity) {
		
		RepositoryBean repositoryBean = (RepositoryBean) repository.getSelectedItem();
		
				imodel = new MdEntityByActivity();
		
		MdEntityByActivity.class.cast(imodel).setRepository(repositoryBean);
		MdEntityByActivity.class.cast(imodel).setEntity(entity);
		
		
		start(null);
	}
	
	/**
	 * Matches the checkbox's "field" property against the rows and keeps the last match; the
	 * editable command changes only the editable flag, the visible command changes both.
	 */
	protected ActionListener checkEventProcessor = new ActionListener() {
		
		private static final long serialVersionUID = -641288574712577639L;

		@Override
		public void actionPerformed(ActionEvent e) {
			
			String command = e.getActionCommand();
			CheckBox ckb = CheckBox.class.cast(e.getSource());
			
			if (command.equals(EVENT_CHECK_EDITABLE)) {
				
				FixedEntityScopeBean selectedFieldBean = null;
				BeanList<FixedEntityScopeBean> allFilterBeans = getAllBeans();
				
				for (FixedEntityScopeBean reportFieldBean : allFilterBeans) {
					if (reportFieldBean.getField().equals(ckb.get("field"))) {
						selectedFieldBean = reportFieldBean;
					}
				}
				
				//verifica dichiarazione bean dati
				if (selectedFieldBean==null) {
					// With no matching row the user gets a message and no flag changes.
					Util.showMessageDialog(Messages.getString("pane.notselected"));
					return;
				}
				
				// Stored as 1 when checked and 0 when not.
				selectedFieldBean.setEditable(ckb.isSelected()?1l:0l);
				
			}else if (command.equals(EVENT_CHECK_VISIBLE)) {
				
				FixedEntityScopeBean selectedFieldBean = null;
				BeanList<FixedEntityScopeBean> allFilterBeans = getAllBeans();
				
				for (FixedEntityScopeBean reportFieldBean : allFilterBeans) {
					if (reportFieldBean.getField().equals(ckb.get("field"))) {
						selectedFieldBean = reportFieldBean;
					}
				}
				
				//verifica dichiarazione bean dati
				if (selectedFieldBean==null) {
					Util.showMessageDialog(Messages.getString("pane.notselected"));
					return;
				}
				
				selectedFieldBean.setVisible(ckb.isSelected()?1l:0l);
				// Editable follows visible, so hiding a field also makes it non-editable and
				// showing it makes it editable.
				selectedFieldBean.setEditable(ckb.isSelected()?1l:0l);
				
			}
	
		}
	};
	
	public void navigator_Select() {
		
	}
	
	/**
	 * The table is restarted before setEntityDetails runs because that method reads the rows just
	 * loaded.
	 */
	@Override
	public void refresh(){
		start(cfgActivity);
		setEntityDetails();
	}
	
	/**
	 * Three cases: no activity or an id of zero or less triggers an import with the current picker
	 * selections; a positive id with rows restores both pickers from the first row; a positive id
	 * with no rows leaves the pickers untouched.
	 */
	protected void setEntityDetails(){
		
		/** fornisco valori di default **/
		if(cfgActivity == null){
		
			// A synthetic event with the import command drives importActionProcessor exactly as a
			// button click would.
			ActionListener.ActionEvent actionEvent = new ActionListener.ActionEvent(new  Button(), EVENT_IMPORT);
			importActionProcessor.actionPerformed(actionEvent);
			return;
			
		}else if(cfgActivity.getId() > 0){
			
			if(getAllBeans().size() > 0){
				//get first item
				FixedEntityScopeBean fixOne = (FixedEntityScopeBean) getAllBeans().get(0);
				
				// Builds a bean carrying only the first row's entity value to select in the entity
				// picker.
				CfgEntityScopeBean selected = new CfgEntityScopeBean();
				selected.setValue(fixOne.getEntity());
				entities.setSelectedItem(selected);
				
				// The first repository is preselected so that it stays selected when no name
				// matches; matching is case-insensitive, for example a row repository "Ext1"
				// selects an entry named "EXT1".
				repository.setSelectedIndex(0);
				
				//get repository
				for(int i=0; i< repository.getSize(); i++){
					RepositoryBean tmp = (RepositoryBean) repository.getObjectAtIndex(i);
					if(tmp.getName().equalsIgnoreCase(fixOne.getRepository())){
						repository.setSelectedItem(tmp);
						break;
					}
				}
				
			}
			
		}else{
			//new activity: set default entity scope
			ActionListener.ActionEvent actionEvent = new ActionListener.ActionEvent(new  Button(), EVENT_IMPORT);
			importActionProcessor.actionPerformed(actionEvent);
		}
		
	}

	/**
	 * Any non-null bean must be a CfgActivityBean, or the cast throws.
	 */
	public void init(AbstractBean ab){
		if(ab != null){
			cfgActivity = (CfgActivityBean) ab;
		}else{
			cfgActivity = null;
		}
		
		refresh();
	}
	
	/**
	 * Clears the pane before delegating to the table's own start.
	 */
	@Override
	public void start(CfgActivityBean bean){
		clear();
		
		super.start(bean);
	}
	
	/**
	 * Positions are renumbered from 0, so three rows get 0, 1 and 2. An empty table yields one
	 * placeholder row at position 0 with repository NO-REPOSITORY, field none, visible and
	 * mandatory 0, marked as already existing, and carrying the picker's entity value or null.
	 */
	@Override
	public BeanList<FixedEntityScopeBean> getSelectedBeans() {
		BeanList<FixedEntityScopeBean> reportFilters = getAllBeans();
		//aggiungo un valore fittizio al bean in maniera che l'activity si giustifichi del valore.
		if(reportFilters.isEmpty()){
			CfgEntityScopeBean entity = (CfgEntityScopeBean) entities.getSelectedItem();
			FixedEntityScopeBean tmp = new FixedEntityScopeBean();
			tmp.setEntity(entity == null ? null : entity.getValue());
			tmp.setRepository("NO-REPOSITORY");
			tmp.setField("none");
			tmp.setVisible(0l);
			tmp.setMandatory(0l);
			tmp.setAlreadyExist(true);
			reportFilters.add(tmp);
		}
		
		for(int i=0; i< reportFilters.size(); i++){
			FixedEntityScopeBean f = reportFilters.get(i);
			f.setPosition((long)i);
		}
		return reportFilters;
	
	}
	
}
