package com.ibm.igi.toolkit.web.messages.vaadin;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Modal pop up window with a content pane and a row of buttons depending on its POPUP_TYPE.
 */
public class MD2 extends Window {
	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n"+
	"5725-T18\n"+
	"(C)Copyright Example Corp. 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -7320935168531042408L;
	/**
	 * OK popup type : [ OK ]
	 */
	public static final int TYPE_ERROR = 0;
	/**
	 * OK popup type : [ OK ]
	 */
	public static final int TYPE_OK = 1;
	/**
	 * CONFERMA popup type : [ Si ] [ No ] [ Cancel ]
	 */
	public static final int TYPE_YES_NO_CANCEL = 3;
	/**
	 * CONFERMA popup type : [ Close ]
	 */
	public static final int TYPE_CLOSE = 4;
	/**
	 * WARNING popup type : [ Close ]
	 */
	public static final int TYPE_WARNING = 5;
	/**
	 * WARNING popup type : [ Si ] [ No ]
	 */
	public static final int TYPE_WARNING_YES_NO = 6;
	/**
	 * CONFERMA popup type : [ ..., Cancel ] Used when a yes/no/cancel action is best represented with two
	 * buttons: a positive one (represented by dots) and a negative one
	 */
	public static final int TYPE_YES_CANCEL = 7;
	/**
	 * NO_BUTTON popup type : no buttons
	 */
	public static final int TYPE_NO_BUTTON = 8;
	/**
	 * YESNO popup type : [ Yes ] [ No ] Used for yes/no messages
	 */
	public static final int TYPE_YES_NO = 9;

	/**
	 * Action command of OK button
	 */
	public static final String COMMAND_OK = "OK";
	/**
	 * Action command of NO button
	 */
	public static final String COMMAND_NO = "NO";
	/**
	 * Action command of CANCEL button
	 */
	public static final String COMMAND_CANCEL = "CANCEL";
	/**
	 * Action command of CLOSE button
	 */
	public static final String COMMAND_CLOSE = "CLOSE";
	private Ctrl ctrl;
	private String className = "";
	private final ContentPane cP;
	private final VerticalLayout vl;
	private VerticalSplitPanel splitPane;
	private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

