/*
 * Holds entity-scope fields given by initEntityList and, on find, fills in each field's display
 * label from the repository's external mappings and the localization service. find takes the
 * repository from the first field and loads that repository's mappings through the configuration
 * EJB. It matches mappings to fields by name, ignoring case, and sets the localized message or
 * else the mapping's label or name. findFromUserErc separately reads a user's values from a named
 * repository through another EJB. Remote calls carry the session's token, working realm or client
 * info, and failures become ExceptionConsole. The write methods and init do nothing.
 */
package com.norterix.provisioning.model.entityscope;

import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.provisioning.model.MainModel;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.profilemanager.common.interfaces.IExternalErc;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.interfaces.ILocalizationServices;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

public class MdUserEntityScope extends MainModel implements IModel {
	private static final long serialVersionUID = -830292648315119592L;
	
	/**
	 * Stored as given, not copied, so find changes the localization of the caller's own beans.
	 */
	private BeanList<EntityScopeFieldBean> entityScopeFieldBeanList;
	
	public void initEntityList(BeanList<EntityScopeFieldBean> entityScopeBeans) {
		entityScopeFieldBeanList=entityScopeBeans;
	}

	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// initEntityList must have run first, because a null list fails here. An empty list is
		// returned unchanged with no backend call.
		if(entityScopeFieldBeanList.isEmpty()){
			return entityScopeFieldBeanList;
		}
		// Only the first field's repository is read. Fields from any other repository are matched
		// only against this repository's mappings.
		String repository=entityScopeFieldBeanList.get(0).getRepository();
			
		BeanList<ExternalMappingBean> externalMappingBeans=findEntityFieldByRepository(repository);
		
		for (ExternalMappingBean exBean : externalMappingBeans) {

			// Fallback label: the mapping's label if set, otherwise its name. It is set on each
			// matching field before localization is tried.
			String candidateLocalization = (exBean.getLabel() != null ? exBean.getLabel() : exBean.getName());
			for (EntityScopeFieldBean tmp : entityScopeFieldBeanList) {
				// Mapping names must be non-null. Matching ignores case, so a mapping "EMAIL"
				// matches the field "email".
				if (exBean.getName().equalsIgnoreCase(tmp.getField())) {
					tmp.setLocalization(candidateLocalization);
					try {
						I18nMessageBean mess = findLocalization(exBean);
						// Whenever the message is non-null, including the label-or-name fallback
						// that findLocalization returns, it is applied. The break then ends the
						// scan for this mapping, so only the first field with that name is updated
						// and later fields with the same name are left unchanged.
						if (mess.getMessage() != null) {
							tmp.setLocalization(mess.getMessage());
							break;
						}
					} catch (ExceptionConsole e) {
						// A localization failure only logs a warning. The field keeps its fallback
						// label and the scan goes on to the next field.
						logger.warn("", e);
					}
				}
			}

		}
		
		return entityScopeFieldBeanList;
	}
	
	/**
	 * Search on the Localization service for the localization of the given
	 * external field for the language defined by the current session.
	 * 
	 * 
	 * @param exBean
	 *            ExternalMappingBean, may be ExternalMappingErcBean,
	 *            ExternalMappingEnvBean, ExternalMappingUserBean
	 * @return an I18nMessage in the current language or a message containing
	 *         the field label or name
	 * @throws ExceptionConsole
	 */
	private I18nMessageBean findLocalization(ExternalMappingBean exBean) throws ExceptionConsole {
		// Builds the fallback message from the label or name. It is returned when the mapping has
		// no localization id or the service returns no message.
		String candidateLocalization = (exBean.getLabel() != null ? exBean.getLabel() : exBean.getName());
		I18nMessageBean empty = new I18nMessageBean();
		empty.setMessage(candidateLocalization);
		Long localizationId = exBean.getLocalization();
		if (localizationId == null) 
			return empty;
		
		try {
			ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
			I18nMessageBean filter = new I18nMessageBean();
			filter.setLocalization_id(localizationId);
			filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
			// The lookup uses the language and country of the session locale, and only the first
			// message returned is used.
			filter.setLanguage_code(Console.getApp().getLocale().getLanguage());
			filter.setLanguage_country(Console.getApp().getLocale().getCountry());
			RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(1), 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
			BeanList<I18nMessageBean> messages = response.getResponse();
			if (messages.isEmpty()) {
				return empty;
			}
			return messages.get(0);
		} catch (BackendException e) {
			// Only BackendException is converted here. Other runtime failures pass through find,
			// which catches only ExceptionConsole.
			logger.error(e);
			throw new ExceptionConsole(e);
		} 
		
	}
	
	
	/**
	 * Retrieve user values
	 * @param userBean
	 * @param repositoryName
	 * @return the user values found in the repository
	 * @throws ExceptionConsole
	 */
	public List<UserExtInfoBean> findFromUserErc(UserBean userBean, String repositoryName) throws ExceptionConsole{

		// Returns the EJB's list as is. Lookup failures and direct backend errors are reported as
		// a generic code-0 error.
		List<UserExtInfoBean> toReturn = null;
		IExternalErc remote = null;
		try {
			remote = (IExternalErc)InterfaceFactory.getInterface("profilemanager.ExternalErcEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IExternalErc Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			toReturn = remote.select(userBean,
					false, 
					repositoryName,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException e) {
			// Unlike the EJBException branch, a direct BackendException is replaced by the generic
			// code 0, so its detail reaches only the log.
			logger.error("BackendException during findFromUserErc with param "+e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findFromUserErc with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during findFromUserErc with param "+e);
			// Any other throwable becomes a BackendException built without a code.
			throw new ExceptionConsole(new BackendException());
		}
		return toReturn;
	}

	/**
	 * Searches for external mapping by repository defined
	 * @param repository
	 * @return the external mappings of the repository
	 * @throws ExceptionConsole
	 */
	private BeanList<ExternalMappingBean> findEntityFieldByRepository(String repository) throws ExceptionConsole {
		RepositoryBean repositoryBean=new RepositoryBean();
		// Only the repository name is set on this bean; the mapping filter passed with it is an
		// empty ExternalMappingBean.
		repositoryBean.setName(repository);
		IConfiguration remote = null;
		try {
			remote = (IConfiguration)InterfaceFactory.getInterface("profilemanager.ConfigurationEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IConfiguration Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		BeanList<ExternalMappingBean> repositories= new BeanList<ExternalMappingBean>();
		try {
			repositories = remote.getSelectedUserData(new ExternalMappingBean(), repositoryBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());			
			
		} catch (BackendException e) {
			logger.error("BackendException during getSelectedUserData with param "+e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during getSelectedUserData with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during getSelectedUserData with param "+e);
			throw new ExceptionConsole(new BackendException());
		}
		return repositories;
	}


	public void modify(AbstractBean bean) throws ExceptionConsole {
		// nothing to do

	}

	public void delete(AbstractBean key) throws ExceptionConsole {
		// nothing to do
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// nothing to do

	}

	@Override
	public void init(AbstractBean key) {
		// nothing to do
	}

	public void modifyBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}

	@Override
	public void deleteBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}

	public void insertBL(BeanList key) throws ExceptionConsole {
		// nothing to do
	}
}
