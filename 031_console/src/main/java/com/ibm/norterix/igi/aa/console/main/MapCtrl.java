/*
 * Shows a risk view of a user–permission map in a popup and creates an attestation campaign from
 * it. showRoleMap must run first: it stores the snapshot id and the data map and builds the model
 * and detail component that every other method uses. The request_ handlers react to clicks on the
 * map image by picking moves, ranges or plain selection. request_ricercaRequestImage_CampaignAR
 * opens the review dialog, whose yes button calls campaignAR. campaignAR saves a new dataset
 * through checkDataset when one is requested and then stores the campaign.
 */
package com.ibm.norterix.igi.aa.console.main;

import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AAMapBean;
import com.norterix.aa.common.bean.frontendbean.ac.AAReviewBean;
import com.norterix.aa.common.enums.Status;
import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.set.extras.PairExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.ibm.norterix.igi.aa.console.component.ac.InsertReview;
import com.ibm.norterix.igi.aa.console.component.map.DetailRoleMap;
import com.ibm.norterix.igi.aa.console.model.MdDataSnapshot;
import com.ibm.norterix.igi.aa.console.model.MdRoleMap;
import com.ibm.norterix.igi.aa.console.model.ac.MdAttestationCampaign;
import com.ibm.norterix.igi.aa.console.model.ac.MdTemplate;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapCtrl extends AAMainCtrl {

	private static final long serialVersionUID = -332188737227446001L;

	public static final String COPYRIGHT =
    		"Licensed Materials - Property of IBM\n"
    		+ "5725-T18\n"
    		+ "(C)Copyright IBM Corp. 2014-2016.\n"
    		+ "US Government Users Restricted Rights - Use, duplication or\n"
    		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    /**
     * Data map handed in by showRoleMap; campaignAR reads key 0 as the pair set of users and
     * permissions.
     */
    private HashMap<Integer, Object> BLOB_HASH;

    private MdRoleMap mdRoleMap;
    private DetailRoleMap detailRoleMap;
    /**
     * Id of the data snapshot the map shows; a campaign can start only when it equals the single
     * completed snapshot.
     */
    private long selected;
    
    /**
     * Review dialog built when the campaign popup opens. checkDataset and campaignAR both read it,
     * so that popup must have been shown before either runs.
     */
    private InsertReview insertReview;

    public void showRoleMap(long selected, HashMap<Integer, Object> BLOB_HASH) {

        this.selected = selected;
        this.BLOB_HASH = BLOB_HASH;

        mdRoleMap = new MdRoleMap();
        // The "request_" prefix matches the prefix of the handler methods below. Before loading,
        // bars, search, exception, missing, request and move features are turned off and risk is
        // turned on.
        detailRoleMap = new DetailRoleMap(this, mdRoleMap, "request_", 400, 900);
        detailRoleMap.disabilitaColumnBars();
        detailRoleMap.disabilitaRowBars();
        detailRoleMap.disabilitaRoleSearch();
        detailRoleMap.setRisk(true);
        detailRoleMap.disabilitaException();
        detailRoleMap.disabilitaMissing();
        detailRoleMap.disabilitaRequest();
        detailRoleMap.disabilitaMove();
        detailRoleMap.setMoveEnabled(false);
        detailRoleMap.setAreaEnabled(false);
        detailRoleMap.setSingleEnabled(false);
        
        AAMapBean m=null;
        try {
			// If loading fails, the error is logged and shown and no popup opens.
			m = mdRoleMap.initRequest(BLOB_HASH);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
        detailRoleMap.init(m);

        // The three modes are switched off again after init, then the selection is cleared and the
        // view redrawn, so the popup opens with no mode active and nothing selected.
        detailRoleMap.setMoveEnabled(false);
        detailRoleMap.setAreaEnabled(false);
        detailRoleMap.setSingleEnabled(false);
        detailRoleMap.clear();

        detailRoleMap.refresh();

        // The popup offers only a close button, so no yes or no callbacks are named.
        addTransientPopUp(Messages.getString("request.image.titolo"), MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, detailRoleMap, 1150, 650, "", "", false);
    }


    /**
     * Metodo che seleziona la persona o il profile da spostare o di cui vedere i dettagli
     */
    public void request_navigationImage_Select() {
        // A pending move target takes precedence over an area anchor; when neither is set, the
        // click only arms the move and area modes.
        if (detailRoleMap.getPersonToMove() != null || detailRoleMap.getProfileToMove() != null)

            request_navigationImage_SelectToMove(
                detailRoleMap.getPersonToMove(),
                detailRoleMap.getPersonSel(),
                detailRoleMap.getProfileToMove(),
                detailRoleMap.getProfileSel());

        else {
            if (detailRoleMap.getPersonArea() != null || detailRoleMap.getProfileArea() != null)
                request_navigationImage_SelectArea(
                    detailRoleMap.getPersonArea(),
                    detailRoleMap.getPersonSel(),
                    detailRoleMap.getProfileArea(),
                    detailRoleMap.getProfileSel());
            else
                request_navigationImage_SelectToSelect();
        }

    }

    private void request_navigationImage_SelectToMove(List<User> fromPerson, User toPerson, List<Permission> fromProfile, Permission toProfile) {

        // Clears the move targets, the three modes and both selections before the redraw and the
        // success dialog, so the next click starts from scratch.
        detailRoleMap.setPersonToMove(null);
        detailRoleMap.setProfileToMove(null);

        detailRoleMap.setMoveEnabled(false);
        detailRoleMap.setAreaEnabled(false);
        detailRoleMap.setSingleEnabled(false);

        detailRoleMap.setPersonsSel(null);
        detailRoleMap.setProfilesSel(null);

        detailRoleMap.refresh();
        Util.showOperazioneOKDialog();
    }

    private void request_navigationImage_SelectArea(User fromPerson, User toPerson, Permission fromProfile, Permission toProfile) {

        detailRoleMap.setMoveEnabled(true);

        /*********************************************************************************
         * Area PERSON
         ********************************************************************************/
        List<User> personsSel = null;
        Integer from = 0, to = 0;
        // The range always runs from the lower ordering minus one to the higher ordering, whatever
        // the click order: from 3 to 7, or from 7 to 3, both call findPersons(2, 7). With no
        // second person, only the first is selected. With no first person, the list stays null and
        // the person selection is cleared.
        if (fromPerson != null) {
            personsSel = new ArrayList<>();
            from = detailRoleMap.getPersonOrdering(fromPerson);

            if (toPerson != null) {
                to = detailRoleMap.getPersonOrdering(toPerson);

                if (from <= to) {
                    personsSel = mdRoleMap.findPersons(from - 1, to);
                } else if (from > to) {
                    personsSel = mdRoleMap.findPersons(to - 1, from);
                }
            } else
                personsSel.add(fromPerson);
        }

        detailRoleMap.setPersonsSel(personsSel);
        /********************************************************************************/

        /*********************************************************************************
         * Area PROFILE
         ********************************************************************************/
        List<Permission> profilesSel = null;
        from = 0;
        to = 0;
        // Profiles follow the same rule, using getProfileOrdering and findProfiles.
        if (fromProfile != null) {
            profilesSel = new ArrayList<>();
            from = detailRoleMap.getProfileOrdering(fromProfile);

            if (toProfile != null) {
                to = detailRoleMap.getProfileOrdering(toProfile);

                if (from <= to) {
                    profilesSel = mdRoleMap.findProfiles(from - 1, to);
                } else if (from > to) {
                    profilesSel = mdRoleMap.findProfiles(to - 1, from);
                }
            } else
                profilesSel.add(fromProfile);
        }
        detailRoleMap.setProfilesSel(profilesSel);
        /********************************************************************************/

        detailRoleMap.refresh();
    }

    private void request_navigationImage_SelectToSelect() {

        // A plain click with no move or area anchor arms the move and area modes.
        detailRoleMap.setMoveEnabled(true);
        detailRoleMap.setAreaEnabled(true);

        detailRoleMap.refresh();
    }


    /*****************************
     * CAMPAIGN
     *****************************/
    public void request_ricercaRequestImage_CampaignAR() {
        try {
        	// Looks up the snapshots in the COMPLETE state. The dialog opens only if exactly one
        	// such snapshot exists and it is the one shown; otherwise an error message appears.
        	// The dialog's yes and cancel buttons name campaignAR and noCampaignAR.
        	MdDataSnapshot mdDS = new MdDataSnapshot();
        	AADataSnapshotBean dsBean = new AADataSnapshotBean();
        	dsBean.setState(Status.COMPLETE.getValue());
        	BeanList<AADataSnapshotBean> blCompleted = mdDS.find(dsBean, null);
        	if (blCompleted.size() == 1 && selected == blCompleted.get(0).getId()) {
        		insertReview = new InsertReview();
        		addPopUp(Messages.getString("campaign.inserimento.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), null, insertReview, 450, 400, "campaignAR", "noCampaignAR", true);
        	} else 
        		Util.showMessageDialog(Messages.getString("campaign.inserimento.error.datasnapshot"));
        	return;
        	
        } catch (Exception e) {
            Util.showExceptionDialog(e);
            return;
        }
    }

    public void checkDataset() throws Exception, ExceptionConsole {
    	// Only a dataset marked as new is checked and saved. A null or empty name, or a name the
    	// template search already finds, shows a message and throws a bare Exception, so
    	// campaignAR stops without showing a second dialog.
    	if (insertReview.isNewDataset()) {
    		TemplateBean toInsert = insertReview.getSelectedDataset();
			if (toInsert.getName()==null || toInsert.getName().equals("")) {
				Util.showMessageDialog(Messages.getString("campaign.insert.emptyName"));
				throw new Exception();
			}
			MdTemplate mdDT = new MdTemplate();
			TemplateBean filterBean = new TemplateBean();
			filterBean.setName(toInsert.getName());
			BeanList<TemplateBean> blTemplates = mdDT.find(filterBean, null);                       
			if (blTemplates.size()!=0) {
				Util.showMessageDialog(Messages.getString("campaign.insert.datasetexists"));
				throw new Exception();
			}
			// An ExceptionConsole from the search or the insert propagates for campaignAR to show.
			mdDT.insert(toInsert);
    	}
    }
    
    
    public void campaignAR() {
    	// Salvo il dataset se nuovo
    	try {
    		// ExceptionConsole is caught first and shown; any other Exception means checkDataset
    		// has already reported the problem.
    		checkDataset();
    	} catch (ExceptionConsole ec) {
    		Util.showExceptionDialog(ec);
    		return;
    	} catch (Exception ec) {
    		return;
    	}
    	
    	try {
	    	TemplateBean dataset = insertReview.getSelectedDataset();
	    	
	    	AAReviewBean campaign = new AAReviewBean();
	    	// Works on a clone of the stored pair set and keeps its symmetric difference with the
	    	// detail component's flipped matrix as the campaign's pairs.
	    	PairExtraSet<User, Permission> ps = ((PairExtraSet<User, Permission>) BLOB_HASH.get(0)).clone();
	    	campaign.setPsCampaign(ps.symmetricDifference(detailRoleMap.getMatrix().flipped()));
	    	campaign.setAcDatasetName(dataset.getName());

	    	// Salvo la review nel DB
			MdAttestationCampaign mdAR = new MdAttestationCampaign();
			// The campaign is inserted only after the dataset check has passed; only
			// ExceptionConsole is caught here.
			mdAR.insert(campaign);
			Util.showOperazioneOKDialog();
			return;
    	} catch (ExceptionConsole ec) {
    		Util.showExceptionDialog(ec);
      	    return;
    	} 
	 }

    /**
     * Cancel callback of the review dialog; it does nothing.
     */
    public void noCampaignAR() {}
}
