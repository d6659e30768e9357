/*
 * Builds a read-only detail pane for one person: identity fields, entitlement and application
 * statistics, and a group that shows which of the ten person attributes are in use. The
 * constructor takes the per-attribute usage flags and display names, sets up a two-decimal number
 * format for the caller's locale, and builds the layout once, keeping every value label in a
 * field. init stores an RMPersonBean and calls refresh, which fills the labels through
 * viewDettagli or blanks them through clear when the bean is null. On each fill, the attribute
 * group's grid is thrown away and rebuilt from the person's attr0 to attr9 values, showing only
 * those whose usage flag is set.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.person;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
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

public class DetailPerson extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
	
	private static final long serialVersionUID = -4558960183594953001L;

	// Eventi locali
	private static final String EVENT_PROFILI = "EVENT_PROFILI";
	private static final String EVENT_APPLICAZIONI = "EVENT_APPLICAZIONI";

	// Field dei grigliati
	private Label fieldSurname;
	private Label fieldName;
	private Label fieldCode;
	private Label fieldOU;
	private Label fieldProfileCnt;
	private Label fieldProfileSupport;
	private Label fieldCoveredProfile;
	private Label fieldProfileCoverage;
	private Label fieldApllicationCnt;
	private Label fieldApplicationSupport;
	private Label fieldCoveredApllication;
	private Label fieldApplicationCoverage;
	
	private Column colIn;
	private Group grigliaIconIn;
	
	// Bean Persona
	private RMPersonBean person;
	
	// Ctrl -> usato per eseguire gli eventi
	private Ctrl ctrl;
	
	private NumberFormat nf;
	
	// Parametri
	private Boolean[] person_flg_usage = {false, false, false, false, false, false, false,	false, false, false};
	/**
	 * The constructor replaces these defaults with its arguments; createParametersGrid reads as
	 * many entries as there are person attributes, which is ten.
	 */
	private String[] person_name = new String[10];
	
	// Array che mi permette di capire quale parametro è usato o meno per il profilo
	private Boolean[] profile_flg_usage = {false, false, false, false, false, false, false,	false, false, false};
	private String[] profile_name = new String[10];

	// Array che mi permette di capire quale parametro è usato o meno per il ruolo
	private Boolean[] role_flg_usage = {false, false, false, false, false, false, false,	false, false, false};
	private String[] role_name = new String[10];
	
	/**
	 * person_b and person_s are stored as given and need at least ten entries each; a null flag
	 * fails with a NullPointerException when it is unboxed in createParametersGrid.
	 */
	public DetailPerson(Ctrl ctrl, Boolean[] person_b, String[] person_s) {
		
		this.ctrl = ctrl;
		
		// array dei parametri persona
		this.person_flg_usage = person_b;
		this.person_name = person_s;
		
		// formattazione dei numeri
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		// With both the minimum and maximum set to two, support and coverage values always show
		// exactly two decimals; for example, 0.456 shows as 0.46 and 1 shows as 1.00, using the
		// locale's decimal separator.
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		setBottonRow(null, 0, false);	//NON ci interessa di avere tutti i pulsanti

		Component mainScreen = createDettagliPane();
		setMainScreen(mainScreen);
		// getParent is only non-null once setMainScreen has attached the screen, so this call must
		// come after it.
		mainScreen.getParent().addStyleName("v-scrollable");
	}
	

	
	// Eventi che possono riguardare i pulsanti delle applicazioni o profili specifici
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 7468904454721661555L;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Operazioni sulle buttonRow
			
			// ASSOCIATED PROFILE
			if (command.equals(EVENT_PROFILI)) {
				// These are two separate ifs rather than else-if; each command string matches at
				// most one of them, so at most one event runs.
				ctrl.execute("RigaBottoniUtenti_Profili");
			}
			// ASSOCIATED APPLICATION
			if (command.equals(EVENT_APPLICAZIONI)) {
				ctrl.execute("RigaBottoniUtenti_Application");
			}
		}
	};
	
	/**
	 * Builds a row with two columns. The left column stacks the identity, entitlement and
	 * application groups, and the right column holds the attribute group. Each value label is kept
	 * in a field so that viewDettagli and clear can set its text later.
	 */
	private Component createDettagliPane() {
		Row row = new Row();

		// DETTAGLI
		Column nomeCol = new Column();
			Group nomeGroup = new Group();
			nomeGroup.setTitle(Messages.getString("group.detail.user"));
			nomeGroup.setStyleName("DefaultGroup");

			Grid nomeGrid = new Grid(2);
			nomeGrid.setStyleName("Default.LayoutGrid");
			nomeGroup.add(nomeGrid);
		nomeCol.add(nomeGroup);
		
		Label lastname = new Label(Messages.getString("utenti.dettaglio.surname"));
		lastname.setStyleName("display-label-bold");
		nomeGrid.add(lastname);
		fieldSurname = new Label();
		fieldSurname.setStyleName("Default-Label");
		nomeGrid.add(fieldSurname);
		
		Label name = new Label(Messages.getString("utenti.dettaglio.name"));
		name.setStyleName("display-label-bold");
		nomeGrid.add(name);
		fieldName = new Label();
		fieldName.setStyleName("Default-Label");
		nomeGrid.add(fieldName);
		
		Label code = new Label(Messages.getString("utenti.dettaglio.code"));
		code.setStyleName("display-label-bold");
		nomeGrid.add(code);
		fieldCode = new Label();
		fieldCode.setStyleName("Default-Label");
		nomeGrid.add(fieldCode);

		Label ou = new Label(Messages.getString("utenti.dettaglio.ou"));
		ou.setStyleName("display-label-bold");
		nomeGrid.add(ou);
		fieldOU = new Label();
		fieldOU.setStyleName("Default-Label");
		nomeGrid.add(fieldOU);

		/* ********************** ********************** */
		
		
		// PROFILI
		Column colProfili = new Column();
			Group grigliaIconProfili = new Group();
			grigliaIconProfili.setTitle(Messages.getString("group.entitlement"));
			grigliaIconProfili.setStyleName("DefaultGroup");
			colProfili.add(grigliaIconProfili);
		
		Grid grigliaProfili = new Grid(2);
		grigliaProfili.setStyleName("Default.LayoutGrid");
		
		Label profileCnt = new Label(Messages.getString("utenti.dettaglio.profileCnt"));
		profileCnt.setStyleName("display-label-bold");
		grigliaProfili.add(profileCnt);
		fieldProfileCnt = new Label();
		fieldProfileCnt.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileCnt);
		
		Label  profileSupport = new Label(Messages.getString("utenti.dettaglio.profileSupport"));
		profileSupport.setStyleName("display-label-bold");
		grigliaProfili.add(profileSupport);
		fieldProfileSupport = new Label();
		fieldProfileSupport.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileSupport);
		
		Label  coveredProfile = new Label(Messages.getString("utenti.dettaglio.coveredProfile"));
		coveredProfile.setStyleName("display-label-bold");
		grigliaProfili.add(coveredProfile);
		fieldCoveredProfile = new Label();
		fieldCoveredProfile.setStyleName("Default-Label");
		grigliaProfili.add(fieldCoveredProfile);
		
		Label  profileCoverage = new Label(Messages.getString("utenti.dettaglio.profileCoverage"));
		profileCoverage.setStyleName("display-label-bold");
		grigliaProfili.add(profileCoverage);
		fieldProfileCoverage = new Label();
		fieldProfileCoverage.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileCoverage);
		
		grigliaIconProfili.add(grigliaProfili);

		/* ********************** ********************** */
		
		// APPLICAZIONI
		Column colApplicazioni = new Column();
			Group grigliaIconApplicazioni = new Group();
			grigliaIconApplicazioni.setTitle(Messages.getString("group.applications"));
			grigliaIconApplicazioni.setStyleName("DefaultGroup");
			colApplicazioni.add(grigliaIconApplicazioni);
		
		Grid grigliaApplicazioni = new Grid(2);
		grigliaApplicazioni.setStyleName("Default.LayoutGrid");

		Label apllicationCnt = new Label(Messages.getString("utenti.dettaglio.apllicationCnt"));
		apllicationCnt.setStyleName("display-label-bold");
		grigliaApplicazioni.add(apllicationCnt);
		fieldApllicationCnt = new Label();
		fieldApllicationCnt.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApllicationCnt);
		
		Label  applicationSupport = new Label(Messages.getString("utenti.dettaglio.applicationSupport"));
		applicationSupport.setStyleName("display-label-bold");
		grigliaApplicazioni.add(applicationSupport);
		fieldApplicationSupport = new Label();
		fieldApplicationSupport.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApplicationSupport);
		
		Label  coveredApplication = new Label(Messages.getString("utenti.dettaglio.coveredApplication"));
		coveredApplication.setStyleName("display-label-bold");
		grigliaApplicazioni.add(coveredApplication);
		fieldCoveredApllication = new Label();
		fieldCoveredApllication.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldCoveredApllication);
		
		Label  applicationCoverage = new Label(Messages.getString("utenti.dettaglio.applicationCoverage"));
		applicationCoverage.setStyleName("display-label-bold");
		grigliaApplicazioni.add(applicationCoverage);
		fieldApplicationCoverage = new Label();
		fieldApplicationCoverage.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApplicationCoverage);

		grigliaIconApplicazioni.add(grigliaApplicazioni);
		
		/* ********************** ********************** */
		
		// Parametri persona
		colIn = new Column();
		// The attribute column starts hidden and is shown only once viewDettagli has a person to
		// show.
		colIn.setVisible(false);
			// Kept as a field because viewDettagli swaps the parameter grid inside this group on
			// every refresh.
			grigliaIconIn = new Group();
			grigliaIconIn.setTitle(Messages.getString("group.attributes.users"));
			grigliaIconIn.setStyleName("DefaultGroup");
		colIn.add(grigliaIconIn);

		/* ********************** ********************** */
		
		// Divido tutto in 2 colonne:
		// - Sx contiene nome.col e colProfili e colApplicazioni
		// - Dx contiene Parametri utente da mostrare solo se usati
		
		Column left = new Column();
		left.setSizeUndefined();
		left.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		left.setSpacing(true);
		row.add(left);

		Column right = new Column();
		right.setSizeUndefined();
		right.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		right.setSpacing(true);
		row.add(right);
		
		left.add(nomeCol);
		left.add(colProfili);
		left.add(colApplicazioni);
		
		right.add(colIn);
		
		return row;
	} // END createDettagliPane
	
	// Show all details about the person
	private void viewDettagli () {
		
		// Each null property is shown as an empty string. Counts are turned into text by string
		// concatenation, and support and coverage values go through nf.
		String appo = "";
		// Nome
		if (person.getLastname()!= null) appo = person.getLastname();
		else appo = "";
		fieldSurname.setText(appo);

		if (person.getName() != null) appo = person.getName();
		else appo = "";
		fieldName.setText(appo);
		
		if (person.getCode() != null) appo = person.getCode();
		else appo = "";
		fieldCode.setText(appo);
		
		if (person.getOrgUnit_name() != null) appo = person.getOrgUnit_name();
		else appo = "";
		fieldOU.setText(appo);
		
		// Profili
		
		if (person.getEntitlementCnt() != null) appo = ""+person.getEntitlementCnt();
		else appo = "";
		fieldProfileCnt.setText(appo);
		
		if (person.getEntitlementSupport() != null) appo = nf.format(person.getEntitlementSupport());
		else appo = "";
		fieldProfileSupport.setText(appo);
		
		if (person.getInRoleEntitlementCnt() != null) appo = ""+person.getInRoleEntitlementCnt();
		else appo = "";
		fieldCoveredProfile.setText(appo);
		
		if (person.getEntitlementCoverage() != null) appo = nf.format(person.getEntitlementCoverage());
		else appo = "";
		fieldProfileCoverage.setText(appo);
		
		// Applicazioni
		if (person.getApplicationCnt() != null) appo = ""+person.getApplicationCnt();
		else appo = "";
		fieldApllicationCnt.setText(appo);
		
		if (person.getApplicationSupport() != null) appo = nf.format(person.getApplicationSupport());
		else appo = "";
		fieldApplicationSupport.setText(appo);

		if (person.getInRoleApplicationCnt() != null) appo = ""+person.getInRoleApplicationCnt();
		else appo = "";
		fieldCoveredApllication.setText(appo);

		if (person.getApplicationCoverage() != null) appo = nf.format(person.getApplicationCoverage());
		else appo = "";
		fieldApplicationCoverage.setText(appo);
		
		// Parametri USATI del Person
		if (grigliaIconIn.getComponentCount() == 1) grigliaIconIn.remove(0);
		// The column is always shown here, but the group inside it is hidden below when no
		// attribute is flagged as used.
		colIn.setVisible(true);
		
		// Creo il Grid dei parametri del Person
		Grid parametersInGrid = this.createParametersGrid(this.createPersonBL(),this.person_flg_usage,person_name);
		
		if ( parametersInGrid != null )
		{
			parametersInGrid.setStyleName("Default.LayoutGrid");
			grigliaIconIn.add(parametersInGrid);
			grigliaIconIn.setVisible(true);
		} 
		else grigliaIconIn.setVisible(false);
				
	} // END viewDettagli()
	 
	
	// Metodo che genera la tabella in base ai parametri settati (compilati ed usati) 
	public Grid createParametersGrid(BeanList<RMParamBean> bL, Boolean[] flg_usage, String[] name) {
		// Adds a bold name label and a value label to a two-column grid for each index whose flag
		// is true, so each used attribute takes one row. flg_usage and name must be at least as
		// long as bL, or the lookups throw an ArrayIndexOutOfBoundsException. A null value gives
		// an empty-looking label.
		Grid layoutGrid = new Grid(2);
		boolean atLeastOne = false;
		for (int i=0; i<bL.size(); i++) {
			if (flg_usage[i]) {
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
		
		// null tells viewDettagli to hide the group; for example, ten false flags produce no rows
		// and so return null.
		if (!atLeastOne) return null;
		return layoutGrid;
	}
	
	/**
	 * A null person, from init(null), clears the labels instead of failing in viewDettagli.
	 */
	public void refresh() {
		if ( person!=null ) viewDettagli();
		else clear();
	}

	/**
	 * An argument of a type other than RMPersonBean fails the cast; the new bean is shown at once
	 * through refresh.
	 */
	public void init(AbstractBean ab) {
		person = (RMPersonBean)ab;
		refresh();
	}
	
	/**
	 * Only the text is blanked and the attribute column hidden; the old parameter grid stays in
	 * its group until the next viewDettagli removes it.
	 */
	public void clear() {
		
		fieldSurname.setText("");
		fieldName.setText("");
		fieldCode.setText("");
		fieldOU.setText("");
		fieldProfileCnt.setText("");
		fieldProfileSupport.setText("");
		fieldCoveredProfile.setText("");
		fieldProfileCoverage.setText("");
		fieldApllicationCnt.setText("");
		fieldApplicationSupport.setText("");
		fieldCoveredApllication.setText("");
		fieldApplicationCoverage.setText("");
		
		colIn.setVisible(false);
		
	} // END Clear
	
	// CONVERSIONE degli attributi della persona in una lista di parametri
	private BeanList <RMParamBean> createPersonBL() {
		BeanList <RMParamBean> bL = new BeanList<RMParamBean>();
		for(int i=0; i<10; i++) {
			RMParamBean dp = new RMParamBean();
			dp.setName(Parameters.personAttributesName[i]);
			dp.setValue((String)person.getAttribute("attr"+i));
			bL.add(dp);
		}
		return bL;
	}
		
	
} // END DetailPerson
