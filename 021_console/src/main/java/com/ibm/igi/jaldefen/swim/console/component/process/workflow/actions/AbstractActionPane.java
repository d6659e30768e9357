/*
 * Base Vaadin panel for editing one workflow action. The constructor stores the controller, the
 * numeric action type, the info text and whether that text is shown. It then builds a one-column
 * grid holding a title row and the subclass content from createContentScreen, and fills the title
 * and info labels from the action type. Subclasses supply the content, the edited bean and the
 * preview. Any preview button made by createPreviewButton is routed through one shared listener to
 * showPreview.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.norterix.ap.backend.util.enums.ProcessActivityAction;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;

import java.util.Set;

public abstract class AbstractActionPane 
                                        extends ContentPane
{
  
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                         + "5725-T18\n"
                                         + "(C)Copyright Acme Corp. 2014-2016.\n"
                                         + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  
  private static final long serialVersionUID = 4287691927938677197L;
  
  protected transient ILogger logger = LogConsole.getLogger();
  
  protected AbstractBean      processActivityActionBean;
  protected Ctrl ctrl;
  
  private Label  labelTitle;
  
  protected Label  labelInfo;

  private static final String EVENT_PREVIEW = "EVENT_PREVIEW";
  
  /**
   * Numeric action code, resolved through ProcessActivityAction.get to pick the title and info
   * text.
   */
  protected long typeEvent;
  
  /**
   * Controls whether the info button in the title row is visible; infoMessage becomes that
   * button's tooltip.
   */
  private boolean   showInfoTitle   = false;
  private String   infoMessage     = null;
  
  /**
   * Delegates with a null controller and an empty info message, passing the boolean on as
   * showInfoTitle.
   */
  public AbstractActionPane(long type, boolean disabled) {
    this(null, type, disabled, "");
  }
  
  public AbstractActionPane(Ctrl ctrl, long type, boolean showInfoTitle, String infoMessage) {
    this.ctrl = ctrl;
	this.typeEvent = type;
	this.infoMessage = infoMessage;
	this.showInfoTitle = showInfoTitle;
	
    // initComponent must run before initNotificationTitle, because it creates labelTitle and
    // labelInfo, which initNotificationTitle writes to.
    add( initComponent() );
    
    initNotificationTitle( type );
  }

  /*********************************************************************************
   * METHOD
   ********************************************************************************/
  
  private Component initComponent() {

    Button buttonInfo= null;
    labelTitle = new Label();
    labelTitle.setStyleName("display-label-bold");
    
    // Bottone per visualizzare info di testo
    buttonInfo = createButtonInfo( infoMessage );
    // The info button is always created but hidden unless showInfoTitle is true, so the title row
    // keeps the same structure either way.
    buttonInfo.setVisible( showInfoTitle );
    
    // Riga con il titolo
    Row rowTitle = new Row();
    rowTitle.setSpacing(true);

    // Label col titolo
    rowTitle.add(labelTitle);
    
    // Bottone con informazioni
    rowTitle.add( buttonInfo );
    
    // Label con titolo della preview
    labelInfo = new Label();
    // labelInfo is not placed in the grid here; it is protected so subclasses can position it
    // inside their own content.
    labelInfo.setStyleName("display-label-bold");

    // With a single column, each add stacks a new row: the title row first, then the subclass
    // content.
    Grid mainComponent = new Grid(1);
    
    mainComponent.setHeightUndefined();
    mainComponent.setWidth( new Extent(100,Extent.PERCENT) );

    mainComponent.add( rowTitle);
    // createContentScreen is called from the base constructor, so it runs before subclass
    // constructor bodies and subclass field initializers.
    mainComponent.add( createContentScreen() );
    
    return mainComponent;
  }
  
  
  protected Button createButtonInfo(String description) {
    Button buttonInfo = new Button();
    buttonInfo.setIcon(Styles.IMG_DETAILS);
    buttonInfo.setStyleName("borderless v-button-borderless");
    // The button is disabled so it only serves as an icon carrying the tooltip and cannot be
    // clicked.
    buttonInfo.setEnabled( false );
    buttonInfo.setToolTipText( description );
    
    return buttonInfo;
  }
  
  protected Button createPreviewButton() {
    Button buttonPreview = new Button(Messages.getString( "action.button.preview" ));
    // The command string is what lets the shared event_selector listener tell a preview click
    // apart from other actions.
    buttonPreview.setActionCommand(EVENT_PREVIEW);
    buttonPreview.addActionListener(event_selector);
    buttonPreview.setStyleName("Icon-Button-TextOnly");
    return buttonPreview;
  }
  
  /*********************************************************************************
   * ABSTRACT METHODS
   *********************************************************************************/
  protected abstract AbstractBean getModifiedBean();
  
  protected abstract Component createContentScreen();
  
  protected abstract Set<String> getActionModel();
  
  protected abstract void showPreview();
  
  public abstract void init( AbstractBean gpbActivityActionBean );
  

  /*********************************************************************************
   * LISTENER
   *********************************************************************************/
  private ActionListener event_selector = new ActionListener() {
    private static final long serialVersionUID = 5969891942491099295L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      
      // Only EVENT_PREVIEW is handled; any other command is ignored.
      if ( command.equals(EVENT_PREVIEW) ) {
        showPreview();
      }
    }
  };

  /**
   * Empty hook for subclasses; ActionsPane calls it right after init on each pane it builds.
   */
  public void refresh() {
    
  }
  
  protected void initNotificationTitle(long typeEvent) {
    String title = "";
    String msg   = "";

    ProcessActivityAction paa = ProcessActivityAction.get(typeEvent);
    
    // Only email and SMS actions get a title; every other type leaves the title empty.
    switch (paa) {
      case EMAILACTION:
        title = Messages.getString( "process.workflow.action.email.titolo" );
        break;
      case SMSACTION:
        title = Messages.getString( "process.workflow.action.sms.titolo" );
        break;
      default:
        break;
    }
    
    // The info key is the prefix plus whatever paa.getValue() returns; for example, a value of 3
    // would look up "process.workflow.action.3".
    msg = Messages.getString( "process.workflow.action." + paa.getValue() );

    labelTitle.setText(title);
    labelInfo.setText(msg);
  }
  
  public AbstractBean getProcessActivityActionBean() {
    return processActivityActionBean;
  }
  
  /**
   * Empty hook; ActionsPane calls it on the SMS pane when SMS cannot be enabled.
   */
  public void clear() {};
}
