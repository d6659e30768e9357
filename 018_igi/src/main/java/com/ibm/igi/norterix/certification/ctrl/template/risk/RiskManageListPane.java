package com.ibm.igi.norterix.certification.ctrl.template.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.template.list.TemplateBlackList;
import com.ibm.igi.norterix.certification.component.template.list.TemplateListTab;
import com.ibm.igi.norterix.certification.component.template.list.TemplateWhiteList;
import com.ibm.igi.norterix.certification.component.template.risk.TemplateRiskPane;
import com.ibm.igi.norterix.certification.ctrl.template.common.TemplateCommonCtrl;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

/**
 * Controller for a template's risk white and black lists. Tab 0 is the white list and any other
 * index is the black list.
 */
public class RiskManageListPane extends TemplateCommonCtrl {

	private static final long serialVersionUID = 715328542647467073L;

	private TemplateRiskPane search;

	private MdRisk mdRisk;

	private TwoVerticalPane mainPane;
    
	/**
	 * Tab last loaded by Risk_Select. It starts at -1 so the first call always loads.
	 */
	private int currentTabIdx = -1; 
    
	public void refreshSearch() {
		search.setEnabled(true);
		search.refresh();
	}

	public void initComponent() {

		mdRisk = new MdRisk();

		search = new TemplateRiskPane(this, mdRisk);
		// The search pane's remove action is disabled.
		search.disabilitaRemove();
		
		templateWhiteModel = new MdTemplate();
		templateWhiteModel.setListType(TemplateListEnum.WHITE_LIST);
		
		whiteList = new TemplateWhiteList(templateWhiteModel, TemplateEnum.RISK_BEAN, this);
		
		templateBlackModel = new MdTemplate();
		templateBlackModel.setListType(TemplateListEnum.BLACK_LIST);
		
		blackList = new TemplateBlackList(templateBlackModel, TemplateEnum.RISK_BEAN, this);
		
		templateListTab = new TemplateListTab(this);
		templateListTab.setTabPane(whiteList, 0);
		templateListTab.setTabPane(blackList, 1);
		
		// mainPane is assigned last, so setEnable treats a non-null mainPane as proof that all
		// components exist.
		mainPane = new TwoVerticalPane(templateListTab, search, BIDIUtils.isRTLLocale(getLocale()));
	}

	public Component getComponent() {
		return mainPane;
	}

	public void RiskPane_Search() {
		mdRisk.init(null);
	}

	//Add in Black or White list of one or multi Risk checking
	//the selection and the type of the list.
	public void Risk_Add() {
		
		//Check if a template exists.
		if(templateBean == null){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			
			return; 
		}
		
		//Get the selection in the risk pane.
		BeanList<?> riskList = search.getSelectedBeans();
		
		//Check if a selection exists.
		if(riskList == null || riskList.isEmpty()){
			Util.showMessageDialog(Messages.getString("risk.notSelected"));
		
			return;
		}
		
		//Check the selection of the list in which the risks are inserted.
		if(templateListTab.getActiveTabIndex() == 0){
			//Add in the selected white list.
			try{
				//Chiamo il metodo per effettuare l'inserimento dei risk nella template in whiteList.
				templateWhiteModel.insertObjectToList(riskList, TemplateEnum.RISK_BEAN, TemplateListEnum.WHITE_LIST);
			}
			catch(ExceptionConsole e){
				Util.showExceptionDialog(e);
				
				return;
			}
			
			// Runs only after a successful insert. On error the list keeps its old view.
			whiteList.clear();
			whiteList.refresh();
		}else{
			//Add in the selectioned black list.
			try{
				templateBlackModel.insertObjectToList(riskList, TemplateEnum.RISK_BEAN, TemplateListEnum.BLACK_LIST);
			}
			catch(ExceptionConsole e){
				Util.showExceptionDialog(e);
				
				return;
			}
			
			blackList.clear();
			blackList.refresh();
		}
	}
	
	public void Risk_Select() {
		
		//Check if a template exists.
		if(templateBean == null){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			
			return; 
		}
	
		int newTabIdx = templateListTab.getActiveTabIndex();
		
		// Reloads only when the active tab differs from the one last loaded. A repeat call on the
		// same tab leaves the list unchanged, even for another templateBean.
		if (newTabIdx != currentTabIdx)
		{
			if(newTabIdx == 0){
				//Loading details whiteList for the selected Template.
				whiteList.init(templateBean);
				whiteList.clear();
				whiteList.refresh();
			}
			else
			{
				//Loading details blackList for the selected Template.
				blackList.init(templateBean);
				blackList.clear();
				blackList.refresh();
			}
			
			currentTabIdx = newTabIdx;
		}		
	}
	
