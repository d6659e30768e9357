/*
 * Provides a tree model over organizational units. Each operation looks up the remote org-unit
 * interface, casts the bean to OrgUnitBean and passes the console session token and a realm. Reads
 * (getPath, find, findOU) use the name of the resource type given to setRealmName when one is set,
 * and otherwise the working realm. Writes (delete, insert, modify, move, modifySOD) always use the
 * working realm. The inherited parentOU decides which level find and insert work on. The flags and
 * the current unit set through the setters shape later insert, delete and find calls.
 */
package com.norterix.am.pm.console.model.ou;

import com.norterix.am.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.TreeModel;

import java.util.ArrayList;

public class MdOUNavigator extends TreeModel {
    /** IBM Copyright notification */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n" + "US Government Users Restricted Rights - Use, duplication or" + "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + "\n";

    private static final long serialVersionUID = 2853651350228338377L;

    private transient ILogger logger = ApplicationLogger.getLogger();

    /**
     * Sent to the remote insert next to ruoliPadre; starts true until setRisorsePadre changes it.
     */
    protected boolean risorsePadre = true;

    protected boolean ruoliPadre = true;

    /**
     * Passed to the remote delete as its hierarchy flag; false unless setCancellaInGerarchia is
     * called.
     */
    protected boolean cancellaInGerarchia = false;

    /**
     * When non-null, its name replaces the working realm for getPath, find and findOU only.
     */
    private ResourceTypeBean resTypeBean = null;

    /**
     * One-shot filter for find: when set, the next child lookup returns only the child with this
     * id.
     */
    private OrgUnitBean currentOUAdmin = null;

    /**
     * Takes the second-to-last entry of the root-first path, so for path [A, B, C] of C it returns
     * B. A null path or a one-entry path (a root) gives null.
     */
    public AbstractBean getParent(final AbstractBean ab) {
        final BeanList bL = this.getPath(ab);
        if (bL == null || bL.size() == 1) {
            return null;
        }
        final OrgUnitBean ouTmp = (OrgUnitBean) bL.get(bL.size() - 2);
        this.logger.debug("GetParent- " + ouTmp.getName());
        return ouTmp;
    }

    @Override
    public BeanList getPath(final AbstractBean ab) {
        if (ab == null) {
            return null;
        }
        final OrgUnitBean ouBean = (OrgUnitBean) ab;
        try {
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            String realmName;
            if (this.resTypeBean == null) {
                realmName = Console.getApp().getAuth().getWorkingRealm();
            } else {
                realmName = this.resTypeBean.getName();
            }
            final BeanList result = remote.findParent(ouBean, this.showAdmin, Console.getApp().getAuth().getToken(), realmName);
            final ArrayList<OrgUnitBean> tmp = new ArrayList<OrgUnitBean>();
            for (int i = result.size() - 1; i >= 0; i--) {
                tmp.add((OrgUnitBean) result.get(i));
            }
            result.clear();
            result.addAll(tmp);
            return result;
        } catch (final Exception ex) {
            this.logger.error("Error during find ou path: " + ab, ex);
            return null;
        }
    }

