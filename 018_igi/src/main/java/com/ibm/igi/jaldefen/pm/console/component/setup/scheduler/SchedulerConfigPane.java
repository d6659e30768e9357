/*
 * Builds a scheduler settings screen that loads one configuration bean from the model, shows its
 * scheduler attributes in four sub-panes, and writes edits back to that bean. Data moves as string
 * arrays: init reads attributes into one array per pane and calls setInitialValue, and the "salva"
 * handler reads each pane's getCurrentValue into the same attribute keys before calling
 * model.modify. The bean held in cfg is set only by init, so saving relies on init having run
 * first. The layout stacks the deleghe pane over a split of two grids side by side, which sits
 * over the config grid.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.scheduler;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;

public class SchedulerConfigPane extends DefaultPMPane {
	private static final long serialVersionUID = 1464724151368913783L;
public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings\n"+ "5725-T18\n"+ "(C)Copyright Acme Holdings 2014-2016.\n"+ "US Government Users Restricted Rights - Use, duplication or\n"+ "disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.\n\n";
	/**
	 * Attribute keys in the ConfigurationBean, read by init and written by the save handler; the
	 * START, REPEAT and RIGHE keys map onto fixed slots of each pane's array.
	 */
	private static String DELEGHE_SEC_CONTEXT_ATTR = "DELEGHE_SEC_CONTEXT_ATTR";
	private static String SC_ACCOUNTING_REPEAT = "SCHEDULER_ACCOUNTING_REPEAT";
	private static String SC_ACCOUNTING_RIGHE = "SCHEDULER_ACCOUNTING_RIGHE";
	private static String SC_ACCOUNTING_START = "SCHEDULER_ACCOUNTING_START";
	private static String SC_CONFIGURAZIONE_REPEAT = "SCHEDULER_CONFIGURAZIONE_REPEAT";
	private static String SC_DELEGHE_REPEAT = "SCHEDULER_DELEGHE_REPEAT";
	private static String SC_DELEGHE_START = "SCHEDULER_DELEGHE_START";
	private static String SC_PROPAGAZIONE_REPEAT = "SCHEDULER_PROPAGAZIONE_REPEAT";
	private static String SC_PROPAGAZIONE_RIGHE = "SCHEDULER_PROPAGAZIONE_RIGHE";
	private static String SC_PROPAGAZIONE_START = "SCHEDULER_PROPAGAZIONE_START";
	private DelegheConfigPane deleghePane;
	private GridOrarioPane accountPane;
	private GridOrarioPane propagaPane;
	private GridOrarioPane configPane;
	private final IModel model;
	/**
	 * Assigned only by init, from the first bean the model returns; the save handler edits and
	 * submits this same instance.
	 */
	private ConfigurationBean cfg;
	
	public SchedulerConfigPane(IModel model) {
		this.model = model;
		// Field initializers run before the constructor body, so mainActionProcessor is already
		// built when it is registered here.
		setBottonRow(mainActionProcessor, 0, true);	
		setMainScreen(createMainScreen());
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 3042939643362488911L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				// index 0 flags whether a start time is set, index 1 holds that start time
				// deleghe
				String[] delegheStr = deleghePane.getCurrentValue();
				// A null from any pane ends the save before model.modify, although attributes of
				// panes handled earlier are already set on cfg.
				if (delegheStr == null)
					return;
				// Example: {"0", s, r, c} stores "0" as the start, while {"1", s, r, c} first
				// stores "1" and then overwrites it with s. The stored start is therefore "0" or
				// the time itself, and init reverses this by treating any non-"0" value as set.
				cfg.setAttribute(SC_DELEGHE_START, delegheStr[0]);
				if (delegheStr[0].equals("1"))
					cfg.setAttribute(SC_DELEGHE_START, delegheStr[1]);
				cfg.setAttribute(SC_DELEGHE_REPEAT, delegheStr[2]);
				// For deleghe, slot 3 holds the security context value instead of a RIGHE count.
				cfg.setAttribute(DELEGHE_SEC_CONTEXT_ATTR, delegheStr[3]);

				// accounting
				String[] accountingStr = accountPane.getCurrentValue();
				if (accountingStr == null)
					return;
				cfg.setAttribute(SC_ACCOUNTING_START, accountingStr[0]);
				if (accountingStr[0].equals("1"))
					cfg.setAttribute(SC_ACCOUNTING_START, accountingStr[1]);
				cfg.setAttribute(SC_ACCOUNTING_REPEAT, accountingStr[2]);
				cfg.setAttribute(SC_ACCOUNTING_RIGHE, accountingStr[3]);

				// propaga
				String[] propagaStr = propagaPane.getCurrentValue();
				if (propagaStr == null)
					return;
				cfg.setAttribute(SC_PROPAGAZIONE_START, propagaStr[0]);
				if (propagaStr[0].equals("1"))
					cfg.setAttribute(SC_PROPAGAZIONE_START, propagaStr[1]);
				cfg.setAttribute(SC_PROPAGAZIONE_REPEAT, propagaStr[2]);
				cfg.setAttribute(SC_PROPAGAZIONE_RIGHE, propagaStr[3]);

				// config
				String[] cfgStr = configPane.getCurrentValue();
				if (cfgStr == null)
					return;
				// The config grid supplies only a repeat value, read from slot 0.
				cfg.setAttribute(SC_CONFIGURAZIONE_REPEAT, cfgStr[0]);
				try {
					// On failure the dialog shows the exception and the panes keep the edited
					// values.
					model.modify(cfg);
					Util.showOperazioneOKDialog();
				} catch (ExceptionConsole ee) {
					Util.showExceptionDialog(ee);
				}
			} else if (command.equals("annulla")) {
				// Cancelling reloads everything from the model, discarding unsaved edits in the
				// panes.
				init(null);
			}
		}
	};

	private Component createMainScreen() {
		VerticalSplitPanel splitMain = new VerticalSplitPanel();

		// deleghe
		deleghePane = new DelegheConfigPane();
		splitMain.addComponent(deleghePane);

		Component downPane = createDownPane();
		splitMain.addComponent(downPane);
		return splitMain;
	}
	
	private Component createDownPane() {
		VerticalSplitPanel splitDown = new VerticalSplitPanel();
		Component splitDoppio = createHorizontalPane();
		splitDown.addComponent(splitDoppio);

		// config
		configPane = new GridOrarioPane(true);
		splitDown.addComponent(configPane);
		return splitDown;
	}
	
	private Component createHorizontalPane() {
		HorizontalSplitPanel splitDoppio = new HorizontalSplitPanel();

		// accounting
		accountPane = new GridOrarioPane(false);
		splitDoppio.addComponent(accountPane);

		// propaga
		propagaPane = new GridOrarioPane(false);
		splitDoppio.addComponent(propagaPane);
		return splitDoppio;
	}

	/**
	 * Does nothing; reloading goes through init and clear.
	 */
	public void refresh() {
	}

	public void init(AbstractBean ab) {
		try {
			// Runs an unfiltered find and keeps only the first bean of the result.
			BeanList bl = model.find(null, null);

			cfg = (ConfigurationBean) bl.get(0);

			// deleghe
			String[] delegheStr = { "0", "0", "0", "" };
			String tmp = (String) cfg.getAttribute(SC_DELEGHE_START);
			// A missing or "0" start leaves slot 0 as "0", so the pane shows no start time.
			if (tmp != null && !tmp.equals("0")) {
				delegheStr[0] = "1";
				delegheStr[1] = (String) cfg.getAttribute(SC_DELEGHE_START);
			}
			// Repeat and RIGHE values are copied as stored, so an absent attribute puts null in
			// that slot.
			delegheStr[2] = (String) cfg.getAttribute(SC_DELEGHE_REPEAT);
			delegheStr[3] = (String) cfg
					.getAttribute(DELEGHE_SEC_CONTEXT_ATTR);
			deleghePane.setInitialValue(delegheStr);

			// accounting
			String[] accountingStr = { "0", "0", "0", "0" };
			tmp = (String) cfg.getAttribute(SC_ACCOUNTING_START);
			if (tmp != null && !tmp.equals("0")) {
				accountingStr[0] = "1";
				accountingStr[1] = (String) cfg
						.getAttribute(SC_ACCOUNTING_START);
			}
			accountingStr[2] = (String) cfg.getAttribute(SC_ACCOUNTING_REPEAT);
			accountingStr[3] = (String) cfg.getAttribute(SC_ACCOUNTING_RIGHE);
			accountPane.setInitialValue(accountingStr);

			// propaga
			String[] propagaStr = { "0", "0", "0", "0" };
			tmp = (String) cfg.getAttribute(SC_PROPAGAZIONE_START);
			if (tmp != null && !tmp.equals("0")) {
				propagaStr[0] = "1";
				propagaStr[1] = (String) cfg
						.getAttribute(SC_PROPAGAZIONE_START);
			}
			propagaStr[2] = (String) cfg.getAttribute(SC_PROPAGAZIONE_REPEAT);
			propagaStr[3] = (String) cfg.getAttribute(SC_PROPAGAZIONE_RIGHE);
			propagaPane.setInitialValue(propagaStr);

			// config
			String[] cfgStr = { "0" };
			cfgStr[0] = (String) cfg.getAttribute(SC_CONFIGURAZIONE_REPEAT);

			configPane.setInitialValue(cfgStr);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	public void clear() {
		// Clearing reloads the stored values, the same as the "annulla" command.
		init(null);

	}
}
