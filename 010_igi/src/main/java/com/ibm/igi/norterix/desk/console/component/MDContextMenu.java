/*
 * Builds a modal dialog window that shows a caller-supplied component above a row of buttons
 * chosen by a numeric type, and routes button clicks back to a controller. The constructor puts
 * the body into the ContentPane cP. init then places cP in the window, with the button row if
 * there is one, and styles the window by type. Each button carries a command string that
 * actionProcessor maps to OK, NO or KO. Those send className plus a suffix to the Ctrl and then
 * remove the window from the console. show adds the window unless one with id ERRORE is already
 * open.
 */
package com.ibm.igi.norterix.desk.console.component;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.util.Vector;

@SuppressWarnings("serial")
public class MDContextMenu extends Window {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -2809811275062050352L;

	/**
	 * Dialog types passed to the constructors; each selects the window style in init and the
	 * buttons built by buildButton.
	 */
	public static final int TYPE_ERROR = 0;
	public static final int TYPE_OK = 1;
	
	public static final int TYPE_YES_NO_CANCEL = 3;
	public static final int TYPE_CLOSE = 4;
	public final static int TYPE_WARNING = 5;
	public static final int TYPE_WARNING_YES_NO = 6;
	public static final int TYPE_YES_CANCEL = 7;
	public static final int TYPE_NO_BUTTON = 8;

	/**
	 * Action commands stored on each button and compared in actionProcessor; CANCEL and CLOSE both
	 * lead to KO.
	 */
	private final static String COMMAND_OK = "OK";
	private final static String COMMAND_NO = "NO";
	private final static String COMMAND_CANCEL =  "CANCEL";
	private final static String COMMAND_CLOSE = "CLOSE";

	/**
	 * Controller told of the user's choice; it may be null, in which case OK and NO only close the
	 * window.
	 */
	private final Ctrl ctrl;
	/**
	 * Prefix of the command sent to ctrl, set only by setPanel; until then it is empty, so OK
	 * sends just _OK.
	 */
	private String className = "";
	/**
	 * cP holds the body component and is what setPanel and getPanel work on, while content is the
	 * window's root and holds either cP alone or a split pane with cP on top.
	 */
	private final ContentPane cP;
	private ContentPane content;
	
	/**
	 * Short form for a message with no body component, 150 px wide, 250 px high and resizable.
	 */
	public MDContextMenu(String title, int type, Ctrl ctrl){
		this(title,type,null,null,150,250,ctrl);
	}

	public MDContextMenu(String title, int type, Component cmp, int pxW,
			int pxH) {
		this(title, type, null, cmp, pxW, pxH, null);
	}

	public MDContextMenu(String title, int type, Component cmp, int pxW,
			int pxH, Ctrl ctrl) {
		this(title, type, null, cmp, pxW, pxH, ctrl);
	}

	public MDContextMenu(String title, int type, String[] labels,
			Component cmp, int pxW, int pxH) {
		this(title, type, labels, cmp, pxW, pxH, null);
	}

	public MDContextMenu (String title, int type, String[] labels,
			Component cmp, int pxW, int pxH, Ctrl ctrl) {
		this(title, type, labels, cmp, pxW, pxH, true, ctrl);
	}

	/**
	 * Full constructor; the other constructors pass null for a missing labels array, component or
	 * ctrl, and true for resizable.
	 */
	public MDContextMenu (String title, int type, String[] labels,
			Component cmp, int pxW, int pxH, boolean resizable, Ctrl ctrl) {
		super(title);
		setWidth(pxW, Unit.PIXELS);
		setHeight(pxH, Unit.PIXELS);
		// This style is replaced by the type-based style that init sets a few lines later.
		setStyleName("Window.Desk");

		this.ctrl = ctrl;

		setClosable(true);
		setResizable(resizable);
		
		cP = new ContentPane();
		content = new ContentPane();
		setContent(content);
		// init receives cP before the body is added to it; init places the cP reference itself, so
		// the body added below still shows inside it.
		init(cP, type, labels);
		if (cmp != null) {

			// A DefaultPMPane body with a non-empty title replaces the window title passed in.
			if (cmp instanceof DefaultPMPane) {
				DefaultPMPane p = (DefaultPMPane) cmp;
				String titlePane = p.getTitle();
				if (titlePane != null && !titlePane.equals("")) {
					this.setCaption(titlePane);
				}
			}

			// A Label body with no style gets a default one; a style already set is kept.
			if (cmp instanceof Label) {
				String styleName = cmp.getStyleName();
				if (styleName == null || styleName.isEmpty()) {
					Label label = (Label) cmp;
					label.setStyleName("Default-Label");
				}
			}
			cP.add(cmp);

		}
		this.setModal(true);
	}

