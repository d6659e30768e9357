/*
 * Builds modal Vaadin message dialogs of several kinds (error, warning, OK, yes/no, yes/no/cancel,
 * close or no buttons) around a caller-supplied component. Every constructor chains into the full
 * one, which creates the content pane `cP`, lets `init` pick the window style and lay out the
 * button row built by `buildButton`, then places the component in `cP`. Each button carries an
 * action command that `actionProcessor` dispatches to `OK`, `NO` or `KO`; these forward
 * `className` plus a suffix to the optional `Ctrl` and then close the window. `show` centres the
 * dialog and adds it to the application's windows unless a window with id "ERRORE" is already
 * open.
 */
package com.ibm.igi.toolkit.web.messages;

import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.util.Vector;

public class MDTab extends WindowPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Software\n5725-T18\n(C)Copyright Sample Software Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Software Ltd.\n\n";

	private static final long serialVersionUID = -2809811275062050352L;
	
	/**
	 * Dialog type codes passed as `type`; they select both the window style in `init` and the
	 * buttons in `buildButton`.
	 */
	public static final int TYPE_ERROR  	  = 0;
	public static final int TYPE_OK 		  = 1;
	@Deprecated
	public static final int TYPE_YES_NO 	  = 2;
	public static final int TYPE_YES_NO_CANCEL = 3;
	public static final int TYPE_CLOSE 		  = 4;
	public static final int TYPE_WARNING 	  = 5;
	public static final int TYPE_WARNING_YES_NO = 6;
	public static final int TYPE_YES_CANCEL = 7;
	public static final int TYPE_NO_BUTTON = 8;

	// Command
	private static final String COMMAND_OK = "OK";
	private static final String COMMAND_NO = "NO";
	private static final String COMMAND_CANCEL = "CANCEL";
	private static final String COMMAND_CLOSE = "CLOSE";
	
	/**
	 * May be null; `OK` and `NO` then only close the window.
	 */
	private final Ctrl ctrl;
	/**
	 * Prefix of the command sent to the controller; stays empty unless `setPanel` is called, so
	 * the commands are then just "_OK", "_NO" or "_KO".
	 */
	private String className = "";


	/**
	 * Holds the caller's component; it becomes the top pane above the buttons, or the whole window
	 * content when there are no buttons.
	 */
	private ContentPane cP;

	/**
	 * Costruttore d tutti di default
	 * 
	 * @param title
	 * @param type
	 * @param controller
	 */
	public MDTab(final String title, final int type, final Ctrl controller) {
		// Uses 150 px width and 250 px height, with no custom labels and no component.
		this(title, type, null, null, 150, 250, controller);
	}
	
	/**
	 * Costruttore di default
	 * 
	 * @param title
	 * @param type
	 * @param cmp
	 */
	public MDTab(final String title, final int type, final Component cmp, final int pxW, final int pxH) {
		this(title, type, null, cmp, pxW, pxH, null);
	}

	/**
	 * Costruttore con controller
	 * @param title
	 * @param type
	 * @param cmp
	 */
	public MDTab(final String title, final int type, final Component cmp, final int pxW, final int pxH, final Ctrl controller) {
		this(title, type, null, cmp, pxW, pxH, controller);
	}

	/**
	 * Costruttore con label personalizzate
	 * 
	 * @param title
	 * @param type
	 * @param labels
	 * @param cmp
	 */
	public MDTab(final String title, final int type, final String[] labels, final Component cmp, final int pxW, final int pxH) {
		this(title, type, labels, cmp, pxW, pxH, null);
	}

	/**
	 * Costruttore con label personalizzate e controller
	 * 
	 * @param title
	 * @param type
	 * @param labels
	 * @param cmp
	 */
	public MDTab(final String title, final int type, final String[] labels, final Component cmp, final int pxW, final int pxH, final Ctrl controller) {
		this(title, type, labels, cmp, pxW, pxH, true, controller);
	}

	/**
	 * Costruttore con label personalizzate e controller
	 * 
	 * @param title
	 * @param type
	 * @param labels
	 * @param cmp
	 */
	public MDTab(final String title, final int type, final String[] labels, final Component cmp, final int pxW, final int pxH, final boolean resizable, final Ctrl controller) {
		// Only the size is passed to the superclass; the title is used below to wrap the component
		// in a tab.
		super(null, new Extent(pxW), new Extent(pxH));
		this.ctrl = controller;
		
		setResizable(resizable);
		addCloseListener(new CloseListener() {
			private static final long serialVersionUID = 1L;

			public void windowClose(final CloseEvent e) {
				MDTab.this.close();
			}
		});

		cP = new ContentPane();
		// `actionProcessor` is an instance field initializer, so it is already set here when
		// `buildButton` attaches it to the buttons.
		init(cP, type, labels);
		if (cmp != null) {
			String styleName=cmp.getStyleName();
			// A Label with no style name receives "Default-Label", and the re-read on the next
			// check then sees it, so it does not also get "MdPane".
			if(cmp instanceof Label){
				Label l =(Label)cmp;
				if(styleName==null || styleName.isEmpty())
				l.setStyleName("Default-Label");
			}
			if (cmp.getStyleName()==null)cmp.setStyleName("MdPane");
			
			// A non-null title puts the component inside a single-tab pane headed by that title; a
			// null title adds it to the content pane directly.
			if(title!=null){
				
				GenericSingleTabPane singleTabPane=null;
				singleTabPane= new GenericSingleTabPane(title, cmp);
				cP.add(singleTabPane);
			}else{
				cP.add(cmp);
			}
		}
		setModal(true);
		setStyleName("noBackground");
	}
	
	/**
	 * Note the argument order: height before width. Replaces whatever `cP` held and sets the
	 * prefix for controller commands, e.g. "Save" makes the OK button send "Save_OK".
	 */
	public void setPanel(Component comp, String className, int pxH, int pxW) {
		this.className = className;
		setHeight(pxH, Sizeable.Unit.PIXELS);
		setWidth(pxW, Sizeable.Unit.PIXELS);
		cP.removeAllComponents();
		cP.addComponent(comp);	
	}
	
	/**
	 * Replaces the whole window content, button row included, and re-points `cP` so `setPanel` and
	 * `getPanel` act on the new pane from then on.
	 */
	public void setPanelWithoutTab(ContentPane cmp){
		cP = cmp;
		removeAll();
		add(cP);
	}

	public Component getPanel() {
     return cP.getComponent(0);
	}

	private void init(final Component comp, final int type, final String[] labels) {
		init(comp, type, labels, false);
	}

	private void init(final Component comp, final int type, final String[] labels, boolean border) {
		final String styleType;
		
		// Error dialogs get a red style, both warning types a yellow one, and every other type the
		// plain "Window" style.
		switch (type) {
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
		
		setStyleName(styleType);
		
		// Returns a vector with buttons
		final Vector buttons = buildButton(type, labels);
		
		// An empty button list (TYPE_NO_BUTTON or an unknown type) puts the content in the window
		// with no split pane or button row.
		if (buttons.isEmpty()) {
			add(comp);
		} else {
			final TwoHorizontalPane splitPane = new TwoHorizontalPane();
			splitPane.setSeparatorHeight("0px");
			if(border){
				BorderPane b = new BorderPane();
				b.setStyleName("DefaultBorder.Black.leftbottom");
				b.setContent(splitPane);
				add(b);
			}else{
				add(splitPane);
			}
			final Row controlsRow = new Row();
			controlsRow.setStyleName("MessageButtonRow");
			controlsRow.setDefaultComponentAlignment(Alignment.MIDDLE_CENTER);
			splitPane.setBottomPane(controlsRow);
			for (int i = 0; i < buttons.size(); i++) {
				controlsRow.addComponent((com.ibm.igi.toolkit.web.component.vaadin.extended.Button) buttons
						.get(i));
			}
			final ContentPane cp = new ContentPane();
			cp.add(comp);
			splitPane.setTopPane(cp);
		}
	}

	/**
	 * Private method for building buttons in control row
	 * @param type
	 * @return
	 */
	private Vector buildButton(final int type, final String[] labels) {
		com.ibm.igi.toolkit.web.component.vaadin.extended.Button button;
		final Vector buttons = new Vector();
		
		switch (type) {
		case TYPE_ERROR:
		case TYPE_OK:
			// Custom labels are used only when their count matches the buttons exactly; otherwise
			// the common localized defaults are looked up, e.g. TYPE_OK with two labels still
			// shows "generic.ok".
			if (labels != null && labels.length == 1) {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(labels[0]);
			} else {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(IdeasMessages.getCommonString("generic.ok"));
			}
			button.setStyleName("Icon-Button-TextOnly");
			button.setActionCommand(COMMAND_OK);
			button.addActionListener(actionProcessor);
			buttons.add(button);
			break;

		// TYPE_WARNING shows a single Close button rather than OK.
		case TYPE_WARNING:
		case TYPE_CLOSE:
			if (labels != null && labels.length == 1) {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(labels[0]);
			} else {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(IdeasMessages.getCommonString("generic.close"));
			}
			button.setStyleName("Icon-Button-TextOnly");
			button.setActionCommand(COMMAND_CLOSE);
			button.addActionListener(actionProcessor);
			buttons.add(button);
			break;

		case TYPE_WARNING_YES_NO:
		case TYPE_YES_NO:
		case TYPE_YES_CANCEL:
			// The first button sends OK and the second CANCEL, so for these types the negative
			// answer goes through `KO`, not `NO`.
			if (labels != null && labels.length == 2) {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(labels[0]);
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_OK);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(labels[1]);
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_CANCEL);
				button.addActionListener(actionProcessor);
				buttons.add(button);
			} else {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(IdeasMessages.getCommonString("generic.ok"));
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_OK);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				
				// The yes/no dialogs show their cancel button as "no"
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(IdeasMessages.getCommonString(
						type == TYPE_YES_CANCEL ? "generic.cancel" : "generic.no"));
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_CANCEL);
				button.addActionListener(actionProcessor);
				buttons.add(button);
			}
			
			break;
		case TYPE_YES_NO_CANCEL:
			// Only this type uses the NO command; e.g. three labels give OK, NO and CANCEL in that
			// order, and any other count falls back to "generic.ok", "generic.no",
			// "generic.cancel".
			if (labels != null && labels.length == 3) {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(labels[0]);
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_OK);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(labels[1]);
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_NO);
				button.addActionListener(actionProcessor);
				buttons.add(button);

				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(labels[2]);
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_CANCEL);
				button.addActionListener(actionProcessor);
				buttons.add(button);								
			} else {
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(IdeasMessages.getCommonString("generic.ok"));
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_OK);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(IdeasMessages.getCommonString("generic.no"));
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_NO);
				button.addActionListener(actionProcessor);
				buttons.add(button);		
				
				button = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button(IdeasMessages.getCommonString("generic.cancel"));
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_CANCEL);
				button.addActionListener(actionProcessor);
				buttons.add(button);				
			}
			
			break;
		case TYPE_NO_BUTTON:
			return new Vector();

		// Unknown type codes fall through with an empty vector, giving a dialog with no buttons.
		default:
			break;
		}
		return buttons;
	}
	
	/**
	 * Private method for processing click actions
	 */
	private final ActionListener actionProcessor = new ActionListener() {

		private static final long serialVersionUID = -7431745993006490751L;

		public void actionPerformed(ActionEvent e) {
			final String className = e.getActionCommand();
			
			// CANCEL and CLOSE both end in `KO`; an unrecognised command does nothing and leaves
			// the window open.
			if (className.equals(COMMAND_OK)) {
				OK();
			} else if (className.equals(COMMAND_NO)) {
				NO();
			} else if (className.equals(COMMAND_CANCEL)) {
				KO();
			} else if (className.equals(COMMAND_CLOSE)) {
				KO();
			}
		}
		
	};
	
	@Override
	public void close() {
		Console.getApp().removeWindow(this);
	}

	public void show() {
		center();
	
		// The constructor already made the window modal, so this only re-asserts it for windows
		// whose id is "ERRORE".
		if(this.getId()!=null && getId().equalsIgnoreCase("ERRORE"))			
			setModal(true);
		
		if(Console.getApp().getWindows().size()==0){
			Console.getApp().addWindow(this);
		}else{
			// If any open window has id "ERRORE", this dialog is not added at all; this also holds
			// when the dialog being shown is itself an "ERRORE" one.
			for(Window window:Console.getApp().getWindows()){
				if("ERRORE".equalsIgnoreCase(window.getId()))
					return;
			}
			Console.getApp().addWindow(this);
		}
		
	}

	
	public void OK() {
		if (ctrl == null) {
			close();
		} else {
			// The controller runs before the window closes, so it can still read the dialog's
			// panel.
			ctrl.execute(className+"_OK");
			close();
		}
	}
	
	public void NO() {
		if (ctrl == null) {
			close();
		} else {
			ctrl.execute(className+"_NO");
			close();
		}
	}
	
	public void KO() {
		// Any exception from the controller, including when no controller was given, is discarded
		// so that the window still closes.
		try {
			ctrl.execute(className+"_KO");
		} catch (Exception e) {
			
		}
		close();
	}
	
	public void setMessageInset(int ins){
	}
	
}
