/*
 * Keeps the attribute overrides that an activity sets for each account configuration name, in
 * three maps: local fixed attributes, remote attributes, and queued resets. Callers set
 * accountConfiguration, scope and functionality before anything else. find then either queues a
 * reset (scope NONE) or returns the map for the current scope, loading saved overrides from the
 * activity backend the first time an existing activity is shown. initMasterConfiguration rebuilds
 * the current scope's map from defaults: local ones come from AccountAttributeName, remote ones
 * from attribute keys fetched from the profile manager. The getToDelete and getAll…ToSave methods
 * flatten these maps across every configuration name so they can be saved, and every backend call
 * uses the Console app's auth token.
 */
package com.ibm.igi.jaldefen.swim.console.model.activity;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.norterix.pd.common.exceptions.ActivityException;
import com.norterix.pd.common.interfaces.IActivity;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.component.utility.AccountAttributeOverrideScope;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.ejb.EJBException;

public class MdAccountByActivity extends MdEntityByActivity {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
	    + "US Government Users Restricted Rights - Use, duplication or\n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = -5377046782848582655L;
    /**
     * Picks the editable rules in initLocalAttributes and initRemoteAttributes; when it is null,
     * none of the INSERT/UPDATE functionality rules apply.
     */
    protected Functionality functionality;
    /**
     * Replaced on every find call. An id above 0 marks an existing activity: it triggers the load
     * of saved overrides and sets alreadyExist on newly built beans.
     */
    protected CfgActivityBean cfgActivity;
    /**
     * Its name is the key into all three maps. initMasterConfiguration, convertToEntityScopeBean
     * and the get…EntityByField methods read it without a null check, so it must be set before
     * they run; find does nothing while it is null.
     */
    private PwdCfgBean accountConfiguration;
    /**
     * Starts as DEFAULT, which find treats like no override: it returns an empty single-page list.
     */
    private AccountAttributeOverrideScope scope = AccountAttributeOverrideScope.DEFAULT;
    /**
     * Configuration name to field name to bean. The LinkedHashMap keeps insertion order, which
     * becomes the saved position.
     */
    private HashMap<String, LinkedHashMap<String, FixedEntityScopeBean>> mapConfLocal = new HashMap<String, LinkedHashMap<String, FixedEntityScopeBean>>();
    private HashMap<String, LinkedHashMap<String, FixedEntityScopeBean>> mapConfRemote = new HashMap<String, LinkedHashMap<String, FixedEntityScopeBean>>();
    /**
     * Configuration name to its single reset bean, queued while scope is NONE.
     */
    private HashMap<String, FixedEntityScopeBean> mapToDelete = new HashMap<String, FixedEntityScopeBean>();

    /**
     * p is not used; the result is always one page sized to the whole map. The incoming bean must
     * be a CfgActivityBean, because the cast throws for any other type.
     */
    @Override
    public BeanList<FrontendBean> find(FrontendBean bean, Paging p)
	    throws ExceptionConsole {
	BeanList<FrontendBean> result = new BeanList<FrontendBean>();
	cfgActivity = CfgActivityBean.class.cast(bean);

	//id AccountConfiguration must be setted
	if (accountConfiguration != null) {
	    String confName = accountConfiguration.getName();
	    // NONE puts empty maps rather than removing the entries. Because the entries are no longer
	    // null, a later switch to LOCAL or REMOTE does not reload saved overrides, and the reset
	    // is queued at most once per name.
	    if (AccountAttributeOverrideScope.NONE.equals(scope)) {
		mapConfLocal.put(confName, new LinkedHashMap<String, FixedEntityScopeBean>());
		mapConfRemote.put(confName, new LinkedHashMap<String, FixedEntityScopeBean>());
		if (!mapToDelete.containsKey(confName)) {
		    FixedEntityScopeBean resetBean = createResetBean(confName);
		    mapToDelete.put(confName, resetBean);
		}
		return result;
	    } else {
		// Reloading happens only when neither map has an entry for the name. After NONE or after
		// one successful load the entries exist, even when they are empty, so user edits are not
		// overwritten.
		boolean areMapsEmpty = mapConfLocal.get(confName) == null && mapConfRemote.get(confName) == null;
		boolean isActivityUpdate = cfgActivity != null && cfgActivity.getId() > 0;
		if (areMapsEmpty && isActivityUpdate) {
		    initModifiedAttributes(confName, cfgActivity.getId());
		}

		// Stays empty for DEFAULT or any scope other than LOCAL and REMOTE.
		LinkedHashMap<String, FixedEntityScopeBean> pairs = new LinkedHashMap<String, FixedEntityScopeBean>();

		//mi recupero le local create dal template
		if (AccountAttributeOverrideScope.LOCAL.equals(scope)) {
		    pairs = this.mapConfLocal.get(confName);
		} else if (AccountAttributeOverrideScope.REMOTE.equals(scope)) {
		    pairs = this.mapConfRemote.get(confName);
		}
		int size = 0;
		// pairs is null when the scope's map has no entry yet, for example LOCAL before
		// initMasterConfiguration or after a failed load; the result then has size 0.
		if (pairs != null) {
		    result.addAll(pairs.values());
		    size = result.size();
		}
		//paging stuff
		Paging pp = new Paging();
		pp.setSinglePage(true);
		pp.setPageSize(size);
		pp.setCount(size);
		result.setPaging(pp);
	    }
	}
	return result;
    }

