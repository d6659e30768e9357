/*
 * Shows one user's review items in a paged table and lets a reviewer approve, revoke, undo, sign
 * off, redirect, return or escalate them, one row at a time or as a checked selection. Every
 * button, in the bottom bar and in the rows, sends its action command to the single
 * mainActionProcessor listener. That listener picks the target beans and calls a private helper,
 * which calls the MdReviewCommon model and then refresh(). refresh() asks the subclass to read its
 * filters and reloads the current page. The inspectCellRenderer builds each row's cells and reads
 * bean fields through accessors that switch on the bean's runtime class name. The app flags,
 * viewMode and one overflow menu shared by all rows decide which buttons show and which are
 * enabled.
 */
package com.norterix.certification.component.reviewer.abs.components;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.common.bean.abs.ReviewUserBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.component.common.ApplicationDetailPane;
import com.norterix.certification.component.reviewer.abs.ReviewTablePane;
import com.norterix.certification.component.reviewer.common.EntDetailsTabPane;
import com.norterix.certification.component.reviewer.common.MessagePane;
import com.norterix.certification.component.reviewer.common.NotePane;
import com.norterix.certification.component.reviewer.common.RedirectPane;
import com.norterix.certification.component.reviewer.common.RedirectSupervisorPane;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.logger.ApplicationLogger;
import com.norterix.certification.model.abs.MdReviewCommon;
import com.norterix.certification.model.supervisor.MdSupervisorPersonEnt;
import com.norterix.certification.model.supervisor.escalate.MdOuEntAvailable;
import com.norterix.certification.model.supervisor.escalate.MdPersonEntAvailable;
import com.norterix.certification.model.supervisor.escalate.MdPersonRemAvailable;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.OverFlowMenu;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Subclasses supply readFilters() and searchApp(), and may place the application filter grid built
 * by makeApplicationFilterGrid(). The row type is ReviewBean, and the accessors below cover only
 * the review bean classes they list.
 */
