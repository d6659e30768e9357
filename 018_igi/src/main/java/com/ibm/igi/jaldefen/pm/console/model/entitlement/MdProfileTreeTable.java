/*
 * Supplies the column headers, the column count and the cell values for a tree table of
 * entitlements. The column layout is chosen once in the constructor from two hide switches. It is
 * also chosen on every call from whether the current session's auth reports multi-language. The
 * constructor turns the two booleans into exactly one of four layout flags, and getWhatToShow maps
 * that flag to a code from 1 to 4. getColumnName, getColumnCount and getValueAt each switch on
 * that code, so the three stay aligned. In multi-language mode an extra code column sits at index
 * 1 and every later column moves right by one.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.PMTreeModel;
import com.ibm.igi.toolkit.web.gestione.Console;

/**
 * Modello di visualizzazione della tree table per la gestione del profilo utente
 * <p>
 */
@SuppressWarnings("serial")
public class MdProfileTreeTable extends PMTreeModel {

  private static final long serialVersionUID = -7938610426315894665L;

  /**
   * Raw constructor arguments; after construction only the four derived flags below are read to
   * pick the layout.
   */
  private boolean hideApp = false;
  private boolean hideAuth = false;
  /**
   * The constructor sets exactly one of these four flags to true, one for each combination of
   * hideApp and hideAuth.
   */
  private boolean hideNone = false;
  private boolean hideOnlyAuth = false;
  private boolean hideOnlyApp = false;
  private boolean hideAppAndAuth = false;
  // COSTANTI
  private final int hideNoneInt = 1;
  /**
   * Layout codes returned by getWhatToShow. They are final and initialised with literals, so they
   * are constant expressions usable as case labels in the switches below; making them non-final or
   * computed would stop those switches compiling.
   */
  private final int hideOnlyAuthInt = 2;
  private final int hideOnlyAppInt = 3;
  private final int hideAppAndAuthInt = 4;

  /**
   * Costruttore
   *
   * @param hideApp
   * @param hideAuth
   */
  public MdProfileTreeTable(boolean hideApp, boolean hideAuth) {
    super();
    this.hideAuth = hideAuth;
    this.hideApp = hideApp;
    // Maps the pair to a single layout: both true gives hideAppAndAuth, only hideAuth gives
    // hideOnlyAuth, only hideApp gives hideOnlyApp, and neither gives hideNone. Example:
    // hideApp=true and hideAuth=false sets hideOnlyApp, which getWhatToShow turns into code 3.
    if (this.hideAuth == true) {
      if (this.hideApp == true) {
        this.hideAppAndAuth = true;
      } else {
        this.hideOnlyAuth = true;
      }
    } else {
      if (this.hideApp == true) {
        this.hideOnlyApp = true;
      } else {
        this.hideNone = true;
      }
    }
  }

  /**
   * Converts the one set flag into its layout code by checking the flags in a fixed order. It
   * starts from the hide-none code, so the result is 1 when no flag is set.
   */
  private int getWhatToShow() {
    int result = hideNoneInt;

    if (this.hideNone == true) {
      result = this.hideNoneInt;
    } else if (this.hideOnlyAuth == true) {
      result = this.hideOnlyAuthInt;
    } else if (this.hideOnlyApp == true) {
      result = this.hideOnlyAppInt;
    } else if (this.hideAppAndAuth == true) {
      result = this.hideAppAndAuthInt;
    }
    return result;
  }

