/*
 * Offers the placeholders a default value may use, checks a typed default value, and converts it
 * between the stored form and the displayed form. initList fills externalPlaceholder with external
 * attribute names. find, check, getDefaultValueToSave and getStringIfIsToBeConverted read that
 * list together with the static personPlaceholder map, whose values are turned into English labels
 * through Messages. Until initList has run, external names are not recognized. A second part
 * handles attributes backed by a lookup: getDefaultDisplayValue and getDefaultInternalValue fetch
 * every lookup entry and map comma-separated values between internal values and display values.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.defaultvalue;

import com.norterix.certification.common.util.PlaceholderAccountAttribute;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.jaldefen.pm.console.ctrl.util.PwdCfgAttrKeyHelper;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.interfaces.IExternalMappingServices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Model for the management of the Attribute Default Value
 * 
 */
public class MdAttributeDefaultValue extends MdCommon implements IModel,Serializable {

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	ArrayList<String> externalPlaceholder=new ArrayList<>();
	/**
	 * Written only by check, so it holds the outcome of the latest check call and is read back
	 * through isEnabledKeepAlign().
	 */
	boolean isEnabledKeepAlign = false;

	/**
	 * Fills externalPlaceholder with attribute names from repository 1. It appends without
	 * clearing. A BackendException is logged and leaves the list as it was.
	 */
	public void initList(){
		try {

			ExternalMappingBean externalMappingBean = new ExternalMappingBean();
			externalMappingBean.setRepository(1L);
			IExternalMappingServices remote = RestClientFactory.getClient(IExternalMappingServices.class);
			RestResponse<BeanList<ExternalMappingBean>> res = remote.findAttributes(externalMappingBean, 2, null,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
			// A null response adds nothing, so the list stays as it was.
			if (res.getResponse() != null) {
				BeanList<ExternalMappingBean> extList = res.getResponse();
				for (ExternalMappingBean eB : extList) {
					this.externalPlaceholder.add(eB.getName());
				}
			}	

		}catch (BackendException fault) {
			logger.error("Error during loading the external attribute names", fault);
		}
	}

	/**
	 * Builds the choice list and ignores both bean and paging. External names come first, with
	 * name and value both set to the name. Person entries follow, keyed by placeholder key with
	 * the English label as value, in the map's iteration order.
	 */
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		BeanList<PropertyBean> res = new BeanList<PropertyBean>();

		for(String ext : externalPlaceholder){
			PropertyBean propBean=new PropertyBean();
			propBean.setName(ext);
			propBean.setValue(ext);
			res.add(propBean);
		}

		HashMap<String, String> person=PlaceholderAccountAttribute.personPlaceholder;
		Iterator<String> personKeys=person.keySet().iterator();

		while(personKeys.hasNext()){
			String pK=personKeys.next();
			PropertyBean propBean=new PropertyBean();
			propBean.setName(pK);
			propBean.setValue(Messages.getString(person.get(pK), Locale.ENGLISH));
			res.add(propBean);
		}
		return res;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

	}
	/**
	 * Wraps each non-null value in braces and joins them with no separator, e.g. values "uid" and
	 * "mail" give "{uid}{mail}". An empty list gives "". Every element must be a PropertyBean or
	 * the cast fails.
	 */
	public String createDefaultValueString(BeanList userFieldList) {

		String message="";

		for(int i=0;i<userFieldList.size();i++){
			PropertyBean eB=(PropertyBean) userFieldList.get(i);

			if(eB!=null)
				message=message+"{"+eB.getValue()+"}";
		}
		return message;
	}
	public boolean check(String candidate){


		if(!PlaceholderAccountAttribute.check(candidate))
			return false;
		boolean isOK=false;
		Set<String> placeholders=PlaceholderAccountAttribute.getPlaceholder(candidate);

		if(placeholders==null ||placeholders.isEmpty()){
			isEnabledKeepAlign=false;
			return true;
		}
		for (String placeholder : placeholders) {
			// Stored and typed forms are treated alike, so "{@EXTERNAL_uid}" and "{uid}" both pass
			// when "uid" is an external name.
			if(placeholder.startsWith("@EXTERNAL_"))
				placeholder=placeholder.replaceFirst("@EXTERNAL_","");

			if(this.externalPlaceholder.contains(placeholder)){
				isOK=true;
				isEnabledKeepAlign=true;
			}else{
				Collection<String> personKey=PlaceholderAccountAttribute.personPlaceholder.keySet();
				Collection<String> personValue=PlaceholderAccountAttribute.personPlaceholder.values();


				// The English labels are rebuilt for each placeholder that is not an external
				// name.
				Iterator<String> valuesIterator = personValue.iterator();
				ArrayList<String> locPersonValue=new ArrayList<>();

				while(valuesIterator.hasNext())
					locPersonValue.add(Messages.getString(valuesIterator.next(), Locale.ENGLISH));

				if(personKey.contains(placeholder) || locPersonValue.contains(placeholder)){
					isOK = true;
					if(personKey.contains(placeholder) || locPersonValue.contains(placeholder))
						isEnabledKeepAlign=true;
				}
				else{
					isOK=false;
					isEnabledKeepAlign=false;
					return isOK;
				}

			}
		}
		return isOK;
	}
	/*
	 *
	 * {name} of an external attribute must be saved as {@EXTERNAL_name};
	 * a localized person attribute label is saved as its key
	 * 
	 * returns the default value with the text needed for save into the DB
	 * 
	 * parameters: the default value to be converted
	 * return: the default value converted as a String
	 * 
	 */
	public String getDefaultValueToSave(String candidate){

		String message=candidate;
		Set<String> placeholders=PlaceholderAccountAttribute.getPlaceholder(candidate);
		List<String> convertPlaceholders=new ArrayList<String>();

		for (String placeholder : placeholders) {
			if(placeholder.startsWith("@EXTERNAL_"))
				placeholder=placeholder.replaceFirst("@EXTERNAL_","");
			if(this.externalPlaceholder.contains(placeholder)){
				message=message.replace("{"+placeholder+"}", "{@EXTERNAL_"+placeholder+"}");
			}else{	

				Collection<String> personKey=PlaceholderAccountAttribute.personPlaceholder.keySet();
				Iterator<String> keys=personKey.iterator();

				while(keys.hasNext()){
					String key=keys.next();
					String value=PlaceholderAccountAttribute.personPlaceholder.get(key);
					String locValue=Messages.getString(value, Locale.ENGLISH);

					// Each person key whose English label matches is tried, so the first key to
					// replace the text wins.
					if(locValue.equalsIgnoreCase(placeholder)){
						convertPlaceholders.add(key);
						message=message.replace("{"+placeholder+"}", "{"+key+"}");
					}
				}  

			}
		}
		return message;

	}

