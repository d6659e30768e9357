/*
 * Serves an organisational-unit tree one level at a time. find loads the children of the inherited
 * parentOU, either from the full unit hierarchy or, for visibility scopes, from the units granted
 * to the inherited role through the security context. When no parent is set, the "all" scopes show
 * a single top entry. At each later level the first returned entry is dropped, and when more
 * children exist than fit on the page, an extra entry holding the parent's ID, NAME and CODE is
 * appended. getPath and getParent rebuild a unit's ancestry, and getAllIdVisibilities lists the
 * visible unit ids with their codes.
 */
package com.ibm.igi.norterix.reportwizard.model.ou;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

public class MdOrgUnit extends OUTreeModel {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM" +
		"\n5725-T18" +
		"\n(C)Copyright IBM Corp. 2014-2016." +
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
		"\n\n"	;

	private final String resourceType = IntResource.ORGUNIT.getFamily();	
	
	/**
	 * When set, the next children load returns only the child with this id. A match clears it, so
	 * later loads list children normally again.
	 */
	OrgUnitBean currentOUAdmin;
	
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {}

	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		BeanList result = null;
		try {
			// Other scope types leave result null, and find returns that null.
			ScopeType sc = ScopeType.get(type);
			switch (sc) {
				case ALL: 
				case SELECT_FROM_ALL:
					result = findAllOU(paging);
					break;
			
				case VISIBILITY: 
				case SELECT_FROM_VISIBILITY:
					result = findTreeOUVisibility(paging);
					break;
			}
		
			return result;
		}
		catch (ExceptionConsole e){
			logger.error("Error during find ou visibility", e);
			throw new ExceptionConsole(e);
		} catch (Throwable e) {
			logger.error("Error during find ou visibility", e);
			throw new ExceptionConsole(new BackendException(0));
		} 
	}
	
	protected BeanList findAllOU(Paging p) throws ExceptionConsole{

		// Caps the page size for tree loading. For example, if TREE_PAGE_SIZE were 50, a request
		// for 500 rows, or a null Paging, is replaced by a fresh Paging of 50.
		if (p == null || p.getPageSize() > Paging.TREE_PAGE_SIZE) {
			p = new Paging(Paging.TREE_PAGE_SIZE);
		}
		
		Console.getApp().getAuth().getWorkingRealm();
		
		BeanList tmp = null;
		// Without a parent the query starts from a bean with id 1 and the flag false; with a
		// parent the children query uses the flag true.
		if (parentOU == null) {
			OrgUnitBean ou = new OrgUnitBean();
			ou.setId(1L);
			tmp = findAbstractBean(ou, false, p);
		}else{
			tmp = findAbstractBean(parentOU, true, p);
		}
		
		// Carico solo primo elemento
		if (parentOU == null) {
			// Keeps only tmp's first element with fresh paging and clears any pending
			// currentOUAdmin; tmp must not be empty here.
			BeanList result = new BeanList();
			result.add(tmp.get(0));
			result.setPaging(new Paging());
			currentOUAdmin = null;
			return result;
		}
		
		// se locate(admin) inserisco solo quel elemento

		BeanList result = new BeanList();
		// If no child matches, an empty list is returned and currentOUAdmin stays set.
		if (currentOUAdmin != null) {
			for (int i = 0; i < tmp.size(); i++) {
				if (currentOUAdmin.getId().equals(((OrgUnitBean) tmp.get(i)).getId())) {
					result.add(tmp.get(i));
					currentOUAdmin = null;
					return result;
				}
			}
			return result;
		}
		
		// Rimuovo primo
			tmp.remove(0);
			currentOUAdmin = null;
			
			// Example: with a page size of 50 and a count of 120, an extra entry with id -999 is
			// added after the last child. It carries the parent's ID, NAME and CODE as strings,
			// and a missing attribute becomes "null".
			if (tmp.getPaging().getCount() > tmp.getPaging().getPageSize()) {
				OrgUnitBean lastOU = new OrgUnitBean();
				lastOU.setId(-999L);
				lastOU.setAttr1(parentOU.getAttribute("ID") + "");
				lastOU.setAttr2(parentOU.getAttribute("NAME") + "");
				lastOU.setAttr3(parentOU.getAttribute("CODE") + "");
				
				tmp.add(lastOU);
			}
			return tmp;

	}
	
	private BeanList findTreeOUVisibility(Paging p)
			throws ExceptionConsole {
		
		// cap the page size for tree loading
		if (p == null || p.getPageSize() > Paging.TREE_PAGE_SIZE)
			p = new Paging(Paging.TREE_PAGE_SIZE);
				
		// Without a parent there is nothing to expand, so null is returned.
		if (parentOU == null)
			return null;
		
		// A parent whose NAME is ROOT gets the full role-based list instead of one level of
		// children.
		if ("ROOT".equals(parentOU.getAttribute("NAME"))){
			return findAllOUVisibility(p);
		}
		
		BeanList tmp = findAbstractBean(parentOU, true, p);

		// se locate(admin) inserisco solo quel elemento

		BeanList result = new BeanList();
		
		if (currentOUAdmin != null) {
			for (int i = 0; i < tmp.size(); i++) {
				if (currentOUAdmin.getId().equals(((OrgUnitBean) tmp.get(i)).getId())) {
					result.add(tmp.get(i));
					currentOUAdmin = null;
					return result;
				}
			}
			return result;
		}
		
		// Rimuovo primo
			if ( tmp == null )
				return new BeanList();
			tmp.remove(0);
			currentOUAdmin = null;
			
			if (tmp.getPaging().getCount() > tmp.getPaging().getPageSize()) {
				OrgUnitBean lastOU = new OrgUnitBean();
				lastOU.setId(-999L);
				lastOU.setAttr1(parentOU.getAttribute("ID") + "");
				lastOU.setAttr2(parentOU.getAttribute("NAME") + "");
				lastOU.setAttr3(parentOU.getAttribute("CODE") + "");
				
				tmp.add(lastOU);
			}
			return tmp;
	}
	

  /**
   * Requires the inherited roleName. The filter may be null, which fetches every unit of the
   * ORGUNIT family granted to that role; the result goes through setSinglePage.
   */
  public BeanList<AbstractBean> findAllOUVisibility(
			AbstractBean filter, Paging paging) throws ExceptionConsole {

		BeanList<AbstractBean> list = new BeanList<AbstractBean>();

		if (roleName == null) {
			logger.error("Error find visibility OU: role name is null.");
			throw new ExceptionConsole(new BackendException(0));
		}

		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(roleName);

		BeanList<? extends AbstractBean> risorse = new BeanList<AbstractBean>();
		try {
			risorse = ctx.getResourcesByRoles(filter, roles,
					resourceType, null, null);
			return setSinglePage(risorse);
	
		} catch (SecurityFWException e) {
			logger.error("Error during getResourcesByRoles from security context", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Form without a filter; the cast selects the two-argument overload instead of this one.
	 */
	public BeanList<AbstractBean> findAllOUVisibility(Paging paging) throws ExceptionConsole {
		return findAllOUVisibility((AbstractBean)null, paging);
	}
	
	
	private OrgUnitBean parseOuResInternal(String ouResInt) {

		OrgUnitBean ouBean = new OrgUnitBean();
		try {
			// format: <path>/<code>[<name>]
			
			// part before the name
			int idx2 = ouResInt.lastIndexOf("[");
			String prima = ouResInt.substring(0, idx2-1);
			// get code ou
			int idx1 = prima.lastIndexOf("/");
			String ouCode = prima.substring(idx1+1, prima.length());
			// get name ou
			String ouName = ouResInt.substring(idx2+1, ouResInt.length()-1);

			ouBean.setName(ouName);
			ouBean.setCode(ouCode);

			BeanList result = findAbstractBean(ouBean, false, null);
			
			ouBean = OrgUnitBean.class.cast(result.get(0));

		} catch (ExceptionConsole e){
			logger.error("Error during parse OuRes Internal: " + ouResInt, e);
		} catch (Throwable e) {
			logger.error("Error during parse OuRes Internal: " + ouResInt, e);
		} 

		return ouBean;
	}	
	
	@Override
	public AbstractBean getParent(AbstractBean ab) {
		// Null or ROOT input has no parent. Otherwise the parent is the element before the last in
		// the path: a path [ROOT, Sales, Emea] gives Sales, while a one-element or null path gives
		// null.
		if (ab == null || "ROOT".equals(ab.getAttribute("CODE")))
			return null;
		
		BeanList bL = getPath(ab);
		if (bL != null && bL.size() != 1){
			// parent is the second-to-last element of the path
			OrgUnitBean ouTmp = (OrgUnitBean) bL.get(bL.size()-2);
			return ouTmp;
		} else{
			return null;	
		}
	}

	@Override
	public BeanList getPath(AbstractBean ab) {
		
		// Null or ROOT input gives a one-element path holding a synthetic bean named and coded
		// ROOT, without any query.
		if (ab == null || "ROOT".equals(ab.getAttribute("CODE")))  {
			BeanList<OrgUnitBean> bl = new BeanList<OrgUnitBean>();
			OrgUnitBean rootBean = new OrgUnitBean();
			rootBean.setName("ROOT");
			rootBean.setCode("ROOT");
			bl.add(rootBean);
			return bl;
		}
		
		OrgUnitBean ouBean = (OrgUnitBean) ab;
		try {
			// The order findPath returns is reversed in place through a temporary list. Any
			// failure is logged and null is returned.
			BeanList result = findPath(ouBean);
			ArrayList<OrgUnitBean> tmp = new ArrayList<OrgUnitBean>();
			for (int i = result.size()-1; i >= 0; i--){
				tmp.add((OrgUnitBean) result.get(i));
			}
			result.clear();
			result.addAll(tmp);
			
			return result;
		} catch (ExceptionConsole ex) {
			logger.error("Error during find ou",ex);
		} catch (Throwable ex) {
			logger.error("Error during find ou",ex);
		}
		return null;
		
	}
	
	@Override
	public void move(AbstractBean beanStart, AbstractBean beanEnd)
			throws ExceptionConsole  {
		// Moving units in the tree is not supported; the call does nothing.
		return ;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void modifyBL(BeanList bean) throws ExceptionConsole {}
	
		@Override
	public ArrayList<AttributesBean> getAllIdVisibilities() {

		BeanList list = null;
		ArrayList<AttributesBean> attrList = null;
		try {
			ScopeType sc = ScopeType.get(type);
			// Only visibility scopes are loaded. Other scopes, an empty result and any failure all
			// return null.
			switch (sc) {
				case VISIBILITY: 
				case SELECT_FROM_VISIBILITY:
						list = findAllOUVisibility(null);
						break;
			}
				
			if ( list == null || list.size() == 0)
				return attrList;
			
			attrList = new ArrayList<AttributesBean>();
			AttributesBean attrBean = null;
			OrgUnitBean appBean = null;
			
			for (int i = 0; i < list.size(); i++) {
				appBean = (OrgUnitBean) list.get(i);

				// Each visible unit becomes an AttributesBean of its id and code.
				attrBean = new AttributesBean(appBean.getId(),appBean.getCode(),null,false);
				attrList.add(attrBean);
			}
			return attrList;

		} catch (ExceptionConsole ex) {
			logger.error("Error during find ou",ex);
		} catch (Throwable ex) {
			logger.error("Error during find ou",ex);
		}
		return null;
	}
}
