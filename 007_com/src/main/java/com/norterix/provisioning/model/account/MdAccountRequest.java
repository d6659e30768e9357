/*
 * Builds and edits an account-provisioning request for one beneficiary across password
 * configurations. init stores the incoming SwimRequestBean, derives the beneficiary from it and
 * sets up the account and configuration lookup models. The first find loads the configurations
 * already tied to the request from the remote request service. It then indexes the request's
 * entity fields and additional data by configuration name. For every other available configuration
 * it appends account attribute fields plus account name and password entries to the same request
 * bean. Later edits and findAccountBean read and mutate that shared bean and those maps, so init
 * must come before find, and find before them.
 */
package com.norterix.provisioning.model.account;

import com.norterix.ap.backend.hbean.request.AdditionalData;
import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.common.bean.AdditionalDataBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdTargetCustomAttributes;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.interfaces.IChallengeServices;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJBException;

/**
 * The bean-based modify, delete, insert and list variants are empty, so changes reach the request
 * only through modifyBlock, modifyEntityFields and the fields appended by find.
 */
public class MdAccountRequest extends MainModel implements IModel{

	private static final long serialVersionUID = 7964427157908517343L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users " +
	                                       "Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
	                                       "\n";

    /**
     * Marked transient so the logger is excluded from the serialized model state.
     */
    protected transient ILogger logger = ApplicationLogger.getLogger();
    
    /** Model used to look up the beneficiary's accounts */
    private MdEntAccountRequest mdAccount = new MdEntAccountRequest();
    
    /** Model used to look up the available configurations */
    private MdEntConfigRequest mdConfiguration = new MdEntConfigRequest();
    
    /** This property represent the Bean related to the request */
    private SwimRequestBean requestBean;
    
    /** This property represent the Bean related to the beneficiary */
    private SwimUserBean beneficiaryBean;
    
    /** This property represents the map of configurations to the request */
    private HashMap<PwdCfgBean,SwimRequestBean> mapConfigRequest;
    
    /** This property represent the map of all the accounts of the user */
    private HashMap<String, HashMap<String, Boolean>> mapUserAccounts;
    
    /** This property represents the map of all the entity fields related to a configuration */
    private HashMap<String,List<EntityScopeFieldBean>> mapEntityFields = new HashMap<>();
    
