/*
 * Shows a modal Vaadin window that wraps a caller-supplied component above a centred row of
 * buttons chosen by a popup type, with a red or yellow window style for error and warning types.
 * Each button carries an action command and shares one internal handler. A click first goes to
 * every listener registered through addActionListener, then to OK, NO or KO. When a Ctrl is set,
 * those methods pass it a command made of className plus a suffix, then close the window. setPanel
 * should be called before a button is clicked so that className and the shown component match.
 */
package com.ibm.igi.toolkit.web.messages.vaadin;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Vector;

public class MD3 extends Window
{
	public static final String COPYRIGHT =
		    "Licensed Materials - Property of IBM\n" +
		    "5725-T18\n" +
		    "(C)Copyright IBM Corp. 2014-2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";; //$NON-NLS-1$

	private static final long serialVersionUID = -7320935168531042408L;

	/**
	 * Popup kinds that decide the window style, the number of buttons, their default captions and
	 * their commands; the numbers match the int constants below.
	 */
	public static enum POPUP_TYPE{
		
		 TYPE_ERROR         (0),
		 TYPE_OK            (1),
		 TYPE_YES_NO_CANCEL (3),
		 TYPE_CLOSE         (4),
		 TYPE_WARNING       (5),
		 TYPE_WARNING_YES_NO(6),
		 TYPE_YES_CANCEL    (7),
		 TYPE_NO_BUTTON     (8),
		 TYPE_YES_NO        (9);
		 
		
		 
		 private Integer value = null;
		 
		 POPUP_TYPE(Integer value){
			 this.value=value;
		 }
		 
		 public Integer getValue(){
			 return this.value;
		 }
		 
		 /**
		  * Scans the constants in declaration order and returns the first whose value compares
		  * equal to v, or null when none does.
		  */
		 public static POPUP_TYPE valueOf(Integer v){
			 POPUP_TYPE[] pts= POPUP_TYPE.values();
			 for(POPUP_TYPE pt:pts){
				 if(pt.getValue()==v)
					 return pt;
			 }
			 
			 return null;
		 }



		
	}


	
    /**
     * Plain int versions of the POPUP_TYPE numbers; the constructors take the enum, so these are
     * only for callers that still work with ints.
     */
    public final static int TYPE_ERROR          = 0;
    public final static int TYPE_OK             = 1;
    public final static int TYPE_YES_NO_CANCEL  = 3;
    public final static int TYPE_CLOSE          = 4;
    public final static int TYPE_WARNING		= 5;
    public final static int TYPE_WARNING_YES_NO = 6;
    public final static int TYPE_YES_CANCEL     = 7;
    public final static int TYPE_NO_BUTTON      = 8;
    public final static int TYPE_YES_NO         = 9;
    
    /**
     * Action commands set on the buttons; actionProcessor maps OK to OK(), NO to NO(), and both
     * CANCEL and CLOSE to KO().
     */
    public final static String COMMAND_OK = "OK";
    public final static String COMMAND_NO = "NO";
    public final static String COMMAND_CANCEL = "CANCEL";
    public final static String COMMAND_CLOSE = "CLOSE";

    private Ctrl ctrl;
    /**
     * Prefix for the commands sent to ctrl; it stays empty until setPanel sets it, so OK() would
     * then send just "_OK".
     */
    private String className = "";
    
    /**
     * Holds the displayed component; init places it inside an "MdPane" pane before anything is
     * added to it.
     */
    private final ContentPane cP;

    private final VerticalLayout vl;
    /**
     * Stays null for TYPE_NO_BUTTON, because init returns before creating it.
     */
    private VerticalLayout splitPane ;
    
    /**
     * Listeners are called in the order they were added, before the window's own OK/NO/KO handling
     * runs.
     */
    private ArrayList<ActionListener> listeners= new ArrayList<ActionListener>();
    
    

    /**
     * Builds a 155-pixel, resizable window with no Ctrl, so a button click only closes it until
     * setCtrl is called.
     */
    public MD3(String title, POPUP_TYPE type, String[] labels, Component cmp) {
    	this(title, type, labels, cmp, 155,true, null);
    }

