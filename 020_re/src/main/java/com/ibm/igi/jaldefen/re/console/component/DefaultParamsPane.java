/*
 * Shows and edits the default parameters of one selected flow, split into named groups.
 * init(AbstractBean) stores the FlowBean, and refresh or viewDetail loads a map from group name to
 * DefaultParamsBean through MdDefParameters. rebuildDetailPane then draws each group with editors
 * bound straight to the beans' values. The add, remove and save buttons all go through one
 * listener. Add clones the default group under a new name in memory, remove deletes the checked
 * groups through the model and reloads, and save sends every bean in one BeanList. The map and
 * checkList are shared by rendering and by the handlers, so the handlers act on whatever the last
 * render showed.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.DefaultParamsBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.ruleparam.DataObj;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.re.console.model.MdDefParameters;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ColumnPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.utils.SingleFieldPopup;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.KeystrokeTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultParamsPane extends DefaultCustomPane {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" 
        + "5725-T18\n" 
        + "(C)Copyright Sample Vendor Inc. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n" 
        + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
    
    private static String EVENT_ADD_CFG = "EVENT_ADD_CFG";
    private static String EVENT_SAVE_CFG = "EVENT_SAVE_CFG";
    private static final String EVENT_REMOVE_CFG = "EVENT_REMOVE_CFG";

    /**
     * Keys are group names. The entry under DefaultParamsBean.DEFAULT_GROUP_NAME supplies the
     * entity label and is the template for new groups, so both rendering and add expect it to be
     * present.
     */
    private HashMap<String, DefaultParamsBean> defParamHM;

    private static final long serialVersionUID = -7843804535490826820L;

    @SuppressWarnings("unused")
    private Ctrl ctrl;

    private FlowBean flowBean;
    
    private Grid defParamGrid;
    
    /**
     * Holds one selection checkbox per rendered group, each carrying its bean under "bean"; the
     * remove handler reads its selection from here.
     */
    private List<CheckBox> checkList = new ArrayList<CheckBox>();

    private MdDefParameters mdDefParam;
    
    
    /**
     * imodel is cast to MdDefParameters. mainActionProcessor is set by an instance field
     * initializer, so it already exists when this body registers it on the buttons; the action
     * command tells the buttons apart.
     */
    public DefaultParamsPane(Ctrl ctrl, IModel imodel) {
        this.mdDefParam = (MdDefParameters) imodel;
        
        this.ctrl = ctrl;
        
        //Creazione bottoni
        Button addCustomCfg = new Button(Messages.getString("button.add"));
        addCustomCfg.addActionListener(mainActionProcessor);
        addCustomCfg.setActionCommand(DefaultParamsPane.EVENT_ADD_CFG);
        addCustomCfg.setStyleName("Icon-Button-TextOnly");
        
        Button removeCustomCfg = new Button(Messages.getString("button.remove"));
        removeCustomCfg.addActionListener(mainActionProcessor);
        removeCustomCfg.setActionCommand(DefaultParamsPane.EVENT_REMOVE_CFG);
        removeCustomCfg.setStyleName("Icon-Button-TextOnly");
        
        Button savedCustomCfg = new Button(Messages.getString("button.save"));
        savedCustomCfg.addActionListener(mainActionProcessor);
        savedCustomCfg.setActionCommand(DefaultParamsPane.EVENT_SAVE_CFG);
        savedCustomCfg.setStyleName("Icon-Button-TextOnly");
        
        //Aggiunta bottoni alla EventComponentList
        addEventComponent(addCustomCfg, 0, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);
        addEventComponent(removeCustomCfg, 1, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);
        addEventComponent(savedCustomCfg, 2, true, AbstractSearchablePane.EventComponentType.MENU_ITEM);
        
        //Aggiunta pannelleo principale
        setBottonRow(mainActionProcessor,30 ,true);
        setMainScreen(null, new Extent(0));

        // This creates defParamGrid, which rebuildDetailPane needs before it can draw anything.
        setCustomComponent(createWorkspacePane());
        
        //Disabilita pulsanti
        disabilitaAdd();
        this.disabilitaRemove();
    }

    /**
     * Nothing happens until init(AbstractBean) has supplied a flow. If loading fails, a dialog is
     * shown and the previous map and display stay as they were.
     */
    public void viewDetail() {
        if(flowBean == null) return;
        
        // The model is bound to the flow before the query, so findDefaultParameters reads that
        // flow's groups.
        mdDefParam.init(flowBean);
        try {
            defParamHM = mdDefParam.findDefaultParameters();
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
            return;
        }

        rebuildDetailPane();
    }
    
    public void rebuildDetailPane(){
        // Both the grid and checkList are emptied so a re-render does not add duplicates, and so
        // remove never acts on beans that are no longer shown.
        defParamGrid.removeAllComponents();
        
        checkList.clear();
        
        // HashMap iteration order is not fixed, so the order of groups on screen can differ
        // between renders.
        for(final String group : defParamHM.keySet()){
            Group borderComponent = new Group();
            // Each add fills the next cell of this two-column grid, with widths split 40/60. The
            // first row is the entity label with the group name, followed by one row per parameter
            // key with its editor.
            Grid grid = Grid.provideGrid(2, new float[]{0.4f, 0.6f});
            grid.setWidth(new Extent(250));

            DefaultParamsBean defParamBean = defParamHM.get(group);
            
            // The entity label always comes from the default group's multiple-config entity, not
            // from the current group's bean.
            Label lGrp = new Label(Messages.getString("rules.defparam.entity." + defParamHM.get(DefaultParamsBean.DEFAULT_GROUP_NAME).getMultipleCfgEntity()));
            
            // The default group is shown with a localized label instead of its raw name.
            Label grp = new Label(defParamBean.getDataGroup().equalsIgnoreCase(DefaultParamsBean.DEFAULT_GROUP_NAME) ? 
                    Messages.getString("rules.defparam.group.label.deault") : defParamBean.getDataGroup());
            grid.add(lGrp);
            grid.add(grp);
            
            borderComponent.add(grid);
            
            CheckBox c = new CheckBox();
            c.set("bean", defParamBean);
            c.set("group", group);
            // The default group's checkbox is disabled, so it can never be selected for removal.
            c.setEnabled(!group.equals(DefaultParamsBean.DEFAULT_GROUP_NAME));
            checkList.add(c);
            // defParamGrid has two columns, so each group becomes one row: its selection checkbox
            // in the first column and its bordered grid in the second.
            defParamGrid.add(c);
            defParamGrid.setComponentAlignment(c,Alignment.MIDDLE_CENTER);
            defParamGrid.add(borderComponent);
            ArrayList<String> keys = defParamBean.getKeys();
            for(final String key : keys){
                Label l = new Label(key);
                l.setStyleName("display-label-bold");
                grid.add(l);
                // The editor is chosen by the parameter's data type. Any other type gets an empty
                // label so the key/value rows in the grid stay paired.
                switch (defParamBean.getParam(key).getDt()) {
                    case BOOLEAN:
                        CheckBox cb1 = new CheckBox();
                        cb1.setStyleName("display-label-bold");
                        // Null data is shown unchecked; any other value is cast to Boolean.
                        cb1.setSelected( defParamBean.getParam(key).getData() == null ? false : (Boolean) defParamBean.getParam(key).getData());
                        cb1.set("bean", defParamBean);
                        cb1.set("group", group);
                        
                        // Changes are written straight into the bean's DataObj, so edits live only
                        // in defParamHM until a save.
                        cb1.addActionListener(new ActionListener() {
                            
                            private static final long serialVersionUID = 4701650928105861247L;

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                                CheckBox modCheck = (CheckBox) arg0.getSource();
                                DefaultParamsBean b = (DefaultParamsBean) modCheck.get("bean");
                                DataObj<Boolean> current = b.getParam(key);
                                current.setData(modCheck.isSelected());
                            }
                        });
                        grid.add(cb1);
                        break;
                    case STRING:
                        KeystrokeTextField tf = new KeystrokeTextField();
                        tf.setStyleName("Default.TextField");
                        tf.setWidth(new Extent(150));
                        // Null is shown as an empty field; any other value is shown through string
                        // concatenation.
                        tf.setText( defParamBean.getParam(key).getData() == null ? "" : defParamBean.getParam(key).getData()+"");
                        tf.set("bean", defParamBean);
                        tf.set("group", group);
                        
                        // Like the checkbox, the text is written into the DataObj in memory and is
                        // only stored by workSpaceSave.
                        tf.addActionListener(new ActionListener() {
                            
                            private static final long serialVersionUID = 7621376990890301375L;

                            @Override
                            public void actionPerformed(ActionEvent arg0) {
                                KeystrokeTextField modTxtField = (KeystrokeTextField) arg0.getSource();
                                DefaultParamsBean b = (DefaultParamsBean) modTxtField.get("bean");
                                DataObj<String> current = b.getParam(key);
                                current.setData(modTxtField.getText());
                            }
                        });
                        grid.add(tf);
                        break;
                    default:
                        grid.add(new Label());
                        break;
                }
            }
        }
    }

    /**
     * This replaces the map without redrawing; rebuildDetailPane must be called to show it.
     */
    public void init(HashMap<String, DefaultParamsBean> hm){
        defParamHM = hm;
    }

    /* *** Gestione eventi **** */
    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = 7936974839980421490L;

        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
         
            // The "annulla" command is ignored.
            if (command.equals("annulla")) {
                return;
            }else if (command.equals(DefaultParamsPane.EVENT_ADD_CFG)){
                final String attr4multiCfg = defParamHM.get(DefaultParamsBean.DEFAULT_GROUP_NAME).getMultipleCfgEntity();
                final SingleFieldPopup sfPane = new SingleFieldPopup(Messages.getString("rules.defparam.multiple.cfg.title"), 
                        Messages.getString("rules.defparam.entity."+attr4multiCfg));
                final MD2 md = new MD2(Messages.getString("rules.defparam.multiple.cfg.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sfPane);
                
                md.addActionListener(new ActionListener() {
                    
                    private static final long serialVersionUID = -4386439254449609372L;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Only "OK", compared ignoring case, tries to add a group; any other
                        // command closes the dialog.
                        if(e.getActionCommand().equalsIgnoreCase("OK")){
                            // For example, entering "EU" clones the default bean, sets its data
                            // group to "EU", stores it under the key "EU" and re-renders. A name
                            // that already exists replaces that group's bean in the map. Nothing
                            // is stored until save.
                            if(sfPane.getString() != null && !sfPane.getString().equalsIgnoreCase("")){
                                DefaultParamsBean defaultCfg = defParamHM.get(DefaultParamsBean.DEFAULT_GROUP_NAME);
                                try {
                                    DefaultParamsBean newCfg = (DefaultParamsBean) defaultCfg.clone();
                                    newCfg.setDataGroup(sfPane.getString());
                                    defParamHM.put(sfPane.getString(), newCfg);
                                    rebuildDetailPane();
                                } catch (CloneNotSupportedException e1) {
                                    // A failed clone is logged with the inherited logger, and the
                                    // user sees a generic backend error.
                                    logger.error(e1);
                                    Util.showExceptionDialog(new BackendException());
                                }
                            }else{
                                Util.showWarningDialog(Messages.getString("rules.defparam.multiple.cfg.notnull"));
                            }
                        }else{
                            md.close();
                        }
                    }
                });
                md.setWidth(new Extent(400));
                md.setHeight(new Extent(200));
                md.show();
            }else if (command.equals(DefaultParamsPane.EVENT_REMOVE_CFG)){
                // Only the checked boxes count; the default group's box is disabled and cannot be
                // checked.
                ArrayList<DefaultParamsBean> selection = new ArrayList<DefaultParamsBean>();
                for(CheckBox chBox : checkList){
                    if(chBox.isSelected())
                        selection.add((DefaultParamsBean) chBox.get("bean"));
                }
                if(selection.isEmpty()) {
                    Util.showWarningDialog(IdeasMessages.getString("message.no.entity.selected"));
                    return;
                }
                
                try {
                    // If the delete fails, the view is left unchanged. On success, viewDetail
                    // reloads the map from the model, which also drops unsaved edits and groups
                    // added only in memory.
                    mdDefParam.deleteDefParam(selection);
                } catch (Exception e1) {
                    Util.showExceptionDialog(e1);
                    return;
                }
                
                viewDetail();
            }else if (command.equals(DefaultParamsPane.EVENT_SAVE_CFG)){
                workSpaceSave();
            }
        }
    };
    
    /**
     * A flow must be selected first. Every bean in the map, including the default group, is sent
     * to insertBL as one BeanList. On error a dialog is shown and the map keeps its edits.
     */
    private void workSpaceSave() {
        if(flowBean == null) {
            Util.showWarningDialog(Messages.getString("rules.defparam.multiple.cfg.flow.notselected"));
            return;
        }
        
        BeanList bl = new BeanList();
        for(String group : defParamHM.keySet()){
            DefaultParamsBean defParamBean = defParamHM.get(group);
            bl.add(defParamBean);
        }
        try {
            mdDefParam.insertBL(bl);
        } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
        }
    }

    private Component createWorkspacePane() {
        defParamGrid = new Grid(2);
        // MarginInfo takes top, right, bottom and left in that order, so only the left and right
        // margins are set.
        ColumnPane insets = new ColumnPane(new MarginInfo(false, true, false, true));
        insets.add(defParamGrid);
        return insets;
    }
    
    @Override
    public void clear() {
    }

    @Override
    public void refresh() {
        // A refresh reloads from the model through viewDetail, so unsaved changes in the map are
        // replaced.
        viewDetail();
    }
    
    

    @Override
    public void init(AbstractBean ab) {
        this.flowBean = (FlowBean) ab;
        
    }
}
