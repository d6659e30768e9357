/*
 * Feeds a three-level tree of timer history. getRoot returns a single label node at level 0. Below
 * it, find lists timer runs grouped by group key at level 1, and under each run it lists that
 * run's works at level 2, which have no children. The query that runs depends on the TREE_LEVEL of
 * parentBean, a field inherited from ATreeModel. init replaces the filter used whenever find
 * receives a null bean, and clearAll sends that same filter.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.interfaces.ITimerHistoryEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.Date;

public class MdTimerHistoryTree extends ATreeModel {

	
	public static final String	COPYRIGHT			= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long	serialVersionUID	= -6927756828239955223L;
	
	/**
	 * Starts as an empty bean. init may replace it with null, in which case clearAll does nothing.
	 */
	TimerHistoryBean filterBean = new TimerHistoryBean();
	
	public void init(AbstractBean bean) {
		this.filterBean = (TimerHistoryBean) bean;
	}

	public BeanList<TimerHistoryBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			
			// A parent at level 1 is an expanded timer run. findAll returns its works, and each is
			// labelled with its work name plus the identifier in brackets when there is one, for
			// example "Export [A]". Each work is marked level 2.
			if (parentBean!=null && ((TimerHistoryBean)parentBean).getTREE_LEVEL().equals(1)) {
				//first level: work list
				BeanList<TimerHistoryBean> lista = remote.findAll((ab == null) ? filterBean : (TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				for (TimerHistoryBean thb : lista) {
					if (thb.getTimerWork_identifier() != null && !"".equals(thb.getTimerWork_identifier())){
						thb.setNAME(thb.getWork_name() + " [" + thb.getTimerWork_identifier() + "]");
					} else {
						thb.setNAME(thb.getWork_name());
					}
					thb.setTREE_LEVEL(2);
				}
				return lista;
			} else if (parentBean!=null && ((TimerHistoryBean)parentBean).getTREE_LEVEL().equals(2)) {
				//last level: works have no children
				return new BeanList<TimerHistoryBean>();
			} else {
				//root level: timer list
				BeanList<TimerHistoryBean> lista = remote.findGroupKeys((ab == null) ? filterBean : (TimerHistoryBean) ab, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				// Reached for the root and for any parent level other than 1 or 2. Each run's
				// group key is parsed as epoch milliseconds to set its start date, and the timer
				// name becomes its label at level 1. A non-numeric key fails the whole call.
				for (TimerHistoryBean thb : lista) {
					thb.setStartDate(new Date(Long.valueOf(thb.getGroupKey())));
					thb.setNAME(thb.getTimer_name());
					thb.setTREE_LEVEL(1);
				}
				return lista;
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Returns a one-element list holding a new level-0 node labelled from the history tab message.
	 * Expanding that node sends find to the timer-run branch.
	 */
	public BeanList<TimerHistoryBean> getRoot() {
		TimerHistoryBean root = new TimerHistoryBean();
		root.setNAME(Messages.getString("main.tab.history"));
		root.setTREE_LEVEL(0);
		BeanList<TimerHistoryBean> path = new BeanList<TimerHistoryBean>();
		path.add(root);
		BeanList<TimerHistoryBean> lista = new BeanList<TimerHistoryBean>();
		lista.add(root);
		return lista;
	}

	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			remote.delete((TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Deletes one element at a time and stops at the first failure. An empty list makes no remote
	 * call.
	 */
	public void deleteBL(BeanList blist) throws ExceptionConsole {

		for (int i = 0; i < blist.size(); ++i) {
			AbstractBean entity = (AbstractBean) blist.get(i);
			this.delete(entity);
		}
	}
	
	/**
	 * Sends the current filter, not a selection, to the remote clearAll. With a null filter no
	 * call is made and nothing is thrown.
	 */
	public void clearAll() throws ExceptionConsole {
		try {
			if (filterBean != null) {
				ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
				remote.clearAll(filterBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			remote.insert((TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void insertBL(BeanList blist) throws ExceptionConsole {

	}

	public void modify(AbstractBean ab) throws ExceptionConsole {
		try {
			ITimerHistoryEJB remote = (ITimerHistoryEJB) InterfaceFactory.getInterface("scheduler.TimerHistoryEJB");
			remote.modify((TimerHistoryBean) ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void modifyBL(BeanList ab) throws ExceptionConsole {

	}

	}
