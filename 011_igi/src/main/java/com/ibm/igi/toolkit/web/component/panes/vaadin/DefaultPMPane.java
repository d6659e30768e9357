/*
 * Builds an abstract base screen: a locked vertical split whose top part holds a title label and
 * whose bottom part holds a replaceable main content column, plus a row that pairs a search area
 * with detail buttons. Subclasses implement refresh, init and clear, and place their content
 * through setMainScreen. setBottonRow can add standard edit, save and cancel buttons, whose clicks
 * reach the supplied listener carrying action commands. Buttons marked modifiable are collected so
 * setModifiable(false) can disable them as a group. When edit tracking is on, setMainScreen wires
 * change listeners onto the content, and cancel asks for confirmation while edits are pending
 * before it refreshes.
 */
package com.ibm.igi.toolkit.web.component.panes.vaadin;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DefaultPMPane extends VerticalLayout {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = -3707964928414079692L;

	/**
	 * Transient, so it is not serialized, and the field initializer does not run again when the
	 * object is deserialized.
	 */
	transient protected ILogger logger = LogConsole.getLogger();

    /**
     * Action commands set on the default buttons; the listener passed to setBottonRow tells the
     * clicks apart by these strings.
     */
    protected final static String EVENT_SALVA = "salva";
    protected final static String EVENT_SAVE = "EVENT_SAVE";

    protected final static String EVENT_ANNULLA = "annulla";

    protected final static String EVENT_EDIT = "edit";
    protected final static String EVENT_HIDE = "EVENT_HIDE";
    protected final static String EVENT_SHOW = "EVENT_SHOW";

    protected int DEF_BTN_HEIGHT = 70;
	
	public abstract void refresh();

    public abstract void init(AbstractBean record);

    public abstract void clear();

    /**
     * true if the pane is rendered inside an MD2
     */
    private boolean renderedInMD2 = false;
    protected boolean isModifiable = false;

    /**
     * Buttons that setModifiable(false) disables; setDefaultBottonRow adds edit and save but not
     * cancel, so cancel stays usable on a read-only pane.
     */
    protected ArrayList<Button> authMod = new ArrayList<>();
    protected LinkedHashMap<String, Button> eventComponentHM = new LinkedHashMap<>();
    protected LinkedHashMap<String, MenuBar.MenuItem> authMenuItem = new LinkedHashMap<>();

    /**
     * Free-form per-pane attributes behind set and get; an unknown key reads back as null.
     */
    private Map<String, Object> attrs = new HashMap<>();

    private final Label labelTitolo;
    
    protected HorizontalLayout detailPaneButtonRow;
    protected HorizontalLayout searchRow;
    protected VerticalSplitPanel splitPane1;
    protected VerticalLayout layout;
	private final ColumnPane mainScreen;
    private Button btnAnnulla;
    private Button btnSalva;
    private Button btnEdit;
    
    private boolean trackPaneEdits;
    
    protected int buttonsRowHeight = 50;
    protected HorizontalLayout searchButtonLayout;


    public DefaultPMPane(){
        super.setMargin(false);
        layout = new VerticalLayout();
        layout.setMargin(false);
        layout.setSizeFull();

        /**
         * the row holding the search components
         */
        searchRow = new HorizontalLayout();
        searchRow.setWidth("40%");

        this.detailPaneButtonRow = new HorizontalLayout();
        detailPaneButtonRow.setSpacing(true);

        this.splitPane1 = new VerticalSplitPanel();

        splitPane1.setLocked(true);

        /**
         * the top (fixed) pane holding the pane title and maybe a title bar
         */
        VerticalLayout topPane = new VerticalLayout();
        topPane.setStyleName("content-box");
        labelTitolo = new Label();
        labelTitolo.setStyleName("Titolo.panelli.nobackground");
        topPane.addComponent(labelTitolo);
        topPane.setMargin(false);

        /**
         * the bottom pane holding all the searches, tables, details, etc
         */
        mainScreen = new ColumnPane(new MarginInfo(true,true,false,true));
        mainScreen.setSizeFull();

        splitPane1.addComponent(topPane);
        splitPane1.addComponent(mainScreen);

        // search row and detail buttons side by side
        searchButtonLayout = new HorizontalLayout(new Component[] { searchRow, detailPaneButtonRow });
        // This runs inside the constructor, so an override executes before any subclass
        // constructor body and must not depend on subclass fields.
        if (isPlaceButtonsOnTop()) {
            layout.addComponent(searchButtonLayout);
            layout.setSpacing(true);
            layout.setComponentAlignment(searchButtonLayout, Alignment.MIDDLE_RIGHT);
            layout.addComponent(splitPane1);
        } else {
            layout.addComponent(splitPane1);
            layout.addComponent(searchButtonLayout);
        }

        // let the split pane take the remaining space
        layout.setExpandRatio(splitPane1, 1);
        
        super.addComponent(layout);
        // Sets the split position to 0 pixels, so the title area stays hidden until
        // setTitleMessage opens it.
        disableTitleBar();
        this.setSizeFull();
        this.trackPaneEdits = false;
    }

    public void cancel() {
        // The dialog appears only while edits are pending; otherwise the call does nothing.
        // Choosing yes reloads through the subclass refresh and clears the pending-edit flag;
        // choosing no only closes the dialog.
        if (InspectEdit.checkEdit()) {
            Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
            msg.setLineWrap(true);
            MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
                @Override
                public void OK() {
                    DefaultPMPane.this.refresh();
                    InspectEdit.setEdit(false);
                    close();
                }

                @Override
                public void KO() {
                    close();
                }
            };
            md.setWidth(300);
            md.setHeight(200);
            md.show();
        }
    }


    /**
     * Permette di nascondere la barra di ricerca
     */
    public void removeSearch() {
        searchRow.setVisible(false);
    }

    public void addSearch() {
        searchRow.setVisible(true);
    }
    
	protected void removeMainScreenMargins() {
		mainScreen.setMargin(new MarginInfo(false, false, false, false));
	}
	
	protected void removeLeftRightMargins() {
		mainScreen.setMargin(new MarginInfo(true, false, true, false));
	}
	
	/**
	 * @param mInfo margins (top, right, bottom, left)
	 */
	protected void setMarginInfo(MarginInfo mInfo) {
		mainScreen.setMargin(mInfo);
	}
	
    /**
     * Listeners are attached only when the pane is neither a searchable pane nor a table pane and
     * setTrackPaneEdits(true) was called beforehand. Content added before tracking is switched on
     * gets no listeners.
     */
    public void setMainScreen(Component content) {
    	Boolean isSearch = false;
    	Boolean isTab = false;
    	if(this instanceof AbstractSearchablePane)
    		isSearch = true;
    	if(this instanceof DefaultPMPaneTable)
    		isTab = true;
    	// Null content and empty containers skip listener wiring and sizing; the existing content
    	// is still removed and the new value is added as given.
    	if (content != null){
    		// skip empty containers
    		if (!(content instanceof ComponentContainer) || ((ComponentContainer)content).getComponentCount() != 0)
    		{
				Component target = content;
				// A Column gets listeners here, and the later checks for VerticalLayout and
				// HorizontalLayout may add them a second time if it also extends one of those
				// types.
				if(content instanceof Column){
					if(Column.class.cast(content).getComponent(0) instanceof Grid)
						target = Column.class.cast(content).getComponent(0);

					if(!isSearch && !isTab && isTrackPaneEdits()){
	    				AssignListenerUtil.addListeners(content);
					}	
				}
				if(!isSearch && !isTab && isTrackPaneEdits()){
					if(content instanceof Grid){
						AssignListenerUtil.addListeners(content);
					}
	
					if(content instanceof VerticalLayout) {
						AssignListenerUtil.addListeners(content);
					}
	
					if(content instanceof HorizontalLayout) {
						AssignListenerUtil.addListeners(content);
					}
				}
				if(content instanceof Row){
					if(Row.class.cast(content).getComponent(0) instanceof Grid)
						target = Row.class.cast(content).getComponent(0);
				}
				if(!isSearch && !isTab && isTrackPaneEdits()){
					if(content instanceof Panel){
						AssignListenerUtil.addListeners(content);
					}
				}
				if(content instanceof BorderPane) {
					if(BorderPane.class.cast(content).getComponent() instanceof Grid)
						target = BorderPane.class.cast(content).getComponent();
				}
				mainScreen.removeAll();
				// A negative width and height means the component's size is undefined, so it is
				// stretched to fill the column. Example: a layout with width 100% and undefined
				// height keeps its size, because only one dimension is negative.
				if(content.getWidth()<0 && content.getHeight()<0) {
					content.setSizeFull();
				}
	            mainScreen.add(content);
			}else {
				mainScreen.removeAll();
				mainScreen.add(content);
			}
    	}else {
    		mainScreen.removeAll();
    		mainScreen.add(content);
    	}
    }

    public void setTitleMessage(String localizedMessage) {
        labelTitolo.setText(localizedMessage);
        // Opens the locked split to 50 pixels so the title label becomes visible.
        splitPane1.setSplitPosition(50, Unit.PIXELS);
    }
    
    public String getTitleMessage() {
		return labelTitolo.getText();
	}
    
	@Deprecated
	public String getTitle() {
		return labelTitolo.getText();
	}

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setModifiable(boolean b) {
        isModifiable = b;

        // Only disables; passing true records the flag but re-enables nothing, so callers must
        // enable buttons themselves.
        if (!isModifiable) {
            for (int i = 0; i < authMod.size(); i++) {
                Component c = authMod.get(i);
                c.setEnabled(false);
            }
        }

    }

    /**
     * Calling this twice adds a second set of buttons to the row and to the modifiable list. The
     * edit button starts hidden; setEditButtonVisible(true) shows it.
     */
    protected void setDefaultBottonRow(ActionListener mainActionProcessor) {
        btnEdit = new Button();
        btnEdit.setStyleName("Icon-Button-TextOnly");
        btnEdit.setActionCommand(EVENT_EDIT);
        btnEdit.addActionListener(mainActionProcessor);
        btnEdit.setToolTipText(IdeasMessages.getCommonString("button.tooltip.edit"));
        btnEdit.setText(IdeasMessages.getCommonString("button.tooltip.edit"));
        detailPaneButtonRow.addComponent(btnEdit);
        authMod.add(btnEdit);
        btnSalva = new Button();
        btnSalva.setStyleName("Icon-Button-TextOnly");
        btnSalva.addStyleName("security-primary-color");
        btnSalva.setActionCommand(EVENT_SALVA);
        btnSalva.addActionListener(mainActionProcessor);
        btnSalva.setToolTipText(IdeasMessages.getCommonString("button.tooltip.save"));
        btnSalva.setText(IdeasMessages.getCommonString("button.tooltip.save"));
        detailPaneButtonRow.addComponent(btnSalva);
        authMod.add(btnSalva);
        btnAnnulla = new Button();
        btnAnnulla.setStyleName("Icon-Button-TextOnly");
        btnAnnulla.addStyleName("security-secondary-color");
        btnAnnulla.setActionCommand(EVENT_ANNULLA);
        btnAnnulla.addActionListener(mainActionProcessor);
        btnAnnulla.setToolTipText(IdeasMessages.getCommonString("button.tooltip.annulla"));
        btnAnnulla.setText(IdeasMessages.getCommonString("button.tooltip.annulla"));
        detailPaneButtonRow.addComponent(btnAnnulla);
        setEditButtonVisible(false);
    }

    public void setBottonRow(ActionListener mainActionProcessor, boolean def) {
    	if (def){
    		setDefaultBottonRow(mainActionProcessor);
    	}
    }
    
    public void setBottonRow(ActionListener mainActionProcessor, int dimensione, boolean def) {
        if (def){
        	setDefaultBottonRow(mainActionProcessor);
        	// The increased value is local to this call and is not stored or passed on.
        	dimensione += 120;
        }
    }

    
    @Deprecated
    public void addButton(Button b) {
        addButton(b, false);
    }

    /**
     * Aggiunge un pulsante
     *
     * @param b
     */
    public void addButton(Button b, boolean modifiable) {
    	b.setStyleName("Icon-Button-TextOnly"); 
        if (modifiable) {
            authMod.add(b);
        }
        detailPaneButtonRow.addComponent(b);
    }

    /**
     * The same position is used for the modifiable list and the row. It must be within the current
     * size of both, or the list or layout rejects it, because the two lists can differ in length.
     */
    public void addButton(Button b, int position, boolean modifiable) {
        b.setStyleName("Icon-Button-TextOnly"); 
        if (modifiable) {
            authMod.add(position, b);
        }
        detailPaneButtonRow.addComponent(b, position);
    }
    
    /**
     * Needs setDefaultBottonRow to have run first, because the save and cancel buttons are used
     * here without a null check.
     */
    public void setEditEnabled(boolean flag) {
        mainScreen.setEnabled(flag);
        btnSalva.setEnabled(flag);
        btnAnnulla.setEnabled(flag);
    }

    /**
     * The null checks make these setters no-ops before the default button row exists.
     */
    public void setEditButtonVisible(boolean flag) {
        if (btnEdit != null)
            btnEdit.setVisible(flag);
    }

    public void setSaveButtonVisible(boolean flag) {
        if (btnSalva != null)
            btnSalva.setVisible(flag);
    }

    public void setCancelButtonVisible(boolean flag) {
        if (btnAnnulla != null)
            btnAnnulla.setVisible(flag);
    }

    public void enableButtonSave(boolean enable) {
        if (btnSalva != null)
            btnSalva.setEnabled(enable);
    }

    public void enableButtonCancel(boolean enable) {
        if (btnAnnulla != null)
            btnAnnulla.setEnabled(enable);
    }

    public void enableButtonEdit(boolean enable) {
        if (btnEdit != null)
            btnEdit.setEnabled(enable);
    }

    public void setMainScreenMarginInfo(MarginInfo m) {
        mainScreen.setMargin(m);
    }

    /**
     * Returns the layout exposed by the column pane rather than the column pane itself.
     */
    public AbstractOrderedLayout getMainScreen(){
		return mainScreen.getComponent();
    }
    
	public void disableTitleBar() {
        // With def set to false this call adds no buttons, so only the split position change below
        // has an effect.
        setBottonRow(null, 0, false);
        splitPane1.setSplitPosition(0, Unit.PIXELS);
    }

	public void disableBackgroundTitleBar() {
        labelTitolo.setStyleName("Titolo.panelli.nobackground");
    }

	/**
	 * Same as {@link #removeAllDetailPaneButtons()}.
	 */
	public void removeAllButtons() {
		removeAllDetailPaneButtons();
	}
	
	/**
	 * Only the layout is cleared; the modifiable list and the default button fields still refer to
	 * the removed buttons, so setModifiable and setEditEnabled keep acting on them.
	 */
	public void removeAllDetailPaneButtons() {
		detailPaneButtonRow.removeAllComponents();
	}
	
	public void setAllButtonsEnabled(boolean b) {
		// Applies to every component in the detail row, including buttons that were not added as
		// modifiable.
		for (int i=0;i<detailPaneButtonRow.getComponentCount();i++) {
			detailPaneButtonRow.getComponent(i).setEnabled(b);
		}
	}

	public void hideButtonRow(boolean bool) {
		// Hides the search row and the detail buttons together, because both sit in the same
		// layout.
		searchButtonLayout.setVisible(!bool);
	}

	
	/**
	 * Whether the search/button row is placed above the split pane.
	 * @return true to place the buttons on top
	 */
	public boolean isPlaceButtonsOnTop() {
		return false;
	}
    
	public HorizontalLayout getSearchButtonLayout() {
		return searchButtonLayout;
	}
	
    public void set(String key, Object value) {
        attrs.put(key, value);
    }
	
    public Object get(String key) {
    	return attrs.get(key);
    }
    
	/**
	 * Read by setMainScreen at the moment content is set, not afterwards.
	 */
	public boolean isTrackPaneEdits() {
		return trackPaneEdits;
	}
	
	/**
	 * <b>true</b> indicates the pane should track user edits
	 * @param trackPaneEdits
	 */
	public void setTrackPaneEdits(boolean trackPaneEdits) {
		this.trackPaneEdits = trackPaneEdits;
	}

	public boolean isRenderedInMD2() {
		return renderedInMD2;
	}
	
	public void setRenderedInMD2(boolean renderedInMD2) {
		this.renderedInMD2 = renderedInMD2;
	}

}
