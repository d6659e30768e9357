/*
 * Builds a trend series of dashboard entries for one dataset and criteria pair. initRequest stores
 * the request; find then queries the access-analysis service for every run sharing that request's
 * dataset and criteria ids, sorted by "dataSnapshot". Each run becomes an AADashboard named by its
 * snapshot start date. The first entry also carries the chart title and the maximum and average of
 * each count. The write operations have empty bodies.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.interfaces.IAccessAnalysisEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**************************************************************
 * Trend Statistics Model
 **************************************************************/
public class MdTrendStatistics extends MdCommon implements IModel {
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Set only by initRequest. While it is null, find returns an empty list.
	 */
	private AARequestBean request;
	
	@Override
	public void delete(AbstractBean ab) throws ExceptionConsole {
	}
	
	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
	}
	
	@Override
	public BeanList<AADashboard> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		// Without paging, a default page of 50 is created. The size is overwritten below whenever
		// results are built.
		if (p == null)
		{
			p=new Paging();
			p.setPageSize(50);
		}
		
		// The bean is only checked for null. The query filter is taken from the stored request,
		// not from the bean's fields.
		if(bean==null || request==null)
		{
			BeanList<AADashboard> blResult2 = new BeanList<AADashboard>();
			p.setCount(0);
			blResult2.setPaging(p);
			return blResult2;	
		}	
		
		BeanList<AARequestBean> arList = new BeanList<AARequestBean>();
		
		try{
			
			// A fresh bean with just the two ids, so no other field of the stored request narrows
			// the search.
			AARequestBean requestFilter = new AARequestBean();
			requestFilter.setDataset_id(request.getDataset_id());
			requestFilter.setCriteria_id(request.getCriteria_id());
			
			IAccessAnalysisEJB o = (IAccessAnalysisEJB)InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			// Passes no Paging, so the service's result list is used as a whole and this method
			// sets the paging itself.
			arList= o.find(requestFilter,null,"dataSnapshot", 0, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		}
		catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
		
		BeanList<AADashboard> blResultFilter = new BeanList<AADashboard>();
		
		int cnt=0;
		// The sums are Integer objects fed by int getters, and they become double only when
		// divided below.
		Integer person_cnt = 0;
		Integer profile_cnt = 0;
		Integer assignment_cnt = 0;
		Integer risk_quality = 0;
		Integer risk_quantity = 0;
		
		// Maxima start at 0, so a value must be positive to be recorded. If every run reports 0,
		// the maximum stays 0.
		int max_person_cnt = 0;
		int max_profile_cnt = 0;
		int max_assignment_cnt = 0;
		int max_risk_quality = 0;
		int max_risk_quantity = 0;
		
		double avg_person_cnt = 0;
		double avg_profile_cnt = 0;
		double avg_assignment_cnt = 0;
		double avg_risk_quality = 0;
		double avg_risk_quantity = 0;
	
		SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
		for (AARequestBean rmGraph:arList) {
			
			AADashboard rmRG = new AADashboard();
			
			try{
				rmRG.setName(sdf.format(rmGraph.getDataSnapshot_startTime()));
			}
			catch(Exception e){
				rmRG.setName(rmGraph.getDataSnapshot_startTime().toString());
			}

			rmRG.setPersonCnt(rmGraph.getPersonCnt());
			rmRG.setProfileCnt(rmGraph.getEntitlementCnt());
			rmRG.setAssignmentCnt(rmGraph.getAssignmentCnt());
			rmRG.setRiskQuality(rmGraph.getQuality());
			rmRG.setRiskQuantity(rmGraph.getQuantity());
			
			cnt++;
			person_cnt+=rmGraph.getPersonCnt();
			profile_cnt+=rmGraph.getEntitlementCnt();
			assignment_cnt+=rmGraph.getAssignmentCnt();
			risk_quality+=rmGraph.getQuality();
			risk_quantity+=rmGraph.getQuantity();
			
			if(rmGraph.getPersonCnt()>max_person_cnt)
				max_person_cnt = rmGraph.getPersonCnt();
			if(rmGraph.getEntitlementCnt()>max_profile_cnt)
				max_profile_cnt = rmGraph.getEntitlementCnt();
			if(rmGraph.getAssignmentCnt()>max_assignment_cnt)
				max_assignment_cnt = rmGraph.getAssignmentCnt();
			if(rmGraph.getQuality()>max_risk_quality)
				max_risk_quality = rmGraph.getQuality();
			if(rmGraph.getQuantity()>max_risk_quantity)
				max_risk_quantity = rmGraph.getQuantity();
			
			rmRG.setDataset(rmGraph.getDataset_id());
			rmRG.setDataSnapshot(rmGraph.getDataSnapshot_id());
			rmRG.setCriteria(rmGraph.getCriteria_id());
			
			blResultFilter.add(rmRG);
		}
		
		// The count guard leaves all averages at 0 when there are no runs. For example, person
		// counts of 10, 20 and 40 give a sum of 70 over 3 runs, an average of about 23.33 and a
		// maximum of 40.
		if(cnt>0){
			avg_person_cnt = ((double)person_cnt)/cnt;
			avg_profile_cnt = ((double)profile_cnt)/cnt;
			avg_assignment_cnt = ((double)assignment_cnt)/cnt;
			avg_risk_quality = ((double)risk_quality)/cnt;
			avg_risk_quantity = ((double)risk_quantity)/cnt;
		}
		
		BeanList<AADashboard> blResult = new BeanList<AADashboard>();
		// Copies the built entries into the list that is returned and has its paging set.
		blResult.addAll(blResultFilter);

		// the first entry carries the chart title and the overall max and average values
		if(blResult.size()>0){
			// The title and overall figures go on the first entry only. The other entries carry
			// just their own run's values.
			blResult.get(0).setTitle(Messages.getString("barchart.ranking.x"));//$NON-NLS-1$
			blResult.get(0).setPersonCntMax(max_person_cnt);
			blResult.get(0).setProfileCntMax(max_profile_cnt);
			blResult.get(0).setAssignmentCntMax(max_assignment_cnt);
			blResult.get(0).setRiskQualityMax(max_risk_quality);
			blResult.get(0).setRiskQuantityMax(max_risk_quantity);
			blResult.get(0).setPersonCntAvg(avg_person_cnt);
			blResult.get(0).setProfileCntAvg(avg_profile_cnt);
			blResult.get(0).setAssignmentCntAvg(avg_assignment_cnt);
			blResult.get(0).setRiskQualityAvg(avg_risk_quality);
			blResult.get(0).setRiskQuantityAvg(avg_risk_quantity);
		}
		
		// Page size and count both equal the number of entries, so everything fits on one page
		// whatever size the caller asked for.
		p.setPageSize(blResultFilter.size());
		p.setCount(blResultFilter.size());
		blResult.setPaging(p);
		
		return blResult;
	}
	
	@Override
	public void init(AbstractBean ab) {
		// Do nothing
	}
	
	public void initRequest(AARequestBean bean) {
		// Replaces the stored request. The next find uses this request's dataset and criteria ids.
		request = bean;
	}
	
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {
	}
	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}
}
