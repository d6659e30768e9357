/*
 * Holds a list of JobBean objects in memory for a passphrase report view. find ignores its
 * arguments and returns that list, and the getter and setter read and replace it. None of the
 * other IModel operations touch the list.
 */
package com.ibm.igi.norterix.reportwizard.model.report;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdPassphraseReport implements IModel {
	
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";

	/**
	 * Starts as an empty list so that find and the getter return a list before any setter call.
	 * setPassphraseJobs replaces the reference, so find then returns whatever was last set, null
	 * included.
	 */
	private BeanList<JobBean> passphraseJobs = new BeanList<JobBean>();

	@SuppressWarnings("rawtypes")
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean p, Paging paging)
			throws ExceptionConsole {
		// Returns the field itself, so callers who change the returned list change this model's
		// state.
		return passphraseJobs;
	}

	@Override
	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * @return the passphraseJobs
	 */
	public BeanList<JobBean> getPassphraseJobs() {
		return passphraseJobs;
	}

	/**
	 * @param passphraseJobs the passphraseJobs to set
	 */
	public void setPassphraseJobs(BeanList<JobBean> passphraseJobs) {
		this.passphraseJobs = passphraseJobs;
	}
}
