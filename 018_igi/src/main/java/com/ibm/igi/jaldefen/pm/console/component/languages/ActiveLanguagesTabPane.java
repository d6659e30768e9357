/*
 * Builds one tab per active language for editing an entitlement's translated name or its
 * description, chosen by type, and then gathers the edits back. The constructor loads the
 * per-language beans from MdLanguages and creates a NameLanguagesPane or DescriptionLanguagesPane
 * seeded with each language's entity. getModifiedLanguages later pairs each tab with its bean by
 * language and stores the tab's edited bean.
 */
package com.ibm.igi.jaldefen.pm.console.component.languages;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.languages.MdLanguages;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class ActiveLanguagesTabPane extends DefaultTabPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
			"\n5725-T18" + 
			"\n(C)Copyright IBM Corp. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
			"\n\n";
	private static final long serialVersionUID = 3229300008206107199L;

	public static final int TYPE_NAME =0;
	public static final int TYPE_DESCRIPTION =1;
	private MdLanguages model;
	private BeanList<I18nEntityBean<EntitlementBean>> mapBean;
	private int type;
	
	/**
	 * If loading fails, the error dialog is shown and construction stops with no tabs and mapBean
	 * null. A type other than TYPE_NAME or TYPE_DESCRIPTION also creates no tabs.
	 */
	public ActiveLanguagesTabPane(Ctrl ctrl , MdLanguages model , int type){
		super(ctrl);
		this.type = type;
		this.model = model;

		try {
			mapBean = this.model.findAllNameByActiveLanguages();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		switch (type){
		case TYPE_NAME:
			createNameLanguagesPane();
			break;
		case TYPE_DESCRIPTION:
			createDescriptionLanguagesPane();
			break;
		}
	}
	
	public void createNameLanguagesPane(){
		for (I18nEntityBean<EntitlementBean> i18nEntityBean : mapBean) {
			FrontendBean names = i18nEntityBean.getEntity();
			
			NameLanguagesPane pane = new NameLanguagesPane(i18nEntityBean.getLanguage());
			pane.init(names);
			// The tab title key ends with the language code, so a code "fr" gives
			// "entitlement.languages.name.tab.title.fr".
			addTab( Messages.getString("entitlement.languages.name.tab.title." + i18nEntityBean.getLanguage().getCode()) , pane , "");
		}
	}

	public void createDescriptionLanguagesPane(){
		for (I18nEntityBean<EntitlementBean> i18nEntityBean : mapBean) {
			FrontendBean descriptions = i18nEntityBean.getEntity();
			
			DescriptionLanguagesPane pane = new DescriptionLanguagesPane(i18nEntityBean.getLanguage());
			pane.init(descriptions);
			addTab( Messages.getString("entitlement.languages.description.tab.title." + i18nEntityBean.getLanguage().getCode())  , pane , "");
		}
	}
	
	/**
	 * Casts each child to the pane class that matches type, so every child must be such a pane.
	 * The list loaded in the constructor is updated in place and returned: each bean whose
	 * language equals a tab's language receives that tab's edited entity.
	 */
	public BeanList<I18nEntityBean<EntitlementBean>> getModifiedLanguages(){
		for (int i = 0; i  < this.getComponentCount(); i ++){
			LanguagesPane pane  = null;

			switch (type){
			case TYPE_NAME:
				 pane  = (NameLanguagesPane) this.getComponent(i);
				break;
			case TYPE_DESCRIPTION:
				pane  = (DescriptionLanguagesPane) this.getComponent(i);
				break;
			}

			for (I18nEntityBean<EntitlementBean> i18nEntityBean : mapBean) {
				if (i18nEntityBean.getLanguage().equals(pane.getLanguage()))
					i18nEntityBean.setEntity((EntitlementBean) pane.getModifiedBean());
			}
		}
		return mapBean;
		
	}
}
