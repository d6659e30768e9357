/*
 * Popup with a single text field for editing the entitlement name of a ProfileGroupBean. init must
 * run before refresh or getModifiedBean, because it sets the bean both of them use; refresh copies
 * the name into the field and getModifiedBean writes the field back.
 */
package com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.ibm.igi.toolkit.web.component.utils.SingleFieldPopup;

public class ProfileGroupDetailPane extends SingleFieldPopup{
    
    private static final long serialVersionUID = -5869717768140192078L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"+"5725-T18\n"+"(C)Copyright IBM Corp. 2014-2016.\n"+"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    private ProfileGroupBean pgb;
    
    public ProfileGroupDetailPane(String panelTitle, String label) { 
        
        super(panelTitle, label);
    }

    public void clear() {}
    
    public void init(AbstractBean ab){
     
        // With no bean given, a new empty ProfileGroupBean is edited instead.
        if(ab!=null)
            pgb = (ProfileGroupBean)ab;
        else
            pgb = new ProfileGroupBean();
        
    } 
    
    public void refresh (){
        
        this.getFieldNome().setText(pgb.getEntitlement_name());
    }
    
    public ProfileGroupBean getModifiedBean(){
    	
    	// Null field text is stored as an empty string, and the bean held since init is changed in
    	// place and returned.
    	String value = this.getString();
    	if(value == null) {
    		value = "";
    	}
        pgb.setEntitlement_name(value);
        return pgb;
    }

}
