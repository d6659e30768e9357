/*
 * Holds a user–permission assignment matrix and its current user and permission orderings for an
 * image view. initCluster must run first. It reads the assignments from slot 0 and the sorted
 * users and permissions from slots 3 and 4 of the request's blob map, builds the Matrix, and loads
 * input data from "rm.LoadDataEJB" with an org unit tree attached. After that, find rewraps the
 * stored matrix with the stored orderings, and findPersons and findProfiles return slices of them.
 * orderByRequest re-sorts around the current selection and writes the new order back into both the
 * matrix and the lists. Write methods are empty.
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

public class MdImagePremining extends AbstractMdMap implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /**
   * Current user order, set by initCluster and replaced by orderByRequest; the permission list
   * below is kept the same way.
   */
  private List<User> sortedUsers;
  private List<Permission> sortedPerms;
  /**
   * Built from the request's assignments in initCluster; while it is null, orderByRequest returns
   * at once.
   */
  private Matrix<User, Permission> m;
  /**
   * Kept so that orderByRequest can reread the original assignments from the request's blob map.
   */
  private RMRequestBean request;

  public void delete(AbstractBean bean) throws ExceptionConsole {}
  
  public void deleteBL(BeanList list) throws ExceptionConsole {}
  
  @Override
  public BeanList<RMMapBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
    BeanList<RMMapBean> lista = new BeanList<RMMapBean>();
    RMMapBean image = new RMMapBean();
    // The stored orderings are reapplied on each call, so the image reflects any reorder done by
    // orderByRequest.
    m.replaceSortedTransactions(sortedUsers);
    m.replaceSortedItems(sortedPerms);
    image.setMatrix(m);
    lista.add(image);
    return lista;
  }
  
  public List<User> findPersons(Integer from, Integer to) {
    // from is inclusive and to is exclusive, as in List.subList; the result is a view backed by
    // the stored list.
    return sortedUsers.subList(from, to);
  }
  
  public List<Permission> findProfiles(Integer from, Integer to) {
    return sortedPerms.subList(from, to);
  }
  
  public List<User> findPersonsOrdering() throws ExceptionConsole {
    return sortedUsers;
  }
  
  public List<Permission> findProfilesOrdering() throws ExceptionConsole {
    return sortedPerms;
  }
  
  public void init(AbstractBean bean) {
  }
  
  public RMMapBean initCluster(RMRequestBean request) throws ExceptionConsole {
    // The request is stored before any check, so it is kept even when null is returned below.
    this.request = request;
    try {
      // Returns null rather than throwing when the blob map, or slot 0, 3 or 4 of it, is missing.
      if (request.getBlobHashMap() == null)
        return null;
      PairExtraSet<User, Permission> assignments = (PairExtraSet<User, Permission>) request.getBlobHashMap().get(0);
      if (assignments == null)
        return null;
      m = new Matrix<User, Permission>(assignments);
      RMMapBean image = new RMMapBean();
      sortedUsers = (List<User>) request.getBlobHashMap().get(3);
      sortedPerms = (List<Permission>) request.getBlobHashMap().get(4);
      if (sortedUsers == null)
        return null;
      if (sortedPerms == null)
        return null;
      m.replaceSortedTransactions(sortedUsers);
      m.replaceSortedItems(sortedPerms);
      image.setMatrix(m);
      // setting the minimum information required to be able to display info about a user/profile/assignment
      ILoadDataEJB remote = (ILoadDataEJB) InterfaceFactory.getInterface("rm.LoadDataEJB");
      // Loads the full input data for the request so the view can show details of a user, profile
      // or assignment.
      InputData id = remote.loadAllFromRequest(request, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      MdOrganizationUnit mdOU = new MdOrganizationUnit();
      // A new MdOrganizationUnit prepares the org unit tree attached to the input data.
      id.setOrgUnitTree(mdOU.prepareOrgUnitTree());
      image.setInputData(id);
      // keeping the request's blob hashmap in the image
      image.setBlobHash(request.getBlobHashMap());
      return image;
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  @Override
  public void insert(AbstractBean bean) throws ExceptionConsole {}
  
  public void insertBL(BeanList list) throws ExceptionConsole {}

  @Override
  public void modify(AbstractBean bean) throws ExceptionConsole {}

  @Override
  public void modifyBL(BeanList list) throws ExceptionConsole {}

  @Override
  public void orderByRequest(Matrix<User, Permission> matrix) {
    if (m == null)
      return;
    // Collects users that are selected directly and users involved in selected cells, both in the
    // default selection colour; permissions are collected the same way below. ArrayLists are used,
    // so a user can appear twice.
    Collection<User> users = new ArrayList<User>();
    users.addAll(matrix.selectedTransactions(NavigationImage.DEFAULT_SELECTION_COLOR));
    users.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedTransactions());
    Collection<Permission> perms = new ArrayList<Permission>();
    perms.addAll(matrix.selectedItems(NavigationImage.DEFAULT_SELECTION_COLOR));
    perms.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedItems());
    Matrix<User, Permission> mmm;
    // with flipped cells, sort on the original assignments with the flips applied
    if (!matrix.flipped().isEmpty()) {
      HashMap<Integer, Object> blob_hash = request.getBlobHashMap();
      if (blob_hash == null)
        return;
      // Works on a clone, so the assignments stored in the blob map are left unchanged.
      PairExtraSet<User, Permission> newData = ((PairExtraSet<User, Permission>) blob_hash.get(0)).clone();
      if (newData == null)
        return;
      // Flips act as toggles against the original set. For example, original {a, b} and flipped
      // {b, c}: removing flips leaves {a}, flipped minus original is {c}, and the result is {a,
      // c}.
      newData.removeAll(matrix.flipped());
      PairExtraSet<User, Permission> flippedMatrix = matrix.flipped().clone();
      flippedMatrix.removeAll((PairExtraSet<User, Permission>) blob_hash.get(0));
      newData.addAll(flippedMatrix);
      mmm = new Matrix<User, Permission>(newData);
    } else
      mmm = matrix;
    // Sorts using one tuple made of the collected users and permissions.
    mmm.sort(new Tuple.TwoTuple[] { Tuple.tuple(users, perms) });
    // ordering idx the same as matrix (given in input)
    matrix.replaceSortedTransactions(mmm.sortedTransactions());
    matrix.replaceSortedItems(mmm.sortedItems());
    matrix.addTransactionsAndItems(sortedUsers, sortedPerms);
    // ordering m
    m.replaceSortedTransactions(matrix.sortedTransactions());
    sortedUsers = m.sortedTransactions();
    m.replaceSortedItems(matrix.sortedItems());
    sortedPerms = m.sortedItems();
  }

  @Override
  public List<User> getSortedUsers() {
    return sortedUsers;
  }
  
  @Override
  public List<Permission> getSortedPerms() {
    return sortedPerms;
  }
}