  /**
   * Finds the block that matches both the multi-language setting and the layout code, then returns
   * the localised header for the column index. An index past the layout's last column, or a
   * negative one, yields "Column " followed by the index. The order of headers here must match the
   * order of values in the getValueAt helpers.
   */
  public String getColumnName(int columnIndex) {

    // Hide-none layout: six headers in multi-language mode (name, code, type, application, status,
    // auth), or five without the code column.
    if (Console.getApp().getAuth().isMultiLanguage()) {
      if (getWhatToShow() == this.hideNoneInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("code");
          case 2:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 3:
            return Messages.getString("applicazione");
          case 4:
            return Messages.getString("status");
          case 5:
            return Messages.getString("table.header.column.AUTH");
          default:
            return "Column " + columnIndex;
        }
      }
    } else {
      if (getWhatToShow() == this.hideNoneInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 2:
            return Messages.getString("applicazione");
          case 3:
            return Messages.getString("status");
          case 4:
            return Messages.getString("table.header.column.AUTH");
          default:
            return "Column " + columnIndex;
        }
      }
    }
    // Application and authorisation both hidden: only name, the optional code, type and status
    // remain.
    if (Console.getApp().getAuth().isMultiLanguage()) {
      if (getWhatToShow() == this.hideAppAndAuthInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("code");
          case 2:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 3:
            return Messages.getString("status");
          default:
            return "Column " + columnIndex;
        }
      }
    } else {
      if (getWhatToShow() == this.hideAppAndAuthInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 2:
            return Messages.getString("status");
          default:
            return "Column " + columnIndex;
        }
      }
    }

    // Application hidden: the auth header sits at index 4, or at index 3 without the code column.
    if (Console.getApp().getAuth().isMultiLanguage()) {
      if (getWhatToShow() == this.hideOnlyAppInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("code");
          case 2:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 3:
            return Messages.getString("status");
          case 4:
            return Messages.getString("table.header.column.AUTH");
          default:
            return "Column " + columnIndex;
        }
      }
    } else {
      if (getWhatToShow() == this.hideOnlyAppInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 2:
            return Messages.getString("status");
          case 3:
            return Messages.getString("table.header.column.AUTH");
          default:
            return "Column " + columnIndex;
        }
      }
    }

    // Authorisation hidden: status is the last header, at index 4 or 3.
    if (Console.getApp().getAuth().isMultiLanguage()) {
      if (getWhatToShow() == this.hideOnlyAuthInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("code");
          case 2:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 3:
            return Messages.getString("applicazione");
          case 4:
            return Messages.getString("status");
          default:
            return "Column " + columnIndex;
        }
      }
    } else {
      if (getWhatToShow() == this.hideOnlyAuthInt) {
        switch (columnIndex) {
          case 0:
            return Messages.getString("nome");
          case 1:
            return Messages.getString("table.header.column.FUNCTIONALITYTYPE_NAME");
          case 2:
            return Messages.getString("applicazione");
          case 3:
            return Messages.getString("status");
          default:
            return "Column " + columnIndex;
        }
      }
    }

    // Reached only when no layout block matched the current code.
    return "Column " + columnIndex;
  }

  /**
   * Returns one count per layout, one higher in multi-language mode for the code column: hide-none
   * 6 or 5, app-and-auth 4 or 3, only-app or only-auth 5 or 4. These numbers must equal the case
   * counts in getColumnName and in the value helpers. If a count is too high, the extra headers
   * fall to "Column n"; if it is too low, trailing columns are never shown.
   */
  public int getColumnCount() {
    int result = 0;
    if (Console.getApp().getAuth().isMultiLanguage()) {
      switch (getWhatToShow()) {
        case hideNoneInt: {
          result = 6;
          break;
        }
        case hideAppAndAuthInt: {
          result = 4;
          break;
        }
        case hideOnlyAppInt: {
          result = 5;
          break;
        }
        case hideOnlyAuthInt: {
          result = 5;
          break;
        }
        // The default mirrors the hide-none count, just as getValueAt falls back to the hide-none
        // helper.
        default: {
          result = 6;
          break;
        }
      }

    } else {
      switch (getWhatToShow()) {
        case hideNoneInt: {
          result = 5;
          break;
        }
        case hideAppAndAuthInt: {
          result = 3;
          break;
        }
        case hideOnlyAppInt: {
          result = 4;
          break;
        }
        case hideOnlyAuthInt: {
          result = 4;
          break;
        }
        default: {
          result = 5;
          break;
        }
      }

    }
    return result;
  }

  /**
   * Dispatches to the helper for the current layout. Each helper repeats the multi-language check,
   * so it reads the column index with the same shift as the header.
   */
  public Object getValueAt(AbstractBean userObject, int column) {
    Object result = null;
    switch (getWhatToShow()) {
      case hideNoneInt: {
        result = getValueAtHideNode(userObject, column);
        break;
      }
      case hideAppAndAuthInt: {
        result = getValueAtHideAppAndAuth(userObject, column);
        break;
      }
      case hideOnlyAppInt: {
        result = getValueAtHideOnlyApp(userObject, column);
        break;
      }
      case hideOnlyAuthInt: {
        result = getValueAtHideOnlyAuth(userObject, column);
        break;
      }
      default: {
        result = getValueAtHideNode(userObject, column);
        break;
      }
    }

    return result;
  }

  /**
   * Hide-none values: for an EntitlementBean the columns give name, code (multi-language only),
   * functionality type name, application name, a Boolean status and auth. Any other bean, or an
   * index with no case, returns the bean itself.
   */
  public Object getValueAtHideNode(AbstractBean userObject, int column) {
    Object result = null;

    if (userObject instanceof EntitlementBean) {
      if (Console.getApp().getAuth().isMultiLanguage()) {
        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getCode();
            break;
          case 2:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 3:
            result = ((EntitlementBean) userObject).getApplication_name();
            break;
          case 4:
            // Status is a Boolean that is true only when the state's value equals the TBD
            // permission code. Calling longValue on a null state throws NullPointerException.
            result = ((EntitlementBean) userObject).getState().longValue() == PermissionStatus.TBD.getCode();
            break;
          case 5:
            result = ((EntitlementBean) userObject).getAuth();
            break;

          default:
            result = userObject;
            break;
        }
      } else {
        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 2:
            result = ((EntitlementBean) userObject).getApplication_name();
            break;
          case 3:
            // Same status test, moved to index 3 because the code column is absent.
            result = ((EntitlementBean) userObject).getState().longValue() == PermissionStatus.TBD.getCode();
            break;
          case 4:
            result = ((EntitlementBean) userObject).getAuth();
            break;

          default:
            result = userObject;
            break;
        }
      }
    } else {
      result = userObject;
    }

    return result;

  }

  /**
   * Layout without the auth column: five values in multi-language mode, four otherwise, ending
   * with the status flag.
   */
  public Object getValueAtHideOnlyAuth(AbstractBean userObject, int column) {
    Object result = null;
    if (userObject instanceof EntitlementBean) {

      if (Console.getApp().getAuth().isMultiLanguage()) {

        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getCode();
            break;
          case 2:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 3:
            result = ((EntitlementBean) userObject).getApplication_name();
            break;
          case 4:
            // Example: with multi-language on, column 4 of a row in this layout is true when the
            // state's int value equals the TBD code, and false otherwise.
            result = EntitlementBean.class.cast(userObject).getState().intValue() == PermissionStatus.TBD.getCode();
            break;

          default:
            result = userObject;
            break;
        }
      } else {

        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 2:
            result = ((EntitlementBean) userObject).getApplication_name();
            break;
          case 3:
            result = EntitlementBean.class.cast(userObject).getState().intValue() == PermissionStatus.TBD.getCode();
            break;

          default:
            result = userObject;
            break;
        }
      }
    } else {
      result = userObject;
    }
    return result;
  }

  /**
   * Layout without the application column: the status flag sits at index 3 (2 without the code
   * column) and auth follows it.
   */
  public Object getValueAtHideOnlyApp(AbstractBean userObject, int column) {
    Object result = null;
    if (userObject instanceof EntitlementBean) {

      if (Console.getApp().getAuth().isMultiLanguage()) {

        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getCode();
            break;
          case 2:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 3:
            result = EntitlementBean.class.cast(userObject).getState().intValue() == PermissionStatus.TBD.getCode();
            break;
          case 4:
            result = ((EntitlementBean) userObject).getAuth();
            break;

          default:
            result = userObject;
            break;
        }
      } else {
        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 2:
            result = EntitlementBean.class.cast(userObject).getState().intValue() == PermissionStatus.TBD.getCode();
            break;
          case 3:
            result = ((EntitlementBean) userObject).getAuth();
            break;

          default:
            result = userObject;
            break;
        }

      }
    } else {
      result = userObject;
    }
    return result;
  }

  /**
   * Layout without application and auth: only name, the optional code, type and the status flag;
   * any higher index returns the bean.
   */
  public Object getValueAtHideAppAndAuth(AbstractBean userObject, int column) {
    Object result = null;
    if (userObject instanceof EntitlementBean) {

      if (Console.getApp().getAuth().isMultiLanguage()) {
        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getCode();
            break;
          case 2:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 3:
            result = EntitlementBean.class.cast(userObject).getState().intValue() == PermissionStatus.TBD.getCode();
            break;

          default:
            result = userObject;
            break;
        }
      } else {

        // Without multi-language there are three columns, with index 2 as the status flag,
        // matching the count of 3 in getColumnCount.
        switch (column) {
          case 0:
            result = ((EntitlementBean) userObject).getName();
            break;
          case 1:
            result = ((EntitlementBean) userObject).getFunctionalityType_name();
            break;
          case 2:
            result = EntitlementBean.class.cast(userObject).getState().intValue() == PermissionStatus.TBD.getCode();
            break;

          default:
            result = userObject;
            break;
        }
      }
    } else {
      result = userObject;
    }
    return result;
  }

}
