/*
 * Finds the users that pending review items can be redirected to, using a remote review service
 * chosen by the attestation type given to the constructor. Before find is called,
 * initByAttestationtype or one of the initBl setters stores the selected review items in the list
 * field for that type. setGroup or initByAttestationtype supplies the group and the hierarchy
 * flag. find passes the group, the flag and that list, with the session token and client info, to
 * the matching service and turns any failure into an ExceptionConsole. The modify, delete, insert
 * and init methods are empty, so this model only reads.
 */
package com.norterix.certification.model.attestation;

import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.interfaces.IAccountReview;
import com.norterix.certification.common.interfaces.IEntitlementReview;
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
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdReviewersForRedirect extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";
    /**
     * Passed unchanged to every remote call. It starts true and initByAttestationtype sets it back
     * to true, so only setGroup can make it false.
     */
    private boolean hier = true;
    /**
     * Stays null until setGroup or initByAttestationtype runs, and find reads its id before any
     * remote call.
     */
    private GroupBean groupBean;
    /**
     * Chooses both the service that find calls and the list field that initByAttestationtype
     * fills. With a null type, find returns an empty list.
     */
    private AttestationTypes attType;

    /**
     * There is one list per review family, and find reads only the list that matches attType, so
     * the other lists may stay null.
     */
    private BeanList<EmploymentReviewBean> blEmploymentReview;
    private BeanList<EntitlementReviewBean> blEntitlementReview;
    private BeanList<AccountReviewBean> blaccountReview;
    private BeanList<JobUnitReviewBean> blOUReview;
    private BeanList<PersonRemediationReviewBean> blRemediationReview;

    public MdReviewersForRedirect(AttestationTypes attType) {
        this.attType = attType;
    }

    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        // The cast is outside the try, so a bean that is not a UserBean reaches the caller as a
        // ClassCastException, not as an ExceptionConsole.
        UserBean userBean = (UserBean) bean;
        BeanList<UserBean> result = new BeanList<UserBean>();
        try {
            // If no group has been set, this line throws a NullPointerException, and the Throwable
            // handler turns it into an ExceptionConsole with BackendException(0).
            logger.debug("Ricerca utente per ou: " + this.groupBean.getId());
            // With no attestation type the switch is skipped, and the empty list made above is
            // returned.
            if (this.attType != null) {
                // Each supervisor type shares the branch of its base type. For example,
                // SUPERVISOR_ACCOUNT calls AccountReviewEJB with blaccountReview.
                switch (attType) {
                    case ENTITLEMENT:
                    case SUPERVISOR_ENTITLEMENT:
                        IEntitlementReview remoteE = (IEntitlementReview) InterfaceFactory.getInterface("certification.EntitlementReviewEJB");
                        // The service is looked up by name on every call. The token and client
                        // info come from the current console session, and the list passed is the
                        // one stored for this type, which is null if it was never set.
                        result = remoteE.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), hier, blEntitlementReview, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    case PERSON_ENTITLEMENT:
                    case SUPERVISOR_PERSON_ENTITLEMENT:
                        IPersonReview remoteP = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
                        result = remoteP.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), hier, blEmploymentReview, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    case PERSON_REMEDIATION:
                    case SUPERVISOR_PERSON_REMEDIATION:
                        IPersonRemediationReview remoteR = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
                        result = remoteR.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), hier, blRemediationReview, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    case OU_ENTITLEMENT:
                    case SUPERVISOR_OU_ENTITLEMENT:
                        IOrgUnitReview remoteO = (IOrgUnitReview) InterfaceFactory.getInterface("certification.OrgUnitReviewEJB");
                        result = remoteO.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), hier, blOUReview, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    case ACCOUNT:
                    case SUPERVISOR_ACCOUNT:
                        IAccountReview remoteA = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
                        result = remoteA.findReviewersForRedirect(userBean, this.groupBean, new HierarchyBean(1L), hier, blaccountReview, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                        break;
                    // Any type not listed above gives an empty result without a remote call.
                    default:
                        result = new BeanList<UserBean>();
                }
            }
        } catch (BackendException e) {
            // The original BackendException is only logged. The caller receives a new
            // BackendException(0) instead.
            logger.error("BackendException during findReviewersForRedirect with param " + bean, e);
            throw new ExceptionConsole(new BackendException(0));
        } catch (EJBException e) {
            logger.error("BackendException during findReviewersForRedirect with param " + bean, e);
            // When the remote layer wraps a BackendException, it is unwrapped so that the caller
            // sees the service's own error. Any other cause becomes BackendException(0).
            if (e.getCause() instanceof BackendException) {
                BackendException be = BackendException.class.cast(e.getCause());
                throw new ExceptionConsole(be);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable e) {
            // This catches everything else, including the NullPointerException from an unset
            // group, and reports it as BackendException(0).
            logger.error("Exception during findReviewersForRedirect with param " + bean, e);
            throw new ExceptionConsole(new BackendException(0));
        }
        return result;
    }

    /**
     * This and the other write methods below are empty, so calls to them change nothing.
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
     * Sets hier back to true and replaces the group with a new one of id 1, then stores blReview
     * in the field for attType. The other list fields keep their values. A null attType makes the
     * switch throw a NullPointerException, and a type with no case stores nothing.
     */
    public void initByAttestationtype(BeanList blReview) {
        this.hier = true;
        this.groupBean = new GroupBean();
        this.groupBean.setId(1L);
        switch (attType) {
            case ENTITLEMENT:
            case SUPERVISOR_ENTITLEMENT:
                this.blEntitlementReview = blReview;
                break;
            case PERSON_ENTITLEMENT:
            case SUPERVISOR_PERSON_ENTITLEMENT:
                this.blEmploymentReview = blReview;
                break;
            case PERSON_REMEDIATION:
            case SUPERVISOR_PERSON_REMEDIATION:
                this.blRemediationReview = blReview;
                break;
            case OU_ENTITLEMENT:
            case SUPERVISOR_OU_ENTITLEMENT:
                this.blOUReview = blReview;
                break;
            case ACCOUNT:
            case SUPERVISOR_ACCOUNT:
                this.blaccountReview = blReview;
                break;
        }
    }

    /**
     * Sets only the list. Neither the group nor hier changes, so setGroup or initByAttestationtype
     * must still run before find.
     */
    public void initBlEmploymentReview(BeanList<EmploymentReviewBean> blEmploymentReview) {
        this.blEmploymentReview = blEmploymentReview;
    }

    public BeanList<EntitlementReviewBean> getBlEntitlementReview() {
        return blEntitlementReview;
    }

    public BeanList<EmploymentReviewBean> getBlEmploymentReview() {
        return blEmploymentReview;
    }

    public BeanList<JobUnitReviewBean> getBlOUReview() {
        return blOUReview;
    }

    /**
     * Sets the list that find uses for OU_ENTITLEMENT and SUPERVISOR_OU_ENTITLEMENT.
     */
    public void initBlOUReview(BeanList<JobUnitReviewBean> blOUReview) {
        this.blOUReview = blOUReview;
    }

    public BeanList<PersonRemediationReviewBean> getBlRemediationReview() {
        return blRemediationReview;
    }

    /**
     * Sets the list that find uses for the person remediation types.
     */
    public void initBlRemediationReview(BeanList<PersonRemediationReviewBean> blRemediationReview) {
        this.blRemediationReview = blRemediationReview;
    }

    /**
     * Replaces both the group and the hier flag. If this and initByAttestationtype are both
     * called, the later call decides what find uses.
     */
    public void setGroup(GroupBean groupBean, boolean hier) {
        this.hier = hier;
        this.groupBean = groupBean;
    }
}