    /**
     * A null field with visible and mandatory at 0 stands for the whole configuration rather than
     * one attribute. alreadyExist is true so the bean is saved as a change to existing data.
     */
    private FixedEntityScopeBean createResetBean(String confName) {
	FixedEntityScopeBean resetBean = new FixedEntityScopeBean();
	resetBean.setEntity(this.entity.getValue());
	resetBean.setRepository(confName);
	resetBean.setField(null);
	resetBean.setVisible(0L);
	resetBean.setMandatory(0L);
	resetBean.setAlreadyExist(true);

	return resetBean;
    }

    /**
     * @throws ExceptionConsole
     */
    public void initMasterConfiguration() throws ExceptionConsole {
	if (AccountAttributeOverrideScope.LOCAL.equals(scope)) {
	    mapConfLocal.put(accountConfiguration.getName(), initLocalAttributes());
	} else if (AccountAttributeOverrideScope.REMOTE.equals(scope)) {
	    mapConfRemote.put(accountConfiguration.getName(), initRemoteAttributes());
	}
	//se c'è già una cancellazione iniziale parto da lì
	if (mapToDelete.containsKey(accountConfiguration.getName())) {
	    // Once the current configuration has a reset queued, this clears the queued reset of the
	    // current configuration only.
	    mapToDelete.remove(accountConfiguration.getName());
	}
    }

    /**
     * useful for update
     *
     * @param idActivity
     */
    public void initModifiedAttributes(String confName, Long idActivity) {
	try {
	    LinkedHashMap<String, FixedEntityScopeBean> locals = findCfgFixedAccountEntityScope(confName, idActivity, AccountAttributeType.LOCAL_FIXED.getName());
	    LinkedHashMap<String, FixedEntityScopeBean> remotes = findCfgFixedAccountEntityScope(confName, idActivity, AccountAttributeType.REMOTE.getName());
	    mapConfLocal.put(confName, locals);
	    mapConfRemote.put(confName, remotes);
	} catch (ExceptionConsole e) {
	    logger.error("Error finding saved fixed entities scope attributes", e);
	    // A failure removes only this configuration name from both maps. find then finds no
	    // entry, shows an empty list and retries the load on its next call.
	    mapConfLocal.remove(confName);
	    mapConfRemote.remove(confName);
	}
    }

