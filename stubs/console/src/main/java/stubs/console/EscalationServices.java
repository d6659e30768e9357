/*
 * Stand-in for the backend server's risk-violation escalations of the access requests console (/swim):
 * accessprovisioning.RequestEJB's findEscalationRequest and the decision on an escalated request (authRequest),
 * rpd.CheckRiskEJB's checkUserFull and profilemanager.UserEJB's findRiskRemediation, where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.risk.DomainContainer;
import com.jaldefen.rpd.common.risk.RiskContainer;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stands in for the escalations on the Store, for the access requests console (application
 * ACCESSREQUESTS). A request that breaks a risk is escalated: it waits in the INCOMPATIBILITY state,
 * naming the escalation activity's permission ("MODE/PROCESS") it waits for. findEscalationRequest
 * lists those waiting for the permissions given, filtered as the generic rules filter, by the patterns
 * given for applicant and beneficiary (user id, name or surname like it) and by the creation dates. authRequest with an
 * escalation's permission decides it: accepted, the request starts its own process's workflow with the
 * note given (added to those before it) and the mitigation controls given (awaiting approval when the workflow has an approval step, else
 * fulfilment, else completed), rejected it is REJECTED. checkUserFull tells of the risks a user breaks
 * in the working environment now (current), with the roles to add and without those to remove (after),
 * those the change adds (delta) and those it ends (deleted); findRiskRemediation, each risk given with
 * the mitigation controls of it that the user is under. Every other call goes to the next
 * stand-in of the name.
 */
public class EscalationServices implements InvocationHandler {

	private final String name;

	public EscalationServices(String name) {
		this.name = name;
	}

	private static Store store() {
		return Store.get();
	}

