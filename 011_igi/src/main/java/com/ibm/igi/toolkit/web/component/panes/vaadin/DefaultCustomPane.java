package com.ibm.igi.toolkit.web.component.panes.vaadin;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Searchable pane hosting a custom component.
 *
 * @param <T> the generic type
 */
public abstract class DefaultCustomPane<T extends AbstractBean> extends AbstractSearchablePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6696740188569326973L;

	/** The First Selected bean. */
    private BeanList firstSelectedBeanList;
    
    /** The initial Bean. */
	protected T initialBean;    
	
	/** The hide btn row. */
	protected Row hideBtnRow;
	
	/** The custom pane. */
	private ContentPane customPane;
	
	/** The is notification for already displayed. */
    private boolean popUpAlreadyExists;
    
    /**
	 * Ctor.
	 */
	public DefaultCustomPane() {
		super();
		initComponent();
	}
	
	/**
	 * Instantiates a new default pane with a background.
	 *
	 * @param imgBg the img bg
	 */
	public DefaultCustomPane(Resource imgBg) {
		super(100,imgBg);
		initComponent();
	}
	
	/**
	 * Ctor.
	 *
	 * @param imgBg the img bg
	 * @param locale the locale
	 */
	public DefaultCustomPane(Resource imgBg, Locale locale) {
        super(100, imgBg);
        setLocale(locale);
        initComponent();
    }
	
	@Override
	protected void initComponent() {
		super.initComponent();
	}

	/**
	 * Adds the custom button.
	 *
	 * @param b the b
	 * @param modifiable the modifiable
	 */
	public void addMoreButton(com.ibm.igi.toolkit.web.component.vaadin.extended.Button b,boolean modifiable) {
		if(modifiable) {
			authModMore.add(b);
		}
		rightButtonRow.addComponent(b);
	}
	
	@Override
	protected Component createSearchPane() {
		customPane = new ContentPane();
		return customPane;	
	}
	
	/**
     * Set a component to create the searchPane. Don't forget to call layout invalidate on the this component
     */
	public void setCustomComponent(Component c) {
		customPane.removeAllComponents();
		customPane.add(c);
		removeNavigationRow();
	}
	
	public ContentPane getCustomComponent() {
		return customPane;
	}

	@Override
	public void enableRemove(boolean enable) {
		buttonRemove.setEnabled(enable);
		enableDisableMenuItem(enable,"cancella");
	}

	@Override
	public void enableAdd(boolean enable) {
		buttonAdd.setEnabled(enable);
	}

	@Override
	public void controlloBottoni() {
		int countButton = 0;
		for(int i=0;i<rightButtonRow.getComponentCount();i++) {
			Object buttonObj = rightButtonRow.getComponent(i);
			if(buttonObj instanceof com.ibm.igi.toolkit.web.component.vaadin.extended.Button) {
				if (((com.ibm.igi.toolkit.web.component.vaadin.extended.Button)buttonObj).isVisible()) {
					countButton++;
				}
			}
		}
		// Rimuove se necessario il primo label separator
		if (countButton <= 5) {
			Component comp = rightButtonRow.getComponent("labelSep1");
			if (comp != null) {
				rightButtonRow.removeComponent(comp);
			}
		}
		// rimuove se necessario il secondo label separator
		if (countButton <= 3) {
			Component comp = rightButtonRow.getComponent("labelSep2");
			if (comp != null) {
				rightButtonRow.removeComponent(comp);
			}
		}
	}

	@Override
	public void clear() {
		// Nothing to do
	}

	@Override
	protected void isPageChanged() {
		//Nothing to do
	}
	
	@Override
	protected void selectFirstRow() {
		//Nothing to do
	}

	/**
	 * Compute initial bean.
	 */
	@SuppressWarnings("unchecked")
	protected void computeInitialBean() {
		// Once a bean exists, no reflection runs again.
		if(initialBean != null) {
			return;
		}
	
		// Developer mode holds only when the value equals "true", ignoring case. It only decides
		// whether warnings are shown.
		String developer = IdeasEnvironments.IDEAS_DEVELOPER_MODE.getValue();
	    boolean developerMode = (developer != null && developer.equalsIgnoreCase("true"));
	    
	    if(initialBean == null) {
		    // Walks up from the direct superclass until tmp is DefaultCustomPane. mySuperclass
		    // then holds the generic declaration that names DefaultCustomPane with its type
		    // argument. The loop ends because every instance descends from this abstract class.
		    Class tmp = this.getClass().getSuperclass();
			Type mySuperclass = this.getClass().getGenericSuperclass();
		    boolean found = false;
	
		    // Walk up to the generic declaration of DefaultCustomPane
		    while(!found) {
		    	if(tmp.equals(DefaultCustomPane.class)) {
		    		found = true;
		    		break;
		    	} else {
		    		mySuperclass = tmp.getGenericSuperclass();
		    		tmp = tmp.getSuperclass();
		    	}
		    }
	
		    String tableInstanceClass = this.getClass().getCanonicalName();
		    //Verifica se la classe non sia Parametrizzata
		    if(!(mySuperclass instanceof ParameterizedType)) {
		    	if(developerMode) {
		    		Util.showWarningDialog("Warning, please use generics on this table " + tableInstanceClass);
		    	}
		    	return;
		    }
		    
		    //compute initial bean and check if is valid
		    if(((ParameterizedType)mySuperclass).getActualTypeArguments().length < 1) {
		    	if(developerMode) {
		    		Util.showWarningDialog("Warning, please use generics on this table. ActualTypeArguments not valid for " + tableInstanceClass);
		    	}
		    	return;
		    }
		    else {
		    	//Verifica se la classe non sia di AbstractBean
		    	Type tType = ((ParameterizedType)mySuperclass).getActualTypeArguments()[0];
		    	
		    	// The type argument is cast to Class outside the try, so a type variable or
		    	// parameterized type argument throws here. Using AbstractBean itself, or null,
		    	// only gives a warning.
		    	if(tType != null && !Class.class.cast(tType).equals(AbstractBean.class)) {
			    	try {
			    		// Class.forName with the binary name resolves both top-level and nested
			    		// bean classes.
			    		Class<T> clazz = (Class<T>) Class.forName(Class.class.cast(tType).getName());
			    		
			    		// Needs an accessible no-argument constructor. Any failure is logged and
			    		// shown, and initialBean stays null.
			    		this.initialBean = clazz.newInstance();
			    		
			    	} catch(Exception e1) {
			    		logger.error("Error during detect generics bean", e1);
			    		Util.showExceptionDialog(e1);
			    	}
		    	}
		    	else {
		    		if(developerMode) {
			    		Util.showWarningDialog("Warning, please use specified generics on this table " + tableInstanceClass + " instead of AbstractBean or null ");
			    	}
		    	}
		    }
	    }
	}

	@Override
	protected Paging updateNavigationTable(Paging paging) {
		return null;
	}

	/**
     * @param bL the beans to select
     * @param selectedBeanList the beans to unselect
     * @param component the table component
     */
    public void setSelectedBeansForTable(final BeanList bL, final BeanList selectedBeanList, Component component) {

    	// With either list null, nothing changes and the popup flag is untouched.
    	if(bL == null || selectedBeanList == null) {
    		return;
    	}
    	
    	//to not launch the dialog
    	this.popUpAlreadyExists = true;
    	
    	if(component != null) {
    		if(component instanceof TreeTable) {
    			TreeTable treeTable = (TreeTable) component;
    			// selectedBeanList is unselected first and bL is then selected, so a bean in both
    			// lists ends up selected.
    			treeTable.unSelectBeans(selectedBeanList);
    			treeTable.setSelectedBeans(bL);
    		}
    		else {
    			// Only TreeTable is supported. A null component changes no selection.
    			throw new UnsupportedOperationException();
    		}
    	}
    	
    	this.popUpAlreadyExists = false;     	
    }
    
	/**
     * @param bL the beans to unselect
     * @param selectedBeanList the other beans to unselect
     * @param component the table component
     */
    public void unselectAll(final BeanList bL, final BeanList selectedBeanList, Component component) {
    	
    	if(bL == null || selectedBeanList == null) {
    		return;
    	}

    	//to not launch the dialog
    	this.popUpAlreadyExists = true;
    	
    	if(component != null) {
    		if(component instanceof TreeTable) {
    			TreeTable treeTable = (TreeTable) component;
    			treeTable.unSelectBeans(bL);
    			treeTable.unSelectBeans(selectedBeanList);
    		}
    		else {
    			throw new UnsupportedOperationException();
    		}
    	}
    	
    	this.popUpAlreadyExists = false;    	
    }
    
    /**
     * Pop up to confirm the event.
     */
    protected void showPopup(final SelectionEvent event, final BeanList selectedBeanList) {
		Label l = new Label(IdeasMessages.getCommonString("caution.message"));
		MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
			@Override
			public void OK() {
				// Clears the edit flag, records the current selection as the new baseline, and
				// then processes the event.
				InspectEdit.setEdit(false);
				
				BeanList list = DefaultCustomPane.this.getSelectedBeans();
				DefaultCustomPane.this.setFirstSelectedBeanList(list);
				
				DefaultCustomPane.this.handleSelection(event);
				
				close();
			}
			
			@Override
			public void KO() {
				
				// Restores the baseline selection. In single-selection add mode, the baseline is
				// reselected only if it holds exactly one bean; otherwise everything is
				// unselected.
				BeanList bList = DefaultCustomPane.this.getFirstSelectedBeanList();
				Component treeComponent = DefaultCustomPane.this.getTreeTable();
				if (DefaultCustomPane.this.isAddFlagForSingleSelection()) {    		
		        	if (bList != null && bList.size() == 1) {
		        		DefaultCustomPane.this.setSelectedBeansForTable(bList, selectedBeanList, treeComponent);
		        	} else {
		        		DefaultCustomPane.this.unselectAll(bList, selectedBeanList, treeComponent);
		        	}
		    	} else {
		    		DefaultCustomPane.this.setSelectedBeansForTable(bList, selectedBeanList, treeComponent);
		    	}
		        	
				close();
			}
		};  	
		
		md.setWidth(300);
		md.setHeight(200);
		md.show();

	}  

	/**
	 * Gets the selected beans.
	 *
	 * @return the selected beans
	 */
	public BeanList getSelectedBeans() {
		// This base version always returns null.
		return null;
	}
    
    /**
     * Handle selection.
     *
     * @param event the event
     */
    protected void handleSelection(final SelectionEvent event) {
    	//Nothing to do, should be implemented
    }

	/**
	 * Gets the first selected bean.
	 *
	 * @return the first selected bean
	 */
	public BeanList getFirstSelectedBeanList() {
		return firstSelectedBeanList;
	}

	/**
	 * Sets the first selected bean.
	 *
	 * @param beanList the new first selected bean
	 */
	protected void setFirstSelectedBeanList(final BeanList beanList) {
		this.firstSelectedBeanList = beanList;
	}

	/**
	 * Gets the tree table.
	 *
	 * @return the tree table
	 */
	protected Component getTreeTable() {
		// This base version returns null, so the No branch of the popup changes no table.
		return null;
	}
	
	/**
	 * Check if edits exist. If edits exist then inform user.
	 *
	 * @param event the event
	 */
	protected void checkEditsAndTakeAction(final SelectionEvent event) {
		
		// The first call stores the current selection as the baseline. With no pending edits, or
		// when rendered inside an MD2 dialog, the event is handled at once. Otherwise the user is
		// asked, unless popUpAlreadyExists is set; in that case the event is not handled.
		BeanList beanList = getSelectedBeans();
		
		if (getFirstSelectedBeanList() == null) {
			//for first time, same value is to be stored in two fields
			setFirstSelectedBeanList(beanList);
		}
		
		// Se non ho modifiche allora tratto l'evento
		if (!InspectEdit.checkEdit() || isRenderedInMD2()) {
			setFirstSelectedBeanList(beanList);
			handleSelection(event);
		} else {
			//if popup is not there.
			if(!popUpAlreadyExists) {
				showPopup(event, beanList);
			}
		}
	}
}
