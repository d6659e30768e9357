/*
 * Shows a read-only detail panel for one mined role. The panel lists its name, report status, and
 * count and support figures for entitlements, applications, users and organizational units, plus
 * two optional panels listing flagged user and entitlement attribute counts. The constructor
 * builds the button row and an empty layout; init stores the role bean, and refresh either fills
 * every label through viewDettagli or blanks them through clear. The report button appears only
 * for administrators, is enabled only with the RCAdmin start flag, and changes its label with the
 * role's report status. Pressing it passes a copy of the role to MdRole.modifyStatusReport and, on
 * success, keeps that copy as the current role.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.role;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.enums.ReportStatus;
import com.norterix.rm.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.model.MdRole;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.text.NumberFormat;

public class DetailRoles extends DefaultPMPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n" + "(C)Copyright Acme Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
		
	
	private static final long serialVersionUID = 6625343426111467630L;
	/**
	 * Action command shared by the report button and the listener below, which dispatches on it.
	 */
	private static final String EVENT_REPORT = "EVENT_REPORT";
	
	/*
	 * Bottoni
	 */	
	private Button buttonReport;
	
	/*
	 * Gestione Campi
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
    private Label fieldReport;    
    
    /**
     * Right-hand attribute columns, hidden until viewDettagli shows them and hidden again by
     * clear.
     */
    private Column colInUser; 
    private Column colInProfile;
    /**
     * Each group holds at most one parameters grid, replaced on every viewDettagli.
     */
    private Group grigliaIconInUser;
    private Group grigliaIconInProfile;
   
	/**
	 * Role currently shown; null means the panel is blank. Set by init and replaced by a
	 * successful report action.
	 */
	private RMRoleBean role;
	/**
	 * Permission computed once in gestioneBottoni; viewDettagli reuses it so a status change never
	 * enables the button for a user without it.
	 */
	private boolean reportAdmin;
	
	private MdRole model;
	private Ctrl ctrl;
		
	/**
	 * The constructor replaces these defaults. createParametersGrid reads indexes 0 to 9 of both
	 * the usage and name arrays, so the arrays passed in need at least ten entries and non-null
	 * flags.
	 */
	private Boolean[] person_flg_usage={false,false,false,false,false,false,false,false,false,false};
	private String[] person_name= new String[10];
	
	private Boolean[] profile_flg_usage={false,false,false,false,false,false,false,false,false,false};
	private String[] profile_name= new String[10];
	
	
	/**
	 * The arrays are stored by reference, not copied. gestioneBottoni must run before setBottonRow
	 * and viewDettagli, since both use buttonReport; mainActionProcessor is already assigned
	 * because field initializers run before the constructor body.
	 */
	public DetailRoles(Ctrl ctrl, MdRole m,
				Boolean[] person_b,String[] person_s,
				Boolean[] profile_b,String[] profile_s) {		
		model=m;
		this.ctrl = ctrl;
		
		person_flg_usage=person_b;
		person_name=person_s;
		profile_flg_usage=profile_b;
		profile_name=profile_s;
		
		gestioneBottoni();	
		
		// Imposto la riga dei bottoni
		setBottonRow(mainActionProcessor, 30, true);
		
		// Disegno la schermata centrale in base all'oggetto corrente
		Component mainScreen = createDettagliPane();
		setMainScreen(mainScreen);
		// getParent is set only once setMainScreen has attached the pane, so this line must follow
		// it; the added style name targets that container for scrolling.
		mainScreen.getParent().addStyleName("v-scrollable");
		
		// The pane only displays data, so the inherited save and cancel buttons are hidden.
		setCancelButtonVisible(false);
		setSaveButtonVisible(false);		
	}
	
	/**
	 * Creates the report button disabled, adds it to the button row only for administrators, and
	 * enables it only when the RCAdmin start flag's first element is also true.
	 */
	private void gestioneBottoni(){
		buttonReport = new Button();
		buttonReport.setText(Messages.getString("ruoli.button.report")); //$NON-NLS-1$
		buttonReport.setActionCommand(EVENT_REPORT);
		buttonReport.addActionListener(mainActionProcessor);
		buttonReport.setToolTipText(Messages.getString("ruoli.button.report")); //$NON-NLS-1$
		buttonReport.setEnabled(false);
		
		/*disabilita tutto e spunterà in base ai permessi*/
		try {
			if (Console.getApp().getAuth().getSecCtx().isAdmin()){
				addButton(buttonReport, true);				
			}
			// The RCAdmin entry is cast to boolean[] and its first element read; a missing entry
			// or another type throws and falls into the catch below, leaving the button disabled.
			if (Console.getApp().getAuth().getSecCtx().isAdmin() && ((boolean[]) Console.getApp().getAuth().isStartAuth()
					.get("RCAdmin"))[0] ){				
				buttonReport.setEnabled(true);				
			}else
				buttonReport.setEnabled(false);
			// Recorded after the enable decision; if anything above throws, reportAdmin keeps its
			// default false.
			reportAdmin = buttonReport.isEnabled();
			
		} catch (Exception e) {
			logger.error(e);
			buttonReport.setEnabled(false);
		}		
	}
	
	/**
	 * Sets the state directly; the next viewDettagli resets it from reportAdmin and the role's
	 * status.
	 */
	public void setReportEnabled(boolean b){
		buttonReport.setEnabled(b);
	}
	
	
	/**
	 * Handles the report command and "annulla"; any other command is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7468904454721661555L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			if(command.equals(EVENT_REPORT)){
				// When no role is loaded, an empty bean is sent instead.
				RMRoleBean roleSalva = new RMRoleBean();
				if (role != null) {					
					// Working on a clone leaves the displayed role untouched if modifyStatusReport
					// fails.
					roleSalva = role.clone();
				}
				try {
					model.modifyStatusReport(roleSalva);
				} catch (ExceptionConsole ec) {
					// On failure the dialog is shown and role is left as it was, so the panel
					// keeps its previous state.
					Util.showExceptionDialog(ec);
					return;
				}		
				// Only after success does the clone become the current role.
				DetailRoles.this.role=roleSalva;
				ctrl.execute("dettaglioRuoli_Rule"); 
				Util.showOperazioneOKDialog();
				return;
			}
			
			if(command.equals("annulla")){
				// Redraws the labels from the stored role, or blanks them when none is loaded.
				refresh();
			}
			
		}
	};
	
	/**
	 * Builds the layout once with empty value labels; the field references kept here are what
	 * viewDettagli and clear later write into. Each section is a Column holding a titled Group,
	 * which holds a two-column Grid of bold caption and value label pairs.
	 */
	private Component createDettagliPane() {

		HorizontalLayout hz = new HorizontalLayout();
		hz.setSizeFull();		
		
		Column nomeCol= new Column();
		Group nomeGroup=new Group();
		nomeGroup.setTitle(Messages.getString("group.detail.role"));
		nomeGroup.setStyleName("DefaultGroup");
		Grid nomeGrid = new Grid(2);
		nomeGrid.setStyleName("Default.LayoutGrid");
		nomeGroup.add(nomeGrid);
		nomeCol.add(nomeGroup);
		
		Label nome = new Label(Messages.getString("ruoli.dettaglio.name"));
		nome.setStyleName("display-label-bold");
		nomeGrid.add(nome);		
		fieldNome = new Label();
		fieldNome.setStyleName("Default-Label");
		nomeGrid.add(fieldNome);		
		
		// fieldReport is created for every user so viewDettagli and clear can always set its text.
		// Its row is added to the grid only for administrators, and if the admin check throws, the
		// row is left out.
		try {
			Label report = new Label(Messages.getString("ruoli.dettaglio.report"));
			report.setStyleName("display-label-bold");			
			fieldReport = new Label();
			fieldReport.setStyleName("Default-Label");
			if (Console.getApp().getAuth().getSecCtx().isAdmin()){
				nomeGrid.add(report);		
				nomeGrid.add(fieldReport);
			}
		} catch (Exception e) {
			logger.error(e);
		}		    
	    
		Column colProfili= new Column();
		Group grigliaIconProfili=new Group();
		grigliaIconProfili.setTitle(Messages.getString("group.entitlement"));
		grigliaIconProfili.setStyleName("DefaultGroup");
		colProfili.add(grigliaIconProfili);
		Grid grigliaProfili = new Grid(2);
		grigliaProfili.setStyleName("Default.LayoutGrid");
		
		Label profileCnt = new Label(Messages.getString("ruoli.dettaglio.profileCnt"));
		profileCnt.setStyleName("display-label-bold");
		grigliaProfili.add(profileCnt);		
		fieldProfileCnt = new Label();
		fieldProfileCnt.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileCnt);
		
		Label profileSupport = new Label(Messages.getString("ruoli.dettaglio.profileSupport"));
		profileSupport.setStyleName("display-label-bold");
		grigliaProfili.add(profileSupport);		
		fieldProfileSupport = new Label();
		fieldProfileSupport.setStyleName("Default-Label");
		grigliaProfili.add(fieldProfileSupport);
		grigliaIconProfili.add(grigliaProfili);
		
		Column colApplicazioni= new Column();
		Group grigliaIconApplicazioni=new Group();
		grigliaIconApplicazioni.setTitle(Messages.getString("group.applications"));
		grigliaIconApplicazioni.setStyleName("DefaultGroup");
		colApplicazioni.add(grigliaIconApplicazioni);
		Grid grigliaApplicazioni = new Grid(2);
		grigliaApplicazioni.setStyleName("Default.LayoutGrid");
		
		Label apllicationCnt = new Label(Messages.getString("ruoli.dettaglio.apllicationCnt"));
		apllicationCnt.setStyleName("display-label-bold");
		grigliaApplicazioni.add(apllicationCnt);		
		fieldApllicationCnt = new Label();
		fieldApllicationCnt.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApllicationCnt);
		
		Label applicationSupport = new Label(Messages.getString("ruoli.dettaglio.applicationSupport"));
		applicationSupport.setStyleName("display-label-bold");
		grigliaApplicazioni.add(applicationSupport);		
		fieldApplicationSupport = new Label();
		fieldApplicationSupport.setStyleName("Default-Label");
		grigliaApplicazioni.add(fieldApplicationSupport);		
		grigliaIconApplicazioni.add(grigliaApplicazioni);
		
		Column colUtenti= new Column();
		Group grigliaIconUtenti=new Group();
		grigliaIconUtenti.setTitle(Messages.getString("group.users"));
		grigliaIconUtenti.setStyleName("DefaultGroup");
		colUtenti.add(grigliaIconUtenti);
		Grid grigliaUtenti = new Grid(2);
		grigliaUtenti.setStyleName("Default.LayoutGrid");
		
		Label personCnt = new Label(Messages.getString("ruoli.dettaglio.personCnt"));
		personCnt.setStyleName("display-label-bold");
		grigliaUtenti.add(personCnt);		
		fieldPersonCnt = new Label();
		fieldPersonCnt.setStyleName("Default-Label");
		grigliaUtenti.add(fieldPersonCnt);
		
		Label support = new Label(Messages.getString("ruoli.dettaglio.personSupport"));
		support.setStyleName("display-label-bold");
		grigliaUtenti.add(support);		
		fieldPersonSupport = new Label();
		fieldPersonSupport.setStyleName("Default-Label");			
		grigliaUtenti.add(fieldPersonSupport);		
		grigliaIconUtenti.add(grigliaUtenti);
		
		
		// The organizational-unit grid has seven caption and value rows, more than any other
		// section.
		Column colUO= new Column();
		Group grigliaIconUO=new Group();
		grigliaIconUO.setTitle(Messages.getString("group.ou"));
		grigliaIconUO.setStyleName("DefaultGroup");
		colUO.add(grigliaIconUO);
		Grid grigliaUO = new Grid(2);
		grigliaUO.setStyleName("Default.LayoutGrid");
		
		Label orgUnitCnt = new Label(Messages.getString("ruoli.dettaglio.orgUnitCnt"));
		orgUnitCnt.setStyleName("display-label-bold");
		grigliaUO.add(orgUnitCnt);		
		fieldOrgUnitCnt = new Label();
		fieldOrgUnitCnt.setStyleName("Default-Label");
		grigliaUO.add(fieldOrgUnitCnt);
		
		Label orgUnitsupport = new Label(Messages.getString("ruoli.dettaglio.orgUnitSupport"));
		orgUnitsupport.setStyleName("display-label-bold");
		grigliaUO.add(orgUnitsupport);		
		fieldOrgUnitSupport = new Label();
		fieldOrgUnitSupport.setStyleName("Default-Label");			
		
		grigliaUO.add(fieldOrgUnitSupport);	
		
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
	    