	/*
	 * 
	 * {@EXTERNAL_name} must be visualized as {name}
	 * a person attribute key must be visualized as its localized label
	 * 
	 * converts the stored placeholders into their displayed form
	 * parameters: the default value to be converted
	 * return: the default value converted as a String
	 * 
	 */
	public String getStringIfIsToBeConverted(String candidate){

		String message=candidate;

		Set<String> placeholders=PlaceholderAccountAttribute.getPlaceholder(candidate);
		// For an external name the raw placeholder text is swapped for the stripped name and the
		// braces are kept, so "{@EXTERNAL_uid}" becomes "{uid}". A placeholder already in plain
		// form is replaced by itself.
		for (String placeholder : placeholders) {

			String newplaceholder=placeholder;

			if(placeholder.startsWith("@EXTERNAL_"))
				newplaceholder=placeholder.replaceFirst("@EXTERNAL_","");

			if(this.externalPlaceholder.contains(newplaceholder)){
				message=message.replace(placeholder, newplaceholder);
			}else{	

				Collection<String> personKey=PlaceholderAccountAttribute.personPlaceholder.keySet();
				Iterator<String> keys=personKey.iterator();

				while(keys.hasNext()){
					String key=keys.next();
					String value=PlaceholderAccountAttribute.personPlaceholder.get(key);
					String locValue=Messages.getString(value, Locale.ENGLISH);

					// The key match ignores case, and the replacement searches for the placeholder
					// exactly as stored, braces included.
					if(key.equalsIgnoreCase(placeholder))
						message=message.replace("{"+placeholder+"}", "{"+locValue+"}");

				}  
			}
		}
		return message;
	}

	public boolean isEnabledKeepAlign() {
		return isEnabledKeepAlign;
	}

	/**
	 * A null bean gives "" and an attribute without a lookup returns its default unchanged.
	 * Otherwise every lookup entry is fetched and the stored internal values are mapped to display
	 * values.
	 */
	public String getDefaultDisplayValue(PwdCfgAttrKeyBean bean) throws ExceptionConsole {
		if (bean == null) { return ""; }

		boolean isMulti = this.checkMultiValue(bean);
		boolean isLookupSet = this.isLookupSet(bean);

		if (!isLookupSet) {
			return bean.getDefaultValue();
		}

		BeanList<RightsLookupBean> possibleValues = getPossibleLookup(bean);
		return internalToDisplay(possibleValues, bean.getDefaultValue(), isMulti);
	}

