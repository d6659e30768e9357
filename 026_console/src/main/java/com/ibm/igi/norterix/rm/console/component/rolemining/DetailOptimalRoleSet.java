/*
 * Shows a stored role-mining request in a read-only pane. The constructor builds a fixed layout
 * from the caller's person and profile attribute flags: a hidden status message, then four
 * sections for request timing, data filters, algorithm settings and results. It then hides those
 * sections with clear(). init() stores an RMRequestBean and calls refresh(), which hands off to
 * viewDettagli() to fill labels, disabled checkboxes and radios from the bean and to rebuild the
 * results grid. viewDettagli finds filter value cells by row offsets recorded during construction,
 * and it reads result values from hashParametri, which getParameters() fills in step with the
 * names it returns. A missing id, missing parameters or an unrecognised hidden result name clears
 * the pane and opens an exception dialog.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.enums.Status;
import com.norterix.rm.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Every input control is disabled or set non-editable, and nothing here writes back to the bean,
 * so the pane only displays a request.
 */
public class DetailOptimalRoleSet extends DefaultPMPane {

	private static final long serialVersionUID = 3242397290098514006L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
	        "5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\n" +
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" + "\n";

	/**
	 * Result values that getParameters() builds, kept in the same order as the name array it
	 * returns, so index i in one matches index i in the other; viewDettagli reads it only after
	 * calling getParameters(13).
	 */
	private ArrayList<Object> hashParametri;
	/**
	 * Bean set by init(); refresh() treats null as nothing to show and only hides the sections.
	 */
	private RMRequestBean request;

	private Column colTime;
	private Label fieldCodice;
	private Label fieldName;
	private Label start;
	private Label fieldStart;
	private Label end;
	private Label fieldEnd;
	private Label diff;
	private Label fieldDiff;

	private Column colDB;
	private CheckBox checkInherited;
	private Label fieldOU;
	private CheckBox checkOU;
	private Label fieldApplicazione;
	private Label fieldIntType;
	private Column colIn;
	private Group grigliaIconIn;
	private TextField fieldMinUsers;
	private TextField fieldMinEntitlements;
	private ButtonGroup.RadioButton radioOne;
	private ButtonGroup.RadioButton radioTwo;
	private ButtonGroup.RadioButton radioThree;
	private CheckBox cbLargest;
	private CheckBox cbSpread;
	private CheckBox cbApplication;
	/**
	 * One checkbox per flag slot, including slots whose attribute is unused, so index i here
	 * always matches attribute index i and the Parameters.personMW index used when loading values.
	 */
	private CheckBox[] personChecks;
	private CheckBox[] profileChecks;
	private Label message;
	private Grid center;
	private Column colAlgorithmOut;
	private Grid grigliaAlgorithmOut;
	/**
	 * Row count of the data-filter grid just before the person attribute rows were added;
	 * viewDettagli adds a running counter to it to find each attribute's value cell.
	 */
	private int componentBeforePersAttr = 0;
	private int componentBeforeProfAttr = 0;

	/**
	 * These defaults are replaced in the constructor before any layout code reads them.
	 */
	private Boolean[] person_flg_usage = {
		false, false, false, false, false, false, false, false, false, false
	};
	private String[] person_name = new String[10];
	private Boolean[] profile_flg_usage = {
		false, false, false, false, false, false, false, false, false, false
	};
	private String[] profile_name = new String[10];

	/**
	 * Constructor.
	 * 
	 * @param person_b
	 *            usage flags of the person attributes
	 * @param person_s
	 *            names of the person attributes
	 * @param profile_b
	 *            usage flags of the profile attributes
	 * @param profile_s
	 *            names of the profile attributes
	 */
	public DetailOptimalRoleSet(Boolean[] person_b, String[] person_s, Boolean[] profile_b, String[] profile_s)
	{
		// The arrays must be assigned before createDettagliPane(), whose loops read them; each
		// flag must be non-null (booleanValue is called on it) and each name array must be at
		// least as long as its flag array.
		person_flg_usage = person_b;
		person_name = person_s;
		profile_flg_usage = profile_b;
		profile_name = profile_s;
		setBottonRow(null, 0, false);
		setMainScreen(createDettagliPane());
		// Hides all four sections, so a freshly built pane shows nothing until init() supplies a
		// request.
		clear();
	}
	
