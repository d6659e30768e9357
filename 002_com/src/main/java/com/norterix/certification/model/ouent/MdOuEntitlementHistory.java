/*
 * Asks the org-unit review service for a page of review history rows matching the entitlement
 * name, code, application, type, status and group held in fields. The filters are set together by
 * initReview or one at a time by the setters, and find sends all of them unchanged, ignoring its
 * bean argument. Failures are logged with the group and turned into ExceptionConsole. That
 * exception keeps the BackendException when one can be found and otherwise wraps a new
 * BackendException(0). The write and init methods do nothing.
 */
package com.norterix.certification.model.ouent;

import com.norterix.certification.common.bean.JobUnitReviewHistoryBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

import javax.ejb.EJBException;

/**
 * The OrgUnit history entitlement history model
 */
public class MdOuEntitlementHistory extends MdCommon implements IModel, Serializable {
    
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"+
            "5725-T18\n"+
            "(C)Copyright Example Corp. 2014-2016.\n"+
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
   
	private static final long serialVersionUID = 4086716329271180324L;

    /**
     * Sent as the group filter exactly as stored; find does not check it, so it may be null.
     */
    private GroupBean groupBean;

    /**
     * These filters are not checked or trimmed here, and each one is passed on as stored.
     */
    private String entitlementName;
    private String entitlementCode;
    private String applicationName;
    private EntitlementType entitlementType;
    private ReviewStatus reviewStatus;

    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        try {
            // The remote service is looked up by name on every find.
            IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory.getInterface("certification.OrgUnitReviewEJB");
            // The bean argument is never used; only paging comes from the caller, along with the
            // token and client info of the current session.
            BeanList<JobUnitReviewHistoryBean> result =  remote.findReviewHistory(
            																	entitlementName,
            																	entitlementCode,
            																	applicationName,
            																	entitlementType,
                                                                                groupBean,
            																	reviewStatus,
            																	paging,
                                                                                Console.getApp().getAuth().getToken(),
                                                                                Console.getApp().getAuth().getClientInfoXml());

            return result;
        } catch(BackendException ex) {
            // A BackendException thrown directly is wrapped as it is.
            logger.error("Error searching for group entitlement history " + groupBean, ex);
            throw new ExceptionConsole(ex); 
        } catch( javax.ejb.EJBException t ) {
            logger.error("Error searching for group entitlement history " + groupBean, t);
            // When the EJB layer wraps a BackendException, the wrapped one is taken out so the
            // console sees the original error. Any other cause is replaced by a BackendException
            // built with 0.
            if( t.getCause() instanceof BackendException ) {
                BackendException ex = BackendException.class.cast( t.getCause() );
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch( Throwable t ) {
            // Catches Errors as well; the original is only logged, and the caller gets the same
            // fallback exception as in the EJB case.
            logger.error("Unexpected searching for group entitlement history " + groupBean, t);
            throw new ExceptionConsole(new BackendException(0));           	
        }
    }        

    /**
     * The insert, modify and delete methods are no-ops; history is read only.
     */
    public void modify(AbstractBean bean) throws ExceptionConsole {}

    public void delete(AbstractBean bean) throws ExceptionConsole {}

    public void insert(AbstractBean bean) throws ExceptionConsole {}

    /**
     * The bean is ignored; all state comes from initReview or the setters.
     */
    @Override
    public void init(AbstractBean bean) {
    }

	/**
	 * Initializes the search filters.
     * 
     * @param entitlementName its name
     * @param entitlementCode its code
	 * @param applicationName Application name
	 * @param entitlementType Its type
	 * @param reviewStatus Its review status
     * @param groupBean Its group 
	 */
	public void initReview(String entitlementName, String entitlementCode, 
                                                    String applicationName, EntitlementType entitlementType, 
                                                    ReviewStatus reviewStatus, GroupBean groupBean) {

		// Each call replaces all six values, so a null argument overwrites an earlier filter with
		// null.
		this.entitlementName = entitlementName;
        this.entitlementCode = entitlementCode;
		this.applicationName = applicationName;
		this.entitlementType = entitlementType;
		this.reviewStatus = reviewStatus;
        this.groupBean = groupBean;
	}

    public void modifyBL(BeanList bean) throws ExceptionConsole {}
    public void deleteBL(BeanList bean) throws ExceptionConsole {}
    public void insertBL(BeanList bean) throws ExceptionConsole {}

    /**
     * These accessors read and write the same fields as initReview, so changing one after
     * initReview alters only that filter for the next find.
     */
    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public String getEntitlementName() {
        return entitlementName;
    }

    public void setEntitlementName(String entitlementName) {
        this.entitlementName = entitlementName;
    }

    public String getEntitlementCode() {
        return entitlementCode;
    }

    public void setEntitlementCode(String entitlementCode) {
        this.entitlementCode = entitlementCode;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public EntitlementType getEntitlementType() {
        return entitlementType;
    }

    public void setEntitlementType(EntitlementType entitlementType) {
        this.entitlementType = entitlementType;
    }

    public ReviewStatus getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(ReviewStatus reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
