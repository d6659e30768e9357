/*
 * Renders the cells of a Vaadin table whose rows are PersonProfileServiceBean objects, for
 * account-configuration, user or user-entitlement rights synchronisation views.
 * craftedValueColumnsRender declares which columns are plain text and which are HTML, and
 * getColumnValue returns markup built by the inherited getMarkup for exactly the HTML columns. For
 * each cell, getColumnValue first derives a colour style from the row's state code, then picks the
 * value by column name. State codes become localized labels through getStatusI18n and
 * getStatusOperation. The view type given at construction decides how the STATE column treats rows
 * that have no state.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTableCellRenderer;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class AccountConfRightsSyncTableCellRenderer extends BasicTableCellRenderer {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
  		+ "5725-T18\n"
  		+ "(C)Copyright Example Vendor 2014-2016.\n"
  		+ "US Government Users Restricted Rights - Use, duplication or\n"
  		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n" ;
  
  /**
   * View types compared against typeView. The account-configuration and user views render STATE
   * the same way; any other value takes the branch that shows a fallback label for rows with
   * neither a state nor a pwdCfgSync value.
   */
  public static int TYPE_VIEW_ACCOUNTCONFIGURATION =0;
  public static int TYPE_VIEW_USER =1;
  public static int TYPE_VIEW_USER_ENTITLEMENT =2;
  
  /**
   * Set by the constructors; the no-argument constructor keeps the account-configuration view.
   */
  int typeView = TYPE_VIEW_ACCOUNTCONFIGURATION;

  public AccountConfRightsSyncTableCellRenderer() {
    this(TYPE_VIEW_ACCOUNTCONFIGURATION);
  }
  public AccountConfRightsSyncTableCellRenderer(int typeView) {
    super(0);
    this.typeView = typeView;
  }

  /**
   * Keys must match the column names tested in getColumnValue. Columns mapped to HtmlRenderer get
   * getMarkup output, while TextRenderer columns get the raw value or null.
   */
  public HashMap<String, Renderer> craftedValueColumnsRender() {
    // pour un Table Specific Renderer utilisant la cellule de table comme document html la table doit définir les renderer pour les colonnes
    HashMap<String, Renderer> craftedColumns = new HashMap<>();
    craftedColumns.put("NAME", new TextRenderer());
    craftedColumns.put("VALUE", new TextRenderer());
    craftedColumns.put("PERSON_NAME", new HtmlRenderer());
    craftedColumns.put("PERSON_SURNAME", new TextRenderer());
    craftedColumns.put("PERSON_CODE", new TextRenderer());
    craftedColumns.put("ACCOUNTCODE", new TextRenderer());
    craftedColumns.put("PERMISSIONCODE", new TextRenderer());
    craftedColumns.put("ENTITLEMENT_NAME",new HtmlRenderer());
    craftedColumns.put("APPLICATION_NAME", new TextRenderer());
    craftedColumns.put("STATE_OPERATION",new HtmlRenderer());
    craftedColumns.put("STATE",new HtmlRenderer());
    craftedColumns.put("VERIFIEDDATE",new TextRenderer());
    craftedColumns.put("VERIFIEDBY",new TextRenderer());

    return craftedColumns;
  }

  @Override
  protected Object getColumnValue(AbstractBean cBean, String columnName) {

    // The cast throws ClassCastException if the table holds any other bean type.
    PersonProfileServiceBean currentBean = (PersonProfileServiceBean) cBean;
    String style = Styles.COLOR_BLACK_STR;
    // Gestion de la couleur
    if(this.typeView==TYPE_VIEW_USER_ENTITLEMENT){
      if (  currentBean.getPersonProfile_pwdCfgSync()==null && currentBean.getState() == null) {
        // pas de couleur 
        style = Styles.COLOR_BLACK_STR;
      }
      if (currentBean.getPersonProfile_pwdCfgSync() != null && currentBean.getPersonProfile_pwdCfgSync().longValue() != 2) {
        style = Styles.COLOR_BLACK_STR;      
      }
    }
    // A null or negative state keeps black. Otherwise, for example, state 14 falls in the orange
    // group and 13 in the red group. The style reaches only the STATE and STATE_OPERATION markup;
    // the name columns pass an empty style.
    Long status = currentBean.getState();
    if (status != null && status > -1){
      switch(status.intValue()){
      case 0: //  Created
        style = Styles.COLOR_GREY_LIGHT_STR;
        break;
      case 11: //  Removal.Created
      case 14: //  Removal.Requested 
      case 1: //  Assignement.Requested
      case 4: //  Assignement.Acknowledged
        style = Styles.COLOR_ORANGE_STR;
        break;
      case 2: //  Assignement.Done
        style = Styles.COLOR_GREEN_DARK_STR;
        break;
      case 13: //  Removal.Rejected
      case 3:  //  Assignement.Rejected
        style = Styles.COLOR_RED_STR;
        break;
      default: // no-color
        style = Styles.COLOR_BLACK_STR; 
        break;
      }      
    }

    // Column names match case-insensitively. An unlisted column, or a listed one whose value is
    // missing, ends at the final return null.
    if (columnName.equalsIgnoreCase("PERSON_NAME") ) {
      String pathImg = null;
      if (currentBean.getPerson_name() != null) {
        // The icon is chosen only when a name exists; pwdmanagement_disabled equal to 1 selects
        // the disabled-user icon.
        pathImg = this.getPersonImagePath(currentBean.getPwdmanagement_disabled());
      }
      // The name is escaped because this column uses HtmlRenderer, so a name containing < or &
      // displays literally instead of being read as markup.
      return getMarkup(pathImg, escapeHtml(currentBean.getPerson_name()), "","");
    }
    else if (columnName.equalsIgnoreCase("ENTITLEMENT_NAME") ) {
      String pathImg = null;
      if (currentBean.getEntitlement_name() != null) {
        pathImg = Styles.getEntitlementTypeImage(currentBean.getEntitlement_type(),currentBean.getEntitlement_extType());
      }
      return getMarkup(pathImg,escapeHtml(currentBean.getEntitlement_name()), "","");
    }      
    else if (columnName.equalsIgnoreCase("NAME") ) {
      if(currentBean.getName() != null){
        return currentBean.getName();
      }

    }
    else if (columnName.equalsIgnoreCase("VALUE") ) {
      if(currentBean.getValue() != null){
        return currentBean.getValue();
      }

    }
    else if (columnName.equalsIgnoreCase("ACCOUNTCODE")) {
      return currentBean.getPersonProfile_accountCode();
    }
    else if (columnName.equalsIgnoreCase("PERMISSIONCODE") ) {        
      return currentBean.getPersonProfile_permissionCode();
    }
    else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
      return currentBean.getApplication_name();
    }

    else if (columnName.equalsIgnoreCase("STATE_OPERATION") && currentBean.getState() != null) {
      return getMarkup(null, getStatusOperation(currentBean.getState()),style,null);	
    }
    else if (columnName.equalsIgnoreCase("STATE")) {
      // In the account-configuration and user views, a row without a state yields null.
      if(this.typeView==TYPE_VIEW_ACCOUNTCONFIGURATION || this.typeView==TYPE_VIEW_USER ){
    	  if (currentBean.getState() != null) {
    	    return getMarkup(null, getStatusI18n(currentBean.getState()),style,null);
          }
        }else{
      	Long pwdCfgSync = currentBean.getPersonProfile_pwdCfgSync(); 
      	// In the entitlement view, a row with neither a sync value nor a state shows this fixed
      	// localized label instead of an empty cell.
      	if(pwdCfgSync==null && currentBean.getState() == null){
      	  return getMarkup(null, Messages.getString("user.detail.fulfillment.pwdcfgsync.2"),style,null);
      	}
                
      	if (currentBean.getState() != null) {
      	  return getMarkup(null, getStatusI18n(currentBean.getState()),style,null);
        }
      }
    }
    else if (columnName.equalsIgnoreCase("VERIFIEDDATE")) {
      if (currentBean.getVerifiedDate() != null) {
        // Formats with the day first and a 24-hour clock, to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(currentBean.getVerifiedDate()).toString();
      }
    }
    else if (columnName.equalsIgnoreCase("VERIFIEDBY") && currentBean.getVerifiedBy() != null) {
      // The raw verifiedBy string is turned into the operator text by the entitlement renderer's
      // parser.
      String operator = EntitlementTableCellRenderer.parseOriginatorString(currentBean.getVerifiedBy());
      return operator;
    }
    return null;
  }

  /**
   * Builds the message key from the numeric code, so state 2 looks up rights.fulfillment.status.2.
   * A negative code returns null, and a null code maps to the .99 key.
   */
  private String getStatusI18n(Long status) {
    if (status == null) {
      return Messages.getString("rights.fulfillment.status.99"); // not initialized
    }
    else if (status > -1){
      return Messages.getString("rights.fulfillment.status." + status);
    }
    return null;
  }
	  
  /**
   * Groups codes into assignment (1 to 4) or removal (11, 13, 14). Any other code, such as 0 for
   * Created, returns an empty string. The status is unboxed, so the caller must pass a non-null
   * value, as the STATE_OPERATION condition ensures.
   */
  private String getStatusOperation(Long status) {
    switch (status.intValue()){
    case 1: //  Assignement.Requested
    case 2: //  Assignement.Done
    case 3: //  Assignement.Rejected
    case 4: //  Assignement.Acknowledged
      return Messages.getString("fulfillment.status.assignement");
    case 11: //  Removal.Created 
    case 13: //  Removal.Rejected 
    case 14: //  Removal.Requested
      return Messages.getString("fulfillment.status.removal");
    }
    return "";
  }

  /**
   * Replaces the five HTML-special characters, e.g. "a<b" becomes "a&lt;b"; null stays null.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * The Long is unboxed for the comparison. Null, or any value other than 1 (for example 0), gives
   * the normal user icon.
   */
  private String getPersonImagePath(Long disabled) {
    if(disabled !=null && disabled==1){
      return "/images/igi/images16x16/userDisabled.gif";
    }
    return "/images/igi/images16x16/user.gif";
  }  
}