	/**
	 * Creates Details Panel.
	 * 
	 * @return Details Panel
	 */
	private Component createDettagliPane()
	{
		Column toReturn = new Column();
		toReturn.setSpacing(true);
		toReturn.setWidth(100, Sizeable.Unit.PERCENTAGE);
		toReturn.setHeightUndefined();

		// Single-column grid holding the status message; it stays hidden unless viewDettagli finds
		// the request in progress or in error.
		center = new Grid(1);
		center.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		message = new Label();
		message.setStyleName("display-label-bold");
		Group messageGroup = new Group();
		messageGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		messageGroup.setStyleName("DefaultGroup");
		messageGroup.setTitle(Messages.getString("message.group.title"));
		messageGroup.add(message);
		center.add(messageGroup);
		center.setVisible(false);
		toReturn.add(center);
		HorizontalLayout hz = new HorizontalLayout();
		hz.setSizeFull();
		hz.setHeightUndefined();
		hz.setSpacing(true);
		toReturn.add(hz);
		Column left = new Column();
		left.setSpacing(true);
		hz.addComponent(left);
		Column right = new Column();
		right.setSpacing(true);
		hz.addComponent(right);

		// Data filters
		colDB = new Column();
		Group grigliaIconDB = new Group();
		grigliaIconDB.setTitle(Messages.getString("group.datafilters"));
		grigliaIconDB.setStyleName("DefaultGroup");
		colDB.add(grigliaIconDB);
		// Two columns, so each label/value pair added below fills exactly one row; the row
		// arithmetic in viewDettagli depends on this pairing.
		Grid grigliaDB = Grid.provideGrid(2, new float[] {0.5f, 0.5f});
		grigliaDB.setMargin(true);
		grigliaDB.setHeightUndefined();
		grigliaDB.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grigliaDB.setStyleName("Default.LayoutGrid");

		Label name;

		Label inherited = new Label(Messages.getString("request.dettaglio.inherited"));
		inherited.setStyleName("display-label-bold credits-list");
		grigliaDB.add(inherited);

		checkInherited = new CheckBox();
		// Disabled so the box reflects the stored inherited flag without accepting input.
		checkInherited.setEnabled(false);
		grigliaDB.add(checkInherited);

		Label ou = new Label(Messages.getString("request.dettaglio.ou"));
		ou.setStyleName("display-label-bold credits-list");
		grigliaDB.add(ou);
		fieldOU = new Label();
		fieldOU.setStyleName("Display.Label");
		grigliaDB.add(fieldOU);

		Label check = new Label(Messages.getString("request.dettaglio.ou.hier"));
		check.setStyleName("display-label-bold credits-list");
		grigliaDB.add(check);

		checkOU = new CheckBox();
		checkOU.setEnabled(false);
		grigliaDB.add(checkOU);

		Label applicazione = new Label(Messages.getString("request.dettaglio.applicazione"));
		applicazione.setStyleName("display-label-bold credits-list");

		grigliaDB.add(applicazione);
		fieldApplicazione = new Label();
		fieldApplicazione.setStyleName("Display.Label");
		grigliaDB.add(fieldApplicazione);

		Label intType = new Label(Messages.getString("request.dettaglio.int_type"));
		intType.setStyleName("display-label-bold credits-list");
		grigliaDB.add(intType);
		fieldIntType = new Label();
		fieldIntType.setStyleName("Display.Label");
		grigliaDB.add(fieldIntType);

		Label attr;
		Label selectAttr;

		// DYNAMIC DATA FILTER TABLE
		componentBeforePersAttr = grigliaDB.getRows();
		// Adds one label/value row per enabled person attribute, in index order, and skips
		// disabled ones; with flags {true,false,true} two rows are added, for attributes 0 and 2.
		for (int i = 0; i < person_flg_usage.length; i++) {
			if (true == person_flg_usage[i].booleanValue()) {
				attr = new Label(person_name[i]);
				attr.setStyleName("display-label-bold credits-list");
				grigliaDB.add(attr);

				// The value cell starts empty; viewDettagli later fills it with the stored filter
				// or a localized "all" text.
				selectAttr = new Label();
				selectAttr.setStyleName("Display.Label");
				grigliaDB.add(selectAttr);
			}
		}

		// Recorded after the person rows, so profile value cells start immediately below the last
		// person row.
		componentBeforeProfAttr = grigliaDB.getRows();
		for (int i = 0; i < profile_flg_usage.length; i++) {
			if (true == profile_flg_usage[i].booleanValue()) {
				attr = new Label(profile_name[i]);
				attr.setStyleName("display-label-bold credits-list");
				grigliaDB.add(attr);

				selectAttr = new Label();
				selectAttr.setStyleName("Display.Label");
				grigliaDB.add(selectAttr);
			}
		}
		grigliaIconDB.add(grigliaDB);

		// Parameters
		colIn = new Column();
		grigliaIconIn = new Group();
		grigliaIconIn.setTitle(Messages.getString("group.type"));
		grigliaIconIn.setStyleName("DefaultGroup");
		colIn.add(grigliaIconIn);

		Grid parametersGrid = Grid.provideGrid(2, new float[] {0.5f, 0.5f});
		parametersGrid.setMargin(true);
		parametersGrid.setHeightUndefined();

		parametersGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		parametersGrid.setStyleName("Default.LayoutGrid");
		grigliaIconIn.add(parametersGrid);

		Label labelMinUsers = new Label(Messages.getString("OPT_000_MIN_NUM_USERS"));
		labelMinUsers.setStyleName("display-label-bold credits-list");
		parametersGrid.add(labelMinUsers);
		fieldMinUsers = new TextField();
		fieldMinUsers.setStyleName("Default.TextField");
		fieldMinUsers.setWidth(new Extent(116, Extent.PX));
		// Shows 0 until viewDettagli replaces it with the stored OPT_000_MIN_NUM_USERS value.
		fieldMinUsers.setText("0");
		fieldMinUsers.setEditable(false);
		parametersGrid.add(fieldMinUsers);

		Label labelMinEntitlements = new Label(Messages.getString("OPT_100_MIN_NUM_PROFILES"));
		labelMinEntitlements.setStyleName("display-label-bold credits-list");
		parametersGrid.add(labelMinEntitlements);
		fieldMinEntitlements = new TextField();
		fieldMinEntitlements.setStyleName("Default.TextField");
		fieldMinEntitlements.setWidth(new Extent(116, Extent.PX));
		fieldMinEntitlements.setText("0");
		fieldMinEntitlements.setEditable(false);
		parametersGrid.add(fieldMinEntitlements);

		// 3 radio button group
		ButtonGroup groupThreeRadio = new ButtonGroup();
		// The three radios share this group, and exactly one of them is selected at a time by the
		// explicit setSelected calls below and in viewDettagli.
		groupThreeRadio.setWidth(100, Sizeable.Unit.PERCENTAGE);

		radioOne = new ButtonGroup.RadioButton(groupThreeRadio, Messages.getString("request.insert.balanced"));
		groupThreeRadio.addButton(radioOne);
		radioOne.setGroup(groupThreeRadio);
		radioOne.setEnabled(false);

		radioTwo = new ButtonGroup.RadioButton(groupThreeRadio, Messages.getString("request.insert.coverage"));
		groupThreeRadio.addButton(radioTwo);
		radioTwo.setGroup(groupThreeRadio);
		radioTwo.setEnabled(false);

		radioThree = new ButtonGroup.RadioButton(groupThreeRadio, Messages.getString("request.insert.commonality"));
		groupThreeRadio.addButton(radioThree);
		radioThree.setGroup(groupThreeRadio);
		radioThree.setEnabled(false);

		// The first radio is the default when no stored parameter selects another.
		radioOne.setSelected(true);
		radioTwo.setSelected(false);
		radioThree.setSelected(false);

		// Empty cell
		parametersGrid.add(new Label());
		// Add the radio to grid
		parametersGrid.add(groupThreeRadio);

		// CHECKBOX
		Label labelLargest = new Label(Messages.getString("request.insert.largest"));
		labelLargest.setStyleName("display-label-bold credits-list");
		parametersGrid.add(labelLargest);
		cbLargest = new CheckBox();
		cbLargest.setStyleName("Default.Check.Bold.11");
		cbLargest.setSelected(false);
		cbLargest.setEnabled(false);
		parametersGrid.add(cbLargest);

		Label labelSpread = new Label(Messages.getString("request.insert.spread"));
		labelSpread.setStyleName("display-label-bold credits-list");
		parametersGrid.add(labelSpread);
		cbSpread = new CheckBox();
		cbSpread.setStyleName("Default.Check.Bold.11");
		cbSpread.setSelected(false);
		cbSpread.setEnabled(false);
		parametersGrid.add(cbSpread);

		Label labelApplication = new Label(Messages.getString("request.insert.application"));
		labelApplication.setStyleName("display-label-bold credits-list");
		parametersGrid.add(labelApplication);
		cbApplication = new CheckBox();
		cbApplication.setStyleName("Default.Check.Bold.11");
		cbApplication.setSelected(false);
		cbApplication.setEnabled(false);
		parametersGrid.add(cbApplication);

		// PERSON CHECK
		Label labelCheckClusterBy;
		CheckBox cb;

		// Every slot gets a checkbox, but only those for enabled attributes are added to the grid,
		// so setting a hidden one in viewDettagli has no visible effect.
		personChecks = new CheckBox[person_flg_usage.length];
		for (int i = 0; i < person_flg_usage.length; i++) {

			cb = new CheckBox();
			cb.setStyleName("Default.Check.Bold.11");
			cb.setSelected(false);
			cb.setEnabled(false);
			personChecks[i] = cb;

			// activates labels & checkes
			if (true == person_flg_usage[i].booleanValue()) {
				// The label text is the localized cluster-by message with the attribute name
				// inserted.
				labelCheckClusterBy = new Label(Messages.getFormattedString("request.insert.clusterby",
				        new String[] {person_name[i]}));
				labelCheckClusterBy.setStyleName("display-label-bold credits-list");
				parametersGrid.add(labelCheckClusterBy);
				parametersGrid.add(cb);
			}
		}

		// PROFILE CHECK
		profileChecks = new CheckBox[profile_flg_usage.length];
		// Same scheme as the person checks, keyed by profile attribute index.
		for (int i = 0; i < profile_flg_usage.length; i++) {

			cb = new CheckBox();
			cb.setStyleName("Default.Check.Bold.11");
			cb.setSelected(false);
			cb.setEnabled(false);
			profileChecks[i] = cb;

			// activates labels & checkes
			if (true == profile_flg_usage[i].booleanValue()) {
				labelCheckClusterBy = new Label(Messages.getFormattedString("request.insert.clusterby",
				        new String[] {profile_name[i]}));
				labelCheckClusterBy.setStyleName("display-label-bold credits-list");
				parametersGrid.add(labelCheckClusterBy);
				parametersGrid.add(cb);
			}
		}
		// Time DIV
		colTime = new Column();
		Group grigliaIconTime = new Group();
		grigliaIconTime.setTitle(Messages.getString("group.request"));
		grigliaIconTime.setStyleName("DefaultGroup");
		colTime.add(grigliaIconTime);
		Grid grigliaTime = Grid.provideGrid(2, new float[] {0.5f, 0.5f});
		grigliaTime.setMargin(true);
		grigliaTime.setHeightUndefined();

		grigliaTime.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grigliaTime.setStyleName("Default.LayoutGrid");

		Label codice = new Label(Messages.getString("request.dettaglio.code"));
		codice.setStyleName("display-label-bold credits-list");
		grigliaTime.add(codice);
		fieldCodice = new Label();
		fieldCodice.setStyleName("Display.Label");
		grigliaTime.add(fieldCodice);

		name = new Label(Messages.getString("request.dettaglio.name"));
		name.setStyleName("display-label-bold credits-list");
		grigliaTime.add(name);
		fieldName = new Label();
		fieldName.setStyleName("Display.Label");
		grigliaTime.add(fieldName);

		start = new Label(Messages.getString("request.dettaglio.start"));
		start.setStyleName("display-label-bold credits-list");
		grigliaTime.add(start);
		fieldStart = new Label();
		fieldStart.setStyleName("Display.Label");
		grigliaTime.add(fieldStart);

		end = new Label(Messages.getString("request.dettaglio.end"));
		end.setStyleName("display-label-bold credits-list");
		grigliaTime.add(end);
		fieldEnd = new Label();
		fieldEnd.setStyleName("Display.Label");
		grigliaTime.add(fieldEnd);

		diff = new Label(Messages.getString("request.dettaglio.diff"));
		diff.setStyleName("display-label-bold credits-list");
		grigliaTime.add(diff);
		fieldDiff = new Label();
		fieldDiff.setStyleName("Display.Label");
		grigliaTime.add(fieldDiff);

		grigliaIconTime.add(grigliaTime);

		// Results
		colAlgorithmOut = new Column();
		Group grigliaIconAlgorithmOut = new Group();
		grigliaIconAlgorithmOut.setTitle(Messages.getString("group.results"));
		grigliaIconAlgorithmOut.setStyleName("DefaultGroup");
		colAlgorithmOut.add(grigliaIconAlgorithmOut);
		grigliaAlgorithmOut = Grid.provideGrid(2, new float[] {0.5f, 0.5f});
		grigliaAlgorithmOut.setMargin(true);
		grigliaAlgorithmOut.setHeightUndefined();

		grigliaAlgorithmOut.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grigliaAlgorithmOut.setStyleName("Default.LayoutGrid");
		grigliaIconAlgorithmOut.add(grigliaAlgorithmOut);

		// Timing and filters go in the left column, settings and results in the right;
		// viewDettagli reaches the filter grid through colDB's first component, so this nesting
		// must not change.
		left.add(colTime);
		left.add(colDB);
		right.add(colIn);
		right.add(colAlgorithmOut);

		return toReturn;
	}

