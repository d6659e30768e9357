/*
 * Adds represented-user handling to UserScopePane: it reads the inherited user-type and OU-type
 * pickers into CfgRepUserTypeBean and CfgRepOUTypeBean results and writes saved values back into
 * them by case-insensitive name match. Each getter returns null when its checkbox is absent or
 * unchecked. setOUFixed restores a fixed OU either through the hierarchy selector or by looking
 * the OU up with MdOrgUnit.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.pd.common.bean.activity.CfgRepOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgUserRepFixedScopeOUBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.model.MdOrgUnit;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.List;

public class RepresentedScopePane extends UserScopePane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	private static final long serialVersionUID = -4163590051237399845L;
	
	public RepresentedScopePane(Ctrl ctrl) {	
		super(ctrl);
	}
	
	/**
	 * Builds one bean per selected user type, carrying its id and name; a checked box with nothing
	 * selected gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public List<CfgRepUserTypeBean> getSelectedRepresentedUserType(){
		
		if(checkUserType != null && checkUserType.isSelected()){
			List<CfgRepUserTypeBean> result = new ArrayList<CfgRepUserTypeBean>();
			for (int i=0 ; i< fieldUserType.getSelectedValues().length; i++){
				CfgRepUserTypeBean ubean = (new CfgRepUserTypeBean());
				ubean.setUserTypeId(UserTypeBean.class.cast(fieldUserType.getSelectedValues()[i]).getId());
				ubean.setUserTypeName(UserTypeBean.class.cast(fieldUserType.getSelectedValues()[i]).getName());
				result.add(ubean);	
				}
			return result;
		}else
			return null;
	}

	
	/**
	 * Copies the name and id of the single selected OU type.
	 */
	public CfgRepOUTypeBean getSelectedRepresentedUserOUType(){
		
		if(checkUserOUType != null && checkUserOUType.isSelected()){
			CfgRepOUTypeBean bean = new CfgRepOUTypeBean();
			bean.setOuTypeName(OUTypeBean.class.cast(fieldUserOUType.getSelectedItem()).getName());
			bean.setOuTypeId(OUTypeBean.class.cast(fieldUserOUType.getSelectedItem()).getId());
			return bean;
		}else
			return null;
	}
	
		
	/**
	 * A null list leaves the pickers untouched. Otherwise the checkbox ends up selected and every
	 * list index whose name matches any saved entry is collected, ignoring case; for a list A, B,
	 * C and a saved b, index 1 is selected. An item that matches two saved entries is collected
	 * twice.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setUserType(ArrayList<?> type){
		if(type != null){
			
			checkUserType.setSelected(false);
			ArrayList<Integer> index = new ArrayList<Integer>();
			
			//seleziono l'utente
			checkUserType.setSelected(true);
			DefaultListModel listM = (DefaultListModel) fieldUserType.getModel();
			
			for(int i=0; i< listM.size(); i++){
				for(int j=0 ; j< type.size(); j++)
				{
				if(CfgRepUserTypeBean.class.cast(type.get(j)).getUserTypeName().equalsIgnoreCase(UserTypeBean.class.cast(listM.get(i)).getName())){
					index.add(i);
				}
			}}
			
			fieldUserType.setSelectedIndices(toIntArray(index));
			fieldUserType.setEnabled(checkUserType.isSelected());
		
		}
	}

	
	/**
	 * Selects the first OU type whose name matches, ignoring case; with no match the picker's
	 * selection is left as it was.
	 */
	public void setRepresentedUserOUType(CfgRepOUTypeBean outype){
		
		if(outype != null){
			//seleziono l'utente
			checkUserOUType.setSelected(true);
			fieldUserOUType.setEnabled(checkUserOUType.isSelected());
			DefaultListModel listM = (DefaultListModel) fieldUserOUType.getModel();
			
			for(int i=0; i< listM.size(); i++){
				if(OUTypeBean.class.cast(listM.get(i)).getName().equalsIgnoreCase(outype.getOuTypeName())){
					fieldUserOUType.setSelectedIndex(i);
					break;
				}
			}
		}
	}

	
	/**
	 * Only the first element is used and it must be a CfgUserRepFixedScopeOUBean; a null or empty
	 * list does nothing.
	 */
	@Override
	public void setOUFixed(BeanList<?> ou){
		if(ou == null || ou.size() == 0) 
			return;
		
		CfgUserRepFixedScopeOUBean ouf = (CfgUserRepFixedScopeOUBean) ou.get(0);
		
		// A GroupBean holding only the saved id and code identifies the OU.
		GroupBean orgU = new GroupBean();
		orgU.setId(ouf.getOuId());
		orgU.setCode(ouf.getOuCode());
		
		// With the hierarchy radio selected the partial bean is passed as is; otherwise the full
		// OU is looked up first.
		if(radioBHier != null && radioBHier.isSelected()){
			setHierSelected(orgU);
		}else{
		
			GroupBean ouSel = null;
			try {
				MdOrgUnit mdOrgUnit = new MdOrgUnit();			
				ouSel = mdOrgUnit.findOU(orgU);
				
			} catch (ExceptionConsole e) {	
				logger.error("Error during OU selection ", e);
				Util.showExceptionDialog(e);
				return;
				
			} catch (Throwable t) {
				logger.error("Fatal Error during OU selection ", t);
				Util.showExceptionDialog(new BackendException(0));
				return;
				
			}
			
			setOUSelected(ouSel);
			
		}

	}
}
