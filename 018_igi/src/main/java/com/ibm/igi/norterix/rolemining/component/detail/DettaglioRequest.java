/*
 * Builds a read-only detail pane for one role-mining request: its data filters (organizational
 * unit, hierarchy search flag, application) and two groups of computed output metrics. The
 * constructor builds the three-column layout once and hides it. init stores the request and calls
 * refresh, which either fills the pane through viewDettagli or hides it through clear.
 * viewDettagli asks getParameters for parameter set 13, which fills the shared hashParametri list
 * so that it lines up by index with the sorted names it returns. The loop then turns each
 * name/value pair into a label row, using hidden values seen earlier in the loop as denominators
 * for percentages.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRequestParam;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This class create the detail pane for a request. <br>
 *
 */

public class DettaglioRequest extends DefaultPMPane {

    /**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 1577770672868335321L;

		public static final String COPYRIGHT =
				"Licensed Materials - Property of IBM\n" +
                "5725-T18\n" +
                "(C)Copyright IBM Corp. 2014-2016.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
                "\n";

	/**
	 * Values of the current parameter set, aligned by index with the names returned by
	 * getParameters; the list is replaced on every call to that method.
	 */
	private ArrayList<Object> hashParametri;
	private Label fieldApplicazione;
    private Label  fieldOU;
    private CheckBox checkOU;
    private Column colDB;
	private Column colAlgorithmOut;
	private Grid grigliaAlgorithmOut;
	private Column colAlgorithmOut2;
	private Grid grigliaAlgorithmOut2;
	/**
	 * Request being shown; it is set by init, and while it is null refresh only hides the pane.
	 */
	private RMRequest request;
	private NumberFormat nfSlider = NumberFormat.getInstance(Console.getActive().getLocale());

	public DettaglioRequest(Boolean[] person_b, String[] person_s, Boolean[] profile_b, String[] profile_s) {
		// Always one decimal and no grouping, so 1234.56 becomes "1234.6", with the decimal
		// separator taken from the console locale read when the field was created.
		this.nfSlider.setMaximumFractionDigits(1);
		this.nfSlider.setMinimumFractionDigits(1);
		this.nfSlider.setGroupingUsed(false);
		//remove bottom row
		setBottonRow(null,0,false);
		//set main screen
		setMainScreen(createDettagliPane());
		//hide all
		clear();
	}

