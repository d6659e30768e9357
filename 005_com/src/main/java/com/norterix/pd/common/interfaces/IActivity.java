/*
 * Declares the backend calls for managing activities: finding, inserting, updating and deleting
 * them, reading each kind of scope configured for an activity, listing modes, contexts and
 * functionalities, and checking where an activity is used. Every method takes a token and a realm
 * as its last two arguments and declares BackendException. Several types chain across calls: a
 * Context from findContextByModalityAndType fits findFunctionalityByModalityAndContextAndType, and
 * a Functionality from there fits findScopeByFunctionality.
 */
package com.norterix.pd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.ActivityScopeParams;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserTypeBean;
import com.norterix.pd.common.bean.contract.CfgFixedEntitlementScopeBean;
import com.norterix.pd.common.bean.contract.ContractBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Backend service "accessprovisioning.ActivityDesignerEJB": the activity of the process designer.
 */
public interface IActivity {

	/**
	 * Returns nothing, so whether the check passed reaches the caller only as a normal return or a
	 * thrown exception.
	 */
	void checkSubprocessOrEscalationProcess(CfgProcessBean cfgProcess, String token, String realm) throws BackendException;

	/**
	 * Results come back as BeanList<FrontendBean>, so callers cast each element to the concrete
	 * bean they expect; most finders below return the same type.
	 */
	BeanList<FrontendBean> checkUpdatableActivity(CfgActivityBean cfgActivity, Paging paging, String token, String realm) throws BackendException;

	int countActivityToSynchronize(String token, String realm) throws BackendException;

	void deleteActivity(CfgActivityBean cfgActivity, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findActivity(CfgActivityBean cfgActivity, Paging paging, String token, String realm) throws BackendException;

	/**
	 * This and the finders that follow look up one piece of an activity's configuration by its
	 * Long id; some return a single bean, others an ArrayList or a BeanList.
	 */
	CfgOUTypeBean findCfgActivityOUTypeByActivityId(Long id, String token, String realm) throws BackendException;

	CfgRepOUTypeBean findCfgActivityRepresentedOUTypeByActivityId(Long id, String token, String realm) throws BackendException;

	ArrayList<CfgRepUserTypeBean> findCfgActivityRepresentedUserTypeByActivityId(Long id, String token, String realm) throws BackendException;

	/**
	 * Takes an untyped value1 argument besides the id; findCfgFixedResourceScopeByActivityID takes
	 * one in the same position.
	 */
	CfgRequestScopeBean findCfgActivityRequestScopeByActivityID(Long id, Object value1, String token, String realm) throws BackendException;

	ArrayList<CfgUserTypeBean> findCfgActivityUserTypeByActivityId(Long id, String token, String realm) throws BackendException;

	/**
	 * Returns a LinkedHashMap keyed by string, which keeps entries in the order they were put in;
	 * unlike the other finders, it also takes a Locale.
	 */
	LinkedHashMap<String,FixedEntityScopeBean> findCfgFixedAccountEntityScope(String confName, Long id, String accountAttributeType, Locale locale, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedApplicationScopeByActivityID(Long id, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedEmailScopeByActivityID(Long id, String token, String realm) throws BackendException;

	/**
	 * Takes the whole activity bean instead of an id, and its result is typed to
	 * CfgFixedEntitlementScopeBean rather than FrontendBean.
	 */
	BeanList<CfgFixedEntitlementScopeBean> findCfgFixedEntitlementScopeByActivity(CfgActivityBean cfgActivity, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedEntityScopeByActivityID(Long id, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedOURedirectScopeByActivityID(Long id, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedRepresentedUserScopeByActivityID(Long id, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedRequiredDataByActivityID(Long id, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedResourceScopeByActivityID(Long id, Object value1, String token, String realm) throws BackendException;

	BeanList<FrontendBean> findCfgFixedUserScopeByActivityID(Long id, String token, String realm) throws BackendException;

	BeanList<Functionality> findCfgFunctionality(String token, String realm) throws BackendException;

	BeanList<Context> findContextByModalityAndType(Mode mode, ProcessType processType, String token, String realm) throws BackendException;

	BeanList<Functionality> findFunctionalityByModalityAndContextAndType(Mode mode, Context context, ProcessType processType, String token, String realm) throws BackendException;

	BeanList<Context> findFunctionalityContext(String token, String realm) throws BackendException;

	ContractBean findScopeByFunctionality(Functionality functionality, String token, String realm) throws BackendException;

	List<Mode> getAllModality(int value1, String token, String realm) throws BackendException;

	/**
	 * insertActivity returns a Long while updateActivity returns nothing; both take
	 * ActivityScopeParams together with the activity bean.
	 */
	Long insertActivity(CfgActivityBean cfgActivity, ActivityScopeParams activityScopeParams, String token, String realm) throws BackendException;

	MNTreeBean isActivityInMenu(CfgActivityBean cfgActivity, CfgProcessBean cfgProcess, EntitlementBean entitlement, String token, String realm) throws BackendException;

	/**
	 * Takes a primitive long, so passing a null Long unboxes and throws a NullPointerException
	 * before the call is made.
	 */
	boolean isActivityInProcess(long id, String token, String realm) throws BackendException;

	void resetUpdatedFunctionalities(String token, String realm) throws BackendException;

	void updateActivity(CfgActivityBean cfgActivity, ActivityScopeParams activityScopeParams, String token, String realm) throws BackendException;

	/**
	 * Takes a list of strings and returns an int, whereas countActivityToSynchronize takes no
	 * input besides token and realm.
	 */
	int updateAndcountActivityToSynchronizeByFunct(List<String> list, String token, String realm) throws BackendException;
}
