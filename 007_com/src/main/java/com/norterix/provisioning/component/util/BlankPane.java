/*
 * Detail pane that shows one bold message inside a group whose title comes from the
 * cart.blank.info message key. Both constructors build the screen at once; the one-argument form
 * passes null for the controller, role and admin values, which are only stored here. The
 * detail-pane hooks for refresh, init, clear and view mode do nothing, so the pane keeps showing
 * the text it was built with.
 */
package com.norterix.provisioning.component.util;

import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;

public class BlankPane extends DefaultDetailPane
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
    private static final long serialVersionUID = 5220882638803524401L;

    private Ctrl ctrl;
    private Long isAdmin;
    private EntitlementType roleToManage;
    //Data displayed
    private EntitlementData entitlementData;


    public BlankPane(String message)
    {
        this(message, null, null, null);
    }

    public BlankPane(String message, Ctrl ctrl, EntitlementType roleToManage, Long isAdmin)
    {
        // Passes false to the parent constructor, the same argument that NotePane fills with its
        // editable flag.
        super(false);
        this.ctrl = ctrl;
        this.roleToManage = roleToManage;
        this.isAdmin = isAdmin;
        // Starts with an empty EntitlementData, so getEntitlementData returns non-null until a
        // caller sets null.
        this.entitlementData = new EntitlementData();
        setMainScreen(createDetailFullPane(message));
    }

    public Component createDetailFullPane(String message)
    {

        //Create the Blank Label
        Label labelBlank = new Label();
        labelBlank.setStyleName("display-label-bold");
        labelBlank.setText(message);
        //Group
        Group group = new Group();
        group.setStyleName("DefaultGroup");
        group.setTitle(Messages.getString("cart.blank.info"));

        group.add(labelBlank);

        return group;
    }

    public EntitlementData getEntitlementData()
    {
        return entitlementData;
    }

    public void setEntitlementData(EntitlementData entitlementData)
    {
        this.entitlementData = entitlementData;
    }

    public void refresh()
    {
    }

    public void init(AbstractBean ab)
    {

    }

    public void clear()
    {

    }

    public void setViewMode()
    {
    }

    public AbstractBean getModifiedBean()
    {
        // Returns a new empty bean on every call and never null, unlike NotePane, which returns
        // null here.
        return new AbstractBean();
    }
}
