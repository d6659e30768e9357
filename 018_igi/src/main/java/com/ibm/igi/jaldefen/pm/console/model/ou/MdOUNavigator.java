/*
 * Maintains a console tree of organisational units and handles reads and writes against a remote
 * profile-manager service. Each public operation checks the inherited hierarchyBean: when it is
 * null, the OLD variant runs with OrgUnitBean and the OrgUnitEJB interface; otherwise the NEW
 * variant runs with GroupBean and the GroupEJB interface and passes hierarchyBean along. Lookups
 * take their realm name from resTypeBean when one is set, and otherwise from the session's client
 * info XML. The inherited parentOU must be set before find, findOU or insert, because those calls
 * read it instead of their bean argument. A current-admin bean set through setCurrentOU narrows
 * only the next find and is then cleared.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.common.DBMSException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.GroupTreeModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

/**
 * *
 * Realizzazione del Navigator di OE.
 *
 */
public class MdOUNavigator extends GroupTreeModel {
    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = 2853651350228338377L;
    /**
     * Passed unchanged to the remote insert in both modes, together with ruoliPadre; both default
     * to true.
     */
    protected boolean risorsePadre = true;
    protected boolean ruoliPadre = true;
    /**
     * Forwarded to the remote delete in both modes; it defaults to false.
     */
    protected boolean cancellaInGerarchia = false;
    /**
     * When non-null, its name replaces the client info XML as the realm name in every lookup
     * (path, find, findOU); writes always send the client info XML.
     */
    private ResourceTypeBean resTypeBean = null;
    /**
     * One-shot filter for the next findOLD under a non-null parentOU: only the child with this id
     * is returned. Every findOLD branch resets it to null.
     */
    private OrgUnitBean currentOUAdmin = null;
    /**
     * Same one-shot filter as currentOUAdmin, used by findNEW; each findNEW branch resets it.
     */
    private GroupBean currentGroupAdmin = null;

    public MdOUNavigator() {
        // The hierarchy is initialised with null, so a new navigator starts in the OLD mode until
        // the parent class state changes.
        super();
        super.initHierarchy(null);
    }

    /**
     * *
     *
     * @param ab
     *            bean di cui si vuole sapere il padre
     */
    public AbstractBean getParent(AbstractBean ab) {
        // Both variants work out the parent from the full path, so this costs one remote
        // findParent call.
        if (hierarchyBean == null)
            return getParentOLD(ab);
        else
            return getParentNEW(ab);
    }

    /**
     * Trova il path che porta all'elemento
     *
     */
    @Override
    public BeanList getPath(AbstractBean ab) {
        if (hierarchyBean == null)
            return getPathOLD(ab);
        else
            return getPathNEW(ab);
    }

