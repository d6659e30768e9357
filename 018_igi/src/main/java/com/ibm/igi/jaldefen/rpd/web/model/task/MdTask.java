package com.ibm.igi.jaldefen.rpd.web.model.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * Model for the task tree. The parent set by init scopes find, insert and modify. Every call looks
 * up "rpd.TaskEJB" and passes the console's environment, token and working realm.
 */
public class MdTask extends MdCommon implements IModel {
	
	/**
	 * Dato padre
	 */
	private TaskBean parent = null;
	private boolean isSearch = false;
	
	/**
	 * Dato padre di un Bean passato come argomento.
	 * @param ab Bean passato come argomento.
	 * @return Padre del Bean passato come argomento.
	 * @throws ExceptionConsole 
	 */
	public AbstractBean getParent(AbstractBean ab) throws ExceptionConsole{

		BeanList<TaskBean> bL = getPath(ab);
		// A single-entry path means the bean is a root and has no parent.
		if(bL!=null && bL.size()!=1){
			TaskBean tB = bL.get(bL.size()-2);
			return tB;
		}

		return null;
	}

	/**
	 * La gerachia di un oggetto con radice (parent) non uguale a null.
	 * @param ab Bean passato come argomento.
	 * @return La gerachia di un oggetto fino alla radice.
	 * @throws ExceptionConsole 
	 */
	@SuppressWarnings("unchecked")
	public BeanList<TaskBean> getPath(AbstractBean ab) throws ExceptionConsole{

		if (ab==null) return null;
		TaskBean taskBean = (TaskBean) ab;
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			
			@SuppressWarnings("rawtypes")
			BeanList	result = remote.findParent(taskBean, Console.getApp().getEnvironment(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
			ArrayList<TaskBean> tmp	= new ArrayList<TaskBean>();
			
			// findParent's order is reversed. Index 0 then serves getRoot as the root, and the
			// second-to-last entry serves getParent as the parent.
			for (int i = result.size() - 1;i >= 0;i--)
				tmp.add((TaskBean) result.get(i));
			
			// The list is refilled in place, so the caller gets the same BeanList instance the
			// backend returned.
			result.clear();
			result.addAll(tmp);

			return result;
					
		} catch (Exception e) {
			// Any failure, including the EJB lookup, is raised as an ExceptionConsole.
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	/**
	 * Ricerca i figli diretti di un oggetto.
	 * @param bean Il bean rispetto al quale si ricercano i figli.
	 * @param p Paging.
	 * @return Bean list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// A missing page, or one larger than TREE_PAGE_SIZE, is replaced by a page of
			// TREE_PAGE_SIZE.
			if(p == null || p.getPageSize() > Paging.TREE_PAGE_SIZE)
				p = new Paging(Paging.TREE_PAGE_SIZE);

			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");

			TaskBean taskBean = (TaskBean) bean;
			if (taskBean == null)
				taskBean = new TaskBean();
			// The search mode lasts for one call. It is cleared after a successful search, so the
			// next find browses the hierarchy again.
			if(isSearch){
				
				BeanList<TaskBean> bl = remote.find(taskBean, parent, Console.getApp().getEnvironment(), p,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				isSearch = false;
				return bl;
			}else{
				
				BeanList<TaskBean> tmp = remote.findInHier(parent, Console.getApp().getEnvironment(), true, p,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				
				// Without a parent, only the first returned node is given back, with a fresh
				// Paging, as the tree's top.
				if (parent==null) {
					BeanList result	= new BeanList();
					result.add(tmp.get(0));
					result.setPaging(new Paging());
					return result;
				}
				
				// The first entry is dropped, and only the entries after it are returned as
				// children.
				tmp.remove(0);
				// When more entries exist than fit in the page, a "..." entry is added after the
				// children. For example, a count of 250 with page size 100 gives 100 children plus
				// "...".
				if (tmp.getPaging().getCount() > tmp.getPaging().getPageSize()) {
					TaskBean lastTask		= new TaskBean();
					lastTask.setId(System.currentTimeMillis());
					lastTask.setName("...");
					lastTask.setAttr1("-999");
					tmp.add(lastTask);
				}
				
				return tmp;
			}

		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	
	/**
	 * Valorizza la variabile per indicare che si tratta di una ricerca.
	 * @param b
	 */
	public void initSearch(boolean b) {
		isSearch = b;
	}

	/**
	 * La radice della gerarchia di un certo nodo argomento.
	 * @param ab Il bean di riferimento.
	 */
	public AbstractBean getRoot(AbstractBean ab) throws ExceptionConsole {
		if(ab!=null && !ab.isEmpty()){
			return (AbstractBean) getPath(ab).get(0);
		}
		
		return null;
	}

	/**
	 * False until setCancellaInGerarchia is called. It is passed to every delete.
	 */
	private boolean cancellaInGerarchia;

	/**
	 * Propagazione della cancellazione in gerarchia.
	 * @param checkCancellaInGerarchia Controllo sulla cancellazione in gerarchia.
	 */
	public void setCancellaInGerarchia(boolean checkCancellaInGerarchia) {
		cancellaInGerarchia = checkCancellaInGerarchia;
	}

	/**
	 * Cancellazione del Bean passato come argomento.
	 * @param bean Bean da cancellare.
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (bean == null) return;

		try {
			TaskBean task = (TaskBean) bean;

			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
					remote.delete(task, Console.getApp().getEnvironment(),
							cancellaInGerarchia, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Cancellazione di una lista di bean.
	 * @param bean List di Bean da cancellare
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Inizializzazione del Modello.
	 * @param bean Bean di inizializzazione.
	 */
	@Override
	public void init(AbstractBean bean) {			
		// A null bean is allowed and leaves the model without a parent.
		parent = (TaskBean)bean;
	}

	/**
	 * Inserimento di un Bean.
	 * @param bean Bean da inserire.
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;

		try {
			TaskBean taskBean = (TaskBean) bean;

			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");

			taskBean = remote.insert(taskBean, parent,
					Console.getApp().getEnvironment(),
					null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// Only the code from the stored bean is copied back onto the caller's bean.
			bean.setAttribute("code", taskBean.getCode());

		} catch (BackendException be) {
			logger.error(be);
			throw new ExceptionConsole(be);
		} catch(EJBException ejbe) {
			// The EJBException is unwrapped so the backend error code can be read.
			Exception e = Jboss6Exception.checkException(ejbe);
			if(e instanceof BackendException) {
				BackendException re = (BackendException)e;
				// For this code the user sees a dialog and the method returns normally, so callers
				// cannot tell it from a successful insert.
				if(re.getErrorCode() == 330) { //CODICE COSTANTE PER CHIAVE DUPLICATA
					Util.showMessageDialog(Messages.getString("gestioneattivita.code.duplicate"));
				} else {
					throw new ExceptionConsole(re);
				}
			} else{ 
				throw new ExceptionConsole(e);
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	
	/**
	 * inserimento di una lista di bean.
	 * @param beanlist List di bean.
	 */
	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {

	}

	/**
	 * Modifica di un Bean.
	 * @param bean Bean da modificare.
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;

		try {
			TaskBean taskBean = (TaskBean) bean;

			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");

			remote.update(taskBean, parent, Console.getApp().getEnvironment(),
					null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Modifica di una lista di Bean.
	 * @param beanlist Lista di Bean.
	 */
	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {

	}

	/**
	 * Dato padre.
	 */
	public AbstractBean getInit() {
		return parent;
	}

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "" + "\n";

}
