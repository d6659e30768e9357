/*
 * Holds a user-by-permission matrix built from a blob map, and keeps the current row and column
 * order in sortedUsers and sortedPerms. initRequest must run first: it builds the matrix from key
 * 0 and reads the user order from key 3 and the permission order from key 4. find and
 * orderByRequest return early while the matrix is null. orderByRequest re-sorts the rows and
 * columns from the coloured selections in a caller's matrix and writes the new order back to both
 * that matrix and the held one. findPersons and findProfiles page through the stored order. The
 * write operations have empty bodies.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AAMapBean;
import com.norterix.set.extras.PairExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.norterix.igi.aa.console.component.utility.NavigationImage;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**************************************************************
 * RoleMap Model
 **************************************************************/

public class MdRoleMap extends AbstractMdMap implements IModel {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Current row order. It is null until initRequest reads key 3, and it is replaced after each
	 * orderByRequest.
	 */
	private List<User> sortedUsers;
	private List<Permission> sortedPerms;
	
	/**
	 * Kept so that orderByRequest can rebuild the data from the original pairs under key 0 when
	 * cells are flipped.
	 */
	private HashMap<Integer,Object> BLOB_HASH;
	/**
	 * Built from the pair set under key 0. It stays null when initRequest got no pair set.
	 */
	private Matrix<User,Permission> m;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}
	
	public void deleteBL(BeanList list) throws ExceptionConsole {
	}
	
	@Override
	public BeanList<AAMapBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		// Before initRequest, or after it found no pair set, this returns null rather than an
		// empty list.
		if (m == null)
			return null;
		
		BeanList<AAMapBean> lista=new BeanList<AAMapBean>();
		
		AAMapBean image = new AAMapBean();

		// Reapplies the stored order before wrapping the matrix, so the single returned AAMapBean
		// shows the latest orderByRequest result.
		m.replaceSortedTransactions(sortedUsers);
		m.replaceSortedItems(sortedPerms);
		
		image.setMatrix(m);
		lista.add(image);
		
		return lista;
	}
	
	public List<User> findPersons(Integer 	pageFrom,
						   		  Integer 	pageTo) {
		// subList excludes the end index, so (0, 20) gives the first 20 users. Bounds outside the
		// list throw IndexOutOfBoundsException, and the result is a view backed by sortedUsers.
		return sortedUsers.subList(pageFrom, pageTo);
	}
	
	public List<Permission> findProfiles(Integer 	pageFrom,
								  		 Integer 	pageTo) {
		return sortedPerms.subList(pageFrom, pageTo);
	}
	
	@Override
	public void init(AbstractBean ab) {
	}
	
	public AAMapBean initRequest(HashMap<Integer,Object> BLOB_HASH) throws ExceptionConsole {
		// A null map returns null and leaves the state from any earlier call untouched.
		if ( BLOB_HASH == null )
			return null;
		
		this.BLOB_HASH = BLOB_HASH;
		
		@SuppressWarnings("unchecked")
		PairExtraSet<User, Permission> ps=(PairExtraSet<User, Permission>) BLOB_HASH.get(0);
		// A missing pair set clears the matrix, so later find and orderByRequest calls do nothing.
		if ( ps == null ) {
			this.m = null;
			return null;
		}
		
		this.m = new Matrix<User, Permission>(ps);
		
		@SuppressWarnings("unchecked")
		List<User> users = (List<User>) BLOB_HASH.get(3);
		this.sortedUsers = users;
		
		@SuppressWarnings("unchecked")
		List<Permission> perms = (List<Permission>) BLOB_HASH.get(4);
		this.sortedPerms = perms;
		
		// If key 3 or key 4 is missing, the new matrix and lists stay assigned but no bean is
		// returned.
		if ( sortedUsers == null )
			return null;

		if ( sortedPerms == null )
			return null;

		m.replaceSortedTransactions(sortedUsers);
		m.replaceSortedItems(sortedPerms);
		
		AAMapBean image = new AAMapBean();
		image.setMatrix(m);
		// Attaches the whole blob map so the caller receives the source data together with the
		// matrix.
		image.setBlobHash(BLOB_HASH);
		return image;
	}
	
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {
	}
	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
	
 	@Override
 	public void orderByRequest(Matrix<User, Permission> matrix) {
 		
 		// No matrix means initRequest has not produced one, so there is nothing to reorder.
 		if (m == null)
 			return;
 		
 		@SuppressWarnings("unchecked")
		Collection<User> users = new ArrayList<User>();
		users.addAll(matrix.selectedTransactions(NavigationImage.DEFAULT_SELECTION_COLOR));
		users.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedTransactions());

		@SuppressWarnings("unchecked")
		Collection<Permission> perms = new ArrayList<Permission>();
		perms.addAll(matrix.selectedItems(NavigationImage.DEFAULT_SELECTION_COLOR));
		perms.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedItems());

		@SuppressWarnings("unchecked")
		Collection<User> usersRole = new ArrayList<User>();
		usersRole.addAll(matrix.selectedTransactions(NavigationImage.ROLE_SELECTION_COLOR));
		usersRole.addAll(matrix.selected(NavigationImage.ROLE_SELECTION_COLOR).involvedTransactions());

		@SuppressWarnings("unchecked")
		Collection<Permission> permsRole = new ArrayList<Permission>();
		permsRole.addAll(matrix.selectedItems(NavigationImage.ROLE_SELECTION_COLOR));
		permsRole.addAll(matrix.selected(NavigationImage.ROLE_SELECTION_COLOR).involvedItems());
		
 		
		@SuppressWarnings("unchecked")
		Collection<User> usersTop = new ArrayList<User>();
		usersTop.addAll(matrix.selectedTransactions(NavigationImage.ROLE_TOP_SELECTION_COLOR));
		usersTop.addAll(matrix.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedTransactions());

		@SuppressWarnings("unchecked")
		Collection<Permission> permsTop = new ArrayList<Permission>();
		permsTop.addAll(matrix.selectedItems(NavigationImage.ROLE_TOP_SELECTION_COLOR));
		permsTop.addAll(matrix.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedItems());
		
		
		@SuppressWarnings("unchecked")
		Collection<User> usersBottom = new ArrayList<User>();
		usersBottom.addAll(matrix.selectedTransactions(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR));
		usersBottom.addAll(matrix.selected(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR).involvedTransactions());

		@SuppressWarnings("unchecked")
		Collection<Permission> permsBottom = new ArrayList<Permission>();
		permsBottom.addAll(matrix.selectedItems(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR));
		permsBottom.addAll(matrix.selected(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR).involvedItems());
		

		Matrix<User, Permission> mmm;

		// with flipped cells, sort a copy of the original data that carries the flips
		if ( !matrix.flipped().isEmpty()) {
			// Builds a clone of the key-0 pairs with each flipped cell toggled: flipped pairs are
			// removed, and flipped pairs absent from the original are added. For example, original
			// {a,b} with flipped {b,c} gives {a} plus {c}, which is {a,c}.
			if ( BLOB_HASH == null )
				return;

			@SuppressWarnings("unchecked")
			PairExtraSet<User, Permission> newData = ((PairExtraSet<User, Permission>) BLOB_HASH.get(0)).clone();
			if ( newData == null )
				return;

			newData.removeAll(matrix.flipped());
			@SuppressWarnings("unchecked")
			PairExtraSet<User, Permission> flippedMatrix=matrix.flipped().clone();
			flippedMatrix.removeAll((PairExtraSet<User, Permission>) BLOB_HASH.get(0));
			newData.addAll(flippedMatrix);
			mmm = new Matrix<User, Permission>(newData);
		}
		else 
			mmm = matrix;
		
		// The four groups are passed in a fixed order: default, role, role top, role bottom.
		mmm.sort(Tuple.tuple(users,perms),
				 Tuple.tuple(usersRole,permsRole),
			 	 Tuple.tuple(usersTop,permsTop),
			 	 Tuple.tuple(usersBottom,permsBottom));
		
		// The caller's matrix takes the computed order. The call below still receives the order
		// held before this call, because sortedUsers and sortedPerms are only reassigned
		// afterwards.
		matrix.replaceSortedTransactions(mmm.sortedTransactions());		
		matrix.replaceSortedItems(mmm.sortedItems());
		matrix.addTransactionsAndItems(sortedUsers, sortedPerms);

		
		// The held matrix adopts the caller's final order, and the lists are reread from it, so
		// the getters and the next find see the new order.
		m.replaceSortedTransactions(matrix.sortedTransactions());
		sortedUsers = m.sortedTransactions();
		
		m.replaceSortedItems(matrix.sortedItems());
		sortedPerms = m.sortedItems();

	}

 	/*
 	 * Getters	 	
	 */
	
	@Override
	public List<User> getSortedUsers() {
		return this.sortedUsers;
	}
	
	@Override
	public List<Permission> getSortedPerms() {
		return this.sortedPerms;
	}
}
