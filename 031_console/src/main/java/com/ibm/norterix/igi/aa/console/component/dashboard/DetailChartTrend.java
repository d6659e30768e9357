/*
 * Builds a dashboard trend panel: a row of five checkboxes choosing which measures to show, above
 * a NavigationTrendChart that draws the rows loaded by the inherited paging logic. The checkbox
 * states and the localized axis titles live in one AADashboard, ruoliRicerca, which the search
 * action rebuilds and refresh hands to the inherited start. Each time the inherited table update
 * runs, the overridden updateNavigationTable forwards the new rows and that same AADashboard to
 * the chart. The constructor must create the checkboxes before initRuoliRicerca runs, since that
 * method and clearFilter use them directly.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.utility.DefaultCustomPanePageble;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.text.ParseException;
import java.util.Date;

public class DetailChartTrend extends DefaultCustomPanePageble {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -7763467093809139295L;

	private Grid layoutGrid;

    /**
     * Each checkbox maps to one visibility flag of ruoliRicerca; they are created in
     * createMainScreen and stay null until then.
     */
    private CheckBox checkPersonCnt,checkProfileCnt,checkAssignmentCnt;

    private CheckBox checkRiskQuantity;
    private CheckBox checkRiskQuality;

    private NavigationTrendChart navigationTable;
    /**
     * Current filter passed to start and to the chart; the search action and initRuoliRicerca
     * replace it with a new instance rather than changing it in place.
     */
    private AADashboard ruoliRicerca = new AADashboard();
    
    public DetailChartTrend(Ctrl ctrlPar,IModel modelPar,int chartSize) {
        super(modelPar);

        removeNavigationRow();
        // mainActionProcessor is a field initializer, so it is already non-null when the bottom
        // row is wired to it here.
        setBottonRow(mainActionProcessor, 0, true);
        disabilitaAdd();
        disabilitaRemove();

        // createMainScreen must run before initRuoliRicerca below, because initRuoliRicerca sets
        // visibility and selection on the checkboxes it creates.
        this.setMainScreen(createMainScreen(), new Extent(26));

        navigationTable = new NavigationTrendChart(ctrlPar, chartSize);
        setCustomComponent(navigationTable);

        initRuoliRicerca();
    }
    
    /**
     * Parses the chart's snapshot text with the date-only pattern and returns null when the text
     * does not parse.
     */
    public Date getSnapshot() 
    {
        SimpleDateFormat sdf = new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
        Date toReturn = null; 
        try {
			toReturn = sdf.parse(this.navigationTable.getSnapshot());
		} catch (ParseException e) {
		}
		return toReturn;
    }

    ActionListener mainActionProcessor = new ActionListener()
    {

		private static final long serialVersionUID = -1802782731171558440L;

		@Override
        public void actionPerformed(ActionEvent e)
        {

            String command = e.getActionCommand();

            // Only the "ricerca" command is handled and any other command is ignored. A fresh
            // AADashboard is built from the five checkboxes plus localized titles for each
            // measure, so a search never keeps flags from an earlier one.
            if (command.equals("ricerca"))
            {
                ruoliRicerca = new AADashboard();
                ruoliRicerca.setPersonCntVisible(checkPersonCnt.isSelected());
                ruoliRicerca.setProfileCntVisible(checkProfileCnt.isSelected());
                ruoliRicerca.setAssignmentCntVisible(checkAssignmentCnt.isSelected());
                ruoliRicerca.setRiskQualityVisible(checkRiskQuality.isSelected());
                ruoliRicerca.setRiskQuantityVisible(checkRiskQuantity.isSelected());
                ruoliRicerca.setTitlePersonCnt(Messages.getString("barchart.ranking.person.y"));
                ruoliRicerca.setTitleProfileCnt(Messages.getString("barchart.ranking.profile.y"));
                ruoliRicerca.setTitleAssignmentCnt(Messages.getString("barchart.ranking.assignment.y"));
                ruoliRicerca.setTitleRiskQuality(Messages.getString("barchart.ranking.quality.y"));
                ruoliRicerca.setTitleRiskQuantity(Messages.getString("barchart.ranking.quantity.y"));

                // refresh writes these same flags back to the checkboxes and then passes the bean
                // to start.
                refresh();
            }

        }
    };

    /**
     * Label principali
     */
    private Component createMainScreen()
    {

        // col2 only wraps col, so the returned component holds the spaced column with the checkbox
        // grid inside it.
        Column col2 = new Column();
        Column col = new Column();
        col2.add(col);
        col.setSpacing(true);

        layoutGrid = new Grid(2);
        layoutGrid.setStyleName("Default.LayoutGrid");

        Row rCheck = new Row();
        rCheck.setSpacing(true);
        layoutGrid.add(rCheck);

        // Initial selection matches clearFilter and initRuoliRicerca: the two risk measures on,
        // the three counts off.
        checkRiskQuality = new CheckBox(Messages.getString("barchart.ricerca.check.quality"));
        checkRiskQuality.setStyleName("display-label-bold");
        checkRiskQuality.setSelected(true);
        rCheck.add(checkRiskQuality);
        
        checkRiskQuantity = new CheckBox(Messages.getString("barchart.ricerca.check.quantity"));
        checkRiskQuantity.setStyleName("display-label-bold");
        checkRiskQuantity.setSelected(true);
        rCheck.add(checkRiskQuantity);

        checkAssignmentCnt = new CheckBox(Messages.getString("barchart.ricerca.check.assignment"));
        checkAssignmentCnt.setStyleName("display-label-bold");
        checkAssignmentCnt.setSelected(false);
        rCheck.add(checkAssignmentCnt);
        
        checkPersonCnt = new CheckBox(Messages.getString("barchart.ricerca.check.person"));
        checkPersonCnt.setStyleName("display-label-bold");
        checkPersonCnt.setSelected(false);
        rCheck.add(checkPersonCnt);

        checkProfileCnt = new CheckBox(Messages.getString("barchart.ricerca.check.profile"));
        checkProfileCnt.setStyleName("display-label-bold");
        checkProfileCnt.setSelected(false);
        rCheck.add(checkProfileCnt);

        col.add(layoutGrid);

        return col2;

    }

    @Override
    protected Paging updateNavigationTable(Paging p) {
        // The inherited paging runs first, and only then are its new rows, with the current
        // ruoliRicerca, pushed to the chart, so the chart draws the page just loaded by this call.
        p = super.updateNavigationTable(p);
        
        navigationTable.setCurrentRows(getNewRows(),ruoliRicerca);
        
        return p;
    }

    /**
     * Refresh
     */
    public void refresh() {

        // Syncing the checkboxes first keeps the screen matching the bean that start receives,
        // whether refresh is called from the search action or from outside.
        checkPersonCnt.setSelected(ruoliRicerca.getPersonCntVisible());
        checkProfileCnt.setSelected(ruoliRicerca.getProfileCntVisible());
        checkAssignmentCnt.setSelected(ruoliRicerca.getAssignmentCntVisible());
        checkRiskQuality.setSelected(ruoliRicerca.getRiskQualityVisible());
        checkRiskQuantity.setSelected(ruoliRicerca.getRiskQuantityVisible());
        start(ruoliRicerca);
    }


    /**
     * Resets only the checkboxes to their default selection; ruoliRicerca keeps its flags until
     * the next search or initRuoliRicerca.
     */
    public void clearFilter() {

        checkPersonCnt.setSelected(false);
        checkProfileCnt.setSelected(false);
        checkAssignmentCnt.setSelected(false);
        checkRiskQuality.setSelected(true);
        checkRiskQuantity.setSelected(true);
    }

    public void initRuoliRicerca() {

        // Default filter: risk quality and quantity shown, person, profile and assignment counts
        // hidden, and clearFilter then aligns the checkboxes with it. For example, a search made
        // right after this without touching any box produces the same five flags.
        this.ruoliRicerca = new AADashboard();
        ruoliRicerca.setPersonCntVisible(false);
        ruoliRicerca.setProfileCntVisible(false);
        ruoliRicerca.setAssignmentCntVisible(false);
        ruoliRicerca.setRiskQualityVisible(true);
        ruoliRicerca.setRiskQuantityVisible(true);
        checkPersonCnt.setVisible(true);
        checkProfileCnt.setVisible(true);
        checkAssignmentCnt.setVisible(true);
        checkRiskQuality.setVisible(true);
        checkRiskQuantity.setVisible(true);
        ruoliRicerca.setTitlePersonCnt(Messages.getString("barchart.ranking.person.y"));
        ruoliRicerca.setTitleProfileCnt(Messages.getString("barchart.ranking.profile.y"));
        ruoliRicerca.setTitleAssignmentCnt(Messages.getString("barchart.ranking.assignment.y"));
        ruoliRicerca.setTitleRiskQuality(Messages.getString("barchart.ranking.quality.y"));
        ruoliRicerca.setTitleRiskQuantity(Messages.getString("barchart.ranking.quantity.y"));
        clearFilter();

    }

    public void init(AbstractBean b)
    {

    }
    

}
