/*
 * Builds a statistics view for the working realm with four tables: activities, processes,
 * localization codes and functionalities. They sit in two locked vertical splits inside a locked
 * horizontal split, with the sides swapped for right-to-left locales. As a task command,
 * executeTask repaints one table per run in the order given by seqNumb and reschedules itself.
 * DO_TabChange rebuilds the whole view and restarts that order. The clean handlers delete unused
 * items in the realm and then rebuild.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.statistics;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.localization.LocalizationStructureBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.statistics.ActivityStatisitcsTablePane;
import com.ibm.igi.jaldefen.swim.console.component.statistics.FunctionalityStatisitcsTablePane;
import com.ibm.igi.jaldefen.swim.console.component.statistics.LocalizationCodeStatisitcsTablePane;
import com.ibm.igi.jaldefen.swim.console.component.statistics.ProcessStatisitcsTablePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdStatistics;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.task.ITaskCommand;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;

public class CtrlStatistics extends SwimCtrl implements ITaskCommand
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = -8014267062777733165L;
	private transient MdStatistics mdStatistics;
	private ActivityStatisitcsTablePane acStatisitcsTablePane;
	private ProcessStatisitcsTablePane prStatisitcsTablePane;
	private LocalizationCodeStatisitcsTablePane lcStatisitcsTablePane;
	private FunctionalityStatisitcsTablePane fuStatisitcsTablePane;

	private ContentPane comp;

	public CtrlStatistics(ContentPane comp)
	{
		super();
		this.comp = comp;
		// The constructor only clears the content pane; nothing is shown until DO_TabChange is
		// called.
		this.comp.removeAllComponents();
		this.mdStatistics = new MdStatistics();

	}

	/**
	 * Creates four new table panes on each call. Each table is loaded in its own try block, so a
	 * failure leaves only that table empty while the others still load.
	 */
	private Component getStatisticsPane()
	{

		this.acStatisitcsTablePane = new ActivityStatisitcsTablePane(this,
				Messages.getString("activity.titolo"));
		this.prStatisitcsTablePane = new ProcessStatisitcsTablePane(Messages
				.getString("process.titolo"));
		this.lcStatisitcsTablePane = new LocalizationCodeStatisitcsTablePane(this,
				Messages.getString("localization.code.titolo"));
		this.fuStatisitcsTablePane = new FunctionalityStatisitcsTablePane(this,
				Messages.getString("label.functionality.text"));

		VerticalSplitPanel splitSinistra = new VerticalSplitPanel();
		splitSinistra.setSplitPosition(50.0F, Sizeable.Unit.PERCENTAGE);

		try
		{
			paintActivityStatistics();
		}
		catch (Exception e)
		{
			LogConsole.getLogger().error(e);
			e.printStackTrace();
		}
		try
		{
			paintProcessStatistics();
		}
		catch (Exception e)
		{
			LogConsole.getLogger().error(e);
			e.printStackTrace();
		}

		splitSinistra.addComponent(acStatisitcsTablePane);
		splitSinistra.addComponent(prStatisitcsTablePane);
		splitSinistra.setLocked(true);

		VerticalSplitPanel splitDestra = new VerticalSplitPanel();
		splitDestra.setSplitPosition(50.0F, Sizeable.Unit.PERCENTAGE);

		try
		{
			paintLocalizationCodeStatistics();
		}
		catch (Exception e)
		{
			LogConsole.getLogger().error(e);
			e.printStackTrace();
		}
		try
		{
			paintFunctionalityStatistics();
		}
		catch (Exception e)
		{
			LogConsole.getLogger().error(e);
			e.printStackTrace();
		}

		splitDestra.addComponent(lcStatisitcsTablePane);
		splitDestra.addComponent(fuStatisitcsTablePane);		
		splitDestra.setLocked(true);

		HorizontalSplitPanel splitMain = new HorizontalSplitPanel();
		splitMain.setSplitPosition(50.0F, Sizeable.Unit.PERCENTAGE);

		// In a right-to-left locale the activity/process column is placed second. For example, the
		// localization/functionality column then comes first.
		boolean isRTL = BIDIUtils.isRTLLocale(comp.getLocale());
		splitMain.addComponent(isRTL ? splitDestra : splitSinistra);
		splitMain.addComponent(isRTL ? splitSinistra : splitDestra);
		splitMain.setLocked(true);

		return splitMain;
	}

	private void paintActivityStatistics() throws Exception
	{

		CfgActivityBean activity = new CfgActivityBean();
		activity.setRealm(Console.getApp().getAuth().getWorkingRealm());

		BeanList<FrontendBean> attivita = mdStatistics
				.findActivity(activity);
		acStatisitcsTablePane.populateTable(attivita);
	}

	private void paintProcessStatistics() throws Exception
	{

		CfgProcessBean pBean = new CfgProcessBean();
		pBean.setRealm(Console.getApp().getAuth().getWorkingRealm());

		BeanList<FrontendBean> lista = mdStatistics.findProcess(pBean);
		prStatisitcsTablePane.populateTable(lista);

	}

	private void paintLocalizationCodeStatistics() throws Exception
	{

		// An empty bean is passed as the filter, and the realm is passed as a separate argument.
		LocalizationStructureBean lbean = new LocalizationStructureBean();
		BeanList attivita = mdStatistics
				.findLocalizationCode(lbean, Console
						.getApp().getAuth().getWorkingRealm());
		lcStatisitcsTablePane.populateTable(attivita);

	}

	
	private void paintFunctionalityStatistics() throws Exception
	{

		BeanList<FrontendBean> FrontendBeanlist = mdStatistics.findFunctionality(Console.getApp().getAuth().getWorkingRealm());
		fuStatisitcsTablePane.populateTable(FrontendBeanlist);

	}
	
	/**
	 * Index of the table the next executeTask run repaints; DO_TabChange resets it to 0.
	 */
	private int seqNumb = 0;

	// Repaints one statistics table per run and reschedules itself
	public void executeTask() throws Exception
	{
		// Trace: runs 0 to 3 repaint the activity, process, localization-code and functionality
		// tables in turn, each rescheduling after 3000 ms. From 4 onward nothing is repainted and
		// the task reschedules with a 0 ms delay. If a repaint throws, the exception leaves before
		// addTask and the increment, so no rescheduling happens.
		switch (seqNumb)
		{
			case 0:
				paintActivityStatistics();
				Console.getApp().addTask(this, 3000L);
				break;
			case 1:
				paintProcessStatistics();
				Console.getApp().addTask(this, 3000L);
				break;
			case 2:
				paintLocalizationCodeStatistics();
				Console.getApp().addTask(this, 3000L);
				break;
			
			case 3:
				paintFunctionalityStatistics();
				Console.getApp().addTask(this, 3000L);
				break;
			
			default:
				Console.getApp().addTask(this, 0L);
		}
		seqNumb = seqNumb + 1;

	}

	public void stopTask()
	{

	}
	
	/**
	 * Deletes unused activities in the working realm, then rebuilds the whole view. On any
	 * exception the view is not rebuilt, the cause is logged, and the user sees only the generic
	 * ERROR_0 message.
	 */
	public void ActivityStatisitcsTablePane_Clean_OK() {
		try {
			mdStatistics.deleteUnusedActivity(Console.getApp().getAuth().getWorkingRealm());		
			this.DO_TabChange();
		} catch (Exception e) {
			logger.error("Error during delete unused activity", e);
			Util.showExceptionDialog(new Exception(Messages.getString("ERROR_0")));
		}
	}
	
	public void ActivityStatisitcsTablePane_Clean_KO() {
		
	}

	
	/**
	 * Works like the activity clean handler, but deletes unused custom localization codes.
	 */
	public void LocalizationCodeStatisitcsTablePane_Clean_OK() {
		try {
		mdStatistics.deleteUnusedCustomLocalizationCode(Console.getApp().getAuth().getWorkingRealm());	
		this.DO_TabChange();
		} catch (Exception e) {
				logger.error("Error during delete unused localizaton code", e);
				Util.showExceptionDialog(new Exception(Messages.getString("ERROR_0")));
		}
	}
	
	public void LocalizationCodeStatisitcsTablePane_Clean_KO() {
	
	}
	
	public void TemplateTypeStatisitcsTablePane_Clean_KO() {

	}
	
	public void TemplateStatisitcsTablePane_Clean_KO(){
	
	}
	
	

	/**
	 * Rebuilds all four tables and resets seqNumb so the next executeTask starts again from the
	 * activity table. It does not schedule a task itself.
	 */
	public void DO_TabChange()
	{
		comp.removeAllComponents();
		Component splitMain = getStatisticsPane();
		comp.addComponent(splitMain);
		seqNumb = 0;
	}

}
