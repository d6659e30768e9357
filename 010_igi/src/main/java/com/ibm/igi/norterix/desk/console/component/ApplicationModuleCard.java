/*
 * Builds one dashboard card for an application module. The application image sits on the left; on
 * the right are a clickable caption followed by one wrapped text label per quick link. Clicking
 * the caption fires a fixed desk-application command to the supplied listener, with the
 * application number set as the button's id. The layout is fixed once in the constructor, and the
 * chart-related overrides do nothing.
 */
package com.ibm.igi.norterix.desk.console.component;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartConfiguration;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardItem;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;

public class ApplicationModuleCard extends DashboardItem {

	private static final long serialVersionUID = 4612836874624754982L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	public ApplicationModuleCard(ApplicationTag appTag, int appID, ActionListener mainActionProcessor, DashboardView parent, Button applicationImage, String[] quickLinks,
			CssLayout settings) {
		super();
		VerticalLayout quickLinksPane = new VerticalLayout();
		String buttonCaption = null;
		// The caption is chosen by case-insensitive name match against five known applications,
		// each mapped to a common message key; any other tag uses its own label. For example, a
		// tag whose name equals the reports application name apart from letter case still gets the
		// reports message.
		if (appTag.getName().equalsIgnoreCase(IdeasApplications.ACCESSREQUESTS.getName())) {
			buttonCaption = IdeasMessages.getCommonString("common.main.menu.rc");
		}
		else if (appTag.getName().equalsIgnoreCase(IdeasApplications.ACCESSCERTIFIER.getName())) {
			buttonCaption = IdeasMessages.getCommonString("common.main.menu.ac");
		}
		else if (appTag.getName().equalsIgnoreCase(IdeasApplications.REPORTS.getName())) {
			buttonCaption = IdeasMessages.getCommonString("common.main.menu.rts");
		}
		else if (appTag.getName().equalsIgnoreCase(IdeasApplications.ACCOUNTMATCHING.getName())) {
			buttonCaption = IdeasMessages.getCommonString("common.main.menu.uam");
		}
		else if (appTag.getName().equalsIgnoreCase(IdeasApplications.EASYONBOARDING.getName())) {
			buttonCaption = IdeasMessages.getCommonString("comon.main.menu.bam");
		}
		else {
			buttonCaption = appTag.getLabel();
		}
		Button caption =  new Button(buttonCaption);
		caption.addStyleName("moduleButtonCaption");
		caption.addStyleName("moduleButton");
		// Every card uses the same action command, so the numeric id set below is what
		// distinguishes one application's caption from another.
		caption.setActionCommand("EVENT_DESK_APP");
		caption.addActionListener(mainActionProcessor);
		caption.setId(String.valueOf(appID));
		quickLinksPane.addComponent(caption);
		
		Locale currentLocale = Console.getApp().getLocale();
		
		// quickLinks must not be null; an empty array leaves the caption as the pane's only entry.
		for (int i = 0; i < quickLinks.length; i++) {
			Label quickLink = new Label(quickLinks[i]);
			quickLink.addStyleName("description");
			// Only under a Russian locale does each link also get its full text as a hover
			// description; a null locale skips this.
			if (currentLocale != null && currentLocale.getLanguage().equals("ru")) {
				quickLink.setDescription(quickLinks[i]);
			}
			quickLink.setLineWrap(true);
			// The labels reuse the caption's id, so every component on the card carries the same
			// application number.
			quickLink.setId(String.valueOf(appID));
			quickLinksPane.addComponent(quickLink);
		}
		HorizontalLayout content = new HorizontalLayout();
		content.addComponent(applicationImage);
		content.addComponent(quickLinksPane);
		setContent(content);
	}

	public void createUI(ChartConfiguration conf) {
	}

	@Override
	public Component build(ChartConfiguration chartConf) {
		return null;
	}

	@Override
	public void refreshView(boolean isError) {
	}

}
