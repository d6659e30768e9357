/*
 * Stand-in for the backend server's batch load EJB batch.BatchEJB (the batch operations each console offers, their
 * spreadsheet templates, the upload of a filled spreadsheet and the job that loads its rows).
 */
package stubs.console;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.toolkit.common.IBean;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Stands in for batch.BatchEJB on the Store. The operations of a console are those of the seed
 * ("batchOperations": console, operation code, the columns of its spreadsheet): getAllOperationCode
 * answers their codes, getTemplate a spreadsheet whose first row names the columns. An upload
 * (initUpload, then writeAndClose) stores the file; initJob puts the job that loads it in the job queue
 * (job.JobEJB): named after the file, of the operation, a bulk load ("bulk") of the calling console,
 * its format the file's extension. The job queue runs a pending job whose operation loads its rows (runPending).
 * Every other call follows GenericEjb.
 */
public class BatchServices implements InvocationHandler {

	/** An uploaded file, by its name. */
	public static class BatchFile implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		String name;
		Integer operation;
		byte[] data;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private final GenericEjb generic;

	/** The file initUpload names, which writeAndClose then stores. */
	private BatchFile upload;

	public BatchServices(String name) {
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (method.getDeclaringClass() == Object.class ? "" : method.getName()) {
		case "getAllOperationCode": {
			ArrayList<Integer> codes = new ArrayList<Integer>();
			for (JsonObject op : operations((String) a[0]))
				codes.add(op.get("code").getAsInt());
			return codes;
		}
		case "getTemplate": {
			JobBean job = (JobBean) a[0];
			for (JsonObject op : operations(job.getApplication()))
				if (op.get("code").getAsString().equals(job.getDescription()))
					return template(op);
			return new byte[0];
		}
		case "initUpload":
			upload = new BatchFile();
			upload.name = (String) a[0];
			upload.operation = (Integer) a[1];
			return null;
		case "writeAndClose": {
			byte[] data = (byte[]) a[0];
			int from = (Integer) a[1];
			upload.data = Arrays.copyOfRange(data, from, from + (Integer) a[2]);
			Store.get().add(upload);
			upload = null;
			return null;
		}
		case "initJob": {
			String file = (String) a[0];
			int dot = file.lastIndexOf('.');
			JobBean job = new JobBean();
			job.setName(dot < 0 ? file : file.substring(0, dot));
			job.setFileFormat(dot < 0 ? "" : file.substring(dot + 1));
			job.setOperation(((Integer) a[1]).longValue());
			job.setAttr5("bulk");
			job.setApplication(BackendContextFactory.application(a));
			((IJob) BackendContextFactory.lookup("job.JobEJB")).insert(job, null, null, (String) a[2], (String) a[3]);
			return job;
		}
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** The seed's operations of the console (its name ignoring case). */
	private static ArrayList<JsonObject> operations(String console) {
		ArrayList<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : Store.get().section("batchOperations"))
			if (e.getAsJsonObject().get("console").getAsString().equalsIgnoreCase(console))
				result.add(e.getAsJsonObject());
		return result;
	}

	/** A spreadsheet with one row, the names of the operation's columns. */
	private static byte[] template(JsonObject op) throws Exception {
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFRow header = book.createSheet(op.get("code").getAsString()).createRow(0);
		int i = 0;
		for (JsonElement column : op.getAsJsonArray("columns"))
			header.createCell(i++).setCellValue(column.getAsString());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		return out.toByteArray();
	}

	/**
	 * Runs the pending bulk jobs whose operation loads its rows (seed "loads"), as the job queue takes them: each row
	 * of the uploaded spreadsheet's first sheet after the header is loaded or discarded, and the job's log (its
	 * output) tells which, and why; the job ends completed, with the number of rows (all done) and, when some were discarded,
	 * how many as its error; a file that can't be read ends it in error.
	 */
	static void runPending() {
		for (Object o : Store.get().all(JobBean.class)) {
			JobBean job = (JobBean) o;
			JsonObject op = operation(job);
			if (!JobStatus.JOB_PENDING.getValue().equals(job.getState()) || !"bulk".equals(job.getAttr5()) || op == null || !op.has("loads")
					|| input(job.getName()) == null)
				continue;
			job.setStartTime(new Date());
			StringBuilder log = new StringBuilder();
			try {
				Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(input(job.getName()))).getSheetAt(0);
				DataFormatter text = new DataFormatter();
				long rows = 0;
				long discarded = 0;
				for (int r = 1; r <= sheet.getLastRowNum(); r++) {
					if (sheet.getRow(r) == null)
						continue;
					List<String> cells = new ArrayList<String>();
					for (int c = 0; c < op.getAsJsonArray("columns").size(); c++)
						cells.add(text.formatCellValue(sheet.getRow(r).getCell(c)).trim());
					if (String.join("", cells).isEmpty())
						continue;
					rows++;
					String refused = load(op.get("loads").getAsString(), cells);
					if (refused != null)
						discarded++;
					log.append("Row ").append(r + 1).append(": ").append(refused == null ? "loaded" : "discarded, " + refused).append('\n');
				}
				job.setTotal(rows);
				RiskControlsServices.set(job, "progress", rows);
				job.setError(discarded == 0 ? null : discarded + " of " + rows + " rows discarded");
				job.setState(JobStatus.JOB_EXECUTED.getValue());
			} catch (Exception e) {
				log.append(e.getMessage()).append('\n');
				job.setError(String.valueOf(e.getMessage()));
				job.setState(JobStatus.JOB_ERROR.getValue());
			}
			job.setEndTime(new Date());
			Store.get().replace(job);
			BatchFile out = new BatchFile();
			out.name = job.getName() + ".txt";
			out.data = log.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
			Store.get().add(out);
		}
	}

