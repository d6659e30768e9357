/*
 * Shows onboarding statistics as four progress bars (linked, ignored, missing and to-be-defined)
 * measured against one total, next to labels for the last login and the current user. The
 * constructor first counts permissions by status in initBar, then builds the bars from those
 * counts in initComponent. The bars take their values when they are created, so that order
 * matters. refresh only fills in the two user labels from the console's authentication data.
 */
package com.norterix.onboarding.console.components.dashboard;

import com.norterix.onboarding.console.ApplicationLogger;
import com.norterix.onboarding.console.model.permission.MdDashboard;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.io.FilenameFilter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 * DashboadPane per il grafico Dashboard
 * 
 * 
 */
public class DashboardDetailPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Transient, so the logger is left out when the pane is serialized.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();
	private static final long serialVersionUID = -147184367304759802L;

	private final MdDashboard model;
	private final Ctrl ctrl;

	private Label lastAccess;
	private Label currentUser;

	private StaticProgressBar barLinked;
	private StaticProgressBar barIgnored;
	private StaticProgressBar barMissing;
	private StaticProgressBar barTobeDefined;

	public DashboardDetailPane(String title, IModel model, Ctrl ctrl, FilenameFilter filter) {
		this.ctrl = ctrl;
		this.model = MdDashboard.class.cast(model);

		// Must run before initComponent, because each StaticProgressBar copies the counts when it
		// is constructed.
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
		// Four columns with width ratios 0.2, 0.5, 0.1 and 0.2. Each row holds a status label, its
		// bar, a caption and a value, and blank labels fill the last two cells of the missing and
		// to-be-defined rows.
		Grid dashboardGrid = Grid.provideGrid(4, new float[] { 0.2f, 0.5f, 0.1f, 0.2f });
		dashboardGrid.setWidth(100, Extent.PERCENT);

		// If initBar failed, every count and the total are still 0, so each bar is built as 0 of
		// 0.
		barLinked = new StaticProgressBar(this.linked, this.total);
		barIgnored = new StaticProgressBar(this.ignored, this.total);
		barMissing = new StaticProgressBar(this.missing, this.total);
		barTobeDefined = new StaticProgressBar(this.def, this.total);

		Label lOnBoarded = new Label(Messages.getString("pane.dashboard.bar.onboarded"));
		lOnBoarded.setStyleName("display-label-bold");

		dashboardGrid.addComponent(lOnBoarded);
		dashboardGrid.addComponent(barLinked);

		Label lastChanged = new Label(Messages.getString("pane.dashboard.lastchanged"));
		lastChanged.setSizeUndefined();
		lastChanged.setStyleName("display-label-bold");

		dashboardGrid.addComponent(lastChanged);

		lastAccess = new Label();
		lastAccess.setSizeUndefined();

		dashboardGrid.addComponent(lastAccess);

		Label lIgnored = new Label(Messages.getString("pane.dashboard.bar.ignored"));
		lIgnored.setStyleName("display-label-bold");

		dashboardGrid.addComponent(lIgnored);
		dashboardGrid.addComponent(barIgnored);

		Label by = new Label(Messages.getString("pane.dashboard.by"));
		by.setSizeUndefined();
		by.setStyleName("display-label-bold");

		currentUser = new Label();
		currentUser.setSizeUndefined();

		dashboardGrid.addComponent(by);
		dashboardGrid.addComponent(currentUser);

		Label lMissing = new Label(Messages.getString("pane.dashboard.bar.missing"));
		lMissing.setStyleName("display-label-bold");

		dashboardGrid.addComponent(lMissing);
		dashboardGrid.addComponent(barMissing);

		dashboardGrid.addComponent(new Label(""));
		dashboardGrid.addComponent(new Label(""));

		Label lTBD = new Label(Messages.getString("pane.dashboard.bar.tobeDefined"));
		lTBD.setStyleName("display-label-bold");

		dashboardGrid.addComponent(lTBD);
		dashboardGrid.addComponent(barTobeDefined);

		dashboardGrid.addComponent(new Label(""));
		dashboardGrid.addComponent(new Label(""));

		Grid dGrid = new Grid();
		dGrid.setWidth(80, Extent.PERCENT);

		dGrid.add(dashboardGrid);
		dGrid.setComponentAlignment(dashboardGrid, Alignment.MIDDLE_CENTER);

		return dGrid;
	}

	/**
	 * These initializers run before the constructor body, so setting them to 0 does not erase the
	 * counts that initBar writes.
	 */
	int linked = 0;
	int ignored = 0;
	int missing = 0;
	int total = 0;
	int def = 0;

	/**
	 * Sorts the per-status counts from countInfo into the bar fields by comparing status codes.
	 * When countInfo fails, the error is logged and shown, and every count stays 0.
	 */
	private void initBar() {
		Map<PermissionStatus, Long> result = new HashMap<PermissionStatus, Long>();
		try {
			result = model.countInfo();
		} catch (ExceptionConsole t) {
			logger.error("Error during counting onboarded statistics ", t);

			Util.showExceptionDialog(t);
			return;
		}

		Set<PermissionStatus> ctrls = result.keySet();
		for (Iterator iterator = ctrls.iterator(); iterator.hasNext();) {
			PermissionStatus key = (PermissionStatus) iterator.next();
			// TBD, LINKED and IGNORE each go to their own field, and any other status is added to
			// missing, so the four fields always add up to total. For example, {LINKED:5,
			// IGNORE:2, TBD:1, other:3} gives 5, 2, 1 and 3 with a total of 11.
			if (key.getCode() == PermissionStatus.TBD.getCode())
				def = def + (int) result.get(key).longValue();
			else if (key.getCode() == PermissionStatus.LINKED.getCode())
				linked = linked + (int) result.get(key).longValue();
			else if (key.getCode() == PermissionStatus.IGNORE.getCode())
				ignored = ignored + (int) result.get(key).longValue();
			else
				missing = missing + (int) result.get(key).longValue();
		}

		// The total is the sum of every count. Each long is cast to int, which keeps only the low
		// 32 bits, so counts above Integer.MAX_VALUE wrap around.
		Collection<Long> values = result.values();
		for (Iterator iterator = values.iterator(); iterator.hasNext();) {
			Long c = (Long) iterator.next();
			total = total + (int) c.longValue();
		}
	}

	/**
	 * aggiornamento elementi baseli (recupero dato ultimo uso)
	 * 
	 * 
	 */
	public void refresh() {
		// Last login goes in one label, and NAME and SURNAME joined by a space go in the other.
		// Any Throwable is logged and shown as a generic backend error, which leaves the labels as
		// they were.
		try {
			lastAccess.setText(Console.getApp().getAuth().getLastLogin());
			currentUser.setText(Console.getApp().getAuth().getUserParameter("NAME") + " "
					+ Console.getApp().getAuth().getUserParameter("SURNAME"));
		} catch (Throwable e) {
			logger.error("Fatal Error Error getting last modify data or current user details " + e);
			Util.showExceptionDialog(new BackendException(0));
		}
	}

}
