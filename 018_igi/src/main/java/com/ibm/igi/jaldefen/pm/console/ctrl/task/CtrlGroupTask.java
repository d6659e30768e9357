/*
 * Builds and drives the tab pane for one group's tasks. Tab 0 lists the group's tasks and the
 * users of the selected task; tab 1 shows a map of users against permissions. Map clicks turn into
 * person and profile range selections. The controller can also open a yes/cancel popup that adds
 * users to a review template. The popup's buttons call back into this controller through the
 * command strings stored in stringOkCommand and stringNoCommand, and both campaign steps rely on
 * the insertReview field that the popup opener sets.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.task;

import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.rolemining.common.bean.AAMapBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.norterix.rolemining.component.detail.DettaglioAnalysisScope;
import com.ibm.igi.norterix.rolemining.model.MdAnalytics;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.UserOUPane;
import com.ibm.igi.jaldefen.pm.console.component.task.DetailTaskMap;
import com.ibm.igi.jaldefen.pm.console.component.task.ac.InsertReview;
import com.ibm.igi.jaldefen.pm.console.component.task.tab.TaskTabPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdGroupTask;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskSearchPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class CtrlGroupTask extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4651687026462213146L;

	/**
	 * Result of mdImageTask.initGroupTask from the latest map load; null means no map data is
	 * available for the group.
	 */
	private AAMapBean mBeanTask;

	/**
	 * Set after the first successful map init, so later visits to the map tab only clear and
	 * refresh taskMapImage and do not call init with the newly loaded bean.
	 */
	boolean initImageDirect = false;

	boolean initImage = false;

	// riferimento al GroupTask
	private GroupBean groupBean;

	/**
	 * Tab container: index 0 holds the search split pane and index 1 holds the map or a message
	 * container.
	 */
	private TaskTabPane taskTab;

	// mappe Righe/Persone/Profili
	private MdAnalytics mdImageTask;

	/**
	 * Built with the prefix "direct_", the same prefix that starts the direct_navigationImage_
	 * handlers below.
	 */
	private DetailTaskMap taskMapImage;

	private long selected;

	private InsertReview insertReview;

	/**
	 * Set by the popup opener and read later by the popup's OK and NO handlers, so opening another
	 * popup replaces both commands.
	 */
	private String stringOkCommand = null;

	private String stringNoCommand = null;

	private TaskSearchPane taskPane;

	/**
	 * Created once and reused; each task selection reinitialises it through initTask.
	 */
	private ModUser mdUserTask = new ModUser();

	private UserOUPane ricercaUtente;

	/**
	 * The map is set up before initButtons, so it is ready if the current tab's command builds the
	 * map; the controller registers with comp at position only after that.
	 */
	public CtrlGroupTask(DefaultTabPaneAuth comp, int position, GroupBean groupBean) {
		setLocale(comp.getLocale());

		this.groupBean = groupBean;

		taskTab = new TaskTabPane(this);

		mdImageTask = new MdAnalytics();
		taskMapImage = new DetailTaskMap(this, mdImageTask, "direct_", 800, 1800);

		// elimino funzioni search, move, missing, exception, rows, request
		taskMapImage.disabilitaRoleSearch();
		taskMapImage.disabilitaMove();
		taskMapImage.disabilitaMissing();
		taskMapImage.disabilitaException();
		taskMapImage.disabilitaRowBars();
		taskMapImage.disabilitaRequest();

		// The map starts with move, area and single selection off; TaskTabPane_map restores these
		// same settings on every visit.
		taskMapImage.setMoveEnabled(false);
		taskMapImage.setAreaEnabled(false);
		taskMapImage.setSingleEnabled(false);

		initButtons();

		// If the tab pane already has a current tab command, it runs now to build that tab;
		// otherwise tab 0 is made active, as initButtons has already done.
		if (taskTab.getCurrentTabActionCommand() != null)
			execute(taskTab.getCurrentTabActionCommand());
		else
			taskTab.setActiveTabIndex(0);
		comp.setTabPane(taskTab, position);
	}

	private void initButtons() {

		taskTab.setEnabled(true);
		taskTab.setActiveTabIndex(0);

	}

	/**
	 * Each call creates new taskPane and ricercaUtente instances, and the selection handlers below
	 * use them, so this must run before any of them. Both lists are read-only, since add, remove
	 * and up are disabled.
	 */
	public void TaskTabPane_search() {

		MdGroupTask mdGroupTask = new MdGroupTask();

		mdGroupTask.init(groupBean);

		taskPane = new TaskSearchPane(this, mdGroupTask, "", false);
		taskPane.disabilitaAdd();
		taskPane.disabilitaRemove();
		taskPane.disabilitaUp();

		taskPane.refresh();

		ricercaUtente = new UserOUPane(this, mdUserTask);

		ricercaUtente.disabilitaAdd();
		ricercaUtente.disabilitaRemove();
		ricercaUtente.setEnabled(false);

		// splittare il pannello
		TwoVerticalPane twoPane = new TwoVerticalPane(taskPane, ricercaUtente,
				BIDIUtils.isRTLLocale(getLocale()));

		taskTab.setTabPane(twoPane, 0);

	}

	public void RicercaAttivita_TablePaneSelect() {

		// A selected task enables the user list and loads that task's users within this group; no
		// selection disables and clears the list.
		TaskBean task = (TaskBean) taskPane.getSelectedBean();

		if (task != null) {
			ricercaUtente.setEnabled(true);
			mdUserTask.initTask(task, false);
			ricercaUtente.setOU(groupBean);
			ricercaUtente.refresh();
		} else {
			ricercaUtente.setEnabled(false);
			ricercaUtente.clear();
		}

	}

	public void RicercaAttivita_TablePaneSearch() {

		// A new task search removes users left over from an earlier selection.
		ricercaUtente.setEnabled(false);
		ricercaUtente.clear();

	}

	public void TaskTabPane_map() {

		// The message container is prepared first, so either failure branch below can put it into
		// tab 1 in place of the map.
		DettaglioAnalysisScope messageContainer = new DettaglioAnalysisScope(this);
		// visibilità sulle parti di contenuto
		messageContainer.setVisibleOUAnalysis();
		messageContainer.setVisibleAppAnalysis();

		List<String> initMessage = new ArrayList<String>();
		messageContainer.init(initMessage);

		// A group that fails the size check gets a "too large" message and its map data is never
		// loaded.
		if (!mdImageTask.checkGroupTaskDimesionsOK(groupBean, false)) {
			List<String> message = new ArrayList<String>();
			message.add(Messages.getString("roleMap.tooLarge.unavailable"));
			messageContainer.add(message);

			taskTab.setTabPane(messageContainer, 1);

			return;
		}

		try {
			mBeanTask = mdImageTask.initGroupTask(groupBean, false);
		} catch (Exception e) {
			Util.showExceptionDialog(e);
			return;
		}

		if (mBeanTask == null) {
			List<String> message = new ArrayList<String>();
			message.add(Messages.getString("request.image.titolo.notAvailable"));
			messageContainer.add(message);

			taskTab.setTabPane(messageContainer, 1);

			return;
		}

		if (!initImageDirect) {
			// inizializzo la mappa
			taskMapImage.init(mBeanTask);
			initImageDirect = true;
		}

		// faccio lo switch per la personas all
		// stato normale della mappa
		taskMapImage.setMoveEnabled(false);
		taskMapImage.setAreaEnabled(false);
		taskMapImage.setSingleEnabled(false);

		// forzo il refresh
		taskMapImage.clear();
		taskMapImage.refresh();

		taskTab.setTabPane(taskMapImage, 1);

	}

	public void direct_navigationImage_Select() {
		// With no person or profile area, the map switches to full selection mode; otherwise the
		// area bounds and selected ends become ranges.
		if (taskMapImage.getPersonArea() == null && taskMapImage.getProfileArea() == null)
			direct_navigationImage_SelectToSelect();
		else
			direct_navigationImage_SelectArea(taskMapImage.getPersonArea(),
					taskMapImage.getPersonSel(), taskMapImage.getProfileArea(), taskMapImage
							.getProfileSel());
	}

	// come select ma si seleziona il tipo di selezione
	private void direct_navigationImage_SelectArea(User fromPerson, User toPerson,
			Permission fromProfile, Permission toProfile) {
		// Example: person orderings 5 (from) and 3 (to) call findPersons(2, 5); orderings 3 and 5
		// give the same call, so drag direction does not matter. With only fromPerson, the list
		// holds just that user; with no fromPerson, null is passed to setPersonsSel.
		taskMapImage.setMoveEnabled(true);

		/* Persons */
		List<User> personsSel = null;
		Integer from = 0;
		Integer to = 0;
		if (fromPerson != null) {
			personsSel = new ArrayList<User>();
			from = taskMapImage.getPersonOrdering(fromPerson);

			if (toPerson != null) {
				to = taskMapImage.getPersonOrdering(toPerson);

				if (from <= to) {
					personsSel = mdImageTask.findPersons(from - 1, to);

				} else if (from > to) {
					personsSel = mdImageTask.findPersons(to - 1, from);
				}

			} else {
				personsSel.add(fromPerson);
			}
		}
		taskMapImage.setPersonsSel(personsSel);

		/* Profiles */
		List<Permission> profilesSel = null;
		// Profiles follow the same rules, with findProfiles and the profile orderings.
		from = 0;
		to = 0;
		if (fromProfile != null) {
			profilesSel = new ArrayList<Permission>();

			from = taskMapImage.getProfileOrdering(fromProfile);

			if (toProfile != null) {
				to = taskMapImage.getProfileOrdering(toProfile);

				if (from <= to) {
					profilesSel = mdImageTask.findProfiles(from - 1, to);

				} else if (from > to) {
					profilesSel = mdImageTask.findProfiles(to - 1, from);
				}

			} else {
				profilesSel.add(fromProfile);
			}
		}
		taskMapImage.setProfilesSel(profilesSel);

		taskMapImage.refresh();

	}

	// stato totale della selezione
	private void direct_navigationImage_SelectToSelect() {
		// Turns on move and area selection without changing the selected persons or profiles.
		taskMapImage.setMoveEnabled(true);
		taskMapImage.setAreaEnabled(true);
		taskMapImage.refresh();
	}

	private void addPopUp(String title, MD2.POPUP_TYPE type, Component cmp, int width, int height) {

		MD2 pop = new MD2(title, type, null, cmp) {

			private static final long serialVersionUID = 8763509336685665263L;

			@Override
			public void KO() {
				close();
			}
		};
		pop.setWidth(width);
		pop.setHeight(height);
		pop.show();
	}

	protected void addPopUp(String title, int type, String[] labels, Component cmp, int width,
			int height, String okCommand, BeanList<UserBean> usersToAddInCampaign,
			String noCommand, boolean resizable) {
		// The commands are kept in fields because the anonymous popup runs them later, when the
		// user presses a button.
		this.stringOkCommand = okCommand;
		this.stringNoCommand = noCommand;

		MD2 pop = new MD2(title, MD2.POPUP_TYPE.valueOf(type), labels, cmp) {
			private static final long serialVersionUID = -4031356107583182043L;

			@Override
			public void OK() {
				// OK runs the OK command with the user list as its only argument, and NO runs the
				// NO command with no arguments. Errors from either are logged, and the popup
				// closes in every case.
				try {
					CtrlGroupTask.this.executeParams(CtrlGroupTask.this.stringOkCommand,
							new Object[] { usersToAddInCampaign });
				} catch (Exception e) {
					CtrlGroupTask.this.logger.error(e);
				}

				close();
			}

			@Override
			public void NO() {

				try {
					CtrlGroupTask.this.execute(CtrlGroupTask.this.stringNoCommand);
				} catch (Exception e) {
					CtrlGroupTask.this.logger.error(e);
				}
				close();
			}

			@Override
			public void KO() {
				close();
			}
		};
		pop.setWidth(width);
		pop.setHeight(height);

		pop.setResizable(resizable);
		pop.show();
	}

	public void request_ricercaRequestImage_CampaignAR(BeanList<UserBean> usersToAddInCampaign) {

		try {
			// An empty list stops at a message dialog, so no popup opens and insertReview keeps
			// its old value.
			if (usersToAddInCampaign.size() == 0) {
				Util.showMessageDialog(Messages.getString("campaign.nouser"));
				return;
			}

			// Assigned before the popup opens, because checkDataset and campaignAR read it when OK
			// is pressed.
			insertReview = new InsertReview();

			// OK sends "campaignAR" with the users, which matches the campaignAR method taking
			// that list; NO sends "noCampaignAR".
			addPopUp(Messages.getString("campaign.inserimento.titolo"),
					MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), null, insertReview, 400, 350,
					"campaignAR", usersToAddInCampaign, "noCampaignAR", true);

		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}

	}

	public void checkDataset() throws Exception, ExceptionConsole {

		// Runs only when the user chose a new template. A null or empty name, or a name already
		// stored, shows a message and throws a plain Exception; otherwise the template is
		// inserted.
		if (insertReview.isNewDataset()) {

			TemplateBean toInsert = insertReview.getSelectedDataset();

			if (toInsert.getName() == null || toInsert.getName().equals("")) {
				Util.showMessageDialog(Messages.getString("campaign.insert.emptyName"));

				throw new Exception();
			}

			MdTemplate mdDT = new MdTemplate();
			TemplateBean filterBean = new TemplateBean();
			filterBean.setName(toInsert.getName());

			BeanList<TemplateBean> blTemplates = mdDT.find(filterBean, null);

			if (blTemplates.size() != 0) {
				Util.showMessageDialog(Messages.getString("campaign.insert.datasetexists"));
				throw new Exception();
			}

			mdDT.insert(toInsert);
		}

	}

	public void campaignAR(BeanList<UserBean> usersToAddInCampaign) {

		try {
			// a new template is checked (a name, not one in use) and saved first
			checkDataset();

			// The selected bean is used as its own search filter, and a new stored bean is
			// inserted only when the search finds no match.
			TemplateBean templateBean = insertReview.getSelectedDataset();

			MdTemplate mdTemplate = new MdTemplate();
			BeanList<TemplateBean> mdTemplates = mdTemplate.find(templateBean, null);
			if (mdTemplates.size() == 0)
				templateBean = mdTemplate.insertWithResult(templateBean);

			// The model is initialised on the template before the users are added to its white
			// list as person beans.
			mdTemplate.init(templateBean);
			mdTemplate.insertObjectToList(usersToAddInCampaign, TemplateEnum.PERSON_BEAN,
					TemplateListEnum.WHITE_LIST);

		} catch (ExceptionConsole ec) {
			// Console errors are shown in a dialog. Any other exception ends the step with no
			// message, and this includes the plain Exception that checkDataset throws after its
			// own dialog.
			Util.showExceptionDialog(ec);
		} catch (Exception ec) {
			// altri errori ignorati
		}

	}

	/**
	 * Both handlers forward the flag as the enabled state of a map button: review here,
	 * exclude-user below.
	 */
	public void navigationTaskMap_excludedAllUsers(Boolean value) {
		taskMapImage.setEnableReviewButton(value);
	}

	public void navigationTaskMap_columnUserSelected(Boolean value) {
		taskMapImage.setEnableExcludeUserButton(value);

	}

}
