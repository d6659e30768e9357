/*
 * Edits the supervisors of an attestation and an escalation flag in a pane with a checkbox over an
 * ExclusionPane backed by an MdInclusion model. init stores the attestation and loads its
 * properties when none were passed in. refresh sets the checkbox from the ESCALATION_SUPERVISOR
 * property and reloads the model with the stored supervisors. searchSupervisor opens a popup of
 * users filtered by an entitlement derived from the attestation type, and chosen users are added
 * to that same model; InclusionPane_Remove deletes the selected one. The "salva" command sends the
 * attestation, the flag and the supervisor list to the controller.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.enumeration.AttestationPermission;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.norterix.certification.model.user.MdInclusion;
import com.ibm.igi.norterix.certification.model.user.MdUserByProfile;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

public class SupervisorPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 7907307349537737657L;

	/**
	 * Displays whatever mdSupervisorInclusion holds, so every change to that model is followed by
	 * a refresh of this pane.
	 */
	private ExclusionPane includeSupervisorPane;
	
	private final Ctrl ctrl;

	/**
	 * Shared by the loader, the search popup, remove and clear; modifyBL(null) empties it before a
	 * reload.
	 */
	private IModel mdSupervisorInclusion;
	private AttestationBean attestationBean;
	/**
	 * Keyed by property name; only ESCALATION_SUPERVISOR is read here.
	 */
	private HashMap<String, AttestationPropBean> attestationProps;
	private boolean isEditable;
	private CheckBox cbEscalation;

	public SupervisorPane(Ctrl ct, boolean isEditable) {
		// An empty map makes init load the properties from storage instead of using supplied ones.
		this(ct, new HashMap<String, AttestationPropBean>(), isEditable);
	}

	public SupervisorPane(Ctrl ct, HashMap<String, AttestationPropBean> attestationProps, boolean isEditable) {
		super(isEditable, new Extent(0), new Extent(0));

		ctrl = ct;
		mdSupervisorInclusion = new MdInclusion();

		this.attestationProps = attestationProps;
		// Replacing null keeps the later get and isEmpty calls from throwing.
		if(this.attestationProps==null) {
			this.attestationProps = new HashMap<>();
		}

		// mainActionProcessor is a field initializer, which runs after super() and before this
		// body, so it is already set here.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createSupervisorPane());

		// Set after the screen is built; only refresh reads it.
		this.isEditable = isEditable;
	}

	private Component createSupervisorPane() {
		
		Grid topGrid = new Grid(2);
		
		cbEscalation = new CheckBox(Messages.getString("campaign.reviewers.escalation"));
		cbEscalation.setStyleName("display-label-bold");
		cbEscalation.setSelected(false);
		
		topGrid.add(new Label());
		topGrid.add(cbEscalation);
		
		AssignListenerUtil.addListeners(topGrid);

		includeSupervisorPane = new ExclusionPane(ctrl, mdSupervisorInclusion, false, true);
		includeSupervisorPane.removeNavigationRow();

		TwoHorizontalPane mainPane = new TwoHorizontalPane(topGrid, includeSupervisorPane, 30); 
		mainPane.setSeparatorVisible(false);
		return mainPane;
	}

	private void viewAttestationSupervisors() {
		
		if ( attestationBean == null )
			return;

		Integer attType = attestationBean.getType();
		if ( attType == null )
			attType = AttestationTypes.PERSON_ENTITLEMENT.getValue();
			
		// The checkbox is cleared first and then checked for any value other than "0", so "1"
		// checks it while a missing property or a null value leaves it unchecked.
		AttestationPropBean esc = attestationProps.get("ESCALATION_SUPERVISOR");
		cbEscalation.setSelected(false);
		if ( esc != null && esc.getValue() != null && !esc.getValue().equals("0") ){
			cbEscalation.setSelected(true);
		}
		// Only a stored attestation (non-null id) is reloaded; for a new one the model keeps its
		// current contents.
		if ( attestationBean.getId() != null ) {
			MdAttestation mdatt = new MdAttestation();
			try {
				// Emptying the model first makes the stored supervisors replace the list rather
				// than append to it.
				mdSupervisorInclusion.modifyBL(null);
				BeanList<UserBean> existingSuperv = mdatt.findSupervisor(attestationBean);
				if(existingSuperv!=null && !existingSuperv.isEmpty()) {
					mdSupervisorInclusion.insertBL(existingSuperv);
				}
				includeSupervisorPane.refresh();				
			} catch (ExceptionConsole e){
				// On failure the model may already be empty, and the pane is not refreshed.
				logger.error("Error found on supervisors search ", e);
				return;
			}
		}
	}

	
	/**
	 * Handles the bottom-row buttons: "salva" saves and "annulla" cancels.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

			private static final long serialVersionUID = -6931419223688920850L;

			@Override
			public void actionPerformed(ActionEvent e) {

				String command = e.getActionCommand();
				if (command.equals("salva")) {
					BeanList<UserBean> supervisorList = includeSupervisorPane.getAllBeans();
					// Saving with no supervisors is refused with a message, and nothing is sent to
					// the controller.
					if ( supervisorList==null || supervisorList.isEmpty() ) {
						Util.showMessageDialog(Messages.getString("campaign.supervisor.notdefined"));
						return;
					}
					// Needs attestationBean to be set, which init, initAll or clear do.
					attestationBean.setSupervisors(supervisorList);

					// Prop persistence

					BeanList<AttestationPropBean> propBean = new BeanList<AttestationPropBean>();		
					// Stored as "1" or "0", the form viewAttestationSupervisors reads back.
					propBean.add(new AttestationPropBean("ESCALATION_SUPERVISOR", cbEscalation.isSelected()?"1":"0"));

					// The controller command receives its arguments in this order: attestation,
					// properties, supervisors.
					ArrayList<Object> toSave = new ArrayList<>(3);
					toSave.add(attestationBean);
					toSave.add(propBean);
					toSave.add(supervisorList);
					ctrl.execute("saveCampaign_Supervisor", toSave);
					InspectEdit.setEdit(false);

				} else if (command.equals("annulla")) {
					cancel();
				}
			}
	};

	/**
	 * Opens a multi-select popup of candidate supervisors; the users picked there are added to the
	 * inclusion list.
	 */
	public void searchSupervisor() {
		MdUserByProfile mdUser = new MdUserByProfile();
		// getSupervisorFilter needs attestationBean and its type to be non-null, because it
		// unboxes the type.
		mdUser.setInit(getSupervisorFilter());
		try {
			// If this throws, a "not found" message is shown and no popup opens.
			mdUser.checkIfEntitlementExists();
		}
		catch(ExceptionConsole e) {
			Util.showMessageDialog(Messages.getString("campaign.details.supervisor.notFound"));
			return;
		}
		// Add and remove are turned off, so the popup is used only to select users.
		ExclusionPane utentiPane = new ExclusionPane(ctrl, mdUser, true, true);
		utentiPane.setRenderedInMD2(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.setSelezioneMultipla(true);
		utentiPane.refresh();
		MD2 md = new MD2(
				Messages.getString("campaign.details.supsearch"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null,
				utentiPane) 
		{
			private static final long serialVersionUID = -6375457414231192949L;

			@Override
			public void OK() {
				// The panel is the utentiPane passed to MD2, so the cast holds.
				ExclusionPane uP = (ExclusionPane)getPanel();
				BeanList<UserBean> sList = null;
				sList = (BeanList<UserBean>)uP.getSelectedBeans();
				// An empty selection just closes the dialog without changing the model.
				if(sList!=null && ! sList.isEmpty()) {
					try {
						mdSupervisorInclusion.insertBL(sList);
						includeSupervisorPane.refresh();
						// Marks the pane as edited so the insertion counts as an unsaved change.
						InspectEdit.setEdit(true);
					} catch (ExceptionConsole e){
						SupervisorPane.this.logger.error("Error found on supervisors insertion operation ", e);
						// The return skips close(), so the dialog stays open after an insertion
						// error.
						return;
					}
				}
				close();
			}
		};
		
		md.setWidth(600);
		md.setHeight(500);
		md.show();
	}

	/**
	 * Each base type and its SUPERVISOR_ variant map to the same entitlement name, and every
	 * listed case uses the ACCESS_CERTIFIER functionality type. For example, PERSON_ENTITLEMENT
	 * and SUPERVISOR_PERSON_ENTITLEMENT both take the name of SUPERVISOR_PERSON_ENTITLEMENT. Types
	 * not listed leave the bean empty.
	 */
	private EntitlementBean getSupervisorFilter() {

		int idx = attestationBean.getType().intValue(); 

		EntitlementBean entitl = new EntitlementBean();
		
		AttestationTypes attType = AttestationTypes.getByValue(idx);
		switch ( attType ) {

			case OU_ENTITLEMENT: 
			case SUPERVISOR_OU_ENTITLEMENT: entitl.setName(AttestationPermission.SUPERVISOR_OU_ENTITLEMENT.getName());
							entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
							break;
			case PERSON_ENTITLEMENT:
			case SUPERVISOR_PERSON_ENTITLEMENT: entitl.setName(AttestationTypes.SUPERVISOR_PERSON_ENTITLEMENT.getName());
							entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
							break;
			case PERSON_REMEDIATION:
			case SUPERVISOR_PERSON_REMEDIATION: entitl.setName(AttestationTypes.SUPERVISOR_PERSON_REMEDIATION.getName());
						entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
						break;
			case ENTITLEMENT:
			case SUPERVISOR_ENTITLEMENT: entitl.setName(AttestationTypes.SUPERVISOR_ENTITLEMENT.getName());
						entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
						break;
			case ACCOUNT:
			case SUPERVISOR_ACCOUNT: entitl.setName(AttestationTypes.SUPERVISOR_ACCOUNT.getName());
						entitl.setFunctionalityType_name(AttestationPermission.ACCESS_CERTIFIER.getName());
						break;
		}
		
		return entitl;
	}
	
	/**
	 * Changes only the in-memory model; the removal is stored on the next "salva".
	 */
	public void InclusionPane_Remove() {
		AbstractBean excluded = includeSupervisorPane.getSelectedBean();
		if(excluded==null) {
			Util.showMessageDialog(Messages.getString("campaign.supervisors.notSelected"));
			return;
		}
		try {
			mdSupervisorInclusion.delete(excluded);
			includeSupervisorPane.refresh();
		}
		catch(ExceptionConsole e) {
			logger.error("Error found on supervisors remove operation ", e);
			return;
		}
	}

	public void setViewMode() {}

	@Override
	public void init(AbstractBean b) {
		attestationBean = (AttestationBean)b;

		if ( attestationProps == null ){
			attestationProps = new HashMap<>();
		}
		if ( attestationProps.isEmpty() ) {
			loadProps(attestationBean);
		}
	}

	private void loadProps(AttestationBean ab) {
		// Reset first, so a missing id or a failed lookup leaves an empty map, which reads as an
		// unchecked escalation.
		attestationProps = new HashMap<>();
		if ( ab != null && ab.getId() != null ) {
			MdAttestation mdAttestation = new MdAttestation();
			try {
				attestationProps = mdAttestation.findPropertiesHM(ab);
			} catch (ExceptionConsole ec) {
				logger.error("Error found on attestation properties search ", ec);
			}
		}
	}
	
	/**
	 * Replaces both values without loading anything; the next refresh uses them as given.
	 */
	public void initAll(AbstractBean b, HashMap<String, AttestationPropBean> ap){
		attestationBean = (AttestationBean)b;
		attestationProps = ap;
	}
	
	@Override
	public void refresh() {
			viewAttestationSupervisors();
			if ( !isEditable ) {
				isEditableMode();
			}
	}

	private void isEditableMode() {
		cbEscalation.setEnabled(false);
		includeSupervisorPane.setEnabled(false);
	}

	
	@Override
	public void setEnabled(boolean b) {
		cbEscalation.setEnabled(b);
		includeSupervisorPane.setEnabled(b);
	}

	@Override
	public void clear() {
		// After the reset, the final refresh finds empty properties, so the checkbox ends up
		// unchecked.
		attestationBean = new AttestationBean();
		attestationProps = new HashMap<>();
		try {
			mdSupervisorInclusion.modifyBL(null);
			includeSupervisorPane.refresh();
		} catch (ExceptionConsole e) {
			logger.error("Error found on supervisors clear operation ", e);
		}
		refresh();
	}

	@Override
	public AbstractBean getModifiedBean() {
		return attestationBean;
	}
}
