/*
 * Supplies the per-column client state type, renderer and cell value for a grid of entitlement
 * beans owned by an entitlement minimal table pane. The grid asks getColumnType, getColumnRenderer
 * and getColumnValue by column name, matched case-insensitively, and any name not handled here
 * falls through to the superclass. Label columns get a label-with-icon cell. The ACTION column
 * gets a row of buttons whose ids come back through the shared click listener, which forwards them
 * to the pane's action listener captured at construction. The pane is also re-queried for its
 * entitlement data on every value request.
 */
package com.norterix.provisioning.component.entitlement.renderer;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.EntitlementMinimalTablePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SummaryTableCellRenderer extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n"
			+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + '\n';

	private static final long serialVersionUID = -8225082777271954614L;
	/**
	 * Owning pane; read once in the constructor for its listener and again on every getColumnValue
	 * call for its entitlement data.
	 */
	public EntitlementMinimalTablePane compo;
	/**
	 * Captured once at construction, so a listener later set on the pane is not seen by the click
	 * forwarding below.
	 */
	public ActionListener mainListener;
	/**
	 * Overwritten with the pane's current data at the start of each getColumnValue call.
	 */
	public EntitlementData entitlementData;

	/**
	 * The pane must be non-null because its action listener is read immediately.
	 */
	public SummaryTableCellRenderer(EntitlementMinimalTablePane compo) {
		this.compo = compo;
		mainListener = this.compo.getActionListener();
	}

	/**
	 * Builds a new set on each call with the exact upper-case names handled in getColumnValue;
	 * OU_DESC, OU_OWNER and OWNER_CODE are listed here but get their type and renderer from the
	 * superclass.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<String>();
		craftedColumns.add("ENDDATE");
		craftedColumns.add("STARTDATE");
		craftedColumns.add("DESCRIPTIONI18N");
		craftedColumns.add("APPLICATION_NAME");
		craftedColumns.add("NAMEI18N"); 
		craftedColumns.add("VISIBILITYVIOLATION");
		craftedColumns.add("ACTION");
		craftedColumns.add("OU_DESC");
		craftedColumns.add("OU_OWNER");
		craftedColumns.add("OWNER_CODE");
		return craftedColumns;
	}

	/**
	 * Six label columns map to LabelState and ACTION to LabelButtonsState, matching the object
	 * getColumnValue returns for the same names.
	 */
	@Override
	protected Class getColumnType(String columnName) {
		if (columnName.equalsIgnoreCase("ENDDATE")) {
			return LabelState.class;
		} else if (columnName.equalsIgnoreCase("STARTDATE")) {
			return LabelState.class;
		} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
			return LabelState.class;
		} else if(columnName.equalsIgnoreCase("APPLICATION_NAME")) {
			return LabelState.class;
		} else if(columnName.equalsIgnoreCase("NAMEI18N")) {
			return LabelState.class;
		} else if (columnName.equalsIgnoreCase("ACTION")) {
			return LabelButtonsState.class;
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
			return LabelState.class;
		}
		return super.getColumnType(columnName);

	}

	/**
	 * Returns a new renderer instance on each call; only the ACTION renderer is wired to
	 * actionListener, so only its buttons raise click events here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Renderer getColumnRenderer(String columnName) {
		
		if (columnName.equalsIgnoreCase("ENDDATE")) {
			return new LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("STARTDATE")) {
			return new LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
			return new LabelIconRenderer();
		} else if(columnName.equalsIgnoreCase("APPLICATION_NAME")) {
			return new LabelIconRenderer();
		} else if(columnName.equalsIgnoreCase("NAMEI18N")) {
			return new LabelIconRenderer();
		} else if(columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
			return new LabelIconRenderer();
		} else if (columnName.equalsIgnoreCase("ACTION")) {
			return new LabelButtonsRenderer(actionListener);
		} 
		return super.getColumnRenderer(columnName);

	}

	/**
	 * Casts every bean to SwimEntitlementBean. Label columns return a LabelState, OWNER_CODE and
	 * the two OU columns return a plain String that may be null, and ACTION returns a
	 * LabelButtonsState.
	 */
	@Override
	protected Object getColumnValue(final AbstractBean currentBean, String columnName) {
		entitlementData = compo.getEntitlementData();
		SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;
		LabelState l = new LabelState();
		if(columnName.equalsIgnoreCase("ENDDATE")) {
			// Day, month and four-digit year separated by slashes; when the end date is null the
			// label is returned with no text and enabled left unset.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			if (swimEntBean.getNewEndDate() != null) {
				l.enabled = true;
				l.text = sdf.format(swimEntBean.getNewEndDate());
			}
			return l;
		} else if(columnName.equalsIgnoreCase("STARTDATE")) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			if (swimEntBean.getNewStartDate() != null) {
				l.enabled = true;
				l.text = sdf.format(swimEntBean.getNewStartDate());
			}
			return l;
		} else if(columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
			l.text = swimEntBean.getDescriptionI18n();
			return l;
		} else if(columnName.equalsIgnoreCase("APPLICATION_NAME")) {
			l.text = swimEntBean.getApplication_name();
			return l;
		} else if(columnName.equalsIgnoreCase("NAMEI18N")) {
			EntitlementType.get(swimEntBean.getType());
			// The icon comes from the image path Styles derives from the bean, and the text colour
			// style from the bean's required-attribute state.
			l.resources.put("icon", ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon"));
			l.styles = new ArrayList<>();
			l.styles.add(Styles.getAttrPermRequiredColor(swimEntBean));
			l.text = swimEntBean.getNameI18n();
			return l;
		} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
			// A value of 1 shows the exclamation icon; any other non-null value gets the blank
			// transparent image, and null leaves the label without an icon.
			if (swimEntBean.getVisibilityViolation() != null && swimEntBean.getVisibilityViolation() != null) {
				Boolean vv = (swimEntBean.getVisibilityViolation() == 1L) ? Boolean.TRUE : Boolean.FALSE;
				if (vv != null) {
					String image = vv ? "/images/igi/images12x12/exclamation_mark.png"
							: "/images/igi/images/blank_transparent.png";
					if (image != null) {
						l.resources.put("icon",
								ResourceReference.create(Styles.getImage(image), null, "icon"));
					}
				}
			}
			return l;
		} else if(columnName.equalsIgnoreCase("OWNER_CODE")) {
			// Built as surname, space, name, then the code in brackets: surname S, name N and code
			// C1 give "S N [C1]". A null name part becomes an empty string, so a missing surname
			// gives " N [C1]". A null or empty code returns null.
			String owner = null;
			if(swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())) {
				String name = (swimEntBean.getPerson_name() != null)? swimEntBean.getPerson_name() : "";
				String surname = (swimEntBean.getPerson_surname() != null)? swimEntBean.getPerson_surname() : "";
				owner = surname + " " + name + " [" + swimEntBean.getPerson_code() + "]";
			}
			return owner;
		} else if(columnName.equalsIgnoreCase("OU_DESC")) {
			return swimEntBean.getGroup_description();
		} else if(columnName.equalsIgnoreCase("OU_OWNER")) {
			return swimEntBean.getGroup_owner();
		} else if(columnName.equalsIgnoreCase("ACTION")) {
			// Buttons are added in a fixed order: revert (if any), note, validity, then the five
			// administrative buttons when they apply.
			LabelButtonsState labelButtons = new LabelButtonsState();
			
			ButtonState bOperation = new ButtonState();
			bOperation.enabled = true;
			bOperation.styles = new ArrayList<>();
			bOperation.styles.add("borderless v-button-borderless");
			// The revert button is added only when the bean has an operation; ADD, REMOVE and
			// UPDATE each get their own revert icon and tooltip, while any other operation leaves
			// the button with neither.
			bOperation.id = "EVENT_CLEAR";
			
			Long operation = swimEntBean.getOperation();
			if(operation != null)  {
				EntityRequestOperation entityOperation = EntityRequestOperation.get(operation);
				switch (entityOperation) {
					case ADD:
						bOperation.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_ADD, null, "icon"));
						bOperation.description = Messages.getString("button.add.revert");
						break;
					case REMOVE:
						bOperation.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_DELETE, null, "icon"));
						bOperation.description = Messages.getString("button.remove.revert");
						break;
					case UPDATE:
						bOperation.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_CHANGE, null, "icon"));
						bOperation.description = Messages.getString("button.change.revert");
						break;
					default:
						break;
				}
				labelButtons.setLabelButtonState(bOperation.id, null, bOperation);
			}
			
			// The note button is always added; unlike the others, its enabled flag is not set
			// here.
			ButtonState bNote = new ButtonState();
			bNote.styles = new ArrayList<>();
			bNote.styles.add("borderless v-button-borderless");
			bNote.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_NOTE), null, "icon"));
			bNote.id = "EVENT_NOTE";
			bNote.description = Messages.getString("note");
			labelButtons.setLabelButtonState(bNote.id, null, bNote);
			
			// The validity-date button is always added and always enabled.
			ButtonState bDate = new ButtonState();
			bDate.styles = new ArrayList<>();
			bDate.styles.add("borderless v-button-borderless");
			bDate.description = Messages.getString("validity");
			bDate.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_DATE), null, "icon"));
			bDate.id = "EVENT_DATE";
			bDate.enabled = true;
			labelButtons.setLabelButtonState(bDate.id, null, bDate);
			
			// These five states are created for every row but filled in only for administrative
			// entitlements.
			ButtonState bAdminApp = new ButtonState();
			ButtonState bAdminOu = new ButtonState();
			ButtonState bAdminEnt = new ButtonState();
			ButtonState bAdminRisk = new ButtonState();
			ButtonState bAdminAttrHier = new ButtonState();
			// Each administrative button is enabled only when its matching required flag is
			// Boolean true; a null flag counts as false.
			if(swimEntBean.getAdministrative() != null && EntitlementNature.ENTITLEMENT_ADMIN.getCode() == swimEntBean.getAdministrative()) {
				
				bAdminApp.styles = new ArrayList<>();
				bAdminApp.styles.add("borderless v-button-borderless");
				bAdminApp.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_RES_APP), null, "icon"));
				bAdminApp.id = "EVENT_APP";
				bAdminApp.description = Messages.getString("res.app");
				if(swimEntBean.getRequiredRes_app() != null && swimEntBean.getRequiredRes_app()) {
					bAdminApp.enabled = true;
				} else {
					bAdminApp.enabled = false;
				}
				
				bAdminOu.styles = new ArrayList<>();
				bAdminOu.styles.add("borderless v-button-borderless");
				bAdminOu.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_RES_OU), null, "icon"));
				bAdminOu.id = "EVENT_OU";
				bAdminOu.description = Messages.getString("res.ou");
				if(swimEntBean.getRequiredRes_ou() != null && swimEntBean.getRequiredRes_ou()) {
					bAdminOu.enabled = true;
				} else {
					bAdminOu.enabled = false;
				}

				bAdminEnt.styles = new ArrayList<>();
				bAdminEnt.styles.add("borderless v-button-borderless");
				bAdminEnt.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_RES_ENT), null, "icon"));
				bAdminEnt.id =  "EVENT_ENT";
				bAdminEnt.description = Messages.getString("res.ent");
				if(swimEntBean.getRequiredRes_ent() != null && swimEntBean.getRequiredRes_ent()) {
					bAdminEnt.enabled = true;
				} else {
					bAdminEnt.enabled = false;
				}
				
				bAdminRisk.styles = new ArrayList<>();
				bAdminRisk.styles.add("borderless v-button-borderless");
				bAdminRisk.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_RES_RISK), null, "icon"));
				bAdminRisk.id =  "EVENT_RISK";
				bAdminRisk.description = Messages.getString("res.risk");
				if(swimEntBean.getRequiredRes_risk() != null && swimEntBean.getRequiredRes_risk()) {
					bAdminRisk.enabled = true;
				} else {
					bAdminRisk.enabled = false;
				}
				
				bAdminAttrHier.styles = new ArrayList<>();
				bAdminAttrHier.styles.add("borderless v-button-borderless");
				bAdminAttrHier.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_RES_ATTRHIER), null, "icon"));
				bAdminAttrHier.id =  "EVENT_ATTRHIER";
				bAdminAttrHier.description = Messages.getString("res.attrhier");
				if(swimEntBean.getRequiredRes_attrhier() != null && swimEntBean.getRequiredRes_attrhier()) {
					bAdminAttrHier.enabled = true;
				} else {
					bAdminAttrHier.enabled = false;
				}
			}
			
			// Repeats the same condition as above, so the five buttons are added only when they
			// have been configured.
			if(swimEntBean.getAdministrative() != null && EntitlementNature.ENTITLEMENT_ADMIN.getCode() == swimEntBean.getAdministrative()) {
				labelButtons.setLabelButtonState(bAdminApp.id, null, bAdminApp);
				labelButtons.setLabelButtonState(bAdminOu.id, null, bAdminOu);
				labelButtons.setLabelButtonState(bAdminEnt.id, null, bAdminEnt);
				labelButtons.setLabelButtonState(bAdminRisk.id, null, bAdminRisk);
				labelButtons.setLabelButtonState(bAdminAttrHier.id, null, bAdminAttrHier);
			}
			return labelButtons;
		} 
		// Any other column, including names not listed in craftedValueColumns, is resolved by the
		// superclass.
		return super.getColumnValue(currentBean, columnName);
	}
	
	// Forwards clicks on the ACTION column buttons to the main listener, using the button id as event name
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			// Each known id maps to an identical string, so the event name always equals the
			// clicked widget id, and unknown ids pass through unchanged as well.
			String eventName = event.getClickedWidgetId();
			
			if (event.getClickedWidgetId().equals("EVENT_CLEAR")) {
				eventName = "EVENT_CLEAR";
			} else if (event.getClickedWidgetId().equals("EVENT_DATE")) {
				eventName = "EVENT_DATE";
			} else if(event.getClickedWidgetId().equals("EVENT_NOTE")) {
				eventName = "EVENT_NOTE";
			} else if(event.getClickedWidgetId().equals("EVENT_APP")) {
				eventName = "EVENT_APP";
			} else if(event.getClickedWidgetId().equals("EVENT_OU")) {
				eventName = "EVENT_OU";
			} else if(event.getClickedWidgetId().equals("EVENT_ENT")) {
				eventName = "EVENT_ENT";
			} else if(event.getClickedWidgetId().equals("EVENT_RISK")) {
				eventName = "EVENT_RISK";
			} else if(event.getClickedWidgetId().equals("EVENT_ATTRHIER")) {
				eventName =  "EVENT_ATTRHIER";
			}
			
			// Runtime failures from the pane's listener are logged with the event name and then
			// rethrown, so the click still fails for the caller.
			try {
				mainListener.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName,re);
				throw re;
			}
		}
	};

}
