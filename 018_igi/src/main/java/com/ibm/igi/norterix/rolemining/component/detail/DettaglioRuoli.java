/*
 * Builds a read-only detail pane for one mined role: a two-column layout of titled groups (role
 * name, entitlements, applications, users, org units), each holding a grid of bold caption labels
 * paired with value labels. The constructor stores the role to analyze and builds the whole layout
 * once through createDettagliPane, which assigns every value-label field; after that the other
 * methods only change label text. init stores a bean and calls refresh, which fills the labels
 * from that bean through viewDettagli or, when no bean is set, calls clear. clear shows the
 * constructor's role when one was given and otherwise blanks all fourteen value labels.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.norterix.rolemining.common.bean.RMRole;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.incompinfo.IncompInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.text.NumberFormat;

/**
 * The base pane's refresh, init and clear hooks are overridden here, and all three end up writing
 * the same fourteen value labels.
 */
public class DettaglioRuoli extends DefaultPMPane {

	private static final long serialVersionUID = -165695330665748122L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Value labels that viewDettagli, refresh and clear write into. All of them are created in
	 * createDettagliPane, so they stay null until the constructor has called it.
	 */
	private Label fieldNome;
	private Label fieldPersonCnt;
	private Label fieldPersonSupport;
	private Label fieldOrgUnitCnt;
	private Label fieldOrgUnitSupport;
	private Label fieldOrgUnitSpread;

	private Label fieldOrgUnitMinFarness;
	private Label fieldOrgUnitAvgFarness;
	private Label fieldOrgUnitAvgCoverage;
	private Label fieldOrgUnitMaxCoverage;

	private Label fieldProfileCnt;
	private Label fieldProfileSupport;
	private Label fieldApllicationCnt;
	private Label fieldApplicationSupport;

	/**
	 * Bean given to init. When it is non-null, refresh shows it in preference to roleToAnalyze.
	 */
	private AbstractBean role;
	/**
	 * Set to null in the constructor and not assigned anywhere else in this class, so getInfo
	 * returns null.
	 */
	private IncompInfo info;

	/**
	 * Fallback role that clear displays when init has not supplied a bean. It can be null.
	 */
	private RMRole roleToAnalyze;

	/**
	 * roleToAnalyze is stored before the layout is built. The layout must exist before refresh or
	 * clear runs, because both write to the label fields that createDettagliPane creates.
	 */
	public DettaglioRuoli(RMRole roleToAnalyze) {

		super();

		info = null;
		this.roleToAnalyze = roleToAnalyze;

		setBottonRow(null, 0, false);
		setMainScreen(createDettagliPane());

	}

	/**
	 * Returns the outer row2, which wraps row, which holds layoutGrid. The section groups are
	 * built first and only placed into the left and right columns at the end.
	 */
	private Component createDettagliPane() {

		Row row2 = new Row();
		row2.setSizeFull();
		Row row = new Row();
		row.setSizeFull();

		row2.add(row);

		// The outer grid has two equal 50% columns at 99% width. Each column later receives a
		// Column of stacked groups.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setColumnWidth(0, new Extent(50, Extent.PERCENT));
		layoutGrid.setColumnWidth(1, new Extent(50, Extent.PERCENT));

		layoutGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		row.add(layoutGrid);

		Column nomeCol = new Column();

		Group nomeGroup = new Group();

		nomeGroup.setTitle(Messages.getString("group.detail.role"));
		nomeGroup.setStyleName("DefaultGroup");

		// Every section grid has two columns with equal expand ratios except the org-unit grid.
		// Captions and values are added alternately, captions aligned top-right and values
		// top-left.
		Grid nomeGrid = new Grid(2);

		nomeGrid.setStyleName("Default.LayoutGrid");
		nomeGrid.setColumnExpandRatio(0, 50);
		nomeGrid.setColumnExpandRatio(1, 50);

		nomeGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);

		nomeGroup.add(nomeGrid);

		nomeCol.add(nomeGroup);
		// Caption text comes from the localized message bundle. The undefined width lets the label
		// shrink to its text, so the TOP_RIGHT alignment places it against the value column.
		Label nome = new Label(Messages.getString("ruoli.dettaglio.name"));
		nome.setStyleName("display-label-bold");
		nome.setWidthUndefined();
		nomeGrid.add(nome);
		nomeGrid.setComponentAlignment(nome, Alignment.TOP_RIGHT);
		// Value labels start empty. Their text is set later by viewDettagli or clear.
		fieldNome = new Label();
		fieldNome.setStyleName("Default-Label");

