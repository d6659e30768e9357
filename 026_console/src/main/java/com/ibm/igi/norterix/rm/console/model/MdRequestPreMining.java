/*
 * Console model for data-exploration requests. find and insert go to the pre-mining service, while
 * delete and deleteBL go to the general request service, and every remote call carries the session
 * token and working realm. Both find and insert give the request the current user's code when it
 * has none, and fail when the session has no code. init, modify, modifyBL and insertBL are empty.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.interfaces.IPreMiningEJB;
import com.norterix.rm.common.interfaces.IRequestEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRequestPreMining extends MdCommon implements IModel {
    
    /**
     * COPYRIGHT
     * Marker to introduce copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    @Override
    public BeanList<RMRequestBean> find(AbstractBean filterBean, Paging paging) throws ExceptionConsole {
        // Null paging becomes a default Paging and a null filter an empty bean before the user id
        // is filled. Errors are logged and wrapped in ExceptionConsole.
        if ( paging == null ) 
            paging = new Paging();

        try {
            IPreMiningEJB remote = (IPreMiningEJB) InterfaceFactory.getInterface("rm.PreMiningEJB");

            RMRequestBean findBean = (RMRequestBean) filterBean;
            if ( findBean == null )
                findBean = new RMRequestBean();
            this.addUserIdFilter(findBean);
            return remote.findRequestPreMining(findBean,
                    paging, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());

        } catch (Exception e) {

            logger.error(e);
            throw new ExceptionConsole(e);

        }

    }
    
    /**
     * Modifying a pre-mining request is not supported, so the call does nothing.
     */
    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {}
    
    
    /**
     * Deletes a request.
     * 
     * @param toBeDeleted
     *            the request to be deleted
     * @throws ExceptionConsole
     *             if the delete fails
     */
    public void delete(AbstractBean toBeDeleted) throws ExceptionConsole {

        try {

            // Deletion uses the general request service, not the pre-mining one.
            IRequestEJB remote = (IRequestEJB)InterfaceFactory.getInterface("rm.RequestEJB");
            remote.deleteRequest( (RMRequestBean)toBeDeleted,
                    Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());

        }catch(Exception e){

            logger.error(e);
            throw new ExceptionConsole(e );
        }
    }
    
    /**
     * Inserts a data exploration request
     * @param toBeInserted
     *            the request to be inserted
     * @throws ExceptionConsole
     *             if the insert fails
     */
    @Override
    public void insert(AbstractBean toBeInserted) throws ExceptionConsole {

        try {

            IPreMiningEJB remote = (IPreMiningEJB)InterfaceFactory.getInterface("rm.PreMiningEJB");
            RMRequestBean requestBean = (RMRequestBean) toBeInserted;
            // The caller's bean is changed in place: its user id is set from the session when
            // empty, before insertDataExploration is called.
            this.fillUserId(requestBean);
            remote.insertDataExploration(requestBean,
                    Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());

        } catch (Exception e) {

            logger.error(e);
            throw new ExceptionConsole(e);

        }
    }
    
    private void addUserIdFilter(RMRequestBean requestBean) throws BackendException {
        if ( requestBean == null ) 
            requestBean = new RMRequestBean();
        this.fillUserId(requestBean);
    }
    
    
    /**
     * Keeps a non-empty user id; otherwise uses the session's "code" user parameter, and throws
     * BackendException when that is null or empty.
     */
    private void fillUserId(RMRequestBean requestBean) throws BackendException {
        if ( requestBean.getUserId() == null || (requestBean.getUserId().equals("")) ) {
            
            String userId = Console.getApp().getAuth().getUserParameter("code");
            
            if ( userId == null || (userId.equals("")) )
                throw new BackendException(1);

            requestBean.setUserId(userId);
        }   
    }
    
    
    public void init(AbstractBean bean) {

    }
    
    
    @Override
    public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

    }
    
    public void deleteBL(BeanList<?> listToBeDeleted) throws ExceptionConsole {

        try
        {

            IRequestEJB remote = (IRequestEJB)InterfaceFactory.getInterface("rm.RequestEJB");
            
            // Each request is deleted in its own try, so one failure is logged and the loop
            // continues. Only failures outside the loop are rethrown as ExceptionConsole.
            for (int i = 0; i < listToBeDeleted.size(); i++) {
                try {
                    remote.deleteRequest((RMRequestBean) listToBeDeleted.get(i),
                            Console.getApp().getAuth().getToken(),
                            Console.getApp().getAuth().getWorkingRealm());
                } catch (Exception ex) {

                    logger.error("Error request remove.", ex);
                }
            }
        } catch (Exception e) {

            logger.error(e);
            throw new ExceptionConsole(e);

        }

    }
    
    /**
     * Batch insertion does nothing and sends no request to either service.
     */
    public void insertBL(BeanList<?> listToBeInserted) throws ExceptionConsole {

    }

}
