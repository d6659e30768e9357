/*
 * Builds the desk start page inside a Vaadin content pane: setDeskApplication keeps only the
 * application tags the security context allows for the realm and stores them in the HTTP session.
 * Admins get a Home view with one card per application, built at once by buildMenu. Other users
 * get a Quick Insights view that a DashboardLoadThread fills in the background. That thread starts
 * one builder per eligible application, waits for them and decides from their counts whether to
 * add the menu or to swap in a Home view. Clicks on cards reach mainActionProcessor, which finds
 * the tag through hmAppTag and redirects by iToken or SAML.
 */
package com.ibm.igi.crossideas.desk.console.component;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.norterix.configuration.backend.desk.utils.enums.ApplicationAccess;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.desk.console.component.ApplicationModuleCard;
import com.ibm.igi.norterix.desk.console.dashboard.AsyncDashboardItem;
import com.ibm.igi.norterix.desk.console.dashboard.DashBoardItemBuilder;
import com.ibm.igi.norterix.desk.console.dashboard.DashBoardItemBuilder.DashBoardItemType;
import com.ibm.igi.norterix.desk.console.model.AccessCertifierDashboardModel;
import com.ibm.igi.norterix.desk.console.model.AccessRequestDashboardModel;
import com.ibm.igi.norterix.desk.console.model.DashboardModel;
import com.ibm.igi.norterix.desk.console.model.ReportBasedDashboardModel;
import com.ibm.igi.crossideas.desk.console.resource.localization.CustomMessages;
import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.norterix.desk.console.saml.TokenSAML;
import com.ibm.igi.toolkit.web.delegation.ArraysUtility;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardItem;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.utils.AccessibilityUtils;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Auth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.enterprise.concurrent.ManagedThreadFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

//Content pane with dashboard
public class ApplicationsPane extends ContentPane{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
	 + "5725-T18" + "\n"
	 + "(C)Copyright IBM Corp. 2014-2016." + "\n"
	 + "US Government Users Restricted Rights - Use, duplication or" + "\n"
	 + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n"
	 + "\n";
	private static final long serialVersionUID = -1071417880222578469L;
	/* EVENT CONSTANT */
	public static final String EVENT_SELECT_REALM = "EVENT_SELECT_REALM";
	/**
	 * Action command that buildMenu sets on every application button, and the only command
	 * mainActionProcessor acts on.
	 */
	public static final String EVENT_DESK_APP = "EVENT_DESK_APP";
	public static final String EVENT_SET_REALM = "EVENT_SET_REALM";
	
	/**
	 * Filled by the builder threads and read by the load thread; setDeskApplication assigns it a
	 * CopyOnWriteArrayList only in the non-admin branch, so threads can add items while others
	 * iterate over a snapshot.
	 */
	private List<DashboardItem> dashboardItems; 
	
	/**
	 * Throttle shared by all builders: a builder sleeps while this many items in dashboardItems
	 * are still unloaded, so with 2 it goes on only when at most one item is pending.
	 */
	private int MAX_TO_BUILD = 2;
	//	Logger
	private transient ILogger logger = LogConsole.getLogger();
	//  Content pane for main desk application
	private ContentPane mainContentPane;
	//  Homepage section 
	private DashboardView homePage;
	// hashmap for application tag
	private HashMap<String, ApplicationTag> hmAppTag = new HashMap<String, ApplicationTag>();
	
	/**
	 * Keys of the map that createThread returns: the started container thread, which is joined,
	 * and the BuildDashboardItemsThread runnable, whose result is read after the join.
	 */
	private String KEY_FACTORY_THREAD =  "FACTORY_THREAD";
	private String KEY_DASHBOARD_CORE_THREAD =  "DASHBOARD_THREAD";
	
	
	//  Applications pane constructor
	public ApplicationsPane() {
		setStyleName("content-box");
		// Maps the button id strings that buildMenu assigns to their tags; mainActionProcessor
		// resolves clicks through it.
		this.hmAppTag = new HashMap<String, ApplicationTag>();
		add(createApplicationsPane());
	}
	
