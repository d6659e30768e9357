/*
 * Builds the cell types, renderers and per-row values for an entitlement table, covering five
 * column names and deferring every other column to the base renderer. Each row's bean is read as a
 * SwimEntitlementBean. The two button columns also depend on the owning pane: its blToAdd map,
 * keyed by entitlement id, and its showAddButton flag. Button clicks from both button columns
 * reach one shared listener, which forwards an action event named after the clicked widget id to
 * the pane's action listener.
 */
package com.norterix.provisioning.component.entitlement.renderer;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.EntitlementPane;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Class that extends BasicTableCellRenderer in order to instruct the table on the behavior of the cells in every row.
 *
 * The class define how crafted columns of the table will be rendered and how their values will be filled up
 *
 */

public class EntitlementTableCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -8225082777271954614L;

	/**
	 * Pane whose pending-add map, add-button flag and action listener are read without a null
	 * check while button cells are built and clicked, so it must be set before those columns
	 * render.
	 */
	public EntitlementPane	compo;



	public EntitlementTableCellRenderer(EntitlementPane compo) {
		this.compo = compo;
	}


	/**
	 * Add all the cells which are customized to be the created columns
	 */
	public Set<String> craftedValueColumns() {
		// Holds exact-case names: the four columns with custom types and renderers below, plus
		// DESCRIPTIONI18N, which only gets a custom value in getColumnValue; keep this set in step
		// with those branches.
		Set<String> craftedColumns = new HashSet<String>();

		craftedColumns.add( "NAMEI18N");
		craftedColumns.add( "DESCRIPTIONI18N");

		craftedColumns.add( "VISIBILITYVIOLATION");

		craftedColumns.add( "BUTTONS1");
		craftedColumns.add( "ACTION");

		return craftedColumns;
	}	

	@Override
	protected Class getColumnType( String columnName) {
		// Names match ignoring case, so "nameI18n" also maps here; each type matches the state
		// object getColumnValue builds for that column.
		if ( columnName.equalsIgnoreCase( "NAMEI18N")) {
			return LabelState.class;

		}
		else if (columnName.equalsIgnoreCase( "VISIBILITYVIOLATION")) {
			return LabelState.class;

		}
		else if (columnName.equalsIgnoreCase( "BUTTONS1")) {
			return LabelButtonsState.class;

		}
		else if (columnName.equalsIgnoreCase( "ACTION")) {
			return LabelButtonsState.class;

		}
		else {
			return super.getColumnType( columnName);
		}
	}


	@Override
	public Renderer getColumnRenderer(String columnName) {
		// A new renderer is created on every call, and both button columns are wired to the same
		// actionListener field, so all button clicks take one path.
		if ( columnName.equalsIgnoreCase( "NAMEI18N")) {
			return new LabelIconRenderer();
		}
		else if (columnName.equalsIgnoreCase( "VISIBILITYVIOLATION")) {
			return new LabelIconRenderer();
		}
		else if (columnName.equalsIgnoreCase( "BUTTONS1")) {
			return new LabelButtonsRenderer(this.actionListener);
		}
		else if (columnName.equalsIgnoreCase( "ACTION")) {
			return new LabelButtonsRenderer(this.actionListener);
		}
		else {
			return super.getColumnRenderer( columnName);
		}

	}

	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			// The event name starts as the clicked id, and each branch below assigns the same
			// string again, so an id such as "EVENT_NOTE" is forwarded as "EVENT_NOTE" and any
			// other id passes through unchanged.
			String eventName = event.getClickedWidgetId();
			if ( event.getClickedWidgetId().equals( "EVENT_INFO")) {
				eventName = "EVENT_INFO";
			}
			else if ( event.getClickedWidgetId().equals( "EVENT_RIGHT")) {
				eventName = "EVENT_RIGHT";
			}
			else if ( event.getClickedWidgetId().equals( "EVENT_NOTE")) {
				eventName = "EVENT_NOTE";
			}
			else if ( event.getClickedWidgetId().equals( "EVENT_DATE")) {
				eventName = "EVENT_DATE";
			}
			else if ( event.getClickedWidgetId().equals( "EVENT_ADD")) {
				eventName = "EVENT_ADD";
			}
			// Runtime failures in the pane's handler are logged with the event name and rethrown,
			// so the click still fails for the caller after logging.
			try {
				compo.getActionListener().actionPerformed( new ActionListener.ActionEvent( event, eventName));
			}
			catch( RuntimeException re) {
				logger.error( "Exception while handeling event: " + eventName, re);
				throw re;
			}
		}
	};

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {

		// The cast happens before any column check, so a bean of another class fails here even for
		// columns handled by the base class.
		SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;

		if (columnName.equalsIgnoreCase("NAMEI18N")) {
			LabelState entitlement = new LabelState();

			// The label icon is chosen from the entitlement's type code, and the label text is the
			// localized name.
			EntitlementType eType = EntitlementType.get( swimEntBean.getType());

			entitlement.resources.put( "icon", ResourceReference.create( Styles.getImage( Styles.getEntitlementTypeImagePath( eType, true)), null, "icon"));
			entitlement.text = swimEntBean.getNameI18n();
			return entitlement;
		}
		else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
			return swimEntBean.getDescriptionI18n();
		}
		else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
			LabelState l = new LabelState();
			// Only a stored value of exactly 1 shows the exclamation icon. For example, 1L gives
			// TRUE and the icon, 0L gives FALSE and no icon, and null skips both steps, so the
			// label is returned empty in the last two cases.
			Long vvLong = swimEntBean.getVisibilityViolation();
			Boolean vv = null;
			if ( vvLong != null)
				if( vvLong.longValue() == 1L) {
					vv = Boolean.TRUE;
				}
				else {
					vv = Boolean.FALSE;
				}

			if( vv != null) {
				ThemeResource image = vv ? Styles.IMG_EXCLAMATION_MARK_VAADIN : null;
				if ( image != null) {
					l.resources.put(
							"icon",
							ResourceReference.create(
									Styles.getExternalImage( image),
									null,
									"icon"));
				}
			}

			return l;
		}
		else if (columnName.equalsIgnoreCase("BUTTONS1")) {
			// Four buttons are registered in order: info, right, note, date. Info is always
			// enabled, while the other three start disabled and show their disabled icons.
			LabelButtonsState labelButtons = new LabelButtonsState();

			ButtonState bInfo = new ButtonState();
			bInfo.styles = new ArrayList<String>();
			bInfo.styles.add("borderless v-button-borderless");
			bInfo.resources.put( "icon", ResourceReference.create( Styles.getExternalImage( APStyle.IMG_CERTIFICATION_INFO_VAADIN), null, "icon"));
			bInfo.id = "EVENT_INFO";
			bInfo.description = Messages.getString( "entitlement.detail");
			labelButtons.setLabelButtonState( bInfo.id, null, bInfo);

			//label buttons right (only if there is right)
			ButtonState bRight = new ButtonState();
			bRight.styles = new ArrayList<String>();
			bRight.styles.add("borderless v-button-borderless");
			bRight.resources.put( "icon", ResourceReference.create( Styles.getExternalImage( APStyle.IMG_RIGHTS_VAADIN), null, "icon"));
			bRight.resources.put( "disabled_icon", ResourceReference.create( Styles.getExternalImage( APStyle.IMG_RIGHTS_DIS_VAADIN), null, "icon"));
			bRight.id = "EVENT_RIGHT";
			bRight.description = Messages.getString( "right");
			bRight.enabled = false;
			labelButtons.setLabelButtonState( bRight.id, null, bRight);

			// label buttons note
			ButtonState bNote = new ButtonState();
			bNote.description = Messages.getString( "note");
			bNote.id = "EVENT_NOTE";
			bNote.styles = new ArrayList<String>();
			bNote.styles.add( "borderless v-button-borderless");
			bNote.resources.put( "icon", ResourceReference.create( Styles.getExternalImage(APStyle.IMG_NOTE), null, "icon"));
			bNote.resources.put( "disabled_icon", ResourceReference.create( Styles.getExternalImage( APStyle.IMG_NOTE_DIS), null, "icon"));
			bNote.enabled = false;
			labelButtons.setLabelButtonState( bNote.id, null, bNote);

			// label buttons date
			ButtonState bDate = new ButtonState();
			bDate.description = Messages.getString("validity");
			bDate.id = "EVENT_DATE";
			bDate.styles = new ArrayList<String>();
			bDate.styles.add("borderless v-button-borderless");
			bDate.resources.put( "icon", ResourceReference.create( Styles.getExternalImage( APStyle.IMG_DATE), null, "icon"));
			bDate.resources.put("disabled_icon", ResourceReference.create( Styles.getExternalImage(APStyle.IMG_DATE_DIS), null, "icon"));
			bDate.enabled = false;
			labelButtons.setLabelButtonState( bDate.id, null, bDate);

			// Only an entitlement already queued in the pane's blToAdd map unlocks note and
			// validity editing. Its rights button is enabled only when the queued copy has a
			// non-empty service attribute map; a null or empty map keeps it disabled.
			SwimEntitlementBean toAdd = compo.blToAdd.get( swimEntBean.getId());
			SwimEntitlementBean swimEntBeanTMP = null;
			if( toAdd != null) {
				swimEntBeanTMP = toAdd;
			}

			if( swimEntBeanTMP != null) {
				bNote.enabled = true;
				bDate.enabled = true;
				if( (swimEntBeanTMP.getServiceattributeMap() != null) && (! swimEntBeanTMP.getServiceattributeMap().isEmpty())) {
					bRight.enabled = true;
				}
				else {
					bRight.enabled = false;
				}
			}

			return labelButtons;
		}
		else if (columnName.equalsIgnoreCase("ACTION")) {
			// The ACTION cell holds at most one button, whose icon and tooltip toggle between add
			// and revert depending on whether the row's id is in blToAdd.
			LabelButtonsState labelButtons = new LabelButtonsState();

			ButtonState buttonAdd = new ButtonState();
			buttonAdd.description = Messages.getString( "button.add");
			buttonAdd.id = "EVENT_ADD";
			buttonAdd.styles = new ArrayList<String>();
			buttonAdd.styles.add("borderless v-button-borderless");
			// This icon is replaced in both branches below, so the branch outcome decides what is
			// shown.
			buttonAdd.resources.put("icon", ResourceReference.create( APStyle.IMG_ACCESS_REQUEST_ADD, null, "icon"));

			if ( this.compo.blToAdd.containsKey( swimEntBean.getId())) {
				buttonAdd.resources.put( "icon",ResourceReference.create( APStyle.IMG_ACCESS_REQUEST_REVERT_ADD, null, "icon"));
				buttonAdd.description = Messages.getString( "button.add.revert");
			} else {
				buttonAdd.resources.put( "icon",ResourceReference.create( APStyle.IMG_ACCESS_REQUEST_ADD, null, "icon"));
				buttonAdd.description = Messages.getString( "button.add");

				// Rendering has a side effect here: any note, start date or end date on an
				// entitlement not in blToAdd is cleared each time this cell is drawn.
				swimEntBean.setNote( null);
				swimEntBean.setStartdate( null);
				swimEntBean.setEnddate( null);
			}

			// With showAddButton off, an empty button state is returned, so the column renders
			// with no button.
			if ( this.compo.showAddButton) {
				labelButtons.setLabelButtonState( buttonAdd.id, null, buttonAdd);
			}

			return labelButtons;
		}

		// Any other column, including base-class ones, is resolved by the parent using the uncast
		// bean.
		return super.getColumnValue( currentBean, columnName);
	}
}
