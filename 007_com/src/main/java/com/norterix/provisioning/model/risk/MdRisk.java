package com.norterix.provisioning.model.risk;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.rpd.common.risk.RiskInfoFull;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Modello per la ricerca dei risk e per il controllo dei rischi di un utente
 */
public class MdRisk implements IModel
{
	public static final String	COPYRIGHT	= "Licensed Materials - Property of ExampleSoft\n" + "5725-T18\n"
													+ "(C)Copyright ExampleSoft 2014-2016.\n"
													+ "US Government Users Restricted Rights - Use, duplication or\n"
													+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft.\n"
													+ "\n";

	/** The logger. */
	protected ILogger	logger			= ApplicationLogger.getLogger();

	/**
	 * Selects the backend search that find runs: findRiskEmpty when true, findRisk otherwise.
	 */
	private boolean		findEmptyRisk	= false;

	@Override
	public void delete(AbstractBean beanIn) throws ExceptionConsole
	{

	}

	@Override
	public void deleteBL(BeanList beansIn) throws ExceptionConsole
	{

	}

	@Override
	public BeanList find(AbstractBean beanIn, Paging pagingIn) throws ExceptionConsole
	{
		// A null bean comes from an empty search questionnaire, so a blank RiskBean is sent as the
		// filter.
		RiskBean riskBean = null;
		// controllo per questionario di ricerca
		if (beanIn == null)
			riskBean = new RiskBean();
		else
			riskBean = (RiskBean) beanIn;

		IRisk RiskRemote = null;
		try
		{
			RiskRemote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
		}
		catch (RemoteException e)
		{
			logger.error("Error during lookup IRisk Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try
		{
			if (findEmptyRisk)
				return RiskRemote.findRiskEmpty(riskBean, null, pagingIn,
				        Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			else
				return RiskRemote.findRisk(riskBean, null, pagingIn,
				        Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}
		catch (BackendException ex)
		{
			logger.error("Error searching for risk " + beanIn, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			logger.error("Error searching for risk " + beanIn, t);
			// Unwraps a BackendException carried inside the EJBException so its own error reaches
			// the console. Any other cause becomes BackendException(0).
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			logger.error("Unexpected Error searching for risk " + beanIn, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void init(AbstractBean initBeanIn)
	{

	}

	@Override
	public void insert(AbstractBean beanIn) throws ExceptionConsole
	{

	}

	@Override
	public void insertBL(BeanList beansIn) throws ExceptionConsole
	{

	}

	@Override
	public void modify(AbstractBean beanIn) throws ExceptionConsole
	{

	}

	@Override
	public void modifyBL(BeanList beansIn) throws ExceptionConsole
	{
	}
	
	/**
	 * Builds one risk-check request. It sends converted entitlements to add and to remove, plus
	 * user rights grouped by entitlement id from the service attributes of added and updated
	 * entitlements. All three lists must be non-null and user must be a UserBean. Otherwise the
	 * exception falls into the Throwable handler and surfaces as BackendException(0).
	 */
	@SuppressWarnings("unchecked")
	public RiskInfo checkUserRisk(AbstractBean user, List<SwimEntitlementBean> toAdd, List<SwimEntitlementBean> toUpdate, List<SwimEntitlementBean> toRemove)
			        throws ExceptionConsole
			{

				ICheckRisk remote = null;

				try
				{
					remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
				}
				catch (Exception ex)
				{
					logger.error("Error during lookup ICheckRisk Remote", ex);
					throw new ExceptionConsole(ex);
				}
				
				IRights iRightsRemote = null;
				try
				{
					iRightsRemote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
				}
				catch (Exception ex)
				{
					logger.error("Error during lookup IRights Remote", ex);
					throw new ExceptionConsole(ex);
				}


				/* ATTRIBUTI SERVIZIO; Trasformazione attributi della entitlement in attributi di servizio*/

				BeanList<UserRightsBean> userRightsBeans;
				userRightsBeans = new BeanList<UserRightsBean>();

				try
				{
					//Per lo scatter devo associare ogni permission alla poprio entitlement
					SwimConverter2PM converter = new SwimConverter2PM();
					BeanList<EntitlementBean> entitlement2AddList = new BeanList<EntitlementBean>();


					UserRightsBean userRightsBean = null;
					//entitlement
					for (SwimEntitlementBean current : toAdd) {


						EntitlementBean parent = converter.SwimEntBean2EntBean(current);
						entitlement2AddList.add(parent);	

						/*Estraggo gli attributi di servizio del currenty e costruisco la relativa lista*/
						if (!current.getServiceAttributes().isEmpty()) { 	

							BeanList<ServiceAttributeBean> attrs = current.getServiceAttributes();

							//permissionbeanlist per i cambi di permission del current tra gli attributi di servizio
							Map<Long,BeanList<ServiceAttributeBean>> mapService = new HashMap<Long, BeanList<ServiceAttributeBean>>();

							//Costruisco una map in modo da avere tutti gli attributi riferiti alla stessa permission nella stessa lista
							for (ServiceAttributeBean serviceAttributeBean : attrs) {

								ServiceAttributeBean tmp = serviceAttributeBean;
								Long permission = tmp.getEntitlement_id();

								// Long keys compare by value, so equal ids from different Long
								// instances share one group. A null id is a valid key and forms
								// its own group.
								if (!mapService.containsKey(permission) )
									mapService.put(permission, new BeanList<ServiceAttributeBean>());

								(mapService.get(permission)).add(tmp);
							}

							//Costruisco la lista dei diritti utente con i relativi attributi di servizio associati

							for (Map.Entry<Long, BeanList<ServiceAttributeBean>> entry : mapService.entrySet()) {   

								Long p_id = entry.getKey();
								// Only the id is set on this EntitlementBean; it is a reference
								// for the rights bean, not a full entitlement.
								EntitlementBean ee = new EntitlementBean();
								ee.setId(p_id);

								userRightsBean = new UserRightsBean(ee,entry.getValue());
								// The map is rebuilt per source entitlement, so one id found under
								// two entitlements produces two UserRightsBeans, not one merged
								// bean.
								userRightsBeans.add(userRightsBean);
							}

						}		}


					//UPDATE

					for (SwimEntitlementBean current : toUpdate) {

						// Updated entitlements are never added to entitlement2AddList; only their
						// service attributes reach the check.
						if (!current.getServiceAttributes().isEmpty()) { 	

							//Estraggo gli attributi di servizio della entitlement in update e costruisco la relativa lista
							BeanList<ServiceAttributeBean> attrs = current.getServiceAttributes();

							//permissionbeanlist per i cambi di permission tra gli attributi di servizio
							Map<Long,BeanList<ServiceAttributeBean>> mapService = new HashMap<Long, BeanList<ServiceAttributeBean>>();

							//Costruisco una map in modo da avere tutti gli attributi riferiti alla stessa permission nella stessa lista
							for (ServiceAttributeBean serviceAttributeBean : attrs) {

								ServiceAttributeBean tmp = serviceAttributeBean;
								Long permission = tmp.getEntitlement_id();

								if (!mapService.containsKey(permission) )
									mapService.put(permission, new BeanList<ServiceAttributeBean>());

								(mapService.get(permission)).add(tmp);
							}

							//Costruisco la lista dei diritti utente con i relativi attributi di servizio associati

							for (Map.Entry<Long, BeanList<ServiceAttributeBean>> entry : mapService.entrySet()) {   

								Long p_id = entry.getKey();

								EntitlementBean ee = new EntitlementBean();
								ee.setId(p_id);

								userRightsBean = new UserRightsBean(ee,entry.getValue());
								userRightsBeans.add(userRightsBean);
							}


						}

					}

					//Preparo le bean list per il CheckRisk
					BeanList<EntitlementBean> entitlement2RemoveList = new BeanList<EntitlementBean>();

					// Removed entitlements are converted the same way as added ones and contribute
					// no rights beans.
					for (SwimEntitlementBean current : toRemove) { 
						entitlement2RemoveList.add(converter.SwimEntBean2EntBean(current));
					}

					/*Controllo dei rischi per l'utente sulle permessions*/
					RiskInfo riskInfo = remote.checkUser((UserBean) user, entitlement2AddList, entitlement2RemoveList, userRightsBeans, null, null,
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());


					return riskInfo;
				}

				catch (BackendException ex)
				{
					logger.error("Error checking user risk" + user, ex);
					throw new ExceptionConsole(ex);
				}
				catch (EJBException t)
				{
					logger.error("Error checking user risk" + user, t);
					if (t.getCause() instanceof BackendException)
					{
						BackendException ex = BackendException.class.cast(t.getCause());
						throw new ExceptionConsole(ex);
					}
					throw new ExceptionConsole(new BackendException(0));
				}
				catch (Throwable t)
				{
					logger.error("Unexpected Error checking user risk" + user, t);
					throw new ExceptionConsole(new BackendException(0));
				}

			}

	/**
	 * Builds exactly the same request as checkUserRisk but calls checkUserFull for a RiskInfoFull.
	 * The two bodies must be kept in step when either changes.
	 */
	public RiskInfoFull checkUserRiskFull(AbstractBean user, List<SwimEntitlementBean> toAdd, List<SwimEntitlementBean> toUpdate, List<SwimEntitlementBean> toRemove)
					throws ExceptionConsole
			{

		ICheckRisk remote = null;

				IRights iRightsRemote = null;

				try {
					remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
				}
				catch (Exception ex)
				{
					logger.error("Error during lookup ICheckRisk Remote", ex);
					throw new ExceptionConsole(ex);
				}

				try
				{
					iRightsRemote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
				}
				catch (Exception ex)
				{
					logger.error("Error during lookup IRights Remote", ex);
					throw new ExceptionConsole(ex);
				}
				


				/* ATTRIBUTI SERVIZIO; Trasformazione attributi della entitlement in attributi di servizio*/

				BeanList<UserRightsBean> userRightsBeans;
				userRightsBeans = new BeanList<UserRightsBean>();

				try
				{
					//Per lo scatter devo associare ogni permission alla poprio entitlement
					SwimConverter2PM converter = new SwimConverter2PM();
					BeanList<EntitlementBean> entitlement2AddList = new BeanList<EntitlementBean>();

					UserRightsBean userRightsBean = null;

					//entitlement
					for (SwimEntitlementBean current : toAdd) {
						

						EntitlementBean parent = converter.SwimEntBean2EntBean(current);
						entitlement2AddList.add(parent);	

						/*Estraggo gli attributi di servizio del currenty e costruisco la relativa lista*/
						if (!current.getServiceAttributes().isEmpty()) { 	

							BeanList<ServiceAttributeBean> attrs = current.getServiceAttributes();

							//permissionbeanlist per i cambi di permission del current tra gli attributi di servizio
							Map<Long,BeanList<ServiceAttributeBean>> mapService = new HashMap<Long, BeanList<ServiceAttributeBean>>();

							//Costruisco una map in modo da avere tutti gli attributi riferiti alla stessa permission nella stessa lista
							for (ServiceAttributeBean serviceAttributeBean : attrs) {

								ServiceAttributeBean tmp = serviceAttributeBean;
								Long permission = tmp.getEntitlement_id();

								if (!mapService.containsKey(permission) )
									mapService.put(permission, new BeanList<ServiceAttributeBean>());

								(mapService.get(permission)).add(tmp);
							}

							//Costruisco la lista dei diritti utente con i relativi attributi di servizio associati

							for (Map.Entry<Long, BeanList<ServiceAttributeBean>> entry : mapService.entrySet()) {   

								Long p_id = entry.getKey();

								EntitlementBean ee = new EntitlementBean();
								ee.setId(p_id);

								userRightsBean = new UserRightsBean(ee,entry.getValue());
								userRightsBeans.add(userRightsBean);
							}

						}		}


					//UPDATE

					for (SwimEntitlementBean current : toUpdate) {

						if (!current.getServiceAttributes().isEmpty()) { 	

							//Estraggo gli attributi di servizio della entitlement in update e costruisco la relativa lista
							BeanList<ServiceAttributeBean> attrs = current.getServiceAttributes();

							//permissionbeanlist per i cambi di permission tra gli attributi di servizio
							Map<Long,BeanList<ServiceAttributeBean>> mapService = new HashMap<Long, BeanList<ServiceAttributeBean>>();

							//Costruisco una map in modo da avere tutti gli attributi riferiti alla stessa permission nella stessa lista
							for (ServiceAttributeBean serviceAttributeBean : attrs) {

								ServiceAttributeBean tmp = serviceAttributeBean;
								Long permission = tmp.getEntitlement_id();

								if (!mapService.containsKey(permission) )
									mapService.put(permission, new BeanList<ServiceAttributeBean>());

								(mapService.get(permission)).add(tmp);
							}

							//Costruisco la lista dei diritti utente con i relativi attributi di servizio associati

							for (Map.Entry<Long, BeanList<ServiceAttributeBean>> entry : mapService.entrySet()) {   

								Long p_id = entry.getKey();

								EntitlementBean ee = new EntitlementBean();
								ee.setId(p_id);

								userRightsBean = new UserRightsBean(ee,entry.getValue());
								userRightsBeans.add(userRightsBean);
							}


						}

					}

					//Preparo le bean list per il CheckRisk
					BeanList<EntitlementBean> entitlement2RemoveList = new BeanList<EntitlementBean>();

					for (SwimEntitlementBean current : toRemove) { 
						entitlement2RemoveList.add(converter.SwimEntBean2EntBean(current));
					}

					/*Controllo dei rischi per l'utente sulle permessions*/
					RiskInfoFull riskInfoFull = remote.checkUserFull((UserBean) user, entitlement2AddList, entitlement2RemoveList, userRightsBeans, null, null,
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());


					return riskInfoFull;
				}

				catch (BackendException ex)
				{
					logger.error("Error checking user risk" + user, ex);
					throw new ExceptionConsole(ex);
				}
				catch (EJBException t)
				{
					logger.error("Error checking user risk" + user, t);
					if (t.getCause() instanceof BackendException)
					{
						BackendException ex = BackendException.class.cast(t.getCause());
						throw new ExceptionConsole(ex);
					}
					throw new ExceptionConsole(new BackendException(0));
				}
				catch (Throwable t)
				{
					logger.error("Unexpected Error checking user risk" + user, t);
					throw new ExceptionConsole(new BackendException(0));
				}

			}

	public boolean isFindEmptyRisk()
	{
		return findEmptyRisk;
	}

	/**
	 * The flag stays set for every later find on this model until it is changed.
	 */
	public void setFindEmptyRisk(boolean findEmptyRisk)
	{
		this.findEmptyRisk = findEmptyRisk;
	}
}