		nomeGrid.add(fieldNome);
		nomeGrid.setComponentAlignment(fieldNome, Alignment.TOP_LEFT);

		////////////// Profiles Group ////////////////

		Column colProfili = new Column();
		Group grigliaIconProfili = new Group();
		grigliaIconProfili.setTitle(Messages.getString("group.entitlement"));
		grigliaIconProfili.setStyleName("DefaultGroup");
		colProfili.add(grigliaIconProfili);

		// Entitlement section: a count and a support value, filled from PROFILE_CNT and
		// PROFILE_SUPPORT.
		Grid grigliaProfili = new Grid(2);
		grigliaProfili.setStyleName("Default.LayoutGrid");
		grigliaProfili.setColumnExpandRatio(0, 50);
		grigliaProfili.setColumnExpandRatio(1, 50);
		grigliaProfili.setWidth(99, Sizeable.Unit.PERCENTAGE);

		Label profileCnt = new Label(Messages.getString("ruoli.dettaglio.profileCnt"));
		profileCnt.setWidthUndefined();
		profileCnt.setStyleName("display-label-bold");
		grigliaProfili.add(profileCnt);
		grigliaProfili.setComponentAlignment(profileCnt, Alignment.TOP_RIGHT);

		fieldProfileCnt = new Label();
		fieldProfileCnt.setStyleName("Default-Label");

		grigliaProfili.add(fieldProfileCnt);
		grigliaProfili.setComponentAlignment(fieldProfileCnt, Alignment.TOP_LEFT);

		Label profileSupport = new Label(Messages.getString("ruoli.dettaglio.profileSupport"));
		profileSupport.setWidthUndefined();
		profileSupport.setStyleName("display-label-bold");
		grigliaProfili.add(profileSupport);
		grigliaProfili.setComponentAlignment(profileSupport, Alignment.TOP_RIGHT);