    /**
     * *
     *
     * @param bean
     *            OE da eliminare
     */
    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
        if (hierarchyBean == null)
            deleteOLD(bean);
        else
            deleteNEW(bean);
    }

    /**
     * Ricerca i figli dell'OE corrente nella gerarchia.
     */
    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
        if (hierarchyBean == null)
            return findOLD(bean, p);
        else
            return findNEW(bean, p);
    }

    /**
     * Restituisce il primo elemento della gerarchia dell'OE corrente.
     */
    public AbstractBean findOU(AbstractBean bean1) throws ExceptionConsole {
        // In NEW mode the work goes to findGroup, which reads parentOU just as findOUOLD does;
        // bean1 is not used by either.
        if (hierarchyBean == null)
            return findOUOLD(bean1);
        else
            return findGroup(bean1);
    }

    /**
     * Inserisce l'OE sotto il proprio padre.
     *
     * @param bean
     *            OE da inserire
     */
    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
        if (hierarchyBean == null)
            insertOLD(bean);
        else
            insertNEW(bean);
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
        // A bean with a null or non-positive id is handed to insert in both variants, so this call
        // also creates new nodes.
        if (hierarchyBean == null)
            modifyOLD(bean);
        else
            modifyNEW(bean);
    }

    /**
     * Sposta OU da un nodo all'altro della gerarchia
     *
     * @param ouToMove
     *            OE da spostare
     */
    public void move(AbstractBean ouToMove, AbstractBean ouParent) throws ExceptionConsole {
        if (hierarchyBean == null)
            moveOLD(ouToMove, ouParent);
        else
            moveNEW(ouToMove, ouParent);
    }

    /**
     * * Abilita o disabilita la SoD sull'OE
     *
     */
    public void modifySOD(AbstractBean ouBean, boolean enable, boolean hier) throws ExceptionConsole {
        if (hierarchyBean == null)
            modifySODOLD(ouBean, enable, hier);
        else
            modifySODNEW(ouBean, enable, hier);
    }

    /**
     * The three list operations have empty bodies, so calling them reaches no remote service.
     */
    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }

    public void setRuoliPadre(boolean checkRuoli) {
        ruoliPadre = checkRuoli;
    }

    public void setRisorsePadre(boolean checkRisorse) {
        risorsePadre = checkRisorse;
    }

    public void setCancellaInGerarchia(boolean checkCancellaInGerarchia) {
        cancellaInGerarchia = checkCancellaInGerarchia;
    }

    public void setRealmName(AbstractBean beanTipo) {
        // The unchecked cast throws ClassCastException for any bean that is not a
        // ResourceTypeBean; passing null clears the realm override.
        resTypeBean = (ResourceTypeBean)beanTipo;
    }

    public void setCurrentOU(AbstractBean ou) {
        // Only the field that matches the current mode is set, so switching mode afterwards leaves
        // the other filter unset.
        if (hierarchyBean == null)
            setCurrentOUOLD(ou);
        else
            setCurrentOUNEW(ou);
    }

    public void setCurrentOUOLD(AbstractBean ou) {
        currentOUAdmin = (OrgUnitBean)ou;
    }

    public void setCurrentOUNEW(AbstractBean ou) {
        currentGroupAdmin = (GroupBean)ou;
    }

    public AbstractBean getParentOLD(AbstractBean ab) {
        BeanList bL = getPathOLD(ab);
        OrgUnitBean ouTmp = null;
        // The path runs root first, so the element before the last one is the parent. For a path
        // [root, A, B], get(1) returns A. A one-element path is the root itself, and a null path
        // (lookup failure), both give null.
        if (bL != null && bL.size() != 1) {
            ouTmp = (OrgUnitBean)bL.get(bL.size() - 2);
            logger.debug("GetParent- " + ouTmp.getName());
            return ouTmp;
        } else
            return null;
    }

    public AbstractBean getParentNEW(AbstractBean ab) {
        BeanList bL = getPathNEW(ab);
        GroupBean ouTmp = null;
        if (bL != null && bL.size() != 1) {
            ouTmp = (GroupBean)bL.get(bL.size() - 2);
            logger.debug("GetParent- " + ouTmp.getName());
            return ouTmp;
        } else
            return null;
    }

    /**
     * A null bean and any exception both give null. Errors are logged rather than thrown, so
     * callers must check for null.
     */
    public BeanList getPathOLD(AbstractBean ab) {
        if (ab == null)
            return null;
        OrgUnitBean ouBean = (OrgUnitBean)ab;
        try {

            IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            String realmName;
            if (resTypeBean == null) {
                realmName = Console.getApp().getAuth().getClientInfoXml();
            } else {
                realmName = resTypeBean.getName();
            }
            // showAdmin is inherited state, and the realm name follows the resTypeBean rule.
            BeanList result = remote.findParent(ouBean, showAdmin, Console.getApp().getAuth().getToken(), realmName);
            ArrayList<OrgUnitBean> tmp = new ArrayList<OrgUnitBean>();
            // Copies the remote list back to front, then clears and refills the same list, so [C,
            // B, A] becomes [A, B, C]. getParentOLD relies on this root-first order.
            for (int i = result.size() - 1; i >= 0; i--) {
                tmp.add((OrgUnitBean)result.get(i));
            }
            result.clear();
            result.addAll(tmp);
            return result;
        } catch (Exception ex) {
            logger.error(ex);
            return null;
        }
    }

    public BeanList getPathNEW(AbstractBean ab) {
        if (ab == null)
            return null;
        GroupBean ouBean = (GroupBean)ab;
        try {
            IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
            String realmName;
            if (resTypeBean == null) {
                realmName = Console.getApp().getAuth().getClientInfoXml();
            } else {
                realmName = resTypeBean.getName();
            }
            // Unlike the OLD path, this also sends hierarchyBean, so the ancestry is taken within
            // that hierarchy.
            BeanList<GroupBean> result = remote.findParent(ouBean, hierarchyBean, showAdmin, Console.getApp().getAuth().getToken(), realmName);
            ArrayList<GroupBean> tmp = new ArrayList<GroupBean>();
            // Reverses into root-first order like getPathOLD, but drops null entries and returns a
            // new BeanList instead of reusing the remote one.
            for (int i = result.size() - 1; i >= 0; i--) {
                if (result.get(i) != null)
                    tmp.add(result.get(i));
            }
            BeanList<GroupBean> res = new BeanList<GroupBean>();
            res.addAll(tmp);
            return res;
        } catch (Exception ex) {
            logger.error(ex);
            return null;
        }
    }

    public void deleteOLD(AbstractBean bean) throws ExceptionConsole {
        if (bean == null)
            return;
        OrgUnitBean ouBean = (OrgUnitBean)bean;
        // A null id or an id of 1 never reaches the service. Either case throws an
        // ExceptionConsole that wraps DBMSException(300). The Long is unboxed for the comparison
        // with 1.
        if (ouBean.getId() != null && ouBean.getId() != 1)
            try {
                IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
                remote.delete(ouBean, cancellaInGerarchia, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            } catch (Exception ex) {
                // Any remote failure comes back as an ExceptionConsole, so callers handle a single
                // checked type.
                throw new ExceptionConsole(ex);
            }
        else
            throw new ExceptionConsole(new DBMSException(300));
    }

    public void deleteNEW(AbstractBean bean) throws ExceptionConsole {
        if (bean == null)
            return;
        GroupBean ouBean = (GroupBean)bean;
        // Same guard as deleteOLD: null ids and id 1 are rejected before the GroupEJB call.
        if (ouBean.getId() != null && ouBean.getId() != 1)
            try {
                IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
                remote.delete(ouBean, hierarchyBean, cancellaInGerarchia, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            } catch (Exception ex) {
                throw new ExceptionConsole(ex);
            }
        else
            throw new ExceptionConsole(new DBMSException(300));
    }

    public BeanList findOLD(AbstractBean bean, Paging p) throws ExceptionConsole {
        // Page size is capped: a null Paging, or one larger than TREE_PAGE_SIZE, is replaced by a
        // fresh Paging of TREE_PAGE_SIZE. Smaller requested sizes are kept.
        if (p == null || p.getPageSize() > Paging.TREE_PAGE_SIZE)
            p = new Paging(Paging.TREE_PAGE_SIZE);
        try {
            String realmName;
            if (resTypeBean == null) {
                realmName = Console.getApp().getAuth().getClientInfoXml();
            } else {
                realmName = resTypeBean.getName();
            }
            if (logger.isDebugEnabled() && parentOU != null) {
                logger.debug("[getChildren] " + parentOU.getAttribute("CODE"));
            }
            IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");

            // Children are looked up under the inherited parentOU, not under the bean argument;
            // with a null parentOU the same call serves the root case below.
            BeanList tmp = remote.findInHier((OrgUnitBean)parentOU, showAdmin, p, Console.getApp().getAuth().getToken(), realmName);
            // With no parent, only element 0 of the remote result is returned, as the single tree
            // root, with a default Paging. This throws if the result is empty.
            if (parentOU == null) {
                BeanList result = new BeanList();
                result.add(tmp.get(0));
                result.setPaging(new Paging());
                currentOUAdmin = null;
                return result;
            } else {
                BeanList result = new BeanList();
                // When an admin filter is pending, the children are scanned for a matching id; the
                // result is that one child, or an empty list if none matches. The filter is
                // cleared only on a match, yet the next call still clears it in the other
                // branches.
                if (currentOUAdmin != null) {
                    for (int i = 0; i < tmp.size(); i++) {
                        if (currentOUAdmin.getId().equals(((OrgUnitBean)tmp.get(i)).getId())) {
                            result.add(tmp.get(i));
                            currentOUAdmin = null;
                            return result;
                        }
                    }
                    return result;
                } else {
                    // Element 0 is removed from the children page. That is the same entry
                    // findOUOLD returns as the first element of the hierarchy under parentOU.
                    tmp.remove(0);
                    currentOUAdmin = null;
                    // If the total count exceeds the page size, for example 120 against 50, a
                    // placeholder bean with id -999 is appended. It carries the parent's ID, NAME
                    // and CODE in attr1 to attr3, so the tree can ask for the next page.
                    if (tmp.getPaging().getCount() > tmp.getPaging().getPageSize()) {
                        // va aggiunto elemento in  fondo per caricare altre pagine
                        OrgUnitBean lastOU = new OrgUnitBean();
                        lastOU.setId(-999L);
                        lastOU.setAttr1(parentOU.getAttribute("ID") + "");
                        lastOU.setAttr2(parentOU.getAttribute("NAME") + "");
                        lastOU.setAttr3(parentOU.getAttribute("CODE") + "");
                        tmp.add(lastOU);
                    }
                    return tmp;
                }
            }
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public BeanList findNEW(AbstractBean bean, Paging p) throws ExceptionConsole {
        if (p == null || p.getPageSize() > Paging.TREE_PAGE_SIZE)
            p = new Paging(Paging.TREE_PAGE_SIZE);
        try {
            String realmName;
            if (resTypeBean == null) {
                realmName = Console.getApp().getAuth().getClientInfoXml();
            } else {
                realmName = resTypeBean.getName();
            }
            if (logger.isDebugEnabled() && parentOU != null) {
                logger.debug("[getChildren] " + parentOU.getAttribute("CODE"));
            }
            IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
            BeanList tmp = null;
            if (parentOU == null) {
                // Root mode here lists every root of the hierarchy through findRoot, paged and
                // without showAdmin, where the OLD path returns a single root.
                tmp = remote.findRoot(hierarchyBean, p, Console.getApp().getAuth().getToken(), realmName);
                currentGroupAdmin = null;
                // The NEW placeholder takes its id from the current time and marks itself with
                // attr1 "-999"; it carries no parent data, unlike the OLD one.
                if (tmp.getPaging().getCount() > tmp.getPaging().getPageSize()) {
                    // va aggiunto elemento in  fondo per caricare altre pagine
                    GroupBean lastOU = new GroupBean();
                    Long nowId = new Long(System.currentTimeMillis());
                    lastOU.setId(System.currentTimeMillis());
                    lastOU.setAttr1("-999");
                    tmp.add(lastOU);
                }
                return tmp;
            } else {
                // Child mode mirrors findOLD: optional one-shot admin filter, otherwise drop
                // element 0 and append a placeholder when more pages remain.
                tmp = remote.findInHier((GroupBean)parentOU, hierarchyBean, showAdmin, p, Console.getApp().getAuth().getToken(), realmName);
                BeanList result = new BeanList();
                if (currentGroupAdmin != null) {
                    for (int i = 0; i < tmp.size(); i++) {
                        if (currentGroupAdmin.getId().equals(((GroupBean)tmp.get(i)).getId())) {
                            result.add(tmp.get(i));
                            currentGroupAdmin = null;
                            return result;
                        }
                    }
                    return result;
                } else {
                    tmp.remove(0);
                    currentGroupAdmin = null;
                    if (tmp.getPaging().getCount() > tmp.getPaging().getPageSize()) {
                        // va aggiunto elemento in  fondo per caricare altre pagine
                        GroupBean lastOU = new GroupBean();
                        // A time-based id, with the "-999" marker in attr1 as in the root branch.
                        lastOU.setId(System.currentTimeMillis());
                        lastOU.setAttr1("-999");
                        tmp.add(lastOU);
                    }
                    return tmp;
                }
            }
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public AbstractBean findOUOLD(AbstractBean bean1) throws ExceptionConsole {
        try {
            String realmName;
            if (resTypeBean == null) {
                realmName = Console.getApp().getAuth().getClientInfoXml();
            } else {
                realmName = resTypeBean.getName();
            }
            IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            // Passes null paging and returns element 0, the first entry under parentOU (the root
            // when parentOU is null). An empty result fails with an exception wrapped in
            // ExceptionConsole.
            BeanList bl = remote.findInHier((OrgUnitBean)parentOU, null, Console.getApp().getAuth().getToken(), realmName);
            return (OrgUnitBean)bl.get(0);
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public AbstractBean findGroup(AbstractBean bean1) throws ExceptionConsole {
        try {
            String realmName;
            if (resTypeBean == null) {
                realmName = Console.getApp().getAuth().getClientInfoXml();
            } else {
                realmName = resTypeBean.getName();
            }
            IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
            // Same as findOUOLD, with hierarchyBean sent so the lookup stays within the current
            // hierarchy.
            BeanList bl = remote.findInHier((GroupBean)parentOU, hierarchyBean, null, Console.getApp().getAuth().getToken(), realmName);
            return (GroupBean)bl.get(0);
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void insertOLD(AbstractBean bean) throws ExceptionConsole {
        if (bean == null)
            return;
        OrgUnitBean ouBean = (OrgUnitBean)bean;
        // A parent is required: the insert is refused when parentOU is null, or when both its code
        // and its id are null. Either one identifies it well enough.
        if (parentOU == null) {
            logger.error("OU Parent not found!");
            throw new ExceptionConsole(new Exception("OU parent not found"));
        } else if (((OrgUnitBean)parentOU).getCode() == null && ((OrgUnitBean)parentOU).getId() == null) {
            logger.error("OU Parent not found!");
            throw new ExceptionConsole(new Exception("OU parent not found"));
        }
        try {
            IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            // The parent and both inheritance flags go to the remote insert. The realm here is
            // always the client info XML, even when resTypeBean is set.
            remote.insert(ouBean, (OrgUnitBean)parentOU, ruoliPadre, risorsePadre, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void insertNEW(AbstractBean bean) throws ExceptionConsole {
        if (bean == null)
            return;
        GroupBean ouBean = (GroupBean)bean;
        // The parent checks apply only when the new bean's hierarchy id is 1. For any other
        // hierarchy, the insert goes ahead with a null or empty parentOU.
        if (ouBean.getHierarchy_id() == 1 && parentOU == null) {
            logger.error("OU Parent not found!");
            throw new ExceptionConsole(new Exception("OU parent not found"));
        } else if (ouBean.getHierarchy_id() == 1 && ((GroupBean)parentOU).getCode() == null && ((GroupBean)parentOU).getId() == null) {
            logger.error("OU Parent not found!");
            throw new ExceptionConsole(new Exception("OU parent not found"));
        }
        try {
            IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
            // Besides hierarchyBean and the parent, the same two inheritance flags as in insertOLD
            // are sent.
            remote.insert(ouBean, hierarchyBean, (GroupBean)parentOU, ruoliPadre, risorsePadre, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
                    .getClientInfoXml());
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void modifyOLD(AbstractBean bean) throws ExceptionConsole {
        if (bean == null)
            return;
        OrgUnitBean ouBean = (OrgUnitBean)bean;
        // Routes new beans to insert. A null id, or an id of 0 or below, triggers an insert, which
        // then checks the mode again.
        if (ouBean.getId() == null || ouBean.getId() < 1)
            insert(ouBean);
        else
            try {
                logger.debug("-modify- " + ((OrgUnitBean)bean).getOrganizationalunittype_id());
                IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
                // The second argument of update is null here, while moveOLD passes the new parent
                // in that same position.
                remote.update(ouBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            } catch (Exception ex) {
                throw new ExceptionConsole(ex);
            }
    }

    public void modifyNEW(AbstractBean bean) throws ExceptionConsole {
        if (bean == null)
            return;
        GroupBean ouBean = (GroupBean)bean;
        // Same routing as modifyOLD, so a GroupBean with a non-positive id is created rather than
        // updated.
        if (ouBean.getId() == null || ouBean.getId() < 1)
            insert(ouBean);
        else
            try {
                logger.debug("-modify- " + ((GroupBean)bean).getOrganizationalunittype_id());
                IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
                // Unlike the other NEW calls, this update does not include hierarchyBean.
                remote.update(ouBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            } catch (Exception ex) {
                throw new ExceptionConsole(ex);
            }
    }

    public void moveOLD(AbstractBean ouToMove, AbstractBean ouParent) throws ExceptionConsole {
        if (ouToMove == null)
            return;
        OrgUnitBean ouToMoveBean = (OrgUnitBean)ouToMove;
        // ouParent is cast without a null check; a null value is passed straight to update.
        OrgUnitBean ouParentBean = (OrgUnitBean)ouParent;
        try {
            IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            // Moving is the same remote update as modifyOLD, with the target parent supplied.
            remote.update(ouToMoveBean, ouParentBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void moveNEW(AbstractBean ouToMove, AbstractBean ouParent) throws ExceptionConsole {
        if (ouToMove == null)
            return;
        GroupBean ouToMoveBean = (GroupBean)ouToMove;
        GroupBean ouParentBean = (GroupBean)ouParent;
        try {
            IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
            // GroupEJB update with the new parent; as in modifyNEW, hierarchyBean is not sent.
            remote.update(ouToMoveBean, ouParentBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void modifySODOLD(AbstractBean ouBean, boolean enable, boolean hier) throws ExceptionConsole {
        if (ouBean == null)
            return;
        OrgUnitBean orgUnitBean = (OrgUnitBean)ouBean;
        try {
            IOrgUnit remote = (IOrgUnit)InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            // enable turns SoD on or off, and hier is passed along to say whether the change
            // covers the hierarchy as well.
            remote.modifySOD(orgUnitBean, enable, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void modifySODNEW(AbstractBean ouBean, boolean enable, boolean hier) throws ExceptionConsole {
        if (ouBean == null)
            return;
        GroupBean orgUnitBean = (GroupBean)ouBean;
        try {
            IGroup remote = (IGroup)InterfaceFactory.getInterface("profilemanager.GroupEJB");
            // Same SoD change as the OLD variant, with hierarchyBean placed before the two flags.
            remote.modifySOD(orgUnitBean, hierarchyBean, enable, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }
}
