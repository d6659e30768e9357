/*
 * Renders the property table's cells and adds a description column whose cell shows an info button
 * only when the property has a key description. The column is recognised by name in any letter
 * case, so it matches the pane's propertyKey_description column. A click on that button is wrapped
 * as an ActionEvent named after the clicked widget id and passed to the infoListener given at
 * construction. Other columns fall through to the parent renderer.
 */
package com.norterix.provisioning.component.entitlement.update;

import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.jaldefen.pm.console.component.property.ProprietaPaneRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Set;

public class EntitlementPropertiesRenderer extends ProprietaPaneRenderer {

	public static final String COPYRIGHT = "" + 
			"Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1279120539268748903L;
	private final ActionListener infoListener;
	
	public EntitlementPropertiesRenderer(ActionListener listener){
		// Leaves infoListener null, so description-button clicks are forwarded only when the
		// three-argument constructor is used.
		this(listener, false, null);
	}
	
	public EntitlementPropertiesRenderer(ActionListener listener, boolean hideKey, ActionListener infoListener){
		super(listener, hideKey);
		this.infoListener=infoListener;
	}
	
	
	@Override
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = super.craftedValueColumns();
		// The name is added in upper case, while the other overrides compare column names ignoring
		// case.
		craftedColumns.add("PROPERTYKEY_DESCRIPTION");
		return craftedColumns;
	}

	@Override
	protected Class getColumnType(String columnName) {
		// Description cells carry a LabelButtonsState, which the LabelButtonsRenderer returned
		// below draws.
		if("PROPERTYKEY_DESCRIPTION".equalsIgnoreCase(columnName))
			return LabelButtonsState.class;
		
		return super.getColumnType(columnName);
	}
	
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if("PROPERTYKEY_DESCRIPTION".equalsIgnoreCase(columnName))
			return new LabelButtonsRenderer(actionListener);
		
		return super.getColumnRenderer(columnName);
	}
	
	/**
	 * Set when the instance is built, so it exists before getColumnRenderer hands it to a
	 * LabelButtonsRenderer.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if(event.getClickedWidgetId().equals("EVENT_INFO"))
				eventName = "EVENT_INFO";
			try {
				// The widget id becomes the command, so the info button's EVENT_INFO id reaches
				// the pane's infoListener as its EVENT_INFO command; a runtime failure is logged
				// with that name and rethrown.
				infoListener.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
		}
    };
	
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		PropertyBean propBean = (PropertyBean) currentBean;
		if (columnName.equalsIgnoreCase("propertyKey_description")) {
			LabelButtonsState labelButtons = new LabelButtonsState();
			// A null or empty description gives an empty state, so the cell shows no button.
			if(propBean.getPropertyKey_description() == null || "".equalsIgnoreCase(propBean.getPropertyKey_description()))
				return labelButtons;
			ButtonState bInfo = new ButtonState();
				// This id is what the click listener later reads back as the clicked widget id.
				bInfo.id = "EVENT_INFO";
				bInfo.description = Messages.getString("info");
				bInfo.styles=new ArrayList<String>();
				bInfo.styles.add("borderless v-button-borderless");
				bInfo.resources.put("icon", ResourceReference.create(
						Styles.getExternalImage(APStyle.IMG_CERTIFICATION_INFO_VAADIN),
								null, "icon"));
				
				// The button is registered under its own id.
				labelButtons.setLabelButtonState(bInfo.id, null, bInfo);
			
			return labelButtons;
		}
		// Any other column is rendered by the parent.
		return super.getColumnValue(currentBean, columnName);
	}

	


}