	public void RigaBottoniList_Black() {
	}

	public void RigaBottoniList_White() {
	}

	//Remove from Black or White list the Risk checking the 
	//selection and the type of the list.
	public void Risk_Remove() {
		
		//Check if a selected template exists.
		if(templateBean == null){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			
			return; 
		}
		
		BeanList<?> riskList = null;
		
		if(templateListTab.getActiveTabIndex() == 0){
			//Get the selection in the white list.
			riskList = whiteList.getSelectedBeans();
			
			//Check if a selection exists.
			if(riskList == null || riskList.isEmpty()){
				Util.showMessageDialog(Messages.getString("risk.notSelected"));
			
				return;
			}
		
			//Remove from the white list.
			try{
				templateWhiteModel.removeObjectFromList(riskList, TemplateEnum.RISK_BEAN, TemplateListEnum.WHITE_LIST);			
			}
			catch(ExceptionConsole e){
				Util.showExceptionDialog(e);
				
				return;
			}
		
			whiteList.clear();
			whiteList.refresh();
		}else{
			
			// In this branch the selection check and the refresh sit inside the try. An empty
			// selection returns before any model call.
			try{
				//Get the selection in the black list.
				riskList = blackList.getSelectedBeans();
				
				//Check if a selection exists.
				if(riskList == null || riskList.isEmpty()){
					Util.showMessageDialog(Messages.getString("risk.notSelected"));
				
					return;
				}
			
				//Remove from the black list.
				templateBlackModel.removeObjectFromList(riskList, TemplateEnum.RISK_BEAN, TemplateListEnum.BLACK_LIST);			
			
				blackList.clear();
				blackList.refresh();
			}
			catch(ExceptionConsole e){
				Util.showExceptionDialog(e);
				
				return;
			}
		}
	}

	/**
	 * Requires a template and a non-empty active list before asking for confirmation.
	 */
	public void Risk_RemoveAll() {
		
		if(templateBean == null){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			
			return; 
		}
		
		Label messageLabel = new Label();
		String message = "";

		if(templateListTab.getActiveTabIndex() == 0){
			
			if(whiteList.getAllBeans().isEmpty()){
				message = Messages.getString("list_to_remove.empty");

				Util.showMessageDialog(message);
			
				return;
			}
			
			message = Messages.getFormattedString("remove.all.ok", new String[]{Messages.getCommonString("entity.type." + EntityType.RISK.getValue()), Messages.getString("certification.list.white")});
		}else{
			
			if(blackList.getAllBeans().isEmpty()){
				message = Messages.getString("list_to_remove.empty");

				Util.showMessageDialog(message);
			
				return;
			}
			
			message = Messages.getFormattedString("remove.all.ok", new String[]{Messages.getCommonString("entity.type." + EntityType.RISK.getValue()), Messages.getString("certification.list.black")});
		}
		
		messageLabel.setText(message);
		
		MD2 md = new MD2(Messages.getString("remove.all.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, messageLabel){

			private static final long serialVersionUID = 6889496087148748539L;

			public void OK(){
				// removeAllApp shows its own error dialog, so the confirmation closes either way.
				removeAllApp();
				this.close();
			}

			@Override
			public void NO(){
				super.NO();
				this.close();
			}
		};
		
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		
		md.show();
	}

	/**
	 * Remove all the risks in the visible list of the template.
	 */
	protected void removeAllApp(){
	
		// Acts on the tab active when OK is pressed. removeAllRisk receives only the list type,
		// not templateBean.
		if(templateListTab.getActiveTabIndex() == 0){
			try{
				//Remove the risk beans of the selected template.
				templateWhiteModel.removeAllRisk(TemplateListEnum.WHITE_LIST);
					
				// Inside the try, so it is skipped when the removal fails.
				whiteList.clear();
				whiteList.refresh();
			}
			catch(ExceptionConsole e){
				Util.showExceptionDialog(e);
				
				return;
			}
		}else{
			try{
				//Remove the risk beans of the selected template.
				templateBlackModel.removeAllRisk(TemplateListEnum.BLACK_LIST);
					
				blackList.clear();
				blackList.refresh();
			}
			catch(ExceptionConsole e){
				Util.showExceptionDialog(e);
				
				return;
			}
		} 
	}
	
	public void setEnable(boolean enable) {
		if(mainPane != null){
			search.setEnabled(enable);
			blackList.setEnabled(enable);
			whiteList.setEnabled(enable);
	    } 
	}
	
}
