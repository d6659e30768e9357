/*
 * Builds and reorders the user-by-permission matrix behind a role-mining image view. initRequest
 * must run first: it reads the pairs and the saved user and permission orders from the request's
 * blob map, applies flipped cells, loads the full input data through a remote lookup and returns
 * it all in an RMMapBean. orderByRequest then re-sorts users and permissions by the selection
 * colours on a matrix and stores the new orders in sortedUsers, sortedPerms and imageMatrix. find,
 * findPersons and findProfiles read that shared state, so they see the latest order.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.interfaces.ILoadDataEJB;
import com.norterix.set.extras.PairExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.InputData;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.rm.console.component.utility.NavigationImage;
import com.ibm.igi.norterix.rm.console.model.upload.MdOrganizationUnit;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MdImageRoleMining extends AbstractMdMap implements IModel{
	/** Descrizione aggiuntiva del programma */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

//	ACTIONS
		public void delete(AbstractBean bean) throws ExceptionConsole{}
		public void deleteBL(BeanList blst) throws ExceptionConsole{}
		
		public void insert(AbstractBean bean) throws ExceptionConsole{}
		public void insertBL(BeanList blst) throws ExceptionConsole{}
		
		/**
		 * Returns null until initRequest has built a matrix; otherwise a list holding exactly one
		 * RMMapBean that wraps the shared imageMatrix itself.
		 */
		public BeanList<RMMapBean> find(AbstractBean bean , Paging p) throws ExceptionConsole
		{
			if(imageMatrix==null)
				return null;

			BeanList<RMMapBean> lista=new BeanList<RMMapBean>();
			RMMapBean image=new RMMapBean();
			
			// Reapplies the stored orders, which orderByRequest may have changed since
			// initRequest, so the returned matrix shows the latest sort.
			imageMatrix.replaceSortedTransactions(sortedUsers);
			imageMatrix.replaceSortedItems(sortedPerms);
			image.setMatrix(imageMatrix);
			lista.add(image);
			
			return lista;
		}
		
		/**
		 * Returns a subList view of the stored user order from startIndex inclusive to endIndex
		 * exclusive; for example 0 and 50 give the first 50 users. A null bound fails on unboxing
		 * and an out-of-range bound throws IndexOutOfBoundsException.
		 */
		public List<User> findPersons(Integer startIndex, Integer endIndex){
			return sortedUsers.subList(startIndex, endIndex);
		}
		/**
		 * Same half-open range rule as findPersons, over the stored permission order.
		 */
		public List<Permission> findProfiles(Integer startIndex, Integer endIndex){
			return sortedPerms.subList(startIndex, endIndex);
		}
		
		public void modify(AbstractBean bean) throws ExceptionConsole{}
		public void modifyBL(BeanList blst) throws ExceptionConsole{}
		
		/**
		 * Current display order of users and permissions; set by initRequest from blob keys 3 and
		 * 4 and replaced by orderByRequest.
		 */
		private List<User> sortedUsers;
		private List<Permission> sortedPerms;
		/**
		 * Matrix built from the request pairs; null when the request has no pairs, which makes
		 * find and orderByRequest return early.
		 */
		private Matrix<User, Permission> imageMatrix;
		private RMRequestBean request;
	
		/**
		 * Returns null when the blob map, the pairs or either saved order is missing; any
		 * exception in the steps below is logged and rethrown wrapped in ExceptionConsole.
		 */
		public RMMapBean initRequest(AbstractBean bean) throws ExceptionConsole
		{
			request = (RMRequestBean)bean;;
			try{
				@SuppressWarnings("unchecked")
				HashMap<Integer, Object> blobHash = ((RMRequestBean)bean).getBlobHashMap();
				if(blobHash==null)
					return null;
	
				// Blob map key 0 holds the user-permission pairs that fill the matrix.
				@SuppressWarnings("unchecked")
				PairExtraSet<User, Permission> pairs = (PairExtraSet<User, Permission>)blobHash.get(0); 
				if(pairs == null)
				{
					imageMatrix=null;
					return null;
				}
	
				imageMatrix = new Matrix<User, Permission>(pairs);
				this.sortedUsers = (List<User>)request.getBlobHashMap().get(3);
				this.sortedPerms = (List<Permission>)request.getBlobHashMap().get(4);				
				
				if (sortedUsers==null) {
					return null;
				}
				if (sortedPerms==null) {
					return null;
				}
				
				//gestisco le eventuali flipped selections
				imageMatrix.flipped().addAll(request.getFlippedPairList());
				// The orders are applied after the request's flipped cells have been added to the
				// matrix just above.
				imageMatrix.replaceSortedTransactions(sortedUsers);
				imageMatrix.replaceSortedItems(sortedPerms);				
				RMMapBean image = new RMMapBean();
				image.setMatrix(imageMatrix);
				ILoadDataEJB remote;

				// The remote data service is looked up by name on each call and asked for the
				// request's full input data, scoped by the session token and working realm.
				remote = (ILoadDataEJB)InterfaceFactory.getInterface("rm.LoadDataEJB");

				InputData inputData = remote.loadAllFromRequest(request, Console.getApp().getAuth().getToken(), 
						Console.getApp().getAuth().getWorkingRealm());
				
				// The org unit tree comes from a new MdOrganizationUnit model and is attached
				// before the input data and the whole blob map go into the returned bean.
				MdOrganizationUnit mdOU=new MdOrganizationUnit();
				inputData.setOrgUnitTree(mdOU.prepareOrgUnitTree());
				
				image.setInputData(inputData);
				image.setBlobHash(request.getBlobHashMap());
				return image;
			}
			catch(Exception e){
				logger.error(e);
				throw new ExceptionConsole(e);
			}

		}
		
