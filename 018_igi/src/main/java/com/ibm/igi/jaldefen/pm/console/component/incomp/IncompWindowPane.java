/*
 * Shows a component inside a resizable modal window with a row of buttons beneath it, and reports
 * the user's choice to a controller. The constructor sizes the window, stores the controller and
 * the two flags that decide whether a remediation button appears, and then builds the layout. The
 * window is not displayed until show adds it to the current UI. Each button carries a command
 * string that the shared listener maps to OK, NO, VIEW or REMEDIATION. Each of those sends a
 * prefixed command name to the controller and then closes the window.
 */
package com.ibm.igi.jaldefen.pm.console.component.incomp;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;

public class IncompWindowPane extends Window{

	private static final long serialVersionUID = 1633229444689903767L;

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp" + "\n" + 
			"5725-T18" + "\n" +
			"(C)Copyright Example Corp. 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n" + "\n";
	
	/**
	 * Action commands attached to the buttons and compared by the listener; they only need to be
	 * distinct, since the controller receives separate names built in OK, NO, VIEW and
	 * REMEDIATION.
	 */
	private static final String COMMAND_OK = "ok";
	private static final String COMMAND_CANCEL = "cancel";
	private static final String COMMAND_INCOMP_VIEW = "incomp_view";
	private static final String COMMAND_INCOMP_REMEDIATION = "incomp_remediation";
	
	private Ctrl ctrl;
	/**
	 * Together with isExternalSODEnable, decides in createButton whether the remediation button is
	 * added: only when this is true and the setup flag is false.
	 */
	private boolean showRemediations = true;
	private boolean isExternalSODEnable = false;
	
	public IncompWindowPane(String title, Component comp, int pxW, int pxH, Ctrl ctrl) {
        this(title, comp, pxW, pxH, ctrl, true);
    }

    /**
     * Both flags must be set before initComponent, because createButton reads them while building
     * the row; actionProcessor is already assigned at that point, since instance field
     * initializers run before the constructor body.
     */
    public IncompWindowPane(String title, Component comp, int pxW, int pxH, Ctrl ctrl, boolean showRemediations) {
        super(title);

        this.setHeight(pxH, Extent.PX);
        this.setWidth(pxW, Extent.PX);
        this.ctrl = ctrl;
    	this.showRemediations = showRemediations;
    	MdSetup setup = new MdSetup();
    	isExternalSODEnable = setup.isExternalSodEnabled();
        initComponent(comp);

        setResizable(true);
        setModal(true);
        
    }
    
    private void initComponent(Component comp) {

    	this.setStyleName("Window");
        
        //crea un panel con un pannello al centro e 1 riga di bottoni nel bottom
        VerticalSplitPanel splitPane = new VerticalSplitPanel();
        // With reverse set to true the position is measured from the bottom edge, so the 32 sizes
        // the lower button area rather than the content area.
        splitPane.setSplitPosition(32, true);//dimensione del panel dei bottoni
        
        this.setContent(splitPane);
        
        //crea la row con i bottoni OK/annulla ecc e aggiungila al bottom del layout
        ContentPane cpButtons = new ContentPane();
        cpButtons.setSizeFull();

        Row controlsRow = new Row();
        controlsRow.setSpacing(true);
        controlsRow.setStyleName("MessageButtonRow");
        cpButtons.add(controlsRow);
        cpButtons.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);

        controlsRow.setMargin(new MarginInfo(true, false, false, false));
        
        createButton(controlsRow);
        
        //aggiungi il pannello al centro
        ContentPane cp = new ContentPane();
        cp.setStyleName("MdPane");
        // A DefaultPMPane with a non-empty title replaces the caption passed to the constructor; a
        // null or empty title keeps it.
        if(comp instanceof DefaultPMPane){
        	DefaultPMPane p = (DefaultPMPane)comp;
        	String titlePane = p.getTitle();
        	if(titlePane!=null && !titlePane.equals(""))
        		this.setCaption(titlePane);
        }
        if(comp instanceof Label){
        	comp.setStyleName("Display.Label");
        }
        cp.add(comp);
        cp.setMargin(true);
        comp.setSizeFull();
        cp.setSizeFull();
        // The split panel fills its first slot, the top one, with the first component added, so
        // the content must be added before the button pane.
        splitPane.addComponent(cp);
        
        //aggiungi il pannello con gli altri bottoni
        splitPane.addComponent(cpButtons);
    }
    
    private void createButton (Row controlsRow)
    {
    	Button buttonOK = new Button(Messages.getCommonString("generic.ok"));
    	buttonOK.setStyleName("Icon-Button-TextOnly");
    	buttonOK.setActionCommand(COMMAND_OK);
    	buttonOK.addActionListener(actionProcessor);
    	controlsRow.add(buttonOK);

    	Button buttonAnnulla = new Button(Messages.getCommonString("generic.no"));
    	buttonAnnulla.setStyleName("Icon-Button-TextOnly");
    	buttonAnnulla.setActionCommand(COMMAND_CANCEL);
    	buttonAnnulla.addActionListener(actionProcessor);
    	controlsRow.add(buttonAnnulla);

    	Button buttonIncompView = new Button(Messages.getString("utente.ruolo.illegal.check.view"));
    	buttonIncompView.setStyleName("Icon-Button-TextOnly");
    	buttonIncompView.setActionCommand(COMMAND_INCOMP_VIEW);
    	buttonIncompView.addActionListener(actionProcessor);
    	controlsRow.add(buttonIncompView);
    	
    	// For example, with showRemediations true and the setup flag true, only OK, No and View
    	// are shown.
    	if (showRemediations && !isExternalSODEnable){
    		Button buttonRemediation = new Button(Messages.getString("showRemediations.titolo"));
    		buttonRemediation.setStyleName("Icon-Button-TextOnly");
    		buttonRemediation.setActionCommand(COMMAND_INCOMP_REMEDIATION);
    		buttonRemediation.addActionListener(actionProcessor);
    		controlsRow.add(buttonRemediation);
    	}
    }

	/**
	 * Shared by all buttons; commands other than the four constants are ignored.
	 */
	private ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = 1785433202127798350L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(COMMAND_OK)) {
				OK();
				return;
			} else if (command.equals(COMMAND_CANCEL)) {
				NO();
				return;
			} else if (command.equals(COMMAND_INCOMP_VIEW)) {
				VIEW();
				return;
			} else if (command.equals(COMMAND_INCOMP_REMEDIATION)) {
				REMEDIATION();
				return;
			}
		}

	};
    
    public void OK(){
    	// With no controller the window simply closes; with one, the OK command is sent first so
    	// the controller acts before the window goes away.
    	if(ctrl == null){
    		close();
    	}
    	else{
    		ctrl.execute("IncompWindowPane_" + "OK");
    		close();
    	}
    }
    
    public void NO(){
    	ctrl.execute("IncompWindowPane_" + "Cancel");
    	close();
    }
    
    public void VIEW(){
    	ctrl.execute("IncompWindowPane_" + "IncompView");
    	close();
    }
    
    public void REMEDIATION(){
    	ctrl.execute("IncompWindowPane_" + "IncompRemediation");
    	close();
    }
    
    @Override
    public void close(){
        super.close();
    }

    public void show() {    	
    	// An id equal to ERRORE in any letter case sets the window modal before it is added to the
    	// current UI, which makes it visible.
    	if (this.getId() != null && this.getId().equalsIgnoreCase("ERRORE")) { 
    		this.setModal(true);
        } 
        UI.getCurrent().addWindow(this);
    }


}
