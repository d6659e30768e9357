/*
 * Shows a read-only summary of one RMRequestBean in three grouped columns: request data and times,
 * data filters with one row per enabled person or profile attribute, and premining type and depth.
 * The layout is built once in the constructor from the four attribute arrays. The rows it creates
 * fix where viewDettagli later writes values. init stores the bean and calls refresh, which fills
 * the labels through viewDettagli, or hides every column through clear when no bean is set.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.utility.PreMiningConstants;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

public class DetailDataExploration extends DefaultPMPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6609410391145130939L;

	//colonna temporale
	private Column colTime;
	
	private Label fieldCodice;

	private Label fieldName;

	private Label start;
	
	private Label fieldStart;
	
	private Label end;
	
	private Label fieldEnd;
	
	private Label diff;
	
	private Label fieldDiff;
	//fine colonna temporale
	
	//colonna dei filtri database
	private Column colDB;
	
	private CheckBox checkInherited;
	
	private Label fieldOU;
	
	private CheckBox checkOU;
	
	private Label fieldApplicazione;
	
	private Label fieldIntType;
	//fine colonna dei filtri database
	
	//colonna dei parametri di inserimento
	private Column colIn;
	
	private Group grigliaIconIn;

	private RMRequestBean request;
	
	/**
	 * Row count of grigliaDB just before the person attribute rows, used later as the row of the
	 * first person value label. componentBeforeProfAttr plays the same role for profile rows.
	 */
	private int componentBeforePersAttr=0;
	
	private int componentBeforeProfAttr=0;
	
	/**
	 * These ten-slot defaults are replaced by the constructor's arrays, so the real lengths follow
	 * the caller. Each name array must be at least as long as its flag array.
	 */
	private Boolean [] person_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String [] person_name=new String [10];
	private Boolean [] profile_flg_usage = {false,false,false,false,false,false,false,false,false,false};
	private String [] profile_name=new String [10];
	//label per il tipo di premining
	private Label fieldPreminingType;
	//label per la profondità di premining
	private Label fieldPreminingDepth;
	
	/**
	 * The arrays must be assigned before createDettagliPane runs, because it reads the flags to
	 * decide which attribute rows exist. clear then keeps all columns hidden until init supplies a
	 * request.
	 */
	public DetailDataExploration(Boolean [] person_b, String [] person_s, Boolean [] profile_b, String [] profile_s) {
		super();
		this.person_flg_usage=person_b;
		this.person_name=person_s;
		this.profile_flg_usage=profile_b;
		this.profile_name=profile_s;
		
		
		setBottonRow(null,0,false);
		
		setMainScreen(createDettagliPane()); 

		clear();

	}
	
	/**
	 * Builds two side-by-side columns: the left holds the time and filter groups, with the filter
	 * column taking the spare height, and the right holds the premining group.
	 */
	private Component createDettagliPane(){
		
		Column toReturn=new Column();
		toReturn.setWidth(100, Sizeable.Unit.PERCENTAGE);
		toReturn.setHeightUndefined();
		
		HorizontalLayout hz=new HorizontalLayout();
		hz.setSizeFull();
		hz.setHeightUndefined();
		hz.setSpacing(true);
		toReturn.add(hz);

		Column left=new Column();
		left.setSpacing(true);
		hz.addComponent(left);
		Column right=new Column();
		right.setSpacing(true);
		hz.addComponent(right);
		
		colTime=new Column();
		colTime.setHeightUndefined();
		Group grigliaIconTime=new Group();
	    grigliaIconTime.setTitle(Messages.getString("group.request"));
	    grigliaIconTime.setStyleName("DefaultGroup");
	    colTime.add(grigliaIconTime);
	    // Two columns with equal width shares. Each label and its value field are added in pairs,
	    // so captions land in column 0 and values in column 1 of the same row.
	    Grid grigliaTime = Grid.provideGrid(2, new float[]{0.50f,0.50f});
	    grigliaTime.setMargin(true);
	    grigliaTime.setHeightUndefined();
	    grigliaTime.setWidth(100, Sizeable.Unit.PERCENTAGE);
	    grigliaTime.setStyleName("Default.LayoutGrid");
	    //colonna codice
		Label codice=new Label(Messages.getString("request.dettaglio.code"));
		codice.setStyleName("display-label-bold credits-list");
		grigliaTime.add(codice);
		fieldCodice=new Label();
		grigliaTime.add(fieldCodice);
		//colonna name
		Label name=new Label(Messages.getString("request.dettaglio.name"));
		name.setStyleName("display-label-bold credits-list");
		grigliaTime.add(name);
		fieldName=new Label();
		grigliaTime.add(fieldName);
		//colonna start
		start=new Label(Messages.getString("request.dettaglio.start"));
		start.setStyleName("display-label-bold credits-list");
		grigliaTime.add(start);
		fieldStart=new Label();
		grigliaTime.add(fieldStart);
		//colonna end
	    end=new Label(Messages.getString("request.dettaglio.end"));
	    end.setStyleName("display-label-bold credits-list");
		grigliaTime.add(end);
		fieldEnd=new Label();
		grigliaTime.add(fieldEnd);
		//colonna diff
		diff=new Label(Messages.getString("request.dettaglio.diff"));
		diff.setStyleName("display-label-bold credits-list");
		grigliaTime.add(diff);
		fieldDiff=new Label();
		grigliaTime.add(fieldDiff);
		
		grigliaIconTime.add(grigliaTime);
		
		
		colDB=new Column();
		Group grigliaIconDB=new Group();
	    grigliaIconDB.setTitle(Messages.getString("group.datafilters"));
	    grigliaIconDB.setStyleName("DefaultGroup");
	    colDB.add(grigliaIconDB);
	    Grid grigliaDB = new Grid(2);
	    grigliaDB.setMargin(true);
	    grigliaDB.setHeightUndefined();
	    grigliaDB.setWidth(100, Sizeable.Unit.PERCENTAGE);
	    grigliaDB.setStyleName("Default.LayoutGrid");
	    //colonna inherited-checkbox
		Label inherited=new Label(Messages.getString("request.dettaglio.inherited"));
		inherited.setStyleName("display-label-bold credits-list");
		grigliaDB.add(inherited);
		checkInherited=new CheckBox();
		checkInherited.setEnabled(false);
		grigliaDB.add(checkInherited);
		//colonna organizationUnit
		Label ou=new Label(Messages.getString("request.dettaglio.ou"));
	    ou.setStyleName("display-label-bold credits-list");
		grigliaDB.add(ou);
		fieldOU=new Label();
		grigliaDB.add(fieldOU);
		//colonna ou_hier-checkbox
		Label check=new Label(Messages.getString("request.dettaglio.ou.hier"));
		check.setStyleName("display-label-bold credits-list");
		grigliaDB.add(check);
		checkOU=new CheckBox();
		checkOU.setEnabled(false);
		grigliaDB.add(checkOU);
		//colonna applicazione
		Label applicazione=new Label(Messages.getString("request.dettaglio.applicazione"));
		applicazione.setStyleName("display-label-bold credits-list");
		grigliaDB.add(applicazione);
		fieldApplicazione=new Label();
		grigliaDB.add(fieldApplicazione);
		//colonna intType
		Label intType=new Label(Messages.getString("request.dettaglio.int_type"));
		intType.setStyleName("display-label-bold credits-list");
		grigliaDB.add(intType);
		fieldIntType=new Label();
		grigliaDB.add(fieldIntType);
		//colonna per incolonnare gli attributi person
		componentBeforePersAttr = grigliaDB.getRows();
		// Only flagged entries add a row, so rows are packed: with flags true at indexes 0 and 3,
		// the rows sit at componentBeforePersAttr and componentBeforePersAttr+1.
		for(int i =0; i <person_flg_usage.length; i++){
			if(person_flg_usage[i]){
			Label attr=new Label(person_name[i]);
			attr.setStyleName("display-label-bold credits-list");
			grigliaDB.add(attr);
			Label selectAttr=new Label();
			grigliaDB.add(selectAttr);
			}
		}
		 
		
		//colonna per incolonnare gli attributi profile
		componentBeforeProfAttr = grigliaDB.getRows();
		
		// Counted after the person loop, so profile rows start right below the last person row.
		for(int i =0; i <profile_flg_usage.length; i++){
			if(profile_flg_usage[i]){
			Label attr=new Label(profile_name[i]);
			attr.setStyleName("display-label-bold credits-list");
			grigliaDB.add(attr);
			Label selectAttr=new Label();
			grigliaDB.add(selectAttr);

			}
		} 

		
		grigliaIconDB.add(grigliaDB);
		
		
		colIn=new Column();
		grigliaIconIn=new Group();
	    grigliaIconIn.setTitle(Messages.getString("group.type"));
	    grigliaIconIn.setStyleName("DefaultGroup");
	    Grid parametersGrid= Grid.provideGrid(2, new float[]{0.50f,0.50f});
	    parametersGrid.setMargin(true);
	    grigliaDB.setHeightUndefined();
	    grigliaDB.setWidth(100, Sizeable.Unit.PERCENTAGE);
	    parametersGrid.setStyleName("Default.LayoutGrid");
	    grigliaIconIn.add(parametersGrid);
	    Label preminingType=new Label(Messages.getString("PRE_000_PRE_TYPE"));
		preminingType.setStyleName("display-label-bold credits-list");
		parametersGrid.add(preminingType);
		fieldPreminingType=new Label();
		parametersGrid.add(fieldPreminingType);
	    Label preminingDepths=new Label(Messages.getString("PRE_100_PRE_DEPTH"));
	    preminingDepths.setStyleName("display-label-bold credits-list");
		parametersGrid.add(preminingDepths);
		fieldPreminingDepth=new Label();
		parametersGrid.add(fieldPreminingDepth);
		
	    colIn.add(grigliaIconIn);
		
		left.add(colTime);
		left.add(colDB);
		left.setExpandRatio(colDB,1.0f);
		right.add(colIn);
		
		return toReturn;
	}
	
	/**
	 * Needs request to be non-null, as refresh ensures. A request without an id hides the columns
	 * and shows a "NO Request Code" error instead of details.
	 */
	private void viewDettagli(){
		
		String appo="";
		
		if(request.getId()!=null){
			
			//colonna codice
			fieldCodice.setText(""+request.getId());
			//colonna name
			fieldName.setText(request.getName());
			//anche se dovesse essere a false inutile rinascondere i component
			colDB.setVisible(true);
			colIn.setVisible(true);
			colTime.setVisible(true);
			
			//colonna inherite-checkbox
			if(request.getInheritedFlag()!=null && request.getInheritedFlag().intValue()!=0){
				// The checkbox is cleared when the inherited flag is nonzero, and ticked when the
				// flag is null or zero.
				checkInherited.setSelected(false);
			}else{
				checkInherited.setSelected(true);
			}
			
			//colonna applicazione
			if(request.getApplicationName()!=null){
				appo=request.getApplicationName()+"";
			}else{
				appo=Messages.getString("request.dettaglio.applicazioni.tutte");
			}
			fieldApplicazione.setText(appo);
			//colonna int type
			if(request.getEntitlementType()!=null){
				// The type value is turned into the common message key "entitlement.type." plus
				// that value.
				appo=Messages.getCommonString("entitlement.type."+request.getEntitlementType());
			}else{
				appo=Messages.getString("request.dettaglio.int_type.tutte");
			}
			fieldIntType.setText(appo);
			//colonne person attr
			int contatore =0;
			// contatore counts only flagged indexes, matching the packed rows built in
			// createDettagliPane. With flags at 0 and 3, "personAttr3" goes to row
			// componentBeforePersAttr+1. The lookup walks colDB, then its first Group, then that
			// Group's Grid, then column 1, so it depends on that exact nesting.
			for(int i =0;i<person_flg_usage.length;i++){
				if(person_flg_usage[i]){
					if(request.getAttribute("personAttr"+i)!=null){
						appo=(String)request.getAttribute("personAttr"+i);
					}else{
						appo=Messages.getString("request.dettaglio.person.attr.tutte");
					}
					((Label)((Grid)((Group)colDB.getComponent(0)).getComponent(0)).getComponent(1,componentBeforePersAttr+contatore)).setText(appo);
					contatore ++;
				}
			}
			
			//colonne entitlement attr
			int profile_contatore =0;
			// Same packing as the person loop, reading "entitlementAttr"+i and counting from
			// componentBeforeProfAttr.
			for(int i =0; i < profile_flg_usage.length;i++){
				if(profile_flg_usage[i]){
					if(request.getAttribute("entitlementAttr"+i)!=null){
						appo=(String)request.getAttribute("entitlementAttr"+i);
					}else{
						appo=Messages.getString("request.dettaglio.profile.attr.tutte");
					}
					((Label)((Grid)((Group)colDB.getComponent(0)).getComponent(0)).getComponent(1,componentBeforeProfAttr+profile_contatore)).setText(appo);
					profile_contatore ++;
				}
			}
			
			//colonna organizationName
			if(request.getOrgUnitName()!=null){
				appo=""+request.getOrgUnitName();
			}else{
				appo=Messages.getString("request.dettaglio.orgunit.tutte");
			}
			fieldOU.setText(appo);
			//colonna ou_hier-checkbox
			checkOU.setSelected(request.getOrgUnitHierSearch()!=null && request.getOrgUnitHierSearch().intValue()==1);
			
			//colonne temporali
			if(request.getDtaStartTime()!=null){
				//colonna start
				start.setVisible(true);
				fieldStart.setVisible(true);
				// If formatting fails, the start time's plain string form is shown instead. The
				// end and diff rows are evaluated only inside this branch, so a request without a
				// start time shows neither.
				try {
					SimpleDateFormat sd=new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
					fieldStart.setText(sd.format(request.getDtaStartTime()));
				}
				catch (Exception e){
					fieldStart.setText(request.getDtaStartTime()+"");
				}
				if(request.getDtaEndTim()!=null){
					//colonna end
					end.setVisible(true);
					fieldEnd.setVisible(true);
					try {
						SimpleDateFormat sd=new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
						fieldEnd.setText(sd.format(request.getDtaEndTim()));
					}
					catch (Exception e){
						fieldEnd.setText(request.getDtaEndTim()+"");
					}
				}else{
					end.setVisible(false);
					fieldEnd.setVisible(false);
				}
				if(request.getDtaDiffTime()!=null){
					//colonna diff
					appo=""+request.getDtaDiffTime()+" "+Messages.getString("request.dettaglio.diff.minutes");
					// The value is shown in minutes; for example a diff of 12 is displayed as "12"
					// followed by a space and the localized minutes label.
					diff.setVisible(true);
					fieldDiff.setVisible(true);
					fieldDiff.setText(appo);
				}else{
					diff.setVisible(false);
					fieldDiff.setVisible(false);
				}
			}else{
				//nasconde solo le colonne temporali, codice e name restano visibili
				start.setVisible(false);
				fieldStart.setVisible(false);
				end.setVisible(false);
				fieldEnd.setVisible(false);
				diff.setVisible(false);
				fieldDiff.setVisible(false);
			}
		
			// Both fields are emptied first so values from a previously shown request don't stay
			// when the new one lacks these parameters.
			fieldPreminingType.setText("");
			fieldPreminingDepth.setText("");
			if(request.getHashParam()!=null){
				
				// Only the list stored under key 6 of the hash parameters is read; its entries are
				// matched by parameter name.
				BeanList<RMRequestParamBean> bL=(BeanList)request.getHashParam().get(6);
				
				for(int i=0;i<bL.size();i++){
					
					String name = bL.get(i).getName();
					String value = bL.get(i).getValue();
					if ("PRE_000_PRE_TYPE".equals(name)) {
						fieldPreminingType.setText(getPreminingType(value));
					}else{
						if("PRE_100_PRE_DEPTH".equals(name)){
							
							// A depth of "-1" is shown as the localized maximum-levels text; any
							// other value is shown as is.
							if(value.equals("-1")){
								fieldPreminingDepth.setText(Messages.getString("max.levels"));
							}else{
								fieldPreminingDepth.setText(value);
							}	
						}
					}
				}
			}
			
			
		}else{
			clear();
			Util.showExceptionDialog(new Exception("NO Request Code"));
		}
	}

	/**
	 * Parses the value as an integer; a non-numeric string throws NumberFormatException. Codes 0
	 * to 3 map to fixed messages. Other codes are looked up in PreMiningConstants.personTypes,
	 * then entitlementTypes, for enabled attributes only, returning that attribute's name. If
	 * nothing matches, the result is null.
	 */
	private String getPreminingType(String value) {
		Integer type = new Integer(value);
		
		if(type.intValue() == 0){
			return Messages.getString("request.inserimento.tutte");
		}else{
			if(type.intValue() == 1){
				return Messages.getString("request.inserimento.ou");
			}
		   	if(type.intValue() == 2){
		   		return Messages.getString("request.inserimento.applicazione");
			}
		   	if(type.intValue() == 3){
		   		return Messages.getString("request.inserimento.entitlementType");
			}
		}
		
		
		
			for(int i =0; i <person_flg_usage.length; i++){
					if(person_flg_usage[i]){			
						// Person codes are checked before profile codes, so a code present in both
						// tables returns the person name.
						if(type.intValue()==PreMiningConstants.personTypes[i]){
							return person_name[i];
						}
					}
					
				}
				for(int i =0; i <profile_flg_usage.length; i++){
					if(profile_flg_usage[i]){			
						if(type.intValue()==PreMiningConstants.entitlementTypes[i]){
							return profile_name[i];
						}
					}
					
				}


		return null;
	}

	public void refresh() {
		if(request!=null){
			viewDettagli();
		}else{
			clear();
		}
	}

	/**
	 * The bean is cast to RMRequestBean, so any other AbstractBean subtype fails with a
	 * ClassCastException.
	 */
	public void init(AbstractBean ab) {
		request =(RMRequestBean)ab;
		refresh();
	}

	/**
	 * Only hides the three columns; label texts and checkbox states are left as they were until
	 * the next viewDettagli.
	 */
	public void clear() {
		
		colDB.setVisible(false);
		colIn.setVisible(false);
		colTime.setVisible(false);
	}

}