    /**
     * Builds one bean per AccountAttributeName value except IDENTITY_UID, in enum order and keyed
     * by name. Each starts hidden, optional and editable (1); IS_DEFAULT and CODE become visible
     * and mandatory, EXPIRE visible but not editable, ACCOUNT_TYPE_NAME visible.
     */
    private LinkedHashMap<String, FixedEntityScopeBean> initLocalAttributes() {
	LinkedHashMap<String, FixedEntityScopeBean> result = new LinkedHashMap<String, FixedEntityScopeBean>();
	for (AccountAttributeName accountAttributeName : AccountAttributeName.values()) {
	    Integer columnType = null;
	    String field = accountAttributeName.getName();
	    long visible = 0;
	    long mandatory = 0;
	    // for update purpose in some cases it's set only for some functionality;
	    Long editable = 1L;

	    if (!accountAttributeName.getName().equals(AccountAttributeName.IDENTITY_UID.getName())) {

		if (accountAttributeName.getName().equals(AccountAttributeName.IS_DEFAULT.getName())) {
		    mandatory = 1L;
		    visible = 1;
		} else if (accountAttributeName.getName().equals(AccountAttributeName.CODE.getName())) {
		    mandatory = 1L;
		    visible = 1;
		    // On the two update functionalities, CODE gets editable 2 when the configuration's
		    // attr1 is neither null nor empty.
		    if (functionality != null && (functionality.equals(Functionality.UPDATE_ACCOUNT_GEN) || functionality.equals(Functionality.UPDATE_ACCOUNT_AUTH)) && accountConfiguration.getAttr1() != null && !accountConfiguration.getAttr1().equals("")) {
			editable = 2L;
		    }
		} else if (accountAttributeName.getName().equals(AccountAttributeName.EXPIRE.getName())) {
		    visible = 1;
		    editable = 0L;
		} else if (accountAttributeName.getName().equals(AccountAttributeName.ACCOUNT_TYPE_NAME.getName())) {
		    visible = 1;
		}
		String localization = null;
		String localizedName = null;
		String defaultValue = null;

		// && binds tighter than ||, so INSERT_ACCOUNT_AUTH makes every field non-editable while
		// UPDATE_ACCOUNT_AUTH spares only CODE. For example, UPDATE_ACCOUNT_AUTH with attr1 set
		// leaves CODE at 2 and sets EXPIRE to 0.
		if (functionality != null && (functionality.equals(Functionality.INSERT_ACCOUNT_AUTH) || functionality.equals(Functionality.UPDATE_ACCOUNT_AUTH) && !accountAttributeName.getName().equals(AccountAttributeName.CODE.getName()))) {
		    editable = 0L;
		}
		boolean alreadyExists = false;
		if (this.cfgActivity != null && cfgActivity.getId() > 0L) {
		    alreadyExists = true;
		}
		PwdCfgAttrKeyBean keyBean = setLocalKeyConfiguation(accountAttributeName);
		FixedEntityScopeBean scopeBean = convertToEntityScopeBean(columnType, field, visible, mandatory, localization, localizedName, defaultValue, editable, alreadyExists);
		// The key is entity, local fixed type name, field and "text" joined by dots and
		// lowercased. It replaces the null passed above, and the same key is looked up in Messages
		// to get the display name.
		scopeBean.setLocalization(String.valueOf(scopeBean.getEntity() + "." + AccountAttributeType.LOCAL_FIXED.getName() + "." + scopeBean.getField() + ".text").toLowerCase());
		scopeBean.setLocalizedName(Messages.getString(String.valueOf(scopeBean.getEntity() + "." + AccountAttributeType.LOCAL_FIXED.getName() + "." + scopeBean.getField() + ".text").toLowerCase()));
		scopeBean.setPwdCfgAttrKeyBean(keyBean);
		result.put(field, scopeBean);
	    }

	}
	return result;
    }

    /**
     * Text field unless the switch matches. The switch has no default case, so any other attribute
     * keeps TEXTFIELD; ACCOUNT_TYPE_NAME stores a LookupType value in the same slot as the
     * DataType values.
     */
    private PwdCfgAttrKeyBean setLocalKeyConfiguation(AccountAttributeName accountAttributeName) {
	PwdCfgAttrKeyBean keyBean = new PwdCfgAttrKeyBean();
	Long uiRendering = DataType.TEXTFIELD.getValue();
	switch (accountAttributeName) {
	case IS_DEFAULT: {
	    uiRendering = DataType.CHECKBOX01.getValue();
	    break;
	}
	case EXPIRE: {
	    uiRendering = DataType.DATE.getValue();
	    break;
	}
	case ACCOUNT_TYPE_NAME: {
	    uiRendering = LookupType.INTERNAL.getValue();
	    break;
	}
	}
	keyBean.setUiRendering(uiRendering);
	return keyBean;
    }

