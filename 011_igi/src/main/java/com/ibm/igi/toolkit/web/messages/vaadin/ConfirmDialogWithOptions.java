/*
 * A modal window showing a message, a radio group of options and OK/Cancel buttons, which reports
 * the choice to a Ctrl as a command string. The constructor fills a content pane with the message
 * and then the options, wraps it with the button row in init, and centres the window.
 * setMsgAndOptionsPanel or setPanel can later replace the pane's contents. A button click goes
 * through actionProcessor, which first notifies every registered ActionListener and then calls
 * OK() or KO(). Both of these send a command built from className and close the window.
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
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The Class ConfirmDialogWithOptions is a modal popup showing a message together with a set of
 * selectable options and OK/Cancel buttons.
 */
public class ConfirmDialogWithOptions extends Window {

    private static final long serialVersionUID = -6934264798148199309L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

    /**
     * Integer codes matching the POPUP_TYPE constants below; no constant has code 2.
     */
    public static final int TYPE_ERROR = 0;
    public static final int TYPE_OK = 1;
    public static final int TYPE_YES_NO_CANCEL = 3;

    public static final int TYPE_CLOSE = 4;
    public static final int TYPE_WARNING = 5;
    public static final int TYPE_WARNING_YES_NO = 6;
    public static final int TYPE_YES_CANCEL = 7;
    public static final int TYPE_NO_BUTTON = 8;
    public static final int TYPE_YES_NO = 9;

    /** OK command. */
    public static final String COMMAND_OK = "OK"; //$NON-NLS-1$
    /** NO command. */
    public static final String COMMAND_NO = "NO"; //$NON-NLS-1$
    /** CANCEL command. */
    public static final String COMMAND_CANCEL = "CANCEL"; //$NON-NLS-1$
    /** CLOSE command. */
    public static final String COMMAND_CLOSE = "CLOSE"; //$NON-NLS-1$

    /**
     * Target of the commands from OK() and KO(); the public constructor leaves it null until
     * setCtrl is called.
     */
    private Ctrl ctrl;
    /**
     * Reference to command class used in the message
     * 
     */
    private String className = "";

    private final ContentPane cP;
    private final VerticalLayout vl;
    private VerticalLayout splitPane;

	/**
	 * The group OK() reads; its item ids are the option positions "0", "1", … and its captions are
	 * the option texts.
	 */
	private RadioButtonGroup<String> optionGroup;

	private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

    
    public ConfirmDialogWithOptions(String title, String message, List<String> options) {
        this(title, message, options, true, null);
    }
    
	private ConfirmDialogWithOptions(String title, String message, List<String> options, boolean isResizable,
			Ctrl ctrl) {
        super(title);
        // A blank caption is replaced by a bold non-breaking space rendered as HTML.
        if (title == null || (title != null && title.trim().length() == 0)) {
            setCaption("<strong>&nbsp;</strong>");
            setCaptionAsHtml(true);
        }
        this.ctrl = ctrl;
        // Goes through the overridden setResizable below, which always turns resizing on.
        setResizable(isResizable);

		cP = new ContentPane();
		cP.add(Util.splitMessage(message));
		optionGroup = Util.createOptionGroup(getIndexList(options.size()), options, null);
		cP.add(optionGroup);
		vl = new VerticalLayout();
		// actionProcessor is already set here: instance field initializers run before the
		// constructor body, so the buttons built in init get a non-null listener.
		init(vl, cP);
		vl.setMargin(true);

        super.setContent(vl);
        super.setModal(true);
        super.center();
    }

    public void setCtrl(Ctrl ctrl) {
        this.ctrl = ctrl;
    }

    public void setHeight(int height) {
        super.setHeight(height, Extent.PX);
    }

    public void setWidth(int width) {
        super.setWidth(width, Extent.PX);
    }

    public void setHeight(Extent height) {
        super.setHeight(height.getValue(), height.getUnit());
    }

    public void setWidth(Extent width) {
        super.setWidth(width.getValue(), width.getUnit());
    }

	public void setMsgAndOptionsPanel(String message, List<String> options, String className, int pxH, int pxW) {
		this.className = className;
		Component msgComp = Util.splitMessage(message);
		// A new group replaces the old one, so OK() reads the selection from the group now on
		// screen.
		optionGroup = Util.createOptionGroup(getIndexList(options.size()), options, null);

        this.setWidth(pxW, Extent.PX);

        cP.removeAllComponents();
        cP.add(msgComp);
        cP.add(optionGroup);
		// A Label with no style name gets "Default-Label"; a Label that already has a style keeps
		// it.
		if (msgComp instanceof Label) {
			String styleName = msgComp.getStyleName();
			Label l = (Label) msgComp;
			if (styleName == null || styleName.isEmpty()) {
				l.addStyleName("Default-Label"); //$NON-NLS-1$
			}
        }
    }

	/**
	 * Builds the ids "0" to size-1 in order; size 3 gives ["0","1","2"], and size 0 gives an empty
	 * list.
	 */
	private List<String> getIndexList(int size) {
		List<String> list = new Vector<String>(size);
		for (int i = 0; i < size; i++) {
			String indexStr = "" + i;//$NON-NLS-1$
			list.add(indexStr);
		}
		return list;
	}

