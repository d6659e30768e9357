/*
 * Builds a filter pane above a role chart and keeps an RMGraph in step with it. The pane is a
 * five-column grid with a name field, a sort field and direction, fixed visibility check boxes,
 * and one check box per flagged person or entitlement attribute. The constructor builds the grid,
 * attaches a NavigationChart given the same flag and name arrays, then calls initRuoliRicerca to
 * seed default visibility, the sort list and the ordering. A search command copies the widgets
 * into a fresh RMGraph and calls refresh, which writes the graph back into the widgets and passes
 * it to start. updateNavigationTable hands each new page of rows, plus that graph, to the chart.
 * Attribute check boxes are not kept in fields but found again by grid position, so three loops
 * depend on the add order in createMainScreen.
 */
package com.ibm.igi.norterix.rm.console.component.common;

import com.norterix.rm.common.bean.frontendbean.RMGraph;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.DefaultCustomPanePageble;
import com.ibm.igi.norterix.rm.console.ctrl.premining.CtrlAlgorithmPreMining;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * The type given to the constructor decides which widgets are put in the grid and which are hidden
 * by initRuoliRicerca.
 */
public class DetailChart extends DefaultCustomPanePageble {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" + "\n"
            + "(C)Copyright IBM Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or"
            + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

    private static final long serialVersionUID = 6526737056259062690L;

    /**
     * Values for the constructor's type argument. Any other value behaves like TYPE_ROLE, since
     * every check compares only against TYPE_PROFILE or TYPE_PERSON.
     */
    public static final int TYPE_ROLE = 0;
    public static final int TYPE_PROFILE = 1;
    public static final int TYPE_PERSON = 2;

    /**
     * Five columns wide, and each loop over attribute check boxes reads the n-th added component
     * back at column n % 5, row n / 5.
     */
    private Grid layoutGrid;

    /**
     * Grid index of the first person-attribute check box, taken in createMainScreen just before
     * they are added; the profile field does the same for the entitlement-attribute check boxes
     * that follow directly after.
     */
    private int person_layoutGrigComponentBefore = 0;
    private int profile_layoutGrigComponentBefore = 0;

    private Label nome, vuota, vuota1, vuota2;
    private TextField fieldNome;
    /**
     * Sort keys parallel to the items of selectOrdina: item i sorts by hashCampi.get(i). Rebuilt
     * by each getCampi call.
     */
    private ArrayList<Object> hashCampi;
    private SelectField selectOrdina,selectOrdType;

    private CheckBox checkPerson, checkProfile, checkIntType, checkLevel, checkSpread, checkOrgunit, checkApplication;

    /**
     * Current search state, replaced by a new graph in the search action and in initRuoliRicerca.
     */
    private RMGraph ruoliRicerca = new RMGraph();


    private final NavigationChart navigationTable;

	/**
	 * Slot i is used when its flag is true, with its label from person_name[i]. These ten-slot
	 * defaults are replaced in the constructor, and since Java assigns arrays by reference, this
	 * pane and NavigationChart hold the same arrays.
	 */
	private Boolean[] person_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String[] person_name = new String[10];
	
	private Boolean[] profile_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String[] profile_name = new String[10];



    public DetailChart(int type, Ctrl ctrl, IModel imodel,
    		Boolean[] person_b, String[] person_s, Boolean[] profile_b, String[] profile_s,
    		int pageSize, int chartSize) {
        super(imodel);

    	// Must come before createMainScreen, whose attribute loops read these arrays. The loops
    	// run over the caller's flag array lengths, so each name array needs an entry wherever its
    	// flag array holds true.
    	person_flg_usage = person_b;
    	person_name      = person_s;

    	profile_flg_usage = profile_b;
    	profile_name      = profile_s;

    	// Size handed to the filter area's Extent: 140 by default, 85 when the controller is a
    	// CtrlAlgorithmPreMining.
    	int filterSize = 140;
    	if (ctrl instanceof CtrlAlgorithmPreMining ) {
    		filterSize = 85;
    	}
        // mainActionProcessor is an instance field initializer, which Java runs after
        // super(imodel) and before this line, so the listener already exists when it is handed to
        // the button row.
        setBottonRow(mainActionProcessor, 0,true);

        disabilitaAdd();
        disabilitaRemove();

        setMainScreen(createMainScreen(type), new Extent(filterSize));

        navigationTable = new NavigationChart(ctrl, person_flg_usage, person_name, profile_flg_usage, profile_name, chartSize);
        setCustomComponent(navigationTable);

        // Called with the type the grid was built for. It needs every widget
        // from createMainScreen and seeds the filter and sort list.
        initRuoliRicerca(type);

    }