    /**
     * Builds one bean per attribute key of the configuration, in the order the backend returns
     * them. A null visible, required or editable value becomes 0, and the display name is
     * localized from the key's label or name.
     */
    private LinkedHashMap<String, FixedEntityScopeBean> initRemoteAttributes() throws ExceptionConsole {

	BeanList<PwdCfgAttrKeyBean> map = findEntityFieldByAccountConfiguration(accountConfiguration);

	LinkedHashMap<String, FixedEntityScopeBean> result = new LinkedHashMap<String, FixedEntityScopeBean>();
	for (PwdCfgAttrKeyBean keyBean : map) {
	    Integer columnType = keyBean.getColumnType() != null ? keyBean.getColumnType().intValue() : null;
	    String field = keyBean.getName();
	    long visible = keyBean.getVisible() == null ? 0 : keyBean.getVisible();
	    long mandatory = keyBean.getRequired() == null ? 0 : keyBean.getRequired();
	    String localization = null;
	    String localizedName = findLocalizationForAccount(keyBean).getMessage();
	    String defaultValue = keyBean.getDefaultValue();
	    Long editable = keyBean.getEditable() == null ? 0L : keyBean.getEditable().longValue();
	    // Unlike the local attributes, both auth functionalities make every remote field
	    // non-editable, CODE included.
	    if (functionality != null && (functionality.equals(Functionality.INSERT_ACCOUNT_AUTH) || functionality.equals(Functionality.UPDATE_ACCOUNT_AUTH))) {
		editable = 0L;
	    }
	    boolean alreadyExists = false;
	    if (this.cfgActivity != null && cfgActivity.getId() > 0L) {
		alreadyExists = true;
	    }
	    FixedEntityScopeBean scopeBean = convertToEntityScopeBean(columnType, field, visible, mandatory, localization, localizedName, defaultValue, editable, alreadyExists);
	    // Only the localization key is rebuilt, here with the remote type name; the localizedName
	    // found above is kept.
	    scopeBean.setLocalization(String.valueOf(scopeBean.getEntity() + "." + AccountAttributeType.REMOTE.getName()
		    + "." + scopeBean.getField() + ".text").toLowerCase());
	    scopeBean.setPwdCfgAttrKeyBean(keyBean);
	    result.put(field, scopeBean);
	}

	return result;
    }

    /**
     * The attr1–attr5 values and the entity value come from the inherited entity, and the
     * repository is the current configuration name. The caller's long values are autoboxed into
     * the Long parameters.
     */
    protected FixedEntityScopeBean convertToEntityScopeBean(Integer columnType, String field,
	    Long visible, Long mandatory, String localization, String localizedName, String defaultValue, Long editable, boolean alreadyExists) {
	FixedEntityScopeBean a = new FixedEntityScopeBean();
	a.setAttr1(this.entity.getAttr1());
	a.setAttr2(this.entity.getAttr2());
	a.setAttr3(this.entity.getAttr3());
	a.setAttr4(this.entity.getAttr4());
	a.setAttr5(this.entity.getAttr5());
	a.setEntity(this.entity.getValue());
	a.setRepository(this.accountConfiguration.getName());
	a.setColumnType(columnType);
	a.setField(field);
	a.setVisible(visible);
	a.setMandatory(mandatory);
	a.setLocalization(localization);
	a.setLocalizedName(localizedName);
	a.setDefaultValue(defaultValue);
	a.setEditable(editable);
	a.setAlreadyExist(alreadyExists);
	return a;
    }

    /**
     * Looks up the activity designer EJB and queries with the Console app's locale, token and
     * working realm. A failed lookup or an unexpected Throwable becomes BackendException(0). A
     * BackendException becomes a fixed ActivityException. An EJBException is unwrapped when its
     * cause is a BackendException.
     */
    protected LinkedHashMap<String, FixedEntityScopeBean> findCfgFixedAccountEntityScope(String confName, Long idActivity, String accountAttrTypeValue) throws ExceptionConsole {
	IActivity iactivity = null;
	try {
	    iactivity = (IActivity) InterfaceFactory
		    .getInterface("accessprovisioning.ActivityDesignerEJB");
	} catch (RemoteException e) {
	    logger.error("Error during lookup IActivity Remote", e);
	    throw new ExceptionConsole(new BackendException(0));
	}
	LinkedHashMap<String, FixedEntityScopeBean> tt = new LinkedHashMap<String, FixedEntityScopeBean>();
	try {
	    tt = iactivity.findCfgFixedAccountEntityScope(confName, idActivity, accountAttrTypeValue, Console
		    .getApp().getLocale(), Console.getApp().getAuth().getToken(),
		    Console.getApp().getAuth().getWorkingRealm());

	    return tt;
	} catch (BackendException e) {
	    logger.error("BackendException during findCfgFixedAccountEntityScope with id Activity "
		    + idActivity, e);
	    throw new ExceptionConsole(
		    new ActivityException(20015));
	} catch (EJBException t) {
	    logger.error("BackendException during findCfgFixedAccountEntityScope with id Activity "
		    + idActivity, t);
	    if (t.getCause() instanceof BackendException) {
		BackendException ex = BackendException.class.cast(t.getCause());
		throw new ExceptionConsole(ex);
	    } else {
		throw new ExceptionConsole(new BackendException(0));
	    }
	} catch (Throwable e) {
	    logger.error(
		    "Exception during findCfgFixedAccountEntityScope with id Activity " + idActivity, e);
	    throw new ExceptionConsole(new BackendException(0));
	}

    }

