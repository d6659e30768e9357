/*
 * Manages the property list of one selected org unit or group through the remote profile manager
 * services. init stores the target, and delete, deleteBL, find, insert and modifyBL all fail with
 * "ou.notSelected" until a target is set. Each of these operations looks up the group service when
 * the target is a GroupBean and the org unit service otherwise, passing the session token and
 * client info taken from Console. Failures are logged and rethrown as ExceptionConsole; the insert
 * and modifyBL paths first unpack an EJBException so a database error can be reported with its own
 * code.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import javax.ejb.EJBException;

public class MdOrgUnitProperty extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	protected ILogger logger = LogConsole.getLogger();

	// OrgUnit or Group whose properties are managed
	private AbstractBean orgUnitBean;

	public MdOrgUnitProperty() {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole 	{

		// Wrapping the single bean in a BeanList lets a one-item delete share the target check,
		// service choice and error handling of deleteBL.
		BeanList bl = new BeanList();
		bl.add(bean);

		deleteBL(bl);
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try {
			// Precondition for every operation below: init must have been called with a non-null
			// bean first.
			if (orgUnitBean == null) {
				throw new ExceptionConsole(
						"ou.notSelected");
			}
			// Only a GroupBean goes to the group service; any other bean type is cast to
			// OrgUnitBean, and a failed cast is caught below and rethrown as ExceptionConsole.
			if(orgUnitBean instanceof GroupBean){
				IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
				remote.removeProperties(bl, (GroupBean)orgUnitBean,
								Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
			}else{
				IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");

				remote.removeProperties(bl, (OrgUnitBean) orgUnitBean,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			}
			logger.debug("Find orgUnitProperty for OrgUnit "
					+ orgUnitBean);
		} catch (Exception e) {
			logger.error("MdOrgUnitProperty insert error: ", e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			if (orgUnitBean == null) {
				throw new ExceptionConsole(
						"ou.notSelected");
			}
			logger.debug("Find orgUnitProperty for OrgUnit "
					+ orgUnitBean);
			if (orgUnitBean instanceof GroupBean) {
				IGroup remote = (IGroup) InterfaceFactory
						.getInterface("profilemanager.GroupEJB");

				// The caller's bean and paging are not forwarded: the query always uses an empty
				// PropertyBean and a Paging built from Integer.MAX_VALUE, so the whole property
				// list of the target comes back in one page.
				return remote
						.findProperty(new PropertyBean(),
								(GroupBean) orgUnitBean,
								new Paging(Integer.MAX_VALUE),
								Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());

			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");

				return remote
						.findProperty(new PropertyBean(),
								(OrgUnitBean) orgUnitBean,
								new Paging(Integer.MAX_VALUE),
								Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception e) {
			logger.error("MdOrgUnitProperty find error: ", e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// Stores the reference as given; it stays the target of every later call until init is
		// called again.
		orgUnitBean = bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			if (orgUnitBean == null) {
				throw new ExceptionConsole(
						"ou.notSelected");
			}
			// A single property is sent as a one-item list, because the remote addProperties call
			// takes a list.
			BeanList bl = new BeanList();
			bl.add(bean);
			if (orgUnitBean instanceof GroupBean) {
				IGroup remote = (IGroup) InterfaceFactory
						.getInterface("profilemanager.GroupEJB");

				remote.addProperties(bl, (GroupBean) orgUnitBean,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");

				remote.addProperties(bl, (OrgUnitBean) orgUnitBean,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			}
			logger.debug("Find orgUnitProperty for OrgUnit "
					+ orgUnitBean);
		}catch (EJBException ejbe) {
			logger.error("MdOrgUnitProperty insert error: ", ejbe);
			Exception e = Jboss6Exception.checkException(ejbe);
			if(!(e instanceof DBMSException)){
				throw new ExceptionConsole(e);
			}else{
				DBMSException re = (DBMSException) e;
				if(re.getErrorCode() == 707){
					throw new ExceptionConsole(re, 5);
				}
				throw new ExceptionConsole(re);
			}

		}
		catch (Exception e) {
			logger.error("MdOrgUnitProperty insert error: ", e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		try {
			if (orgUnitBean == null) {
				throw new ExceptionConsole(
						"ou.notSelected");
			}
			if (orgUnitBean instanceof GroupBean) {
				IGroup remote = (IGroup) InterfaceFactory
						.getInterface("profilemanager.GroupEJB");

				// modifyBL calls the same addProperties service that insert uses, with the
				// caller's whole list, so a modify and an insert reach the server through the same
				// call.
				remote.addProperties(bean, (GroupBean) orgUnitBean,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");

				remote.addProperties(bean, (OrgUnitBean) orgUnitBean,
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			}
			logger.debug("Find orgUnitProperty for OrgUnit "
					+ orgUnitBean);
		} catch (EJBException ejbe) {
			logger.error("MdOrgUnitProperty insert error: ", ejbe);
			Exception e = Jboss6Exception.checkException(ejbe);
			if(!(e instanceof DBMSException)){
				throw new ExceptionConsole(e);
			}else{
				DBMSException re = (DBMSException) e;
				if(re.getErrorCode() == 707){
					throw new ExceptionConsole(re, 5);
				}
				throw new ExceptionConsole(re);
			}
		} catch (Exception e) {
			logger.error("MdOrgUnitProperty insert error: ", e);
			throw new ExceptionConsole(e);
		}
	}

}
