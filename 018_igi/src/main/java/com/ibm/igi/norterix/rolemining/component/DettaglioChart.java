/*
 * Builds a filter form for a role-mining chart and feeds the resulting search bean to a
 * NavigationChart that draws the rows. The constructor lays out a five-column grid holding a name
 * field, two sort selects and visibility checkboxes, then initRuoliRicerca sets the defaults and
 * fills the sort list. On the "ricerca" command the listener copies the widgets into a fresh
 * RmGraph and calls refresh, which writes the bean back into the widgets and passes it to start.
 * updateNavigationTable then hands each page of rows plus that bean to the chart. The grid cell
 * positions recorded in createMainScreen and the parallel sort-key list are shared state that
 * these methods all depend on.
 */
package com.ibm.igi.norterix.rolemining.component;

import com.norterix.rolemining.common.bean.RmGraph;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.component.util.DefaultCustomPanePageble;
import com.ibm.igi.norterix.rolemining.component.util.NavigationChart;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Pageable pane whose main screen holds the filters and whose custom component holds the chart.
 */
public class DettaglioChart  extends DefaultCustomPanePageble {
			
	private static final long serialVersionUID = -9017974013820308075L;
	
	/**
	 * The copyright.
	 * 
	 * <p>
	 * <code>String</code> used to store copyright information.
	 * </p>
	 */
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" + "5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" + 
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	// TYPE 
	public static final int	 TYPE_ROLE = 0;
	/**
	 * TYPE_PROFILE and TYPE_PERSON equal the values 1 and 2 that initRuoliRicerca tests to hide
	 * widgets, while TYPE_ROLE (0) hides neither extra group.
	 */
	public static final int	 TYPE_PROFILE = 1;
	public static final int	 TYPE_PERSON = 2;
	
	// GUI COMPONENT
	private com.ibm.igi.toolkit.web.component.vaadin.extended.Grid layoutGrid;
	/**
	 * Grid row index of the first person-attribute checkbox, set in createMainScreen. The search,
	 * refresh and clearFilter code find each such checkbox at column n%5, row this+n/5, where n
	 * counts only enabled attributes.
	 */
	private int person_layoutGrigComponentBefore=0;
	/**
	 * Same as the person row index, for the profile-attribute checkboxes.
	 */
	private int profile_layoutGrigComponentBefore=0;
	private Label nome;
	private TextField fieldNome;
	private Label vuota;
	private Label vuota1;
	private Label vuota2;
	
	/**
	 * Sort keys sent as ORDINAMENTO, kept parallel to the entries of selectOrdina: entry i of the
	 * select maps to element i here. Rebuilt by getCampi.
	 */
	private ArrayList<Object> hashCampi;
	private SelectField selectOrdina;
	private SelectField selectOrdType;
	
	private CheckBox checkPerson, checkProfile, checkIntType, checkLevel ,checkSpread,checkOrgunit, checkApplication;
	
	/**
	 * Current search bean. It is replaced on each search and by initRuoliRicerca, read by refresh,
	 * and passed to the chart with each page.
	 */
	private RmGraph ruoliRicerca = new RmGraph();
	
	private final NavigationChart navigationTable;
	
	/**
	 * Enable flags and display names for person attributes. The constructor replaces these
	 * ten-slot defaults with the caller's arrays, and every loop indexes the name array with the
	 * same i as the flags, so it must be at least as long.
	 */
	private Boolean[] person_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String[] person_name = new String[10];
	/**
	 * Profile counterparts of the person flag and name arrays, under the same rules.
	 */
	private Boolean[] profile_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String[] profile_name = new String[10];
	
