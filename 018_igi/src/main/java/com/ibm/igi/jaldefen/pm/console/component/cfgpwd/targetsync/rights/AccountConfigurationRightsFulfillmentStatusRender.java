/*
 * Turns an AccountConfigurationFulfillmentStatus value into the display text for one list cell,
 * built from message-bundle entries. Assignment and removal states get a shared prefix, and the
 * other states use a single message.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.rights;

import com.jaldefen.profilemanager.common.enumerations.AccountConfigurationFulfillmentStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;

public class AccountConfigurationRightsFulfillmentStatusRender implements ListCellRenderer
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc.\n5725-T18\n(C)Copyright Sample Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

  public AccountConfigurationRightsFulfillmentStatusRender()
  {
  }

  @Override
  public String getListCellRendererComponent(Object value)
  {
    // Both prefixes are looked up on every call, even for states that use neither, and each ends
    // in a space so that adding "- " gives "prefix - detail".
    String assignement = Messages.getString("fulfillment.status.assignement") + " ";
    String removal = Messages.getString("fulfillment.status.removal") + " ";
    // The cast requires an AccountConfigurationFulfillmentStatus and throws ClassCastException for
    // any other type. A null value passes the cast but then makes the switch throw
    // NullPointerException.
    AccountConfigurationFulfillmentStatus status = (AccountConfigurationFulfillmentStatus) value;

    switch (status)
    {
    case NOOP:
      return Messages.getString("rights.fulfillment.status.noop");

    case PENDING:
      return Messages.getString("rights.fulfillment.status.0");

    // For example, REQUEST_PERMISSION_ASSIGN_ON_TARGET gives the text of
    // "fulfillment.status.assignement", then " - ", then the text of
    // "rights.fulfillment.status.1".
    case REQUEST_PERMISSION_ASSIGN_ON_TARGET:
      return assignement + "- " + Messages.getString("rights.fulfillment.status.1");

    case VERIFIED:
      return assignement + "- " + Messages.getString("rights.fulfillment.status.2");

    case PERMISSION_ASSIGN_ON_TARGET_FAILED:
      return assignement + "- " + Messages.getString("rights.fulfillment.status.3");

    case REQUEST_PERMISSION_ASSIGN_FROM_TARGET:
      return assignement + "- " + Messages.getString("rights.fulfillment.status.4");

    // The removal states use keys 11 to 14, so their message keys never overlap with the
    // assignment keys 1 to 4.
    case REQUEST_PERMISSION_REMOVAL_ON_TARGET:
      return removal + "- " + Messages.getString("rights.fulfillment.status.11");

    case PERMISSION_REMOVED_ON_TARGET:
      return removal + "- " + Messages.getString("rights.fulfillment.status.12");

    case REQUEST_PERMISSION_REMOVAL_ON_TARGET_FAILED:
      return removal + "- " + Messages.getString("rights.fulfillment.status.13");

    case REQUEST_PERMISSION_REMOVAL_FROM_TARGET:
      return removal + "- " + Messages.getString("rights.fulfillment.status.14");

    case UNKNOW:
      return Messages.getString("rights.fulfillment.status.99");

    // Any enum constant not listed above falls back to the NOOP text.
    default:
      return Messages.getString("rights.fulfillment.status.noop");
    }
  }
}
