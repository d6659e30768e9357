/*
 * Base dashboard item that loads its chart data on a background thread and pushes the result into
 * the Vaadin UI. start builds the chart and calls refresh, which looks up the container's managed
 * thread factory through JNDI and starts a FeederThread. The feeder shows a progress bar, runs the
 * subclass's loadData under loadLock, stores the JSON with setData, then removes the bar and calls
 * refreshView. The feeder field marks the newest loader, so an older thread that reaches the lock
 * after a later refresh returns without loading. Filters come from the bean's report filters;
 * applying the buildFilter panel writes them back and triggers another refresh.
 */
package com.ibm.igi.norterix.desk.console.dashboard;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.norterix.crossreport.common.enums.ReportFilterType;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.CommonWebLogger;
import com.ibm.igi.norterix.reportwizard.component.FilterFieldsPane;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartConfiguration;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardItem;
import com.ibm.igi.toolkit.web.component.dashboard.view.Filterable;
import com.ibm.igi.toolkit.web.component.dashboard.view.RefreshAble;
import com.ibm.igi.toolkit.web.component.dashboard.view.Settings;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.json.java.JSONObject;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;

import javax.enterprise.concurrent.ManagedThreadFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Extension of Dashboard Item, load data asynchronously
 * 
 * 
 */
