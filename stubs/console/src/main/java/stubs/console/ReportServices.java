/*
 * Stand-in for the backend server's report services: the web report EJB (Invoker.webReportEJB)
 * and the report job EJB (report.JobREJB).
 */
package stubs.console;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.norterix.crossreport.common.interfaces.IWebReport;
import com.norterix.crossreport.report.parameter.ReportBasicInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend server's report services, on the Store: the report definitions are
 * the WebReportBeans of the seed ("webReports") and the reports designed in the report designer
 * (ReportDesignerServices), listed in the menu in the report designer's folders (else by category) and titled with the
 * texts the designer holds for them in the user's language; what a report lists is its seed query ("reportQueries": the seed
 * section its rows come from, its columns, and for each visibility entity the row field that must
 * equal a field of the instances chosen), or a designed report's query. submitReport queues a
 * report job (a JobBean of the user and application) and runs it when it is due - at once, or,
 * for a later start, at the first look at the jobs after it - into the format chosen
 * (ReportRenderer); the result is kept for download and protected by a passphrase (a job
 * property). Other calls (finding instances, entitlements) follow the generic rules of GenericEjb.
 */
public class ReportServices implements IWebReport, IJob {

	/** The EJB names this stand-in serves. */
	public static final List<String> NAMES = Arrays.asList("crossreport.WebReportEJB", "report.JobREJB");

	public static final String PASSPHRASE = "PASSPHRASE";

	/** The class of a report job: the report export job class that the seed's task planner names. */
	public static final String REPORT_JOB = "com.example.jobs.ReportExportJob";

	private static final ReportServices INSTANCE = new ReportServices();

	/** The result of each job run, by job id. */
	private final Map<Long, byte[]> results = new ConcurrentHashMap<Long, byte[]>();

	/** The report as submitted (filters, visibilities), by job id. */
	private final Map<Long, WebReportBean> submitted = new ConcurrentHashMap<Long, WebReportBean>();

	private final GenericEjb generic = new GenericEjb("crossreport.WebReportEJB");

	public static ReportServices get() {
		return INSTANCE;
	}

	private static Store store() {
		return Store.get();
	}