/***** TABELLE DI DETTAGLIO APPARTENENZA ****/
	    
	    colInUser= new Column();
        // Attribute columns start hidden and empty until a role is shown.
        colInUser.setVisible(false);        
        grigliaIconInUser=new Group();
		grigliaIconInUser.setTitle(Messages.getString("group.attributes.users")); 
		grigliaIconInUser.setStyleName("DefaultGroup");
		colInUser.add(grigliaIconInUser);
		
        colInProfile= new Column();
        colInProfile.setVisible(false);
        grigliaIconInProfile=new Group();
		grigliaIconInProfile.setTitle(Messages.getString("group.attributes.entitlement")); 
		grigliaIconInProfile.setStyleName("DefaultGroup");
		colInProfile.add(grigliaIconInProfile);
		
	    
	    // Both halves take full width inside the horizontal layout: summary sections go on the
	    // left, attribute columns on the right.
	    Column left=new Column();
	   left.setSizeUndefined();
	    left.setWidth(100, Sizeable.Unit.PERCENTAGE);
	    left.setSpacing(true);
	    hz.addComponent(left);
	    
	    Column right= new Column();
	    right.setSizeUndefined();
	    right.setWidth(100, Sizeable.Unit.PERCENTAGE);
	    right.setSpacing(true);
	    hz.addComponent(right);
	    
	    left.add(nomeCol);
	    left.add(colProfili);	    
	    left.add(colApplicazioni);	    
	    left.add(colUtenti);
	    left.add(colUO);
	    layout.setSpacing(true);
	    
	    right.add(colInUser);
        right.add(colInProfile);
        	    			
    	return hz;
	}
	
	
	/**
	 * Requires a non-null role, which refresh guarantees. Ratios use a locale-aware format with
	 * exactly two decimals, e.g. 0.5 shows as 0.50 in an English locale and 0,50 in an Italian
	 * one. Counts are shown by plain string concatenation, and missing values become empty text.
	 */
	private void viewDettagli() {
    	NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		
		// Everything runs in one try: an exception partway through leaves later labels with their
		// old text and is only logged.
		try{
			String appo="";
			
			if(role.getName()!=null)appo=""+role.getName();
			else appo="";			
			fieldNome.setText(appo);
			
			// Status sets both the shown text and the button label. READY or REPORTED use the
			// report label; TO_BE_REPORTED or REPORT_AFTER_REPORTED use the noreport label; any
			// other or null status shows nothing and disables the button.
			if(role.getReportStatus()!=null){
				// The message key is "role.stati." followed by the raw status value.
				appo=Messages.getString("role.stati."+role.getReportStatus());
				if(ReportStatus.READY.getValue().equals(role.getReportStatus()) || ReportStatus.REPORTED.getValue().equals(role.getReportStatus())){
					// The button is enabled only if gestioneBottoni found the user allowed.
					buttonReport.setEnabled(reportAdmin);
					buttonReport.setText(Messages.getString("ruoli.button.report"));
					buttonReport.setToolTipText(Messages.getString("ruoli.button.report"));
				}else if (ReportStatus.TO_BE_REPORTED.getValue().equals(role.getReportStatus()) || ReportStatus.REPORT_AFTER_REPORTED.getValue().equals(role.getReportStatus())){
					buttonReport.setEnabled(reportAdmin);
					buttonReport.setText(Messages.getString("ruoli.button.noreport"));
					buttonReport.setToolTipText(Messages.getString("ruoli.button.noreport"));					
				}else{
					appo=""; 
					buttonReport.setEnabled(false);
				}
			}else {
				appo=""; 
				buttonReport.setEnabled(false);
			}
			
			fieldReport.setText(appo);
			
			if(role.getPersonCnt()!=null)appo=""+role.getPersonCnt();
			else appo="";			
			fieldPersonCnt.setText(appo);
			
			if(role.getPersonSupport()!=null)appo=nf.format(role.getPersonSupport()); 
			else appo="";		
			fieldPersonSupport.setText(appo);
			
			if(role.getOrgUnitCnt()!=null)appo=""+role.getOrgUnitCnt();
			else appo="";		
			fieldOrgUnitCnt.setText(appo);
			
			if(role.getOrgUnitSupport()!=null)appo=nf.format(role.getOrgUnitSupport());
			else appo="";		
			fieldOrgUnitSupport.setText(appo);		
			
			if(role.getOrgUnitSpread()!=null)appo=nf.format(role.getOrgUnitSpread());
			else appo="";		
			fieldOrgUnitSpread.setText(appo);		
		    
			if(role.getOrgUnitMinFarness()!=null)appo=nf.format(role.getOrgUnitMinFarness());
			else appo="";		
			fieldOrgUnitMinFarness.setText(appo);		
		    
			if(role.getOrgUnitAvgFarness()!=null)appo=nf.format(role.getOrgUnitAvgFarness());
			else appo="";		
			fieldOrgUnitAvgFarness.setText(appo);
			
			if(role.getOrgUnitAvgCoverage()!=null)appo=nf.format(role.getOrgUnitAvgCoverage());
			else appo="";		
			fieldOrgUnitAvgCoverage.setText(appo);	
			
			if(role.getOrgUnitMaxCoverage()!=null)appo=nf.format(role.getOrgUnitMaxCoverage());
			else appo="";		
			fieldOrgUnitMaxCoverage.setText(appo);			
					 
		    
		    if(role.getEntitlementCnt()!=null)appo=""+role.getEntitlementCnt();
			else appo="";		
			fieldProfileCnt.setText(appo);			
			
			if(role.getEntitlementSupport()!=null)appo=nf.format(role.getEntitlementSupport());
			else appo="";		
			fieldProfileSupport.setText(appo); 
		    
		    if(role.getApplicationCnt()!=null)appo=""+role.getApplicationCnt();
			else appo="";		
			fieldApllicationCnt.setText(appo);
			
			if(role.getApplicationSupport()!=null)appo=nf.format(role.getApplicationSupport());
			else appo="";		
			fieldApplicationSupport.setText(appo);			
					
			// A group holds at most one grid from a previous call; removing it first stops grids
			// piling up across repeated refreshes.
			if(grigliaIconInUser.getComponentCount()==1)grigliaIconInUser.remove(0);
		    if(grigliaIconInProfile.getComponentCount()==1)grigliaIconInProfile.remove(0);
		    colInUser.setVisible(true);
	        colInProfile.setVisible(true);
		     		
		    /* personAttr */
		    grigliaIconInUser.setVisible(false);
		    // The group stays hidden when no person attribute is flagged, because
		    // createParametersGrid then returns null.
		    Grid parametersPersonGrid=createParametersGrid(createPersonBL(),person_flg_usage,person_name);
		 	if(parametersPersonGrid!=null){
		 		grigliaIconInUser.setVisible(true);
		 		parametersPersonGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		 		grigliaIconInUser.add(parametersPersonGrid);
		 	}
		 	
		 	/* entitlementAttr */		 	
		 	grigliaIconInProfile.setVisible(false);
		    // Same handling for entitlement attributes, using the profile flags and names.
		    Grid parametersProfileGrid=createParametersGrid(createProfileBL(),profile_flg_usage,profile_name);
		 	if(parametersProfileGrid!=null){
		 		grigliaIconInProfile.setVisible(true);
		 		parametersProfileGrid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		 		grigliaIconInProfile.add(parametersProfileGrid);
		 	}			
		}catch(Exception e){
			logger.error(e);
		}    	
	}
	
    /**
     * Ricarica della parte. Inizializza i campi e le tabelle in base
     * all'elemento corrente
     */
    public void refresh() {    	
        // Called from init and from the "annulla" command.
        if (role != null) {
            viewDettagli();
        } else {
            clear();
        }
    }

    /**
     * Inizializza il pannello col bean dell'elemento della riga selezionata
     *
     * @param ab Oggetto col quale si inizializza la parte
     */
    public void init(AbstractBean ab) {
    	
    	// The cast throws ClassCastException for any other bean type; a null argument makes
    	// refresh clear the panel.
    	role = (RMRoleBean) ab;
    	
    	refresh();
    }

    
    /**
     * Cancella i campi
     */
	public void clear() {
		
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
	    fieldReport.setText("");
	    // The button is disabled outright, but reportAdmin is untouched, so a later viewDettagli
	    // can enable it again.
	    buttonReport.setEnabled(false);
	    
	    // Attribute grids stay inside their hidden groups; viewDettagli removes them before adding
	    // new ones.
	    colInUser.setVisible(false);
        colInProfile.setVisible(false);	    
		
	}

    public void setButtonEnabled(boolean b) {
        setAllButtonsEnabled(b);
    }
    
    /*------------------------------------------------------*/
    /*--------------- GESTIONE PARAMETRI  ------------------*/
	/*------------------------------------------------------*/
    private BeanList<RMParamBean> createPersonBL() {
		BeanList<RMParamBean> bL = new BeanList<RMParamBean>();

		for(int i=0; i<10; i++){
			RMParamBean dp = new RMParamBean();
			dp.setName(Parameters.personAttributesName[i]);
			dp.setValue((String)role.getAttribute("personAttr"+i+"Cnt"));
			bL.add(dp);
		}
		return bL;
	}

    /**
     * Same ten-entry layout as createPersonBL, using entitlementAttributesName and
     * entitlementAttr<i>Cnt.
     */
    private BeanList<RMParamBean> createProfileBL() {
		BeanList<RMParamBean> bL = new BeanList<RMParamBean>();

		for(int i=0; i<10; i++){
			RMParamBean dp = new RMParamBean();
			dp.setName(Parameters.entitlementAttributesName[i]);
			dp.setValue((String)role.getAttribute("entitlementAttr"+i+"Cnt"));
			bL.add(dp);
		}
		return bL;
	}
    
    /**
     * Adds a caption and value pair for each index whose usage flag is true, giving one row per
     * flagged attribute; flags true only at 2 and 5 give two rows showing name[2] and name[5].
     * Indexes follow bL, so flg_usage and name must be at least as long as bL.
     */
    public Grid createParametersGrid(BeanList<RMParamBean> bL, Boolean[] flg_usage, String[] name){
    	
    	Grid layoutGrid = new Grid(2);
    	boolean atLeastOne=false;
    	
    	for (int i = 0; i < bL.size(); i++) {
			if(flg_usage[i]){
				atLeastOne=true;
				/* label */
				Label labelL = new Label();
				labelL.setStyleName("display-label-bold"); //$NON-NLS-1$
				labelL.setText(name[i]);
				layoutGrid.add(labelL);
				/* value */
				String value = bL.get(i).getValue();
				Label labelV = new Label();
				labelV.setStyleName("Default-Label"); //$NON-NLS-1$
				labelV.setText(value);
				layoutGrid.add(labelV);
			}
		}
    	// Returns null rather than an empty grid, which callers use to keep the group hidden.
    	if(!atLeastOne)return null;
    	return layoutGrid;
    }

	
}
