/*
 * Supplies a two-level tree of risks and their remediations to a tree view from a map set by
 * initMap. find uses the inherited parentBean to choose the level. With no parent it returns the
 * roots, with a risk parent that risk's remediations, and with a remediation parent nothing. The
 * write and init methods are empty, so the map changes only through initMap.
 */
package com.norterix.provisioning.model.request;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The Class MdRequestRemediationTree.
 */
public class MdRequestRemediationTree extends ATreeModel implements IModel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2508140416049643645L;

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. " +
	"2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.\n\n";

	/** The remediation map. */
	private HashMap<RiskBean,List<RemediationBean>> remediationMap = null;
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init (AbstractBean bean) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void insert (AbstractBean bean) throws ExceptionConsole {		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL (BeanList bean) throws ExceptionConsole {		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete (AbstractBean bean) throws ExceptionConsole {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL (BeanList bean) throws ExceptionConsole {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void modify (AbstractBean bean) throws ExceptionConsole {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void modifyBL (BeanList bean) throws ExceptionConsole {		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	public BeanList find (AbstractBean bean, Paging p) throws ExceptionConsole {
		
		// Until initMap has been called there is no data, and find returns null rather than an
		// empty list.
		if(remediationMap == null){
			return null;
		}
		
		if(this.parentBean !=null && parentBean instanceof RiskBean){
			// Children of a risk are its remediations, looked up by the RiskBean key, so the
			// lookup depends on how RiskBean implements equals and hashCode.
			List<RemediationBean> remediations = remediationMap.get((RiskBean)parentBean);
			// The cast goes through Object because List and BeanList are not directly related
			// types here.
			return (BeanList) (Object) remediations;
		}
		else if(this.parentBean !=null && parentBean instanceof RemediationBean){
			// Remediations are leaves, so they get an empty list of children.
			return new BeanList();
		}
		else{
		
			BeanList<RiskBean> result = new BeanList<RiskBean>();
			Iterator<RiskBean> iterator = remediationMap.keySet().iterator();
			while(iterator.hasNext()){
				RiskBean riskBean = iterator.next();
				List<RemediationBean> values = remediationMap.get(riskBean);
				// Risks whose remediation list is empty are left out of the roots. Root order
				// follows the HashMap's iteration order.
				if(values.size()>0){
					result.add(riskBean);
				}
			}
			return result;
			
		}
			
		
	}

	/**
	 * Inits the map.
	 *
	 * @param remediationMap the remediation map
	 */
	public void initMap(HashMap<RiskBean,List<RemediationBean>> remediationMap){
		// Stores the caller's map itself, so later changes the caller makes to it show up in later
		// find calls.
		this.remediationMap = remediationMap;
	}
	
	/**
	 * Gets the remediation map.
	 *
	 * @return the remediation map
	 */
	public HashMap<RiskBean , List<RemediationBean>> getRemediationMap(){
		return remediationMap;
	}
}
