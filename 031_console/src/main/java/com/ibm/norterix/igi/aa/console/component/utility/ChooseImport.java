/*
 * Builds a pane with two radio buttons for choosing the import source. The constructor builds a
 * two-column grid holding a ButtonGroup with rPM and rFile and installs it as the main screen. A
 * listener keyed on each button's action command selects the clicked button and deselects the
 * other. Callers read the choice through getFileSelected and getIagDbSelected. clear, init and
 * refresh do nothing, so the selection stays as it is across them.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.vaadin.ui.Component;

/**
 *  This class provides the pane to choose the import source (database or file).
 *
 */
public class ChooseImport extends DefaultPMPane 
{
    private static final long serialVersionUID = -5986383688554467954L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Both buttons are created in initComponent, which the constructor calls, so the getters can
     * use them once construction ends.
     */
    private ButtonGroup.RadioButton rFile;
    private ButtonGroup.RadioButton rPM;
    
    public ChooseImport() {
        super();
        setMainScreen(initComponent());
    }
    
    private Component initComponent(){

        Grid grid = new Grid(2);
        grid.setSpacing(true);
        grid.setStyleName("Default.LayoutGrid");
        
        ButtonGroup  radios = new ButtonGroup();
        // buttons is an instance field with an initializer, and those run before the constructor
        // body, so it is already set when the constructor calls initComponent.
        radios.addActionListener(buttons);
        
        rPM = new ButtonGroup.RadioButton(radios, Messages.getString("upload.rbutton.PM"));
        rPM.setGroup(radios);
        radios.addButton(rPM);
        rPM.setStyleName("display-label-bold");
        rPM.setActionCommand("PM");
        
        rFile = new ButtonGroup.RadioButton(radios, Messages.getString("upload.rbutton.file"));
        rFile.setGroup(radios);
        radios.addButton(rFile);
        rFile.setStyleName("display-label-bold");       
        rFile.setActionCommand("File");
        
        // The PM source is the starting choice.
        rPM.setSelected(true);
        rFile.setSelected(false);
        
        grid.add(radios);
        
        return grid;
    }   

    ActionListener buttons = new ActionListener()
    {
        private static final long serialVersionUID = 8805850863411962574L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            if (command.equals("File")) {
                rFile.setSelected(true);
                rPM.setSelected(false);
            }else if (command.equals("PM")) {   
                rFile.setSelected(false);
                rPM.setSelected(true);
            }
        }
    };
    
    @Override
    public void clear() {
    }


    @Override
    public void init(AbstractBean arg0) {
        
    }

    @Override
    public void refresh() {
    }
    
    
    public boolean getFileSelected(){
        return rFile.isSelected();
    }

    public boolean getIagDbSelected(){
        return rPM.isSelected();
    }
}
