/*
 * Manages the tab that lists the custom attribute keys of one password configuration bean, and
 * keeps them in step with the MdTargetCustomAttributes model. The constructor checks the modify
 * permission, builds the table pane and places it in the given tab. init must run before the other
 * handlers, because they read pwdCfgBean and targetIB. Keys enter the table in one of two ways:
 * typed in through the add dialog, or picked in a discovery dialog. importAttribute turns each
 * picked schema attribute into a key, with localization fetched over REST. Pending table edits are
 * written through modifyBL before any insert and together with any import.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LocalizationBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.ib.interfaces.IBrokerageConfigLanguage;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.AddAttributesKeyPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.TargetCustomAttributesTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.AttributeDiscoverMainPane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAttrPermMapping;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdTargetAttribute;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdTargetCustomAttributes;
import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.ibm.igi.ib.scim.frontendbean.SchemaAttributeObjectBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

//Controller Class for the target custom attributes of an account configuration
public class GestConfigTargetAttributes extends Ctrl{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 193483360048875947L;
	/**
	 * Message key shown when validateUiRendering rejects the table contents on save.
	 */
	private static final String MSG_UI_RENDERING_NO_VALUE = "cfgpwd.account.attributes.uirendering.novalue";
	private PwdCfgBean pwdCfgBean;//pwdCfgBean object bound to the GUI.
	private MdTargetCustomAttributes mdTargetAttr;
	private TargetCustomAttributesTablePane attrPane;
	/**
	 * Set once by the constructor from the realm-settings modify permission; it decides whether
	 * the pane is modifiable.
	 */
	private boolean bAuth=false;
    /**
     * Written by checkIBTarget from the mapping model's target (null when there is none) and
     * handed to the discovery pane.
     */
    private String targetIB;
    private GestioneConfiguraPwd mainctrl;

	public GestConfigTargetAttributes(DefaultTabPaneAuth tabPane, int position, GestioneConfiguraPwd mainctrl){
		try{
			// If this permission check throws, the error dialog is shown and the constructor
			// returns before any model or pane is created.
			bAuth=Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_REALM_SETTINGS");
		}catch(Exception e)	{
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		mdTargetAttr=new MdTargetCustomAttributes();
		attrPane=new  TargetCustomAttributesTablePane(this, mdTargetAttr, mainctrl);
		attrPane.setTrackNavigationTableEdits(false);
		attrPane.setModifiable(bAuth);
		tabPane.setTabPane(attrPane, position);
    }

	  /**
	   * A null bean clears and disables the pane; otherwise the pane is loaded and refreshed, and
	   * checkIBTarget decides which way new keys can be added.
	   */
	  public void init(PwdCfgBean pwdCfgBean)
	  {
		  this.pwdCfgBean=pwdCfgBean;
		  if(this.pwdCfgBean!=null) {
			  attrPane.setEnabled(true);
			  attrPane.init(pwdCfgBean);
			  attrPane.refresh();
			  // Example: when the mapping has a target and attr1 is "profileA", discovery is
			  // enabled and manual add is disabled; when attr1 is blank or there is no target, it
			  // is the other way round.
			  if(checkIBTarget()) {
				  attrPane.setBtnDiscoverFromTargetEnable(true);
                  attrPane.enableAdd(false);
               }else{
                   attrPane.setBtnDiscoverFromTargetEnable(false);
                   attrPane.enableAdd(true);
               }

		  }else {
			  attrPane.clear();
			  attrPane.setEnabled(false );
		  }
	   }

	// Stores the IB target and tells whether a target profile is configured
	private boolean checkIBTarget() {
		// The mapping model is built from the current bean, so its target reflects that bean; an
		// exception from getTarget is shown, counts as no target and leaves targetIB unchanged.
		MdAttrPermMapping mdAttrMap=new MdAttrPermMapping();
        mdAttrMap.init(pwdCfgBean);
        String target="";
        try {
        	target=mdAttrMap.getTarget();
        }catch(Exception e) {
        	Util.showExceptionDialog(e.getMessage());
        	return false;
        }

        if(target!=null) {
            targetIB=target;
            // attr1 of the configuration holds the target profile name; a value of only spaces
            // counts as absent after trim.
            String targetProfile= pwdCfgBean.getAttr1();
            if(targetProfile!=null && targetProfile.trim().length()>0){
                return true;
            }
        } else {
        targetIB=null;
        }
        return false;
	}

	/**
	 * Opens the add dialog. OK first writes the table's modified beans, then inserts the new key
	 * when it has a name; any failure keeps the dialog open.
	 */
	public void TargetCustomAttributesTablePane_Add(){
		final AddAttributesKeyPane addAttrPane = new AddAttributesKeyPane();
		MD2 md=new MD2(Messages.getString("cfgpwd.account.attributes.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, addAttrPane){
			public void OK(){
				 PwdCfgAttrKeyBean keyToAdd=addAttrPane.getModifiedBean();
				 // Pending table edits are saved before the new key is inserted; a failure there
				 // is shown and the insert does not go ahead.
				 BeanList<AbstractBean> bL;
				 bL=attrPane.getModifiedBeans();
				 try{
					 mdTargetAttr.modifyBL(bL);
				 }
				 catch (ExceptionConsole e1){
					GestConfigTargetAttributes.this.logger.error(e1);
					Util.showExceptionDialog(e1);
					return;
				 }
				 // Clears the shared edit flag once the pending edits are stored, even when the
				 // name check below then fails.
				 InspectEdit.setEdit(false);

				 // An empty or null name shows a warning and leaves the dialog open; the earlier
				 // save of table edits is not undone.
				 if((keyToAdd.getName() != null) &&  (!keyToAdd.getName().equals(""))){
					 BeanList<PwdCfgAttrKeyBean> bl=new BeanList<PwdCfgAttrKeyBean>();
					 bl.add(keyToAdd);

					 try{
						mdTargetAttr.insertBL(bl);
						attrPane.refresh();
					 }catch(ExceptionConsole e){
						 Util.showExceptionDialog(e);
						 return;
					 }
					close();
				 }else{
					 Util.showWarningDialog(Messages.getString("name.required"));// value required
				 }
				 }
			public void KO(){
				close();
			}
		};
		md.setWidth(500);
		md.setHeight(300);
		md.setResizable(true);
		md.show();
	 }

	/**
	 * Deletes whatever rows are selected in the pane and refreshes only when the delete succeeds.
	 */
	public void TargetCustomAttributesTablePane_Remove(){
		BeanList<AbstractBean> attrToRemove = (BeanList<AbstractBean>) attrPane.getSelectedBeans();
		 try{
			 mdTargetAttr.deleteBL(attrToRemove);
			 attrPane.refresh();
	     }catch(ExceptionConsole e){
	    	 Util.showExceptionDialog(e);
	    	 return;
	     }
	}

	public void TargetCustomAttributesTablePane_Save() {
		 // Two checks guard the save: first no required key may lack a default value, then every
		 // single-valued key needs a lookup or a UI rendering.
		 String emptyAttr = checkAttributeEmptyValue();
		 if(emptyAttr!=null && !"".equalsIgnoreCase(emptyAttr)) {
            String msg = Messages.getFormattedString("account.attribute.required", new Object[] { emptyAttr });
            Util.showWarningDialog(msg);
            return;
         }

		// All rows, not only the modified ones, go to modifyBL.
		BeanList<AbstractBean> attrToSave = attrPane.getAllBeans();
		boolean isValid = validateUiRendering(attrToSave);
		if(!isValid){
			String message = IdeasMessages.getString(MSG_UI_RENDERING_NO_VALUE);
			Util.showExceptionDialog(message);
			return;
		}else{
			 try{
				 mdTargetAttr.modifyBL(attrToSave);
				 attrPane.refresh();
				 InspectEdit.setEdit(false);
		     }catch(ExceptionConsole e){
		    	 Util.showExceptionDialog(e);
		    	 return;
		     }
		}
	}

	/**
	 * Returns the name of the first key whose default is null or "" and whose required flag is
	 * non-null and non-zero, or null when none match. Example: required=1 with default "" returns
	 * the name, and required=0 is skipped.
	 */
	private String checkAttributeEmptyValue() {
		String emptyAttr=null;
		BeanList<AbstractBean> bl = attrPane.getOriginalBeans();
		for (AbstractBean aB : bl) {
			PwdCfgAttrKeyBean pAk=PwdCfgAttrKeyBean.class.cast(aB);
			if((pAk.getDefaultValue()==null || "".equalsIgnoreCase(pAk.getDefaultValue())) && (pAk.getRequired()!=null && pAk.getRequired()!=0)) {
				emptyAttr=pAk.getName();
				break;
			}
		}
		return emptyAttr;
	}

	/**
	 * Opens the discovery dialog for the configured target, passing the names of all current keys
	 * to the discovery model as attribute mapping keys.
	 */
	public void TargetCustomAttributesTablePane_DiscoverFromTarget(){
		BeanList<PwdCfgAttrKeyBean> attrToSave = attrPane.getAllBeans();
		BeanList<AttributePermMappingValueBean> attrMapBL = new BeanList<AttributePermMappingValueBean>();
		if (attrToSave != null){
			for (PwdCfgAttrKeyBean key : attrToSave) {
				AttributePermMappingValueBean attrValueB = new AttributePermMappingValueBean();
				AttributePermMappingBean attrB = new AttributePermMappingBean();
				attrB.setName(key.getName());
				attrValueB.setAttributePermMappingBean(attrB);
				attrMapBL.add(attrValueB);
			}
		}
		 // This local model shadows the field of the same name; importAttribute still writes
		 // through the field.
		 MdTargetAttribute mdTargetAttr=new MdTargetAttribute();
		 mdTargetAttr.setAttributeMappingKeys(attrMapBL);
		 mdTargetAttr.init(pwdCfgBean);

	     final AttributeDiscoverMainPane attrDiscoverPane=new AttributeDiscoverMainPane(this,mdTargetAttr, targetIB);
	     attrDiscoverPane.refresh();
	     MD2 md=new MD2(Messages.getString("discover.attrtopermmapping.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,new String[]{IdeasMessages.getString("button.importattrpermmapping"),IdeasMessages.getString("button.cancelattrpermmapping")}, attrDiscoverPane){
	     	private static final long serialVersionUID = 1L;

				public void OK(){

					 // OK with no selection shows a message and keeps the dialog open.
					 BeanList<SchemaAttributeObjectBean> items=(BeanList<SchemaAttributeObjectBean>)attrDiscoverPane.getSelectedBeans();
	            	 if(items==null ||items.size()==0){
	            		 Util.showMessageDialog(Messages.getString("discover.attrtopermmapping.notSelected"));
	                     return ;
	            	}else{
	            		// attr1 is passed as the profile name that importAttribute uses for the
	            		// localization lookup.
	            		importAttribute(items, pwdCfgBean.getAttr1());
	                    close();
				    }
			     }

	             public void KO() {
				     close();
			        }
		    };
			md.setWidth(650);
			md.setHeight(400);
			md.setResizable(true);
			md.show();

	}

	/**
	 * Builds one list from the pane's modified beans plus one new key per picked schema attribute,
	 * then saves the whole list in a single modifyBL call.
	 */
	private void importAttribute(BeanList<SchemaAttributeObjectBean> items, String profileName) {
		BeanList<PwdCfgAttrKeyBean> keyToAdd = new BeanList<PwdCfgAttrKeyBean>();
		IBrokerageConfigLanguage client = RestClientFactory.getIBConfigClient(IBrokerageConfigLanguage.class);
		keyToAdd.addAll((BeanList<PwdCfgAttrKeyBean>)attrPane.getModifiedBeans());
		for(SchemaAttributeObjectBean objBean : items) {
			SchemaAttributeObject atrSchema = objBean.getSchema();
			PwdCfgAttrKeyBean pwdCfgAttrKey = new PwdCfgAttrKeyBean();
			pwdCfgAttrKey.setName(atrSchema.getName());
			pwdCfgAttrKey.setVisible(1L);
			pwdCfgAttrKey.setEditable(1L);
			pwdCfgAttrKey.setRequired(atrSchema.isRequired() ? 1L : 0L);
			// The key's attr1 and its localization code are both the configuration id joined to
			// the name; id 12 and name "mail" give "12mail".
			pwdCfgAttrKey.setAttr1(pwdCfgBean.getId() + pwdCfgAttrKey.getName());
			// Stores "1" or "0" as the multi-valued flag, which isMultiValue later parses.
			pwdCfgAttrKey.setAttr2(atrSchema.isMultiValued() ? String.valueOf(1) : String.valueOf(0));
			List<String> canonicalValues = atrSchema.getCanonicalValues();
			// Attributes with canonical values get a static lookup: lookup type 4 when
			// multi-valued, 2 otherwise.
			if (canonicalValues != null && !canonicalValues.isEmpty()) {
	           pwdCfgAttrKey.setDataLookupType(PwdCfgAttrKeyBean.DATA_LOOKUP_TYPE_IB_STATIC);
	           if (atrSchema.isMultiValued())
	        	   pwdCfgAttrKey.setLookupType(4L);
	           else
	        	   pwdCfgAttrKey.setLookupType(2L);
			}

			// import localization
			if (profileName != null) {
				// Any failure while localizing is only logged; the attribute is still imported,
				// just without a localization.
				try {
					RestResponse<ArrayList<Map<String, Object>>> response = client.localize(profileName, atrSchema.getName());
					BeanList<I18nMessageBean> localization = new BeanList<I18nMessageBean>();
					MdLocalization mdLoc = new MdLocalization();
					for (Map<?, ?> value : response.getResponse()) {
						I18nMessageBean i18n = new I18nMessageBean();
						i18n.setLocalization_code(pwdCfgBean.getId() + pwdCfgAttrKey.getName());
						i18n.setMessage(value.get("message") + "");
						// The locale is split at underscores: "en_US" gives language "en" and
						// country "US", while "fr" or a three-part locale gives its first part and
						// an empty country.
						String[] locale_country = String.valueOf(value.get("locale")).split("_");

						if(locale_country.length == 2) {
							i18n.setLanguage_code(locale_country[0]);
							i18n.setLanguage_country(locale_country[1]);
						} else {
							i18n.setLanguage_code(locale_country[0]);
							i18n.setLanguage_country("");
						}
						localization.add(i18n);
					}

					// The key stores only the first localization id that createLocalization
					// returns.
					if (localization.size()>0){
						LocalizationBean localizationBean=new LocalizationBean();
						localizationBean.setCode(pwdCfgBean.getId() + pwdCfgAttrKey.getName());
						localizationBean.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
						BeanList<I18nMessageBean> t=mdLoc.createLocalization(localizationBean, localization);
						pwdCfgAttrKey.setLocalization(t.get(0).getLocalization_id());
					}

	      			}catch (Exception e) {
				logger.error("Error importing localization for attribute " + atrSchema.getName() + ":" + e);
			}

		}

		// The type is compared in lower case. A "reference" type replaces any static lookup with a
		// dynamic one that uses the first reference type, with lookup type 4 when multi-valued and
		// 1 otherwise. It still falls through to the rendering chain below, so a single-valued,
		// non-secret reference also gets a text field.
		String type = atrSchema.getType() != null ? atrSchema.getType().toLowerCase() : null;
		if(type != null) {
			if("reference".equals(type)) {
				pwdCfgAttrKey.setDataLookupType(PwdCfgAttrKeyBean.DATA_LOOKUP_TYPE_IB_DYNAMIC);
				List<String> refTypes = atrSchema.getReferenceTypes();
				if (refTypes.size() > 0) {
				       String refType = refTypes.iterator().next();
				       pwdCfgAttrKey.setDataLookupRef(refType);
				}
				if (atrSchema.isMultiValued()) {
				     pwdCfgAttrKey.setLookupType(4L);
				} else {
					 pwdCfgAttrKey.setLookupType(1L);
				}
			}

			if("boolean".equals(type)) {

				pwdCfgAttrKey.setUiRendering(DataType.CHECKBOX.getValue());

			} else if("datetime".equals(type)) {
				pwdCfgAttrKey.setUiRendering(DataType.DATETIME.getValue());

			} else if(checkSecret(atrSchema)){
				pwdCfgAttrKey.setUiRendering(DataType.PASSWORDFIELD.getValue());

			} else {
				pwdCfgAttrKey.getDataLookupType();
				// Multi-valued plain attributes get no UI rendering; they still pass
				// validateUiRendering because their attr2 is "1".
				if(!atrSchema.isMultiValued()) {
					pwdCfgAttrKey.setUiRendering(DataType.TEXTFIELD.getValue());
				}
			}
		}
		keyToAdd.add(pwdCfgAttrKey);
		}
		// Failure shows the error and skips the refresh and the edit-flag reset.
		try {
			mdTargetAttr.modifyBL(keyToAdd);
			attrPane.refresh();
			InspectEdit.setEdit(false);
	     }catch(ExceptionConsole e){
	    	 Util.showExceptionDialog(e);
	     }

	}

	/**
	 * Flags are lower-cased and split on commas without trimming, so "Secret,readOnly" matches but
	 * "readOnly, secret" does not.
	 */
	private boolean checkSecret(SchemaAttributeObject atrSchema) {
		String specialFlags = atrSchema.getSpecialFlags();
		if(specialFlags == null) return false;
		ArrayList<String> flags = new ArrayList<String>(Arrays.asList(specialFlags.toLowerCase().split(",")));

		if(flags.contains("secret")) return true;
		return false;
	}

	/**
	 * A key fails only when both its lookup type and its UI rendering are null and it is not
	 * multi-valued; the scan stops at the first failure.
	 */
	private boolean validateUiRendering(BeanList<AbstractBean> bl) {
		boolean isValid = true;
		for (AbstractBean aB : bl) {
			PwdCfgAttrKeyBean emBean=PwdCfgAttrKeyBean.class.cast(aB);
			Long luType = emBean.getLookupType();
			Long uiRender = emBean.getUiRendering();

			if(luType==null && uiRender==null) {
				if(!isMultiValue(emBean)) {
					isValid = false;
					break;
				}
			}
		}
		return isValid;
	}

	/**
	 * Only attr2 equal to "1" counts as multi-valued; "0" or null give false, and a non-numeric
	 * value such as "yes" is logged and also gives false.
	 */
	private boolean isMultiValue(PwdCfgAttrKeyBean bean) {
		boolean isMultiValued = false;
		if(bean.getAttr2()!=null){
			Long multi=null;
			try{
				multi=Long.valueOf(bean.getAttr2());
			}catch (NumberFormatException e) {
				logger.error("Error parsing the multivalue flag:" +e);
				return false;
			}
			isMultiValued = (multi!=null) && multi.equals(1L);
		}
		return isMultiValued;
	}

}
