/*
 * Holds an in-memory list of remediations for an add/remove table. initRemediationList swaps in
 * the caller's list by reference, so later batch inserts and removals change that same list. find
 * returns the list unchanged whatever the criteria or paging. Only insertBL and deleteBL change
 * the list; the single-bean methods and init do nothing.
 */
package com.norterix.provisioning.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Model for the RemediationAddRemoveTable which shows the list of remediation of a risk
 *
 */

public class MdRemediationAddRemoveTable implements IModel
{
		public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft\n" +
				"5725-T18\n" + 
				"(C)Copyright ExampleSoft 2014-2016.\n" + 
				"US Government Users Restricted Rights - Use, duplication or\n" + 
				"disclosure restricted by GSA ADP Schedule Contract with ExampleSoft.\n" +
				"\n";
		
		/** Il beanList interno */
		private BeanList<RemediationBean> remediationList = new BeanList<RemediationBean>();
		
		public BeanList<RemediationBean> getRemediationList() {
			return remediationList;
		}

		/**
		 * Inizializza il modello
		 * @param remediationList la lista delle remediation da mostrare
		 */
		public void initRemediationList(BeanList<RemediationBean> remediationList) {
			this.remediationList = remediationList;
		}
		
		public void delete(AbstractBean bean) throws ExceptionConsole
		{
		}

		public void deleteBL(BeanList bean) throws ExceptionConsole
		{
			// Removes the entries that match by the beans' equals.
			remediationList.removeAll(bean);
		}

		public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
		{
			// Returns the live list, not a copy, so callers see later inserts and removals.
			return remediationList;
		}

		public void init(AbstractBean bean)
		{
		}

		public void insert(AbstractBean bean) throws ExceptionConsole
		{
		}

		public void insertBL(BeanList bean) throws ExceptionConsole
		{
			// Every element must be a RemediationBean or the cast throws; contains skips beans
			// already present, so a list [A] with batch [A, B, B] becomes [A, B].
			for(Object r : bean) {
				RemediationBean remediationBean = (RemediationBean)r;
				if (!remediationList.contains(remediationBean))
					remediationList.add(remediationBean);
			}
		}

		public void modify(AbstractBean bean) throws ExceptionConsole
		{
		}

		public void modifyBL(BeanList bean) throws ExceptionConsole
		{
		}

}