    /**
     * @param accountConfiguration
     * @return
     * @throws ExceptionConsole
     */
    @SuppressWarnings("unchecked")
    private BeanList<PwdCfgAttrKeyBean> findEntityFieldByAccountConfiguration(
	    PwdCfgBean accountConfiguration) throws ExceptionConsole {
	// A null configuration gives an empty list without contacting the backend.
	if (accountConfiguration == null) {
	    return new BeanList<PwdCfgAttrKeyBean>();
	}

	// call backend
	IPwdCfg remote = null;
	try {
	    remote = (IPwdCfg) InterfaceFactory
		    .getInterface("profilemanager.PwdCfgEJB");

	} catch (RemoteException e) {
	    logger.error("Error during lookup IPwdCfg Remote", e);
	    throw new ExceptionConsole(new BackendException(0));
	}
	BeanList<PwdCfgAttrKeyBean> accountConfigurations = new BeanList<PwdCfgAttrKeyBean>();
	try {
	    Paging paging = new Paging();
	    // Asks for pages of 1000 keys in one call.
	    paging.setPageSize(1000);
	    accountConfigurations = remote.findAttrKeys(new PwdCfgAttrKeyBean(), accountConfiguration,
		    paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());

	} catch (BackendException e) {
	    logger.error("BackendException during findAttrKeys with param " + e);
	    throw new ExceptionConsole(new BackendException(0));
	} catch (EJBException t) {
	    logger.error("BackendException during findAttrKeys with param " + t);
	    if (t.getCause() instanceof BackendException) {
		BackendException ex = BackendException.class.cast(t.getCause());
		throw new ExceptionConsole(ex);
	    } else {
		throw new ExceptionConsole(new BackendException(0));
	    }
	} catch (Throwable e) {
	    logger.error("Exception during findAttrKeys with param " + e);
	    // Unlike the other branches, this one uses the no-argument BackendException.
	    throw new ExceptionConsole(new BackendException());
	}

	return accountConfigurations;
    }

    /**
     * Lists the account configurations of the working realm. Errors map as in the other lookups,
     * except that an unexpected Throwable becomes the localized ERROR.SYSTEM message.
     */
    public BeanList<PwdCfgBean> findAccountScopeRepository() throws ExceptionConsole {
	ISystemConfig isystemConfig = null;
	try {
	    isystemConfig = (ISystemConfig) InterfaceFactory
		    .getInterface("accessprovisioning.SystemConfigEJB");
	} catch (RemoteException e) {
	    logger.error("Error during lookup ISystemConfig Remote", e);
	    throw new ExceptionConsole(new BackendException(0));
	}
	BeanList<PwdCfgBean> accounts = new BeanList<PwdCfgBean>();
	try {
	    accounts = isystemConfig.findAccounts(Console.getApp().getAuth().getToken(), Console
		    .getApp().getAuth().getWorkingRealm());

	} catch (BackendException e) {
	    logger.error("BackendException during findRepository with param " + e);
	    throw new ExceptionConsole(new BackendException(0));
	} catch (EJBException t) {
	    logger.error("BackendException during findRepository with param " + t);
	    if (t.getCause() instanceof BackendException) {
		BackendException ex = BackendException.class.cast(t.getCause());
		throw new ExceptionConsole(ex);
	    } else {
		throw new ExceptionConsole(new BackendException(0));
	    }
	} catch (Throwable e) {
	    logger.error("Exception during findRepository with param " + e);
	    throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
	}

	return accounts;
    }

    /**
     * The label is used when it is not null, otherwise the key name; it is localized together with
     * the key's localization value.
     */
    private I18nMessageBean findLocalizationForAccount(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) throws ExceptionConsole {
	String candidateLocalization = pwdCfgAttrKeyBean.getLabel() != null ? pwdCfgAttrKeyBean.getLabel() : pwdCfgAttrKeyBean.getName();
	return localize(candidateLocalization, pwdCfgAttrKeyBean.getLocalization());

    }

    /**
     * @return the functionality
     */
    public Functionality getFunctionality() {
	return functionality;
    }

    /**
     * @param functionality
     *            the functionality to set
     */
    public void setFunctionality(Functionality functionality) {
	this.functionality = functionality;
    }

    /**
     * @return the scope
     */
    public AccountAttributeOverrideScope getScope() {
	return scope;
    }

    /**
     * @param scope
     *            the scope to set
     */
    public void setScope(AccountAttributeOverrideScope scope) {
	this.scope = scope;
    }

