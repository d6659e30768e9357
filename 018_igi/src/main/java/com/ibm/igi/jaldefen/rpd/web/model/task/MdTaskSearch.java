package com.ibm.igi.jaldefen.rpd.web.model.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Flat search model. Unlike MdTask, it caps no paging, adds no "..." entry and has no one-shot
 * search flag.
 */
public class MdTaskSearch extends MdCommon implements IModel {
	
	/**
	 * Dato padre
	 */
	private TaskBean parent = null;

	/**
	 * Ricerca gli oggetti che corrispondono al bean passato.
	 * @param bean Il bean con i criteri di ricerca.
	 * @param p Paging.
	 * @return Bean list.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {

			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");

			TaskBean taskBean = (TaskBean) bean;
			if (taskBean == null)
				taskBean = new TaskBean();
			// The paging is passed on unchanged, including null, and the parent from init narrows
			// the search.
			BeanList<TaskBean> bl =	remote.find(taskBean, parent, Console.getApp().getEnvironment(), p,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					
			return bl;

		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * False until set. It decides whether delete also acts on the hierarchy.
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
		// A null bean is allowed and leaves the search without a parent.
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

			// The bean returned by insert is discarded, so the caller's bean gets no code back.
			remote.insert(taskBean, parent,
					Console.getApp().getEnvironment(),
					null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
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