	//  Render main content pane
	private Component createApplicationsPane() {
		// setDeskApplication and the load thread later put homePage into this pane.
		mainContentPane = new ContentPane();
		return mainContentPane;
	}
	
	//  Method to create the desk pane
	//  @param appList	list of application tag
	public void setDeskApplication(String realmName,List<ApplicationTag> appList) {
		boolean isAdminContext = true;
		List<String> pmApplicationList = null;
		// Only these tags are stored in the session, while buildMenu still gets the full appList
		// and hides or greys tags itself.
		List<ApplicationTag> AuthorizedAppList = new ArrayList<ApplicationTag>();
		// Removing application not authorized by role of the user that has logged
		try {	
			// isAdmin chooses between the Home menu and the dashboards, and the realm's
			// application names are lower-cased so that contains() matches tag names
			// case-insensitively.
			SecurityContext sc =  Console.getApp().getAuth().getSecCtx();
			isAdminContext = sc.isAdmin();
			pmApplicationList = sc.getApplicationsByRealm(realmName);
			ArraysUtility.toLowerCase(pmApplicationList);
						
			for (ApplicationTag appTag : appList) {
				if(pmApplicationList.contains(appTag.getName().toLowerCase())){
					AuthorizedAppList.add(appTag);
				}
			}
			// The filtered list is stored under "appTags" on the underlying HTTP session.
			WrappedSession session = Console.getActive().getSession().getSession();
			session.setAttribute("appTags", AuthorizedAppList);
								
		} catch (SecurityFWException e) {
			logger.error("Error during recover the securityContext to decode application list", e);
			Util.showExceptionDialog(e);
			return;
		} catch (Exception e) {
			logger.error("Error during recover the application list", e);
			Util.showExceptionDialog(e);
			return;
		}
		
		// Admin path: the Home view is built in this request thread, and every card is a module
		// widget (isAppModule true).
		if (isAdminContext){
			homePage = new DashboardView(Messages.getString("HOME"),false);
			buildMenu(appList,pmApplicationList,isAdminContext,true);
			mainContentPane.add(homePage);
		}else{		

			// Non-admin path: the empty Quick Insights view is shown at once and filled by the
			// background thread.
			homePage = new DashboardView(Messages.getString("QUICK_INSIGHTS"));
			mainContentPane.add(homePage);
			try {
				// A new list on each call, so items from an earlier load are not counted by the
				// new builders.
				dashboardItems = new CopyOnWriteArrayList<DashboardItem>();
				
				// Standard Jakarta EE JNDI name of the container's default managed thread factory,
				// whose threads run with the container's context.
				InitialContext ctx = new InitialContext();
				   ManagedThreadFactory factory = (ManagedThreadFactory)ctx
			                .lookup("java:comp/DefaultManagedThreadFactory");
				   // The Thread subclass is only used as a Runnable here; the factory thread runs
				   // it. Console.getActive() is captured now because the worker thread has no
				   // current UI of its own.
				   Thread t1 = new DashboardLoadThread(realmName,appList,Console.getActive());
				    
				   factory.newThread(t1).start();
				
			}catch (Exception e) {
				logger.error("Error during loadin the dashboards", e);
				Util.showExceptionDialog(new BackendException());
				return;
			}
		}
	}
	
	/**
	 * Both indicator methods need homePage to be set; background threads call them inside
	 * console.access.
	 */
	public void showLoadingIndicator(){
		homePage.showLoadingIndicator(true);
	}
	
	public void hideLoadingIndicator(){
		homePage.showLoadingIndicator(false);
	}
	
	/**
	 * Runs off the request thread: it starts the builders, waits for them, then turns their counts
	 * into the final page layout.
	 */
	class DashboardLoadThread extends Thread{
		
