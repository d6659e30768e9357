/*
 * Keeps the roles chosen for a new process activity in an in-memory list, with no server call.
 * find creates the list on its first call, insertBL adds roles to it and deleteBL removes them.
 * The inherited process and activity must both be set before find.
 */
package com.ibm.igi.jaldefen.swim.console.model.process.wizard.step;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdNewProcessActivityAssignedRole extends MdProcessActivityRole {

    /**
     * Stays null until find first runs with process and activity set; insertBL and deleteBL rely
     * on it existing.
     */
    private BeanList<FrontendBean> rolesAddedbyUser = null;

    @Override
    public BeanList<FrontendBean> find(FrontendBean bn, Paging p) throws ExceptionConsole {
        BeanList<FrontendBean> bl = new BeanList<FrontendBean>();

        if ((process != null) && (activity != null)) {
            // Lazy creation happens once. The insertBL call passes the empty list bl, so it adds
            // nothing and the roles start out empty.
            if (rolesAddedbyUser == null) {
                rolesAddedbyUser = new BeanList<FrontendBean>();
                insertBL(bl);
            }
            // one page of all the roles added, counted for the pager
            if (p != null) {
                p.setCount(rolesAddedbyUser.size());
                rolesAddedbyUser.setPaging(p);
            }
            // The same list object is returned each time, so callers see later inserts and
            // removals.
            return rolesAddedbyUser;
        }
        // Reached when process or activity is null; the list is not created in that case.
        throw new ExceptionConsole(new BackendException());

    }

    @Override
    public void deleteBL(BeanList ebns) throws ExceptionConsole {

        // Removal uses the list's removeAll, so elements are matched by equality.
        rolesAddedbyUser.removeAll(ebns);

    }

    @Override
    public void insertBL(BeanList ebns) throws ExceptionConsole {
        for (Object object : ebns) {

            // Each element must be an EntitlementBean, or the cast throws ClassCastException.
            EntitlementBean r = EntitlementBean.class.cast(object);
            // Skips roles already present by equality, so inserting the same role twice keeps one
            // copy.
            if (!rolesAddedbyUser.contains(r)) {
                rolesAddedbyUser.add(r);
            }

        }

    }

}
