/*
 * Adds child rows under a parent in a tree table, wrapping each child with a string key that joins
 * the parent's id and the child's id. The parent's type decides where both ids come from, and a
 * parent of any other type gets no children.
 */
package com.norterix.certification.component.reviewer.person.tree.popup;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;

import java.util.Iterator;
import java.util.List;

public class RightTreeTable extends TreeTable {
	
	/**
	 * @param parentid
	 * item cui appendere i figli
	 * @param items
	 * lista di bean da aggiungere come figli
	 */
	public void addItems(List items,AbstractBean parentid)
	{
		// A null list adds nothing.
		if (items==null)
			return;
		
		boolean forceRefresh = false;
		
		// Children of a review or entitlement parent must carry a Long under the ID attribute. The
		// key joins the two ids with an underscore, so parent 12 and child 7 give 12_7.
		if (parentid instanceof EmploymentReviewBean)
		{
			EmploymentReviewBean eR = (EmploymentReviewBean)parentid;
			Iterator iter = items.iterator();
			while (iter.hasNext())
			{
				AbstractBean eBean = (AbstractBean)iter.next();
				Long id = (Long)eBean.getAttribute("ID");
				TreeTable.Wrapper wrapper = this.new Wrapper(eR.getId()+"_"+id,eBean);
				this.addItem(parentid, wrapper);
			}
		}
		else if (parentid instanceof EntitlementBean)
		{
			EntitlementBean eR = (EntitlementBean)parentid;
			Iterator iter = items.iterator();
			while (iter.hasNext())
			{
				AbstractBean eBean = (AbstractBean)iter.next();
				Long id = (Long)eBean.getAttribute("ID");
				TreeTable.Wrapper wrapper = this.new Wrapper(eR.getId()+"_"+id,eBean);
				this.addItem(parentid, wrapper);
			}
		}
		else if (parentid instanceof TreeTable.Wrapper)
		{
			// Under a wrapper parent each child must be an EmploymentReviewRightBean, and the key
			// extends the wrapper's id: if that id is 12_7, child 3 gets 12_7_3.
			Wrapper w = (Wrapper) parentid;
			Iterator iter = items.iterator();
			while (iter.hasNext())
			{
				EmploymentReviewRightBean eRBean = (EmploymentReviewRightBean)iter.next();
				java.lang.Long id = eRBean.getId();
				
				TreeTable.Wrapper wrapper = this.new Wrapper(w.getId()+"_"+id,eRBean);
				this.addItem(parentid, wrapper);
			}
		}
		if (forceRefresh)
			getDataProvider().refreshAll();
	}
}
