/*
 * Renders cells of user tables. It chooses a Vaadin renderer for each special column and builds
 * the matching HTML markup or component. NAME shows an icon chosen from the user's type and
 * password-management flag, next to the name. SODMAX shows a colored dot for the level 0, 1 or 2.
 * When an ActionListener is given, that dot becomes a button carrying the user bean.
 * addColumnGroupName decides whether the organizational unit name gets its own column or is merged
 * into the code column.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class UtentePaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Traders 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Traders.\n\n";
	private static final long serialVersionUID = -7444931215916247105L;

	/**
	 * Action command put on SODMAX buttons, so the listener can tell their clicks apart.
	 */
	protected static final String EVENT_CHECK_INCOMP = "EVENT_CHECK_INCOMP";

	private final ActionListener listener;
	
	/**
	 * When true, ORGANIZATIONALUNIT_NAME is a separate text column and the code column shows only
	 * the code. When false, the code column shows the name followed by a formatted code.
	 */
	boolean addColumnGroupName;
		
	public UtentePaneRenderer() {
		this(null);
	}
	
	public UtentePaneRenderer(ActionListener listener){
		this(listener,false);
	}
	
	public UtentePaneRenderer(ActionListener listener,boolean addColumnGroupName){
		this.listener = listener;
		this.addColumnGroupName = addColumnGroupName;
	}
	
	/**
	 * Columns missing from this map are left to the base renderer.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("NAME", new HtmlRenderer());
		if (addColumnGroupName)
			craftedColumns.put("ORGANIZATIONALUNIT_NAME", new TextRenderer());
		craftedColumns.put("ORGANIZATIONALUNIT_CODE", new HtmlRenderer());

		// Without a listener, SODMAX is HTML markup from getColumnValue. With one, it uses a
		// component renderer that matches the button built in getComponent.
		if (listener == null)
			craftedColumns.put("SODMAX", new HtmlRenderer());
		else
			craftedColumns.put("SODMAX", new ComponentRenderer());
		return craftedColumns;
	}

	/**
	 * Returns markup or text for the special columns. It returns null for any other column, and
	 * for the OU name when addColumnGroupName is false.
	 */
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		UserBean currentBean = (UserBean) cBean;
		Label l = new Label();
		if (columnName.equalsIgnoreCase("SODMAX")) {
			int sod = currentBean.getSodMax();
			ThemeResource image = null;
			// Levels map to dots: 2 is red, 1 is yellow and 0 is blue. Any other level leaves
			// image null, so the markup has no image.
			if (sod == 2)
				image = Styles.IMG_DOT_RED;
			else if (sod == 1)
				image =  Styles.IMG_DOT_YELLOW;
			else if (sod == 0)
				image = Styles.IMG_DOT_BLU;
			String imagePath = null;
			if (image != null)
				imagePath = ("/VAADIN/themes/igi/") + image;
			// A SODMAX cell holds only the image, with empty text.
			return getMarkup(imagePath, null, "", "");
		} else if (columnName.equalsIgnoreCase("NAME"))	
			return getMarkup(getImage(currentBean),(String)currentBean.getAttribute("NAME"), "", "");
		else if (addColumnGroupName) {
			if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_NAME")) {
				String ouname = (String) currentBean
						.getAttribute("organizationalunit_name");
				return ouname;

			} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
				String ouCode = (String) currentBean.getAttribute("organizationalunit_code");
				
				return getMarkup(null, ouCode, null, "");
			} 
		} else if (columnName.equalsIgnoreCase("ORGANIZATIONALUNIT_CODE")) {
			String ouName = (String) currentBean.getAttribute("organizationalunit_name");
			String ouCode = (String) currentBean.getAttribute("organizationalunit_code");
			String appo = ouCode != null ? ouCode : "";
			return getMarkup(null, ouName, null, Messages.getFormattedString("groupCode", new String[]{appo}));
		} 
		return null;
	}
	
	/**
	 * Builds the SODMAX cell as a Row. It returns null for other columns or for a level outside 0
	 * to 2.
	 */
	protected Component getComponent(AbstractBean cBean, String columnName) {
		UserBean currentBean = (UserBean) cBean;
		Row r = new Row();
		Label l = new Label();
		if (columnName.equalsIgnoreCase("SODMAX")) {
			int sod = currentBean.getSodMax();
			ThemeResource image = null;
			if (sod == 2)
				image =  Styles.IMG_DOT_RED;
			else if (sod == 1)
				image =  Styles.IMG_DOT_YELLOW;
			else if (sod == 0)
				image = Styles.IMG_DOT_BLU;
			if (image != null) {
				if (listener != null) {
					Button btn = new Button();
					btn.setIcon(image);
					btn.setActionCommand(EVENT_CHECK_INCOMP);
					// The row's bean is stored on the button under "USER_Bean" and the command is
					// EVENT_CHECK_INCOMP, so the shared listener can tell which user was clicked.
					btn.set("USER_Bean", currentBean);
					btn.addActionListener(listener);
					r.add(btn);
					return r;
				} else {
					l.setIcon(Styles.IMG_DOT_BLU);
					r.add(l);
					return r;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the icon path for the NAME column. A null bean gives null.
	 */
	private String getImage(AbstractBean aB) {
		UserBean userBean = (UserBean) aB;
		if (userBean == null)			
			return null;
    	Boolean disable = null;
    	if (userBean!=null){
	    	if (userBean != null && userBean.getPwdmanagement_disabled() != null)
	    		disable = userBean.getPwdmanagement_disabled().longValue() == 1 ? Boolean.TRUE : Boolean.FALSE;
	    	if (disable == null)
	    		disable = Boolean.FALSE;	 
    	}
    	// UME-type users always get the userUme icon. Other users get the disabled icon or the
    	// plain user icon, depending on the flag.
    	if (userBean.getUmeType().equals(UmeType.UME))
    		if (disable)
    			return "/images/igi/images16x16/userUme.png";
    		else
    			return  "/images/igi/images16x16/userUme.png";
    	else{
    		if (disable)
    			return "/images/igi/images16x16/userDisabled.gif";
    		else
    			return "/images/igi/images16x16/user.gif";
    	}
	}
}
