/*
 * Stand-in for the backend server's job queue EJB job.JobEJB, where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.bean.PropertyBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

/**
 * Stands in for job.JobEJB on the Store: a job inserted is queued, pending since now, as the job queue
 * takes it; the jobs found are those of the caller's console (its session's application) unless the filter
 * names one; its properties are stored with it (each with the job's id), and a job's properties found are its own. The input of a batch load job (its file
 * format "1") is the file uploaded for it, its output ("2") its log, and the queue runs the pending ones, and the
 * SoD analyses of SAP roles, as the jobs are looked up (BatchServices, SapServices). Every other call follows GenericEjb.
 */
public class JobServices implements InvocationHandler {

	private final GenericEjb generic;

	public JobServices(String name) {
		this.generic = new GenericEjb(name);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("insert") && args != null && args.length > 0 && args[0] instanceof JobBean) {
			JobBean job = (JobBean) args[0];
			job.setState(JobStatus.JOB_PENDING.getValue());
			job.setEnqueueTime(new Date());
		}
		if (method.getName().equals("insert") && args != null && args.length > 1 && args[1] != null) {
			Object done = generic.invoke(proxy, method, args);
			for (Object p : (java.util.Collection<?>) args[1]) {
				((PropertyBean) p).setJobId(((JobBean) args[0]).getId());
				Store.get().replace(p);
			}
			return done;
		}
		if (method.getName().equals("find") && args[0] instanceof JobBean && ((JobBean) args[0]).getApplication() == null) {
			// a console's job list: the jobs of its application, that of the caller's session
			args = args.clone();
			args[0] = Store.copy(args[0]);
			((JobBean) args[0]).setApplication(BackendContextFactory.application(args));
		}
		if (method.getName().equals("findProperty") && args[0] instanceof PropertyBean && args[1] instanceof JobBean) {
			// a job's properties are its own
			args = args.clone();
			args[0] = Store.copy(args[0]);
			((PropertyBean) args[0]).setJobId(((JobBean) args[1]).getId());
		}
		if (method.getName().startsWith("find")) {
			BatchServices.runPending();
			SapServices.runPending();
		}
		byte[] file = null;
		if (method.getName().equals("getResultBlock"))
			file = "1".equals(((JobBean) args[0]).getFileFormat()) ? BatchServices.input(((JobBean) args[0]).getName())
					: "2".equals(((JobBean) args[0]).getFileFormat()) ? BatchServices.log(((JobBean) args[0]).getName()) : null;
		if (file != null) {
			byte[] input = file;
			int from = (int) Math.min((Long) args[1], input.length);
			return Arrays.copyOfRange(input, from, (int) Math.min(input.length, from + (long) (Integer) args[2]));
		}
		return generic.invoke(proxy, method, args);
	}
}
