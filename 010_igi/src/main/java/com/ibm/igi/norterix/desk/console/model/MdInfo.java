package com.ibm.igi.norterix.desk.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.desk.console.common.bean.NewsBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Servizi di back-end per la gestione della tipologia di dato NewsBean
 */
@Deprecated
public class MdInfo extends MainModel implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
	+ "\n5725-T18\n(C)Copyright IBM Corp. 2014-2016."
	+ "\nUS Government Users Restricted Rights - Use, duplication or"
	+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 6423353420863955309L;

	@Override
	public void init(AbstractBean list) {
	}
	
	/**
	 * Servizio di find della tipologia di dato NewsBean
	 * @param bean Bean di applicazione del filtro all'operazione di find 
	 * @param paging Dati di paging
	 * @return BeanList<NewsBean> Lista vuota
	 * @throws ExceptionConsole
	 */
	@Deprecated
	public BeanList<NewsBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		// Always empty: this model stores no news.
		BeanList<NewsBean> result = new BeanList<NewsBean>();
		
		return result;
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		// Each element must be a NewsBean or the cast throws ClassCastException; elements before
		// the failing one have already been handled.
		for (int i = 0; i < beans.size(); i++) {
			this.insert(NewsBean.class.cast(beans.get(i)));
		}		
	}

	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
		for (int i = 0; i < beans.size();i++) {
			this.delete(NewsBean.class.cast(beans.get(i)));
		}
	}

	@Override
	public void modifyBL(BeanList beans) throws ExceptionConsole {
		for (int i = 0; i < beans.size(); i++) {
			this.modify(NewsBean.class.cast(beans.get(i)));
		}
	}

	/**
	 * Returns the argument as given without loading anything.
	 */
	public NewsBean getCompleteNewsBean(NewsBean bean) throws ExceptionConsole {
		
		NewsBean result = bean;
		
		return result;
	}
	
	private void deleteNews(NewsBean bean) throws ExceptionConsole {
	
	}
	
	public NewsBean saveOrUpdateNews(NewsBean bean) throws ExceptionConsole {
		// Ids below 1 (zero or negative) count as new and go to insertNews; ids of 1 and above go
		// to updateNews.
		if (bean.getId() < 1) {
			return this.insertNews(bean);
		} else {
			return this.updateNews(bean);
		}
	}

	public NewsBean insertNews(NewsBean bean) throws ExceptionConsole {
		// Returns the same instance without assigning an id, so saving it again still takes the
		// insert path.
		NewsBean result = bean;
		
		return result;
	}
	
	public NewsBean updateNews(NewsBean bean) throws ExceptionConsole {
		NewsBean result = bean;
		
		return result;
	}

	 /**
     * Cancella la news indicata.
     */
    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
		// A non-NewsBean argument throws ClassCastException.
		deleteNews(NewsBean.class.cast(bean));	
    }
    
    /**
     * Inserimento della news indicata
     * @param bean NewsBean da inserire
     * @throws ExceptionConsole 
     */
    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    	insertNews(NewsBean.class.cast(bean));
    }

    /**
     * Modifica della news indicata
     * @param bean NewsBean da modificare
     * @throws ExceptionConsole
     */
    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole{
    	updateNews(NewsBean.class.cast(bean));
     }

	
}
