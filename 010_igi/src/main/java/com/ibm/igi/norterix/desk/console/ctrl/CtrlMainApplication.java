/*
 * Base controller that fills a given layout with the application menu of the working realm.
 * Subclasses choose which application tags appear by implementing getApplicationTag, typically by
 * filtering getAllApplicationTag. Each refresh clears the layout and adds a new ApplicationsPane,
 * and the realm always comes from the console's Auth. DO_TabChange and Info_Select are empty hooks
 * for subclasses.
 */
package com.ibm.igi.norterix.desk.console.ctrl;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.ibm.igi.norterix.desk.console.common.bean.NewsBean;
import com.ibm.igi.crossideas.desk.console.component.ApplicationsPane;
import com.ibm.igi.desk.utils.DeskApplicationParser;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Layout;

import java.util.List;

public abstract class CtrlMainApplication extends Ctrl {

	public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = -5940495307097407758L;

	public static Extent SPLIT_SEPARATOR_POSITION = new Extent(0, Extent.PX);

	private Layout component;

	public CtrlMainApplication(Layout comp) {
		component = comp;
	}

	/**
	 * The argument is ignored; the refresh reads the working realm from Auth instead.
	 */
	public void setRealm(String realm) {
		refreshUsingWorkingRealm();
	}


	/**
	 * Clearing first means repeated refreshes replace the menu instead of stacking panes.
	 */
	public void refreshUsingWorkingRealm() {
		// Pulisco tutto
		component.removeAllComponents();
		// Carico solo le APP corrette
		String realm = Console.getApp().getAuth().getWorkingRealm();

		ApplicationsPane applicationInfoPane = new ApplicationsPane();
		applicationInfoPane.addStyleName("application-menu-pane");//$NON-NLS-1$
		// Calls the subclass's filter, so the same realm shows different applications per
		// controller.
		applicationInfoPane.setDeskApplication(realm, getApplicationTag());
		applicationInfoPane.setMargin(false);
		component.addComponent(applicationInfoPane);
	}

	/**
	 * Returns the tags that DeskApplicationParser registers for the working realm, with no
	 * filtering.
	 */
	protected List<ApplicationTag> getAllApplicationTag() {
		List<ApplicationTag> applTag = DeskApplicationParser.getInstance()
				.getApplicationsTagByName(Console.getApp().getAuth().getWorkingRealm());
		return applTag;
	}

	public abstract List<ApplicationTag> getApplicationTag();

	/**
	 * Subclasses that override this call super, so logic added here runs after their logging.
	 */
	public void DO_TabChange() {
	}

	public void Info_Select(NewsBean selectedBean) {
	}

}
