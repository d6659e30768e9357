/*
 * Tree model with six fixed columns for entitlement rows. getColumnName gives localized headers
 * and getValueAt gives cell values. EntitlementBean nodes are read through typed getters; any
 * other bean is read through named attributes. Most text columns return "" instead of null. The
 * case indexes in both methods must stay in step with getColumnCount.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdEntitlementTreeTable extends PMTreeModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -8635172563414378338L;

	@Override
    public String getColumnName(int column) {
        switch (column) {
        case 0: return Messages.getString("NAMEI18N");
        case 1: return Messages.getString("CODE");
        case 2: return Messages.getString("APPLICATION_NAME");
        case 3: return Messages.getString("DESCRIPTIONI18N");
        case 4: return Messages.getString("OWNER_CODE");
        case 5: return Messages.getString("entitlementFamily_name");
        // Indexes outside 0–5 get a generated header, so index 6 becomes "Column 6".
        default: return "Column "+column;
        }
    }


    @Override
    public int getColumnCount() {
        // Must equal the number of header and value cases; adding a column means changing all
        // three methods.
        return 6;
    }


    @Override
    public Object getValueAt(AbstractBean node, int column) {
    	AbstractBean userObject = node;
        // The top level has a null node.
        if ( userObject == null ) {
        	return node;
        } else if  (userObject instanceof EntitlementBean) {
	    	switch (column) {
	            case 0: return ((EntitlementBean)userObject).getNameI18n();
	            case 1: return ((EntitlementBean)userObject).getCode();
	            // A missing application name becomes "" so the cell shows blank text instead of
	            // null.
	            case 2: 
	            	if(((EntitlementBean)userObject).getApplication_name() != null){
	            		return ((EntitlementBean)userObject).getApplication_name();
	            	} else {
	            		return "";
	            	}
	            case 3:
	            	 if(((EntitlementBean)userObject).getDescriptionI18n() != null){
		             		return ((EntitlementBean)userObject).getDescriptionI18n();
		             	} else {
		             		return "";
		             	}
	            // A non-empty person code gives "surname name [code]"; surname S, name N and code
	            // C give "S N [C]". A missing name becomes "", which leaves two spaces before the
	            // bracket. Without a person code the owner code is used, and without either the
	            // cell is "".
	            case 4: 
	               String value = "";
	               if(((EntitlementBean)userObject).getPerson_code()!=null && !"".equalsIgnoreCase(((EntitlementBean)userObject).getPerson_code()))
	               {
	            	   String name = (((EntitlementBean)userObject).getPerson_name()!=null) ? ((EntitlementBean)userObject).getPerson_name() : "";
		               String surname = (((EntitlementBean)userObject).getPerson_surname()!=null) ? ((EntitlementBean)userObject).getPerson_surname() : "";
		               value = surname + " " +name+ " ["+((EntitlementBean)userObject).getPerson_code()+"]";
	               }
	               else if(((EntitlementBean)userObject).getOwnerCode()!=null) 
	            	   value=((EntitlementBean)userObject).getOwnerCode();
	       
	               return value;  	                         
	            case 5:
	            	if( ((EntitlementBean)userObject).getEntitlementFamily_name()!=null)
	            		return ((EntitlementBean)userObject).getEntitlementFamily_name();
	            	else
	            		return "";
	            // An out-of-range column returns the node itself, not text.
	            default: 
	            	return node;
	        }
        } else {
        	 // Other beans are read by attribute key, and the keys are case-sensitive as written,
        	 // for example lowercase "code".
        	 switch (column) {
	            // Name and code have no null check, so these two cells can return null.
	            case 0: return userObject.getAttribute("NAME");
	            case 1: return userObject.getAttribute("code");
	            case 2: 
	            	if(userObject.getAttribute("APPLICATION_NAME") != null){
	            		return userObject.getAttribute("APPLICATION_NAME");
	            	} else {
	            		return "";
	            	}
	            case 3:
	            	if(userObject.getAttribute("DESCRIPTION") != null){
	            		return userObject.getAttribute("DESCRIPTION");
	            	} else {
	            		return "";
	            	}
	            case 4:
	            	if(userObject.getAttribute("OWNERCODE") != null){
	            		return userObject.getAttribute("OWNERCODE");	                
	            	} else {
	            		return "";
	            	}
	            // Non-entitlement beans have no family value, so this cell is always blank.
	            case 5:
	            	return "";
	            default: 
	            	return node;
        	 }
        }
    }
    
}
