/*
 * Abstract base for one language tab. The language is fixed at construction and exposed through
 * getLanguage, which ActiveLanguagesTabPane uses to match a tab to its bean; subclasses return
 * their edited bean from getModifiedBean.
 */
package com.ibm.igi.jaldefen.pm.console.component.languages;

import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;

public abstract class LanguagesPane extends ContentPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
			"\n5725-T18" + 
			"\n(C)Copyright IBM Corp. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
			"\n\n";
	private static final long serialVersionUID = -8234473687228058618L;

	/**
	 * Set only by the constructor and never reassigned.
	 */
	private IdeasLanguage language;
	
	public LanguagesPane(IdeasLanguage language){
		this.language = language;
	}
	

	public IdeasLanguage getLanguage(){
		return this.language;
	}
	
	/**
	 * implementato dalle classi che estendono per farsi ritornare l'ogetto che 
	 * contengono le informazioni della pagina in modifica
	 */
	public abstract FrontendBean getModifiedBean();

}
