/*
 * Adapts a String-to-String map to the IModel interface as a read-only source: the map given to
 * the constructor is kept by reference, and find turns its current entries into a BeanList with
 * one DataBean per key. The insert, modify, delete and init methods do nothing, so the data
 * changes only through the map itself.
 */
package com.ibm.igi.wizardlib.component.field.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;

public class MdSmart implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private final HashMap<String, String> data;
	private BeanList<DataBean> dataBL = new BeanList<DataBean>();
	
	public MdSmart(HashMap<String, String> data){
		this.data = data;
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging paging)	throws ExceptionConsole {
		// Rebuilt on each call, so later changes to the shared map show up and rows never pile up;
		// the bean and paging arguments are ignored.
		dataBL = new BeanList<DataBean>();
		// Row order follows HashMap iteration, which is unspecified.
		for(String key : data.keySet()){
			dataBL.add(new DataBean(key,data.get(key)));
		}
		return dataBL;
	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

}
