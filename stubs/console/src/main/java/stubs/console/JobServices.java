/*
 * Stand-in for the backend server's job queue EJB job.JobEJB, where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.job.backend.scheduler.JobStatus;
import com.jaldefen.job.common.bean.JobBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Stands in for job.JobEJB on the Store: a job inserted is queued, pending since now, as the job queue
 * takes it; its properties are stored with it. Every other call follows GenericEjb.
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
		return generic.invoke(proxy, method, args);
	}
}
