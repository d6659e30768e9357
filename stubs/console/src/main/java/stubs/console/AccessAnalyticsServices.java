/*
 * Stand-in for the backend server's access analytics EJBs (aa.CriteriaEJB, aa.DatasetEJB, aa.ParamEJB, rm.ParamEJB)
 * and aa.DashboardEJB and role mining EJBs (rm.FileUploadEJB, rm.BulkLoadEJB, rm.EntitlementEJB, rm.AssignmentEJB, rm.ResetFlagsEJB,
 * rm.PreMiningEJB, rm.LoadDataEJB, rm.RequestEJB, rm.RoleEJB, rm.ImpactEJB) and data snapshot EJBs (aa.FileUploadEJB, aa.DataSnapshotEJB)
 * and aa.AccessAnalysisEJB, and the snapshot's units and assignments (aa.OrgUnitEJB, aa.AssignmentEJB) and the mining's unit tree (rm.OrgUnitEJB prepareOrgUnitTree, findHier),
 * where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAApplicationBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAAssignmentBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAEntitlementBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAPersonBean;
import com.norterix.aa.common.enums.DashboardTypes;
import com.norterix.aa.common.enums.Status;
import com.norterix.aa.common.utility.Parameters;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.norterix.rm.common.bean.frontendbean.ColumnBean;
import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.enums.ExportStatus;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPermissionBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactRemovableBean;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.jaldefen.rm.algorithms.clustering.Cluster;
import com.jaldefen.rm.algorithms.clustering.SimpleCluster;
import com.jaldefen.rm.algorithms.dataset.InputData;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.rolemining.Role;
import com.jaldefen.rm.algorithms.rolemining.RoleSet;
import com.norterix.rm.common.utility.ColumnsFinder;
import com.norterix.rm.common.utility.PreMiningConstants;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stands in for the access analytics EJBs on the Store. The console saves a new criteria or
 * dataset with modify: one without an id is stored as new (a criteria dated now). A name exists
 * when another criteria (dataset) holds it, ignoring case; a criteria (dataset) has a complete
 * analysis when a request of the Store names it with the complete state. The attribute
 * parameters are keyed by type and name: findAttributesMap answers those of the given type by
 * name, the person attributes are those of the user type, the entitlement attributes those of
 * the all type, and modify sets the value of that type and name (the role mining rm.ParamEJB's
 * attribute parameters are found and set the same way).
 * <p>
 * The role mining bulk load keeps each uploaded file by its name; insertFile reads the files
 * (cells split by the file's separator, a first line of column names skipped) by the columns
 * of their data-file template (ColumnsFinder), insertQuery reads the same from the core data
 * (organization units, users, applications, permissions and the users' permissions). A row lacking a
 * required cell, with a cell longer than its column, repeating a key or naming a code that its
 * referred file does not hold is discarded; the rows kept replace the data loaded before, and the
 * load's type, dates and state (parameters of type 100) and its counts of rows loaded and
 * discarded by file (type 101) are stored. The export flags of the candidate roles are set when
 * a role's export state is other than ready: resetFlags makes them ready again and marks the
 * reset the console recorded (parameters of type 35) complete. The assignments
 * found for a unit (role mining's and access analytics') are those of the unit and, unless the hierarchy
 * search is off, of the units below it; an access analytics unit's children are the units that name it as
 * their parent, the root the unit without one. The data exploration and role mining lists hold the requests of their own type; a
 * data exploration (pre-mining) request is run when it is inserted (see explore).
 * A data snapshot (aa.DataSnapshotEJB) is taken the same way from the uploaded files or the core
 * data into the access analytics data, by the columns of their data-file templates; it is stored
 * complete with its counts, the snapshot loaded before is no longer loaded, and a new one may be
 * taken while none is in progress.
 * An access analysis (aa.AccessAnalysisEJB) is run when it is inserted (see accessAnalysis).
 * The analytics dashboards (aa.DashboardEJB) are trees of the data snapshots, datasets and
 * criteria of the complete analyses (see dashboard).
 * A role mining request (rm.RequestEJB) is run when it is inserted: the candidate roles of the
 * assignments in its scope are mined (see mine) and stored with it; an impact analysis of a
 * candidate role (rm.RoleEJB, rm.ImpactEJB) is run when it is inserted (see impactAnalysis).
 * Every other call follows the generic rules of GenericEjb.
 */
public class AccessAnalyticsServices implements InvocationHandler {

	/** The bulk load types: from data files, from the core data. */
	static final int LOAD_FILE = 0, LOAD_CORE = 1;

	/** The files uploaded, by name. */
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

	/** The dimensions of the role mining data in load order (units, users, applications, permissions, hierarchy, assignments). */
	private static final int[] DIMENSIONS = { 0, 1, 2, 3, 34, 4 };

	/** The parameter of the count of rows loaded from the file of each dimension (the discarded ones follow it). */
	private static final Map<Integer, String> COUNTS = Map.of(0, "BUL_200_OUS_ROW", 1, "BUL_300_USR_ROW", 2, "BUL_400_APP_ROW",
			3, "BUL_500_ENT_ROW", 34, "BUL_600_EHI_ROW", 4, "BUL_700_ASS_ROW");

	private final String name;

	private final GenericEjb generic;

	/** The name of the file being uploaded. */
	private String uploading;

