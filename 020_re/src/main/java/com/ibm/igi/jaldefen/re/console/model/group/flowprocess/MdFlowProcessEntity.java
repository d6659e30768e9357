/*
 * Model for the entities targeted by flows and for moving rule flows and rule classes in and out
 * of the backend as files or bytes. find lists the entities of the parent flow stored by init,
 * narrowed by the type from initFlowType, while findEntityRoot takes flow and type as arguments
 * and ignores both fields. The import methods pass a file path to the backend and then try to
 * remove that file, whether or not the import succeeded; the export methods return the serialized
 * content as a byte array. Query calls send the working realm, while import and export calls send
 * the client info XML.
 */
package com.ibm.igi.jaldefen.re.console.model.group.flowprocess;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.re.console.model.abstracts.ARule;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.File;

/**
 * Model relativo ai target dei flow
 */
public class MdFlowProcessEntity extends ARule {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
            + "5725-T18\n" 
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" 
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -6452341522703246727L;

	/**
	 * riferimento ai flowbean padre
	 */
	private FlowBean flowBean;
	/**
	 * Converted to its numeric value for each backend query; when unset, null is sent.
	 */
	private FlowType flowType;

	@Override
	public void move(AbstractBean aB, boolean up) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean aB, Paging p) throws ExceptionConsole {
		Long typeFlow = null;

		if(this.flowType != null)
			typeFlow = this.flowType.getValue();

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			// Before init runs, flowBean is null and is passed as such; aB is the search filter
			// and p the paging, both forwarded unchanged.
			return remote.findEntity(aB, this.flowBean, typeFlow, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}	
	
	public BeanList findEntityRoot(FlowType flowType, FlowBean flow, Paging paging) throws ExceptionConsole {
		Long typeFlow = null;

		// The parameter shadows the field of the same name, so the type set by initFlowType has no
		// effect here.
		if(flowType != null)
			typeFlow = flowType.getValue();

		try {
			IFlow bFlow = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			
			return bFlow.findEntityRoot(typeFlow, flow, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		flowBean = (FlowBean)bean;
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
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList blAbstractBean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Import Rule Flow from file; the file is deleted afterwards
	 * 
	 * @param filePath
	 */
	public void importRuleFlow(String filePath, boolean preserveOldData) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			// preserveOldData is forwarded as given; the third argument is always true.
			remote.importRuleFlow(filePath, preserveOldData, true, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} finally {
			// Runs on success and failure alike, so each import attempt tries to remove the file;
			// File.delete signals failure only by returning false, which is not checked, so a file
			// that cannot be removed raises no error.
			File f = new File(filePath);
			f.delete();
		}
	}	
	
	/**
	 * Import Rule Class from file; the file is deleted afterwards
	 * 
	 * @param filePath
	 */
	public void importRuleClass(String filePath, boolean preserveOldData) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			remote.importRuleClass(filePath, preserveOldData, true, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} finally {
			File f = new File(filePath);
			f.delete();
		}
	}

	/**
	 * Export Rule Class
	 * 
	 * @param ruleClass
	 */
	public byte[] exportRuleClass(FlowEventTypeBean ruleClass) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			// The backend's byte array is returned as is; failures are logged and wrapped in
			// ExceptionConsole.
			return remote.exportRuleClass(ruleClass, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Export Rule Flow
	 * 
	 * @param flowProcess
	 * @param eventConsumer
	 */
	public byte[] exportRuleFlow(FlowBean flowProcess, FlowEventTypeBean eventConsumer) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			// Same as exportRuleClass, with both the flow and the event type bean forwarded.
			return remote.exportRuleFlow(flowProcess, eventConsumer, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
}
