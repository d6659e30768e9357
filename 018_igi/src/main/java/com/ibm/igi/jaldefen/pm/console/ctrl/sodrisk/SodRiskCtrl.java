/*
 * Builds and switches the risk views shown in one content pane. Without a user, the constructors
 * show only a SodRiskInfoPane for the RiskInfo. With a user, they build a SodRiskTabPane and fill
 * its first tab through SodRisk_ViewIncomp, while SodRisk_ViewRemediation fills the second tab.
 * Both view methods replace the content pane's components and read the risk, user and environment
 * fields, which are stored only on the user branch.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk;

import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RemediationPane;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskInfoPane;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.SodRiskTabPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

public class SodRiskCtrl extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n" +
"(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -238996197606675341L;
		
	private final ContentPane sodPane;
	private RiskInfo riskInfo;
	private UserBean user;
	private EnvironmentBean envBean;
	private SodRiskTabPane superPane;
	/**
	 * onlyInfo strips the info pane's table buttons and is passed to the remediation pane;
	 * noRemTableButtons removes that pane's table buttons.
	 */
	private boolean onlyInfo = false;
	private boolean noRemTableButtons = false;
	
	/**
	 * The shorter constructors forward with an empty title and null for any user or environment
	 * they lack, and a null user selects the info-only display.
	 */
	public SodRiskCtrl(ContentPane pane, RiskInfo riskInfo){
		this(pane,"",riskInfo,null,null);
	}
	
	public SodRiskCtrl(ContentPane pane, RiskInfo riskInfo, EnvironmentBean envName){
		this(pane,"",riskInfo,null,envName);
	}
	
	public SodRiskCtrl(ContentPane pane, String panelTitle, RiskInfo riskInfo, EnvironmentBean envName){
		this(pane,panelTitle,riskInfo,null,envName);
	}
	
	public SodRiskCtrl(ContentPane pane, RiskInfo riskInfo, UserBean user){
		this(pane,"",riskInfo,user,null);
	}
	
	public SodRiskCtrl(ContentPane pane, RiskInfo riskInfo, UserBean user,EnvironmentBean envBean){
		this(pane,"",riskInfo,user,envBean);
	}
	
	public SodRiskCtrl(ContentPane pane, String panelTitle, RiskInfo riskInfo, UserBean user,EnvironmentBean envBean){
		// Forwards with no message and both flags false, reaching the nine-argument constructor
		// through the eight-argument one with no history pane.
		this(pane,panelTitle,riskInfo,user,envBean,null,false,false);
	}

	public SodRiskCtrl(ContentPane pane, String panelTitle, RiskInfo riskInfo, UserBean user,EnvironmentBean envBean, boolean isMD2){
		this(pane,panelTitle,riskInfo,user,envBean,null,false,false, isMD2);
	}
	
	public SodRiskCtrl(ContentPane pane, String panelTitle, RiskInfo riskInfo, UserBean user,EnvironmentBean envBean,String message,boolean onlyInfo,boolean noRemTableButtons){
		this(pane,null,panelTitle,riskInfo,user,envBean,message,onlyInfo,noRemTableButtons);
	}
	
	/**
	 * With a user, the optional history pane is appended to the tab pane before the first tab is
	 * filled.
	 */
	public SodRiskCtrl(ContentPane pane,ContentPane historyPane, String panelTitle, RiskInfo riskInfo, UserBean user,EnvironmentBean envBean,String message,boolean onlyInfo,boolean noRemTableButtons){
		this.sodPane = pane;
		this.onlyInfo = onlyInfo;
		this.noRemTableButtons = noRemTableButtons;

		if(user!=null){
			superPane = new SodRiskTabPane(this);
			if(historyPane!=null)
				superPane.appendHistoryTab(historyPane);
			
			this.riskInfo = riskInfo;
			this.user = user;
			this.envBean = envBean;
			SodRisk_ViewIncomp(message);
		}else{
			// Info-only branch: superPane, riskInfo, user and envBean stay unset here, yet both
			// view methods rely on them.
			SodRiskInfoPane treePane = new SodRiskInfoPane(riskInfo, panelTitle);
			sodPane.removeAll();
			sodPane.add(treePane);	
		}
	}
	
	public SodRiskCtrl(ContentPane pane,String panelTitle, RiskInfo riskInfo, UserBean user,EnvironmentBean envBean,String message,boolean onlyInfo,boolean noRemTableButtons, boolean isMD2){
		this.sodPane = pane;
		this.onlyInfo = onlyInfo;
		this.noRemTableButtons = noRemTableButtons;

		if(user!=null){
			// Here the tab pane is built with a false flag and may be marked as rendered in MD2,
			// and no history tab is added.
			superPane = new SodRiskTabPane(this, false);
			if(isMD2)
				superPane.setRenderedInMD2(true); 
			
			this.riskInfo = riskInfo;
			this.user = user;
			this.envBean = envBean;
			SodRisk_ViewIncomp(message);
		}else{
			SodRiskInfoPane treePane = new SodRiskInfoPane(riskInfo, panelTitle);
			sodPane.removeAll();
			sodPane.add(treePane);	
		}
	}

	public void SodRisk_ViewIncomp() {
		
	}

	/**
	 * Tab 0 gets a new info pane built with the user and environment, and that tab is made active.
	 */
	public void SodRisk_ViewIncomp(String message) {
		SodRiskInfoPane treePane = new SodRiskInfoPane(riskInfo, "", true, user, envBean);
		superPane.setActiveTabIndex(0);
		superPane.setTabPane(treePane,0);
		
		sodPane.removeAll();
		Component mainComponent = null;
				
		// A blank message adds no title: for "  " the trimmed length is 0, so superPane is added
		// directly. Otherwise a label sits above the tabs in a split at 50 percent.
		if(message!=null && message.trim().length()>0){
			VerticalSplitPanel titleVertSplit = new VerticalSplitPanel();
			titleVertSplit.setSplitPosition(50, Extent.PERCENT);
			Label title = new Label(message);
			title.setStyleName("Default-Label");
			titleVertSplit.addComponent(title);
			titleVertSplit.addComponent(superPane);
			mainComponent = titleVertSplit;
		}else mainComponent = superPane;
	
		if(onlyInfo)
			treePane.removeAllTableButtons();
	
		sodPane.add(mainComponent);
	}

	public void SodRisk_ViewRemediation() {
		RemediationPane remediationPane = new RemediationPane(null, riskInfo, user,envBean,onlyInfo);
		remediationPane.setSizeUndefined();
		
		// onlyInfo is also passed to the pane's constructor; when it is false, both
		// disabilitaAddRemediation and disabilitaRemoveRemediation are called.
		if(!onlyInfo){
			remediationPane.disabilitaAddRemediation();
			remediationPane.disabilitaRemoveRemediation();
		}
		
		if(noRemTableButtons)
			remediationPane.removeRemTableButtons();
		
		// Fills and activates tab 1, then puts the whole tab pane back as the content pane's only
		// component.
		superPane.setActiveTabIndex(1);
		superPane.setTabPane(remediationPane,1);
		
		sodPane.removeAll();
		sodPane.add(superPane);
	}
}