    /**
     * Only the command "ricerca" does anything. It builds a new graph instead of editing the old
     * one, so any value not read again here, such as the name, is dropped.
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = -15819532741938089L;

        @Override
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            if (command.equals("ricerca")) {
                // effettua la ricerca
                ruoliRicerca = new RMGraph();
                // An empty name field leaves the graph's name unset, which refresh turns back into
                // an empty field.
                if (!"".equals(fieldNome.getText()))
                    ruoliRicerca.setName(normalizedString(fieldNome.getText()));

                // The third setAttribute argument is the direction flag: selectOrdType index 0
                // (the typeDesc entry) stores 1, index 1 (typeAsc) stores 0. Example: sort item 2
                // with the second direction stores hashCampi.get(2) with flag 0.
                if(selectOrdina.getSelectedItem()!=null && selectOrdType.getSelectedItem()!=null)
                {
                    if(selectOrdType.getSelectedIndex()==0)
                    {
                        ruoliRicerca.setAttribute("ordering", hashCampi.get(selectOrdina.getSelectedIndex()),1);
                        ruoliRicerca.setAttribute("orderingField", selectOrdina.getSelectedItem(),1);
                    }
                    else
                    {
                        ruoliRicerca.setAttribute("ordering", hashCampi.get(selectOrdina.getSelectedIndex()),0);
                        ruoliRicerca.setAttribute("orderingField", selectOrdina.getSelectedItem(),0);
                    }
                }
                else
                {
                    // With either list unselected, the direction falls back to flag 1, the same as
                    // index 0 of selectOrdType.
                    ruoliRicerca.setAttribute("ordering", hashCampi.get(selectOrdina.getSelectedIndex()),1);
                    ruoliRicerca.setAttribute("orderingField", selectOrdina.getSelectedItem(),1);
                }

                // Hidden check boxes are read here too, so whatever state clearFilter or refresh
                // left in them becomes the flag.
                ruoliRicerca.setLevelVisible(checkLevel.isSelected());
                ruoliRicerca.setEntitlementVisible(checkProfile.isSelected());
                ruoliRicerca.setPersonVisible(checkPerson.isSelected());
                ruoliRicerca.setSpreadVisible(checkSpread.isSelected());
                ruoliRicerca.setOrgUnitVisible(checkOrgunit.isSelected());
                ruoliRicerca.setEntitlementTypeVisible(checkIntType.isSelected());
                ruoliRicerca.setApplicationVisible(checkApplication.isSelected());


                // The new graph has no titles, so they are set again each search.
                ruoliRicerca.setTitleLevel(Messages.getString("barchart.roles.level.y"));
                ruoliRicerca.setTitlePerson(Messages.getString("barchart.roles.person.y"));
                ruoliRicerca.setTitleEntitlement(Messages.getString("barchart.roles.profile.y"));
                ruoliRicerca.setTitleEntitlementType(Messages.getString("barchart.roles.inttype.y"));
                ruoliRicerca.setTitleApplication(Messages.getString("barchart.roles.application.y"));
                ruoliRicerca.setTitleOrgUnit(Messages.getString("barchart.roles.orgunit.y"));
                ruoliRicerca.setTitleSpread(Messages.getString("barchart.roles.spread.y"));

                // Walks the flags in the order createMainScreen added the check boxes, so the k-th
                // true flag sits at grid index person_layoutGrigComponentBefore + k. Example: with
                // 16 cells before it (TYPE_ROLE), the first flagged index 3 is read at column 1,
                // row 3 and stored as personAttr3Visible.
                int contatore=0;
        		for (int i = 0; i < person_flg_usage.length; i++) {
        			if (person_flg_usage[i]) {
        				int columnIndex = (person_layoutGrigComponentBefore + contatore) % 5;
        				int rowIndex	= (person_layoutGrigComponentBefore + contatore) / 5;
        				ruoliRicerca.setAttribute("personAttr"+ String.valueOf(i) + "Visible", ((CheckBox) layoutGrid.getComponent(columnIndex, rowIndex)).isSelected());
        				contatore++;
        			}
        		}

                // Same mapping for entitlement attributes, counted from their own start index.
                int profile_contatore=0;
        		for (int i = 0; i < profile_flg_usage.length; i++) {
        			if (profile_flg_usage[i]) {
        				int columnIndex = (profile_layoutGrigComponentBefore + profile_contatore) % 5;
        				int rowIndex	= (profile_layoutGrigComponentBefore + profile_contatore) / 5;
        				ruoliRicerca.setAttribute("entitlementAttr"+ String.valueOf(i) + "Visible", ((CheckBox) layoutGrid.getComponent(columnIndex, rowIndex)).isSelected());
        				profile_contatore++;
        			}
        		}

                // Pushes the new graph back into the widgets and starts the query with it.
                refresh();
            }

        }
    };

    /**
     * Fills the grid row by row. Rows 0 and 1 always take five cells each: the name row, with
     * blanks in place of its label and field for profile and person, then the sort controls and
     * two blanks. Fixed check boxes therefore start at index 10. TYPE_ROLE adds six of them and
     * the other types three, so attribute check boxes start at index 16 or 13.
     */
    private Component createMainScreen(int type) {
        Column col = new Column();
        col.setSpacing(true);

        layoutGrid = new Grid(5);
        layoutGrid.setStyleName("Default.LayoutGrid");

        // nome
        
        nome = new Label(Messages.getString("ruoli.ricerca.nome"));
        nome.setStyleName("display-label-bold");
        // Profile and person screens fill the name cells with blank labels rather than skipping
        // them, keeping the row five cells wide. nome and fieldNome are still created because
        // initRuoliRicerca and the search action use them.
        if(type==TYPE_PROFILE || type==TYPE_PERSON)
            layoutGrid.add(new Label(""));
        else
            layoutGrid.add(nome);
        
        fieldNome = new TextField();
        fieldNome.setStyleName("Default.TextField");
        fieldNome.setWidth(new Extent(124, Extent.PX));
        if(type==TYPE_PROFILE || type==TYPE_PERSON)
            layoutGrid.add(new Label(""));
        else       	
            layoutGrid.add(fieldNome);
        
        vuota = new Label("");
        vuota.setStyleName("display-label-bold");
        layoutGrid.add(vuota);
        vuota1 = new Label("");
        vuota1.setStyleName("display-label-bold");
        layoutGrid.add(vuota1);
        vuota2 = new Label("");
        vuota2.setStyleName("display-label-bold");
        layoutGrid.add(vuota2);

        // ordinamento
        Label ordina = new Label(Messages.getString("ricerca.ordina"));
        ordina.setWidth(80, Sizeable.Unit.PIXELS);
        ordina.setStyleName("display-label-bold");
        layoutGrid.add(ordina);

        selectOrdina = new SelectField();
        selectOrdina.setStyleName("Default.SelectField");
        selectOrdina.setWidth(new Extent(130, Extent.PX));
        layoutGrid.add(selectOrdina);

        selectOrdType = new SelectField(getOrdType());
        selectOrdType.setStyleName("Default.SelectField");
        selectOrdType.setWidth(new Extent(120, Extent.PX));
        // Index 0 is the typeDesc entry, which the search action stores as ordering flag 1.
        selectOrdType.setSelectedIndex(0);
        layoutGrid.add(selectOrdType);

        Label vuota3 = new Label("");
        vuota3.setStyleName("display-label-bold");
        layoutGrid.add(vuota3);
        Label vuota4 = new Label("");
        vuota4.setStyleName("display-label-bold");
        layoutGrid.add(vuota4);

        //checkbox livello
        checkLevel = new CheckBox(Messages.getString("barchart.ricerca.check.level"));
        checkLevel.setStyleName("display-label-bold");
        // Never added to the grid and hidden by initRuoliRicerca, so it never shows and never
        // enters the sort list.
        checkLevel.setSelected(true);

        //checkbox persona
        checkPerson = new CheckBox(Messages.getString("barchart.ricerca.check.person"));
        checkPerson.setStyleName("display-label-bold");
        checkPerson.setSelected(true);
        // Each fixed check box is added only for the types that show it. The ones skipped are the
        // same ones initRuoliRicerca hides, which keeps getCampi's visibility-based sort list
        // matched to the grid.
        if(type!=TYPE_PERSON)
            layoutGrid.add(checkPerson);

        //checkbox profilo
        checkProfile = new CheckBox(Messages.getString("barchart.ricerca.check.profile"));
        checkProfile.setStyleName("display-label-bold");
        checkProfile.setSelected(true);
        if(type!=TYPE_PROFILE)
            layoutGrid.add(checkProfile);

        //checkbox diffusione
        checkSpread = new CheckBox(Messages.getString("barchart.ricerca.check.spread"));
        checkSpread.setStyleName("display-label-bold");
        checkSpread.setSelected(true);
        if(type!=TYPE_PERSON)
            layoutGrid.add(checkSpread);

        //checkbox unita' organizzativa
        checkOrgunit = new CheckBox(Messages.getString("barchart.ricerca.check.orgunit"));
        checkOrgunit.setStyleName("display-label-bold");
        // Org unit and application start unticked, unlike the other fixed check boxes.
        checkOrgunit.setSelected(false);
        if(type!=TYPE_PERSON)
        	layoutGrid.add(checkOrgunit);

        //checkbox tipo entitlement
        checkIntType = new CheckBox(Messages.getString("barchart.ricerca.check.inttype"));
        checkIntType.setStyleName("display-label-bold");
        checkIntType.setSelected(true);
        if(type!=TYPE_PROFILE)
        layoutGrid.add(checkIntType);

        //checkbox applicazione
        checkApplication = new CheckBox(Messages.getString("barchart.ricerca.check.application"));
        checkApplication.setStyleName("display-label-bold");
        checkApplication.setSelected(false);
        if(type!=TYPE_PROFILE)
        layoutGrid.add(checkApplication);


        // Taken after every fixed cell and before any attribute cell. The search action, refresh
        // and clearFilter add a running count to it to find each check box.
        person_layoutGrigComponentBefore = layoutGrid.getComponentCount();
		for (int i = 0; i < person_flg_usage.length; i++) {
			if (person_flg_usage[i]) {
		        // Label is the pre text, the attribute name, a space, then the post text.
		        CheckBox check = new CheckBox(Messages.getString("barchart.ricerca.check.pre") + person_name[i] + " " + Messages.getString("barchart.ricerca.check.post"));
		        check.setStyleName("display-label-bold");
		        check.setSelected(false);
		        layoutGrid.add(check);
			}
		}

        // Equals the person start index plus the number of true person flags.
        profile_layoutGrigComponentBefore = layoutGrid.getComponentCount();
		for (int i = 0; i < profile_flg_usage.length; i++) {
			if (profile_flg_usage[i]) {
		        CheckBox check = new CheckBox(Messages.getString("barchart.ricerca.check.pre") + profile_name[i] + " " + Messages.getString("barchart.ricerca.check.post"));
		        check.setStyleName("display-label-bold");
		        check.setSelected(false);
		        layoutGrid.add(check);
			}
		}

        // build main screen
        col.add(layoutGrid);

        return col;
    }


