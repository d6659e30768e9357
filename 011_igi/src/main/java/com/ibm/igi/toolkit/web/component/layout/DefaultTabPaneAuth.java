/*
 * Tab sheet whose tabs are AuthTab panels, each paired with an action command held at the same
 * position in actionCommandList and run when that tab becomes selected. Each constructor installs
 * one selection listener. The Ctrl one also shows a yes/no caution dialog before leaving a tab
 * with pending edits, the second only dispatches commands, and the third turns them into
 * ActionEvents for an ActionListener. addTab, remove and removeAllComponents keep the command list
 * aligned with tab positions, while _paused stops the first and third listeners during those
 * changes. As a navigator View it selects a tab from a numeric key.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.SecurityHandler;
import com.ibm.igi.navigator.Callback;
import com.ibm.igi.navigator.NavigationStateException;
import com.ibm.igi.navigator.View;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Iterator;

public  class DefaultTabPaneAuth extends TabPane implements View{

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
	"5725-T18\n" +
	"(C)Copyright Acme Software 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";

	private static final long serialVersionUID = -9151419838092275594L;

	protected transient ILogger logger = LogConsole.getLogger();
	
	/**
	 * Command per tab, indexed by tab position; an entry may be null or empty, and either way no
	 * Ctrl command runs for that tab.
	 */
	ArrayList<String> actionCommandList = new ArrayList<String>();
	/**
	 * True while tabs are being added or cleared, or between pause and unpause; the first and
	 * third listeners return early while it is set.
	 */
	private boolean _paused;
	/**
	 * Tab the user was on before the current selection; the edit guard compares against it and
	 * selects it again when leaving is refused.
	 */
	private int prevTabIndex; 
	/**
	 * Position of the newly selected tab, recorded by the first constructor's listener before the
	 * edit check.
	 */
	private int activeTabIndex;
	private TabSheet sheet;
	private Ctrl ctrl;
  
	/**
	 * When true the edit guard is skipped, and tab changes run their command directly even while
	 * InspectEdit reports edits.
	 */
	private boolean autoSave = false;
	
  		
    /**
     * Content of the tab being left, captured by the edit guard and read again in the dialog's OK
     * handler; it keeps its last value when the previous position has no tab.
     */
    private AuthTab aTab = new AuthTab("");
    /**
     * Permission per tab position, set by enableAuth; while it is null, setEnabledAuth changes
     * nothing.
     */
    private boolean[] auth;
	    
    /**
     * Builds the pane whose listener runs commands through the given Ctrl and, while InspectEdit
     * reports edits and autoSave is off, asks for confirmation before leaving a tab.
     */
    public DefaultTabPaneAuth(Ctrl ctrl) {
    	
    	super();
        setStyleName("Wizard.TabPane");
        addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
            private static final long serialVersionUID = 7794907163514365093L;

            public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {

              TabSheet sheet = event.getTabSheet();
              // Resolves the selected component to its tab position, so activeTabIndex holds the
              // destination before any check.
              activeTabIndex = sheet.getTabPosition(sheet.getTab(sheet.getSelectedTab()));
              if(InspectEdit.checkEdit() && !isAutoSave()){
              
	              // Selecting the previous tab again from KO or close fires this listener once
	              // more; activeTabIndex then equals prevTabIndex, so nothing happens and the
	              // dialog does not reopen.
	              if(activeTabIndex!=prevTabIndex){
	            	
	            	if(sheet.getTab(prevTabIndex)!=null){
	            		// The cast requires the previous tab's content to be an AuthTab.
	            		aTab = (AuthTab)sheet.getTab(prevTabIndex).getComponent();
	            	}
	
				    	// Each of the following blocks handles one layout the tab being left may
				    	// hold: a split pane with an edit pane on the right, an accordion, a
				    	// view-edit pane or a plain table. Each asks its table for modified beans
				    	// before the dialog opens.
				    	if(aTab!=null && aTab.getPane() instanceof TwoVerticalPane){
	            		Component component = aTab.getPane();
	            		// A VerticalLayout on the right is not an edit pane, so only other right
	            		// panes are cast to DefaultViewEditPane.
	            		if(!(((TwoVerticalPane)component).getRightPane() instanceof VerticalLayout)){
			
	            			DefaultViewEditPane dvPane = (DefaultViewEditPane)((TwoVerticalPane)component).getRightPane();
	            			if(dvPane!=null){
	            				if(dvPane.getEditPane().isContainsTable()){
	            					dvPane.getEditPane().getTable().getModifiedBeans();
	            					
	            				}
	            			}
	            		}
	            	}
	            	
	            	if(aTab.getPane() instanceof DefaultAccordionPane){
	            		Component c = ((DefaultAccordionPane)aTab.getPane()).getComponent();
	            		if( c!=null && c instanceof DefaultPMPaneTable){
	            			((DefaultPMPaneTable)c).getModifiedBeans();
	            		}else if( c!=null && c instanceof DefaultViewEditPane){
	            			DefaultDetailPane ddPane = ((DefaultViewEditPane)c).getEditPane();
	            			// Only a detail pane nested inside the edit pane, holding a
	            			// DefaultPMPaneTable, is queried.
	            			if(ddPane!=null && ddPane.isContainsPane() && ddPane.getEnclosedPane() instanceof DefaultDetailPane){
	            				DefaultDetailPane innerPane = (DefaultDetailPane)ddPane.getEnclosedPane();
	            				if(innerPane!=null && innerPane.isContainsTable() && innerPane.getTable() instanceof DefaultPMPaneTable){
	            					innerPane.getTable().getModifiedBeans();
	            				}
	            			}
	            		}
	            	}
	            	
	            	if(aTab!=null && aTab.getPane() instanceof DefaultViewEditPane){
	            		DefaultDetailPane ddPane = ((DefaultViewEditPane)aTab.getPane()).getEditPane();
	            		if(ddPane!=null && ddPane.isContainsTable()){
	            			ddPane.getTable().getModifiedBeans();
	            		}
	            	}
	            	
	            	if(aTab!=null && aTab.getPane() instanceof DefaultPMPaneTable){
	            		((DefaultPMPaneTable)aTab.getPane()).getModifiedBeans();
	            	}
	            	 
		             final Label l = new Label(IdeasMessages.getCommonString("caution.message"));
		             l.setLineWrap(true);
			         // OK accepts leaving the tab and clears the edit state; KO and close return
			         // to the previous tab.
			         MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {
			            public void OK() {
			
		                  // Clears the edit flag, then refreshes the pane of the tab being left,
		                  // choosing the refresh by the pane's type as in the checks above.
		                  InspectEdit.setEdit(false);
		                  if(aTab.getPane()!=null && aTab.getPane() instanceof DefaultAccordionPane){
	                			Component c = ((DefaultAccordionPane)aTab.getPane()).getComponent();
	                			if( c!=null && c instanceof DefaultViewEditPane){
	                    			DefaultDetailPane ddPane = ((DefaultViewEditPane)c).getEditPane();
	                    			if(ddPane!=null && ddPane.isContainsPane() && ddPane.getEnclosedPane() instanceof DefaultDetailPane){
	                    				DefaultDetailPane innerPane = (DefaultDetailPane)ddPane.getEnclosedPane();
	                    				if(innerPane!=null&& innerPane.isContainsTable() && innerPane.getTable() instanceof DefaultPMPaneTable){
	                    					innerPane.getTable().refresh();
	                    				}
	                    			}
	                    			ddPane.refresh();
	                			}else if( c!=null && c instanceof DefaultPMPaneTable){
	                    			((DefaultPMPane)c).refresh();
	                			}
		                  }else if(aTab.getPane()!=null && aTab.getPane() instanceof DefaultPMPane){
		                 	  ((DefaultPMPane)aTab.getPane()).refresh();
			              }else if(aTab.getPane()!=null && aTab.getPane() instanceof DefaultViewEditPane){
		                 	  ((DefaultViewEditPane)aTab.getPane()).refresh();
			              }                  
			              
			              // Runs the destination tab's command, as a plain selection would, then
			              // records that tab as the new previous one; with edit now cleared, close
			              // leaves the selection where it is.
			              String actionCommand = actionCommandList.get(activeTabIndex);
			              if (actionCommand != null && ctrl!=null && !actionCommand.equals("")){
			                  ctrl.execute(actionCommand);
			              }             
			              prevTabIndex = activeTabIndex;
			              InspectEdit.setEdit(false);
			              close();  
			            }
			  
			            public void KO() {
			              // Selecting prevTabIndex fires the listener again, which returns without
			              // action because the destination now equals the previous tab.
			              sheet.setSelectedTab(prevTabIndex);
			              close();
			            }
			  
			            public void close(){
			  			  // Shared by OK and KO: after OK the edit flag is false so the new tab
			  			  // stays selected; otherwise the old tab is selected again.
			  			  if(InspectEdit.checkEdit())
					            sheet.setSelectedTab(prevTabIndex);
			  			  super.close();
			            }
			          };
			
			          md.setWidth(300);
			          md.setHeight(200);
			          md.show();
		               
		        	  
	              }
              }else{
	              // With no pending edits, the current selection becomes the previous tab;
	              // getActiveTabIndex gives -1 until setActiveTabIndex enables tab changes, and
	              // that -1 is mapped to 0.
	              int currentIndex = getActiveTabIndex();
	              
	              if(currentIndex==-1)
	            	  currentIndex=0;
	              prevTabIndex = currentIndex;
	              
	              // Commands run only after tab changes were enabled, and never while paused, as
	              // during addTab or removeAllComponents.
	              if ( !tabChangeActive || _paused)
	                return;
              
	              int tabActive = sheet.getTabPosition(sheet.getTab(sheet.getSelectedTab()));
	              if(tabActive<0)
	            	return; 
	              String actionCommand = actionCommandList.get(tabActive);
	    
	              // A null or empty command, or a missing Ctrl, skips execution.
	              if (actionCommand != null && ctrl!=null && !actionCommand.equals(""))
                	ctrl.execute(actionCommand);
	               
	              }
            }
        });
    }
    
    /**
     * Variant with no edit guard and no _paused check; only tabChangeActive gates the command.
     */
    public DefaultTabPaneAuth(Ctrl ctrl,boolean buttonInPane) {
        setStyleName("Wizard.TabPane");
        addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
            private static final long serialVersionUID = 7794907163514365093L;

            public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {

              if ( !tabChangeActive ) return;
              
              TabSheet sheet = event.getTabSheet();
              int tabActive = sheet.getTabPosition(sheet.getTab(sheet.getSelectedTab()));
              if(tabActive<0)
            	return;
              
              String actionCommand = actionCommandList.get(tabActive);
    
              if (actionCommand != null && ctrl!=null && !actionCommand.equals(""))
                ctrl.execute(actionCommand);

            }
        });
  }
    /**
     * Variant that reports the selection to an ActionListener as an ActionEvent carrying the tab
     * content and its command; unlike the Ctrl variants, an empty command is still delivered and
     * only null is skipped.
     */
    public DefaultTabPaneAuth(ActionListener eventListener) {
    setStyleName("Wizard.TabPane");
    addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
        private static final long serialVersionUID = 7794907163514365093L;

        public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {

          if ( ! tabChangeActive || _paused)
            return;
          
          int tabActive = getTabIndex();
          if(tabActive<0)
            	return;
          String actionCommand = actionCommandList.get(tabActive);

          if (actionCommand != null && eventListener!=null )
            eventListener.actionPerformed(new ActionListener.ActionEvent(getTabContent(tabActive),actionCommand));

        }
    });
	}
    
    /**
     * Command of the selected tab, or null while tab changes are not enabled, because
     * getActiveTabIndex then returns -1.
     */
    public String getCurrentTabActionCommand() {
    	int tabActive = getActiveTabIndex();
        if(tabActive<0)
        	return null;
        String actionCommand = actionCommandList.get(tabActive);
    	return actionCommand;
    }
    
    /**
     * Selected tab as an AuthTab, or null when it holds another kind of component.
     */
    public AuthTab getCurrentAuthTabSelected() {
    	if (getSelectedTab() instanceof AuthTab) {
    		return (AuthTab) getSelectedTab();
    	}	
    	return null;
    }
    /**
     * Returns the selected component whatever its type, or null when nothing is selected.
     */
    public Component getTabSelectedContent() {
    	
    	if (getSelectedTab() instanceof AuthTab) {
    		return (AuthTab) getSelectedTab();
    	}	
    	if (getSelectedTab() instanceof Component) {
    		return getSelectedTab();
    	}	
    	return null;
    }
    
    /**
     * An index greater than the component count throws; otherwise returns the tab's component, or
     * null when getTab finds no tab.
     */
    public Component getTabContent(int index) {
    	if (getComponentCount()<index)
    		throw new IndexOutOfBoundsException("ERROR_0");
    	
    	TabSheet.Tab tab = getTab(index);
    	Component c = null;
    	if(tab!=null){
			c = tab.getComponent();
    	}
		if(c instanceof AuthTab){
			return c;
		}
		if(c instanceof Component){
			return c;
		}
    		
        return null;
    }
    
    /**
     * Convenience overloads: the title doubles as the tooltip, and position -1 appends the tab.
     */
    public void addTab(String title, AuthTab pane, String actionCommand) {
        addTab(title,pane, title, actionCommand, null, -1);
    }
    public void addTab(String title, AuthTab pane, String actionCommand, Resource img) {
        addTab(title,pane, title, actionCommand, img, -1);
    }
    
    public void addTab(String title, AuthTab pane, String actionCommand, Resource img, int position) {
	    addTab(title,pane, title, actionCommand, img, position);
	}
    
    /**
     * Overloads without a caption: the null title leads to the hidden caption in the full addTab.
     */
    public void addTab(AuthTab pane, String tooltip, String actionCommand, Resource img) {
        addTab(null,pane, tooltip, actionCommand, img, -1);
    }
    public void addTab(AuthTab pane, String tooltip, String actionCommand, Resource img, int position) {
	    addTab(null,pane, tooltip, actionCommand, img, position);
	}
    /**
     * Adds or replaces a tab and keeps actionCommandList in step; _paused is held for the whole
     * call, so selection events raised by the insertion run no command.
     */
    public void addTab(String title, AuthTab pane, String tooltip, String actionCommand, Resource img, int position) {
      _paused = true;
      try{
	      if(title!=null && !title.equals("")){
	    	  pane.setCaption(title);
	      }else{ 
		      // A missing or empty title still gets a non-breaking-space caption, styled
		      // hideCaption.
		      pane.setCaption("\u00A0");
			  pane.setStyleName("hideCaption");
	      }
		  if (img != null){
			  pane.setIcon(img);
		  }
	      // With a position, an existing tab there is replaced. For tabs A, B, C and position 1, B
	      // and its command are removed, then the new pane and command are inserted at 1, giving
	      // A, new, C.
	      if (position!=-1) {
	    	if(this.getTabContent(position)!=null){
	    		TabSheet.Tab tab = getTab(position);
	    		if(tab!=null){
	    			this.removeTab(tab);
	    			actionCommandList.remove(position);
	    		}
	    	
	    	}
	    	actionCommandList.add(position, actionCommand);
	        super.addTab(pane, position);
	        
	      } else {
	    	actionCommandList.add(actionCommand);
	        super.addTab(pane);
	      }
	      
	      // Links the AuthTab to its Tab and sets the tooltip after passing it through
	      // SecurityHandler.normalizeStringForSecurity.
	      TabSheet.Tab tab = super.getTab(pane);
	      pane.setTab(tab);
	      if(tab!=null)
		      tab.setDescription(SecurityHandler.normalizeStringForSecurity(tooltip));		  
          
      }finally{
        _paused = false;
      }
    }
   
    /**
     * An AuthTab at the position keeps its tab and only swaps its content. Any other content is
     * removed, and the pane is added through TabSheet's addTab, which leaves actionCommandList
     * unchanged.
     */
    public void setTabPane(Component pane,int position){
    	Component comp = getTabContent(position); 
    	if(comp instanceof AuthTab){
    		((AuthTab)comp).removeAllComponents();
    		((AuthTab)comp).setPane(pane);
    		((AuthTab)comp).add(pane);
    		pane.setSizeFull();
    		super.setTabIndex(position);
    	}else{
    		removeComponent(comp);
    		pane.setSizeFull();
    		addTab(pane, position);
    	}
    }
    
    /**
     * Stores the permission array, then enables each tab it allows.
     */
    public void enableAuth(boolean[] auth){
    	this.auth = auth;
    	setEnabledAuth(true);
    }
    
    /**
     * Tab i is enabled only when b and auth[i] are both true. With auth {true,false}, b=true
     * enables tab 0 and disables tab 1, and b=false disables both. auth needs an entry for each
     * tab.
     */
    public void setEnabledAuth(boolean b){
		
    	int iMax = getComponentCount();
    	
    	Component c = null;
    	
		for (int i=0;i<iMax;i++){
			c = getTabContent(i);
			if(c!=null && auth!=null)
				c.setEnabled(b && auth[i]);
		}
	}
	
	/**
	 * Requires enableAuth to have supplied the array.
	 */
	public boolean isTabAuth(int position){
		return auth[position];
	}
    
	/**
	 * Applies the flag to each tab's content rather than to the sheet itself, without regard to
	 * the permission array.
	 */
	public void setEnabled(boolean flag){
		int iMax = getComponentCount();
		Component c = null;
		for (int i=0;i<iMax;i++){
			c = getTabContent(i);
			c.setEnabled(flag);
		}
	}	

	/**
	 * The search stops at the first child whose id matches; it returns null when there is no match
	 * or when that child is not an AuthTab.
	 */
	public AuthTab getComponent(String id) {
		Iterator<Component> iter = iterator();
		while (iter.hasNext()) {
			Component comp = iter.next();
			if (id.equals(comp.getId())){
				if(comp instanceof AuthTab)
					return (AuthTab)comp;
				return null;
			}
		}
		return null;
	}
	/**
	 * Routes index lookups through getTabContent, so an index greater than the count throws
	 * instead of returning null as TabPane does.
	 */
	@Override
	public Component getComponent(int index) {
		return getTabContent(index);
	}
	
	/**
	 * Fills an array sized by getComponentCount with the children in iteration order.
	 */
	public Component[] getComponents(){
        Iterator<Component> iter = iterator();
        Component[] components = new Component[getComponentCount()];
        int i = 0;
        while ( iter.hasNext() ) {
        	Component comp = iter.next();
        	components[i++] = comp;
        }
        return components;
    }
	
	/**
	 * Removes the tab at i and, when one existed, its command, so later commands shift down
	 * together with their tabs.
	 */
	public void remove(int i) {
		TabSheet.Tab tab = getTab(i);
		super.removeTab(tab);
		if (tab != null)
			actionCommandList.remove(i);
	}
  
	/**
	 * Accepts keys that parse as an int below the tab count: with 3 tabs, "2" is accepted, while
	 * "3" and "abc" are not.
	 */
	public boolean canConsume(String key) {
	    try {
	        int index = Integer.parseInt(key);
	        return ( index < getComponentCount() );
	    }
	    catch (Exception e) {
	        return false;
	    }
	}
	
	/**
	 * Selects the tab named by the key, then continues navigation through callback.next(); a key
	 * canConsume rejects selects nothing and the callback is not called.
	 */
	public void render(String key, Callback callback) throws NavigationStateException {
		if(this.canConsume(key)){
            int idx = Integer.parseInt(key);
            this.setSelectedTab(idx);
            callback.next();
        }
	}
	
	@Override
	public void removeAllComponents(){
		try{
			_paused = true;
			super.removeAllComponents();
			actionCommandList.clear();
		}finally{
			_paused = false;
		}
	}
	  
	/**
	 * Stops commands from the first and third constructors' listeners until unpause; the second
	 * constructor's listener does not check this flag.
	 */
	public void pause() {
		_paused = true;
	}

	public void unpause() {
		_paused = false;      
	}  

	public int getPreviousTabIndex(){
		return prevTabIndex;
	}
	
	public int activeTabIndex(){
		return activeTabIndex;
	}
	
	public TabSheet getTabSheet(){
		return sheet;
	}
	public void setPreviousTabIndex(int index) {
		prevTabIndex = index;
	}

	public boolean isAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}
	
}
