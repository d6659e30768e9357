/*
 * Keeps an in-memory, serializable list of selected criteria that a view can page through, add to
 * and remove from, with no remote calls. insertBL appends beans whose id is not yet selected,
 * deleteBL removes matching beans, and find returns one page of the current selection. The
 * single-bean operations and modifyBL do nothing.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class MdCriteriaAddRemove implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = 3611413193870307150L;
	/**
	 * The whole selection, and the only state here; find pages over it and getAllBeans exposes it.
	 */
	private BeanList<AACriteriaBean> selectedCriteria;

	public MdCriteriaAddRemove() {
		selectedCriteria = new BeanList<AACriteriaBean>();
	}
	
	@Override
	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		// A null Paging is replaced by a fresh one, and its defaults decide which page comes back.
		if(p == null) {
			p = new Paging();
		}
		// Same 1-based slicing as elsewhere: page 3 of size 10 over 25 entries gives subList(20,
		// 25), because the end is capped at the size.
		List<AACriteriaBean> bl = selectedCriteria.subList((p.getCurrentPage()-1)*p.getPageSize(), ((p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize()) > selectedCriteria.size() ? selectedCriteria.size() :(p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize());
		BeanList<AACriteriaBean> blResult = new BeanList<AACriteriaBean>();
		
		blResult.addAll(bl);
		p.setCount(selectedCriteria.size());
		blResult.setPaging(p);
		// The same Paging object is also set on the full selection, so it carries the latest count
		// and page.
		selectedCriteria.setPaging(p);
		
		return blResult;
	}

	@Override
	public void init(AbstractBean bean) {
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		// Removal goes through removeAll, so what matches depends on the beans' own equality, not
		// on the id comparison that insertBL uses.
		if(this.selectedCriteria != null && !this.selectedCriteria.isEmpty()) {
			this.selectedCriteria.removeAll(beanList);
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		if(this.selectedCriteria == null) {
			selectedCriteria = new BeanList<AACriteriaBean>();
		}
		for(Iterator<AACriteriaBean> iterator = ((BeanList<AACriteriaBean>) beanList).iterator(); iterator.hasNext();) {
			
			AACriteriaBean current = iterator.next();
			AACriteriaBean toAddBean = null;
			// With an empty selection, every incoming bean is accepted without a check.
			if(!this.selectedCriteria.isEmpty()) {
				boolean toAvoid = false;
				for(AACriteriaBean currentSelected:selectedCriteria) {
					// Skips a bean whose id equals the id of one already selected. Each accepted
					// bean is added before the next one is checked, so a repeated id later in the
					// same batch is dropped as well.
					if(currentSelected.getId().equals(current.getId())) {
						toAvoid = true;
						break;
					}
				}
				if(!toAvoid) {
					toAddBean = current;
				}
			} else {
				toAddBean = current;
			}
			if(toAddBean != null) {
				this.selectedCriteria.add(toAddBean);
			}
		}
		
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}
	
	
	/**
	 * Returns the field itself rather than a copy, so changes made through it show up in later
	 * find calls.
	 */
	public BeanList<AACriteriaBean> getAllBeans() {
		return this.selectedCriteria;
	}
}
