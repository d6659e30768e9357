/*
 * Fetches a page of employment review rows from the remote person-review service and builds a
 * display string of accounts for each row, keyed by row id. Callers set the filters with
 * initCompleteData, which also creates the render map, and may add a task with initTask and a
 * reviewer with init. find then runs the reviewer-scoped query when a reviewer is set and the
 * general query otherwise, and fills the render map from the rows it got. initCompleteData has to
 * run before find, because find writes into the map that only initCompleteData creates.
 */
package com.norterix.certification.model.multiview;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.norterix.certification.common.util.EmploymentReviewOption;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Model for the total review of employments, optionally restricted to a reviewer and a task.
 * 
 * @see MdCommon
 * @see AbstractBean
 * @see Paging
 */
public class MdTotalReview extends MdCommon implements IModel, Serializable {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"+
                                           "5725-T18\n"+
                                           "(C)Copyright Example Corp. 2014-2016.\n"+
                                           "US Government Users Restricted Rights - Use, duplication or\n"+
                                           "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";  
                                  
	private static final long serialVersionUID = -691786847338536513L;
	
	// Include sub organization units
	private boolean hier = true;

    // Include incomplete users
    private Boolean findIncompUser;

    /**
     * Passed unchanged to both remote queries; only initCompleteData sets it.
     */
    private EmploymentReviewOption employmentReviewOption;

	// Consider reviewer 
	private UserBean userReviewer = null;
	
	/**
	 * Row id to rendered account text, such as "acc1 [cfgA]; acc2 [cfgB]"; filled by find and read
	 * by the view through getRenderAccountMap.
	 */
	private Map<Long, String> renderAccountMap;

    /**
     * If is true allows to search for subordinates of manager
     */
    private boolean taskHier = true;

    /**
     * The task bean
     */
    private TaskBean task = null;

    /**
     * Initializes model data.
     * 
     * @param hier Include sub organization units
     * @param incomp Include incomplete users
     */
    public void initCompleteData(boolean hier, Boolean incomp, EmploymentReviewOption employmentReviewOption) {
        findIncompUser = incomp;
        this.hier = hier;
        this.employmentReviewOption = employmentReviewOption;

        // A new map on each call drops the entries from earlier finds; between calls, later finds
        // add entries and overwrite any id that shows up again.
        renderAccountMap = new HashMap<Long, String>();
    }

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// A null bean sends a null filter to the remote query. The cast sits before the try, so a
		// bean of another type throws ClassCastException straight to the caller instead of an
		// ExceptionConsole.
		EmploymentReviewBean empReviewBean =null;
		
		if(bean!=null){
		 empReviewBean = (EmploymentReviewBean) bean;
		}

		try {	        
			// The remote service is looked up by name on every find.
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			BeanList<EmploymentReviewBean> result=new BeanList();
			
			// A reviewer set through init chooses the reviewer-scoped query. Both branches pass
			// the same filters, the current attestation bean, the paging and the caller's token
			// and client info.
			if(userReviewer!=null){			
				result = remote.findTotalReviewByReviewer(
						empReviewBean,
                        hier,
                        findIncompUser,
						employmentReviewOption,
						userReviewer,
						task,
						taskHier,
						ACConsole.getApp().getAttestationBean(),
						paging,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());			
			}else{
				result = remote.findTotalReview(
						empReviewBean,
                        hier,
                        findIncompUser,
						employmentReviewOption,
						task,
						taskHier,
						ACConsole.getApp().getAttestationBean(),
						paging,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());			
			}
			// Only reached when the query succeeds; the rows are returned unchanged, and the map
			// only gains entries.
			buildRenderingAccountMap(result);
			return result;
		} catch (Exception ex) {
			// Any failure, including one while building the map, is logged and wrapped.
			logger.error("",ex);
			throw new ExceptionConsole(ex);
		}
	}


	/**
	 * The write operations do nothing, so this model only reads.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}


	public void delete(AbstractBean bean) throws ExceptionConsole {
	}


	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	
	/**
	 * The cast needs a UserBean; passing null clears the reviewer so that find goes back to the
	 * general query.
	 */
	@Override
	public void init(AbstractBean bean) {
		// Take the reviewer object
		userReviewer = (UserBean)bean;
	}
	

	public void modifyBL(BeanList bean) throws ExceptionConsole {	
		
	}
	
	public void deleteBL(BeanList bean) throws ExceptionConsole {	
		
	}
	
	public void insertBL(BeanList bean) throws ExceptionConsole {	
		
	}
	
	

    /****
     * Initializes the task filter.
     * @param task
     * @param taskHier
     */
    public void initTask(TaskBean task, boolean taskHier) {
        // Both values go to the next find as they are; task stays null until this is called.
        this.taskHier=taskHier;
        this.task = task;
    }


	/**
	 * Each row's account map becomes "value [key]" entries, joined with "; " in the map's
	 * iteration order. For {cfgA=acc1}, the row gets "acc1 [cfgA]". Rows with a null or empty
	 * account map get no entry.
	 */
	private void buildRenderingAccountMap(BeanList<EmploymentReviewBean> listEmployments) {
		if(!listEmployments.isEmpty()){
			for (EmploymentReviewBean employmentReviewBean : listEmployments) {
				String config = null;
				String accounts=null;
				Map<String, String> accountMap=employmentReviewBean.getAccountMap();
				// -1 stands for a null or empty map, so neither branch runs and config stays null.
				int size=accountMap!=null && !accountMap.isEmpty()? accountMap.size() : -1;
				if(size==1){
					// Only one entry
					 Map.Entry<String,String> entry=accountMap.entrySet().iterator().next();
					 config=entry.getKey();
					 String account=entry.getValue();
					 accounts=account+" ["+config+"]";
				}else  if(size>1){
					List<String> listToRender= new ArrayList<String>();
					// Multi entries
					 for (Map.Entry<String,String> entry : accountMap.entrySet()) {
					     config=entry.getKey();
						 String account=entry.getValue();
						 listToRender.add(account+" ["+config+"]");
					 }
					 accounts=StringUtils.join(listToRender, "; ");
				}
				// config holds the key of the last entry visited, so with several entries that
				// last key alone decides whether the row is stored.
				if(config!=null && !"".equalsIgnoreCase(config)){
					renderAccountMap.put(employmentReviewBean.getId(), accounts);
				}
			}
		}
	}


	/**
	 * @return the renderAccountMap
	 */
	public Map<Long, String> getRenderAccountMap() {
		// Returns the live map, which later finds keep changing.
		return renderAccountMap;
	}
}
