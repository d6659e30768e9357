/*
 * Renders a user-by-permission assignment matrix as a clickable PNG image map and records the
 * user's pending edits to it. initMap loads the matrix, the assignment set and the optional
 * exception, missing and inheritance maps from the bean's blob table, and clears any earlier
 * state. A click on a mapped area reaches mainActionProcessor, which parses the user and
 * permission ids, stores them as the selection and runs the controller operation named by the
 * prefix plus "navigationImage_Select". sbianca and annerisci turn the current selection into
 * pending removals or additions. fireTableDataChanged rebuilds the matrix's flipped cells and its
 * selections from all of this state, then draws the image and its tooltips; it uses the lists
 * given to setSortedUsersAndPermsToVisualize, so those must be set before it runs.
 */
package com.ibm.igi.norterix.rolemining.component.util;

import com.norterix.rolemining.common.bean.AAMapBean;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.norterix.rolemining.common.enums.MapBlobType;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.norterix.set.pair.Pair;
import com.norterix.set.pair.PairMap;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.premining.Exceptions;
import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AreaDetails;
import com.ibm.igi.toolkit.web.component.vaadin.ui.ImageMap;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.StreamResource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 *
 * Implementation of the NavigationImage behaviour for the map.
 * 
 *
 */
public class NavigationImage extends ImageMap {

  private static final long serialVersionUID = -5847374320017319000L;


  /**
   * Changing either threshold discards both pending edit sets, so edits made under the old
   * thresholds are not replayed on the next redraw.
   */
  public void setThreshold(double _thresholdWrong, double _thresholdMissing) {

    assignmentToRemove = null;
    assignmentToAdd = null;

    this.thresholdWrong = _thresholdWrong;
    this.thresholdMissing = _thresholdMissing;

  }

  /**
   * Only the pending removals are discarded here; pending additions survive a change of the
   * campaign threshold.
   */
  public void setThresholdCampaign(double _thresholdCampaign) {

    assignmentToRemove = null;
    this.thresholdCampaign = _thresholdCampaign;
  }

  /** Copy Constructor */
  public NavigationImage(NavigationImage old) {

    // Every field except the two pending edit sets is assigned by reference, so the copy and the
    // source share the matrix, lists and maps; a change made through one instance is visible in
    // the other.
    this.personSel = old.personSel;
    this.profileSel = old.profileSel;
    this.personsSel = old.personsSel;
    this.profilesSel = old.profilesSel;

    // The field initializer has just set this field to null, so the first branch runs and the
    // source's set is taken through clone(), or stays null when the source has none.
    if(this.assignmentToRemove == null) {
      if(old.assignmentToRemove != null) {
        this.assignmentToRemove = old.assignmentToRemove.clone();
      } else {
        this.assignmentToRemove = null;
      }
    } else {
      if(old.assignmentToRemove != null) {
        this.assignmentToRemove.addAll(old.assignmentToRemove);
      }
    }

    if(this.assignmentToAdd == null) {
      if(old.assignmentToAdd != null) {
        this.assignmentToAdd = old.assignmentToAdd.clone();
      } else {
        this.assignmentToAdd = null;
      }
    } else {

      if(old.assignmentToAdd != null) {
        this.assignmentToAdd.addAll(old.assignmentToAdd);
      }
    }

    this.ctrl = old.ctrl;

    this.sortedUsersToVisualize = old.sortedUsersToVisualize;
    this.sortedPermsToVisualize = old.sortedPermsToVisualize;

    this.m = old.m;
    this.ps = old.ps;
    this.psInherited = old.psInherited;
    this.mapInheerited = old.mapInheerited;

    this.sortedUsers = old.sortedUsers;
    this.sortedPerms = old.sortedPerms;

    this.roleSelectedPersons = old.roleSelectedPersons;
    this.roleSelectedProfiles = old.roleSelectedProfiles;

    this.roleTopSelectedPersons = old.roleTopSelectedPersons;
    this.roleTopSelectedProfiles = old.roleTopSelectedProfiles;

    this.roleBottomSelectedPersons = old.roleBottomSelectedPersons;
    this.roleBottomSelectedProfiles = old.roleBottomSelectedProfiles;

    this.flippedDB = old.flippedDB;

    this.prefissoOperazione = old.prefissoOperazione;

    this.thresholdWrong = old.thresholdWrong;
    this.thresholdMissing = old.thresholdMissing;

    this.thresholdCampaign = old.thresholdCampaign;

    this.mapWidth = old.mapWidth;
    this.mapHeight = old.mapHeight;
    // The clickListener field initializer runs before this constructor body, so the listener is
    // already built when it is registered here.
    addClickListener(clickListener);

    this.risks = old.risks;
    this.missings = old.missings;
    this.exceptionss = old.exceptionss;

    this.userLevels = old.userLevels;
    this.permLevels = old.permLevels;

    this.riskWeight = old.riskWeight;

    this.permToImage = old.permToImage;
    this.permTypes = old.permTypes;

    this.exceptionsCopy = old.exceptionsCopy;
  }

  /** Constructor */
  public NavigationImage(Ctrl _ctrl, String _prefissoOperazione) {

    this.ctrl = _ctrl;
    this.prefissoOperazione = _prefissoOperazione;
    // Registering the listener wires clicks on mapped areas to mainActionProcessor; without it the
    // image is shown but does nothing when clicked.
    addClickListener(clickListener);

  }

