/*
 * Serves org-unit lookups and a person list for a console view from data handed in by callers.
 * initOUs stores an org-unit tree with a map from each unit to its bean and builds the search
 * pool. find filters and pages that pool, getPath gives a unit's ancestors, and findHier gives the
 * direct children of the unit chosen by init, falling back to the parent class until initOUs has
 * run. initRequest loads the tree, the persons and a per-user permission index from a request, and
 * findInheritedTypes lists the inheritance types found among those persons.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.enums.InheritanceType;
import com.norterix.set.collection.CollectionMap;
import com.norterix.set.extras.IndexedExtraSet;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet.ExtraIterator;
import com.norterix.set.pair.Pair;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MdOrgUnitPerson extends MdOrganizationUnit{
	private static final long serialVersionUID = -2125459807363342398L;
	/** Descrizione aggiuntiva del programma */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
//	ATTRIBUTES
//	mappa UO-RMOrgUnitBean per caricare tutte le uo
	private Tree<OrgUnit> tree;
	/**
	 * Bean for each org unit in tree; lookups use OrgUnitMapBean keys built from a unit id.
	 */
	private HashMap<OrgUnit,RMOrgUnitBean> ouMap;
	/**
	 * Search pool for find, filled by initOUs from every value of ouMap.
	 */
	private Collection<RMOrgUnitBean> ouFind;
	
    private RMRequestBean request;
	
	private BeanList<RMPersonBean> persons = new BeanList<RMPersonBean>();
	/**
	 * Permissions of each user, built by the first initRequest and then kept.
	 */
	private Map<User,IndexedExtraSet<Permission>> itemsOf;
	
	/**
	 * Unit whose children findHier returns; null means the root.
	 */
	private RMOrgUnitBean parentOU;
	
	/**
	 * Both arguments are stored before the null check, so a call that throws still replaces both
	 * fields.
	 */
	public void initOUs(Tree<OrgUnit> tree, HashMap<OrgUnit, RMOrgUnitBean> ouMap) throws ExceptionConsole{
		this.ouMap=ouMap;
		this.tree=tree;
		if(tree==null || ouMap==null)
			throw new ExceptionConsole("tree");
		
		ouFind = new BeanList<RMOrgUnitBean>();

		ExtraSet<OrgUnit> nodes=this.tree.nodes();
		if (nodes!=null){
			for(ExtraIterator<OrgUnit> iterator=nodes.iterator();iterator.hasNext();){
				OrgUnit ou=iterator.next();
				if(! this.ouMap.containsKey(ou)){
				}
			}
			ouFind.addAll(this.ouMap.values());
		}
	}
	/**
	 * Returns the ancestors reported by tree.allParents, each mapped to its bean, then the unit
	 * itself as the last element; null when there is no tree or no id.
	 */
	public BeanList<RMOrgUnitBean> getPath(RMOrgUnitBean ouBean){
		if(tree==null || ouBean==null || ouBean.getId()==null)
			return null;
		
		ExtraSet<OrgUnit> parents=tree.allParents(new OrgUnitMapBean(new Integer(ouBean.getId().intValue())));
		
		BeanList<RMOrgUnitBean> lista=new BeanList<RMOrgUnitBean>();
		for(ExtraIterator<OrgUnit> iterator=parents.iterator();iterator.hasNext();){
			OrgUnit p=iterator.next();
			lista.add(ouMap.get(p));
		}
		lista.add(ouBean);
		return lista;
		
	}
	