	@SuppressWarnings("unchecked")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		if (method.getDeclaringClass() != Object.class && "ACCESSREQUESTS".equalsIgnoreCase(BackendContextFactory.application(a))) {
			switch (method.getName()) {
			case "findEscalationRequest":
				return escalated((SwimRequestBean) a[0], (List<String>) a[1], (Paging) a[2]);
			case "authRequest":
				if (escalation((SwimRequestBean) a[0], (String) a[3]) != null) {
					decide(escalation((SwimRequestBean) a[0], (String) a[3]), (SwimRequestBean) a[0], (Boolean) a[2]);
					return null;
				}
				break;
			case "checkUserFull":
				return full((UserBean) a[0], (List<EntitlementBean>) a[1], (List<EntitlementBean>) a[2]);
			case "findRiskRemediation":
				return mitigations((List<RiskBean>) a[0], (UserBean) a[1]);
			default:
				break;
			}
		}
		return BackendContextFactory.next(name, getClass()).invoke(proxy, method, args);
	}

	/** The requests escalated to one of the permissions that the filter accepts. */
	private static BeanList<SwimRequestBean> escalated(SwimRequestBean filter, List<String> permissions, Paging paging) {
		BeanList<SwimRequestBean> result = new BeanList<SwimRequestBean>();
		for (Object o : store().all(SwimRequestBean.class)) {
			SwimRequestBean request = (SwimRequestBean) o;
			if (!RequestStatus.INCOMPATIBILITY.getCode().equals(request.getReqstatus()) || permissions == null
					|| !permissions.contains(request.getEscalationPermission()) || filter != null && !GenericEjb.matches(filter, request))
				continue;
			// the bean gives the backend's own filters (texts of the users, creation dates) no getters
			if (filter != null && (!names((String) RiskControlsServices.get(filter, "applicantGenericFilter"), request.getApplicant_userid(), request.getApplicant_name(), request.getApplicant_surname())
					|| !names((String) RiskControlsServices.get(filter, "beneficiaryGenericFilter"), request.getBeneficiary_userid(), request.getBeneficiary_name(), request.getBeneficiary_surname())
					|| !between(request.getCreatedOn(), (Date) RiskControlsServices.get(filter, "createdOnStartDate"), (Date) RiskControlsServices.get(filter, "createdOnEndDate"))))
				continue;
			result.add(request);
		}
		if (paging != null) {
			paging.setCount(result.size());
			paging.setCountInPage(result.size());
			paging.setSinglePage(true);
		}
		result.setPaging(paging);
		return result;
	}

	/** Whether one of the texts is like the pattern asked ('%' or '*' for any text; none asked: true). */
	private static boolean names(String asked, String... texts) {
		if (asked == null || asked.isEmpty())
			return true;
		StringBuilder pattern = new StringBuilder();
		for (String part : asked.toLowerCase().split("[%*]", -1))
			pattern.append(pattern.length() == 0 ? "" : ".*").append(Pattern.quote(part));
		for (String text : texts)
			if (text != null && text.toLowerCase().matches(pattern.toString()))
				return true;
		return false;
	}

	/** Whether the date is within the bounds given (none given: true). */
	private static boolean between(Date date, Date from, Date to) {
		return (from == null || date != null && !date.before(from)) && (to == null || date != null && !date.after(to));
	}

	/** The stored request, escalated to the permission, that the given one is; null when none. */
	private static SwimRequestBean escalation(SwimRequestBean given, String permission) {
		for (Object o : store().all(SwimRequestBean.class)) {
			SwimRequestBean request = (SwimRequestBean) o;
			if (given != null && request.getId().equals(given.getId()) && RequestStatus.INCOMPATIBILITY.getCode().equals(request.getReqstatus())
					&& permission != null && permission.equals(request.getEscalationPermission()))
				return request;
		}
		return null;
	}

	private static void decide(SwimRequestBean request, SwimRequestBean given, boolean accept) {
		AccessRequestServices.addNote(request, given.getNotes());
		request.setRemediations(given.getRemediations());
		request.setIncompatible(false);
		request.setReqstatus(accept ? start(request.getPermission()).getCode() : RequestStatus.REJECTED.getCode());
		store().replace(request);
	}

	/** The state a request of the process whose workflow holds the permission ("MODE/PROCESS") starts in. */
	private static RequestStatus start(String permission) {
		String process = permission.substring(permission.indexOf('/') + 1);
		List<String> modes = new ArrayList<String>();
		for (Object o : store().all(CfgProcessBean.class)) {
			List<CfgProcessActivityBean> steps = ((CfgProcessBean) o).getProcessActivitiesList();
			boolean holds = false;
			for (CfgProcessActivityBean step : steps == null ? new ArrayList<CfgProcessActivityBean>() : steps)
				holds |= step.getPermission() != null && step.getPermission().endsWith("/" + process);
			if (holds)
				for (CfgProcessActivityBean step : steps)
					modes.add(step.getPermission().split("/")[1]);
		}
		return modes.contains("AUTH") ? RequestStatus.AUTHORIZABLE : modes.contains("EXE") ? RequestStatus.PENDING : RequestStatus.COMPLETED;
	}

	/** Each risk given with the mitigation controls of it that the user is under (a link from the user to the control). */
	private static HashMap<RiskBean, BeanList<RemediationBean>> mitigations(List<RiskBean> risks, UserBean user) {
		HashMap<RiskBean, BeanList<RemediationBean>> result = new HashMap<RiskBean, BeanList<RemediationBean>>();
		for (RiskBean risk : risks == null ? new ArrayList<RiskBean>() : risks) {
			BeanList<RemediationBean> held = new BeanList<RemediationBean>();
			for (Object control : RiskControlsServices.linked(risk, RemediationBean.class))
				if (user != null && RiskControlsServices.holds(user, control))
					held.add((RemediationBean) control);
			result.put(risk, held);
		}
		return result;
	}

	/** The risks the user breaks now and with the change, and those the change adds and ends. */
	private static RiskInfoFull full(UserBean user, List<EntitlementBean> toAdd, List<EntitlementBean> toRemove) {
		List<Object> now = RiskControlsServices.grants(user);
		List<Object> after = new ArrayList<Object>();
		List<String> removed = keys(toRemove);
		for (Object permission : now)
			if (!removed.contains(RiskControlsServices.key(permission)))
				after.add(permission);
		for (EntitlementBean role : toAdd == null ? new ArrayList<EntitlementBean>() : toAdd)
			for (Object o : store().all(EntitlementBean.class))
				if (((EntitlementBean) o).getId().equals(role.getId())) {
					after.add(o);
					after.addAll(RiskControlsServices.grants(o));
				}
		RiskInfo current = RiskControlsServices.riskInfo(now, RiskControlsServices.working());
		RiskInfo afterInfo = RiskControlsServices.riskInfo(after, RiskControlsServices.working());
		RiskInfoFull result = new RiskInfoFull();
		RiskControlsServices.set(result, "current", current);
		RiskControlsServices.set(result, "after", afterInfo);
		RiskControlsServices.set(result, "delta", without(afterInfo, current));
		RiskControlsServices.set(result, "deleted", without(current, afterInfo));
		return result;
	}

	/** The risks of the one that the other does not hold. */
	private static RiskInfo without(RiskInfo of, RiskInfo other) {
		List<String> held = keys(other.getAllRisk());
		List<Object> risks = new ArrayList<Object>();
		int max = -1;
		for (Object risk : of.getAllRisk())
			if (!held.contains(RiskControlsServices.key(risk))) {
				risks.add(risk);
				Long level = ((RiskBean) risk).getRiskLevel();
				max = Math.max(max, level == null ? 0 : level.intValue());
			}
		HashSet<DomainContainer> domains = new HashSet<DomainContainer>();
		for (DomainContainer domain : of.getDomainCntHS()) {
			HashSet<RiskContainer> kept = new HashSet<RiskContainer>();
			for (RiskContainer rc : domain.getRiskCntHS())
				if (!held.contains(RiskControlsServices.key(rc.getRiskBean())))
					kept.add(rc);
			if (!kept.isEmpty()) {
				DomainContainer d = new DomainContainer();
				d.setdBean(domain.getdBean());
				d.setRiskCntHS(kept);
				domains.add(d);
			}
		}
		RiskInfo result = new RiskInfo();
		RiskControlsServices.set(result, "allRisk", risks);
		RiskControlsServices.set(result, "riskNumber", risks.size());
		RiskControlsServices.set(result, "maxRiskLevel", max);
		RiskControlsServices.set(result, "domainCntHS", domains);
		return result;
	}

	private static List<String> keys(List<?> beans) {
		List<String> result = new ArrayList<String>();
		if (beans != null)
			for (Object b : beans)
				result.add(RiskControlsServices.key(b));
		return result;
	}
}
