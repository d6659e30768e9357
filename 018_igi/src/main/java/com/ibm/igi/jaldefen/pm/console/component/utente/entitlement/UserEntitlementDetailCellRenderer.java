/*
 * Builds the cell components for a table of entitlements held by a user, turning name, code and
 * verification columns into Labels with text, icon and color. The table asks getColumnRenderer
 * which renderer a column needs. Crafted columns get a ComponentRenderer, and for those
 * getComponent builds a Label from the row's EntitlementBean. Any other column falls back to the
 * parent renderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTableCellRenderer;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class UserEntitlementDetailCellRenderer extends BasicTableCellRenderer {

    private static final long serialVersionUID = 632295815320881772L;

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

    /*
     * (non-Javadoc)
     * 
     * @seecom.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#
     * getColumnRenderer(java.lang.String)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Renderer getColumnRenderer(String ColID) {
	// The column id is upper-cased before the lookup, so "code" and "CODE" get the same renderer.
	return (this.getCraftedColumns().contains(ColID.toUpperCase())) ? new ComponentRenderer()
		: super.getColumnRenderer(ColID);
    }

    /**
     * Lists the five column ids that getComponent turns into Labels, and builds a new set on each
     * call.
     */
    public Set<String> craftedValueColumns() {
	HashSet<String> craftedColumns = new HashSet<String>();
	craftedColumns.add("NAMEI18N");
	craftedColumns.add("CODE");
	craftedColumns.add("VERIFIEDSTATUS");
	craftedColumns.add("VERIFIEDDATE");
	craftedColumns.add("VERIFIEDBY");

	return craftedColumns;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#
     * getComponent(com.jaldefen.pm.web.bean.AbstractBean, java.lang.String)
     */
    @Override
    protected Component getComponent(AbstractBean cBean, String ColID) {

	// Every row bean must be an EntitlementBean, or this cast throws ClassCastException.
	EntitlementBean currentBean = ((EntitlementBean) cBean);
	Label l = new Label();

	if (ColID.equalsIgnoreCase("NAMEI18N")) {

	    l.setText(currentBean.getNameI18n());
	    l.setIcon(getEntitlementIcon(currentBean));
	    return l;
	}
	
	if (ColID.equalsIgnoreCase("CODE")) {
	    l.setText(currentBean.getCode());
	    return l;
	}

	
	// Text is chosen by precedence. An administrative entitlement always shows status 2. Otherwise
	// a password-config sync value other than 2 shows its own message, so sync 0 gives key
	// user.detail.fulfillment.pwdcfgsync.0. Otherwise the verified status gives text and color.
	// With none of these the Label stays empty.
	if (ColID.equalsIgnoreCase("VERIFIEDSTATUS")) {
	    Long pwdCfgSync = currentBean.getPwdCfgSync(); 
	    
	    
	    
	    
	    if (currentBean.getAdministrative() == 1) 
		l.setText(getStatusI18n(2L));
		
	
	    else if (pwdCfgSync != null && pwdCfgSync != 2) { 
		l.setText(Messages.getString("user.detail.fulfillment.pwdcfgsync." + pwdCfgSync));
		
	    } else if (currentBean.getVerifiedStatus() !=null) {
		l.setText(getStatusI18n(currentBean.getVerifiedStatus()));
		l.setIcon(getImageStatus(currentBean.getVerifiedStatus()));
		String color = getColorStatus(currentBean.getVerifiedStatus());
		if (color !=null)
		    l.addStyleName(color);
		
	    }
	    return l;
	}

	// A null verified date skips this branch and the VERIFIEDBY test, so the cell comes from the
	// parent renderer rather than an empty Label. The pattern gives day/month/year followed by
	// 24-hour time.
	if (ColID.equalsIgnoreCase("VERIFIEDDATE") && currentBean.getVerifiedDate() != null) {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	    l.setText(sdf.format(currentBean.getVerifiedDate()).toString());
	    return l;
	}

	if (ColID.equalsIgnoreCase("VERIFIEDBY")) {

	    if (currentBean.getVerifiedBy() != null) {
		String operator = EntitlementTableCellRenderer.parseOriginatorString(currentBean.getVerifiedBy());
		l.setText(operator);
	    }
	    return l;
	}

	return super.getComponent(currentBean, ColID);
    }

    /**
     * Always returns null, so the status Label gets no icon from it.
     */
    private ThemeResource getImageStatus(Long state) {
	
	return null;
    }

    /**
     * A null or negative status yields null, while status 3 yields the message for key
     * user.detail.fulfillment.status.3.
     */
    private String getStatusI18n(Long status) {
	
	if (status != null && status > -1)
	    return Messages.getString("user.detail.fulfillment.status." + status);

	return null;

    }
    
    /**
     * Status 2 maps to dark green, and 3 and 13 map to red. Any other value gives null, so no
     * style is added.
     */
    private String getColorStatus(Long status) {
	if (status != null && status > -1) {
	    switch (status.intValue()) {
		case 2:
		    return Styles.COLOR_GREEN_DARK_STR;

		case 3:
		case 13:
		    return Styles.COLOR_RED_STR;

	    }
	}

	return null;

    }
    
    private Resource getEntitlementIcon(EntitlementBean entBean) {
	return Styles.getEntitlementTypeImage(entBean, true);
    }

}
