/*
 * Stand-in for the backend server's task planner EJBs (scheduler.TimerEJB, WorkEJB, SchedulerEJB,
 * TimerHistoryEJB), where the generic rules of GenericEjb do not fit.
 */
package stubs.console;

import com.jaldefen.job.common.bean.WorkPropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.cron.CronStringParser;
import com.jaldefen.toolkit.common.IBean;
import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.SchedulerChartBean;
import com.norterix.scheduler.common.frontendbean.SchedulerPropBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.TimerHistoryBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.quartz.CronExpression;

/**
 * Stands in for the task planner's EJBs on the Store. A new timer is stored stopped (state 0),
 * start and stop set its state and what its trigger reports (monitorInfo); the works of a timer
 * are links (TimerWork, seed "timerWorks"), each with the values of the work's properties for
 * that timer; a work's own properties are the props of the work, a scheduler's those of its id;
 * clearAll drops the runs its filter matches; the scheduler dashboard is built from the runs (one
 * firing per groupKey). Every other call
 * follows the generic rules of GenericEjb.
 */
public class SchedulerServices implements InvocationHandler {

	/** The EJB names this stand-in serves. */
	public static final List<String> NAMES = Arrays.asList("scheduler.TimerEJB", "scheduler.WorkEJB", "scheduler.SchedulerEJB",
			"scheduler.TimerHistoryEJB");

	/**
	 * A work in the tree of a timer: its id is the hierarchyId the console sees.
	 */
	public static class TimerWork implements IBean {

		private static final long serialVersionUID = 1L;

		Long id;
		Long timerId;
		Long workId;
		Long parentId;
		int seqOrder;
		String identifier;
		Integer executionPolicy;
		BeanList<WorkPropBean> timerWorkProps = new BeanList<WorkPropBean>();

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	private final String name;

	private final GenericEjb generic;

	public SchedulerServices(String name) {
		this.name = name;
		this.generic = new GenericEjb(name);
	}

	private static Store store() {
		return Store.get();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		switch (name.substring("scheduler.".length()) + "." + method.getName()) {
		case "TimerEJB.insert":
			TimerBean timer = Store.copy((TimerBean) a[0]);
			if (timer.getState() == null) {
				timer.setState(0L);
				timer.setMonitorInfo(monitorInfo(timer));
			}
			return generic.call("insert", method.getReturnType(), method.getGenericReturnType(), new Object[] { timer, a[1], a[2] });
		case "TimerEJB.start":
			setState((TimerBean) a[0], 1L);
			return null;
		case "TimerEJB.stop":
			setState((TimerBean) a[0], 0L);
			return null;
		case "TimerEJB.findHierTimerWork":
			return children((TimerBean) a[1], a[0] == null ? null : ((WorkBean) a[0]).getHierarchyId());
		case "TimerEJB.insertTimerWork":
			insertTimerWork((TimerBean) a[0], (WorkBean) a[1]);
			return null;
		case "TimerEJB.modifyTimerWork":
			modifyTimerWork((WorkBean) a[0]);
			return null;
		case "TimerEJB.findTimerWorkProp":
			TimerWork link = link(((WorkPropBean) a[0]).getTimerWorkId());
			return link == null ? new BeanList<WorkPropBean>() : link.timerWorkProps;
		case "WorkEJB.findWorkTimer":
			return timersOf((TimerBean) a[0], (WorkBean) a[1]);
		case "WorkEJB.findProperty":
			WorkBean work = work(((WorkBean) a[1]).getId());
			return work == null || work.getProps() == null ? new BeanList<WorkPropBean>() : work.getProps();
		case "SchedulerEJB.findProperty":
			SchedulerPropBean filter = a[0] == null ? new SchedulerPropBean() : Store.copy((SchedulerPropBean) a[0]);
			filter.setScheduler_id(((SchedulerBean) a[1]).getId());
			return generic.call("find", method.getReturnType(), method.getGenericReturnType(), new Object[] { filter, a[2] });
		case "TimerHistoryEJB.clearAll":
			for (Object run : find(a[0] == null ? new TimerHistoryBean() : a[0]))
				store().remove(run);
			return null;
		case "TimerHistoryEJB.findForSchedulerChart":
			return firings((TimerHistoryBean) a[0]);
		default:
			return generic.invoke(proxy, method, args);
		}
	}

	/** The held beans of the filter's type that match it (by GenericEjb's rules). */
	private List<?> find(Object filter) {
		return (List<?>) generic.call("find", BeanList.class, BeanList.class, new Object[] { filter });
	}

	private static List<TimerWork> links() {
		List<TimerWork> result = new ArrayList<TimerWork>();
		for (Object o : store().all(TimerWork.class))
			result.add((TimerWork) o);
		return result;
	}

	private static TimerWork link(Long id) {
		for (TimerWork l : links())
			if (l.id.equals(id))
				return l;
		return null;
	}

	private static WorkBean work(Long id) {
		for (Object o : store().all(WorkBean.class))
			if (((WorkBean) o).getId().equals(id))
				return (WorkBean) o;
		return null;
	}

	private static TimerBean timer(Long id) {
		for (Object o : store().all(TimerBean.class))
			if (((TimerBean) o).getId().equals(id))
				return (TimerBean) o;
		return null;
	}