    public MD3(String title, POPUP_TYPE type, String[] labels, Component cmp, boolean isContentHeightUndefined) {
    	this(title, type, labels, cmp, 155,true, null);
	}

	/**
	 * The field initializers, including listeners and actionProcessor, run right after
	 * super(title). That is why buildButton, called through init, can already attach
	 * actionProcessor to the buttons.
	 */
	private MD3(String title, POPUP_TYPE type, String[] labels,Component cmp, int pxW, boolean resizable, Ctrl ctrl) {
        
        super(title);
        // A null or blank title is replaced by an HTML non-breaking space in bold, so the caption
        // is rendered as HTML and is not empty text.
        if(title == null || title.trim().length() == 0)
        {
        	setCaption("<strong>&nbsp;</strong>");
        	setCaptionAsHtml(true);
        }
        
        this.ctrl = ctrl;
        
        // setResizable is overridden below, so this call always leaves the window resizable,
        // whatever value is passed.
        this.setResizable(resizable);
        
        cP=new ContentPane();
        
        vl = new VerticalLayout();
        
        // init builds the layout around cP while cP is still empty; the component is added into cP
        // afterwards, at its place in the layout.
        init(vl, cP, type, labels);
        
        if(cmp!=null){
	        if(cmp instanceof Label){
	        	String styleName=cmp.getStyleName();
	        	Label l=(Label)cmp;
	        }
	        cP.add(cmp);
        }
        
        vl.setMargin(true);
        // The window is made modal and centred at build time, but it only appears once show() adds
        // it to the current UI.
        super.setContent(vl);
        super.setModal(true);
        super.center();
    }
    
    public void setCtrl(Ctrl ctrl)
    {
    	this.ctrl = ctrl;
    }

    /**
     * Integer sizes are taken as pixels; the Extent overloads below pass on both the value and the
     * unit.
     */
    public void setHeight(int height)
    {
    	super.setHeight(height, Extent.PX);
    }
    
    public void setWidth(int width)
    {
    	super.setWidth(width, Extent.PX);
    }
    
    public void setHeight(Extent height)
    {
    	super.setHeight(height.getValue(), height.getUnit());
    }
    
    public void setWidth(Extent width)
    {
    	super.setWidth(width.getValue(), width.getUnit());
    }

    /**
     * Replaces the shown component and sets className, which OK, NO and KO use to build their Ctrl
     * commands. For example, className "Save" makes the OK button send "Save_OK". A Label with no
     * style name gets "Default-Label".
     */
    public void setPanel(Component comp, String className, int pxH, int pxW) {
        this.className = className;
        setWidth(pxW, Extent.PX);
        
        cP.removeAllComponents();
        cP.add(comp);
        if(comp instanceof Label){
        	String styleName=comp.getStyleName();
        	Label l=(Label)comp;
        	if(styleName==null || styleName.isEmpty())
        		l.addStyleName("Default-Label");
        }
    }

    /**
     * Returns the component at index 0 of cP, which the constructor or setPanel put there.
     */
    public Component getPanel() {
        return cP.getComponent(0);
    }

    public void addActionListener(ActionListener l){
    	this.listeners.add(l);
    }

    /**
     * Sets the window style from the type, replacing any earlier style name. It then lays out
     * either the content alone or the content above the button row.
     */
    private void init(Layout vl, Component comp, POPUP_TYPE type, String[] labels) {
    	
    	String styleType;
    	switch(type)
    	{
    		case TYPE_ERROR:
    			styleType = "window-red";
    			break;
    			
    		case TYPE_WARNING:
    		case TYPE_WARNING_YES_NO:
    			styleType = "window-yellow";
    			break;
    			
    		default:
    			styleType = "Window";
    			break;
    	}
    	
        this.setStyleName(styleType);
        
        Vector<Button> buttons = buildButton(type, labels);

        // Only TYPE_NO_BUTTON gives an empty vector here; the content goes straight into the
        // layout with no split pane.
        if (buttons.isEmpty()){
        	ContentPane p = new ContentPane();
        	p.setStyleName("MdPane");
        	p.add(comp);
            vl.addComponent(p);
            return;
        }

        splitPane= new VerticalLayout();
        vl.addComponent(splitPane);
        
        
        ContentPane cpButtons = new ContentPane();
        Row controlsRow = new Row();
        controlsRow.setSpacing(true);
        controlsRow.setStyleName("MessageButtonRow");
        cpButtons.add(controlsRow);
        // Gives the button row a top margin only, which separates it from the content above.
        controlsRow.setMargin(new MarginInfo(true, false, false, false));
        for (int i = 0; i < buttons.size(); i++)
            controlsRow.addComponent(buttons.get(i));
        cpButtons.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);        
        
