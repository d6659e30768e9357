/*
 * Console model for choosing which languages are in use. find takes every language from MdLanguage
 * and keeps the ACTIVE and DEFAULT ones, with DEFAULT ones put in front. insertBL marks selected
 * languages ACTIVE and writes the active set back. deleteBL sets selected languages to NOT_ACTIVE
 * and, for a selection that is the default or not in the active set, promotes another active
 * language to DEFAULT. Both write paths call find first for the current active set, then update
 * languages through IReport.updateLanguage, with failures mapped to
 * ConfigurationException.LANGUAGE_SAVE.
 */
package com.ibm.igi.norterix.report.console.model.configuration;

import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.enums.LanguageStatus;
import com.norterix.crossreport.common.interfaces.IReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.ConfigurationException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdLanguageAddRemove extends MainModel implements IModel,Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n" +
	"\n";
	private static final long serialVersionUID = 7053233827975186886L;

	/**
	 * Both arguments are ignored, so callers can pass null.
	 */
	@Override
	public BeanList<LanguageBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		BeanList<LanguageBean> activeLanguages= new BeanList<LanguageBean>();
		MdLanguage mdLanguage = new MdLanguage();
		// An empty LanguageBean serves as the filter so that MdLanguage returns every language.
		BeanList<LanguageBean> allLanguage = mdLanguage.find(new LanguageBean(), null);
		
		for (LanguageBean languageBean : allLanguage) {
			if (languageBean.getStatus()==LanguageStatus.ACTIVE.getCode()) {
				activeLanguages.add(languageBean);
			}
			// DEFAULT entries are inserted at index 0. For statuses [ACTIVE A, DEFAULT D, ACTIVE
			// B] the list grows [A], then [D, A], then [D, A, B].
			if (languageBean.getStatus()==LanguageStatus.DEFAULT.getCode()) {
				activeLanguages.add(0, languageBean);
			}
		}

		// A single-page Paging sized to the result, for example count 3 and page size 3 for three
		// languages, replaces any paging the caller passed.
		Paging pg= new Paging();
		pg.setCount(activeLanguages.size());
		pg.setPageSize(activeLanguages.size());
		pg.setSinglePage(true);
		activeLanguages.setPaging(pg);
		return activeLanguages;
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Shows a dialog and changes nothing when the selection is null or empty, when only one
	 * language is active, or when the selection has as many entries as the active set. With three
	 * active languages, selecting three is refused and selecting two proceeds.
	 */
	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
		// find ignores its arguments, so nulls are fine here.
		BeanList<LanguageBean> currentActiveLanguages = this.find(null, null);
		LanguageBean languageBean=null;
		if (beans==null || beans.isEmpty() || currentActiveLanguages.size()==1) {
			Util.showExceptionDialog(new String[]{Messages.getString("pane.not.executable.option"),Messages.getString("pane.configuration.language.selected.null")});
			return;
		} else if (currentActiveLanguages.size()==beans.size()) {
			Util.showExceptionDialog(new String[]{Messages.getString("pane.not.executable.option"),Messages.getString("pane.configuration.language.selected.null")});
			return;
		}else {

			BeanList<LanguageBean> workingLanguages = new BeanList<LanguageBean>();
			for (int i = 0; i < beans.size(); i++) {
				languageBean = (LanguageBean)beans.get(i);

				// Membership uses LanguageBean equality. The status tested is the selected bean's
				// own status.
				if (currentActiveLanguages.contains(languageBean) && !(languageBean.getStatus().equals(LanguageStatus.DEFAULT.getCode())) ) {
					/* rimuovi */
					languageBean.setStatus(LanguageStatus.NOT_ACTIVE.getCode());

					workingLanguages.add(languageBean);
				}else{
					// Otherwise the selection is treated as the default: it is set to NOT_ACTIVE,
					// and the first non-default entry of the active list that is not selected is
					// promoted to DEFAULT.
					LanguageBean oldDefaultB = (LanguageBean)beans.get(i);
					LanguageBean newDefaultB = firstNotSelected(currentActiveLanguages, beans); //il primo che non è il DEFAULT
					oldDefaultB.setStatus(LanguageStatus.NOT_ACTIVE.getCode());
					newDefaultB.setStatus(LanguageStatus.DEFAULT.getCode());
					workingLanguages.add(oldDefaultB);
					workingLanguages.add(newDefaultB);
				}
				IReport iReport = null;
				try {
					iReport =(IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
				} catch (RemoteException e) {
					logger.error("Error during lookup IReport Remote", e);
					throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
				}

				try {
					for (LanguageBean l : workingLanguages) {

						// Writes each bean collected so far with its new status under the current
						// token and realm.
						iReport.updateLanguage(l, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					}
				} catch (BackendException e) {
					logger.error("BackendException during save language with param " + beans, e);
					ExceptionConsole toThrow = new ExceptionConsole(new ConfigurationException(ConfigurationException.LANGUAGE_SAVE));
					throw toThrow;
				}catch(EJBException t){
					// A wrapped BackendException gives the same LANGUAGE_SAVE code as a direct
					// one; any other EJB failure gives a BackendException with code 0.
					logger.error("BackendException during save language with param " + beans,t);
					if (t.getCause() instanceof BackendException) {
						com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());

						ExceptionConsole toThrow = new ExceptionConsole(new ConfigurationException(ConfigurationException.LANGUAGE_SAVE));
						throw toThrow;
					} else {
						throw new ExceptionConsole(new BackendException(0));
					}
				}
				catch (Throwable e) {
					logger.error("Exception during save language with param " + beans, e);
					throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
				}
			}
			

			
		}
		
	}

	/**
	 * Starts at index 1 because find puts the default at index 0. It returns the first later
	 * active language that is not in the selection: active [D, A, B] with selection [D, A] gives
	 * B. If every later entry is selected, it falls back to index 1.
	 */
	private static LanguageBean firstNotSelected(BeanList<LanguageBean> active, BeanList selected) {
		for (int j = 1; j < active.size(); j++) {
			if (!selected.contains(active.get(j))) {
				return active.get(j);
			}
		}
		return active.get(1);
	}

	/**
	 * A null or empty selection does nothing. Selected languages that are already active are
	 * skipped; the rest get ACTIVE status and are appended. Then every language in the resulting
	 * list is written back, including those already active. For example, active [D, A] plus
	 * selection [A, C] writes D, A and C, with C now ACTIVE.
	 */
	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		
		if(beans != null && !beans.isEmpty()){
			BeanList<LanguageBean> currentActiveLanguages = this.find(null, null);
			for (int i = 0; i < beans.size(); i++) {
				// contains relies on LanguageBean equality, so a selected bean equal to an active
				// one counts as already active.
				if (currentActiveLanguages.contains(beans.get(i))) {
					continue;
				}else{
					LanguageBean ab = (LanguageBean)beans.get(i);
					ab.setStatus(LanguageStatus.ACTIVE.getCode());
					currentActiveLanguages.add(ab);
				}
			}
			IReport iReport = null;
			try {
				iReport =(IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IReport Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}

			try {
				// One updateLanguage call per language, in list order. The first failure stops the
				// loop, and the remaining languages are not sent.
				for (LanguageBean l : currentActiveLanguages) {

					iReport.updateLanguage(l, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
			} catch (BackendException e) {
				logger.error("BackendException during save language with param " + beans, e);
				ExceptionConsole toThrow = new ExceptionConsole(new ConfigurationException(ConfigurationException.LANGUAGE_SAVE));
				throw toThrow;
			}catch(EJBException t){ 
				logger.error("BackendException during save language with param " + beans,t);
				if (t.getCause() instanceof BackendException) {
					com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());

					ExceptionConsole toThrow = new ExceptionConsole(new ConfigurationException(ConfigurationException.LANGUAGE_SAVE));
					throw toThrow;
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			}
			catch (Throwable e) {
				logger.error("Exception during save language with param " + beans, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		}
	
		
		
	}
}