	/**
	 * @return the detail panel
	 */
	private Component createDettagliPane() {
		// Three columns, left to right: data filters, entitlement detail and assignment detail;
		// viewDettagli and clear show or hide each Column as a whole.
		Grid layoutGrid = new Grid(3);
		layoutGrid.setStyleName("Default.LayoutGrid");
		Column first = new Column();
		first.setSpacing(true);
		layoutGrid.add(first);
		layoutGrid.setComponentAlignment(first, Alignment.TOP_LEFT);
		Column second = new Column();
		second.setSpacing(true);
		layoutGrid.add(second);
		layoutGrid.setComponentAlignment(second, Alignment.TOP_LEFT);
		Column third = new Column();
		third.setSpacing(true);
		layoutGrid.add(third);
		layoutGrid.setComponentAlignment(third, Alignment.TOP_LEFT);
		//---------------- prima colonna -------------------
		//DB Section
		colDB = new Column();
		Group grigliaIconDB = new Group();
		grigliaIconDB.setTitle(Messages.getString("group.datafilters"));
		grigliaIconDB.setStyleName("DefaultGroup");
		colDB.add(grigliaIconDB);
			Grid grigliaDB = new Grid(2);
			grigliaDB.setStyleName("Default.LayoutGrid");
			grigliaDB.setColumnWidth(0, new Extent(260));
			grigliaDB.setColumnWidth(1, new Extent(220));

				Label ou = new Label(Messages.getString("request.dettaglio.ou"));
				ou.setStyleName("display-label-bold");
				grigliaDB.add(ou);
				grigliaDB.setComponentAlignment(ou, Alignment.TOP_RIGHT);
					fieldOU = new Label();
					fieldOU.setStyleName("Default-Label");
					grigliaDB.add(fieldOU);
					grigliaDB.setComponentAlignment(fieldOU, Alignment.TOP_LEFT);
				Label check = new Label(Messages.getString("request.dettaglio.ou.hier"));
				check.setStyleName("display-label-bold");
				grigliaDB.add(check);
				grigliaDB.setComponentAlignment(check, Alignment.TOP_RIGHT);
				// Disabled, so the check box only mirrors the request's flag and cannot be
				// changed.
				checkOU = new CheckBox();
				checkOU.setEnabled(false);
				grigliaDB.add(checkOU);
				grigliaDB.setComponentAlignment(checkOU, Alignment.TOP_LEFT);

				Label applicazione = new Label(Messages.getString("request.dettaglio.applicazione"));
				applicazione.setStyleName("display-label-bold");
				grigliaDB.add(applicazione);
				grigliaDB.setComponentAlignment(applicazione, Alignment.TOP_RIGHT);
					fieldApplicazione = new Label();
					fieldApplicazione.setStyleName("Default-Label");
					grigliaDB.add(fieldApplicazione);
					grigliaDB.setComponentAlignment(fieldApplicazione, Alignment.TOP_LEFT);

			grigliaIconDB.add(grigliaDB);

		//------------- seconda colonna -----------------
			//Algoritmo 1
			colAlgorithmOut =  new Column();
			Group grigliaIconAlgorithmOut = new Group();
			grigliaIconAlgorithmOut.setTitle(Messages.getString("group.entitlement.detail"));
			grigliaIconAlgorithmOut.setStyleName("DefaultGroup");
			colAlgorithmOut.add(grigliaIconAlgorithmOut);
				// Starts empty; viewDettagli adds a bold name label and then a value label, so
				// with two columns each parameter fills one row.
				grigliaAlgorithmOut = new Grid(2);
				grigliaAlgorithmOut.setStyleName("Default.LayoutGrid");
				grigliaAlgorithmOut.setColumnWidth(0, new Extent(260));
				grigliaAlgorithmOut.setColumnWidth(1, new Extent(220));
				grigliaIconAlgorithmOut.add(grigliaAlgorithmOut);

		//------------- terza colonna -----------------
				colAlgorithmOut2 =  new Column();
				Group grigliaIconAlgorithmOut2 = new Group();
				grigliaIconAlgorithmOut2.setTitle(Messages.getString("group.assignment.detail"));
				grigliaIconAlgorithmOut2.setStyleName("DefaultGroup");
				colAlgorithmOut2.add(grigliaIconAlgorithmOut2);
					// Right-hand metrics grid, filled the same way with every displayed parameter
					// that does not go to the left grid.
					grigliaAlgorithmOut2 = new Grid(2);
					grigliaAlgorithmOut2.setStyleName("Default.LayoutGrid");
					grigliaAlgorithmOut2.setColumnWidth(0, new Extent(260));
					grigliaAlgorithmOut2.setColumnWidth(1, new Extent(220));
					grigliaIconAlgorithmOut2.add(grigliaAlgorithmOut2);


		//add columns
		first.add(colDB);
		second.add(colAlgorithmOut);
		third.add(colAlgorithmOut2);

		return layoutGrid;
	}