	/**
	 * Fills Details with data taken from the request bean.
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void viewDettagli()
	{
		// Scratch string reused for each displayed value in turn.
		String appo = "";
		// Without an id nothing is filled: the pane is cleared and a dialog reports the missing
		// request code.
		if (request.getId() != null) {
			fieldCodice.setText("" + request.getId());
			fieldName.setText(request.getName());

			colDB.setVisible(true);
			colIn.setVisible(true);
			colTime.setVisible(true);
			colAlgorithmOut.setVisible(true);

			// The inherited box is selected when the flag is null or 0 and cleared for any other
			// value, for example 1.
			if (request.getInheritedFlag() != null && request.getInheritedFlag().intValue() != 0) {
				checkInherited.setSelected(false);
			} else {
				checkInherited.setSelected(true);
			}

			if (request.getApplicationName() != null) {
				appo = "" + request.getApplicationName();
			} else {
				appo = Messages.getString("request.dettaglio.applicazioni.tutte");
			}
			fieldApplicazione.setText(appo);

			if (request.getEntitlementType() != null) {

				// Looks up a common message under the key entitlement.type. plus the stored type;
				// a null type shows the localized "all" text instead.
				appo = Messages.getCommonString("entitlement.type." + request.getEntitlementType());
			} else {
				appo = Messages.getString("request.dettaglio.int_type.tutte");
			}
			fieldIntType.setText(appo);

			// PERSON filters
			int contatore = 0;
			// The counter advances only for enabled attributes, mirroring the rows added in
			// createDettagliPane, so the k-th enabled attribute writes column 1, row
			// componentBeforePersAttr+k; the cell is reached through colDB → group → grid by
			// position, and the bean value is read under personAttr plus the attribute index.
			for (int i = 0; i < person_flg_usage.length; i++)
				if (true == person_flg_usage[i].booleanValue()) {

					if (request.getAttribute("personAttr" + i) != null) {
						appo = (String) request.getAttribute("personAttr" + i);
					} else {
						appo = Messages.getString("request.dettaglio.person.attr.tutte");
					}
					((Label) ((Grid) ((Group) colDB.getComponent(0)).getComponent(0)).getComponent(1, componentBeforePersAttr + contatore)).setText(appo);

					contatore++;
				}

			// Profile filters
			int profile_contatore = 0;
			// Same row scheme for profiles, offset from componentBeforeProfAttr and read under
			// entitlementAttr plus the index.
			for (int i = 0; i < profile_flg_usage.length; i++)
				if (true == profile_flg_usage[i].booleanValue()) {

					if (request.getAttribute("entitlementAttr" + i) != null) {
						appo = (String) request.getAttribute("entitlementAttr" + i);
					} else {
						appo = Messages.getString("request.dettaglio.profile.attr.tutte");
					}

					((Label) ((Grid) ((Group) colDB.getComponent(0)).getComponent(0)).getComponent(1, componentBeforeProfAttr + profile_contatore)).setText(appo);

					profile_contatore++;
				}

			if (request.getOrgUnitName() != null) {
				appo = "" + request.getOrgUnitName();
			} else {
				appo = Messages.getString("request.dettaglio.orgunit.tutte");
			}

			fieldOU.setText(appo);

			// Hierarchy search shows as checked only when the stored value is exactly 1; null or
			// any other value leaves it unchecked.
			checkOU.setSelected(request.getOrgUnitHierSearch() != null && request.getOrgUnitHierSearch().intValue() == 1);

			// End time and duration are shown only when a start time exists; without it all three
			// time rows are hidden.
			if (request.getDtaStartTime() != null) {
				start.setVisible(true);
				fieldStart.setVisible(true);
				try {

					// If formatting throws, the catch falls back to the value's plain string form,
					// so the field is never left stale.
					SimpleDateFormat sd = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
					fieldStart.setText(sd.format(request.getDtaStartTime()));
				}

				catch (Exception e) {
					fieldStart.setText("" + request.getDtaStartTime());
				}

				if (request.getDtaEndTim() != null) {
					end.setVisible(true);
					fieldEnd.setVisible(true);
					try {
						SimpleDateFormat sd = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
						fieldEnd.setText(sd.format(request.getDtaEndTim()));
					} catch (Exception e) {
						fieldEnd.setText("" + request.getDtaEndTim());
					}
				} else {
					end.setVisible(false);
					fieldEnd.setVisible(false);
				}

				// The duration is shown as the stored number followed by the localized minutes
				// text, e.g. 42 becomes "42 " plus that text.
				if (request.getDtaDiffTime() != null) {
					appo = "" + request.getDtaDiffTime() + " " + Messages.getString("request.dettaglio.diff.minutes");
					diff.setVisible(true);
					fieldDiff.setVisible(true);
					fieldDiff.setText(appo);
				} else {
					diff.setVisible(false);
					fieldDiff.setVisible(false);
				}
			} else {
				start.setVisible(false);
				fieldStart.setVisible(false);
				end.setVisible(false);
				fieldEnd.setVisible(false);
				diff.setVisible(false);
				fieldDiff.setVisible(false);
			}

			// Without a parameter map the pane is cleared and a dialog reports that no parameters
			// were found.
			if (request.getHashParam() != null) {
				// Settings are read from the list stored under key 12 of the parameter map;
				// results are read under key 13 further down.
				BeanList<RMRequestParamBean> bL = request.getHashParam().get(12);
				// Resets the radios to the default first, so a refresh does not keep a choice made
				// for an earlier request.
				radioOne.setSelected(true);
				radioTwo.setSelected(false);
				radioThree.setSelected(false);

				// Each entry updates at most one control; if both OPT_300 (with -1) and OPT_400
				// (with 1 or -1) appear, whichever comes later in the list decides the radio.
				for (int i = 0; i < bL.size(); i++) {
					String name = bL.get(i).getName();
					String value = bL.get(i).getValue();

					if ("OPT_000_MIN_NUM_USERS".equals(name)) {
						fieldMinUsers.setText(value, true);
					} else if ("OPT_100_MIN_NUM_PROFILES".equals(name)) {
						fieldMinEntitlements.setText(value, true);
					} else if ("OPT_300_ROL_USR_MW".equals(name)) {
						if ("-1".equals(value)) {
							radioOne.setSelected(false);
							radioTwo.setSelected(true);
							radioThree.setSelected(false);
						}
					} else if ("OPT_400_ROL_PRO_MW".equals(name)) {
						if ("1".equals(value) || "-1".equals(value)) {
							radioOne.setSelected(false);
							radioTwo.setSelected(false);
							radioThree.setSelected(true);
						}
					} else if ("OPT_500_USR_PRO_MW".equals(name)) {
						// These three boxes are checked only for the exact string "1"; any other
						// value, including "-1", unchecks them.
						cbLargest.setSelected("1".equals(value));
					} else if ("OPT_600_OU_SPR_MW".equals(name)) {
						cbSpread.setSelected("1".equals(value));
					} else if ("OPT_650_APPL_CNT_MW".equals(name)) {
						cbApplication.setSelected("1".equals(value));
					} else // check CBs
					{
						boolean found = false;
						// Names not matched above are looked up in Parameters.personMW, and the
						// match position j is used directly as an index into personChecks, so
						// personMW must not be longer than the person flag array.
						for (int j = 0; j < Parameters.personMW.length; j++) {
							if (Parameters.personMW[j].equals(name)) {
								personChecks[j].setSelected("1".equals(value));
								found = true;
							}
						}
						// Profile names are searched only when no person name matched; a name
						// found in neither list is ignored.
						if (!found) {
							found = false;
							for (int j = 0; j < Parameters.profileMW.length; j++) {
								if (Parameters.profileMW[j].equals(name)) {
									profileChecks[j].setSelected("1".equals(value));
									found = true;
								}
							}
						}
					}
				}

				// OUT
				grigliaAlgorithmOut.removeAllComponents();
				// The results grid is emptied before this check, so a refresh never duplicates
				// rows; only a COMPLETE request shows results, otherwise the section is hidden.
				if (Status.COMPLETE.getValue().equals(request.getState())) {
					// Two fixed fraction digits in the user's locale, e.g. 25 becomes 25.00, or
					// 25,00 where the decimal separator is a comma.
					final NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
					nf.setMaximumFractionDigits(2);
					nf.setMinimumFractionDigits(2);

					String analizedUsers = null;
					String analizedProfiles = null;
					String relations = null;
					String total = null;
					String covered = null;

					// Fills hashParametri as a side effect; the loop below reads
					// hashParametri.get(i) as the value for parametri[i].
					String[] parametri = getParameters(13);
					for (int i = 0; i < parametri.length; i++) {
						Label l = new Label(Messages.getString(parametri[i]));
						// A name whose lookup text starts with "!" gets no visible row; instead
						// the else branch keeps its value as a denominator or skips it.
						if (!l.getText().startsWith("!")) {

							l.setStyleName("display-label-bold credits-list");

							grigliaAlgorithmOut.add(l);

							Label fieldL = new Label();
							// Percentages use the user count captured from the hidden
							// OUT_100_USR_ANA entry, so that entry must come earlier in the order
							// getParameters returns; e.g. value 45 over 180 users gives 45/180*100
							// = 25, shown as "25.00% (45/180)".
							if ("OUT_200_USR_INV".equals(parametri[i]) || "OUT_300_USR_COV".equals(parametri[i])) {
								if ("0".equals(analizedUsers)) {
									fieldL.setText("0%");
								} else {
									fieldL.setText(nf.format(new Double((String) hashParametri.get(i)).doubleValue() / new Double(analizedUsers).doubleValue() * 100) + "% (" + (String) hashParametri.get(i) + "/" + analizedUsers + ")");
								}
							} else if ("OUT_500_PRO_INV".equals(parametri[i]) || "OUT_600_PRO_COV".equals(parametri[i])) {
								if ("0".equals(analizedProfiles)) {
									fieldL.setText("0%");
								} else {
									fieldL.setText(nf.format(new Double((String) hashParametri.get(i)).doubleValue() / new Double(analizedProfiles).doubleValue() * 100) + "% (" + (String) hashParametri.get(i) + "/" + analizedProfiles + ")");
								}
							} else if ("OUT_720_AVG_ROL".equals(parametri[i]) || "OUT_750_AVG_SPR".equals(parametri[i]) || "OUT_760_MAX_SPR".equals(parametri[i])) {
								try {
									// Values were normalized by getParameters into Java's
									// dot-decimal string form, so they are parsed back with
									// Locale.ROOT before being formatted in the user's locale,
									// e.g. "3.456" becomes 3.46; on a parse failure the cell stays
									// empty and the error is logged.
									fieldL.setText(nf.format(NumberFormat.getInstance(Locale.ROOT).parse((String) hashParametri.get(i)).doubleValue()));
								} catch (ParseException e) {
									logger.error(e);
								}
							} else if ("OUT_740_COV".equals(parametri[i])) {
								if ("0".equals(total)) {
									fieldL.setText("0%");
								} else {
									// The covered count is kept for the OUT_745_REL_RED row, which
									// therefore needs this row to come first; a total of "0" skips
									// storing it.
									covered = (String) hashParametri.get(i);
									fieldL.setText(nf.format(new Double((String) hashParametri.get(i)).doubleValue() / new Double(total).doubleValue() * 100) + "% (" + (String) hashParametri.get(i) + "/" + total + ")");
								}
							} else if ("OUT_745_REL_RED".equals(parametri[i])) {
								if ("0".equals(total)) {
									fieldL.setText("0%");
								} else {
									// The percentage comes from this entry's own value, while the
									// bracket shows the stored covered and relation counts; e.g.
									// value 180, total 400, covered 300, relations 120 gives
									// "45.00% ((300-120)/400)".
									fieldL.setText(nf.format(new Double((String) hashParametri.get(i)).doubleValue() / new Double(total).doubleValue() * 100) + "% ((" + covered + "-" + relations + ")/" + total + ")");
								}
							} else if ("OUT_710_ROL_REL".equals(parametri[i])) {
								// Stored for the bracket text of the OUT_745_REL_RED row as well
								// as shown here.
								relations = (String) hashParametri.get(i);
								fieldL.setText(relations);
							} else {
								fieldL.setText((String) hashParametri.get(i));
							}

							fieldL.setStyleName("Display.Label");
							grigliaAlgorithmOut.add(fieldL);
						} else {
							// Hidden entries supply the denominators: analysed users, analysed
							// profiles and the total used by the coverage rows.
							if ("OUT_100_USR_ANA".equals(parametri[i])) {
								analizedUsers = (String) hashParametri.get(i);
							} else if ("OUT_400_PRO_ANA".equals(parametri[i])) {
								analizedProfiles = (String) hashParametri.get(i);
							} else if ("OUT_730_TOT".equals(parametri[i])) {
								total = (String) hashParametri.get(i);
							} else if (!"OUT_741_OUT".equals(parametri[i]) && !"OUT_720_AVG_ROL".equals(parametri[i]) && !"OUT_750_AVG_SPR".equals(parametri[i]) && !"OUT_760_MAX_SPR".equals(parametri[i])) {
								clear();
								Util.showExceptionDialog(new Exception("Unknown Parameter"));
								return;
							}
						}
					}
				} else {
					colAlgorithmOut.setVisible(false);
				}
				// The message panel is hidden by default and reshown only for the in-progress and
				// error states.
				center.setVisible(false);
				if (request.getState().equals(Status.IN_PROGRESS.getValue())) {
					// Each branch removes the other colour before adding its own, so repeated
					// refreshes never leave both colour styles on the message.
					message.removeStyleName(Styles.COLOR_RED_STR);
					message.addStyleName(Styles.COLOR_ORANGE_STR);
					message.setText(Messages.getString("message.analysis.processing"));
					center.setVisible(true);
				} else if (request.getState().equals(Status.ERROR.getValue())) {
					message.removeStyleName(Styles.COLOR_ORANGE_STR);
					message.addStyleName(Styles.COLOR_RED_STR);
					message.setText(Messages.getString("message.analysis.error"));
					center.setVisible(true);
				}
			} else {
				clear();
				Util.showExceptionDialog(new Exception("NO Parameter Found"));
				return;
			}
		} else {
			clear();
			Util.showExceptionDialog(new Exception("NO Request Code"));
			return;
		}
	}

	/**
	 * Gets the request parameters of the given type and stores their values in
	 * hashParametri.
	 * 
	 * @param type
	 *            Parameters to be retrieved typology
	 * @return List of parameters names
	 */
	@SuppressWarnings("unchecked")
	private String[] getParameters(int type)
	{
		// Reads the list stored under the given key and returns its names, with hashParametri
		// rebuilt to match them position by position.
		BeanList<RMRequestParamBean> setParam = request.getHashParam().get(type);
		// Grouping is turned off so a grouping separator is not consumed as part of a number while
		// parsing stored values.
		final NumberFormat nfITA = NumberFormat.getInstance(Console.getActive().getLocale());
		nfITA.setGroupingUsed(false);

		hashParametri = new ArrayList<Object>();
		String[] parametri = new String[setParam.size()];
		for (int i = 0; i < setParam.size(); i++) {
			RMRequestParamBean rp = setParam.get(i);
			parametri[i] = rp.getName();

			try {
				// Parsing through the locale then calling toString normalizes each value, e.g.
				// "180" becomes "180", or, in a locale with a comma decimal separator, "12,5"
				// becomes "12.5".
				hashParametri.add(nfITA.parse(rp.getValue()).toString());
			} catch (Exception e) {
				logger.error(e);
				// Values that fail to parse are kept as stored, so the list always has one entry
				// per name.
				hashParametri.add(rp.getValue());
			}

		}
		// SortList reorders names and values together, and viewDettagli's denominators depend on
		// the order it returns.
		SortList sL = new SortList(parametri, hashParametri);
		hashParametri = sL.getListOrd();
		parametri = sL.getKeyOrd();

		return parametri;
	}

	/**
	 * Refreshes Panel components.
	 */
	public void refresh()
	{
		// Without a request there is nothing to show, so all sections are only hidden.
		if (request != null) {
			viewDettagli();
		} else {
			clear();
		}

	}

	/**
	 * Initializes Panel in Request Detail Mode.
	 * 
	 * @param ab
	 *            Request to be shown on panel as a {@link RMRequestBean}
	 *            object
	 */
	public void init(AbstractBean ab)
	{
		// The argument must be an RMRequestBean, or the cast throws ClassCastException; it is kept
		// for later refresh() calls.
		request = (RMRequestBean) ab;

		refresh();
	}

	public void clear()
	{
		// Only the four sections are hidden; field contents and the message panel's visibility are
		// left as they are until the next viewDettagli run.
		colDB.setVisible(false);
		colIn.setVisible(false);
		colTime.setVisible(false);
		colAlgorithmOut.setVisible(false);

	}
}
