/*
 * Holds the values a language message edit passes around: a message code, three message texts, a
 * prefix, numeric realm and type, a message filter, an only-empty flag and a wrapped
 * I18NMessageBean. Every accessor stores or returns its field unchanged and checks nothing, so any
 * object field may be null until it is set.
 */
package com.ibm.igi.jaldefen.swim.console.component.language.bean;

import com.norterix.pd.common.bean.localization.I18NMessageBean;
import com.jaldefen.toolkit.common.FrontendBean;

/**********************************************************
 * 
 * Bean to handle message
 */
public class LanguageModifyBean extends FrontendBean {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private static final long serialVersionUID = 7546951961556649503L;
	private String code;
	private String message_default;
	private String message_work;
    private String message_help;
	private String prefix;
    /**
     * Realm and type are boxed Longs, so an unset value reads as null rather than zero, and
     * callers that unbox them must check for null first.
     */
    private Long realm;
    private Long type;
	/**
	 * A primitive flag that starts false, so unlike the other fields it has a value even when it
	 * is never set.
	 */
	private boolean onlyEmpty = false;
	/**
	 * The setter stores the reference it is given, so changes made through that object show up for
	 * every holder of it.
	 */
	private I18NMessageBean bean;
    private String    messageFilter     ;
	
	public I18NMessageBean getBean() {
		return bean;
	}

	public void setBean(I18NMessageBean bean) {
		this.bean = bean;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage_default() {
		return message_default;
	}

	public void setMessage_default(String message_default) {
		this.message_default = message_default;
	}

	public String getMessage_work() {
		return message_work;
	}

	public void setMessage_work(String message_work) {
		this.message_work = message_work;
	}

	public String getMessage_help() {
		return message_help;
	}

	public void setMessage_help(String message_help) {
		this.message_help = message_help;
	}

	public boolean isOnlyEmpty() {
		return onlyEmpty;
	}

	public void setOnlyEmpty(boolean onlyEmpty) {
		this.onlyEmpty = onlyEmpty;
	}

    public Long getRealm() {
        return realm;
    }

    public void setRealm(Long realm) {
        this.realm = realm;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getMessageFilter() {
        return messageFilter;
    }

    public void setMessageFilter(String messageFilter) {
        this.messageFilter = messageFilter;
    }

}