    /** This property represents the map of all the additional data related to a configuration */
    private HashMap<String,HashMap<String, String>> mapConfigAdditionalData;
    
    
    public MdAccountRequest () {
        super();
    }

  
    /**
     * The bean and paging arguments are not used; the result is always the key set of
     * mapConfigRequest shown as one page.
     */
    @Override
    public BeanList<?> find (AbstractBean bean, Paging paging) throws ExceptionConsole {
        BeanList<PwdCfgBean> result = new BeanList<>();
        /* Map not initialized, first load of find*/
        if (mapConfigRequest == null){
			try {
				
                // Throws if the request has no id, so find cannot proceed for an unsaved request.
                mapConfigRequest = findAccountMapByRequest (requestBean, null);
				// Both indexes are taken before the loop below appends new fields and additional
				// data, so they describe only what the request already held; the IS_DEFAULT rule
				// in findDetailAttributes depends on that.
				mapEntityFields = buildEntityFieldsByConfiguration();
				mapConfigAdditionalData = buildAdditionalDataByConfiguration();
				
                // retrieve all the configurations available
                BeanList<PwdCfgBean> listConfigurations = mdConfiguration.find(null,null);
                
                // Relies on PwdCfgBean equality; for example available A, B, C with A already on
                // the request leaves B and C to be filled in.
                if (mapConfigRequest != null && mapConfigRequest.keySet() != null)
                    listConfigurations.removeAll(mapConfigRequest.keySet());

                if (listConfigurations != null && !listConfigurations.isEmpty()) {
                    
                    List<EntityScopeFieldBean> entityFields = new ArrayList<EntityScopeFieldBean>();
                    for (PwdCfgBean pwdCfgBean : listConfigurations) {
                        // Each new configuration contributes its fixed account attributes and its
                        // visible remote attributes, both tagged with the configuration name as
                        // repository.
                        entityFields.addAll(findDetailAttributes(pwdCfgBean.getName()));
                        entityFields.addAll(findTargetAttributes(this.getAccountBeanByConfiguration(pwdCfgBean)));
                    }
                    // All collected fields are appended in one step after every configuration has
                    // been processed.
                    requestBean.getEntityFields().addAll(entityFields); 
                    for(PwdCfgBean pwdCfgBean : listConfigurations){
                    	mapConfigRequest.put(pwdCfgBean, requestBean);
                    	// Each new configuration also receives an ACCOUNT_NAME entry and a
                    	// generated ACCOUNT_PASSWORD entry in the request's additional data.
                    	buildMissingAdditionaData(pwdCfgBean);
                    }
                }
                
			} catch (ExceptionConsole e) {
				logger.error("Error searching for request to view " + requestBean, e);
	            throw new ExceptionConsole(e);
			}
        }else{
        	 /* SET ACTUAL CARDINALITY FOR ALREADY AVAILABLE CONFIGURATIONS */
        	
        	 BeanList<PwdCfgBean> listConfigurations = mdConfiguration.find(null,null);
        	 // Refresh path: existing keys are matched to freshly loaded configurations by
        	 // equality and only their cardinality is updated, so fields and additional data are
        	 // not rebuilt.
        	 for(PwdCfgBean pwdCfgBean : mapConfigRequest.keySet()){
        		 int index = listConfigurations.indexOf(pwdCfgBean);
        		 if(index> -1){
        			 //Configuration exists: take its current cardinality
        			 Long actualCardinality = listConfigurations.get(index).getUserAccountCardinality();
        			 // A null cardinality becomes 0; a configuration no longer returned for the
        			 // user is also set to 0 below.
        			 pwdCfgBean.setUserAccountCardinality(actualCardinality == null ? 0 : actualCardinality.longValue());
        		 }else{
        			//Configuration is not anymore available for the user
        			 pwdCfgBean.setUserAccountCardinality(0l);
        		 }
        	 }
        }
        
        Set<PwdCfgBean> setPwdCfg = mapConfigRequest.keySet();
        // With no configurations the list is returned empty and without paging; otherwise page
        // size and count both equal the number of configurations, e.g. 3 and 3.
        if (setPwdCfg != null && !setPwdCfg.isEmpty()) {
            Paging p = new Paging();
            p.setPageSize (setPwdCfg.size ());
            p.setCount (setPwdCfg.size ());
            p.setSinglePage (true);
            result.addAll (setPwdCfg);
            result.setPaging (p);
        }
        return result;
    }

    /**
	 * Build a map of the request's entity fields by configuration name
	 * @return map of configuration name to entity fields
	 */
	private HashMap<String,List<EntityScopeFieldBean>> buildEntityFieldsByConfiguration() {
		// Groups fields by repository, keeping their original order within each group; e.g. fields
		// with repositories A, B, A give A to two fields and B to one.
		List<EntityScopeFieldBean> entityFields = requestBean.getEntityFields();
		
		//building map entityFields by configuration
		HashMap<String,List<EntityScopeFieldBean>> mapEntityFields = new HashMap<>();
		for(EntityScopeFieldBean entityScopeFieldBean : entityFields){
			String configurationName = entityScopeFieldBean.getRepository();
			if(!mapEntityFields.containsKey(entityScopeFieldBean.getRepository()))
				mapEntityFields.put(entityScopeFieldBean.getRepository(), new ArrayList<EntityScopeFieldBean>());
			mapEntityFields.get(configurationName).add(entityScopeFieldBean);
		}
		return mapEntityFields;
	}

	/**
	 * Build a map with additional data names and values by configuration name
	 * @return map of configuration name to additional data
	 */
	private HashMap<String,HashMap<String, String>> buildAdditionalDataByConfiguration() {
	    HashMap<String,HashMap<String, String>> mapConfigAdditionalData = new HashMap<>();
	    // Entries are grouped by attr2; within one configuration a repeated name keeps whichever
	    // value the set iteration reaches last.
	    Set<AdditionalDataBean> additionalData = requestBean.getAdditionalData();
	    for(AdditionalDataBean additionalDataBean : additionalData){
			String name = additionalDataBean.getAttr2();
			if(!mapConfigAdditionalData.containsKey(name))
				mapConfigAdditionalData.put(name, new HashMap<>());
			HashMap<String, String> value = mapConfigAdditionalData.get(name);
			value.put(additionalDataBean.getName(), additionalDataBean.getValue());
		}
		return mapConfigAdditionalData;
	}

