/*
 * Performs entitlement reads and writes for a console tree by calling the remote entitlement and
 * group services found through InterfaceFactory, each call carrying the session token and
 * client-info XML from Console. find switches between listing the children of the inherited
 * parentBean and a plain filtered search, while findParent walks one level up. Remote failures are
 * logged and rethrown as ExceptionConsole. insert and revertEntitlementHistory turn the backend
 * error codes 720 and 721 into warning popups, and revertEntitlementHistory and signOffEntitlement
 * unwrap a BackendException carried inside an EJBException.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.util.EntitlementStatusOption;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

public class MdEntitlement extends ATreeModel {

    private static final long serialVersionUID = -5786809603365038957L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
        try {
            // A null bean is ignored, so nothing is sent to the backend.
            if (bean == null)
                return;

            EntitlementBean entitlementBean = (EntitlementBean) bean;
            // The bean passed in is changed: its modified flag is set to 2 before it is sent, and
            // the caller still sees that value afterwards.
            entitlementBean.setModified(new Integer(2));

            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // The second argument is sent as null.
            remote.deleteEntitlement(entitlementBean, null, Console.getApp()
                                                                   .getAuth()
                                                                   .getToken(),
                                                            Console.getApp()
                                                                   .getAuth()
                                                                   .getClientInfoXml());

        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole {
    }

    /**
     * Returns null for a null bean, or when the backend reports no parent. Otherwise it returns
     * the first parent of the remote result.
     */
    public AbstractBean findParent(AbstractBean bean) throws ExceptionConsole {
        try {
            // bean null il nodo selezionato e' root
            if (bean == null)
                return null;

            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // A default Paging is requested and only the first returned parent is kept; any
            // further parents are dropped.
            BeanList<EntitlementBean> blParent = remote.findEntitlementParent((EntitlementBean) bean, new Paging(),
                                                                              Console.getApp()
                                                                                     .getAuth()
                                                                                     .getToken(),
                                                                              Console.getApp()
                                                                                     .getAuth()
                                                                                     .getClientInfoXml());

            EntitlementBean parent = null;

            // An empty result means the backend found no parent, and it is reported as null, the
            // same as the root case.
            if (blParent.isEmpty())
                return null;
            parent = blParent.get(0);

            return parent;
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
        try {
            // se filtro non definito lo inizializzo
            EntitlementBean filterBean = new EntitlementBean();
            if(bean!=null)
            filterBean = (EntitlementBean) bean;
            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");

            // A null paging becomes a single page of Integer.MAX_VALUE entries, so the whole
            // result comes back at once.
            if (p == null) {
                p = new Paging(Integer.MAX_VALUE);
            }
            EntitlementBean parent = null;
            // parentBean is inherited from ATreeModel. When it holds an EntitlementBean the
            // request is for that node's children; otherwise it is a filtered search across
            // entitlements.
            if (parentBean != null && parentBean instanceof EntitlementBean) {
                BeanList result = new BeanList();
                parent = (EntitlementBean) parentBean;
                // In this branch the caller's bean argument is passed as given, together with the
                // parent.
                result = remote.findEntitlementChild((EntitlementBean) bean, parent, p, Console.getApp()
                                                                                               .getAuth()
                                                                                               .getToken(),
                                                                                        Console.getApp()
                                                                                               .getAuth()
                                                                                               .getClientInfoXml());
                return result;
            } else  {
                return remote.findEntitlement(filterBean, p, Console.getApp()
                                                         .getAuth()
                                                         .getToken(),
                                                  Console.getApp()
                                                         .getAuth()
                                                         .getClientInfoXml());
            }
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void init(AbstractBean bean) {
    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
        try {
            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // The second argument is sent as an empty string, and the cast requires an
            // EntitlementBean.
            remote.insertEntitlement((EntitlementBean) bean, "", Console.getApp()
                                    .getAuth()
                                    .getToken(),
                             Console.getApp()
                                    .getAuth()
                                    .getClientInfoXml());
        }catch(EJBException ejbe){
            // An EJBException from the container may wrap the backend error; the exception that
            // Jboss6Exception.checkException returns is the one inspected below.
            Exception e = Jboss6Exception.checkException(ejbe);
            if(e instanceof BackendException)
            {
                BackendException re = (BackendException) e;
                // Error 720 becomes the localized message under key
                // entitlement.permission.name.duplicate, carrying code 720 and shown as a warning
                // popup instead of an error.
                if(re.getErrorCode() == 720){
                    ExceptionConsole ec = new ExceptionConsole(Messages.getString("entitlement.permission.name.duplicate"), 720);
                    ec.setMessageType(MD2.POPUP_TYPE.TYPE_WARNING.getValue());
                    throw ec;
                }
                // Any other backend code, and any other unwrapped exception in the else branch, is
                // wrapped as is; this catch does not log, unlike the generic catch below.
                throw new ExceptionConsole(e);
            }else{
                throw new ExceptionConsole(e);
            }
        } catch (Exception ex) {
            logger.error(ex);
            // A BackendException thrown directly, not inside an EJBException, gets the same 720
            // handling as above, after being logged.
            if(ex instanceof BackendException)
            {
                BackendException re = (BackendException) ex;
                if(re.getErrorCode() == 720){
                    ExceptionConsole ec = new ExceptionConsole(Messages.getString("entitlement.permission.name.duplicate"), 720);
                    ec.setMessageType(MD2.POPUP_TYPE.TYPE_WARNING.getValue());
                    throw ec;
                }else{
                   
                    throw new ExceptionConsole(ex);
                }
            }
            else{
                throw new ExceptionConsole(ex);
            }
                    
        }
    }

    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
        try {
            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // Uses the same argument shape as insert, but every failure, code 720 included, is
            // wrapped as a plain ExceptionConsole with no warning mapping.
            remote.updateEntitlement((EntitlementBean) bean, "", Console.getApp()
                                    .getAuth()
                                    .getToken(),
                             Console.getApp()
                                    .getAuth()
                                    .getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }

    public void checkHierarchy(EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole {
        try {
            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // Lets the backend validate placing entitlement under entitlementParent. Nothing is
            // returned, so a rejection shows up only as a thrown ExceptionConsole.
            remote.checkHierarchy(entitlement, entitlementParent, "", Console.getApp().getAuth().getToken(), Console.getApp()
                    .getAuth()
                    .getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    
    public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
        try {
            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // The publish flag is forwarded as given, so both true and false go through this one
            // remote call.
            remote.setPublishedEntitlement(entitlement, publish, "", Console.getApp().getAuth().getToken(), Console.getApp()
                    .getAuth()
                    .getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    public void revertEntitlementHistory(EntitlementBean entitlement) throws ExceptionConsole {
        // The lookup is kept apart from the call so that a failed lookup gets its own log line; it
        // is rethrown as a BackendException with code 0.
        IEntitlement remote = null;
        try {
            remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup IEntitlement Remote ", e);
            throw new ExceptionConsole(new BackendException(0));
        }
        
        try {
            remote.revertEntitlementHistory(entitlement, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (BackendException ex) {
            logger.error("Error during the revision of the entitlement "+ entitlement, ex);
            // Code 721 is shown as a warning popup, and every other backend code as a normal
            // error.
            if(ex.getErrorCode() == 721){
                throw new ExceptionConsole(ex, MD2.POPUP_TYPE.TYPE_WARNING.getValue());
            }
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error during the revision of the entitlement "+ entitlement, t);
            // When the container wraps a BackendException, its cause gets the same 721 check; any
            // other cause becomes a generic BackendException with code 0.
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                if(ex.getErrorCode() == 721){
                    throw new ExceptionConsole(ex, MD2.POPUP_TYPE.TYPE_WARNING.getValue());
                }
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));

        } catch (Throwable t) {
            // Catching Throwable also maps runtime exceptions and errors to code 0, so the caller
            // only ever sees ExceptionConsole.
            logger.error("Unexpected Error during the revision of the entitlement "+ entitlement, t);
            throw new ExceptionConsole(new BackendException(0));
        }
    }
    
    public void signOffEntitlement(EntitlementBean entitlement) throws ExceptionConsole {
        IEntitlement remote = null;
        try {
            // The lookup is kept apart from the call, as in revertEntitlementHistory, and a failed
            // lookup becomes code 0.
            remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
        } catch (RemoteException e) {
            logger.error("Error during lookup IEntitlement Remote ", e);
            throw new ExceptionConsole(new BackendException(0));
        }

        try {
            remote.signOffEntitlement(entitlement, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (BackendException ex) {
            logger.error("Error during sign off the entitlement " + entitlement, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error(t);
            // A wrapped DBMSException is passed on with the extra code 5, and it is checked before
            // the BackendException case.
            if (t.getCause() instanceof DBMSException) {
                throw new ExceptionConsole((Exception) t.getCause(), 5);
            }
            if (t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            throw new ExceptionConsole(new BackendException(0));
        } catch (Throwable t) {
            logger.error(t);
            throw new ExceptionConsole(new BackendException(0));
        }
    }
    
    public void addOrgUnit(BeanList<GroupBean> groupList, EntitlementBean eb, EntitlementStatusOption entitlementStatusOption, boolean hier, boolean alignUserToDef ) throws ExceptionConsole {
        try {
            IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");    
            // The single entitlement is wrapped in a one-element list because addRoles takes a
            // list.
            BeanList<EntitlementBean> ebList = new BeanList();
            ebList.add(eb);
            // Makes one remote call per group, in list order. An empty groupList makes no call,
            // and a failure stops the loop after the earlier groups have already been updated.
            for (GroupBean group : groupList)
            remote.addRoles(ebList, group, entitlementStatusOption, hier, alignUserToDef, null, Console.getApp().getAuth().getToken(), Console.getApp()
                    .getAuth()
                    .getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    
    public void removeOrgUnit(BeanList<GroupBean> groupList, EntitlementBean eb ) throws ExceptionConsole {
        try {
            IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");    
            BeanList<EntitlementBean> ebList = new BeanList();
            ebList.add(eb);
            // As in addOrgUnit, each group gets its own call, with the same fixed false and null
            // arguments every time, and a failure part way leaves the earlier removals done.
            for (GroupBean group : groupList) { 
                remote.removeRoles(ebList, group, false, null, Console.getApp().getAuth().getToken(), Console.getApp()
                        .getAuth()
                        .getClientInfoXml());
            }
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    
    public List<EntitlementType> getEntitlementType() {
        // GROUP is removed from the list that getListValues returns, so callers never get it as a
        // choice.
        List<EntitlementType> listTypes = EntitlementType.getListValues();
        listTypes.remove(EntitlementType.GROUP);
        return listTypes;
    }

}