	/**
	 *
	 * @param title
	 *            string used as pop up title
	 * @param popup_type
	 *            popup type
	 * @param msgs
	 *            label of the buttons to show in the pop up
	 * @param cmp
	 *            content of the pop up
	 */
	public MD2(String title, POPUP_TYPE popup_type,String[] msgs,Component cmp) {
		// The window is resizable and has no controller. Use setCtrl to have the buttons run
		// controller commands.
		this(title, popup_type, msgs, cmp, 155, 251, true, null, false);
	}
	/**
	 *
	 * @param title
	 *            string used as pop up title
	 * @param popup_type
	 *            popup type
	 * @param msgs
	 *            label of the buttons to show in the pop up
	 * @param cmp
	 *            content of the pop up
	 */
	public MD2(String title, POPUP_TYPE popup_type,String[] msgs,Component cmp,boolean isContentHeightUndefined) {
		this(title, popup_type, msgs, cmp, 155, 251, true, null, isContentHeightUndefined);
	}
	private MD2(String title, POPUP_TYPE popup_type, String[] msgs, Component cmp, int pxW, int pxH, boolean resizable, Ctrl ctrl, boolean isContentHeightUndefined) {
		super(title);
		// Titles carrying these bdi wrappers are rendered as HTML so the direction markup takes
		// effect instead of showing as text.
		if(title!=null && ( title.indexOf("<bdi dir='ltr' style='display:inline-block;'>")>-1 || title.indexOf("<bdi dir='rtl' style='display:inline-block;'>")>-1) )
			setCaptionAsHtml(true);
		
		// A DefaultPMPaneTable is reached only through the DefaultPMPane branch. Both its
		// navigation table and the pane itself are then flagged.
		if (cmp instanceof DefaultPMPane) {
			if(cmp instanceof DefaultPMPaneTable) {
				((DefaultPMPaneTable)cmp).getNavigationTable().setRenderedInMD2(true);
			}
			((DefaultPMPane)cmp).setRenderedInMD2(true);
		}else if(cmp instanceof TabPane)
			((TabPane)cmp).setRenderedInMD2(true);		
		
		// A null or blank title becomes a bold non-breaking space rendered as HTML, so the caption
		// is never empty text.
		if (title == null || title.trim().length() == 0) {
			setCaption("<strong>&nbsp;</strong>");
			setCaptionAsHtml(true);
		}
		this.ctrl = ctrl;
		// This goes through the override of setResizable below, so the window ends up resizable
		// whatever value resizable has.
		setResizable(resizable);
		cP = new ContentPane();
		vl = new VerticalLayout();
		// init places cP inside the layout before any content exists. cmp is added to cP
		// afterwards, and setPanel can replace it later.
		init(vl, cP, popup_type, msgs, pxH, isContentHeightUndefined);
		if (cmp != null) {
			if(cmp instanceof Label) {
				cmp.getStyleName();
				Label l = (Label) cmp;
				l.setLineWrap(true);
			}
			cP.add(cmp);
		}
		vl.setHeight(100f, Unit.PERCENTAGE);
		vl.setMargin(true);
		super.setContent(vl);
		// Every instance is modal, whatever its type.
		super.setModal(true);
		super.center();
	}
	/**
	 * @param ctrl controller that will be used to call the OK/NO/KO Commands. The Commands
	 * will be the concatenation of the className set by setPanel and _OK/_KO/_NO (the one used is the same as the
	 * ActionCommand triggered)
	 */
	public void setCtrl(Ctrl ctrl) {
		this.ctrl = ctrl;
	}
	/**
	 * Sets the height in pixels.
	 */
	public void setHeight(int height) {
		super.setHeight(height, Extent.PX);
	}
	/**
	 * Sets the width in pixels.
	 */
	public void setWidth(int width) {
		super.setWidth(width, Extent.PX);
	}
	/**
	 * Sets the height from an Extent.
	 */
	public void setHeight(Extent height) {
		super.setHeight(height.getValue(), height.getUnit());
	}
	/**
	 * Sets the width from an Extent.
	 */
	public void setWidth(Extent width) {
		super.setWidth(width.getValue(), width.getUnit());
	}
	/**
	 * Set the new content of the pane
	 * @param comp new content
	 * @param className used ad Prefix of the Control call (Prefix + _OK/_NO/_KO)
	 * @param pxH height of the Pop Up
	 * @param pxW width of the Pop Up
	 */
	public void setPanel(Component comp, String className, int pxH, int pxW) {
		// className is the prefix for controller commands, e.g. "Foo" gives "Foo_OK", "Foo_NO" and
		// "Foo_KO". Until this is called it is "", giving "_OK" and so on.
		this.className = className;
		setHeight(pxH, Extent.PX);
		setWidth(pxW, Extent.PX);
		// The previous content is removed first, so cP holds only comp, which is what getPanel
		// reads.
		cP.removeAllComponents();
		cP.add(comp);
		if (comp instanceof Label) {
			String styleName = comp.getStyleName();
			Label l = (Label) comp;
			if (styleName == null || styleName.isEmpty())
				l.addStyleName("Default-Label");
		}
	}
	/**
	 * @return Content of the pop up
	 */
	public Component getPanel() {
		// This is the component given to the constructor or to the last setPanel call.
		return cP.getComponent(0);
	}
	/**
	 * Add a listener to the pop up. Listeners will be notified of each action triggered by the buttons
	 * @param l listener to add
	 */
	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	private void init(Layout vl, Component comp, POPUP_TYPE popup_type, String[] msgs, int pxH, boolean isContentHeightUndefined) {
		String styleType;
		// A null popup_type fails here with a NullPointerException, because Java switches on an
		// enum call ordinal() on the value.
		switch (popup_type) {
			case TYPE_ERROR:
				styleType = "window-red";
				break;
			case TYPE_WARNING:
				styleType = "window-yellow";
				break;
			case TYPE_WARNING_YES_NO:
				styleType = "window-yellow";
				break;
			default:
				styleType = "Window";
				break;
		}
		setStyleName(styleType);
		Vector<Button> buttons = buildButton(popup_type, msgs);
		// No buttons means no split panel, so splitPane stays null and the content fills the whole
		// window.
		if (buttons.isEmpty()) {
			ContentPane cp = new ContentPane();
			cp.setStyleName("MdPane");
			cp.add(comp);
			vl.addComponent(cp);
			return;
		}
		splitPane = new VerticalSplitPanel();
		// The split position counts 40 px from the bottom because reverse is true. Locking it
		// keeps the button row at that fixed height.
		splitPane.setSplitPosition(40, Unit.PIXELS, true);
		splitPane.setSizeFull();
		splitPane.setLocked(true);

		vl.addComponent(splitPane);
		ContentPane cpButtons = new ContentPane();
		
		cpButtons.setSizeFull();
		Row controlsRow = new Row();
		controlsRow.setSpacing(true);
		controlsRow.setStyleName("MessageButtonRow");
		cpButtons.add(controlsRow);
		cpButtons.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);
		// Only a top margin separates the buttons from the content above.
		controlsRow.setMargin(new MarginInfo(true, false, false, false));
		for (int i = 0; i < buttons.size(); i++)
			controlsRow.addComponent(buttons.get(i));
		ContentPane cp = new ContentPane();
		cp.setStyleName("MdPane");
		cp.add(comp);
		comp.setSizeFull();
		cp.setSizeFull();
		// When true, the content area takes its height from its content instead of filling the top
		// half of the split.
		if(isContentHeightUndefined){
		cp.setHeightUndefined();
		}
		// A VerticalSplitPanel puts the first component on top and the second below, so content
		// must be added before the buttons.
		splitPane.addComponent(cp);
		splitPane.addComponent(cpButtons);
	}

	private Vector<Button> buildButton(POPUP_TYPE popup_type, String[] msgs) {
		Vector<Button> buttons = new Vector<Button>();
		Button button;
		switch (popup_type) {
			case TYPE_NO_BUTTON:
				return new Vector<Button>();
			case TYPE_WARNING:
				if ((msgs != null) && (msgs.length == 1))
					button = new Button(msgs[0]);
				else
					button = new Button(IdeasMessages.getCommonString("generic.close"));
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_CLOSE);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				return buttons;
			case TYPE_ERROR:
				if ((msgs != null) && (msgs.length == 1)) {
					button = new Button(msgs[0]);
				} else {
					button = new Button(IdeasMessages.getCommonString("generic.ok"));
				}
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_OK);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				return buttons;
			case TYPE_WARNING_YES_NO:
			case TYPE_YES_NO:
				// Custom labels are used only when msgs has exactly as many entries as there are
				// buttons. Any other length falls back to the localized defaults. The second
				// button sends CANCEL, so answering No runs KO, not NO.
				if ((msgs != null) && (msgs.length == 2)) {
					button = new Button(msgs[0]);
					button.setStyleName("Icon-Button-TextOnly");
					button.setActionCommand(COMMAND_OK);
					button.addActionListener(actionProcessor);
					buttons.add(button);
					button = new Button(msgs[1]);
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
			case TYPE_YES_NO_CANCEL:
				// With exactly three labels they map in order to OK, NO and CANCEL. Otherwise the
				// first default label is generic.ok, not a yes label.
				if ((msgs != null) && (msgs.length == 3)) {
					button = new Button(msgs[0]);
					button.setStyleName("Icon-Button-TextOnly");
					button.setActionCommand(COMMAND_OK);
					button.addActionListener(actionProcessor);
					buttons.add(button);
					button = new Button(msgs[1]);
					button.setStyleName("Icon-Button-TextOnly");
					button.setActionCommand(COMMAND_NO);
					button.addActionListener(actionProcessor);
					buttons.add(button);
					button = new Button(msgs[2]);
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
			case TYPE_YES_CANCEL:
				if ((msgs != null) && (msgs.length == 2)) {
					button = new Button(msgs[0]);
					button.setStyleName("Icon-Button-TextOnly");
					button.addStyleName("security-primary-color");
					button.setActionCommand(COMMAND_OK);
					button.addActionListener(actionProcessor);
					buttons.add(button);
					button = new Button(msgs[1]);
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
			case TYPE_OK:
				if ((msgs != null) && (msgs.length == 1))
					button = new Button(msgs[0]);
				else
					button = new Button(IdeasMessages.getCommonString("generic.ok"));
				button.setStyleName("Icon-Button-TextOnly");
				button.addStyleName("security-primary-color");
				button.setActionCommand(COMMAND_OK);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				return buttons;
			case TYPE_CLOSE:
				if ((msgs != null) && (msgs.length == 1))
					button = new Button(msgs[0]);
				else
					button = new Button(IdeasMessages.getCommonString("generic.close"));
				button.setStyleName("Icon-Button-TextOnly");
				button.setActionCommand(COMMAND_CLOSE);
				button.addActionListener(actionProcessor);
				buttons.add(button);
				return buttons;
		}
		// Every constant has its own case above, so this return is reached only by a constant
		// added without one.
		return new Vector<Button>();
	}

	/**
	 * This initialiser runs together with the other field initialisers right after super(title),
	 * so it is already set when the constructor calls init and buildButton attaches it to each
	 * button.
	 */
	private final ActionListener actionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7431745993006490751L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Listeners run before OK, NO or KO, so they see the event while the window is still
			// open and before the controller runs.
			if ((listeners != null) && (listeners.size() > 0))
				for (ActionListener l : listeners)
					l.actionPerformed(e);
			// CANCEL and CLOSE both lead to KO. A command matching none of the four constants only
			// notifies the listeners and leaves the window open.
			if (command.equals(COMMAND_OK)) {
				OK();
				return;
			}
			if (command.equals(COMMAND_NO)) {
				NO();
				return;
			}
			if (command.equals(COMMAND_CANCEL)) {
				KO();
				return;
			}
			if (command.equals(COMMAND_CLOSE)) {
				KO();
				return;
			}
		}
	};

	@Override
	public void close() {
		super.close();
	}
	
	/**
	 * Opens the window.
	 */
	public void show() {
		// The constructor already makes the window modal. For a window whose id equals "ERRORE" in
		// any case, this sets modality again before the window is added to the UI.
		if (getId() != null && getId().equalsIgnoreCase("ERRORE")) super.setModal(true);
		UI.getCurrent().addWindow(this);
	}
	/**
	 * execute the Control: &lt;ClassName&gt;_OK
	 */
	public void OK() {
		// Without a controller the window just closes and no command runs.
		if (ctrl == null) {
			close();
			return;
		}
		ctrl.execute(className + "_OK");
		close();
	}
	/**
	 * execute the Control: &lt;ClassName&gt;_NO
	 */
	public void NO() {
		if (ctrl == null) {
			close();
			return;
		}
		ctrl.execute(className + "_NO");
		close();
	}
	/**
	 * execute the Control: &lt;ClassName&gt;_KO
	 */
	public void KO() {
		// Unlike OK and NO, there is no check for a missing controller here. Any exception from
		// the call, including one caused by no controller being set, is discarded, so the window
		// is always closed.
		try {
			ctrl.execute(className + "_KO");
		} catch (Exception e) {
		}
		close();
	}

	/**
	 * If the visibility is set to false the dialog is closed
	 * @see com.vaadin.ui.AbstractComponent#setVisible(boolean)
	 * @param visible visibility value
	 */
	@Override
	public void setVisible(boolean visible) {
		// Hiding is turned into closing. super.setVisible(false) is never called, so a hidden
		// window is removed rather than kept invisible.
		if (!visible) {
			close();
			return;
		}
		super.setVisible(visible);
	}
	/**
	 * Does nothing.
	 * @param ins ignored
	 */
	@Deprecated
	public void setMessageInset(int ins) {
	}

	/**
	 * Enum of all the possible Types of POPUP.
	 */
	public static enum POPUP_TYPE {
		/** [ OK ] */
		TYPE_ERROR(0),
		/** [ OK ] */
		TYPE_OK(1),
		/** [ Si ] [ No ] [ Cancel ] */
		TYPE_YES_NO_CANCEL(3),
		/** [ Chiudi ] */
		TYPE_CLOSE(4),
		/** [ Chiudi ] */
		TYPE_WARNING(5),
		/** [ Si ] [ No ] */
		TYPE_WARNING_YES_NO(6),
		/** [ ..., Cancel ] */
		TYPE_YES_CANCEL(7),
		/** nessun pulsante */
		TYPE_NO_BUTTON(8),
		/** [ Si ] [ No ] */
		TYPE_YES_NO(9);

		private Integer value;
		private POPUP_TYPE(Integer value) {this.value = value;}
		/**
		 * Return the integer code value corresponding to this enum type.
		 * @return code integer value
		 */
		public Integer getValue() {return value;}
		/**
		 * Return the enum type corresponding at the integer code value
		 * @param v POPUP_TYPE code
		 * @return enum type corresponding
		 */
		public static POPUP_TYPE valueOf(Integer v) {
			// Returns null when no constant has code v, for example 2, which no type uses.
			for (POPUP_TYPE pt : values())
				if (pt.getValue() == v)
					return pt;

			return null;
		}
	};
	
	/**
	 * Always makes the window resizable, whatever value is passed.
	 */
	@Override
	public void setResizable(boolean newValue) {
		// The argument is ignored. Use setResizableOverride to make the window non-resizable.
		super.setResizable(true);
	}
	
	public void setResizableOverride(boolean newValue) {
		super.setResizable(newValue);
	}	
}