	/**
	 * Add the account-related additional data (ACCOUNT_NAME, ACCOUNT_PASSWORD)
	 * for the given configuration to the request
	 */
	private void buildMissingAdditionaData(PwdCfgBean pwdCfgBean) {
		//add default additional data name equals to configuration name
		AdditionalDataBean aDName = new AdditionalDataBean();
		// The account name defaults to the configuration name itself, and attr2 ties both entries
		// to that configuration.
		aDName.setName(AdditionalData.ACCOUNT_NAME);
		aDName.setAttr2(pwdCfgBean.getName());
		aDName.setValue(pwdCfgBean.getName());
		requestBean.getAdditionalData().add(aDName);
		
		AdditionalDataBean aDPwd = new AdditionalDataBean();
		aDPwd.setName(AdditionalData.ACCOUNT_PASSWORD);
		aDPwd.setAttr2(pwdCfgBean.getName());
		try {
			// generateRandomPwd catches its own failures, shows a dialog and returns an empty
			// string, so the password entry is still added below with that empty value.
			aDPwd.setValue(generateRandomPwd(pwdCfgBean));
		} catch (ExceptionConsole e) {
			logger.error("Error generating random password for configuration "+ pwdCfgBean.getName(), e);
			Util.showExceptionDialog(e);
		}
		requestBean.getAdditionalData().add(aDPwd);
	}

