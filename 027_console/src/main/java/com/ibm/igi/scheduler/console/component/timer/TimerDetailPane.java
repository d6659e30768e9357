/*
 * Builds a timer detail form with name, scheduler, family, history flag and description fields on
 * the left and a monitor pane for the timer on the right. init keeps the TimerBean to show and
 * fills the fields through refresh and viewDetail, while clear empties them. On "salva",
 * getModifiedBean checks the fields and copies them into a new bean. saveAction then stores any
 * new family, inserts or modifies the timer, keeps the reread rows in blist and runs
 * "timerDetailPane_Save" on the controller. The chosen family travels through the familyBean
 * field, and scheduler names map to ids through hashScheduler, which is built when the select
 * field is created.
 */
package com.ibm.igi.scheduler.console.component.timer;

import com.norterix.scheduler.common.frontendbean.FamilyBean;
import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.cron.CronStringPojo;
import com.jaldefen.toolkit.common.cron.FrequencyType;
import com.ibm.igi.scheduler.console.component.family.FamilyTablePane;
import com.ibm.igi.scheduler.console.model.MdFamily;
import com.ibm.igi.scheduler.console.model.MdScheduler;
import com.ibm.igi.scheduler.console.model.MdTimer;
import com.ibm.igi.scheduler.console.model.MdTimerWork;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;