    /**
     * The order of the two entries matters, because index 0 is read as flag 1 and index 1 as flag
     * 0.
     */
    private DefaultListModel getOrdType()
    {
        String ordType[] = new String[2];
        ordType[0] = Messages.getString(("ricerca.ordina.typeDesc"));
        ordType[1] = Messages.getString(("ricerca.ordina.typeAsc"));

        return new DefaultListModel(ordType);
    }


    /**
     * Builds two lists in lockstep: sort keys into hashCampi and localized labels into the
     * returned model. Both follow the same visibility checks and flag loops in the same order, so
     * a selected index means the same field in each. It reads isVisible, so it must run after
     * initRuoliRicerca hides widgets. Example: TYPE_ROLE with person flags 2 and 5 gives
     * personCnt, entitlementCnt, orgUnitSpread, entitlementTypeCnt, orgUnitCnt, applicationCnt,
     * personAttr2_cnt, personAttr5_cnt.
     */
    private DefaultListModel getCampi() {

    	// creo la lista senza i check disabilitati
        hashCampi = new ArrayList<Object>();
        if(checkLevel.isVisible())
        	hashCampi.add("level");
        if(checkPerson.isVisible())
        	hashCampi.add("personCnt");
        if(checkProfile.isVisible())
        	hashCampi.add("entitlementCnt");
        if(checkSpread.isVisible())
        	hashCampi.add("orgUnitSpread");
        if(checkIntType.isVisible())
        	hashCampi.add("entitlementTypeCnt");
        if(checkOrgunit.isVisible())
        	hashCampi.add("orgUnitCnt");
        if(checkApplication.isVisible())
        	hashCampi.add("applicationCnt");

		for (int i = 0; i < person_flg_usage.length; i++) {
			if (person_flg_usage[i]) {
				hashCampi.add("personAttr"+ String.valueOf(i) +"_cnt");
			}
		}

		for (int i = 0; i < profile_flg_usage.length; i++) {
			if (profile_flg_usage[i]) {
				hashCampi.add("entitlementAttr"+ String.valueOf(i) +"_cnt");
			}
		}


        int contatore = 0;
        // Sized from hashCampi, so each branch below must match one above or the fill runs past
        // the end or leaves nulls.
        String[] campi = new String[hashCampi.size()];


        if(checkLevel.isVisible())
        {
        	campi[contatore] = Messages.getString("table.header.ruoli.level");
        	contatore++;
        }
        if(checkPerson.isVisible())
        {
        	campi[contatore] = Messages.getString("table.header.ruoli.personCnt");
        	contatore++;
        }
        if(checkProfile.isVisible())
        {
        	campi[contatore] = Messages.getString("table.header.ruoli.entitlementCnt");
        	contatore++;
        }
        if(checkSpread.isVisible())
        {
        	campi[contatore] = Messages.getString("table.header.ruoli.orgUnitSpread");
        	contatore++;
        }
        if(checkIntType.isVisible())
        {
        	campi[contatore] = Messages.getString("table.header.ruoli.entitlementTypeCnt");
        	contatore++;
        }
        if(checkOrgunit.isVisible())
        {
        	campi[contatore] = Messages.getString("table.header.ruoli.orgUnitCnt");
        	contatore++;
        }
        if(checkApplication.isVisible())
        {
        	campi[contatore] = Messages.getString("table.header.ruoli.applicationCnt");
        	contatore++;
        }


        
		// Attribute items show the bare name, without the pre and post text of the check boxes.
		for (int i = 0; i < person_flg_usage.length; i++) {
			if (person_flg_usage[i]) {
				campi[contatore] = person_name[i];
				contatore++;
			}
		}


		for (int i = 0; i < profile_flg_usage.length; i++) {
			if (profile_flg_usage[i]) {
				campi[contatore] = profile_name[i];
				contatore++;
			}
		}


        return new DefaultListModel(campi);
    }

