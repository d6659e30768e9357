/*
 * Console-side model that turns template screen requests into remote calls on the certification
 * template service, plus one attestation lookup and one flow lookup on the rule engine. Each
 * remote operation fetches its interface from InterfaceFactory by name and passes the current
 * user's token and working realm from Console.getApp().getAuth(). Any failure is logged and then
 * rethrown as ExceptionConsole. The template chosen through init is kept in templateBean and is
 * the target of the member-list operations (add, remove, find, remove-all), so init must run
 * before those. find switches between a plain template search and a member-list search depending
 * on isAList, listType and beanType, which callers set beforehand; addMode and ouHier only tune
 * how groups are added and removed.
 */
package com.ibm.igi.norterix.certification.model.template;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.bean.TemplatePropBean;
import com.norterix.certification.common.interfaces.IAttestation;
import com.norterix.certification.common.interfaces.ITemplate;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * Rappresenta il nostro modello per il bean TemplateBean
 */
public class MdTemplate extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + 		
											"(C)Copyright IBM Corp. 2014-2016.\n" +
											"US Government Users Restricted Rights - Use, duplication or\n" + 
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * Passed as the hierarchy flag to removeGroup when a group is removed from a template list. It
	 * stays false until setOuHier is called.
	 */
	private boolean ouHier = false;
	/**
	 * Mode handed to addGroup when a group is added. It defaults to 0 and is read by no other
	 * path.
	 */
	private int addMode;
	
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Template selected by init. Every member-list method throws template.notSelected while it is
	 * null. findPropertiesHM declares its own local of the same name and never reads this field.
	 */
	private TemplateBean templateBean;
	
	/**
	 * When true, find delegates to findList with beanType and listType instead of searching the
	 * templates themselves.
	 */
	private boolean isAList = false;
	private TemplateListEnum listType = null;
	private TemplateEnum beanType = null;
	
	
	/**
	 * In list mode both listType and beanType must be set, otherwise a message-only
	 * ExceptionConsole is thrown before any remote call; findList additionally requires init to
	 * have set templateBean. In plain mode the bean is cast to TemplateBean inside the try, so a
	 * bean of another type fails the cast and surfaces as ExceptionConsole.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		BeanList result = null;

		if (isAList) {
			if (listType == null)
				throw new ExceptionConsole("list type not defined");
			if (beanType == null)
				throw new ExceptionConsole("bean type not defined");
			result = findList(bean, beanType, listType, p);
			logger.debug("Found : " + result.size() + " records");
			return result;
		} else {
			try {
				ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
				// In plain search the bean acts as the template filter, and paging is forwarded
				// unchanged.
				result = remote.find((TemplateBean) bean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				logger.debug("Found : " + result.size() + " records");
				return result;
			} catch (Exception e) {
				logger.error(e.getMessage());
				throw new ExceptionConsole(e);
			}
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// A missing ID attribute means the template has not been stored yet, so the call is routed
		// to insert; otherwise the stored template is updated.
		if (bean.getAttribute("ID") == null) {
			insert(bean);
		} else {

			try {
				ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
				remote.update((TemplateBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				logger.debug("Template " + bean.getAttribute("NAME") + " modified");

			} catch (Exception ex) {
				logger.error(ex.getMessage());
				throw new ExceptionConsole(ex);
			}
		}
	}
	

	/**
	 * Writes the given property beans for the template in a single remote call. A null template
	 * returns silently rather than being reported, while a null property list is passed to the
	 * service as is.
	 */
	public void modifyTemplateProp(BeanList<TemplatePropBean> propertyBeans,
			TemplateBean templateBean) throws ExceptionConsole {

		if (templateBean == null)
			return;

		try {
			ITemplate remote = (ITemplate) InterfaceFactory
					.getInterface("certification.TemplateEJB");
			remote.updateProperty(propertyBeans, templateBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Template " + templateBean.getAttribute("NAME")
					+ " modified");
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * The empty list built first is replaced by the remote result. On failure the exception is
	 * rethrown, so callers never receive the placeholder.
	 */
	public BeanList<TemplatePropBean> findTemplateProp(
			TemplatePropBean templatePropBean, TemplateBean templateBean)
			throws ExceptionConsole {

		BeanList<TemplatePropBean> result = new BeanList<TemplatePropBean>();
			
		try {
			ITemplate remote = (ITemplate) InterfaceFactory
					.getInterface("certification.TemplateEJB");
			result = remote.findProperty(templatePropBean, templateBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}

		return result;
	}
	
	
	/**
	 * A template counts as deletable only when no attestation refers to its id: the search is
	 * filtered by template id, and any hit returns false. The page size of 5 only caps how many
	 * rows come back, since a single hit is enough to decide.
	 */
	public boolean checkIfDeletable(AbstractBean bean) throws ExceptionConsole {
		AttestationBean attBean = new AttestationBean();
		// The cast and the getId call sit outside the try, so a bean that is not a TemplateBean
		// raises ClassCastException rather than ExceptionConsole.
		attBean.setTemplate_id(((TemplateBean)bean).getId());
		
		try {
			Paging p = new Paging();
			p.setPageSize(5);

			IAttestation remote = (IAttestation) InterfaceFactory
						.getInterface("certification.AttestationEJB");					
			BeanList list = remote.find(attBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if(list.size() > 0){
				return false;
			}
			return true;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}
	

	/**
	 * Deletes without calling checkIfDeletable first. Callers that need the attestation check must
	 * run it themselves beforehand.
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			logger.debug("Template removal started");
			ITemplate remote = (ITemplate) InterfaceFactory
					.getInterface("certification.TemplateEJB");
			remote.delete((TemplateBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Template with id " + bean.getAttribute("ID")
					+ " revoved");
		} catch (Exception ex) {
			logger.debug("Error removing template with id "
					+ bean.getAttribute("ID"));
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Creates the template and discards whatever the remote insert returns; insertWithResult is
	 * the variant that hands that value back.
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

		try {
			logger.debug("Template creation started");
			ITemplate remote = (ITemplate) InterfaceFactory
					.getInterface("certification.TemplateEJB");
			remote.insert((TemplateBean) bean,  null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Template " + bean.getAttribute("NAME") + " created");
		} catch (Exception ex) {
			logger.debug("Error creating template "
					+ bean.getAttribute("NAME"));
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}

	}
	
		/**
		 * Makes the same remote call as insert but keeps the returned TemplateBean for the caller,
		 * with the same logging and exception wrapping.
		 */
		public TemplateBean insertWithResult(AbstractBean bean) throws ExceptionConsole {

		TemplateBean result = null;
		try {
			logger.debug("Template creation started");
			ITemplate remote = (ITemplate) InterfaceFactory
					.getInterface("certification.TemplateEJB");
			// A null result is returned as is.
			result = remote.insert((TemplateBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Template " + bean.getAttribute("NAME") + " created");
		} catch (Exception ex) {
			logger.debug("Error creating template "
					+ bean.getAttribute("NAME"));
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
		
		return result;
	}

	/**
	 * Only place that sets templateBean, and it makes no remote call. A null bean leaves the list
	 * methods rejecting with template.notSelected, and a bean of another type fails the cast here.
	 */
	@Override
	public void init(AbstractBean bean) {
		templateBean = (TemplateBean) bean;
	}
	
	/**
	 * The three bulk operations accept their argument and do nothing, so callers get neither an
	 * error nor a change.
	 */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}


	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
	

	/**
	 * Adds beans to the named list of the selected template. A null or empty list returns before
	 * the template check, so it never throws. Null enums are logged and ignored rather than
	 * thrown. The remote add method is chosen by templateEnum.
	 */
	public void insertObjectToList(BeanList<?> beanList, TemplateEnum templateEnum, TemplateListEnum templateListEnum) throws ExceptionConsole {
		
		if (beanList == null || beanList.size() == 0) return;
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
		if ((templateEnum == null) || (templateListEnum == null)) {
			logger.error("TemplateEnum or TemplateListEnum null");
			return;
		} 
		try {			
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			// Person beans are passed uncast. The other list casts are unchecked generic casts, so
			// element types are not verified on this side.
			switch (templateEnum) {
				case PERSON_BEAN:
					 remote.addPerson(beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case OU_BEAN:
					// For groups only the first bean of the list is sent, together with addMode;
					// any further beans in the list are not added. A non-group first element fails
					// the cast inside the try and surfaces as ExceptionConsole.
					remote.addGroup((GroupBean) beanList.get(0), templateBean, addMode, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case APP_BEAN:
					remote.addApplication((BeanList<ApplicationBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case ENTITLEMENT_BEAN:
					remote.addEntitlement((BeanList<EntitlementBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case RISK_BEAN:
					remote.addRisk((BeanList<RiskBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case ACCOUNT_BEAN:
					remote.addAccount((BeanList<PwdCfgBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}


	/**
	 * Mirror of insertObjectToList, with the same early returns and checks, calling the remove
	 * method that matches templateEnum.
	 */
	public void removeObjectFromList(BeanList<?> beanList, TemplateEnum templateEnum, TemplateListEnum templateListEnum) throws ExceptionConsole {
		
		if (beanList == null || beanList.size() == 0) return;
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
		if ((templateEnum == null) || (templateListEnum == null)) {
			logger.error("TemplateEnum or TemplateListEnum null");
			return;
		} 
		try { 
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			switch (templateEnum) {
				case PERSON_BEAN:
					remote.removePerson(beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case OU_BEAN:
					// As with adding, only the first group is removed. ouHier is passed here in
					// the place where addition passes addMode.
					remote.removeGroup((GroupBean) beanList.get(0), templateBean, ouHier, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case APP_BEAN:
					remote.removeApplication((BeanList<ApplicationBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case ENTITLEMENT_BEAN:
					remote.removeEntitlement((BeanList<EntitlementBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case RISK_BEAN:
					remote.removeRisk((BeanList<RiskBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case ACCOUNT_BEAN:
					remote.removeAccount((BeanList<PwdCfgBean>) beanList, templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}


	/**
	 * Searches one member list of the selected template, using bean as a filter cast to the type
	 * matching templateEnum. Unlike the mutators, null enums make it return null instead of an
	 * empty list. A BackendException, or one carried as the cause of an EJBException, is kept as
	 * is. Any other failure, including a wrong bean cast, becomes a new BackendException(0).
	 */
	public BeanList findList(AbstractBean bean, TemplateEnum templateEnum, TemplateListEnum templateListEnum, Paging paging) throws ExceptionConsole {
		BeanList result = new BeanList();
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
 		if ((templateEnum == null) || (templateListEnum == null)) {
 			logger.error("TemplateEnum or TemplateListEnum null");
			return null;
 		}
		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			
			switch (templateEnum) {
				case PERSON_BEAN:
					result = remote.findPerson((UserBean) bean, templateBean, templateListEnum.getValue(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case OU_BEAN:
					result = remote.findGroup((GroupBean) bean, null, templateBean, templateListEnum.getValue(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case APP_BEAN:
					result = remote.findApplication((ApplicationBean) bean, templateBean, templateListEnum.getValue(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case ENTITLEMENT_BEAN:
					result = remote.findEntitlement((EntitlementBean) bean, templateBean, templateListEnum.getValue(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					break;
				case RISK_BEAN:
					result = remote.findRisk((RiskBean) bean, templateBean, templateListEnum.getValue(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
				case ACCOUNT_BEAN:
					result = remote.findAccount((PwdCfgBean) bean, templateBean, templateListEnum.getValue(), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					break;
			}
		} catch (BackendException ex) {
			logger.error("Error searching for template "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for template "+bean, t);
			// Container exceptions are unwrapped so that a backend error raised by the service
			// reaches the console with its own details instead of the generic one.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}  catch (Throwable t) {
			logger.error("Unexpected searching for template "+bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}
	
	
	/**
	 * Clears every entitlement from the given list of the selected template; bean is used only in
	 * log messages. A null templateListEnum fails at getValue inside the try and therefore
	 * surfaces as the generic BackendException(0) wrapper.
	 */
	public void removeAllEntitlement(AbstractBean bean, TemplateListEnum templateListEnum) throws ExceptionConsole {
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
 		

		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			
			remote.removeAllEntitlement(templateBean, templateListEnum.getValue(),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException ex) {
			logger.error("Error remove all entitlement "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error remove all entitlement "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}  catch (Throwable t) {
			logger.error("Unexpected remove all entitlement "+bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	
	/**
	 * Follows the same pattern for applications, except that a null list type is logged and the
	 * call returns without error.
	 */
	public void removeAllApplication(AbstractBean bean, TemplateListEnum templateListEnum) throws ExceptionConsole {
		
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
 		if (templateListEnum == null) {
 			logger.error("TemplateListEnum null");
			return;
		} 

		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			
			remote.removeAllApplication(templateBean, templateListEnum.getValue(),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException ex) {
			logger.error("Error remove all application "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error remove all application "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected remove all application "+bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}	
	
	
	/**
	 * Clears all groups from the list. A null list type ends in the generic BackendException(0)
	 * wrapper, as it does for entitlements.
	 */
	public void removeAllOU(AbstractBean bean, TemplateListEnum templateListEnum) throws ExceptionConsole {
		
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
 			

		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			
			remote.removeAllGroup(templateBean, templateListEnum.getValue(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException ex) {
			logger.error("Error remove all ou "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error remove all ou "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}  catch (Throwable t) {
			logger.error("Unexpected remove all ou "+bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}	
	
	
	/**
	 * Clears all persons from the list. A null list type returns silently, with no log entry.
	 */
	public void removeAllPerson(AbstractBean bean, TemplateListEnum templateListEnum) throws ExceptionConsole {
		
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
 		if (templateListEnum == null) return;
			
		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			
			remote.removeAllPerson(templateBean, templateListEnum.getValue(),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException ex) {
			logger.error("Error remove all person "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error remove all person "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}  catch (Throwable t) {
			logger.error("Unexpected remove all person "+bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}	
	
	/**
	 * Clears all accounts, with the same silent return on a null list type as removeAllPerson.
	 */
	public void removeAllAccount(AbstractBean bean, TemplateListEnum templateListEnum) throws ExceptionConsole {
		
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
 		if (templateListEnum == null) return;
			
		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			
			remote.removeAllAccount(templateBean, templateListEnum.getValue(),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException ex) {
			logger.error("Error remove all person "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error remove all person "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}  catch (Throwable t) {
			logger.error("Unexpected remove all person "+bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}	
	
	
	/**
	 * Takes no filter bean, so its log lines show the selected template instead. A null list type
	 * ends in the generic wrapper.
	 */
	public void removeAllRisk(TemplateListEnum templateListEnum) throws ExceptionConsole {
		
		if (templateBean == null) throw new ExceptionConsole("template.notSelected");
 				
		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			
			remote.removeAllRisk(templateBean, templateListEnum.getValue(),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException ex) {
			logger.error("Error remove all risk from "+templateBean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error remove all risk from "+templateBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}  catch (Throwable t) {
			logger.error("Unexpected remove all risk from "+templateBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}	
	
	/**
	 * Lists rule-engine flows for the attestation context and the given event type. It calls the
	 * flow service rather than the template service and does not use templateBean.
	 */
	public BeanList<FlowBean> findFlow(FlowEventType flowEventType, Paging paging) throws ExceptionConsole {
		
		IFlow remote = null;
		// A failed lookup is reported with a localized common message instead of the exception,
		// and no search is attempted.
		try {
			remote = (IFlow)InterfaceFactory.getInterface("ruleengine.FlowEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IFlowProcess Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
				
		BeanList<FlowBean> result = new BeanList<FlowBean>();
		try {
			FlowBean flowProcess = new FlowBean();
			
			// The filter is fixed to the attestation flow context, so only the event type varies,
			// matched by its name. A null flowEventType fails inside the try and becomes the
			// generic wrapper.
			flowProcess.setFlowContext_id(FlowContext.ATTESTATION.getValue());
			flowProcess.setFlowEventType_name(flowEventType.getName());
			
			result = remote.findFlowBean(flowProcess, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException ex) {
			logger.error("Error searching for flow ", ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for flow ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}  catch (Throwable t) {
			logger.error("Unexpected searching for flow ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	/**
	 * Loads the properties of the given template and indexes them by property name. A null bean is
	 * replaced by a blank TemplateBean, so the search still runs and the service decides what it
	 * returns. If two properties share a name, the later one in the result overwrites the earlier
	 * in the map.
	 */
	public HashMap<String, TemplatePropBean> findPropertiesHM(AbstractBean bean) throws ExceptionConsole {
		// This local hides the templateBean field, so the template chosen through init is not
		// consulted here.
		TemplateBean templateBean = (TemplateBean) bean;
		HashMap<String, TemplatePropBean> hm = new HashMap<String, TemplatePropBean>();
		if (templateBean == null)
			templateBean = new TemplateBean();
		try {
			ITemplate remote = (ITemplate) InterfaceFactory.getInterface("certification.TemplateEJB");
			BeanList<TemplatePropBean> result = remote.findProperty(null, templateBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Found : " + result.size() + " records");

			for (TemplatePropBean current : result)
				hm.put(current.getName(), current);

			return hm;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ExceptionConsole(ex);
		}
	}

	
	public boolean isOuHier() {
		return ouHier;
	}

	/**
	 * Must be set before removeObjectFromList handles a group, because ouHier is read at call
	 * time.
	 */
	public void setOuHier(boolean ouHier) {
		this.ouHier = ouHier;
	}

	public int getAddMode() {
		return addMode;
	}

	/**
	 * Must be set before insertObjectToList adds a group, because addMode is read at call time.
	 */
	public void setAddMode(int addMode) {
		this.addMode = addMode;
	}
	
	public boolean isAList() {
		return isAList;
	}

	/**
	 * Set together with setListType and setBeanType before calling find. Turning list mode on
	 * without them makes find throw.
	 */
	public void setAList(boolean isAList) {
		this.isAList = isAList;
	}

	public TemplateListEnum getListType() {
		return listType;
	}

	public void setListType(TemplateListEnum listType) {
		this.listType = listType;
	}

	public TemplateEnum getBeanType() {
		return beanType;
	}

	public void setBeanType(TemplateEnum beanType) {
		this.beanType = beanType;
	}

}
