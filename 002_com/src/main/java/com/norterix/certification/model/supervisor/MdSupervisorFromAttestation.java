/*
 * Serves a supervisor list handed in by the caller instead of querying a service.
 * initSupervisorList stores the list and find returns it, so initSupervisorList has to run before
 * find. findStats is inherited from MdSupervisorPersonEnt and still goes to the remote person
 * review service.
 */
package com.norterix.certification.model.supervisor;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

public class MdSupervisorFromAttestation extends MdSupervisorPersonEnt
{
	public static final String	COPYRIGHT			= "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

	private static final long	serialVersionUID	= 1427982764940881761L;

	/**
	 * The list is held by reference, so changes the caller makes to it after initSupervisorList
	 * show up in later find calls.
	 */
	private ArrayList<UserBean>	blSupervisors;

	@Override
	public BeanList find( AbstractBean bean, Paging paging ) throws ExceptionConsole
	{
		// bean and paging are ignored. Each call builds a new BeanList from the stored list and
		// returns every supervisor as one unpaged result.
		BeanList<UserBean> result = new BeanList<UserBean>();
		result.addAll( blSupervisors );
		return result;
	};

	public void initSupervisorList( ArrayList<UserBean> blSupervisors )
	{
		this.blSupervisors = blSupervisors;
	}

	@Override
	public void modify( AbstractBean bean ) throws ExceptionConsole
	{

	}

	@Override
	public void delete( AbstractBean bean ) throws ExceptionConsole
	{
	}

	@Override
	public void insert( AbstractBean bean ) throws ExceptionConsole
	{
	}

	@Override
	public void init( AbstractBean bean )
	{

	}

	@Override
	public void modifyBL( BeanList checked ) throws ExceptionConsole
	{

	}

	@Override
	public void deleteBL( BeanList checked ) throws ExceptionConsole
	{

	}

	@Override
	public void insertBL( BeanList checked ) throws ExceptionConsole
	{

	}

}
