/*
 * Shows a tree table for editing a hierarchy of profile groups, profiles and entitlements held in
 * an MdTechTransformation model. Six menu-item buttons each carry an action command, and one
 * shared listener handles all of them. Depending on the command, that listener sends a named
 * command to the Ctrl, opens a rename popup, or calls insert, delete, modify or updateNameGroup on
 * the model, and most branches end by reloading the tree through refresh. navigator_Select turns
 * buttons on or off from the selected node's class and numeric type, and for type 3 it queries
 * models to decide. init binds the model to a bean and clears its parent filter before the first
 * refresh.
 */
package com.ibm.igi.jaldefen.pm.console.component.sodrisk.profilegroup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.risk.UserPermissionData;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.MdTechTransformation;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdPermissionRights;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class TechnicalTransformationTreeTablePane extends DefaultPMTreeTable<AbstractBean> {
    public static final String COPYRIGHT = "" //$NON-NLS-1$
            + "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
            + "5725-T18\n" //$NON-NLS-1$
            + "(C)Copyright IBM Corp. 2014-2016.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 3432469423927222485L;
    /**
     * Receives the named commands for the popups and root creation that this pane does not build
     * itself.
     */
    private final Ctrl ctrl;
    /**
     * The same object that is passed to the superclass, cast once so its MdTechTransformation
     * operations can be called directly.
     */
    private final MdTechTransformation definitionModel;

    private final Button btnCreateGroup;
    private final Button btnModifyGroup;
    private final Button btnAddProfile;
    private final Button btnAddRights;
    private final Button btnRemove;
    private final Button btnModifyCondition;

    /**
     * The remove and modify-condition buttons set their commands as string literals equal to these
     * constants, so a renamed constant must be changed there too or equals matching in the
     * listener fails.
     */
    private static final String EVENT_ADD_GROUP = "EVENT_ADD_GROUP"; //$NON-NLS-1$
    private static final String EVENT_MODIFY_GROUP = "EVENT_MODIFY_GROUP"; //$NON-NLS-1$
    private static final String EVENT_REMOVE_ENTITY = "EVENT_REMOVE_ENTITY"; //$NON-NLS-1$
    private static final String EVENT_MODIFY_CONDITION = "EVENT_MODIFY_CONDITION"; //$NON-NLS-1$
    private static final String EVENT_ADD_PROFILE = "EVENT_ADD_PROFILE"; //$NON-NLS-1$
    private static final String EVENT_ADD_RIGHTS = "EVENT_ADD_RIGHTS"; //$NON-NLS-1$

    public TechnicalTransformationTreeTablePane(final Ctrl ctrl, final IModel imodel, UserPermissionData userPermData) {

        // A model that is not an MdTechTransformation fails here with a ClassCastException.
        super((MdTechTransformation)imodel);

        this.ctrl = ctrl;
        this.definitionModel = (MdTechTransformation)imodel;

        // mainActionProcessor is already non-null here: instance field initializers run after
        // super() returns and before the rest of the constructor body.
        setBottonRow(mainActionProcessor, 30, true);
        // Default table buttons are cleared first, and then the six actions below are registered
        // as menu items that all share mainActionProcessor.
        removeAllTableButtons();

        btnCreateGroup = new Button();
        btnCreateGroup.setText(Messages.getString("add.group")); //$NON-NLS-1$
        btnCreateGroup.setActionCommand(EVENT_ADD_GROUP);
        btnCreateGroup.addActionListener(mainActionProcessor);
        addEventComponent(btnCreateGroup, null, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);

        btnModifyGroup = new Button();
        btnModifyGroup.setText(Messages.getString("modify.group")); //$NON-NLS-1$
        btnModifyGroup.setActionCommand(EVENT_MODIFY_GROUP);
        btnModifyGroup.addActionListener(mainActionProcessor);
        addEventComponent(btnModifyGroup, null, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);

        btnAddProfile = new Button();
        btnAddProfile.setText(Messages.getString("add.profile")); //$NON-NLS-1$
        btnAddProfile.setActionCommand(EVENT_ADD_PROFILE);
        btnAddProfile.addActionListener(mainActionProcessor);
        addEventComponent(btnAddProfile, null, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);

        btnAddRights = new Button();
        btnAddRights.setText(Messages.getString("add.rights")); //$NON-NLS-1$
        btnAddRights.setActionCommand(EVENT_ADD_RIGHTS);
        btnAddRights.addActionListener(mainActionProcessor);
        addEventComponent(btnAddRights, null, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);

        btnRemove = new Button();
        btnRemove.setText(Messages.getString("remove.entity")); //$NON-NLS-1$
        btnRemove.setActionCommand("EVENT_REMOVE_ENTITY"); //$NON-NLS-1$
        btnRemove.addActionListener(mainActionProcessor);
        addEventComponent(btnRemove, null, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);

        btnModifyCondition = new Button();
        btnModifyCondition.setText(Messages.getString("modify.condition")); //$NON-NLS-1$
        btnModifyCondition.setActionCommand("EVENT_MODIFY_CONDITION"); //$NON-NLS-1$
        btnModifyCondition.addActionListener(mainActionProcessor);
        addEventComponent(btnModifyCondition, null, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);

        setMainScreen(null, new Extent(10));
        // The cell renderer receives the user's permission data together with the model, and
        // setCellRenderer can replace it later.
        setTreeTable(new MdTechTransfTreeModel(), new TechTranfTreeCellRenderer(userPermData, imodel));

        removeNavigationRow();

    }

    public void setCellRenderer(BasicTableCellRenderer renderer){
    	setTreeTableCellRenderer(renderer);
    }

    /**
     * Branches that end in return skip the final refresh, so only add group under a node, remove
     * and modify condition reach the reload at the bottom.
     */
    ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6399168692730412638L;

		@Override
        public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals("ricerca")) { //$NON-NLS-1$
            }
            // With no selection a root group is created through the Ctrl and the tree is reloaded.
            // Otherwise a child group is built under the selected node and falls through to the
            // final refresh.
            if (command.equals(EVENT_ADD_GROUP)) { //add group
                //root creation
                if (getSelectedBean() == null) {
                    ctrl.execute("TechnicalTransformationTreeTablePane_createProfileGroup"); //$NON-NLS-1$
                    refresh();
                    return;
                }

                ProfileGroupBean pgb = (ProfileGroupBean)getSelectedBean();
                //node child cannot be append to a leaf
            	if(pgb.getType() < 4L){
            		Util.showMessageDialog("parent.node.illegal");  //$NON-NLS-1$
            		return;
            	}
            	//add child group to a group
                pgb = new ProfileGroupBean();
                // The new child is type 4 with condition 1, inherits the selected node's root, and
                // takes the selected node's id as its parent.
                if (getSelectedBean() instanceof ProfileGroupBean) {
                	pgb.setType(4L);
                	pgb.setCondition(1L);
                	pgb.setRoot(((ProfileGroupBean)getSelectedBean()).getRoot());
                	pgb.setParent(((ProfileGroupBean)getSelectedBean()).getId());
                }
                try {
                	//insert the new child group
					definitionModel.insert(pgb);
				} catch (ExceptionConsole e1) {
		            Util.showExceptionDialog(e1);
		            return;
				}
            }
            // Renaming needs a selection whose entitlement name is non-null. The old name is kept
            // so a rejected edit can be put back on the bean.
            if (command.equals(EVENT_MODIFY_GROUP) && getSelectedBean()!= null) {
                final ProfileGroupDetailPane pgdp = new ProfileGroupDetailPane(
                		Messages.getString("pane.update.name"), //$NON-NLS-1$
                		Messages.getString("pane.update.title")); //$NON-NLS-1$
               //modify name group
                ProfileGroupBean pgb = (ProfileGroupBean)getSelectedBean();
                	if(pgb.getEntitlement_name()==null){
                		Util.showExceptionDialog(Messages.getString("modify.group.null"));
                		return;
                	}
                final String oldValue = pgb.getEntitlement_name() ; 
                pgdp.init(pgb);
                pgdp.refresh();
                MD2 pop = new MD2(Messages.getString("pane.update.name"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pgdp) { //$NON-NLS-1$

					private static final long serialVersionUID = -7371175436509630901L;

					@Override
                    public void OK() {
                		
                		// The edited name is rejected if it is blank after trimming, such as "
                		// ", or if its untrimmed length is over 256; a 257-character name fails.
                		// In both cases the old value is restored.
                		ProfileGroupBean pgb = pgdp.getModifiedBean();
                        if(pgb==null){
                        	Util.showExceptionDialog(Messages.getString("modify.group.null"));
                        	return;
                        }
                		if(pgb.getEntitlement_name().trim().equals("")){
                			Util.showWarningDialog(Messages.getString("modify.group.name"));
                			pgb.setEntitlement_name(oldValue);
                			return;
                		}
                		if(pgb.getEntitlement_name().length()>256){
                			Util.showWarningDialog(Messages.getString("modify.group.lenght"));
                			pgb.setEntitlement_name(oldValue);
                			return;
                		}
                		
                		try {
                			// The refresh runs here, inside OK, because the outer branch returned
                			// at once. The popup is hidden only after a successful update, so
                			// failed validation or an exception leaves it open.
                			definitionModel.updateNameGroup(pgb);
                			TechnicalTransformationTreeTablePane.this.refresh();
                		} catch (ExceptionConsole e1) {
                			Util.showExceptionDialog(e1);
                			return;
                		}

                        setVisible(false);
                    }
					@Override
                    public void KO() {
						setVisible(false);
                    }
                };
                pop.setWidth(500);
                pop.setHeight(300);
                pop.show();

                return;
            }
            // With no selection, the Ctrl opens the task-level profile picker. A ProfileGroupBean
            // of type 4 or 5 opens the group-level picker, and any other type does nothing.
            // Neither path refreshes the tree.
            if (command.equals(EVENT_ADD_PROFILE)) {
                if (getSelectedBean() == null) {
                    ctrl.execute("TechnicalTransformationTreeTablePane_PopUpSelectProfiles4Task"); //$NON-NLS-1$
                    return;
                }
               //node child cannot be append to a leaf
                if(!(getSelectedBean() instanceof ProfileGroupBean)){
                	Util.showMessageDialog("parent.node.illegal"); //$NON-NLS-1$
                	return;
                }
                if(((ProfileGroupBean)getSelectedBean()).getType().longValue()==5L || ((ProfileGroupBean)getSelectedBean()).getType().longValue()==4L){
                	ctrl.execute("TechnicalTransformationTreeTablePane_PopUpSelectProfiles4Group"); //$NON-NLS-1$
                }
                return;
            }
            // Rights can be added only under a ProfileGroupBean of type 3. Any other selection
            // returns without a refresh.
            if (command.equals(EVENT_ADD_RIGHTS)) {
            	//add rights for a profile
                if (getSelectedBean() == null || !(getSelectedBean() instanceof ProfileGroupBean) || ((ProfileGroupBean)getSelectedBean()).getType().longValue()!=3L)
                	return;
                if(((ProfileGroupBean)getSelectedBean()).getType().longValue()==3L){
                	ctrl.execute("TechnicalTransformationTreeTablePane_PopUpSelectServiceAttr");
                }
                return;
            }

            // The selected bean is deleted, whatever its class, and the tree is reloaded at the
            // end.
            if (command.equals(EVENT_REMOVE_ENTITY) && getSelectedBean() != null) {
                //remove selected entity
                try {
					definitionModel.delete(getSelectedBean());
				} catch (ExceptionConsole e1) {
		            Util.showExceptionDialog(e1);
		            return;
				}
            }

            // The selected node is handed to the model's modify operation unchanged, and on
            // success the tree reloads.
            if (command.equals(EVENT_MODIFY_CONDITION) && getSelectedBean() != null) {
            	//update condition type for a node with group as a parent
                try {
					definitionModel.modify(getSelectedBean());
				} catch (ExceptionConsole e1) {
		            Util.showExceptionDialog(e1);
		            return;
				}

            }

            refresh();
        }
    };

    /**
     * Button states follow the selected node. Type 5 enables everything except add rights, and
     * type 4 is the same but also disables modify group. Type 2 allows modify condition and
     * remove, and type 1 disables all. Type values not listed here leave the previous states in
     * place.
     */
    public void navigator_Select() {
        // enable/disable actions bar buttons
        AbstractBean aSelectedNode = getSelectedBean();
        if (aSelectedNode == null) {
        	//no selection: only root actions
            btnModifyCondition.setEnabled(false);
            btnCreateGroup.setEnabled(true);
            btnModifyGroup.setEnabled(false);
            btnAddProfile.setEnabled(true);
            btnAddRights.setEnabled(false);
            btnRemove.setEnabled(false);
            return;
        }
        if (aSelectedNode instanceof EntitlementBean) {

        	//entitlement node: can only be removed
            btnModifyCondition.setEnabled(false);
            btnCreateGroup.setEnabled(false);
            btnModifyGroup.setEnabled(false);
            btnAddProfile.setEnabled(false);
            btnAddRights.setEnabled(false);
            btnRemove.setEnabled(true);
           return;
        }
        ProfileGroupBean selectedNode = (ProfileGroupBean)aSelectedNode;

        if(selectedNode.getType().longValue() == 5L){
            btnModifyCondition.setEnabled(true);
            btnCreateGroup.setEnabled(true);
            btnModifyGroup.setEnabled(true);
            btnAddProfile.setEnabled(true);
            btnAddRights.setEnabled(false);
            btnRemove.setEnabled(true);
            return;
         }
        if(selectedNode.getType().longValue() == 4L){
            btnModifyCondition.setEnabled(true);
            btnCreateGroup.setEnabled(true);
            btnModifyGroup.setEnabled(false);
            btnAddProfile.setEnabled(true);
            btnAddRights.setEnabled(false);
            btnRemove.setEnabled(true);
            return;
	    }
        if(selectedNode.getType().longValue() == 3L){
            // For type 3, modify condition needs the node to have children, and add rights needs
            // the profile to already have rights. Both checks query models at selection time.
            btnModifyCondition.setEnabled(!isNodeLeaf());
            btnCreateGroup.setEnabled(false);
            btnModifyGroup.setEnabled(false);
            btnAddProfile.setEnabled(false);
            btnAddRights.setEnabled(rightsExists());
            btnRemove.setEnabled(true);
            return;
        }
        if(selectedNode.getType().longValue() == 2L){
            btnModifyCondition.setEnabled(true);
            btnCreateGroup.setEnabled(false);
            btnModifyGroup.setEnabled(false);
            btnAddProfile.setEnabled(false);
            btnAddRights.setEnabled(false);
            btnRemove.setEnabled(true);
            return;
        }
        if(selectedNode.getType().longValue() == 1L){
        	//leaf
            btnModifyCondition.setEnabled(false);
            btnCreateGroup.setEnabled(false);
            btnModifyGroup.setEnabled(false);
            btnAddProfile.setEnabled(false);
            btnAddRights.setEnabled(false);
            btnRemove.setEnabled(false);
            return;
        }
    }
    /**
     * Sets the model's parent filter to the selected node and counts what find returns, where zero
     * results means a leaf. The filter is left set until init clears it. On error this returns
     * false, which leaves modify condition enabled.
     */
    private boolean isNodeLeaf(){
    	AbstractBean ab = getSelectedBean();
        definitionModel.initParent((ProfileGroupBean)ab);
        try {
			return definitionModel.find(null, null).size()<1;
		} catch (ExceptionConsole e) {
			logger.error("error finding children  of : " + ab , e);
		}
		return false;    	
    }

    /**
     * Looks up rights through a fresh MdPermissionRights bound to an EntitlementBean whose id is
     * the selected group's entitlement_id. At least one result means true. Errors are logged and
     * give false, which keeps add rights disabled.
     */
    private boolean rightsExists(){
    	MdPermissionRights model = new MdPermissionRights();
        try {
			AbstractBean ab = getSelectedBean();
	    	EntitlementBean profile = new EntitlementBean();
	    	profile.setId(((ProfileGroupBean)ab).getEntitlement_id());
			model.init(profile);
			return model.find(null, null).size()>0;
		} catch (ExceptionConsole e) {
			logger.error("error finding attribute services of profile" , e);
		}
		return false;
    }

    /**
     * Clears the parent filter that isNodeLeaf may have left behind. With a null bean the model is
     * still initialized, but the buttons and the tree are not reset.
     */
    public void init(AbstractBean ab) {
        definitionModel.init(ab);
        definitionModel.initParent(null);
        if(ab!=null){
        	initAllButton();
        	refresh();
        }
    }
    /**
     * Matches the no-selection state of navigator_Select: only create group and add profile are
     * enabled.
     */
    public void initAllButton() {
        btnCreateGroup.setEnabled(true);
        btnModifyGroup.setEnabled(false);
        btnAddProfile.setEnabled(true);
        btnRemove.setEnabled(false);
        btnModifyCondition.setEnabled(false);
        btnAddRights.setEnabled(false);
    }
    /**
     * Enables five buttons and leaves add rights in whatever state it already had.
     */
    public void enableAllButton() {
        btnCreateGroup.setEnabled(true);
        btnModifyGroup.setEnabled(true);
        btnAddProfile.setEnabled(true);
        btnRemove.setEnabled(true);
        btnModifyCondition.setEnabled(true);
    }

    /**
     * Reloads the tree from the model with every node collapsed.
     */
    public void refresh() {
        start(null);
        collapseAll();
        initChild(null, null);
    }
}
