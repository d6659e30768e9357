/*
 * Fetches a page of organizational units to review from the remote org-unit review service. The
 * query is limited to a reviewer when init has supplied one. setInit, initTask and init store the
 * hierarchy flag, review option, task and reviewer. find reads that state and passes it, with the
 * caller's filter bean and paging, to one of two remote queries. Before querying, find makes sure
 * the attestation bean has a bulk-operation flag.
 */
package com.norterix.certification.model.ouent;

import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
import com.norterix.certification.common.util.JobUnitReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

/**
 * Model for the organizational units to review, optionally restricted to a reviewer and a task.
 * 
 * @see MdCommon
 * @see AbstractBean
 * @see Paging
 */
public class MdOuToReview extends MdCommon implements IModel, Serializable {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"+
                                           "5725-T18\n"+
                                           "(C)Copyright Example Corp. 2014-2016.\n"+
                                           "US Government Users Restricted Rights - Use, duplication or\n"+
                                           "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";    
                               
	private static final long serialVersionUID = -7238121529764199277L;

	// Include sub organization units
	private Boolean hier = true;
	
	
	// Consider reviewer 
	private UserBean userReviewer = null; 
    
    /**
     * Passed to both queries; stays null until setInit runs.
     */
    private JobUnitReviewOption reviewOption;

    /**
     * Stays null until initTask runs, and is passed on as it is.
     */
    private TaskBean taskBean = null;

    /**
     * If is true allows to search for subordinates of manager
     */
    private boolean taskHier = true;

    /**
	 * Initializes the data.
	 */
    public void setInit(boolean hier ,JobUnitReviewOption reviewOption) {
        // The primitive argument is boxed into the Boolean field, so after this call hier is never
        // null.
        this.hier = hier;
        this.reviewOption = reviewOption;
    }

    /****
     * Initializes the task filter.
     * @param taskBean
     * @param taskHier
     */
    public void initTask(TaskBean taskBean, boolean taskHier) {
        this.taskBean=taskBean;
        this.taskHier=taskHier;
    }

    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        // A null bean sends a null filter. The cast sits before the try, so a bean of another type
        // throws ClassCastException straight to the caller.
        OrgUnitReviewBean orgUnitReviewBean =null;
        if(bean!=null){
           orgUnitReviewBean = (OrgUnitReviewBean) bean;
        }
        try {
            IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory.getInterface("certification.OrgUnitReviewEJB");

            BeanList<OrgUnitReviewBean> result=new BeanList<>();

            // Only a missing flag is filled in, from ALLOW_BULK_OPERATION turned into a string.
            // The value stays on the attestation bean for later calls, and an existing flag is
            // never overwritten.
            if (ACConsole.getApp().getAttestationBean().getAllowBulkFlag()==null){
                ACConsole.getApp().getAttestationBean().setAllowBulkFlag(ACConsole.getApp().ALLOW_BULK_OPERATION+"");
            }

            // Without a reviewer the general query runs; with one, the reviewer-scoped query gets
            // the same arguments plus the reviewer.
            if (userReviewer==null){
                 result=remote.findOrganizationalUnit(orgUnitReviewBean, hier,reviewOption, taskBean, taskHier, ACConsole.getApp().getAttestationBean(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            }else{
                result=remote.findOrganizationalUnitByReviewer(orgUnitReviewBean, hier,reviewOption,userReviewer, taskBean, taskHier,  ACConsole.getApp().getAttestationBean(),paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            }

            return result;
        } catch (Exception ex) {
            // Any failure, including one from the lookup, is logged and wrapped.
            logger.error("", ex);
            throw new ExceptionConsole(ex);
        }
    }

    /**
     * The write methods do nothing, so this model only reads.
     */
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    /**
     * The cast needs a UserReviewBean, so a plain UserBean of another subtype throws
     * ClassCastException. Passing null clears the reviewer.
     */
    @Override
    public void init(AbstractBean bean) {
        // Take the reviewer object
        userReviewer = (UserReviewBean)bean;
    }

    public void modifyBL(BeanList bean) throws ExceptionConsole {	

    }

    public void deleteBL(BeanList bean) throws ExceptionConsole {	

    }

    public void insertBL(BeanList bean) throws ExceptionConsole {	

    }
}
