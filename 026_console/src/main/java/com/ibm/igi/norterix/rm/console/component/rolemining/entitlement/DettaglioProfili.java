/*
 * Shows a read-only detail pane for one entitlement bean, with basic data, user statistics and
 * org-unit statistics in a left column and an attribute group in a right column. The constructor
 * builds every widget once through createDettagliPane and keeps the value labels as fields. init
 * stores the bean and calls refresh, which fills the labels through viewDettagli or blanks them
 * through clear. Null values become empty text, and decimal metrics go through a locale-aware
 * two-decimal formatter. The attribute grid is rebuilt on each view from ten "Attr" values,
 * keeping only those whose entry in the caller's usage array is true.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.entitlement;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.text.NumberFormat;

public class DettaglioProfili extends DefaultPMPane {

	public static final String COPYRIGHT= "Licensed Materials - Property of IBM\n" + 
	"5725-T18\n" + 
	"(C)Copyright IBM Corp. 2014-2016.\n" + 
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
	"\n";

	private static final long serialVersionUID = -4558960183594953001L;

	/**
	 * Command strings that mainActionProcessor compares against the event's action command.
	 */
	private static final String EVENT_UTENTI = "EVENT_UTENTI";
	private static final String EVENT_OU = "EVENT_OU";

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
	 * Kept as fields so that viewDettagli and clear can show or hide the attribute column and swap
	 * the grid inside its group.
	 */
	private Column colIn;
	private Group grigliaIconIn;

	/**
	 * Set by init and read by refresh; a null bean makes refresh blank the pane instead of filling
	 * it.
	 */
	private RMEntitlementBean profile;

	private Ctrl ctrl;
	/**
	 * Created in the constructor with the active console locale and exactly two fraction digits,
	 * so 0.5 shows as "0.50" where the decimal mark is a dot.
	 */
	private NumberFormat nf;
	/**
	 * Both arrays are sized ten to match the ten attributes built in createProfileBL; the
	 * constructor replaces them with the caller's arrays, held by reference.
	 */
	private Boolean[] profile_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String[] profile_name = new String[10];

	/**
	 * profile_b and profile_s need at least ten entries and no null flags, because
	 * createParametersGrid indexes both for each of the ten attribute beans and unboxes each flag.
	 */
	public DettaglioProfili(Ctrl ctrl, Boolean[] profile_b, String[] profile_s ){
		super();
		this.ctrl = ctrl;
		profile_flg_usage = profile_b;
		profile_name = profile_s;
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		setBottonRow(null, 0, false);

		// The widgets must exist before any init call, because viewDettagli and clear write
		// straight into the label fields.
		Component mainScreen = createDettagliPane();
		setMainScreen(mainScreen);

		//SetOverFlow style for scrolling
		mainScreen.getParent().addStyleName("v-scrollable");
	}

	/**
	 * Maps the two event commands to the matching ctrl commands; any other command is ignored, and
	 * both checks run because the ifs are not chained.
	 */
	ActionListener mainActionProcessor = new ActionListener(){

		private static final long serialVersionUID = 7468904454721661555L;

		public void actionPerformed(ActionListener.ActionEvent e){
			String command = e.getActionCommand();
			if(command.equals(EVENT_UTENTI))
				ctrl.execute("RigaBottoniProfili_Utenti");
			if(command.equals(EVENT_OU))
				ctrl.execute("RigaBottoniProfili_OU");					
		}

	};


	//Metodo chiamato per la creazione della schermata di dettaglio
	private Component createDettagliPane(){ 
		//RIGA PRINCIPALE
		Row row = new Row();
		//BASIC INFORMATION
		Column nomeCol = new Column();
		Group nomeGroup = new Group();
		nomeGroup.setTitle(Messages.getString("group.detail.entitlement"));
		nomeGroup.setStyleName("DefaultGroup");
		// Each two-column grid is filled in caption-then-value pairs, so the order of the add
		// calls keeps each caption on the same row as its value.
		Grid nomeGrid = new Grid(2);
		nomeGrid.setStyleName("Default.LayoutGrid");
		nomeGroup.add(nomeGrid);
		nomeCol.add(nomeGroup);
		Label nomeapplicazione = new Label(Messages.getString("profili.dettaglio.nomeapplicazione"));
		nomeapplicazione.setStyleName("display-label-bold");
		nomeGrid.add(nomeapplicazione);
		fieldNomeApplicazione = new Label();
		fieldNomeApplicazione.setStyleName("Default-Label");
		nomeGrid.add(fieldNomeApplicazione);
		Label nome = new Label(Messages.getString("profili.dettaglio.nome"));
		nome.setStyleName("display-label-bold");
		nomeGrid.add(nome);
		fieldNome = new Label();
		fieldNome.setStyleName("Default-Label");
		nomeGrid.add(fieldNome);

		// USERS INFORMATION
		Column colUtenti = new Column();
		Group grigliaIconUtenti = new Group();
		grigliaIconUtenti.setTitle(Messages.getString("group.users"));
		grigliaIconUtenti.setStyleName("DefaultGroup");
		colUtenti.add(grigliaIconUtenti);
		Grid grigliaUtenti = new Grid(2);
		grigliaUtenti.setStyleName("Default.LayoutGrid");
		Label personCnt = new Label(Messages.getString("profili.dettaglio.personCnt"));
		personCnt.setStyleName("display-label-bold");
		grigliaUtenti.add(personCnt);
		fieldPersonCnt = new Label();
		fieldPersonCnt.setStyleName("Default-Label");
		grigliaUtenti.add(fieldPersonCnt);
		Label support = new Label(Messages.getString("profili.dettaglio.personSupport"));
		support.setStyleName("display-label-bold");
		grigliaUtenti.add(support);
		fieldPersonSupport = new Label();
		fieldPersonSupport.setStyleName("Default-Label");
		grigliaUtenti.add(fieldPersonSupport);
		Label coveredPerson = new Label(Messages.getString("profili.dettaglio.coveredPerson"));
		coveredPerson.setStyleName("display-label-bold");
		grigliaUtenti.add(coveredPerson);
		fieldCoveredPerson = new Label();
		fieldCoveredPerson.setStyleName("Default-Label");
		grigliaUtenti.add(fieldCoveredPerson);
		Label personCoverage = new Label(Messages.getString("profili.dettaglio.personCoverage"));
		personCoverage.setStyleName("display-label-bold");
		grigliaUtenti.add(personCoverage);
		fieldPersonCoverage = new Label();
		fieldPersonCoverage.setStyleName("Default-Label");
		grigliaUtenti.add(fieldPersonCoverage);
		grigliaIconUtenti.add(grigliaUtenti);

		// OU INFORMATION
		Column colUO = new Column();
		Group grigliaIconUO = new Group();
		grigliaIconUO.setTitle(Messages.getString("group.ou"));
		grigliaIconUO.setStyleName("DefaultGroup");
		colUO.add(grigliaIconUO);
		Grid grigliaUO = new Grid(2);
		grigliaUO.setStyleName("Default.LayoutGrid");
		Label orgUnitCnt = new Label(Messages.getString("profili.dettaglio.orgUnitCnt"));
		orgUnitCnt.setStyleName("display-label-bold");
		grigliaUO.add(orgUnitCnt);
		fieldOrgUnitCnt = new Label();
		fieldOrgUnitCnt.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitCnt);
		Label orgUnitsupport = new Label(Messages.getString("profili.dettaglio.orgUnitSupport"));
		orgUnitsupport.setStyleName("display-label-bold");
		grigliaUO.add(orgUnitsupport);
		fieldOrgUnitSupport = new Label();
		fieldOrgUnitSupport.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitSupport);
		Label coveredOU = new Label(Messages.getString("profili.dettaglio.coveredOU"));
		coveredOU.setStyleName("display-label-bold");
		grigliaUO.add(coveredOU);
		fieldCoveredOU = new Label();
		fieldCoveredOU.setStyleName("Default-Label");
		grigliaUO.add(fieldCoveredOU);
		Label ouCoverage = new Label(Messages.getString("profili.dettaglio.ouCoverage"));
		ouCoverage.setStyleName("display-label-bold");
		grigliaUO.add(ouCoverage);
		fieldOUCoverage = new Label();
		fieldOUCoverage.setStyleName("Default-Label");
		grigliaUO.add(fieldOUCoverage);
		Label spread = new Label(Messages.getString("ruoli.dettaglio.orgUnitSpread"));
		spread.setStyleName("display-label-bold");
		grigliaUO.add(spread);
		fieldOrgUnitSpread = new Label();
		fieldOrgUnitSpread.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitSpread);
		Label minFarness = new Label(Messages.getString("ruoli.dettaglio.orgUnitMinFarness"));
		minFarness.setStyleName("display-label-bold");
		grigliaUO.add(minFarness);
		fieldOrgUnitMinFarness = new Label();
		fieldOrgUnitMinFarness.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitMinFarness);
		Label avgFarness = new Label(Messages.getString("ruoli.dettaglio.orgUnitAvgFarness"));
		avgFarness.setStyleName("display-label-bold");
		grigliaUO.add(avgFarness);
		fieldOrgUnitAvgFarness = new Label();
		fieldOrgUnitAvgFarness.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitAvgFarness);
		Label avgCoverage = new Label(Messages.getString("ruoli.dettaglio.orgUnitAvgCoverage"));
		avgCoverage.setStyleName("display-label-bold");
		grigliaUO.add(avgCoverage);
		fieldOrgUnitAvgCoverage = new Label();
		fieldOrgUnitAvgCoverage.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitAvgCoverage);
		Label maxCoverage = new Label(Messages.getString("ruoli.dettaglio.orgUnitMaxCoverage"));
		maxCoverage.setStyleName("display-label-bold");
		grigliaUO.add(maxCoverage);
		fieldOrgUnitMaxCoverage = new Label();
		fieldOrgUnitMaxCoverage.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitMaxCoverage);
		grigliaIconUO.add(grigliaUO);


		//PARAMETERS INFORMATION
		colIn = new Column();
		// The attribute column starts hidden; viewDettagli shows it and clear hides it again.
		colIn.setVisible(false);
		grigliaIconIn = new Group();
		grigliaIconIn.setTitle(Messages.getString("group.attributes.entitlement"));
		grigliaIconIn.setStyleName("DefaultGroup");
		colIn.add(grigliaIconIn);

		// COLONNA SINISTRA
		Column left = new Column();
		left.setSizeUndefined();
		// Both columns are set to full width inside the row, so each takes its share of the row's
		// width.
		left.setWidth(100, Sizeable.Unit.PERCENTAGE);
		left.setSpacing(true);
		left.add(nomeCol);
		left.add(colUtenti);
		left.add(colUO);

		// COLONNA DESTRA
		Column right = new Column();
		right.setSizeUndefined();
		right.setWidth(100, Sizeable.Unit.PERCENTAGE);
		right.setSpacing(true);
		right.add(colIn);

		row.add(left);
		row.add(right);

		return(row);
	}

	//Metodo chiamato per la visualizzazione dei dati
	private void viewDettagli(){
		// Each field follows the same pattern: a null getter gives an empty string, otherwise the
		// value is converted and written to its label.
		String appo = "";

		if (profile.getApplication_name() != null) appo = profile.getApplication_name(); else appo = "";
		fieldNomeApplicazione.setText(appo);
		
		if(profile.getName()!=null) appo = profile.getName(); else appo="";
		fieldNome.setText(appo);

		// Counts are concatenated with an empty string, so 1234 shows as "1234" with no grouping
		// separators, while ratios and farness values go through nf.
		if (profile.getPersonCnt() != null ) appo = profile.getPersonCnt() + ""; else appo = "";
		fieldPersonCnt.setText(appo);
		
		if(profile.getPersonSupport()!=null) appo = nf.format(profile.getPersonSupport()) ; else appo="";
		fieldPersonSupport.setText(appo);
		
		if (profile.getInRolePersonCnt() != null ) appo = profile.getInRolePersonCnt() + ""; else appo = "";
		fieldCoveredPerson.setText(appo);
		
		if(profile.getPersonCoverage()!=null) appo = nf.format(profile.getPersonCoverage()); else appo="";
		fieldPersonCoverage.setText(appo);

		if (profile.getOrgUnitCnt() != null ) appo = profile.getOrgUnitCnt() + ""; else appo = "";
		fieldOrgUnitCnt.setText(appo);
		
		if(profile.getOrgUnitSupport()!=null) appo = nf.format(profile.getOrgUnitSupport()) ; else appo="";
		fieldOrgUnitSupport.setText(appo);
		
		if (profile.getInRoleOrgUnitCnt() != null ) appo = profile.getInRoleOrgUnitCnt() + ""; else appo = "";
		fieldCoveredOU.setText(appo);
		
		if(profile.getOrgUnitCoverage()!=null) appo = nf.format(profile.getOrgUnitCoverage()); else appo="";
		fieldOUCoverage.setText(appo);

		if(profile.getOrgUnitSpread()!=null) appo = nf.format(profile.getOrgUnitSpread()); else appo="";
		fieldOrgUnitSpread.setText(appo);
		
		if(profile.getOrgUnitMinFarness()!=null) appo = nf.format(profile.getOrgUnitMinFarness()); else appo="";
		fieldOrgUnitMinFarness.setText(appo);
		
		if(profile.getOrgUnitAvgFarness()!=null) appo = nf.format(profile.getOrgUnitAvgFarness()); else appo="";
		fieldOrgUnitAvgFarness.setText(appo);
		
		if(profile.getOrgUnitAvgCoverage()!=null) appo = nf.format(profile.getOrgUnitAvgCoverage()); else appo="";
		fieldOrgUnitAvgCoverage.setText(appo);
		
		if(profile.getOrgUnitMaxCoverage()!=null) appo = nf.format(profile.getOrgUnitMaxCoverage()); else appo="";
		fieldOrgUnitMaxCoverage.setText(appo);
		
		
		// ATTRIBUTI
		if(grigliaIconIn.getComponentCount()==1) grigliaIconIn.remove(0); 

		// The line above drops the grid left by the previous view, since this method adds at most
		// one component to the group; without it, grids would pile up across refreshes.
		colIn.setVisible(true);
		// The ten attribute beans are rebuilt from the current profile on every call, so attribute
		// values always match the bean passed to the last init.
		Grid parametersInGrid = createParametersGrid(createProfileBL(), profile_flg_usage, profile_name);
		if (parametersInGrid != null) {
			parametersInGrid.setStyleName("Default.LayoutGrid");
			grigliaIconIn.add(parametersInGrid);						
			grigliaIconIn.setVisible(true);
		} else{
			// When no attribute flag is set, the group is hidden even though its column was just
			// made visible.
			grigliaIconIn.setVisible(false);
		}



	}

	//Metodo per la creazione dei dati di ogni singola label in una schermata
	public Grid createParametersGrid(BeanList<RMParamBean> bL, Boolean[] flg_usage, String[] name){
		// Walks bL by index and uses the same index in flg_usage and name, so both arrays must be
		// at least as long as bL. For example, flags true only at 0 and 3 give two rows: name[0]
		// with value 0, then name[3] with value 3.
		Grid layoutGrid = new Grid(2);
		boolean atLeastOne = false;
		for(int i = 0; i < bL.size(); i++){
			if(flg_usage[i]){
				atLeastOne = true;
				Label labelL = new Label();
				labelL.setStyleName("display-label-bold");
				labelL.setText(name[i]);
				layoutGrid.add(labelL);
				String value = bL.get(i).getValue();
				Label labelV = new Label();
				labelV.setStyleName("Default-Label");
				labelV.setText(value);
				layoutGrid.add(labelV);
			}
		} 

		// Returns null instead of an empty grid, so the caller can hide the attribute group rather
		// than show an empty frame.
		if(!atLeastOne) return null;

		return layoutGrid;
	}

	public void refresh() {
		// Reached from init, so passing null to init blanks the pane.
		if(profile != null) viewDettagli();
		else clear();
	}

	public void init(AbstractBean ab) {
		// The cast throws ClassCastException for any bean that is not an RMEntitlementBean; null
		// passes the cast and leads to clear.
		profile = (RMEntitlementBean) ab;
		refresh();
	}

	/**
	 * Blanks all fifteen value labels and hides the attribute column; any grid left in the group
	 * is replaced on the next viewDettagli.
	 */
	public void clear() {
		//clear delle label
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

		colIn.setVisible(false);
	}

	/**
	 * Builds one bean per attribute index 0 to 9, pairing the name from
	 * Parameters.entitlementAttributesName with the profile's "Attr0" to "Attr9" value cast to
	 * String. The index order must match the flag and name arrays. It reads profile without a null
	 * check, and it is only called from viewDettagli, which refresh runs only for a non-null
	 * profile.
	 */
	private BeanList<RMParamBean> createProfileBL(){
		BeanList<RMParamBean> bL = new BeanList<RMParamBean>();
		RMParamBean dp;
		for(int i = 0 ; i < 10; i++){
			dp = new RMParamBean();
			dp.setName(Parameters.entitlementAttributesName[i]);
			dp.setValue((String) profile.getAttribute("Attr" + i));
			bL.add(dp);
		}
		return bL;
	}
}
