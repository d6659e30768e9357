/*
 * A batch operation identified by an integer type code, with a localized description looked up by
 * that code. Two beans are equal exactly when their codes match, and the code is also the hash, so
 * beans behave as set elements and map keys by code alone.
 */
package com.ibm.igi.jaldefen.batch.web.bean.batch;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.bulkload.console.resource.localization.vaadin.Messages;

public class BatchOperationBean extends AbstractBean {
	
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * The serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	protected int type;

	public int getType() {
		return type;
	}
	
	public String getDescription() {
		// Type 3 reads the message key "batch.operation.type.3"; the text is looked up on every
		// call, not stored.
		return Messages.getString("batch.operation.type."+type);
	}
	
	public BatchOperationBean(int aType){
		type = aType;
	}
	
	/**
	 * Leaves type at 0.
	 */
	public BatchOperationBean(){
		
	}
	
	@Override
	public String toString(){
		return "BatchOperationBean: " + getType() + ", " + getDescription();
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof BatchOperationBean))
			return false;
		
		return ((BatchOperationBean)o).getType() == this.getType();
	}
	
	@Override
	public int hashCode(){
		return getType();
	}

}
