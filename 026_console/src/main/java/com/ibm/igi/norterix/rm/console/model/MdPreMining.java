/*
 * Queries the pre-mining records of a role-mining request through the remote pre-mining service
 * and prepares them for display. find turns a type-3 name filter into an entitlement type code by
 * matching it against localized type labels. It then calls the remote search with the console
 * session's token and working realm, and rewrites each result's name with localized text.
 * getPreminingFull fetches one full record and rebuilds its blob map from the bytes returned by
 * unzipAndGetBlobHash. findAllByType passes a request id and type straight to the service. The
 * init, insert, modify and delete methods do nothing.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.interfaces.IPreMiningEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class represents the Model for a Premining list.
 * 
 */
public class MdPreMining extends MdCommon implements IModel {

	/**
	 * Copyright message
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
    }
	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean abstractbean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList beanlist) throws ExceptionConsole {

	}

	@SuppressWarnings("unchecked")
	@Override
	public BeanList<RMPreMiningBean> find(AbstractBean bean, Paging p)
			throws ExceptionConsole {

		// A null Paging is replaced with a default one, so the remote search always receives a
		// paging object.
		if (p == null)
			p = new Paging();

		BeanList<RMPreMiningBean> toReturn = new BeanList<RMPreMiningBean>();

		// The cast sits outside the try block, so a bean of another class fails here with
		// ClassCastException rather than ExceptionConsole.
		final RMPreMiningBean toPass = (RMPreMiningBean) bean;
		
		// For profile-type filters the service is sent an entitlement type code, not a name, so
		// the typed name has to be resolved to a code first.
		if (toPass.getType() == 3) {
			
			//the premining type is set to profile
			//try to understand if search for name matches on profiles
			Pattern name = null;
			if (toPass.getName() != null && !toPass.getName().equals("")) {
				// The user's text is converted to a regular expression by PrepareRegularExpression
				// and matched without regard to case.
				name = java.util.regex.Pattern.compile(com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression.prepare(toPass.getName()), java.util.regex.Pattern.CASE_INSENSITIVE);
			}else{
				name = java.util.regex.Pattern.compile("", java.util.regex.Pattern.CASE_INSENSITIVE);
			}
			// NOOP and GROUP are taken out of the candidates, so a name filter can never resolve
			// to either of them.
			List<com.jaldefen.profilemanager.common.enumerations.EntitlementType> listTypes = com.jaldefen.profilemanager.common.enumerations.EntitlementType.getListValues();
			listTypes.remove(com.jaldefen.profilemanager.common.enumerations.EntitlementType.NOOP);
			listTypes.remove(com.jaldefen.profilemanager.common.enumerations.EntitlementType.GROUP);
			// The code is cleared before the search, so a value left on the bean is never sent
			// when no label matches.
			toPass.setEntitlementType(null);
			for (com.jaldefen.profilemanager.common.enumerations.EntitlementType types : listTypes) {
				if(name!=null) {
					// matches() requires the whole localized label to fit the pattern. The first
					// type whose label fits wins and ends the loop.
					if(name.matcher(Messages.getCommonString(types.getLocalizationCode())).matches()) {
						toPass.setEntitlementType(types.getCode().intValue());				
						break;
					}
					// A non-matching label leaves the code null, so after the loop it is set only
					// if some label matched.
					toPass.setEntitlementType(null);				
				}
			}
			
		}

		
		
		try {
			
			// The service is looked up by name on every call. Any failure in the lookup or the
			// call is logged and rethrown as ExceptionConsole.
			final IPreMiningEJB remote = (IPreMiningEJB) InterfaceFactory
					.getInterface("rm.PreMiningEJB");
			toReturn = remote.findPreMining(toPass, p, Console.getApp()
					.getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		// Localization is applied to the returned beans in place, after the remote call.
		for (final RMPreMiningBean current : toReturn) {
			addLocalizedMessages(current);
		}

		return toReturn;
	}
	
	/**
	 * Overwrites display names by type. Type 0 gets the localized "all" label. Type 1 with
	 * hierarchical org-unit search set to 1 gets a "parent elements" suffix. Type 3 gets the
	 * localized label of its entitlement type code.
	 */
	private void addLocalizedMessages(final RMPreMiningBean cc) {
		if (cc.getType() == 0) {
			cc.setName(Messages.getString("premining.all"));
		}
		// The null check comes first because the flag is an Integer, and comparing it with 1
		// unboxes it.
		if (cc.getOrgUnitHierSearch()!=null && cc.getOrgUnitHierSearch() == 1) {
			if (cc.getType() == 1) {
				cc.setName(cc.getName()+" ("+Messages.getString("premining.parent.elements")+")");
			} 
		}
		
		//profile type
		if (cc.getType() == 3) {
			// A type-3 result must carry an entitlement type code, because longValue is called on
			// it directly.
			com.jaldefen.profilemanager.common.enumerations.EntitlementType eType = com.jaldefen.profilemanager.common.enumerations.EntitlementType.get(cc.getEntitlementType().longValue());			
			cc.setName(Messages.getCommonString(eType.getLocalizationCode()));			
		}
	}
	