	/**
	 * The four arrays are stored and the same references handed to NavigationChart. The order of
	 * steps matters: createMainScreen must run before initRuoliRicerca, which reads and hides the
	 * checkboxes it creates and fills the sort select.
	 */
	public DettaglioChart(Ctrl ctrl, IModel imodel, Boolean[]person_b,String[]person_s,Boolean[] profile_b,String[]profile_s,int pageSize,int chartSize) {
		super(imodel);
		
		person_flg_usage= person_b;
		person_name = person_s;
		profile_flg_usage = profile_b;
		profile_name = profile_s;
		
		// mainActionProcessor is a field initializer, so it is already set when the constructor
		// body runs after super.
		setBottonRow(mainActionProcessor, 0, true);
		disabilitaAdd();
		disabilitaRemove();
		
		setMainScreen(createMainScreen(), new Extent(75));
		
		navigationTable = new NavigationChart(ctrl, person_flg_usage, person_name, profile_flg_usage, profile_name, chartSize);
		setCustomComponent(navigationTable);
		
		// Type 0 applies only the default hiding of level, spread and int type.
		initRuoliRicerca(0);
	}
	
	/**
	 * Binding the actionProcessorListener.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4683365731930842166L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the "ricerca" command is handled; any other command does nothing.
			String command = e.getActionCommand();
			if (command
					.equals(
							"ricerca")) {
				// A new bean per search, so criteria from the previous search never carry over.
				ruoliRicerca = new RmGraph();
				
				// An empty name adds no NAME filter; otherwise the normalized text is matched with
				// LIKE.
				if(!"".equals(fieldNome.getText()))
				ruoliRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);

				if(selectOrdina.getSelectedItem()!=null && selectOrdType.getSelectedItem()!=null){
					// Order-type index 0 (the first entry of getOrdType) is stored with flag 1 and
					// index 1 with flag 0, and refresh reads this flag back from CAMPO_ORDINAMENTO
					// to restore the select. The sort key comes from hashCampi at the same index
					// as the selected label.
					if(selectOrdType.getSelectedIndex()==0){
						ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()),1);
						ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(),1);
					}
					else{
						ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()),0);
						ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(),0);
					}
				}
				else{
					// When either select has no selection, the first order type is assumed, and the
					// first sort field when none is chosen.
					ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(Math.max(selectOrdina.getSelectedIndex(), 0)),1);
					ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(),1);
				}
				
				
				// Visibility flags and axis titles are set again here because the bean is new.
				ruoliRicerca.setLEVEL_VISIBLE(checkLevel.isSelected());
				ruoliRicerca.setPROFILE_VISIBLE(checkProfile.isSelected());
				ruoliRicerca.setPERSON_VISIBLE(checkPerson.isSelected());
				ruoliRicerca.setSPREAD_VISIBLE(checkSpread.isSelected());
				ruoliRicerca.setORG_UNIT_VISIBLE(checkOrgunit.isSelected());
				ruoliRicerca.setINT_TYPE_VISIBLE(checkIntType.isSelected());
				ruoliRicerca.setAPPLICATION_VISIBLE(checkApplication.isSelected());
				ruoliRicerca.setTITLE_LEVEL(Messages.getString("barchart.roles.level.y"));
				ruoliRicerca.setTITLE_PERSON(Messages.getString("barchart.roles.person.y"));
				ruoliRicerca.setTITLE_PROFILE(Messages.getString("barchart.roles.profile.y"));
				ruoliRicerca.setTITLE_APPLICATION(Messages.getString("barchart.roles.application.y"));
				ruoliRicerca.setTITLE_INT_TYPE(Messages.getString("barchart.roles.inttype.y"));
				ruoliRicerca.setTITLE_ORG_UNIT(Messages.getString("barchart.roles.orgunit.y"));
				ruoliRicerca.setTITLE_SPRED(Messages.getString("barchart.roles.spread.y"));
				
				// attribute checkboxes are laid out five per row, starting at the row recorded in createMainScreen
				int contatore =0;
				// The key uses the attribute's slot i, while the cell uses the count of enabled
				// slots. With flags set only at slots 2 and 7, PERSON_ATTR2_VISIBLE reads column 0
				// and PERSON_ATTR7_VISIBLE column 1 of the recorded row.
				for(int i=0;i<person_flg_usage.length;i++){
					if(person_flg_usage[i]){
						ruoliRicerca.setAttribute("PERSON_ATTR"+i+"_VISIBLE", ((com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox)layoutGrid.getComponent(contatore%5, person_layoutGrigComponentBefore+(contatore/5))).isSelected());
						
						contatore ++;
					}
				}
				
				int profile_contatore =0;
				// Same walk for profile attributes, anchored at the profile row.
				for(int i=0;i<profile_flg_usage.length;i++){
					if(profile_flg_usage[i]){
						ruoliRicerca.setAttribute("PROFILE_ATTR"+i+"_VISIBLE", ((com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox)layoutGrid.getComponent(profile_contatore%5, profile_layoutGrigComponentBefore+(profile_contatore/5))).isSelected());
						
						profile_contatore ++;
					}
				}
				
				// refresh redisplays the bean and starts the search.
				refresh();
			}
		}
	};

	/**
	 * Builds the form column. Blank labels pad the name row and the sort row to five cells each,
	 * and newLine calls separate the fixed checkboxes from the attribute groups. selectOrdina gets
	 * no model here; initRuoliRicerca sets it.
	 */
	private Component createMainScreen() {
		com.ibm.igi.toolkit.web.component.layout.Column col =
			new com.ibm.igi.toolkit.web.component.layout.Column();
		col.setSpacing(true);
		
		// Five columns, which the n%5 and n/5 cell arithmetic elsewhere relies on.
		layoutGrid = new com.ibm.igi.toolkit.web.component.vaadin.extended.Grid(5);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		
			nome =
				new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
						Messages.getString("ruoli.ricerca.nome"));
			nome.setStyleName("display-label-bold");
			layoutGrid.add(nome);