//	ACTIONS	
	public void delete(AbstractBean bean) throws ExceptionConsole{}
	
	/**
	 * Name and code criteria are optional; a null or empty value skips that filter. Each passes
	 * through PrepareRegularExpression.prepare and must match the whole value, ignoring case. A
	 * null bean, an empty pool state or any other failure ends as ExceptionConsole.
	 */
	public BeanList<RMOrgUnitBean> find(AbstractBean searchBean , Paging p) throws ExceptionConsole{
		
		RMOrgUnitBean bean=(RMOrgUnitBean)searchBean;
		
		try{
			if(p==null)
				p=new Paging();
			if(bean==null || ouFind==null)
				throw new ExceptionConsole(new BackendException(10055));
			
		    Pattern Name=null;
		    Pattern Code=null;	
		 
			if (bean.getName()!=null && !"".equals(bean.getName()))
				Name=Pattern.compile(PrepareRegularExpression.prepare(bean.getName()),Pattern.CASE_INSENSITIVE);
			if (bean.getCode()!=null && !"".equals(bean.getCode()))
				Code=Pattern.compile(PrepareRegularExpression.prepare(bean.getCode()),Pattern.CASE_INSENSITIVE);
		
			List<RMOrgUnitBean> blResultFilter = new ArrayList<RMOrgUnitBean>();
						
	        for (RMOrgUnitBean ou : ouFind){
	        	
	    		if (Name!=null && !Name.matcher(ou.getName()).matches())
	    			continue;
	    		if (Code!=null && !Code.matcher(ou.getCode()).matches())
	    			continue;

    			blResultFilter.add(ou);

	        }
	        //inizio paginatura
	        List<RMOrgUnitBean> bl = blResultFilter.subList(Math.min((p.getCurrentPage()-1)*p.getPageSize(), blResultFilter.size()), 
	        		((p.getCurrentPage()-1)*p.getPageSize())+p.getPageSize()>blResultFilter.size()?blResultFilter.size():(p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize());
	
	        // The page taken above is 1-based: start is min((page-1)*size, n) and end is
	        // min((page-1)*size+size, n). With 25 matches and size 10, page 3 gives items 20 to 24
	        // and page 4 an empty list, while the count is always all 25 matches.
	        BeanList<RMOrgUnitBean> blResult = new BeanList<RMOrgUnitBean>();
	        blResult.addAll(bl);
	        
	        p.setCount(blResultFilter.size());
	        blResult.setPaging(p);
		
			return blResult;
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}
	
	/**
	 * Falls back to the parent class when initOUs has not run. Otherwise returns the direct
	 * children of parentOU, throwing if any child lacks a bean in ouMap; with no parent, returns
	 * only the unit with id 1.
	 */
	public BeanList<RMOrgUnitBean> findHier() throws ExceptionConsole{
		try{
			if(ouMap==null || tree==null)
				return super.findHier(null);		
			
			BeanList<RMOrgUnitBean> lista=new BeanList<RMOrgUnitBean>();
			if(parentOU!=null){
				ExtraSet<OrgUnit> children=tree.directChildren(new OrgUnitMapBean(parentOU.getId().intValue()));
				if (children!=null){
					for(ExtraIterator<OrgUnit> iterator=children.iterator();iterator.hasNext();){
						OrgUnit ou=iterator.next();
						if(! ouMap.containsKey(ou))
							throw new ExceptionConsole("tree");
						lista.add(ouMap.get(ou));
					}
				}
			}
			else{
				lista.add(ouMap.get(new OrgUnitMapBean(1))); // nodo radice
			}
			return lista;
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
			
	}
	
	
	public void insert(AbstractBean bean) throws ExceptionConsole{}
	
	public void modify(AbstractBean bean) throws ExceptionConsole{}
	public void modifyHier(AbstractBean bean) throws ExceptionConsole{}
	
	
//	CONFIGS
	public void init(AbstractBean bean){
		// Sets the parent that the next findHier expands; a null bean selects the root.
		this.parentOU=(RMOrgUnitBean)bean;
	}
	
	/**
	 * Resets the person list on every call and takes tree and persons from the request; itemsOf is
	 * built only while still null, so later requests do not rebuild it. Exceptions are only
	 * logged, leaving the fields as far as they got.
	 */
	@SuppressWarnings("unchecked")
	public void initRequest(RMRequestBean bean){
		try{
			request=bean; //recupero la request
			this.persons = new BeanList<RMPersonBean>();
			if (bean != null) {
				this.tree = request.getOrgUnitTree();
				persons.addAll(bean.getPersons().values());
				
				if(itemsOf==null){
		    		PairExtraSet<User,Permission> pairs=(PairExtraSet<User,Permission>) request.getBlobHashMap().get(0);
		    		// The index covers every permission that appears in the pairs, and each pair
		    		// adds its permission under its user.
		    		CollectionMap<User,Permission,IndexedExtraSet<Permission>> itemsOf = new CollectionMap<User,Permission,IndexedExtraSet<Permission>>(new IndexedExtraSet<Permission>(pairs.allItems(),true));
		    		for (ExtraIterator<Pair<User, Permission>> iterator=pairs.iterator();iterator.hasNext();){
		    			Pair<User, Permission> p= iterator.next();
		    			itemsOf.putItem(p.transaction, p.item);
		    		}
		    		this.itemsOf=itemsOf;
				}
			
			}
		}
		catch (Exception e) {
			logger.error(e);
		}
	}
//	RESULTS
	public Tree<OrgUnit> getTree(){
		return tree;
	}
	
	public BeanList<RMPersonBean> getPersons(){
		return persons;
	}
	
	/**
	 * Builds a choice list starting with an empty entry, then the localised labels of the
	 * inheritance types found among the persons, always ordered direct, partial, inherited. Any
	 * type other than ALL_DIRECT and ALL_INHERITED counts as partial. For example persons with
	 * ALL_INHERITED and ALL_DIRECT give size 3: empty, direct label, inherited label.
	 */
	public DefaultListModel findInheritedTypes(){
		if(persons==null)
			return new DefaultListModel(new String[]{""});
		try{
			int size=1;
			boolean hasDirect=false, hasPartial=false, hasInherited=false;
			for(RMPersonBean pers: persons){
				// Stops scanning once all three types have been seen.
				if (hasDirect && hasPartial && hasInherited)
					break;
				if (InheritanceType.ALL_DIRECT==pers.getInheritanceType()){
					if(!hasDirect){
						hasDirect=true;size++;
					}
					continue;
				}
				if (InheritanceType.ALL_INHERITED==pers.getInheritanceType()){
					if(!hasInherited){
						hasInherited=true;size++;
					}
					continue;
				}
				if(!hasPartial){
					hasPartial=true;size++;
				}
			}
			int pos=1;
			String types[]=new String[size];
			types[0]="";
			if (hasDirect){
				types[pos]=Messages.getString(InheritanceType.ALL_DIRECT. getValue());
				pos++;
			}
			if (hasPartial){
				types[pos]=Messages.getString(InheritanceType.PARTIALLY_INHERITED.getValue());
				pos++;
			}
			if (hasInherited){
				types[pos]=Messages.getString(InheritanceType.ALL_INHERITED.getValue());
				pos++;
			}
			return new DefaultListModel(types);
		}catch (Exception e) {
			// On any failure returns the list with only the empty entry.
			logger.error(e);
			return new DefaultListModel(new String[]{""});
		}
	}

}