	/**
	 * Swaps the body for a new component and resizes the window; the height argument comes before
	 * the width here, unlike in the constructors. The className set here changes the commands
	 * later sent by OK, NO and KO.
	 */
	public void setPanel(Component comp, String className, int pxH, int pxW) {
		this.className = className;
		this.setHeight(pxH, Unit.PIXELS);
		this.setWidth(pxW, Unit.PIXELS);
		cP.removeAllComponents();
		cP.add(comp);
	}
	/**
	 * Returns the first component of cP, which after setPanel is the component passed to it.
	 */
	public Component getPanel(){
		return cP.getComponent(0);
	}
	
	/**
	 * Sets the window colour from type: red for errors, yellow for both warning types and plain
	 * otherwise. With no buttons the body pane goes straight into the window. Otherwise a
	 * TwoHorizontalPane puts the body on top and the buttons, in build order, in a row at the
	 * bottom.
	 */
	private void init(Component comp, int type, String[] labels) {
		String styleType = "Window";
		switch(type) {
		case TYPE_ERROR:
			styleType = "window-red";
			break;
		case TYPE_WARNING:
		case TYPE_WARNING_YES_NO:
			styleType = "window-yellow";
			break;
		default:
			break;
		}
		this.setStyleName(styleType);
		
		Vector buttons = buildButton(type, labels);
		
		if (buttons.isEmpty()) {
			this.add(comp);
		} else {
			TwoHorizontalPane splitPane = new TwoHorizontalPane();
			this.add(splitPane);
		
			Row controlsRow = new Row();
			controlsRow.setDefaultComponentAlignment(Alignment.MIDDLE_LEFT);
			
			splitPane.setBottomPane(controlsRow);
			
			for (int i=0; i < buttons.size(); i++) {
				controlsRow.addComponent((Button)buttons.get(i));
			}
			
			ContentPane cp = new ContentPane();	
			cp.add(comp);
			splitPane.setTopPane(cp);
		}
	}

	/**
	 * Builds the buttons for type, all with the same text-only style and the shared
	 * actionProcessor. Caller labels are used only when their count matches the type exactly: one
	 * for error, OK, close and warning, two for the two-button types and three for yes/no/cancel.
	 * Any other count falls back to localized default texts. For example, TYPE_YES_CANCEL with
	 * labels {Save, Discard} gives Save sending OK and Discard sending CANCEL, while three labels
	 * give the default OK and Cancel texts.
	 */
	private Vector buildButton (int type, String[] labels) {
		Button b;
		Vector buttons = new Vector();
		
		switch (type) {
			// An empty list makes init add the body without a button row.
			case TYPE_NO_BUTTON:
				break;
			case TYPE_ERROR:
				if (labels != null && labels.length == 1) {
					b = new Button(labels[0]);
				} else {
					b = new Button(IdeasMessages
							.getCommonString("generic.ok"));
				}
				b.setStyleName("Icon-Button-TextOnly");
				b.setActionCommand(COMMAND_OK);
	
				b.addActionListener(actionProcessor);
				buttons.add(b);
				break;

			case MDContextMenu.TYPE_OK:
				if (labels != null && labels.length == 1) {
					b = new Button(labels[0]);
				} else {
					b = new Button(IdeasMessages
							.getCommonString("generic.ok"));
				}
				b.setStyleName("Icon-Button-TextOnly");
				b.setActionCommand(COMMAND_OK);
	
				b.addActionListener(actionProcessor);
				buttons.add(b);
				break;
	
			case MDContextMenu.TYPE_YES_NO_CANCEL:
				if (labels != null && labels.length == 3) {
					b = new Button(labels[0]);
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_OK);
					
					b.addActionListener(actionProcessor);
					buttons.add(b);
					
					b = new Button(labels[1]);
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_NO);
					
					b.addActionListener(actionProcessor);
					buttons.add(b);
					
					b = new Button(labels[2]);
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_CANCEL);
					
