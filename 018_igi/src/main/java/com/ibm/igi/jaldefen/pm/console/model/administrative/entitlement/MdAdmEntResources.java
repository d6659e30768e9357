/*
 * Keeps an in-memory selection of resources for one entitlement, loaded once through
 * MdUserResource and then edited locally before being written back. The first find pulls every
 * resource into selectedBeans, converting org units to groups, and later finds only page over that
 * list. insertBL adds beans not yet selected, deleteBL moves beans from the selection to
 * removedBeans, and saveResources sends the removals and then the selection. The entitlement, user
 * and, for type 9, hierarchy bean set through the init methods are handed to each MdUserResource
 * this class creates.
 */
package com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.List;

public class MdAdmEntResources extends MdCommon implements IModel {
	
	protected transient ILogger logger = LogConsole.getLogger();
	/**
	 * Beans taken out by deleteBL, kept so saveResources can delete them on the server.
	 */
	protected BeanList removedBeans = new BeanList();
	protected BeanList selectedBeans = new BeanList();
	private EntitlementBean entitlement;
	private UserBean user;
	/**
	 * True until the first successful load; after that find never asks the server again, so a new
	 * instance is needed to see server-side changes.
	 */
	boolean isFirst = true;
	int type;
	private HierarchyBean hierarchyBean;
	
	public MdAdmEntResources(int type){
		this.type = type;
	}
	
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		if(bean==null)return;
		// A bean that was not in the selection is still recorded in removedBeans.
		for (int i = 0; i < bean.size(); i++) {
			AbstractBean ab = (AbstractBean) bean.get(i);
			selectedBeans.remove(ab);
			removedBeans.add(ab);
		}
	}
	
	@Override
	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		if(p==null)p=new Paging();
		
		if(isFirst){
			getInitialResource(bean, null);
		}
		
		// Pages are 1-based: with page 2, size 10 and 15 selected beans the slice is 10 to 15;
		// page 3 gives a start of min(20,15)=15 and an empty slice.
		List bl = selectedBeans.subList(
				Math.min((p.getCurrentPage() - 1) * p.getPageSize(), selectedBeans.size()),
				(p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize() > selectedBeans.size()?selectedBeans.size():(p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize()
		);

		BeanList blResult = new BeanList();
		blResult.addAll(bl);
		// The count is the size of the whole selection, not of the page, so the pager can work out
		// the total number of pages.
		p.setCount(selectedBeans.size());
		blResult.setPaging(p);
		
		return blResult;
	}

	@Override
	public void init(AbstractBean bean) {
		// type 9: group resources
		if(type == 9) hierarchyBean = (HierarchyBean)bean;
	}

	public int getResourceType() {
		return type;
	}

	public void initEntitlement(AbstractBean bean) {
		entitlement = (EntitlementBean) bean;
	}

	public void initUser(UserBean user) {
		this.user = user;
	}
	
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		addIfNotContains(bean);
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	public boolean isEntitlementBeanSet() {
		if (entitlement != null)
			return true;
		return false;
	}
	
	public BeanList getCurrentBeanList(){
		return selectedBeans;
	}

	protected void addIfNotContains(BeanList<?> list) {
		if(selectedBeans == null)
			selectedBeans = new BeanList();
		// Membership is tested with contains, so duplicates are judged by the beans' equals.
		for(Object current : list)
			if(!selectedBeans.contains(current))
				selectedBeans.add(current);
	}

	/**
	 * initEntitlement must be called before the first find, because the entitlement is
	 * dereferenced here. A failed load is only logged and isFirst stays set, so the next find
	 * retries the load.
	 */
	private void getInitialResource(AbstractBean bean, Paging paging) {
		
		MdUserResource md = new MdUserResource(type);
		entitlement.setHierarchy_id(1L);
		md.init(entitlement);
		md.initUser(user);
		
		if (type == 9)
			md.initGroupsBean(hierarchyBean);
		
		BeanList list;

		try {
			if( paging == null)paging = new Paging();
			// One page of Integer.MAX_VALUE rows loads the whole resource set, since find then
			// pages locally.
			paging.setPageSize(Integer.MAX_VALUE);
			list = md.find(bean, paging);
			list = ifOUConvertToGroup(list);
			addIfNotContains(list);
			isFirst=false;
		} catch (ExceptionConsole e) {
			logger.error(e);
		}

	}

	private BeanList ifOUConvertToGroup(BeanList list) {
		if (list == null || list.size() == 0)
			return list;
		// Only the first element is checked; a list whose first bean is an OrgUnitBean is copied
		// as a whole with a GroupBean template.
		if (list.get(0) instanceof OrgUnitBean)
			return (BeanList) ConverterTester.copyClass(list,
					new GroupBean());
		else
			return list;
	}

	private BeanList searchList(AbstractBean bean, BeanList bl) {
		BeanList result = new BeanList();
		String pilotName = (String) bean.getAttribute("NAME");
		String name = "";
		for (Object object : selectedBeans) {
			AbstractBean ab = (AbstractBean) object;
			if (ab.getAttribute("NAME") != null)
				name = (String) ab.getAttribute("NAME");
			if (pilotName.startsWith("%") && pilotName.endsWith("%")) {
				try {
					if (name.contains(pilotName.substring(1,
							pilotName.length() - 1)))
						result.add(ab);
				} catch (java.lang.IndexOutOfBoundsException ex) {

				}
			} else {
				if (pilotName.startsWith("%")) {
					if (name.contains(pilotName.substring(1)))
						result.add(ab);
				} else if (pilotName.endsWith("%")) {
					if (name.contains(pilotName.substring(0,
							pilotName.length() - 1)))
						result.add(ab);
				} else {
					if (name.contains(pilotName)) {
						result.add(ab);
					}
				}
			}
		}
		return result;
	}

	public BeanList getRemovedBean() {
		return removedBeans;
	}

	
	public void saveResources() throws ExceptionConsole {
		// A fresh MdUserResource gets the same type, entitlement and user as the load used; for
		// type 9 the groups bean is set to null here.
		MdUserResource md = new MdUserResource(type);
		md.init(entitlement);
		md.initUser(user);
		if(type == 9)
			md.initGroupsBean(null);
		try {
			// Removals are sent before inserts; a failure is logged and rethrown wrapped, and both
			// local lists stay as they were.
			md.deleteBL(removedBeans);
			md.insertBL(selectedBeans);
		} catch (ExceptionConsole e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
}