    // --- Overwritten methods --------------------------

    @Override
    protected Paging updateNavigationTable(Paging paging) {
        // The base class fetches the page first, then the new rows and the current graph go to the
        // chart.
        Paging p = super.updateNavigationTable(paging);
        navigationTable.setCurrentRows(getNewRows(), ruoliRicerca);

        return p;
    }


    /**
     * Writes ruoliRicerca back into every widget, then passes it to start.
     */
    public void refresh() {
        String appo = "";
        if (ruoliRicerca.getName() != null)
            appo = ruoliRicerca.getName();
        else
            appo = "";
        fieldNome.setText(appo);

        if(ruoliRicerca.getOrderingField()!=null )
        {
            // If the stored label is not among the items, the selection stays null and both lists
            // fall back to index 0.
            selectOrdina.setSelectedItem(ruoliRicerca.getOrderingField());
            if(selectOrdina.getSelectedItem()==null)
            {
                selectOrdina.setSelectedIndex(0);
                selectOrdType.setSelectedIndex(0);
            }
            else
            {
                // Flag 1 selects direction index 0 and any other value index 1, mirroring the
                // search action.
                if(ruoliRicerca.getFindAttribute("orderingField") == 1)
                    selectOrdType.setSelectedIndex(0);
                else
                    selectOrdType.setSelectedIndex(1);
            }
        }
        else
        {
            selectOrdina.setSelectedIndex(0);
            selectOrdType.setSelectedIndex(0);
        }

        checkLevel.setSelected(ruoliRicerca.getLevelVisible());
        checkProfile.setSelected(ruoliRicerca.getEntitlementVisible());
        checkPerson.setSelected(ruoliRicerca.getPersonVisible());
        checkSpread.setSelected(ruoliRicerca.getSpreadVisible());
        checkIntType.setSelected(ruoliRicerca.getEntitlementTypeVisible());
        checkOrgunit.setSelected(ruoliRicerca.getOrgUnitVisible());
        checkApplication.setSelected(ruoliRicerca.getApplicationVisible());

        
        // Reads the attribute flags that initRuoliRicerca or the search action set for every true
        // flag, using the same grid mapping as the search action.
        int contatore=0;
		for (int i = 0; i < person_flg_usage.length; i++) {
			if (person_flg_usage[i]) {
				int columnIndex = (person_layoutGrigComponentBefore + contatore) % 5;
				int rowIndex	= (person_layoutGrigComponentBefore + contatore) / 5;
				((CheckBox) layoutGrid.getComponent(columnIndex, rowIndex)).setSelected((Boolean) ruoliRicerca.getAttribute("personAttr"+ String.valueOf(i) + "Visible"));
				contatore++;
			}
		}

        int profile_contatore=0;
		for (int i = 0; i < profile_flg_usage.length; i++) {
			if (profile_flg_usage[i]) {
				int columnIndex = (profile_layoutGrigComponentBefore + profile_contatore) % 5;
				int rowIndex	= (profile_layoutGrigComponentBefore + profile_contatore) / 5;
				((CheckBox) layoutGrid.getComponent(columnIndex, rowIndex)).setSelected((Boolean) ruoliRicerca.getAttribute("entitlementAttr"+ String.valueOf(i) + "Visible"));
				profile_contatore++;
			}
		}
        
        // start comes from the base pane and receives the graph just shown in the widgets.
        start(ruoliRicerca);
        
    }

