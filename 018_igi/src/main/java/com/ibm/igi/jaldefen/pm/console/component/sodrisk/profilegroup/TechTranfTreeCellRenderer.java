/*
 * Builds the Vaadin component shown in each cell of a tree table of profile group nodes and
 * entitlements. The four column headers come from the same localized keys as the tree model, and
 * getColumnRenderer gives each of them a ComponentRenderer so the Row built by getComponent is
 * drawn as a component. getComponent unwraps table wrappers, then chooses icon, text and style
 * from the bean class and, for profile group nodes, their TYPE attribute. Text is black or light
 * grey depending on checks against the user permission data, and permission nodes query the shared
 * tree model to learn whether they have children.
 */
package com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.risk.UserPermissionData;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class TechTranfTreeCellRenderer extends BasicTableCellRenderer{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"+"5725-T18\n"+"(C)Copyright IBM Corp. 2014-2016.\n"+"US Government Users Restricted Rights - Use, duplication or\n"+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 7575655082359857053L;
	/**
	 * Optional; when null, cells keep their default text color and no permission checks are made.
	 */
	private UserPermissionData userPermData;
	private ATreeModel model;

	public TechTranfTreeCellRenderer(UserPermissionData userPermData, IModel imodel) {
		this.userPermData = userPermData;
		// The model passed in must be an ATreeModel, or this cast throws; it is reused to look up
		// children of permission nodes while rendering.
		this.model = (ATreeModel)imodel;
	}
	
	/**
	 * Any column outside 0 to 3 gets a generated label such as "Column 5".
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
	
	/**
	 * Returns the four localized headers, one per column, matching what getColumnName gives for
	 * columns 0 to 3.
	 */
	public Set<String> craftedValueColumns() {
		
		Set<String> craftedColumns = new HashSet<String>();
	    craftedColumns.add(Messages.getString("nome"));
	    craftedColumns.add(Messages.getString("applicazione"));
	    craftedColumns.add(Messages.getString("description"));
	    craftedColumns.add(Messages.getString("entitlement.functionality.type"));
	    return craftedColumns;
	 }
	
	@Override
	public Renderer getColumnRenderer(String columnName) {
	    
	    // Header matching ignores case; names other than the four headers go to the superclass
	    // renderer.
	    if(columnName.equalsIgnoreCase(Messages.getString("nome"))){
	    	return new ComponentRenderer();
	    }
	    if(columnName.equalsIgnoreCase(Messages.getString("applicazione"))){
	    	return new ComponentRenderer();
	    }
	    if(columnName.equalsIgnoreCase(Messages.getString("description"))){
	      	return new ComponentRenderer();
	    }
	    if(columnName.equalsIgnoreCase(Messages.getString("entitlement.functionality.type"))){
			return new ComponentRenderer();
	    }
	    
		return super.getColumnRenderer(columnName);
	}
	
	/**
	 * Lays out an optional icon followed by the text, both centered; with a null icon the row
	 * holds only the text.
	 */
	Row generateComponent(Label text, ThemeResource t ){
		
		Row r = new Row();
		if (t != null) {
			Label iconLabel = new Label();
		    iconLabel.setIcon(t);
		    r.add(iconLabel);
		    r.setComponentAlignment(iconLabel, Alignment.MIDDLE_CENTER);
		}
    	r.add(text);
    	r.setComponentAlignment(text, Alignment.MIDDLE_CENTER);

    	return r;
    }
	
	/**
	 * Same layout as the icon overload, but the icon is picked by Styles from the entitlement's
	 * type.
	 */
	Row generateComponent(Label text, EntitlementBean eb) {
		
		Row r = new Row();
		if (eb != null) {
			Label iconLabel = new Label();
		    iconLabel.setIcon(Styles.getEntitlementTypeImage(eb, true));
		    r.add(iconLabel);
		    r.setComponentAlignment(iconLabel, Alignment.MIDDLE_CENTER);
		}
    	r.add(text);
    	r.setComponentAlignment(text, Alignment.MIDDLE_CENTER);

    	return r;
    }
	
	@Override 
	  public Component getComponent(AbstractBean ab, String column){
		
		// The table may hand over a wrapper around the bean; unwrapping it lets the class checks
		// below see the bean itself.
		if((Object) ab instanceof TreeTable.Wrapper) {
			ab = (AbstractBean) ((TreeTable.Wrapper)(Object)ab).getItem();
		}
		
		// A cell with no matching column or node type returns this empty Row.
		Row r =new Row();
	    Label l = new Label();
	    
	    //  ************ ProfileGroupBean ************
	    
	    if(ab instanceof ProfileGroupBean){
	    
	    	ProfileGroupBean group = (ProfileGroupBean) ab;
     
	    	Long type = (Long) ab.getAttribute("TYPE");
	    	Long condition = (Long) ab.getAttribute("CONDITION");
	    	// A CONDITION of 0 gives " [OR]" and any other value " [AND]", for example 1 gives "
	    	// [AND]"; it is appended to the names of grouping nodes.
	    	String condString = " [" +((condition.longValue() == 0)?"OR":"AND")+"]";
  
	    	switch(type.intValue()){

	    	  case 1: //PROFILE DETAIL - VALUE
      
	    		  // The column argument is compared with the header from getColumnName, so only
	    		  // the name column of a value node gets content.
	    		  if(column == getColumnName(0)){ 
	    			  l.setText(ab.getAttribute("value")!=null ? ab.getAttribute("value")+"" : "");
	    			  if(userPermData != null) {
	    				  // Black when the user's data passes the check for this service attribute
	    				  // and value, light grey otherwise.
	    				  l.addStyleName((userPermData.verifyServiceAttributeValue((Long) ab.getAttribute("serviceAttribute_id"), ab.getAttribute("value")))?Styles.COLOR_BLACK_STR:Styles.COLOR_GREY_LIGHT_STR);
	    			  }
	    			  r = this.generateComponent(l,Styles.IMG_BULLET);
	    		  } 
	    		  
	    		  break;
	    		  
	    		  case 2: //PROFILE DETAIL - SERVICE ATTRIBUTE 
	    			 
	    			  if(column == getColumnName(0)){ 
	    				  l.setText(group.getServiceAttribute_name()!=null ? group.getServiceAttribute_name()+condString : "");
	    				  if(userPermData != null) {
	    					  l.addStyleName((userPermData.verifyServiceAttribute((Long) ab.getAttribute("serviceAttribute_id"))) ? Styles.COLOR_BLACK_STR : Styles.COLOR_GREY_LIGHT_STR);
	    				  }
	    				  // A required count above zero selects the required-rights icon; null or
	    				  // zero uses the plain rights icon.
	    				  boolean isRequired = (group.getServiceAttribute_required() != null && group.getServiceAttribute_required() > 0);
	    				  r = this.generateComponent(l, (isRequired)?Styles.IMG_RIGHTS_REQUIRED_DIS_VAADIN:Styles.IMG_RIGHTS);
	    			  } 
	    			  
	    			  break;
	    			  
	    		  case 3: //PERMISSION 
	    			 
			    	  if(column == getColumnName(0)){ 
			    		  String entitlement_name = (ab.getAttribute("entitlement_name") != null) ? ab.getAttribute("entitlement_name").toString() : "";
						  String entitlement_code = (ab.getAttribute("entitlement_code") != null) ? ab.getAttribute("entitlement_code").toString() : "";
						  
			    		  l.setText(entitlement_name + " [" + entitlement_code + "]" );
			    		 
						  if(userPermData != null) {
							  l.addStyleName((userPermData.verifyPermission((Long)ab.getAttribute("entitlement_id"))) ? Styles.COLOR_BLACK_STR : Styles.COLOR_GREY_LIGHT_STR);
						  }
						  
						  /*
						   * The pg tree model must be setted for the check on children.
						   * Check if EB node is leaf (in this case use the ProfileIcon) 
						   * or not (in this case use the PermissionIcon). 
						   */
						  boolean isLeaf = true;
						  try {
							 // initParent re-points the shared model at this node before find, so
							 // every render of this cell changes the model's parent.
							 model.initParent((ProfileGroupBean)ab);
							 // No children means a leaf; if the lookup fails, the error dialog is
							 // shown and isLeaf stays true, so the profile icon is used.
							 isLeaf = model.find(null, null).size() < 1;
						  } catch(ExceptionConsole e) {
							  Util.showExceptionDialog(e);
						  }
						  
			    		  if (isLeaf) {
				    		  r = this.generateComponent(l,Styles.IMG_PROFILE);
				    	  }
			    		  else {
				    		  // Nodes with children also show the AND or OR condition, for example
				    		  // "Name [CODE] [AND]".
				    		  l.setText(l.getText() + condString);
			    			  r = this.generateComponent(l,Styles.IMG_RESTRICTED_PERMISSION);
			    		  }
			    		 
				      } 
			    	 
			    	  // Columns 1 to 3 show the entitlement's application, description and
			    	  // functionality type, or an empty label when the attribute is missing.
			    	  if(column == getColumnName(1)){ 
			    		  l.setText((ab.getAttribute("entitlement_application_name")!=null)
			    				  ? ab.getAttribute("entitlement_application_name").toString()
			    						  : "");
			    		  r.add(l);
			    	  }
  
			    	  if(column == getColumnName(2)){ 
			    		  l.setText((ab.getAttribute("entitlement_description")!=null)
			    				  ? ab.getAttribute("entitlement_description").toString() 
			    						  : "");
			    		  r.add(l);
			    	  }
			    	 
			    	  if(column == getColumnName(3)){ 
			    		  l.setText((ab.getAttribute("entitlement_functionalityType_name")!=null) 
			    				  ? ab.getAttribute("entitlement_functionalityType_name").toString()
			    						  : "");
			    		  r.add(l);
	    			  }
	    			  break;
	    			  
	    		  case 4: //PROFILE DETAIL - GROUP
	    			  
			    	  if(column == getColumnName(0)){ 
			    		  	// Group nodes show only the condition text and the group icon.
			    		  	l.setText(condString);
			    		  	r = this.generateComponent(l, Styles.IMG_GROUP);
			    	  } 
			    	  
			    	  break;
			    	  
	    		  case 5: //PROFILE DETAIL - BUSINESS PROFILE
	    			  
			    	  if(column == getColumnName(0)){ 
			    		  	// Business profiles show their entitlement name followed by the
			    		  	// condition, with the group icon.
			    		  	l.setText(ab.getAttribute("entitlement_name")+condString);
			    		  	r = this.generateComponent( l,Styles.IMG_GROUP);  
			    	  } 
			    	  break;
			      }
			 
	    }else if(ab instanceof EntitlementBean){
	      // ************ EntitlementBean ************
	    
	      Long type = (Long) ab.getAttribute("TYPE");
	      if(column == getColumnName(0)){ 
	    	  // A missing name or code becomes an empty string, so a bean lacking both still shows
	    	  // " []".
	    	  String entitlement_name = (ab.getAttribute("name") != null) ? ab.getAttribute("name") + "" : "";
			  String entitlement_code = (ab.getAttribute("code") != null) ? ab.getAttribute("code") + "" : "";
			  
	    	  l.setText(entitlement_name + " [" + entitlement_code + "]");
	    	  
	    	  // Only an explicit false marks the entitlement as unfulfilled; setStyleName replaces
	    	  // its styles with the disabled italic one, while null or true keep the default look.
	    	  if(((EntitlementBean) ab).isFulFilled()!=null && !((EntitlementBean) ab).isFulFilled()){
	    		  l.setStyleName("Default.TreeTable.Disabled.Italic");
	    	  }
	    	  
	    	  r = this.generateComponent(l, ((EntitlementBean) ab));
	      }
	      
	      // Columns 1 to 3 read the entitlement's own attributes, giving an empty label when one
	      // is missing.
	      if(column == getColumnName(1)){ //APP NAME
	    	  l.setText(ab.getAttribute("application_name")!=null 
	    			  ? ab.getAttribute("application_name").toString() 
	    			  : "");
	    	  r.add(l);
	      }
	
	      if(column == getColumnName(2)){ //DESCRIPTION
	    	  l.setText(ab.getAttribute("description")!=null 
	    			  ? ab.getAttribute("description").toString() 
	    			  : "");
	    	  r.add(l);
	      } 
	      
	      if(column == getColumnName(3)){ //Entitlement type
	    	  l.setText(ab.getAttribute("functionalityType_name")!=null 
	    			  ? ab.getAttribute("functionalityType_name").toString() 
	    			  : "");
	    	  r.add(l);
	      }
	      
	    }
	    else{ 
	    	 // Any other object is shown as its toString text in a plain row.
	    	 l.setText(ab.toString());
	    	 r.add(l);
	    }
	    
	    return r; 
	 }
}