public abstract class AsyncDashboardItem extends DashboardItem implements
		RefreshAble, Filterable {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Dashboard definition: holds the report filters and legend flag, and subclasses pass it to
	 * their data queries.
	 */
	protected WebDashboardBean bean;
	protected EntitlementBean reportRole = null;
	private String title;
	/**
	 * Indeterminate bar shown while a load runs; loading adds it and loaded removes it.
	 */
	ProgressBar bar = new ProgressBar();

	protected JSONObject data;
	protected DataList datalist;
	protected transient ILogger logger = CommonWebLogger.getLogger();

	/**
	 * Holds the newest loader thread; it is volatile so each loader sees the latest value when it
	 * compares itself to it under loadLock.
	 */
	private volatile Thread feeder; 

	/**
	 * Serializes loadData and setData across loader threads.
	 */
	private final Object loadLock = new Object();

	/**
	 * Set to false when a loader starts and to true when it leaves the load step, whether it
	 * loaded, failed or found no session. It stays false if the thread was interrupted before that
	 * step.
	 */
	private boolean dataLoaded = false;
	
	protected Console consoleObj;
	
	public AsyncDashboardItem(WebDashboardBean bean, Console consoleObj) {
		this.bean = bean;
		this.consoleObj = consoleObj;
		bar.setIndeterminate(true);
	}

	protected void start() {

		
		// The chart content is set before refresh starts the loader that adds the progress bar.
		createUI(null);
		refresh();
	
		
	}

	@Override
	public boolean hasFilters() {
		// Only filters with visibility 1 count; for example, visibilities {1, 0, null} give true
		// and {0, null} give false.
		int visibleFilters = 0;
		for (ReportFilterBean beans : bean.getReportFilters()) {
			if (beans.getVisible() != null && beans.getVisible() == 1)
				visibleFilters += 1;
		}
		return (visibleFilters > 0);
	}

	@Override
	public Settings buildFilter() {
		// instantiates table component Filter Fields
		final FilterFieldsPane filterPane = new FilterFieldsPane(
				bean.getReportFilters());
		final BeanList<ReportFilterBean> initialFilter = bean.getReportFilters();

		// Creates custom Settings panel and applies Settings
		class CustomFilter extends Settings {

			/**
			 * Nothing is changed if the pane is invalid, but true is still returned. Each visible
			 * NUMBER filter must parse as a long, or an error dialog is shown and false returned
			 * before the bean is updated.
			 */
			@Override
			public boolean applySettings() {
				//if all required fields are filled out
				if (filterPane.isValid()) {
					BeanList<ReportFilterBean> filters = filterPane
							.getCurrentBeanList();

					for (ReportFilterBean reportFilterBean : initialFilter) {
						if (reportFilterBean.getVisible() == null)
							continue;

						// Check for type number
						if (reportFilterBean.getVisible() == 1) {
							try {
								filterValidator(reportFilterBean);
							} catch (NumberFormatException ex) {
								Util.showExceptionDialog(Messages
										.getFormattedString(
												"field.value.notvalid",
												new String[] { reportFilterBean
														.getLocalization_value() }));
								return false;
							}
						}

						// Hidden filters with visibility 0 that are missing from the pane's list
						// are appended, so they still go back into the bean's filter list.
						if (reportFilterBean.getVisible() == 0
								&& !filters.contains(reportFilterBean)) {
							filters.add(reportFilterBean);
						}

					}

					bean.setReportFilters(filters);
					refresh();
				}
				return true;
			}

		}

		Settings filter = new CustomFilter();

		filterPane.setWidth("600px");
		filterPane.setHeight("400px");
		filter.addComponent(filterPane);

		return filter;
	}

	public void filterValidator(ReportFilterBean reportFilterBean)
			throws NumberFormatException {
		String value = reportFilterBean.getValue();
		Long filterType = reportFilterBean.getType();
		// Only NUMBER filters are checked: "12" passes, while "12a" or null throws
		// NumberFormatException. Filters of other types always pass.
		if (Long.valueOf(ReportFilterType.NUMBER.getCode()).equals(filterType)) {
			try {
				Long.parseLong(value);
			} catch (NumberFormatException e) {
				throw e;
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// Entry refresh method
	public void refresh() {

		ManagedThreadFactory factory;
		try {
			// Each call starts a new loader and replaces feeder. A loader that is still running is
			// not stopped here, but it skips loading if it reaches loadLock after this.
			InitialContext ctx = new InitialContext();
			factory = (ManagedThreadFactory) ctx
					.lookup("java:comp/DefaultManagedThreadFactory");
			FeederThread fthead = new FeederThread(consoleObj);
			feeder = factory.newThread(fthead);

			feeder.start();

		} catch (NamingException e1) {
			// If the factory lookup fails, no loader starts and the item keeps its current
			// content.
			logger.error("Error while initializing DefaultManagedThreadFactory",
					e1);
		} catch (Exception e) {
			logger.error("Error while loading dashboard data",
					e);
		}
	
	}

	public void createUI(ChartConfiguration conf) {
		if (conf == null) {
			// With no configuration passed in, a default one is built using the bean's legend flag
			// and column layout.
			conf = new ChartConfiguration();
			conf.setEnableLegend(bean.isShowLegend());
			conf.setColumn(true);
		}
		// add chart
		setContent(build(conf));
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	private void loading() {
		getLayout().addStyleName("loading");
		getLayout().addComponent(bar);

	}

	private void loaded() {
		getLayout().removeComponent(bar);
		getLayout().removeStyleName("loading");
	}

	public boolean isLoaded() {
		return dataLoaded;
	}

	public void interupt() {
		// Interrupting the current loader makes it return before its update step, so the progress
		// bar and the view stay as they are.
		if (feeder != null && feeder.isAlive()) {
			feeder.interrupt();
		}
	}
	
	// called by thread
	protected abstract JSONObject loadData() throws Exception;

	class LoadBean extends Thread {

		public void run() {

			// Build UI components (Chart)
			createUI(null);

			refresh();
		}

	}
	

	/**
	 * Although it extends Thread, this class is only the Runnable handed to the managed factory,
	 * so Thread.currentThread() inside run is the factory-made thread stored in feeder.
	 */
	class FeederThread extends Thread {

		private Console consolef;
		
		public FeederThread(Console consoleTemp) {
			this.consolef = consoleTemp;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			// Sets the console passed in as the current UI on this worker thread, so the later
			// Console.getActive() calls here resolve to it.
			UI.setCurrent(consolef);
			
			dataLoaded = false;

			boolean isError = false;
			if (Thread.currentThread().isInterrupted()) {
				return;
			}

			try {

				// A null session means the user has left; the thread stops here, and dataLoaded
				// still becomes true in finally.
				if (Console.getActive().getSession() == null){
					logger.info("Session logged out or moved before dashboard can load");
					return;
				}	
				// UI changes go through access so they run under the session lock and not straight
				// from this worker thread.
				Console.getActive().access(new Runnable() {
					public void run() {
						try {
							
							loading();
						} catch (Exception e) {
							logger.error("Error while push call", e);
						}
					}
				});
				//wait for securityContext to be set
				for(int i=0; consoleObj.getAuth()==null && i< 10; i++) {
					// Waits up to 10 × 25 ms = 250 ms for the console's auth to appear; a failed
					// sleep ends the wait early, and loading goes on even if auth is still null.
					System.out.println(
							"AsyncDashboardItem.FeederThread.run() Delay added");
					try {
						Thread.sleep(25);
					} catch (Throwable e) {
						e.printStackTrace(); break;
					}
					if(i > 10) break;
				}
				
				// Holding loadLock lets only one loadData run at a time for this item. The
				// identity check inside makes a loader that a later refresh has replaced return
				// without loading.
				synchronized (loadLock) {
					if (feeder != Thread.currentThread()) {
						return;
					}
					JSONObject data = loadData();
					setData(data);
				}
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
			} catch (Exception e) {
				// After an exception the UI update still runs, and refreshView is told an error
				// occurred.
				isError = true;
				logger.error("Error while retrieving data", e);
			} finally {
				dataLoaded = true;
			}
			final boolean errorFlag = isError;

			try {

				if (Console.getActive().getSession() == null){
					logger.info("Session logged out or moved before dashboard can load");
					return;
				}
				// The second access removes the bar and redraws through refreshView, passing the
				// error state copied into the effectively final errorFlag.
				Console.getActive().access(new Runnable() {
					public void run() {
						try {
							
							loaded();
							refreshView(errorFlag);
						} catch (Exception e) {
							logger.error("Error while push call", e);
						}
					}
				});
			} catch (Exception e) {
				
				logger.info("Error in updating dashboard");
			}

		}

	}

}
