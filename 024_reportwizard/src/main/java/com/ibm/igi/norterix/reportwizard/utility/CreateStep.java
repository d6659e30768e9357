/*
 * Builds the ordered list of wizard step panes for one report: a detail pane first, then
 * visibility and filter steps contributed by controllers that receive the list, then email setup,
 * and a cron pane last. Each call resets the visibility-to-model map, which the visibility
 * controller receives and getTotalMapVisModel exposes. Failures are handled per stage: a
 * visibility error yields an empty list, a filter error yields null, and an email error is only
 * logged.
 */
package com.ibm.igi.norterix.reportwizard.utility;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.reportwizard.component.CronPane;
import com.ibm.igi.norterix.reportwizard.component.ReportDetailStepPane;
import com.ibm.igi.norterix.reportwizard.ctrl.EmailManagementCtrl;
import com.ibm.igi.norterix.reportwizard.ctrl.FilterManagementCtrl;
import com.ibm.igi.norterix.reportwizard.ctrl.VisibilitiesManagementCtrl;
import com.ibm.igi.norterix.reportwizard.model.user.MdUser;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.wizardlib.component.WizardStepPane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CreateStep {
	
	public static final String COPYRIGHT=
			"Licensed Materials - Property of IBM\n"+
					"5725-T18\n"+
					"(C)Copyright IBM Corp. 2014-2016.\n"+
					"US Government Users Restricted Rights - Use, duplication or\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Null until createStep runs; it is replaced on each call, so it reflects only the latest
	 * report.
	 */
	private HashMap<WebVisibilityBean, IModel> mapVisMod;
	private transient ILogger logger;
	
	@Deprecated
	public CreateStep(ILogger logger){
		this();
	}
	
	public CreateStep() {
		this.logger = LogConsole.getLogger();
	}

	public ArrayList<WizardStepPane> createStep(Ctrl ctrl, WebReportBean reportBean, SecurityContext ctx, EntitlementBean roleName){
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
		mapVisMod = new HashMap<WebVisibilityBean, IModel>();		
		
        // aggiunge lo step report info
		list.add(addReportInfoDetail(reportBean));
		
		//aggiunge  step delle visibility
		try{
			BeanList<WebVisibilityBean> visibilities = reportBean.getVisibilities();
			// The controller is not kept; it receives list and mapVisMod to work on, and with no
			// visibilities no visibility step is set up.
			if(visibilities!=null && visibilities.size()>0){
				new VisibilitiesManagementCtrl(logger, visibilities ,list, mapVisMod, ctx, roleName);
			}
		}catch(Exception e){
			Util.showWarningDialog(new ExceptionConsole(e));
			logger.error("Error creating visibility pane", e);
			// Returns an empty list, dropping the report pane already added.
			return new ArrayList<WizardStepPane>();
		}
		
		//aggiunge tutti gli step relativi all'argomento filtri
		try {
			BeanList<ReportFilterBean> filters = reportBean.getReportFilters();
			//aggiunge gli step relativi a tutti i filtri presenti
			ArrayList<ReportFormatType> format = reportBean.getFormats();
			// Formats are passed on as enum names, so a null format list gives an empty name list.
			ArrayList<String> formatString = new ArrayList<String>();
			if(format!=null){
				for(ReportFormatType type : format){
					formatString.add(type.name());
				}
			}					
			// Filter steps are set up when either filters or formats exist, even if the other is
			// null.
			if(filters!=null || format!=null) {
				new FilterManagementCtrl(logger,formatString, filters, list, ctx);				
			}
		} catch (Throwable e) {
			logger.error("Error creating fiter pane", e);
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
			// Unlike the visibility stage, a filter failure returns null.
			return null;
		}		
		//email
		try{
			if(reportBean.getEmailOption()!=null){
				// The option's name is upper-cased and looked up in ReportAttributes; a name with
				// no match throws IllegalArgumentException, which is only logged below, so the
				// cron pane is still added.
				ReportAttributes emailOption = ReportAttributes.valueOf(reportBean.getEmailOption().name().toUpperCase());
				switch(emailOption){
				case EMAIL_TO_USER_LIST:
					new EmailManagementCtrl(logger, list,ctx);
					break;
				case EMAIL_TO_ME:
					MdUser mdUser =new MdUser();
					UserBean user= new UserBean();
					user.setCode(ctx.getUserParameter("CODE"));
					// Looks up the logged-in user by CODE with a Paging of 1 and takes the first
					// hit; no hit or a null email leaves the report's addresses untouched.
					BeanList<? extends AbstractBean> users= mdUser.findAbstractBean(user,false,new Paging(1));
					if(users==null || users.size()==0) break;
					String userEmail =UserBean.class.cast(users.get(0)).getEmail();
					logger.info("For report "+reportBean.getName() +" mail will be send to " + userEmail);
					if(userEmail == null) break;
					// Sets the addresses to a one-element list holding the user's email.
					reportBean.setEmailAddress(Arrays.asList(userEmail));
					break;
				}
			}
		}catch(Exception e){
			logger.error("Error creating email option pane", e);
		}
		// add cron pane
		list.add(addCronPane(ctrl, reportBean));

		return list;
	}

	private WizardStepPane addReportInfoDetail(WebReportBean reportBean) {
		WizardStepPane pane = new ReportDetailStepPane(Messages.getString("report.wizard.detail.title"), null,null, null);
		pane.init(reportBean);
		return pane;
	}

	private WizardStepPane addCronPane(Ctrl ctrl, WebReportBean reportBean) {
		CronPane cronPane = new CronPane(ctrl, null);
		return cronPane;
	}

	public HashMap<WebVisibilityBean, IModel> getTotalMapVisModel() {
		return mapVisMod;
	}
}