		private String realmName;
		private List<ApplicationTag> appList;
		private Console console;
		public DashboardLoadThread(String realmName,List<ApplicationTag> appList,Console console ){
			this.realmName = realmName;
			this.appList = appList;
			this.console = console;
		}
		@Override
		public void run(){
			long start = System.currentTimeMillis();
			try{
				
				
				// Binds the captured console to this worker thread, since Vaadin's current UI is
				// thread-local and empty in threads the container creates.
				UI.setCurrent(console);
				// A null session means the user logged out or moved on before loading began, so
				// nothing is built.
				if( console.getSession() == null ){
					logger.info("Session logged out or moved before dashboard can load");
					return;
				}
				
				
				// console.access runs the change while holding the Vaadin session lock, which UI
				// changes made from a background thread require.
				console.access(new Runnable(){
					public void run() {
						try{
							showLoadingIndicator();
							homePage.loading();
						}catch (Exception e) {
							logger.error("Error while push call",e);
						}
					}
				});
				// Always false here because only non-admin users reach this thread, so buildMenu
				// skips denied tags instead of showing them greyed.
				boolean isAdminContext = false;
			
				
				SecurityContext sc =  Console.getApp().getAuth().getSecCtx();
			
				List<String> pmApplicationList = sc.getApplicationsByRealm(realmName);
			
				// A dashboard disabled in the security context gets no builder, so its application
				// contributes 0 to the count.
				boolean isCertifierDashboardDisabled = sc.isDashboardDisabled(IdeasApplications.ACCESSCERTIFIER.getName());
				boolean isArmDashboardDisabled = sc.isDashboardDisabled(IdeasApplications.ACCESSREQUESTS.getName());
				ArraysUtility.toLowerCase(pmApplicationList);
				int totalDashboardItems = 0;
				Thread factoryReportThread = null;
				Thread factoryAcThread =null;
				Thread factoryArThread =null;
				Map reportThreadMap = null;
				Map acThreadMap = null;
				Map arThreadMap = null;
				// Only the reports, access requests and access certifier tags start builders;
				// other tags are skipped. The loop stops early if the session ends.
				for (ApplicationTag applicationTag : appList) {
					
					if( console.getSession() == null ){
						break;
					}
					
					if(!pmApplicationList.contains(applicationTag.getName().toLowerCase())) continue;
				
					 if(applicationTag.getName().equalsIgnoreCase(IdeasApplications.REPORTS.getName()) ){
						if(pmApplicationList.contains(applicationTag.getName().toLowerCase())) {
							reportThreadMap = createThread(new ReportBasedDashboardModel(),DashBoardItemType.REPORT,applicationTag,console);
							factoryReportThread = (Thread)reportThreadMap.get(KEY_FACTORY_THREAD);
						}
					}else if (applicationTag.getName().equalsIgnoreCase(IdeasApplications.ACCESSREQUESTS.getName()) ){
						if(!isArmDashboardDisabled && pmApplicationList.contains(applicationTag.getName().toLowerCase())){
							arThreadMap = createThread(new AccessRequestDashboardModel(),DashBoardItemType.REQUEST,applicationTag,console);
							factoryArThread = (Thread)arThreadMap.get(KEY_FACTORY_THREAD);
						}
					}else if(applicationTag.getName().equalsIgnoreCase(IdeasApplications.ACCESSCERTIFIER.getName())&& !isCertifierDashboardDisabled ){
						if(pmApplicationList.contains(applicationTag.getName().toLowerCase())){
							acThreadMap = createThread(new AccessCertifierDashboardModel(),DashBoardItemType.CERTIFIER,applicationTag,console);
							factoryAcThread = (Thread)acThreadMap.get(KEY_FACTORY_THREAD);
						}
					}
				}
				
				// The builders already run in parallel since they were started in the loop; these
				// joins, in a fixed order, wait for all of them before any result field is read.
				if(factoryReportThread != null){
					factoryReportThread.join();
					BuildDashboardItemsThread brepthread = (BuildDashboardItemsThread)reportThreadMap.get(KEY_DASHBOARD_CORE_THREAD);
					totalDashboardItems =totalDashboardItems + brepthread.result;
				}
				
				if(factoryAcThread != null){
					factoryAcThread.join();
					 
					BuildDashboardItemsThread bacthread = (BuildDashboardItemsThread)acThreadMap.get(KEY_DASHBOARD_CORE_THREAD);
					totalDashboardItems = totalDashboardItems + bacthread.result;
					
				}
				
				if(factoryArThread != null){
					factoryArThread.join();
					
					BuildDashboardItemsThread barthread = (BuildDashboardItemsThread)arThreadMap.get(KEY_DASHBOARD_CORE_THREAD);
					totalDashboardItems=totalDashboardItems+barthread.result;
				}
				// A second session check, since the user may have left while the builders ran.
				if( console.getSession() == null ){
					logger.info("Session logged out or moved before dashboard can load");
					return;
				}
				
				console.access(new Runnable(){
					public void run() {
						try{
							hideLoadingIndicator();
						}catch (Exception e) {
							logger.error("Error while stopping the Progress Indicator",e);
						}
					}
				});
				//Single-value (summary) dashboards are counted in hundreds, the others in units.
				//With only summary dashboards the application menu is added below them;
				//with no dashboards at all the page is replaced by the Home menu.
				int summaryItem = totalDashboardItems/100;
				// Worked example: 305 gives 3 summary and 5 other dashboards, so the page stays as
				// it is; 300 gives summary only, so the menu is appended; 0 replaces the page with
				// Home.
				int dashboarditems = totalDashboardItems%100;
				if(dashboarditems==0&& summaryItem!=0){
					// The cards are appended to the existing Quick Insights view as non-module
					// widgets (isAppModule false).
					buildMenu(appList,pmApplicationList,isAdminContext,false);
				}else if(dashboarditems==0&& summaryItem==0){
					// The new Home view is built here, and the content pane swaps to it under the
					// session lock.
					homePage = new DashboardView(Messages.getString("HOME"),false);
					buildMenu(appList,pmApplicationList,isAdminContext,true);
	    			console.access(new Runnable(){
						public void run() {
							try{
								mainContentPane.removeAllComponents();
				    			mainContentPane.add(homePage);
							}catch (Exception e) {
								logger.error("Error while adding home page",e);
							}
						}
					});
				}
			}catch(InterruptedException e){
				//Loading was interrupted: stop the dashboard items still loading

				try{
					// The exception comes from a join. Every AsyncDashboardItem built so far is
					// told to stop, and since the list is copy-on-write this loop sees a snapshot
					// even if a builder is still adding.
					for(DashboardItem item : dashboardItems){
						if(item instanceof AsyncDashboardItem){
							AsyncDashboardItem ddi = (AsyncDashboardItem)item;
							ddi.interupt();
						}
					}
				}catch(Exception ex){
					
					logger.info("Dashboard interupt error",ex);
				}
				logger.info("Dashboard load iterupted",e);
				hideLoadingIndicator();
				return;
			}catch (Exception e ) {
				// Any other failure, including a NamingException from createThread, shows a
				// generic backend error and clears the indicator.
				logger.info("Error while creating Homepage",e);
				Util.showExceptionDialog(new BackendException());
				hideLoadingIndicator();
			}
			long end = System.currentTimeMillis();
		}
	}
	