	/**
	 * Returns null without a remote call when the bean or its id is missing. Otherwise it fetches
	 * the full record and converts its blob.
	 */
	public RMPreMiningBean getPreminingFull(RMPreMiningBean bean) throws ExceptionConsole {
		if (bean == null) return null;
		if (bean.getId() == null) return null;
		
		RMPreMiningBean toReturn = null;
		
		try {

			final IPreMiningEJB remote = (IPreMiningEJB) InterfaceFactory
					.getInterface("rm.PreMiningEJB");
			toReturn = remote.fillPreMiningWB(bean, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		// Also receives null if the service returned null, and passes that through unchanged.
		toReturn = adjustForSerialization(toReturn);
		return toReturn;
	}
	
	
	/**
	 * For serialization reasons, adjust the incoming active premining structure.
	 * Transform map, convert byte array.
	 * If a premining has no blob or reading it fails, just do nothing and proceed.
	 * @param premining the premining to adjust
	 * @return the same premining, or null if null was given
	 */
	@SuppressWarnings("unchecked")
	private RMPreMiningBean adjustForSerialization(RMPreMiningBean premining) {
		
		if (premining == null) return null;
		
		byte[]blob_hash;

		// The bytes are expected to hold one Java-serialized HashMap<Integer, Object>, which is
		// read back with ObjectInputStream.
		blob_hash = premining.unzipAndGetBlobHash();
		if (blob_hash != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(blob_hash);
				ObjectInputStream ois = new ObjectInputStream(bais);
				premining.setBlobHashMap((HashMap<Integer, Object>)ois.readObject());
				ois.close();
				// The raw bytes are cleared only after a successful read. On any failure the error
				// is logged, the bytes stay, and the bean is still returned.
				premining.setBlobHash(null);
			} catch (Exception e) {
				logger.error("Error during blob read",e);
			}
		}
		blob_hash=null;
		
		return premining;
	}
	
	
	
	
	/**
	 * Get the local premining structure with set parameters (requestId, type)
	 * @param bean the filter bean, requestId and type must be set
	 * @return the matching preminings, or null if a parameter is missing
	 * @throws ExceptionConsole if the remote call fails
	 */
	public BeanList<RMPreMiningBean> findAllByType(RMPreMiningBean bean) throws ExceptionConsole {
		// Any missing parameter returns null instead of throwing, so callers must check for null.
		if (bean == null) return null;
		if (bean.getRequestId() == null) return null;
		if (bean.getType() == null) return null;
		
		try {
			final IPreMiningEJB remote = (IPreMiningEJB) InterfaceFactory.getInterface("rm.PreMiningEJB");
			return remote.findAllByType(bean, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
}