					b.addActionListener(actionProcessor);
					buttons.add(b);
					
				} else {
					b = new Button(IdeasMessages
							.getCommonString("generic.ok"));
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_OK);
					
					b.addActionListener(actionProcessor);
					buttons.add(b);

					b = new Button(IdeasMessages
							.getCommonString("generic.no"));
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_NO);
					b.addActionListener(actionProcessor);
					buttons.add(b);
					b = new Button(IdeasMessages
							.getCommonString("generic.cancel"));
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_CANCEL);
					b.addActionListener(actionProcessor);
					buttons.add(b);
				}
				break;
	
			case MDContextMenu.TYPE_CLOSE:
				if (labels != null && labels.length == 1) {
					b = new Button(labels[0]);
				} else {
					b = new Button(IdeasMessages
							.getCommonString("generic.close"));
				}
				b.setStyleName("Icon-Button-TextOnly");
				b.setActionCommand(COMMAND_CLOSE);
				b.addActionListener(actionProcessor);
				buttons.add(b);
				break;
	
			// A plain warning uses the close text and the CLOSE command, so its single button runs
			// KO rather than OK.
			case MDContextMenu.TYPE_WARNING:
				if (labels != null && labels.length == 1) {
					b = new Button(labels[0]);
				} else {
					b = new Button(IdeasMessages
							.getCommonString("generic.close"));
				}
				b.setStyleName("Icon-Button-TextOnly");
				b.setActionCommand(COMMAND_CLOSE);
				b.addActionListener(actionProcessor);
				buttons.add(b);
				break;
	
			// The second button sends CANCEL rather than NO, so choosing it calls KO and sends the
			// _KO suffix.
			case MDContextMenu.TYPE_WARNING_YES_NO:
				if (labels != null && labels.length == 2) {
					b = new Button(labels[0]);
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_OK);
					b.addActionListener(actionProcessor);
					buttons.add(b);
	
					b = new Button(labels[1]);
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_CANCEL);
					b.addActionListener(actionProcessor);
					buttons.add(b);
				} else {
					b = new Button(IdeasMessages
							.getCommonString("generic.ok"));
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_OK);
					b.addActionListener(actionProcessor);
					buttons.add(b);
	
					b = new Button(IdeasMessages
							.getCommonString("generic.no"));
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_CANCEL);
					b.addActionListener(actionProcessor);
					buttons.add(b);
				}
				break;
	
			case MDContextMenu.TYPE_YES_CANCEL:
				if (labels != null && labels.length == 2) {
					b = new Button(labels[0]);
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_OK);
					b.addActionListener(actionProcessor);
					buttons.add(b);
	
					b = new Button(labels[1]);
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_CANCEL);
					b.addActionListener(actionProcessor);
					buttons.add(b);
				} else {
					b = new Button(IdeasMessages
							.getCommonString("generic.ok"));
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_OK);
					b.addActionListener(actionProcessor);
					buttons.add(b);
	
					b = new Button(IdeasMessages
							.getCommonString("generic.cancel"));
					b.setStyleName("Icon-Button-TextOnly");
					b.setActionCommand(COMMAND_CANCEL);
					b.addActionListener(actionProcessor);
					buttons.add(b);
				}
				break;
	
			default:
				buttons = null;
		}
		return buttons;
	}
	
	/**
	 * Maps a clicked button's action command to OK, NO or KO; a command outside the four constants
	 * does nothing.
	 */
	private final ActionListener actionProcessor = new ActionListener() {		
		private static final long serialVersionUID = -7431745993006490751L;

		@Override
		public void actionPerformed(ActionEvent e) {	
			String command = e.getActionCommand();
			if (command.equals(COMMAND_OK)) {
				MDContextMenu.this.OK();
			} else if (command.equals(COMMAND_NO)) {
				MDContextMenu.this.NO();
			} else if (command.equals(COMMAND_CANCEL)) {
				MDContextMenu.this. KO();
			} else if (command.equals(COMMAND_CLOSE)) {
				MDContextMenu.this. KO();
			}
		}
	};
	
	
	
	/**
	 * Overrides Window.close so that closing goes through the console application's removeWindow.
	 */
	public void close() {
		Console.getApp().removeWindow(this);
	}

	/**
	 * A window whose id equals ERRORE, in any case, counts as the error dialog; it is set modal
	 * here, and the scan below looks for such a window among those already open.
	 */
	public void show() {
		if(this.getId()!= null && this.getId().equalsIgnoreCase("ERRORE")) {
			this.setModal(true);
		}
		// non mostro la finestra se è già aperta una finestra di errore
		if(Console.getApp().getWindows().size()!=0) {
			for(Window w : Console.getApp().getWindows()) {
				if("ERRORE".equalsIgnoreCase(w.getId())){
					return;
				}
			}
			Console.getApp().addWindow(this);  
		}else {
			Console.getApp().addWindow(this); 
		}
	}
	
	/**
	 * With a ctrl, sends className + "_OK" (for example Delete_OK when className is Delete) and
	 * then closes the window.
	 */
	public void OK() {
		if(ctrl == null){
			this.close();
			return;
		}
		this.ctrl.execute(this.className + "_OK");
		this.close();
	}

	/**
	 * Same as OK but with the _NO suffix; only the yes/no/cancel type builds a button that reaches
	 * it.
	 */
	public void NO() {
		if(ctrl == null){
			this.close();
			return;
		}
		this.ctrl.execute(this.className + "_NO");
		this.close();
	}

	/**
	 * Sends the _KO suffix for cancel and close buttons. Any exception from execute is ignored,
	 * including the one raised when ctrl is null, so the window is closed in every case.
	 */
	public void KO() {
		try{ctrl.execute(this.className + "_KO");}catch (Exception e) {}
		this.close();
	}

	public void setMessageInset(int ins) {
	}
	
	/**
	 * Adds to the root content pane, not to cP; init uses it to place either the body or the split
	 * pane.
	 */
	private void add(Component c) {
		content.addComponent(c);
	}
}
