/*
 * Shows the rights held under one employment as a review table, one row per right, with columns
 * for entitlement, account, right name, current value and a pair of edit and revoke buttons. The
 * constructor builds a RightsReviewTableListener over the same model and employment bean and
 * installs rightCellRenderer, which turns each EmploymentReviewRightBean into cell content. A
 * button click travels from actionListener to that listener's actionPerformed, which changes the
 * right through the model and then calls refresh here to reload the rows. The employment bean and
 * viewMode are read again on every render to decide whether the buttons are enabled.
 */
package com.norterix.certification.component.reviewer.person.right;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.enumeration.SignoffStatus;
import com.norterix.certification.model.rights.popup.MdRightsReviewTable;
import com.norterix.certification.resource.ACCStyle;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * 
 * This component allows to view rights of a specific employment.
 * 
 *
 */

public class PersonRightsTablePane extends
		DefaultPMPaneTable<EmploymentReviewRightBean> {

	private static final long serialVersionUID = -7216613314231583705L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private final Ctrl ctrl;
	private boolean viewMode;// When set, the edit and revoke buttons are
								// disabled
	// Handles the edit and revoke actions of the rows
	private RightsReviewTableListener mainActionProcessor;
	/**
	 * Parent employment of every row; its id and sign-off state are read on each render to decide
	 * whether the edit and revoke buttons are enabled.
	 */
	private EmploymentReviewBean employmentReviewBean;

	/**
	 * The model passed as mod must be an MdRightsReviewTable, because it is cast to that type when
	 * the listener is created.
	 */
	public PersonRightsTablePane(Ctrl ctrl, IModel mod,
			EmploymentReviewBean employmentReviewBean, boolean viewMode) {

		super(mod);
		this.ctrl = ctrl;
		this.viewMode = viewMode;
		this.employmentReviewBean = employmentReviewBean;

		// The listener is created before setBottonRow so that it already exists when it is
		// registered there, and it shares this pane's model, employment bean and viewMode.
		mainActionProcessor = new RightsReviewTableListener(this,
				this.ctrl, (MdRightsReviewTable) mod, employmentReviewBean,
				logger, this.viewMode);
		this.setBottonRow(mainActionProcessor,
				0, true);
		this.disabilitaAdd();
		this.disabilitaRemove();
		this.setSuffisso("table.header.rights.column.");

		// The column keys must match craftedValueColumns and the names tested in the renderer,
		// where BLANK holds the buttons and VALUE the coloured value label.
		com.ibm.igi.toolkit.web.bean.PMTableColumns colTable = new com.ibm.igi.toolkit.web.bean.PMTableColumns();

		colTable.addColumn("entitlement_name");
		colTable.addColumn("entitlement_code");
		colTable.addColumn("account");
		colTable.addColumn("rightName");
		colTable.addColumn("VALUE");
		colTable.addColumn("BLANK");

		this.removeNavigationRow();
		IdeasTableModel<EmploymentReviewRightBean> tabModel = new IdeasTableModel<EmploymentReviewRightBean>(
				colTable);

		// rightCellRenderer is a field initializer, so it has already run and is non-null when the
		// constructor body reaches this line.
		this.setTable(tabModel, rightCellRenderer, null);
		this.setSelezioneMultipla(false);
	}

	@Override
	public void clear() {
		// After the base clear, the rows are reloaded from the model so that the table does not
		// stay empty.
		super.clear();
		refresh();
	}

	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {
		// Reloads the rows through start, passing null and the table model's current paging, so
		// the page being viewed is kept after an edit or revoke.
		this.start(null, this.getTableModel().getPaging());

	};

	public void navigator_Select() {

	}

	/**
	 * The clicked widget id is the button id set in getColumnValue (EVENT_RIGHT_EDIT or
	 * EVENT_RIGHT_REVOKE), and it becomes the action command that the listener dispatches on.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
		private static final long serialVersionUID = 4698232529623899651L;

		public synchronized void click(
				MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();

			try {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(
						event, eventName));
			} catch (BeanNotFoundException bnf) {
				// If the clicked row's bean cannot be found, the click is only logged and no
				// action runs.
				logger.error("Exception occurred. ", bnf);
			}
		}
	};

	BasicTableCellRenderer rightCellRenderer = new BasicTableCellRenderer() {

		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("entitlement_name");
			craftedColumns.add("entitlement_code");
			craftedColumns.add("account");
			craftedColumns.add("rightName");
			craftedColumns.add("VALUE");
			craftedColumns.add("BLANK");
			return craftedColumns;
		}

		@SuppressWarnings("unchecked")
		@Override
        public com.vaadin.ui.renderers.Renderer getColumnRenderer(
				String columnName) {
			// BLANK cells are drawn by a LabelButtonsRenderer bound to actionListener, and VALUE
			// cells by a ComponentRenderer that shows the Label built in getComponent.
			if (columnName.equalsIgnoreCase("BLANK")) {
				return new LabelButtonsRenderer(actionListener);
			} else if (columnName.equalsIgnoreCase("VALUE")) {
				return new ComponentRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Class getColumnType(String columnName) {
			// Each type must agree with the renderer chosen in getColumnRenderer:
			// LabelButtonsState for BLANK and Component for VALUE.
			if (columnName.equalsIgnoreCase("BLANK")) {
				return LabelButtonsState.class;
			} else if (columnName.equalsIgnoreCase("VALUE")) {
				return Component.class;
			} else {
				return super.getColumnType(columnName);
			}
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean,
				String columnName) {
			EmploymentReviewRightBean empRevRightBean = (EmploymentReviewRightBean) currentBean;

			// The review state is resolved for every column, even though only BLANK uses it here.
			Integer rightStatus = empRevRightBean.getReviewState();
			ReviewStatus rightStatusEnum = ReviewStatus.get(rightStatus);

			// Account is shown only when both parts are present; for example, code acc1 with
			// configuration cfgA gives acc1[cfgA], otherwise the cell is empty.
			if (columnName.equalsIgnoreCase("account")) {
				String account = "";
				if (empRevRightBean.getEntitlement_accountCode() != null
						&& empRevRightBean
								.getEntitlement_account_pwdcfgName() != null) {
					account = empRevRightBean.getEntitlement_accountCode()
							+ "["
							+ empRevRightBean
									.getEntitlement_account_pwdcfgName() + "]";
				}
				return account;
			} else if (columnName.equalsIgnoreCase("BLANK")) {
				// Only a flag of exactly 1 marks the right as required; null or any other value
				// counts as not required.
				boolean isRequired = (empRevRightBean.getRightIsRequired() != null && empRevRightBean
						.getRightIsRequired() == 1);

				ButtonState bEdit = new ButtonState();
				bEdit.caption = Messages.getString("campaign.button.right.edit");
				bEdit.id = "EVENT_RIGHT_EDIT";
				bEdit.description = Messages
						.getString("campaign.button.right.edit");
				bEdit.styles = new ArrayList<String>();
				bEdit.styles.add("Icon-Button-TextOnly");
				ButtonState bRevoke = new ButtonState();
				bRevoke.caption = Messages
						.getString("campaign.button.right.revoke");
				bRevoke.id = "EVENT_RIGHT_REVOKE";
				bRevoke.description = Messages
						.getString("campaign.button.right.revoke");
				bRevoke.styles = new ArrayList<String>();
				bRevoke.styles.add("Icon-Button-TextOnly");
				LabelButtonsState actionGrid = new LabelButtonsState();
				actionGrid.setLabelButtonState(bEdit.id, null, bEdit);
				actionGrid.setLabelButtonState(bRevoke.id, null, bRevoke);

				// An edited right gets an orange edit button and a revoked right a red revoke
				// button, so the button shows which action was applied.
				switch (rightStatusEnum) {
				case EDITED:
					bEdit.styles.add(Styles.COLOR_ORANGE_STR);
					break;
				case REVOKED:
					bRevoke.styles.add(ACCStyle.COLOR_RED_STR);
					break;
				default:
					break;
				}

				// A required right cannot be revoked if it is its only
				// remaining occurrence
				boolean enableButton = true;
				// Example: three rows named ROLE, one of them revoked. The count is 3, so this is
				// not a single occurrence, and two rows are not revoked, so revoke stays enabled.
				// If only this row were not revoked, revoke would be disabled.
				if (isRequired) {
					Collection<?> children = PersonRightsTablePane.this
							.getAllBeans();
					
					// If the pane returns no beans, the occurrence check is skipped and revoke
					// stays enabled.
					if (children != null) {
						@SuppressWarnings("unchecked")
						List<EmploymentReviewRightBean> list = new ArrayList<EmploymentReviewRightBean>(
								(Collection<EmploymentReviewRightBean>) children);

						boolean isSingleOccurrence = (getRightOccurrences(list,
								empRevRightBean) == 1);

						if (isSingleOccurrence) {
							enableButton = false;
						} else {
							enableButton = !getLastRightNotRevoked(list,
									empRevRightBean);
						}
					}
				}
				bRevoke.enabled = enableButton;

				Long entId = employmentReviewBean.getEmployment_id();
				SignoffStatus signedOff = SignoffStatus
						.get(employmentReviewBean.getSignedOff());

				// Both buttons are disabled when the application is closed or closing, the
				// employment has no id, the pane is in view mode, or the employment is signed off;
				// this overrides the required-right result above.
				if (ACConsole.getApp().IS_CLOSED
						|| ACConsole.getApp().IS_CLOSING || entId == null
						|| viewMode
						|| (signedOff != null && signedOff == SignoffStatus.SIGNED_OFF)) {
					bEdit.enabled = false;
					bRevoke.enabled = false;
				}

				return actionGrid;
			} else {
				return super.getColumnValue(currentBean, columnName);
			}
		}

		@Override
		protected Component getComponent(AbstractBean currentBean,
				String columnName) {
			if (columnName.equalsIgnoreCase("VALUE")) {
				EmploymentReviewRightBean empRevRightBean = (EmploymentReviewRightBean) currentBean;
				ReviewStatus rightStatusEnum = ReviewStatus
						.get(empRevRightBean.getReviewState());

				// An edited value takes precedence over the original, so a right changed from A to
				// B shows B.
				String status = empRevRightBean.getRightEditedValue() == null ? empRevRightBean
						.getRightValue() : empRevRightBean.getRightEditedValue();
				Label value = new Label(status);

				switch (rightStatusEnum) {
				case EDITED:
					value.setStyleName(ACCStyle.COLOR_ORANGE_STR);
					break;
				case REVOKED:
					value.setStyleName(ACCStyle.COLOR_RED_STR);
					break;
				default:
					// A style is set in every case, so a label never keeps a colour from an
					// earlier state.
					value.setStyleName(null);
					break;
				}

				return value;
			}

			return super.getComponent(currentBean, columnName);
		}

		// Returns true only when exactly one row with this right name is not revoked and that row
		// has the same id as the given bean, meaning revoking it would leave no active occurrence.
		public boolean getLastRightNotRevoked(
				List<EmploymentReviewRightBean> list,
				final EmploymentReviewRightBean employmentReviewRightBean) {
			boolean isLastRightPending = false;
			if (employmentReviewRightBean != null && list != null) {
				@SuppressWarnings("unchecked")
				List<EmploymentReviewRightBean> tmpList = new ArrayList<EmploymentReviewRightBean>();
				tmpList.addAll(list);

				CollectionUtils.filter(tmpList, new Predicate() {
					@Override
					public boolean evaluate(Object obj) {
						EmploymentReviewRightBean right = EmploymentReviewRightBean.class
								.cast(obj);

						ReviewStatus stat = ReviewStatus.get(right
								.getReviewState());

						// Names are compared without regard to case.
						return right.getRightName().equalsIgnoreCase(
								employmentReviewRightBean.getRightName())
								&& !stat.equals(ReviewStatus.REVOKED);
					}

				});

				// With zero or two or more non-revoked rows the result stays false.
				if (tmpList != null && tmpList.size() == 1) {
					EmploymentReviewRightBean lastRight = EmploymentReviewRightBean.class
							.cast(tmpList.get(0));

					if (employmentReviewRightBean.getId().equals(
							lastRight.getId())) {
						isLastRightPending = true;
					}
				}
			}

			return isLastRightPending;
		}

		// Counts the rows whose right name matches this bean's name, ignoring case and review
		// state; a null bean gives 0.
		public int getRightOccurrences(List<EmploymentReviewRightBean> list,
				final EmploymentReviewRightBean employmentReviewRightBean) {
			int occurrences = 0;

			if (employmentReviewRightBean != null) {
				occurrences = CollectionUtils.countMatches(list,
						new Predicate() {

							@Override
							public boolean evaluate(Object arg0) {
								EmploymentReviewRightBean right = EmploymentReviewRightBean.class
										.cast(arg0);

								return right.getRightName().equalsIgnoreCase(
										employmentReviewRightBean
												.getRightName());
							}

						});
			}
			return occurrences;
		}
	};

}
