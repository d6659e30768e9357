/*
 * Model that attaches target entities to a parent flow: init stores the parent FlowBean,
 * initFlowType optionally sets the flow type, and insert or insertBL then send each bean to the
 * backend's addEntity together with that parent and type. init must run before insert, because the
 * stored parent is read at call time and stays null until then.
 */
package com.ibm.igi.jaldefen.re.console.model.group.flowprocess;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Model per la gestione dei target di un FlowProcess associato
 */
public class MdFlowProcessAssociates extends ARule {

	private static final long serialVersionUID = 1774450395604100999L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
            + "5725-T18\n" 
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" 
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * riferimento ai flowbean padre
	 */
	private FlowBean flowBean;
	/**
	 * Flow type sent with each insert; when it was never set, null is passed as the type value.
	 */
	private FlowType flowType;

	public void delete(AbstractBean aB) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean aB, Paging p) throws ExceptionConsole {
		return new BeanList();
	}

	public void changeState(AbstractBean aB, boolean enable) throws ExceptionConsole {
		BeanList bl = new BeanList();
        
        bl.add(aB);
        try {
            IFlow flow = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }	
	
	@Override
	public void init(AbstractBean aB) {
		flowBean = (FlowBean) aB;
	}

	/**
	 * Inizializza il modello con la tipologia di flow
	 * 
	 * @param type
	 *            la tipologia di flow
	 */
	public void initFlowType(FlowType type) {
		this.flowType = type;
	}

	
	@Override
	public void insert(AbstractBean aB) throws ExceptionConsole {
		if(aB == null)
			return;

		Long typeFlow = null;

		if(flowType != null)
			typeFlow = flowType.getValue();

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			// The second argument is always null; the parent and the numeric type come from the
			// fields set by init and initFlowType, with the session token and working realm.
			remote.addEntity(aB, null, flowBean, typeFlow, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {
		if(bl == null)
			return;

		// Beans are inserted one at a time in list order; a failure stops the loop, leaving
		// earlier beans already added, and null elements are skipped by insert.
		for(Object object : bl) {
			AbstractBean bean = (AbstractBean) object;
			this.insert(bean);
		}
	}

	@Override
	public void modify(AbstractBean aB) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void move(AbstractBean aB, boolean up) throws ExceptionConsole {
	}
}
