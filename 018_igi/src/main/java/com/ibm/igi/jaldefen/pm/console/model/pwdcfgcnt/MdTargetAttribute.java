/*
 * Lists the account-schema attributes of a target that are still free to map, for a
 * password-configuration console. The schema comes from the target manager when the target marker
 * starts with ILC_, and otherwise from the schema helper, using the stored configuration's attr1
 * as the profile. Attributes are dropped when they are already mapped, are one of the names eruid,
 * eraccountstatus or erpassword, or carry a sys or group flag. The callers must call init before
 * find or getTarget, and setAttributeMappingKeys before find, because find reads mappingKeys
 * directly. The insert, delete and modify methods do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.backend.utility.IBTargetSchemaHelper;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.ibm.igi.ib.scim.ScimSchemaObject;
import com.ibm.igi.ib.scim.frontendbean.SchemaAttributeObjectBean;
import com.ibm.igi.ibm.igi.target.TargetManagerFactory;
import com.ibm.igi.ibm.igi.target.api.ITargetManager;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MdTargetAttribute extends MdCommon implements
	IModel, Serializable {

    private static final long serialVersionUID = -1875611150275235186L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
    /**
     * Password configuration stored by init and read by find and getTarget; it stays null until
     * init runs.
     */
    private PwdCfgBean pwdCfgBean;

    protected ILogger logger = LogConsole.getLogger();
    
    /**
     * Lower-cased names of attributes that already have a mapping; it stays null until
     * setAttributeMappingKeys or getAttributeMappingKeys creates it.
     */
    private Set<String> mappingKeys = null;
    
    private static final String ILC_PREFIX = "ILC_";
    
    @SuppressWarnings("unchecked")
	@Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    @SuppressWarnings("unchecked")
	@Override
    public void deleteBL(BeanList beanList) throws ExceptionConsole {
    }

    /**
     * Recupera la lista di attributi utilizzati per un tipo di account che non sono ancora stati mappati
     */
    @SuppressWarnings("unchecked")
	@Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		try {
		    if (paging != null) {
			// All matches are returned on one page, so any paging the caller asks for is ignored.
			paging.setSinglePage(true);
		    }
		    BeanList<SchemaAttributeObjectBean> schemaList = new BeanList<SchemaAttributeObjectBean>();
		    SchemaAttributeObjectBean objBean = (SchemaAttributeObjectBean) bean;
		    String target = objBean.getTargetMarker();
			List<SchemaAttributeObject> list = new ArrayList<SchemaAttributeObject>();
			
			//Recupero lo schema del target sia se tipo IB sia ILC:
			if(target.startsWith(ILC_PREFIX)){
				// An ILC_ target marker is passed whole to the target manager to fetch its account
				// schema.
				ITargetManager targetMgr = TargetManagerFactory.getTargetManager();
				ScimSchemaObject schema =  targetMgr.getExternalTargetAccountSchema (target);
				list = schema.getAttributes();
			}
			else{
				IBTargetSchemaHelper ibTargetSchemaHelper = new IBTargetSchemaHelper();
				// This branch keys the lookup on the configuration's attr1, not on the target
				// marker, so init must have stored a configuration.
				ScimSchemaObject schema = ibTargetSchemaHelper.getExternalTargetAccountSchemaByProfile (pwdCfgBean.getAttr1());
				list = schema.getAttributes();
			}
			
		    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			SchemaAttributeObject atrSchema = (SchemaAttributeObject) iterator.next();
			// The name is lower-cased so that it matches the lower-cased keys built in
			// setAttributeMappingKeys.
			String atrName = atrSchema.getName().toLowerCase();
			boolean isSelectable = true;
			
			//Elimina dalla lista lo schema quegli attributi che hanno già la mappatura, quelli di sistema e quelli con flag sys/group
			if (!mappingKeys.contains(atrName)
					&& 
					(atrName == null || !atrName.equalsIgnoreCase 
							("eruid"))
					&& 
					(atrName == null || !atrName.equalsIgnoreCase 
							("eraccountstatus"))
					&& 
					(atrName == null || !atrName.equalsIgnoreCase 
							("erpassword"))
					&&
					!containFilterFlags(atrSchema)){
					
				// Every attribute that passes the filter is added as selectable.
				schemaList.add(new SchemaAttributeObjectBean(target, atrSchema, isSelectable));
			}  
		    }

			if (paging == null) {
			    // With no paging given, a fresh one is made, and the next lines resize it.
			    paging = new Paging(Integer.MAX_VALUE);
			}
			
			// Count and page size both equal the result size, so one page holds everything; for
			// example, 7 kept attributes give count 7 and page size 7.
			paging.setCount(schemaList.size());
			paging.setPageSize(schemaList.size());
			paging.setSinglePage(true);
			
			schemaList.setPaging(paging);
		
		    return schemaList;
		} catch (BackendException e) {
		    logger.error(e.getMessage(), e);
		    throw new ExceptionConsole(e);
		}
    }

    @Override
    public void init(AbstractBean pwdCfgBean) {
		this.pwdCfgBean = (PwdCfgBean) pwdCfgBean;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    @SuppressWarnings("unchecked")
	@Override
    public void insertBL(BeanList beanList) throws ExceptionConsole {
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
       
    }

    @SuppressWarnings("unchecked")
	@Override
    public void modifyBL(BeanList beanList) throws ExceptionConsole {
    }
    
    public void setAttributeMappingKeys(BeanList<AttributePermMappingValueBean> attrPermMappings) {
		// Created lazily on the first call.
		if(mappingKeys==null) {
		    mappingKeys = new HashSet<String>();
		}
		
		// Clearing first means keys from an earlier call do not linger and hide attributes that
		// are no longer mapped.
		mappingKeys.clear();
		
		for (AttributePermMappingValueBean attrPermMappingValueBean : attrPermMappings) {
		    
			String name = attrPermMappingValueBean.getAttributePermMappingBean().getName();
			
			// Stored lower-case so the lookup in find does not depend on case.
			mappingKeys.add(new String(name.toLowerCase()));
		}
    }
    
    /**
     * Never returns null; it creates an empty set if none exists yet.
     */
    public Set<String> getAttributeMappingKeys() {
		if(mappingKeys==null) {
		    mappingKeys = new HashSet<String>(0);
		}
		
		return mappingKeys;
    }

    public String getTarget() throws ExceptionConsole {
    	
		try {
		    //Recupero il target di tipo account usato da questa policyConfiguration
		    String realm = "Ideas"; 
		    String token = Console.getApp().getAuth().getToken();

		    PwdCfgBean pwdCfgBean = this.pwdCfgBean;
		    
		    IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
		    // A page size of Integer.MAX_VALUE asks the remote service for every target linked to
		    // the configuration in one call.
		    BeanList<TargetBean>  targetBeanList = 
			remote.findTarget(new TargetBean(), pwdCfgBean, new Paging(
				Integer.MAX_VALUE), token, Console.getApp().getAuth()
				.getClientInfoXml());

			// Stays an empty string when the configuration has no target.
			String target = "";
			// only the first target found is used
			Iterator it = targetBeanList.iterator();
			if (it.hasNext()) {
				TargetBean targetBean = (TargetBean) it.next();
				target = targetBean.getValue();
			}
			
		    return target;
		} catch (Exception ex) {
		    throw new ExceptionConsole(ex);
		}
    }
    
    /**
     * Splits the comma-separated special flags after lower-casing and reports whether sys or group
     * is among them; for example, "Sys,multi" gives [sys, multi] and returns true. The entries are
     * not trimmed, so "sys, group" matches sys but not " group". A null flag string counts as no
     * flags.
     */
    private boolean containFilterFlags(SchemaAttributeObject atrSchema) {
		String specialFlags = atrSchema.getSpecialFlags();
		
		if(specialFlags==null){
		    return false;
		}
	    	
		ArrayList<String> flags = new ArrayList<String>(Arrays.asList(specialFlags.toLowerCase().split(",")));
		
	    if(flags.contains("sys") || (flags.contains("group"))){
			return true;	
	    }
		
		return false;
    }
}