	/** The seed's operation of the job (of its console and code), or null. */
	private static JsonObject operation(JobBean job) {
		for (JsonObject op : operations(String.valueOf(job.getApplication())))
			if (job.getOperation() != null && op.get("code").getAsLong() == job.getOperation())
				return op;
		return null;
	}

	/**
	 * Loads a row: business activities (environment, code, name, parent code: under the root without one), SAP risk
	 * entitlements (SAP system, name, transaction, description), permission mapping (environment, activity code,
	 * application, permission); the identity data's users (code, name, surname, e-mail, org unit code), org units (code,
	 * name, parent code), roles (code, name, description, type: its number or name) and roles of users (user code, role
	 * code); answers why it is discarded, or null.
	 */
	private static String load(String kind, List<String> cells) {
		switch (kind) {
		case "activities": {
			EnvironmentBean env = environment(cells.get(0));
			if (env == null)
				return "no environment " + cells.get(0);
			if (cells.get(2).isEmpty())
				return "no name";
			if (activity(env, cells.get(1)) != null)
				return "the code " + cells.get(1) + " is in use";
			TaskBean parent = cells.get(3).isEmpty() ? root(env) : activity(env, cells.get(3));
			if (parent == null)
				return "no activity " + cells.get(3);
			TaskBean task = new TaskBean();
			task.setCode(cells.get(1).isEmpty() ? null : cells.get(1));
			task.setName(cells.get(2));
			task.setParent(parent.getId());
			Store.get().add(task);
			if (task.getCode() == null) {
				task.setCode("BA" + task.getId());
				Store.get().replace(task);
			}
			RiskControlsServices.link(env, task);
			return null;
		}
		case "riskEntitlements": {
			ApplicationBean system = SapServices.system(cells.get(0));
			if (system == null)
				return "no SAP system " + cells.get(0);
			if (cells.get(1).isEmpty() || cells.get(2).isEmpty())
				return "no name or transaction";
			RiskProfileBean risk = new RiskProfileBean();
			risk.setName(cells.get(1));
			risk.setValue(cells.get(2));
			risk.setTransaction_name(cells.get(2));
			risk.setCode("SAP_" + cells.get(2));
			risk.setDescription(cells.get(3));
			risk.setApplication_id(system.getId());
			risk.setApplication_name(system.getName());
			risk.setFulFilled(true);
			risk.setFunctionalityType_name("RISK_ENTITLEMENT");
			Store.get().add(risk);
			return null;
		}
		case "permissionMapping": {
			EnvironmentBean env = environment(cells.get(0));
			if (env == null)
				return "no environment " + cells.get(0);
			TaskBean task = activity(env, cells.get(1));
			if (task == null)
				return "no activity " + cells.get(1);
			for (Object e : Store.get().all(EntitlementBean.class))
				if (cells.get(3).equals(((EntitlementBean) e).getName()) && cells.get(2).equalsIgnoreCase(((EntitlementBean) e).getApplication_name())) {
					RiskControlsServices.link(task, e);
					return null;
				}
			return "no permission " + cells.get(3) + " of " + cells.get(2);
		}
		case "users": {
			if (cells.get(0).isEmpty() || pmc(UserBean.class, cells.get(0)) != null)
				return cells.get(0).isEmpty() ? "no code" : "the code " + cells.get(0) + " is in use";
			GroupBean unit = (GroupBean) pmc(GroupBean.class, cells.get(4));
			if (unit == null)
				return "no org unit " + cells.get(4);
			UserBean user = new UserBean();
			user.setCode(cells.get(0));
			user.setName(cells.get(1));
			user.setSurname(cells.get(2));
			user.setEmail(cells.get(3).isEmpty() ? null : cells.get(3));
			user.setOrganizationalunit_id(unit.getId());
			user.setOrganizationalunit_code(unit.getCode());
			user.setOrganizationalunit_name(unit.getName());
			Store.get().add(user);
			return null;
		}
		case "orgUnits": {
			if (cells.get(0).isEmpty() || cells.get(1).isEmpty() || pmc(GroupBean.class, cells.get(0)) != null)
				return cells.get(0).isEmpty() || cells.get(1).isEmpty() ? "no code or name" : "the code " + cells.get(0) + " is in use";
			GroupBean parent = (GroupBean) pmc(GroupBean.class, cells.get(2));
			if (parent == null)
				return "no org unit " + cells.get(2);
			GroupBean unit = new GroupBean();
			unit.setCode(cells.get(0));
			unit.setName(cells.get(1));
			PmcServices.insertUnit(unit, new Object[0], parent);
			return null;
		}
		case "roles": {
			// the type by its name, its value or its name on the screens
			EntitlementType type = EntitlementType.NOOP;
			ResourceBundle shown = ResourceBundle.getBundle("com.ibm.igi.toolkit.web.resource.localization.Messages", Locale.ROOT);
			for (EntitlementType t : EntitlementType.values())
				if (cells.get(3).equalsIgnoreCase(t.name()) || cells.get(3).equals(String.valueOf(t.getValue()))
						|| shown.containsKey(t.getLocalizationCode()) && cells.get(3).equalsIgnoreCase(shown.getString(t.getLocalizationCode())))
					type = t;
			if (cells.get(1).isEmpty() || type == EntitlementType.NOOP)
				return cells.get(1).isEmpty() ? "no name" : "no type " + cells.get(3);
			if (!cells.get(0).isEmpty() && pmc(EntitlementBean.class, cells.get(0)) != null)
				return "the code " + cells.get(0) + " is in use";
			EntitlementBean role = new EntitlementBean();
			role.setCode(cells.get(0).isEmpty() ? null : cells.get(0));
			role.setName(cells.get(1));
			role.setNameI18n(cells.get(1));
			role.setDescription(cells.get(2));
			role.setDescriptionI18n(cells.get(2));
			role.setType(type.getValue());
			role.setAdministrative(0L);
			role.setFulFilled(true);
			Store.get().add(role);
			return null;
		}
		case "userRoles": {
			Object user = pmc(UserBean.class, cells.get(0));
			Object role = pmc(EntitlementBean.class, cells.get(1));
			if (user == null || role == null)
				return user == null ? "no user " + cells.get(0) : "no role " + cells.get(1);
			PmcServices.link(user, role);
			return null;
		}
		default:
			return "not loaded by this operation";
		}
	}