	/**
	 * Starts one builder on the managed thread factory and returns both thread objects under the
	 * two key fields; a failed JNDI lookup throws NamingException to the caller.
	 */
	private Map createThread(DashboardModel model, DashBoardItemType dashboardType,ApplicationTag applicationTag, Console consoleObjitem) throws NamingException{
		
		 InitialContext ctx = new InitialContext();
		   ManagedThreadFactory factory = (ManagedThreadFactory)ctx
	                .lookup("java:comp/DefaultManagedThreadFactory");
		   // The builder is a Thread subclass, but its own start is never called; the factory
		   // thread runs it, and the caller reads its result field.
		   BuildDashboardItemsThread t1 = new BuildDashboardItemsThread(model,dashboardType,applicationTag,consoleObjitem);
		   Thread ft1 = factory.newThread(t1);
		   ft1.start();
		   Map threadObj = new HashMap();
		   threadObj.put(KEY_FACTORY_THREAD, ft1);
		   threadObj.put(KEY_DASHBOARD_CORE_THREAD, t1);
		   return threadObj;
		
	}
	
	/**
	 * Adds one ApplicationModuleCard per shown tag. Ids run from 1 in list order, and a skipped
	 * tag takes no id, so with tags A, B (hidden), C the ids are "1" for A and "2" for C.
	 */
	private void buildMenu(List<ApplicationTag> appList,List<String> pmApplicationList,boolean isAdminContext,boolean isAppModule ){
		int appID = 0;
		Button btnAssign = null;
		for (ApplicationTag applicationTag : appList) {
		
			btnAssign = new Button(DeskStyles.getImageScaled(applicationTag.getImg()));
			 // Removes SELFCARE from the caller's list in place, so that tag counts as not
			 // permitted from here on.
			 if(pmApplicationList.contains(IdeasApplications.SELFCARE.getName().toLowerCase())){
				 pmApplicationList.remove(IdeasApplications.SELFCARE.getName().toLowerCase());
			  }
			// True when the tag is absent from the permitted names and asks for the permission
			// check; permitted tags, or tags without the check, get an enabled button.
			boolean isApplicationVisible = !pmApplicationList.contains(applicationTag.getName().toLowerCase()) 
					&& applicationTag.isCheckISIGPermission();
			boolean showIfDisabled = false;
			
			if (isApplicationVisible){
				// Only admins see such tags, as disabled buttons with the disabled image; for
				// others the tag is skipped.
				showIfDisabled = applicationTag.isShowIfDisabled() && isAdminContext; 
				if (showIfDisabled){
					btnAssign.setIcon(DeskStyles.getImageScaled(applicationTag.getImg_dis()));
					btnAssign.setEnabled(false);
				}
				else{					   
					continue;
				}
			}
			
			// Check is there is a custom application					
			if (applicationTag.isCustom()){
				// A custom tag replaces the button with one scaled by the custom-app helper and
				// applies the disabled state again.
				btnAssign = new Button(DeskStyles.getImageScaledCustomApp(applicationTag.getImg()));
				if (isApplicationVisible && showIfDisabled){
					btnAssign.setIcon(DeskStyles.getImageScaledCustomApp(applicationTag.getImg_dis()));
					btnAssign.setEnabled(false);
				}
			}		
			appID++;
			// The button id is the same string used as the hmAppTag key, and it is how
			// mainActionProcessor finds the tag on click.
			btnAssign.setId(String.valueOf(appID));
			btnAssign.setActionCommand(EVENT_DESK_APP);				
			btnAssign.addActionListener(mainActionProcessor);
			AccessibilityUtils.setPresentational(btnAssign);
			String[] quickLinks;
			if (applicationTag.isCustom()) {
				// The quick links come from the message key application.description.<lower-case
				// name>; custom tags read CustomMessages and the others read Messages.
				quickLinks = getQuickLinks(CustomMessages.getString("application.description."+applicationTag.getName().toLowerCase()));
			} else {
				quickLinks = getQuickLinks(Messages.getString("application.description."+applicationTag.getName().toLowerCase()));
			}

			// Each call restarts ids at 1, so a later call overwrites earlier entries with the
			// same id.
			hmAppTag.put(String.valueOf(appID), applicationTag);

			DashboardItem dashboardDataItem = new ApplicationModuleCard(applicationTag, appID, mainActionProcessor, homePage, btnAssign, quickLinks, null);
			
			homePage.addDataWidget(dashboardDataItem, isAppModule);
			
		}
	}
	
