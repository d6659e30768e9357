/*
 * A context menu tied to one component that is built from a menu model and reports choices to a
 * single action listener. The constructor registers a context-click listener on the target. Each
 * right click does nothing while the menu is disabled; otherwise the first click builds the items
 * from the model, and the menu then opens at the click position unless a Handler refuses. addItems
 * walks the model recursively and addOption and addMenu create the entries. Each entry's command
 * sends an ActionEvent that carries the target component and the model item's id.
 */
package com.ibm.igi.toolkit.web.component.vaadin;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.model.DefaultMenuModel;
import com.ibm.igi.toolkit.model.ItemModel;
import com.ibm.igi.toolkit.model.MenuModel;
import com.ibm.igi.toolkit.model.OptionModel;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.contextmenu.Menu;
import com.vaadin.contextmenu.MenuItem;
import com.vaadin.event.ContextClickEvent;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Component;

public class ContextMenu extends com.vaadin.contextmenu.ContextMenu{
	

	public static final String COPYRIGHT =
				"Licensed Materials - Property of Example\n" +
				"5725-T18\n" +
				"(C)Copyright Example Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; 
	
	private Component applyTo;
	private DefaultMenuModel menuModel;
	private ActionListener listener;
	/**
	 * Set on the first context click that finds a model, so items are added only once, however
	 * often the menu opens.
	 */
	boolean built = false;
	private AbstractBean bean;
	/**
	 * Checked on every context click, where false stops the menu from opening; setVisible also
	 * maps onto it.
	 */
	private boolean enabled = true;
	
	/**
	 * The default Handler lets every click open the menu; override canOpen to refuse some clicks.
	 */
	public static class Handler{
		public boolean canOpen(ContextClickEvent event) {
			return true;
		}
	}
	
	public ContextMenu(Component applyTo, DefaultMenuModel menuModel) {
		this(applyTo, menuModel, null);
	}
	
	public ContextMenu(Component applyTo, DefaultMenuModel menuModel, Handler handler) {
		// applyTo must be an AbstractComponent, or this cast and the one below throw
		// ClassCastException.
		super((AbstractComponent) applyTo, false);
		this.applyTo = applyTo;
		this.menuModel = menuModel;
		
		((AbstractComponent)applyTo).addContextClickListener(new ContextClickEvent.ContextClickListener() 
		{
			@Override
			public void contextClick(ContextClickEvent event) {
				if(!enabled)
					return;
				
				//Menu items are built lazily on the first context click
				if(menuModel != null && !built)
				{
					built = true;
					addItems(menuModel, null);
				}  
				
				// With no handler every enabled click opens the menu; with one, it opens only when
				// canOpen returns true. The two tests exclude each other, so the menu opens at
				// most once per click.
				if(handler == null)
					open(event.getClientX(), event.getClientY());
				
				if(handler != null && handler.canOpen(event))
					open(event.getClientX(), event.getClientY());
			}
		}); 
		
	}
	
	private void addItems(MenuModel menuModel, MenuItem parent)
	{
		// When there is no parent, the model gets its own entry through addMenu, unless its text
		// is null. In that case the items go straight onto the menu. A nested MenuModel reached
		// with a non-null parent gets no entry of its own, so its items join that parent. For
		// example, a root titled "Actions" holding a submenu "More" puts More's options directly
		// under Actions.
		if(parent == null) parent= addMenu(menuModel, parent);
		
		int menuCount = menuModel.getItemCount();
		
		for(int i = 0; i< menuCount ; i++)
		{
			ItemModel item = menuModel.getItem(i);
			
			if(item instanceof OptionModel)
			{
				addOption((OptionModel)item, parent);
			}
			else if(item instanceof MenuModel)
			{
				addItems((MenuModel)item, parent);
			}		

		}		
	}
	
	private void addOption(final OptionModel item, MenuItem parent) 
	{
		MenuItem newItem = null;
		if(parent == null)
		{
			newItem = addItem(item.getText(), new Menu.Command() {
				
				public void menuSelected(MenuItem selectedItem) {
					// The listener is read when the entry is clicked, so one registered after the
					// items are built still receives events; with none set, the click is ignored.
					if(listener != null)
						listener.actionPerformed(new ActionListener.ActionEvent(getApplyTo(), item.getId()));
				}
			});
		}
		else
		{
			newItem = parent.addItem(item.getText(), new Menu.Command() {
				
				public void menuSelected(MenuItem selectedItem) {
					if(listener != null)
						listener.actionPerformed(new ActionListener.ActionEvent(getApplyTo(), item.getId()));
				}
			});
		}
		
		newItem.setIcon(item.getIcon());
		
	}

	private MenuItem addMenu(final MenuModel item, MenuItem parent) 
	{
		MenuItem newItem = null;
		if(parent == null)
		{
			// Returning null makes addItems place the children at the top level of the menu.
			if(item.getText()==null) 
				return null;
			newItem= addItem(item.getText(), new Menu.Command() {
				
				public void menuSelected(MenuItem selectedItem) {
					if(listener != null)
						listener.actionPerformed(new ActionListener.ActionEvent(getApplyTo(), item.getId()));
				}
			});
		}
		else 
		{
			newItem = parent.addItem(item.getText(), new Menu.Command() {
				
				public void menuSelected(MenuItem selectedItem) {
					if(listener != null)
						listener.actionPerformed(new ActionListener.ActionEvent(getApplyTo(), item.getId()));
				}
			});
		}
		
		newItem.setIcon(item.getIcon());
		
		return newItem;
		
	}

	public void addActionListener(ActionListener popUpActionListner) {
		listener = popUpActionListner ;	
	}
	
	public void set(String key, AbstractBean bean) {
		this.bean = bean;
	}

	public void setApplyTo(Component applyTo) {
		this.applyTo = applyTo;
	}
	
	public DefaultMenuModel getModel() {
		return menuModel;
	}
	
	/**
	 * This casts on every call, so a component passed to setApplyTo must also be an
	 * AbstractComponent.
	 */
	public AbstractComponent getApplyTo() {
		return (AbstractComponent)applyTo;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Hiding only stops the menu from opening on context click.
	 */
	public void setVisible(boolean visible){
		setEnabled(visible);
	}
}