	/** The identity data's user, org unit (of the organisation's hierarchy) or role of the code (a role without one: of the name), or null. */
	private static Object pmc(Class<?> type, String code) {
		for (Object o : Store.get().all(type)) {
			AbstractBean b = (AbstractBean) o;
			Object have = b.getAttribute("code") != null || type != EntitlementBean.class ? b.getAttribute("code") : b.getAttribute("name");
			if (o.getClass() == type && !code.isEmpty() && code.equalsIgnoreCase((String) have)
					&& (type != GroupBean.class || Long.valueOf(1).equals(((GroupBean) o).getHierarchy_id())))
				return o;
		}
		return null;
	}

	private static EnvironmentBean environment(String name) {
		for (Object o : Store.get().all(EnvironmentBean.class))
			if (name.equalsIgnoreCase(((EnvironmentBean) o).getName()))
				return (EnvironmentBean) o;
		return null;
	}

	/** The environment's activity of the code. */
	private static TaskBean activity(EnvironmentBean env, String code) {
		for (Object t : RiskControlsServices.held(env, TaskBean.class))
			if (!code.isEmpty() && code.equalsIgnoreCase(((TaskBean) t).getCode()))
				return (TaskBean) t;
		return null;
	}

	private static TaskBean root(EnvironmentBean env) {
		for (Object t : RiskControlsServices.held(env, TaskBean.class))
			if (((TaskBean) t).getParent() == null)
				return (TaskBean) t;
		return null;
	}

	/** The log of the job of that name (its output), once it has run. */
	static byte[] log(String job) {
		for (Object o : Store.get().all(BatchFile.class))
			if (((BatchFile) o).name.equals(job + ".txt"))
				return ((BatchFile) o).data;
		return null;
	}

	/** The uploaded file the job of that name loads. */
	static byte[] input(String job) {
		for (Object o : Store.get().all(BatchFile.class))
			if (((BatchFile) o).name.startsWith(job + "."))
				return ((BatchFile) o).data;
		return null;
	}
}
