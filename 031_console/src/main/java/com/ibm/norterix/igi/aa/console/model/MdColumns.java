/*
 * Loads column definitions, grouped by an integer type key, once at construction and localizes
 * their text fields. It then serves them a page at a time for the type held in the given parameter
 * bean. Only the constructor writes beanHash; find only reads it. The write and init operations do
 * nothing.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.ColumnBean;
import com.norterix.aa.common.utility.ColumnsFinder;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdColumns extends MdCommon implements IModel {

	/**
	 * Maps each type key to its localized columns. A key missing here makes find fail for that
	 * type.
	 */
	private HashMap<Integer, BeanList<ColumnBean>> beanHash = new HashMap<Integer, BeanList<ColumnBean>>();
	
	public MdColumns() {
		
		HashMap<Integer, ArrayList<ColumnBean>> dimHash = ColumnsFinder.find();
		for (Map.Entry<Integer, ArrayList<ColumnBean>> entry : dimHash.entrySet()) {
			BeanList<ColumnBean> lista = new BeanList<ColumnBean>();
			for (ColumnBean columnBean : entry.getValue()) {
				// The name, description, mandatory and length fields go in as message keys and are
				// overwritten with the localized text looked up for them.
				columnBean.setName(Messages.getString(columnBean.getName()));
				columnBean.setDescription(Messages.getString(columnBean.getDescription()));
				columnBean.setMandatoryDisplayed(Messages.getString(columnBean.getMandatoryDisplayed()));
				// Sets the foreign key to "<localized type>.<localized column>" only when both
				// keys are present, and to an empty string otherwise. For example, type 5 looks up
				// "default.type.5" for the first part.
				columnBean.setForeignKey(
						(columnBean.getForeignKeyTypeDisplayed()!=null && columnBean.getForeignKeyDisplayed()!=null?Messages.getString("default.type."+columnBean.getForeignKeyTypeDisplayed())+"."+Messages.getString(columnBean.getForeignKeyDisplayed()) : "" )
						);
				columnBean.setLengthDisplayed(Messages.getString(columnBean.getLengthDisplayed()));
				lista.add(columnBean);
			}
			beanHash.put(entry.getKey(), lista);
		}

	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList list) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {

	}

	@SuppressWarnings("unchecked")
	@Override
	public BeanList<ColumnBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		AAParamBean bean = (AAParamBean)ab;
		if(bean != null && bean.getType()!=null){
			BeanList<ColumnBean> blFind = beanHash.get(bean.getType());
			// Takes the slice for the 1-based current page, with the end capped at the list size.
			// Page 2 of size 10 over 25 columns gives subList(10, 20), and page 3 gives
			// subList(20, 25).
			List<ColumnBean> bl = blFind.subList((p.getCurrentPage()-1)*p.getPageSize(), ((p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize()) > blFind.size() ? blFind.size() :(p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize());
			BeanList<ColumnBean> blResult = new BeanList<ColumnBean>();
			blResult.addAll(bl);
			// The count is the total for the type, not the page length, so the pager can work out
			// how many pages there are.
			p.setCount(blFind.size());
			blResult.setPaging(p);
			return blResult;
		}
		// A null bean or a null type yields an empty list with no paging attached.
		return new BeanList<ColumnBean>();

	}

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
}
