/*
 * Builds a two-column grid with a bold localized label beside a note text area, and hands back the
 * typed text through getNote.
 */
package com.norterix.provisioning.component.util;

import com.norterix.provisioning.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.shared.ui.MarginInfo;

public class RequestNotePane extends Grid {

	private static final long serialVersionUID = -4697972569320847656L;
	
	/**
	 * Kept as a field so getNote can read it after construction, and protected so subclasses can
	 * reach it.
	 */
	protected TextArea areaCommonNote;
	
	public RequestNotePane(Ctrl ctrl) {
		super(2);
		setSizeFull();
        setStyleName("Default.LayoutGrid");
        Label labelCommonNote = new Label(Messages.getString("request.notes.text"));
        labelCommonNote.setStyleName("display-label-bold");
        add(labelCommonNote);
        areaCommonNote = new TextArea();
        // Caps user input at 3000 characters.
        areaCommonNote.setMaxLength(3000);
	    areaCommonNote.setStyleName("Default.TextArea");
	    areaCommonNote.setHeight(new Extent(45,Extent.PX));
	    areaCommonNote.setWidth("99%");
	    add(areaCommonNote);
	
	    setColumnWidth(0, new Extent(15, Extent.PERCENT));
	    setColumnWidth(1, new Extent(90, Extent.PERCENT));
	    // Only the top margin is switched on, which separates the pane from whatever sits above
	    // it.
	    setMargin(new MarginInfo(true,false,false,false));
	}
	
	public String getNote(){
		return areaCommonNote.getText();
	}
	

	
	
}
