/*
 * Shows the header details of one certification campaign in a read-only two-column grid, filled
 * from the attestation bean and property map that the application console holds. The constructor
 * that takes a flag builds the grid through createCampaignDetail. viewAttestationDetail, reached
 * through refresh, then writes the name, description, type, dates, supervisors, sign-off mode and
 * four property flags into those widgets, and calls updateReviewProgressData and
 * updateSignoffProgressData to draw the progress counters. The grid must be built before
 * viewAttestationDetail runs, since that method writes into the widgets the build step creates.
 * refreshAttestationBean separately reloads a campaign by id through a query and picks one result.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.model.attestation.MdAttestationByLoggedUser;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds on the toolkit's default detail pane; the editing hooks at the end are empty, so the pane
 * only displays data.
 */
public class CampaignDetailsPane
    extends DefaultDetailPane
{
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n" ;
    private static final long serialVersionUID = -5946881626633662949L;
    
    /** Labels of detail fields */
    private Label fieldNome;
    private Label fieldDescrizione;
    /**
     * Hold the "[done/total] suffix" progress text; the sign-off one is created only when the
     * sign-off mode is 1.
     */
    private Label fieldCampgReviewProgressStats;
    private Label fieldCampgSignOffProgressStats;
    private Label fieldSupervisor;
    private Label fieldType;
    private CheckBox revocationNotes;
    private Label fieldSignOff;
    private Label adStartDate;
    private Label lblEndDate;
    private Label adEndDate;
    private CheckBox cbAllowRedirection;
    private CheckBox cbEscalation;
    private CheckBox cbShowProgressBarStats;

    private Label requestedByInfo;
    
	private Label lblNome;
	private Label lblDescrizione;
    private Label lblMetadataReviewProgressStats;
    private Label lblMetadataSignOffProgressStats;
    private Label lblSupervisor;
    private Label lblType;
    private Label lblSignOff;
    private Label lblStartDate;
    private Label lblRequestedByInfo;
    
    /**
     * Compared case-insensitively with "true" in viewAttestationDetail; a match draws the progress
     * counters even when the console's SHOW_CERTIFICATION_PROGRESSBAR flag is off, while null
     * leaves the choice to that flag alone.
     */
    private String retrieveStatsData = null;
    
    
    public String getRetrieveStatsData() {
		return retrieveStatsData;
	}

	public void setRetrieveStatsData(String retrieveStatsData) {
		this.retrieveStatsData = retrieveStatsData;
	}

	private Label reviewProgress = null;    
    private Label signedOffProgress = null;    
    public Label getRequestedByInfo() {
		return requestedByInfo;
	}

	public void setRequestedByInfo(Label requestedByInfo) {
		this.requestedByInfo = requestedByInfo;
	}

	public Label getLblRequestedByInfo() {
		return lblRequestedByInfo;
	}

	public void setLblRequestedByInfo(Label lblRequestedByInfo) {
		this.lblRequestedByInfo = lblRequestedByInfo;
	}


	public Label getLblNome() {
		return lblNome;
	}

	public void setLblNome(Label lblNome) {
		this.lblNome = lblNome;
	}

	public Label getLblDescrizione() {
		return lblDescrizione;
	}

	public void setLblDescrizione(Label lblDescrizione) {
		this.lblDescrizione = lblDescrizione;
	}

	public Label getLblSupervisor() {
		return lblSupervisor;
	}

	public void setLblSupervisor(Label lblSupervisor) {
		this.lblSupervisor = lblSupervisor;
	}

	public Label getLblType() {
		return lblType;
	}

	public void setLblType(Label lblType) {
		this.lblType = lblType;
	}

	public Label getLblSignOff() {
		return lblSignOff;
	}

	public void setLblSignOff(Label lblSignOff) {
		this.lblSignOff = lblSignOff;
	}

	public Label getLblStartDate() {
		return lblStartDate;
	}

	public void setLblStartDate(Label lblStartDate) {
		this.lblStartDate = lblStartDate;
	}

	public Label getFieldNome() {
		return fieldNome;
	}

	public void setFieldNome(Label fieldNome) {
		this.fieldNome = fieldNome;
	}

	public Label getFieldDescrizione() {
		return fieldDescrizione;
	}

	public void setFieldDescrizione(Label fieldDescrizione) {
		this.fieldDescrizione = fieldDescrizione;
	}

	public Label getFieldSupervisor() {
		return fieldSupervisor;
	}

	public void setFieldSupervisor(Label fieldSupervisor) {
		this.fieldSupervisor = fieldSupervisor;
	}

	public Label getFieldType() {
		return fieldType;
	}

	public void setFieldType(Label fieldType) {
		this.fieldType = fieldType;
	}

	public Label getFieldSignOff() {
		return fieldSignOff;
	}

	public void setFieldSignOff(Label fieldSignOff) {
		this.fieldSignOff = fieldSignOff;
	}

	public Label getAdStartDate() {
		return adStartDate;
	}

	public void setAdStartDate(Label adStartDate) {
		this.adStartDate = adStartDate;
	}

	public Label getLblEndDate() {
		return lblEndDate;
	}

	public void setLblEndDate(Label lblEndDate) {
		this.lblEndDate = lblEndDate;
	}

	public Label getAdEndDate() {
		return adEndDate;
	}

	public void setAdEndDate(Label adEndDate) {
		this.adEndDate = adEndDate;
	}

	/**
	 * Captured once per pane. Field initializers run after the parent constructor and before the
	 * constructor body, so createCampaignDetail can already read the sign-off mode. Later calls
	 * keep this reference, while the two progress helpers re-read the console's bean on each call.
	 */
	private AttestationBean attestationBean = ACConsole.getApp().getAttestationBean();
    /**
     * Keyed by property name; viewAttestationDetail reads NOTE_MANDATORY, SHOW_PROGRESSBAR_STATS,
     * ESCALATION_SUPERVISOR and ALLOW_REDIRECT from it.
     */
    private HashMap<String, AttestationPropBean> attestationProps = ACConsole.getApp().getAttPropBean();

    public CampaignDetailsPane( boolean isEditable )
    {
        super( isEditable );
        // The widgets created here are the ones viewAttestationDetail fills later.
        setMainScreen( createCampaignDetail() );
    }
    /**
     * Passes false to the parent and sets no main screen, so the widget fields stay null until
     * createCampaignDetailMeta creates them; the argument is not read.
     */
    public CampaignDetailsPane(String ac)
    {
        super( false );
     }

    /**
     * Campaign Details Pane
     * 
     * @return the layout holding the campaign detail grid
     */
    private Component createCampaignDetail()
    {
        Column toreturn = new Column();

        // Two columns at 30% and 70%. Each row is one caption cell followed by one value cell, so
        // the order of the grid.add calls decides the rows, and a row that added only one cell
        // would shift every later caption into the value column.
        Grid grid = new Grid( 2 );
        grid.setWidth(95, Extent.PERCENT );
        grid.setStyleName( "Default.LayoutGrid" );
        grid.setColumnWidth( 0, new Extent( 30, Extent.PERCENT ) );
        grid.setColumnWidth( 1, new Extent( 70, Extent.PERCENT ) );

		lblNome = new Label (Messages.getString("campaign.details.name"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		fieldNome = new Label();
		fieldNome.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldNome.setWidth( 100, Extent.PERCENT );
		grid.add( fieldNome );

	
		lblDescrizione = new Label(Messages.getString("campaign.details.description"));
		lblDescrizione.setStyleName("display-label-bold");
		grid.add(lblDescrizione);
		fieldDescrizione = new Label();
		fieldDescrizione.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldDescrizione.setWidth( 100, Extent.PERCENT );
		grid.add( fieldDescrizione );
	
		lblSupervisor = new Label(Messages.getString("campaign.details.supervisor"));
		lblSupervisor.setStyleName("display-label-bold");
		fieldSupervisor = new Label();
		fieldSupervisor.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldSupervisor.setWidth( 100, Extent.PERCENT );
		grid.add(lblSupervisor);
		grid.add( fieldSupervisor );
	
		lblType = new Label(Messages.getString("campaign.details.type"));
		lblType.setStyleName("display-label-bold");
		fieldType = new Label();
		fieldType.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldType.setWidth( 100, Extent.PERCENT );
		grid.add(lblType);
		grid.add( fieldType );
		
		cbAllowRedirection = new CheckBox( IdeasMessages.getString( "campaign.reviewers.allowredirection" ) ); //$NON-NLS-1$
        cbAllowRedirection.setStyleName( "display-label-bold" ); //$NON-NLS-1$
        cbAllowRedirection.setSelected(false);
        cbAllowRedirection.setEnabled(false);
        cbAllowRedirection.setWidth(100, Extent.PERCENT);
        // The empty caption cell keeps the checkbox in the value column; the checkbox is disabled,
        // so it only mirrors the property state.
        grid.add(new Label(""));
        grid.add(cbAllowRedirection);

        cbEscalation = new CheckBox( Messages.getString( "campaign.reviewers.escalation" ) );
        cbEscalation.setStyleName( "display-label-bold" ); //$NON-NLS-1$
        cbEscalation.setEnabled(false);
        cbEscalation.setSelected(false);
        cbEscalation.setWidth(100, Extent.PERCENT);
        grid.add(new Label(""));
        grid.add(cbEscalation);
        
        revocationNotes = new CheckBox(Messages.getString("campaign.details.revocationnotes"));
        revocationNotes.setStyleName("display-label-bold");
        revocationNotes.setEnabled(false);
        revocationNotes.setSelected(false);
        revocationNotes.setWidth(100, Extent.PERCENT);
        grid.add(new Label(""));
        grid.add( revocationNotes );
        
        cbShowProgressBarStats = new CheckBox(Messages.getString("campaign.details.showprogressbarstats"));
        cbShowProgressBarStats.setStyleName("display-label-bold");
        cbShowProgressBarStats.setEnabled(false);
        cbShowProgressBarStats.setSelected(false);
        cbShowProgressBarStats.setWidth(100, Extent.PERCENT);
        grid.add(new Label(""));
        grid.add( cbShowProgressBarStats );
        
		lblSignOff = new Label(Messages.getString("campaign.details.signoff"));
		lblSignOff.setStyleName("display-label-bold");
		grid.add(lblSignOff);
		fieldSignOff = new Label();
		fieldSignOff.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		grid.add( fieldSignOff );

		lblMetadataReviewProgressStats = new Label(Messages.getString("campaign.reviewers.status.reviewed"));
		lblMetadataReviewProgressStats.setStyleName("display-label-bold");
		grid.add(lblMetadataReviewProgressStats);
		fieldCampgReviewProgressStats = new Label();
		fieldCampgReviewProgressStats.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldCampgReviewProgressStats.setWidth( 100, Extent.PERCENT );
		grid.add( fieldCampgReviewProgressStats );
		// sign off by user
		if (attestationBean.getSignOff().intValue() == 1)
		{
		    // The signed-off counter row is added only for sign-off mode 1 (by user), with both
		    // cells so the pairing holds. viewAttestationDetail updates this widget under the same
		    // test, so it is only written when it was created.
		    lblMetadataSignOffProgressStats = new Label(Messages.getString("campaign.reviewers.status.signedoff"));
		    lblMetadataSignOffProgressStats.setStyleName("display-label-bold");
		    grid.add(lblMetadataSignOffProgressStats);
		    fieldCampgSignOffProgressStats = new Label();
		    fieldCampgSignOffProgressStats.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		    fieldCampgSignOffProgressStats.setWidth( 100, Extent.PERCENT );
		    grid.add( fieldCampgSignOffProgressStats );
		}
	
		lblStartDate = new Label(Messages.getString("campaign.details.date.start"));
		lblStartDate.setStyleName("display-label-bold");
		grid.add(lblStartDate);

		adStartDate = new Label();
		adStartDate.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		grid.add( adStartDate );

		lblEndDate = new Label(Messages.getString("campaign.details.date.end"));
		lblEndDate.setStyleName("display-label-bold");
		grid.add(lblEndDate);

		adEndDate = new Label();
		adEndDate.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		// The requested-by labels are created empty and kept out of the grid, so their getters
		// return widgets rather than null.
		requestedByInfo = new Label();
		lblRequestedByInfo= new Label();

        grid.add( adEndDate );

		toreturn.add( grid );
		return toreturn;
    }
    
    /**
     * Creates a fresh set of value widgets with the same styles as createCampaignDetail but adds
     * none to a layout, and replaces the field references. A grid built earlier keeps the old
     * instances, while later viewAttestationDetail calls write to the new ones. Most captions here
     * are locals that shadow the fields, so those field captions keep their earlier values; only
     * lblEndDate and lblRequestedByInfo are reassigned. Callers reach the widgets through the
     * getters.
     */
    public void createCampaignDetailMeta()
    {
		Label lblNome = new Label (Messages.getString("campaign.details.name"));
		lblNome.setStyleName("display-label-bold");
		fieldNome = new Label();
		fieldNome.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldNome.setWidth( 100, Extent.PERCENT );

	
		Label lblDescrizione = new Label(Messages.getString("campaign.details.description"));
		lblDescrizione.setStyleName("display-label-bold");
		fieldDescrizione = new Label();
		fieldDescrizione.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldDescrizione.setWidth( 100, Extent.PERCENT );
	
		Label lblSupervisor = new Label(Messages.getString("campaign.details.supervisor"));
		lblSupervisor.setStyleName("display-label-bold");
		fieldSupervisor = new Label();
		fieldSupervisor.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldSupervisor.setWidth( 100, Extent.PERCENT );
	
		Label lblType = new Label(Messages.getString("campaign.details.type"));
		lblType.setStyleName("display-label-bold");
		fieldType = new Label();
		fieldType.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldType.setWidth( 100, Extent.PERCENT );
		
		cbAllowRedirection = new CheckBox( IdeasMessages.getString( "campaign.reviewers.allowredirection" ) ); //$NON-NLS-1$
        cbAllowRedirection.setStyleName( "display-label-bold" ); //$NON-NLS-1$
        cbAllowRedirection.setSelected(false);
        cbAllowRedirection.setEnabled(false);
        cbAllowRedirection.setWidth(100, Extent.PERCENT);

        cbEscalation = new CheckBox( Messages.getString( "campaign.reviewers.escalation" ) );
        cbEscalation.setStyleName( "display-label-bold" ); //$NON-NLS-1$
        cbEscalation.setEnabled(false);
        cbEscalation.setSelected(false);
        cbEscalation.setWidth(100, Extent.PERCENT);
        
        revocationNotes = new CheckBox(Messages.getString("campaign.details.revocationnotes"));
        revocationNotes.setStyleName("display-label-bold");
        revocationNotes.setEnabled(false);
        revocationNotes.setSelected(false);
        revocationNotes.setWidth(100, Extent.PERCENT);
        
        cbShowProgressBarStats = new CheckBox(Messages.getString("campaign.details.showprogressbarstats"));
        cbShowProgressBarStats.setStyleName("display-label-bold");
        cbShowProgressBarStats.setEnabled(false);
        cbShowProgressBarStats.setSelected(false);
        cbShowProgressBarStats.setWidth(100, Extent.PERCENT);
        
		Label lblSignOff = new Label(Messages.getString("campaign.details.signoff"));
		lblSignOff.setStyleName("display-label-bold");
		fieldSignOff = new Label();
		fieldSignOff.setStyleName( "Default.Label.10" ); //$NON-NLS-1$

		Label lblMetadataReviewProgressStats = new Label(Messages.getString("campaign.reviewers.status.reviewed"));
		lblMetadataReviewProgressStats.setStyleName("display-label-bold");
		fieldCampgReviewProgressStats = new Label();
		fieldCampgReviewProgressStats.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		fieldCampgReviewProgressStats.setWidth( 100, Extent.PERCENT );
		// sign off by user
		if (attestationBean.getSignOff().intValue() == 1)
		{
		    // As in createCampaignDetail, the sign-off counter widget exists only for sign-off
		    // mode 1, and attestationBean must be non-null by this point.
		    Label lblMetadataSignOffProgressStats = new Label(Messages.getString("campaign.reviewers.status.signedoff"));
		    lblMetadataSignOffProgressStats.setStyleName("display-label-bold");
		    fieldCampgSignOffProgressStats = new Label();
		    fieldCampgSignOffProgressStats.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		    fieldCampgSignOffProgressStats.setWidth( 100, Extent.PERCENT );
		}
	
		Label lblStartDate = new Label(Messages.getString("campaign.details.date.start"));
		lblStartDate.setStyleName("display-label-bold");

		adStartDate = new Label();
		adStartDate.setStyleName( "Default.Label.10" ); //$NON-NLS-1$

		lblEndDate = new Label(Messages.getString("campaign.details.date.end"));
		lblEndDate.setStyleName("display-label-bold");

		adEndDate = new Label();
		adEndDate.setStyleName( "Default.Label.10" ); //$NON-NLS-1$
		lblRequestedByInfo = new Label(Messages.getString("campaign.details.request.by"));
		requestedByInfo = new Label();
		// Unlike the other value widgets, the requested-by text is set at creation from the
		// captured bean rather than in viewAttestationDetail.
		requestedByInfo.setText(attestationBean.getRequestedByInfo());
    }
    
   
    /**
     * Return the string representing type of certification
     */
    private String getCertType() {
        // Maps the numeric type through AttestationTypes and folds each supervisor variant onto
        // its base type, so both read the same caption; a null type or any unlisted enum value
        // yields an empty string.
        if (attestationBean.getType() != null ) {
            AttestationTypes attType = AttestationTypes.getByValue(attestationBean.getType());
            switch (attType) {
                case OU_ENTITLEMENT:
                case SUPERVISOR_OU_ENTITLEMENT:
                    return Messages.getString( "campaign.details.type.ou" ); //$NON-NLS-1$
                case PERSON_ENTITLEMENT:
                case SUPERVISOR_PERSON_ENTITLEMENT:
                    return Messages.getString( "campaign.details.type.user" ); //$NON-NLS-1$
                case PERSON_REMEDIATION:
                case SUPERVISOR_PERSON_REMEDIATION:
                    return Messages.getString( "campaign.details.type.risk" ); //$NON-NLS-1$
                case ENTITLEMENT:
                case SUPERVISOR_ENTITLEMENT:
                    return Messages.getString( "campaign.details.type.entitlement" ); //$NON-NLS-1$
                case ACCOUNT:
                case SUPERVISOR_ACCOUNT:
                    return Messages.getString( "campaign.details.type.account" ); //$NON-NLS-1$
                default:
                    break;
                }
            }
        return "";
    }

    /**
     * Return the string suffix representing type of certification
     */
    private String getSuffixForCertType() {
        // Uses the same grouping as getCertType, but gives the plural noun appended to the
        // progress counters; person, remediation and account types share the users text. A null or
        // unlisted type gives an empty suffix, leaving the counter as just "[n/m] ".
        if (attestationBean.getType() != null ) {
            AttestationTypes attType = AttestationTypes.getByValue(attestationBean.getType());
            switch (attType) {
                case OU_ENTITLEMENT:
                case SUPERVISOR_OU_ENTITLEMENT:
                    return Messages.getString( "campaign.OUs" ); //$NON-NLS-1$
                case PERSON_ENTITLEMENT:
                case SUPERVISOR_PERSON_ENTITLEMENT:
                    return Messages.getString( "campaign.users" ); //$NON-NLS-1$
                case PERSON_REMEDIATION:
                case SUPERVISOR_PERSON_REMEDIATION:
                    return Messages.getString( "campaign.users" ); //$NON-NLS-1$
                case ENTITLEMENT:
                case SUPERVISOR_ENTITLEMENT:
                    return Messages.getString( "campaign.entitlements" ); //$NON-NLS-1$
                case ACCOUNT:
                case SUPERVISOR_ACCOUNT:
                    return Messages.getString( "campaign.users" ); //$NON-NLS-1$
                default:
                    break;
                }
            }
        return "";
    }
    
    /**
     * Return the string representing sign off type
     */
    private String getSignOffType() {
        // Unboxes the sign-off mode: 0 is automatic, 1 is by user, and every other value falls to
        // the end-of-campaign text.
        switch (attestationBean.getSignOff()) {
            case 0:
                return Messages.getString("campaign.details.signoff.automatic");
            case 1:
                return Messages.getString("campaign.details.signoff.byuser");
            default:
                return Messages.getString("campaign.details.signoff.endcampaign");            
        }
    }
    
    /**
     * Return the string to view as tootltip the info about sign off type
     */
    private String getSignOffTypeToolTip() {
        // Uses the same three-way split as getSignOffType, so the caption and its tooltip always
        // describe the same mode.
        switch (attestationBean.getSignOff()) {
            case 0:
                return Messages.getString("campaign.details.signoff.automatic.tooltip");
            case 1:
                return Messages.getString("campaign.details.signoff.byuser.tooltip");
            default:
                return Messages.getString("campaign.details.signoff.endcampaign.tooltip");            
        }
    }

    /**
     * Reviewer
     *   View Attestation Header
     */
    public void viewAttestationDetail()
    {
        // Returns without touching any widget when no bean was captured.
        if (attestationBean == null)
        	return;
        
        // Reused for the name and then for the description, each time falling back to an empty
        // string on null.
        String appo ="";
        
        String attestationName = attestationBean.getName();
        if (attestationName != null )
        	appo = attestationName;
        else
        	appo = "";
        
        fieldNome.setText(appo);
        // The name is also set as the field's description, so the full name shows as its tooltip.
        fieldNome.setDescription(appo);
        
        String attestationDesc = attestationBean.getDescription();
        if (attestationDesc != null )
        	appo = attestationDesc;
        else
        	appo = "";
        
        fieldDescrizione.setText(appo);
        
        fieldType.setText(getCertType());
        
        // One formatter, with date, time and seconds, serves both dates.
        SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);

        // A null end date marks a continuous campaign, and the end cell then shows the continuous
        // text instead of a date. The start date is formatted in both branches.
        if (attestationBean.getEndDate() != null) {
            lblEndDate.setVisible(true);
            adStartDate.setText(sdf.format(attestationBean.getStartDate()));
            adEndDate.setText(sdf.format(attestationBean.getEndDate()));
        }
        else {
            // continuous campaign: no end date
            adStartDate.setText(sdf.format(attestationBean.getStartDate()));
            adEndDate.setText(Messages.getString("campaign.details.continuous"));
        }
        // Supervisors are written only when the list has entries; otherwise fieldSupervisor keeps
        // whatever text it had.
        if ( attestationBean.getSupervisors() != null && !attestationBean.getSupervisors().isEmpty() ) {                
            ArrayList supervisors = attestationBean.getSupervisors();
            String supList = "";
            // count advances only when a separator is added, so no comma follows the last entry.
            // With three supervisors, count 0 and then 1 differ from size-1 = 2, so ", " is added
            // and count steps to 1 and then 2. At the third entry count 2 equals 2, so the list
            // ends "A B [c1], C D [c2], E F [c3]".
            int count = 0;
            for ( Iterator iterator = supervisors.iterator(); iterator.hasNext(); ) {
                UserBean userBean = (UserBean) iterator.next();
                // Missing name parts become empty strings, so a user with neither name renders as
                // "  [code]" with two leading spaces.
                String name = userBean.getName() != null ? userBean.getName() : "";
                String surname = userBean.getSurname() != null ? userBean.getSurname(): "";
                supList += name + " " + surname + " [" + userBean.getCode() + "]";
                if (count != supervisors.size() - 1 ) {
                    supList += ", ";
                    count++;
                }
            }
            
            fieldSupervisor.setText(supList);
        }
        
        AttestationPropBean note = attestationProps.get("NOTE_MANDATORY");
        // Each flag checkbox is cleared first and then set only when its property exists, has a
        // value and that value is not "0". "1" or "true" selects it, while "0", a null value or a
        // missing key leave it cleared. Clearing first stops a previous campaign's state from
        // lingering.
        revocationNotes.setSelected(false);
        if (note != null && note.getValue() != null && !note.getValue().equals("0"))
            revocationNotes.setSelected(true);
        
        AttestationPropBean showStatsBarFlag = attestationProps.get("SHOW_PROGRESSBAR_STATS");
        cbShowProgressBarStats.setSelected(false);
        if (showStatsBarFlag != null && showStatsBarFlag.getValue() != null && !showStatsBarFlag.getValue().equals("0"))
            cbShowProgressBarStats.setSelected(true);
        
        fieldSignOff.setText(getSignOffType());
        fieldSignOff.setDescription(getSignOffTypeToolTip());

         
        // Counters are drawn when the console flag is on or when retrieveStatsData equals "true"
        // in any letter case; with neither, the progress labels keep their old text.
        if (ACConsole.getApp().SHOW_CERTIFICATION_PROGRESSBAR || 
                (retrieveStatsData != null && retrieveStatsData.equalsIgnoreCase("true")))
        {
            updateReviewProgressData (fieldCampgReviewProgressStats, getSuffixForCertType());        
            // This is the same sign-off-mode-1 test that created fieldCampgSignOffProgressStats,
            // so the widget exists when it is written.
            if (attestationBean.getSignOff().intValue() == 1)
                updateSignoffProgressData (fieldCampgSignOffProgressStats, getSuffixForCertType());
        }
        
        
        AttestationPropBean esc = attestationProps.get("ESCALATION_SUPERVISOR"); 
        cbEscalation.setSelected(false);
        if (esc != null && esc.getValue() != null && !esc.getValue().equals("0"))
            cbEscalation.setSelected(true);
        

        AttestationPropBean red = attestationProps.get("ALLOW_REDIRECT"); 
        cbAllowRedirection.setSelected(false);
        if (red != null && red.getValue() != null && !red.getValue().equals("0"))
            cbAllowRedirection.setSelected(true);               
    }    
    
    /**
     * Reloads a campaign by id and returns a bean from the query rather than changing attBean.
     * Empty results show a warning and return null, as does a query exception after its dialog.
     * With several rows, the first whose type equals attBean's type is returned, with the first
     * row as fallback: for rows typed 3, 5 and 5 against attBean type 5, the second row is
     * returned.
     */
    public AttestationBean refreshAttestationBean (AttestationBean attBean)
    {
        AttestationBean attestationBean = new AttestationBean();
        attestationBean.setId(attBean.getId() );

        // ask for the progress statistics of the certification
        if (attBean != null)
            attestationBean.setShowProgressBar("true");
        
        try
{
            // The query bean is built with the id and the showProgressBar flag set before it is
            // passed to find.
            BeanList<AttestationBean> atts = new MdAttestationByLoggedUser().find(attestationBean, new Paging(1));
            if (atts.isEmpty())
            {
                Util.showWarningDialog(IdeasMessages.getString("ERROR_0"));
                return null; 
            }
            else
            if (atts.size() > 1)
            { 
                // more than one result: prefer the one with the same certification type
                for (AttestationBean attBeanTmp : atts)
                {
                    // A row or an argument without a type never matches, so such rows fall through
                    // to atts.get(0).
                    if (attBeanTmp.getType() != null && attBean.getType() != null)
                    {
                        {
                            if (attBeanTmp.getType().intValue() == attBean.getType().intValue())
                                return  attBeanTmp;
                        }
                    }
                }
                return atts.get(0);
            }
            else
              return atts.get(0);
        } 
        catch (ExceptionConsole e)
        {
            Util.showExceptionDialog(e);
            return null; 
        }
    }
    
    /**
     * Reads the console's current bean, not the captured one. Types below 10 use the signed-off
     * and total entity counters, other types the certifier counters, and a null type leaves both
     * at 0. The label has the orange style while signed-off is below total and loses it once they
     * are equal: 4 of 6 gives "[4/6] " plus the suffix in orange, 6 of 6 removes the style, and 0
     * of 0 is not orange.
     */
    private void updateSignoffProgressData(Label label, String suffix)
    {        
        AttestationBean attBean = null;
        String signedOffTotalStr = null;
        attBean  = ACConsole.getApp().getAttestationBean();
        // A null bean leaves the label's text and style unchanged.
        if (attBean != null)
        {
            Integer attestationType = attBean.getType();
            int signedOffEntity = 0;
            int totalEntity = 0;
            if (attestationType != null )
            {
                // types below 10 use the entity counters, the others the certifier counters
                if (attestationType.intValue() < 10)
                {
                    signedOffEntity = attBean.getSignedOffEntity() ;
                    totalEntity = attBean.getTotalEntity();
                }
                else
                {
                    signedOffEntity = attBean.getCertifierSignedOff() ;
                    totalEntity = attBean.getCertifierTotal();
                    
                }
            }
            if (signedOffEntity < totalEntity)
                label.addStyleName("label_orange");
            else
                label.removeStyleName("label_orange");
            signedOffTotalStr = "[" + signedOffEntity + "/" + totalEntity + "] " + suffix;
            label.setText(signedOffTotalStr);
        }
    }
    
    /**
     * Uses the same counter choice and orange rule as updateSignoffProgressData, but with worked
     * counts: types below 10 read the worked and total entities, other types the certifier worked
     * and total. Here the text is set before the style, and the console must hold a bean when this
     * runs.
     */
    private void updateReviewProgressData(Label label, String suffix)
    {
        AttestationBean attBean = null;
        String retrFlag = null;
        
        attBean  = ACConsole.getApp().getAttestationBean();
        {
            // the counters to use depend on the certification type
            Integer attestationType = attBean.getType() ;
            int workedEntity = 0;
            int totalEntity  = 0;
            
            if (attestationType != null )
            {
            if (attestationType.intValue() < 10)
            {
            	workedEntity = attBean.getWorkedEntity() ;
            	totalEntity = attBean.getTotalEntity();
            }
            else
            {
            	workedEntity = attBean.getCertifierWorked() ;
            	totalEntity = attBean.getCertifierTotal();
            }
            }
            // For type 12 with 3 of 8 certifiers worked this gives "[3/8] " plus the suffix, and
            // since 3 < 8 the label turns orange.
            String currentTotalStr = "[" + workedEntity + "/" + totalEntity + "] " + suffix;
            label.setText(currentTotalStr);
            if (workedEntity < totalEntity)
                label.addStyleName("label_orange");
            else
                label.removeStyleName("label_orange");
        }        
    }

	/**
	 * Left empty: the pane takes its data from the bean captured at construction, not from this
	 * argument.
	 */
	@Override
	public void init(AbstractBean attestationBean) {
	}

	@Override
	public void refresh() {
		// Only a non-empty bean is shown, so an empty bean leaves the previous values on screen.
		if (attestationBean != null && ! attestationBean.isEmpty())
		{
			viewAttestationDetail();
		}
	}

	@Override
	public void clear() {
	}

	/**
	 * Returns null: nothing in the pane is edited, since every checkbox is disabled and the rest
	 * are labels.
	 */
	@Override
	public AbstractBean getModifiedBean() {
		return null;
	}

	@Override
	public void setViewMode() {
	}

}
