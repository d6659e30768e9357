package com.ibm.igi.jaldefen.swim.console.model;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.ActivityScopeParams;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserTypeBean;
import com.norterix.pd.common.exceptions.ActivityException;
import com.norterix.pd.common.interfaces.IActivity;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Modello di dominio del componente delle attivita'
 *
 */
public class MdActivity extends Model implements Serializable{

	/**
	 * Fixed stream version for Serializable; changing it makes previously serialized MdActivity
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -124339474396128489L;

	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	//-----------------------------------------------------------
	// Metodi per la gestione delle modalita' e contesti
	//-----------------------------------------------------------
	/**
	 * Restituisce la lista delle modalita'
	 * a cui e' possibile associare un'Attivita'
	 * @return la lista delle modalita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public List<Mode> getModality()throws ExceptionConsole{
			
		// The remote IActivity is looked up again on every call and never stored in a field, so
		// this class holds no backend reference between calls and each method stands alone.
		IActivity iactivity = null;
		try {
			// The cast assumes the factory returns an IActivity for this name; a
			// ClassCastException is not a RemoteException, so it would escape the catch below
			// unchecked instead of becoming an ExceptionConsole.
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			// Lookup failures are logged with the stack trace and reported to the console as
			// BackendException code 0, the same generic code used for unexpected failures later
			// on.
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		// Stays null only until the backend answers; every catch below throws, so the return is
		// reached only after a successful call.
		List<Mode> modes = null;
		try {
			// The first argument is the literal 0; token and realm are read from the current
			// console session. If there is no authenticated session and a NullPointerException is
			// raised here, the Throwable catch turns it into code 0.
			modes = iactivity.getAllModality(0,
										 Console.getApp().getAuth().getToken(),
										 Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during getAllModality with param ",e);
			// The original backend code is logged but replaced for the caller with
			// ActivityException code 20008, so the console sees one fixed code for any backend
			// rejection of this query.
			throw new ExceptionConsole(new ActivityException(20008));
		}
		catch(EJBException t){
			logger.error("BackendException during getAllModality with param ",t);
			BackendException ex;
			// Only the direct cause is inspected: an EJBException whose cause is a
			// BackendException is rethrown with that exception's own code, while any other cause,
			// including a BackendException nested one level deeper, yields code 0.
			if(t.getCause() instanceof BackendException){
				// BackendException.class.cast behaves like a plain cast here and cannot fail,
				// because the instanceof test on the line above has already matched.
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			// This catch must come last because Java rejects a catch for a subtype after its
			// supertype. It also catches runtime exceptions and Errors raised during the call and
			// reports all of them as code 0.
			logger.error("Exception during getAllModality with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		// Returned exactly as the backend produced it; this method adds no sorting, filtering or
		// null replacement.
		return modes;
	}

	/**
	 * Restituisce la lista delle modalita' di escalation
	 * @return lista delle modalita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public List<Mode> getEscalationModality()throws ExceptionConsole{
		// No backend lookup is made: the escalation list is built locally and holds just
		// Mode.AUTH. A new ArrayList is created per call, so a caller that modifies it does not
		// affect later calls.
		List<Mode> escModes = new ArrayList<Mode>();
		escModes.add(Mode.AUTH);
		return escModes;
	}

	/**
	 * Restituisce i contesti a partire dalla modalita' e dal tipo di esecuzione
	 * @param modality modalita'
	 * @param type tipo di esecuzione
	 * @return lista di contesti
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<Context> findContextByModalityAndType(Mode modality, ProcessType type)throws ExceptionConsole{
		
		// Same lookup as getModality; a RemoteException is logged and surfaced as BackendException
		// code 0 before any query is attempted.
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		Paging p = new Paging();
		p.setPageSize(Integer.MAX_VALUE);
		
		
		BeanList<Context> context = null;;
		try {
			// Modality and process type are forwarded as given, without null checks in this
			// method, along with the session token and working realm.
			context = iactivity.findContextByModalityAndType(modality,
												  type ,
												  Console.getApp().getAuth().getToken(),
												  Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findContextByModalityAndType with param ",e);
			// Backend rejections are reported as BackendException code 20004, whereas the two
			// deprecated finders below report the same number as an ActivityException.
			throw new ExceptionConsole(new BackendException(20004));
		}
		catch(EJBException t){
			logger.error("BackendException during findContextByModalityAndType with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findContextByModalityAndType with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return context;
	}
	
	/**
	 * Restituisce la lista completa dei contesti.
	 * @return lista dei contesti
	 * @throws ExceptionConsole eccezione nel backend
	 */
	@Deprecated
	public BeanList<Context> findFunctionalityContext()throws ExceptionConsole{
			
		// Deprecated finder that requests every functionality context at once; it sends no
		// modality or type, only the session token and realm.
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
	
		BeanList<Context> contexts = null;;
		try {
			// Only session data is sent, so the result depends solely on the backend's view of the
			// current realm.
			contexts = iactivity.findFunctionalityContext(Console.getApp().getAuth().getToken(),
														  Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findFunctionalityContext with param ",e);
			// Reported as ActivityException code 20004; the EJBException and Throwable branches
			// still produce BackendException instances.
			throw new ExceptionConsole(new ActivityException(20004));
		}
		catch(EJBException t){
			logger.error("BackendException during findFunctionalityContext with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findFunctionalityContext with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return contexts;
	}
	
	/**
	 * Restituisce la lista delle funzionalita' configurabili
	 * @return lista di funzionalita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	@Deprecated
	public BeanList<Functionality> findCfgFunctionality()throws ExceptionConsole{
			
		// Deprecated finder for all configurable functionalities of the session realm; like
		// findFunctionalityContext it sends no filter arguments.
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		BeanList<Functionality> functionalities = null;
		try {
			// The backend list is returned unmodified; no ordering is applied here, unlike
			// findActivity4WorkFLow.
			functionalities = iactivity.findCfgFunctionality(Console.getApp().getAuth().getToken(),
															  Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findCfgFunctionality with param ",e);
			throw new ExceptionConsole(new ActivityException(20004));
		}
		catch(EJBException t){
			logger.error("BackendException during findCfgFunctionality with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findCfgFunctionality with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return functionalities;
	}
	
	/**
	 * Restituisce le funzionalita' relative alla modalita' , contesto e tipo di esecuzione
	 * @param modality modalita'
	 * @param context contesto
	 * @param type tipo di esecuzione
	 * @return lista di funzionalita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<Functionality> findFunctionalityByModalityAndContextAndType(Mode modality, Context context, ProcessType type)throws ExceptionConsole{
					
		IActivity iactivity = null;
		try {
			// Same lookup and failure mapping as the other IActivity methods; there is no early
			// return, so null filters still reach the backend.
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		BeanList<Functionality> functionalities = null;
		try {
			// The three filters are forwarded in the order modality, context, type; all narrowing
			// happens in the backend call, not in this method.
			functionalities = iactivity.findFunctionalityByModalityAndContextAndType(modality,
																	context,
																	type,
																  Console.getApp().getAuth().getToken(),
																  Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findFunctionalityByModalityAndContextAndType with param ",e);
			// Here a BackendException becomes code 0, the same code as a lookup failure or an
			// unexpected Throwable, so the caller cannot tell these three cases apart by code.
			throw new ExceptionConsole(new BackendException(0));
		}
		catch(EJBException t){
			logger.error("BackendException during findFunctionalityByModalityAndContextAndType with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findFunctionalityByModalityAndContextAndType with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
					
		return functionalities;
	}

	//-----------------------------------------------------------
	// Metodi per la gestione delle attivita'
	//-----------------------------------------------------------

	/**
	 * Inserimento di un'attivita'
	 * @param activity attivita' da inserire
	 * @param activityScopeParams parametri di scope
	 * @return return id dell'attivita' inserita
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public Long insertActivity(CfgActivityBean activity, ActivityScopeParams activityScopeParams)throws ExceptionConsole{
		
		IActivity iactivity = null;
		// id is assigned only by the backend call; since every catch throws, a null id can be
		// returned only if the backend itself returns null.
		Long id = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			// The activity and its scope parameters travel in a single remote call; the returned
			// Long is the backend-assigned id of the inserted activity and is passed back
			// unchanged.
			id = iactivity.insertActivity(activity, 
										  activityScopeParams,
										  Console.getApp().getAuth().getToken(),
										  Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during insertActivity with param ",e);
			// Unlike most methods here, the original BackendException is rethrown as is, so its
			// own code and message reach the console. updateActivity is the only other method that
			// does this.
			throw new ExceptionConsole(e);
		}
		catch(EJBException t){
			logger.error("BackendException during insertActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during insertActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return id;
	}
	
	/**
	 * Aggiornamento di un'attivita'
	 * @param activity attivita' da aggiornare
	 * @param activityScopeParams parametri di scope
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public void updateActivity(CfgActivityBean activity, ActivityScopeParams activityScopeParams)throws ExceptionConsole{
		IActivity iactivity = null;
		try {
			// Same lookup as insertActivity; a failure here means the update is never attempted.
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			// The bean and its scope parameters are sent together. The method returns nothing, so
			// success is signalled only by the absence of an ExceptionConsole.
			iactivity.updateActivity(activity, 
										  activityScopeParams,
						  				  Console.getApp().getAuth().getToken(),
						  				  Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during updateActivity with param ",e);
			// The backend's own exception is passed through, matching insertActivity, so
			// validation codes produced by the backend stay visible to the caller.
			throw new ExceptionConsole(e);
		}
		catch(EJBException t){
			logger.error("BackendException during updateActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during updateActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Cancellazione di un'attivita'
	 * @param idActivity da cancellare
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public void deleteActivity(CfgActivityBean idActivity)throws ExceptionConsole{

		IActivity iactivity = null;
		try {
			// Lookup failure stops the delete before any backend call, reported as code 0.
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
	
		try {
			// The whole CfgActivityBean, not a numeric id, is handed to the backend together with
			// the session token and realm.
			iactivity.deleteActivity(idActivity,
										 Console.getApp().getAuth().getToken(),
									     Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during deleteActivity with param ",e);
			// Any backend rejection of the delete is reported as ActivityException code 20001,
			// whatever code the backend used.
			throw new ExceptionConsole(new ActivityException(20001));
		}
		catch(EJBException t){
			logger.error("BackendException during deleteActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during deleteActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Verifica che un'attivita' sia in uso in 
	 * un processo
	 * @param activityId id dell'attivita'
	 * @return vero se in uso falso altrimenti
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public boolean isActivityInProcess(long activityId)throws ExceptionConsole{

		IActivity iactivity = null;
		try {
			// Same lookup and error mapping as the other IActivity calls.
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		// Initialised to false, but only the backend's answer is ever returned, because every
		// failure path throws instead of falling through.
		boolean isActivityInProcess = false;
		try {
			// activityId is a primitive long, so there is no null case to guard; negative values
			// are not filtered here, unlike the per-activity finders further down.
			isActivityInProcess = iactivity.isActivityInProcess(activityId,
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during isActivityInProcess with param ",e);
			// Backend rejections are reported as BackendException code 20000.
			throw new ExceptionConsole(new BackendException(20000));
		}
		catch(EJBException t){
			logger.error("BackendException during isActivityInProcess with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during isActivityInProcess with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return isActivityInProcess;
	}

	/**
	 * Trova le attivita' configurate e supportate per un particolare workflow
	 * @param context contesto
	 * @param mode modalita'
	 * @param type tipo di esecuzione
	 * @return lista di attivita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<CfgActivityBean> findActivity4WorkFLow(Context context, Mode mode, ProcessType type)throws ExceptionConsole{

		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		// Starts empty and receives only the activities that pass the context filter below; the
		// list is then sorted by name with CfgActivityBeanComparator before being returned. An
		// empty backend answer therefore yields an empty list, never null.
		BeanList<CfgActivityBean> result = new BeanList<CfgActivityBean>();
		
		try {
			// A single Paging built from Integer.MAX_VALUE is used instead of a caller-supplied
			// page, since this method makes one backend query and filters the results locally.
			Paging p = new Paging(Integer.MAX_VALUE);
			// The search template holds the process type, mode and working realm; context is not
			// part of the template and is applied in the loop below.
			CfgActivityBean bean = new CfgActivityBean();
			// type and mode are dereferenced without a null check; a null value raises
			// NullPointerException, which the Throwable catch reports as code 0.
			bean.setActivityType(type.getValue());
			bean.setMode(mode.getValue());
			bean.setRealm(Console.getApp().getAuth().getWorkingRealm());
			
			
			
			// Token and realm are sent again alongside the template, whose realm was already set
			// from the same session.
			BeanList<FrontendBean> activities = iactivity.findActivity(bean,
										   p,
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
			
			//Isolo le attivita' con il contesto passato
			for(FrontendBean activity:activities){
				// Each returned FrontendBean is cast to CfgActivityBean; a bean of another type
				// raises ClassCastException, which also ends in code 0 through the Throwable
				// catch.
				CfgActivityBean a = CfgActivityBean.class.cast(activity);
				// The activity's functionality value is resolved through Functionality.get so that
				// its functionality context can be read.
				Functionality fa = Functionality.get(a.getFunctionality());
				// With a null context the functionality's context value is compared with itself,
				// so every activity passes. Otherwise the two values are compared ignoring case: a
				// context value A keeps an activity whose functionality context value is a and
				// drops one whose value is B.
				if (fa.getFunctionalityContext().getValue().equalsIgnoreCase((context==null)?fa.getFunctionalityContext().getValue():context.getValue())) {
					result.add(a);
				}
			}
			// ordina per nome
			Collections.sort(result, new CfgActivityBeanComparator<CfgActivityBean>());
			
		}catch (BackendException e) {
			logger.error("BackendException during findActivity with param ",e);
			// Logged under the name findActivity and reported as BackendException code 20000; a
			// failure during filtering or sorting falls to the later catches instead.
			throw new ExceptionConsole(new BackendException(20000));
		}
		catch(EJBException t){
			logger.error("BackendException during findActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return result;
	}
	
	/**
	 * Verifica se l'attivita' corrente e' 
	 * in stato avviabile
	 * @param bean attivita' da verificare
	 * @return risultato della verifica
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> checkUpdatableActivity(CfgActivityBean bean)throws ExceptionConsole{

		IActivity iactivity = null;
		try {
			// Same lookup and failure mapping as the other IActivity calls.
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		// The empty list is replaced by the backend result and is never returned, because every
		// failure path throws.
		BeanList<FrontendBean> ret = new BeanList<FrontendBean>();
		
		try {
			Paging p = new Paging();
			// The page size is fixed at 500 here, unlike the Integer.MAX_VALUE used by
			// findActivity4WorkFLow; the caller cannot change it.
			p.setPageSize(500);
			// Writes the working realm into the caller's bean, so the argument is modified as a
			// side effect. A null bean raises NullPointerException here, reported as code 0.
			bean.setRealm(Console.getApp().getAuth().getWorkingRealm());
			ret = iactivity.checkUpdatableActivity(bean,
										   p,
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during checkUpdatableActivity with param ",e);
			// Backend rejections are reported as BackendException code 20000, the same code used
			// by the other count and check methods.
			throw new ExceptionConsole(new BackendException(20000));
		}
		catch(EJBException t){
			logger.error("BackendException during checkUpdatableActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during checkUpdatableActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return ret;
	}
	
	/**
	 * Conta le attivita' da sincronizzare
	 * @return numero di attivita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public int countActivityToSynchronize()throws ExceptionConsole{

		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		// Initialised to 0 but returned only after a successful call, so a 0 result always comes
		// from the backend and never stands for a failure.
		int ret = 0;
		try {
			
			// Only session token and realm are sent; the count covers the whole working realm with
			// no functionality filter.
			ret = iactivity.countActivityToSynchronize(
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during countActivityToSynchronize with param ",e);
			throw new ExceptionConsole(new BackendException(20000));
		}
		catch(EJBException t){
			logger.error("BackendException during countActivityToSynchronize with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during countActivityToSynchronize with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return ret;
	}
	/**
	 * Aggiorna e conta le attivita' da sincronizzare filtrate per funzionalita'
	 * @param funct lista della funzionalita'
	 * @return numero di attivita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public int countActivityToSynchronizeByFunctionalities(List<String> funct)throws ExceptionConsole{

		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		int ret = 0;
		try {
			// The functionality list is forwarded as given to
			// updateAndcountActivityToSynchronizeByFunct; a null or empty list gets no special
			// handling in this method, and the backend's int is returned unchanged.
			ret = iactivity.updateAndcountActivityToSynchronizeByFunct(funct,
					   Console.getApp().getAuth().getToken(),
					   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during countActivityToSynchronizeByFunctionalities with param ",e);
			// Reported as BackendException code 20000, matching countActivityToSynchronize.
			throw new ExceptionConsole(new BackendException(20000));
		}
		catch(EJBException t){
			logger.error("BackendException during countActivityToSynchronizeByFunctionalities with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during countActivityToSynchronizeByFunctionalities with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return ret;
	}
	
	/**
	 * Calls the backend resetUpdatedFunctionalities with the session token and working realm and
	 * returns nothing; success is signalled only by the absence of an exception, and a backend
	 * rejection becomes ActivityException code 20005.
	 */
	public void resetUpdatedFunctionalities()throws ExceptionConsole{

		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		
		try {
			// No arguments beyond session data are sent, so the reset applies to whatever the
			// backend associates with the current realm.
			iactivity.resetUpdatedFunctionalities(Console.getApp().getAuth().getToken(),
										   		 Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during resetUpdatedFunctionalities with param ",e);
			throw new ExceptionConsole(new ActivityException(20005));
		}
		catch(EJBException t){
			logger.error("BackendException during resetUpdatedFunctionalities with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during resetUpdatedFunctionalities with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
	}
	
	/**
	 * Ricerca delle attivita'
	 * @param bean metadati ricerca
	 * @param p parametri paginazione
	 * @return lista di attivita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p)throws ExceptionConsole{

		// Overrides the generic search of Model; unlike findActivity4WorkFLow, the caller's Paging
		// is forwarded unchanged, so page size and position are under the caller's control.
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		BeanList<FrontendBean> activities = null;
		try {
			CfgActivityBean cfgActivity = null;
			// A null bean becomes an empty CfgActivityBean, giving a search limited only by realm.
			// Any other bean must be a CfgActivityBean, otherwise the cast fails and the Throwable
			// catch reports code 0.
			if (bean == null)
				cfgActivity = new CfgActivityBean();
			else
				cfgActivity = (CfgActivityBean) bean;
			// Overwrites the realm on the caller's bean with the working realm, so a realm set by
			// the caller is ignored and the caller's object is modified.
			cfgActivity.setRealm(Console.getApp().getAuth().getWorkingRealm());
			activities = iactivity.findActivity(cfgActivity,
										   p, 
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during find with param ",e);
			// Backend rejections are reported as ActivityException code 20000.
			throw new ExceptionConsole(new ActivityException(20000));
		}
		catch(EJBException t){
			logger.error("BackendException during find with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during find with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return activities;
	}
	
	/**
	 * Ricerca delle tipologie di utente dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista di tipologie di utente
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public ArrayList<CfgUserTypeBean> findUserTypeByActivity(Long idAct)throws ExceptionConsole{

		// A null or negative id returns an empty list with no lookup or remote call; zero is not
		// caught here. For example idAct = -1 returns an empty list at once, while idAct = 0 goes
		// through the lookup and the remote query.
		if(idAct==null || idAct < 0){
			return new ArrayList<CfgUserTypeBean>();
		}
		
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		ArrayList<CfgUserTypeBean> usersType = null;
		try {
			// Auto-unboxing of idAct is safe at this point because the guard above has already
			// returned for null.
			usersType = iactivity.findCfgActivityUserTypeByActivityId(idAct,
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findUserTypeByActivity with param ",e);
			// Code 20015 is shared by every per-activity finder from here to
			// findActivtyRequestScopeByActivity, so the code alone does not tell which lookup
			// failed; the log message does.
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findUserTypeByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findUserTypeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return usersType;
	}
	
	/**
	 * Ricerca dei targets dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista di tipologie dei targets
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public ArrayList<CfgRepUserTypeBean> findRepresentedUserTypeByActivity(Long idAct)throws ExceptionConsole{

		// Same guard as findUserTypeByActivity: null or negative ids give an empty ArrayList
		// without contacting the backend.
		if(idAct==null || idAct < 0){
			return new ArrayList<CfgRepUserTypeBean>();
		}
		
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		ArrayList<CfgRepUserTypeBean> usersType = null;
		try {
			// Forwards the id with session token and realm; the backend's ArrayList is returned as
			// is.
			usersType = iactivity.findCfgActivityRepresentedUserTypeByActivityId(idAct,
										   		Console.getApp().getAuth().getToken(),
										   		Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findRepresentedUserTypeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findRepresentedUserTypeByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findRepresentedUserTypeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return usersType;
	}
	
	/**
	 * Ricerca dei fixedResources dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista dei fixedResources
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> findFixedResourcesByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give an empty BeanList immediately, so callers can iterate the
		// result without a null check.
		if(idAct==null || idAct < 0){
			return new BeanList<FrontendBean>();
		}
		
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		BeanList<FrontendBean> ret = null;
		try {
			// The second argument is passed as null; the result is selected by the activity id
			// together with the session token and realm.
			ret = iactivity.findCfgFixedResourceScopeByActivityID(idAct,null,
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findFixedResourcesByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findFixedResourcesByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findFixedResourcesByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return ret;
	}
	
	/**
	 * Ricerca delle OUtype dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista dei tipi di OU
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public CfgOUTypeBean findOUUserTypeByActivity(Long idAct)throws ExceptionConsole{
		
		// For an invalid id this returns a new empty CfgOUTypeBean rather than null, so callers
		// get an object in both the guard and the success path unless the backend itself returns
		// null.
		if(idAct==null || idAct < 0){
			return new CfgOUTypeBean();
		}
					
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		CfgOUTypeBean ou = null;
		try {
			// A single bean, not a list, comes back from the backend and is returned unchanged.
			ou = iactivity.findCfgActivityOUTypeByActivityId(idAct,
											   Console.getApp().getAuth().getToken(),
											   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findOUUserTypeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findOUUserTypeByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findOUUserTypeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}
	
	/**
	 * Ricerca delle OUtype targets dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista dei tipi di OU
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public CfgRepOUTypeBean findRepresentedOUUserTypeByActivity(Long idAct)throws ExceptionConsole{

		// Same guard pattern as findOUUserTypeByActivity, returning a new empty CfgRepOUTypeBean
		// for a null or negative id.
		if(idAct==null || idAct < 0){
			return new CfgRepOUTypeBean();
		}
					
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		CfgRepOUTypeBean ou = null;
		try {
			// Forwards the id with session token and realm; the bean from the backend is returned
			// unchanged.
			ou = iactivity.findCfgActivityRepresentedOUTypeByActivityId(idAct,
											   			  Console.getApp().getAuth().getToken(),
											   			  Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findRepresentedOUUserTypeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findRepresentedOUUserTypeByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findRepresentedOUUserTypeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}

	/**
	 * Ricerca delle OUType dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista dei tipi di OU
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> findFixedOUByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give an empty BeanList with no backend lookup.
		if(idAct==null || idAct < 0){
			return new BeanList<FrontendBean>();
		}
					
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		BeanList<FrontendBean> ou = null;
		try {
			// The results come from findCfgFixedUserScopeByActivityID; the method adds no
			// filtering or ordering.
			ou = iactivity.findCfgFixedUserScopeByActivityID(idAct,
											   				 Console.getApp().getAuth().getToken(),
											   				 Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findFixedOUByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findFixedOUByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findFixedOUByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}
	
	/**
	 * Ricerca delle OURedirect dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista di OURedirect
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> findFixedOURedirectByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give an empty BeanList with no backend lookup.
		if(idAct==null || idAct < 0){
			return new BeanList<FrontendBean>();
		}
					
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		BeanList<FrontendBean> ou = null;
		try {
			// The results come from findCfgFixedOURedirectScopeByActivityID and are returned in
			// backend order.
			ou = iactivity.findCfgFixedOURedirectScopeByActivityID(idAct,
											   				 Console.getApp().getAuth().getToken(),
											   				 Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findFixedOURedirectByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findFixedOURedirectByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findFixedOURedirectByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}

	/**
	 * Ricerca delle OUType represented dell'attivita'
	 * @param idAct id dell'attivita'
	 * @return lista dei tipi di OU
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> findFixedRepresentedOUByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give an empty BeanList with no backend lookup.
		if(idAct==null || idAct < 0){
			return new BeanList<FrontendBean>();
		}
					
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		BeanList<FrontendBean> ou = null;
		try {
			// The results come from findCfgFixedRepresentedUserScopeByActivityID and are returned
			// unchanged.
			ou = iactivity.findCfgFixedRepresentedUserScopeByActivityID(idAct,
											   Console.getApp().getAuth().getToken(),
											   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findFixedRepresentedOUByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findFixedRepresentedOUByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findFixedRepresentedOUByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}

	/**
	 * Ricerca delle applicazioni
	 * @param idAct id dell'attivita'
	 * @return lista di applicazioni 
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> findApplicationsByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give an empty BeanList with no backend lookup.
		if(idAct==null || idAct < 0){
			return new BeanList<FrontendBean>();
		}
					
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
						
		BeanList<FrontendBean> apps = null;
		try {
			// The results come from findCfgFixedApplicationScopeByActivityID; only id and session
			// data are sent.
			apps = iactivity.findCfgFixedApplicationScopeByActivityID(idAct,
											   						Console.getApp().getAuth().getToken(),
											   						Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findApplicationsByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findApplicationsByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findApplicationsByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return apps;
	}
	
	/**
	 * Ricerca dei dati obbligatori
	 * @param idAct id dell'attivita'
	 * @return lista dei dati obbligatori
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> findRequiredDataByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give an empty BeanList with no backend lookup.
		if(idAct==null || idAct < 0){
			return new BeanList<FrontendBean>();
		}
		
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		BeanList<FrontendBean> ou = null;
		try {
			// The results come from findCfgFixedRequiredDataByActivityID and are returned
			// unchanged.
			ou = iactivity.findCfgFixedRequiredDataByActivityID(idAct,
										   			  			Console.getApp().getAuth().getToken(),
										   			  			Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findRequiredDataByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findRequiredDataByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findRequiredDataByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}
	
	/**
	 * Ricerca dei scope dei dati obbligatori
	 * @param idAct id dell'attivita'
	 * @return scope di dati obbligatori
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<FrontendBean> findEntityScopeByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give an empty BeanList with no backend lookup.
		if(idAct==null || idAct < 0){
			return new BeanList<FrontendBean>();
		}
		
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		BeanList<FrontendBean> ou = null;
		try {
			// Calls the same remote operation as findRequiredDataByActivity with the same
			// arguments, so for a given id both methods return what that one backend call returns.
			ou = iactivity.findCfgFixedRequiredDataByActivityID(idAct,
										   			  			Console.getApp().getAuth().getToken(),
										   			  			Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findEntityScopeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findRequiredDataByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findEntityScopeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}
	
	/**
	 * Ritorna il tipo di scope di partenza per la richiesta
	 * @param idAct id dell'attivita'
	 * @return scope della richiesta
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public CfgRequestScopeBean findActivtyRequestScopeByActivity(Long idAct)throws ExceptionConsole{

		// Null or negative ids give a new empty CfgRequestScopeBean rather than null, mirroring
		// the other single-bean finders.
		if(idAct==null || idAct < 0){
			return new CfgRequestScopeBean();
		}	
	
		IActivity iactivity = null;
		try {
			iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
				
		CfgRequestScopeBean ou = null;
		try {
			// The second argument is passed as null; the scope is selected by activity id, session
			// token and realm.
			ou = iactivity.findCfgActivityRequestScopeByActivityID(idAct,null, 
										   Console.getApp().getAuth().getToken(),
										   Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findActivtyRequestScopeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(20015));
		}
		catch(EJBException t){
			logger.error("BackendException during findActivtyRequestScopeByActivity with param ",t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}catch (Throwable e){
			logger.error("Exception during findActivtyRequestScopeByActivity with param ",e);
			throw new ExceptionConsole(new BackendException(0));
		}
			
		return ou;
	}
	
	//------------------------------------------------------------
	// Metodi per la gestione del config
	//------------------------------------------------------------
	
	/**
	 * Ricerca delle tipologie utente
	 * @return lista di tipologie utente
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<UserTypeBean> findUserType()throws ExceptionConsole{
		// Uses the system-config backend rather than the activity designer; a lookup failure still
		// maps to BackendException code 0.
		ISystemConfig isystemConfig = null;
		try {
			isystemConfig = (ISystemConfig)InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISystemConfig Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
				// Both filter arguments are null, so the request has no filter beyond the realm;
				// the backend list is returned straight from inside the try.
				return isystemConfig.findUserType(null, 
															 null,
															 Console.getApp().getAuth().getToken(),
															 Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// The exception is concatenated into the message text rather than passed as a separate
			// argument, so the log holds only its string form; the caller receives code 0.
			logger.error("BackendException during findUserType with param " + e);
			throw new ExceptionConsole(new BackendException(0));
		} 
		catch(EJBException t){
			logger.error("BackendException during findUserType with param " + t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Exception during findUserType with param " + e);
			// Unexpected failures in the system-config methods carry the localized ERROR.SYSTEM
			// text from Messages instead of a numeric backend code.
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}
	
	/**
	 * Ricerca delle tipologie OU
	 * @return lista di tipologie OU
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<OUTypeBean> findUserOUType() throws ExceptionConsole {
		// Declared without an initial value; Java accepts the final return because every catch
		// throws, so ouType is definitely assigned whenever that line is reached.
		BeanList<OUTypeBean> ouType;
		ISystemConfig isystemConfig = null;
		try {
			isystemConfig = (ISystemConfig)InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISystemConfig Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			// Both filter arguments are null, as in findUserType, so all OU types visible in the
			// working realm are requested.
			ouType = isystemConfig.findUserOUType(null, 
												  null,
												  Console.getApp().getAuth().getToken(),
												  Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findUserOUType with param " + e);
			throw new ExceptionConsole(new BackendException(0));
		} 
		catch(EJBException t){
			logger.error("BackendException during findUserOUType with param " + t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Exception during findUserOUType with param " + e);
			// Same localized ERROR.SYSTEM message as findUserType for any failure other than a
			// BackendException or EJBException.
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
		return ouType;
	}
	
	/**
	 * Ricerca delle tipologie dell'attivita'
	 * @return tipologie dell'attivita'
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public Object[] findActivityType(boolean withEmpty)throws ExceptionConsole{
		// Labels are built locally from every ProcessType constant; no backend lookup is made,
		// although the method still declares ExceptionConsole.
		ProcessType[] types = ProcessType.values();
		List<String> type = new ArrayList<String>();
		for (int i=0;i<types.length;i++){
			// Each label is the Messages text for the key formed by process.type. followed by the
			// type's value.
			type.add(Messages.getString("process.type." + types[i].getValue()));
		}
		// Sorted with String natural ordering, which is case-sensitive, before the blank entry is
		// added. This keeps the blank at index 0 whatever the labels: B and A sort to A, B and
		// become blank, A, B when withEmpty is true.
		Collections.sort(type);
		if(withEmpty){
			type.add(0,"");
		}
		// The Object array holds only Strings; its length is the number of ProcessType constants,
		// plus one when withEmpty is true.
		return type.toArray();
	}
	
	/**
	 * Ricerca dei repository
	 * @return ritorna la lista di repository
	 * @throws ExceptionConsole eccezione nel backend
	 */
	public BeanList<RepositoryBean> findEntityScopeRepository()throws ExceptionConsole{
		ISystemConfig isystemConfig = null;
		try {
			// Lookup of the system-config backend; a RemoteException becomes code 0 before any
			// query is made.
			isystemConfig = (ISystemConfig)InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISystemConfig Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// The empty BeanList is always replaced by the backend result and is never returned,
		// because every failure path throws.
		BeanList<RepositoryBean> repositories = new BeanList<RepositoryBean>();
		try {
			// Only session token and realm are sent to findRepository; no filter beyond the realm
			// is applied.
			repositories = isystemConfig.findRepository(Console.getApp().getAuth().getToken(),
														Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findRepository with param " + e);
			throw new ExceptionConsole(new BackendException(0));
		} 
		catch(EJBException t){
			logger.error("BackendException during findRepository with param " + t);
			BackendException ex;
			if(t.getCause() instanceof BackendException){
				ex = BackendException.class.cast((t.getCause()));
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Exception during findRepository with param " + e);
			// Same localized ERROR.SYSTEM fallback as the other system-config methods.
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
		return repositories;
	}
	
	/**
	 * Inner, non-static comparator, so each instance needs an enclosing MdActivity;
	 * findActivity4WorkFLow creates one from an instance method to sort its filtered result.
	 */
	public class CfgActivityBeanComparator<T> implements Comparator<CfgActivityBean> {

		@Override
		public int compare(CfgActivityBean first, CfgActivityBean second) {
			// Both names are read directly from the beans; compare does no null handling of its
			// own.
			String firstName = first.getName();
			String secondName = second.getName();
			// String.compareTo compares UTF-16 code units, so ordering is case-sensitive: Beta
			// sorts before alpha because B is 66 and a is 97. Within findActivity4WorkFLow any
			// exception raised here is caught by its Throwable handler and reported as code 0.
			return firstName.compareTo(secondName) ; 
		}

	}
}
