/*
 * Keeps a serializable, in-memory selection of what-if analysis definitions and serves it as paged
 * lists, without contacting any remote service. insertBL adds each bean whose id is not already in
 * the selection, deleteBL removes beans from it, and find returns one page while recording the
 * total count on the Paging object. getAllBeans returns the selection list itself, so changes made
 * through it are seen by find.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class MdDatasetAddRemove implements IModel, Serializable {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long	serialVersionUID	= 8734852507343407799L;
	/**
	 * Selection shared by all methods; it starts empty and keeps the order in which beans were
	 * added.
	 */
	private BeanList<AADatasetBean> selectedDataset = new BeanList<AADatasetBean>();

	public MdDatasetAddRemove() {

	}

	@Override
	public BeanList<?> find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		// When no paging is given, a new Paging is used with whatever page and size it starts
		// with.
		if (p == null)
			p = new Paging();
		List<AADatasetBean> bl;
		// The page runs from index (page-1)*size up to the smaller of page*size and the list size.
		// For page 2, size 10 and 15 entries, that is entries 10 to 14. The start index must not
		// exceed the list size, or subList throws IndexOutOfBoundsException.
		bl = this.selectedDataset.subList(
				(p.getCurrentPage() - 1) * p.getPageSize(),
				(p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize() > this.selectedDataset
						.size() ? this.selectedDataset.size()
						: (p.getCurrentPage() - 1) * p.getPageSize()
								+ p.getPageSize());
		BeanList<AADatasetBean> blResult = new BeanList<AADatasetBean>();
		// The page's entries are added to a new BeanList, so the result is separate from the
		// selection list.
		blResult.addAll(bl);
		p.setCount(this.selectedDataset.size());
		blResult.setPaging(p);
		// The returned page and the selection share the same Paging, whose count is the full
		// selection size.
		this.selectedDataset.setPaging(p);
		return blResult;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		if(this.selectedDataset == null || this.selectedDataset.isEmpty()) 
			return;
		// Removes entries that are equal, by equals, to any bean in beanList; this is not the id
		// comparison that insertBL uses.
		this.selectedDataset.removeAll(beanList);
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		if(this.selectedDataset == null)
			this.selectedDataset = new BeanList<AADatasetBean>();
		// Each incoming bean is compared by id with every selected bean, including beans added
		// earlier in the same call, so repeats within beanList are added only once. Example: a
		// selection with ids {1,2} and input ids {2,3,3} ends up as {1,2,3}.
		for (Iterator<?> iter = beanList.iterator(); iter.hasNext();) {
			AADatasetBean current = (AADatasetBean) iter.next();
			AADatasetBean toAddBean = null; 
			if( !this.selectedDataset.isEmpty()) {
				boolean toAvoid = false;
				for (Iterator<AADatasetBean> iterDataset = this.selectedDataset
						.iterator(); iterDataset.hasNext();) {
					AADatasetBean currentSelected = iterDataset.next();
					if(currentSelected.getId().equals(current.getId())) {
						toAvoid = true;
						break;
					}
				}//for
				if(!toAvoid)
					toAddBean = current;
			}
			else 
				toAddBean = current;
			if(toAddBean!=null)
				this.selectedDataset.add(toAddBean);
		}//external for
	}

	@Override
	public void init(AbstractBean bean) {

	}

	public BeanList<AADatasetBean> getAllBeans() {
		return this.selectedDataset;
	}

}
