/*
 * Lets the user switch internal live events on or off in four titled groups: applications,
 * entitlements, organizational units and users. init loads the first ConfigurationBean the model
 * finds and ticks each box from one attribute of its group. The save command writes "1" or "0" to
 * every attribute of each group and passes the bean to model.modify. The shared cfg field links
 * the two: if init has not loaded a bean, save builds a new one. refresh and clear only untick the
 * boxes.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.liveevents;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.jaldefen.profilemanager.common.enumerations.LiveEvents;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class InternalLiveEventsConfigurationPane extends DefaultPMPane
{

	public final static String COPYRIGHT = "Licensed Materials - " + "Property of Sample Vendor\n5725-T18\n(C)Copyright " + "Sample Vendor 2014-2016.\nUS Government " + "Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract " + "with Sample Vendor.\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private static final long serialVersionUID = 7021215753175896778L;

	private Ctrl ctrl;
	private IModel model;

	/**
	 * The user group has two boxes and every other group one. createMainScreen, called from the
	 * constructor, creates all of them, so they exist before refresh, init or the save handler
	 * read them.
	 */
	private CheckBox checkUserPersonalData;
	private CheckBox checkUserSodStatus;
	private CheckBox checkApplication;
	private CheckBox checkOU;
	private CheckBox checkEntitlement;
	/**
	 * Set by init from the first result of model.find and reused by every save; it stays null
	 * until init assigns it or the first save creates it.
	 */
	private ConfigurationBean cfg;

	public InternalLiveEventsConfigurationPane(Ctrl ctrl, IModel model)
	{
		this.ctrl = ctrl;
		this.model = model;
		// Field initializers run before the constructor body, so mainActionProcessor is already
		// assigned when it is passed here.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createMainScreen());
	}

	/**
	 * Handles the bottom-row commands: "salva" saves and "annulla" calls cancel. Any other command
	 * is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener()
	{

		private static final long serialVersionUID = 8768509608314029776L;

		public void actionPerformed(ActionEvent e)
		{

			String command = e.getActionCommand();

			if (command.equals("salva"))
			{
				// Without a loaded bean the save still goes ahead, but on a new bean holding only
				// the attributes this handler sets.
				if (cfg == null)
					cfg = new ConfigurationBean();

				// One box drives a whole group. Ticking checkApplication writes "1" to
				// APPLICATIONCREATE, APPLICATIONDELETE and APPLICATIONMODIFY; unticking it writes
				// "0" to all three.
				if (checkApplication.isSelected())
				{
					cfg.setAttribute(LiveEvents.INTERNAL_APPLICATIONCREATE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_APPLICATIONDELETE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_APPLICATIONMODIFY.name(), "1");
				}
				else
				{
					cfg.setAttribute(LiveEvents.INTERNAL_APPLICATIONCREATE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_APPLICATIONDELETE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_APPLICATIONMODIFY.name(), "0");
				}

				if (checkEntitlement.isSelected())
				{
					cfg.setAttribute(LiveEvents.INTERNAL_ENTITLEMENTCREATE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_ENTITLEMENTDELETE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_ENTITLEMENTMODIFY.name(), "1");
				}
				else
				{
					cfg.setAttribute(LiveEvents.INTERNAL_ENTITLEMENTCREATE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_ENTITLEMENTDELETE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_ENTITLEMENTMODIFY.name(), "0");
				}

				if (checkOU.isSelected())
				{
					cfg.setAttribute(LiveEvents.INTERNAL_ORGUNITCREATE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_ORGUNITDELETE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_ORGUNITMODIFY.name(), "1");
				}
				else
				{
					cfg.setAttribute(LiveEvents.INTERNAL_ORGUNITCREATE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_ORGUNITDELETE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_ORGUNITMODIFY.name(), "0");
				}

				// The personal-data box covers five events, including adding and removing a user
				// role.
				if (checkUserPersonalData.isSelected())
				{
					cfg.setAttribute(LiveEvents.INTERNAL_USERCREATE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_USERDELETE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_USERMODIFY.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_REMOVEUSERROLE.name(), "1");
					cfg.setAttribute(LiveEvents.INTERNAL_ADDUSERROLE.name(), "1");
				}
				else
				{
					cfg.setAttribute(LiveEvents.INTERNAL_USERCREATE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_USERDELETE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_USERMODIFY.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_REMOVEUSERROLE.name(), "0");
					cfg.setAttribute(LiveEvents.INTERNAL_ADDUSERROLE.name(), "0");
				}

				// The SOD status box is the only one tied to a single event.
				if (checkUserSodStatus.isSelected())
				{
					cfg.setAttribute(LiveEvents.INTERNAL_SODSTATUSCHANGED.name(), "1");
				}
				else
				{
					cfg.setAttribute(LiveEvents.INTERNAL_SODSTATUSCHANGED.name(), "0");
				}

				// Edit mode is left and the success dialog shown only after modify returns. On
				// ExceptionConsole the error dialog is shown and the handler returns before
				// reaching any further step.
				try
				{
					model.modify(cfg);
					InspectEdit.setEdit(false);
					Util.showOperazioneOKDialog();
				}
				catch (ExceptionConsole e1)
				{
					Util.showExceptionDialog(e1);
					return;
				}
			}

			if (command.equals("annulla"))
				cancel();

		}
	};

	/**
	 * Stacks the groups in the same order the save handler writes them. The user group holds both
	 * user check boxes.
	 */
	private Component createMainScreen()
	{
		Column column = new Column();
		column.setHeightUndefined();
		column.setSpacing(true);
		column.add(createApplicationComponent());
		column.add(createEntitlementComponent());
		column.add(createOUComponent());
		column.add(createUserComponent());
		return column;
	}

	private Component createApplicationComponent()
	{
		Column col = new Column();
		col.setSpacing(true);
		col.setMargin(true);

		checkApplication = new CheckBox(Messages.getString("setup.liveevent.internal.application.check"));
		checkApplication.setStyleName("display-label-bold");
		col.add(checkApplication);
		AssignListenerUtil.addListeners(col);

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("setup.liveevent.internal.application.titolo"));

		group.add(col);
		return group;
	}

	private Component createEntitlementComponent()
	{
		Column col = new Column();
		col.setSpacing(true);
		col.setMargin(true);

		checkEntitlement = new CheckBox(Messages.getString("setup.liveevent.internal.entitlement.check"));
		checkEntitlement.setStyleName("display-label-bold");
		col.add(checkEntitlement);
		AssignListenerUtil.addListeners(col);

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("setup.liveevent.internal.entitlement.titolo"));

		group.add(col);
		return group;
	}

	private Component createOUComponent()
	{
		Column col = new Column();
		col.setSpacing(true);
		col.setMargin(true);

		checkOU = new CheckBox(Messages.getString("setup.liveevent.internal.orgunit.check"));
		checkOU.setStyleName("display-label-bold");
		col.add(checkOU);
		AssignListenerUtil.addListeners(col);

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("setup.liveevent.internal.orgunit.titolo"));

		group.add(col);
		return group;
	}

	private Component createUserComponent()
	{
		Column col = new Column();
		col.setSpacing(true);
		col.setMargin(true);

		checkUserPersonalData = new CheckBox(Messages.getString("setup.liveevent.internal.user.personaldata.check"));
		checkUserPersonalData.setStyleName("display-label-bold");
		col.add(checkUserPersonalData);

		checkUserSodStatus = new CheckBox(Messages.getString("setup.liveevent.internal.user.sodstatus.check"));
		checkUserSodStatus.setStyleName("display-label-bold");
		col.add(checkUserSodStatus);
		AssignListenerUtil.addListeners(col);

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("setup.liveevent.internal.user.titolo"));

		group.add(col);
		return group;
	}

	/**
	 * Unticks every box but leaves cfg as it is, so a following save writes "0" for all groups
	 * into the bean init loaded.
	 */
	public void refresh()
	{
		checkApplication.setSelected(false);
		checkEntitlement.setSelected(false);
		checkOU.setSelected(false);
		checkUserPersonalData.setSelected(false);
		checkUserSodStatus.setSelected(false);
	}

	/**
	 * Each box is set from one attribute: the CREATE event of its group, or SODSTATUSCHANGED. This
	 * works because save always writes one value to a whole group. If find throws, the error
	 * dialog is shown, and cfg and the boxes keep their previous state.
	 */
	public void init(AbstractBean abstractBean)
	{
		BeanList ol;

		try
		{
			ol = model.find(null, null);
			cfg = (ConfigurationBean) ol.get(0);

			// For example, "1" ticks checkApplication, while "0" or any other string unticks it. A
			// missing attribute (null) leaves the box as it was.
			String tmp = (String) cfg.getAttribute(LiveEvents.INTERNAL_APPLICATIONCREATE.name());
			if (tmp != null)
				checkApplication.setSelected(tmp.equals("1"));

			tmp = (String) cfg.getAttribute(LiveEvents.INTERNAL_ENTITLEMENTCREATE.name());
			if (tmp != null)
				checkEntitlement.setSelected(tmp.equals("1"));

			tmp = (String) cfg.getAttribute(LiveEvents.INTERNAL_ORGUNITCREATE.name());
			if (tmp != null)
				checkOU.setSelected(tmp.equals("1"));

			tmp = (String) cfg.getAttribute(LiveEvents.INTERNAL_USERCREATE.name());
			if (tmp != null)
				checkUserPersonalData.setSelected(tmp.equals("1"));

			tmp = (String) cfg.getAttribute(LiveEvents.INTERNAL_SODSTATUSCHANGED.name());
			if (tmp != null)
				checkUserSodStatus.setSelected(tmp.equals("1"));

		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
		}

	}

	/**
	 * Clearing is the same as refresh: all boxes unticked, cfg kept.
	 */
	public void clear()
	{
		refresh();
	}

	public boolean isPlaceButtonsOnTop()
	{
		return true;
	}

}