			fieldNome = new com.ibm.igi.toolkit.web.component.vaadin.extended.TextField();
			fieldNome.setStyleName("Default.TextField");
			fieldNome
				.setWidth(new com.ibm.igi.toolkit.web.component.layout.Extent(200,
					com.ibm.igi.toolkit.web.component.layout.Extent.PX));
			layoutGrid.add(fieldNome);

			// Blank cells complete the first row of five.
			vuota =
				new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
					"");
			vuota.setStyleName("display-label-bold");
			layoutGrid.add(vuota);

			vuota1 =
				new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
					"");
			vuota1.setStyleName("display-label-bold");
			layoutGrid.add(vuota1);

			vuota2 =
				new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
					"");
			vuota2.setStyleName("display-label-bold");
			layoutGrid.add(vuota2);
			
			com.ibm.igi.toolkit.web.component.vaadin.extended.Label ordina =
				new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
						Messages.getString("ricerca.ordina"));
			ordina.setWidth(80.0f, Sizeable.Unit.PIXELS);
			ordina.setStyleName("display-label-bold");
			layoutGrid.add(ordina);

			selectOrdina = new SelectField();
			selectOrdina.setStyleName("Default.SelectField");
			selectOrdina
				.setWidth(new com.ibm.igi.toolkit.web.component.layout.Extent(204,
					com.ibm.igi.toolkit.web.component.layout.Extent.PX));
			layoutGrid.add(selectOrdina);

			selectOrdType =
				new SelectField(
					getOrdType());
			selectOrdType.setStyleName("Default.SelectField");
			selectOrdType
				.setWidth(new com.ibm.igi.toolkit.web.component.layout.Extent(120,
					com.ibm.igi.toolkit.web.component.layout.Extent.PX));
			selectOrdType.setSelectedIndex(0);
			layoutGrid.add(selectOrdType);
			
			// Blanks complete the sort row.
			Label vuota3 =
					new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
						"");
				vuota3.setStyleName("display-label-bold");
				layoutGrid.add(vuota3);

				Label vuota4 =
					new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
						"");
				vuota4.setStyleName("display-label-bold");
				layoutGrid.add(vuota4);
				
			// These default selections are overwritten by clearFilter during initRuoliRicerca.
			checkLevel = new CheckBox(
					Messages.getString("barchart.ricerca.check.level"));
			checkLevel.setStyleName("display-label-bold");
			checkLevel.setSelected(true);
			layoutGrid.add(checkLevel);
			
			checkPerson = new CheckBox(
					Messages.getString("barchart.ricerca.check.person"));
			checkPerson.setStyleName("display-label-bold");
			checkPerson.setSelected(true);
			layoutGrid.add(checkPerson);
			
			checkProfile = new CheckBox(
					Messages.getString("barchart.ricerca.check.profile"));
			checkProfile.setStyleName("display-label-bold");
			checkProfile.setSelected(true);
			layoutGrid.add(checkProfile);
			
			checkSpread = new CheckBox(
					Messages.getString("barchart.ricerca.check.spread"));
			checkSpread.setStyleName("display-label-bold");
			checkSpread.setSelected(true);
			layoutGrid.add(checkSpread);

			checkOrgunit = new CheckBox(Messages.getString("barchart.ricerca.check.orgunit"));
			checkOrgunit.setStyleName("display-label-bold");
			checkOrgunit.setSelected(false);
			layoutGrid.add(checkOrgunit);

			checkIntType = new CheckBox(Messages.getString("barchart.ricerca.check.inttype"));
			checkIntType.setStyleName("display-label-bold");
			checkIntType.setSelected(true);
			layoutGrid.add(checkIntType);
			
			checkApplication = new CheckBox(Messages.getString("barchart.ricerca.check.application"));
			checkApplication.setStyleName("display-label-bold");
			checkApplication.setSelected(false);
			layoutGrid.add(checkApplication);

			// Ends the checkbox row so the person attributes start a fresh row; the row count read
			// next is their anchor.
			layoutGrid.newLine();

			person_layoutGrigComponentBefore = layoutGrid.getRows();

			// One unchecked checkbox per enabled slot, added in slot order, which is the order the
			// cell arithmetic assumes.
			for(int i=0; i<person_flg_usage.length;i++){
				if(person_flg_usage[i]){
					CheckBox check = new CheckBox(Messages.getString("barchart.ricerca.check.pre")+person_name[i]+" "+Messages.getString("barchart.ricerca.check.post"));
					
					
					check.setStyleName("display-label-bold");
					check.setSelected(false);
					layoutGrid.add(check);
				}
			}
			
			// Profile attributes begin on their own row, recorded the same way.
			layoutGrid.newLine();
			
			profile_layoutGrigComponentBefore = layoutGrid.getRows();
			
			for(int i=0; i<profile_flg_usage.length;i++){
				if(profile_flg_usage[i]){
					CheckBox check = new CheckBox(Messages.getString("barchart.ricerca.check.pre")+profile_name[i]+" "+Messages.getString("barchart.ricerca.check.post"));
					
					check.setStyleName("display-label-bold");
					check.setSelected(false);
					layoutGrid.add(check);
				}
			}
			
			col.add(layoutGrid);

		return col;
	}

	/**
	 * Two fixed order types: index 0 is the typeDesc text and index 1 the typeAsc text, matching
	 * the flag mapping in the listener and refresh.
	 */
	private DefaultListModel getOrdType() {
		String[] ordType =
			new String[2];
		ordType[0] =	Messages.getString("ricerca.ordina.typeDesc");
		ordType[1] =	Messages.getString("ricerca.ordina.typeAsc");
		
		return new DefaultListModel(ordType);
	}

	/**
	 * Builds the sort keys into hashCampi and their labels into the returned model, using the same
	 * conditions in the same order, so index i in the select names hashCampi.get(i). Changing one
	 * list without the other breaks that mapping. It reads isVisible, so call it only after
	 * initRuoliRicerca has done its hiding. Example: with level, spread and int type hidden and
	 * the rest visible, index 0 is person_cnt, labelled with the PERSON_CNT header.
	 */
	private DefaultListModel getCampi() {
		hashCampi = new ArrayList<Object>();
		if(checkLevel.isVisible()){
			hashCampi.add("level");
		}
		if(checkPerson.isVisible()){
			hashCampi.add("person_cnt");
		}
		if(checkProfile.isVisible()){
			hashCampi.add("profile_cnt");
		}
		if(checkSpread.isVisible()){
			hashCampi.add("org_unit_spread");
		}
		if(checkIntType.isVisible()){
			hashCampi.add("int_type");
		}
		if(checkOrgunit.isVisible()){
			hashCampi.add("org_unit_cnt");
		}
		if(checkApplication.isVisible()){
			hashCampi.add("application_cnt");
		}
		// Attribute keys use the slot number, so slot 3 gives person_attr3_cnt, while its label
		// below is the attribute name.
		for(int i=0; i<person_flg_usage.length;i++){
			if(person_flg_usage[i]){
				hashCampi.add("person_attr"+i+"_cnt");
			}
		}
		for(int i=0; i<profile_flg_usage.length;i++){
			if(profile_flg_usage[i]){
				hashCampi.add("profile_attr"+i+"_cnt");
			}
		}
		
		int contatore=0;
		// Sized from hashCampi so both lists have the same length.
		String[] campi =
			new String[hashCampi.size()];
		if(checkLevel.isVisible()){
			campi[contatore] = Messages.getString("table.header.ruoli.LEVEL");
			contatore ++;
		}
		if(checkPerson.isVisible()){
			campi[contatore] = Messages.getString("table.header.ruoli.PERSON_CNT");
			contatore ++;
		}
		if(checkProfile.isVisible()){
			campi[contatore] = Messages.getString("table.header.ruoli.PROFILE_CNT");
			contatore ++;
		}
		if(checkSpread.isVisible()){
			campi[contatore] = Messages.getString("table.header.ruoli.ORG_UNIT_SPREAD");
			contatore ++;
		}
		if(checkIntType.isVisible()){
			campi[contatore] = Messages.getString("table.header.ruoli.INT_TYPE_CNT");
			contatore ++;
		}
		if(checkOrgunit.isVisible()){
			campi[contatore] = Messages.getString("table.header.ruoli.ORG_UNIT_CNT");
			contatore ++;
		}
		if(checkApplication.isVisible()){
			campi[contatore] = Messages.getString("table.header.ruoli.APPLICATION_CNT");
			contatore ++;
		}
		for(int i=0; i<person_flg_usage.length;i++){
			if(person_flg_usage[i]){
				campi[contatore] = person_name[i];
				contatore ++;
			}
		}
		for(int i=0; i<profile_flg_usage.length;i++){
			if(profile_flg_usage[i]){
				campi[contatore] = profile_name[i];
				contatore ++;
			}
		}
		
		return new DefaultListModel(campi);
	}


	/**
	 * After the superclass loads a page, the chart receives the new rows together with the current
	 * search bean.
	 */
	@Override
	protected Paging updateNavigationTable(final Paging paging) {
		Paging p = super.updateNavigationTable(paging);
		
		navigationTable.setCurrentRows(getNewRows(), ruoliRicerca);
		
		return p;
	}
	
	/**
	 * Writes ruoliRicerca back into the widgets, then hands it to start. A missing NAME shows as
	 * empty text.
	 */
	public void refresh() {
		String appo = "";
		if(ruoliRicerca.getAttribute("NAME")!=null)
			appo = (String)ruoliRicerca.getAttribute("NAME");
		else
			appo = "";
		
		fieldNome.setText(appo);
		
		if(ruoliRicerca.getAttribute("CAMPO_ORDINAMENTO")!=null){
			
			// If the stored label is not in the current list, the selection comes back null and
			// both selects fall back to index 0.
			selectOrdina.setSelectedItem(ruoliRicerca.getAttribute("CAMPO_ORDINAMENTO"));
			
			if(selectOrdina.getSelectedItem()==null){
				selectOrdina.setSelectedIndex(0);
				selectOrdType.setSelectedIndex(0);
			}
			else{
				// Flag 1 maps back to order type 0 and anything else to 1, inverting the
				// listener's mapping.
				if(ruoliRicerca.getFindAttribute("CAMPO_ORDINAMENTO") == 1)
					selectOrdType.setSelectedIndex(0);
				else
					selectOrdType.setSelectedIndex(1);	
			}
			
		}else{
			selectOrdina.setSelectedIndex(0);
			selectOrdType.setSelectedIndex(0);
		}
		
		checkLevel.setSelected(ruoliRicerca.getLEVEL_VISIBLE());
		checkProfile.setSelected(ruoliRicerca.getPROFILE_VISIBLE());
		checkPerson.setSelected(ruoliRicerca.getPERSON_VISIBLE());
		checkSpread.setSelected(ruoliRicerca.getSPREAD_VISIBLE());
		checkIntType.setSelected(ruoliRicerca.getINT_TYPE_VISIBLE());
		checkOrgunit.setSelected(ruoliRicerca.getORG_UNIT_VISIBLE());
		checkApplication.setSelected(ruoliRicerca.getAPPLICATION_VISIBLE());
		
		int contatore =0;
		for(int i=0;i<person_flg_usage.length;i++){
				
			if(person_flg_usage[i]){
				
				((CheckBox)layoutGrid.getComponent(contatore%5, person_layoutGrigComponentBefore+(contatore/5))).setSelected((Boolean) ruoliRicerca.getAttribute("PERSON_ATTR"+i+"_VISIBLE"));
				contatore ++;
			}
		}
		
		int profile_contatore =0;
		for(int i=0;i<profile_flg_usage.length;i++){
				
			if(profile_flg_usage[i]){
				
				((CheckBox)layoutGrid.getComponent(profile_contatore%5, profile_layoutGrigComponentBefore+(profile_contatore/5))).setSelected((Boolean) ruoliRicerca.getAttribute("PROFILE_ATTR"+i+"_VISIBLE"));
				
				profile_contatore ++;
			}
		}
		
		// start receives the same bean the chart later gets in updateNavigationTable, unless a new
		// search replaces it.
		start(ruoliRicerca);
		
	}
	
	/**
	 * Resets only the widgets, not ruoliRicerca. Level, profile and person are checked when
	 * visible; the other fixed checkboxes and all attribute checkboxes are cleared; both selects
	 * go to index 0.
	 */
	public void clearFilter(){
		
		fieldNome.setText("");	

		selectOrdina.setSelectedIndex(0);
		selectOrdType.setSelectedIndex(0);
		
		if(checkLevel.isVisible())
			checkLevel.setSelected(true);
		else
			checkLevel.setSelected(false);
		if(checkProfile.isVisible())
			checkProfile.setSelected(true);
		else
			checkProfile.setSelected(false);
		if(checkPerson.isVisible())
			checkPerson.setSelected(true);
		else
			checkPerson.setSelected(false);
		checkSpread.setSelected(false);
		checkOrgunit.setSelected(false);
		checkApplication.setSelected(false);
		checkIntType.setSelected(false);
		
		int contatore =0;
		for(int i=0;i<person_flg_usage.length;i++){
				
			if(person_flg_usage[i]){
				
				((CheckBox)layoutGrid.getComponent(contatore%5, person_layoutGrigComponentBefore+(contatore/5))).setSelected(false);
				contatore ++;
			}
		}
		
		int profile_contatore =0;
		for(int i=0;i<profile_flg_usage.length;i++){
				
			if(profile_flg_usage[i]){
				
				((CheckBox)layoutGrid.getComponent(profile_contatore%5, profile_layoutGrigComponentBefore+(profile_contatore/5))).setSelected(false);
				
				profile_contatore ++;
			}
		}
		
	}
	
	@Override
	public void clear(){
		// Delegates clearing to the chart, using the superclass's initialBean.
		navigationTable.clear(initialBean);
	}
	
	/**
	 * Type 1 hides the name row and the profile, application and int-type checkboxes. Type 2 hides
	 * the name row and the person, org-unit and spread checkboxes. Any value hides level, spread
	 * and int type. The bean starts with person and profile visible unless the type turns them
	 * off, with all other flags false.
	 */
	public void initRuoliRicerca(int type) {
		
		ruoliRicerca = new RmGraph();
		
		ruoliRicerca.setSPREAD_VISIBLE(false);
		checkSpread.setVisible(false);
		ruoliRicerca.setLEVEL_VISIBLE(false);
		checkLevel.setVisible(false);
		
		// Set true before the type-1 block, which may turn it off again.
		ruoliRicerca.setPROFILE_VISIBLE(true);
		
		if(type == 1){
			nome.setVisible(false);
			fieldNome.setVisible(false);
			vuota.setVisible(false);
			vuota1.setVisible(false);
			vuota2.setVisible(false);
			ruoliRicerca.setPROFILE_VISIBLE(false);
			checkProfile.setVisible(false);
			checkApplication.setVisible(false);
			checkIntType.setVisible(false);
			ruoliRicerca.setSPREAD_VISIBLE(false);
		}
		
		ruoliRicerca.setPERSON_VISIBLE(true);
		
		if(type == 2){
			nome.setVisible(false);
			fieldNome.setVisible(false);
			vuota.setVisible(false);
			vuota1.setVisible(false);
			vuota2.setVisible(false);
			ruoliRicerca.setPERSON_VISIBLE(false);
			checkPerson.setVisible(false);
			checkOrgunit.setVisible(false);
			ruoliRicerca.setSPREAD_VISIBLE(false);
			checkSpread.setVisible(false);
		}
		ruoliRicerca.setORG_UNIT_VISIBLE(false);
		ruoliRicerca.setAPPLICATION_VISIBLE(false);
		ruoliRicerca.setINT_TYPE_VISIBLE(false);
		checkIntType.setVisible(false);
		for(int i=0;i<person_flg_usage.length;i++){
				
			if(person_flg_usage[i]){
				
				ruoliRicerca.setAttribute("PERSON_ATTR"+i+"_VISIBLE", false);
			}
		}
		for(int i=0;i<profile_flg_usage.length;i++){
				
			if(profile_flg_usage[i]){
				
				ruoliRicerca.setAttribute("PROFILE_ATTR"+i+"_VISIBLE", false);
			}
		}
		
		ruoliRicerca.setTITLE_LEVEL(Messages.getString("barchart.roles.level.y"));
		ruoliRicerca.setTITLE_PERSON(Messages.getString("barchart.roles.person.y"));
		ruoliRicerca.setTITLE_PROFILE(Messages.getString("barchart.roles.profile.y"));
		ruoliRicerca.setTITLE_APPLICATION(Messages.getString("barchart.roles.application.y"));
		ruoliRicerca.setTITLE_INT_TYPE(Messages.getString("barchart.roles.inttype.y"));
		ruoliRicerca.setTITLE_ORG_UNIT(Messages.getString("barchart.roles.orgunit.y"));
		ruoliRicerca.setTITLE_SPRED(Messages.getString("barchart.roles.spread.y"));
		
		// clearFilter leaves the widgets matching these defaults: hidden checkboxes unchecked,
		// visible person and profile checked, and everything else cleared.
		clearFilter();
		
		// Must follow the visibility changes above, since getCampi reads isVisible. At least one
		// sort field must remain, because hashCampi.get(0) is read next. The default sort is the
		// first entry with flag 1, which refresh shows as order type 0.
		selectOrdina.setModel(getCampi());
		selectOrdina.setSelectedIndex(0);
		ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(0),
				1);
		ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(),
				1);
	}

	/**
	 * Empties the name in both the field and the bean; other criteria are kept.
	 */
	public void init(AbstractBean ab) {
		
		fieldNome.setText("");
		ruoliRicerca.setAttribute("NAME", "");

	}

	/**
	 * The role name is held by the chart; this getter and the setter only delegate.
	 */
	public String getRoleName(){
		
		return navigationTable.getRoleName();
	}
	
	public void setRoleName(String roleName){
		navigationTable.setRoleName(roleName);
	}
}
