/*
 * Turns account beans into cell values for a user table. craftedValueColumnsRender pairs each
 * crafted column with a Vaadin renderer: HTML for the columns that getColumnValue returns as image
 * markup, and plain text for TYPE and STATUS. getColumnValue matches the column name without
 * regard to case. For the image columns it builds a path under the igi theme folder from the
 * bean's flags, and getImage picks the person icon from the disabled flag and the person and
 * master ids.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class ConfigUserPaneRenderer extends BasicTableCellRenderer {

	
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
	private static final long serialVersionUID = 5203829807813219898L;

    /**
     * Keys must match the names getColumnValue tests. The HTML renderer is needed because those
     * columns return markup from getMarkup rather than plain text.
     */
    public HashMap<String,Renderer> craftedValueColumnsRender() {
        HashMap<String,Renderer> craftedColumns = new HashMap<String,Renderer>();
        craftedColumns.put("PERSON_NAME", new HtmlRenderer());
        craftedColumns.put("DISABLED", new HtmlRenderer());
        craftedColumns.put("TYPE", new TextRenderer());
        craftedColumns.put("STATUS", new TextRenderer());
        craftedColumns.put("DEFAULT", new HtmlRenderer());
        craftedColumns.put("FORCECHANGEPWD", new HtmlRenderer());
        return craftedColumns;
    }

    
    @Override
    protected Object getColumnValue( AbstractBean cBean, String columnName) {
         
        // The cast assumes the table holds AccountBean rows, and any other bean throws
        // ClassCastException here. iconLabel only holds an icon so it can be read back as a
        // ThemeResource.
        AccountBean accountBean = (AccountBean) cBean;
        Label iconLabel = new Label();
        String label = null;
        String imagePath = null;
        if (columnName.equalsIgnoreCase("PERSON_NAME")) {
            AccountType aType = null;
            // A null state leaves aType null, so the cell gets neither name nor image. Only a
            // state that maps to MATCHED shows the person name and icon.
            if (accountBean.getState()!=null) { aType = AccountType.get(accountBean.getState()); }
            if (aType !=null && aType == AccountType.MATCHED){
            	ThemeResource img = getImage(accountBean);
				label = accountBean.getPerson_name();
				if(img!=null)
				{
					imagePath = "/VAADIN/themes/igi/"+img;
				}
            }
            return getMarkup(imagePath, label, "" , "");
        } else if(columnName.equalsIgnoreCase("DISABLED")) {
            // A disabled value of 1 shows the locked icon and any other non-null value the
            // unlocked one. Null sets no icon, so imagePath stays null.
            if(accountBean.getDisabled()!=null) {
                if(accountBean.getDisabled().longValue()==1L) {
                    iconLabel.setIcon(Styles.IMG_LOCKED);
                }else{
                	iconLabel.setIcon(Styles.IMG_UNLOCKED);
                }
            }
            // The cast requires the icon constants set above to be ThemeResource instances.
            ThemeResource img = (ThemeResource) iconLabel.getIcon();	
            if (img!=null) {
            imagePath = "/VAADIN/themes/igi/"+img;
            }
            return getMarkup(imagePath, label, "" , "");
        } else if (columnName.equalsIgnoreCase("TYPE")) {
            return accountBean.getAccountType_name();
        } else if(columnName.equalsIgnoreCase("DEFAULT")) {
            if(accountBean.getIsDefault()!=null) {
                // Long.valueOf takes the value whether it is a number or numeric text. Only 1
                // yields the default image, and this cell never carries a label.
                if(Long.valueOf(accountBean.getIsDefault()  ).longValue() == 1L) {
                	  imagePath = "/VAADIN/themes/igi/"+PMCStyle.IMG_DEFAULT;
                }
            }
            return getMarkup(imagePath, null , "" , "");
        } else if (columnName.equalsIgnoreCase("STATUS")) {
            Long matchingStatus = accountBean.getState();
            // The state number picks the message key, so state 2 looks up account.status.2. A null
            // state falls through to the final return null.
            if (matchingStatus != null) { return Messages.getString("account.status." + matchingStatus  ); }
        } else if(columnName.equalsIgnoreCase("FORCECHANGEPWD")) {
            if(accountBean.getForceChangePwd()!=null) {
                if(accountBean.getForceChangePwd().longValue()==1L) {
                    iconLabel.setIcon(PMCStyle.IMG_DEFAULT);
                }
            }
            ThemeResource img = (ThemeResource) iconLabel.getIcon();
            if (img!=null) {
            imagePath = "/VAADIN/themes/igi/"+img;
            }
            return getMarkup(imagePath, label, "" , "");
        }
        // Reached for column names not handled above and for STATUS when the state is null.
        return null;
    }

    /**
     * 
     * @param accountBean
     * @return
     */
    private ThemeResource getImage(AccountBean accountBean) {
        // Immagini possibili
        // utente
        // utente disabilitato
        // ume
        // ume disabilitato
        boolean disabilitato = accountBean.getDisabled() != null && accountBean.getDisabled().longValue() == 1 ? Boolean.TRUE : Boolean.FALSE;
        // The type is MASTER when person_master equals person_id and UME when they differ. If
        // either id is null the type stays null and the plain user icons are used.
        UmeType umeType = null;
        if (accountBean.getPerson_master() != null && accountBean.getPerson_id() != null) {
            umeType = accountBean.getPerson_master().equals(accountBean.getPerson_id()) ? UmeType.MASTER : UmeType.UME;
        }
        if ((umeType != null) && umeType.equals(UmeType.UME)) {
            if (disabilitato) return PMCStyle.IMG_UME_DISABLED;
            else return PMCStyle.IMG_UME;
        } else {
            if (disabilitato) return PMCStyle.IMG_USER_DIS;
            else return PMCStyle.IMG_USER;
        }
    }

}
