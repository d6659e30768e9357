/*
 * Shows a dashboard detail pane with three count labels (assignments, persons, profiles) across
 * the top and two radar charts below, risk quality on the left and risk quantity on the right. The
 * constructor builds the count row, creates the search bean with both charts marked visible, and
 * fills the body with two empty bordered halves. refresh runs the model lookup with that bean,
 * puts the first result row's counts into the labels, and rebuilds the split panel with new chart
 * copies fed the same rows. clear blanks the labels and puts the empty halves back.
 */
package com.ibm.norterix.igi.aa.console.component.dashboard;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalLayout;

public class DetailChartRadar extends DefaultCustomPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme" + "\n"
	        + "5725-T18" + "\n"
	        + "(C)Copyright Acme Corp. 2014-2016." + "\n"
	        + "US Government Users Restricted Rights - Use, duplication or"
	        + "\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp."
	        + "\n" + "\n";

	private static final long serialVersionUID = 6762600479999072116L;
	/**
	 * Holds the chart area; refresh and clear empty it and rebuild its split panel each time they
	 * run.
	 */
	private ContentPane cpTmp;
	/**
	 * Replaced by a copy on every refresh, so a reference kept from earlier is not the chart on
	 * screen; the criterion getters read whichever instance is current.
	 */
	private NavigationRadarChart navigationRiskQualityTable;
	private NavigationRadarChart navigationRiskQuantityTable;
	protected Ctrl ctrl;
	protected IModel imodel;

	private Label personCnt;
	private Label profileCnt;
	private Label assignmentCnt;

	/**
	 * Search bean shared by the lookup and both charts; its visibility flags choose chart or empty
	 * pane, and its title is switched before each chart is given rows.
	 */
	private AADashboard ruoliRicerca;

	private int chartSize;
	public DetailChartRadar(Ctrl ctrl, IModel imodel, int chartSize) {
		this.ctrl = ctrl;
		this.imodel = imodel;
		this.chartSize = chartSize;

		// Configura il bottom row come senza pulsanti
		setBottonRow(null, 0, false);

		setMainScreen(createMainScreen(), new Extent(26));
		// Non mostrare la bottom row
		hideButtonRow(true);

		// Must run before myCreateTable, since showEmptyPanes sets titles on this bean and would
		// fail while it is still null.
		initRuoliRicerca();

		setCustomComponent(myCreateTable());

	}
	

	/**
	 * Before the first refresh this reads the chart made in myCreateTable with prefix quality_;
	 * afterwards it reads the latest copy.
	 */
	public String quality_getCriterium() {

		return navigationRiskQualityTable.getCriterium();
	}

	public String quantity_getCriterium() {

		return navigationRiskQuantityTable.getCriterium();
	}

	private Component createMainScreen() {

		Row rowParameters = new Row();

		rowParameters.setSpacing(true);

		// ==========================================================================
		// ASSIGNMENT

		// Grid Box
		Grid grid = new Grid(2);

		grid.setStyleName("Default.LayoutGrid");
		grid.setColumnWidth(0, new Extent(100));

		// AA Panel
		rowParameters.add(grid);

		Label wl = new Label(Messages.getString("radar.ricerca.assignment"));
		wl.setStyleName("display-label-bold");

		// Add to Container
		grid.add(wl);

		assignmentCnt = new Label();
		assignmentCnt.setStyleName("Default-Label");

		// Add to grid
		grid.add(assignmentCnt);

		// ==========================================================================
		// PERSON

		// Grid Box
		grid = new Grid(2);
		grid.setColumnWidth(0, new Extent(100));

		grid.setStyleName("Default.LayoutGrid");

		// AA Panel
		rowParameters.add(grid);

		wl = new Label(Messages.getString("radar.ricerca.person"));
		wl.setStyleName("display-label-bold");

		// Add to Container
		grid.add(wl);

		personCnt = new Label();
		personCnt.setStyleName("Default-Label");

		// Add to grid
		grid.add(personCnt);

		// ==========================================================================
		// PROFILE

		grid = new Grid(2);
		grid.setColumnWidth(0, new Extent(100));

		grid.setStyleName("Default.LayoutGrid");

		// AA Panel
		rowParameters.add(grid);

		wl = new Label(Messages.getString("radar.ricerca.profile"));
		wl.setStyleName("display-label-bold");

		// Add to Container
		grid.add(wl);

		profileCnt = new Label();
		profileCnt.setStyleName("Default-Label");

		// Add to grid
		grid.add(profileCnt);

		return rowParameters;
	}

	/**
	 * The two charts created here are not placed on screen; each refresh copies them and shows the
	 * copies, and the prefixes keep the quality and quantity charts apart.
	 */
	protected Component myCreateTable() {

		cpTmp = new ContentPane();

		showEmptyPanes();

		navigationRiskQualityTable = new NavigationRadarChart(ctrl, chartSize, "quality_");
		navigationRiskQuantityTable = new NavigationRadarChart(ctrl, chartSize, "quantity_");

		return cpTmp;
	}

	public void refresh() {

		try {

			// Only the first row's counts are shown; a null or empty result blanks the labels, but
			// the charts are still rebuilt and handed that same result.
			BeanList<?> newRows = imodel.find(ruoliRicerca, null);

			if (newRows != null && !newRows.isEmpty()) {
				personCnt.setText(((AADashboard) newRows.get(0)).getPersonCnt().toString());
				profileCnt.setText(((AADashboard) newRows.get(0)).getProfileCnt().toString());
				assignmentCnt.setText(((AADashboard) newRows.get(0)).getAssignmentCnt().toString());

			} else
			{
				personCnt.setText(""); //$NON-NLS-1$
				profileCnt.setText(""); //$NON-NLS-1$
				assignmentCnt.setText(""); //$NON-NLS-1$
			}

			// Emptying first keeps repeated refreshes from stacking a second split panel under the
			// old one.
			cpTmp.removeAll();

			HorizontalSplitPanel splitPaneSpider = new HorizontalSplitPanel();
			splitPaneSpider.setSplitPosition(50, Sizeable.Unit.PERCENTAGE);

			cpTmp.add(splitPaneSpider);

			// ======================================================================================

			ruoliRicerca.setTitle("RiskQuality"); //$NON-NLS-1$

			// A new chart built from the previous one replaces the field, so no displayed
			// component is reused across refreshes.
			navigationRiskQualityTable = new NavigationRadarChart(navigationRiskQualityTable);
			VerticalLayout vl;

			vl = new VerticalLayout();
			vl.setSizeFull();

			// With the flag off, an empty bordered pane still fills the left half, so the quantity
			// chart stays on the right.
			if (ruoliRicerca.getRiskQualityVisible()) {
				ContentPaneBordered bpTemplate = new ContentPaneBordered();
				bpTemplate.setSizeFull();
				bpTemplate.add(navigationRiskQualityTable);
				vl.addComponent(bpTemplate);
			} else {
				ContentPaneBordered bpTemplate = new ContentPaneBordered();
				bpTemplate.setSizeFull();
				bpTemplate.add(new ContentPane());
				vl.addComponent(bpTemplate);
			}

			splitPaneSpider.addComponent(vl);

			// The bean's title is RiskQuality at this point; the quantity chart below receives the
			// same bean after its title is switched to RiskQuantity.
			navigationRiskQualityTable.setCurrentRows(newRows, ruoliRicerca);

			// ======================================================================================

			ruoliRicerca.setTitle("RiskQuantity");
			navigationRiskQuantityTable = new NavigationRadarChart(navigationRiskQuantityTable);

			vl = new VerticalLayout();
			vl.setSizeFull();

			if (ruoliRicerca.getRiskQuantityVisible()) {
				ContentPaneBordered bpTemplate = new ContentPaneBordered();
				bpTemplate.setSizeFull();
				bpTemplate.add(navigationRiskQuantityTable);
				vl.addComponent(bpTemplate);
			} else {
				ContentPaneBordered bpTemplate = new ContentPaneBordered();
				bpTemplate.setSizeFull();
				bpTemplate.add(new ContentPane());
				vl.addComponent(bpTemplate);
			}

			splitPaneSpider.addComponent(vl);

			navigationRiskQuantityTable.setCurrentRows(newRows, ruoliRicerca);

		} catch (Exception e) {
			// Any failure, including a null count reaching toString, ends here; the labels and
			// body keep whatever state they had reached, and the error is logged and shown in a
			// dialog.
			logger.error("Error during find", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
		}
	}

	public void clear() {

		// No lookup is made; the body returns to the two empty halves and the charts are no longer
		// displayed.
		personCnt.setText(""); //$NON-NLS-1$
		profileCnt.setText(""); //$NON-NLS-1$
		assignmentCnt.setText(""); //$NON-NLS-1$

		cpTmp.removeAll();

		showEmptyPanes();
	}

	/**
	 * Builds the same fifty-fifty layout as refresh but with an empty pane in each half, and
	 * leaves the bean's title set to RiskQuantity.
	 */
	private void showEmptyPanes() {
		HorizontalSplitPanel splitPaneSpider = new HorizontalSplitPanel();
		splitPaneSpider.setSplitPosition(50, Sizeable.Unit.PERCENTAGE);

		cpTmp.addComponent(splitPaneSpider);

		// ======================================================================================

		ruoliRicerca.setTitle("RiskQuality");

		VerticalLayout vl;

		vl = new VerticalLayout();
		vl.setSizeFull();

		ContentPaneBordered bpQuality = new ContentPaneBordered();
		bpQuality.setSizeFull();
		bpQuality.add(new ContentPane());
		vl.addComponent(bpQuality);

		splitPaneSpider.addComponent(vl);

		// ======================================================================================

		ruoliRicerca.setTitle("RiskQuantity");

		vl = new VerticalLayout();
		vl.setSizeFull();

		ContentPaneBordered bpQuantity = new ContentPaneBordered();
		bpQuantity.setSizeFull();
		bpQuantity.add(new ContentPane());
		vl.addComponent(bpQuantity);

		splitPaneSpider.addComponent(vl);
	}

	public void init(AbstractBean bean) {
	}

	public void initRuoliRicerca(){

		// Starts with both charts visible; nothing in this class turns either flag off.
		ruoliRicerca = new AADashboard();

		ruoliRicerca.setRiskQualityVisible(true);
		ruoliRicerca.setRiskQuantityVisible(true);

		// Axis titles come from localized messages and are kept separately from the RiskQuality
		// and RiskQuantity title switched during refresh.
		ruoliRicerca.setTitleRiskQuality(Messages.getString("barchart.ranking.quality.y"));
		ruoliRicerca.setTitleRiskQuantity(Messages.getString("barchart.ranking.quantity.y"));
	}
}
