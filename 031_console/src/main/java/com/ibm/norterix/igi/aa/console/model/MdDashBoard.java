/*
 * Supplies the lazily loaded nodes of a three-level dashboard tree for the console. A caller
 * passes the node being expanded to init, which stores it as the shared parent, and then calls
 * findHier. With no parent, findHier returns a single synthetic root from getRoot. Under a level-0
 * parent it fetches first-level nodes of parentType from the remote dashboard service, and under a
 * level-1 parent it fetches that node's children of childType. Each returned node gets its tree
 * level, a type code, and a path made of its parent's path with itself appended.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.enums.DashboardTypes;
import com.norterix.aa.common.interfaces.IDashboardEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdDashBoard extends MdCommon implements IModel {
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private DashboardTypes parentType;
	private DashboardTypes childType;
	/**
	 * Node currently being expanded, set by init and read by findHier; findHier works on whatever
	 * node init stored last, and null means the root is requested.
	 */
	private AADashboard parent;
	

	public MdDashBoard (DashboardTypes parentType, DashboardTypes childType) {
		
		this.parentType = parentType;
		this.childType = childType;
		
	}

	/**
	 * Picks the children by the parent's tree level: 0 gives first-level nodes, 1 gives
	 * second-level nodes, 2 gives an empty list because the tree ends there, and any other level
	 * throws ExceptionConsole. Example: expanding the root (level 0, path [Root]) gives a node A
	 * with level 1 and path [Root, A]; expanding A gives B with level 2 and path [Root, A, B].
	 */
	public BeanList<AADashboard> findHier(Long templateType) throws ExceptionConsole{
		
		if (parent != null) {
			if (parent.getTreeLevel().equals(0)) {
				// ritorno lista primo livello
	    		BeanList<AADashboard> lista;
	    		try {
					// Remote calls carry the session token and working realm; any failure is
					// logged and rethrown wrapped in ExceptionConsole.
					IDashboardEJB remote = (IDashboardEJB) InterfaceFactory.getInterface("aa.DashboardEJB");
					lista = remote.findHierFirstLevel(parentType, templateType, 
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    		} catch (Exception e) {
	    			logger.error(e);
	    			throw new ExceptionConsole(e);
	    		}
	    		for(AADashboard rmRankingGraph : lista) {
	    			rmRankingGraph.setTreeLevel(1);
	    			rmRankingGraph.setType(parentType.getValue());
	    			// Data snapshot nodes are renamed to their snapshot start time, in date-only
	    			// form, replacing the name the service returned.
	    			if (DashboardTypes.TYPE_DATASNAPSHOT.equals(parentType)) {
	    				localizeNameDate(rmRankingGraph);
	    			}
	    			
	    			// Each node gets a fresh list holding the parent's path entries and then the
	    			// node itself; if the parent has no path, the node's path is left as the
	    			// service returned it.
	    			BeanList<?> pathParent = parent.getPath();
	    			if(pathParent != null ) {
	    				// Creo il cammino al primo livello
	    				BeanList<Object> path = new BeanList<Object>();
	    				for (int j = 0; j< pathParent.size(); j++) {
	    					path.add(pathParent.get(j));
	    				}
	    				path.add(rmRankingGraph);
	    				rmRankingGraph.setPath(path);
	    			}
	    		}
	    		return lista;
			} else if (parent.getTreeLevel().equals(1)) {
				// ritorno lista secondo livello
	    		BeanList<AADashboard> lista;
	    		try {
					IDashboardEJB remote = (IDashboardEJB) InterfaceFactory.getInterface("aa.DashboardEJB");
					// Unlike the first-level lookup, this one passes the parent node itself, so
					// the service can scope the result to that node.
					lista = remote.findHierSecondLevel(parent, parentType, childType,templateType, 
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    		} catch (Exception e) {
	    			logger.error(e);
	    			throw new ExceptionConsole(e);
	    		}
	    		for(AADashboard rmRankingGraph : lista) {
	    			rmRankingGraph.setTreeLevel(2);
	    			// Second-level nodes use childType both for their stored type code and for the
	    			// date-renaming check.
	    			rmRankingGraph.setType(childType.getValue());
	    			if (DashboardTypes.TYPE_DATASNAPSHOT.equals(childType)) {
	    				localizeNameDate(rmRankingGraph);
	    			}
	    			BeanList<?> pathParent = parent.getPath();
	    			if(pathParent != null ) {
	    				// Creo il cammino al secondo livello
	    				BeanList<Object> path = new BeanList<Object>();
	    				for (int j = 0; j< pathParent.size(); j++) {
	    					path.add(pathParent.get(j));
	    				}
	    				path.add(rmRankingGraph);
	    				
	    				rmRankingGraph.setPath(path);
	    			}
	    		}
	    		return lista;
			} else if (parent.getTreeLevel().equals(2)) {
				// ritorno lista terzo livello
				return new BeanList<AADashboard>();
			} else {
				throw new ExceptionConsole("Tree Level Error");
			}
			
		} else {
			return getRoot();
		}
		
	}

	/**
	 * Builds a one-element list holding a synthetic level-0 root whose path contains only itself,
	 * which seeds every path findHier builds. Its label is the localized text that matches
	 * parentType, or the literal "Root" for any other type.
	 */
	public BeanList<AADashboard> getRoot() {
		AADashboard root = new AADashboard();
		switch (parentType) {
		case TYPE_DATASNAPSHOT:	root.setName(Messages.getString("dashboard.button.time"));
			break;
		case TYPE_DATASET:	root.setName(Messages.getString("dashboard.button.template"));
			break;
		case TYPE_CRITERIA:	root.setName(Messages.getString("dashboard.button.analysis"));
			break;
		default: root.setName("Root");
			break;
		}
		
		root.setTreeLevel(0);
		root.setType(DashboardTypes.TYPE_ROOT.getValue());
		
		BeanList<AADashboard> path=new BeanList<AADashboard>();
		path.add(root);
		root.setPath(path);
		
		BeanList<AADashboard> lista = new BeanList<AADashboard>();
		lista.add(root);
		return lista;
	}

	private void localizeNameDate(AADashboard dashBoard) {
		SimpleDateFormat sdf = new SimpleDateFormat(DatePattern.DATE_ONLY);
		dashBoard.setName(sdf.format(dashBoard.getDataSnapshotStartTime()));
	}
	
	@Override
	public BeanList<AADashboard> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return null;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

	/**
	 * Stores the node to expand; the cast accepts only an AADashboard or null.
	 */
	public void init(AbstractBean bean) {
		 parent = (AADashboard) bean;
		 
	}

}