    /**
     * Resets widgets only and leaves ruoliRicerca alone, so the next search picks up these values.
     * Level, profile and person are ticked only while visible. Level is hidden by initRuoliRicerca
     * before this is called, so it ends unticked.
     */
    public void clearFilter()
    {
        fieldNome.setText("");
        selectOrdina.setSelectedIndex(0);
        selectOrdType.setSelectedIndex(0);

        checkLevel.setSelected((checkLevel.isVisible()) ? true:false);
        checkProfile.setSelected((checkProfile.isVisible()) ? true:false);
        checkPerson.setSelected((checkPerson.isVisible()) ? true:false);

        // These four are always cleared, visible or not.
        checkSpread.setSelected(false);
        checkOrgunit.setSelected(false);
        checkApplication.setSelected(false);
        checkIntType.setSelected(false);
        
        // Same grid mapping as refresh, unticking every attribute check box.
        int contatore=0;
		for (int i = 0; i < person_flg_usage.length; i++) {
			if (person_flg_usage[i]) {
				int columnIndex = (person_layoutGrigComponentBefore + contatore) % 5;
				int rowIndex	= (person_layoutGrigComponentBefore + contatore) / 5;
				((CheckBox) layoutGrid.getComponent(columnIndex, rowIndex)).setSelected(false);
				contatore++;
			}
		}

        int profile_contatore=0;
		for (int i = 0; i < profile_flg_usage.length; i++) {
			if (profile_flg_usage[i]) {
				int columnIndex = (profile_layoutGrigComponentBefore + profile_contatore) % 5;
				int rowIndex	= (profile_layoutGrigComponentBefore + profile_contatore) / 5;
				((CheckBox) layoutGrid.getComponent(columnIndex, rowIndex)).setSelected(false);
				profile_contatore++;
			}
		}
        
        
        
    }