    /**
     * @return the accountConfiguration
     */
    public PwdCfgBean getAccountConfiguration() {
	return accountConfiguration;
    }

    /**
     * @param accountConfiguration
     *            the accountConfiguration to set
     */
    public void setAccountConfiguration(PwdCfgBean accountConfiguration) {
	this.accountConfiguration = accountConfiguration;
    }

    public LinkedHashMap<String, FixedEntityScopeBean> getLocalAttributesByConfiguration(
	    String pwdCfgName) {
	LinkedHashMap<String, FixedEntityScopeBean> attrs = this.mapConfLocal.get(pwdCfgName);

	return attrs;
    }

    public LinkedHashMap<String, FixedEntityScopeBean> getRemoteAttributesByConfiguration(
	    String pwdCfgName) {
	LinkedHashMap<String, FixedEntityScopeBean> attrs = this.mapConfRemote.get(pwdCfgName);

	return attrs;
    }

    /**
     * Returns a new empty bean, which is not stored, when the field is absent. The current
     * configuration must already have a local map, because the map itself is not null-checked.
     */
    public FixedEntityScopeBean getLocalEntityByField(String field) {
	LinkedHashMap<String, FixedEntityScopeBean> attrs = this.getLocalAttributesByConfiguration(accountConfiguration.getName());

	return attrs.get(field) == null ? new FixedEntityScopeBean() : attrs.get(field);
    }

    public FixedEntityScopeBean getRemoteEntityByField(String field) {
	LinkedHashMap<String, FixedEntityScopeBean> attrs = this.getRemoteAttributesByConfiguration(accountConfiguration.getName());

	return attrs.get(field) == null ? new FixedEntityScopeBean() : attrs.get(field);
    }

    /**
     * Returns a new list on every call. Nothing here clears mapToDelete; only
     * initMasterConfiguration removes a queued reset.
     */
    public BeanList<FixedEntityScopeBean> getToDelete() {
	BeanList<FixedEntityScopeBean> result = new BeanList<FixedEntityScopeBean>();
	if (mapToDelete != null && !mapToDelete.isEmpty()) {
	    result = new BeanList<FixedEntityScopeBean>();
	    result.addAll(this.mapToDelete.values());
	}

	return result;
    }

    public BeanList<FixedEntityScopeBean> getAllLocalEntitiesToSave() {
	BeanList<FixedEntityScopeBean> result = new BeanList<FixedEntityScopeBean>();
	// Configuration names come out in HashMap order, so the order of the groups is not fixed,
	// while fields keep their insertion order inside each group.
	Iterator<String> it = mapConfLocal.keySet().iterator();
	while (it.hasNext()) {
	    long position = 0;
	    String e = it.next();
	    LinkedHashMap<String, FixedEntityScopeBean> m = mapConfLocal.get(e);
	    // This changes the stored beans, so afterwards the map holds converted field names; a name
	    // converted already is not prefixed again (the save asks for the list more than once).
	    // Position restarts at 0 for each configuration and follows insertion order:
	    // configurations with 3 and 2 fields give 0,1,2 and 0,1.
	    for (String field : m.keySet()) {
		FixedEntityScopeBean beanToSave = m.get(field);
		beanToSave.setField(AccountEntityConverter.convert(AccountAttributeType.LOCAL_FIXED, AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, beanToSave.getField())));
		beanToSave.setPosition(position);
		result.add(beanToSave);
		position++;
	    }
	}

	return result;
    }

    /**
     * Same flattening as for local attributes, with the REMOTE type in the field name conversion
     * and positions again restarting at 0 for each configuration.
     */
    public BeanList<FixedEntityScopeBean> getAllRemoteEntitiesToSave() {
	BeanList<FixedEntityScopeBean> result = new BeanList<FixedEntityScopeBean>();
	Iterator<String> it = mapConfRemote.keySet().iterator();
	while (it.hasNext()) {
	    long position = 0;
	    String e = it.next();
	    LinkedHashMap<String, FixedEntityScopeBean> m = mapConfRemote.get(e);

	    for (String field : m.keySet()) {
		FixedEntityScopeBean beanToSave = m.get(field);
		beanToSave.setField(AccountEntityConverter.convert(AccountAttributeType.REMOTE, AccountEntityConverter.normalize(AccountAttributeType.REMOTE, beanToSave.getField())));
		beanToSave.setPosition(position);
		result.add(beanToSave);
		position++;
	    }
	}

	return result;
    }
}
