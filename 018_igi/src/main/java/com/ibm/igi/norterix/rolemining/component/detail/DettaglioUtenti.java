/*
 * Shows one person's details in a pane: identity fields, then counts, support and coverage figures
 * for profiles and for applications, each as a caption/value row in a two-column grid. The
 * constructor builds the layout once and keeps the twelve value labels in fields. After that, only
 * their text changes. `init` stores the bean and calls `refresh`, which fills the labels from the
 * person's attributes through `viewDettagli`, or blanks them through `clear` when no person is
 * set. Both paths write to the labels, so the layout must exist before either runs.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.norterix.rolemining.common.bean.RMPerson;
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

public class DettaglioUtenti extends DefaultPMPane {

	private static final long serialVersionUID = -2992250212696548721L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Value labels, created in `createDettagliPane` and later written by `viewDettagli` and
	 * `clear`. They are null until the constructor has built the pane.
	 */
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

	/**
	 * The person currently shown. When it is null, `refresh` shows empty values instead of reading
	 * attributes.
	 */
	private RMPerson person;
	/**
	 * Formats the two coverage attributes with exactly two fraction digits, using the console
	 * locale at construction time. In an English locale, 50 becomes "50.00" and 33.333 becomes
	 * "33.33".
	 */
	private NumberFormat nf;

	
	 public DettaglioUtenti(){
		 // The locale is read only here, so a later change of the console locale does not affect
		 // this pane's number formatting.
		 nf = NumberFormat.getInstance(Console.getActive().getLocale());
		 // Setting both the maximum and the minimum to 2 fixes the output at two decimals; whole
		 // numbers gain ".00".
		 nf.setMaximumFractionDigits(2);
		 nf.setMinimumFractionDigits(2);
		 setBottonRow(null,0, false);
		 // The layout is built before any `init` call can arrive, which keeps every value label
		 // non-null when `refresh` or `clear` writes to it.
		 setMainScreen(createDettagliPane());
	 }
	
	/**
	 * Builds three titled groups. In each grid, every row is a bold caption aligned top-right
	 * followed by its value label aligned top-left. The pairing depends purely on add order, so
	 * each caption must be added immediately before its value label. Moving an add shifts every
	 * later row.
	 */
	private Component createDettagliPane() {
		final HorizontalLayout hz = new HorizontalLayout();
		hz.setSpacing(true);
		hz.setSizeFull();

		// Reused for every caption label. Captions are never updated, so only the value labels are
		// kept in fields.
		Label label = null;

		// dettaglio utente
		final Group nomeGroup = new Group();
		nomeGroup.setTitle(Messages.getString("group.detail.user"));
		nomeGroup.setStyleName("DefaultGroup");

		final Grid nomeGrid = new Grid(2);// griglia di 2 colonne
		// Column 1 (the values) takes all spare width, so the caption column stays only as wide as
		// its text.
		nomeGrid.setColumnExpandRatio(1, 1.0f);// larghezza proporzionale alla
												// pagina
		nomeGrid.setStyleName("Default.LayoutGrid");
		nomeGroup.add(nomeGrid);

		label = new Label(Messages.getString("utenti.dettaglio.surname"));
		label.setStyleName("display-label-bold");
		nomeGrid.add(label);
		nomeGrid.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldSurname = new Label();
		fieldSurname.setStyleName("Default-Label");
		nomeGrid.add(fieldSurname);
		nomeGrid.setComponentAlignment(fieldSurname, Alignment.TOP_LEFT);

		label = new Label(Messages.getString("utenti.dettaglio.name"));
		label.setStyleName("display-label-bold");
		nomeGrid.add(label);
		nomeGrid.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldName = new Label();
		fieldName.setStyleName("Default-Label");
		nomeGrid.add(fieldName);
		nomeGrid.setComponentAlignment(fieldName, Alignment.TOP_LEFT);

		label = new Label(Messages.getString("utenti.dettaglio.code"));
		label.setStyleName("display-label-bold");
		nomeGrid.add(label);
		nomeGrid.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldCode = new Label();
		fieldCode.setStyleName("Default-Label");
		nomeGrid.add(fieldCode);
		nomeGrid.setComponentAlignment(fieldCode, Alignment.TOP_LEFT);

		label = new Label(Messages.getString("utenti.dettaglio.ou"));
		label.setStyleName("display-label-bold");
		nomeGrid.add(label);
		nomeGrid.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldOU = new Label();
		fieldOU.setStyleName("Default-Label");
		nomeGrid.add(fieldOU);
		nomeGrid.setComponentAlignment(fieldOU, Alignment.TOP_LEFT);

		// dettaglio profili
		final Group grigliaIconProfili = new Group();
		grigliaIconProfili.setTitle(Messages.getString("group.entitlement"));
		grigliaIconProfili.setStyleName("DefaultGroup");

		final Grid grigliaProfili = new Grid(2);
		grigliaProfili.setColumnExpandRatio(1, 1.0f);
		grigliaProfili.setStyleName("Default.LayoutGrid");

		label = new Label(Messages.getString("utenti.dettaglio.profileCnt"));
		label.setStyleName("display-label-bold");
		grigliaProfili.add(label);
		grigliaProfili.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldProfileCnt = new Label();
		fieldProfileCnt.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileCnt);
		grigliaProfili.setComponentAlignment(fieldProfileCnt, Alignment.TOP_LEFT);

		label = new Label(Messages.getString("utenti.dettaglio.profileSupport"));
		label.setStyleName("display-label-bold");
		grigliaProfili.add(label);
		grigliaProfili.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldProfileSupport = new Label();
		fieldProfileSupport.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileSupport);
		grigliaProfili.setComponentAlignment(fieldProfileSupport, Alignment.TOP_LEFT);
		
		label = new Label(Messages.getString("utenti.dettaglio.coveredProfile"));
		label.setStyleName("display-label-bold");
		grigliaProfili.add(label);
		grigliaProfili.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldCoveredProfile = new Label();
		fieldCoveredProfile.setStyleName("Default-Label");
		grigliaProfili.add(fieldCoveredProfile);
		grigliaProfili.setComponentAlignment(fieldCoveredProfile, Alignment.TOP_LEFT);

		label = new Label(Messages.getString("utenti.dettaglio.profileCoverage"));
		label.setStyleName("display-label-bold");
		grigliaProfili.add(label);
		grigliaProfili.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldProfileCoverage = new Label();
		fieldProfileCoverage.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileCoverage);
		grigliaProfili.setComponentAlignment(fieldProfileCoverage, Alignment.TOP_LEFT);

		grigliaIconProfili.add(grigliaProfili);

		// dettaglio applicazioni
		final Group grigliaIconApplicazioni = new Group();
		grigliaIconApplicazioni.setTitle(Messages.getString("group.applications"));
		grigliaIconApplicazioni.setStyleName("DefaultGroup");

		final Grid grigliaApplicazioni = new Grid(2);
		grigliaApplicazioni.setColumnExpandRatio(1, 1.0f);
		grigliaApplicazioni.setStyleName("Default.LayoutGrid");

		// Message keys are looked up exactly as written, so they must match the resource bundle
		// entries character for character.
		label = new Label(Messages.getString("utenti.dettaglio.apllicationCnt"));
		label.setStyleName("display-label-bold");
		grigliaApplicazioni.add(label);
		grigliaApplicazioni.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldApllicationCnt = new Label();
		fieldApllicationCnt.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApllicationCnt);
		grigliaApplicazioni.setComponentAlignment(fieldApllicationCnt, Alignment.TOP_LEFT);

		label = new Label(Messages.getString("utenti.dettaglio.applicationSupport"));
		label.setStyleName("display-label-bold");
		grigliaApplicazioni.add(label);
		grigliaApplicazioni.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldApplicationSupport = new Label();
		fieldApplicationSupport.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApplicationSupport);
		grigliaApplicazioni.setComponentAlignment(fieldApplicationSupport, Alignment.TOP_LEFT);

		label = new Label(Messages.getString("utenti.dettaglio.coveredApplication"));
		label.setStyleName("display-label-bold");
		grigliaApplicazioni.add(label);
		grigliaApplicazioni.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldCoveredApllication = new Label();
		fieldCoveredApllication.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldCoveredApllication);
		grigliaApplicazioni.setComponentAlignment(fieldCoveredApllication, Alignment.TOP_LEFT);
		
		label = new Label(Messages.getString("utenti.dettaglio.applicationCoverage"));
		label.setStyleName("display-label-bold");
		grigliaApplicazioni.add(label);
		grigliaApplicazioni.setComponentAlignment(label, Alignment.TOP_RIGHT);

		fieldApplicationCoverage = new Label();
		fieldApplicationCoverage.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApplicationCoverage);
		grigliaApplicazioni.setComponentAlignment(fieldApplicationCoverage, Alignment.TOP_LEFT);

		grigliaIconApplicazioni.add(grigliaApplicazioni);

		// The user and profile groups stack in the left column, and the application group sits
		// alone in the right column of the horizontal layout.
		final Column left = new Column();
		left.setSpacing(true);
		hz.addComponent(left);
		final Column right = new Column();
		right.setSpacing(true);
		hz.addComponent(right);

		// inserisco i gruppi al pannello
		left.add(nomeGroup);
		left.add(grigliaIconProfili);
		right.add(grigliaIconApplicazioni);

		return hz;
	}

	/**
	 * Requires `person` to be non-null; `refresh` checks this. A missing (null) attribute always
	 * shows as an empty string. Otherwise the value is converted in one of three ways, depending
	 * on the field. Identity fields use concatenation with "", so any type works; an Integer 42
	 * becomes "42". Count and support fields are cast to `String`, so a non-String value throws
	 * `ClassCastException`. Coverage fields go through `nf`, which needs a `Number` and otherwise
	 * throws `IllegalArgumentException`.
	 */
	private void viewDettagli() {
		// Every branch below assigns `appo` before it is used, so the initial value is always
		// overwritten.
		String appo = "";
		
		// The attribute is read twice, once for the null test and once for the value.
		if (person.getAttribute("SURNAME")!=null)
			appo=person.getAttribute("SURNAME")+"";
		else
			appo="";
		fieldSurname.setText(appo);
		
		if (person.getAttribute("NAME")!= null)
			appo=person.getAttribute("NAME")+"";
		else
			appo="";
		fieldName.setText(appo);
		
		if (person.getAttribute("CODE")!= null  )
			appo=person.getAttribute("CODE")+"";
		else
			appo="";
		fieldCode.setText(appo);
		
		if (person.getAttribute("ORG_UNIT_NAME")!= null  )
			appo=person.getAttribute("ORG_UNIT_NAME")+"";
		else
			appo="";
		fieldOU.setText(appo);
		
		// A direct cast, not a conversion: the attribute must already be a string.
		if (person.getAttribute("PROFILE_CNT")!= null  )
			appo=(String)person.getAttribute("PROFILE_CNT");
		else
			appo="";
		fieldProfileCnt.setText(appo);
		
		if (person.getAttribute("PROFILE_SUPPORT")!= null  )
			appo=(String)person.getAttribute("PROFILE_SUPPORT");
		else
			appo="";
		fieldProfileSupport.setText(appo);
		
		if (person.getAttribute("IN_ROLE_PROFILE_CNT")!= null  )
			appo=(String)person.getAttribute("IN_ROLE_PROFILE_CNT");
		else
			appo="";
		fieldCoveredProfile.setText(appo);
		
		// An attribute of 0.8 becomes "0.80" in an English locale. The value is shown as stored
		// and is not multiplied by 100.
		if (person.getAttribute("PROFILE_COVERAGE")!= null  )
			appo=nf.format(person.getAttribute("PROFILE_COVERAGE"));
		else
			appo="";
		fieldProfileCoverage.setText(appo);
		
		if (person.getAttribute("APPLICATION_CNT")!= null  )
			appo=(String)person.getAttribute("APPLICATION_CNT");
		else
			appo="";
		fieldApllicationCnt.setText(appo);
		
		if (person.getAttribute("APPLICATION_SUPPORT")!= null  )
			appo=(String)person.getAttribute("APPLICATION_SUPPORT");
		else
			appo="";
		fieldApplicationSupport.setText(appo);
		
		if (person.getAttribute("IN_ROLE_APPLICATION_CNT")!= null  )
			appo=(String)person.getAttribute("IN_ROLE_APPLICATION_CNT");
		else
			appo="";
		fieldCoveredApllication.setText(appo);
		
		// Same formatting as profile coverage, with the same requirement that the attribute be a
		// `Number`.
		if (person.getAttribute("APPLICATION_COVERAGE")!= null  )
			appo=nf.format(person.getAttribute("APPLICATION_COVERAGE"));
		else
			appo="";
		fieldApplicationCoverage.setText(appo);
	}

	/**
	 * Chooses the fill path or the blank path from `person` alone. It can be called again to
	 * repaint after the bean's attributes change.
	 */
	public void refresh() {
		if (person != null)
			viewDettagli();
		else
			clear();
	}

	/**
	 * Any non-`RMPerson` bean throws `ClassCastException` here. A null bean passes the cast, and
	 * `refresh` then clears the labels.
	 */
	public void init(AbstractBean ab) {
		person = (RMPerson) ab;
		refresh();
	}

	/**
	 * Blanks the same twelve labels that `viewDettagli` fills. A new value label must be added to
	 * both methods, or it keeps stale text after a clear.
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
	}
}
