/*
 * Model for the property list of one email job. init stores the job, and find fetches that job's
 * properties from the remote job interface with the console's token and working realm. find then
 * rewrites some values for display. init must be called first; until then find returns an empty
 * list. The other IModel methods do nothing.
 */
package com.ibm.igi.jaldefen.job.console.model.email;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.job.common.interfaces.IJob;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.Locale;

public class MdEmailProperty implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Set only by init and reused by every later find until init is called again.
	 */
	private JobBean job;

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		//not used

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		//not used
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// Returns before any remote call when init has not been called or was given null.
			if (job==null) return new BeanList();
			
			IJob remote = (IJob) InterfaceFactory.getInterface("email.JobEJB");
			
			// The empty PropertyBean serves as the filter; the paging is passed through unchanged.
			BeanList<PropertyBean> properties = remote.findProperty(new PropertyBean(), job, p,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
			//replace raw values with display values
			for(PropertyBean propertyBean : properties) {
				// The raw language value is replaced, so the returned beans carry only the display
				// text.
				if(propertyBean.getName().equalsIgnoreCase("LANGUAGE")) {
					Locale l = Locale.forLanguageTag(propertyBean.getValue());
					// forLanguageTag expects hyphens, as in fr-CA, so a value such as fr_CA is
					// split instead into language fr and country CA.
					if(propertyBean.getValue().contains("_")) {
						String[] langCountries = propertyBean.getValue().split("_");
						l = new Locale(langCountries[0], langCountries[1]);
					}
					// getDisplayName() with no argument uses the JVM default locale; if it matches
					// the language of IAMSupportedLanguage.UNUSED, the localized tab title is
					// shown instead.
					boolean isDefaultLanguage = l.getDisplayName().equalsIgnoreCase(IAMSupportedLanguage.UNUSED.getLanguage());
					// Otherwise the language is named in the console user's locale.
					String title = isDefaultLanguage ? Messages.getString("email.languages.name.tab.title.IL") : LanguageUtils.getDisplayName(l,Console.getApp().getLocale());
					propertyBean.setValue(title);
				}
				// A null or empty sender is shown as the localized "default" text.
				if(propertyBean.getName().equalsIgnoreCase("EMAIL_FROM") && (propertyBean.getValue()==null || propertyBean.getValue().equals("")))
					propertyBean.setValue(Messages.getString("default"));
			}
			
			return properties;
			
		} catch (Exception e) {
			// Any failure, lookup included, is logged and rethrown as ExceptionConsole.
			logger.error("MdEmailProperty find error: ", e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// Any bean that is not a JobBean throws ClassCastException here.
		job = (JobBean)bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		//not used

	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		//not used

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		//not used

	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		//not used

	}

}