	private void viewDettagli(){
		String appo="";

		colDB.setVisible(true);
		colAlgorithmOut.setVisible(true);
		colAlgorithmOut2.setVisible(true);

		// A null application name shows the localized "all" text instead of an empty label.
		if(request.getIDN_APPLICATION_NAME()!=null){
			appo = ""+request.getIDN_APPLICATION_NAME();
		}else{
			appo = Messages.getString("request.dettaglio.applicazioni.tutte");
		}

		fieldApplicazione.setText(appo);

		if(request.getIDN_ORG_UNIT_NAME()!=null){
			appo = ""+request.getIDN_ORG_UNIT_NAME();
		}else{
			appo = Messages.getString("request.dettaglio.orgunit.tutte");
		}
		fieldOU.setText(appo);
		// The flag is a string; only exactly "1" checks the box, and null or any other value
		// leaves it unchecked.
		checkOU.setSelected("1".equals(request.getORGANIZATIONAL_UNIT_HIER_SEARCH()));
		//prendo hash dei parametri
		if(request.getHASH_PARAM()!=null){
			// Each refresh re-adds every row, so both grids are emptied first; without this, rows
			// from earlier calls would pile up.
			grigliaAlgorithmOut.removeAllComponents();
			grigliaAlgorithmOut2.removeAllComponents();
			// Two fixed decimals for percentages and averages, for example 25 becomes "25.00" or
			// "25,00" depending on the console locale.
			NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);

			// These stay null until the loop reaches the parameter that sets them, so a row that
			// uses one needs that parameter to come earlier in the order getParameters returns.
			String analizedUsers=null;
			String analizedProfiles=null;
			String relations=null;
			String total=null;
			String totalEnts=null;
			String covered=null;


			// 13 selects which parameter set of the request's HASH_PARAM is read.
			String parametri[] = getParameters(13);

				for(int i=0;i<parametri.length;i++){
					Label l = new Label(Messages.getString(parametri[i]));
					// A parameter whose localized label starts with "!" gets no row; the else
					// branch only records some of those values for use in later rows.
					if(!l.getText().startsWith("!")){
						Grid toUse;
						// Only these four user and profile counts go to the entitlement grid.
						if(parametri[i].equals("OUT_200_USR_INV")||parametri[i].equals("OUT_300_USR_COV")||
						   parametri[i].equals("OUT_500_PRO_INV")||parametri[i].equals("OUT_600_PRO_COV")){//SX:Entitlements Details
							toUse=grigliaAlgorithmOut;
						} else {//DX:Assignements Details
							toUse=grigliaAlgorithmOut2;
						}
						l.setStyleName("display-label-bold");
						toUse.add(l);
						toUse.setComponentAlignment(l, Alignment.TOP_RIGHT);

						Label fieldL = new Label();
						if("OUT_000_CNT_ROL".equals(parametri[i])){
							// For example, value 12 with OUT_000_AAA_ROL equal to 40 shows
							// "12/40".
							fieldL.setText(hashParametri.get(i)+"/"+totalEnts);
						}else if("OUT_200_USR_INV".equals(parametri[i])||"OUT_300_USR_COV".equals(parametri[i])){
							 // Dividing doubles by zero does not throw, so this check shows "0%"
							 // instead of Infinity or NaN. With 30 of 120 users, the label reads
							 // "25.00% (30/120)".
							 if("0".equals(analizedUsers)){
								 fieldL.setText("0%");
							 }else{
								 fieldL.setText(nf.format((new Double((String)hashParametri.get(i)).doubleValue()/new Double(analizedUsers).doubleValue())*100)+"% ("+hashParametri.get(i)+"/"+analizedUsers+")");
							 }
						}else if("OUT_500_PRO_INV".equals(parametri[i])||"OUT_600_PRO_COV".equals(parametri[i])){
							 if("0".equals(analizedProfiles)){
								 fieldL.setText("0%");
							 }else{
								 fieldL.setText(nf.format((new Double((String)hashParametri.get(i)).doubleValue()/new Double(analizedProfiles).doubleValue())*100)+"% ("+hashParametri.get(i)+"/"+analizedProfiles+")");
							 }
						}else if("OUT_720_AVG_ROL".equals(parametri[i])||"OUT_750_AVG_SPR".equals(parametri[i])||"OUT_760_MAX_SPR".equals(parametri[i])){
							try {
								 // getParameters has already turned the value into a dot-decimal
								 // string, so Locale.ROOT parses it and nf re-formats it with two
								 // decimals; if parsing fails, the error is logged and the label
								 // stays empty.
								 fieldL.setText(nf.format(NumberFormat.getInstance(Locale.ROOT).parse(((String)hashParametri.get(i))).doubleValue()));
							} catch (ParseException e) {
								logger.error(e);
							}
						}else if("OUT_740_COV".equals(parametri[i])){
							if("0".equals(total)){
								fieldL.setText("0%");
							}else{
								 // Kept for the OUT_745_REL_RED text.
								 covered=(String)hashParametri.get(i);
								fieldL.setText(nf.format((new Double((String)hashParametri.get(i)).doubleValue()/new Double(total).doubleValue())*100)+"% ("+hashParametri.get(i)+"/"+total+")");
							}
						}else if("OUT_745_REL_RED".equals(parametri[i])){
							if("0".equals(total)){
								fieldL.setText("0%");
							}else{
								// The percentage comes from this parameter's own value. The
								// parenthesised text shows covered and relations captured earlier:
								// value 15, covered 80, relations 65 and total 200 give "7.50%
								// ((80-65)/200)".
								fieldL.setText(nf.format((new Double((String)hashParametri.get(i)).doubleValue()/new Double(total).doubleValue())*100)+"% (("+covered+"-"+relations+")/"+total+")");
							}
						}else if("OUT_710_ROL_REL".equals(parametri[i])){
							// Kept for the OUT_745_REL_RED text and also shown as is.
							relations=(String)hashParametri.get(i);
							fieldL.setText(relations);
						}else {
							 // Any other displayed parameter shows its value unchanged.
							 fieldL.setText((String) hashParametri.get(i));
						}

						fieldL.setStyleName("Default-Label");
						toUse.add(fieldL);
						toUse.setComponentAlignment(fieldL, Alignment.TOP_LEFT);
					}else{
						//recupero parametro analyzed
						if("OUT_100_USR_ANA".equals(parametri[i])){
							 // Hidden parameters supply the denominators used by later rows.
							 analizedUsers=(String)hashParametri.get(i);
						}else if("OUT_400_PRO_ANA".equals(parametri[i])){
							analizedProfiles=(String)hashParametri.get(i);
						}else if("OUT_730_TOT".equals(parametri[i])){
							 total=(String)hashParametri.get(i);
						}else if("OUT_000_AAA_ROL".equals(parametri[i])){
							 totalEnts=(String)hashParametri.get(i);
						}else if("OUT_741_OUT".equals(parametri[i])){
							//outliers
						}else if("OUT_720_AVG_ROL".equals(parametri[i])){
							//outliers
						}else if("OUT_750_AVG_SPR".equals(parametri[i])){
							//outliers
						}else if("OUT_760_MAX_SPR".equals(parametri[i])){
							//outliers
						}
					}
				}
		}else{
			// With no parameter map, the pane is hidden and an error dialog is shown.
			clear();
			Util.showExceptionDialog(new Exception("NO Parameter Found"));
		}
	}

	private String[] getParameters(int type){
		// type is the key into HASH_PARAM, and its entry is treated as a BeanList of request
		// parameters.
		BeanList<RMRequestParam> setParam = (BeanList)request.getHASH_PARAM().get(type);
		// Italian format with grouping off reads a comma as the decimal separator, for example
		// "0,75" becomes Double 0.75 and is stored as "0.75", and "42" becomes Long 42 and is
		// stored as "42". This gives the dot-decimal strings that new Double and the Locale.ROOT
		// parse in viewDettagli can read.
		NumberFormat nfITA = NumberFormat.getInstance(Locale.ITALY);
		nfITA.setGroupingUsed(false);
		//prendo hash dei parametri
		hashParametri = new ArrayList<Object>();
		String parametri[] = new String[setParam.size()];
		for(int i=0; i<setParam.size(); i++){
				RMRequestParam rp = setParam.get(i);
				parametri[i]=rp.getNAME();
				try{
					hashParametri.add(nfITA.parse(rp.getVALUE()).toString());
				}catch(Exception e){
					// A value that fails to parse is kept as the raw string.
					hashParametri.add(rp.getVALUE());
				}
		}
		//ordino
		SortList sL = new SortList(parametri,hashParametri);
		hashParametri = sL.getListOrd();
		parametri = sL.getKeyOrd();
		return parametri;
	}


	@Override
	public void refresh() {
		if(request!=null){
			viewDettagli();
		}else{
			clear();
		}
	}

	@Override
	public void init(AbstractBean ab) {
		// Any bean that is not an RMRequest makes this cast throw a ClassCastException.
		request = (RMRequest)ab;
		refresh();
	}

	@Override
	public void clear() {
		// Only hides the columns; labels and grids keep their old content until viewDettagli
		// rebuilds them.
		colDB.setVisible(false);
		colAlgorithmOut.setVisible(false);
		colAlgorithmOut2.setVisible(false);
	}

}
