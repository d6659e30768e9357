/*
 * Console model that turns the job passed to init into a fixed list of name/value rows for
 * display. init stores the bean. find then builds six PropertyBean rows in this order: report
 * name, report code, application, language, file format and user, each labelled with a localized
 * message. No service is called: every value comes from the stored job, and the language tag is
 * rendered as a display name. The other IModel operations do nothing.
 */
package com.ibm.igi.jaldefen.job.console.model.report;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.job.common.bean.PropertyBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.Locale;

public class MdReportProperty implements IModel {

	/**
	 * Set only by init. find reads it and needs init to have been called first.
	 */
	private JobBean job;

	/** Stringa di banner per il Copyright **/
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
		+ "5725-T18\n" + "(C)Copyright Sample Vendor Inc. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

	protected transient ILogger logger = LogConsole.getLogger();

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * The bean and paging arguments are ignored, so the result always describes the job stored by
	 * init. With no job, a dialog is shown and null is returned rather than an empty list.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		if (job == null) {
			Util.showMessageDialog(Messages.getString("reports.notSelected"));
			return null;
		}
			
		try {						
			BeanList bl = new BeanList();

			PropertyBean reportName = new PropertyBean();
			reportName.setName(Messages.getString("report.name"));
			reportName.setValue(job.getAttr3()); //Name
			bl.add(reportName);
			
			PropertyBean reportCode = new PropertyBean();
			reportCode.setName(Messages.getString("report.code"));
			reportCode.setValue(job.getAttr5()); //Code
			bl.add(reportCode);
			
			PropertyBean application = new PropertyBean();
			application.setName(Messages.getString("report.application"));
			application.setValue(job.getApplication());
			bl.add(application);
			
			PropertyBean language = new PropertyBean();
			language.setName(Messages.getString("report.language"));
			String languageJob = job.getAttr1();
			// A hyphenated tag such as "it-IT" is parsed by forLanguageTag. An underscore form
			// such as "it_IT" is split instead and rebuilt as language "it" with country "IT". A
			// null attribute makes forLanguageTag throw, and the catch below wraps that exception.
			Locale l = Locale.forLanguageTag(languageJob);
			if (languageJob.contains("_")) {
				String[] langCountries = languageJob.split("_");
				l = new Locale(langCountries[0], langCountries[1]);
			}
			// The name is given in the console user's locale, not in the report's own language.
			language.setValue(LanguageUtils.getDisplayName(l, Console.getApp().getLocale()));
			bl.add(language);
			
			PropertyBean fileFormat = new PropertyBean();
			fileFormat.setName(Messages.getString("report.fileFormat"));
			fileFormat.setValue(job.getFileFormat());
			bl.add(fileFormat);
			
			PropertyBean user = new PropertyBean();
			user.setName(Messages.getString("report.user"));
			user.setValue(job.getUserId());
			bl.add(user);
			
			return bl;
					
		} catch (Exception e) {
			// Any exception raised while building the rows is wrapped whole in ExceptionConsole,
			// with no conversion to a backend code.
			logger.error("MdJobs find error: ", e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// A non-JobBean makes this cast throw. A null bean clears the selection, so the next find
		// shows the not-selected dialog.
		this.job = (JobBean) bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}	
}
