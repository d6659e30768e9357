/*
 * Finds the users that review items can be redirected to, for the person entitlement, person
 * remediation and org unit attestation types. The constructor fixes the type.
 * initByAttestationtype or the initBl setters store the selected items, and setGroup or
 * initByAttestationtype supplies the group and hierarchy flag. find sends these, with the current
 * attestation and the session token and client info, to the matching remote service and wraps
 * failures in an ExceptionConsole. The write methods are empty.
 */
package com.norterix.certification.model.attestation;

import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdReviewersForRedirectAll extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
    /**
     * Sent to the service as given. Only setGroup can change it from true, because
     * initByAttestationtype sets it back to true.
     */
    private boolean hier = true;
    /**
     * Null until setGroup or initByAttestationtype runs, and find reads its id first.
     */
    private GroupBean groupBean;
    /**
     * Null makes find return an empty list, and it makes initByAttestationtype throw at its
     * switch.
     */
    private AttestationTypes attType;

    /**
     * One list serves both the person entitlement and the person remediation families.
     */
    private BeanList<UserReviewBean> blUserReviewBean;
    /**
     * Used only for OU_ENTITLEMENT and SUPERVISOR_OU_ENTITLEMENT.
     */
    private BeanList<OrgUnitReviewBean> blOrgUnitReviewBean;

    public MdReviewersForRedirectAll(AttestationTypes attType) {
        this.attType = attType;
    }

    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        // The cast happens before the try, so a bean of the wrong type is thrown to the caller as
        // a ClassCastException.
        UserBean userBean = (UserBean) bean;
        BeanList<UserBean> result = new BeanList<UserBean>();

        try {
            // An unset group throws a NullPointerException here, and the Throwable handler reports
            // it as BackendException(0).
            logger.debug("Ricerca utente per ou: " + this.groupBean.getId());

            // With no type, the switch is skipped and the empty list made above is returned.
            if (this.attType != null) {
                switch (attType) {
                    case PERSON_ENTITLEMENT:
                    case SUPERVISOR_PERSON_ENTITLEMENT:
                        IPersonReview remoteP = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
                        // As well as the group, the flag and the list, each call passes the
                        // attestation currently held by the ACConsole application. Both person
                        // branches pass blUserReviewBean.
                        result = remoteP.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), this.hier, this.blUserReviewBean, ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    case PERSON_REMEDIATION:
                    case SUPERVISOR_PERSON_REMEDIATION:
                        IPersonRemediationReview remoteR = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
                        result = remoteR.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), this.hier, this.blUserReviewBean, ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    case OU_ENTITLEMENT:
                    case SUPERVISOR_OU_ENTITLEMENT:
                        IOrgUnitReview remoteO = (IOrgUnitReview) InterfaceFactory.getInterface("certification.OrgUnitReviewEJB");
                        result = remoteO.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), this.hier, this.blOrgUnitReviewBean, ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    // Types such as ENTITLEMENT and ACCOUNT reach this branch and get an empty
                    // list without a remote call.
                    default:
                        result = new BeanList<UserBean>();
                }
            }
        } catch (BackendException e) {
            // The original error is logged and passed on to the caller.
            logger.error("BackendException during findUserByProfile with param " + bean, e);
            throw new ExceptionConsole(e);
        } catch (EJBException e) {
            logger.error("BackendException during findUserByProfile with param " + bean, e);
            // When the remote layer wraps a BackendException, the caller receives that exception.
            // Any other cause becomes BackendException(0).
            if (e.getCause() instanceof BackendException) {
                BackendException be = BackendException.class.cast(e.getCause());
                throw new ExceptionConsole(be);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable e) {
            // Everything else, including runtime errors from the lookup or the cast inside the
            // try, is reported as BackendException(0).
            logger.error("Exception during findUserByProfile with param " + bean, e);
            throw new ExceptionConsole(new BackendException(0));
        }
        return result;
    }

    /**
     * This and the write methods below are empty.
     */
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void init(AbstractBean bean) {
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }

    public void deleteBL(BeanList bean) throws ExceptionConsole {
    }

    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    /**
     * Sets hier back to true and the group to a new one of id 1, then stores blReview in the list
     * for attType. The four person types share one field. For other types nothing is stored, and
     * the existing lists are kept.
     */
    public void initByAttestationtype(BeanList blReview) {
        this.hier = true;
        this.groupBean = new GroupBean();
        this.groupBean.setId(1L);
        switch (attType) {
            case PERSON_ENTITLEMENT:
            case SUPERVISOR_PERSON_ENTITLEMENT:
            case PERSON_REMEDIATION:
            case SUPERVISOR_PERSON_REMEDIATION:
                this.blUserReviewBean = blReview;
                break;
            case OU_ENTITLEMENT:
            case SUPERVISOR_OU_ENTITLEMENT:
                this.blOrgUnitReviewBean = blReview;
                break;
        }

    }

    /**
     * Sets only the user review list, so a group must still be set before find.
     */
    public void initBlUserReview(BeanList<UserReviewBean> blUserReview) {
        this.blUserReviewBean = blUserReview;
    }

    public BeanList<UserReviewBean> getBlUserReviewBean() {
        return blUserReviewBean;
    }

    public BeanList<OrgUnitReviewBean> getBlOrgUnitReviewBean() {
        return blOrgUnitReviewBean;
    }

    /**
     * Sets the list that the org unit branches of find read, and it leaves the group and hier
     * unchanged.
     */
    public void initBlOUReview(BeanList<OrgUnitReviewBean> blOUReview) {
        this.blOrgUnitReviewBean = blOUReview;
    }

    /**
     * Replaces the group and the flag together. Whichever of this and initByAttestationtype runs
     * last decides what find sends.
     */
    public void setGroup(GroupBean groupBean, boolean hier) {
        this.hier = hier;
        this.groupBean = groupBean;
    }
}