    /**
     * Clears only the chart, using the base pane's initialBean; the filter widgets keep their
     * state.
     */
    @Override
    public void clear() {
        navigationTable.clear(initialBean);
    }



    /**
     * Sets per-type defaults and hides widgets. The order matters, because clearFilter and
     * getCampi both read isVisible and so must come after the hiding. Spread starts on only for
     * TYPE_ROLE. Entitlement is on except for profile, and person is on except for person. Level,
     * org unit, application and entitlement type start off.
     */
    public void initRuoliRicerca(int type) {
        ruoliRicerca = new RMGraph();

        ruoliRicerca.setSpreadVisible(true);

        ruoliRicerca.setLevelVisible(false);
        checkLevel.setVisible(false);

        ruoliRicerca.setEntitlementVisible(true);
        // The profile view hides the name row and the profile, application and entitlement-type
        // check boxes, which are the ones createMainScreen left out.
        if(type==TYPE_PROFILE)
        {
            nome.setVisible(false);
            fieldNome.setVisible(false);

            vuota.setVisible(false);
            vuota1.setVisible(false);
            vuota2.setVisible(false);

            ruoliRicerca.setEntitlementVisible(false);
            checkProfile.setVisible(false);
            checkApplication.setVisible(false);
            checkIntType.setVisible(false);
            ruoliRicerca.setSpreadVisible(false);
        }

        ruoliRicerca.setPersonVisible(true);
        // The person view hides the name row and the person, org unit and spread check boxes,
        // again matching what createMainScreen left out.
        if(type==TYPE_PERSON)
        {
            nome.setVisible(false);
            fieldNome.setVisible(false);

            vuota.setVisible(false);
            vuota1.setVisible(false);
            vuota2.setVisible(false);

            ruoliRicerca.setPersonVisible(false);
            checkPerson.setVisible(false);
       	    checkOrgunit.setVisible(false);
            checkSpread.setVisible(false);
            ruoliRicerca.setSpreadVisible(false);
        }
        ruoliRicerca.setOrgUnitVisible(false);
        ruoliRicerca.setApplicationVisible(false);
        ruoliRicerca.setEntitlementTypeVisible(false);


		// Every flagged attribute gets an explicit false, so refresh always finds a value to read.
		for (int i = 0; i < person_flg_usage.length; i++) {
			if (person_flg_usage[i]) {
				ruoliRicerca.setAttribute("personAttr"+ String.valueOf(i) + "Visible", false);
			}
		}

		for (int i = 0; i < profile_flg_usage.length; i++) {
			if (profile_flg_usage[i]) {
				ruoliRicerca.setAttribute("entitlementAttr"+ String.valueOf(i) + "Visible", false);
			}
		}



        ruoliRicerca.setTitleLevel(Messages.getString("barchart.roles.level.y"));
        ruoliRicerca.setTitlePerson(Messages.getString("barchart.roles.person.y"));
        ruoliRicerca.setTitleEntitlement(Messages.getString("barchart.roles.profile.y"));
        ruoliRicerca.setTitleApplication(Messages.getString("barchart.roles.application.y"));
        ruoliRicerca.setTitleEntitlementType(Messages.getString("barchart.roles.inttype.y"));
        ruoliRicerca.setTitleOrgUnit(Messages.getString("barchart.roles.orgunit.y"));
        ruoliRicerca.setTitleSpread(Messages.getString("barchart.roles.spread.y"));

        // Resets only the widgets. getCampi then rebuilds hashCampi together with the item list.
        clearFilter();
        selectOrdina.setModel(getCampi());

        selectOrdina.setSelectedIndex(0);
        // Sorts by the first key with flag 1. Because level is hidden, that key is personCnt for
        // TYPE_ROLE and TYPE_PROFILE and entitlementCnt for TYPE_PERSON, so the list always has an
        // entry here.
        ruoliRicerca.setAttribute("ordering", hashCampi.get(0),1);
        ruoliRicerca.setAttribute("orderingField", selectOrdina.getSelectedItem(),1);

    }

    /**
     * The bean argument is not read; only the name is reset, in both the field and the graph.
     */
    public void init(AbstractBean ab) {
        fieldNome.setText("");
        ruoliRicerca.setName("");
    }


    /**
     * Both role-name accessors delegate to the chart.
     */
    public String getRoleName(){
        return navigationTable.getRoleName();
    }
    
    public void setRoleName(String roleName){
        navigationTable.setRoleName(roleName);
    }
    
}