public abstract class ReviewInspectTablePane extends ReviewTablePane<ReviewBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -1096679995669794479L;
	/**
	 * Transient, so the logger is not written when the pane is serialized.
	 */
	private transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Passed to every detail, redirect and escalation pane this class opens.
	 */
	protected final Ctrl ctrl;
	/**
	 * When true, no bulk buttons or checkboxes are created, and each row shows only disabled
	 * approve and revoke buttons.
	 */
	protected boolean viewMode = false;
	/**
	 * The same object as the IModel given to the constructor, cast once here; all approve, revoke,
	 * note and redirect calls go through it.
	 */
	protected final MdReviewCommon mdUserEntitlementReview;

	/**
	 * Supplies the reviewed, reviewable and signed-off counts the constructor uses to enable the
	 * bulk buttons; init() replaces it.
	 */
	protected UserReviewBean userBean;

	/**
	 * Passed to start() as the search bean on every refresh.
	 */
	protected ReviewBean employmentReviewBean;
	protected UserBean userReviewer;

	/**
	 * One overflow menu shared by all rows. getActionRow fills it with each row's items, and the
	 * overflow click loads the clicked row's items back into it before opening.
	 */
	private OverFlowMenu ofm;

	/**
	 * Opens the overflow menu; its OVERFLOW_MENU_ITEMS key names the button property that holds a
	 * row's menu items.
	 */
	private OverFlowListener ofl;

	/**
	 * Created only by makeApplicationFilterGrid(); the clear button empties it.
	 */
	protected TextField fieldApp;

	/**
	 * Cleared together with fieldApp when the clear button is pressed.
	 */
	protected ApplicationBean appBean;

	/**
	 * The body can use mainActionProcessor and inspectCellRenderer because Java runs instance
	 * field initializers after the superclass constructor and before this body. The order is: bulk
	 * buttons, bottom row, main screen, columns, and last the table with the renderer.
	 */
	public ReviewInspectTablePane(Ctrl ctrl, IModel imodel, UserReviewBean ub, boolean viewMode) {
		super(imodel, ReviewBean.class);
		this.viewMode = viewMode;

		this.ctrl = ctrl;
		this.userBean = ub;
		this.mdUserEntitlementReview = (MdReviewCommon) imodel;

		// The menu's actions go to the same listener as the row buttons, so clicks on menu items
		// come back through mainActionProcessor.
		this.ofl = new OverFlowListener();
		this.ofm = new OverFlowMenu(this.mainActionProcessor);
		// Rows get checkboxes only when bulk buttons exist, because the bulk commands act on
		// getSelectedBeans().
		DefaultPMPaneTable.SelectionBehavior selectionBehavior = DefaultPMPaneTable.SelectionBehavior.NO_SELECTION;
		if (!viewMode && ACConsole.getApp().ALLOW_BULK_OPERATION) {
			// CheckBox Selection only for the following buttons
			Button bApproveAll = new Button(Messages.getString("campaign.reviewers.button.approve.all"));
			bApproveAll.setActionCommand("EVENT_APPROVEALL");
			bApproveAll.addActionListener(mainActionProcessor);
			Button bRevokeAll = new Button(Messages.getString("campaign.reviewers.button.revoke.all"));
			bRevokeAll.setActionCommand("EVENT_REVOKEALL");
			bRevokeAll.addActionListener(mainActionProcessor);
			Button bRedirectAll = new Button(Messages.getString("campaign.reviewers.button.redirect.all"));
			bRedirectAll.setActionCommand("EVENT_REDIRECTALL");
			bRedirectAll.addActionListener(mainActionProcessor);
			Button bSignOffAll = new Button(Messages.getString("campaign.reviewers.button.signoff.all"));
			bSignOffAll.setActionCommand("EVENT_SIGNOFFALL");
			bSignOffAll.addActionListener(mainActionProcessor);

			// The position counts only the buttons actually added, so the slots stay contiguous.
			// With sign-off hidden and redirect allowed, approve takes 0, revoke 1 and redirect 2.
			int buttonPosition = 0;
			// Aggiungere i buttons
			addButton(bApproveAll, buttonPosition++, false);
			addButton(bRevokeAll, buttonPosition++, false);
			if (ACConsole.getApp().SHOW_SIGN_OFF) {
				addButton(bSignOffAll, buttonPosition++, false);
			}
			if (ACConsole.getApp().ALLOW_REDIRECT) {
				addButton(bRedirectAll, buttonPosition++, false);
			}
			// The button is created even when it is not added, so the disabling block below can
			// always reach it.
			Button bEscalateAll = new Button(Messages.getString("campaign.reviewers.button.escalation.all"));
			if (!ACConsole.getApp().IS_SUPERVISOR && ACConsole.getApp().ALLOW_ESCALATION) {
				bEscalateAll.setActionCommand("EVENT_ESCALATEALL");
				bEscalateAll.addActionListener(mainActionProcessor);

				addButton(bEscalateAll, buttonPosition++, false);
			}

			// These counts come from the reviewed user's bean as it was when the pane was built.
			int workedEntity = ub.getEntReviewed();
			int totalEntity = ub.getEntReviewable();
			int entSignedOff = ub.getEntSignedOff();

			// Every bulk button is disabled once all reviewable items are reviewed and all of them
			// are signed off. For example, 10 reviewed of 10 with 10 signed off disables them; 10,
			// 10 and 9 leaves them enabled.
			if (workedEntity == totalEntity && entSignedOff == workedEntity) {
				bApproveAll.setEnabled(false);
				bRevokeAll.setEnabled(false);
				bSignOffAll.setEnabled(false);
				bRedirectAll.setEnabled(false);
				bEscalateAll.setEnabled(false);
			}
			selectionBehavior = DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION;
		}
		// The bottom row sends its commands, such as "ricerca", to the same listener.
		setBottonRow(mainActionProcessor, 0, true);

		// The main screen is an empty grid given a height of 50.
		this.setMainScreen(this.createMainScreen(), new Extent(50));
		disabilitaAdd();
		disabilitaRemove();

		// Each column name matches a branch in the renderer's getComponent. ENTITLEMENT_CODE and
		// any other name without a branch is drawn by the superclass renderer.
		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("ACTIONS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("APPLICATION_NAME");
		colTable.addColumn("ENTITLEMENT_NAME");
		// The entitlement code column appears only when the application runs in multi-language
		// mode.
		if (Console.getApp().getAuth().isMultiLanguage()) {
			colTable.addColumn("ENTITLEMENT_CODE");
		}
		colTable.addColumn("ENTITLEMENT_DESCRIPTION");
		colTable.addColumn("ENTITLEMENT_DETAILS");
		colTable.addColumn("VISIBILITYVIOLATION");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		// The selection mode chosen above decides whether rows carry checkboxes.
		this.setTable(tabModel, selectionBehavior, inspectCellRenderer, null);
	}

	/**
	 * Returns a grid with four columns of 25% width each and no content; it fills the main screen
	 * area above the table.
	 */
	private Component createMainScreen() {
		Grid filterGrid = new Grid(3);
		filterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(1, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
		filterGrid.setColumnWidth(3, new Extent(25, Extent.PERCENT));

		return filterGrid;
	}

	/**
	 * Builds the label, the application text field, a search button and a clear button in a 30/70
	 * grid. Search calls the subclass's searchApp(); clear empties fieldApp and drops appBean.
	 * Calling it assigns fieldApp, so subclasses must call it before reading the field.
	 */
	protected Grid makeApplicationFilterGrid() {

		Grid firstGrid = new Grid(2);

		/** COLONNE **/
		firstGrid.setColumnWidth(0, new Extent(30, Extent.PERCENT)); // APPLICATIONS
		firstGrid.setColumnWidth(1, new Extent(70, Extent.PERCENT)); // APPLICATIONS FIELD
		Label lblApp = new Label(Messages.getString("campaign.reviewers.application"));
		lblApp.setStyleName("display-label-bold");
		firstGrid.add(lblApp);
		Row appGrid = new Row();

		fieldApp = new TextField();
		fieldApp.setWidthOverride(new Extent(150));
		fieldApp.setStyleName("Default.TextField");
		appGrid.add(fieldApp);

		Button defaultButton = new Button();
		defaultButton.setStyleName("borderless v-button-borderless");
		defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
		defaultButton.setActionCommand("EVENT_SEARCHAPP");
		defaultButton.addActionListener(mainActionProcessor);

		appGrid.add(defaultButton);

		Button cleanButton = new Button();
		cleanButton.setStyleName("borderless v-button-borderless");
		cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanButton.setActionCommand("EVENT_CLEANAPP");
		cleanButton.addActionListener(mainActionProcessor);

		appGrid.add(cleanButton);
		firstGrid.add(appGrid);

		return firstGrid;
	}

	public void initReviewer(UserBean userReviewer) {
		this.userReviewer = userReviewer;
	}

	public void navigator_Select() {
	}

	/**
	 * Filters are read first so start() sees the current filter values. Passing the existing
	 * paging keeps the user on the same page. Every model action in this class ends by calling
	 * refresh().
	 */
	public void refresh() {
		this.readFilters();
		this.start(this.employmentReviewBean, this.getTableModel().getPaging());
	}

	/**
	 * The cast throws ClassCastException for any bean that is not a UserReviewBean.
	 */
	public void init(AbstractBean ab) {
		this.userBean = (UserReviewBean) ab;
	}

	/**
	 * Only selected rows whose signed-off flag is 0 are approved. If 3 rows are checked and one is
	 * signed off, 2 are approved. If every checked row is signed off, approve() gets an empty list
	 * and does nothing. With no selection, a message is shown instead.
	 */
	private void approveAll() {
		BeanList<ReviewBean> employments = getSelectedBeans();
		if (employments != null && !employments.isEmpty()) {
			BeanList<ReviewBean> toApprove = new BeanList<>();
			for (ReviewBean current : employments) {
				if (current.getSignedOff().intValue() == 0) {
					toApprove.add(current);
				}
			}
			approve(toApprove);
		} else {
			Util.showMessageDialog(Messages.getString("message.approve.noselected"));
		}
	}

	/**
	 * Keeps only rows that are not signed off, as approveAll does. revoke() may then open a note
	 * dialog before anything is revoked.
	 */
	private void revokeAll() {
		BeanList<ReviewBean> employments = getSelectedBeans();
		if (employments != null && !employments.isEmpty()) {
			BeanList<ReviewBean> toRevoke = new BeanList<>();
			for (ReviewBean current : employments) {
				if (current.getSignedOff().intValue() == 0) {
					toRevoke.add(current);
				}
			}
			revoke(toRevoke);
		} else {
			Util.showMessageDialog(Messages.getString("message.revoke.noselected"));
		}
	}

	/**
	 * Must copy the filter values from the UI into whatever start() reads, because refresh() calls
	 * it right before reloading.
	 */
	protected abstract void readFilters();

	/**
	 * Called when the application search button is pressed.
	 */
	protected abstract void searchApp();

	/**
	 * Gestisce le azioni dei pulsanti del pannello e delle righe della tabella
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;

		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			// The search command only reloads the table with the current filters.
			if (command.equals("ricerca")) {
				refresh();
			} else if (command.equals("EVENT_SIGNOFFALL")) {
				ContentPane confirmationPane = new ContentPane();
				Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
				confirmationLabel.setLineWrap(true);
				confirmationPane.add(confirmationLabel);

				MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
					private static final long serialVersionUID = -7170594426412537583L;

					public void OK() {
						BeanList<ReviewBean> employments = getSelectedBeans();
						if (employments != null && !employments.isEmpty()) {
							BeanList<ReviewBean> toSignOff = new BeanList<>();
							for (ReviewBean current : employments) {
								if (current.getSignedOff().intValue() == 0 && current.getReviewState()
										.intValue() != ReviewStatus.PENDING.getCode()) {
									toSignOff.add(current);
								}
							}
							signOff(toSignOff);
						} else {
							Util.showMessageDialog(Messages.getString("message.signoff.noselected"));
						}
						close();
					}

					public void KO() {
						close();
					}

				};
				confirmationDialog.setWidth(400);
				confirmationDialog.setHeight(200);
				confirmationDialog.setResizable(true);
				confirmationDialog.show();
			} else if (command.equals("EVENT_APPROVEALL")) {
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				if (attBean.getSignOff().intValue() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						public void OK() {
							approveAll();
							close();
						}

						public void KO() {
							close();
						}
					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				} else {
					approveAll();
				}
			} else if (command.equals("EVENT_REVOKEALL")) {
				// Same confirmation rule as approve-all, but OK revokes the selection.
				AttestationBean attBean = ACConsole.getApp().getAttestationBean();
				if (attBean.getSignOff().intValue() == 0) {
					ContentPane confirmationPane = new ContentPane();
					Label confirmationLabel = new Label(Messages.getString("confirm.signoff.message"));
					confirmationLabel.setLineWrap(true);
					confirmationPane.add(confirmationLabel);
					MD2 confirmationDialog = new MD2(Messages.getString("confirm.signoff.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, confirmationPane) {
						private static final long serialVersionUID = -7170594426412537583L;

						public void OK() {
							revokeAll();
							close();
						}

						public void KO() {
							close();
						}
					};
					confirmationDialog.setWidth(400);
					confirmationDialog.setHeight(200);
					confirmationDialog.setResizable(true);
					confirmationDialog.show();
				} else {
					revokeAll();
				}
			} else if (command.equals("EVENT_REDIRECTALL")) {
				BeanList<ReviewBean> employments = getSelectedBeans();
				if (employments != null && !employments.isEmpty()) {
					BeanList<ReviewBean> toRedirect = new BeanList<>();
					BeanList<ReviewBean> toReturn = new BeanList<>();
					for (ReviewBean current : employments) {
						if (current.getSignedOff().intValue() == 0) {
							if (current.getRedirected().intValue() == 1) {
								if (current.getPreviousReviewer_id() != null) {
									toReturn.add(current);
								}
							} else {
								toRedirect.add(current);
							}
						}
					}
					if (toRedirect.isEmpty() && toReturn.isEmpty()) {
						Util.showMessageDialog(Messages.getString("review.redirect.empty"));
						return;
					} else if (!toRedirect.isEmpty()) {
						redirect(toRedirect);
						return;
					} else if (!toReturn.isEmpty()) {
						sendBack(toReturn);
						return;
					}
				}
			} else if (command.equals("EVENT_ESCALATEALL")) {
				// Rows that are signed off or marked redirected YES are left out. A message
				// appears when nothing remains or nothing was checked.
				BeanList<ReviewBean> employments = getSelectedBeans();
				if (employments != null && !employments.isEmpty()) {
					BeanList<ReviewBean> toEscalate = new BeanList<>();
					for (ReviewBean current : employments) {
						if (current.getSignedOff().intValue() == 0
								&& current.getRedirected().intValue() != RedirectionStatus.YES.getCode()) {
							toEscalate.add(current);
						}
					}
					if (toEscalate.isEmpty()) {
						Util.showMessageDialog(Messages.getString("review.escalation.empty"));
					} else {
						escalate(toEscalate);
					}
				} else {
					Util.showMessageDialog(Messages.getString("message.escalate.noselected"));
				}
			} else if (command.equals("EVENT_SIGNOFF")) {
				ReviewBean employ = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				BeanList<ReviewBean> employments = new BeanList<>();
				employments.add(employ);
				signOff(employments);
			} else if (command.equals("EVENT_OVERFLOW")) {
				@SuppressWarnings("unchecked")
				ArrayList<Component> listOfItems = (ArrayList<Component>) ((Button) e.getSource())
						.get(ofl.OVERFLOW_MENU_ITEMS);

				ofm.setListOfItems(listOfItems);
				ofl.actionPerformed(
						new ActionListener.ActionEvent(e, "EVENT_OVERFLOW", (ofm)));
			} else if (command.equals("EVENT_APPROVE")) {
				ReviewBean employ = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				BeanList<ReviewBean> employments = new BeanList<>();
				employments.add(employ);
				int revState = employ.getReviewState();
				if (revState == 1) {
					rollback(employments);
				} else {
					approve(employments);
				}
			} else if (command.equals("EVENT_REVOKE")) {
				ReviewBean employ = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				BeanList<ReviewBean> employments = new BeanList<>();
				employments.add(employ);
				int revState = employ.getReviewState();
				if (revState == 2) {
					rollback(employments);
				} else {
					revoke(employments);
				}
			} else if (command.equals("EVENT_REDIRECT")) {
				ReviewBean employ = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				BeanList<ReviewBean> employments = new BeanList<>();
				employments.add(employ);
				redirect(employments);
			} else if (command.equals("EVENT_RETURN")) {
				ReviewBean employ = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				BeanList<ReviewBean> employments = new BeanList<>();
				employments.add(employ);
				sendBack(employments);
			} else if (command.equals("EVENT_ESCALATION")) {
				ReviewBean employ = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				BeanList<ReviewBean> employments = new BeanList<>();
				employments.add(employ);
				escalate(employments);
			} else if (command.equals("EVENT_INFO")) {
				int w = 650;
				int h = 450;
				ReviewBean empRevBean = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				EntitlementBean entBean = null;
				try {
					entBean = mdUserEntitlementReview.findEntitlement(empRevBean);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}
				String entName = getREntitlementName(empRevBean);
				Long personToReviewId = getRPersonToReviewID(empRevBean);
				ContentPane historyPane = new ContentPane();
				UserBean userBean = new UserBean();
				userBean.setId(personToReviewId);
				new InspectReviewHistoryCtrl(historyPane, userBean, entName, null, null, null, null);
				EntDetailsTabPane entTab = new EntDetailsTabPane(entBean, ctrl, personToReviewId, historyPane);

				MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						entTab) {
					private static final long serialVersionUID = -7591981138272267727L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(w);
				md.setHeight(h);
				md.show();
			} else if (command.equals("EVENT_NOTES")) {
				MD2.POPUP_TYPE popupMode = MD2.POPUP_TYPE.TYPE_YES_CANCEL;
				final ReviewBean employRevBean = (ReviewBean) ((Button) e.getSource())
						.get("ReviewBean");
				final NotePane rnb = new NotePane(true, employRevBean);
				if (employRevBean.getSignedOff() != null && employRevBean.getSignedOff().intValue() == 1) {
					popupMode = MD2.POPUP_TYPE.TYPE_CLOSE;
					rnb.setEnabled(false);
				}
				MD2 md1 = new MD2(Messages.getString("note.title"), popupMode, null, rnb) {
					private static final long serialVersionUID = 4445483168917105587L;

					public void OK() {
						try {
							mdUserEntitlementReview.updateNote(employRevBean, rnb.getNote());
						} catch (ExceptionConsole ex) {
							Util.showExceptionDialog(ex);
							return;
						}
						employRevBean.setNote(rnb.getNote());
						close();
						refresh();
					}

					public void KO() {
						close();
					}
				};

				md1.setWidth(350);
				md1.setHeight(250);
				md1.setResizable(true);
				md1.show();
			} else if (command.equals("EVENT_HISTORY")) {
				ReviewBean empBean = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				ContentPane history = new ContentPane();
				String entName = getREntitlementName(empBean);
				Long personToReviewId = getRPersonToReviewID(empBean);
				UserBean userBean = new UserBean();
				userBean.setId(personToReviewId);
				new InspectReviewHistoryCtrl(history, userBean, entName, null, null, null, null);
				MD2 md1 = new MD2(Messages.getString("history"), MD2.POPUP_TYPE.TYPE_CLOSE, null, history) {
					private static final long serialVersionUID = -5952411772703861636L;

					public void OK() {
						close();
					}

					public void KO() {
						close();
					}
				};
				md1.setWidth(700);
				md1.setHeight(400);
				md1.setResizable(true);
				md1.show();
			} else if (command.equals("EVENT_MESSAGE")) {
				ReviewNoteBean rNote = (ReviewNoteBean) ((Button) e.getSource()).get("ReviewNoteBean");
				MessagePane np = null;
				if (rNote == null) {
					ReviewBean employ = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
					np = new MessagePane(rNote, searchRedirectedByMe, employ);
				} else
					np = new MessagePane(rNote, searchRedirectedByMe);

				MD2 md1 = new MD2(Messages.getString("note.messageFrom"), MD2.POPUP_TYPE.TYPE_CLOSE, null, np) {
					private static final long serialVersionUID = -5280871836350852847L;

					public void OK() {
						close();
					}

					public void KO() {
						close();
					}
				};
				md1.setWidth(600);
				md1.setHeight(350);
				md1.setResizable(true);
				md1.show();

			} else if (command.equals("EVENT_SEARCHAPP")) {
				searchApp();
			} else if (command.equals("EVENT_CLEANAPP")) {
				// Clearing the text and appBean together keeps the field and the selected
				// application in step.
				fieldApp.setText("");
				appBean = null;

			} else if (command.equals("EVENT_APP_INFO")) {
				ReviewBean empRevBean = (ReviewBean) ((Button) e.getSource()).get("ReviewBean");
				ApplicationBean applicationBean = new ApplicationBean();
				Long appId = getRApplicationId(empRevBean);
				String appName = getRApplicationName(empRevBean);
				applicationBean.setId(appId);
				applicationBean.setName(appName);
				ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
				MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
						appDetailPane) {
					private static final long serialVersionUID = -5173618211507487922L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(310);
				md.show();
			}

		}
	};

	/**
	 * Builds the ACTIONS cell and a few other custom cells for each row. Every button stores its
	 * row bean under "ReviewBean" so mainActionProcessor can find its target.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = 670468303699360214L;

		// Builds every action button first, then decides where it goes and how it looks. The order
		// is: visibility by app flags, redirect status, then review state, then the signed-off or
		// redirected-away lock, and finally the missing-entity and empty-menu checks. Later steps
		// override earlier enablement.
		public Component getActionRow(AbstractBean currentBean, String columnName, boolean updateState) {

			ReviewBean reviewBean = (ReviewBean) currentBean;

			// A null review state is treated as 0, so the row falls to the default case below.
			Integer revState = reviewBean.getReviewState();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = reviewBean.getReviewState();
			}

			// Starts this row's menu from an empty list. The items added below are attached to
			// this row's overflow button at the end.
			ofm.setListOfItems(new ArrayList<Component>());

			// Any failure reading the current user's code falls back to an empty code instead of
			// stopping the row.
			String loggedUserCode;
			try {
				loggedUserCode = ACConsole.getApp().getAuth().getCurrentUserParameter("code");
			} catch (Exception e) {
				loggedUserCode = "";
			}

			Integer signedOff = reviewBean.getSignedOff();

			Row actionGrid = new Row();

			Button bApprove = new Button();
			bApprove.setToolTipText(Messages.getString("campaign.reviewers.button.approve"));

			bApprove.setStyleName("borderless v-button-borderless");
			bApprove.setIcon(Styles.IMG_APPROVE);

			bApprove.setActionCommand("EVENT_APPROVE");
			bApprove.addActionListener(mainActionProcessor);
			bApprove.set("ReviewBean", reviewBean);

			Button bRevoke = new Button();
			bRevoke.setToolTipText(Messages.getString("campaign.reviewers.button.revoke"));

			bRevoke.setStyleName("borderless v-button-borderless");
			bRevoke.setIcon(Styles.IMG_REVOKE);

			bRevoke.setActionCommand("EVENT_REVOKE");
			bRevoke.addActionListener(mainActionProcessor);
			bRevoke.set("ReviewBean", reviewBean);

			Button bNotes = new Button();
			bNotes.setStyleName("borderless v-button-borderless");
			bNotes.setIcon(ACCStyle.IMG_CAMPAIGN_NOTE_VAADIN);
			bNotes.setDisabledIcon(ACCStyle.IMG_CAMPAIGN_NOTE_DIS_VAADIN);

			bNotes.setActionCommand("EVENT_NOTES");
			bNotes.addActionListener(mainActionProcessor);
			bNotes.set("ReviewBean", reviewBean);
			// A note holding more than whitespace switches the icon to the one showing that a note
			// exists.
			if (reviewBean.getNote() != null && reviewBean.getNote().trim().length() > 0) {
				bNotes.setIcon(ACCStyle.IMG_CAMPAIGN_NOTE_OK_VAADIN);
			}

			bNotes.setToolTipText(Messages.getString("campaign.reviewers.button.note"));
			Button bRedirect = new Button();
			bRedirect.setStyleName("borderless v-button-borderless");
			bRedirect.setIcon(ACCStyle.IMG_REDIRECT_VAADIN);
			bRedirect.setDisabledIcon(ACCStyle.IMG_REDIRECT_DIS_VAADIN);

			bRedirect.setActionCommand("EVENT_REDIRECT");
			bRedirect.addActionListener(mainActionProcessor);
			bRedirect.setToolTipText(Messages.getString("campaign.reviewers.button.redirect"));
			bRedirect.set("ReviewBean", reviewBean);

			// Escalation is hidden for supervisors and when escalation is not allowed.
			Button bEscalation = new Button();
			if (!ACConsole.getApp().IS_SUPERVISOR) {
				bEscalation.setStyleName("borderless v-button-borderless");
				bEscalation.setIcon(ACCStyle.IMG_ESCALATION_VAADIN);
				bEscalation.setDisabledIcon(ACCStyle.IMG_ESCALATION_DIS_VAADIN);

				bEscalation.setActionCommand("EVENT_ESCALATION");
				bEscalation.addActionListener(mainActionProcessor);
				bEscalation.setToolTipText(Messages.getString("campaign.reviewers.button.escalation"));
				bEscalation.set("ReviewBean", reviewBean);
				if (!ACConsole.getApp().ALLOW_ESCALATION) {
					bEscalation.setVisible(false);
				}
			} else {
				bEscalation.setVisible(false);
			}

			if (!ACConsole.getApp().ALLOW_REDIRECT) {
				bRedirect.setVisible(false);
			}

			bRedirect.setEnabled(true);
			// A null redirection code is read as 0 for every check below.
			Integer redirectCode = reviewBean.getRedirected();
			if (redirectCode == null) {
				redirectCode = 0;

			}
			RedirectionStatus redirectStatus = RedirectionStatus.get(redirectCode);

			// YES with a previous reviewer turns the redirect button into a return button with its
			// own command. RETURNED with a previous reviewer only changes the icons, and the
			// command stays redirect.
			switch (redirectStatus) {
			case YES:
				if (reviewBean.getPreviousReviewer_id() != null) {
					bRedirect.setIcon(ACCStyle.IMG_RECIVED_VAADIN);
					bRedirect.setDisabledIcon(ACCStyle.IMG_RECIVED_DIS_VAADIN);

					bRedirect.setActionCommand("EVENT_RETURN");
					bRedirect.setToolTipText(Messages.getString("campaign.reviewers.button.return"));
				}
				break;
			case RETURNED:
				if (reviewBean.getPreviousReviewer_id() != null) {
					bRedirect.setIcon(ACCStyle.IMG_RETURN_VAADIN);
					bRedirect.setDisabledIcon(ACCStyle.IMG_RETURN_DIS_VAADIN);
				}
				break;
			default:
				break;
			}

			Button bSignoff = new Button();
			bSignoff.setStyleName("borderless v-button-borderless");
			bSignoff.setIcon(ACCStyle.IMG_SIGN_OFF_VAADIN);
			bSignoff.setDisabledIcon(ACCStyle.IMG_SIGN_OFF_DIS_VAADIN);

			bSignoff.setActionCommand("EVENT_SIGNOFF");
			bSignoff.addActionListener(mainActionProcessor);
			bSignoff.set("ReviewBean", reviewBean);
			bSignoff.setToolTipText(Messages.getString("campaign.reviewers.button.signoff"));
			if (!ACConsole.getApp().SHOW_SIGN_OFF)
				bSignoff.setVisible(false);

			Button bOverFlow = new Button();
			bOverFlow.setStyleName("borderless v-button-borderless");
			bOverFlow.setIcon(Styles.IMG_OVERFLOW);

			bOverFlow.setActionCommand("EVENT_OVERFLOW");
			bOverFlow.addActionListener(mainActionProcessor);
			bOverFlow.setToolTipText(Messages.getString("campaign.reviewers.button.overflow"));
			bOverFlow.set("ReviewBean", reviewBean);

			Button bMessage = new Button();
			bMessage.setStyleName("borderless v-button-borderless");
			bMessage.setIcon(ACCStyle.IMG_MESSAGE_VAADIN);
			bMessage.setDisabledIcon(ACCStyle.IMG_MESSAGE_DIS_VAADIN);
			bMessage.setActionCommand("EVENT_MESSAGE");
			bMessage.addActionListener(mainActionProcessor);
			bMessage.setToolTipText(Messages.getString("campaign.reviewers.button.message"));
			bMessage.set("ReviewBean", reviewBean);

			// When the note cannot be read, the message button is hidden and no note bean is
			// stored on it.
			ReviewNoteBean rNote = null;
			try {
				rNote = mdUserEntitlementReview.getNote(reviewBean, searchRedirectedByMe);
			} catch (ExceptionConsole e) {
				rNote = null;
				bMessage.setVisible(false);
			}
			bMessage.set("ReviewNoteBean", rNote);

			// Rows that were never redirected have no message to show.
			if (redirectCode.intValue() == RedirectionStatus.NO.getCode()) {
				bMessage.setVisible(false);
			}

			actionGrid.add(bApprove);
			actionGrid.add(bRevoke);

			// In view mode approve and revoke are shown but disabled; sign-off, the overflow
			// button and its items are never added.
			if (!viewMode) {
				actionGrid.add(bSignoff);
				actionGrid.add(bOverFlow);
				ofm.addItem(bNotes);
				ofm.addItem(bRedirect);
				if (!ACConsole.getApp().IS_SUPERVISOR)
					ofm.addItem(bEscalation);
				ofm.addItem(bMessage);
			} else {
				bApprove.setEnabled(false);
				bRevoke.setEnabled(false);
			}
			
			// Items marked redirected YES cannot be escalated from the row.
			if(redirectCode.intValue() == RedirectionStatus.YES.getCode())
				bEscalation.setVisible(false);

			// Sign-off is enabled only for accepted (1) or revoked (2) rows. Undecided rows keep
			// approve and revoke but cannot be signed off.
			switch (revStateInt) {
			case 1: // Accepted

				bApprove.setToolTipText(Messages.getString("campaign.reviewers.status.1"));
				bApprove.setIcon(Styles.IMG_APPROVED);

				if (viewMode) {
				}

				bRedirect.setEnabled(true);
				bEscalation.setEnabled(true);
				bSignoff.setEnabled(true);
				break;

			case 2: // Revoked

				bRevoke.setToolTipText(Messages.getString("campaign.reviewers.status.2"));
				bRevoke.setIcon(Styles.IMG_REVOKED);
				if (viewMode) {
				}

				bRedirect.setEnabled(true);
				bEscalation.setEnabled(true);
				bSignoff.setEnabled(true);
				break;
			default:
				bRedirect.setEnabled(true);
				bEscalation.setEnabled(true);
				bSignoff.setEnabled(false);

				break;
			}

			// The && binds before the ||, so a row is locked when it is signed off, or when it is
			// redirected and the current user is its previous reviewer (code compared ignoring
			// case). A locked row disables every action except message and overflow.
			if (signedOff != null && signedOff.intValue() == 1 || 
					(redirectCode.intValue() > 0 &&
							 loggedUserCode.equalsIgnoreCase(reviewBean.getPreviousReviewer_code()))) {
				bApprove.setEnabled(false);
				bRevoke.setEnabled(false);
				bSignoff.setEnabled(false);
				bNotes.setEnabled(false);
				bRedirect.setEnabled(false);
				bEscalation.setEnabled(false);

			}

			// A row with no entity id, including any bean class the accessor does not cover, has
			// its whole action row disabled.
			Long empId = getREntityId(reviewBean);
			if (empId == null) {
				actionGrid.setEnabled(false);
			}

			// Overflow stays disabled when no items were added.
			if (ofm.getMenuSize() <= 0) {
				bOverFlow.setEnabled(false);

			}

			// Stores this row's items on its overflow button; the overflow command reads them
			// back.
			bOverFlow.set(ofl.OVERFLOW_MENU_ITEMS, ofm.getListOfItems());

			return actionGrid;
		}

		// Returns a custom component for five column names, compared ignoring case; any other
		// column goes to the superclass renderer.
		protected Component getComponent(AbstractBean currentBean, String columnName) {

			ReviewBean reviewBean = (ReviewBean) currentBean;

			Integer revState = reviewBean.getReviewState();
			int revStateInt = 0;
			if (revState != null) {
				revStateInt = reviewBean.getReviewState();
			}

			if (columnName.equalsIgnoreCase("ACTIONS")) {
				return getActionRow(currentBean, columnName, true);
			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				Label l = new Label();

				Boolean vv = null;
				// The warning icon appears only when the value is exactly 1. Null, 0 or any other
				// value leaves an empty label.
				Long reVV = getRVisibilityViolation(reviewBean);
				if (reVV != null) {
					vv = (reVV == 1) ? Boolean.TRUE : Boolean.FALSE;
				}
				if (vv != null) {
					ThemeResource image = (vv) ? Styles.IMG_EXCLAMATION_MARK_VAADIN : null;
					if (image != null)
						l.setIcon(image);
				}
				return l;
			} else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME")) {
				Label entitlement = new Label();

				// The icon depends on the entitlement type and on the attribute-based and required
				// flags. A null flag counts as false. Without a type there is no icon.
				Long entType = getEntitlementType(reviewBean);
				boolean isAttributeBased = getEntitlementAttributeBased(reviewBean) != null
						&& getEntitlementAttributeBased(reviewBean) == 1;
				boolean isRequired = getEntitlementRequired(reviewBean) != null
						&& getEntitlementRequired(reviewBean) == 1;

				if (entType != null) {
					EntitlementType eType = EntitlementType.get(entType);
					entitlement.setIcon(DeskStyles
							.getImage(Styles.getEntitlementTypeImagePath(eType, true, isAttributeBased, isRequired)));
				}

				// Only entitlements that are both attribute-based and required get the brown
				// style.
				if (isAttributeBased && isRequired) {
					entitlement.addStyleName(Styles.COLOR_BROWN_STR);
				}

				// The cell shows the localized name; it is null for bean classes the accessor does
				// not cover.
				String entI18Name = getI18Name(reviewBean);
				entitlement.setText(entI18Name);
				return entitlement;
			} else if (columnName.equalsIgnoreCase("ENTITLEMENT_DETAILS")) {
				Row actionGrid = new Row();
				Button bInfo = new Button();
				bInfo.setStyleName("borderless v-button-borderless");
				bInfo.setToolTipText(Messages.getString("campaign.reviewers.button.entitlement.info"));
				bInfo.setIcon(ACCStyle.IMG_CAMPAIGN_INFO_VAADIN);

				bInfo.setActionCommand("EVENT_INFO");
				bInfo.addActionListener(mainActionProcessor);
				bInfo.set("ReviewBean", reviewBean);

				Button bHistory = new Button();
				bHistory.setStyleName("borderless v-button-borderless");
				bHistory.setIcon(ACCStyle.IMG_CAMPAIGN_HISTORY_VAADIN);

				bHistory.setActionCommand("EVENT_HISTORY");
				bHistory.addActionListener(mainActionProcessor);
				bHistory.setToolTipText(Messages.getString("campaign.reviewers.button.history"));
				bHistory.set("ReviewBean", reviewBean);

				actionGrid.add(bInfo);
				actionGrid.add(bHistory);
				return actionGrid;
			} else if (columnName.equalsIgnoreCase("ENTITLEMENT_DESCRIPTION")) {
				Label l = new Label();
				String descI18n = getDescriptionI18n(reviewBean);
				l.setText(descI18n);
				return l;
			} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {

				String appName = getRApplicationName(reviewBean);

				Label l = new Label();
				l.setText(appName);

				Button bInfo = new Button();
				bInfo.setStyleName("borderless v-button-borderless");
				bInfo.setIcon(ACCStyle.IMG_CAMPAIGN_INFO_VAADIN);
				bInfo.setActionCommand("EVENT_APP_INFO");
				bInfo.addActionListener(mainActionProcessor);
				bInfo.set("ReviewBean", reviewBean);
				bInfo.setToolTipText(Messages.getString("campaign.reviewers.button.application.info"));

				Row row = new Row();
				row.add(l);
				Long entType = getEntitlementType(reviewBean);
				if (appName != null && !"".equalsIgnoreCase(appName)
						&& entType != EntitlementType.BUSINESS_ROLE.getCode()) {
					row.add(bInfo);
				}
				return row;
			}
			return super.getComponent(reviewBean, columnName);
		};

	};

	/**
	 * A model error is logged and shown. refresh() still runs, so the table shows whatever state
	 * the server kept.
	 */
	private void signOff(BeanList<? extends ReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			try {
				mdUserEntitlementReview.signOff(employments);
			} catch (ExceptionConsole ex) {
				logger.error("Error during sign off", ex);
				Util.showExceptionDialog(ex);
			}
			refresh();
		}
	}

	/**
	 * The note argument is null. After the model call succeeds, the first bean's state is set to 1
	 * (accepted). The table refreshes whether or not the call failed.
	 */
	private void approve(BeanList<? extends ReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			try {
				mdUserEntitlementReview.approve(employments, null);
				((ReviewBean) employments.get(0)).setReviewState(1);
			} catch (ExceptionConsole ex) {
				logger.error("Error during approve", ex);
				Util.showExceptionDialog(ex);
			}
			refresh();
		}
	}

	/**
	 * After a successful rollback every bean is reset to state 0 with an empty note, and the table
	 * refreshes either way.
	 */
	private void rollback(BeanList<? extends ReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {

			try {
				mdUserEntitlementReview.rollback(employments);
				updateReviewState(employments, 0, "");
			} catch (ExceptionConsole ex) {
				logger.error("Error during rollback", ex);
				Util.showExceptionDialog(ex);
			}
			refresh();
		}
	}

	/**
	 * Changes the given beans in place; nothing is sent to the model.
	 */
	private void updateReviewState(BeanList<? extends ReviewBean> employments, int reviewState, String note) {
		for (int i = 0; i < employments.size(); i++) {
			((ReviewBean) employments.get(i)).setReviewState(reviewState);
			((ReviewBean) employments.get(i)).setNote(note);
		}
	}

	/**
	 * When notes are mandatory, a note dialog must be confirmed first, prefilled from the bean
	 * when only one is revoked. Error code 3001 shows a localized warning and any other error
	 * shows the exception. Both close the dialog and skip the refresh. Without mandatory notes,
	 * the revoke runs with a null note and the beans get state 2 and an empty note.
	 */
	private void revoke(final BeanList<? extends ReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			// Se serve le note
			if (ACConsole.getApp().NOTES_MANDATORY) {
				final NotePane np = new NotePane(true);
				if (employments.size() == 1) {
					np.init((AbstractBean) employments.get(0));
				}
				MD2 md1 = new MD2(Messages.getString("note.insert"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
					private static final long serialVersionUID = -8231066263057386877L;

					public void OK() {
						try {
							mdUserEntitlementReview.revoke(employments, np.getNote());
							updateReviewState(employments, 2, np.getNote());
						} catch (ExceptionConsole e) {
							logger.error("Error during revoke", e);
							close();
							if (e.getErrorCode() == 3001) {
								Util.showWarningDialog(Messages.getString("ERROR_3001"));
							} else {
								Util.showExceptionDialog(e);
							}
							return;
						}
						close();
						refresh();
					}

					public void KO() {
						close();
					}
				};
				md1.setWidth(350);
				md1.setHeight(250);
				md1.setResizable(true);
				md1.show();

			} else {
				try {
					mdUserEntitlementReview.revoke(employments, null);
					updateReviewState(employments, 2, "");
				} catch (ExceptionConsole ex) {
					logger.error("Error during revoke", ex);
					Util.showExceptionDialog(ex);
				}
				refresh();
			}
		}
	}

	/**
	 * The pane starts with an empty note and no preset user. OK needs a chosen user; otherwise a
	 * warning appears and the dialog stays open. After the redirect call, successful or not, the
	 * dialog closes and the table refreshes.
	 */
	private void redirect(final BeanList<? extends ReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {

			final RedirectPane np = new RedirectPane(this.ctrl, true, new ReviewNoteBean(), null, false, employments,
					AttestationTypes.PERSON_ENTITLEMENT, false);
			MD2 md1 = new MD2(Messages.getString("note.redirection"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -1457000025714465188L;

				public void OK() {
					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}
						mdUserEntitlementReview.redirect(employments, userBean, rnb);
					} catch (ExceptionConsole e) {
						logger.error("Error during redirect", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					refresh();
				}

				public void KO() {
					close();
				}
			};
			md1.setWidth(600);
			md1.setHeight(390);
			md1.setResizable(true);
			md1.show();

		}
	}

	/**
	 * The target is prefilled from the first bean's previous reviewer, so returning several items
	 * sends all of them to that one person. On OK, a supervisor escalates the items and anyone
	 * else redirects them.
	 */
	private void sendBack(final BeanList<? extends ReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {

			ReviewNoteBean rnb = new ReviewNoteBean();
			UserBean userBean = null;
			if (employments.get(0).getPreviousReviewer_id() != null) {
				userBean = new UserBean();
				userBean.setId(((ReviewBean) employments.get(0)).getPreviousReviewer_id());
				userBean.setCode(((ReviewBean) employments.get(0)).getPreviousReviewer_code());
				userBean.setName(((ReviewBean) employments.get(0)).getPreviousReviewer_name());
				userBean.setSurname(((ReviewBean) employments.get(0)).getPreviousReviewer_surname());
			}

			final RedirectPane np = new RedirectPane(this.ctrl, true, rnb, userBean, true, employments,
					AttestationTypes.PERSON_ENTITLEMENT, false);
			MD2 md1 = new MD2(Messages.getString("note.return"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -629092605427067359L;

				public void OK() {
					try {
						ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
						UserBean userBean = np.getUser();
						if (userBean == null) {
							Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
							return;
						}
						if (ACConsole.getApp().IS_SUPERVISOR) {
							mdUserEntitlementReview.escalate(employments, userBean, rnb);
						} else {
							mdUserEntitlementReview.redirect(employments, userBean, rnb);
						}
					} catch (ExceptionConsole e) {
						logger.error("Error during reassign", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					refresh();
				}

				public void KO() {
					close();
				}
			};
			md1.setWidth(600);
			md1.setHeight(390);
			md1.setResizable(true);
			md1.show();

		}
	}

	/**
	 * The escalation model is built from the first bean's class and can be null for other classes;
	 * it is passed to the pane as is. The user check runs before the model call, so a missing user
	 * keeps the dialog open.
	 */
	private void escalate(final BeanList<? extends ReviewBean> employments) {
		if (employments != null && !employments.isEmpty()) {
			// Inizializza il modello di escalation in base al tipo di review
			MdSupervisorPersonEnt modelEscalate = initModelByReviewType(employments);
			final RedirectSupervisorPane np = new RedirectSupervisorPane(ctrl, true, new ReviewNoteBean(),
					modelEscalate);
			MD2 md1 = new MD2(Messages.getString("note.supervisor"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, np) {
				private static final long serialVersionUID = -671660310048228215L;

				public void OK() {
					ReviewNoteBean rnb = (ReviewNoteBean) np.getModifiedBean();
					UserBean userBean = np.getUser();
					if (userBean == null) {
						Util.showWarningDialog(Messages.getString("message.redirect.nouserselected"));
						return;
					}
					try {
						mdUserEntitlementReview.escalate(employments, userBean, rnb);
					} catch (ExceptionConsole e) {
						logger.error("Error during escalation process", e);
						close();
						Util.showExceptionDialog(e);
					}
					close();
					refresh();
				}

				public void KO() {
					close();
				}
			};
			md1.setWidth(600);
			md1.setHeight(390);
			md1.setResizable(true);
			md1.show();
		}
	}

	/**
	 * Creates the escalation model matching the class of the list's first bean, or null
	 * when no model matches.
	 */
	@SuppressWarnings("unchecked")
	private MdSupervisorPersonEnt initModelByReviewType(BeanList<? extends ReviewBean> employments) {
		MdSupervisorPersonEnt model = null;
		// Dispatch is on the runtime class name of the first bean in the list; any name not listed
		// leaves the model null.
		switch (ClassSwitcher.getString(employments.get(0).getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			model = new MdPersonEntAvailable();
			((MdPersonEntAvailable) model).initBlEmploymentReviewBean((BeanList<EmploymentReviewBean>) employments);
			break;
		case JOBUNIT_REVIEW_BEAN:
			model = new MdOuEntAvailable();
			((MdOuEntAvailable) model).initBlEmploymentReview((BeanList<JobUnitReviewBean>) employments);
			break;
		case PERSON_REMEDIATION_REVIEW_BEAN:
			model = new MdPersonRemAvailable();
			((MdPersonRemAvailable) model).initBlEmploymentReview(
					(BeanList<PersonRemediationReviewBean>) employments);
			break;
		default:
			break;
		}
		return model;
	}

	/**
	 * This accessor and the ones below dispatch on the runtime class name through ClassSwitcher
	 * and return null for any class they do not list. Callers treat null as absent, for example as
	 * no history name here.
	 */
	private String getREntitlementName(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEntitlement_name();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getEntitlement_name();
		default:
			return null;
		}
	}

	/**
	 * Covers employment and person-remediation beans. The info and history dialogs set this id on
	 * the user bean whose history they show.
	 */
	private Long getRPersonToReviewID(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((ReviewUserBean) (Object) reviewBean).getPersonToReview_id();
		case PERSON_REMEDIATION_REVIEW_BEAN:
			return ((PersonRemediationReviewBean) reviewBean).getPersonToReview_id();
		default:
			return null;
		}
	}

	/**
	 * Used only to build the application detail bean.
	 */
	private Long getRApplicationId(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getApplication_id();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getApplication_id();
		default:
			return null;
		}
	}

	/**
	 * A null or empty name hides the application info button in its cell.
	 */
	private String getRApplicationName(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getApplication_name();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getApplication_name();
		default:
			return null;
		}
	}

	/**
	 * Supplies the id whose absence disables a row's actions; each bean class keeps it in a
	 * different field.
	 */
	private Long getREntityId(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEmployment_id();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getJobunit_id();
		case PERSON_REMEDIATION_REVIEW_BEAN:
			return ((PersonRemediationReviewBean) reviewBean).getPersonRemediation_id();
		default:
			return null;
		}
	}

	private Long getFunctionalityTypeId(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEntitlement_functionalitytype_id();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getEntitlement_functionalitytype_id();
		default:
			return null;
		}
	}

	/**
	 * Feeds the entitlement icon and the business-role check in the application column.
	 */
	private Long getEntitlementType(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEntitlement_type();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getEntitlement_type();
		default:
			return null;
		}
	}

	/**
	 * Unlike most accessors, this one also covers EntitlementReviewBean; only a value of 1 counts
	 * as required.
	 */
	private Long getEntitlementRequired(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEntitlement_required();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getEntitlement_required();
		case ENTITLEMENT_REVIEW_BEAN:
			return ((EntitlementReviewBean) reviewBean).getEntitlement_required();
		default:
			return null;
		}
	}

	/**
	 * Also covers EntitlementReviewBean; only a value of 1 counts as attribute-based.
	 */
	private Long getEntitlementAttributeBased(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEntitlement_attributeBased();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getEntitlement_attributeBased();
		case ENTITLEMENT_REVIEW_BEAN:
			return ((EntitlementReviewBean) reviewBean).getEntitlement_attributeBased();
		default:
			return null;
		}
	}

	/**
	 * Supplies the localized entitlement name shown in its column.
	 */
	private String getI18Name(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEntitlement_nameI18n();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getEntitlement_nameI18n();
		default:
			return null;
		}
	}

	/**
	 * Supplies the localized description shown in its column.
	 */
	private String getDescriptionI18n(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getEntitlement_descriptionI18n();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getEntitlement_descriptionI18n();
		default:
			return null;
		}
	}

	/**
	 * Supplies the value the visibility column compares with 1.
	 */
	private Long getRVisibilityViolation(ReviewBean reviewBean) {
		switch (ClassSwitcher.getString(reviewBean.getClass().getName())) {
		case EMPLOYMENT_REVIEW_BEAN:
			return ((EmploymentReviewBean) reviewBean).getVisibilityViolation();
		case JOBUNIT_REVIEW_BEAN:
			return ((JobUnitReviewBean) reviewBean).getVisibilityViolation();
		default:
			return null;
		}
	}

}
