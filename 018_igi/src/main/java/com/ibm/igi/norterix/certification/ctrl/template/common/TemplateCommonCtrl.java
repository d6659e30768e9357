/*
 * Keeps the state shared by the template list editors: the selected template bean, a white list
 * model and view, a black list model and view, and the tab pane that holds both views. A subclass
 * must create all of these objects before init or clear runs, since init uses them without null
 * checks. init binds every list and model to the given bean and refreshes both views, and a null
 * bean disables the tab pane instead. clear goes back to the first tab and clears every list
 * element found inside the tabs.
 */
package com.ibm.igi.norterix.certification.ctrl.template.common;

import com.norterix.certification.common.bean.TemplateBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.certification.component.template.list.ListElements;
import com.ibm.igi.norterix.certification.component.template.list.TemplateBlackList;
import com.ibm.igi.norterix.certification.component.template.list.TemplateListTab;
import com.ibm.igi.norterix.certification.component.template.list.TemplateWhiteList;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

import java.util.Iterator;

public class TemplateCommonCtrl extends Ctrl {

	private static final long serialVersionUID = -3790757165372547127L;

	public TemplateBean templateBean;
	
	public MdTemplate templateWhiteModel;
	public MdTemplate templateBlackModel;
	
	public TemplateBlackList blackList;
	public TemplateWhiteList whiteList;

	public TemplateListTab templateListTab;

	/**
	 * The argument is cast to TemplateBean before the null check, so a non-null bean of another
	 * type throws ClassCastException. A null bean is allowed and only disables the tab pane.
	 */
	public void init(AbstractBean bean){
		templateBean = (TemplateBean)bean;

		if (templateBean != null){
			whiteList.init(templateBean);
			blackList.init(templateBean);
			
			templateWhiteModel.init(templateBean);
			templateBlackModel.init(templateBean);
			
			// The views are refreshed only after both models have been bound to the same bean, so
			// each view reloads data for the newly selected template.
			whiteList.refresh();
			blackList.refresh();
			
			templateListTab.setEnabled(true);
			
		}else {
			templateListTab.setEnabled(false);
		}
	}

	public void clear() {
		if ( templateListTab != null){
			templateListTab.setActiveTabIndex(0);
			// Every tab component is cast to AuthTab and every child of a tab to ListElements. A
			// component of any other type makes clear throw ClassCastException.
			Component[] compArray = templateListTab.getComponents();
		    for (Component comp : compArray ) { 
		    	AuthTab authTab = (AuthTab) comp;
		    	Iterator<Component> itr = authTab.iterator();
		    	while (itr.hasNext()) { 
		    		Component elem = itr.next();
		    		((ListElements) elem).clear();
		    	}
		    }
		}
	}

}