    /**
     * Replaces the pane's contents with msgComp alone and sets the width; the optionGroup field
     * keeps its current group.
     */
    public void setPanel(Component msgComp, List<String> options, String className, int pxH, int pxW) {
        this.className = className;
        this.setWidth(pxW, Extent.PX);

        cP.removeAllComponents();
        cP.add(msgComp);
        if(msgComp instanceof Label){
            String styleName = msgComp.getStyleName();
            Label l = (Label) msgComp;
            if(styleName == null || styleName.isEmpty()){
                l.addStyleName("Default-Label");
            }
        }
    }

    public Component getPanel() {
        // Index 0 is the message component, since every path that fills cP adds the message first.
        return cP.getComponent(0);
    }

	public void addActionListener(ActionListener l) {
		this.listeners.add(l);
	}

	/**
     * Inits the components.
     */
    private void init(Layout vl, Component comp) {
        // Lays out the content: the given component inside an "MdPane" pane, above a centred row
        // holding OK then Cancel.
        String styleType = "Window";
        this.setStyleName(styleType);

        Vector<Button> buttons = buildButton();

        splitPane = new VerticalLayout();
        vl.addComponent(splitPane);
        ContentPane cpButtons = new ContentPane();
        Row controlsRow = new Row();
        controlsRow.setSpacing(true);
        controlsRow.setStyleName("MessageButtonRow");
        cpButtons.add(controlsRow);
        // MarginInfo takes top, right, bottom and left, so only the top gets a margin, separating
        // the buttons from the message.
        controlsRow.setMargin(new MarginInfo(true, false, false, false));

        for (int i = 0; i < buttons.size(); i++) {
            controlsRow.addComponent(buttons.get(i));
        }
        cpButtons.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);
        ContentPane cp = new ContentPane();
        cp.setStyleName("MdPane");
        cp.add(comp);

        splitPane.addComponent(cp);
        splitPane.addComponent(cpButtons);
    }

    private Vector<Button> buildButton() {
        Vector<Button> buttons = new Vector<Button>();
        Button button;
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
        return buttons;
    }

    /**
     * Action listener to be performed on the clicking of any of the buttons.
     * 
     * The listener forwards the event to the registered listeners and then calls OK() or KO().
     */
    private final ActionListener actionProcessor = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            // Listeners run in the order they were added and before OK()/KO(), so they see the
            // event while the window is still open.
            if(listeners != null && listeners.size() > 0){
            	for(ActionListener l : listeners){
            		l.actionPerformed(e);
            	}
            }

            // Commands other than OK and CANCEL reach only the listeners.
            if (command.equals(COMMAND_OK)) {
                OK();
                return;
            }

            if (command.equals(COMMAND_CANCEL)) {
                KO();
                return;
            }

        }
    };

    @Override
    public void close() {
        super.close();
    }

    public void show() {
    	// The id check is case-insensitive; the constructor has already made every instance modal.
    	if (getId() != null && getId().equalsIgnoreCase("ERRORE")) { //$NON-NLS-1$
    		super.setModal(true);
    	}
        UI.getCurrent().addWindow(this);
    }

    public void OK() {
        // Without a Ctrl, OK closes the window and sends no command.
        if (ctrl == null) {
            close();
            return;
        }
        // Without an option group the selected value is null, as when nothing is selected.
        String selectedId = optionGroup == null ? null : optionGroup.getValue();
        // With className "Export" and the second option selected, this sends "Export_OK_1"; with
        // nothing selected, string concatenation gives "Export_OK_null".
        ctrl.execute(className + "_OK_" + selectedId);
        close();
    }

    public void KO() {
        try {
            // Sends className + "_KO", for example "Export_KO". Any exception is caught, including
            // a NullPointerException when ctrl is null, so the window always closes.
            ctrl.execute(className + "_KO");
        } catch (Exception e) {
        }
        close();
    }

    @Override
    public void setVisible(boolean visible) {
    	// Hiding becomes close(), so the window is removed from the UI rather than kept hidden.
    	if (!visible) {
    		close();
    		return;
    	} else {
    		super.setVisible(visible);
    	}
    }

    @Deprecated
    public void setMessageInset(int ins) {
        //nothing to do
    }

    // enums to simplify pane type
    public enum POPUP_TYPE {
    	TYPE_ERROR(0), TYPE_OK(1), TYPE_YES_NO_CANCEL(3), TYPE_CLOSE(4), TYPE_WARNING(5), TYPE_WARNING_YES_NO(6), TYPE_YES_CANCEL(
				7), TYPE_NO_BUTTON(8), TYPE_YES_NO(9);

        private Integer value;

        POPUP_TYPE(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return this.value;
        }

        /**
         * A linear search by code that returns null when no constant matches, for example for 2.
         */
        public static POPUP_TYPE valueOf(Integer v) {
            for (POPUP_TYPE pt : POPUP_TYPE.values())
                if (pt.getValue() == v)
                    return pt;
            return null;
        }
    }

    //OVERRIDE METHODS
	@Override
	public void setResizable(boolean newValue) {
		// Little hack to override default setting
		super.setResizable(true);
	}

	/**
	 * Use this to set a chosen resizable value, since setResizable always passes true.
	 */
	public void setResizableOverride(boolean newValue) {
		super.setResizable(newValue);
	}
}
