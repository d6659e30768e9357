/*
 * Hosts a Vaadin Accordion whose tabs are AccordionElement wrappers, also kept in allElements for
 * lookup by id or position. The addComponent variants wrap plain components and take the caption
 * from the description, or from the title of a DefaultPMPane. Constructors without a boolean flag
 * register a tab-change listener that swaps tab icons and forwards an EXPAND ActionEvent with the
 * selected element to the external listener. When InspectEdit reports pending edits, the listener
 * first shows a yes/no popup and then either refreshes the content of the tab being left and
 * proceeds, or reselects the previous tab. The listener shares prevTabIndex, activeTabIndex and
 * element with getComponent.
 */
package com.ibm.igi.toolkit.web.component.accordion.vaadin;

import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Accordion;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;
import java.util.Iterator;

public class DefaultAccordionPane extends CustomComponent implements ActionListener {

	private static final long serialVersionUID = -3421409073076351846L;

	/**
	 * Receives EXPAND events from tab changes and from reClickSelectedComponent; when it is null,
	 * nothing is notified.
	 */
	private ActionListener externalActionListener;

	public final Accordion accordion = new Accordion();

	/**
	 * Starts at 0 and advances only once a change is accepted, so a cancelled change can return to
	 * this position.
	 */
	int prevTabIndex;
	int activeTabIndex;
	/**
	 * Set only by the tab-change listener; getComponent reads it.
	 */
	AccordionElement element;

	/**
	 * Elements in the order they were added; the index methods treat positions in this list as tab
	 * positions.
	 */
	private ArrayList<AccordionElement> allElements = new ArrayList<>();

	public DefaultAccordionPane(Extent aPaneHeight, ActionListener actionListener) {
		super();
		this.externalActionListener = actionListener;
		accordion.setSizeFull();
		setCompositionRoot(accordion);
		tabChange();
		setSizeFull();
	}
	
	/**
	 * Builds the accordion without the tab-change listener, so selecting a tab neither switches
	 * icons nor sends events.
	 */
	public DefaultAccordionPane(boolean dummy) {
		super();
		this.externalActionListener = externalActionListener;
		accordion.setSizeFull();
		setCompositionRoot(accordion);
		setSizeFull();
	}
	
	public DefaultAccordionPane(ActionListener actionListener, boolean dummy) {
		super();
		this.externalActionListener = actionListener;
		accordion.setSizeFull();
		setCompositionRoot(accordion);
		setSizeFull();
	}	
	
	/**
	 * Because null cannot be a boolean, this(null, ...) resolves to the Extent constructor, which
	 * does register the listener.
	 */
	public DefaultAccordionPane(ActionListener actionListener) {
		this(null, actionListener);
	}
	
	public DefaultAccordionPane(boolean dummy, ActionListener actionListener) {
		this(actionListener, dummy);
	}
	
	public DefaultAccordionPane(Extent aPaneHeight) {
		this(aPaneHeight, null);
	}

	public DefaultAccordionPane() {
		this(new Extent(90, Extent.PERCENT));
	}

	/**
	 * Each element becomes its own tab; in right-to-left locales the page's processTabSheet
	 * function is run through setTimeout after 1000 ms.
	 */
	public void addComponent(AccordionElement element) {
		allElements.add(element);
		accordion.addTab(element);
		
		if (BIDIUtils.isRTLLocale()) {
			JavaScript.getCurrent().execute("setTimeout(function() { processTabSheet(false); }, 1000);");
		}
	}

	public void addComponent(String id, Component element, String description) {
		if (element instanceof AccordionElement) {
			addComponent((AccordionElement) element);
		} else {
			addComponent(new AccordionElement(id, description, element));
		}
	}

	/**
	 * The id comes from getId and the caption from getDescription; for example, a DefaultPMPane
	 * titled "Users" gets an element captioned "Users" instead.
	 */
	public void addComponent(Component element) {
		if (element instanceof AccordionElement) {
			addComponent((AccordionElement) element);
		} else {
			String id = element.getId();
			String title = element.getDescription();

			if (element instanceof DefaultPMPane) {
				title = ((DefaultPMPane) element).getTitle();
			}

			addComponent(new AccordionElement(id, title, element));
		}
	}

	/**
	 * Only sets the expanded flag and leaves the accordion's selection as it is (setSelectedTab
	 * changes that); an index at or past the size is ignored.
	 */
	public void setActiveTabIndex(int index) {
		if (allElements != null && !allElements.isEmpty()) {
			if (index < allElements.size()) {
				AccordionElement e = allElements.get(index);
				e.setExpanded(true);
			}
		}
	}

