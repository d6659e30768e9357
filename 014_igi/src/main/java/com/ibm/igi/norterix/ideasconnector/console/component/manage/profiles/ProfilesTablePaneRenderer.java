/*
 * Turns ClassNameBean rows into text for the profiles table. getColumnValue picks a value by
 * column id, ignoring case, and craftedValueColumnsRender assigns a text renderer to each of the
 * four columns. IB profile descriptions are looked up through MdClassName in the application
 * locale. The entity column is built from the account and user flags, with the comma adapted for
 * Arabic locales.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class ProfilesTablePaneRenderer extends BasicTableCellRenderer {

    public static final String	COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    private MdClassName mdClassName = new MdClassName();
    
    private static final long serialVersionUID = -7444931215916247105L;

    public HashMap<String, Renderer> craftedValueColumnsRender() {
	// The keys are the same column ids that ProfilesTablePane registers.
	HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
	craftedColumns.put("NAME", new TextRenderer());
	craftedColumns.put("DESCRIPTION", new TextRenderer());
	craftedColumns.put("ENTITY", new TextRenderer());
	craftedColumns.put("DRIVERTYPE_NAME", new TextRenderer());
	return craftedColumns;
    }

    @Override
    public Renderer getColumnRenderer(String property) {
	return super.getColumnRenderer(property);
    }

    @Override
    protected Object getColumnValue(AbstractBean cBean, String property) {
	// The cast fails for any bean that is not a ClassNameBean.
	ClassNameBean currentBean = (ClassNameBean) cBean;
	
	if (property.equalsIgnoreCase("NAME")) {
	    return (String) currentBean.getAttribute("name");
	}

	else if (property.equalsIgnoreCase("DESCRIPTION")) {
            // check if the profile is an Identity Brokerage profile
            if (currentBean.isIBProfile()) {
        	// IB profiles show the looked-up localized text; other profiles show the stored
        	// description attribute.
        	return getIBProfileDescription(currentBean.getIBProfileName());
            }
            else {
                return (String) currentBean.getAttribute("description");
            }
	}

	else if (property.equalsIgnoreCase("ENTITY")) {
	    // Composed the same way as the edit pane's entity field: with both flags at 1 the two
	    // texts are joined by ", ", with one flag its text stands alone, and with neither the cell
	    // is empty.
	    String entityType = "";

	    if (currentBean.getIsAccount() == 1L) {
	        entityType += Messages.getString("manage.profiles.column.entity.account");
	    }
	    if (currentBean.getIsUser() == 1L) {
	        if (!entityType.isEmpty()) {
	            entityType += ", ";
	        }
	        entityType += Messages.getString("manage.profiles.column.entity.user");
	    }

	    // The Arabic check uses the active console's locale, while IB descriptions use the
	    // application's locale.
	    if (BIDIUtils.isArabic(Console.getActive().getLocale())) {
		entityType = BIDIUtils.replaceArabicCommaSign(entityType);
	    }

	    return entityType;
	} else if (property.equalsIgnoreCase("DRIVERTYPE_NAME")) {
	    return (String) currentBean.getAttribute("driverType_name");
	}

	// Any column id not matched above yields this fixed text.
	return "GENERIC PLACE HOLDER";
    }

    @Override
    protected Component getComponent(AbstractBean item, String property) {
	return null;
    }
    
    /**
     * Gets the description for the specified Identity Brokerage profile name.
     */
    private String getIBProfileDescription(String profileName) {
        // Builds a language tag such as "en-US" from the application locale, so descriptions
        // follow the same locale as in the edit pane.
        String locale = Console.getApp().getLocale().toLanguageTag();
        return mdClassName.getIBProfileDescription(profileName, locale);
    }
}
