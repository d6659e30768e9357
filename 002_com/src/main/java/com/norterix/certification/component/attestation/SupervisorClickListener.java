/*
 * Forwards a click on a supervisor grid cell to the renderer's mainActionProcessor, as an action
 * event that wraps the original click event and carries the pane's EVENT_SUPERVISOR command.
 */
package com.norterix.certification.component.attestation;

import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.ui.renderers.ClickableRenderer;

class SupervisorClickListener implements ClickableRenderer.RendererClickListener {
	
	final AttestationMonitorTableCellRenderer renderer;
	
	SupervisorClickListener(AttestationMonitorTableCellRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void click(ClickableRenderer.RendererClickEvent event) {
		renderer.mainActionProcessor.actionPerformed(
				new ActionListener.ActionEvent(event, renderer.monitorPane.EVENT_SUPERVISOR));
	}
}
