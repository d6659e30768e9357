/*
 * Console model that lists ConnectorBean records for one class name. The caller first stores a
 * ClassNameBean through setClassName. find then passes that bean, the filter bean and the paging
 * to the findClassNameWork service call, along with the session token and working realm.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.classname;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.interfaces.IClassNameEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model for supported Driver
 */
public class MdClassNameDriver extends MdCommon implements IModel {

	public static final String COPYRIGHT =
	"Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public void init(AbstractBean bean) {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {

	}


	@Override
	public BeanList<ConnectorBean> find(AbstractBean abstractbean, Paging paging) throws ExceptionConsole {
		// With no class name set, no service call is made and an empty list is returned.
		if(className == null){
			return new 	BeanList();
		}

		// A null paging is replaced by a default Paging before the service call.
		if (paging == null) {
			paging = new Paging();
		}
		BeanList<ConnectorBean> result = null;
		try {
			IClassNameEJB classNameEJB = (IClassNameEJB)InterfaceFactory.getInterface("connector.ClassNameEJB");
			// The filter bean must be a ConnectorBean; a cast failure is wrapped in
			// ExceptionConsole along with any service error.
			result = classNameEJB.findClassNameWork((ConnectorBean)abstractbean, className, paging,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}

		return result;
	}

	public void insert(AbstractBean abstractbean) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {

	}

	public void modify(AbstractBean abstractbean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {

	}


	/**
	 * Class name whose records find lists; null until setClassName is called, and it stays set
	 * across later find calls.
	 */
	private ClassNameBean className;


	public ClassNameBean getClassName() {
		return className;
	}

	public void setClassName(ClassNameBean className) {
		this.className = className;
	}

}