  /**
   * Clicks outside any mapped area carry no area details and are ignored; a click on an area
   * forwards the area's command string, built in fireTableDataChanged, as the action command.
   */
  ClickListener clickListener = new ClickListener() {

    @Override
    public void click(ClickEvent event) {
      if(event.getAreaDetails() != null) {
        mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, event.getAreaDetails().command));
      }
    }
  };

  /** Constant for COPYRIGHT */
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - "
      + "Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /** Constant for WARNING_REQUEST */
  public static final long WARNING_REQUEST = 5000L;

  /** Constant for FEW_ASSIGNS */
  public static final int FEW_ASSIGNS = 0;

  /** Constant for TOO_ASSIGNS_SORT */
  public static final int TOO_ASSIGNS_SORT = 2000000;

  /** Constant for TOO_ASSIGNS_IF */
  public static final int TOO_ASSIGNS_IF = 100000;

  /** Constant for TOO_ASSIGNS_EXCPT */
  public static final int TOO_ASSIGNS_EXCPT = 20000;

  /** Constant for PSEUDO_ROLE */
  public static final int PSEUDO_ROLE = 5000;

  /**
   * Instance of the user selected
   */
  private User personSel;

  /**
   * Instance of the user permission
   */
  private Permission profileSel;

  /**
   * List of all users selected to refine corresponding with the rows choice
   */
  private List<User> personsSel;

  /**
   * List of all permissions selected to refine corresponding with the columns choice
   */
  private List<Permission> profilesSel;

  /**
   * Pending removals and additions; sbianca and annerisci keep the two sets disjoint, and each is
   * null until the first edit of its kind.
   */
  private PairExtraSet<User, Permission> assignmentToRemove = null;
  private PairExtraSet<User, Permission> assignmentToAdd = null;

  /**
   * Instance of the control
   */
  private Ctrl ctrl;

  /**
   * List of users to visualize
   */
  private List<User> sortedUsersToVisualize;

  /**
   * List of permissions to visualize
   */
  private List<Permission> sortedPermsToVisualize;

  /**
   * Instance of the matrix
   */
  private Matrix<User, Permission> m;

  /**
   * Assignments
   */
  private PairExtraSet<User, Permission> ps;

  /**
   * Assignments inherited
   */
  private PairExtraSet<User, Permission> psInherited;

  /**
   * Map Assignments -> inherited Permission
   */
  private Map<Pair<User, Permission>, String> mapInheerited;

  /**
   * List of all users
   */
  private List<User> sortedUsers;

  /**
   * List of all permissions
   */
  private List<Permission> sortedPerms;

  /**
   * List of the selected users for the check
   */
  private List<User> roleSelectedPersons;

  /**
   * List of the selected permissions for the check
   */
  private List<Permission> roleSelectedProfiles;

  /**
   * List of the selected users
   */
  private List<User> roleTopSelectedPersons;

  /**
   * List of the selected permissions
   */
  private List<Permission> roleTopSelectedProfiles;

  /**
   * List of the selected users for the check
   */
  private List<User> roleBottomSelectedPersons;

  /**
   * List of the selected permissions for the check
   */
  private List<Permission> roleBottomSelectedProfiles;

  /**
   * parallel database for operations
   */
  private PairExtraSet<User, Permission> flippedDB;

  /**
   * prefix for the operation
   */
  private String prefissoOperazione = "";

  /**
   * threshold for exceptions
   */
  private double thresholdWrong = 0.;

  /**
   * threshold for missings
   */
  private double thresholdMissing = 0.;

  /**
   * threshold for Campaigns
   */
  private double thresholdCampaign = 0.;

  /**
   * risk weight parameter
   */
  private int riskWeight = 1;

  /**
   * The default click selection and the bottom role selection share GREEN, so they look the same;
   * fireTableDataChanged draws them in separate branches and never both in one call.
   */
  public static final Matrix.SelectionColor DEFAULT_SELECTION_COLOR = Matrix.SelectionColor.GREEN;
  public static final Matrix.SelectionColor ROLE_SELECTION_COLOR = Matrix.SelectionColor.ORANGE;
  public static final Matrix.SelectionColor ROLE_TOP_SELECTION_COLOR = Matrix.SelectionColor.RED;
  public static final Matrix.SelectionColor ROLE_BOTTOM_SELECTION_COLOR = Matrix.SelectionColor.GREEN;

  /**
   * map width
   */
  private int mapWidth = 0;

  /**
   * map height
   */
  private int mapHeight = 0;

  /**
   * pair map of missings
   */
  private PairMap<User, Permission, Double> missings;

  /**
   * pair map of exceptions
   */
  private PairMap<User, Permission, Double> exceptionss;

  /**
   * pair map of exceptions, copy of the values
   */
  private PairMap<User, Permission, Double> exceptionsCopy;

  /**
   * pair map of risks
   */
  private PairMap<User, Permission, Double> risks;

  /** user levels */
  private Map<User, Double> userLevels;

  /** profiles levels */
  private Map<Permission, Double> permLevels;

  /** Map <Profile -> Image> */
  private Map<Permission, BufferedImage> permToImage;

  /** permissionType */
  private Map<Permission, Long> permTypes;

  /** Instance of the map from the image code to the image */
  private Map<Long, BufferedImage> entitlementImages;

  /** Main Action Processor */
  ActionListener mainActionProcessor = new ActionListener() {

    // Parses the clicked area's command, replaces the click selection with it and hands control to
    // the controller.
    private static final long serialVersionUID = -783143907809624871L;

    @Override
    public void actionPerformed(ActionListener.ActionEvent e) {
      // Any click first clears the check and bottom role selections, so the next redraw shows the
      // plain click selection instead of the role lists.
      if(e.getActionCommand() != null) {
        // reset the role selections
        setRoleSelectedUsersAndPerms(null, null);
        setRoleBottomSelectedUsersAndPerms(null, null);

        // command in the format: <userId>|<permissionId>
        String colonna = e.getActionCommand().substring(0, e.getActionCommand().indexOf("|"));
        // The command must contain "|"; for example "12|null" selects user 12 with no permission,
        // giving a whole-row selection, and "null|7" selects permission 7 alone. A non-numeric id
        // other than "null" makes Integer.parseInt throw.
        String riga = e.getActionCommand().substring(e.getActionCommand().indexOf("|") + 1, e.getActionCommand().length());

        personSel = null;
        personsSel = null;
        // The literal "null" comes from concatenating a null id when the area was built for a
        // header with no user.
        if(!"null".equals(colonna)) {
          personsSel = new ArrayList<User>();
          personSel = new UserMapBean(Integer.parseInt(colonna));
          personsSel.add(personSel);
        }
        setPersonsSel(personsSel);

        profileSel = null;
        profilesSel = null;
        if(!"null".equals(riga)) {
          profilesSel = new ArrayList<Permission>();
          profileSel = new PermissionMapBean(Integer.parseInt(riga));
          profilesSel.add(profileSel);
        }
        setProfilesSel(profilesSel);

        // The operation name is the prefix given to the constructor followed by a fixed suffix, so
        // several maps can drive different controller operations.
        ctrl.execute(prefissoOperazione + "navigationImage_Select");
      }
    }
  };

  /**
   * Method that marks the currently selected cells as assignments to remove
   */
  public void sbianca() {
    // Nothing happens before initMap has loaded an assignment set, since the pending sets are
    // created from it.
    if(ps != null) {
      if(assignmentToRemove == null) {
        assignmentToRemove = ps.empty();
      }
      this.populateFromSelected(assignmentToRemove);

      if(assignmentToAdd != null) {
        // A pair marked for removal is taken out of the additions, so a pair never sits in both
        // sets.
        assignmentToAdd.removeAll(assignmentToRemove);
      }

      // The selection is cleared after use so the next redraw shows no highlighted cells.
      setPersonsSel(null);
      setProfilesSel(null);

      this.profileSel = null;
      this.profilesSel = null;

    }
  }

  /**
   * Method that marks the currently selected cells as assignments to add
   */
  public void annerisci() {
    // Mirror of sbianca: the selected cells become pending additions and leave the pending
    // removals.
    if(ps != null) {
      if(assignmentToAdd == null) {
        assignmentToAdd = ps.empty();
      }

      this.populateFromSelected(assignmentToAdd);

      if(assignmentToRemove != null) {
        assignmentToRemove.removeAll(assignmentToAdd);
      }
      setPersonsSel(null);
      setProfilesSel(null);

      this.profileSel = null;
      this.profilesSel = null;

    }
  }

  /**
   * Turns the current selection into user-permission pairs. When no check-role lists are set, rows
   * and columns selected together give their cross product (2 users and 3 permissions give 6
   * pairs), rows alone pair each user with every permission in sortedPerms, and columns alone pair
   * every user in sortedUsers with each permission. When either check-role list is set, their
   * cross product is used instead.
   */
  private void populateFromSelected(PairExtraSet<User, Permission> topopulate) {

    if((this.roleSelectedPersons == null) && (this.roleSelectedProfiles == null)) {
      if((this.personsSel != null) && !this.personsSel.isEmpty() && (this.profilesSel != null) && !this.profilesSel.isEmpty()) {
        for (User u : this.personsSel) {
          for (Permission p : this.profilesSel) {
            topopulate.add(u, p);
          }
        }
      } else if((this.personsSel != null) && !this.personsSel.isEmpty()) {
        for (User u : this.personsSel) {
          for (Permission p : this.sortedPerms) {
            topopulate.add(u, p);
          }
        }
      } else if((this.profilesSel != null) && !this.profilesSel.isEmpty()) {
        for (User u : this.sortedUsers) {
          for (Permission p : this.profilesSel) {
            topopulate.add(u, p);
          }
        }
      }
    } else if((this.roleSelectedPersons != null) || (this.roleSelectedProfiles != null)) {
      for (User u : this.roleSelectedPersons) {
        for (Permission p : this.roleSelectedProfiles) {
          topopulate.add(u, p);
        }
      }
    }
  }

  /**
   * Method that sets as selected the cells selected on the map
   */
  public void fireTableDataChanged(Matrix.ScaleFactor scale, boolean risk, boolean exception, boolean missing, boolean columnBars, boolean rowBars) {

    // Rebuilds the matrix overlays from the current state and redraws. The order is fixed: first
    // the flipped set is built from the threshold maps, then the stored toggles and the pending
    // edits are applied, then the selections; the image is drawn next, and the clickable areas
    // come last.
    long start = System.currentTimeMillis();
    Set<Matrix.Coord> coords = new HashSet<Matrix.Coord>();

    // The old image and all mapped areas are dropped first, so a SMALL scale or an empty matrix
    // leaves no clickable areas behind.
    this.setImage(null);

    // clear stored areas
    this.removeAllSections();

    if(this.m != null) {

      // The matrix is drawn in the order of the lists set through
      // setSortedUsersAndPermsToVisualize, not in the full sorted order.
      this.m.replaceSortedTransactions(this.sortedUsersToVisualize);
      this.m.replaceSortedItems(this.sortedPermsToVisualize);

      // Every selection colour except BLUE is cleared; BLUE holds the inherited assignments set in
      // initMap and must survive redraws.
      this.clearMatrixSelections();

      // clean the previous elaboration (flipped)
      this.m.flipped().clear();

      start = System.currentTimeMillis();
      if(missings != null) {
        // The missing threshold is inverted before use: a thresholdMissing of 0.3 passes 0.7 to
        // Exceptions.missings.
        this.m.flipped().addAll(Exceptions.missings(missings, 1. - this.thresholdMissing));
      }

      start = System.currentTimeMillis();
      if(exceptionss != null) {
        this.m.flipped().addAll(Exceptions.unstables(exceptionss, this.thresholdWrong));
      }

      start = System.currentTimeMillis();
      if(this.exceptionsCopy != null) {
        // exceptionsCopy holds one minus each exception value, built in initMap, and is filtered
        // here with the campaign threshold.
        this.m.flipped().addAll(Exceptions.unstables(this.exceptionsCopy, this.thresholdCampaign));
      }

      start = System.currentTimeMillis();
      if(this.flippedDB != null) {
        // Each stored pair toggles its cell: a pair already flipped by the threshold steps is
        // unflipped, and any other pair is flipped. The stored set is the flipped set the matrix
        // held when initMap ran.
        for(ExtraSet.ExtraIterator it = this.flippedDB.iterator(); ((Iterator) it).hasNext();) {
          Pair<User, Permission> pair = (Pair<User, Permission>) ((Iterator) it).next();
          if(this.m.flipped().contains(pair)) {
            this.m.flipped().remove(pair);
          } else {
            this.m.flipped().add(pair);
          }
        }
      }

      start = System.currentTimeMillis();
      if(assignmentToRemove != null) {
        // After this loop a pending removal is flipped exactly when it is a real assignment in ps,
        // whatever the earlier steps decided for that cell.
        for(ExtraSet.ExtraIterator it = this.assignmentToRemove.iterator(); ((Iterator) it).hasNext();) {
          Pair<User, Permission> pair = (Pair<User, Permission>) ((Iterator) it).next();
          if(this.m.flipped().contains(pair) && !this.ps.contains(pair)) {
            this.m.flipped().remove(pair);

          } else if(!this.m.flipped().contains(pair) && this.ps.contains(pair)) {
            this.m.flipped().add(pair);
          }
        }
      }

      start = System.currentTimeMillis();
      if(assignmentToAdd != null) {
        // After this loop a pending addition is flipped exactly when it is not a real assignment
        // in ps. The two pending sets are disjoint, so this loop and the one above never both act
        // on one pair.
        for(ExtraSet.ExtraIterator it = this.assignmentToAdd.iterator(); ((Iterator) it).hasNext();) {
          Pair<User, Permission> pair = (Pair<User, Permission>) ((Iterator) it).next();
          if(this.m.flipped().contains(pair) && this.ps.contains(pair)) {
            this.m.flipped().remove(pair);

          } else if(!this.m.flipped().contains(pair) && !this.ps.contains(pair)) {
            this.m.flipped().add(pair);
          }
        }
      }

      start = System.currentTimeMillis();

      // The top role selection is drawn whenever both of its lists are set, independently of the
      // branches below.
      if((this.roleTopSelectedPersons != null) && (this.roleTopSelectedProfiles != null)) {
        this.m.selectedTransactions(ROLE_TOP_SELECTION_COLOR).addAll(this.roleTopSelectedPersons);
        this.m.selectedItems(ROLE_TOP_SELECTION_COLOR).addAll(this.roleTopSelectedProfiles);
        for (User u : this.roleTopSelectedPersons) {
          for (Permission p : this.roleTopSelectedProfiles) {
            this.m.selected(ROLE_TOP_SELECTION_COLOR).add(u, p);
          }
        }
      }

      // The click selection is drawn only when no check or bottom role list is set; a full cross
      // product is drawn for rows plus columns, and only whole rows or whole columns otherwise.
      if((this.roleSelectedPersons == null) && (this.roleSelectedProfiles == null) && (this.roleBottomSelectedPersons == null) && (this.roleBottomSelectedProfiles == null)) {
        if((this.personsSel != null) && !this.personsSel.isEmpty() && (this.profilesSel != null) && !this.profilesSel.isEmpty()) {
          this.m.selectedTransactions(DEFAULT_SELECTION_COLOR).addAll(this.personsSel);
          this.m.selectedItems(DEFAULT_SELECTION_COLOR).addAll(this.profilesSel);
          for (User u : this.personsSel) {
            for (Permission p : this.profilesSel) {
              this.m.selected(DEFAULT_SELECTION_COLOR).add(u, p);
            }
          }
        } else if((this.personsSel != null) && !this.personsSel.isEmpty()) {
          for (User u : this.personsSel) {
            this.m.selectedTransactions(DEFAULT_SELECTION_COLOR).add(u);
          }
        } else if((this.profilesSel != null) && !this.profilesSel.isEmpty()) {
          for (Permission p : this.profilesSel) {
            this.m.selectedItems(DEFAULT_SELECTION_COLOR).add(p);
          }
        }
        start = System.currentTimeMillis();
      } else {
        // Each role selection is drawn only when both of its lists are non-null.
        if((this.roleSelectedPersons != null) && (this.roleSelectedProfiles != null)) {
          this.m.selectedTransactions(ROLE_SELECTION_COLOR).addAll(this.roleSelectedPersons);
          this.m.selectedItems(ROLE_SELECTION_COLOR).addAll(this.roleSelectedProfiles);
          for (User u : this.roleSelectedPersons) {
            for (Permission p : this.roleSelectedProfiles) {
              this.m.selected(ROLE_SELECTION_COLOR).add(u, p);
            }
          }
        }

        if((this.roleBottomSelectedPersons != null) && (this.roleBottomSelectedProfiles != null)) {
          this.m.selectedTransactions(ROLE_BOTTOM_SELECTION_COLOR).addAll(this.roleBottomSelectedPersons);
          this.m.selectedItems(ROLE_BOTTOM_SELECTION_COLOR).addAll(this.roleBottomSelectedProfiles);
          for (User u : this.roleBottomSelectedPersons) {
            for (Permission p : this.roleBottomSelectedProfiles) {
              this.m.selected(ROLE_BOTTOM_SELECTION_COLOR).add(u, p);
            }
          }
        }
        start = System.currentTimeMillis();
      }

      BufferedImage img = null;
      this.mapWidth = 0;
      this.mapHeight = 0;

      // Percentages use the active console's locale with no fraction digits, so 0.456 is shown as
      // 46%.
      NumberFormat f = NumberFormat.getPercentInstance(Console.getActive().getLocale());
      f.setMaximumFractionDigits(0);

      Map<Pair<User, Permission>, Double> risksCopy = null;
      // Risk per cell is derived from each exception value as (1 - value) raised to riskWeight;
      // with a value of 0.2 and riskWeight 2 that gives 0.8 squared, 0.64, shown as 64%.
      if(exceptionss != null) {
        risksCopy = exceptionss.clone();
        for (java.util.Map.Entry<Pair<User, Permission>, Double> e : risksCopy.entrySet()) {
          e.setValue(1. - e.getValue());
        }
        for (java.util.Map.Entry<Pair<User, Permission>, Double> e : risksCopy.entrySet()) {
          e.setValue(Math.pow(e.getValue(), this.riskWeight));
        }
      }

      start = System.currentTimeMillis();
      // Each flag decides whether its overlay is passed to the matrix or replaced by null; coords
      // is filled by this call with the areas used for the clickable sections below.
      img = this.m.toImage(scale, coords, risk ? risksCopy : null, missing ? missings : null, exception ? exceptionsCopy : null, columnBars ? this.userLevels : null, rowBars ? this.permLevels : null, null, null,
          new Color(239, 237, 221).getRGB(), f);

      start = System.currentTimeMillis();

      // The stored map size stays 0 by 0 when no image is produced.
      if(img != null) {
        this.mapWidth = img.getWidth();
        this.mapHeight = img.getHeight();
      }
      this.setImage(img);

      start = System.currentTimeMillis();
      // Set the AreaDetails for all the sections
      if(!scale.equals(Matrix.ScaleFactor.SMALL)) {

        for (Matrix.Coord coord : coords) {
          // The command string joins the user id and the permission id with "|", writing "null"
          // for a missing side; mainActionProcessor parses this same format. The casts require the
          // matrix to hold the bean classes used here.
          AreaDetails cord = new AreaDetails(coord.getX1(), coord.getY2() + 1, coord.getX2() + 1, coord.getY1(), "" + (coord.getTransaction() == null ? null : ((UserMapBean) coord.getTransaction()).getId()) + "|"
              + (coord.getItem() == null ? null : ((PermissionMapBean) coord.getItem()).getId()));

          // An area with no permission is a user header, one with no user is a permission header,
          // and one with both is a single cell; each kind gets its own tooltip.
          if(coord.getItem() == null) {

            String tooltip = Messages.getString("roleMap.tooltip.user") +
                Messages.getCommonString("colon.text") + ((User) coord.getTransaction()).name();
            // With risk set, the risk line is added only when userLevels exists, here and below for
            // permLevels. initMap fills both only when exceptions were loaded.
            if(risk && (this.userLevels != null) && (this.userLevels.get(coord.getTransaction()) != null)) {
              tooltip += " \n" +
                  Messages.getString("roleMap.tooltip.risk") +
                  Messages.getCommonString("colon.text") + f.format(this.userLevels.get(coord.getTransaction()));
            }
            cord.tooltip = tooltip;
          } else if(coord.getTransaction() == null) {

            String stringType = "";
            if((this.permTypes != null) && !this.permTypes.isEmpty()) {
              // The type label is looked up only when initMap recorded types for some permission;
              // the type comes from the number parsed off the permission name in resolvePermImage.
              stringType = " | " + Messages.getCommonString(EntitlementType.get(this.permTypes.get(coord.getItem())).getLocalizationCode());
            }

            // show the risk in the tooltip when present
            String tooltip = Messages.getString("roleMap.tooltip.profile") +
                Messages.getCommonString("colon.text") + ((Permission) coord.getItem()).name() + stringType;
            if(risk && (this.permLevels != null) && (this.permLevels.get(coord.getItem()) != null)) {

              tooltip += " \n" +
                  Messages.getString("roleMap.tooltip.risk") +
                  Messages.getCommonString("colon.text") + f.format(this.permLevels.get(coord.getItem()));
            }

            cord.tooltip = tooltip;
          } else {
            String stringType = "";
            if((this.permTypes != null) && !this.permTypes.isEmpty()) {
              stringType = " | " + Messages.getCommonString(EntitlementType.get(this.permTypes.get(coord.getItem())).getLocalizationCode());
            }
            // user and profile (profile with its type)
            String tooltip = Messages.getString("roleMap.tooltip.user") +
                Messages.getCommonString("colon.text") + ((User) coord.getTransaction()).name() + " \n" +
                Messages.getString("roleMap.tooltip.profile") + Messages.getCommonString("colon.text") + ((Permission) coord.getItem()).name() + stringType;

            if(this.mapInheerited != null) {
              try {
                // Any exception from the inheritance lookup is swallowed, so the cell tooltip is
                // simply shown without the inherited line.
                String inh = this.mapInheerited.get(new Pair(coord.getTransaction(), coord.getItem()));
                if(inh != null) {
                  tooltip += " \n" + "Inherited from: " + inh;
                }
              } catch(Exception e) {
              }
            }

            // The cell risk line needs both the risk flag and exception data, because risksCopy
            // exists only when the exceptions map was loaded.
            if((risksCopy != null) && risk && (risksCopy.get(new Pair(coord.getTransaction(), coord.getItem())) != null)) {
              tooltip += " \n" +
                  Messages.getString("roleMap.tooltip.risk") + ": " +
                  f.format(risksCopy.get(new Pair(coord.getTransaction(), coord.getItem())));
            }
            cord.tooltip = tooltip;
          }

          this.addSection(cord);
        }
        start = System.currentTimeMillis();
      }

    } else {
      // With no matrix loaded a 1 by 1 white image is shown instead of none.
      BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
      img.setRGB(0, 0, Color.WHITE.getRGB());
      this.setImage(img);
    }

  }

  /**
   * Appends the object's text, or the text "null" through StringBuilder's own null handling, and
   * returns the same builder so calls can be chained.
   */
  private StringBuilder append(StringBuilder stringBuilder, Object s) {
    if(s != null) {
      stringBuilder.append(s.toString());
    } else {
      stringBuilder.append(s);
    }

    return stringBuilder;
  }

  /**
   * BLUE is skipped on purpose, since it carries the inherited assignments added once in initMap
   * and redrawn on every call.
   */
  private void clearMatrixSelections() {

    for (Matrix.SelectionColor color : Matrix.SelectionColor.values()) {

      if(!color.equals(Matrix.SelectionColor.BLUE)) {
        this.m.selected(color).clear();
        this.m.selectedTransactions(color).clear();
        this.m.selectedItems(color).clear();
      }

    }
  }

  /**
   * Method to set the list of users selected
   */
  public void setPersonsSel(List<User> personsSel) {
    this.personsSel = personsSel;
  }

  /**
   * Method to set the list of permissions selected
   */
  public void setProfilesSel(List<Permission> profilesSel) {
    this.profilesSel = profilesSel;
  }

  /**
   * Method for obtaining selected permissions
   * 
   * @return <code>List<Permission></code>
   */
  public List<Permission> getProfilesSel() {
    return this.profilesSel;
  }

  /**
   * Method for obtaining selected users
   * 
   * @return <code>List<User></code>
   */
  public List<User> getPersonsSel() {
    return this.personsSel;
  }

  /**
   * Method for obtaining selected user
   * 
   * @return <code>User</code>
   */
  public User getPersonSel() {
    return this.personSel;

  }

  /**
   * Method for obtaining selected permission
   * 
   * @return <code>Permission</code>
   */
  public Permission getProfileSel() {
    return this.profileSel;
  }

  /**
   * Method for setting the lists of users and permissions to visualize
   */
  public void setSortedUsersAndPermsToVisualize(List<User> sortedUsersToVisualize, List<Permission> sortedPermsToVisualize) {

    this.sortedUsersToVisualize = sortedUsersToVisualize;
    this.sortedPermsToVisualize = sortedPermsToVisualize;

  }

  /**
   * Resets all derived state and loads a new map; with a null bean or a bean without a matrix
   * every field is cleared and the map is empty.
   */
  public void initMap(AAMapBean imageMap) {

    // A null bean and a bean whose matrix is null are treated alike.
    Matrix<User, Permission> m = imageMap == null ? null : imageMap.getMatrix();
    HashMap<Integer, Object> blob_hash = imageMap == null ? null : imageMap.getBLOB_HASH();

    if(m != null) {

      List<User> usersRed = new ArrayList<User>();
      // The top role selection is read back from the matrix's own top-role colour before anything
      // else, so it is restored along with the map.
      for (User user : m.selectedTransactions(NavigationImage.ROLE_TOP_SELECTION_COLOR)) {
        usersRed.add(user);
      }
      List<Permission> permissionsRed = new ArrayList<Permission>();
      for (Permission permission : m.selectedItems(NavigationImage.ROLE_TOP_SELECTION_COLOR)) {
        permissionsRed.add(permission);
      }
      this.setRoleTopSelectedUsersAndPerms(usersRed, permissionsRed);

      assignmentToRemove = null;
      assignmentToAdd = null;
      // The matrix's current flipped set is saved here; fireTableDataChanged clears that set and
      // replays these pairs as toggles on every redraw.
      this.flippedDB = m.flipped().clone();

      this.personSel = null;
      this.profileSel = null;
      this.personsSel = null;
      this.profilesSel = null;

      this.ps = null;
      this.psInherited = null;
      this.mapInheerited = null;
      this.sortedUsers = null;
      this.sortedPerms = null;

      this.userLevels = null;
      this.permLevels = null;
      this.missings = null;
      this.exceptionss = null;
      this.exceptionsCopy = null;
      this.risks = null;
      this.permToImage = null;
      this.permTypes = null;
      this.entitlementImages = null;

      this.m = m;
      // Without a blob table or an assignment set the matrix is kept but every other map stays
      // null, so sbianca and annerisci do nothing and only the saved toggles are drawn.
      if(blob_hash == null) {
        return;
      }
      this.ps = (PairExtraSet<User, Permission>) blob_hash.get(MapBlobType.BLOB_ASSIGNMENTS.getValue());
      if(this.ps == null) {
        return;
      }
      this.psInherited = (PairExtraSet<User, Permission>) blob_hash.get(MapBlobType.BLOB_INHERITED_PS.getValue());
      this.mapInheerited = (Map<Pair<User, Permission>, String>) blob_hash.get(MapBlobType.BLOB_INHERITED_MAP.getValue());
      this.sortedUsers = (List<User>) blob_hash.get(MapBlobType.BLOB_USERS.getValue());
      // Missing user or permission lists become empty lists, so populateFromSelected and the
      // ordering getters never iterate a null list.
      if(this.sortedUsers == null) {
        this.sortedUsers = new ArrayList<User>();
      }
      this.sortedPerms = (List<Permission>) blob_hash.get(MapBlobType.BLOB_PROFILES.getValue());
      if(this.sortedPerms == null) {
        this.sortedPerms = new ArrayList<Permission>();
      }
      this.missings = (PairMap<User, Permission, Double>) blob_hash.get(MapBlobType.BLOB_MISSINGS.getValue());
      this.exceptionss = (PairMap<User, Permission, Double>) blob_hash.get(MapBlobType.BLOB_EXCEPTIONS.getValue());

      // the inverted map for the exceptions -> used for the campaign
      if(exceptionss != null) {
        // The inverted copy feeds the campaign filter and the exception overlay; an exception
        // value of 0.3 becomes 0.7.
        this.exceptionsCopy = exceptionss.clone();
        for (java.util.Map.Entry<Pair<User, Permission>, Double> e : exceptionsCopy.entrySet()) {
          e.setValue(1. - e.getValue());
        }

        this.risks = exceptionss.clone();

        // User and permission levels are computed before the loop below changes risks, so they are
        // based on the raw exception values.
        Tuple.TwoTuple<Map<User, Double>, Map<Permission, Double>> levels = Exceptions.computeTransactionItemRisks(this.risks);
        this.userLevels = levels.first;
        this.permLevels = levels.second;

        // Each risk becomes 1 minus its square root divided by the number of assignments; a raw
        // 0.25 with 100 assignments gives 1 - 0.5 / 100 = 0.995.
        for (java.util.Map.Entry<Pair<User, Permission>, Double> e : risks.entrySet()) {
          e.setValue(Math.pow(e.getValue(), 0.5));
          e.setValue(1. - (e.getValue() / ps.size()));
        }
      }

      // Images must be loaded before resolvePermImage runs, since it reads them by type code.
      this.loadEntitlementImages();

      this.permToImage = new HashMap<Permission, BufferedImage>();
      this.permTypes = new HashMap<Permission, Long>();
      // resolvePermImage also strips the type prefix from each name and records the type in
      // permTypes, so this loop changes the permission names themselves.
      for (Permission currentPerm : this.sortedPerms) {
        permToImage.put(currentPerm, this.resolvePermImage(currentPerm));
      }

      m.setItemImages(this.permToImage);

      this.m = m;
      if(this.psInherited != null) {
        // Inherited assignments are shown in BLUE, the one colour clearMatrixSelections keeps.
        this.m.selected(Matrix.SelectionColor.BLUE).addAll(this.psInherited);

      }
    } else {
      this.m = null;
      this.setRoleTopSelectedUsersAndPerms(null, null);
      this.ps = null;
      this.psInherited = null;
      this.mapInheerited = null;
      this.assignmentToRemove = null;
      this.assignmentToAdd = null;
      this.flippedDB = null;
      this.sortedUsers = new ArrayList<User>();
      this.sortedPerms = new ArrayList<Permission>();

      this.personSel = null;
      this.profileSel = null;
      this.personsSel = null;
      this.profilesSel = null;

      this.exceptionss = null;
      this.missings = null;
      this.risks = null;
      this.userLevels = null;
      this.permLevels = null;

      this.permToImage = null;
      this.entitlementImages = null;

    }
  }

  /**
   * Reads the number before the first space of the name as the entitlement type; for a name "3
   * Admin" it stores type 3, renames the permission to "Admin" and returns the image stored for
   * code 3. A name with no space, or with a non-numeric prefix, returns null and leaves the name
   * and permTypes unchanged.
   */
  private BufferedImage resolvePermImage(Permission perm) {

    Long entitlementType = null;

    // extract the entitlementType from the permission name
    try {
      int end = perm.name().indexOf(' ');
      if(end < 0) {
        return null;
      }
      String typeString = perm.name().substring(0, end);
      entitlementType = Long.valueOf(typeString.trim());

      // The rename is done in place, so running this again on the same object would parse whatever
      // number now starts the stripped name.
      String newName = perm.name().replaceFirst(typeString + " ", "");
      ((PermissionMapBean) perm).setName(newName);

      this.permTypes.put(perm, entitlementType);
    } catch(NumberFormatException e) {
      return null;
    }
    return entitlementImages.get(entitlementType);
  }

  /**
   * Builds the table from entitlement type code to its icon, read from the context class loader;
   * NOOP and GROUP are removed first, so their codes have no entry and resolve to null.
   */
  private void loadEntitlementImages() {
    this.entitlementImages = new HashMap<Long, BufferedImage>();

    ArrayList<EntitlementType> entValues = EntitlementType.getListValues();

    entValues.remove(EntitlementType.NOOP);
    entValues.remove(EntitlementType.GROUP);

    for (EntitlementType currentEntType : entValues) {
      String path = Styles.getEntitlementTypeImagePath(currentEntType);
      BufferedImage imBuff = null;
      try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
        // A type whose image is missing or fails to read is stored with a null image.
        imBuff = in == null ? null : ImageIO.read(in);
      } catch(IOException e) {
      }
      entitlementImages.put(currentEntType.getCode(), imBuff);
    }
  }

  public Matrix<User, Permission> getMatrix() {
    return this.m;
  }

  /**
   * Method for obtaining list of users
   * 
   * @return <code>List<User></code>
   */
  public List<User> getSortedUsers() {
    return this.sortedUsers;
  }

  /**
   * Method for obtaining list of permissions
   * 
   * @return <code>List<Permission></code>
   */
  public List<Permission> getSortedPerms() {
    return this.sortedPerms;
  }

  /**
   * Method for setting list of users and permissions
   * 
   * @param sortedUsers
   *          List of users to set
   * @param sortedPerms
   *          List of permissions to set
   */
  public void setSortedUsersAndPerms(List<User> sortedUsers, List<Permission> sortedPerms) {
    this.sortedUsers = sortedUsers;
    this.sortedPerms = sortedPerms;
  }

  /**
   * Method for obtaining the order of a user
   * 
   * @param person
   *          User of which to obtain order
   */
  public Integer getPersonOrdering(User person) {
    // Positions are 1-based; a user absent from sortedUsers gives indexOf -1 and therefore 0.
    return this.sortedUsers.indexOf(person) + 1;
  }

  /**
   * Method for obtaining the order of a permission
   * 
   * @param profile
   *          Permission of which to obtain order
   */
  public Integer getProfileOrdering(Permission profile) {
    return this.sortedPerms.indexOf(profile) + 1;
  }

  /**
   * Method for setting list of users and permissions use for check
   */
  public void setRoleSelectedUsersAndPerms(List<User> roleSelectedPersons, List<Permission> roleSelectedProfiles) {
    this.roleSelectedPersons = roleSelectedPersons;
    this.roleSelectedProfiles = roleSelectedProfiles;
  }

  /**
   * Method for setting list of users and permissions use for check
   */
  public void setRoleTopSelectedUsersAndPerms(List<User> roleTopSelectedPersons, List<Permission> roleTopSelectedProfiles) {
    this.roleTopSelectedPersons = roleTopSelectedPersons;
    this.roleTopSelectedProfiles = roleTopSelectedProfiles;
  }

  /**
   * Method for setting list of users and permissions use for check
   */
  public void setRoleBottomSelectedUsersAndPerms(List<User> roleBottomSelectedPersons, List<Permission> roleBottomSelectedProfiles) {
    this.roleBottomSelectedPersons = roleBottomSelectedPersons;
    this.roleBottomSelectedProfiles = roleBottomSelectedProfiles;
  }

  /**
   * Method for obtaining the minimum position among the selected persons
   * 
   */
  public int getMinumumPerson() {
    // Returns the 1-based position in sortedUsers of the earliest selected user, checking the
    // check-role list first and the bottom-role list next, and returns 1 when both are empty. A
    // user not in sortedUsers counts as -1, which gives 0.
    Integer min_user = null;
    if(this.roleSelectedPersons != null && !this.roleSelectedPersons.isEmpty()) {
      for (User u : this.roleSelectedPersons) {
        if(min_user == null || this.sortedUsers.indexOf(u) < min_user) {
          min_user = this.sortedUsers.indexOf(u);
        }
      }
      return min_user + 1;

    } else if(this.roleBottomSelectedPersons != null && !this.roleBottomSelectedPersons.isEmpty()) {
      for (User u : this.roleBottomSelectedPersons) {
        if(min_user == null || this.sortedUsers.indexOf(u) < min_user) {
          min_user = this.sortedUsers.indexOf(u);
        }
      }
      return min_user + 1;

    }
    return 1;
  }

  /**
   * Method for obtaining the minimum position among the selected profiles
   * 
   */
  public int getMinumumProfile() {
    // Same rule as getMinumumPerson, applied to the selected permissions and sortedPerms.
    Integer min_perm = null;
    if(this.roleSelectedProfiles != null && !this.roleSelectedProfiles.isEmpty()) {
      for (Permission p : this.roleSelectedProfiles) {
        if(min_perm == null || this.sortedPerms.indexOf(p) < min_perm) {
          min_perm = this.sortedPerms.indexOf(p);
        }
      }
      return min_perm + 1;
    } else if(this.roleBottomSelectedProfiles != null && !this.roleBottomSelectedProfiles.isEmpty()) {
      for (Permission p : this.roleBottomSelectedProfiles) {
        if(min_perm == null || this.sortedPerms.indexOf(p) < min_perm) {
          min_perm = this.sortedPerms.indexOf(p);
        }
      }
      return min_perm + 1;
    }
    return 1;
  }

  /**
   * Width and height of the last drawn image, or 0 when none was drawn; fireTableDataChanged sets
   * them.
   */
  public int getMapWidth() {
    return this.mapWidth;
  }

  public int getMapHeight() {
    return this.mapHeight;
  }

  /**
   * Exponent applied to the inverted exception values when cell risks are shown; it takes effect
   * on the next fireTableDataChanged.
   */
  public void setRiskWeight(int riskWeight) {
    this.riskWeight = riskWeight;
  }

  public void setImage(final BufferedImage bufferedImage) {

    // A null image clears the shown source, which fireTableDataChanged does before each redraw.
    if(bufferedImage == null) {
      super.setSource(null);
      return;
    }

    StreamResource.StreamSource streamSource = new StreamResource.StreamSource() {

      // The image is encoded to PNG again each time the stream is requested; an encoding failure
      // returns a null stream.
      public InputStream getStream() {
        try {
          ByteArrayOutputStream imagebuffer = new ByteArrayOutputStream();
          ImageIO.write(bufferedImage, "png", imagebuffer);
          return new ByteArrayInputStream(imagebuffer.toByteArray());
        } catch(IOException e) {
          return null;
        }
      }
    };

    // The resource name is the current time joined to a random number, so successive images get
    // different names.
    StreamResource resource = new StreamResource(streamSource, (new Date()).getTime() + "_image_" + Math.round(new Date().getTime() * Math.random()) + ".png");

    super.setSource(resource);
  }

  /**
   * Clears all stored mapped areas.
   */
  public void removeAllSections() {
    this.removeAllAreas();
  }

  /**
   * Add an area in the current ImageMap
   */
  public void addSection(AreaDetails ae) {
    this.addArea(ae);
  }
}
