/*
 * Displays read-only statistics for one selected profile: its application and name, person counts
 * and coverage, and organisational-unit counts, coverage, spread and farness. The constructor
 * builds every caption and empty value label once. init stores the profile bean, and refresh
 * copies its attributes into the value labels, with decimal measures formatted to two places in
 * the active console locale. A null profile, or a call to clear, blanks every value label while
 * leaving the layout and captions in place.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.text.NumberFormat;

public class DettaglioProfili extends DefaultPMPane{
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)"
      +"Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or"
      +"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

  private static final long serialVersionUID = -4922883684576881660L;

  /**
   * One value label per displayed attribute. Each sits beside a bold caption built in
   * createDettagliPane, and only viewDettagli and clear write to it.
   */
  private Label fieldNomeApplicazione;
  private Label fieldNome;
  private Label fieldPersonCnt;
  private Label fieldPersonSupport;
  private Label fieldCoveredPerson;
  private Label fieldPersonCoverage;
  private Label fieldOrgUnitCnt;
  private Label fieldOrgUnitSupport;
  private Label fieldCoveredOU;
  private Label fieldOUCoverage;
  private Label fieldOrgUnitSpread;
  private Label fieldOrgUnitMinFarness;
  private Label fieldOrgUnitAvgFarness;
  private Label fieldOrgUnitAvgCoverage;
  private Label fieldOrgUnitMaxCoverage;

  /**
   * Bean set by init. Null means nothing is shown. clear does not reset it, so refresh can display
   * it again.
   */
  private AbstractBean profile;
  /**
   * Formatter shared by every decimal attribute, built once in the constructor from the active
   * console locale.
   */
  private NumberFormat nf;
  
  public DettaglioProfili() {
    nf = NumberFormat.getInstance(Console.getActive().getLocale());
    // Fixing both the minimum and maximum fraction digits at 2 gives a constant width. In an
    // English locale, 0.5 becomes 0.50 and 0.126 becomes 0.13. Other locales use their own decimal
    // separator.
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);
    // No listener is passed, since this pane has no buttons or actions.
    this.setBottonRow(null, 0, false);
    // Must run before any init, refresh or clear, because those methods write into the labels
    // created here.
    this.setMainScreen(createDettagliPane());
  }
  
  /**
   * Builds a left column holding the name group above the users group, and a right column holding
   * the organisational-unit group. Each grid has two columns and receives a caption followed by
   * its value label, so the add order pairs every right-aligned caption with its left-aligned
   * value.
   */
  private Component createDettagliPane() {
    // HorizontalLayout per l'intera sezione
    HorizontalLayout hz = new HorizontalLayout();
    hz.setSpacing(true);
    hz.setSizeFull();

    Group nomeGroup = new Group();
    nomeGroup.setTitle(Messages.getString("group.detail.entitlement"));
    nomeGroup.setStyleName("DefaultGroup");

    Grid nomeGrid = new Grid(2);
    nomeGrid.setStyleName("Default.LayoutGrid");
    // Only the value column takes extra width, so long values widen while the captions stay
    // narrow.
    nomeGrid.setColumnExpandRatio(1, 1f);
    nomeGroup.add(nomeGrid);
    
    Label nomeapplicazione = new Label(Messages.getString("profili.dettaglio.nomeapplicazione"));
    nomeapplicazione.setStyleName("display-label-bold");
    nomeGrid.add(nomeapplicazione);
    nomeGrid.setComponentAlignment(nomeapplicazione, Alignment.TOP_RIGHT);
    
    fieldNomeApplicazione = new Label();
    fieldNomeApplicazione.setStyleName("Default-Label");
    nomeGrid.add(fieldNomeApplicazione);
    nomeGrid.setComponentAlignment(fieldNomeApplicazione, Alignment.TOP_LEFT);
    
    Label nome = new Label(Messages.getString("profili.dettaglio.nome"));
    nome.setStyleName("display-label-bold");
    nomeGrid.add(nome);
    nomeGrid.setComponentAlignment(nome, Alignment.TOP_RIGHT);
    
    fieldNome = new Label();
    fieldNome.setStyleName("Default-Label");
    nomeGrid.add(fieldNome);
    nomeGrid.setComponentAlignment(fieldNome, Alignment.TOP_LEFT);

    // Users group: person count, support, covered persons and coverage, in that order.
    Group grigliaIconUtenti = new Group();
    grigliaIconUtenti.setTitle(Messages.getString("group.users"));
    grigliaIconUtenti.setStyleName("DefaultGroup");

    Grid grigliaUtenti = new Grid(2);
    grigliaUtenti.setStyleName("Default.LayoutGrid");
    grigliaUtenti.setColumnExpandRatio(1, 1f);

    Label personCnt = new Label(Messages.getString("profili.dettaglio.personCnt"));
    personCnt.setStyleName("display-label-bold");
    grigliaUtenti.add(personCnt);
    grigliaUtenti.setComponentAlignment(personCnt, Alignment.TOP_RIGHT);
    
    fieldPersonCnt = new Label();
    fieldPersonCnt.setStyleName("Default-Label");
    grigliaUtenti.add(fieldPersonCnt);
    grigliaUtenti.setComponentAlignment(fieldPersonCnt, Alignment.TOP_LEFT);
    
    Label support = new Label(Messages.getString("profili.dettaglio.personSupport"));
    support.setStyleName("display-label-bold");
    grigliaUtenti.add(support);
    grigliaUtenti.setComponentAlignment(support, Alignment.TOP_RIGHT);
    
    fieldPersonSupport = new Label();
    fieldPersonSupport.setStyleName("Default-Label");
    grigliaUtenti.add(fieldPersonSupport);
    grigliaUtenti.setComponentAlignment(fieldPersonSupport, Alignment.TOP_LEFT);
    
    Label coveredPerson = new Label(Messages.getString("profili.dettaglio.coveredPerson"));
    coveredPerson.setStyleName("display-label-bold");
    grigliaUtenti.add(coveredPerson);
    grigliaUtenti.setComponentAlignment(coveredPerson, Alignment.TOP_RIGHT);
    
    fieldCoveredPerson = new Label();
    fieldCoveredPerson.setStyleName("Default-Label");
    grigliaUtenti.add(fieldCoveredPerson);
    grigliaUtenti.setComponentAlignment(fieldCoveredPerson, Alignment.TOP_LEFT);
    
    Label personCoverage = new Label(Messages.getString("profili.dettaglio.personCoverage"));
    personCoverage.setStyleName("display-label-bold");
    grigliaUtenti.add(personCoverage);
    grigliaUtenti.setComponentAlignment(personCoverage, Alignment.TOP_RIGHT);
    
    fieldPersonCoverage = new Label();
    fieldPersonCoverage.setStyleName("Default-Label");
    grigliaUtenti.add(fieldPersonCoverage);
    grigliaUtenti.setComponentAlignment(fieldPersonCoverage, Alignment.TOP_LEFT);

    grigliaIconUtenti.add(grigliaUtenti);

    // Organisational-unit group with nine caption/value pairs. The last five captions come from
    // keys with a different message prefix but are laid out in the same way.
    Group grigliaIconUO = new Group();
    grigliaIconUO.setTitle(Messages.getString("group.ou"));
    grigliaIconUO.setStyleName("DefaultGroup");

    Grid grigliaUO = new Grid(2);
    grigliaUO.setStyleName("Default.LayoutGrid");
    grigliaUO.setColumnExpandRatio(1, 1f);

    Label orgUnitCnt = new Label(Messages.getString("profili.dettaglio.orgUnitCnt"));
    orgUnitCnt.setStyleName("display-label-bold");
    grigliaUO.add(orgUnitCnt);
    grigliaUO.setComponentAlignment(orgUnitCnt, Alignment.TOP_RIGHT);
    
    fieldOrgUnitCnt = new Label();
    fieldOrgUnitCnt.setStyleName("Default-Label");
    grigliaUO.add(fieldOrgUnitCnt);
    grigliaUO.setComponentAlignment(fieldOrgUnitCnt, Alignment.TOP_LEFT);
    
    Label orgUnitsupport = new Label(Messages.getString("profili.dettaglio.orgUnitSupport"));
    orgUnitsupport.setStyleName("display-label-bold");
    grigliaUO.add(orgUnitsupport);
    grigliaUO.setComponentAlignment(orgUnitsupport, Alignment.TOP_RIGHT);
    
    fieldOrgUnitSupport = new Label();
    fieldOrgUnitSupport.setStyleName("Default-Label");
    grigliaUO.add(fieldOrgUnitSupport);
    grigliaUO.setComponentAlignment(fieldOrgUnitSupport, Alignment.TOP_LEFT);
    
    Label coveredOU = new Label(Messages.getString("profili.dettaglio.coveredOU"));
    coveredOU.setStyleName("display-label-bold");
    grigliaUO.add(coveredOU);
    grigliaUO.setComponentAlignment(coveredOU, Alignment.TOP_RIGHT);
    
    fieldCoveredOU = new Label();
    fieldCoveredOU.setStyleName("Default-Label");
    grigliaUO.add(fieldCoveredOU);
    grigliaUO.setComponentAlignment(fieldCoveredOU, Alignment.TOP_LEFT);
    
    Label ouCoverage = new Label(Messages.getString("profili.dettaglio.ouCoverage"));
    ouCoverage.setStyleName("display-label-bold");
    grigliaUO.add(ouCoverage);
    grigliaUO.setComponentAlignment(ouCoverage, Alignment.TOP_RIGHT);
    
    fieldOUCoverage = new Label();
    fieldOUCoverage.setStyleName("Default-Label");
    grigliaUO.add(fieldOUCoverage);
    grigliaUO.setComponentAlignment(fieldOUCoverage, Alignment.TOP_LEFT);
    
    Label spread = new Label(Messages.getString("ruoli.dettaglio.orgUnitSpread"));
    spread.setStyleName("display-label-bold");
    grigliaUO.add(spread);
    grigliaUO.setComponentAlignment(spread, Alignment.TOP_RIGHT);
    
    fieldOrgUnitSpread = new Label();
    fieldOrgUnitSpread.setStyleName("Default-Label");
    grigliaUO.add(fieldOrgUnitSpread);
    grigliaUO.setComponentAlignment(fieldOrgUnitSpread, Alignment.TOP_LEFT);
    
    Label minFarness = new Label(Messages.getString("ruoli.dettaglio.orgUnitMinFarness"));
    minFarness.setStyleName("display-label-bold");
    grigliaUO.add(minFarness);
    grigliaUO.setComponentAlignment(minFarness, Alignment.TOP_RIGHT);
    
    fieldOrgUnitMinFarness = new Label();
    fieldOrgUnitMinFarness.setStyleName("Default-Label");
    grigliaUO.add(fieldOrgUnitMinFarness);
    grigliaUO.setComponentAlignment(fieldOrgUnitMinFarness, Alignment.TOP_LEFT);
    
    Label avgFarness = new Label(Messages.getString("ruoli.dettaglio.orgUnitAvgFarness"));
    avgFarness.setStyleName("display-label-bold");
    grigliaUO.add(avgFarness);
    grigliaUO.setComponentAlignment(avgFarness, Alignment.TOP_RIGHT);
    
    fieldOrgUnitAvgFarness = new Label();
    fieldOrgUnitAvgFarness.setStyleName("Default-Label");
    grigliaUO.add(fieldOrgUnitAvgFarness);
    grigliaUO.setComponentAlignment(fieldOrgUnitAvgFarness, Alignment.TOP_LEFT);
    
    Label avgCoverage = new Label(Messages.getString("ruoli.dettaglio.orgUnitAvgCoverage"));
    avgCoverage.setStyleName("display-label-bold");
    grigliaUO.add(avgCoverage);
    grigliaUO.setComponentAlignment(avgCoverage, Alignment.TOP_RIGHT);
    
    fieldOrgUnitAvgCoverage = new Label();
    fieldOrgUnitAvgCoverage.setStyleName("Default-Label");
    grigliaUO.add(fieldOrgUnitAvgCoverage);
    grigliaUO.setComponentAlignment(fieldOrgUnitAvgCoverage, Alignment.TOP_LEFT);
    
    Label maxCoverage = new Label(Messages.getString("ruoli.dettaglio.orgUnitMaxCoverage"));
    maxCoverage.setStyleName("display-label-bold");
    grigliaUO.add(maxCoverage);
    grigliaUO.setComponentAlignment(maxCoverage, Alignment.TOP_RIGHT);
    
    fieldOrgUnitMaxCoverage = new Label();
    fieldOrgUnitMaxCoverage.setStyleName("Default-Label");
    grigliaUO.add(fieldOrgUnitMaxCoverage);
    grigliaUO.setComponentAlignment(fieldOrgUnitMaxCoverage, Alignment.TOP_LEFT);
    
    // Each grid goes into its group before the groups are placed in the columns below.
    grigliaIconUO.add(grigliaUO);

    Column left = new Column();
    left.setSpacing(true);
    hz.addComponent(left);

    Column right = new Column();
    right.setSpacing(true);
    hz.addComponent(right);
    
    // Aggiungo i gruppi a sx/dx
    left.add(nomeGroup);
    left.add(grigliaIconUtenti);
    // The 0.40 and 0.60 ratios share the left column's spare height between the name group and the
    // users group.
    left.setExpandRatio(nomeGroup, 0.40f);
    left.setExpandRatio(grigliaIconUtenti, 0.60f);
    
    // The right column holds only the organisational-unit group, which has the most rows.
    right.add(grigliaIconUO);
    
    return hz;
  }
  
  /**
   * Copies each attribute into its label. A missing attribute shows an empty string, names and
   * counts are turned into text by string concatenation, and decimal measures go through nf. Every
   * branch assigns appo, so a value from the previous attribute is never carried into the next
   * label.
   */
  private void viewDettagli() {
    String appo = "";
    // Requires profile to be non-null. refresh checks this before calling.
    if (profile.getAttribute("APPLICATION_NAME")!= null) {
      appo = ""+profile.getAttribute("APPLICATION_NAME");
    } else {
      appo = "";
    }
    fieldNomeApplicazione.setText(appo);

    if (profile.getAttribute("NAME")!= null) {
      appo = ""+profile.getAttribute("NAME");
    } else {
      appo = "";
    }
    fieldNome.setText(appo);

    // Counts are printed through their toString with no locale grouping, so a count of 1234 shows
    // as 1234.
    if (profile.getAttribute("PERSON_CNT")!= null) {
      appo = ""+profile.getAttribute("PERSON_CNT");
    } else {
      appo = "";
    }
    fieldPersonCnt.setText(appo);

    if (profile.getAttribute("PERSON_SUPPORT")!= null) {
      // The attribute must hold a Double, or the cast fails with ClassCastException. Through nf,
      // 0.75 shows as 0.75 and 1.0 as 1.00.
      appo = nf.format((Double)profile.getAttribute("PERSON_SUPPORT"));
    } else {
      appo = "";
    }
    fieldPersonSupport.setText(appo);

    if (profile.getAttribute("IN_ROLE_PERSON_CNT")!= null) {
      appo = ""+profile.getAttribute("IN_ROLE_PERSON_CNT");
    } else {
      appo = "";
    }
    fieldCoveredPerson.setText(appo);

    if (profile.getAttribute("PERSON_COVERAGE")!= null) {
      appo = nf.format((Double)profile.getAttribute("PERSON_COVERAGE"));
    } else {
      appo = "";
    }
    fieldPersonCoverage.setText(appo);

    if (profile.getAttribute("ORG_UNIT_CNT")!= null) {
      appo = ""+profile.getAttribute("ORG_UNIT_CNT");
    } else {
      appo = "";
    }
    fieldOrgUnitCnt.setText(appo);

    if (profile.getAttribute("ORG_UNIT_SUPPORT")!= null) {
      appo = nf.format((Double)profile.getAttribute("ORG_UNIT_SUPPORT"));
    } else {
      appo = "";
    }
    fieldOrgUnitSupport.setText(appo);

    if (profile.getAttribute("IN_ROLE_ORG_UNIT_CNT")!= null) {
      appo = ""+profile.getAttribute("IN_ROLE_ORG_UNIT_CNT");
    } else {
      appo = "";
    }
    fieldCoveredOU.setText(appo);

    if (profile.getAttribute("ORG_UNIT_COVERAGE")!= null) {
      appo = nf.format((Double)profile.getAttribute("ORG_UNIT_COVERAGE"));
    } else {
      appo = "";
    }
    fieldOUCoverage.setText(appo);

    // Spread and the farness and coverage measures below follow the same Double rule and
    // two-decimal format.
    if (profile.getAttribute("ORG_UNIT_SPREAD")!= null) {
      appo = nf.format((Double)profile.getAttribute("ORG_UNIT_SPREAD"));
    } else {
      appo = "";
    }
    fieldOrgUnitSpread.setText(appo);

    if (profile.getAttribute("ORG_UNIT_MIN_FARNESS")!= null) {
      appo = nf.format((Double)profile.getAttribute("ORG_UNIT_MIN_FARNESS"));
    } else {
      appo = "";
    }
    fieldOrgUnitMinFarness.setText(appo);

    if (profile.getAttribute("ORG_UNIT_AVG_FARNESS")!= null) {
      appo = nf.format((Double)profile.getAttribute("ORG_UNIT_AVG_FARNESS"));
    } else {
      appo = "";
    }
    fieldOrgUnitAvgFarness.setText(appo);

    if (profile.getAttribute("ORG_UNIT_AVG_COVERAGE")!= null) {
      appo = nf.format((Double)profile.getAttribute("ORG_UNIT_AVG_COVERAGE"));
    } else {
      appo = "";
    }
    fieldOrgUnitAvgCoverage.setText(appo);

    // Last value label. Its order here does not matter, since each label is set independently.
    if (profile.getAttribute("ORG_UNIT_MAX_COVERAGE")!= null) {
      appo = nf.format((Double)profile.getAttribute("ORG_UNIT_MAX_COVERAGE"));
    } else {
      appo = "";
    }
    fieldOrgUnitMaxCoverage.setText(appo);    
  }
  
  /**
   * Redraws from the stored profile, or blanks every value when none is set.
   */
  public void refresh() {
    if (profile != null) {
      viewDettagli();
    } else {
      this.clear();
    }
  }

  /**
   * A null bean blanks every value. Otherwise values are read from the bean immediately, so later
   * changes to it only appear after another refresh.
   */
  public void init(AbstractBean bean){
    profile = bean;
    refresh();
  }
  
  /**
   * Blanks the values only. Captions stay and profile is kept, so a following refresh fills them
   * again from the same bean.
   */
  public void clear() {
    fieldNomeApplicazione.setText("");
    fieldNome.setText("");
    fieldPersonCnt.setText("");
    fieldPersonSupport.setText("");
    fieldCoveredPerson.setText("");
    fieldPersonCoverage.setText("");
    fieldOrgUnitCnt.setText("");
    fieldOrgUnitSupport.setText("");
    fieldCoveredOU.setText("");
    fieldOUCoverage.setText("");
    fieldOrgUnitSpread.setText("");
    fieldOrgUnitMinFarness.setText("");
    fieldOrgUnitAvgFarness.setText("");
    fieldOrgUnitAvgCoverage.setText("");
    fieldOrgUnitMaxCoverage.setText("");
  }

}
