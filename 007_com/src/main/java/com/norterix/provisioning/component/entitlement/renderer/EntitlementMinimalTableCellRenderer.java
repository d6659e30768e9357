/*
 * Builds the cell contents for a Vaadin grid of entitlements. For each row bean and column name it
 * returns a label state, a label-with-buttons state or a plain value, and it pairs each of those
 * columns with a matching state type and renderer. getColumnType and getColumnRenderer must agree
 * for every column, because the renderer draws the object that getColumnValue returns; columns not
 * handled here fall back to BasicTableCellRenderer. Button clicks in the name and action cells
 * reach one shared click listener, which forwards the widget id as the event name to the main
 * ActionListener. The showOperationData flag, set at construction, shapes the action cell, and
 * check4Right decides whether the rights button gets an icon.
 */
package com.norterix.provisioning.component.entitlement.renderer;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.EntitlementMinimalTablePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.right.MdRight;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows are expected to be SwimEntitlementBean instances. When a pane is given, it supplies both
 * the main listener and the entitlement data.
 */
public class EntitlementMinimalTableCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-T18\n" //$NON-NLS-1$
			+ "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" //$NON-NLS-1$
			+ "\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -8225082777271954614L;
	private transient ILogger logger = ApplicationLogger.getLogger();
	/**
	 * Optional owning pane. When it is non-null, getColumnValue refreshes entitlementData from it
	 * before every cell. The constructors that take a pane call it at once, so passing null there
	 * throws NullPointerException.
	 */
	public EntitlementMinimalTablePane compo;
	/**
	 * Must be set before any button is clicked, because the click listener calls it directly.
	 */
	public ActionListener mainListener;
	public EntitlementData entitlementData;
	private boolean showRightButton = true;
	/**
	 * When true, the action cell gains a disabled button showing the row's pending operation, and
	 * the date button loses its icon; the default is false.
	 */
	private boolean showOperationData = false;

	/**
	 * Constructor.
	 *
	 * @param mainListener
	 *            The listener where notifications are sent in case of specific
	 *            actions to be performed.
	 */
	public EntitlementMinimalTableCellRenderer(ActionListener mainListener) {
		// This constructor leaves compo null, so entitlementData is never refreshed from a pane
		// and keeps whatever a caller assigns to the public field.
		this.mainListener = mainListener;
	}

	public EntitlementMinimalTableCellRenderer(EntitlementMinimalTablePane compo) {
		this.compo = compo;
		this.mainListener = this.compo.getActionListener();
	}

	public EntitlementMinimalTableCellRenderer(EntitlementMinimalTablePane compo, boolean showRightButton) {
		this.compo = compo;
		this.mainListener = this.compo.getActionListener();
		this.showRightButton = showRightButton;
	}

	public EntitlementMinimalTableCellRenderer(EntitlementMinimalTablePane compo, boolean showRightButton,
			boolean showOperationData) {
		this.compo = compo;
		this.mainListener = this.compo.getActionListener();
		this.showRightButton = showRightButton;
		this.showOperationData = showOperationData;
	}

	/** {@inheritDoc} */
	public Set<String> craftedValueColumns() {
		// Names are upper case, but getColumnValue compares case-insensitively, so "Ou_Owner"
		// still matches OU_OWNER. OU_DESC, OU_OWNER and OWNER_CODE are listed here but get their
		// type and renderer from the superclass, because getColumnType and getColumnRenderer have
		// no branch for them.
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("ENDDATE"); //$NON-NLS-1$
		craftedColumns.add("STARTDATE"); //$NON-NLS-1$
		craftedColumns.add("DESCRIPTIONI18N"); //$NON-NLS-1$
		craftedColumns.add("APPLICATION_NAME"); //$NON-NLS-1$
		craftedColumns.add("NAMEI18N"); //$NON-NLS-1$
		craftedColumns.add("VISIBILITYVIOLATION"); //$NON-NLS-1$
		craftedColumns.add("ACTION"); //$NON-NLS-1$

		craftedColumns.add("OU_DESC"); //$NON-NLS-1$
		craftedColumns.add("OU_OWNER"); //$NON-NLS-1$
		craftedColumns.add("OWNER_CODE"); //$NON-NLS-1$
		return craftedColumns;
	}

	/** {@inheritDoc} */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected Class getColumnType(String columnName) {
		// Each column answered here must match the renderer chosen in getColumnRenderer:
		// LabelState pairs with LabelIconRenderer, and LabelButtonsState pairs with
		// LabelButtonsRenderer.
		if (columnName.equalsIgnoreCase("ENDDATE")) { //$NON-NLS-1$
			return com.vaadin.shared.ui.label.LabelState.class;
		} else if (columnName.equalsIgnoreCase("STARTDATE")) { //$NON-NLS-1$
			return com.vaadin.shared.ui.label.LabelState.class;
		} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) { //$NON-NLS-1$
			return com.vaadin.shared.ui.label.LabelState.class;
		} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) { //$NON-NLS-1$
			return com.vaadin.shared.ui.label.LabelState.class;
		} else if (columnName.equalsIgnoreCase("NAMEI18N")) { //$NON-NLS-1$
			// NAMEI18N and ACTION carry clickable buttons, so they use the buttons state rather
			// than a plain label.
			return com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("ACTION")) { //$NON-NLS-1$
			return com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) { //$NON-NLS-1$
			return com.vaadin.shared.ui.label.LabelState.class;
		}
		return super.getColumnType(columnName);
	}

	/** {@inheritDoc} */
	@Override
	public Renderer<?> getColumnRenderer(String columnName) {
		// A new renderer is created on each call. Both button renderers share the actionListener
		// field, which is already assigned here because instance field initializers run before any
		// constructor body.
		if (columnName.equalsIgnoreCase("ENDDATE")) { //$NON-NLS-1$
			return new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("STARTDATE")) { //$NON-NLS-1$
			return new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) { //$NON-NLS-1$
			return new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) { //$NON-NLS-1$
			return new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("NAMEI18N")) { //$NON-NLS-1$
			return new LabelButtonsRenderer(actionListener);
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) { //$NON-NLS-1$
			return new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("ACTION")) { //$NON-NLS-1$
			return new LabelButtonsRenderer(actionListener);
		} else {
			return super.getColumnRenderer(columnName);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected Object getColumnValue(final AbstractBean currentBean, String columnName) {
		// currentBean must be a SwimEntitlementBean, or the cast throws ClassCastException.
		// entitlementData is re-read from the pane, when there is one, for every cell.
		if (compo != null) {
			// Re-read for each cell, so the field follows the pane's current data.
			entitlementData = compo.getEntitlementData();
		}
		SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;
		// Shared label for the plain-label columns. The grey style set below reaches only the
		// columns that return l (dates, description, application name and visibility), not the
		// button cells or the string columns.
		LabelState l = new LabelState();
		boolean b = false;

		if (swimEntBean.getEnabled() != null) {
			// An Enabled value of 0 marks the row disabled and greys its labels; null or any other
			// value leaves the default style.
			if (swimEntBean.getEnabled().longValue() == 0L) {
				b = true;
				l.styles = new ArrayList<String>();
				l.styles.add(Styles.COLOR_GREY_LIGHT_STR);
			}
		}

		if (columnName.equalsIgnoreCase("ENDDATE")) { //$NON-NLS-1$
			// Day and month are padded to two digits and the year has four, all separated by
			// slashes. A new SimpleDateFormat is built for each cell. With no new end date, the
			// label is returned with no text.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy"); //$NON-NLS-1$
			if (swimEntBean.getNewEndDate() != null) {
				l.enabled = true;
				l.text = sdf.format(swimEntBean.getNewEndDate());
			}
			return l;
		}

		// Uses the same format and the same empty-label rule as the end date, applied to the new
		// start date.
		if (columnName.equalsIgnoreCase("STARTDATE")) { //$NON-NLS-1$
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy"); //$NON-NLS-1$
			if (swimEntBean.getNewStartDate() != null) {
				l.enabled = true;
				l.text = sdf.format(swimEntBean.getNewStartDate());
			}
			return l;
		}

		if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) { //$NON-NLS-1$
			l.text = swimEntBean.getDescriptionI18n();
			return l;
		}

		if (columnName.equalsIgnoreCase("APPLICATION_NAME")) { //$NON-NLS-1$
			l.text = swimEntBean.getApplication_name();
			return l;
		}

		if (columnName.equalsIgnoreCase("NAMEI18N")) { //$NON-NLS-1$
			// The entitlement name label and the detail button both use the id EVENT_INFO and are
			// stored under that key, so a click on the detail button reaches mainListener as
			// EVENT_INFO.
			LabelButtonsState labelButtons = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState();
			ButtonState bInfo = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			bInfo.id = "EVENT_INFO"; //$NON-NLS-1$
			bInfo.description = Messages.getString("entitlement.detail"); //$NON-NLS-1$
			// The icon depends on the bean's entitlement type, and the label colour comes from
			// Styles.getAttrPermRequiredColor for the same bean.
			bInfo.resources.put("icon", ResourceReference.create( //$NON-NLS-1$
					Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon")); //$NON-NLS-1$ //$NON-NLS-2$
			bInfo.styles = new ArrayList<String>();
			bInfo.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
			bInfo.styles.add("borderless v-button-borderless v-button-default-right-padding"); //$NON-NLS-1$

			LabelState entitlement = new LabelState();
			entitlement.id = "EVENT_INFO"; //$NON-NLS-1$
			entitlement.text = swimEntBean.getNameI18n();
			entitlement.styles = new ArrayList<String>();
			entitlement.styles.add(Styles.getAttrPermRequiredColor(swimEntBean, true));
			entitlement.styles.add("display-label-hyperlink-defaultcolor"); //$NON-NLS-1$

			labelButtons.setLabelButtonState(bInfo.id, entitlement, bInfo);

			return labelButtons;
		}

		if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) { //$NON-NLS-1$
			if (swimEntBean.getVisibilityViolation() != null) {
				if (swimEntBean.getVisibilityViolation() != null) {
					// Only the value 1 shows the exclamation icon. A value of 0, or any other
					// number, shows a blank transparent icon, and a null value leaves the label
					// without an icon.
					Boolean vv = swimEntBean.getVisibilityViolation().longValue() == 1L ? Boolean.TRUE : Boolean.FALSE;
					if (vv != null) {
						ThemeResource image = vv ? Styles.IMG_EXCLAMATION_MARK_VAADIN : APStyle.IMG_BLANK_TRANSPARENT_VAADIN;
						if (image != null) {
							l.resources.put("icon", ResourceReference.create(Styles.getExternalImage(image), null, //$NON-NLS-1$
									"icon")); //$NON-NLS-1$
						}
					}
				}
			}
			return l;
		}

		if (columnName.equalsIgnoreCase("OWNER_CODE")) { //$NON-NLS-1$
			String owner = null;
			// Built as surname, a space, name, then the code in brackets. For example, surname S,
			// a null name and code C give "S  [C]" with two spaces. A null or empty person code
			// returns null rather than a string.
			if (swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())) { //$NON-NLS-1$
				String name = ((swimEntBean.getPerson_name() != null) ? swimEntBean.getPerson_name() : ""); //$NON-NLS-1$
				String surname = ((swimEntBean.getPerson_surname() != null) ? swimEntBean.getPerson_surname() : ""); //$NON-NLS-1$
				owner = surname + " " + name + " [" + swimEntBean.getPerson_code() + "]"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			}
			return owner;
		}

		if (columnName.equalsIgnoreCase("OU_DESC")) { //$NON-NLS-1$
			// These two columns return the raw bean values without a LabelState, so the disabled
			// grey style does not apply to them.
			return swimEntBean.getGroup_description();
		}

		if (columnName.equalsIgnoreCase("OU_OWNER")) { //$NON-NLS-1$
			return swimEntBean.getGroup_owner();
		}

		if (columnName.equalsIgnoreCase("ACTION")) { //$NON-NLS-1$
			// Buttons are added in a fixed order: the optional operation button, then note, date
			// and right, then the five administrative buttons. Each is keyed by its EVENT_ id,
			// which is the value the click listener forwards.
			LabelButtonsState labelButtons = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState();

			ButtonState bOperation = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			// The operation button is display only: it is always disabled and shows what is
			// pending for the row.
			bOperation.enabled = false;
			bOperation.styles = new ArrayList<String>();
			if (showOperationData) {
				Long operation = swimEntBean.getOperation();
				if (operation != null) {
					// ADD, REMOVE and UPDATE each get their own revert icon and localized text.
					// Any other operation still adds the button with its id, but with no icon or
					// description.
					EntityRequestOperation entityOperation = EntityRequestOperation.get(operation);
					switch (entityOperation) {
					case ADD:
						bOperation.resources.put("icon", ResourceReference.create( //$NON-NLS-1$
								APStyle.IMG_ACCESS_REQUEST_REVERT_ADD, null, "icon")); //$NON-NLS-1$
						bOperation.description = Messages.getString("label.add"); //$NON-NLS-1$
						break;
					case REMOVE:
						bOperation.resources.put("icon", ResourceReference.create( //$NON-NLS-1$
								APStyle.IMG_ACCESS_REQUEST_REVERT_DELETE, null, "icon")); //$NON-NLS-1$
						bOperation.description = Messages.getString("label.remove"); //$NON-NLS-1$
						break;
					case UPDATE:
						bOperation.resources.put("icon", ResourceReference.create( //$NON-NLS-1$
								APStyle.IMG_ACCESS_REQUEST_REVERT_CHANGE, null, "icon")); //$NON-NLS-1$
						bOperation.description = Messages.getString("label.change"); //$NON-NLS-1$
						break;
					default:
						break;
					}

					bOperation.id = "EVENT_UNDO_OPERATION"; //$NON-NLS-1$
					labelButtons.setLabelButtonState(bOperation.id, null, bOperation);
				}
			}

			// The note button is enabled with the note icon regardless of the row's state.
			ButtonState bNote = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			bNote.styles = new ArrayList<String>();
			bNote.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
			bNote.description = Messages.getString("note"); //$NON-NLS-1$
			bNote.enabled = true;

			// Icon note
			bNote.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_NOTE), null, //$NON-NLS-1$
					"icon")); //$NON-NLS-1$
			if (!bNote.enabled) {
				bNote.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_NOTE_DIS), //$NON-NLS-1$
						null, "icon")); //$NON-NLS-1$
			}

			bNote.id = "EVENT_NOTE"; //$NON-NLS-1$

			labelButtons.setLabelButtonState(bNote.id, null, bNote);

			ButtonState bDate = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			bDate.styles = new ArrayList<String>();
			bDate.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
			bDate.description = Messages.getString("validity"); //$NON-NLS-1$
			// When operation data is shown, the date button keeps its id, text and enabled state
			// but has no icon.
			if (!showOperationData) {
				bDate.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_DATE), //$NON-NLS-1$
						null, "icon")); //$NON-NLS-1$
			}
			bDate.id = "EVENT_DATE"; //$NON-NLS-1$
			bDate.enabled = true;
			labelButtons.setLabelButtonState(bDate.id, null, bDate);

			ButtonState bRight = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			bRight.styles = new ArrayList<String>();
			bRight.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
			// check4Right runs a full MdRight initialization for this one bean on every ACTION
			// cell render. A false result, or a caught error, leaves the button without an icon.
			if (check4Right(swimEntBean)) {
				bRight.resources.put("icon", ResourceReference //$NON-NLS-1$
						.create(Styles.getExternalImage(APStyle.IMG_RIGHTS_VAADIN), null, "icon")); //$NON-NLS-1$
			}
			bRight.id = "EVENT_RIGHT"; //$NON-NLS-1$
			bRight.description = Messages.getString("right"); //$NON-NLS-1$
			// The right button is enabled only when the pending operation equals ADD and is
			// disabled for other operations. With no operation, its enabled value is left as
			// built.
			if (swimEntBean.getOperation() != null) {
				bRight.enabled = (swimEntBean.getOperation().longValue() == EntityRequestOperation.ADD.getValue());
			}

			labelButtons.setLabelButtonState(bRight.id, null, bRight);

			ButtonState bAdminApp = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			ButtonState bAdminOu = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			ButtonState bAdminEnt = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			ButtonState bAdminRisk = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			ButtonState bAdminAttrHier = new com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState();
			// The five administrative buttons are added only for entitlements whose administrative
			// code equals ENTITLEMENT_ADMIN; other rows get none of them.
			if (swimEntBean.getAdministrative() != null
					&& EntitlementNature.ENTITLEMENT_ADMIN.getCode() == swimEntBean.getAdministrative().longValue()) {

				bAdminApp.styles = new ArrayList<String>();
				bAdminApp.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
				bAdminApp.resources.put("icon", ResourceReference
						.create(Styles.getExternalImage(APStyle.IMG_RES_APP), null, //$NON-NLS-1$
								"icon")); //$NON-NLS-1$
				bAdminApp.id = "EVENT_APP"; //$NON-NLS-1$
				bAdminApp.description = Messages.getString("res.app"); //$NON-NLS-1$
				// Each administrative button is enabled only when its required-resource flag is
				// Boolean.TRUE. A null or false flag disables the button but keeps its icon and
				// text.
				if (swimEntBean.getRequiredRes_app() != null && swimEntBean.getRequiredRes_app()) {
					bAdminApp.enabled = true;
				} else {
					bAdminApp.enabled = false;
				}
				labelButtons.setLabelButtonState(bAdminApp.id, null, bAdminApp);

				bAdminOu.styles = new ArrayList<String>();
				bAdminOu.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
				bAdminOu.resources.put("icon", ResourceReference
						.create(Styles.getExternalImage(APStyle.IMG_RES_OU), null, //$NON-NLS-1$
								"icon")); //$NON-NLS-1$
				bAdminOu.id = "EVENT_OU"; //$NON-NLS-1$
				bAdminOu.description = Messages.getString("res.ou"); //$NON-NLS-1$
				if (swimEntBean.getRequiredRes_ou() != null && swimEntBean.getRequiredRes_ou()) {
					bAdminOu.enabled = true;
				} else {
					bAdminOu.enabled = false;
				}
				labelButtons.setLabelButtonState(bAdminOu.id, null, bAdminOu);

				bAdminEnt.styles = new ArrayList<String>();
				bAdminEnt.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
				bAdminEnt.resources.put("icon", ResourceReference
						.create(Styles.getExternalImage(APStyle.IMG_RES_ENT), null, //$NON-NLS-1$
								"icon")); //$NON-NLS-1$
				bAdminEnt.id = "EVENT_ENT"; //$NON-NLS-1$
				bAdminEnt.description = Messages.getString("res.ent"); //$NON-NLS-1$
				if (swimEntBean.getRequiredRes_ent() != null && swimEntBean.getRequiredRes_ent()) {
					bAdminEnt.enabled = true;
				} else {
					bAdminEnt.enabled = false;
				}
				labelButtons.setLabelButtonState(bAdminEnt.id, null, bAdminEnt);

				bAdminRisk.styles = new ArrayList<String>();
				bAdminRisk.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
				bAdminRisk.resources.put("icon", ResourceReference
						.create(Styles.getExternalImage(APStyle.IMG_RES_RISK), null, //$NON-NLS-1$
								"icon")); //$NON-NLS-1$
				bAdminRisk.id = "EVENT_RISK"; //$NON-NLS-1$
				bAdminRisk.description = Messages.getString("res.risk"); //$NON-NLS-1$
				if (swimEntBean.getRequiredRes_risk() != null && swimEntBean.getRequiredRes_risk()) {
					bAdminRisk.enabled = true;
				} else {
					bAdminRisk.enabled = false;
				}
				labelButtons.setLabelButtonState(bAdminRisk.id, null, bAdminRisk);

				bAdminAttrHier.styles = new ArrayList<String>();
				bAdminAttrHier.styles.add("borderless v-button-borderless"); //$NON-NLS-1$
				bAdminAttrHier.resources.put("icon", ResourceReference
						.create(Styles.getExternalImage(APStyle.IMG_RES_ATTRHIER), null, //$NON-NLS-1$
								"icon")); //$NON-NLS-1$
				bAdminAttrHier.id = "EVENT_ATTRHIER"; //$NON-NLS-1$
				bAdminAttrHier.description = Messages.getString("res.attrhier"); //$NON-NLS-1$
				if (swimEntBean.getRequiredRes_attrhier() != null && swimEntBean.getRequiredRes_attrhier()) {
					bAdminAttrHier.enabled = true;
				} else {
					bAdminAttrHier.enabled = false;
				}
				labelButtons.setLabelButtonState(bAdminAttrHier.id, null, bAdminAttrHier);
			}

			return labelButtons;

		} // end if

		// Any other column, including ones not listed in craftedValueColumns, is resolved by the
		// superclass.
		return super.getColumnValue(currentBean, columnName);
	}

	/**
	 * One listener instance serves every LabelButtonsRenderer that this class creates.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {

			// The forwarded event name is the clicked widget id. Each branch below sets the same
			// string it matched, and an id outside the list passes through unchanged.
			String eventName = event.getClickedWidgetId();

			if (event.getClickedWidgetId().equals("EVENT_NOTE")) { //$NON-NLS-1$
				eventName = "EVENT_NOTE"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_INFO")) { //$NON-NLS-1$
				eventName = "EVENT_INFO"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_DATE")) { //$NON-NLS-1$
				eventName = "EVENT_DATE"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_RIGHT")) { //$NON-NLS-1$
				eventName = "EVENT_RIGHT"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_APP")) { //$NON-NLS-1$
				eventName = "EVENT_APP"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_OU")) { //$NON-NLS-1$
				eventName = "EVENT_OU"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_ENT")) { //$NON-NLS-1$
				eventName = "EVENT_ENT"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_RISK")) { //$NON-NLS-1$
				eventName = "EVENT_RISK"; //$NON-NLS-1$
			} else if (event.getClickedWidgetId().equals("EVENT_ATTRHIER")) { //$NON-NLS-1$
				eventName = "EVENT_ATTRHIER"; //$NON-NLS-1$
			}

			// A runtime failure in the main listener is logged with the event name and rethrown,
			// so the caller still sees it.
			try {
				mainListener.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re); //$NON-NLS-1$
				throw re;
			}
		}
	};

	/**
	 * Utility - check if there are service rights for the given entitlement.
	 *
	 * @param swimEntBean
	 *            the entitlement to check
	 * @return true if service rights were found for the entitlement
	 */
	public boolean check4Right(SwimEntitlementBean swimEntBean) {
		// A one-element list lets the list-based MdRight initialization check a single
		// entitlement; the second argument is passed as null.
		MdRight mdCheckRight = new MdRight();
		BeanList<SwimEntitlementBean> blEntBean = new BeanList<SwimEntitlementBean>();
		blEntBean.add(swimEntBean);
		try {
			mdCheckRight.initialize(blEntBean, null);
			// get the result of entitlement checking
			HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> result = mdCheckRight.getChechServiceHM();
			// A null or empty service map means no service rights, so the result is false; any
			// entry makes it true.
			if (result == null || result.isEmpty()) {
				return false;
			} else {
				return true;
			}
		} catch (ExceptionConsole e) {
			// An ExceptionConsole is logged and shown to the user in a dialog, then treated as no
			// rights, so rendering carries on.
			logger.error("Error during checking for entitlement rights", e); //$NON-NLS-1$
			Util.showExceptionDialog(e);
			return false;
		}

	}

}