public class TimerDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + '\n' //$NON-NLS-1$
			+ "5725-T18" + '\n' //$NON-NLS-1$
			+ "(C)Copyright IBM Corp. 2014-2016." + '\n' //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or" + '\n' //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -5064047298686611551L;

	private TextField fieldName;

	/**
	 * Maps each scheduler name offered in selectScheduler to its id. getSchedulerModel rebuilds
	 * it, and when two schedulers share a name only the last id is kept.
	 */
	private HashMap<String, Long> hashScheduler;

	private SelectField selectScheduler;

	private TextField fieldFamily;

	/**
	 * Action command of the family search button; actionListener answers it by opening the family
	 * picker popup.
	 */
	private final static String EVENT_FAMILY_EDIT = "EVENT_FAMILY_EDIT";

	/**
	 * Family the form currently refers to, or null for none. It is set by the popup, by viewDetail
	 * from the loaded timer, or by a name lookup in getModifiedBean. A bean with a name but a null
	 * id stands for a family that is not stored yet.
	 */
	private FamilyBean familyBean;

	private Button buttonFamilyEdit;

	private CheckBox checkHistory;
	private TextArea fieldDescription;

	/**
	 * The fake labels are hidden fillers added to the label column, so a message shown beside one
	 * lines up under the input column. Each is shown and hidden together with its message.
	 */
	private Label warningLabel, labelMissingScheduler, fakeLabelForWarning, fakeLabelForScheduler;
	private Label fakeLabelForName, labelMissingName;

	private Label timerScheduler, history, timerName;

	private TimerMonitorDetailPane timerMonitorDetailPane;

	

	/**
	 * Rows reread after the last successful insert or modify in saveAction; getModifiedList
	 * returns them.
	 */
	private BeanList blist = new BeanList();

	private final Ctrl ctrl;

	private final MdTimer mdTimer;
	private final MdTimerWork modelTimerWork;
	/**
	 * Timer shown in the form, or null when the form is blank. getModifiedBean works on a copy of
	 * it and leaves this bean unchanged.
	 */
	private TimerBean timerBean;
	
	/**
	 * setBottonRow runs first so that the Save and Cancel buttons exist before they are disabled.
	 * They are disabled when the user holds neither the modify nor the execute timer right, and
	 * also when the rights check throws. createDetailPane builds every field, and the other
	 * methods rely on those fields being present.
	 */
	public TimerDetailPane(boolean viewEditFlag, final MdTimer mdTimer, final MdTimerWork modelTimerWork, final Ctrl ctrl) {
		super(viewEditFlag);
		this.ctrl = ctrl;
		this.mdTimer = mdTimer;
		this.modelTimerWork = modelTimerWork;

		setBottonRow(actionListener, 0, true);
		try {
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") && !Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER") ) {
				enableButtonSave(false);
				enableButtonCancel(false);
			}
		} catch (Exception e) {
			enableButtonSave(false);
			enableButtonCancel(false);
			logger.error(e.getMessage(), e);
		}
		setMainScreen(createDetailPane());
	}

	private Component createDetailPane() {

		// FIRST CONTAINER
		Grid upperGrid = new Grid(2, 8);
		upperGrid.setStyleName("Default.LayoutGrid");
		upperGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		upperGrid.setColumnExpandRatio(0, 1);
		upperGrid.setColumnExpandRatio(1, 5);
		upperGrid.setSpacing(true);

		timerName = new Label(Messages.getString("timer.name"));
		timerName.setStyleName("display-label-bold");
		upperGrid.add(timerName);
		upperGrid.setComponentAlignment(timerName, Alignment.TOP_RIGHT);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(90, Extent.PERCENT));
		upperGrid.add(fieldName);
		upperGrid.setComponentAlignment(fieldName, Alignment.TOP_LEFT);

		fakeLabelForName = new Label();
		fakeLabelForName.setVisible(false);
		upperGrid.add(fakeLabelForName);
		upperGrid.setComponentAlignment(fakeLabelForName, Alignment.TOP_LEFT);

		labelMissingName = new Label(Messages.getString("timer.name.missing"));
		labelMissingName.setStyleName("display-label-bold");
		labelMissingName.setVisible(false);
		labelMissingName.addStyleName("error");
		upperGrid.add(labelMissingName);
		upperGrid.setComponentAlignment(labelMissingName, Alignment.TOP_LEFT);

		timerScheduler = new Label(Messages.getString("timer.scheduler"));
		timerScheduler.setStyleName("display-label-bold");
		upperGrid.add(timerScheduler);
		upperGrid.setComponentAlignment(timerScheduler, Alignment.TOP_RIGHT);

		// getSchedulerModel also fills hashScheduler, so the map is ready before any selected name
		// is turned into an id.
		selectScheduler = new SelectField(getSchedulerModel());
		selectScheduler.setTrackEdits(true);
		selectScheduler.setStyleName("Default.SelectField");
		selectScheduler.setWidth(90, Sizeable.Unit.PERCENTAGE);
		selectScheduler.setTextInputAllowed(false);
		selectScheduler.setEnabled(true);
		// selectFieldEvent has an empty body, so changing the selection triggers nothing here.
		selectScheduler.addActionListener(selectFieldEvent);
		upperGrid.add(selectScheduler);
		upperGrid.setComponentAlignment(selectScheduler, Alignment.TOP_LEFT);

		fakeLabelForScheduler = new Label();
		fakeLabelForScheduler.setVisible(false);
		upperGrid.add(fakeLabelForScheduler);
		upperGrid.setComponentAlignment(fakeLabelForScheduler, Alignment.TOP_LEFT);

		labelMissingScheduler = new Label(Messages.getString("timer.active.modify.message.scheduler")); //$NON-NLS-1$
		labelMissingScheduler.setStyleName("display-label-bold");
		labelMissingScheduler.addStyleName("error");
		labelMissingScheduler.setVisible(false);
		upperGrid.add(labelMissingScheduler);
		upperGrid.setComponentAlignment(labelMissingScheduler, Alignment.TOP_LEFT);

		Label family = new Label(Messages.getString("timer.family")); //$NON-NLS-1$
		family.addStyleName("display-label-bold");
		upperGrid.add(family);
		upperGrid.setComponentAlignment(family, Alignment.TOP_RIGHT);

		Row familyRow = new Row();
		upperGrid.add(familyRow);
		fieldFamily = new TextField();
		fieldFamily.setStyleName("Default.TextField");
		fieldFamily.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Any change to the family text marks the form as edited through InspectEdit.
		fieldFamily.addValueChangeListener(new HasValue.ValueChangeListener() {

			@Override
			public void valueChange(HasValue.ValueChangeEvent event) {
				InspectEdit.setEdit(true);
			}
		});
		familyRow.add(fieldFamily);
		familyRow.setComponentAlignment(fieldFamily, Alignment.TOP_LEFT);

		buttonFamilyEdit = new Button();
		buttonFamilyEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonFamilyEdit.setToolTipText(Messages.getString("timer.detail.button.family.tooltip"));
		buttonFamilyEdit.setStyleName("borderless v-button-borderless");
		buttonFamilyEdit.setActionCommand(EVENT_FAMILY_EDIT);
		buttonFamilyEdit.addActionListener(actionListener);
		familyRow.add(buttonFamilyEdit);
		familyRow.setComponentAlignment(buttonFamilyEdit, Alignment.TOP_LEFT);
		familyRow.setWidth(90, Sizeable.Unit.PERCENTAGE);
		// With a 96.5 to 3.5 ratio, nearly all of the row's width goes to the text field and the
		// icon button keeps a narrow slot.
		familyRow.setExpandRatio(fieldFamily, 96.5f);
		familyRow.setExpandRatio(buttonFamilyEdit, 3.5f);
		
		try {
			// The search button is enabled with its normal icon when this rights test passes; if
			// the test throws, the button gets the disabled icon and is turned off.
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || !Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER") ) {
				buttonFamilyEdit.setEnabled(true);
				buttonFamilyEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
			}
		} catch (Exception e) {
			buttonFamilyEdit.setEnabled(false);
			buttonFamilyEdit.setIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			logger.error(e.getMessage(), e);
		}

		// Empty label that fills the label column beside the history check box; setHistoryEnable
		// restyles it.
		history = new Label("");
		upperGrid.add(history);
		upperGrid.setComponentAlignment(history, Alignment.TOP_RIGHT);

		checkHistory = new CheckBox(Messages.getString("timer.history"));
		checkHistory.setStyleName("Default.Check");
		upperGrid.add(checkHistory);
		upperGrid.setComponentAlignment(checkHistory, Alignment.TOP_LEFT);

		// The filler and the history warning form one row and stay hidden until
		// setWarningLabelVisible shows them.
		fakeLabelForWarning = new Label();
		fakeLabelForWarning.setVisible(false);
		upperGrid.add(fakeLabelForWarning);
		warningLabel = new Label(Messages.getString("timer.active.modify.message.history")); //$NON-NLS-1$
		warningLabel.setStyleName("warning-darker");
		warningLabel.addStyleName("display-label-bold");
		warningLabel.setVisible(false);
		upperGrid.add(warningLabel);
		upperGrid.setComponentAlignment(warningLabel, Alignment.TOP_LEFT);

		Label descrizione = new Label(Messages.getString("timer.description")); //$NON-NLS-1$
		descrizione.addStyleName("display-label-bold");
		upperGrid.add(descrizione);

		upperGrid.setComponentAlignment(descrizione, Alignment.TOP_RIGHT);
		fieldDescription = new TextArea();
		fieldDescription.setStyleName("Default.TextArea");
		fieldDescription.setWidth(90f, Extent.PERCENT);
		fieldDescription.setHeight(70f, Extent.PX);

		upperGrid.add(fieldDescription);
		upperGrid.setComponentAlignment(fieldDescription, Alignment.TOP_LEFT);

		AssignListenerUtil.addListeners(upperGrid);

		// MAIN CONTAINER
		VerticalLayout vl = new VerticalLayout(upperGrid);
		vl.setWidth(100, Sizeable.Unit.PERCENTAGE);
		vl.setHeightUndefined();

		timerMonitorDetailPane = new TimerMonitorDetailPane(modelTimerWork);

		TwoHorizontalPane mainPane = new TwoHorizontalPane(vl, timerMonitorDetailPane);
		// The form takes 62 percent of the width and the monitor pane takes the rest.
		mainPane.setSeparatorPosition(new Extent(62, Sizeable.Unit.PERCENTAGE));
		mainPane.setSeparatorVisible(false);

		return mainPane;
	}

	/**
	 * Loads every scheduler with find(null, null) and puts an empty entry first, so index 0 means
	 * no scheduler. For example, schedulers A (id 5) and B (id 7) give the choices "", "A", "B"
	 * and the map entries A→5 and B→7. If the lookup fails, a dialog is shown and the list holds
	 * only the empty entry.
	 */
	private DefaultListModel getSchedulerModel() {
		hashScheduler = new HashMap<String, Long>();
		BeanList<SchedulerBean> sCompletelist = new BeanList();

		try {
			sCompletelist = new MdScheduler().find(null, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

		String[] tipi = new String[sCompletelist.size() + 1];
		tipi[0] = "";
		for (int i = 0; i < sCompletelist.size(); i++) {
			tipi[i + 1] = sCompletelist.get(i).getName();
			hashScheduler.put(sCompletelist.get(i).getName(), sCompletelist.get(i).getId());
		}
		return new DefaultListModel(tipi);
	}

	/**
	 * Returns a filled copy of timerBean, or a fresh bean when there is no timer. It returns null
	 * when the name is blank or already used, when a required scheduler is missing, or when the
	 * default cron setting cannot be built. Every call also updates the warning labels.
	 */
	public AbstractBean getModifiedBean() {
		boolean keyUsed = false;

		TimerBean clonedBean = new TimerBean();
		if(timerBean != null) {
			clonedBean = TimerBean.cloneBean(timerBean);
		}
		
		boolean nameWarning = fieldName.getText() == null || "".equals(fieldName.getText().trim()); //$NON-NLS-1$
		setNameMissingWarningVisible(nameWarning);
		if (!nameWarning) {
			clonedBean.setName(fieldName.getText());
			// nameAlreadyExist shows its own name-used message when the name is taken.
			keyUsed = nameAlreadyExist(clonedBean, timerBean);
		}
		boolean scheduleWarning = false;
		// A scheduler is required when the state is null or 0. For any other state the check is
		// skipped, scheduleWarning stays false, and the current selection is copied as it is.
		if (clonedBean.getState() != null) {
			if (clonedBean.getState().intValue() == 0) {
				scheduleWarning = selectScheduler.getSelectedItem() == null
						|| "".equals(selectScheduler.getSelectedItem()); //$NON-NLS-1$
				setSchedulerMissingWarningVisible(scheduleWarning);
				setWarningLabelOrange(false);
			}
		} else {
			scheduleWarning = selectScheduler.getSelectedItem() == null || "".equals(selectScheduler.getSelectedItem()); //$NON-NLS-1$
			setSchedulerMissingWarningVisible(scheduleWarning);
			setWarningLabelOrange(false);
		}
		if (!scheduleWarning) {

			// The id comes from the map built in getSchedulerModel; the name is stored as shown in
			// the select field.
			clonedBean.setScheduler_id(hashScheduler.get(selectScheduler.getSelectedItem()));
			clonedBean.setScheduler_name((String) selectScheduler.getSelectedItem());
		}

		if (nameWarning == false && scheduleWarning == false && keyUsed == false) {
			// Empty text drops the family. When there is no familyBean, or the text differs from
			// its name, the family is looked up by the typed name. Exactly one match gives the
			// stored family with its id. Otherwise familyBean keeps only the typed name with a
			// null id, which later marks it as a family to insert. A failed lookup drops the
			// family.
			if ("".equals(fieldFamily.getText())) { //$NON-NLS-1$
				familyBean = null;
			} else if ((familyBean == null && !"".equals(fieldFamily.getText())) || //$NON-NLS-1$
					(familyBean != null && !familyBean.getName().equals(fieldFamily.getText()) //$NON-NLS-1$
							&& !"".equals(fieldFamily.getText()))) { //$NON-NLS-1$
				MdFamily modelFamily;

				modelFamily = new MdFamily();
				familyBean = new FamilyBean();
				familyBean.setName(fieldFamily.getText());
				try {
					BeanList<FamilyBean> result = modelFamily.find(familyBean, null);
					if (!result.isEmpty() && result.size() == 1) {
						familyBean = result.get(0);
					}
				} catch (ExceptionConsole e) {
					familyBean = null;
				}
			}
			clonedBean.setFamilyId(familyBean != null ? familyBean.getId() : null);
			clonedBean.setFamily_name(familyBean != null ? familyBean.getName() : null);
			// The history flag is stored as 1 or 0, and an empty description is stored as null.
			clonedBean.setHistory(checkHistory.isSelected() ? Long.valueOf(1) : Long.valueOf(0));
			clonedBean.setDescription(("".equals(fieldDescription.getText()) ? null : fieldDescription.getText())); //$NON-NLS-1$

			// A timer with no cron setting gets a default FrequencyType.TWENTY_SECONDS setting. If
			// building it throws, an error is shown and null is returned, so nothing is saved.
			if (clonedBean.getCronStringPojo() == null) {
				try {
					clonedBean.setCronStringPojo(new CronStringPojo(FrequencyType.TWENTY_SECONDS, null, null, null, null));
				} catch (Exception e) {
					Util.showExceptionDialog(Messages.getString("timer.save.stringPojo.error")); //$NON-NLS-1$
					return null;
				}
			}	
			return clonedBean;
		}

		return null;
	}

	/**
	 * Stores clonedBean, which the "salva" branch must fill before this runs. Every failure shows
	 * an error and returns before ctrl.execute, so the controller is told only after a successful
	 * store.
	 */
	public void saveAction() {
		// A family name without an id is a family not yet stored: insert it first, then read it
		// back by name to get its id. If the insert or lookup fails, an error is shown and the
		// timer is not saved.
		if (clonedBean.getFamilyId() == null && clonedBean.getFamily_name() != null) {
			FamilyBean insertFamilyBean = new FamilyBean();
			// The family name is read again from the text field here, not taken from clonedBean.
			insertFamilyBean.setName(fieldFamily.getText());
			MdFamily mdFamily = new MdFamily();
			try {
				mdFamily.insert(insertFamilyBean);
				BeanList<FamilyBean> result = mdFamily.find(insertFamilyBean, null);
				// If the reread does not give exactly one row, the timer is saved with no family
				// id.
				if (!result.isEmpty() && result.size() == 1) {
					clonedBean.setFamilyId(result.get(0).getId());
				}
			} catch (ExceptionConsole console) {
				Util.showExceptionDialog(console);
				return;
			}
		}
		// A null id means a new timer, which is inserted; otherwise the existing row is modified.
		// In both cases the rows matching the bean are read back into blist.
		if (clonedBean.getId() == null) {
			try {
				mdTimer.insert(clonedBean);
				blist = mdTimer.find(clonedBean, null);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
		} else {
			try {
				mdTimer.modify(clonedBean);
				blist = mdTimer.find(clonedBean, null);
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
				return;
			}
		}

		ctrl.execute("timerDetailPane_Save");
	}

	/**
	 * Bean being saved. The "salva" branch fills it and saveAction reads it, so the two share it
	 * through this field.
	 */
	TimerBean clonedBean = new TimerBean();
	ActionListener actionListener = new ActionListener() {

		private static final long serialVersionUID = -4694609049845748855L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			// When the form is valid, the family fields are set again from familyBean. A family
			// with a name but no id makes the user confirm adding it, passing
			// "timerDetailPane_Save" and the controller to the dialog. Otherwise the timer is
			// saved at once.
			if (command.equals("salva")) {
				clonedBean = (TimerBean) getModifiedBean();
				if (getModifiedBean() != null) {
					clonedBean.setFamilyId(familyBean != null ? familyBean.getId() : null);
					clonedBean.setFamily_name(familyBean != null ? familyBean.getName() : null);

					if (clonedBean.getFamilyId() == null && clonedBean.getFamily_name() != null) {
						String msg = Messages.getString("timer.message.family.comfirmation");
						Util.showConfirmMessage(Messages.getString("timer.message.family.add"), msg,
								"timerDetailPane_Save", ctrl);
					} else {
						saveAction();
					}
				}
			} else if (command.equals("annulla")) {
				cancel();
			} else if (command.equals(EVENT_FAMILY_EDIT)) {
				// Opens the family table in a 500 by 500 popup with add and remove turned off, so
				// it is used only for picking a family.
				final MdFamily model = new MdFamily();
				final FamilyTablePane timerFamilyDetailPane = new FamilyTablePane(model, ctrl);
				timerFamilyDetailPane.setShortcutTimerVisible(false);
				timerFamilyDetailPane.disabilitaAdd();
				timerFamilyDetailPane.disabilitaRemove();
				timerFamilyDetailPane.refresh();

				MD2 pop = new MD2(Messages.getString("family.search.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, //$NON-NLS-1$
						timerFamilyDetailPane) {

					private static final long serialVersionUID = -7524930792999878934L;

					// A selected family that has an id is kept and its name shown in the field.
					// Anything else clears both familyBean and the text. In either case the popup
					// closes.
					public void OK() {
						familyBean = (FamilyBean) timerFamilyDetailPane.getSelectedBean();

						if (familyBean != null && familyBean.getId() != null) {
							fieldFamily.setText(familyBean.getName());
						} else {
							familyBean = null;
							fieldFamily.setText(""); //$NON-NLS-1$
						}
						close();
					}

					public void KO() {
						close();
					}
				};
				pop.addStyleName("context-popup");
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			}
		}
	};

	/**
	 * Keeps the given bean, loads its monitor data into the right pane, then calls refresh. If
	 * loading the monitor data fails, an error is shown and refresh is skipped, so the fields keep
	 * their earlier content although timerBean has already changed.
	 */
	public void init(AbstractBean ab) {
		timerBean = (TimerBean) ab;
		if (timerBean != null) {
			try {
				timerMonitorDetailPane.init(mdTimer.monitor(timerBean));
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}		
		refresh();
	}

	/**
	 * A null timerBean empties the form through clear; otherwise the fields and the monitor pane
	 * are refilled.
	 */
	public void refresh(){
		if (timerBean != null) {
			viewDetail();
			timerMonitorDetailPane.refresh();
		} else {
			clear();
		}
	}
	
	/**
	 * Clears the fields, then fills them from timerBean. The name, the scheduler name and the
	 * history flag must be present, and a family name needs a family id. Any missing item shows an
	 * error and calls clear, which also sets timerBean to null.
	 */
	public void viewDetail() {
		clearFields();
		String appo = ""; //$NON-NLS-1$
		if (timerBean.getName() != null) {
			appo = timerBean.getName();
			fieldName.setText(appo);

			if (timerBean.getScheduler_name() != null) {
				selectScheduler.setSelectedItem(timerBean.getScheduler_name());
				// A null selection after setting the name is treated as a scheduler that is not
				// among the loaded choices.
				if (selectScheduler.getSelectedItem() == null) {
					Util.showExceptionDialog(Messages.getString("timer.view.scheduler.error")); //$NON-NLS-1$
					clear();
					return;
				}

				if (timerBean.getFamily_name() != null) {
					if (timerBean.getFamilyId() == null) {
						Util.showExceptionDialog(Messages.getString("timer.view.familyId.missing")); //$NON-NLS-1$
						clear();
						return;
					} else {
						appo = timerBean.getFamily_name();

						familyBean = new FamilyBean();
						familyBean.setId(timerBean.getFamilyId());
						familyBean.setName(timerBean.getFamily_name());
					}
				} else {
					appo = ""; //$NON-NLS-1$
					familyBean = null;
				}
				fieldFamily.setText(appo);

				if (timerBean.getHistory() != null) {
					// Any nonzero history value checks the box; 0 leaves it unchecked.
					checkHistory.setSelected(timerBean.getHistory() == null ? false
							: (timerBean.getHistory().longValue() == 0 ? false : true));
				} else {
					Util.showExceptionDialog(Messages.getString("timer.view.history.missing")); //$NON-NLS-1$
					clear();
					return;
				}

				appo = (timerBean.getDescription() != null ? timerBean.getDescription() : ""); //$NON-NLS-1$
				fieldDescription.setText(appo);
				setNameMissingWarningVisible(false);
				// The scheduler warning is hidden only for state 0; for other states it keeps its
				// current visibility.
				if (timerBean == null || timerBean.getState().intValue() == 0) {
					setSchedulerMissingWarningVisible(false);
				}
			} else {
				Util.showExceptionDialog(Messages.getString("timer.view.scheduler.missing")); //$NON-NLS-1$
				clear();
				return;
			}
		} else {
			Util.showExceptionDialog(Messages.getString("timer.view.name.missing")); //$NON-NLS-1$
			clear();
			return;
		}
	}

	/**
	 * Drops the timer, hides all three warnings, empties the fields and clears the monitor pane.
	 */
	public void clear() {
		timerBean = null;
		
		setNameMissingWarningVisible(false);
		setSchedulerMissingWarningVisible(false);
		setWarningLabelVisible(false);
		clearFields();
		timerMonitorDetailPane.clear();
	}

	/**
	 * Resets the inputs and familyBean but leaves timerBean and the warnings as they are. Index 0
	 * is the empty scheduler entry added by getSchedulerModel.
	 */
	private void clearFields() {
		fieldName.setText(""); //$NON-NLS-1$
		selectScheduler.setSelectedIndex(0);
		fieldFamily.setText(""); //$NON-NLS-1$
		familyBean = null;
		checkHistory.setSelected(false);
		fieldDescription.setText(""); //$NON-NLS-1$
	}

	public void setViewMode() {
	}

	/**
	 * When enabled, the filler label beside the check box gets the "dark-grey" style; when
	 * disabled it gets "error".
	 */
	public void setHistoryEnable(boolean value) {
		checkHistory.setEnabled(value);
		if (value) {
			history.setStyleName("dark-grey");
		} else {
			history.setStyleName("error");
		}
	}

	public void setSelectSchedulerActive(boolean value) {
		selectScheduler.setEnabled(value);
	}

	 /**
	  * Shows or hides the scheduler message, the history warning and both fillers together.
	  * setTextChangeValueColor then turns the scheduler caption grey and puts the active-modify
	  * text into labelMissingScheduler.
	  */
	 public void setWarningLabelVisible(boolean isActive){
		 labelMissingScheduler.setVisible(isActive);
		 warningLabel.setVisible(isActive);
		 fakeLabelForScheduler.setVisible(isActive);
		 fakeLabelForWarning.setVisible(isActive);
		 setTextChangeValueColor(Messages.getString("timer.active.modify.message.scheduler"), false);
	}
	
	/**
	 * When active, the filler and message are shown, the name caption turns to the error style,
	 * and the message gets the missing-name text. When inactive, both are hidden and the text is
	 * emptied.
	 */
	public void setNameMissingWarningVisible(boolean isActive){
		if(isActive) {
			fakeLabelForName.setVisible(true);
			labelMissingName.setVisible(true);
			setTextChangeNameColor(Messages.getString("timer.name.missing"), true);
		} else {
			fakeLabelForName.setVisible(isActive);
			labelMissingName.setVisible(isActive);
			setTextChangeNameColor("", false);
		}
	}
	
	/**
	 * setStyleName replaces every style already on the label, so the bold style is added back
	 * after choosing "error" or "dark-grey".
	 */
	public void setTextChangeNameColor(String text, boolean redLabel){
		if(redLabel){
			timerName.setStyleName("error");
		} else {
			timerName.setStyleName("dark-grey");
		}
		timerName.addStyleName("display-label-bold");
		labelMissingName.setValue(text);
	}
	
	/**
	 * Same pattern as the name warning, applied to the scheduler caption and its message label.
	 */
	public void setSchedulerMissingWarningVisible(boolean isActive){
		if(isActive) {
			fakeLabelForScheduler.setVisible(true);
			labelMissingScheduler.setVisible(true);
			setTextChangeValueColor(Messages.getString("timer.scheduler.missing"), true);
		} else {
			fakeLabelForScheduler.setVisible(false);
			labelMissingScheduler.setVisible(false);
			setTextChangeValueColor("", false);
		}
	}
	
	/**
	 * Restyles the scheduler caption the same way as setTextChangeNameColor and sets the scheduler
	 * message text.
	 */
	public void setTextChangeValueColor(String text ,boolean redLabel){
		if(redLabel){
			timerScheduler.setStyleName("error");
		} else {
			timerScheduler.setStyleName("dark-grey");
		}
		timerScheduler.addStyleName("display-label-bold");
		labelMissingScheduler.setValue(text);
	}
	/**
	 * Enabling the pane also enables the family button when the user holds either timer right.
	 * Disabling it leaves the button to the superclass call.
	 */
	@Override
	public void setEnabled(boolean arg0) {
		super.setEnabled(arg0);
		if(arg0){
			try {
				if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER") ) {
					buttonFamilyEdit.setEnabled(true);
					buttonFamilyEdit.setIcon(Styles.IMG_SEARCH_VAADIN);
				}
			} catch (Exception e) {
				buttonFamilyEdit.setEnabled(false);
				buttonFamilyEdit.setIcon(Styles.IMG_SEARCH_DIS_VAADIN);
				logger.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * For an edited timer, a new name that matches the old one ignoring case, such as "Daily"
	 * against "DAILY", counts as unused without a lookup. Otherwise isLogicKeyUsed is asked with a
	 * bean that holds only the name. A used name shows the name-used message with a grey caption.
	 * A failing check shows the error and returns true, so the save stops.
	 */
	private boolean nameAlreadyExist(TimerBean logicalBean, TimerBean timerBean) {
		boolean keyUsed = false;
		TimerBean testBean = new TimerBean();
		if (timerBean != null) {

			if (timerBean.getName().toUpperCase().equals(logicalBean.getName().toUpperCase())) {
				return false;
			}

			try {
				testBean.setName(logicalBean.getName());
				keyUsed = mdTimer.isLogicKeyUsed(testBean);
			} catch (Exception e1) {
				Util.showExceptionDialog(e1);
				return true;
			}

			if (keyUsed == true) {
				setNameMissingWarningVisible(true);
				setTextChangeNameColor(Messages.getString("timer.message.save.name_used"), false); //$NON-NLS-1$
			}
		} else {
			try {
				testBean.setName(logicalBean.getName());
				keyUsed = mdTimer.isLogicKeyUsed(testBean);
			} catch (Exception e1) {
				Util.showExceptionDialog(e1);
				return true;
			}

			if (keyUsed == true) {
				setNameMissingWarningVisible(true);
				setTextChangeNameColor(Messages.getString("timer.message.save.name_used"), false); //$NON-NLS-1$
			}
		}
		return keyUsed;
	}

	/**
	 * Swaps the "warning-darker" and "error" styles on the scheduler message. In this pane
	 * getModifiedBean only ever calls it with false.
	 */
	public void setWarningLabelOrange(boolean isOrange) {
		if (isOrange) {
			labelMissingScheduler.addStyleName("warning-darker");
			labelMissingScheduler.removeStyleName("error");
			
		}
		if (!isOrange) {
			labelMissingScheduler.addStyleName("error");
			labelMissingScheduler.removeStyleName("warning-darker");
		}
		
	}
	
	 /**
	  * Returns the rows from the last successful save, or the empty list the pane starts with.
	  */
	 public BeanList getModifiedList(){
		return blist;		
	 }	

	private final ActionListener selectFieldEvent = new ActionListener() {

		private static final long serialVersionUID = -8231011062587285485L;

		public void actionPerformed(ActionEvent e) {

		}
	};
}
