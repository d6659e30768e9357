package com.ibm.igi.jaldefen.swim.console.component.menu;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.localization.LanguageBean;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.menu.tree.MenuTreeCellRenderer;
import com.ibm.igi.jaldefen.swim.console.model.language.MdLanguage;
import com.ibm.igi.jaldefen.swim.console.model.menu.MdMenu;
import com.ibm.igi.jaldefen.swim.console.model.menu.MdMenuTree;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultMenuModel;
import com.ibm.igi.toolkit.model.DefaultOptionModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.ContextMenu;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.StyleGenerator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class MenuTreePane extends DefaultPMPane {

    public static final String COPYRIGHT =
            "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                    "5725-T18\n" + //$NON-NLS-1$
                    "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
                    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
                    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    private static final long serialVersionUID = -729430063639913757L;

    /**
     * These command strings are shared by the toolbar buttons and the context menu options, which
     * all end up in mainActionProcessor; changing one changes both.
     */
    public static final String EVENT_INSERT_TEXT = "text";

    public static final String EVENT_MOVE_UP = "up";

    public static final String EVENT_MOVE_DOWN = "down";

    public static final String EVENT_DETAILS = "DETAILS";

    private static final String EVENT_REMOVE = "remove";

    private static final String EVENT_CHECK_LINK = "check_link";

    // Menu Tree Navigation Bar
    private Button buttonInsertText;

    private Button buttonMoveUp;

    private Button buttonMoveDown;

    private Button buttonRemove;

    // Menu Tree Panel
    private Layout treePane;

    private Tree tree;

    private MenuTreeCellRenderer treeCellRenderer;

    /**
     * Transient, so it is not serialized with the pane and will be null after the session is
     * deserialized.
     */
    private transient MdMenuTree treeNavigator;

    // Model
    private Ctrl ctrl;

    private MenuStructureBean menu;

    private String processName;

    // Details Panel
    private Label lblNodeValue;

    private Label lblActivityValue;

    private Label lblProcessValue;

    private Label lblViewLink;

    private CheckBox checkViewLink;

    private MenuLanguagePane menuLanguage;

    /**
     * Transient, so it is not serialized with the pane and will be null after the session is
     * deserialized.
     */
    private transient MdLanguage mdLanguage;

    private FrontendBean currentBean;

    private AbstractBean contextMenuBean;
    
    // Activity Menu List
    private ArrayList<String> activityMenuList = new ArrayList<String>();

    /**
     * Constructor.
     * 
     * @param ctrl
     *            controller
     * @param mdLanguage
     *            the language model
     */
    public MenuTreePane(Ctrl ctrl, MdLanguage mdLanguage) {
        // Instance field initializers such as mainActionProcessor run right after super(), so they
        // are already set when the buttons below register them.
        super();
        // Model class
        this.ctrl = ctrl;
        this.mdLanguage = mdLanguage;
        // Tree navigator
        treeNavigator = new MdMenuTree();

        // Insert text button initialize
        buttonInsertText = new Button();
        buttonInsertText.setActionCommand(EVENT_INSERT_TEXT);
        buttonInsertText.setDescription(Messages.getString("button.menu.localize.tooltip"));
        buttonInsertText.setText(Messages.getString("button.menu.localize.text"));
        buttonInsertText.addActionListener(mainActionProcessor);
        buttonInsertText.setStyleName("Icon-Button-TextOnly");
        addButton(buttonInsertText, false);

        // Move Up button initialize
        buttonMoveUp = new Button();
        buttonMoveUp.setActionCommand(EVENT_MOVE_UP);
        buttonMoveUp.setDescription(Messages.getString("button.move.up.tooltip"));
        buttonMoveUp.setText(Messages.getString("button.up.text"));
        buttonMoveUp.addActionListener(mainActionProcessor);
        buttonMoveUp.setStyleName("Icon-Button-TextOnly");
        addButton(buttonMoveUp, false);

        // Move Down button initialize
        buttonMoveDown = new Button();
        buttonMoveDown.setActionCommand(EVENT_MOVE_DOWN);
        buttonMoveDown.setDescription(Messages.getString("button.move.down.tooltip"));
        buttonMoveDown.setText(Messages.getString("button.down.text"));
        buttonMoveDown.addActionListener(mainActionProcessor);
        buttonMoveDown.setStyleName("Icon-Button-TextOnly");
        addButton(buttonMoveDown, false);

        // Remove button initialize
        buttonRemove = new Button();
        buttonRemove.setActionCommand(EVENT_REMOVE);
        buttonRemove.setDescription(IdeasMessages.getCommonString("button.tooltip.remove"));
        buttonRemove.setText(IdeasMessages.getCommonString("button.remove"));
        buttonRemove.addActionListener(mainActionProcessor);
        buttonRemove.setStyleName("Icon-Button-TextOnly");
        addButton(buttonRemove, false);

        // The bottom of the panel -- Ctrl command mapping
        setBottonRow(mainActionProcessor, 120, true);
        // Right-aligns the bottom row created by setBottonRow just above, so it must come after
        // that call.
        layout.setComponentAlignment(searchButtonLayout, Alignment.MIDDLE_RIGHT);

        // Initialize left and right panel
        setMainScreen(initComponent());

        // Default disable of all button
        setAllButtonsEnabled(false);

        menuLanguage = new MenuLanguagePane(mdLanguage);

        searchButtonLayout.setMargin(true);
    }

    MD2 mdInsertText = null;

    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = 3955557672776778449L;

        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {
            // Initialize the variable command
            String command = e.getActionCommand();
            // Check if save
            if (command.equals("salva")) {
                SaveMenu();
                // Check if Insert Text
            } else if (command.equals(MenuTreePane.EVENT_INSERT_TEXT)) {

                // run to selectNode if selection has changes
                if (e.getSource() != buttonInsertText) {
                    selectTheNode((MNTreeBean) contextMenuBean);
                }

                // Message dialog if selection is null
                if (tree.getValue() == null) {
                    Util.showMessageDialog(Messages.getString("swim.menu.parent.notSelected"));
                    return;
                }
                // Select menu
                final MNTreeBean selectedTreeBean = (MNTreeBean) tree.getValue();
                // Initialize the Menu Language Pane with the selected MNTreeBean
                menuLanguage.init(selectedTreeBean);

                mdInsertText = new MD2(Messages.getString("swim.menu.activity.add"),
                        MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, menuLanguage) {

                    private static final long serialVersionUID = 2265372525723954671L;

                    @Override
                    public void OK() {

                        // Get the MNTreeBean from menuLanguage Pane with the current language
                        MNTreeBean treeBean = menuLanguage.getLanguageForTreeBean();

                        // get position of selectedTreeBean
                        long pos = selectedTreeBean.getPosition();
                        // The node's position is used directly as its index in the root's children
                        // list, so this only replaces the right node while positions match
                        // indices, e.g. position 2 replaces the third child of the root.
                        int i = (int) pos;

                        // Get menu root of tree
                        MNTreeBean root_Tree = menu.getTreeRoot();

                        // Get children of root tree
                        ArrayList<MNTreeBean> ar = root_Tree.getMyChildren();

                        // replace the updated MNTreeBean
                        ar.set(i, treeBean);

                        // Set children with new MNTreeBean
                        root_Tree.setMyChildren(ar);

                        // remove children from tree pane
                        tree.removeAllItems();

                        // add tree root with new updated children
                        tree.addItem(null, root_Tree);

                        // add the new tree to frontend
                        addNodeChild(root_Tree);
                        // Any exception from the save is ignored, so close() below is always
                        // reached and the dialog closes even if the save failed.
                        try {
                            // save menu tree
                            SaveMenu();
                        } catch (Exception e) {
                            // ignored
                        }

                        close();
                    }

                    @Override
                    public void KO() {

                        // Leaving with pending edits asks for confirmation first; without pending
                        // edits the dialog just closes.
                        if (InspectEdit.checkEdit()) {
                            // Caution window shown when leaving with unsaved changes

                            Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
                            msg.setLineWrap(true);

                            // New MD2 with caution message
                            MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
                                    MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

                                @Override
                                public void OK() {

                                    // Confirming discards the edits: the edit flag is cleared,
                                    // then both the warning and the localize dialog are closed.
                                    InspectEdit.setEdit(false);
                                    close();
                                    mdInsertText.close();

                                }

                                @Override
                                public void KO() {
                                    // close Caution MD2
                                    close();

                                }
                            };
                            // Set the size of the warning message
                            md.setWidth(300);
                            md.setHeight(200);
                            // Display the warning message
                            md.show();

                        } else {
                            // close MD2 if there is not any changes
                            mdInsertText.close();
                        }

                    }
                };
                // Set the default size of the insert text MD2 panel
                mdInsertText.setWidth(400);
                mdInsertText.setHeight(350);
                // Show the (Insert Text)MD2 panel
                mdInsertText.show();
                // The dialog has no close control, so it can only be left through OK or KO, and
                // the unsaved-changes check in KO always runs.
                mdInsertText.setResizable(false);
                mdInsertText.setClosable(false);
                // Check if the user Move Up the selected node
            } else if (command.equals(MenuTreePane.EVENT_MOVE_UP)) {
                if (e.getSource() != buttonMoveUp) {
                    selectTheNode((MNTreeBean) contextMenuBean);
                }
                // Check if the user click Move Up on parent node
                if (tree.getValue() == null) {
                    Util.showMessageDialog(Messages.getString("swim.menu.parent.notSelected"));
                    return;
                }
                if (tree.isRoot(tree.getValue())) {
                    return;
                }
                MNTreeBean nodo = (MNTreeBean) tree.getValue();
                boolean isitRoot = tree.isRoot(tree.getValue());
                // Only activity nodes (type 1) are moved; a selected folder is ignored without a
                // message.
                if (!isitRoot && nodo.getTreeElementType() == 1) {
                    // get position of nodo
                    long pos = nodo.getPosition();
                    int i = (int) pos;
                    // get root of the tree
                    MNTreeBean root_Tree = menu.getTreeRoot();
                    // if i is equals 0 do not moved up
                    if (i == 0) {
                        return;
                    }

                    // The key list is swapped at the same indices as the children list below,
                    // before the children are reordered.
                    Collections.swap(activityMenuList, i, i - 1);

                    // Move the selected node up
                    ArrayList<MNTreeBean> ar = root_Tree.getMyChildren();
                    Collections.swap(ar, i, i - 1);

                    // Reset my children with new list
                    root_Tree.setMyChildren(ar);

                    // remove all nodes in tree
                    tree.removeAllItems();

                    // Add tree root full with updated children
                    tree.addItem(null, root_Tree);

                    // add the new tree in the front end
                    addNodeChild(root_Tree);

                    // update the menu tree
                    SaveMenu();
                }
            } else if (command.equals(MenuTreePane.EVENT_MOVE_DOWN)) {
                if (e.getSource() != buttonMoveDown) {
                    selectTheNode((MNTreeBean) contextMenuBean);
                }
                // Check if the user click Move Down on parent node
                if (tree.getValue() == null) {
                    Util.showMessageDialog(Messages.getString("swim.menu.parent.notSelected"));
                    return;
                }
                if (tree.isRoot(tree.getValue())) {
                    return;
                }
                MNTreeBean nodo = (MNTreeBean) tree.getValue();
                boolean isitRoot = tree.isRoot(tree.getValue());
                if (!isitRoot && nodo.getTreeElementType() == 1) {

                    // get position of nodo
                    long pos = nodo.getPosition();
                    int i = (int) pos;
                    // get root of the tree
                    MNTreeBean root_Tree = menu.getTreeRoot();

                    // Check if the user can move down or not
                    if (root_Tree.getMyChildren().size() <= (i + 1)) {
                        return;
                    }

                    Collections.swap(activityMenuList, i, i + 1);

                    // Get children of the tree
                    ArrayList<MNTreeBean> ar = root_Tree.getMyChildren();

                    // Swap i index down
                    Collections.swap(ar, i, i + 1);

                    // reset children
                    root_Tree.setMyChildren(ar);

                    // remove all nodes in tree
                    tree.removeAllItems();

                    // Add tree root full with updated children
                    tree.addItem(null, root_Tree);

                    // add the new tree in the front end
                    addNodeChild(root_Tree);

                    SaveMenu();
                }
            } else if (command.equals(MenuTreePane.EVENT_REMOVE)) {

                tree.getValue();

                if (tree.getValue() == null) {
                    Util.showMessageDialog(Messages.getString("swim.menu.parent.notSelected"));
                    return;
                }

                // Removing the root means removing the whole role menu, which needs a
                // confirmation; the confirmed command "roleMenu_Remove" is handled by the
                // controller.
                if (tree.isRoot(tree.getValue())) {
                    String msg = Messages.getFormattedString("role.menu.remove.confirm", new String[] { menu.getRoleName() });
                    Util.showConfirmMessage(Messages.getString("role.remove.titolo"), msg, "roleMenu_Remove", ctrl);
                    return;
                }
                MNTreeBean nodo = (MNTreeBean) tree.getValue();
                // A folder (type 0) can only be removed when it is empty.
                if (nodo.getTreeElementType() == 0) {
                    if (nodo.hasChildren()) {
                        Util.showMessageDialog(Messages.getString("swim.menu.warning.remove.folder"));
                        return;
                    }
                } else {
                    // An activity can only be removed from the menu while editing the process it
                    // belongs to.
                    if (!nodo.getProcessName().equals(processName)) {
                        Util.showMessageDialog(Messages.getString("swim.menu.warning.remove.activity"));
                        return;
                    }
                }
                
                long pos = nodo.getPosition();
                int i = (int) pos;

                // Only nodes that already have an id are deleted in the backend; a node added in
                // this session has no id and is just dropped locally. A backend failure returns
                // before the local model is touched.
                if (nodo.getId() != null) {
                    try {
                        MdMenu mdMenu = new MdMenu();
                        mdMenu.deleteNodeMenu(nodo);
                    } catch (ExceptionConsole e1) {
                        logger.error("Error during deleting tree node", e1);
                        Util.showExceptionDialog(e1);
                        return;
                    } catch (Throwable t) {
                        logger.error("Fatal Error during deleting tree node", t);
                        Util.showExceptionDialog(new BackendException(0));
                        return;
                    }
                }
                
                if (nodo.getTreeElementType() == 1) {
                    // Builds the same duplicate-check key as addNodes and addNodeChild, lowercased
                    // as role/activity/process; e.g. role "Sales", activity "Approve", process
                    // "Hire" gives "sales/approve/hire".
                    String appo = menu.getRoleName().toLowerCase() + "/" + nodo.getCfgActivityBean().getName().toLowerCase()
                            + "/" + processName.toLowerCase();
                    // ArrayList.remove(Object) drops only the first matching key, so one removal
                    // takes out one occurrence.
                    activityMenuList.remove((Object) appo);
                }
                tree.removeItem((MNTreeBean) tree.getValue());

                MNTreeBean root_Tree = menu.getTreeRoot();

                ArrayList<MNTreeBean> ar = root_Tree.getMyChildren();
                // This is an index removal on the root's children, relying on the node's position
                // being its index among the root's direct children.
                ar.remove(i);
                root_Tree.setMyChildren(ar);
                SaveMenu();
                setAllButtonsEnabled(false);
                // Details Button Context Menu
            } else if (command.equals(MenuTreePane.EVENT_DETAILS)) {
                
                selectTheNode((MNTreeBean) contextMenuBean);
                ContentPane p = new ContentPane();
                p.setWidth(100, Sizeable.Unit.PERCENTAGE);
                
                // The same details component is placed into a new content pane each time the
                // details dialog opens.
                p.add(treeElementDetails);
                
                
                if (tree.getValue() == null) {
                    Util.showMessageDialog(Messages.getString("swim.menu.parent.notSelected"));
                    return;
                }
                
                               
                MD2 md = new MD2(Messages.getString("label.details.text"), MD2.POPUP_TYPE.TYPE_CLOSE, null, p, true) {

                    private static final long serialVersionUID = 3997834168960586306L;

                    @Override
                    public void OK() {
                        close();
                    }

                    // Reloading the whole menu structure rebuilds the tree, so the context node is
                    // selected again afterwards to refresh the details shown.
                    @Override
                    public void KO() {
                        // update the details node
                        initMenuStructure(menu, processName);
                        selectTheNode((MNTreeBean) contextMenuBean);
                        close();
                    }
                };
                md.setWidth(400);
                md.setHeight(230);
                md.setResizable(true);
                md.setClosable(false);
                md.show();
            }

        }

    };
    
    public void refreshTree( MenuStructureBean menuStructure ) {
        
        if (menuStructure != null) {
            // Collapsing and then expanding the item redraws it; with no structure the selection
            // is cleared instead.
            tree.collapseItem(menuStructure.getTreeRoot());
            tree.expandItem(menuStructure.getTreeRoot());
        } else {
            tree.getSelectionModel().deselectAll();
        }
    }

    /**
     * Action listener for the view link checkbox.
     */
    ActionListener checkLinkSelectionListener = new ActionListener() {

        private static final long serialVersionUID = 5899970544642029044L;

        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {

            // Initialize the variable command with the actual command from the checkbox
            String command = e.getActionCommand();

            // Check if EVENT_CHECK_LINK event.
            if (command.equals(MenuTreePane.EVENT_CHECK_LINK)) {
                CheckBox check = (CheckBox) e.getSource();

                if (tree.getValue() != null) {
                    MNTreeBean nodo = (MNTreeBean) tree.getValue();
                    // The checkbox is inverted: a ticked box hides the link, so viewLink is stored
                    // as the opposite of the checkbox state.
                    nodo.setViewLink(!check.isSelected());
                }

            }

        }

    };

    /**
     * Serializable class because used in container component.
     */
    protected SelectionListener treeSelectionListener = new SelectionListener() {

        private static final long serialVersionUID = -28408505202295249L;

        @Override
        public void selectionChange(SelectionEvent event) {
            if (tree.getValue() != null) {
                enableButton(true);
                // Check if is root
                if (tree.isRoot(tree.getValue())) {
                    buttonInsertText.setEnabled(false);
                    buttonMoveUp.setEnabled(false);
                    buttonMoveDown.setEnabled(false);
                }

            }

            setActivityDetails();
        }

    };

    /**
     * The details of selected tree pane.
     */
    private Component treeElementDetails;

    /**
     * Draws the initial screen.
     * 
     * @return the initial screen component.
     */
    private Component initComponent() {
        treePane = new ContentPane();
        treeElementDetails = createDetailsTreeNodePane();

        return treePane;
    }

    /**
     * Initialize the menu structure for the selected rule
     * 
     * @param menu
     *            the menu structure
     * @param processName
     *            the processName for activity
     */
    public void initMenuStructure(MenuStructureBean menu, String processName) {
        // Set the menu
        this.menu = menu;
        // Set the processName
        this.processName = processName;
        
        // The key list is cleared here because addNodeChild below fills it again for every
        // activity in the loaded tree.
        activityMenuList =  new ArrayList<String>();

        // Set the Tree root bean
        MNTreeBean bean = menu.getTreeRoot();
        // A root that is missing or not yet saved (no id) is replaced by a new folder root
        // labelled with the role name.
        if (bean == null || bean.getId() == null) {
            // Create the tree root bean
            bean = new MNTreeBean();
            bean.setLabel(menu.getRoleName());
            bean.setRoot(true);
            // Set tree to menu structure
            menu.setTreeRoot(bean);
            bean.setTreeElementType(0);
        }

        // Set the tree structure and the cell renderer
        treeCellRenderer = new MenuTreeCellRenderer(popUpActionListner);
        // A new tree is built on every load, so its selection listener, context menu and style
        // generator are attached to it again each time.
        tree = new Tree(MNTreeBean.class, treeCellRenderer);
        // Clicking the selected node again does not clear the selection.
        tree.setNullSelectionAllowed(false);
        initOptionsContextMenu(tree);

        tree.setStyleName("Default.Tree.NoInsets");
        
        tree.setMultiSelect(false);
        tree.addSelectionListener(treeSelectionListener);

        tree.addItem(null, bean);
        
        // Nodes with the link hidden are shown as disabled
        tree.setStyleGenerator((Serializable & StyleGenerator<MNTreeBean>)(itemId)-> {
            MNTreeBean treeBean = itemId;
            if (!treeBean.isViewLink()) {
                return Styles.COLOR_FOR_DISABLED;
            } else {
                return null;
            }
        });


        // Drop the tree from a previous load before adding the new one.
        if (treePane.getComponentCount() > 0) {
            treePane.removeAllComponents();
        }

        // Insert the tree on pane
        treePane.addComponent(tree);

        // Check if the root bean has children
        if (bean.getMyChildren() != null) {
            // Add nodes to front end
            addNodeChild(bean);
        }

        expandWholeTree(tree);
    }
    
    private void expandWholeTree(Tree tree) {
        
        // Expand whole tree
        for (Object id : tree.rootItemIds()) {
            tree.expandItemsRecursively(id);
        }
    }

    private void collapseWholeTree(Tree tree) {
        
        // Collapse whole tree
        for (Object id : tree.rootItemIds()) {
            tree.collapseItemsRecursively(id);
        }
    }

    /**
     * Initialize the context menu obtaining the context menu items from the menu root.
     * 
     * @param component
     *            the component where to add the context menu
     * @return the ContextMenu
     */
    private ContextMenu initOptionsContextMenu(Tree component) {
        DefaultMenuModel menuModel = new DefaultMenuModel();
        
        //Details menu
        DefaultOptionModel detailsMenuModel = new DefaultOptionModel(EVENT_DETAILS, Messages.getString("label.details.text"), null);
        menuModel.addItem(detailsMenuModel);
                
        //Move menu
        DefaultMenuModel moveMenuModel = new DefaultMenuModel(null, Messages.getString("label.move.text"));

        //Move Up
        moveMenuModel.addItem( new DefaultOptionModel(EVENT_MOVE_UP, Messages.getString("label.up.text"), null));
        
        //Move Down
        moveMenuModel.addItem( new DefaultOptionModel(EVENT_MOVE_DOWN, Messages.getString("label.down.text"), null));
        
        menuModel.addItem(moveMenuModel);
        
        //Localize menu item
        DefaultOptionModel localizeModel = new DefaultOptionModel(EVENT_INSERT_TEXT, Messages.getString("label.localize.text"), null);
        menuModel.addItem(localizeModel);

        ContextMenu popup = new ContextMenu(component, menuModel, new ContextMenu.Handler() {

            @Override
            public boolean canOpen(ContextClickEvent event) {

                com.vaadin.ui.Tree.TreeContextClickEvent treeCickEvent = (com.vaadin.ui.Tree.TreeContextClickEvent) event;

                Tree tree = (Tree) treeCickEvent.getComponent();

                MNTreeBean bean = (MNTreeBean) treeCickEvent.getItem();
                // The clicked node is remembered even when the menu is refused; the action
                // listeners later use it as the target node.
                contextMenuBean = bean;

                // The menu opens only on a non-root node and only while some node is selected.
                if (bean != null && tree.getValue() != null) {
                    return !bean.isRoot();
                } else {
                    return false;
                }
            }
        });

        // Set the actionListener for the context menu
        popup.addActionListener(popUpActionListner);

        popup.setEnabled(true);

        return popup;
    }

    /**
     * 
     * Action listener for popup window events.
     * 
     * 
     */
    protected ActionListener popUpActionListner = new ActionListener() {
        private static final long serialVersionUID = -3705827508708621408L;

        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {
            e.getActionCommand();

            // Get Current selected node
            AbstractBean current = contextMenuBean;
            // Expand the Menu Tree to the path nodes
            expandMenuTree(MNTreeBean.class.cast(current));

            // Get the trigger from mainActionProcessor to the selected event
            mainActionProcessor.actionPerformed(e);
        }
    };

    /**
     * Delete the local copy of the graphic menu.
     */
    public void deleteGraphicRoleMenu() {
           activityMenuList =  new ArrayList<String>();
    }

    // Check if the node will be added to the tree
    boolean flagAddNode = true;

    /**
     * Add nodes to the menu tree.
     * 
     * @param activities
     *            the activities to add
     * @return true if add operation is permitted
     */
    public boolean addNodes(BeanList<CfgActivityBean> activities) {

        for (int i = 0; i < activities.size(); i++) {
        CfgActivityBean act = activities.get(i);

        // Check if the activity has already added to the tree
        String controllo = (menu.getRoleName().toLowerCase() + "/" + act.getName()).toLowerCase() + "/"
                + processName.toLowerCase();
        // The batch stops at the first duplicate; activities earlier in the same batch stay added.
        if (activityMenuList.contains(controllo)) {
            flagAddNode = false;
            String msg = Messages.getFormattedString("swim.menu.warning.activity.add.exist", new String[] {act.getName(), processName});
            Util.showMessageDialog(msg);
            return false;
        }

        // Check if the node can be added to the root node or other folder node
        if (tree.getValue() != null) {
            
            long position = ((MNTreeBean) tree.getValue()).getPosition();
            // A new node is refused when the selected node's position is 3 or more.
            if (position >= 3L) {
                flagAddNode = false;
                Util.showMessageDialog(Messages.getString("swim.menu.warning.maxlevel"));
                return false;
                
            }
            
            int tipo = ((MNTreeBean) tree.getValue()).getTreeElementType();
            // An activity node cannot receive children.
            if (tipo == 1) {
                flagAddNode = false;
                Util.showMessageDialog(Messages.getString("swim.menu.warning.activity.add.noactivitychild"));
                return false;
            }
        }

        // Set new Node for the tree
        MNTreeBean bean = new MNTreeBean();
        bean.setLabel(act.getName());
        bean.setTreeElementType(1);
        bean.setRoot(false);
        bean.setCfgActivityBean(act);
        bean.setProcessName(processName);
        bean.setViewLink(true);


        // Get structure root bean from the menu structure bean
        MNTreeBean root_Tree = menu.getTreeRoot();
        // Add the new node to the tree
        root_Tree.addChild(bean, -1);

        if (root_Tree.getMyChildren() != null) {
            addNodeChild(root_Tree);
        }

        // Always true for the node built above, so the new activity's key is always recorded.
        if (bean.getTreeElementType() == 1) {
            String nomeAttivita = bean.getCfgActivityBean().getName();
            String appo = menu.getRoleName().toLowerCase() + "/" + nomeAttivita.toLowerCase() + "/" + processName.toLowerCase();
            if (!activityMenuList.contains(appo)) {
                activityMenuList.add(appo);
            }
        }
        }// end for each activity selected 
        if (tree.getValue() != null) {
        }
        return true;
    }

    public void selectTheNode(MNTreeBean selectedNode) {

        // Initialize Tree bean
        MNTreeBean root = menu.getTreeRoot();

        // Get the children of the Root Tree
        ArrayList<MNTreeBean> arp = root.getMyChildren();

        MNTreeBean selectedNodeInTree = null;
        
        // With no explicit node, the current tree selection is used as the node to look up.
        if (selectedNode == null) {
            selectedNode = (MNTreeBean) tree.getValue();
        }

        if (selectedNode != null) {
            // save node id
            Long selectedNodeId = selectedNode.getId();
            // iterate each node in tree
            for (int it = 0; it < arp.size(); it++) {
                Long currentNodeId = arp.get(it).getId();
                // if the cfg activity from selected node is equals with current node in tree
                if (Objects.equals(arp.get(it).getCfgActivityBean(), selectedNode.getCfgActivityBean()) && Objects.equals(selectedNodeId, currentNodeId)) {
                    // select current node in tree
                    selectedNodeInTree = arp.get(it);
                    break;
                }
            } // end for
            // If nothing matches, selectedNodeInTree is null and the selection is cleared.
            tree.select(selectedNodeInTree);
            tree.setValue(selectedNodeInTree);
        }

    }

    /**
     * Expand the path of the selected node.
     * 
     * @param node
     *            the selected node
     */
    public void expandMenuTree(MNTreeBean node) {

        BeanList<MNTreeBean> path = null;

        try {
            path = treeNavigator.getPath(node);

        } catch (ExceptionConsole e) {
            // Path lookup failures are logged and shown, and the method returns without expanding
            // anything.
            logger.error("Error during deleting tree node", e);
            Util.showExceptionDialog(e);
            return;
        } catch (Throwable t) {
            logger.error("Error during deleting tree node", t);
            Util.showExceptionDialog(new BackendException(0));
            return;
        }

    }

    /**
     * Check if a node is selected or not
     * 
     * @return true if the node is selected
     */
    public boolean isNodeSelected() {
        if (tree.getValue() != null) {
            return true;
        } else
            return false;
    }

    /**
     * Enable or disable all buttons in the tree pane
     * 
     * @param flag
     *            value to enable disable buttons
     */
    public void enableButton(boolean flag) {
        setAllButtonsEnabled(flag);
    }

    /**
     * Get the menu structure
     * 
     * @return the menuStructure
     */
    public MenuStructureBean getMenuStructure() {
        return menu;
    }

    /**
     * Clear the menu, the tree and the details.
     */
    public void clear() {
        menu = null;
        // check if not empty
        if (treePane.getComponentCount() > 0) {
            // remove all elements from pane
            treePane.removeAllComponents();
        }
        // check if not empty
        if (tree != null) {
            // After clear() the tree is null, so initMenuStructure must be called again before any
            // tree action.
            tree = null;
        }
        // clear details
        lblNodeValue.setText("");
        lblActivityValue.setText("");
        lblProcessValue.setText("");
        lblViewLink.setVisible(false);
        checkViewLink.setVisible(false);
        enableButton(false);
    }

    /**
     * 
     * Add nodes children
     * 
     * @param padre
     *            the parent node whose children are added to the tree
     */
    private void addNodeChild(MNTreeBean padre) {

        ArrayList<MNTreeBean> figli = padre.getMyChildren();
        // Depth-first: each child is added under its parent, then its own children are added by
        // recursion.
        for (int i = 0; i < figli.size(); i++) {
            MNTreeBean nodo = figli.get(i);

            tree.addItem(padre, nodo);
            if (nodo.getTreeElementType() == 1) {
                // Activities are always leaves, so the tree shows no expand control for them.
                tree.setAsLeafNode(nodo);
                String nomeAttivita = nodo.getCfgActivityBean().getName();
                String processo = nodo.getProcessName();
                String appo = menu.getRoleName().toLowerCase() + "/" + nomeAttivita.toLowerCase() + "/"
                        + processo.toLowerCase();
                // Every call appends keys for all activities under the given parent, skipping
                // keys already in the list.
                if (!activityMenuList.contains(appo)) {
                    activityMenuList.add(appo);
                }
            }

            // Check if a node has children
            if (nodo.getMyChildren() != null) {
                // run again for children
                addNodeChild(nodo);
            }
        }
        // Refresh the tree with the added items
        tree.getDataProvider().refreshAll();

    }
    
    /**
     * Create and return the details pane for a tree node.
     * 
     * @return the details pane.
     */
    private Component createDetailsTreeNodePane() {
        Column colDetails = new Column();
        colDetails.setSpacing(true);
        colDetails.setWidth(100, Sizeable.Unit.PERCENTAGE);
        
        // Two columns, caption and value; the value column takes all the extra width.
        Grid griglia = new Grid(2);

        griglia.setWidth(100, Sizeable.Unit.PERCENTAGE);
        griglia.setColumnExpandRatio(0, 0.0f);
        griglia.setColumnExpandRatio(1, 1.0f);

        // -----------------------------
        // Node label
        // -----------------------------

        Label lblNode = new Label(Messages.getString("swim.menu.details.node.label.node"));
        lblNode.setWidthUndefined();
        lblNode.setStyleName("display-label-bold");

        griglia.add(lblNode);

        lblNodeValue = new Label();
        griglia.add(lblNodeValue);
        griglia.setComponentAlignment(lblNodeValue, Alignment.MIDDLE_LEFT);

        // -----------------------------
        // Activity name
        // -----------------------------

        Label lblActivity = new Label(Messages.getString("swim.menu.details.node.label.activity"));
        lblActivity.setWidthUndefined();
        lblActivity.setStyleName("display-label-bold");

        griglia.add(lblActivity);

        lblActivityValue = new Label();
        griglia.add(lblActivityValue);
        griglia.setComponentAlignment(lblActivityValue, Alignment.MIDDLE_LEFT);

        // -----------------------------
        // Process name
        // -----------------------------

        Label lblProcess = new Label(Messages.getString("swim.menu.details.node.label.process"));
        lblProcess.setWidthUndefined();
        lblProcess.setStyleName("display-label-bold");
        griglia.add(lblProcess);

        lblProcessValue = new Label();
        griglia.add(lblProcessValue);
        griglia.setComponentAlignment(lblProcessValue, Alignment.MIDDLE_LEFT);

        colDetails.add(griglia);

        // -----------------------------
        // Label ViewLink
        // -----------------------------
        lblViewLink = new Label(Messages.getString("swim.menu.details.node.viewilnk.info"));
        lblViewLink.setStyleName("Default-Label");
        lblViewLink.setWidthUndefined();
        lblViewLink.setVisible(false);
        colDetails.add(lblViewLink);
        colDetails.setComponentAlignment(lblViewLink, Alignment.MIDDLE_LEFT);

        // -----------------------------
        // Checkbox ViewLink
        // -----------------------------
        checkViewLink = new CheckBox(Messages.getString("swim.menu.details.node.viewilnk.check"));
        checkViewLink.setStyleName("display-label-bold");
        checkViewLink.setActionCommand(MenuTreePane.EVENT_CHECK_LINK);
        checkViewLink.addActionListener(checkLinkSelectionListener);
        checkViewLink.setVisible(false);
        colDetails.add(checkViewLink);
        colDetails.setComponentAlignment(checkViewLink, Alignment.MIDDLE_LEFT);
        // Expand ratios share the column height 0.7 / 0.15 / 0.15 between the grid, the info label
        // and the checkbox.
        colDetails.setExpandRatio(griglia, 0.7f );
        colDetails.setExpandRatio(lblViewLink, 0.15f );
        colDetails.setExpandRatio(checkViewLink, 0.15f );
        
        return colDetails;
    }

    /**
     * Set details related to the selected activity.
     */
    private void setActivityDetails() {

        if (this.tree.getValue() == null) {
            return;
        }

        
        MNTreeBean nodo = (MNTreeBean) this.tree.getValue();

        String nodeText = null;
        Map<LanguageBean, String> map = nodo.getLocalizatedMessage();

        // The text in the default language is preferred; if the lookup fails or has no entry, the
        // node label is used.
        try
        {
        LanguageBean language = mdLanguage.getDefaultLanguage();            
        if ( map != null ) {
            nodeText = map.get(language);
        }
        }
        catch ( Exception e ) {
            // do nothing and keep default nodeText from treeBean
        }
        
        if ( nodeText == null ) {  
            nodeText = nodo.getLabel();
        }
        
        lblNodeValue.setText(nodeText);

        // Folders (type 0) have no activity or process, so placeholders are shown and the link
        // controls are hidden.
        if (nodo.getTreeElementType() != 0) {
            lblActivityValue.setText(nodo.getCfgActivityBean().getName());
            lblProcessValue.setText(nodo.getProcessName());
            lblViewLink.setVisible(true);
            checkViewLink.setVisible(true);
            // Same inversion as the checkbox listener: the box is ticked when the node's link is
            // hidden.
            checkViewLink.setSelected((!nodo.isViewLink()));

        } else {
            lblActivityValue.setText("---");
            lblProcessValue.setText("---");
            lblViewLink.setVisible(false);
            checkViewLink.setVisible(false);

        }
    }

    /**
     * @see com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane#setAllButtonsEnabled(boolean)
     * 
     */
    @Override
    public void setAllButtonsEnabled(boolean flag) {
        super.setAllButtonsEnabled(flag);
        // The link checkbox is enabled and disabled together with the toolbar buttons.
        checkViewLink.setEnabled(flag);
    }

    /**
     * Init the pane with model data.
     * 
     * @param bean
     *            the FrontendBean bean
     */
    public void init(FrontendBean bean) throws Exception {
        currentBean = bean;
        // Path lookup failures are passed on to the caller, unlike in refresh(), which reports
        // them itself.
        BeanList<MNTreeBean> path = treeNavigator.getPath(bean);

        FrontendBean root = path.get(0);

    }

    /**
     * Called when returning from an MD2 on top: refresh.
     */
    public void refresh() {

        BeanList<MNTreeBean> path = null;

        // Failures are logged and shown to the user, and the refresh stops.
        try {
            path = treeNavigator.getPath(currentBean);
        } catch (ExceptionConsole e) {
            logger.error("Error during get tree path ", e);
            Util.showExceptionDialog(e);
            return;
        } catch (Throwable t) {
            logger.error("Fatal Error get tree path ", t);
            Util.showExceptionDialog(new BackendException(0));
            return;
        }

        MNTreeBean tmp = null;
    }

    /**
     * 
     * @see com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane#init(com.jaldefen.pm.web.bean.AbstractBean)
     */
    @Override
    public void init(AbstractBean bean) {
        // nothing to do
    }

    /**
     * @see com.vaadin.ui.AbstractComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The style is added on every call, whether enabling or disabling.
        this.addStyleName("white");
    }

    /**
     * Save Menu in the backend.
     */
    private void SaveMenu() {
        try {

            MNTreeBean menuTreeBean = null;

            // Check if menu has a tree root bean
            if (menu.getTreeRoot() != null) {
                menuTreeBean = menu.getTreeRoot();
            } else {
                menuTreeBean = new MNTreeBean();
            }
            // setting initial position
            menuTreeBean.setPosition(0L);
            menuTreeBean.setFatherId(null);
            menuTreeBean.setTreeElementType(0);
            menuTreeBean.setLabel(menu.getRoleName());
            ArrayList<MNTreeBean> listTreeBean = menuTreeBean.getMyChildren();
            menuTreeBean.setMyChildren(listTreeBean);
            menu.setTreeRoot(menuTreeBean);
            

            // execute the save command
            ctrl.execute("MenuTreePane_Save");

        } catch (Throwable t) {
            // Save failures, including a null menu, are logged and shown in a dialog; callers
            // go on as if the save worked.
            logger.error("Error during save menu", t);
            Util.showExceptionDialog(new BackendException(0));
        }

    }
}