	private static void setState(TimerBean given, long state) throws java.text.ParseException {
		TimerBean timer = timer(given.getId());
		timer.setState(state);
		timer.setMonitorInfo(monitorInfo(timer));
		store().replace(timer);
	}

	/**
	 * What the scheduler reports of the timer's trigger: none while it is stopped; once started,
	 * scheduled from now, its next run the next time its cron string gives (now for a timer run once).
	 */
	private static Map<String, Object> monitorInfo(TimerBean timer) throws java.text.ParseException {
		Map<String, Object> info = new HashMap<String, Object>();
		if (timer.getState() == 0) {
			info.put("STATE", "NONE");
			return info;
		}
		Date now = new Date();
		String cron = timer.getCronStringPojo() == null ? null : CronStringParser.getCronString(timer.getCronStringPojo());
		info.put("STATE", "NORMAL");
		info.put("START_DATE", now);
		info.put("NEXT_FIREDATE", cron == null ? now : new CronExpression(cron).getNextValidTimeAfter(now));
		return info;
	}

	/** The work as the link runs it. */
	private static WorkBean asWork(TimerWork l) {
		WorkBean w = work(l.workId);
		w.setHierarchyId(l.id);
		w.setHierarchyIdParent(l.parentId);
		w.setIdentifier(l.identifier);
		w.setExecutionPolicy(l.executionPolicy);
		w.setTimerWorkProps(l.timerWorkProps);
		return w;
	}

	/** The works of the timer that follow the given link (the top ones for null), in their order. */
	private static BeanList<WorkBean> children(TimerBean timer, Long parentId) {
		List<TimerWork> found = new ArrayList<TimerWork>();
		for (TimerWork l : links())
			if (l.timerId.equals(timer.getId()) && (parentId == null ? l.parentId == null : parentId.equals(l.parentId)))
				found.add(l);
		found.sort(Comparator.comparingInt(l -> l.seqOrder));
		BeanList<WorkBean> result = new BeanList<WorkBean>();
		for (TimerWork l : found)
			result.add(asWork(l));
		return result;
	}

	private static void insertTimerWork(TimerBean timer, WorkBean work) {
		TimerWork l = new TimerWork();
		l.timerId = timer.getId();
		l.workId = work.getId();
		l.parentId = work.getHierarchyIdParent();
		l.identifier = work.getIdentifier();
		l.executionPolicy = work.getExecutionPolicy();
		l.seqOrder = children(timer, l.parentId).size() + 1;
		store().add(l);
		if (work.getProps() != null) {
			for (WorkPropBean p : work.getProps()) {
				p.setTimerWorkId(l.id);
				l.timerWorkProps.add(p);
			}
			store().replace(l);
		}
	}

	private static void modifyTimerWork(WorkBean work) {
		TimerWork l = link(work.getHierarchyId());
		l.identifier = work.getIdentifier();
		l.executionPolicy = work.getExecutionPolicy();
		if (work.getTimerWorkProps() != null)
			l.timerWorkProps = work.getTimerWorkProps();
		store().replace(l);
	}

	/** The timers matching the filter that run the work. */
	private BeanList<TimerBean> timersOf(TimerBean filter, WorkBean work) {
		BeanList<TimerBean> result = new BeanList<TimerBean>();
		for (Object o : find(filter == null ? new TimerBean() : filter)) {
			for (TimerWork l : links()) {
				if (l.timerId.equals(((TimerBean) o).getId()) && l.workId.equals(work.getId())) {
					result.add((TimerBean) o);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The firings of the runs matching the filter: from the start of the first run to the end of
	 * the last, overloaded when that took longer than the timer's period.
	 */
	private BeanList<SchedulerChartBean> firings(TimerHistoryBean filter) {
		Map<String, SchedulerChartBean> byKey = new LinkedHashMap<String, SchedulerChartBean>();
		for (Object o : find(filter)) {
			TimerHistoryBean run = (TimerHistoryBean) o;
			SchedulerChartBean f = byKey.get(run.getGroupKey());
			long start = run.getStartDate().getTime();
			long end = run.getEndDate() == null ? start : run.getEndDate().getTime();
			if (f == null) {
				f = new SchedulerChartBean();
				f.setTimerName(run.getTimer_name());
				f.setStartTime(start);
				f.setEndTime(end);
				f.setListWorks(new BeanList<TimerHistoryBean>());
				TimerBean timer = timer(run.getTimerWork_timerId());
				f.setFrequency(timer == null || timer.getCronStringPojo() == null || timer.getCronStringPojo().getFrequencyType() == null ? 0L
						: timer.getCronStringPojo().getFrequencyType().getValue().longValue());
				byKey.put(run.getGroupKey(), f);
			}
			f.setStartTime(Math.min(f.getStartTime(), start));
			f.setEndTime(Math.max(f.getEndTime(), end));
			// a failed run fails the firing, else a running one keeps it running
			if (f.getResult() == null || (run.getResult() != null && run.getResult() != 0 && f.getResult() != 1))
				f.setResult(run.getResult());
			f.getListWorks().add(run);
		}
		BeanList<SchedulerChartBean> result = new BeanList<SchedulerChartBean>();
		for (SchedulerChartBean f : byKey.values()) {
			f.setTimerDuration(f.getEndTime() - f.getStartTime());
			f.setOverloaded(f.getFrequency() > 0 && f.getTimerDuration() > f.getFrequency() * 1000);
			result.add(f);
		}
		return result;
	}
}
