/*
 * Search model for entities that have no dedicated model. Insert, modify and delete do nothing.
 * find copies the name, code and search type filters into a stored template bean and runs the
 * remote search for the four ALL and VISIBILITY scopes, returning null for SELECT_FROM_FIXED.
 * getAllIdVisibilities turns the visibility beans into AttributesBeans only for visibility scopes,
 * and returns null when nothing is found or on error.
 */
package com.ibm.igi.norterix.reportwizard.model;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

public class MdDefaultSearch extends GenericModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nGovernment Users Restricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

	/**
	 * Search template. init may replace it with the caller's bean, which later find calls then
	 * overwrite, and filter values stay in it from one find to the next.
	 */
	private AbstractBean initBean = new AbstractBean();

	public void delete(AbstractBean bean) throws ExceptionConsole {
		// non faccio niente
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// non faccio niente
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		BeanList result = null;
		try {
			// type comes from setType. A code that ScopeType.get cannot map leads to the catch
			// below.
			ScopeType sc = ScopeType.get(type);
			switch (sc) {
			case ALL:
			case SELECT_FROM_ALL:
			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				// With a null bean the filters from the previous call or from init are reused
				// unchanged.
				if (bean != null) {
					initBean.setAttribute("NAME", bean.getAttribute("NAME"));
					initBean.setAttribute("CODE", bean.getAttribute("CODE"));
					initBean.setAttribute("SEARCH_TYPE",
							bean.getAttribute("SEARCH_TYPE"));
				}
				// The search is run flat (hier false), with the caller's paging.
				result = findAbstractBean(initBean, false, paging);
				break;
			case SELECT_FROM_FIXED:
				break;
			}
			return result;
		} catch (Exception e) {
			// Every failure, including an ExceptionConsole thrown by findAbstractBean, is wrapped
			// in a new ExceptionConsole.
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		if (bean != null) {
			initBean = bean;
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// non faccio niente
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		// non faccio niente
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// non faccio niente
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// non faccio niente
	}

	@Override
	public ArrayList<AttributesBean> getAllIdVisibilities() {
		BeanList list = null;
		ArrayList<AttributesBean> attrList = null;
		try {
			ScopeType sc = ScopeType.get(type);
			switch (sc) {
			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				list = findDefaultVisibility();
				break;
			case SELECT_FROM_ALL:
			case SELECT_FROM_FIXED:
			case ALL:
				break;
			}
			// Null, not an empty list, tells the caller there are no visibilities.
			if (list == null || list.size() == 0) {
				return null;
			}
			attrList = new ArrayList<AttributesBean>();
			AttributesBean attrBean = null;
			AbstractBean abstractBean = null;
			for (int i = 0; i < list.size(); i++) {
				abstractBean = (AbstractBean) list.get(i);
				// ID is turned into text before parsing, so an ID of 42 becomes "42" and then 42L.
				// A missing ID becomes "null", and the NumberFormatException it causes ends in the
				// catch below, which returns null.
				attrBean = new AttributesBean(Long.valueOf(""
						+ abstractBean.getAttribute("ID")), String
						.valueOf(abstractBean.getAttribute("NAME")), null,
						false);
				attrList.add(attrBean);
			}
		} catch (Exception e) {
			logger.error("Error during find visibilities entities", e);
			return null;
		}

		return attrList;
	}

	/**
	 * Builds a new BeanList without calling any backend.
	 */
	private BeanList findDefaultVisibility() {
		return new BeanList();
	}
}
