/*
 * Entitlement model for a tree view. Its create, read, update and delete calls go straight to the
 * remote entitlement service with the session's token and working realm, while collapse keeps the
 * expanded-node state consistent. That state has two parts: openProfiles, the set of expanded
 * entitlement beans, and openProfilesId, which maps an expanded bean's id to a list of beans whose
 * opened flag is cleared together with it. init replaces both with empty collections. Collapsing a
 * node closes every expanded bean whose path starts with the collapsed node's path and drops it
 * from both structures.
 */
package com.ibm.norterix.igi.aa.console.model.dimensions;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAEntitlementBean;
import com.norterix.aa.common.interfaces.upload.IAAEntitlementEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.norterix.igi.aa.console.model.utility.ATreeModelExtended;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CopyOfMdEntitlement extends ATreeModelExtended {

	private static final long serialVersionUID = 2311186111548368644L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+"5725-T18\n"
		+"(C)Copyright IBM Corp. 2014-2016.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		
	
	/** expanded profiles, closed again when one of their ancestors is collapsed */
	private HashSet<AAEntitlementBean> openProfiles = new HashSet<AAEntitlementBean>();
	/**
	 * Keyed by AAEntitlementBean.getId(). collapse expects an entry for every bean in openProfiles
	 * and iterates that entry without a null check.
	 */
	private HashMap<Long, BeanList<AAEntitlementBean>> openProfilesId = new HashMap<Long, BeanList<AAEntitlementBean>>();
	/**
	 * Scratch list that collapse fills; it is replaced at the start of each collapse call, so its
	 * contents reflect only the most recent collapse.
	 */
	private ArrayList<AAEntitlementBean> toRemove = new ArrayList<AAEntitlementBean>();
	@Override
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try{
			IAAEntitlementEJB remote = (IAAEntitlementEJB)InterfaceFactory.getInterface("aa.EntitlementEJB");
			remote.delete((AAEntitlementBean)ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// Deletes one bean per remote call in list order. A failure stops the loop, and deletions
		// already made are not undone here.
		for(int i=0;i<list.size(); i++)
			delete((AbstractBean)list.get(i));
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<AAEntitlementBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try{
			IAAEntitlementEJB remote = (IAAEntitlementEJB)InterfaceFactory.getInterface("aa.EntitlementEJB");
			return remote.find((AAEntitlementBean)bean,paging,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public AAFrontendBean getRoot() throws ExceptionConsole {
		// Each call returns a fresh, empty AAEntitlementBean as the tree root.
		return new AAEntitlementBean();
	}
	
	@Override
	public BeanList<?> getPath(AAFrontendBean bean) throws ExceptionConsole {
		return null;
	}

	@Override
	public BeanList<AAEntitlementBean> findHier(AAFrontendBean filter) throws ExceptionConsole {

		return null;
	}
	
	
    public void collapse(AAEntitlementBean collapsed) throws ExceptionConsole{
        
        collapsed.setNowCollapsed(true);
        
        toRemove = new ArrayList<AAEntitlementBean>();
        
        // Paths are compared element by element with equals, starting at index 0. A null or empty
        // path on the collapsed bean leaves every open profile untouched.
        BeanList<AAEntitlementBean> pathCollapsed = collapsed.getPath();
        if(pathCollapsed!=null && !pathCollapsed.isEmpty()) {
            for(AAEntitlementBean opened : this.openProfiles){
                BeanList<AAEntitlementBean> pathOpened = opened.getPath();
                // Example: collapsing a node with path [A, B] closes open beans with path [A, B,
                // C] or [A, B]. It keeps [A, D], which differs at index 1, and [A], which is
                // shorter than the collapsed path.
                if(pathOpened!=null && pathOpened.size()>=pathCollapsed.size()){
                    boolean cancella = true;
                    for(int i=0;i<pathCollapsed.size();i++)
                        if(!pathCollapsed.get(i).equals(pathOpened.get(i))){
                            cancella = false;
                            break;
                        }
                    if(cancella){
                        // A missing map entry for this id makes this loop throw
                        // NullPointerException, which leaves collapse without being wrapped in
                        // ExceptionConsole.
                        for(AAEntitlementBean profile:openProfilesId.get(opened.getId()))
                            profile.setOpened(false);                        
                        openProfilesId.remove(opened.getId());
                        opened.setOpened(false);
                        // removed after the loop to avoid modifying the set while iterating
                        this.toRemove.add(opened);
                    }
                }
            }
        }        
        // Set removal depends on AAEntitlementBean's equals and hashCode matching the values the
        // bean had when it was added.
        for(AAEntitlementBean remove : toRemove)
            this.openProfiles.remove(remove);
    }

	@Override
	public void init(AbstractBean bean) {
		// toRemove is not reset here; collapse replaces it before each use.
		openProfiles = new HashSet<AAEntitlementBean>();
		openProfilesId = new HashMap<Long, BeanList<AAEntitlementBean>>();	
	}

	@Override
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try{
			IAAEntitlementEJB remote = (IAAEntitlementEJB)InterfaceFactory.getInterface("aa.EntitlementEJB");
			remote.insert((AAEntitlementBean)ab, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception exc){
			logger.error(exc);
			throw new ExceptionConsole(exc);
			}
		
	}

	@Override
	public void insertBL(BeanList list) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try{
			IAAEntitlementEJB remote = (IAAEntitlementEJB)InterfaceFactory.getInterface("aa.EntitlementEJB");
			remote.modify((AAEntitlementBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception exc){
			logger.error(exc);
			throw new ExceptionConsole(exc);
			}	
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
	

}