	public AccessAnalyticsServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name + "." + method.getName()) {
		case "aa.CriteriaEJB.modify":
		case "aa.DatasetEJB.modify":
			if (Store.id(a[0]) == null) {
				if (a[0] instanceof AACriteriaBean && ((AACriteriaBean) a[0]).getCreationDate() == null)
					((AACriteriaBean) a[0]).setCreationDate(new Date());
				store().add(a[0]);
				return null;
			}
			break;
		case "aa.CriteriaEJB.checkNameExistance":
		case "aa.DatasetEJB.checkNameExistance":
			return nameHeld(a[0]);
		case "aa.CriteriaEJB.findCompleteRiskAnalysis":
			return completeRequest(((AACriteriaBean) a[0]).getId(), true);
		case "aa.DatasetEJB.findCompleteRequests":
			return completeRequest(((AADatasetBean) a[0]).getId(), false);
		case "aa.ParamEJB.findAttributesMap":
			return params(((AAParamBean) a[0]).getType());
		case "aa.ParamEJB.findPersonAttributeMap":
			return params(Parameters.TYPE_USER);
		case "aa.ParamEJB.findEntitlementAttributeMap":
			return params(Parameters.TYPE_ALL);
		case "rm.ParamEJB.findAttributesMap":
			return rmParams(((RMParamBean) a[0]).getType());
		case "rm.ParamEJB.findPersonAttributeMap":
			return rmParams(Parameters.TYPE_USER);
		case "rm.ParamEJB.findEntitlementAttributeMap":
			return rmParams(Parameters.TYPE_ALL);
		case "aa.ParamEJB.modify":
		case "rm.ParamEJB.modify":
			String key = param(a[0]);
			store().removeIf(a[0].getClass(), b -> key.equals(param(b)));
			store().add(a[0]);
			return null;
		case "rm.FileUploadEJB.initUpload":
			uploading = (String) a[0];
			return null;
		case "rm.FileUploadEJB.writeAndClose":
			int offset = (Integer) a[1];
			FILES.put(uploading, Arrays.copyOfRange((byte[]) a[0], offset, offset + (Integer) a[2]));
			return null;
		case "aa.FileUploadEJB.initUpload":
			uploading = (String) a[0];
			return null;
		case "aa.FileUploadEJB.writeAndClose":
			int from = (Integer) a[1];
			FILES.put(uploading, Arrays.copyOfRange((byte[]) a[0], from, from + (Integer) a[2]));
			return null;
		case "aa.DataSnapshotEJB.insertFile":
			snapshot("FILE", fileRows((Map<Integer, String>) a[0], (Map<Integer, String>) a[1]));
			return null;
		case "aa.DataSnapshotEJB.insertQuery":
			snapshot("PM", coreRows());
			return null;
		case "aa.DataSnapshotEJB.insertPossible":
			for (Object o : store().all(AADataSnapshotBean.class))
				if (Status.IN_PROGRESS.getValue().equals(((AADataSnapshotBean) o).getState()))
					return false;
			return true;
		case "rm.BulkLoadEJB.insertFile":
			bulkLoad(LOAD_FILE, fileRows((Map<Integer, String>) a[0], (Map<Integer, String>) a[1]));
			return null;
		case "rm.BulkLoadEJB.insertQuery":
			bulkLoad(LOAD_CORE, coreRows());
			return null;
		case "rm.PreMiningEJB.findRequestPreMining":
			if (((RMRequestBean) a[0]).getType() == null)
				((RMRequestBean) a[0]).setType(EXPLORATION);
			break;
		case "rm.RequestEJB.findRequest":
			if (((RMRequestBean) a[0]).getType() == null)
				((RMRequestBean) a[0]).setType(ROLE_MINING);
			break;
		case "rm.PreMiningEJB.insertDataExploration":
			explore((RMRequestBean) a[0]);
			return null;
		case "rm.LoadDataEJB.loadAllCount":
			return (long) scope((Long) a[0], !Boolean.FALSE.equals(a[1]), (Long) a[2], (String[]) a[3], (String[]) a[4], Boolean.TRUE.equals(a[5])).size();
		case "rm.AssignmentEJB.find":
		case "aa.AssignmentEJB.find":
			return assignmentsOfUnit(proxy, method, a);
		case "rm.OrgUnitEJB.prepareOrgUnitTree": {
			// each of the mining's units to its parent, keyed as the console's tree looks them up
			HashMap<com.jaldefen.rm.algorithms.dataset.OrgUnit, com.jaldefen.rm.algorithms.dataset.OrgUnit> parents = new HashMap<com.jaldefen.rm.algorithms.dataset.OrgUnit, com.jaldefen.rm.algorithms.dataset.OrgUnit>();
			for (Object o : store().all(RMOrgUnitBean.class))
				if (((RMOrgUnitBean) o).getParent_id() != null)
					parents.put(new com.norterix.rm.common.bean.mapbean.OrgUnitMapBean(((RMOrgUnitBean) o).getId().intValue()),
							new com.norterix.rm.common.bean.mapbean.OrgUnitMapBean(((RMOrgUnitBean) o).getParent_id().intValue()));
			return parents;
		}
		case "rm.OrgUnitEJB.findHier": {
			// the units right below the one opened in the tree, the top ones without one
			List<RMOrgUnitBean> below = new ArrayList<RMOrgUnitBean>();
			for (Object o : store().all(RMOrgUnitBean.class))
				if (java.util.Objects.equals(a[0] == null ? null : ((RMOrgUnitBean) a[0]).getId(), ((RMOrgUnitBean) o).getParent_id()))
					below.add((RMOrgUnitBean) o);
			return page(below, (Paging) a[1]);
		}
		case "aa.OrgUnitEJB.findHier":
			return page(children((AAOrgUnitBean) a[0]), null);
		case "aa.OrgUnitEJB.getRoot":
			return children(null).stream().findFirst().orElse(null);
		case "rm.EntitlementEJB.findEntitlementHier":
			return hierarchy((Paging) a[1]);
		case "rm.ResetFlagsEJB.rolesReportCount":
			return (long) flagged().size();
		case "aa.DashboardEJB.findHierFirstLevel":
			return dashboard((DashboardTypes) a[0], null, null, (Long) a[1]);
		case "aa.DashboardEJB.findHierSecondLevel":
			return dashboard((DashboardTypes) a[2], (AADashboard) a[0], (DashboardTypes) a[1], (Long) a[3]);
		case "rm.ResetFlagsEJB.resetFlags":
			for (RMRoleBean role : flagged()) {
				role.setExportStatus(ExportStatus.READY.getValue());
				store().replace(role);
			}
			// the reset the console recorded (parameters of type 35) is done
			store().removeIf(RMParamBean.class, p -> Integer.valueOf(35).equals(((RMParamBean) p).getType()) && "UPL_060_STATE".equals(((RMParamBean) p).getName()));
			store().add(param(35, "UPL_060_STATE", String.valueOf(com.norterix.rm.common.enums.Status.COMPLETE.getValue())));
			return null;
		case "aa.DataSnapshotEJB.findLastTime":
			AADataSnapshotBean last = null;
			for (Object o : store().all(AADataSnapshotBean.class))
				if (Status.COMPLETE.getValue().equals(((AADataSnapshotBean) o).getState())
						&& (last == null || last.getStartTime().before(((AADataSnapshotBean) o).getStartTime())))
					last = (AADataSnapshotBean) o;
			return last;
		case "aa.AccessAnalysisEJB.insert":
			return accessAnalysis((AARequestBean) a[0]);
		case "rm.RequestEJB.insertOptimalRoleSet":
			roleMining((RMRequestBean) a[0]);
			return null;
		case "rm.RequestEJB.insertMassiveOptimalRoleSet":
			for (RMRequestBean r : (BeanList<RMRequestBean>) a[0])
				roleMining(r);
			return null;
		case "rm.RequestEJB.deleteRequest":
			Integer deleted = ((RMRequestBean) a[0]).getId();
			store().removeIf(RMRoleBean.class, r -> deleted.equals(((RMRoleBean) r).getRequestId()));
			break;
		case "rm.RequestEJB.fillRequestWB":
			return fillRequest((RMRequestBean) a[0]);
		case "rm.RequestEJB.fillRequestEntitlements":
			return fillRequestPart((Integer) a[0], false);
		case "rm.RequestEJB.fillRequestPersons":
			return fillRequestPart((Integer) a[0], true);
		case "rm.LoadDataEJB.loadAllFromRequest":
			return loadAllFromRequest((RMRequestBean) a[0]);
		case "rm.RoleEJB.reloadRoles":
			BeanList<RMRoleBean> reloaded = new BeanList<RMRoleBean>();
			for (RMRoleBean r : (BeanList<RMRoleBean>) a[0])
				reloaded.add(storedRole(r.getId()) != null ? storedRole(r.getId()) : r);
			return reloaded;
		case "rm.RoleEJB.getRoleFull":
			return storedRole(((RMRoleBean) a[0]).getId());
		case "rm.RoleEJB.getProfileFull":
			for (RMEntitlementBean e : fillRequestPart((Integer) a[1], false).getEntitlementsBackend())
				if (e.getId().equals(a[0])) {
					// the org units of the mining's users holding it with their figures, keyed as the console looks them up
					PairExtraSet<User, Permission> held = (PairExtraSet<User, Permission>) blob(storedRequest((Integer) a[1])).get(0);
					HashMap<com.jaldefen.rm.algorithms.dataset.OrgUnit, RMOrgUnitBean> ous = new HashMap<com.jaldefen.rm.algorithms.dataset.OrgUnit, RMOrgUnitBean>();
					for (RMOrgUnitBean unit : unitFigures(held.allTransactions(), held.transactionsOf(permission(e))))
						ous.put(new com.norterix.rm.common.bean.mapbean.OrgUnitMapBean(unit.getId().intValue()), unit);
					e.setEntitlementOUsValues(ous);
					return e;
				}
			return null;
		case "rm.RoleEJB.modifyName":
		case "rm.RoleEJB.modifyStatusReport":
		case "rm.RoleEJB.modifyStatusExport":
			RMRoleBean role = storedRole(((RMRoleBean) a[0]).getId());
			if (method.getName().equals("modifyName"))
				role.setName(((RMRoleBean) a[0]).getName());
			else if (method.getName().equals("modifyStatusReport"))
				role.setReportStatus(ExportStatus.TO_BE_EXPORTED.getValue());
			else
				role.setExportStatus(ExportStatus.TO_BE_EXPORTED.getValue());
			store().replace(role);
			return role;
		case "rm.RoleEJB.insertImpactAnalysis":
			impactAnalysis((RMImpactBean) a[0], false);
			return null;
		case "rm.RoleEJB.startDefaultImpactAnalysis":
			impactAnalysis((RMImpactBean) a[0], true);
			return null;
		case "rm.ImpactEJB.findImpact":
			RMImpactBean filter = (RMImpactBean) a[0];
			List<RMImpactBean> impacts = new ArrayList<RMImpactBean>();
			// those of the candidate role the filter names, as the list keys it or as the insert pane asks for its default
			// analysis (role, request and default flag); a key left empty does not narrow
			for (Object o : store().all(RMImpactBean.class)) {
				RMImpactBean held = (RMImpactBean) o;
				Object[] want = { filter.getRMRole_id(), filter.getRMRole_requestId(), filter.getRoleId(), filter.getRequestId(), filter.getDefaultFlag() };
				Object[] have = { held.getRMRole_id(), held.getRMRole_requestId(), held.getRoleId(), held.getRequestId(), held.getDefaultFlag() };
				boolean match = true;
				for (int k = 0; k < want.length; k++)
					match &= want[k] == null || want[k].equals(have[k]);
				if (match)
					impacts.add(held);
			}
			return page(impacts, (Paging) a[1]);
		case "rm.ImpactEJB.deleteImpact":
			store().remove(a[0]);
			return null;
		case "rm.ImpactEJB.modifyForExport":
			RMImpactBean released = storedImpact(((RMImpactBean) a[0]).getId());
			if (((RMImpactBean) a[0]).getName() != null)
				released.setName(((RMImpactBean) a[0]).getName());
			// the next state, by the value of the one it is in: Release (from ready, released or failed) flags it to be released (again), Do not release (from any other) takes it back
			ExportStatus[] next = { ExportStatus.TO_BE_EXPORTED, ExportStatus.READY, ExportStatus.READY, ExportStatus.EXPORT_AFTER_EXPORTED,
					ExportStatus.EXPORT_AFTER_ERROR, ExportStatus.EXPORTED, ExportStatus.ERROR };
			released.setExportStatus(next[released.getExportStatus()].getValue());
			store().replace(released);
			return null;
		case "rm.ImpactEJB.findImpactEntitlementByImpact":
			return page(storedImpact(((RMImpactBean) a[0]).getId()).getEntitlementList(), (Paging) a[2]);
		case "rm.ImpactEJB.findImpactPermissionByImpact":
			return page(storedImpact(((RMImpactBean) a[0]).getId()).getPermissionList(), (Paging) a[2]);
		case "rm.ImpactEJB.findImpactPersonByImpact":
			return page(storedImpact(((RMImpactBean) a[0]).getId()).getPersonList(), (Paging) a[2]);
		case "rm.ImpactEJB.findImpactRemovableByImpactPerson":
			RMImpactPersonBean holder = (RMImpactPersonBean) a[0];
			List<RMImpactRemovableBean> removable = new ArrayList<RMImpactRemovableBean>();
			for (RMImpactRemovableBean r : storedImpact((String) holder.getAttribute("impact")).getRemovableList())
				if (holder.getPerson().equals(r.getAttribute("person")))
					removable.add(r);
			return page(removable, (Paging) a[2]);
		default:
			break;
		}
		return generic.invoke(proxy, method, a);
	}

	/** Whether another bean of the same class (another id) holds the bean's name, ignoring case. */
	private static Boolean nameHeld(Object bean) throws Exception {
		Method getName = bean.getClass().getMethod("getName");
		String wanted = (String) getName.invoke(bean);
		for (Object held : store().all(bean.getClass())) {
			String n = (String) getName.invoke(held);
			if (n != null && n.equalsIgnoreCase(wanted) && !Store.id(held).equals(Store.id(bean)))
				return true;
		}
		return false;
	}

	/** Whether a request of the criteria (or of the dataset) is complete. */
	private static Boolean completeRequest(Long id, boolean criteria) {
		if (id == null)
			return false;
		for (Object held : store().all(AARequestBean.class)) {
			AARequestBean r = (AARequestBean) held;
			if (id.equals(criteria ? r.getCriteria_id() : r.getDataset_id()) && Status.COMPLETE.getValue().equals(r.getState()))
				return true;
		}
		return false;
	}

	/**
	 * The nodes of a level of the dashboards: one for each data snapshot, dataset or criteria (the
	 * type) of the complete analyses, of the parent node (of its type) when one is given and of a
	 * dataset of the template type when one is given; snapshots by start time, the others by name.
	 */
	private static BeanList<AADashboard> dashboard(DashboardTypes type, AADashboard parent, DashboardTypes parentType, Long templateType) {
		Map<Object, AADashboard> nodes = new LinkedHashMap<Object, AADashboard>();
		for (Object held : store().all(AARequestBean.class)) {
			AARequestBean r = (AARequestBean) held;
			if (!Status.COMPLETE.getValue().equals(r.getState()))
				continue;
			if (parent != null && !java.util.Objects.equals(node(r, parentType), node(parent, parentType)))
				continue;
			if (templateType != null && !templateType.equals(datasetType(r.getDataset_id())))
				continue;
			if (node(r, type) == null || nodes.containsKey(node(r, type)))
				continue;
			AADashboard n = new AADashboard();
			switch (type) {
			case TYPE_DATASNAPSHOT:
				n.setDataSnapshot(r.getDataSnapshot_id());
				n.setDataSnapshotStartTime(r.getDataSnapshot_startTime() != null ? r.getDataSnapshot_startTime() : startTime(r.getDataSnapshot_id()));
				break;
			case TYPE_DATASET:
				n.setDataset(r.getDataset_id());
				n.setName(r.getDataset_name());
				n.setDatasetType(datasetType(r.getDataset_id()) == null ? null : datasetType(r.getDataset_id()).intValue());
				break;
			default:
				n.setCriteria(r.getCriteria_id());
				n.setName(r.getCriteria_name());
				break;
			}
			nodes.put(node(r, type), n);
		}
		List<AADashboard> sorted = new ArrayList<AADashboard>(nodes.values());
		sorted.sort(type == DashboardTypes.TYPE_DATASNAPSHOT
				? java.util.Comparator.comparing(AADashboard::getDataSnapshotStartTime, java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder()))
				: java.util.Comparator.comparing(AADashboard::getName, java.util.Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));
		BeanList<AADashboard> level = new BeanList<AADashboard>();
		level.addAll(sorted);
		return level;
	}

	/** The id of the analysis' (or node's) snapshot, dataset or criteria. */
	private static Long node(Object bean, DashboardTypes type) {
		if (bean instanceof AADashboard) {
			AADashboard n = (AADashboard) bean;
			return type == DashboardTypes.TYPE_DATASNAPSHOT ? n.getDataSnapshot() : type == DashboardTypes.TYPE_DATASET ? n.getDataset() : n.getCriteria();
		}
		AARequestBean r = (AARequestBean) bean;
		return type == DashboardTypes.TYPE_DATASNAPSHOT ? r.getDataSnapshot_id() : type == DashboardTypes.TYPE_DATASET ? r.getDataset_id() : r.getCriteria_id();
	}

	private static Long datasetType(Long dataset) {
		for (Object held : store().all(AADatasetBean.class))
			if (((AADatasetBean) held).getId().equals(dataset))
				return ((AADatasetBean) held).getDatasetType_id();
		return null;
	}

	private static Date startTime(Long snapshot) {
		for (Object held : store().all(AADataSnapshotBean.class))
			if (((AADataSnapshotBean) held).getId().equals(snapshot))
				return ((AADataSnapshotBean) held).getStartTime();
		return null;
	}

	/** The type and name of an attribute parameter (of access analytics or of role mining). */
	private static String param(Object bean) {
		try {
			return bean.getClass().getMethod("getType").invoke(bean) + "/" + bean.getClass().getMethod("getName").invoke(bean);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static HashMap<String, AAParamBean> params(Integer type) {
		HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
		for (Object held : store().all(AAParamBean.class)) {
			AAParamBean p = (AAParamBean) held;
			if (type.equals(p.getType()))
				map.put(p.getName(), p);
		}
		return map;
	}

	private static HashMap<String, RMParamBean> rmParams(Integer type) {
		HashMap<String, RMParamBean> map = new HashMap<String, RMParamBean>();
		for (Object held : store().all(RMParamBean.class)) {
			RMParamBean p = (RMParamBean) held;
			if (type.equals(p.getType()))
				map.put(p.getName(), p);
		}
		return map;
	}

	// ---------------------------------------------------------------- access analysis (access summary)

	/** The relevances of a criteria that the snapshot's data measure: the user's assigned permissions, the assignment's similarity divergence. */
	private static final String ENT_NUM = "RSK_310_ENT_NUM", SIM_DIV = "RSK_510_SIM_DIV";

	/**
	 * Runs an access analysis of a dataset by a criteria on the snapshot's data: the assignments
	 * of the dataset (those matching a value of its white lists, when it has any, and none of its
	 * black lists: a user's code, a unit's, application's or permission's name) are counted with
	 * their users and permissions, and each is given the mean of the criteria's relevances that
	 * are on and that the snapshot measures: the user's assigned permissions against the most any
	 * user of the dataset holds, and the similarity divergence, the share of the user's unit
	 * peers not holding the permission. The quality is the mean relevance, the quantity the share
	 * of the assignments of relevance one half or more, both in percent. Stored complete, or in
	 * error when its snapshot is no longer loaded; answers the stored analysis.
	 */
	static AARequestBean accessAnalysis(AARequestBean request) {
		AADatasetBean dataset = request.getDataset();
		Set<String> white = listed(dataset == null ? null : dataset.getWhiteMap()), black = listed(dataset == null ? null : dataset.getBlackMap());
		List<AAAssignmentBean> scope = new ArrayList<AAAssignmentBean>();
		// the data loaded are those of the complete snapshot: one of a snapshot no longer loaded has none
		boolean loaded = store().all(AADataSnapshotBean.class).stream().anyMatch(d -> ((AADataSnapshotBean) d).getId().equals(request.getDataSnapshot_id())
				&& Status.COMPLETE.getValue().equals(((AADataSnapshotBean) d).getState()));
		for (Object o : loaded ? store().all(AAAssignmentBean.class) : List.of()) {
			AAAssignmentBean as = (AAAssignmentBean) o;
			Set<String> values = new HashSet<String>(Arrays.asList(as.getPerson_code(), as.getOrgUnit_name(), as.getApplication_name(), as.getEntitlement_name()));
			if ((white.isEmpty() || values.stream().anyMatch(white::contains)) && values.stream().noneMatch(black::contains))
				scope.add(as);
		}
		Set<String> on = new HashSet<String>();
		if (request.getCriteria() != null && request.getCriteria().getHashParam() != null)
			for (BeanList<com.norterix.aa.common.bean.frontendbean.AACriteriaParamBean> params : request.getCriteria().getHashParam().values())
				for (com.norterix.aa.common.bean.frontendbean.AACriteriaParamBean p : params)
					if ("1".equals(p.getValue()))
						on.add(p.getName());
		Map<String, Set<String>> held = new HashMap<String, Set<String>>();
		Map<Long, Set<String>> unitUsers = new HashMap<Long, Set<String>>();
		for (AAAssignmentBean as : scope) {
			held.computeIfAbsent(as.getPerson_code(), u -> new HashSet<String>()).add(as.getEntitlement_name());
			unitUsers.computeIfAbsent(as.getOrgUnit_id(), u -> new HashSet<String>()).add(as.getPerson_code());
		}
		int most = held.values().stream().mapToInt(Set::size).max().orElse(0);
		double sum = 0;
		int relevant = 0;
		for (AAAssignmentBean as : scope) {
			List<Double> measures = new ArrayList<Double>();
			if (on.contains(ENT_NUM))
				measures.add(held.get(as.getPerson_code()).size() / (double) most);
			if (on.contains(SIM_DIV)) {
				int peers = 0, holding = 0;
				for (String peer : unitUsers.get(as.getOrgUnit_id()))
					if (!peer.equals(as.getPerson_code())) {
						peers++;
						if (held.get(peer).contains(as.getEntitlement_name()))
							holding++;
					}
				measures.add(peers == 0 ? 0d : 1d - holding / (double) peers);
			}
			double relevance = measures.stream().mapToDouble(Double::doubleValue).average().orElse(0);
			sum += relevance;
			if (relevance >= 0.5)
				relevant++;
		}
		request.setAssignmentCnt(scope.size());
		request.setPersonCnt(held.size());
		request.setEntitlementCnt((int) scope.stream().map(AAAssignmentBean::getEntitlement_name).distinct().count());
		request.setQuality(scope.isEmpty() ? 0 : (int) Math.round(100 * sum / scope.size()));
		request.setQuantity(scope.isEmpty() ? 0 : (int) Math.round(100.0 * relevant / scope.size()));
		request.setDataset_datasetTypeId(dataset == null ? null : dataset.getDatasetType_id());
		// the analysis keeps the names and keys of what it ran on
		request.setDataset(null);
		request.setCriteria(null);
		request.setDataSnapshot(null);
		request.setState(loaded ? Status.COMPLETE.getValue() : Status.ERROR.getValue());
		store().add(request);
		return request;
	}

	/** The values of the lists (a dataset's white or black lists). */
	private static Set<String> listed(Map<Integer, BeanList<com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean>> lists) {
		Set<String> values = new HashSet<String>();
		if (lists != null)
			for (BeanList<com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean> list : lists.values())
				for (com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean entry : list)
					if (entry.getValue() != null)
						values.add(entry.getValue());
		return values;
	}

	// ---------------------------------------------------------------- role mining bulk load

	/** The rows of each data file given (by dimension), cells split by the file's separator. */
	private static Map<Integer, List<String[]>> fileRows(Map<Integer, String> names, Map<Integer, String> separators) {
		Map<Integer, List<String[]>> rows = new HashMap<Integer, List<String[]>>();
		for (Map.Entry<Integer, String> file : names.entrySet()) {
			byte[] content = file.getValue() == null ? null : FILES.remove(file.getValue());
			if (content == null)
				continue;
			String separator = separators.get(file.getKey()) == null || separators.get(file.getKey()).isEmpty() ? ";" : separators.get(file.getKey());
			List<String[]> lines = new ArrayList<String[]>();
			for (String line : new String(content, StandardCharsets.UTF_8).split("\\r?\\n"))
				if (!line.trim().isEmpty())
					lines.add(line.split(Pattern.quote(separator), -1));
			rows.put(file.getKey(), lines);
		}
		return rows;
	}

	/** The core data as the rows of the data files: units, users, applications, permissions and the users' permissions. */
	private static Map<Integer, List<String[]>> coreRows() {
		Map<Integer, List<String[]>> rows = new HashMap<Integer, List<String[]>>();
		for (int dimension : DIMENSIONS)
			rows.put(dimension, new ArrayList<String[]>());
		for (Object o : store().all(OrgUnitBean.class)) {
			OrgUnitBean ou = (OrgUnitBean) o;
			rows.get(0).add(new String[] { ou.getCode(), ou.getName(), ou.getParent() });
		}
		Map<Long, String> applications = new HashMap<Long, String>();
		for (Object o : store().all(ApplicationBean.class)) {
			ApplicationBean app = (ApplicationBean) o;
			applications.put(app.getId(), app.getName());
			rows.get(2).add(new String[] { app.getName(), app.getName(), app.getDescription() });
		}
		for (Object o : store().all(EntitlementBean.class)) {
			EntitlementBean e = (EntitlementBean) o;
			// a permission's application, else the one the role is linked to
			String application = e.getApplication_name();
			for (Long linked : PmcServices.linkedIds("Entitlement", e.getId(), "Application"))
				if (application == null)
					application = applications.get(linked);
			rows.get(3).add(new String[] { e.getName(), e.getName(), e.getDescription(), application, e.getType() == null ? null : e.getType().toString() });
		}
		Map<Long, EntitlementBean> roles = PmcServices.roles();
		for (JsonElement u : store().section("users")) {
			JsonObject user = u.getAsJsonObject();
			rows.get(1).add(new String[] { text(user, "code"), text(user, "name"), text(user, "surname"), text(user, "orgUnit") });
			// the user's permissions: those of the roles linked to the user or given by the user's unit, those held on the
			// user's accounts and those the risk controls link to the user (with what they lead to)
			Set<String> held = new java.util.TreeSet<String>();
			Set<Long> linked = user.has("id") ? PmcServices.linkedIds("User", user.get("id").getAsLong(), "Entitlement") : new HashSet<Long>();
			for (Object ou : store().all(OrgUnitBean.class))
				if (((OrgUnitBean) ou).getCode().equals(text(user, "orgUnit")))
					linked.addAll(PmcServices.linkedIds("OrgUnit", ((OrgUnitBean) ou).getId(), "Entitlement"));
			for (Long role : linked)
				if (roles.containsKey(role))
					for (EntitlementBean permission : PmcServices.permissions(roles.get(role), roles, new HashSet<Long>()))
						held.add(permission.getName());
			for (Object p : store().all(PersonProfileBean.class))
				if (text(user, "code").equals(((PersonProfileBean) p).getPerson_code()))
					held.add(((PersonProfileBean) p).getEntitlement_name());
			UserBean holder = new UserBean();
			holder.setId(user.has("id") ? user.get("id").getAsLong() : null);
			for (Object e : RiskControlsServices.grants(holder))
				if (!linked.contains(((EntitlementBean) e).getId()))
					held.add(((EntitlementBean) e).getName());
			for (String permission : held)
				rows.get(4).add(new String[] { text(user, "code"), permission });
		}
		return rows;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/**
	 * Loads the rows of each dimension, in order, keeping those that fit the columns of their
	 * data file; they replace the role mining data loaded before. Stores the load's parameters.
	 */
	private static void bulkLoad(int type, Map<Integer, List<String[]>> rows) {
		Date start = new Date();
		for (Class<?> c : new Class<?>[] { RMOrgUnitBean.class, RMPersonBean.class, RMApplicationBean.class, RMEntitlementBean.class,
				RMAssignmentBean.class, EntitlementLink.class })
			store().removeIf(c, b -> true);
		store().removeIf(RMParamBean.class, p -> Integer.valueOf(100).equals(((RMParamBean) p).getType()) || Integer.valueOf(101).equals(((RMParamBean) p).getType()));
		Map<Integer, Map<String, Object>> loaded = new HashMap<Integer, Map<String, Object>>();
		Map<Integer, int[]> counted = load(DIMENSIONS, ColumnsFinder.find(), rows, loaded, AccessAnalyticsServices::bean);
		List<RMParamBean> counts = new ArrayList<RMParamBean>();
		for (int dimension : DIMENSIONS) {
			counts.add(param(101, COUNTS.get(dimension), String.valueOf(counted.get(dimension)[0])));
			counts.add(param(101, COUNTS.get(dimension).replace("00_", "50_") + "_DIS", String.valueOf(counted.get(dimension)[1])));
		}
		// the units' parents, now that all units are known
		for (Object bean : loaded.get(0).values()) {
			RMOrgUnitBean ou = (RMOrgUnitBean) bean;
			RMOrgUnitBean parent = ou.getParent_code() == null ? null : (RMOrgUnitBean) loaded.get(0).get(ou.getParent_code());
			if (parent != null) {
				ou.setParent_id(parent.getId());
				ou.setParent_name(parent.getName());
				store().replace(ou);
			}
		}
		for (RMParamBean count : counts)
			store().add(count);
		store().add(param(100, "BUL_000_TYPE", String.valueOf(type)));
		store().add(param(100, "BUL_010_START_DATE", String.valueOf(start.getTime())));
		store().add(param(100, "BUL_020_END_DATE", String.valueOf(System.currentTimeMillis())));
		store().add(param(100, "BUL_030_STATE", String.valueOf(com.norterix.rm.common.enums.Status.COMPLETE.getValue())));
	}

	/** Makes the bean of a line kept, of a dimension, from its cells and the beans loaded before. */
	private interface BeanMaker {

		Object make(int dimension, Map<String, String> record, Map<Integer, Map<String, Object>> loaded);
	}

	/**
	 * Loads the rows of each dimension, in order (a first line of column names, or of the names
	 * the data file templates screen shows, skipped), keeping
	 * those that fit the columns of their data file and repeat no key; stores the beans made of
	 * them (by key in loaded). Answers the rows kept and discarded of each dimension.
	 */
	private static Map<Integer, int[]> load(int[] dimensions, Map<Integer, ArrayList<ColumnBean>> columns, Map<Integer, List<String[]>> rows,
			Map<Integer, Map<String, Object>> loaded, BeanMaker maker) {
		Map<Integer, int[]> counts = new HashMap<Integer, int[]>();
		for (int dimension : dimensions) {
			List<String[]> lines = rows.getOrDefault(dimension, new ArrayList<String[]>());
			String first = lines.isEmpty() || lines.get(0).length == 0 ? null : lines.get(0)[0].trim();
			if (column(columns.get(dimension).get(0)).equalsIgnoreCase(first) || ResourceBundle.getBundle(
					"com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages", Locale.ROOT).getString(columns.get(dimension).get(0).getName()).equalsIgnoreCase(first))
				lines = lines.subList(1, lines.size());
			// the units a unit's parent may name are all the units of the file
			Set<String> units = new HashSet<String>();
			if (dimension == 0)
				for (String[] line : lines)
					units.add(line[0].trim());
			Map<String, Object> kept = new LinkedHashMap<String, Object>();
			int discarded = 0;
			for (String[] line : lines) {
				Map<String, String> record = record(line, columns.get(dimension), loaded, units);
				String key = record == null ? null : dimension == 4 ? record.get("person_code") + "/" + record.get("entitlement_code")
						: dimension == 34 ? record.get("parent_code") + "/" + record.get("child_code") : record.get("code");
				if (record == null || kept.containsKey(key) || dimension == 34 && record.get("parent_code").equals(record.get("child_code"))) {
					discarded++;
					continue;
				}
				kept.put(key, maker.make(dimension, record, loaded));
			}
			for (Object bean : kept.values())
				store().add(bean);
			loaded.put(dimension, kept);
			counts.put(dimension, new int[] { kept.size(), discarded });
		}
		return counts;
	}

	/** The dimensions of the access analytics data in load order (units, users, applications, permissions, assignments). */
	private static final int[] SNAPSHOT_DIMENSIONS = { 0, 1, 2, 3, 4 };

	/** The parameter of the count of rows loaded from the file of each dimension into a snapshot (the discarded ones follow it). */
	private static final Map<Integer, String> SNAPSHOT_COUNTS = Map.of(0, "DSS_200_OUS_ROW", 1, "DSS_300_USR_ROW", 2, "DSS_400_APP_ROW",
			3, "DSS_500_ENT_ROW", 4, "DSS_700_ASS_ROW");

	/**
	 * Takes a data snapshot: the rows that fit the columns of the access analytics data files
	 * replace the data of the snapshot before, which is no longer loaded (warning state, "Not loaded");
	 * the snapshot, of the type given, is stored complete with its counts of rows loaded and
	 * discarded by file (parameters under key 38).
	 */
	private static void snapshot(String type, Map<Integer, List<String[]>> rows) {
		AADataSnapshotBean snapshot = new AADataSnapshotBean();
		snapshot.setType(type);
		snapshot.setStartTime(new Date());
		// a unit loaded again keeps its id, the root the root's (the Data view's assignments keep the unit they are filtered by)
		Map<String, Long> ids = new HashMap<String, Long>();
		for (Object o : store().all(AAOrgUnitBean.class))
			ids.put(((AAOrgUnitBean) o).getAttribute("parent_code") == null ? null : ((AAOrgUnitBean) o).getCode(), ((AAOrgUnitBean) o).getId());
		for (Class<?> c : new Class<?>[] { AAOrgUnitBean.class, AAPersonBean.class, AAApplicationBean.class, AAEntitlementBean.class, AAAssignmentBean.class })
			store().removeIf(c, b -> true);
		Map<Integer, ArrayList<ColumnBean>> columns = new HashMap<Integer, ArrayList<ColumnBean>>();
		for (Map.Entry<Integer, ArrayList<com.norterix.aa.common.bean.frontendbean.ColumnBean>> file : com.norterix.aa.common.utility.ColumnsFinder.find().entrySet()) {
			ArrayList<ColumnBean> own = new ArrayList<ColumnBean>();
			for (com.norterix.aa.common.bean.frontendbean.ColumnBean c : file.getValue()) {
				ColumnBean column = new ColumnBean();
				column.setName(c.getName());
				column.setMandatoryDisplayed(c.getMandatoryDisplayed());
				column.setLengthDisplayed(c.getLengthDisplayed());
				column.setForeignKeyTypeDisplayed(c.getForeignKeyTypeDisplayed());
				own.add(column);
			}
			columns.put(file.getKey(), own);
		}
		Map<Integer, int[]> counted = load(SNAPSHOT_DIMENSIONS, columns, rows, new HashMap<Integer, Map<String, Object>>(), (dimension, r, loaded) -> {
			Object bean = snapshotBean(dimension, r, loaded);
			if (dimension == 0)
				((AAOrgUnitBean) bean).setId(ids.remove(r.get("parent_code") == null ? null : r.get("code")));
			return bean;
		});
		BeanList<AAParamBean> counts = new BeanList<AAParamBean>();
		for (int dimension : SNAPSHOT_DIMENSIONS) {
			counts.add(aaParam(SNAPSHOT_COUNTS.get(dimension), String.valueOf(counted.get(dimension)[0])));
			counts.add(aaParam(SNAPSHOT_COUNTS.get(dimension).replace("00_", "50_") + "_DIS", String.valueOf(counted.get(dimension)[1])));
		}
		HashMap<Integer, BeanList<AAParamBean>> params = new HashMap<Integer, BeanList<AAParamBean>>();
		params.put(38, counts);
		snapshot.setHashParam(params);
		// the data of the snapshots before are no longer loaded
		for (Object o : store().all(AADataSnapshotBean.class))
			if (Status.COMPLETE.getValue().equals(((AADataSnapshotBean) o).getState())) {
				((AADataSnapshotBean) o).setState(Status.WARNING.getValue());
				store().replace(o);
			}
		snapshot.setState(Status.COMPLETE.getValue());
		snapshot.setEndTime(new Date());
		store().add(snapshot);
	}

	private static AAParamBean aaParam(String name, String value) {
		AAParamBean p = new AAParamBean();
		p.setType(38);
		p.setName(name);
		p.setValue(value);
		return p;
	}

	/** The access analytics bean of a line kept. */
	private static Object snapshotBean(int dimension, Map<String, String> r, Map<Integer, Map<String, Object>> loaded) {
		switch (dimension) {
		case 0: {
			AAOrgUnitBean ou = new AAOrgUnitBean();
			ou.setCode(r.get("code"));
			ou.setName(r.get("name"));
			ou.setAttribute("parent_code", r.get("parent_code"));
			return ou;
		}
		case 1: {
			AAPersonBean person = new AAPersonBean();
			AAOrgUnitBean ou = (AAOrgUnitBean) loaded.get(0).get(r.get("orgunit_code"));
			person.setCode(r.get("code"));
			person.setName(r.get("name"));
			person.setLastname(r.get("surname"));
			person.setOrgUnit_id(ou.getId());
			person.setOrgUnit_code(ou.getCode());
			person.setOrgUnit_name(ou.getName());
			attributes(person, r);
			return person;
		}
		case 2: {
			AAApplicationBean app = new AAApplicationBean();
			app.setName(r.get("name"));
			app.setAttribute("code", r.get("code"));
			app.setAttribute("description", r.get("description"));
			return app;
		}
		case 3: {
			AAEntitlementBean e = new AAEntitlementBean();
			AAApplicationBean app = (AAApplicationBean) loaded.get(2).get(r.get("application_code"));
			e.setName(r.get("name"));
			e.setAttribute("code", r.get("code"));
			e.setAttribute("description", r.get("description"));
			e.setApplication_id(app.getId());
			e.setApplication_name(app.getName());
			if (r.get("type") != null && r.get("type").matches("\\d+"))
				e.setEntitlementType(Integer.valueOf(r.get("type")));
			attributes(e, r);
			return e;
		}
		default: {
			AAAssignmentBean as = new AAAssignmentBean();
			AAPersonBean person = (AAPersonBean) loaded.get(1).get(r.get("person_code"));
			AAEntitlementBean e = (AAEntitlementBean) loaded.get(3).get(r.get("entitlement_code"));
			as.setPerson_code(person.getCode());
			as.setPerson_name(person.getName());
			as.setPerson_lastname(person.getLastname());
			as.setOrgUnit_id(person.getOrgUnit_id());
			as.setOrgUnit_name(person.getOrgUnit_name());
			as.setAttribute("orgUnit_code", person.getOrgUnit_code());
			as.setEntitlement_name(e.getName());
			as.setEntitlement_entitlementType(e.getEntitlementType());
			as.setApplication_id(e.getApplication_id());
			as.setApplication_name(e.getApplication_name());
			return as;
		}
		}
	}

	/** The column's name in the data file ("code" of "column.code"). */
	private static String column(ColumnBean column) {
		return column.getName().substring("column.".length());
	}

	/** The cells of the line by column name, or null when the line does not fit the columns. */
	private static Map<String, String> record(String[] line, List<ColumnBean> columns, Map<Integer, Map<String, Object>> loaded, Set<String> units) {
		Map<String, String> record = new HashMap<String, String>();
		for (int i = 0; i < columns.size(); i++) {
			ColumnBean column = columns.get(i);
			String value = i < line.length && line[i] != null ? line[i].trim() : "";
			if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
				value = value.substring(1, value.length() - 1);
			if (value.isEmpty()) {
				if ("column.mandatory.yes".equals(column.getMandatoryDisplayed()))
					return null;
				continue;
			}
			if (value.length() > Integer.parseInt(column.getLengthDisplayed().substring("column.length.".length())))
				return null;
			if (column.getForeignKeyTypeDisplayed() != null) {
				int referred = Integer.parseInt(column.getForeignKeyTypeDisplayed());
				if (referred == 0 && !units.isEmpty() ? !units.contains(value) : !loaded.containsKey(referred) || !loaded.get(referred).containsKey(value))
					return null;
			}
			record.put(column(column), value);
		}
		return record;
	}

	/** The role mining bean of a line kept. */
	private static Object bean(int dimension, Map<String, String> r, Map<Integer, Map<String, Object>> loaded) {
		switch (dimension) {
		case 0: {
			RMOrgUnitBean ou = new RMOrgUnitBean();
			ou.setCode(r.get("code"));
			ou.setName(r.get("name"));
			ou.setParent_code(r.get("parent_code"));
			return ou;
		}
		case 1: {
			RMPersonBean person = new RMPersonBean();
			RMOrgUnitBean ou = (RMOrgUnitBean) loaded.get(0).get(r.get("orgunit_code"));
			person.setCode(r.get("code"));
			person.setName(r.get("name"));
			person.setLastname(r.get("surname"));
			person.setOrgUnit_id(ou.getId());
			person.setOrgUnit_code(ou.getCode());
			person.setOrgUnit_name(ou.getName());
			attributes(person, r);
			return person;
		}
		case 2: {
			RMApplicationBean app = new RMApplicationBean();
			app.setName(r.get("name"));
			app.setAttribute("code", r.get("code"));
			app.setAttribute("description", r.get("description"));
			return app;
		}
		case 3: {
			RMEntitlementBean e = new RMEntitlementBean();
			RMApplicationBean app = (RMApplicationBean) loaded.get(2).get(r.get("application_code"));
			e.setName(r.get("name"));
			e.setAttribute("code", r.get("code"));
			e.setAttribute("description", r.get("description"));
			e.setApplication_id(app.getId());
			e.setApplication_name(app.getName());
			if (r.get("type") != null && r.get("type").matches("\\d+"))
				e.setEntitlementType(Integer.valueOf(r.get("type")));
			attributes(e, r);
			return e;
		}
		case 34: {
			EntitlementLink link = new EntitlementLink();
			link.parent = ((RMEntitlementBean) loaded.get(3).get(r.get("parent_code"))).getId();
			link.child = ((RMEntitlementBean) loaded.get(3).get(r.get("child_code"))).getId();
			return link;
		}
		default: {
			RMAssignmentBean as = new RMAssignmentBean();
			RMPersonBean person = (RMPersonBean) loaded.get(1).get(r.get("person_code"));
			RMEntitlementBean e = (RMEntitlementBean) loaded.get(3).get(r.get("entitlement_code"));
			as.setPerson_id(person.getId());
			as.setPerson_code(person.getCode());
			as.setPerson_name(person.getName());
			as.setPerson_lastname(person.getLastname());
			as.setOrgUnit_id(person.getOrgUnit_id());
			as.setOrgUnit_name(person.getOrgUnit_name());
			as.setAttribute("orgUnit_code", person.getOrgUnit_code());
			as.setEntitlement_id(e.getId());
			as.setEntitlement_name(e.getName());
			as.setApplication_id(e.getApplication_id());
			as.setApplication_name(e.getApplication_name());
			as.setInherited(false);
			as.setExportStatus(ExportStatus.READY.getValue());
			return as;
		}
		}
	}

	private static void attributes(AbstractBean bean, Map<String, String> r) {
		for (int i = 0; i < 10; i++)
			if (r.get("attr" + i) != null)
				bean.setAttribute("attr" + i, r.get("attr" + i));
	}

	private static RMParamBean param(int type, String name, String value) {
		RMParamBean p = new RMParamBean();
		p.setType(type);
		p.setName(name);
		p.setValue(value);
		return p;
	}

	/** The permission hierarchy loaded: each parent permission with its child's name, application and type. */
	private static BeanList<RMEntitlementBean> hierarchy(Paging paging) {
		Map<Object, RMEntitlementBean> permissions = new HashMap<Object, RMEntitlementBean>();
		for (Object o : store().all(RMEntitlementBean.class))
			permissions.put(((RMEntitlementBean) o).getId(), (RMEntitlementBean) o);
		BeanList<RMEntitlementBean> result = new BeanList<RMEntitlementBean>();
		for (Object o : store().all(EntitlementLink.class)) {
			EntitlementLink link = (EntitlementLink) o;
			RMEntitlementBean row = permissions.get(link.parent), child = permissions.get(link.child);
			row.setChild_name(child.getName());
			row.setChild_application_id(child.getApplication_id());
			row.setChild_application_name(child.getApplication_name());
			row.setChild_entitlementType(child.getEntitlementType());
			result.add(row);
		}
		Paging p = paging == null ? new Paging() : paging;
		p.setCount(result.size());
		result.setPaging(p);
		return result;
	}

	/**
	 * The assignments (role mining's or access analytics') that match the filter (of any type for the type
	 * NOOP), of its unit and, unless the filter's hierarchy search is off, of the units below it; one page of them.
	 */
	private Object assignmentsOfUnit(Object proxy, Method method, Object[] a) throws Throwable {
		AbstractBean filter = (AbstractBean) Store.copy(a[0]);
		Long unit = (Long) filter.getAttribute("orgUnit_id");
		Set<Long> units = new HashSet<Long>();
		if (unit != null) {
			units.add(unit);
			for (boolean grown = !Boolean.FALSE.equals(filter.getAttribute("orgUnitHierSearch")); grown;) {
				grown = false;
				for (Object o : store().all(filter instanceof RMAssignmentBean ? RMOrgUnitBean.class : AAOrgUnitBean.class))
					if (units.contains(parentId(o)))
						grown |= units.add((Long) Store.id(o));
			}
		}
		filter.setAttribute("orgUnit_id", null);
		filter.setAttribute("orgUnit_name", null);
		// the type NOOP (code 0) is none chosen: any type
		Object type = filter.getAttribute("entitlement_entitlementType");
		if (type == EntitlementType.NOOP || Integer.valueOf(0).equals(type))
			filter.setAttribute("entitlement_entitlementType", null);
		filter.setAttribute("orgUnitHierSearch", null);
		BeanList<AbstractBean> found = (BeanList<AbstractBean>) generic.invoke(proxy, method, new Object[] { filter, null, a[2], a[3] });
		found.removeIf(as -> unit != null && !units.contains(as.getAttribute("orgUnit_id")));
		return page(found, (Paging) a[1]);
	}

	/** The id of the unit's parent: a role mining unit's parent_id, an access analytics unit's by its parent's code. */
	private static Long parentId(Object unit) {
		if (unit instanceof RMOrgUnitBean)
			return ((RMOrgUnitBean) unit).getParent_id();
		for (Object o : store().all(AAOrgUnitBean.class))
			if (((AAOrgUnitBean) o).getCode().equals(((AAOrgUnitBean) unit).getAttribute("parent_code")))
				return ((AAOrgUnitBean) o).getId();
		return null;
	}

	/** The access analytics units whose parent (by code) is the unit; the roots, without a parent, for none. */
	private static List<AAOrgUnitBean> children(AAOrgUnitBean unit) {
		List<AAOrgUnitBean> result = new ArrayList<AAOrgUnitBean>();
		for (Object o : store().all(AAOrgUnitBean.class))
			if (java.util.Objects.equals(unit == null ? null : unit.getCode(), ((AAOrgUnitBean) o).getAttribute("parent_code")))
				result.add((AAOrgUnitBean) o);
		return result;
	}

	/** One page of the list (all of it without a page size). */
	private static <T> BeanList<T> page(List<T> all, Paging paging) {
		BeanList<T> result = new BeanList<T>();
		Paging p = paging == null ? new Paging() : paging;
		p.setCount(all.size());
		int from = p.getPageSize() > 0 ? Math.max(0, (p.getCurrentPage() - 1) * p.getPageSize()) : 0;
		int to = p.getPageSize() > 0 ? Math.min(all.size(), from + p.getPageSize()) : all.size();
		if (from < to)
			result.addAll(all.subList(from, to));
		p.setCountInPage(result.size());
		result.setPaging(p);
		return result;
	}

	// ---------------------------------------------------------------- data exploration (pre-mining)

	/** The types of a data exploration request and of a role mining request. */
	static final int EXPLORATION = 6, ROLE_MINING = 12;

	/** A user's assignment of a permission in the scope of a request: the user and the permission. */
	private static final class Assignment {

		final RMPersonBean person;

		final RMEntitlementBean permission;

		Assignment(RMPersonBean person, RMEntitlementBean permission) {
			this.person = person;
			this.permission = permission;
		}

		String key() {
			return person.getId() + "/" + permission.getId();
		}
	}

	/**
	 * The assignments of the loaded data in a request's scope: of the users of the unit (and of
	 * those below it, with the hierarchy search), of the permissions of the application and type (0, NOOP, being any),
	 * of users and permissions holding the attribute values given; with the permissions that the
	 * permission hierarchy derives from them unless only direct assignments are wanted. An unknown
	 * unit is the whole organization.
	 */
	private static List<Assignment> scope(Long unit, boolean hierarchy, Long application, String[] personAttrs, String[] permissionAttrs, boolean onlyDirect) {
		Map<Long, RMOrgUnitBean> units = new HashMap<Long, RMOrgUnitBean>();
		for (Object o : store().all(RMOrgUnitBean.class))
			units.put(((RMOrgUnitBean) o).getId(), (RMOrgUnitBean) o);
		Map<Long, RMPersonBean> persons = new HashMap<Long, RMPersonBean>();
		for (Object o : store().all(RMPersonBean.class)) {
			RMPersonBean person = (RMPersonBean) o;
			boolean inUnit = unit == null || !units.containsKey(unit);
			for (Long u = person.getOrgUnit_id(); !inUnit && u != null; u = hierarchy && units.containsKey(u) ? units.get(u).getParent_id() : null)
				inUnit = u.equals(unit);
			if (inUnit && holds(person, personAttrs, 10))
				persons.put(person.getId(), person);
		}
		Map<Long, RMEntitlementBean> permissions = new HashMap<Long, RMEntitlementBean>();
		for (Object o : store().all(RMEntitlementBean.class)) {
			RMEntitlementBean e = (RMEntitlementBean) o;
			String type = permissionAttrs == null || permissionAttrs.length < 11 ? null : permissionAttrs[10];
			if ((application == null || application.equals(e.getApplication_id())) && (type == null || type.equals("0") || type.equals(String.valueOf(e.getEntitlementType())))
					&& holds(e, permissionAttrs, 10))
				permissions.put(e.getId(), e);
		}
		Map<String, Assignment> result = new LinkedHashMap<String, Assignment>();
		List<Object> links = onlyDirect ? new ArrayList<Object>() : store().all(EntitlementLink.class);
		for (Object o : store().all(RMAssignmentBean.class)) {
			RMAssignmentBean as = (RMAssignmentBean) o;
			RMPersonBean person = persons.get(as.getPerson_id());
			if (person == null)
				continue;
			List<Long> held = new ArrayList<Long>(List.of(as.getEntitlement_id()));
			for (int i = 0; i < held.size(); i++)
				for (Object l : links)
					if (held.get(i).equals(((EntitlementLink) l).parent) && !held.contains(((EntitlementLink) l).child))
						held.add(((EntitlementLink) l).child);
			for (Long id : held)
				if (permissions.containsKey(id)) {
					Assignment a = new Assignment(person, permissions.get(id));
					result.putIfAbsent(a.key(), a);
				}
		}
		return new ArrayList<Assignment>(result.values());
	}

	/** Whether the bean holds each attribute value given (attr0 ... attr9), ignoring case. */
	private static boolean holds(AbstractBean bean, String[] values, int count) {
		for (int i = 0; values != null && i < Math.min(count, values.length); i++)
			if (values[i] != null && !values[i].isEmpty() && !values[i].equalsIgnoreCase(String.valueOf(bean.getAttribute("attr" + i))))
				return false;
		return true;
	}

	/**
	 * The minability of assignments: the mean, over the assignments, of how many of the pairs of
	 * assignments compatible with it (that one role could hold with it: each user holds the other's
	 * permission) are compatible with each other - the clustering coefficient of the graph of
	 * compatible assignments. An assignment with fewer than two compatible ones counts 1.
	 */
	static double minability(List<Assignment> assignments) {
		if (assignments.isEmpty())
			return 0;
		Set<String> held = new HashSet<String>();
		for (Assignment a : assignments)
			held.add(a.key());
		double sum = 0;
		for (Assignment a : assignments) {
			List<Assignment> near = new ArrayList<Assignment>();
			for (Assignment b : assignments)
				if (b != a && compatible(a, b, held))
					near.add(b);
			if (near.size() < 2) {
				sum += 1;
				continue;
			}
			int linked = 0;
			for (int i = 0; i < near.size(); i++)
				for (int j = i + 1; j < near.size(); j++)
					if (compatible(near.get(i), near.get(j), held))
						linked++;
			sum += linked * 2.0 / (near.size() * (near.size() - 1.0));
		}
		return sum / assignments.size();
	}

	private static boolean compatible(Assignment a, Assignment b, Set<String> held) {
		return held.contains(a.person.getId() + "/" + b.permission.getId()) && held.contains(b.person.getId() + "/" + a.permission.getId());
	}

	/**
	 * Runs a data exploration request: the minability of the assignments in its scope, and, for
	 * the groupings its type asks for (all of them for type 0: units, applications, permission
	 * types, each attribute in use), the minability of each group and of the grouping (the mean of
	 * its groups' weighted by their assignments). The results are the request's parameters (key 7)
	 * and one pre-mining row per group; the request is stored complete.
	 */
	private static void explore(RMRequestBean request) throws java.io.IOException {
		Date start = new Date();
		int type = 0, depth = -1;
		for (RMRequestParamBean p : request.getHashParam() == null ? new BeanList<RMRequestParamBean>() : request.getHashParam().getOrDefault(EXPLORATION, new BeanList<RMRequestParamBean>())) {
			if ("PRE_000_PRE_TYPE".equals(p.getName()))
				type = Integer.parseInt(p.getValue());
			else if ("PRE_100_PRE_DEPTH".equals(p.getName()))
				depth = Integer.parseInt(p.getValue());
		}
		String[] personAttrs = new String[10], permissionAttrs = new String[11];
		for (int i = 0; i < 10; i++) {
			personAttrs[i] = (String) request.getAttribute("personAttr" + i);
			permissionAttrs[i] = (String) request.getAttribute("entitlementAttr" + i);
		}
		permissionAttrs[10] = request.getEntitlementType() == null ? null : request.getEntitlementType().toString();
		List<Assignment> scope = scope(request.getOrgUnitId(), !Integer.valueOf(0).equals(request.getOrgUnitHierSearch()), request.getApplicationId(), personAttrs,
				permissionAttrs, !Integer.valueOf(0).equals(request.getInheritedFlag()));
		request.setState(com.norterix.rm.common.enums.Status.COMPLETE.getValue());
		request.setType(EXPLORATION);
		request.setDtaStartTime(start);
		request.setBlobHash(mapBlob(scope));
		for (Object o : store().all(RMOrgUnitBean.class))
			if (((RMOrgUnitBean) o).getId().equals(request.getOrgUnitId()))
				request.setOrgUnitName(((RMOrgUnitBean) o).getName());
		for (Object o : store().all(RMApplicationBean.class))
			if (((RMApplicationBean) o).getId().equals(request.getApplicationId()))
				request.setApplicationName(((RMApplicationBean) o).getName());
		store().add(request);
		Map<Long, RMOrgUnitBean> units = new HashMap<Long, RMOrgUnitBean>();
		for (Object o : store().all(RMOrgUnitBean.class))
			units.put(((RMOrgUnitBean) o).getId(), (RMOrgUnitBean) o);
		final int level = depth;
		BeanList<RMRequestParamBean> results = new BeanList<RMRequestParamBean>();
		group(request, scope, 0, a -> "", results, "PRE_031_PRE_STT", "PRE_010_PRE_CNT", "PRE_020_PRE_MIN", null);
		if (type == 0 || type == 1)
			group(request, scope, 1, a -> unitAt(units, a.person.getOrgUnit_id(), level), results, "PRE_081_OU_STT", "PRE_060_OU_CNT", "PRE_070_OU_MCO", "PRE_050_VLD_OU");
		if (type == 0 || type == 2)
			group(request, scope, 2, a -> String.valueOf(a.permission.getApplication_id()), results, "PRE_131_APPL_STT", "PRE_110_APPL_CNT", "PRE_120_APPL_MCO", "PRE_100_VLD_APPL");
		if (type == 0 || type == 3)
			group(request, scope, 3, a -> String.valueOf(a.permission.getEntitlementType()), results, "PRE_156_IT_STT", "PRE_135_IT_CNT", "PRE_145_IT_MCO", "PRE_125_VLD_IT");
		for (int i = 0; type == 0 && i < 10; i++) {
			final String attr = "attr" + i;
			if (Boolean.TRUE.equals(flag(request.getPersonFlgUsage(), i)))
				group(request, scope, PreMiningConstants.personTypes[i], a -> (String) a.person.getAttribute(attr), results, com.norterix.rm.common.utility.Parameters.personStates[i],
						com.norterix.rm.common.utility.Parameters.personElements[i], com.norterix.rm.common.utility.Parameters.personMinabilities[i], com.norterix.rm.common.utility.Parameters.personValid[i]);
			if (Boolean.TRUE.equals(flag(request.getEntitlementFlgUsage(), i)))
				group(request, scope, PreMiningConstants.entitlementTypes[i], a -> (String) a.permission.getAttribute(attr), results, com.norterix.rm.common.utility.Parameters.profileStates[i],
						com.norterix.rm.common.utility.Parameters.profileElements[i], com.norterix.rm.common.utility.Parameters.profileMinabilities[i], com.norterix.rm.common.utility.Parameters.profileValid[i]);
		}
		request.getHashParam().put(7, results);
		request.setDtaEndTim(new Date());
		store().replace(request);
	}

	private static Boolean flag(Boolean[] flags, int i) {
		return flags == null || i >= flags.length ? null : flags[i];
	}

	/** The id of the user's unit's ancestor at the level (the root's is 0), the unit itself when it is higher or the level is -1. */
	private static String unitAt(Map<Long, RMOrgUnitBean> units, Long unit, int level) {
		List<Long> path = new ArrayList<Long>();
		for (Long u = unit; u != null && !path.contains(u); u = units.containsKey(u) ? units.get(u).getParent_id() : null)
			path.add(0, u);
		return String.valueOf(level < 0 || level >= path.size() ? unit : path.get(level));
	}

	/**
	 * The groups of the assignments by the key (those without one left out), one pre-mining row of
	 * the request each; the grouping's state, number of groups, minability and validity.
	 */
	private static void group(RMRequestBean request, List<Assignment> scope, int type, java.util.function.Function<Assignment, String> key,
			List<RMRequestParamBean> results, String state, String count, String minability, String valid) throws java.io.IOException {
		Map<String, List<Assignment>> groups = new LinkedHashMap<String, List<Assignment>>();
		for (Assignment a : scope) {
			String k = key.apply(a);
			if (k != null && !k.equals("null"))
				groups.computeIfAbsent(k, g -> new ArrayList<Assignment>()).add(a);
		}
		double weighted = 0;
		int total = 0;
		for (List<Assignment> group : groups.values()) {
			double m = minability(group);
			Assignment first = group.get(0);
			RMPreMiningBean row = new RMPreMiningBean();
			row.setRequestId(request.getId());
			row.setType(type);
			row.setState(com.norterix.rm.common.enums.Status.COMPLETE.getValue());
			row.setMinability(m);
			row.setFiltersCnt((long) groups.size());
			row.setAssignmentCnt(group.size());
			row.setBlobHash(mapBlob(group));
			row.setPersonCnt((int) group.stream().map(a -> a.person.getId()).distinct().count());
			row.setEntitlementCnt((int) group.stream().map(a -> a.permission.getId()).distinct().count());
			row.setOrgUnitHierSearch(request.getOrgUnitHierSearch());
			if (type == 1) {
				row.setOrgUnitId(Long.valueOf(key.apply(first)));
				// the unit's own users only (1) or with the units below, as the request asks
				row.setFlgParentElements(Integer.valueOf(0).equals(request.getOrgUnitHierSearch()) ? 1L : 0L);
				for (Object o : store().all(RMOrgUnitBean.class))
					if (row.getOrgUnitId().equals(((RMOrgUnitBean) o).getId()))
						row.setName(((RMOrgUnitBean) o).getName());
			} else if (type == 2) {
				row.setApplicationId(first.permission.getApplication_id());
				row.setName(first.permission.getApplication_name());
			} else if (type == 3) {
				row.setEntitlementType(first.permission.getEntitlementType());
			} else if (type > 3) {
				row.setName(key.apply(first));
			}
			store().add(row);
			weighted += m * group.size();
			total += group.size();
		}
		results.add(requestParam(state, String.valueOf(com.norterix.rm.common.enums.Status.COMPLETE.getValue())));
		results.add(requestParam(count, String.valueOf(groups.size())));
		// a decimal comma, as the console reads the results
		results.add(requestParam(minability, String.valueOf(total == 0 ? 0 : weighted / total).replace('.', ',')));
		if (valid != null)
			results.add(requestParam(valid, groups.isEmpty() ? "0" : "1"));
	}

	private static RMRequestParamBean requestParam(String name, String value) {
		RMRequestParamBean p = new RMRequestParamBean();
		p.setName(name);
		p.setValue(value);
		return p;
	}

	// ---------------------------------------------------------------- role mining

	/** The keys of the role mining maps: users, permissions, applications and units by their id in the loaded data. */
	private static com.norterix.rm.common.bean.mapbean.UserMapBean user(RMPersonBean p) {
		com.norterix.rm.common.bean.mapbean.UserMapBean u = new com.norterix.rm.common.bean.mapbean.UserMapBean(p.getId().intValue());
		u.setName(p.getCode());
		return u;
	}

	private static com.norterix.rm.common.bean.mapbean.PermissionMapBean permission(RMEntitlementBean e) {
		com.norterix.rm.common.bean.mapbean.PermissionMapBean p = new com.norterix.rm.common.bean.mapbean.PermissionMapBean(e.getId().intValue());
		p.setName(e.getName());
		return p;
	}

	/** The value of a parameter of the request's parameters of the type (0 when it is not given). */
	private static int requestParam(RMRequestBean request, int type, String name) {
		for (RMRequestParamBean p : request.getHashParam() == null ? new BeanList<RMRequestParamBean>() : request.getHashParam().getOrDefault(type, new BeanList<RMRequestParamBean>()))
			if (name.equals(p.getName()) && p.getValue() != null && p.getValue().trim().matches("-?\\d+"))
				return Integer.parseInt(p.getValue().trim());
		return 0;
	}

	/** The assignments of a role mining request's scope, as the request asks for them (the inherited ones unless only direct ones are wanted). */
	private static List<Assignment> miningScope(RMRequestBean request, boolean onlyDirect) {
		String[] personAttrs = new String[10], permissionAttrs = new String[11];
		for (int i = 0; i < 10; i++) {
			personAttrs[i] = (String) request.getAttribute("personAttr" + i);
			permissionAttrs[i] = (String) request.getAttribute("entitlementAttr" + i);
		}
		permissionAttrs[10] = request.getEntitlementType() == null ? null : request.getEntitlementType().toString();
		return scope(request.getOrgUnitId(), !Integer.valueOf(0).equals(request.getOrgUnitHierSearch()), request.getApplicationId(), personAttrs, permissionAttrs, onlyDirect);
	}

	/** The data of the scope that the measures of a role read: each permission's application and attributes, each user's unit and attributes. */
	private static InputData inputData(List<Assignment> scope) {
		InputData data = new InputData();
		for (Assignment a : scope) {
			com.norterix.rm.common.bean.mapbean.UserMapBean u = user(a.person);
			com.norterix.rm.common.bean.mapbean.PermissionMapBean p = permission(a.permission);
			if (a.permission.getApplication_id() != null)
				data.getPermToApplication().put(p, new com.norterix.rm.common.bean.mapbean.ApplicationMapBean(a.permission.getApplication_id().intValue()));
			if (a.person.getOrgUnit_id() != null)
				data.getUserToOrgUnit().put(u, new com.norterix.rm.common.bean.mapbean.OrgUnitMapBean(a.person.getOrgUnit_id().intValue()));
			for (int i = 0; i < 10; i++) {
				if (a.person.getAttribute("attr" + i) != null)
					data.getUserToAttribute(i).put(u, String.valueOf(a.person.getAttribute("attr" + i)));
				if (a.permission.getAttribute("attr" + i) != null)
					data.getPermToAttribute(i).put(p, String.valueOf(a.permission.getAttribute("attr" + i)));
			}
			if (a.permission.getEntitlementType() != null)
				data.getPermToAttribute(10).put(p, a.permission.getEntitlementType().toString());
		}
		return data;
	}

	/**
	 * Mines the candidate roles of the assignments. The candidates are the permission sets that
	 * users share: each user's set and every intersection of candidates (the closed sets), each
	 * with all the users holding the whole set; those with fewer users or permissions than the
	 * request's minimums are left out. Then, greedily, the candidate that scores most is taken
	 * while one still covers an assignment no role taken covers. A candidate's score is the number
	 * of those assignments (all of its assignments when the largest roles are asked for), times its
	 * users for coverage (OPT_300 -1) or its permissions for commonality (OPT_400 -1), divided by
	 * 1 + its unit spread, by its applications and by its distinct values of each attribute whose
	 * weight the request turns on.
	 */
	static RoleSet mine(RMRequestBean request, PairExtraSet<User, Permission> assignments, InputData data) {
		int minUsers = requestParam(request, ROLE_MINING, "OPT_000_MIN_NUM_USERS"), minPermissions = requestParam(request, ROLE_MINING, "OPT_100_MIN_NUM_PROFILES");
		Map<Set<Permission>, Set<User>> candidates = new LinkedHashMap<Set<Permission>, Set<User>>();
		List<Set<Permission>> open = new ArrayList<Set<Permission>>();
		for (User u : assignments.allTransactions())
			if (!candidates.containsKey(assignments.itemsOf(u)))
				open.add(closed(candidates, assignments, assignments.itemsOf(u)));
		// the intersections of the candidates found, until no new one comes (bounded for large data)
		for (int i = 0; i < open.size() && candidates.size() < 5000; i++)
			for (Set<Permission> other : new ArrayList<Set<Permission>>(candidates.keySet())) {
				Set<Permission> common = new HashSet<Permission>(open.get(i));
				common.retainAll(other);
				if (!common.isEmpty() && !candidates.containsKey(common))
					open.add(closed(candidates, assignments, common));
			}
		List<Cluster<User, Permission>> clusters = new ArrayList<Cluster<User, Permission>>();
		for (Map.Entry<Set<Permission>, Set<User>> c : candidates.entrySet())
			if (c.getValue().size() >= minUsers && c.getKey().size() >= minPermissions)
				clusters.add(new SimpleCluster<User, Permission>(c.getValue(), c.getKey()));
		List<Role> left = new ArrayList<Role>(new RoleSet(data, clusters, true, true));
		Set<Pair<User, Permission>> uncovered = new HashSet<Pair<User, Permission>>(assignments);
		List<Role> taken = new ArrayList<Role>();
		while (true) {
			Role best = null;
			double bestScore = 0;
			for (Role r : left) {
				int gain = 0;
				for (User u : r.transactions())
					for (Permission p : r.items())
						if (uncovered.contains(new Pair<User, Permission>(u, p)))
							gain++;
				if (gain == 0)
					continue;
				double score = requestParam(request, ROLE_MINING, "OPT_500_USR_PRO_MW") == 1 ? r.transactionCount() * r.itemCount() : gain;
				if (requestParam(request, ROLE_MINING, "OPT_300_ROL_USR_MW") == -1)
					score *= r.transactionCount();
				if (requestParam(request, ROLE_MINING, "OPT_400_ROL_PRO_MW") == -1)
					score *= r.itemCount();
				if (requestParam(request, ROLE_MINING, "OPT_600_OU_SPR_MW") == 1)
					score /= 1 + r.getSpread();
				if (requestParam(request, ROLE_MINING, "OPT_650_APPL_CNT_MW") == 1)
					score /= Math.max(1, r.getApplicationCount());
				for (int i = 0; i < 10; i++) {
					if (requestParam(request, ROLE_MINING, com.norterix.rm.common.utility.Parameters.personMW[i]) == 1)
						score /= Math.max(1, r.getUserAttrsCount(i));
					if (requestParam(request, ROLE_MINING, com.norterix.rm.common.utility.Parameters.profileMW[i]) == 1)
						score /= Math.max(1, r.getPermAttrsCount(i));
				}
				if (score > bestScore) {
					best = r;
					bestScore = score;
				}
			}
			if (best == null)
				break;
			taken.add(best);
			left.remove(best);
			for (User u : best.transactions())
				for (Permission p : best.items())
					uncovered.remove(new Pair<User, Permission>(u, p));
		}
		List<Cluster<User, Permission>> roles = new ArrayList<Cluster<User, Permission>>();
		for (Role r : taken)
			roles.add(new SimpleCluster<User, Permission>(r.transactions(), r.items()));
		return new RoleSet(data, roles, false, false);
	}

	/** Adds the permission set to the candidates with the users holding all of it; answers the set. */
	private static Set<Permission> closed(Map<Set<Permission>, Set<User>> candidates, PairExtraSet<User, Permission> assignments, Set<Permission> permissions) {
		Set<Permission> key = new HashSet<Permission>(permissions);
		Set<User> users = new java.util.LinkedHashSet<User>();
		for (User u : assignments.allTransactions())
			if (assignments.itemsOf(u).containsAll(key))
				users.add(u);
		candidates.put(key, users);
		return key;
	}

	/**
	 * Runs a role mining request: mines the candidate roles of its scope (see mine) and stores
	 * them with the request, complete, its results (key 13) and the assignments it worked on
	 * (the blob: 0 all, 1 the inherited ones, 3 the users and 4 the permissions in the order of
	 * the roles).
	 */
	private static void roleMining(RMRequestBean request) throws java.io.IOException {
		request.setType(ROLE_MINING);
		request.setDtaStartTime(new Date());
		boolean onlyDirect = !Integer.valueOf(1).equals(request.getInheritedFlag());
		List<Assignment> scope = miningScope(request, onlyDirect);
		Set<String> direct = new HashSet<String>();
		for (Assignment a : onlyDirect ? scope : miningScope(request, true))
			direct.add(a.key());
		PairExtraSet<User, Permission> assignments = new PairExtraSet<User, Permission>(true), inherited = new PairExtraSet<User, Permission>(true);
		Map<User, RMPersonBean> persons = new LinkedHashMap<User, RMPersonBean>();
		Map<Permission, RMEntitlementBean> permissions = new LinkedHashMap<Permission, RMEntitlementBean>();
		for (Assignment a : scope) {
			User u = user(a.person);
			Permission p = permission(a.permission);
			assignments.add(u, p);
			if (!direct.contains(a.key()))
				inherited.add(u, p);
			persons.put(u, a.person);
			permissions.put(p, a.permission);
		}
		InputData data = inputData(scope);
		RoleSet roles = mine(request, assignments, data);
		request.setState(com.norterix.rm.common.enums.Status.COMPLETE.getValue());
		for (Object o : store().all(RMOrgUnitBean.class))
			if (((RMOrgUnitBean) o).getId().equals(request.getOrgUnitId()))
				request.setOrgUnitName(((RMOrgUnitBean) o).getName());
		store().add(request);
		// the roles, the users and permissions in their order, and what they cover
		List<User> users = new ArrayList<User>();
		List<Permission> items = new ArrayList<Permission>();
		Set<Pair<User, Permission>> covered = new HashSet<Pair<User, Permission>>();
		int relations = 0, n = 0;
		double spreads = 0, maxSpread = 0;
		for (Role r : roles) {
			RMRoleBean role = new RMRoleBean();
			role.setRequestId(request.getId());
			role.setName("Role " + (++n));
			role.setReportStatus(0);
			role.setExportStatus(ExportStatus.READY.getValue());
			role.setPersonCnt(r.transactionCount());
			role.setPersonSupport(r.transactionCount() / (double) persons.size());
			role.setEntitlementCnt(r.itemCount());
			role.setEntitlementSupport(r.itemCount() / (double) permissions.size());
			role.setOrgUnitCnt(r.getOrgUnitCount());
			role.setOrgUnitSpread(r.getSpread());
			role.setApplicationCnt(r.getApplicationCount());
			role.setEntitlementTypeCnt(r.getPermAttrsCount(10));
			// the counts the console reads as texts
			role.setAttribute("assignmentCnt", String.valueOf(r.transactionCount() * r.itemCount()));
			for (int i = 0; i < 10; i++) {
				role.setAttribute("personAttr" + i + "Cnt", String.valueOf(r.getUserAttrsCount(i)));
				role.setAttribute("entitlementAttr" + i + "Cnt", String.valueOf(r.getPermAttrsCount(i)));
			}
			role.setRolePersonsKeys(new HashSet<User>(r.transactions()));
			role.setRoleEntitlementsKeys(new HashSet<Permission>(r.items()));
			HashSet<com.jaldefen.rm.algorithms.dataset.Application> apps = new HashSet<com.jaldefen.rm.algorithms.dataset.Application>();
			for (Permission p : r.items())
				if (data.getPermToApplication().get(p) != null)
					apps.add(data.getPermToApplication().get(p));
			role.setRoleApplicationsKeys(apps);
			HashSet<com.jaldefen.rm.algorithms.dataset.OrgUnit> ous = new HashSet<com.jaldefen.rm.algorithms.dataset.OrgUnit>();
			HashMap<Integer, RMOrgUnitBean> ouValues = new HashMap<Integer, RMOrgUnitBean>();
			for (User u : r.transactions())
				if (data.getUserToOrgUnit().get(u) != null)
					ous.add(data.getUserToOrgUnit().get(u));
			for (RMOrgUnitBean unit : unitFigures(assignments.allTransactions(), r.transactions()))
				ouValues.put(unit.getId().intValue(), unit);
			DoubleSummaryStatistics[] figures = spreadOver(ouValues.values());
			role.setOrgUnitSupport(r.getOrgUnitCount() / (double) new HashSet<Object>(data.getUserToOrgUnit().values()).size());
			role.setApplicationSupport(r.getApplicationCount() / (double) new HashSet<Object>(data.getPermToApplication().values()).size());
			role.setOrgUnitMinFarness(figures[0].getMin());
			role.setOrgUnitAvgFarness(figures[0].getAverage());
			role.setOrgUnitAvgCoverage(figures[1].getAverage());
			role.setOrgUnitMaxCoverage(figures[1].getMax());
			role.setRoleOusKeys(ous);
			role.setRoleOUsValues(ouValues);
			store().add(role);
			for (User u : r.transactions()) {
				if (!users.contains(u))
					users.add(u);
				for (Permission p : r.items())
					covered.add(new Pair<User, Permission>(u, p));
			}
			for (Permission p : r.items())
				if (!items.contains(p))
					items.add(p);
			relations += r.transactionCount() + r.itemCount();
			spreads += r.getSpread();
			maxSpread = Math.max(maxSpread, r.getSpread());
		}
		for (User u : assignments.allTransactions())
			if (!users.contains(u))
				users.add(u);
		for (Permission p : assignments.allItems())
			if (!items.contains(p))
				items.add(p);
		Set<User> coveredUsers = new HashSet<User>(assignments.allTransactions()), involvedUsers = new HashSet<User>();
		Set<Permission> coveredItems = new HashSet<Permission>(assignments.allItems()), involvedItems = new HashSet<Permission>();
		for (Pair<User, Permission> a : assignments)
			if (covered.contains(a)) {
				involvedUsers.add(a.transaction);
				involvedItems.add(a.item);
			} else {
				coveredUsers.remove(a.transaction);
				coveredItems.remove(a.item);
			}
		int outside = assignments.size() - covered.size();
		BeanList<RMRequestParamBean> results = new BeanList<RMRequestParamBean>();
		results.add(requestParam("OUT_000_CNT_ROL", String.valueOf(roles.size())));
		results.add(requestParam("OUT_100_USR_ANA", String.valueOf(persons.size())));
		results.add(requestParam("OUT_200_USR_INV", String.valueOf(involvedUsers.size())));
		results.add(requestParam("OUT_300_USR_COV", String.valueOf(coveredUsers.size())));
		results.add(requestParam("OUT_400_PRO_ANA", String.valueOf(permissions.size())));
		results.add(requestParam("OUT_500_PRO_INV", String.valueOf(involvedItems.size())));
		results.add(requestParam("OUT_600_PRO_COV", String.valueOf(coveredItems.size())));
		results.add(requestParam("OUT_710_ROL_REL", String.valueOf(relations)));
		results.add(requestParam("OUT_730_TOT", String.valueOf(assignments.size())));
		results.add(requestParam("OUT_740_COV", String.valueOf(covered.size())));
		results.add(requestParam("OUT_741_OUT", String.valueOf(outside)));
		results.add(requestParam("OUT_745_REL_RED", String.valueOf(Math.max(0, assignments.size() - relations - outside))));
		results.add(requestParam("OUT_750_AVG_SPR", String.valueOf(roles.isEmpty() ? 0 : spreads / roles.size()).replace('.', ',')));
		results.add(requestParam("OUT_760_MAX_SPR", String.valueOf(maxSpread).replace('.', ',')));
		if (request.getHashParam() == null)
			request.setHashParam(new HashMap<Integer, BeanList<RMRequestParamBean>>());
		request.getHashParam().put(13, results);
		HashMap<Integer, Object> blob = new HashMap<Integer, Object>();
		blob.put(0, assignments);
		blob.put(1, inherited);
		blob.put(3, new ArrayList<User>(users));
		blob.put(4, new ArrayList<Permission>(items));
		request.setBlobHash(zipped(blob));
		request.setDtaEndTim(new Date());
		store().replace(request);
	}

	/** The stored request of the id (a copy), or null. */
	private static RMRequestBean storedRequest(Integer id) {
		for (Object o : store().all(RMRequestBean.class))
			if (((RMRequestBean) o).getId().equals(id))
				return (RMRequestBean) o;
		return null;
	}

	/** The candidate roles of the request, by id. */
	private static HashMap<Integer, RMRoleBean> roles(Integer request) {
		HashMap<Integer, RMRoleBean> roles = new HashMap<Integer, RMRoleBean>();
		for (Object o : store().all(RMRoleBean.class))
			if (request.equals(((RMRoleBean) o).getRequestId()))
				roles.put(((RMRoleBean) o).getId().intValue(), (RMRoleBean) o);
		return roles;
	}

	/** The request with its roles and blob (its assignments), as the roles screens read it. */
	private static RMRequestBean fillRequest(RMRequestBean bean) {
		RMRequestBean request = storedRequest(bean.getId());
		if (request == null)
			return null;
		request.setRolesMap(roles(request.getId()));
		request.setFlippedPairList(new ArrayList<Pair<User, Permission>>());
		return request;
	}

	/** The blob, zipped as a request or pre-mining row holds it. */
	private static byte[] zipped(HashMap<Integer, Object> blob) throws java.io.IOException {
		java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.util.zip.GZIPOutputStream(zipped))) {
			out.writeObject(blob);
		}
		return zipped.toByteArray();
	}

	/** The blob of the assignments that the role map of a data exploration reads: 0 the assignments, 3 the users and 4 the permissions in their order. */
	private static byte[] mapBlob(List<Assignment> assignments) throws java.io.IOException {
		PairExtraSet<User, Permission> pairs = new PairExtraSet<User, Permission>(true);
		for (Assignment a : assignments)
			pairs.add(user(a.person), permission(a.permission));
		HashMap<Integer, Object> blob = new HashMap<Integer, Object>();
		blob.put(0, pairs);
		blob.put(3, new ArrayList<User>(pairs.allTransactions()));
		blob.put(4, new ArrayList<Permission>(pairs.allItems()));
		return zipped(blob);
	}

	/** The assignments of the request's blob. */
	@SuppressWarnings("unchecked")
	private static HashMap<Integer, Object> blob(RMRequestBean request) throws Exception {
		try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(request.unzipAndGetBlobHash()))) {
			return (HashMap<Integer, Object>) in.readObject();
		}
	}

	/**
	 * The users (and their units) or the permissions (and their applications) of the request's
	 * assignments, each with its roles and its coverage: the share of its assignments that its
	 * roles cover; in the lists the console turns into its maps.
	 */
	@SuppressWarnings("unchecked")
	private static RMRequestBean fillRequestPart(Integer id, boolean persons) throws Exception {
		RMRequestBean stored = storedRequest(id);
		PairExtraSet<User, Permission> assignments = (PairExtraSet<User, Permission>) blob(stored).get(0);
		Collection<RMRoleBean> roles = roles(id).values();
		RMRequestBean request = new RMRequestBean();
		request.setAllOUsBackend(new BeanList<RMOrgUnitBean>());
		request.setRolesMapBackend(new BeanList<RMRoleBean>());
		request.setEntitlementsBackend(new BeanList<RMEntitlementBean>());
		request.setApplicationsBackend(new BeanList<RMApplicationBean>());
		request.setPersonsBackend(new BeanList<RMPersonBean>());
		request.setOusBackend(new BeanList<RMOrgUnitBean>());
		request.setParamBackend(stored.getHashParam().get(13));
		Set<Long> units = new HashSet<Long>(), applications = new HashSet<Long>();
		if (persons) {
			for (Object o : store().all(RMPersonBean.class)) {
				RMPersonBean p = (RMPersonBean) o;
				User u = user(p);
				if (!assignments.allTransactions().contains(u))
					continue;
				BeanList<RMRoleBean> in = new BeanList<RMRoleBean>();
				int covered = 0;
				for (RMRoleBean r : roles)
					if (r.getRolePersonsKeys().contains(u))
						in.add(r);
				for (Permission e : assignments.itemsOf(u))
					if (in.stream().anyMatch(r -> r.getRoleEntitlementsKeys().contains(e)))
						covered++;
				p.setRoles(in);
				p.setEntitlementCnt(assignments.itemsOf(u).size());
				p.setInRoleEntitlementCnt(covered);
				p.setEntitlementCoverage(covered / (double) assignments.itemsOf(u).size());
				request.getPersonsBackend().add(p);
				units.add(p.getOrgUnit_id());
			}
			for (Object o : store().all(RMOrgUnitBean.class))
				if (units.contains(((RMOrgUnitBean) o).getId()))
					request.getOusBackend().add((RMOrgUnitBean) o);
		} else {
			int minedUnits = unitFigures(assignments.allTransactions(), assignments.allTransactions()).size();
			for (Object o : store().all(RMEntitlementBean.class)) {
				RMEntitlementBean e = (RMEntitlementBean) o;
				Permission p = permission(e);
				if (!assignments.allItems().contains(p))
					continue;
				BeanList<RMRoleBean> in = new BeanList<RMRoleBean>();
				Set<User> holders = assignments.transactionsOf(p), covered = new HashSet<User>();
				for (RMRoleBean r : roles)
					if (r.getRoleEntitlementsKeys().contains(p))
						in.add(r);
				for (User u : holders)
					if (in.stream().anyMatch(r -> r.getRolePersonsKeys().contains(u)))
						covered.add(u);
				e.setRoles(in);
				e.setPersonCnt(String.valueOf(holders.size()));
				e.setInRolePersonCnt(String.valueOf(covered.size()));
				e.setPersonCoverage(covered.size() / (double) holders.size());
				// the figures of its users' units and of those holding it through its roles, as a candidate role's
				List<RMOrgUnitBean> ous = unitFigures(assignments.allTransactions(), holders);
				int coveredUnits = unitFigures(assignments.allTransactions(), covered).size();
				DoubleSummaryStatistics[] figures = spreadOver(ous);
				e.setPersonSupport(holders.size() / (double) assignments.allTransactions().size());
				e.setOrgUnitCnt(String.valueOf(ous.size()));
				e.setOrgUnitSupport(ous.size() / (double) minedUnits);
				e.setInRoleOrgUnitCnt(String.valueOf(coveredUnits));
				e.setOrgUnitCoverage(coveredUnits / (double) ous.size());
				e.setOrgUnitSpread(1 - figures[2].getMax() / holders.size());
				e.setOrgUnitMinFarness(figures[0].getMin());
				e.setOrgUnitAvgFarness(figures[0].getAverage());
				e.setOrgUnitAvgCoverage(figures[1].getAverage());
				e.setOrgUnitMaxCoverage(figures[1].getMax());
				e.setEntitlementOUsValuesBackend(new BeanList<RMOrgUnitBean>());
				request.getEntitlementsBackend().add(e);
				applications.add(e.getApplication_id());
			}
			for (Object o : store().all(RMApplicationBean.class))
				if (applications.contains(((RMApplicationBean) o).getId()))
					request.getApplicationsBackend().add((RMApplicationBean) o);
		}
		return request;
	}

	/** The org units of the users holding a permission or role, each with those users, their share of the unit's users in the mining
	 *  and its distance (the steps through the tree to the other units). */
	private static List<RMOrgUnitBean> unitFigures(Set<User> mined, Set<User> holding) {
		Map<Long, Integer> users = new HashMap<Long, Integer>(), holders = new LinkedHashMap<Long, Integer>();
		for (Object p : store().all(RMPersonBean.class))
			if (mined.contains(user((RMPersonBean) p))) {
				users.merge(((RMPersonBean) p).getOrgUnit_id(), 1, Integer::sum);
				if (holding.contains(user((RMPersonBean) p)))
					holders.merge(((RMPersonBean) p).getOrgUnit_id(), 1, Integer::sum);
			}
		List<RMOrgUnitBean> units = new ArrayList<RMOrgUnitBean>();
		for (Object o : store().all(RMOrgUnitBean.class)) {
			RMOrgUnitBean unit = (RMOrgUnitBean) o;
			if (!holders.containsKey(unit.getId()))
				continue;
			double farness = 0;
			for (Long other : holders.keySet())
				farness += steps(unit.getId(), other);
			unit.setPersonCnt(holders.get(unit.getId()));
			unit.setCoverage(holders.get(unit.getId()) / (double) users.get(unit.getId()));
			unit.setFarness(farness);
			units.add(unit);
		}
		return units;
	}

	/** The distances (0), coverages (1) and users (2) of the units, for their least, mean and most. */
	private static DoubleSummaryStatistics[] spreadOver(Collection<RMOrgUnitBean> units) {
		return new DoubleSummaryStatistics[] { units.stream().mapToDouble(RMOrgUnitBean::getFarness).summaryStatistics(),
				units.stream().mapToDouble(RMOrgUnitBean::getCoverage).summaryStatistics(), units.stream().mapToDouble(RMOrgUnitBean::getPersonCnt).summaryStatistics() };
	}

	/** The steps between two of the mining's org units through their tree. */
	private static int steps(Long unit, Long other) {
		Map<Long, Long> parents = new HashMap<Long, Long>();
		for (Object o : store().all(RMOrgUnitBean.class))
			parents.put(((RMOrgUnitBean) o).getId(), ((RMOrgUnitBean) o).getParent_id());
		return PmcServices.distance(unit, other, parents::get);
	}

	/** The data of the request's assignments that the role map reads (see inputData); a data exploration's group is a request not stored. */
	private static InputData loadAllFromRequest(RMRequestBean request) {
		RMRequestBean stored = storedRequest(request.getId());
		return inputData(miningScope(stored == null ? request : stored, !Integer.valueOf(1).equals(request.getInheritedFlag())));
	}

	// ---------------------------------------------------------------- impact analysis

	/** The stored candidate role of the id (a copy), or null. */
	private static RMRoleBean storedRole(Long id) {
		for (Object o : store().all(RMRoleBean.class))
			if (((RMRoleBean) o).getId().equals(id))
				return (RMRoleBean) o;
		return null;
	}

	/**
	 * Runs an impact analysis of a candidate role: giving the role to the users of the loaded data
	 * that hold all its permissions (those of the analysis' entitlement list that are not
	 * removed; for the default analysis, the role's own). Each of them (complete) has its direct
	 * assignments of those permissions made removable; a user holding only some of them is listed
	 * with a warning and keeps them. The saving is the share of all the assignments that the
	 * removable ones, less the one role assignment each user gets, spare.
	 */
	private static void impactAnalysis(RMImpactBean impact, boolean byDefault) {
		RMRoleBean role = storedRole(impact.getRMRole_id());
		Map<Long, RMEntitlementBean> loaded = new LinkedHashMap<Long, RMEntitlementBean>();
		for (Object o : store().all(RMEntitlementBean.class))
			loaded.put(((RMEntitlementBean) o).getId(), (RMEntitlementBean) o);
		Map<String, Long> core = new HashMap<String, Long>();
		Map<Long, String> coreNames = new HashMap<Long, String>();
		for (Object o : store().all(EntitlementBean.class)) {
			core.put(((EntitlementBean) o).getName(), ((EntitlementBean) o).getId());
			coreNames.put(((EntitlementBean) o).getId(), ((EntitlementBean) o).getName());
		}
		// the permissions the role would hold, by name
		Set<String> names = new java.util.LinkedHashSet<String>();
		if (byDefault || impact.getEntitlementList() == null) {
			for (Permission p : role.getRoleEntitlementsKeys())
				if (loaded.containsKey(((com.norterix.rm.common.bean.mapbean.PermissionMapBean) p).getId().longValue()))
					names.add(loaded.get(((com.norterix.rm.common.bean.mapbean.PermissionMapBean) p).getId().longValue()).getName());
		} else {
			for (RMImpactEntitlementBean e : impact.getEntitlementList())
				if (!ImpactEntitlementType.REMOVE.getValue().equals(e.getType()) && coreNames.get(e.getEntitlement()) != null)
					names.add(coreNames.get(e.getEntitlement()));
		}
		BeanList<RMImpactEntitlementBean> entitlements = new BeanList<RMImpactEntitlementBean>();
		BeanList<RMImpactPermissionBean> permissions = new BeanList<RMImpactPermissionBean>();
		Set<Long> held = new HashSet<Long>();
		for (RMEntitlementBean e : loaded.values())
			if (names.contains(e.getName())) {
				held.add(e.getId());
				RMImpactEntitlementBean ent = new RMImpactEntitlementBean();
				ent.setName(e.getName());
				ent.setApplicationName(e.getApplication_name());
				ent.setEntitlementType(e.getEntitlementType());
				ent.setType(ImpactEntitlementType.NORMAL.getValue());
				ent.setAgcStatus(core.containsKey(e.getName()) ? ImpactEntitlementStatus.FOUND : ImpactEntitlementStatus.NOT_FOUND);
				// the core permission of that name, which a role made of the analysis holds
				ent.setEntitlement(core.get(e.getName()));
				entitlements.add(ent);
				RMImpactPermissionBean perm = new RMImpactPermissionBean();
				perm.setName(e.getName());
				perm.setPermission(e.getName());
				perm.setAttribute("applicationName", e.getApplication_name());
				perm.setEntitlementType(e.getEntitlementType() == null ? null : e.getEntitlementType().longValue());
				perm.setType(ImpactEntitlementType.NORMAL.getValue());
				perm.setAgcStatus(ent.getAgcStatus());
				permissions.add(perm);
			}
		// the users' direct assignments of those permissions
		Map<Long, List<RMAssignmentBean>> byPerson = new LinkedHashMap<Long, List<RMAssignmentBean>>();
		int total = 0;
		for (Object o : store().all(RMAssignmentBean.class)) {
			RMAssignmentBean as = (RMAssignmentBean) o;
			total++;
			if (held.contains(as.getEntitlement_id()) && !Boolean.TRUE.equals(as.getInherited()))
				byPerson.computeIfAbsent(as.getPerson_id(), p -> new ArrayList<RMAssignmentBean>()).add(as);
		}
		Set<String> coreUsers = new HashSet<String>();
		for (JsonElement u : store().section("users"))
			coreUsers.add(text(u.getAsJsonObject(), "code"));
		BeanList<RMImpactPersonBean> persons = new BeanList<RMImpactPersonBean>();
		BeanList<RMImpactRemovableBean> removables = new BeanList<RMImpactRemovableBean>();
		int removed = 0, given = 0;
		for (Object o : store().all(RMPersonBean.class)) {
			RMPersonBean p = (RMPersonBean) o;
			List<RMAssignmentBean> own = byPerson.get(p.getId());
			if (own == null)
				continue;
			boolean all = own.size() == held.size();
			RMImpactPersonBean person = new RMImpactPersonBean();
			person.setPerson(p.getCode());
			person.setName(p.getName());
			person.setAttribute("lastname", p.getLastname());
			person.setAttribute("code", p.getCode());
			person.setAttribute("ouName", p.getOrgUnit_name());
			person.setAgcStatus(coreUsers.contains(p.getCode()) ? ImpactEntitlementStatus.FOUND : ImpactEntitlementStatus.NOT_FOUND);
			person.setState(all ? com.norterix.rm.common.enums.Status.COMPLETE.getValue() : com.norterix.rm.common.enums.Status.WARNING.getValue());
			if (all) {
				person.setAssignsToRemoveCnt(own.size());
				removed += own.size();
				given++;
				for (RMAssignmentBean as : own) {
					RMImpactRemovableBean r = new RMImpactRemovableBean();
					r.setName(as.getEntitlement_name());
					r.setEntitlement(as.getEntitlement_name());
					r.setAttribute("applicationName", as.getApplication_name());
					r.setAttribute("person", p.getCode());
					r.setAgcStatus(core.containsKey(as.getEntitlement_name()) ? ImpactEntitlementStatus.FOUND : ImpactEntitlementStatus.NOT_FOUND);
					removables.add(r);
				}
			}
			persons.add(person);
		}
		impact.setRequestId(impact.getRMRole_requestId() == null ? null : impact.getRMRole_requestId().longValue());
		impact.setRoleId(impact.getRMRole_id());
		impact.setDefaultFlag(byDefault ? 1 : 0);
		if (impact.getName() == null || impact.getName().isEmpty() || byDefault)
			impact.setName(role.getName());
		impact.setEntitlementList(entitlements);
		impact.setPermissionList(permissions);
		impact.setPersonList(persons);
		impact.setRemovableList(removables);
		impact.setAttribute("permissionCnt", permissions.size());
		impact.setAttribute("personCnt", given);
		impact.setAttribute("assignsToRemoveCnt", removed);
		impact.setSaving(total == 0 ? 0d : Math.max(0, removed - given) / (double) total);
		impact.setExportStatus(ExportStatus.READY.getValue());
		impact.setState(com.norterix.rm.common.enums.Status.COMPLETE.getValue());
		store().add(impact);
		// each user's row knows its analysis, whose removable assignments it shows
		for (RMImpactPersonBean person : persons)
			person.setAttribute("impact", impact.getId());
		store().replace(impact);
	}

	/** The stored impact analysis of the id (a copy), or null. */
	private static RMImpactBean storedImpact(String id) {
		for (Object o : store().all(RMImpactBean.class))
			if (((RMImpactBean) o).getId().equals(id))
				return (RMImpactBean) o;
		return null;
	}

	/** The candidate roles whose export flag is set (an export state other than ready). */
	private static List<RMRoleBean> flagged() {
		List<RMRoleBean> roles = new ArrayList<RMRoleBean>();
		for (Object o : store().all(RMRoleBean.class))
			if (((RMRoleBean) o).getExportStatus() != null && !ExportStatus.READY.getValue().equals(((RMRoleBean) o).getExportStatus()))
				roles.add((RMRoleBean) o);
		return roles;
	}

	/** A link of the permission hierarchy loaded: parent and child permission. */
	public static class EntitlementLink extends RMFrontendBean {

		private static final long serialVersionUID = 1L;

		Long parent;

		Long child;
	}
}
