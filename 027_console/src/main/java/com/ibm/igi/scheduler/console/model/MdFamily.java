/*
 * Manages timer families through the remote FamilyEJB, passing the current token and working realm
 * on each call. Deleting a family first detaches its timers through MdTimer. The list methods call
 * the single-item methods in turn, and isLogicKeyUsed checks for a family name already in use,
 * ignoring case. Remote errors are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.FamilyBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.interfaces.IFamilyEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdFamily extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Timers are found by family name and unlinked before the family itself is deleted. If any
	 * step throws, later steps do not run, and timers already unlinked stay unlinked.
	 */
	public void delete(AbstractBean ab) throws ExceptionConsole {
		
		BeanList<TimerBean> blFind = new BeanList<TimerBean>();
		try {
			MdTimer mdtimer = new MdTimer();
			IFamilyEJB remote = (IFamilyEJB) InterfaceFactory.getInterface("scheduler.FamilyEJB");
			FamilyBean fB = (FamilyBean) ab;
			TimerBean timerBean = new TimerBean();
			// Only the family name is set on the filter bean; find is called with null paging.
			timerBean.setFamily_name(fB.getName());
			blFind = mdtimer.find(timerBean, null);
			for (TimerBean iterableBean : blFind)
			 {
				 // Clearing both the name and the id removes the timer's link to the family.
				 iterableBean.setFamily_name(null);
				 iterableBean.setFamilyId(null);
				 // Remove the timer's link to the family
				 mdtimer.modify(iterableBean);
			}
			
			remote.delete(fB, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Stops at the first failing item; earlier deletions stay done.
	 */
	public void deleteBL (BeanList list) throws ExceptionConsole
	{
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean) list.get(i));
		}
	}

	public BeanList<FamilyBean> find(AbstractBean bean, Paging p)  throws ExceptionConsole {
		IFamilyEJB iFamily = null;
		try {
			iFamily = (IFamilyEJB) InterfaceFactory.getInterface("scheduler.FamilyEJB");
			BeanList<FamilyBean> familyL=iFamily.find((FamilyBean) bean, p,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return familyL;
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}


	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IFamilyEJB remote = (IFamilyEJB) InterfaceFactory.getInterface("scheduler.FamilyEJB");
			FamilyBean fB = (FamilyBean) ab;
			remote.insert(fB, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}
	
	/**
	 * Does nothing; new families are saved one at a time through insert.
	 */
	public void insertBL (BeanList bl) throws ExceptionConsole
	{
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IFamilyEJB remote = (IFamilyEJB) InterfaceFactory.getInterface("scheduler.FamilyEJB");
			FamilyBean fB = (FamilyBean) bean;
			remote.modify(fB, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Every item is updated; unlike MdClassName, nothing here sends new rows to insert.
	 */
	public void modifyBL(BeanList list) throws ExceptionConsole {
		for (int i = 0; i < list.size(); i++) {
			modify((AbstractBean) list.get(i));
		}
	}
	

	/**
	 * Finds families matching the bean without paging and returns true if any name equals the
	 * given one ignoring case. Example: stored "Nightly" and given "nightly" gives true. Both
	 * names must be non-null.
	 */
	public boolean isLogicKeyUsed(FamilyBean familyBean) throws ExceptionConsole{
		boolean b = false;
		BeanList<FamilyBean> beanlist = find(familyBean, null);
		for(FamilyBean logicBean : beanlist)
		{
			if (logicBean.getName().toUpperCase().equals(familyBean.getName().toUpperCase()) )
				b = true;
		}
			return b;
	}

}
