/*
 * Builds and fills an accordion of driver-property sections for a connector. Each integer group of
 * DriverPropertyBean becomes one DriverPropertiesPane, and its tab is labelled from the
 * properties' tab names, with a trailing asterisk when any property is mandatory. getMainContent
 * must run first because it creates the accordion that refresh, clear and getAllBeans work on.
 * Group 9999 is kept aside as internal properties that get no section, and getAllBeans appends
 * them unchecked after validating each section's mandatory values. A tab-change listener records
 * the previous and current tab positions and resets the tab icons.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details.DriverPropertiesPane;
import com.ibm.igi.norterix.ideasconnector.console.component.utility.DriverPropertiesHelper;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlConnectorDriversAdvanced;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverProperty;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ConnectorDriverPropertyMainPane extends DefaultDetailPane {

	private static final long serialVersionUID = 1424682103693061087L;

	/**
	 * Section ids are this prefix plus a zero-based counter, such as "DriverProperties0".
	 * getAllBeans rebuilds the same ids to find the panes, so both places must use the same
	 * naming.
	 */
	private static final String SECTION_ID_PREFIX = "DriverProperties";

	private CtrlConnectorDriversAdvanced ctrl;

	/**
	 * Starts as an empty bean so that a refresh before init still has a bean to load properties
	 * for.
	 */
	private DriverBean initialBean = new DriverBean();

	private DefaultAccordionPane accordionPanel;
	
	/**
	 * Holds group 9999 removed from the property map. It is null when the map had no such key.
	 */
	private BeanList<DriverPropertyBean> internalDriverProps;
	
	/**
	 * Tab positions written by the tab-change listener. prevTabIndex is the last selection and is
	 * compared with the new one.
	 */
	int activeTabIndex;
	int prevTabIndex;
	
	/**
	 * Set only by getDriverPropertiesPane, so it holds the last section pane built there. This is
	 * what getTable returns.
	 */
	private DriverPropertiesPane panel;
	
	/**
	 * Read only when a DriverPropertiesPane is created, so a change affects only sections built
	 * afterwards.
	 */
	private boolean allowEdits;
	


	public ConnectorDriverPropertyMainPane(CtrlConnectorDriversAdvanced ctrl, boolean isEditable) {
		super(isEditable);
		this.ctrl = ctrl;
		// Clears the shared edit flag that the tab-change listener checks, so the pane starts with
		// no edit recorded.
		InspectEdit.setEdit(false);
		setContainsTable(true);
		allowEdits = true;
	}
	
	public void enableEdits(boolean enabled) {
		allowEdits = enabled;
	}

	@Override
	public void setViewMode() {
		this.setEnabled(false);
	}

	@Override
	public AbstractBean getModifiedBean() {
		return initialBean;
	}

	/**
	 * Loads sections only when the accordion exists and is empty. A populated accordion is left as
	 * is, so showing another bean needs clear first or the two-argument refresh.
	 */
	@Override
	public void refresh() {
		if (accordionPanel != null) {
			int count = this.accordionPanel.getElementCount();
			//case when there is no tabs, add them
			if (count == 0) {
				this.getDriverPropertiesPane(initialBean);	
			}
		}
	}

	/**
	 * A null bean is replaced by an empty DriverBean. Any other bean must be a DriverBean, or the
	 * cast throws ClassCastException.
	 */
	public void init(AbstractBean bean) {
		if (bean == null) {
			this.initialBean = new DriverBean();
		} else {
			this.initialBean = DriverBean.class.cast(bean);
		}
		refresh();
		InspectEdit.setEdit(false);
	}


	public void clear() {
		// accordionPanel is assigned only in getMainContent, so that method must have been called
		// before this one.
		accordionPanel.removeAllElements();
	}


	private final ActionListener driverPropertiesSectionListtener = new ActionListener() {
		private static final long serialVersionUID = -4125074359931320802L;

		@Override
		public void actionPerformed(ActionEvent action) {
			String cmd = action.getActionCommand();
			AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
			if (cmd.equalsIgnoreCase("EXPAND")) {
				//nothing to do
			}
		}
	};


	public DefaultAccordionPane getMainContent() {
		// Passes the section listener to the accordion, whose EXPAND command is handled as a
		// no-op.
		accordionPanel =  new DefaultAccordionPane(false, driverPropertiesSectionListtener);
		accordionPanel.accordion.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				TabSheet accordion = event.getTabSheet();
				activeTabIndex = accordion.getTabPosition(accordion.getTab(accordion.getSelectedTab()));
				if (accordion != null) {
					if (InspectEdit.checkEdit()									// only look for pending updates if there's an edit done and tab not the current one
							&& activeTabIndex != prevTabIndex
							&& prevTabIndex < accordion.getComponentCount()) {
						AccordionElement ae = (AccordionElement) accordion.getTab(prevTabIndex).getComponent();
						if (ae.getComponent() instanceof DefaultPMPaneTable) {
							((DefaultPMPaneTable)(ae.getComponent())).getModifiedBeans();
						}
					}
					// Saves the current position so the next change can compare against it.
					prevTabIndex = activeTabIndex;
					// the accordion just performed a selection..  so..  make sure all tab
					// headings on this accordion are set to "EXPAND_IMAGE" except the
					// tab just selected.  That one gets set to "COLLAPSE_IMAGE"
					AccordionElement element = (AccordionElement)accordion.getSelectedTab();
					// Gives every tab the expand icon first, then the line after the loop switches
					// only the selected tab to the collapse icon.
					Iterator<Component> i = accordion.iterator();
					while (i.hasNext()) 
					{
						Component c = i.next();
						TabSheet.Tab tab = accordion.getTab(c);
						tab.setIcon(element.EXPAND_IMAGE);
					}
					accordion.getTab(element).setIcon(element.COLLAPSE_IMAGE);
				}
			}	
		});
		InspectEdit.setEdit(false);
		
		return accordionPanel;
	}


	
	/**
	 * Walks sections 0..count-1 by id and checks each one before adding its beans. With two
	 * sections it reads DriverProperties0 and then DriverProperties1, then appends the internal
	 * properties.
	 */
	public BeanList<DriverPropertyBean> getAllBeans() {
		BeanList<DriverPropertyBean> bl = new BeanList<DriverPropertyBean>();
		String elementId = "";
		int tabIndex = -1;
		try {
			
			int count = this.accordionPanel.getElementCount();
			for(int i = 0; i < count; i++) {
				StringBuffer sb = new StringBuffer(SECTION_ID_PREFIX);
				sb.append(String.valueOf(i));
				elementId = sb.toString();
				DriverPropertiesPane p = (DriverPropertiesPane) this.accordionPanel.getComponentById(elementId);
				// Set before the section is validated, so a mandatory-field error in that section
				// makes the catch block select its tab.
				tabIndex = i;
				
				//get all beans from a tab
				BeanList<DriverPropertyBean> props = p.getAllBeans();
				//check required fields
				this.validateRequiredFields(props);
				//add to the bean list for return
				bl.addAll(props);
				
			}	
			//now add the internal properties too (they should not be validated - they have to pass as they are)
			if (this.internalDriverProps != null) {
				bl.addAll(internalDriverProps);
			}
			return bl;			
		} catch (Exception ex) {
			Util.showExceptionDialog(ex.getMessage());
			if (tabIndex >= 0) {
				//display the tab in error
				this.accordionPanel.setSelectedTab(tabIndex);
			}
		}
		// Reached only after an exception has been shown in a dialog. The caller gets an empty
		// list rather than a partial one.
		return new BeanList<DriverPropertyBean>();
	}
	
	
	/**
	 * Same build as getDriverPropertiesPane, but the groups come from a caller-supplied list
	 * through DriverPropertiesHelper. Existing sections are cleared first.
	 */
	public void refresh(DriverBean driverBean, BeanList<DriverPropertyBean> driverProperties) {
		this.clear();
		DriverPropertiesHelper helper = new DriverPropertiesHelper();
		Map<Integer, BeanList<DriverPropertyBean>> map = helper.getDriverTabProperties(driverProperties);
		Integer internalPropTab = new Integer(9999);		
		//special case :  internal hidden attributes tab (not displayed in the list)
		this.internalDriverProps = map.get(internalPropTab);
		map.remove(internalPropTab);
		
		Collection<Integer> keys = map.keySet();
		Object[] keyArray = keys.toArray();
		int index = keyArray.length;
		int counter = 0;
		// Walks the key array from last to first while the counter rises from 0. If the key set
		// yields [1,2,3], key 3 becomes DriverProperties0 and key 1 becomes DriverProperties2.
		while(--index >=0) {
	
				Integer key = ((Integer)keyArray[index]);
				// Null keys are skipped and take no counter value, so section ids stay contiguous
				// for getAllBeans.
				if (key != null) {
					StringBuffer sb = new StringBuffer(SECTION_ID_PREFIX);
					sb.append(counter);
					counter++;
					String sectionId = sb.toString();
					BeanList<DriverPropertyBean> driverProps = map.get(key);
					
					// This local pane hides the field, so a rebuild through this method leaves
					// getTable's pane unchanged.
					DriverPropertiesPane panel = new DriverPropertiesPane(this.ctrl, new MdDriverProperty(), DriverPropertyBean.class, allowEdits);
					panel.setDriverProperties(driverProps);
					panel.init(driverBean);
					String sectionName = getTabLabel(driverProps);
					
					this.accordionPanel.addComponent(sectionId, panel, sectionName);
					
				}
						
		}
			
				
	}
	
	public BeanList<DriverPropertyBean> getDriverInternalProperties() {
		return this.internalDriverProps;
	}
	
	/**
	 * Loads the groups through the controller's data helper. On ExceptionConsole it continues with
	 * an empty map, so no sections are added, and it logs and shows the error only after the
	 * build.
	 */
	private Component getDriverPropertiesPane(DriverBean driverBean)  {
		ExceptionConsole ex = null;
		Map<Integer, BeanList<DriverPropertyBean>> map;
		try {
			map = ctrl.getConnectorDataHelper().getDriverProperties(driverBean);
		} catch (ExceptionConsole e) {
			map = new Hashtable<Integer, BeanList<DriverPropertyBean>>(0);
			ex = e;
		}

		// Group 9999 is taken out before the loop so it gets no section.
		Integer internalPropTab = new Integer(9999);		
		//special case :  internal hidden attributes tab (not displayed in the list)
		this.internalDriverProps = map.get(internalPropTab);
		map.remove(internalPropTab);
		
		Collection<Integer> keys = map.keySet();
		Object[] keyArray = keys.toArray();
		int index = keyArray.length;
		int counter = 0;
		while(--index >=0) {
			Integer key = ((Integer)keyArray[index]);
			if (key != null) {
				StringBuffer sb = new StringBuffer(SECTION_ID_PREFIX);
				sb.append(counter);
				counter++;
				String sectionId = sb.toString();
				BeanList<DriverPropertyBean> driverProps = map.get(key);
				panel = new DriverPropertiesPane(this.ctrl, new MdDriverProperty(), DriverPropertyBean.class, allowEdits);
				panel.setDriverProperties(driverProps);
				panel.init(driverBean);
				String sectionName = getTabLabel(driverProps);
				this.accordionPanel.addComponent(sectionId, panel, sectionName);
			}
		}
		if (ex != null) {
			logger.error("Error during load attributes for driver " + this.initialBean, ex);  
			Util.showExceptionDialog(ex);
		}
		return accordionPanel;
	}


	/**
	 * Uses the first non-empty tab name among the beans, or the localized section title if none
	 * has one. If any bean is mandatory, "*" is appended. For example, names "" and "Network" with
	 * a mandatory first bean give "Network*". driverProps must not be empty because of get(0).
	 */
	private String getTabLabel(BeanList<DriverPropertyBean> driverProps) {
		String tabName = driverProps.get(0).getTabName();
		boolean hasTabName = false;
		boolean hasRequired = false;
		if ((tabName != null) && (tabName.length() > 0) ) {
			hasTabName = true;
		}
		for (DriverPropertyBean bean : driverProps) {
			if (bean.getMandatory()) {
				hasRequired = true;
			}
			if (!hasTabName) {
				String s = bean.getTabName();
				if ((s != null) && (s.length() >0)) {
					tabName = s;
					hasTabName = true;
				}
			}
			// Stops scanning once both the name and the mandatory flag are known.
			if (hasRequired && hasTabName) {
				break;
			}
		}
		if ((tabName == null) || (tabName.length() == 0)) {
			tabName = com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getString("targetconfigurationpane.section.title");
		}
		if (hasRequired) {
			tabName = tabName + "*";
		}
		return tabName;
	}
	
	
	/**
	 * Throws on the first mandatory property whose value is null or "". The message names its
	 * displayed name, or its internal name when the displayed name is empty.
	 */
	private void validateRequiredFields(BeanList<DriverPropertyBean> bl) throws Exception {
		for (DriverPropertyBean driverPropertyBean : bl) {
			if (driverPropertyBean.getMandatory()) {
				String value = driverPropertyBean.getValue();
				if ((value == null) || (value.equals(""))) {
					String displayText = driverPropertyBean.getDisplayedName();
					if ((displayText == null) || (displayText.length() == 0)) {
						displayText = driverPropertyBean.getName();
					}
					String msg = com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages.getFormattedString("targetconfigurationpane.error.mandatoryproperty", new String[] {displayText});
					throw new Exception(msg);
				}
			}
		}
		
	}


	/**
	 * Returns the last section pane built by getDriverPropertiesPane, or null before any has been
	 * built.
	 */
	@Override
	public DefaultPMPaneTable getTable() {
		return panel;
	}
}