	/** This method retrieve the Account Map by SwimRequestBean.
     *  @return map of configurations to requests
     * @throws ExceptionConsole */
    private HashMap<PwdCfgBean,SwimRequestBean> findAccountMapByRequest(SwimRequestBean requestBean, Paging p) throws ExceptionConsole {
    	IRequest remote = null;
		try {
			// Looks up the remote request service by name; a lookup failure is reported with the
			// generic common error message.
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		}catch(RemoteException e) {
			logger.error("Error during lookup IRequest Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
    	
        // The request must exist and carry an id; otherwise a BackendException with code 310 is
        // wrapped and thrown.
        if (requestBean != null && requestBean.getId() != null) {
            if (p == null) { p = new Paging(); }
            
            HashMap<PwdCfgBean,SwimRequestBean> result = new HashMap<PwdCfgBean,SwimRequestBean>();
            try {
                // The permission currently selected in the console is sent with the session token
                // and client info so the service can scope the result.
                String permission = ((APConsole) APConsole.getApp()).getSelectedPermission();

                result = remote.findAccountMapByRequest(requestBean, permission, Console.getApp().getAuth().getToken(),
                		Console.getApp().getAuth().getClientInfoXml());
            } catch (BackendException ex) {
                logger.error("Error searching for request to view " + requestBean, ex);
                throw new ExceptionConsole(ex);
            }
            return result;
        } else {
            throw new ExceptionConsole(new BackendException(310));
        }
    }

    @Override
    public void modify (AbstractBean bean) throws ExceptionConsole {
    }

    /**
     * Upserts the ACCOUNT_BLOCK entry for a configuration: the entry name must match exactly and
     * attr2 case-insensitively; every matching entry gets the block's insert value, and one new
     * entry is added only when none matched.
     */
    public void modifyBlock(String configurationName, Block block) {
    	// General logic for modifying/inserting Additional Data (ACCOUNT_BLOCK)
        boolean additionalDatafound = false;
        for (AdditionalDataBean currentAD : requestBean.getAdditionalData()) {
    		if (currentAD.getName().equals(AdditionalData.ACCOUNT_BLOCK) && currentAD.getAttr2().equalsIgnoreCase(configurationName)){
    			additionalDatafound = true;
    			if (currentAD != null && !currentAD.getValue().equals(block.getInsert())) {
            		currentAD.setValue(block.getInsert());
            	}
    		}
    	}
        if(!additionalDatafound){
    		 AdditionalDataBean aDBlock = new AdditionalDataBean();
    		 aDBlock.setName(AdditionalData.ACCOUNT_BLOCK);
    		 aDBlock.setAttr2(configurationName);
    		 aDBlock.setValue(block.getInsert());
    		 requestBean.getAdditionalData().add(aDBlock);
        }
    }

    /**
     * Merges the edited plain fields with expanded multivalue fields, then reconciles lookup
     * multivalue selections against the remote fields before appending everything to the request's
     * field list.
     */
    public void modifyEntityFields(List<EntityScopeFieldBean> fields, Map<String, List<EntityScopeFieldBean>> mapMultiField, Map<String, EntityScopeFieldBean> mapToField,  Map<String, List<PwdManagementAttrValBean>> mapToAdd, Map<String, List<String>> mapLookupMultivalue, List<EntityScopeFieldBean> remoteFields) {
    	List<EntityScopeFieldBean> entityFields = new ArrayList<>();
		entityFields.addAll(fields);
		entityFields.addAll(convertToEntityFieldList(mapMultiField, mapToField, mapToAdd));
		//normalize lookup multivalue fields against the remote fields
		if(!mapLookupMultivalue.isEmpty()){
			for(Map.Entry<String, List<String>> entry : mapLookupMultivalue.entrySet()){
				String fieldName = entry.getKey();
				// Copied so the removals below do not change the caller's list; after the loop it
				// holds only values that still need a new field.
				List<String> values = new ArrayList<>(entry.getValue());
				// Matches remote fields by field name, ignoring case; these remote beans are
				// changed in place and are not added to entityFields here.
				List<EntityScopeFieldBean> listLookupMultiple = remoteFields.stream().filter(a -> a.getField().equalsIgnoreCase(fieldName)).collect(Collectors.toList());
				for(EntityScopeFieldBean entityScopeFieldBean : listLookupMultiple){
					// check actual values with new values: if same no operations to be done, if different  (additionaldata)not present need to be added, (list)not present need to be removed
					if(!values.contains(entityScopeFieldBean.getNewValue()) && entityScopeFieldBean.getOldValue() == null){
						/*
						 * * values saved on additional data map has old value as not null and new value as null
						 * correct old value needed to be moved to new value
						 */
						entityScopeFieldBean.setOldValue(entityScopeFieldBean.getNewValue());
						entityScopeFieldBean.setNewValue(null);
					}else if(values.contains(entityScopeFieldBean.getNewValue())){
						// action hasn't to be done
						values.remove(entityScopeFieldBean.getNewValue());
					}else if(values.contains(entityScopeFieldBean.getOldValue())){
						// action hasn't to be done
						values.remove(entityScopeFieldBean.getOldValue());
					}
				}
				//adding new multivalues
				EntityScopeFieldBean e = listLookupMultiple.isEmpty() ? mapToField.get(fieldName) : listLookupMultiple.get(0);
				if(e == null){
					continue;
				}
				for(String value: values){
					// Each new value copies the template's metadata and starts with no old value,
					// so it is read as an addition.
					EntityScopeFieldBean esfToAdd = new EntityScopeFieldBean();
					esfToAdd.setLocalization(e.getLocalization());
					esfToAdd.setDefaultValue(e.getDefaultValue());
					esfToAdd.setColumnType(e.getColumnType());
					esfToAdd.setRequest_id(e.getRequest_id());
					esfToAdd.setRepository(e.getRepository());
					esfToAdd.setField(e.getField());
					esfToAdd.setEntityType(e.getEntityType());
					esfToAdd.setOldValue(null);
					esfToAdd.setNewValue(value);
					esfToAdd.setAttr1(e.getAttr1());
					esfToAdd.setAttr2(e.getAttr2());
					esfToAdd.setAttr3(e.getAttr3());
					esfToAdd.setAttr4(e.getAttr4());
					esfToAdd.setAttr5(e.getAttr5());
					esfToAdd.setEditable(e.getEditable());
					esfToAdd.setMandatory(e.isMandatory());
					entityFields.add(esfToAdd);
				}
			}
			
		}
		// Appended to, not replacing, the request's existing fields.
		requestBean.getEntityFields().addAll(entityFields);
		
	}

	@Override
    public void delete (AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void insert (AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void init (AbstractBean bean) {
        // The bean must be a SwimRequestBean; the beneficiary is rebuilt from its name, surname
        // and user id.
        requestBean =  (SwimRequestBean) bean;
        
        beneficiaryBean = new SwimUserBean();
        beneficiaryBean.setName(requestBean.getBeneficiary_name());
        beneficiaryBean.setSurname(requestBean.getBeneficiary_surname());
        beneficiaryBean.setCode(requestBean.getBeneficiary_userid());
        
        // The roles being added become the entitlements the configuration model uses to decide
        // which configurations are available.
        BeanList<SwimEntitlementBean> listSwimEntitlements = new BeanList();
        listSwimEntitlements.addAll (requestBean.getRolesToAdd ());
        
        // A fresh account model is created on each init, while the configuration model is reused
        // and re-initialised with the new user and entitlements.
        mdAccount = new MdEntAccountRequest();
        mdAccount.initUser(beneficiaryBean);
        mdConfiguration.initSwimUserBean(beneficiaryBean);
        mdConfiguration.initListSwimEntitlements(listSwimEntitlements);
    }

    @Override
    public void modifyBL (BeanList<?> beanList) throws ExceptionConsole {
    }

    @Override
    public void deleteBL (BeanList<?> beanList) throws ExceptionConsole {
    }

    @Override
    public void insertBL (BeanList<?> beanList) throws ExceptionConsole {
    }
    
    /**
     * Generates a random password for the given configuration
     * @return the generated password, or an empty string on error
     * @throws ExceptionConsole 
     */
    private String generateRandomPwd (PwdCfgBean pwdCfgBean) throws ExceptionConsole {
        // GENERTE RANDOM PASSWORD REST CALL
        IChallengeServices iChallengeServices = RestClientFactory.getClient(IChallengeServices.class);

        try {
            List<AccountBean> accountList = new ArrayList<AccountBean>(1);
            // The password service takes a list, so the single account for this configuration is
            // wrapped in a one-element list.
            accountList.add(getAccountBeanByConfiguration(pwdCfgBean));
            RestResponse<Map<String, String>> response = iChallengeServices.generatePassword(beneficiaryBean, accountList,
                    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            // The generated value is read from the "password" key of the response map; any
            // exception on the way shows a localized error and yields an empty string.
            return response.getResponse().get("password");
        } catch (Exception ex) {
            Util.showExceptionDialog(Messages.getString("account.changepwd.pwd.generate.error"));
            return "";
        }
    }

	/**
	 * @param pwdCfgBean
	 * @return an account bean for the beneficiary on the given configuration
	 */
	private AccountBean getAccountBeanByConfiguration(PwdCfgBean pwdCfgBean) {
		// Builds an unsaved account carrying the configuration id and name and the beneficiary id;
		// it serves as input for password generation and target attribute lookup.
		AccountBean accountBean = new AccountBean();
		accountBean.setPwdcfg_id(pwdCfgBean.getId());
		accountBean.setPwdcfg_name(pwdCfgBean.getName());
		accountBean.setPerson_id(beneficiaryBean.getId());
		return accountBean;
	}
	
	/**
	 * Produces one local fixed field per AccountAttributeName constant handled by the switch;
	 * other constants leave entityField null and yield nothing. Field names are the LOCAL_FIXED
	 * prefix, a dot and the attribute name, with ".text" added for the localization key.
	 */
	private List<EntityScopeFieldBean> findDetailAttributes(String repository) {
        ArrayList<EntityScopeFieldBean> listEntities = new ArrayList<EntityScopeFieldBean>();
        for (AccountAttributeName accountAttributeName : AccountAttributeName.values()) {
            String field = String.valueOf(accountAttributeName.getName());
            EntityScopeFieldBean entityField = null;
            // Defaults for every handled attribute: editable, optional, no values; CODE turns
            // mandatory on and EXPIRE turns editing off.
            Long editable =  1l;
            boolean mandatory =  false;
            String newValue = null;
            String oldValue =  null;
            switch (accountAttributeName) {
                case ACCOUNT_TYPE_NAME:
                    entityField = new EntityScopeFieldBean();
                    break;
                case CODE:
                    entityField = new EntityScopeFieldBean();
                    mandatory =  true;
                    break;
                case EXPIRE:
                    entityField = new EntityScopeFieldBean();
                    editable =  0l;
                    break;
                 case IS_DEFAULT: 
                	 	entityField = new EntityScopeFieldBean();
                	 	if(repository != null){
                	 		try {
								// Reloads the beneficiary's accounts for this configuration on
								// each call, replacing mapUserAccounts; on failure the IS_DEFAULT
								// field is left out of the result.
								mapUserAccounts = mdAccount.findUserAccountMap(repository);
							} catch (ExceptionConsole e) {
								logger.error("Error searching for account map for user " + requestBean.getBeneficiary_id(), e);
			            		Util.showExceptionDialog(e);
							    continue;
							}
                	 		HashMap<String,Boolean> mapAccount = mapUserAccounts.get(repository);
                	 		int numberOfAccounts = mapAccount != null && !mapAccount.isEmpty() ? mapAccount.size() : 0;
                	 		int numberOfDefaultAccounts = (mapAccount != null && !mapAccount.isEmpty()) ? this.countAssignedDefaultAccounts(mapAccount) : 0;
                	 		// The new account is forced to be default (read-only, value "1") when
                	 		// the user has no accounts here, when none of them is default, or when
                	 		// accounts exist and the request has no entity fields and no
                	 		// additional data. Example: two accounts, one default, request with
                	 		// fields: the field stays editable and empty.
                	 		if(numberOfAccounts == 0 || (numberOfAccounts > 0 && numberOfDefaultAccounts == 0) || //if the number of accounts is equal to 0 or the number of accounts is bigger than 0 and the number of default account is equal to 0
 							(mapEntityFields.isEmpty() && //or there are no entity fields
 							mapConfigAdditionalData.isEmpty() && // and no additional data
 							mapAccount != null && !mapAccount.isEmpty())){ // and the map of accounts for the specific configuration is not empty
	                	 		// the new account is forced to be the default one
	                	 		editable = 0l;
		                	 	newValue = String.valueOf(1l);
                	 		}
                	 	}
                	 	break;
            }
            if (entityField != null) {
            	// Common settings for every generated fixed field, tying it to the account entity
            	// and to this configuration.
            	entityField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
            	entityField.setRepository(repository);
                entityField.setField(String.valueOf((AccountAttributeType.LOCAL_FIXED.getName() + "." + field)));
                entityField.setLocalization(String.valueOf((AccountAttributeType.LOCAL_FIXED.getName() + "." + field + ".text")));
                entityField.setEditable(editable);
                entityField.setMandatory(mandatory);
                entityField.setNewValue(newValue);
                entityField.setOldValue(oldValue);
                listEntities.add(entityField);
            }
        }
        return listEntities;
    }
    
    private List<EntityScopeFieldBean> findTargetAttributes(AccountBean accountBean) {
        ArrayList<EntityScopeFieldBean> listEntities = new ArrayList<EntityScopeFieldBean>();
        try {
            // this filter finds only visible attributes
            PwdCfgBean pwdCfgBean = new PwdCfgBean();
            pwdCfgBean.setId(accountBean.getPwdcfg_id());
            PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
            // Only attributes flagged visible are requested for the configuration named on the
            // account.
            filterKey.setVisible(1L);
            filterKey.setPwdCfg_name(accountBean.getPwdcfg_name());
            MdTargetCustomAttributes mdTCA = new MdTargetCustomAttributes();
            mdTCA.init(pwdCfgBean);
            BeanList<PwdCfgAttrKeyBean> pwdCfgAttrKeys = new BeanList();
            // Without a person id the plain key lookup is used; with one, keys come back with
            // placeholders resolved for that person.
            if (accountBean.getPerson_id() == null) {
                pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.find(filterKey, new Paging());
            } else {
                pwdCfgAttrKeys = (BeanList<PwdCfgAttrKeyBean>) mdTCA.findAttrKeysWithResolvedPlaceholders(accountBean.getPerson_id(), filterKey, new Paging());
            }
            for (PwdCfgAttrKeyBean current : pwdCfgAttrKeys) {
                EntityScopeFieldBean entityField = new EntityScopeFieldBean();
                entityField.setEntityTypeEnum(EntityRequestType.ACCOUNT);
                entityField.setRepository(accountBean.getPwdcfg_name());
                // A null column type is passed through as null instead of being converted.
                entityField.setColumnType(current.getColumnType() != null ? current.getColumnType().intValue() : null);
                entityField.setField(String.valueOf((AccountAttributeType.REMOTE.getName() + "." + current.getName())));
                // An attribute is mandatory only when its required flag is greater than 0; a null
                // editable flag becomes 0, meaning read-only.
                entityField.setMandatory((current.getRequired() != null && (current.getRequired() > 0l)));
                entityField.setLocalization(String.valueOf((AccountAttributeType.REMOTE.getName() + "." + current.getName() + ".text")));
                // The attribute's default value becomes the field's new value, so it appears
                // pre-filled in the request.
                entityField.setNewValue(current.getDefaultValue());
                entityField.setEditable((current.getEditable() == null ? 0 : current.getEditable()));
                listEntities.add(entityField);
            }
        } catch (ExceptionConsole e) {
            // On failure the error is logged and shown, and whatever fields were collected before
            // it are returned.
            logger.error(e.getMessage());
            Util.showExceptionDialog(e);
        }
        return listEntities;
    }
    
    /** Count the number of assigned default accounts
     *  @return int numberOfAssignedDefaultAccounts
     */
    private int countAssignedDefaultAccounts(HashMap<String, Boolean> mapAccounts) {
      int numDefaultAccounts = 0;
      for (Map.Entry<String, Boolean> entry : mapAccounts.entrySet()) {
        Boolean isDefault = entry.getValue();
        // Null flags count as not default; e.g. true, null, false gives 1.
        if (isDefault != null && isDefault) numDefaultAccounts++;
      }
      return numDefaultAccounts;
    }
    
    /**
     * Expands each multivalue field into one field per value to add, copying the template's
     * metadata and storing the value's id, when present, in attr5.
     */
    public List<EntityScopeFieldBean> convertToEntityFieldList(Map<String, List<EntityScopeFieldBean>> mapSavedMutlivalues, Map<String, EntityScopeFieldBean> mapMultivalueField, Map<String, List<PwdManagementAttrValBean>> mapToAdd) {
	    List<EntityScopeFieldBean> list = new ArrayList<>();
	    
	    for (Map.Entry<String, EntityScopeFieldBean> entry : mapMultivalueField.entrySet()) {
	    	// mapToAdd is keyed by the REMOTE-normalized field name, while the saved multivalue
	    	// map is read with the raw key.
	    	String remoteKey =  AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entry.getKey());
	    	EntityScopeFieldBean e =  entry.getValue();
	    	List<PwdManagementAttrValBean> tmpAttrVals = new ArrayList<>();
	    	tmpAttrVals = mapToAdd.get(remoteKey);
	    	// When mapToAdd holds values for other fields but none for this one, this field
	    	// contributes nothing; previously saved values are reused only when mapToAdd is
	    	// entirely empty.
	    	if(tmpAttrVals != null && !tmpAttrVals.isEmpty()){
	    		for(PwdManagementAttrValBean pwdManagementAttrValBean : tmpAttrVals){
					EntityScopeFieldBean esfToAdd = new EntityScopeFieldBean();
					esfToAdd.setDefaultValue(e.getDefaultValue());
					esfToAdd.setColumnType(e.getColumnType());
					esfToAdd.setRequest_id(e.getRequest_id());
					esfToAdd.setRepository(e.getRepository());
					esfToAdd.setField(e.getField());
					esfToAdd.setEntityType(e.getEntityType());
					esfToAdd.setOldValue(null);
					esfToAdd.setNewValue(pwdManagementAttrValBean.getValue());
					esfToAdd.setAttr5(pwdManagementAttrValBean.getId() != null ? pwdManagementAttrValBean.getId().toString() : null);
					esfToAdd.setEditable(e.getEditable());
					esfToAdd.setMandatory(e.isMandatory());
	    		 	list.add(esfToAdd);
	    		}
			}else if(mapToAdd.isEmpty()){
				List<EntityScopeFieldBean> listPreviousEntities = mapSavedMutlivalues.get(entry.getKey());
				if(listPreviousEntities != null)
					list.addAll(listPreviousEntities);
			}
		}
	    return list;
	  }

    /**
     * Resolves the account a configuration refers to in two stages; an empty AccountBean means
     * none was found or a lookup failed.
     */
    public AccountBean findAccountBean(String configurationName) {

        AccountBean accountBean = new AccountBean();
        
		// Stage one applies when the request holds no entity fields for this non-empty
		// configuration name; mapConfigAdditionalData is read without a null check, so find must
		// have run first.
		if(mapEntityFields != null && 
		  (mapEntityFields.isEmpty() || !mapEntityFields.containsKey(configurationName))
		   && configurationName != null && !configurationName.equalsIgnoreCase("")){
			HashMap<String, String> additionalData = mapConfigAdditionalData.get(configurationName);
			if(additionalData != null && !additionalData.isEmpty()){
				String accountCode = additionalData.get(AdditionalData.ACCOUNT_CODE);
				// Only a non-empty ACCOUNT_CODE triggers the lookup by code, configuration and
				// beneficiary code, limited to one result; any failure shows a warning and returns
				// an empty bean.
				if(accountCode!=null && !accountCode.equalsIgnoreCase("")){
					try {
						AccountBean filterBean = new AccountBean();
						filterBean.setCode(accountCode);
						filterBean.setPwdcfg_name(configurationName);
						filterBean.setPerson_code(this.beneficiaryBean.getCode());
						BeanList bl = new MdEntAccountRequest().findAccount(filterBean, new Paging(1));
							if(bl !=null && !bl.isEmpty())
								accountBean = (AccountBean) bl.get(0);
						}catch(Exception ex){
							Util.showWarningDialog(ex.getMessage());
							return new AccountBean();
						}
				}
			}
		}
		
		// True only if the IS_DEFAULT step loaded accounts for this configuration.
		boolean originalAccounts = mapUserAccounts != null && !mapUserAccounts.isEmpty() && mapUserAccounts.containsKey(configurationName);
		
		// True when there is no additional data for the configuration or it has no ACCOUNT_CODE
		// key; an ACCOUNT_CODE key with an empty value is false here and also skips stage one, so
		// an empty bean is returned.
		boolean emptyAddData = mapConfigAdditionalData.isEmpty() || !mapConfigAdditionalData.containsKey(configurationName) || 
							    (mapConfigAdditionalData.containsKey(configurationName) ? 
								!mapConfigAdditionalData.get(configurationName).containsKey(AdditionalData.ACCOUNT_CODE) : true );
		
		// Stage two looks up the beneficiary's default account for the configuration and replaces
		// any earlier result, or yields an empty bean when none exists.
		if(emptyAddData && originalAccounts){
			accountBean.setPwdcfg_name(configurationName);
	        accountBean.setPerson_id(requestBean.getBeneficiary_id());
	        accountBean.setIsDefault(1l);
	    	try {
	    		BeanList<AccountBean> bl = findAccount (accountBean,new Paging(1));
		    	if(bl !=null && !bl.isEmpty())
		    		accountBean = bl.get(0);
		    	else
		    		accountBean = new AccountBean();
			} catch (ExceptionConsole e) {
				logger.error("Error while finding an account bean");
				Util.showExceptionDialog(e);
				return new AccountBean();
			}
		}
		
        return accountBean;
    }
    
    /**
     * This method retrieve the list of Account Beans
     *  @return BeanList<AccountBean>
     * @throws ExceptionConsole */
    private BeanList<AccountBean> findAccount (AccountBean account, Paging p) throws ExceptionConsole {
        IAccount remote = null;
    	try {
			// Looks up the remote account service by name; a lookup failure is reported with the
			// generic common error message.
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
    	}catch(RemoteException e) {
				logger.error("Error during lookup IAccount Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

        BeanList<AccountBean> result = new BeanList();
        try {
        	// The search is scoped by the session token and the working realm.
        	result = remote.find (account, p, Console.getApp().getAuth().getToken(),
                                Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException ex) {
            logger.error("Error during find account " + account, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error during find account " + account, t);
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            } else {
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable ex) {
            logger.error("Unexpected error during find account " + account, ex);
            throw new ExceptionConsole(new BackendException(0));
        }
        return result;
    }

	public SwimRequestBean getSwimRequestBean() {
		// Returns the live request bean, so callers see and can change the state built by find and
		// the modify methods.
		return this.requestBean;
	}
	
	public SwimUserBean getBeneficiaryUserBean() {
		return beneficiaryBean;
	}
	
	public HashMap<String, List<EntityScopeFieldBean>> getMapEntityFields(){
		// Returns the live map, not a copy; it reflects only the fields present before find
		// appended new ones.
		return mapEntityFields;
	}
	
	public HashMap<String, HashMap<String, String>> getMapConfigAdditionalData(){
		return mapConfigAdditionalData;
	}

}
