/*
 * Supplies a fixed list of system field names without any remote call. find builds one
 * ExternalMappingBean per SystemField constant and names it with that constant's
 * underscore-prefixed value, in declaration order. Because the bean and paging arguments are
 * ignored, every call returns the same 21 entries. The other operations do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.setup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MdSystemField extends MdCommon implements IModel{

	/**
	 * Each call builds fresh beans, so a caller may change the returned entries without affecting
	 * later calls; the list runs from "_ADDRESS" first to "_ZIPCODE" last.
	 */
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging)throws ExceptionConsole {
		BeanList<ExternalMappingBean> list=new BeanList<ExternalMappingBean>();
		ExternalMappingBean ab=null;
		List<SystemField> nameSystemField=Arrays.asList(SystemField.values());
		// Iterating over values() means any constant added to the enum appears in find's result
		// with no other change.
		for (Iterator i = nameSystemField.iterator(); i.hasNext();) {
			SystemField systemField = (SystemField) i.next();
			ab=new ExternalMappingBean();
			ab.setName(systemField.getValue());
			list.add(ab);
		}
		return list;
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

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * Each value is the constant's name with a leading underscore, for example PHONE_NUMBER maps
	 * to "_PHONE_NUMBER".
	 */
	public enum SystemField {
	 ADDRESS("_ADDRESS"),
	 BIRTH_COUNTRY("_BIRTH_COUNTRY"),
	 CODE("_CODE"),
	 CODFISC("_CODFISC"),
	 COUNTRY("_COUNTRY"),
	 DATEOFBIRTH("_DATEOFBIRTH"),
	 DESCRIPTION("_DESCRIPTION"),
	 EMAIL("_EMAIL"),
	 ID("_ID"),
	 LOCALITY("_LOCALITY"),
	 NAME("_NAME"),
	 NATION("_NATION"),
	 NOTE("_NOTE"),
	 ORGANIZATIONALUNIT_ID("_ORGANIZATIONALUNIT_ID"),
	 PERSONTYPE_NAME("_PERSONTYPE_NAME"),
	 PHONE_NUMBER("_PHONE_NUMBER"),
	 PLACEOFBIRTH("_PLACEOFBIRTH"), 
	 PWDMANAGEMENT_DISABLE("_PWDMANAGEMENT_DISABLE"),
	 SEX("_SEX"),
	 SURNAME("_SURNAME"),
	 ZIPCODE("_ZIPCODE");
	 
	 /**
	  * Holds the string that getValue returns; it is separate from Enum.name(), which would give
	  * the name without the underscore.
	  */
	 private String name;

	    SystemField(String name){
	        this.name=name;
	    }
	 
	    public String getValue() {
	    	return this.name;
	    }
	}

}
