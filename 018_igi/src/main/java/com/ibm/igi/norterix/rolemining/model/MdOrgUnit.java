/*
 * Keeps the organizational units used by role mining: a map of every OU, a map of the OUs in the
 * current result, the full OU tree and a subtree restricted to the result OUs. These come from the
 * caller or from the analytics EJB. The EJB's flat backend lists are rebuilt into maps and a tree
 * rooted at id 1 before use. Each load ends by flagging OUs absent from the result map as
 * parent-only. find filters the result OUs by name and code with paging, while getPath, findHier
 * and getRoot walk the restricted subtree, findHier starting from the OU given to init.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rolemining.common.interfaces.IAnalyticsEJB;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

public class MdOrgUnit extends MdCommon implements IModel
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n"
                    + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    /**
     * Full OU hierarchy, from which the restricted subtree is derived.
     */
    protected Tree<OrgUnit> tree;

    /**
     * Subtree over the keys of ouMap; getPath, findHier and getRoot all read it.
     */
    protected Tree<OrgUnit> treeOUMap;

    /**
     * OUs of the current result; find searches only these.
     */
    protected HashMap<OrgUnit, RMOrgUnit> ouMap;

    /**
     * Every OU keyed by tree node, used to turn tree nodes from the subtree back into beans.
     */
    protected HashMap<OrgUnit, RMOrgUnit> allOUs;

    /**
     * Set by init; findHier lists its direct children, or the root when it is null.
     */
    protected RMOrgUnit parentOU;

    // Insert caller data
    public void initOUs(Tree<OrgUnit> tree, HashMap<OrgUnit, RMOrgUnit> ouMap, HashMap<OrgUnit, RMOrgUnit> allOUs)
    {
        // this.tree is built as a new Tree from the passed one, while the restricted subtree is
        // taken from the passed tree itself.
        this.ouMap = ouMap;
        // create a new tree
        this.tree = new Tree<OrgUnit>(tree);
        treeOUMap = tree.subTree(ouMap.keySet());
        this.allOUs =allOUs;
        markOUParent();
    }

    // Insert caller data
    public void initOUs(HashMap<OrgUnit, RMOrgUnit> ouMap)
    {
        // Reuses the existing tree and allOUs, so an earlier load must have set them, or this
        // throws NullPointerException.
        this.ouMap = ouMap;
        treeOUMap = tree.subTree(ouMap.keySet());
        markOUParent();
    }

    // Retrieve and insert OUs data into mapped Org unit data
    public void initOUs(EntitlementBean bean) throws ExceptionConsole
    {
        // Cleared before the fetch, so after a failure ouMap and tree are null while treeOUMap and
        // allOUs keep their old values.
        ouMap = null;
        tree = null;

        try
        {
            final IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");

            // The backend call runs with the current session's token and working realm.
            RMRequest request = remote.allOUsByEntitlement(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

            // Rebuild the OU maps and the tree from the backend lists
            adjustRequestAfterSerialization(request);

            this.ouMap = request.getOus();

            this.tree = request.getOrgUnitTree();
            this.allOUs = request.getAllOUs();
            treeOUMap = tree.subTree(ouMap.keySet());
            markOUParent();
        }
        catch (BackendException ex)
        {
            // A BackendException is wrapped directly. An EJBException is unwrapped when its cause
            // is a BackendException; otherwise it, like any other Throwable, becomes a generic
            // BackendException(0).
            logger.error("Error initOUs " + bean, ex);
            throw new ExceptionConsole(ex);
        }
        catch (EJBException t)
        {
            logger.error("Error initOUs " + bean, t);
            if (t.getCause() instanceof BackendException)
            {
                final BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);
            }
            else
            {
                throw new ExceptionConsole(new BackendException(0));
            }
        }
        catch (Throwable t)
        {
            logger.error("Unexpected initOUs " + bean, t);
            throw new ExceptionConsole(new BackendException(0));
        }
    }

    private void markOUParent()
    {
        // FLG_PARENT_ELEMENTS is true exactly for OUs missing from ouMap. For result OUs 5 and 7
        // in the chain 1, 5, 7, OU 1 is flagged true and OUs 5 and 7 false.
        for(Map.Entry<OrgUnit,RMOrgUnit> entry: allOUs.entrySet()){
            entry.getValue().setFLG_PARENT_ELEMENTS(!ouMap.containsKey(entry.getKey()));
        }
    }

    public BeanList<RMOrgUnit> getPath(RMOrgUnit ab)
    {
        BeanList<RMOrgUnit> lista = new BeanList<RMOrgUnit>();
        // The ID attribute must be a numeric String. Ancestors of ab in the restricted subtree are
        // mapped through allOUs in the set's iteration order, then ab is appended; if any check
        // fails, the list holds only ab.
        if (allOUs != null && treeOUMap != null && ab != null && ab.getAttribute("ID") != null)
        {
            OrgUnitMapBean bean = new OrgUnitMapBean(Integer.parseInt((String) ab.getAttribute("ID")));
            ExtraSet<OrgUnit> parents = treeOUMap.allParents(bean);
            if (parents != null)
            {
                ExtraSet.ExtraIterator iterator = parents.iterator();
                while (((Iterator) iterator).hasNext())
                {
                    OrgUnit p = (OrgUnit) ((Iterator) iterator).next();
                    lista.add(allOUs.get(p));
                }
            }
        }
        lista.add(ab);
        return lista;
    }

    // Implements from IModel
    public BeanList<RMOrgUnit> find(AbstractBean bean, Paging p) throws ExceptionConsole
    {
        // A missing Paging is replaced by a default one, so the result always carries paging.
        if (p == null)
            p = new Paging();
        BeanList<RMOrgUnit> blResult = new BeanList<RMOrgUnit>();
        if (bean != null && ouMap != null)
        {

            Pattern name = null;
            Pattern code = null;
            // A null or empty NAME or CODE means no filter on that field; otherwise the text is
            // turned into a case-insensitive pattern that must match the whole value.
            if (bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME")))
                name = Pattern.compile(PrepareReqularExpression.prepare((String) bean.getAttribute("NAME")), Pattern.CASE_INSENSITIVE);

            if (bean.getAttribute("CODE") != null && !"".equals(bean.getAttribute("CODE")))
                code = Pattern.compile(PrepareReqularExpression.prepare((String) bean.getAttribute("CODE")), Pattern.CASE_INSENSITIVE);

            List<RMOrgUnit> blResultFilter = new ArrayList<RMOrgUnit>();
            for (RMOrgUnit ou : ouMap.values())
                if ((name==null || name.matcher(ou.getNAME()).matches()) &&
                   (code==null || code.matcher(ou.getCODE()).matches()))
                    blResultFilter.add(ou);

            // Slices the filtered list for the current page. Page 2 of size 10 over 25 hits gives
            // subList(10, 20), page 3 gives subList(20, 25). A page starting past the hit count
            // makes subList throw.
            List<RMOrgUnit> bl = blResultFilter.subList((p.getCurrentPage() - 1) * p.getPageSize(),
                                                                          (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize() > blResultFilter.size() ?
                                                                                          (blResultFilter.size()) : (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize()
                                                                         );

            blResult.addAll(bl);
            // The count is the total number of filtered hits, not the page length.
            p.setCount(blResultFilter.size());

        }
        else
        {
            // With no search bean or no result map, the page is empty with count 0.
            p.setCount(0);
        }

        blResult.setPaging(p);

        return blResult;
    }

    public BeanList<RMOrgUnit> findHier() throws ExceptionConsole
    {
        if (allOUs != null && treeOUMap != null)
        {
            BeanList<RMOrgUnit> lista = new BeanList<RMOrgUnit>();
            if (parentOU != null)
            {
                // parentOU's ID must parse as an int.
                OrgUnitMapBean bean = new OrgUnitMapBean(Integer.parseInt(parentOU.getID()));
                ExtraSet<OrgUnit> children = treeOUMap.directChildren(bean);
                if (children != null)
                {
                    ExtraSet.ExtraIterator iterator = children.iterator();
                    while (((Iterator) iterator).hasNext())
                    {
                        OrgUnit orgUnit = (OrgUnit) ((Iterator) iterator).next();
                        lista.add(allOUs.get(orgUnit));
                    }
                }
                return lista;
            }
            else
            {
                return getRoot();
            }
        }
        // Before any load this returns an empty list, whereas getRoot returns null in the same
        // case.
        return new BeanList<RMOrgUnit>();

    }

    public BeanList<RMOrgUnit> getRoot() throws ExceptionConsole
    {
        if (treeOUMap != null && allOUs != null)
        {
            // Only the single root of the restricted subtree is returned.
            OrgUnit root = treeOUMap.root();
            BeanList<RMOrgUnit> lista = new BeanList<RMOrgUnit>();
            lista.add(allOUs.get(root));
            return lista;
        }
        return null;
    }

    // implements from IModel
    public void delete(AbstractBean abstractbean) throws ExceptionConsole
    {

    }

    // implements from IModel
    public void deleteBL(BeanList beanlist) throws ExceptionConsole
    {

    }

    // implements from IModel
    public void insert(AbstractBean abstractbean) throws ExceptionConsole
    {

    }

    // implements from IModel
    public void insertBL(BeanList beanlist) throws ExceptionConsole
    {

    }

    // implements from IModel
    public void modify(AbstractBean bean) throws ExceptionConsole
    {

    }

    // implements from IModel
    public void modifyBL(BeanList beanlist) throws ExceptionConsole
    {

    }

    public void init(AbstractBean bean)
    {
        // The bean must be an RMOrgUnit or null; null makes findHier return the root.
        parentOU = (RMOrgUnit) bean;
    }

    private RMRequest adjustRequestAfterSerialization(RMRequest request)
    {

        // For OUs 1, 5 (parent 1) and 7 (parent 5), allOUs gets three entries and bridge gets 5→1
        // and 7→5, giving a tree rooted at 1.
        HashMap<OrgUnit, RMOrgUnit> allOUs = new HashMap<>();
        HashMap<OrgUnit, OrgUnit> bridge = new HashMap<>();
        for (RMOrgUnit rmOrgUnit : request.getAllOUsBackend())
        {
            Integer oid = rmOrgUnit.getId().intValue();
            final OrgUnitMapBean bean = new OrgUnitMapBean(oid);
            allOUs.put(bean, rmOrgUnit);
            Integer pid = null;
            // Id 1 is taken as the root and gets no parent link; every other OU must have a parent
            // id or intValue throws.
            if (oid != 1)
            {
                pid = rmOrgUnit.getParentId().intValue();
                bridge.put(bean, new OrgUnitMapBean(pid));
            }
        }
        request.setOrgUnitTree(new Tree<OrgUnit>(new OrgUnitMapBean(1), bridge));
        request.setAllOUs(allOUs);
        // The backend lists are dropped once converted, so only the rebuilt maps and tree remain.
        request.setAllOUsBackend(null);

        HashMap<OrgUnit, RMOrgUnit> ous = new HashMap<>();
        for (RMOrgUnit rmOU : request.getOusBackend())
        {
            ous.put(new OrgUnitMapBean(rmOU.getId().intValue()), rmOU);

        }
        request.setOus(ous);
        request.setOusBackend(null);

        // The same request object is returned after being changed in place.
        return request;

    }

}
