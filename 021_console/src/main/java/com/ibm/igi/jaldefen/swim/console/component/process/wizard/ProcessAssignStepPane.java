package com.ibm.igi.jaldefen.swim.console.component.process.wizard;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.assign.ProcessActivityAssignPane;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.bean.ProcessAssignBean;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard step with one tab per activity of the process. Each tab is a ProcessActivityAssignPane
 * whose component id is the activity name, and tabs are matched to activities by that name,
 * ignoring case.
 */
public class ProcessAssignStepPane extends WizardStepPane
{
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 8754611406548884393L;

	private CfgProcessBean process = new CfgProcessBean();
	
	private Column mainColumn = new Column();
	
	private DefaultTabPane defaultTabPane = null;
	
	/**
	 * Costruttore di default
	 */
	public ProcessAssignStepPane(String title,Resource img,Ctrl ctrl,IModel model) 
	{
		super(title, img, ctrl,model);	
		defaultTabPane = new DefaultTabPane(ctrl);
		
		//Creo e setto la schermata principale
		setMainScreen(createMainScreen());
	}
	
	
	/**
	 * Creo e ritorno la schermata principale
	 */
	private Component createMainScreen()
	{
		mainColumn.setSpacing(true);
		
		return defaultTabPane;
	}
	
	/**
	 * Metodo che inizializza il bean con cui lavorare
	 */
	public void init(AbstractBean bean)
	{
		 // A null bean only resets the process. The existing tabs are neither refreshed nor
		 // removed.
		 if (bean == null)
		 { 
			 process = new CfgProcessBean();			 
		 }
	     else
	     {
	        process =CfgProcessBean.class.cast(bean);	        
	        
	        refresh();
	     }
	}
	
	// Metodo che pulisce l tappo
	public void clear() 
	{
	}

	
	/**
	 * Metodo che refresha i dati a video, se necessario
	 */
	public void refresh() 
	{		
		this.paintTabActivities();
	}
	
	private void paintTabActivities()
	{
		ArrayList<CfgProcessActivityBean> pActivities = process.getProcessActivitiesList();
		ProcessActivityAssignPane configAssignPane = null;
		// Counts every activity, including those whose tab already exists, so a new tab is
		// inserted at its activity's index in the list.
		int position = 0;
		for (CfgProcessActivityBean bean:pActivities)
		{
			String title = bean.getCfgActivityBean().getName();
			String tooltip = null;
			// Kept when the activity mode is unknown or has no image in the switch below.
			Resource img = Styles.IMG_DOT_RED;
			String action = null;
			// A pane is built and initialised for each activity on every refresh. When its tab
			// already exists, the new pane is dropped and the old tab keeps its selections.
			configAssignPane = new ProcessActivityAssignPane(process, ctrl);
			configAssignPane.setId(bean.getCfgActivityBean().getName());
			
			// getCurrentBeanList reads the activity back under this same key.
			configAssignPane.set("PROCESSACTIVITY", bean);
			configAssignPane.removeAllDetailPaneButtons();
			configAssignPane.hideButtonRow(true);
			configAssignPane.init(bean);
			Mode mode= Mode.get(bean.getCfgActivityBean().getMode());
			if (mode!=null)
			{
				switch (mode)
				{
				case GEN: img= ApplicationStyles.IMG_GEN_20;break;
				case MOD: img= ApplicationStyles.IMG_MOD_20;break;
				case AUTH: img= ApplicationStyles.IMG_AUTH_20;break;		
				case EXE: img= ApplicationStyles.IMG_EXE_20;break;
				}
			}
			
			if (!isTabAlreadyAdd(bean.getCfgActivityBean().getName()))
				//Aggiungo l'informationPanel come tab al tabbedPane
				defaultTabPane.addTab(title, configAssignPane, tooltip, action, img, position);
			
			position++;
		}
		
		//sinconizzo la lista delle tab che sono profilate per le activity e quelle in pane
		synchTabList();
		//mi posiziono sempre sulla prima tab window
		defaultTabPane.setActiveTabIndex(0);
	}
	
	/**
	 * Rimuove le tab delle activity che non appartengono piu' al process
	 */
	private void synchTabList()
	{
		// Only removes tabs. With equal counts the tabs are taken to match the activities, and
		// when tabs are fewer nothing is added here.
		ArrayList<CfgProcessActivityBean> pActivities = process.getProcessActivitiesList();
		
		//controllo prima di tutto se attivita' del process contiene tutte le tab delle window
		if (pActivities.size()==defaultTabPane.getComponentCount())
			return;
		
		//e' stata cancellata un'activity al processo quindi va rimossa la tab
		if (pActivities.size()<defaultTabPane.getComponentCount())
		{
			//Controllo l'elenco che mi ritorna l
			Component[] cs = defaultTabPane.getComponents();
			// Removals are collected here and done after the scan over the tabs.
			List<Component> componentToRemove = new ArrayList<Component>();
			for (Component component:cs)
			{
				String activityTabName = component.getId();
				//cerco all'interno delle activity che ha il processo se esiste
				boolean exist = false;
				for (CfgProcessActivityBean pa:pActivities)
				{
					if (pa.getCfgActivityBean().getName().equalsIgnoreCase(activityTabName))
					{
						exist = true;
						break;
					}
				}//for activityProcess
				 
				//Va rimossa dalle activity del processo quindi anche dalle component
				if (!exist) componentToRemove.add(component);
			}
			for (Component component:componentToRemove)
			{
				defaultTabPane.removeComponent(component);
			}			
		}//if componentCount
	}//synchTabList
	
	/**
	 * Controlla se la tab di activity e' gia' presente no
	 * @param activityName
	 * @return
	 */
	private boolean isTabAlreadyAdd(String activityName)
	{
		Component[] cs = defaultTabPane.getComponents();
		for (Component component:cs)
		{
			if (component.getId().equalsIgnoreCase(activityName))
				return true;
		}
		return false;
	}
	
	/**
	 * Metodo che ritorna il bean corrente
	 */
	public AbstractBean getCurrentBean()
	{		
		return process;
	}	

	/**
	 * Returns one ProcessAssignBean per tab, in tab order. Every tab must be a
	 * ProcessActivityAssignPane, or the cast fails.
	 */
	public BeanList<AbstractBean> getCurrentBeanList()
	{
		Component[] tabs = defaultTabPane.getComponents();
		
		BeanList<AbstractBean> processAssignBeans = new BeanList<AbstractBean>();
		for (Component component:tabs)
		{
			//recupero l'activity bean
			CfgProcessActivityBean pActivity = (CfgProcessActivityBean) ProcessActivityAssignPane.class.cast(component).get("PROCESSACTIVITY");
			BeanList<EntitlementBean> roles = ProcessActivityAssignPane.class.cast(component).getSelectedRoles();
			
			//creo l'assegnazione del processo
			ProcessAssignBean pa = new ProcessAssignBean();
			pa.setRoles(roles);
			pa.setProcessActivityBean(pActivity);
			
			processAssignBeans.add(pa);
		}
		return processAssignBeans;
	}
	
	/**
	 * Role selections are not checked before moving on.
	 */
	public boolean isValidForNextStep()
	{
		return true;
	}
	
	public void onload()
	{
		// The command name must match its handler exactly, spelling included.
		ctrl.execute("ProcessAssingStep_Onload");	
	}
	

}
