/*
 * Renders cells of a PersonProfileBean table. craftedValueColumnsRender names the renderer for
 * each special column, getColumnValue supplies HTML or text for the name, date and verifier
 * columns, and getComponent builds coloured Labels for the two state columns. A typeView fixed at
 * construction, defaulting to account configuration, controls how STATE is read. Unhandled columns
 * get null from getColumnValue and the base component from getComponent.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTableCellRenderer;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class AccountConfEntitlementSyncTableCellRenderer extends BasicTableCellRenderer
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp.\nRestricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";
	public static int TYPE_VIEW_ACCOUNTCONFIGURATION = 0;
	public static int TYPE_VIEW_USER = 1;
	public static int TYPE_VIEW_USER_ENTITLEMENT = 2;
	int typeView = TYPE_VIEW_ACCOUNTCONFIGURATION;

	public AccountConfEntitlementSyncTableCellRenderer()
	{
		this(TYPE_VIEW_ACCOUNTCONFIGURATION);
	}

	public AccountConfEntitlementSyncTableCellRenderer(int typeView)
	{
		super(0);
		this.typeView = typeView;
	}
	@SuppressWarnings("rawtypes")
	public HashMap<String, Renderer> craftedValueColumnsRender()
	{
		// The keys name the columns that the two methods below handle; those methods compare names
		// case-insensitively, while the keys of this map are exact strings.
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("PERSON_NAME", new HtmlRenderer());
		craftedColumns.put("ENTITLEMENT_NAME", new HtmlRenderer());
		craftedColumns.put("STATE_OPERATION", new ComponentRenderer());
		craftedColumns.put("STATE", new ComponentRenderer());
		craftedColumns.put("VERIFIEDDATE", new TextRenderer());
		craftedColumns.put("VERIFIEDBY", new TextRenderer());
		
		return craftedColumns;
	}
	
	@Override
	protected Object getColumnValue(AbstractBean cBean,String columnName) 
	{
		PersonProfileBean currentBean = (PersonProfileBean) cBean;
		if (columnName.equalsIgnoreCase("PERSON_NAME"))
		{
			String pathImg = null;
			// An icon is looked up only when a name exists; otherwise getMarkup receives a null
			// image path together with the null name.
			if (currentBean.getPerson_name() != null)
				pathImg = getPersonImagePath(currentBean.getPwdmanagement_disabled());
			return getMarkup(pathImg, currentBean.getPerson_name(), "", "");
		}
		else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME"))
		{
			String pathImg = null;
			if (currentBean.getEntitlement_name() != null)
				pathImg = Styles.getEntitlementTypeImage(currentBean.getEntitlement_type(),currentBean.getEntitlement_extType());
			return getMarkup(pathImg, currentBean.getEntitlement_name(), "", "");
		}
		else if (columnName.equalsIgnoreCase("VERIFIEDDATE"))
		{
			if (currentBean.getVerifiedDate()!=null)
			{
				// A new formatter is created for each cell, producing a day-first date with
				// 24-hour time to the second.
				SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				return sdf.format(currentBean.getVerifiedDate()).toString();
			} 
		}
		else if (columnName.equalsIgnoreCase("VERIFIEDBY"))
		{
			if (currentBean.getVerifiedBy()!=null)
			{
				String operator = EntitlementTableCellRenderer.parseOriginatorString(currentBean.getVerifiedBy());
				return operator;
			}
		}
		return null;

	}
	
	@Override
	protected Component getComponent(AbstractBean bean,String columnName) 
	{
		PersonProfileBean currentBean = (PersonProfileBean) bean;
		String styles="";
		// One colour style is computed from the state code and shared by both state columns. A
		// null or negative state, or any unlisted code, leaves it empty; for example, 11 gives
		// orange, 2 dark green and 13 red.
		if (currentBean.getState()!=null)
		{
			Long status = currentBean.getState();
			if (status == null || status < 0) {
				styles = "";
			} else {
				switch(status.intValue()){
				case 0:
					styles = Styles.COLOR_GREY_LIGHT_STR;
					break;
				case 1:
				case 4:
				case 11:
				case 14:
					styles = Styles.COLOR_ORANGE_STR;
					break;
				case 2:
					styles = Styles.COLOR_GREEN_DARK_STR;
					break;
				case 3:
				case 13:	
					styles = Styles.COLOR_RED_STR;
					break;
				default:
					styles = "";
					break;	
				}
			}
		}						
		// With a null state, STATE_OPERATION falls through to the base component instead of
		// returning a label.
		if (columnName.equalsIgnoreCase("STATE_OPERATION"))
		{	
			if (currentBean.getState()!=null)
			{
				Label l = new Label();
				l.setText(getStatusOperation(currentBean.getState()));
				l.addStyleName(styles);
				return l;
			}					
		}	
		else if (columnName.equalsIgnoreCase("STATE"))
		{				
			Label l = new Label();
			if (typeView== TYPE_VIEW_ACCOUNTCONFIGURATION|| typeView== TYPE_VIEW_USER)
			{
				if (currentBean.getState()!=null)
				{
					l.setText(getStatusI18n(currentBean.getState()));
					l.addStyleName(styles);
				}
				return l;
			}
			else //APPO PER L'ENTITLEMENT(delle pwdConfigSync)
			{
				// In the entitlement view, a missing pwdCfgSync together with a missing state
				// shows message suffix 2 in black, and a pwdCfgSync of 0 shows suffix 0 in black.
				// Otherwise a non-null state is shown as in the other views. A non-zero pwdCfgSync
				// with a null state matches no branch and returns the base component.
				Long pwdCfgSync = currentBean.getPwdCfgSync();
				if (pwdCfgSync==null && currentBean.getState()==null)
				{
					styles = Styles.COLOR_BLACK_STR;
					l.setText(Messages.getString("user.detail.fulfillment.pwdcfgsync." + "2"));
					l.addStyleName(styles);
					return l;
				}
				else if (pwdCfgSync!=null && pwdCfgSync==0L)
				{
					styles = Styles.COLOR_BLACK_STR;
					l.setText(Messages.getString("user.detail.fulfillment.pwdcfgsync." + pwdCfgSync));
					l.addStyleName(styles);
					return l;
				}
				else if (currentBean.getState()!=null)
				{
					l.setText(getStatusI18n(currentBean.getState()));
					l.addStyleName(styles);
					return l;
				}
			}
		}

		return super.getComponent(currentBean,columnName);
	}

	private String getStatusI18n(Long status) 
	{
		// A null status maps to key 99, a non-negative code such as 2 maps to the status.2 key,
		// and a negative code returns null.
		if (status==null)
			return Messages.getString("user.detail.fulfillment.status.99");
		else
			if (status>-1)
				return Messages.getString("user.detail.fulfillment.status." + status);
		return null;
	}
	
	private String getStatusOperation(Long status) 
	{
		// Codes 1 to 4 map to the assignment message and 11, 13 and 14 to the removal message; any
		// other code, including 0 and 12, yields an empty string. Callers must pass a non-null
		// status, because intValue is called directly.
		switch(status.intValue()){
		case 1:
		case 2:
		case 3:
		case 4:
			return  Messages.getString("fulfillment.status.assignement");
		case 11:
		case 13:
		case 14:
			return  Messages.getString("fulfillment.status.removal");
		default:
			return "";
		}
	}
	
	private String  getPersonImagePath(Long disabled){
		// Only an explicit 1 selects the disabled-user icon; null or any other value gives the
		// normal user icon.
		if (disabled!=null && disabled==1){
			return "/images/igi/images16x16/userDisabled.gif";
		}else
			return "/images/igi/images16x16/user.gif";
	}

}
