/*
 * Supplies cell renderers, column types and cell values for the profile group rights table. It
 * also turns clicks on row buttons into action events for the listener given to the constructor.
 * The lookup column shows a theme image chosen from the bean's lookup flag, and the actions column
 * shows a button with a localized edit caption. All other columns fall back to
 * BasicTableCellRenderer. Button clicks carry the grid click event inside the ActionEvent, so the
 * table's handler can read the clicked row's bean from it.
 */
package com.ibm.igi.norterix.rights.console.component.profilegroup.renderer;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.norterix.rights.console.component.profilegroup.ProfileGroupRightsManagementTable;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.ButtonRenderer;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.ImageRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;

public class ProfileGroupRightsManagementTableRenderer  extends BasicTableCellRenderer {

	private static final long serialVersionUID = 1284605903374900449L;
	
	public static final String	COPYRIGHT	= 
			"Licensed Materials - Property of Acme Software\n" + 
					"5725-T18\n" + 
					"(C)Copyright Acme Software 2014-2016.\n" + 
					"US Government Users Restricted Rights - Use, duplication or\n" + 
					"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	public static final String EVENT_EDIT = "EVENT_EDIT"; // button on row
	public static final String EVENT_SHOW = "EVENT_SHOW";
	public static final String EVENT_CLEAR = "EVENT_CLEAR";
	
	/**
	 * Receives every event built here; with ButtonRenderer clicks it may be null, and those clicks
	 * are then dropped.
	 */
	ActionListener mainActionProcessor;
	
	public ProfileGroupRightsManagementTableRenderer(ActionListener mainActionProcessor){
		this.mainActionProcessor = mainActionProcessor;
	}
	
	/**
	 * Every button click in the actions column becomes EVENT_EDIT, whatever the row; the row is
	 * identified only through the wrapped event.
	 */
	protected ClickableRenderer.RendererClickListener actionsListener = new ClickableRenderer.RendererClickListener() {
		public void click(ClickableRenderer.RendererClickEvent event) {
			if (mainActionProcessor != null) {
				ActionListener.ActionEvent ae = new ActionListener.ActionEvent(event, EVENT_EDIT); 
				mainActionProcessor.actionPerformed(ae);							
			}
		}
	};

	
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase(ProfileGroupRightsManagementTable.COLUMN_LK))
			return new ImageRenderer();
		else
			if (columnName.equalsIgnoreCase(ProfileGroupRightsManagementTable.COLUMN_ACTIONS))
				return new ButtonRenderer(actionsListener);
			else 
				if (columnName.equalsIgnoreCase(ProfileGroupRightsManagementTable.COLUMN_ACTIONS))
					return new LabelButtonsRenderer(actionListener);
				else
					return super.getColumnRenderer(columnName);
	}
	
	
	/**
	 * Uses the id of the clicked widget as the command, so a button whose id is EVENT_EDIT arrives
	 * as the EVENT_EDIT command.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if("EVENT_EDIT".equals(event.getClickedWidgetId()))
				eventName = ProfileGroupRightsManagementTableRenderer.EVENT_EDIT;
				try{
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				throw re;
			}
		}				
	};




	@Override
	@SuppressWarnings("rawtypes")
	protected Class getColumnType(String columnName) {
		if (columnName.equalsIgnoreCase(ProfileGroupRightsManagementTable.COLUMN_LK)) {
			return ThemeResource.class;
		}
		return super.getColumnType(columnName);
	}


	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		if (columnName.equalsIgnoreCase(ProfileGroupRightsManagementTable.COLUMN_LK)) {
			ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;
			// A lookup of 1 shows IMG_DEFAULT_VAADIN, and any other value, such as 0 or 2, shows
			// IMG_DELETE_VAADIN. A null lookup throws NullPointerException at longValue().
			return sab.getLookup().longValue() == 1L ? Styles.IMG_DEFAULT_VAADIN : Styles.IMG_DELETE_VAADIN;
		}
		if (columnName.equalsIgnoreCase(ProfileGroupRightsManagementTable.COLUMN_ACTIONS))
			return Messages.getString("button.edit.name");
		if (columnName.equals("NAME")) {
			ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;
			sab.getName();
		}
		else if (columnName.equals(ProfileGroupRightsManagementTable.VALUE)) {
			ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;
			sab.getValue();
		}
		if (columnName.equalsIgnoreCase(ProfileGroupRightsManagementTable.COLUMN_ACTIONS)) {
			LabelButtonsState labelButtons = new LabelButtonsState();
			ButtonState edit = new ButtonState();
			edit.caption=com.ibm.igi.toolkit.web.messages.IdeasMessages.getCommonString("button.tooltip.edit");
			edit.description=IdeasMessages.getCommonString("button.tooltip.edit");
			edit.id=EVENT_EDIT;
			edit.styles=new ArrayList<String>();
			edit.styles.add("Icon-Button-TextOnly");
			labelButtons.setLabelButtonState(edit.id, null, edit);
			return labelButtons;
		}
		// NAME and VALUE cells, and every column not handled above, take their value from the
		// superclass here.
		return super.getColumnValue(currentBean, columnName);
	}
}
