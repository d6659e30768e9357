/*
 * Dashboard pane that shows four progress bars of permission counts by status, each against their
 * total, beside the last login time and name of the current user. The constructor first fills the
 * counters from the model's countInfo and then builds the layout whose bars read those counters,
 * so the bar values are fixed at construction. The login labels start empty and are filled only by
 * refresh, which reads the console's authentication object.
 */
package com.ibm.igi.jaldefen.rpd.web.component.dashboard;

import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.dashboard.MdDashboard;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Dashboard detail pane: shows permission status statistics and the last login of the current user.
 */
public class DashboardDetailPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	protected transient ILogger logger = LogConsole.getLogger();
	private static final long serialVersionUID = -147184367304759802L;

	private MdDashboard model;
	private Ctrl ctrl;


	private Label lastAccess;
	private Label currentUser;


	private StaticProgressBar barLinked;
	private StaticProgressBar barIgnored;
	private StaticProgressBar barMissing;
	private StaticProgressBar barTobeDefined;
	
	public DashboardDetailPane(String title, IModel model, Ctrl ctrl, FilenameFilter filter) {
		this.ctrl = ctrl;
		// The model must be an MdDashboard; Class.cast throws ClassCastException otherwise.
		this.model = MdDashboard.class.cast(model);
		// initBar has to run before initComponent, because the StaticProgressBar constructors take
		// the counter values as they are at that moment.
		initBar();
		setSizeUndefined();
		addStyleName("v-scrollable");
		Component compo = initComponent();
		add(compo);
		setComponentAlignment(compo, Alignment.MIDDLE_CENTER);
		setWidth("90%");
		setSpacing(true);
		setMargin(new MarginInfo(true, false, false, false));
	}
	
	public Component initComponent() {
		Row mainlayout = new Row();
		mainlayout.setSizeFull();
		mainlayout.setSpacing(true);
		mainlayout.setStyleName("Default.LayoutGrid");

		
		// Each bar gets its own status count and the shared total, for example 3 linked of 10.
		barLinked = new StaticProgressBar(Messages.getString("pane.dashboard.bar.onboarded"), linked, total);
		barIgnored = new StaticProgressBar(Messages.getString("pane.dashboard.bar.ignored"), ignored, total);
		barMissing = new StaticProgressBar(Messages.getString("pane.dashboard.bar.missing"), missing, total);
		barTobeDefined = new StaticProgressBar(Messages.getString("pane.dashboard.bar.tobeDefined"), def, total);

		
		Column barColumn = new Column();
		barColumn.setSizeUndefined();
		barColumn.setHeight("160");
		barColumn.setMargin(new MarginInfo(false,true,true,false));
		
		barColumn.addComponent(barLinked);
		barColumn.setComponentAlignment(barLinked, Alignment.MIDDLE_RIGHT);
		
		barColumn.addComponent(barIgnored);
		barColumn.setComponentAlignment(barIgnored, Alignment.MIDDLE_RIGHT);
		
		barColumn.addComponent(barMissing);
		barColumn.setComponentAlignment(barMissing, Alignment.MIDDLE_RIGHT);

		barColumn.addComponent(barTobeDefined);
		barColumn.setComponentAlignment(barTobeDefined, Alignment.MIDDLE_RIGHT);
		
		mainlayout.addComponent(barColumn);
		mainlayout.setComponentAlignment(barColumn, Alignment.MIDDLE_RIGHT);
		
		
		// Two-by-two grid: heading and value labels are added alternately, with headings aligned
		// right and values aligned left so each pair meets at the column boundary.
		Grid resumeGrid = new Grid(2,2);
		resumeGrid.setHeight(50.0f, Sizeable.Unit.PIXELS);
		resumeGrid.setSpacing(true);
		
		resumeGrid.setMargin(new MarginInfo(false,false,false,true));

		mainlayout.addComponent(resumeGrid);
		mainlayout.setComponentAlignment(resumeGrid, Alignment.MIDDLE_CENTER);
		
		
		Label lastChanged = new Label(Messages.getString("pane.dashboard.lastchanged"));
		lastChanged.setSizeUndefined();
		lastChanged.setStyleName("display-label-bold");
		resumeGrid.addComponent(lastChanged);
		resumeGrid.setComponentAlignment(lastChanged, Alignment.MIDDLE_RIGHT);
		
		// Left empty here; refresh fills it.
		lastAccess = new Label();
		lastAccess.setSizeUndefined();
		resumeGrid.addComponent(lastAccess);
		resumeGrid.setComponentAlignment(lastAccess, Alignment.MIDDLE_LEFT);
		
		Label by = new Label(Messages.getString("pane.dashboard.by"));
		by.setSizeUndefined();
		by.setStyleName("display-label-bold");
		resumeGrid.addComponent(by);
		resumeGrid.setComponentAlignment(by, Alignment.MIDDLE_RIGHT);
		
		currentUser = new Label();
		currentUser.setSizeUndefined();
		resumeGrid.addComponent(currentUser);
		resumeGrid.setComponentAlignment(currentUser, Alignment.MIDDLE_LEFT);
		
		return mainlayout;
	}
	
	/**
	 * Counters are filled once by initBar. total equals the sum of the other four, since every
	 * status falls into exactly one of them.
	 */
	int linked = 0;
	int ignored = 0;
	int missing = 0;
	int total = 0;
	int def = 0;

	private void initBar() {
		HashMap<PermissionStatus, Long> result = new HashMap<PermissionStatus,Long>();
		try {
			// On failure the error is logged and shown, and all counters stay zero, so the bars
			// are built as 0 of 0.
			result = model.countInfo();
		} catch (ExceptionConsole t){
			logger.error("Error during counting onboarded statistics ", t);
			Util.showExceptionDialog(t);
			return;
		}
		
		// Statuses are compared by code. TBD, LINKED and IGNORE each get their own counter, and
		// any other status counts as missing. For example, {LINKED=3, IGNORE=1, TBD=2, another
		// status=4} gives linked 3, ignored 1, def 2 and missing 4.
		for (PermissionStatus key : result.keySet()) {
			if (key.getCode() == PermissionStatus.TBD.getCode()) {
				def += result.get(key);
			}
			else if (key.getCode() == PermissionStatus.LINKED.getCode()) {
				linked += result.get(key);
			}
			else if(key.getCode() == PermissionStatus.IGNORE.getCode()) {
				ignored += result.get(key);
			}
			else {
				missing += result.get(key);
			}
		}
		// The total is summed separately over all values; with the example above it is 10.
		Iterator<Long> values = result.values().iterator();
		while(values.hasNext()) {
			Long c = values.next();
			total += c;
		}
	}
	
	public void refresh() {

		// Any failure, runtime errors included, is logged and shown as a generic BackendException
		// dialog instead of propagating to the caller.
		try {
			lastAccess.setText(Console.getApp().getAuth().getLastLogin());
			// Shows the user's NAME and SURNAME parameters joined by one space.
			currentUser.setText(Console.getApp().getAuth().getUserParameter("NAME") + " " +  Console.getApp().getAuth().getUserParameter("SURNAME"));
		} catch (Throwable e) {
			logger.error("Fatal Error Error getting last modify data or current user details " + e);
			Util.showExceptionDialog(new BackendException(0));
		}
		
	}
	
}
