/*
 * Builds a search pane for hierarchy groups, with a result table underneath. The user picks a
 * hierarchy, optional name and code filters, a search type of all groups or incompatible groups,
 * and, for incompatible groups, the low, medium and high levels to match. A "ricerca" command or
 * refresh() turns these fields into a GroupBean filter. It installs either an MdOUSearch or an
 * MdHierarchyIncomp model, starts the table and asks the Ctrl to run "HierarchyViolation_Search".
 * The hierarchy dropdown and hashGroups are kept index-aligned, so a selected index maps straight
 * to its HierarchyBean.
 */
package com.ibm.igi.jaldefen.rpd.web.component.hierarchy;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.RicercaOUPaneTableRenderer;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.pm.console.model.ou.groups.MdHierarchy;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.engiweb.rpd.web.model.hierarchy.MdHierarchyIncomp;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class HierarchyViolationPane extends DefaultPMPaneTable<GroupBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"+"\n" +
    "5725-T18"+"\n" +
    "(C)Copyright IBM Corp. 2014-2016."+"\n" +
    "US Government Users Restricted Rights - Use, duplication or"+"\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";
	/** SEARCH TYPE COMMAND */
	protected static final String EVENT_SEARCHTYPE = "EVENT_SEARCHTYPE";
	/**
	 * Holds the HierarchyBean entries in the same order as the names shown in fieldGroups;
	 * setFilterSearch reads it by the dropdown's selected index, so the two must stay aligned.
	 */
	private ArrayList hashGroups;
	private SelectField fieldGroups;
	private IModel modelSearch;
	private TextField textFieldName;
	private TextField textFieldCode;
	/**
	 * Its selected label decides both which model a search uses and whether the level checkboxes
	 * are usable.
	 */
	private SelectField sfSearchType;
	private Label livello;
	/**
	 * The three level boxes are only read when the search type is not the "all" entry.
	 */
	private CheckBox checkLowLevel;
	private CheckBox checkMediumLevel;
	private CheckBox checkHighLevel;
	private Ctrl ctrl;
	
	/**
	 * Builds the form, then the table, then sets the checkbox state from the initial search type.
	 */
	public HierarchyViolationPane(Ctrl ctrl, IModel modelSearch) {
		super(modelSearch);
		this.ctrl = ctrl;
		// Must be set before createMainScreen runs, because getListGroups tests modelSearch to
		// decide whether to add an empty leading hierarchy.
		this.modelSearch = modelSearch;
		// mainActionProcessor is a field initializer, so it is already assigned here; field
		// initializers run before the rest of the constructor body.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createMainScreen(), new Extent(150));
		// Four columns: the SOD flag, name, code and hierarchy name.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("ENABLESOD");
		colTable.addColumn("NAME");
		colTable.addColumn("CODE");
		colTable.addColumn("HIERARCHY_NAME");
		IdeasTableModel tabModel = new IdeasTableModel(colTable, PMCStyle.IMG_OU_GEN);
		setTable(tabModel, new RicercaOUPaneTableRenderer(null), null);
		
		// Enable group Incomp filter if sfSearchType is set Incomp
		if(sfSearchType != null && sfSearchType.getSelectedItem() != null) {
			// createMainScreen selects index 1, which is the incomp label from getListSeachType,
			// so the boxes normally start enabled.
			String selectedType = (String) sfSearchType.getSelectedItem();
			if(selectedType.equalsIgnoreCase(Messages.getString("report.entity.incomp"))) {            
				enableIncompChechbox(true);
			}
			else {
	            enableIncompChechbox(false);
			}
		}
		else {
            // Without a selection the level filters stay disabled and unchecked.
            enableIncompChechbox(false);		    
		}
	}
	
	/**
	 * Lays out label/field pairs in a two-column grid whose second column takes the spare width.
	 * It also sets the fieldGroups, text field, sfSearchType and checkbox fields that the rest of
	 * the class reads.
	 */
	private Component createMainScreen() {
		Grid searchGrid = new Grid(2);
		searchGrid.setColumnExpandRatio(1, 1.0F);
		
		Label lblGroups = new Label(Messages.getString("gerarchia"));
		lblGroups.setStyleName("Default.Label.Bold");
		lblGroups.setWidth("100px");
		searchGrid.add(lblGroups);
		fieldGroups = new SelectField(getListGroups());
		fieldGroups.setStyleName("Default.SelectField");
		// fieldGroups must already be assigned, because getOUGroupsPosition looks up names through
		// it.
		fieldGroups.setSelectedIndex(getOUGroupsPosition());
		searchGrid.add(fieldGroups);

		Label lblName = new Label();
		lblName.setText(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		lblName.setWidth("100px");
		searchGrid.add(lblName);
		textFieldName = new TextField();
		textFieldName.setStyleName("Default.TextField");
		textFieldName.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		searchGrid.add(textFieldName);
		
		Label lblCode = new Label();
		lblCode.setText(Messages.getString("ou.dettaglio.identificativo"));
		lblCode.setStyleName("display-label-bold");
		lblCode.setWidth("100px");
		searchGrid.add(lblCode);
		textFieldCode = new TextField();
		textFieldCode.setStyleName("Default.TextField");
		textFieldCode.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		searchGrid.add(textFieldCode);
		
		Label lblSearchType = new Label(Messages.getString("report.entity.type"));
		lblSearchType.setStyleName("display-label-bold");
		lblSearchType.setWidth("100px");
		searchGrid.add(lblSearchType);
		sfSearchType = new SelectField(getListSeachType());
		sfSearchType.setStyleName("Default.SelectField");
		sfSearchType.setSelectedIndex(1);
		// Selection changes reach mainActionProcessor with this command, which toggles the level
		// checkboxes.
		sfSearchType.setActionCommand(EVENT_SEARCHTYPE);
		sfSearchType.addActionListener(mainActionProcessor);
		searchGrid.add(sfSearchType);
		
		livello = new Label(Messages.getString("utenti.ricerca.livello"));
		livello.setStyleName("display-label-bold");
		livello.setWidth("100px");
		searchGrid.add(livello);
		
		Row rowLivello = new Row();
		rowLivello.setSpacing(true);
		
		checkLowLevel = new CheckBox(Messages.getString("livelli.0"));
		checkLowLevel.setStyleName("display-label-bold");
		rowLivello.add(checkLowLevel);
		
		checkMediumLevel = new CheckBox(Messages.getString("livelli.1"));
		checkMediumLevel.setStyleName("display-label-bold");
		rowLivello.add(checkMediumLevel);
		
		checkHighLevel = new CheckBox(Messages.getString("livelli.2"));
		checkHighLevel.setStyleName("display-label-bold");
		rowLivello.add(checkHighLevel);
		
		searchGrid.add(rowLivello);
		
		return searchGrid;
	}
    
	/**
	 * ActionListener of the actions on the bottomRow and the search type field
	 */
	public ActionListener mainActionProcessor = new ActionListener() {
		// Only two commands are handled; any other command is ignored.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				setFilterSearch();
			} else if (command.equals(EVENT_SEARCHTYPE)) {
				// Type for search in ou
				String selectedType = (String) sfSearchType.getSelectedItem();
				// With just two entries in the type list, anything other than "all" is the incomp
				// type, which matches the constructor's check.
				if(selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {
					enableIncompChechbox(false);
				}
				else {
		            enableIncompChechbox(true);
				}
			}
		}
	};
	
	/**
	 * Builds the filter bean from the form and starts the search. A blank name or code, after
	 * normalizedString, leaves that property unset rather than set to an empty string.
	 */
	private void setFilterSearch() {
		int posizione = fieldGroups.getSelectedIndex();
		// Relies on the dropdown index matching hashGroups, as set up by getListGroups.
		HierarchyBean hierarchy = (HierarchyBean) hashGroups.get(posizione);
		((MdOUSearch) modelSearch).initHierarchy(hierarchy);
		
		GroupBean groupBean = new GroupBean();
		String str = normalizedString(textFieldName.getText());
		if (str != null && !str.equals("")){
			groupBean.setName(str);
		}
		str = normalizedString(textFieldCode.getText());
		if (str != null && !str.equals("")){
			groupBean.setCode(str);
		}
		// "All" uses a plain MdOUSearch; any other type uses MdHierarchyIncomp and adds level
		// flags.
		String selectedType = (String) sfSearchType.getSelectedItem();
		if(selectedType.equalsIgnoreCase(Messages.getString("report.entity.tutti"))) {
			MdOUSearch mdSearch = new MdOUSearch();
			mdSearch.initHierarchy(hierarchy);
			setModel(mdSearch);
		}else {
			MdHierarchyIncomp mdSearchIncomp = new MdHierarchyIncomp();
			mdSearchIncomp.initHierarchy(hierarchy);
			setModel(mdSearchIncomp);
			// Level check
			if(checkHighLevel.isSelected()) {
				// The three ifs run in order and each later one overwrites the earlier flags, so
				// the lowest ticked level decides the result. For example, with high and low
				// ticked, the final flags are high=true, medium=false, low=true. With only high
				// ticked they are high=true, medium=null, low=null. A null flag is left unset,
				// unlike false.
				groupBean.setIncompHigh(checkHighLevel.isSelected());
				groupBean.setIncompMedium(null);
				groupBean.setIncompLow(null);
			}
			if(checkMediumLevel.isSelected()) {
				groupBean.setIncompHigh(checkHighLevel.isSelected());
				groupBean.setIncompMedium(checkMediumLevel.isSelected());
				groupBean.setIncompLow(null);
			}
			if(checkLowLevel.isSelected()) {
				groupBean.setIncompHigh(checkHighLevel.isSelected());
				groupBean.setIncompMedium(checkMediumLevel.isSelected());
				groupBean.setIncompLow(checkLowLevel.isSelected());				
			}
		}
		// The filter is handed to the table first, and only then is the controller told to run the
		// search action.
		start(groupBean);
		ctrl.execute("HierarchyViolation_Search");
	}
	/**
	 * Reruns the search with whatever is currently in the form.
	 */
	public void refresh(){
		setFilterSearch();
	}

	/**
	 * Get the list of hierarchies
	 */
	private DefaultListModel getListGroups() {

		// Loads all hierarchies through MdHierarchy. If loading fails, it shows the error and
		// returns an empty list, leaving hashGroups empty.
		BeanList lista = null;
		try {
			MdHierarchy mdHier = new MdHierarchy(true);
			lista = mdHier.find(new HierarchyBean(), null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			hashGroups = new ArrayList();
			return new DefaultListModel(new String[0]);
		}

		String [] names = new String[lista.size()];
		hashGroups = new ArrayList();
		// For an MdOUSearch model every hierarchy is listed. Otherwise slot 0 holds an empty
		// HierarchyBean with an empty name, and the loop starts at 1, so the bean returned at
		// index 0 is not listed.
		if (modelSearch instanceof MdOUSearch) { //senza il valore tutte le Ou
			for (int i=0; i<lista.size(); i++) {
					HierarchyBean hierarchy = (HierarchyBean)lista.get(i);
					names[i] = hierarchy.getName();
					hashGroups.add(hierarchy);
			}
		} else {
			hashGroups.add(new HierarchyBean());
			names[0]="";
			for (int i=1; i<lista.size(); i++) {
					HierarchyBean hierarchy = (HierarchyBean)lista.get(i);
					names[i] = hierarchy.getName();
					hashGroups.add(hierarchy);
			}
		}
		// SortList reorders the names and the beans together, which keeps each name at the same
		// index as its bean.
		SortList sortedList = new SortList(names, hashGroups);
		hashGroups = sortedList.getListOrd();
		names = sortedList.getKeyOrd();
		return new DefaultListModel(names);
	}
	
	/**
	 * get Default Group position
	 * @return default position
	 */
	private int getOUGroupsPosition() {
		// Search for default position
		for (int j=0; j<hashGroups.size(); j++) {
			// Finds the hierarchy whose id is 1 and returns its index, but only if its name is
			// present in the dropdown. For example, if hashGroups holds [A id 3, B id 1] and "B"
			// is listed, the result is 1.
			HierarchyBean hierarchyBean = (HierarchyBean) hashGroups.get(j);
			if (hierarchyBean.getId() != null && hierarchyBean.getId().longValue() == 1L){
				String name = hierarchyBean.getName();				
				for(int i=0; i<fieldGroups.getSize(); i++) {
					String str = (String) fieldGroups.getObjectAtIndex(i);
					if(name.equals(str)){
						return j; //found
					}
				}
			}
		}
		// With no hierarchy of id 1, the first entry is selected.
		return 0; //Default 0
	}

	/**
	 * @return the seach type items
	 */
	protected DefaultListModel getListSeachType() {
		// The order matters: index 0 is "all" and index 1 is incomp, which is the default chosen
		// in createMainScreen.
		String all = Messages.getString("report.entity.tutti");
		String incomp = Messages.getString("report.entity.incomp");
		String[] level = new String[] {all, incomp};
		return new DefaultListModel(level);
	}
	

	/**
	 * A row selection in the table is forwarded to the controller as "HierarchyViolation_Select".
	 */
	@Override
	public void navigator_Select() {
		ctrl.execute("HierarchyViolation_Select");
	}
	
	@Override
	public void init(AbstractBean ab) {} // Not implemented

    /**
     * Sets the enabled state of all three level boxes together and swaps their grey style to
     * match.
     */
    protected void enableIncompChechbox(boolean enable) {
        checkHighLevel.setEnabled(enable);
        checkMediumLevel.setEnabled(enable);
        checkLowLevel.setEnabled(enable);
        // Disabling also unticks every box, so switching back to the incomp type starts with no
        // level selected.
        if(!enable) {
        	checkHighLevel.setSelected(enable);
        	checkMediumLevel.setSelected(enable);
        	checkLowLevel.setSelected(enable);
        	checkHighLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
        	checkMediumLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
        	checkLowLevel.removeStyleName(Styles.COLOR_GREY_DARK_STR);
        	checkHighLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
        	checkMediumLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
        	checkLowLevel.addStyleName(Styles.COLOR_GREY_LIGHT_STR);
        }
        else {
        	checkHighLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
        	checkMediumLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
        	checkLowLevel.removeStyleName(Styles.COLOR_GREY_LIGHT_STR);
        	checkHighLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
        	checkMediumLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
        	checkLowLevel.addStyleName(Styles.COLOR_GREY_DARK_STR);
        }
    }
}