	/**
	 * The reverse of getDefaultDisplayValue: the default is read as display values and mapped to
	 * internal values.
	 */
	public String getDefaultInternalValue(PwdCfgAttrKeyBean bean) throws ExceptionConsole {
		if (bean == null) { return ""; }

		boolean isMulti = this.checkMultiValue(bean);
		boolean isLookupSet = this.isLookupSet(bean);

		if (!isLookupSet) {
			return bean.getDefaultValue();
		}
		BeanList<RightsLookupBean> possibleValues = getPossibleLookup(bean);
		return displayToInternal(possibleValues, bean.getDefaultValue(), isMulti);
	}

	private BeanList<RightsLookupBean> getPossibleLookup(PwdCfgAttrKeyBean bean) throws ExceptionConsole {
		if (bean == null) { return null; }

		PwdCfgAttrKeyHelper helper = new PwdCfgAttrKeyHelper();
		RightsLookupBean filter = helper.getRightsLookupBean(bean);

		MdValuesLookup mdLookup = new MdValuesLookup();
		mdLookup.setSearchFromUI();

		try {
			// A page size of Integer.MAX_VALUE asks for every lookup entry in one page, because
			// the mapping needs all of them.
			Paging paging = new Paging(Integer.MAX_VALUE);
			BeanList<RightsLookupBean> possibleValues = mdLookup.find(filter, paging);
			return possibleValues;
		} catch (ExceptionConsole e) {
			logger.error("Error during finding possible lookup value", e);
			// The failure is logged and rethrown, so callers of the two default-value methods
			// receive it.
			throw e;
		}
	}

	/**
	 * With a multi-valued attribute the default is split on commas without trimming, so in "1, 3"
	 * the token " 3" matches nothing. Output follows the order of the default tokens, and tokens
	 * with no match are dropped. Example: default "1,3" with lookup entries 1→Red, 2→Green and
	 * 3→Blue gives "Red,Blue". An empty or null lookup gives "" even when a default exists.
	 */
	private String internalToDisplay(BeanList<RightsLookupBean> bl, String defaultValue, boolean isMulti) {
		if (bl == null || bl.isEmpty()) { return ""; }

		ArrayList<String> defaultList = null;
		if (isMulti) {
			defaultList = new ArrayList<String> (Arrays.asList(defaultValue.split(",")));
		} else {
			defaultList = new ArrayList<String>();
			defaultList.add(defaultValue);
		}

		String temp = "";
		for (String target : defaultList) {
			for (RightsLookupBean rb : bl) {
				if (rb.getInternalValue().equals(target)) {
					if (!temp.isEmpty()) { temp = temp + ","; }
					temp = temp + rb.getValue();
				}
			}
		}

		return temp;
	}

	/**
	 * Works the same way as internalToDisplay but matches display values and emits internal
	 * values, e.g. "Blue,Red" gives "3,1" for the lookup above.
	 */
	private String displayToInternal(BeanList<RightsLookupBean> bl, String defaultValue, boolean isMulti) {
		if (bl == null || bl.isEmpty()) { return ""; }

		ArrayList<String> defaultList = null;
		if (isMulti) {
			defaultList = new ArrayList<String> (Arrays.asList(defaultValue.split(",")));
		} else {
			defaultList = new ArrayList<String>();
			defaultList.add(defaultValue);
		}

		String temp = "";
		for (String target : defaultList) {
			for (RightsLookupBean rb : bl) {
				if (rb.getValue().equals(target)) {
					if (!temp.isEmpty()) { temp = temp + ","; }
					temp = temp + rb.getInternalValue();
				}
			}
		}

		return temp;
	}

	/**
	 * A non-null getLookup makes the result true. When getDataLookupType is non-null,
	 * getLookupType alone decides, overriding that earlier result, so a set data lookup type with
	 * a null lookup type gives false.
	 */
	public boolean isLookupSet(PwdCfgAttrKeyBean bean) {
		if (bean == null) { return false; }

		boolean isLookupSet = false;
		if (bean.getLookup() != null) {
			isLookupSet = true;
		}
		if (bean.getDataLookupType() != null) {
			if (bean.getLookupType() != null) {
				isLookupSet = true;
			} else {
				isLookupSet = false;
			}
		}
		return isLookupSet;
	}

	/**
	 * Callers handle a null bean before calling. getAttr2 is parsed as a Long and only the value 1
	 * means multi-valued, so null, "0" and "2" give false. Text that is not a number is logged and
	 * also gives false.
	 */
	private boolean checkMultiValue(PwdCfgAttrKeyBean bean) {
		boolean isMultiValued = false;

		if (bean.getAttr2() != null) {
			Long multi = null;
			try {
				multi = Long.valueOf(bean.getAttr2());
			} catch (NumberFormatException e) {
				logger.error("Error parsing the multivalue flag:"+e);
				return false;
			}
			isMultiValued = multi != null && multi.equals(1L);
		}

		return isMultiValued;
	}
}