		fieldProfileSupport = new Label();
		fieldProfileSupport.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileSupport);
		grigliaProfili.setComponentAlignment(fieldProfileSupport, Alignment.TOP_LEFT);

		grigliaIconProfili.add(grigliaProfili);

		////////////// Applications Group ////////////////

		Column colApplicazioni = new Column();
		Group grigliaIconApplicazioni = new Group();
		grigliaIconApplicazioni.setTitle(Messages.getString("group.applications"));
		grigliaIconApplicazioni.setStyleName("DefaultGroup");
		colApplicazioni.add(grigliaIconApplicazioni);

		// Application section: a count and a support value, filled from APPLICATION_CNT and
		// APPLICATION_SUPPORT.
		Grid grigliaApplicazioni = new Grid(2);
		grigliaApplicazioni.setStyleName("Default.LayoutGrid");
		grigliaApplicazioni.setColumnExpandRatio(0, 50);
		grigliaApplicazioni.setColumnExpandRatio(1, 50);
		grigliaApplicazioni.setWidth(99, Sizeable.Unit.PERCENTAGE);

		Label apllicationCnt = new Label(Messages.getString("ruoli.dettaglio.apllicationCnt"));
		apllicationCnt.setWidthUndefined();
		apllicationCnt.setStyleName("display-label-bold");
		grigliaApplicazioni.add(apllicationCnt);
		grigliaApplicazioni.setComponentAlignment(apllicationCnt, Alignment.TOP_RIGHT);

		fieldApllicationCnt = new Label();
		fieldApllicationCnt.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApllicationCnt);
		grigliaApplicazioni.setComponentAlignment(fieldApllicationCnt, Alignment.TOP_LEFT);

		Label applicationSupport = new Label(Messages.getString("ruoli.dettaglio.applicationSupport"));
		applicationSupport.setWidthUndefined();
		applicationSupport.setStyleName("display-label-bold");
		grigliaApplicazioni.add(applicationSupport);
		grigliaApplicazioni.setComponentAlignment(applicationSupport, Alignment.TOP_RIGHT);

		fieldApplicationSupport = new Label();
		fieldApplicationSupport.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApplicationSupport);
		grigliaApplicazioni.setComponentAlignment(fieldApplicationSupport, Alignment.TOP_LEFT);

		grigliaIconApplicazioni.add(grigliaApplicazioni);

		////////////// End Applications Group ////////////////

		////////////// Person Group ////////////////

		Column colUtenti = new Column();
		Group grigliaIconUtenti = new Group();
		grigliaIconUtenti.setTitle(Messages.getString("group.users"));
		grigliaIconUtenti.setStyleName("DefaultGroup");
		colUtenti.add(grigliaIconUtenti);

		Grid grigliaUtenti = new Grid(2);
		grigliaUtenti.setStyleName("Default.LayoutGrid");
		grigliaUtenti.setColumnExpandRatio(0, 50);
		grigliaUtenti.setColumnExpandRatio(1, 50);
		// Unlike the other section grids, this one spans 100% of its group rather than 99%.
		grigliaUtenti.setWidth(100, Sizeable.Unit.PERCENTAGE);

		Label personCnt = new Label(Messages.getString("ruoli.dettaglio.personCnt"));
		personCnt.setWidthUndefined();
		personCnt.setStyleName("display-label-bold");
		grigliaUtenti.add(personCnt);
		grigliaUtenti.setComponentAlignment(personCnt, Alignment.TOP_RIGHT);

		fieldPersonCnt = new Label();
		fieldPersonCnt.setStyleName("Default-Label");

		grigliaUtenti.add(fieldPersonCnt);
		grigliaUtenti.setComponentAlignment(fieldPersonCnt, Alignment.TOP_LEFT);

		Label support = new Label(Messages.getString("ruoli.dettaglio.personSupport"));
		support.setWidthUndefined();
		support.setStyleName("display-label-bold");
		grigliaUtenti.add(support);
		grigliaUtenti.setComponentAlignment(support, Alignment.TOP_RIGHT);

		fieldPersonSupport = new Label();
		fieldPersonSupport.setStyleName("Default-Label");
		grigliaUtenti.add(fieldPersonSupport);
		grigliaUtenti.setComponentAlignment(fieldPersonSupport, Alignment.TOP_LEFT);

		grigliaIconUtenti.add(grigliaUtenti);

		////////////// End Person Group ////////////////

		////////////// Orgunit Group ////////////////

		Column colUO = new Column();
		Group grigliaIconUO = new Group();
		grigliaIconUO.setTitle(Messages.getString("group.ou"));
		grigliaIconUO.setStyleName("DefaultGroup");
		colUO.add(grigliaIconUO);

		Grid grigliaUO = new Grid(2);
		grigliaUO.setStyleName("Default.LayoutGrid");
		// The org-unit grid uses a 40/50 expand ratio and 90% width, unlike the 50/50 and 99% of
		// the other sections.
		grigliaUO.setColumnExpandRatio(0, 40);
		grigliaUO.setColumnExpandRatio(1, 50);
		grigliaUO.setWidth(90, Sizeable.Unit.PERCENTAGE);

		Label orgUnitCnt = new Label(Messages.getString("ruoli.dettaglio.orgUnitCnt"));
		orgUnitCnt.setWidthUndefined();
		orgUnitCnt.setStyleName("display-label-bold");
		grigliaUO.add(orgUnitCnt);
		grigliaUO.setComponentAlignment(orgUnitCnt, Alignment.TOP_RIGHT);

		fieldOrgUnitCnt = new Label();
		fieldOrgUnitCnt.setStyleName("Default-Label");

		grigliaUO.add(fieldOrgUnitCnt);
		grigliaUO.setComponentAlignment(fieldOrgUnitCnt, Alignment.TOP_LEFT);

		Label orgUnitsupport = new Label(Messages.getString("ruoli.dettaglio.orgUnitSupport"));
		orgUnitsupport.setWidthUndefined();
		orgUnitsupport.setStyleName("display-label-bold");
		grigliaUO.add(orgUnitsupport);
		grigliaUO.setComponentAlignment(orgUnitsupport, Alignment.TOP_RIGHT);

		fieldOrgUnitSupport = new Label();
		fieldOrgUnitSupport.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitSupport);
		grigliaUO.setComponentAlignment(fieldOrgUnitSupport, Alignment.TOP_LEFT);

		Label spread = new Label(Messages.getString("ruoli.dettaglio.orgUnitSpread"));
		spread.setWidthUndefined();
		spread.setStyleName("display-label-bold");
		grigliaUO.add(spread);
		grigliaUO.setComponentAlignment(spread, Alignment.TOP_RIGHT);

		fieldOrgUnitSpread = new Label();
		fieldOrgUnitSpread.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitSpread);
		grigliaUO.setComponentAlignment(fieldOrgUnitSpread, Alignment.TOP_LEFT);

		// Min farness

		Label minFarness = new Label(Messages.getString("ruoli.dettaglio.orgUnitMinFarness"));
		minFarness.setWidthUndefined();
		minFarness.setStyleName("display-label-bold");
		grigliaUO.add(minFarness);
		grigliaUO.setComponentAlignment(minFarness, Alignment.TOP_RIGHT);

		fieldOrgUnitMinFarness = new Label();
		fieldOrgUnitMinFarness.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitMinFarness);
		grigliaUO.setComponentAlignment(fieldOrgUnitMinFarness, Alignment.TOP_LEFT);

		// Avg Farness

		Label avgFarness = new Label(Messages.getString("ruoli.dettaglio.orgUnitAvgFarness"));
		avgFarness.setWidthUndefined();
		avgFarness.setStyleName("display-label-bold");
		grigliaUO.add(avgFarness);
		grigliaUO.setComponentAlignment(avgFarness, Alignment.TOP_RIGHT);

		fieldOrgUnitAvgFarness = new Label();
		fieldOrgUnitAvgFarness.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitAvgFarness);
		grigliaUO.setComponentAlignment(fieldOrgUnitAvgFarness, Alignment.TOP_LEFT);

		// Avg Coverage

		Label avgCoverage = new Label(Messages.getString("ruoli.dettaglio.orgUnitAvgCoverage"));
		avgCoverage.setWidthUndefined();
		avgCoverage.setStyleName("display-label-bold");
		grigliaUO.add(avgCoverage);
		grigliaUO.setComponentAlignment(avgCoverage, Alignment.TOP_RIGHT);

		fieldOrgUnitAvgCoverage = new Label();
		fieldOrgUnitAvgCoverage.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitAvgCoverage);
		grigliaUO.setComponentAlignment(fieldOrgUnitAvgCoverage, Alignment.TOP_LEFT);

		// Max Coverage

		Label maxCoverage = new Label(Messages.getString("ruoli.dettaglio.orgUnitMaxCoverage"));
		maxCoverage.setWidthUndefined();
		maxCoverage.setStyleName("display-label-bold");
		grigliaUO.add(maxCoverage);
		grigliaUO.setComponentAlignment(maxCoverage, Alignment.TOP_RIGHT);

		fieldOrgUnitMaxCoverage = new Label();
		fieldOrgUnitMaxCoverage.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitMaxCoverage);
		grigliaUO.setComponentAlignment(fieldOrgUnitMaxCoverage, Alignment.TOP_LEFT);

		grigliaIconUO.add(grigliaUO);

		////////////// End Orgunit Group ////////////////

		Column left = new Column();
		// Spacing separates the stacked groups within each column. Both columns are aligned
		// top-left, so columns of unequal height start level.
		left.setSpacing(true);
		layoutGrid.add(left);
		layoutGrid.setComponentAlignment(left, Alignment.TOP_LEFT);
		Column right = new Column();
		right.setSpacing(true);
		layoutGrid.add(right);
		layoutGrid.setComponentAlignment(right, Alignment.TOP_LEFT);

		// The left column gets name, entitlements and applications in that order; the right column
		// gets users, then org units. The interleaved add calls do not matter, because each column
		// keeps its own order.
		left.add(nomeCol);
		left.setComponentAlignment(nomeCol, Alignment.MIDDLE_CENTER);
		right.add(colUtenti);
		left.add(colProfili);
		right.add(colUO);
		left.add(colApplicazioni);

		return row2;

	}

	/**
	 * Fills every value label from the bean's attributes, keyed by fixed upper-case names. A
	 * missing (null) attribute shows as an empty string. Count attributes are shown through string
	 * concatenation. All other attributes are cast to Double and formatted, so they must hold
	 * Double values or the cast fails.
	 */
	private void viewDettagli(AbstractBean role) {

		// Format numbers
		NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		// One scratch string is reused for every field. Each branch reassigns it, so no value
		// carries over from the previous attribute.
		String appo = "";

		// getAttribute is called twice per key: once for the null check and once for the value.
		if (role.getAttribute("NAME") != null) {
			appo = role.getAttribute("NAME") + "";
		} else {
			appo = "";
		}
		fieldNome.setText(appo);

		// Concatenating with "" uses the value's toString, so an Integer 12 shows as "12", with no
		// grouping or fraction digits.
		if (role.getAttribute("PERSON_CNT") != null) {
			appo = role.getAttribute("PERSON_CNT") + "";
		} else {
			appo = "";
		}
		fieldPersonCnt.setText(appo);

		if (role.getAttribute("PERSON_SUPPORT") != null) {
			// A Double of 0.5 is shown as "0.50" under an English locale.
			appo = nf.format((Double) role.getAttribute("PERSON_SUPPORT"));
		} else {
			appo = "";
		}
		fieldPersonSupport.setText(appo);

		if (role.getAttribute("ORG_UNIT_CNT") != null) {
			appo = role.getAttribute("ORG_UNIT_CNT") + "";
		} else {
			appo = "";
		}
		fieldOrgUnitCnt.setText(appo);

		if (role.getAttribute("ORG_UNIT_SUPPORT") != null) {
			appo = nf.format((Double) role.getAttribute("ORG_UNIT_SUPPORT"));
		} else {
			appo = "";
		}
		fieldOrgUnitSupport.setText(appo);

		if (role.getAttribute("ORG_UNIT_SPREAD") != null) {
			appo = nf.format((Double) role.getAttribute("ORG_UNIT_SPREAD"));
		} else {
			appo = "";
		}
		fieldOrgUnitSpread.setText(appo);

		if (role.getAttribute("ORG_UNIT_MIN_FARNESS") != null) {
			appo = nf.format((Double) role.getAttribute("ORG_UNIT_MIN_FARNESS"));
		} else {
			appo = "";
		}
		fieldOrgUnitMinFarness.setText(appo);

		if (role.getAttribute("ORG_UNIT_AVG_FARNESS") != null) {
			appo = nf.format((Double) role.getAttribute("ORG_UNIT_AVG_FARNESS"));
		} else {
			appo = "";
		}
		fieldOrgUnitAvgFarness.setText(appo);

		if (role.getAttribute("ORG_UNIT_AVG_COVERAGE") != null) {
			appo = nf.format((Double) role.getAttribute("ORG_UNIT_AVG_COVERAGE"));
		} else {
			appo = "";
		}
		fieldOrgUnitAvgCoverage.setText(appo);

		if (role.getAttribute("ORG_UNIT_MAX_COVERAGE") != null) {
			appo = nf.format((Double) role.getAttribute("ORG_UNIT_MAX_COVERAGE"));
		} else {
			appo = "";
		}
		fieldOrgUnitMaxCoverage.setText(appo);

		if (role.getAttribute("PROFILE_CNT") != null) {
			appo = role.getAttribute("PROFILE_CNT") + "";
		} else {
			appo = "";
		}
		fieldProfileCnt.setText(appo);

		if (role.getAttribute("PROFILE_SUPPORT") != null) {
			appo = nf.format((Double) role.getAttribute("PROFILE_SUPPORT"));
		} else {
			appo = "";
		}
		fieldProfileSupport.setText(appo);

		if (role.getAttribute("APPLICATION_CNT") != null) {
			appo = role.getAttribute("APPLICATION_CNT") + "";
		} else {
			appo = "";
		}
		fieldApllicationCnt.setText(appo);

		if (role.getAttribute("APPLICATION_SUPPORT") != null) {
			appo = nf.format((Double) role.getAttribute("APPLICATION_SUPPORT"));
		} else {
			appo = "";
		}
		fieldApplicationSupport.setText(appo);

	}

	@Override
	public void refresh() {

		if (role != null) {
			viewDettagli(role);
		} else {

			clear();
		}

	}

	@Override
	public void init(AbstractBean ab) {

		role = ab;

		refresh();

	}

	@Override
	public void clear() {
		if (roleToAnalyze != null) {
			viewDettagli(roleToAnalyze);
		} else {
			// This branch blanks every value label individually, covering the same fourteen labels
			// that viewDettagli fills.
			fieldNome.setText("");
			fieldPersonCnt.setText("");
			fieldPersonSupport.setText("");
			fieldOrgUnitCnt.setText("");
			fieldOrgUnitSupport.setText("");
			fieldOrgUnitSpread.setText("");
			fieldOrgUnitMinFarness.setText("");
			fieldOrgUnitAvgFarness.setText("");
			fieldOrgUnitAvgCoverage.setText("");
			fieldOrgUnitMaxCoverage.setText("");
			fieldProfileCnt.setText("");
			fieldProfileSupport.setText("");
			fieldApllicationCnt.setText("");
			fieldApplicationSupport.setText("");
		}

	}

	/**
	 * Delegates to the base pane and applies the same enabled state to all of its buttons.
	 */
	public void setButtonEnabled(boolean b) {
		setAllButtonsEnabled(b);
	}

	/**
	 * Returns the info field, which this class sets only to null.
	 */
	public IncompInfo getInfo() {
		return info;
	}

}
