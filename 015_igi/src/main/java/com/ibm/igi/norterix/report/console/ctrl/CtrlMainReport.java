/*
 * Hosts several controllers as tabs of one tab pane placed in the given content pane. Each
 * controller class is built reflectively through its public one-argument Component constructor and
 * gets its own fresh ContentPane as the tab body. The instance is kept in listCtrl at the same
 * position as its tab. Every tab is registered with the method name "doSomething", which sends
 * "DO_TabChange" through MainCtrl.execute to the controller at the active tab index, so each
 * hosted class needs a public no-argument DO_TabChange.
 */
package com.ibm.igi.norterix.report.console.ctrl;

import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class CtrlMainReport  extends MainCtrl {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright ExampleSoft 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft." + 
			"\n\n";

	private static final long serialVersionUID = -3726484685188748393L;
	
	private ContentPane contentPane;
	
	protected DefaultTabPaneAuth configurationTabPane;
	
    /**
     * Controllers in tab order; entry i must stay aligned with tab i, because doSomething looks
     * controllers up by the active tab index.
     */
    protected List<MainCtrl> listCtrl = new ArrayList<>();

    /**
     * Attaches an empty tab pane at once; callers such as StartCtrlApplication then fill it tab by
     * tab with addCtrl.
     */
    public CtrlMainReport (ContentPane comp) {
        contentPane=comp;
        configurationTabPane = new DefaultTabPaneAuth(this);
        configurationTabPane.setStyleName("Wizard.TabPane");
        contentPane.add(configurationTabPane);
    }
    
    @SafeVarargs
	public CtrlMainReport (ContentPane comp,
            Class<? extends MainCtrl>... ctrls) {
    	contentPane = comp;
        configurationTabPane = new DefaultTabPaneAuth(this);
        configurationTabPane.setStyleName("Wizard.TabPane");
        // If this block throws, the constructor returns before the tab pane is added to
        // contentPane, so nothing is shown.
        try{
        	for (int i = 0; i <ctrls.length ; i++) {
                addCtrl(ctrls[i]);
	        }
        }catch(Exception e) {
        	logger.error("Error during create CtrlMainReport",e);                   
        	Util.showExceptionDialog(Messages.getCommonString("ERROR_0"));
        	return ;
        }
        
        contentPane.add(configurationTabPane);
    }
    
    public void addCtrl(Class<? extends MainCtrl> mainCtrl) {
    	try {
			// The constructor lookup runs first, so a class without a public constructor taking
			// exactly Component fails here before any tab exists. The label key comes from the
			// lower-cased simple name, e.g. CtrlQuery gives menu.title.report.start.ctrlquery.
			Constructor<? extends MainCtrl> ctor = mainCtrl.getConstructor(Component.class);
    		AuthTab authTab = new AuthTab(mainCtrl.getName());
    		configurationTabPane.addTab(Messages.getString("menu.title.report.start."+mainCtrl.getSimpleName().toLowerCase()),
    				                        authTab, "doSomething");
    	    ContentPane newTab=new ContentPane();
            MainCtrl instance = ctor.newInstance(newTab);
                
    		// The tab just added is taken to be the last component, hence the component count
    		// minus one.
    		configurationTabPane.setTabPane(newTab,configurationTabPane.getComponentCount()-1);
    		listCtrl.add(instance);
    		
    		// Resetting to the first tab after every add leaves tab 0 selected once all
    		// controllers are in.
    		configurationTabPane.setActiveTabIndex(0);
    	}catch(Exception e) {
    		logger.error("Error during add ctrl "+ mainCtrl,e);                   
        	Util.showExceptionDialog(Messages.getCommonString("ERROR.0"));
    	}
    }
    
    
    public void doSomething() {
    	// Guards against an active index with no matching controller, e.g. index 2 when only
    	// controllers 0 and 1 were added.
    	if(listCtrl.size()>configurationTabPane.getActiveTabIndex()) {
    		logger.info("Call Ctrl DO_TabChange");
    		listCtrl.get(configurationTabPane.getActiveTabIndex()).execute("DO_TabChange");
    	}else {
    		logger.warn("NO Ctrl DO_TabChange to call...");
    	}
    } 
}
