/*
 * Supplies the four column headers and the plain cell values for a tree table whose rows are
 * ProfileGroupBean and EntitlementBean nodes. Headers come from the localized message bundle, and
 * getValueAt picks the text for a row by its bean class and, for profile group nodes, by their
 * numeric type.
 */
package com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;

public class MdTechTransfTreeModel extends PMTreeModel { 
	
	private static final long serialVersionUID = -7843655775816942054L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"+"5725-T18\n"+"(C)Copyright IBM Corp. 2014-2016.\n"+"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Columns outside 0 to 3 get a generated label, so column 7 shows "Column 7".
	 */
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return Messages.getString("nome");
		case 1:
			return Messages.getString("applicazione");
		case 2:
			return Messages.getString("description");
		case 3:
			return Messages.getString("entitlement.functionality.type");
		default:
			return "Column " + column;
		}
	}

	public int getColumnCount() {
		return 4;
	}

	 /**
	  * A null row yields null, and a row that is neither bean class is returned unchanged as its
	  * own value.
	  */
	 public Object getValueAt(AbstractBean ab, int col) {
		
		if(ab==null)
			return ab;
	 
	    if(ab instanceof ProfileGroupBean){
	      // Only column 0 carries text for profile group nodes; a column outside 0 to 3 leaves
	      // this switch and falls through to the later checks.
	      switch(col){
	        case 0: //Name 
	        {	
	          // TYPE 4=group, 5=profile
	          if( ((ProfileGroupBean) ab).getType() > 2L)
	            return ((ProfileGroupBean) ab).getName();
	      
	          if( ((ProfileGroupBean) ab).getType().longValue() == 2L)
	            return ((ProfileGroupBean) ab).getServiceAttribute_name();
	        
	          if( ((ProfileGroupBean) ab).getType().longValue() == 1L)
	            return ((ProfileGroupBean) ab).getValue();
	         
	          return "Unknown type";
	        }
	        case 1: //Application 
	          return "";
	        
	        case 2: //Description 
	          return "";
	        
	        case 3: //Entitlement Type 
	          return "";
	      }
	    }
	   
	    if(ab instanceof EntitlementBean){
	      switch(col){ 
	  
	        case 0: //Name 
	          return ((EntitlementBean) ab).getName();
	     
	        case 1: //Application 
	          return "";
	     
	        case 2: //Description 
	          return ((EntitlementBean) ab).getDescription();
	       
	        case 3: //Entitlement Type 
	          return "";
	         
	        default:
	          return "";
	      }
	    }
	    
	    return ab;
	  }

}