        ContentPane p = new ContentPane();
		p.setStyleName("MdPane");
    	p.add(comp);
        splitPane.addComponent(p);
        splitPane.addComponent(cpButtons);
      
       
    }

    /**
     * Custom labels are used only when their count matches the number of buttons for the type: one
     * for ERROR, WARNING, OK and CLOSE; two for the yes/no and yes/cancel types; three for
     * YES_NO_CANCEL. Any other count, or null, falls back to localized captions from
     * IdeasMessages. For example, TYPE_YES_NO with {"Save","Discard"} gives Save→OK and
     * Discard→CANCEL, but with {"Save"} it gives the default yes/no pair.
     */
    private Vector<Button> buildButton(POPUP_TYPE type, String[] labels) {
        Vector<Button> buttons = new Vector<Button>();
        Button button;

        switch (type) {
            case TYPE_ERROR:
                if (labels != null && labels.length == 1)
                    button = new Button(labels[0]);
                else
                    button = new Button(IdeasMessages.getCommonString("generic.ok"));
                button.setStyleName("Icon-Button-TextOnly");
                button.setActionCommand(COMMAND_OK);
                button.addActionListener(actionProcessor);
                buttons.add(button);
                return buttons;
                
            case TYPE_WARNING:
                if (labels != null && labels.length == 1)
                    button = new Button(labels[0]);
                else
                    button = new Button(IdeasMessages.getCommonString("generic.close"));
                button.setStyleName("Icon-Button-TextOnly");
                button.setActionCommand(COMMAND_CLOSE);
                button.addActionListener(actionProcessor);
                buttons.add(button);
                return buttons;

            // In both yes/no variants the second button sends CANCEL, not NO, so it leads to KO().
            case TYPE_WARNING_YES_NO:
            case TYPE_YES_NO:
                if (labels != null && labels.length == 2) {
                    button = new Button(labels[0]);
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_OK);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(labels[1]);
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_CANCEL);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);
                } else {
                    button = new Button(IdeasMessages.getCommonString("generic.yes"));
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_OK);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(IdeasMessages.getCommonString("generic.no"));
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_CANCEL);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);
                }
                return buttons;                
            case TYPE_OK:
                if (labels != null && labels.length == 1)
                    button = new Button(labels[0]);
                else
                    button = new Button(IdeasMessages.getCommonString("generic.ok"));
                button.setStyleName("Icon-Button-TextOnly");
                // OK and YES_CANCEL add the primary and secondary colour styles on top of the
                // text-only style; the other types do not.
                button.addStyleName("security-primary-color");
                button.setActionCommand(COMMAND_OK);
                button.addActionListener(actionProcessor);
                buttons.add(button);
                return buttons;

            case TYPE_YES_CANCEL:
                if (labels != null && labels.length == 2) {
                    button = new Button(labels[0]);
                    button.setStyleName("Icon-Button-TextOnly");
                    button.addStyleName("security-primary-color");
                    button.setActionCommand(COMMAND_OK);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(labels[1]);
                    button.setStyleName("Icon-Button-TextOnly");
                    button.addStyleName("security-secondary-color");
                    button.setActionCommand(COMMAND_CANCEL);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);
                } else {
                    button = new Button(IdeasMessages.getCommonString("generic.ok"));
                    button.setStyleName("Icon-Button-TextOnly");
                    button.addStyleName("security-primary-color");
                    button.setActionCommand(COMMAND_OK);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(IdeasMessages.getCommonString("generic.cancel"));
                    button.setStyleName("Icon-Button-TextOnly");
                    button.addStyleName("security-secondary-color");
                    button.setActionCommand(COMMAND_CANCEL);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);
                }
                return buttons;

            // This is the only type that produces COMMAND_NO, and so the only one whose buttons
            // can reach NO().
            case TYPE_YES_NO_CANCEL:
                if (labels != null && labels.length == 3) {
                    button = new Button(labels[0]);
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_OK);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(labels[1]);
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_NO);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(labels[2]);
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_CANCEL);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);
                } else {
                    button = new Button(IdeasMessages.getCommonString("generic.ok"));
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_OK);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(IdeasMessages.getCommonString("generic.no"));
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_NO);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);

                    button = new Button(IdeasMessages.getCommonString("generic.cancel"));
                    button.setStyleName("Icon-Button-TextOnly");
                    button.setActionCommand(COMMAND_CANCEL);
                    button.addActionListener(actionProcessor);
                    buttons.add(button);
                }
                return buttons;

            case TYPE_CLOSE:
                if (labels != null && labels.length == 1)
                    button = new Button(labels[0]);
                else
                    button = new Button(IdeasMessages.getCommonString("generic.close"));
                button.setStyleName("Icon-Button-TextOnly");
                
                button.setActionCommand(COMMAND_CLOSE);
                button.addActionListener(actionProcessor);
                buttons.add(button);
                return buttons;

            case TYPE_NO_BUTTON:
                return new Vector<Button>();
        }
        
        // The switch has no default, so this return is needed for the method to compile; it gives
        // an empty vector.
        return new Vector<Button>();
    }

    /**
     * One handler shared by every button; it reads the command set in buildButton to decide what
     * to do.
     */
    private final ActionListener actionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7431745993006490751L;

		public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // External listeners run first, so they see the click before the window closes; if one
            // throws, the dispatch below does not run.
            if(MD3.this.listeners != null && MD3.this.listeners.size() > 0){
            	for(ActionListener l:MD3.this.listeners){
            		l.actionPerformed(e);
            	}
            }

            if (command.equals(COMMAND_OK)) {
            	MD3.this.OK();
                return;
            }

            if (command.equals(COMMAND_NO)) {
            	MD3.this.NO();
                return;
            }

            if (command.equals(COMMAND_CANCEL)) {
                MD3.this.KO();
                return;
            }
            
            if (command.equals(COMMAND_CLOSE)) {
                MD3.this.KO();
                return;
            }
            
        }
    };

    @Override
    public void close()
    {
    	
    	super.close();
    }
    
    /**
     * The constructor already makes the window modal; an id of "ERRORE" in any letter case sets
     * modal again here. addWindow needs a current UI on the calling thread.
     */
    public void show() {
        if(this.getId() != null && this.getId().equalsIgnoreCase("ERRORE"))
        {
        	super.setModal(true);  	
        }

        UI.getCurrent().addWindow(this);
    }

    /**
     * With no Ctrl the window just closes. Otherwise the className-prefixed "_OK" command is
     * executed before closing, so an exception from execute leaves the window open.
     */
    public void OK() {
        if(ctrl == null)
        {
        	this.close();
        	return;
        }
        
        ctrl.execute(className + "_OK");
        this.close();
    }
    
    public void NO() {
        if(ctrl == null)
        {
        	this.close();
        	return;
        }
        
        ctrl.execute(className + "_NO");
        this.close();
    }

    /**
     * Unlike OK and NO, this does not check ctrl. Any exception from the call, including the one
     * thrown when ctrl is null, is caught and ignored, so close() always runs.
     */
    public void KO() {
        try
        {
        	ctrl.execute(className + "_KO");
        }
        catch(Exception e)
        {}

        this.close();
    }


	@Override
	public void setVisible(boolean visible)
	{
		// Hiding is done by closing the window, which removes it from the UI rather than making it
		// invisible.
		if(!visible)
		{
			this.close();
			return;
		}
		
		super.setVisible(visible);
	}

	@Deprecated
	public void setMessageInset(int ins) {

		}





	// Always keeps the window resizable; use setResizableOverride to change it.
	@Override
	public void setResizable(boolean newValue) {		
		super.setResizable(true);
	}

	/**
	 * Unlike setResizable, this passes the value on, so it is the only way to make the window
	 * fixed-size.
	 */
	public void setResizableOverride(boolean newValue) {		
		super.setResizable(newValue);
	}


}