	private static String userCode(String token) throws BackendException {
		JsonObject user = SecurityService.get().userOf(token);
		if (user == null)
			throw new BackendException(2, "Session not found");
		return user.get("code").getAsString();
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static WebReportBean report(String name) {
		for (Object o : store().all(WebReportBean.class))
			if (((WebReportBean) o).getName().equalsIgnoreCase(name))
				return (WebReportBean) o;
		return ReportDesignerServices.webReport(name);
	}

	// ---------------------------------------------------------------- IWebReport

	public ReportTreeBean getReportMenu(BeanList<EntitlementBean> entitlements, Locale language, String token, String realm) throws BackendException {
		ReportTreeBean root = new ReportTreeBean();
		root.setRoot(true);
		root.setName("ROOT");
		for (EntitlementBean e : entitlements) {
			WebReportBean report = report(e.getName());
			if (report == null)
				continue;
			// the folders of the report designer's menu that hold it, else its category
			List<String> folders = ReportDesignerServices.folders(report.getName());
			if (folders == null)
				folders = Arrays.asList(report.getReportCategoryName() == null ? "-" : report.getReportCategoryName());
			ReportTreeBean node = root;
			for (String folder : folders) {
				ReportTreeBean child = null;
				for (ReportTreeBean c : node.getChildren())
					if (folder.equals(c.getName()))
						child = c;
				if (child == null) {
					child = new ReportTreeBean();
					child.setName(folder);
					child.setTitle(title(folder, language, folder));
					node.getChildren().add(child);
				}
				node = child;
			}
			EntitlementBean role = new EntitlementBean();
			role.setName(e.getAttr1());
			role.setNameI18n(e.getAttr1());
			if (e.getAttr2() != null && e.getAttr2().matches("-?\\d+"))
				role.setId(Long.valueOf(e.getAttr2()));
			ReportTreeBean leaf = new ReportTreeBean();
			leaf.setName(report.getName());
			leaf.setTitle(title(report.getName(), language, report.getTitle()));
			leaf.setEntitlement(role);
			node.getChildren().add(leaf);
		}
		return root;
	}

	public WebReportBean findWebReport(String name, Locale language, String token, String realm) throws BackendException {
		WebReportBean report = report(name);
		if (report == null)
			throw new BackendException(0, "Report " + name + " not found");
		report.setLanguage(language == null ? null : language.toLanguageTag());
		report.setTitle(title(name, language, report.getTitle()));
		return report;
	}

	/** The text the report designer holds in the language for the report or folder of that name (by its localization code, else its name), else the one given. */
	private static String title(String name, Locale language, String given) {
		ReportBean designed = ReportDesignerServices.designed(name);
		String code = designed != null && designed.getLocalization_code() != null ? designed.getLocalization_code() : name;
		for (Object o : store().all(I18nMessageBean.class)) {
			I18nMessageBean text = (I18nMessageBean) o;
			if (code.equals(text.getLocalization_code()) && language != null && language.getLanguage().equals(text.getLanguage_name()) && text.getMessage() != null)
				return text.getMessage();
		}
		return given;
	}

	public WebReportBean findWebReport4Trial(WebReportBean filter, Locale language, String token, String realm) throws BackendException {
		return findWebReport(filter.getName(), language, token, realm);
	}

	public HashMap<String, String> getLocalizedReports(WebReportBean filter, Locale language, String token, String realm) throws BackendException {
		HashMap<String, String> result = new HashMap<String, String>();
		for (Object o : store().all(WebReportBean.class))
			result.put(((WebReportBean) o).getName(), title(((WebReportBean) o).getName(), language, ((WebReportBean) o).getTitle()));
		return result;
	}

	public void submitReport(WebReportBean report, String application, String passphrase, String token, String realm) throws BackendException {
		if (report.getSelectedFormat() == null)
			throw new BackendException(0, "No format chosen");
		JobBean job = new JobBean();
		job.setDescription(report.getTitle());
		job.setClassName(REPORT_JOB);
		job.setOperation(0L);
		job.setApplication(application);
		job.setUserId(userCode(token));
		job.setAttr1(report.getLanguage());
		job.setAttr3(report.getName());
		job.setAttr5(report.getCode());
		job.setFileFormat(report.getSelectedFormat().name().toLowerCase());
		job.setCompressionType(0L);
		job.setState(JobStatus.JOB_PENDING.getValue());
		job.setEnqueueTime(new Date());
		ReportBasicInfo when = report.getReportBasicInfo();
		job.setFixedDate(when == null || when.getFixedDate() == null ? new Date() : when.getFixedDate());
		job.setCronRespawn(when == null || when.getCronExpression() == null ? "NEVER" : when.getCronExpression());
		store().add(job);
		submitted.put(job.getId(), report);
		PropertyBean secret = new PropertyBean();
		secret.setJobId(job.getId());
		secret.setName(PASSPHRASE);
		secret.setValue(passphrase != null ? passphrase : UUID.randomUUID().toString().substring(0, 8));
		store().add(secret);
		if (report.getEmailAddress() != null)
			store().record("mail " + report.getEmailAddress() + ": report " + report.getName() + " passphrase " + secret.getValue());
		runDueJobs();
	}

	public BeanList<? extends AbstractBean> findAbstractBean(AbstractBean filter, boolean hier, Paging paging, String token, String realm) throws BackendException {
		if (hier && filter instanceof OrgUnitBean)
			return orgUnitAndChildren((OrgUnitBean) filter, paging);
		return (BeanList<? extends AbstractBean>) generic.call("find", BeanList.class, BeanList.class, new Object[] { filter, paging });
	}

	/** The unit, then the units whose parent it is (one page of them). */
	private BeanList<OrgUnitBean> orgUnitAndChildren(OrgUnitBean filter, Paging paging) {
		OrgUnitBean parent = orgUnit(filter.getId(), filter.getCode());
		BeanList<OrgUnitBean> result = new BeanList<OrgUnitBean>();
		if (parent == null)
			return result;
		List<OrgUnitBean> children = new ArrayList<OrgUnitBean>();
		for (Object o : store().all(OrgUnitBean.class))
			if (parent.getCode().equalsIgnoreCase(((OrgUnitBean) o).getParent()))
				children.add((OrgUnitBean) o);
		Paging p = paging == null ? new Paging() : paging;
		p.setCount(children.size());
		int from = Math.max(0, (p.getCurrentPage() - 1) * p.getPageSize());
		int to = p.getPageSize() > 0 ? Math.min(children.size(), from + p.getPageSize()) : children.size();
		result.add(parent);
		if (from < to)
			result.addAll(children.subList(from, to));
		p.setCountInPage(result.size() - 1);
		result.setPaging(p);
		return result;
	}

	private static OrgUnitBean orgUnit(Long id, String code) {
		for (Object o : store().all(OrgUnitBean.class)) {
			OrgUnitBean ou = (OrgUnitBean) o;
			if ((id != null && id.equals(ou.getId())) || (id == null && code != null && code.equalsIgnoreCase(ou.getCode())))
				return ou;
		}
		return null;
	}

	public BeanList<OrgUnitBean> findPath(AbstractBean orgUnit, String token, String realm) throws BackendException {
		BeanList<OrgUnitBean> path = new BeanList<OrgUnitBean>();
		OrgUnitBean ou = orgUnit((Long) orgUnit.getAttribute("ID"), (String) orgUnit.getAttribute("CODE"));
		while (ou != null && path.size() < 100) {
			path.add(ou);
			ou = ou.getParent() == null ? null : orgUnit(null, ou.getParent());
		}
		return path;
	}

	public BeanList<EntitlementBean> findAbstractProfile(EntitlementBean profile, EntitlementBean entitlement, Paging paging, String token, String realm) throws BackendException {
		BeanList<EntitlementBean> result = new BeanList<EntitlementBean>();
		for (Object o : store().all(WebReportBean.class)) {
			EntitlementBean e = new EntitlementBean();
			e.setName(((WebReportBean) o).getName());
			e.setDescription(profile.getFunctionalityType_name());
			result.add(e);
		}
		return result;
	}

	// ---------------------------------------------------------------- IJob (report jobs)

	/** Runs the pending report jobs whose start has come. */
	private void runDueJobs() {
		Date now = new Date();
		for (Object o : store().all(JobBean.class)) {
			JobBean job = (JobBean) o;
			if (JobStatus.JOB_PENDING.getValue().equals(job.getState()) && REPORT_JOB.equals(job.getClassName())
					&& (job.getFixedDate() == null || !job.getFixedDate().after(now)))
				run(job);
		}
	}

	/** The result of a job: its report (as submitted, else as defined) in the job's format. */
	private byte[] render(JobBean job) throws BackendException {
		WebReportBean report = submitted.get(job.getId());
		if (report == null) {
			report = report(job.getAttr3());
			if (report == null)
				throw new BackendException(0, "Report " + job.getAttr3() + " not found");
		}
		byte[] result = ReportRenderer.render(report, rows(report), job.getFileFormat());
		results.put(job.getId(), result);
		return result;
	}

	private void run(JobBean job) {
		job.setStartTime(new Date());
		try {
			byte[] result = render(job);
			job.setTotal((long) result.length);
			job.setState(4L);
			job.setError(null);
		} catch (Exception e) {
			job.setState(JobStatus.JOB_ERROR.getValue());
			job.setError(e.getMessage());
		}
		job.setEndTime(new Date());
		store().replace(job);
	}

	/**
	 * The rows of a report: the entries of its query's seed section that pass its filters and
	 * visibilities, as the values of its columns.
	 */
	static List<List<String>> rows(WebReportBean report) throws BackendException {
		JsonObject query = store().entry("reportQueries", report.getName());
		if (query == null)
			query = ReportDesignerServices.reportQuery(report.getName());
		if (query == null)
			throw new BackendException(0, "Report " + report.getName() + " has no query");
		List<String> columns = new ArrayList<String>();
		for (JsonElement c : query.getAsJsonArray("columns"))
			columns.add(c.getAsString());
		List<List<String>> rows = new ArrayList<List<String>>();
		rows.add(columns);
		for (JsonElement e : store().section(str(query, "source"))) {
			JsonObject row = e.getAsJsonObject();
			if (!passesFilters(row, report.getReportFilters()) || !passesVisibilities(row, report, query) || !ReportDesignerServices.meets(row, query))
				continue;
			List<String> values = new ArrayList<String>();
			for (String c : columns)
				values.add(str(row, c));
			rows.add(values);
		}
		return rows;
	}

	/** Each filter with a value keeps the rows whose field of the filter's name matches it (% and * as wildcards). */
	static boolean passesFilters(JsonObject row, List<ReportFilterBean> filters) {
		if (filters == null)
			return true;
		for (ReportFilterBean f : filters) {
			if (f.getValue() == null || f.getValue().isEmpty())
				continue;
			String have = null;
			for (Map.Entry<String, JsonElement> field : row.entrySet())
				if (field.getKey().equalsIgnoreCase(f.getFilter()) && !field.getValue().isJsonNull())
					have = field.getValue().getAsString();
			StringBuilder p = new StringBuilder();
			for (String part : f.getValue().toLowerCase().split("[%*]", -1))
				p.append(p.length() == 0 ? "" : ".*").append(java.util.regex.Pattern.quote(part));
			if (have == null || !have.toLowerCase().matches(p.toString()))
				return false;
		}
		return true;
	}

	/** Each visibility with instances chosen keeps the rows whose field equals that of one of them. */
	private static boolean passesVisibilities(JsonObject row, WebReportBean report, JsonObject query) {
		JsonObject rules = query.getAsJsonObject("visibilities");
		if (rules == null || report.getVisibilities() == null)
			return true;
		for (WebVisibilityBean v : report.getVisibilities()) {
			JsonArray rule = rules.getAsJsonArray(v.getEntity_name());
			if (rule == null || v.getSelectedData() == null || v.getSelectedData().isEmpty())
				continue;
			String field = rule.get(0).getAsString(), section = rule.get(1).getAsString(), key = rule.get(2).getAsString();
			boolean kept = false;
			for (AttributesBean chosen : v.getSelectedData()) {
				for (JsonElement e : store().section(section)) {
					JsonObject instance = e.getAsJsonObject();
					if (chosen.getId() != null && chosen.getId().toString().equals(str(instance, "id")) && str(instance, key) != null
							&& str(instance, key).equalsIgnoreCase(str(row, field)))
						kept = true;
				}
			}
			if (!kept)
				return false;
		}
		return true;
	}

	/** The report jobs (of the report job class; the other jobs are the job EJB's) that match the filter. */
	public BeanList<JobBean> find(JobBean filter, Paging paging, String token, String realm) throws BackendException {
		runDueJobs();
		filter.setClassName(REPORT_JOB);
		return (BeanList<JobBean>) generic.call("find", BeanList.class, BeanList.class, new Object[] { filter, paging });
	}

	public JobBean findOne(JobBean job, String token, String realm) throws BackendException {
		for (Object o : store().all(JobBean.class))
			if (((JobBean) o).getId().equals(job.getId()))
				return (JobBean) o;
		return null;
	}

	public BeanList<JobBean> findByPassphrase(String passphrase, Paging paging, String token, String realm) throws BackendException {
		runDueJobs();
		BeanList<JobBean> result = new BeanList<JobBean>();
		for (Object p : store().all(PropertyBean.class)) {
			PropertyBean property = (PropertyBean) p;
			if (PASSPHRASE.equals(property.getName()) && property.getValue() != null && property.getValue().equals(passphrase)) {
				JobBean job = new JobBean();
				job.setId(property.getJobId());
				JobBean found = findOne(job, token, realm);
				if (found != null)
					result.add(found);
			}
		}
		return result;
	}

	public BeanList<PropertyBean> findProperty(PropertyBean filter, JobBean job, Paging paging, String token, String realm) throws BackendException {
		BeanList<PropertyBean> result = new BeanList<PropertyBean>();
		for (Object o : store().all(PropertyBean.class))
			if (job.getId().equals(((PropertyBean) o).getJobId()) && !PASSPHRASE.equals(((PropertyBean) o).getName()))
				result.add((PropertyBean) o);
		return result;
	}

	public void update(JobBean job, String token, String realm) throws BackendException {
		store().replace(job);
	}

	/** Stores the job given, and its properties as properties of that job. */
	public void insert(JobBean job, BeanList<PropertyBean> properties, Object value, String token, String realm) throws BackendException {
		store().add(job);
		if (properties != null)
			for (PropertyBean property : properties) {
				property.setJobId(job.getId());
				store().add(property);
			}
	}

	public void delete(JobBean job, String token, String realm) throws BackendException {
		store().remove(job);
		results.remove(job.getId());
		submitted.remove(job.getId());
	}

	public void retry(JobBean job, String token, String realm) throws BackendException {
		JobBean found = findOne(job, token, realm);
		if (found != null)
			run(found);
	}

	public byte[] getResultBlock(JobBean job, long offset, int length, String realm) throws BackendException {
		byte[] result = results.get(job.getId());
		if (result == null) {
			JobBean found = findOne(job, null, realm);
			if (found == null || found.getState() == null || found.getState().longValue() != 4L)
				throw new BackendException(0, "No result for job " + job.getId());
			result = render(found);
		}
		int from = (int) Math.min(offset, result.length);
		return Arrays.copyOfRange(result, from, (int) Math.min(result.length, from + (long) length));
	}
}
