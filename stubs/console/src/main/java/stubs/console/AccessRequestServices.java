/*
 * Stand-in for the backend server's access request EJBs (accessprovisioning.InfoEJB, which the
 * access requests console (/swim) builds its menu from, and SwimUserEJB), where the generic rules of
 * GenericEjb do not fit.
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.security.SecurityFWException;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.ap.backend.util.enums.UserScopeTypes;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.LinkedActivityBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stands in for the InfoEJB on the Store. A permission is that of an activity in a process's
 * workflow ("CONTEXT/MODE/PROCESS", as the process designer names it); the activity is listed
 * under the rest of the name ("MODE/PROCESS"), in the process's context, with the activity's name,
 * description and user and represented-user scopes and the process's type. findContextMap lists the
 * activities of the permissions given; getActivityInfo tells of the activity listed under a name:
 * its functionality and whether its user scopes are the user himself (PUNCTUAL). The users an
 * activity may be used for (findUser) are the signed-in user alone for a PUNCTUAL activity, else
 * the users of the store. Every other call follows the generic rules of GenericEjb.
 */
public class AccessRequestServices implements InvocationHandler {

	private final GenericEjb generic;

	public AccessRequestServices(String name) {
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (method.getName()) {
		case "findContextMap":
			return contextMap((List<String>) a[0]);
		case "getActivityInfo":
			return activityInfo((String) a[0]);
		case "findUser":
			return users((String) a[a.length - 3], (String) a[a.length - 2]);
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** The activities of the permissions given, by the name they are listed under. */
	private static LinkedHashMap<String, LinkedActivityBean> contextMap(List<String> permissions) {
		LinkedHashMap<String, LinkedActivityBean> result = new LinkedHashMap<String, LinkedActivityBean>();
		for (Object o : store().all(CfgProcessBean.class)) {
			CfgProcessBean process = (CfgProcessBean) o;
			for (CfgProcessActivityBean step : steps(process)) {
				if (permissions == null || !permissions.contains(step.getPermission()))
					continue;
				CfgActivityBean activity = activity(step);
				JsonObject bean = new JsonObject();
				bean.addProperty("context", process.getFunctionalityContext());
				bean.addProperty("label", activity.getName());
				bean.addProperty("description", activity.getDescription());
				ProcessType type = ProcessType.get(process.getProcessType());
				bean.addProperty("type", type == null ? null : type.name());
				bean.addProperty("userScope", activity.getUserscope());
				bean.addProperty("delegantScope", activity.getRepresentedscope());
				result.put(listedName(step.getPermission()), new Gson().fromJson(bean, LinkedActivityBean.class));
			}
		}
		return result;
	}

	/** The activity listed under the name given; null when none is. */
	private static ActivityInfoBean activityInfo(String listed) {
		for (Object o : store().all(CfgProcessBean.class)) {
			for (CfgProcessActivityBean step : steps((CfgProcessBean) o)) {
				if (!listed.equals(listedName(step.getPermission())))
					continue;
				CfgActivityBean activity = activity(step);
				JsonObject bean = new JsonObject();
				Functionality functionality = Functionality.get(activity.getFunctionality());
				bean.addProperty("functionality", functionality == null ? null : functionality.name());
				bean.addProperty("punctual", UserScopeTypes.get(activity.getUserscope()) == UserScopeTypes.PUNCTUAL);
				bean.addProperty("representedPunctual", UserScopeTypes.get(activity.getRepresentedscope()) == UserScopeTypes.PUNCTUAL);
				bean.add("requiredData", new JsonObject());
				return new Gson().fromJson(bean, ActivityInfoBean.class);
			}
		}
		return null;
	}

	/** The users the activity listed under the name given may be used for, by the signed-in user of the token. */
	private static BeanList<SwimUserBean> users(String listed, String token) throws SecurityFWException {
		ActivityInfoBean info = listed == null ? null : activityInfo(listed);
		String self = SecurityService.get().getUserParameters(token).get("CODE");
		BeanList<SwimUserBean> result = new BeanList<SwimUserBean>();
		Gson gson = new Gson();
		for (Object o : store().all(UserBean.class)) {
			UserBean user = (UserBean) o;
			if (info != null && info.isPunctual() && !user.getCode().equalsIgnoreCase(self))
				continue;
			result.add(gson.fromJson(gson.toJsonTree(user), SwimUserBean.class));
		}
		return result;
	}

	private static List<CfgProcessActivityBean> steps(CfgProcessBean process) {
		return process.getProcessActivitiesList() == null ? new java.util.ArrayList<CfgProcessActivityBean>() : process.getProcessActivitiesList();
	}

	/** The activity of a workflow step as the store holds it (the step names it by id). */
	private static CfgActivityBean activity(CfgProcessActivityBean step) {
		for (Object o : store().all(CfgActivityBean.class))
			if (((CfgActivityBean) o).getId().equals(step.getCfgActivityBean().getId()))
				return (CfgActivityBean) o;
		return step.getCfgActivityBean();
	}

	/** "CONTEXT/MODE/PROCESS" is listed as "MODE/PROCESS". */
	private static String listedName(String permission) {
		return permission == null ? null : permission.substring(permission.indexOf('/') + 1);
	}
}