//// configs
		
	public void init(AbstractBean bean){}
	
	public void move(List<User> user, User main,  List<Permission> profile, Permission item) throws ExceptionConsole{

	} 
	
	/**
	 * Sorts users and permissions into four bands by selection colour and records the result as
	 * the new shared order. Does nothing before initRequest has built imageMatrix; any exception
	 * is only logged, so a failure part-way can leave the orders partly updated.
	 */
	public void orderByRequest(Matrix<User, Permission> matrix) {
		try{
			if (imageMatrix==null)
				return;

			/**insiemi selezione di default*/
			Collection<User> insiemeUtenti = new ArrayList<User>();
			// Each band joins the rows or columns selected directly in that colour with those
			// involved in cells selected in that colour; these are lists, so duplicates are kept.
			insiemeUtenti.addAll(matrix.selectedTransactions(NavigationImage.DEFAULT_SELECTION_COLOR));
			insiemeUtenti.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedTransactions());
			Collection<Permission> insiemePerm = new ArrayList<Permission>();
			insiemePerm.addAll(matrix.selectedItems(NavigationImage.DEFAULT_SELECTION_COLOR));
			insiemePerm.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedItems());
			/**insiemiQuadrati*/
			Collection<User> insiemeUteQuadro = new ArrayList<User>();
			insiemeUteQuadro.addAll(matrix.selectedTransactions(NavigationImage.ROLE_SELECTION_COLOR));
			insiemeUteQuadro.addAll(matrix.selected(NavigationImage.ROLE_SELECTION_COLOR).involvedTransactions());
			Collection<Permission> insiemePermQuadro = new ArrayList<Permission>();
			insiemePermQuadro.addAll(matrix.selectedItems(NavigationImage.ROLE_SELECTION_COLOR));
			insiemePermQuadro.addAll(matrix.selected(NavigationImage.ROLE_SELECTION_COLOR).involvedItems());
			
			/**insiemi sopra*/
			Collection<User> insiemeUteSopra = new ArrayList<User>();
			insiemeUteSopra.addAll(matrix.selectedTransactions(NavigationImage.ROLE_TOP_SELECTION_COLOR));
			insiemeUteSopra.addAll(matrix.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedTransactions());
			Collection<Permission> insiemePermSopra = new ArrayList<Permission>();
			insiemePermSopra.addAll(matrix.selectedItems(NavigationImage.ROLE_TOP_SELECTION_COLOR));
			insiemePermSopra.addAll(matrix.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedItems());
			/**insiemi sotto*/
			Collection<User> insiemeUteSotto = new ArrayList<User>();
			insiemeUteSotto.addAll(matrix.selectedTransactions(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR));
			insiemeUteSotto.addAll(matrix.selected(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR).involvedTransactions());
			Collection<Permission> insiemePermSotto = new ArrayList<Permission>();
			insiemePermSotto.addAll(matrix.selectedItems(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR));
			insiemePermSotto.addAll(matrix.selected(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR).involvedItems());
			
			Matrix<User, Permission> matriceOrdinata=null;
			
			// With flipped cells the sort runs on a fresh matrix of the edited data instead of on
			// the given one.
			if(!matrix.flipped().isEmpty()){
				@SuppressWarnings("unchecked")
				HashMap<Integer, Object> blobHash=request.getBlobHashMap();
				if (blobHash==null) {
					return;
				}
				PairExtraSet<User, Permission> newData=((PairExtraSet<User, Permission>)blobHash.get(0)).clone();
				if(newData ==null){ 
					return;
				}
				// The new data is the symmetric difference of the original pairs and the flipped
				// set. For example originals {(u1,p1),(u2,p1)} with flipped {(u1,p1),(u3,p2)} give
				// {(u2,p1),(u3,p2)}.
				newData.removeAll(matrix.flipped());
				PairExtraSet<User, Permission> flippedMatrix=matrix.flipped().clone();
				flippedMatrix.removeAll((PairExtraSet<User, Permission>) blobHash.get(0));
				newData.addAll(flippedMatrix);
				matriceOrdinata=new Matrix<User, Permission>(newData);
				
			}else{
				matriceOrdinata=matrix;
			}
			
			
			// Bands are passed in the order default, role, top, bottom.
			matriceOrdinata.sort(
					Tuple.tuple(insiemeUtenti,insiemePerm),
					Tuple.tuple(insiemeUteQuadro,insiemePermQuadro),
					Tuple.tuple(insiemeUteSopra,insiemePermSopra),
					Tuple.tuple(insiemeUteSotto,insiemePermSotto)
			);
			// The sorted order is copied back to the given matrix, and then the previous full user
			// and permission lists are passed to its addTransactionsAndItems.
			matrix.replaceSortedTransactions(matriceOrdinata.sortedTransactions());
			matrix.replaceSortedItems(matriceOrdinata.sortedItems());
			matrix.addTransactionsAndItems(sortedUsers, sortedPerms);
			// imageMatrix and both stored lists take the final order from the given matrix, so
			// later find and range calls return it.
			imageMatrix.replaceSortedTransactions(matrix.sortedTransactions());
			sortedUsers=imageMatrix.sortedTransactions();
			imageMatrix.replaceSortedItems(matrix.sortedItems());
			sortedPerms=imageMatrix.sortedItems();
			
		}catch (Exception e) {
			logger.error(e);
		}
	}
	
	/**getter*/
	public List<User> getSortedUsers() {
		return sortedUsers;
	}

	public List<Permission> getSortedPerms() {
		return sortedPerms;
	}

}
