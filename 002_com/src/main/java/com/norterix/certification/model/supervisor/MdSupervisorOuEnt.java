/*
 * Fetches reviewers and per-user review counts for organisational unit reviews through the remote
 * OrgUnit review service from InterfaceFactory. find combines the searched user with the inherited
 * groupBean and hier, the console's current attestation and the paging window. findStats guards
 * against a null user before calling the service. Both calls carry the session token and client
 * info from the console auth state, and the remaining overrides have empty bodies.
 */
package com.norterix.certification.model.supervisor;

import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
import com.norterix.certification.model.supervisor.common.MdSupervisorCommon;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;

public class MdSupervisorOuEnt extends MdSupervisorCommon
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

	private static final long	serialVersionUID	= -7365740244302910827L;

	@Override
	public BeanList find( AbstractBean bean, Paging paging ) throws ExceptionConsole
	{
		try
		{
			// The lookup is repeated on every call, and no reference to the service is kept in the
			// instance.
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory.getInterface( "certification.OrgUnitReviewEJB" );
			// The cast runs inside the try, so a bean of another type surfaces as
			// ExceptionConsole. A null bean passes through unchanged and is sent to the service.
			BeanList<UserReviewBean> result = remote.findReviewer( ( UserBean ) bean, groupBean, new HierarchyBean( 1L ), hier, ACConsole.getApp().getAttestationBean(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml() );
			return result;
		}
		catch( Exception ex )
		{
			// Any Exception is logged with an empty message and its stack trace, then rethrown
			// wrapped so the console layer receives ExceptionConsole.
			logger.error( "", ex );
			throw new ExceptionConsole( ex );
		}
	};

	@Override
	public HashMap<String, Integer> findStats( UserBean userBean ) throws ExceptionConsole
	{
		// A null user short-circuits to a null result with no lookup or remote call, so callers
		// must expect null as well as a map.
		if( userBean == null )
			return null;
		try
		{
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory.getInterface( "certification.OrgUnitReviewEJB" );
			// The service's map is returned directly without being held in a local variable or
			// changed.
			return remote.findReviewStats( userBean, ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml() );
		}
		catch( Exception ex )
		{
			logger.error( "", ex );
			throw new ExceptionConsole( ex );
		}

	};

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
	public void modifyBL( BeanList bean ) throws ExceptionConsole
	{

	}

	@Override
	public void deleteBL( BeanList bean ) throws ExceptionConsole
	{

	};

	@Override
	public void insertBL( BeanList bean ) throws ExceptionConsole
	{
	}
}
