/*
 * Narrower version of the algorithm tab strip with only the info and image tabs, in that order.
 * Each tab gets a localized title, an AuthTab("info") instance and the event string
 * AlgorithmTabPane uses for the same tab, and the info tab is selected after construction.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class AlgorithmTabPaneOnlyDetails extends DefaultTabPaneAuth {
	
	public static final String COPYRIGHT = Copyright.COPYRIGHT;
	
	private String titoloInfo = Messages.getString("request.button.info");
	public final String eventoInfo = "RigaBottoniGestioneRequest_Info"; 
	
	private String titoloImage = Messages.getString("request.button.image");
	public final String eventoImage = "RigaBottoniGestioneRequest_Image";
	
	public AlgorithmTabPaneOnlyDetails(Ctrl ctrl) {
		super(ctrl);
		
		setStyleName ("Wizard.TabPane");
		
		addTab(titoloInfo, new AuthTab("info"), eventoInfo);
		addTab(titoloImage, new AuthTab("info"), eventoImage);
		
		setActiveTabIndex(0);
	}
}
