/*
 * A popup window built on MD2 that shows a component at a pixel size. It attaches itself to the
 * application returned by Console.getApp() and detaches from it again. Every constructor funnels
 * into the eight-argument one, filling in null options, component or control object, and by
 * default sizing to 60% of the screen width and 70% of its height. Overridden setters pin the
 * closable, modal, resizable and movable flags, so callers that need another value use the
 * setPane* methods.
 */
package com.ibm.igi.toolkit.web.messages;

import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.ui.Component;

/**
 * Popup based on MD2 that is added to and removed from the application window.
 */
public class MDTransient extends MD2 {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

    private static final long serialVersionUID = -2819811275062050352L;
    
    private MDTab mdTab;

    private Ctrl ctrl;

    public MDTransient(String title, int typePopup, Ctrl ctrl) {
        // Screen fractions are truncated to int: a 1920x1080 screen gives a 1152x756 px popup.
        this(title, typePopup, null, null, (int) (Console.getApp().getScreenWidth() * .6),
                (int) (Console.getApp().getScreenHeight() * .7), ctrl);
    }

    public MDTransient(String title, int typePopup, Component cmp, int pxW, int pxH) {
        this(title, typePopup, null, cmp, pxW, pxH, null);
    }

    public MDTransient(String title, int typePopup, Component cmp, Ctrl ctrl) {
        this(title, typePopup, null, cmp, (int) (Console.getApp().getScreenWidth() * .6),
                (int) (Console.getApp().getScreenHeight() * .7), ctrl);
    }

    public MDTransient(String title, int typePopup, Component cmp, int pxW, int pxH, Ctrl ctrl) {
        this(title, typePopup, null, cmp, pxW, pxH, ctrl);
    }

    public MDTransient(String title, int typePopup, String[] options, Component cmp, int pxW, int pxH) {
        this(title, typePopup, options, cmp, pxW, pxH, null);
    }

    public MDTransient(String title, int typePopup, String[] options, Component cmp, int pxW, int pxH, Ctrl ctrl) {
        this(title, typePopup, options, cmp, pxW, pxH, true, ctrl);
    }

    public MDTransient(String title, int typePopup, String[] options, Component cmp, int pxW, int pxH,
            boolean isResizable, Ctrl ctrl) {
        super(title, MD2.POPUP_TYPE.valueOf(typePopup), options, cmp);
        this.setWidth(pxW);
        this.setHeight(pxH);
        this.ctrl = ctrl;

    }

    // ABSTRACT METHODS
    public void Operation_OK() {
    }

    @Override
    public void OK() {
    }

    @Override
    public void NO() {
    }

    @Override
    public void KO() {
    }

    // Other Extras
    @Override
    public void close() {
        // close removes this window from the application, and show adds it back; neither only
        // hides it.
        Console.getApp().removeWindow(this);
    }

    @Override
    public void show() {
        Console.getApp().addWindow(this);
    }

    @Override
    public void setClosable(boolean newValue) {
        // The argument is ignored, so this setter always makes the popup non-closable;
        // setPaneClosable applies a real value.
        super.setClosable(false);
    }

    @Override
    public void setModal(boolean newValue) {
        // The argument is ignored, so the popup stays modal whatever a caller passes.
        super.setModal(true);
    }

    @Override
    public void setResizable(boolean newValue) {
        // The argument is ignored: this setter always leaves the popup resizable.
        super.setResizable(true);
    }

    public void setMovable(boolean newValue) {
        // The argument is ignored: this setter always turns dragging off.
        super.setDraggable(false);
    }

    public void setPaneResizable(boolean value) {
        // Routed to setResizableOverride because setResizable on this class always turns resizing
        // on.
        setResizableOverride(value);
    }

    public void setPaneClosable(boolean value) {
        super.setClosable(value);
    }

    public void setPaneMovable(boolean value) {
        // Calls setDraggable directly, since setMovable here always passes false.
        setDraggable(value);
    }

    public void setPaneStyleName(String styleName) {
        setStyleName(styleName);
    }

    public void setMDWindow() {
        setStyleName("Window");
    }

    public Component getMDComponent() {
        return super.getPanel();
    }

    public void setPanel(String title, int type, Component cmp) {
        // Title and type are not passed on; only the component goes to the parent, with sizes
        // taken from the application's relative screen height and width at 0.6.
        super.setPanel(cmp, null, Console.getApp().getRelativeScreenHeight(.6), Console.getApp().getRelativeScreenWith(
                .6));
    }

    @Override
    public Component getPanel() {
        return super.getPanel();
    }
}