	/**
	 * Returns the first flagged position, or -1; for example, flags false, true, true give 1.
	 */
	public int getActiveTabIndex() {
		if (allElements != null && !allElements.isEmpty()) {
			int size = allElements.size();
			for (int index = 0; index < size; index++) {
				if (allElements.get(index).isExpanded()) {
					return index;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Only the first element with a matching id is flagged; id must be non-null, since equals is
	 * called on it.
	 */
	public void expandElement(String id) {
		if (allElements != null && !allElements.isEmpty()) {
			for (AccordionElement e : allElements) {
				if (id.equals(e.getElementId())) {
					e.setExpanded(true);
					break;
				}
			}
		}
	}

	public boolean isExpanded(String id) {
		if (allElements != null && !allElements.isEmpty()) {
			for (AccordionElement e : allElements) {
				if (id.equals(e.getElementId()) && e.isExpanded()) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Returns the wrapped content rather than the AccordionElement, or null when no id matches.
	 */
	public Component getComponentById(String elementId) {
		if (allElements != null && !allElements.isEmpty()) {
			for (AccordionElement e : allElements) {
				if (elementId.equals(e.getElementId())) {
					return e.getComponent();
				}
			}
			return null;
		}
		return null;
	}

	private void tabChange() {
		accordion.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

			private static final long serialVersionUID = 7794907163514365093L;

			@Override
			public void selectedTabChange(final TabSheet.SelectedTabChangeEvent event) {
				TabSheet accordion = event.getTabSheet();
				// activeTabIndex is the position of the newly selected tab in this accordion.
				activeTabIndex = accordion.getTabPosition(accordion.getTab(accordion.getSelectedTab()));
				if (accordion != null) {
					element = (AccordionElement) accordion.getSelectedTab();
				}
			
				if (InspectEdit.checkEdit()) {
					// When KO reselects the previous tab, this listener runs again with equal
					// indexes, and this check stops a second popup from opening.
					if (activeTabIndex != prevTabIndex) {

						// Takes the element at the previous position, the tab being left, because
						// its content holds the edits.
						final AccordionElement ae = (AccordionElement) accordion.getTab(prevTabIndex).getComponent();
						if (ae.getComponent() instanceof DefaultPMPaneTable) {
							((DefaultPMPaneTable) ae.getComponent()).getModifiedBeans();
						}
						if (ae.getComponent() instanceof ContentPane) {
							ContentPane cP = ((ContentPane) ae.getComponent());
							if (cP.isContainsTable()) {
								cP.getTable().getModifiedBeans();
							}
						}

						Label l = new Label(IdeasMessages.getCommonString("caution.message"));
						MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, l) {

							@Override
							public void OK() {
								// Accepting discards the edits by refreshing the content that was
								// left; for a Grid, its container pane is refreshed when that pane
								// is a DefaultPMPane.
								if (ae.getComponent() instanceof DefaultPMPane) {
									((DefaultPMPane) ae.getComponent()).refresh();
								} else if (ae.getComponent() instanceof DefaultViewEditPane) {
									((DefaultViewEditPane) ae.getComponent()).refresh();
								} else if (ae.getComponent() instanceof DefaultPMPaneTable) {
									((DefaultPMPaneTable) ae.getComponent()).refresh();
								} else if (ae.getComponent() instanceof Grid) {
									Grid g = (Grid) ae.getComponent();
									if (g.getContainerPane() instanceof DefaultPMPane) {
										((DefaultPMPane) g.getContainerPane()).refresh();
									}
								}

								// Every tab is reset to the expand icon and then the selected one
								// gets the collapse icon, so only one tab shows collapse.
								Iterator<Component> i = DefaultAccordionPane.this.accordion.iterator();
								while (i.hasNext()) {
									Component c = i.next();
									// get the tab associated with the component
						            TabSheet.Tab tab = DefaultAccordionPane.this.accordion.getTab(c);
						            tab.setIcon(element.EXPAND_IMAGE);
								}
								DefaultAccordionPane.this.accordion.getTab(element).setIcon(element.COLLAPSE_IMAGE);

								if (externalActionListener != null) {
									externalActionListener.actionPerformed(
											new ActionEvent(event, AccordionElement.EXPAND, element));
								}
								// The previous position advances only after acceptance, and
								// clearing the edit flag lets the next change skip the prompt.
								prevTabIndex = activeTabIndex;
								InspectEdit.setEdit(false);

								this.close();
							}

							@Override
							public void KO() {
								// Cancelling returns to the tab that holds the edits.
								accordion.setSelectedTab(prevTabIndex);
								this.close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
					}

				} else {
					// With no pending edits the change is accepted at once, with the same icon
					// swap and notification as the accepted popup.
					prevTabIndex = activeTabIndex;

					if (accordion != null) {
						Iterator<Component> i = DefaultAccordionPane.this.accordion.iterator();
						while (i.hasNext()) {
							Component c = i.next();
							// get the tab associated with the component
				            TabSheet.Tab tab = DefaultAccordionPane.this.accordion.getTab(c);
				            tab.setIcon(element.EXPAND_IMAGE);
						}
				
						DefaultAccordionPane.this.accordion.getTab(element).setIcon(element.COLLAPSE_IMAGE);

						if (externalActionListener != null) {
							externalActionListener.actionPerformed(
									new ActionEvent(event, AccordionElement.EXPAND, element));
						}
					}
				}
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	/**
	 * Re-sends EXPAND for the current selection with a synthetic change event sourced from this
	 * pane, so callers can rerun their handling without a tab change; the local element leaves the
	 * field untouched. Returns null when there are no elements.
	 */
	public Component reClickSelectedComponent() {
		if (allElements != null && !allElements.isEmpty()) {			
			final AccordionElement element = (AccordionElement)accordion.getSelectedTab();
			if (externalActionListener != null) {
				externalActionListener.actionPerformed(new ActionEvent(new TabSheet.SelectedTabChangeEvent(this, true), AccordionElement.EXPAND,
						element));
			}
			return element.getComponent();
		} else {
			return null;
		}
	}

	/**
	 * A negative index is ignored, so the -1 from getActiveTabIndex can be passed straight in.
	 */
	public void setSelectedTab(int index) {
		if(index > -1){
			this.accordion.setSelectedTab(index);
		}
	}
	
	public int getElementCount(){
		return allElements.size();
	}

	public void removeAllElements() {
		for (Iterator<AccordionElement> it = allElements.iterator(); it.hasNext();) {
		   it.remove();
		}
	}

	/**
	 * Returns the content of the element last chosen through the tab-change listener, the only
	 * place that sets element.
	 */
	public Component getComponent() {
		return this.element.getComponent();
	}
}