    /**
     * A null bean is ignored; remote failures are wrapped in ExceptionConsole.
     */
    public void delete(final AbstractBean bean) throws ExceptionConsole {
        if (bean == null) {
            return;
        }
        final OrgUnitBean ouBean = (OrgUnitBean) bean;
        try {
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            remote.delete(ouBean, this.cancellaInGerarchia, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public BeanList find(final AbstractBean bean, Paging p) throws ExceptionConsole {
        // Caps the page size. A missing Paging, or one asking for more than TREE_PAGE_SIZE (say
        // 500), is replaced by a fresh page of TREE_PAGE_SIZE.
        if ((p == null) || (p.getPageSize() > Paging.TREE_PAGE_SIZE)) {
            p = new Paging(Paging.TREE_PAGE_SIZE);
        }
        try {
            String realmName;
            if (this.resTypeBean == null) {
                realmName = Console.getApp().getAuth().getWorkingRealm();
            } else {
                realmName = this.resTypeBean.getName();
            }
            if (this.logger.isDebugEnabled() && (this.parentOU != null)) {
                this.logger.debug("[getChildren] " + this.parentOU.getAttribute("CODE"));
            }
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            // The code treats entry 0 of this list as the node itself: the root when parentOU is
            // null, otherwise the parent, followed by its children.
            final BeanList tmp = remote.findInHier((OrgUnitBean) this.parentOU, this.showAdmin, p, Console.getApp().getAuth().getToken(), realmName);

            // At the top level only the root node is returned, with the remote paging copied over,
            // and any pending current-unit filter is dropped.
            if (this.parentOU == null) {
                final BeanList result = new BeanList();
                result.add(tmp.get(0));
                result.setPaging(tmp.getPaging());
                this.currentOUAdmin = null;
                return result;
            }

            final BeanList result = new BeanList();
            // With a current unit set, only the child whose id matches is returned, and the filter
            // is cleared. If no child matches, an empty list comes back and the filter stays set.
            if (this.currentOUAdmin != null) {
                for (int i = 0; i < tmp.size(); i++) {
                    if (this.currentOUAdmin.getId().equals(((OrgUnitBean) tmp.get(i)).getId())) {
                        result.add(tmp.get(i));
                        this.currentOUAdmin = null;
                        return result;
                    }
                }
                return result;
            }

            // Drops the parent entry so only its children remain.
            tmp.remove(0);
            this.currentOUAdmin = null;
            // more children than fit in one page: append a placeholder node pointing back to the parent
            if (tmp.getPaging().getCount() > tmp.getPaging().getPageSize()) {
                // The id -999 marks the placeholder. Attributes 1 to 3 hold the parent's ID, NAME
                // and CODE as strings, so "null" is stored for a missing attribute. For example,
                // 120 children with a page size of 50 add one placeholder after the first 50.
                final OrgUnitBean lastOU = new OrgUnitBean();
                lastOU.setId(-999L);
                lastOU.setAttr1(this.parentOU.getAttribute("ID") + "");
                lastOU.setAttr2(this.parentOU.getAttribute("NAME") + "");
                lastOU.setAttr3(this.parentOU.getAttribute("CODE") + "");
                tmp.add(lastOU);
            }
            return tmp;
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    /**
     * Looks up the hierarchy of parentOU with no paging and returns its first entry, which find
     * treats as the parent node itself. The bean argument is not used.
     */
    public AbstractBean findOU(final AbstractBean bean) throws ExceptionConsole {
        try {
            String realmName;
            if (this.resTypeBean == null) {
                realmName = Console.getApp().getAuth().getWorkingRealm();
            } else {
                realmName = this.resTypeBean.getName();
            }
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            final BeanList bl = remote.findInHier((OrgUnitBean) this.parentOU, null, Console.getApp().getAuth().getToken(), realmName);
            return (OrgUnitBean) bl.get(0);
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    /**
     * Requires parentOU with at least a code or an id, otherwise it throws. The new unit is
     * created under it, with the ruoliPadre and risorsePadre flags passed along.
     */
    public void insert(final AbstractBean bean) throws ExceptionConsole {
        if (bean == null) {
            return;
        }
        final OrgUnitBean ouBean = (OrgUnitBean) bean;
        if (this.parentOU == null) {
            this.logger.error("OU Parent not found!");
            throw new ExceptionConsole(new Exception("OU parent not found"));
        }
        if ((((OrgUnitBean) this.parentOU).getCode() == null) && (((OrgUnitBean) this.parentOU).getId() == null)) {
            this.logger.error("OU Parent not found!");
            throw new ExceptionConsole(new Exception("OU parent not found"));
        }
        try {
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            remote.insert(ouBean, (OrgUnitBean) this.parentOU, this.ruoliPadre, this.risorsePadre, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void modify(final AbstractBean bean) throws ExceptionConsole {
        if (bean == null) {
            return;
        }
        final OrgUnitBean ouBean = (OrgUnitBean) bean;
        // A null id or one below 1 (for example 0 or the -999 placeholder) counts as new, so the
        // bean goes to insert, which needs parentOU to be set.
        if ((ouBean.getId() == null) || (ouBean.getId().longValue() < 1)) {
            this.insert(ouBean);
            return;
        }

        try {
            this.logger.debug("-modify- " + ((OrgUnitBean) bean).getOrganizationalunittype_id());
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            // A null second argument updates the unit's own data; move calls the same method with
            // a target parent.
            remote.update(ouBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    /**
     * Reparents ouToMove under ouParent through the same remote update that modify uses.
     */
    public void move(final AbstractBean ouToMove, final AbstractBean ouParent) throws ExceptionConsole {
        if (ouToMove == null) {
            return;
        }
        final OrgUnitBean ouToMoveBean = (OrgUnitBean) ouToMove;
        final OrgUnitBean ouParentBean = (OrgUnitBean) ouParent;
        try {
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            remote.update(ouToMoveBean, ouParentBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    /**
     * Passes enable and hier straight to the remote call; a null bean is ignored.
     */
    public void modifySOD(final AbstractBean ouBean, final boolean enable, final boolean hier) throws ExceptionConsole {
        if (ouBean == null) {
            return;
        }
        final OrgUnitBean orgUnitBean = (OrgUnitBean) ouBean;
        try {
            final IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
            remote.modifySOD(orgUnitBean, enable, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        } catch (final Exception ex) {
            throw new ExceptionConsole(ex);
        }
    }

    public void deleteBL(final BeanList bean) throws ExceptionConsole {}

    public void insertBL(final BeanList bean) throws ExceptionConsole {}

    public void modifyBL(final BeanList bean) throws ExceptionConsole {}

    public void setRuoliPadre(final boolean checkRuoli) {
        this.ruoliPadre = checkRuoli;
    }

    public void setRisorsePadre(final boolean checkRisorse) {
        this.risorsePadre = checkRisorse;
    }

    public void setCancellaInGerarchia(final boolean checkCancellaInGerarchia) {
        this.cancellaInGerarchia = checkCancellaInGerarchia;
    }

    /**
     * The cast goes through Object. Any bean that is not a ResourceTypeBean fails with
     * ClassCastException, and null brings back the working realm.
     */
    public void setRealmName(final AbstractBean beanTipo) {
        this.resTypeBean = (ResourceTypeBean) (Object) beanTipo;
    }

    /**
     * Arms the one-shot filter that find uses on its next child lookup.
     */
    public void setCurrentOU(final AbstractBean ou) {
        this.currentOUAdmin = (OrgUnitBean) ou;
    }

}