	/**
	 * Throws InterruptedException once the console has no session or ChangeApplication no longer
	 * reports the desk, so builders that call it between steps stop when the user leaves.
	 */
	private void checkUrl() throws InterruptedException{
		if(Console.getApp().getSession() == null || ChangeApplication.getCurrentApplication() != "EVENT_DESK"){
			throw  new InterruptedException();
		}
	}
	/**
	 * result is volatile and read by the load thread after the join; it stays 0 when the build
	 * ends with an exception.
	 */
	class BuildDashboardItemsThread extends Thread{
		DashboardModel model;
		DashBoardItemType dashboardtype;
		ApplicationTag applicationTag;
		Console consoleObjitem;
		volatile int result;
		
		public BuildDashboardItemsThread(DashboardModel model, DashBoardItemType dashbardType, ApplicationTag applicationTag, Console consoleObjitem) {
			this.model = model;
			this.dashboardtype = dashbardType;
			this.applicationTag = applicationTag;
			this.consoleObjitem = consoleObjitem;
		}
		
		public void run(){
			// The container thread has no current UI, so the console captured by the load thread
			// is bound here.
			UI.setCurrent(consoleObjitem);
			try {
				this.result =buildDashboardItems(model,dashboardtype,applicationTag);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Groups the visible dashboards by role name and sorts the roles by name, with no role
		 * last, then each role's dashboards by title. It builds one item per dashboard, throttled
		 * by MAX_TO_BUILD, and returns others + 100 × summaries, so 2 single-value and 3 other
		 * charts give 203.
		 */
		private int buildDashboardItems( DashboardModel model,DashBoardItemType dashboadtype,ApplicationTag applicationTag) throws InterruptedException{
			int summaryitems =0;
			int items =0;
			HashMap<String, HashMap<EntitlementBean, ArrayList<WebDashboardBean>>> dashboardBeans = new HashMap<String, HashMap<EntitlementBean, ArrayList<WebDashboardBean>>>();
			checkUrl();
			try {
				ArrayList<EntitlementBean> businessRoles = Console.getApp().getAuth().getSecCtx().getRoleBeans();
				List<WebDashboardBean> dashboards = model.getAllDashboards(null,Console.getApp());
				checkUrl();
				Map<String, ArrayList<String>> titleToRoleMap = new HashMap<String, ArrayList<String>>();
				for (WebDashboardBean bean : dashboards) {
					//stop if the user has left the desk
					checkUrl();
					// Counting happens before any item is built, but an abort discards the total
					// because the exception replaces the return value.
					if(bean.getChartType().compareTo(ReportChartType.SINGLE_VALUE) == 0){
						summaryitems++;
					}else{
						items++;
					}
					
					// A dashboard without an ADMIN_ROLE filter has a null role name, and HashMap
					// accepts it as a key, so all such dashboards share one group.
					EntitlementBean role = getRole(bean, businessRoles);
					String roleName = (role == null) ? null :role.getName();
					// Each role name holds one inner map with a single role bean, the first one
					// found, and later dashboards for that name join its list.
					if(dashboardBeans.containsKey(roleName)) {
						HashMap<EntitlementBean, ArrayList<WebDashboardBean>> hm = dashboardBeans.get(roleName);
						for (EntitlementBean key : hm.keySet()) {
							hm.get(key).add(bean);
						}
					}
					else {
						HashMap<EntitlementBean, ArrayList<WebDashboardBean>> hm = new HashMap<EntitlementBean, ArrayList<WebDashboardBean>>();
						ArrayList<WebDashboardBean> list = new ArrayList<WebDashboardBean>();
						list.add(bean);
						hm.put(role, list);
						dashboardBeans.put(roleName, hm);
					}
					
					// Records the distinct role names, null included, under which each title
					// appears, so duplicate titles can be told apart later.
					if(titleToRoleMap.containsKey(bean.getTitle())) {
						ArrayList<String> roles = titleToRoleMap.get(bean.getTitle());
						if(!roles.contains(roleName)) {
							roles.add(roleName);
						}
					} else {
						ArrayList<String> roles = new ArrayList<String>();
						roles.add(roleName);
						titleToRoleMap.put(bean.getTitle(), roles);
					}
				}
				
				// Gets exactly one bean, or null, per role name from the inner maps.
				List<EntitlementBean> sortedList = new ArrayList<EntitlementBean>();
				for (String key : dashboardBeans.keySet()) {
					HashMap<EntitlementBean, ArrayList<WebDashboardBean>> hm = dashboardBeans.get(key);
					sortedList.addAll(hm.keySet());
				}
				// A null role sorts last: roles null, "B" and "A" become A, B, null.
				Collections.sort(sortedList, new Comparator<EntitlementBean>() {
					
					@Override
					public int compare(EntitlementBean arg0, EntitlementBean arg1) {
						if(arg0 == null) return 1;
						if(arg1 == null) return -1;
						return arg0.getName().compareTo(arg1.getName());
					}

				});
			
				for (EntitlementBean role : sortedList) {
					//stop if the user has left the desk
						
					checkUrl();
					
					// The null role maps back to the null-keyed group.
					HashMap<EntitlementBean, ArrayList<WebDashboardBean>> hm = dashboardBeans.get(role == null ? null : role.getName());
					ArrayList<WebDashboardBean> list = new ArrayList<WebDashboardBean>();
					for (EntitlementBean key : hm.keySet()) {
						list.addAll(hm.get(key));
					}
					Collections.sort(list, new Comparator<WebDashboardBean>() {

						@Override
						public int compare(WebDashboardBean arg0, WebDashboardBean arg1) {
							if(arg0 == null) return 1;
							if(arg1 == null) return -1;
							return arg0.getTitle().compareTo(arg1.getTitle());
						}

					});
					
					for (WebDashboardBean bean : list) {
						//stop if the user has left the desk
						
						checkUrl();
						boolean roleBasedTitle = false;
						// A title found under two or more role names gets a role-based title, for
						// example "Open requests" under role X and under no role.
						if(titleToRoleMap.containsKey(bean.getTitle())) {
							if(titleToRoleMap.get(bean.getTitle()).size() > 1) {
								//There's at least a couple of dashboards with the same title.
								//Even if two different dhasboards may have the same title, we append the role because maybe the two dhasboard have both different roles instead of one of these as null.								
								roleBasedTitle = true;
							}	
						}
						DashboardItem item = DashBoardItemBuilder.build(dashboadtype,homePage, role, bean, roleBasedTitle,applicationTag,Console.getApp());
						
						// The shared list is what the throttle below and the interrupt handler in
						// the load thread go through.
						dashboardItems.add(item);
						
						//wait while MAX_TO_BUILD or more items are still loading
						int moreToLoad = 0;
						for(DashboardItem dItem : dashboardItems){
							// Relies on DashBoardItemBuilder returning AsyncDashboardItem
							// instances; a ClassCastException would end the build through the
							// catch below.
							AsyncDashboardItem aItem = (AsyncDashboardItem) dItem;
							if(!aItem.isLoaded()) moreToLoad ++;
						}
						int sleeptime = 0;
						// The counter covers the items of every builder, so the limit applies
						// across all applications together.
						while(moreToLoad >= MAX_TO_BUILD){
							sleeptime = getSleepTime(sleeptime);
							Thread.sleep(sleeptime);
							// Checking after each sleep lets a user who leaves the desk end a long
							// wait.
							checkUrl();
							moreToLoad = 0;
							for(DashboardItem dItem : dashboardItems){
								AsyncDashboardItem aItem = (AsyncDashboardItem) dItem;
								if(!aItem.isLoaded()) moreToLoad ++;
							}
						}
					}
				}
			
			} catch (Exception e) {
				// Every failure, including an InterruptedException from checkUrl inside this try,
				// is logged and rethrown as a new InterruptedException.
				logger.error("Error building dashboard",e);
				throw new InterruptedException();
			}
			int result = items + (summaryitems*100);
			return result;
		}
		
		/**
		 * Backoff steps: from 0 it returns 100, then doubles while the input is below 1000, giving
		 * 100, 200, 400, 800, 1600 and then 1000 each time; developer mode starts at 300 with a
		 * 4000 limit, giving 300 … 4800 and then 4000.
		 */
		private int getSleepTime(int start){
			int MAX_SLEEP_TIME = 1000;
			int START_TIME = 100;
			boolean devMode = IdeasEnvironments.isDeveloperMode();
			if(devMode){
				MAX_SLEEP_TIME = 4000;
				START_TIME = 300;
			}
			
			if(start == 0){
				return START_TIME;
			}
			if(start < MAX_SLEEP_TIME){
				return start*2;
			}
			return MAX_SLEEP_TIME;
		}
		
	}
	/**
	 * Uses the first report filter named ADMIN_ROLE, compared case-insensitively, and returns the
	 * user's role bean whose name matches its value. An unmatched name gets a new bean holding
	 * only that name, and a dashboard with no such filter, or no filters, returns null.
	 */
	private EntitlementBean getRole(WebDashboardBean bean, ArrayList<EntitlementBean> businessRoles) {
		String admin_role = "ADMIN_ROLE";
		String roleName = null;
		BeanList<ReportFilterBean> filterbeans= bean.getReportFilters();
		if(filterbeans!=null){
			for(ReportFilterBean filterbean : filterbeans){
				if(admin_role.equalsIgnoreCase(filterbean.getFilter())) {
					roleName = filterbean.getValue();
					break;
				}
			}
		}
		if(roleName!=null){
			for (EntitlementBean entitlementBean : businessRoles) {
				if(roleName.equalsIgnoreCase(entitlementBean.getName())) {
					return entitlementBean;
				} 
			}
			EntitlementBean delegatedBean = new EntitlementBean();
			delegatedBean.setName(roleName);
			return delegatedBean;
		}
		return null;	
	}
	
	//  Convert a string with "<br>" as separator in an array of strings
	private String[] getQuickLinks(String message) {
		// A null message gives an empty array, so the card has no links; "A<br>B" gives ["A",
		// "B"].
		if (message != null) {
			return message.split("<br>");
		} else {
			return new String [] {};
		}
	}
	
	//  Action listener processor
	public ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Other commands are ignored. An id missing from hmAppTag throws inside the try and
			// ends in the generic error dialog.
			if (e.getActionCommand().equals(EVENT_DESK_APP)) {	
				Button btn = (Button)e.getSource();
				try {
					String key = btn.getId();
					ApplicationTag aT = hmAppTag.get(key);
					
					// ITOKEN redirects directly, SAML first builds a token for the target, and any
					// other mode shows an "Unsupported authentication" dialog.
					ApplicationAccess auth = aT.getAuth();
					switch (auth) {
					case ITOKEN:
						//  AUTHENTICATE VIA ITOKEN
						ChangeApplication.redirect(aT,false);
						break;
					case SAML:
						//  AUTHENTICATE VIA SAML
						String SAML = getSAML(aT);
						ChangeApplication.redirect(aT, SAML,false);
						break;
					default:
						Util.showExceptionDialog(new Exception("Unsupported authentication"));
						break;
					}
				} catch (Exception e1) {
					logger.error("Error switching application", e1);
					Util.showExceptionDialog("Error switching application ");
				}
			}
		}

		// Builds the token from the user's CODE parameter, the fixed tag value, the target
		// application name, the login and working realms, and the represented user's CODE if there
		// is one.
		private String getSAML(ApplicationTag aT) throws Exception,
				SecurityFWException, BackendException {
			String SAML;
			TokenSAML tokenSAML = new TokenSAML();
			Auth auth = Console.getApp().getAuth();
			String code = auth.getUserParameter("CODE");
			String samlTagIvUser = "password";
			String applicazioneTarget = aT.getName();
			String represented = null;
			// The represented code is only set while working on behalf of someone; a missing CODE
			// becomes the string "null" through String.valueOf.
			if (  Console.getApp().getAuth().getSecCtx().isRepresentedWorking() ) {
				represented = String.valueOf( Console.getApp().getAuth().getSecCtx().getRepresentedWorkingParameters().get("CODE") );
			}
			SAML = tokenSAML.createSAML(code, samlTagIvUser, applicazioneTarget, auth.getLoginRealm(), auth.getWorkingRealm(),represented,null);
			
			logger.debug("SAML token created for " + applicazioneTarget);
			return SAML;
		}
	};
}
