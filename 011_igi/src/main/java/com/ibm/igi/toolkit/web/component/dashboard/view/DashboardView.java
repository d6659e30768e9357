/*
 * Builds a Vaadin panel with a header, a row of summary widgets and an area of card-wrapped data
 * widgets; for dashboards the header also holds a loading indicator and a refresh button. Callers
 * add widgets through addSummaryWidget and addDataWidget, which push the layouts into the UI
 * inside the active console's access call and record each item in a list that the refresh button's
 * background task later walks. loading() shows an indeterminate progress bar, and the first widget
 * to arrive removes it through loaded(). Each card's menu calls toggleMaximized, the item's
 * refresh or openSettings.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.jaldefen.logger.ILogger;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;
import com.vaadin.server.Responsive;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Link;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Panel;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.ui.themes.ValoTheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.enterprise.concurrent.ManagedThreadFactory;
import javax.naming.InitialContext;

/**
 * The panel's only content is root, and every section built in the constructor is a direct child
 * of root, which toggleMaximized relies on when it hides sections.
 */
@SuppressWarnings("serial")
public final class DashboardView extends Panel implements View {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +  
	"5725-T18\n" + 
	"(C)Copyright IBM Corp. 2014-2016.\n" + 
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
	"\n";

	/** The Constant EDIT_ID. */
	public static final String EDIT_ID = "dashboard-edit";

	/** The Constant QUICKlINKS_ID. */
	public static final String QUICKlINKS_ID = "dashboard-quickLinks";

	/** The Constant TITLE_ID. */
	public static final String TITLE_ID = "dashboard-title";

	/** Maximum number of Dashboard Widgets to load at the same time in Refresh Button */
	public static final int MAX_TO_BUILD = 2;

	/** The title label. */
	private Label titleLabel;

	/** The loading indicator. */
	private Row loadingIndicator;

	/** The refresh button. */
	private Button refreshButton;

	/** The quick links button. */
	private Component quickLinksButton;

	/** The summary widgets layout. */
	private CssLayout summaryWidgets;

	/** The dashboard panels. */
	private CssLayout dashboardPanels;

	/** The root layout. */
	private final VerticalLayout root;

	/** The quick links window. */
	private Window quickLinksWindow;

	/** The settings window. */
	private Window settingsWindow;

	/** The logger. */
	private transient ILogger logger = LogConsole.getLogger();

	/** The bar. */
	ProgressBar bar = new ProgressBar();

	/** The loading. */
	boolean loading = false;

	/** The dashboard view. */
	boolean dashboardView = true;

	/**
	 * Data widgets in arrival order, filled inside addDataWidget's access runnable and read,
	 * together with summaryItems, by the refresh task.
	 */
	List<DashboardItem> dashboardItems;
	
	/**
	 * Summary widgets; every add recomputes the width of all entries, so an entry's width depends
	 * on how many arrived after it.
	 */
	List<DashboardItem> summaryItems;
	
	/**
	 * Instantiates a new dashboard view.
	 *
	 * @param title the title
	 */
	public DashboardView(String title) {
		// Defaults to a full dashboard, which gets the loading indicator and the refresh button.
		this(title, true);
	}

	/**
	 * Instantiates a new dashboard view.
	 *
	 * @param title the title
	 * @param isDashboard the is dashboard
	 */
	public DashboardView(String title, boolean isDashboard) {
		// Must be set before buildHeader runs, because the header adds its tool bar only when this
		// is true.
		this.dashboardView = isDashboard;
		dashboardItems = new ArrayList<>();
		summaryItems = new ArrayList<>();
		addStyleName(ValoTheme.PANEL_BORDERLESS);
		setSizeFull();
		// bar is created by its field initializer before this body runs; it is attached to root
		// only by loading().
		bar.setIndeterminate(true);
		root = new VerticalLayout();
		root.setSizeFull();
		root.setMargin(true);
		root.addStyleName("dashboard-view");
		setContent(root);
		Responsive.makeResponsive(root);
		root.addComponent(buildHeader(title));
		// The order of these adds fixes the vertical order: header, then summary row, then data
		// panels.
		root.addComponent(buildSummaryWidgets());

		Component content = buildContent();
		root.addComponent(content);
		// Ratio 1 gives the panel area all the height left over after the header and summary row.
		root.setExpandRatio(content, 1);
	}

	/**
	 * Loading.
	 */
	public void loading(){
		// The flag tells loaded() that the bar is attached, so every widget add can call loaded()
		// without removing the bar twice.
		loading = true;
		root.addStyleName("loading");
		root.addComponent(bar);
	}

	/**
	 * Loaded.
	 */
	public void loaded(){
		// Only the first call after loading() does any work; later calls, or calls with no earlier
		// loading(), change nothing.
		if(loading) {
			loading = false;
			root.removeComponent(bar);
			root.removeStyleName("loading");
		}
	}

	/**
	 * Sets the title.
	 *
	 * @param name the new title
	 */
	public void setTitle(String name){
		// titleLabel is built by buildHeader for both dashboard and non-dashboard views, so this
		// works in either mode.
		titleLabel.setValue(name);
	}

	/* (non-Javadoc)
	 * @see com.vaadin.navigator.View#enter(com.vaadin.navigator.ViewChangeListener.ViewChangeEvent)
	 */
	@Override
	public void enter(ViewChangeListener.ViewChangeEvent event) {
	}


	/**
	 * Adds a summary widget to the top of the dashboard
	 *
	 * @param item the individual dashboard item
	 */
	public void addSummaryWidget(final DashboardItem item) {
		// The first summary widget to arrive clears the progress bar.
		loaded();
		summaryItems.add(item);
		int total = summaryItems.size();
		// Lays widgets out in rows of at most five, spread evenly: 7 items give row = ceil(1.4) =
		// 2, col = ceil(7/2) = 4 and a width of 25%; 3 items give one row of 3 at 33.3%; 10 give
		// two rows of 5 at 20%.
		int row = (int) Math.ceil(total / 5.0);
		int col = (int) Math.ceil(1.0 * total / row);
		float widthPercentag = 100.0F / col;
		// Widths are reset on every entry, including those already shown, so earlier widgets
		// narrow as more arrive.
		for (DashboardItem widgets : summaryItems) {
			widgets.getLayout().setWidth(widthPercentag, Sizeable.Unit.PERCENTAGE);
		}
		
		// Without a session there is no UI to push to; the item stays in summaryItems and has its
		// width set, but it is never attached.
		if (Console.getActive().getSession() == null) {
			logger.info("Session logged out or moved before dashboard can load");
			return;
		}
		// access runs the change under the session lock, so it may be called from a background
		// thread; errors are logged so that one failing widget does not stop the others.
		Console.getActive().access(new Runnable() {
			@Override
			public void run() {
				try {
					summaryWidgets.addComponent(item.getLayout());
				} catch (Exception e) {
					logger.error("Error while adding component during push call", e);
				}
			}
		});
		
	}

	/**
	 * Adds a data widget to the dashboard
	 * @param item the individual dashboard item
	 * @param isApplicationModule whether it belongs to an application module
	 */
	public void addDataWidget(final DashboardItem item, final boolean isApplicationModule){
		// Unlike addSummaryWidget, this records nothing when the session is gone, so such an item
		// is never picked up by the refresh task.
		if (Console.getActive().getSession() == null) {
			logger.info("Session logged out before dashboard load");
			return;
		}
		Console.getActive().access(new Runnable() {
			@Override
			public void run() {
				try {
					// Every state change here happens inside access, so the list and the layout
					// are touched only while the session is locked.
					loaded();
					dashboardItems.add(item);
					dashboardPanels.addComponent(createContentWrapper(item, isApplicationModule));
				} catch (Exception e) {
					logger.error("Error while adding datawidget during push call", e);
				}
			}
		});	

	}

	/**
	 * Builds the summary widgets.
	 *
	 * @return the component
	 */

	private Component buildSummaryWidgets() {
		// addSummaryWidget places summary layouts directly in this layout; the sparks style and
		// the responsive extension control how they wrap.
		summaryWidgets = new CssLayout();
		summaryWidgets.addStyleName("sparks");
		summaryWidgets.setWidth("100%");
		Responsive.makeResponsive(summaryWidgets);
		return summaryWidgets;
	}

	/**
	 * Builds the header.
	 *
	 * @param title the title
	 * @return the component
	 */
	private Component buildHeader(String title) {

		HorizontalLayout header = new HorizontalLayout();
		header.addStyleName("viewheader");
		header.setSpacing(true);

		titleLabel = new Label(title);
		titleLabel.setId(TITLE_ID);
		titleLabel.setSizeUndefined();
		titleLabel.addStyleName(ValoTheme.LABEL_H1);
		titleLabel.addStyleName(ValoTheme.LABEL_NO_MARGIN);
		header.addComponent(titleLabel);

		// Non-dashboard views skip the tools, which leaves loadingIndicator and refreshButton
		// null; showLoadingIndicator checks for that.
		if (dashboardView) {
			HorizontalLayout tools = new HorizontalLayout();
			tools.addComponent(buildLoadingIndicator());
			tools.addComponent(buildRefreshButton());
			tools.setSpacing(true);
			tools.addStyleName("toolbar");
			header.addComponent(tools);
		}

		return header;
	}

	/**
	 * Builds the loading indicator.
	 *
	 * @return the component
	 */
	private Component buildLoadingIndicator() {
		// Starts hidden; showLoadingIndicator swaps it with the refresh button.
		loadingIndicator = new Row();
		loadingIndicator.setHeight(22f, Sizeable.Unit.PIXELS);
		Label loadingLabel = new Label(IdeasMessages.getCommonString("LOADING"));
		Label loadingIcon = new Label();
		loadingIcon.setIcon(Styles.IMG_VAADIN_STATUS_RUNNING);
		loadingIndicator.add(loadingLabel);
		loadingIndicator.setComponentAlignment(loadingLabel, Alignment.MIDDLE_CENTER);
		loadingIndicator.add(loadingIcon);
		loadingIndicator.setVisible(false);
		return loadingIndicator;
	}

	/**
	 * Display refresh button or loading indicator
	 * @param show the show
	 */
	public void showLoadingIndicator(boolean show) {
		// The two are exclusive: true shows the indicator and hides the button, and false does the
		// reverse.
		if (loadingIndicator != null) loadingIndicator.setVisible(show);

		if (refreshButton != null) refreshButton.setVisible(!show);
	}

	/**
	 * Builds the refresh button.
	 *
	 * @return the component
	 */
	private Component buildRefreshButton() {
		refreshButton = new Button();
		refreshButton.setIcon(Styles.IMG_VAADIN_REFRESH);
		refreshButton.addStyleName("borderless v-button-borderless");
		refreshButton.setDescription(IdeasMessages.getCommonString("REFRESH"));
		refreshButton.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				try {
					// The refresh runs on a container-managed thread from the default
					// ManagedThreadFactory so the UI request is not held up; a failed lookup or
					// start is logged and shown as a backend error dialog.
					InitialContext c = new InitialContext();
					ManagedThreadFactory factory = (ManagedThreadFactory) c.lookup("java:comp/DefaultManagedThreadFactory");
					// newThread wraps the given Thread as its Runnable; the returned thread is
					// cast back to Thread so that it can be started.
					Runnable refreshTask = factory.newThread(new Thread() {
						@Override
						public void run() {
							// Copying both lists gives the task a snapshot, so widgets added while
							// it runs are not refreshed.
							List<DashboardItem> refreshList = new ArrayList<DashboardItem>();
							refreshList.addAll(dashboardItems);
							refreshList.addAll(summaryItems);
							for(DashboardItem item:refreshList) {
								if (item instanceof RefreshAble) ((RefreshAble)item).refresh();
								// wait while too many widgets are still loading
								int moreToLoad = 0;
								for(DashboardItem dItem:refreshList) {
									if(dItem instanceof RefreshAble && !((RefreshAble)dItem).isLoaded()) moreToLoad++;
								}
								while(moreToLoad >= MAX_TO_BUILD){
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										// An interrupt ends the whole refresh, so the remaining
										// items are not refreshed.
										return;
									}
									moreToLoad = 0;
									for(DashboardItem dItem:refreshList) {
										if(dItem instanceof RefreshAble && !((RefreshAble)dItem).isLoaded()) moreToLoad++;
									}
								}
							}
						}
					});
					((Thread) refreshTask).start();
				} catch (Exception e) {
					logger.error("Error during refresh of dashboards", e);
					Util.showExceptionDialog(new BackendException());
				}
			}
		});
		return refreshButton;
	}

	/**
	 * Builds the quick links button.
	 *
	 * @return the component
	 */
	private Component buildQuickLinksButton() {
		// Icon-only button whose click passes the event to openQuickLinksPopup, which places the
		// popup by the click coordinates.
		final Button result = new Button();
		result.setId(QUICKlINKS_ID);
		result.setIcon(FontAwesome.LINK);
		result.addStyleName("icon-edit");
		result.addStyleName(ValoTheme.BUTTON_ICON_ONLY);
		result.setDescription("Quick Links");
		result.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				openQuickLinksPopup(event);
			}
		});
		return result;
	}

	/**
	 * Builds the content.
	 *
	 * @return the component
	 */
	private Component buildContent() {
		// Holds one slot per data widget, each built by createContentWrapper; toggleMaximized
		// iterates over these slots.
		dashboardPanels = new CssLayout();
		dashboardPanels.addStyleName("dashboard-panels");
		Responsive.makeResponsive(dashboardPanels);
		return dashboardPanels;
	}

	/**
	 * Creates the content wrapper.
	 *
	 * @param item the item
	 * @param isApplicationModule whether it belongs to an application module
	 * @return the component
	 */
	private Component createContentWrapper(final DashboardItem item, final boolean isApplicationModule) {
		// The nesting is slot > card > (toolbar, content); the slot is what toggleMaximized shows,
		// hides and marks with the max style.
		final Component content = item.getLayout();
		final CssLayout slot = new CssLayout();
		slot.setWidth("100%");
		// Application module widgets get their own slot style, so the theme can size them apart
		// from other widgets.
		if (isApplicationModule) {
			slot.addStyleName("dashboard-panel-slot-module");
		} else {
			slot.addStyleName("dashboard-panel-slot");
		}

		CssLayout card = new CssLayout();
		card.setWidth("100%");
		card.addStyleName(ValoTheme.LAYOUT_CARD);

		HorizontalLayout toolbar = new HorizontalLayout();
		toolbar.addStyleName("dashboard-panel-toolbar");
		toolbar.setWidth("100%");

		Label caption = new Label(item.getTitle());
		caption.setDescription(item.getTitle());
		caption.addStyleName(ValoTheme.LABEL_H4);
		caption.addStyleName("cardtitle");
		caption.addStyleName(ValoTheme.LABEL_NO_MARGIN);
		// The item's own caption is cleared so that the title appears only once, in the toolbar
		// label.
		content.setCaption(null);

		MenuBar tools = new MenuBar();
		tools.addStyleName(ValoTheme.MENUBAR_BORDERLESS);

		MenuBar.MenuItem max = tools.addItem("", FontAwesome.EXPAND, new MenuBar.Command() {
			@Override
			public void menuSelected(MenuBar.MenuItem selectedItem) {
				// The slot's max style is the only record of the state: if it is present the
				// command restores the card, otherwise it maximizes it and swaps the icon and
				// tooltip.
				if (!slot.getStyleName().contains("max")) {
					selectedItem.setIcon(FontAwesome.COMPRESS);
					selectedItem.setDescription(IdeasMessages.getCommonString("MINIMIZE"));
					toggleMaximized(slot, true);
				} else {
					slot.removeStyleName("max");
					selectedItem.setIcon(FontAwesome.EXPAND);
					selectedItem.setDescription(IdeasMessages.getCommonString("MAXIMIZE"));
					toggleMaximized(slot, false);
				}
			}
		});
		max.setStyleName(ValoTheme.BUTTON_ICON_ONLY);

		// A freshly built slot has no max style, so this sets the maximize tooltip.
		if (!slot.getStyleName().contains("max")) {
			max.setDescription(IdeasMessages.getCommonString("MAXIMIZE"));
		} else {
			max.setDescription(IdeasMessages.getCommonString("MINIMIZE"));
		}

		// Menu entries are added in a fixed order: maximize, then refresh for RefreshAble items,
		// then filter for Filterable items that report filters, then the settings cog.
		if(item instanceof RefreshAble) {
			MenuBar.MenuItem refresh = tools.addItem("", FontAwesome.REFRESH, new MenuBar.Command() {
				@Override
				public void menuSelected(MenuBar.MenuItem selectedItem) {
					((RefreshAble)item).refresh();
				}
			});
			refresh.setStyleName(ValoTheme.BUTTON_ICON_ONLY);
			refresh.setDescription(IdeasMessages.getCommonString("REFRESH"));
		} 
		
		if (item instanceof Filterable) {
			boolean hasFilters = ((Filterable)item).hasFilters();
			if (hasFilters) {
				// The filter editor is built on each click and shown in the shared settings
				// window.
				MenuBar.MenuItem refresh = tools.addItem("", FontAwesome.FILTER, new MenuBar.Command() {
					@Override
					public void menuSelected(MenuBar.MenuItem selectedItem) {
						openSettings(((Filterable)item).buildFilter());
					}
				});
				refresh.setStyleName(ValoTheme.BUTTON_ICON_ONLY);
				refresh.setDescription(IdeasMessages.getCommonString("FILTER"));
			}
		}
		
		// add the configure item for the chart by default
		MenuBar.MenuItem root = tools.addItem("", FontAwesome.COG, null);
		// getSettings is read on each click, not when the card is built.
		root.addItem(IdeasMessages.getCommonString("CONFIGURE"), new MenuBar.Command() {
			@Override
			public void menuSelected(MenuBar.MenuItem selectedItem) {
				openSettings(item.getSettings());
			}
		});
		root.setDescription(IdeasMessages.getCommonString("SETTINGS"));

		// The whole menu, maximize included, is shown only when the item has settings; otherwise
		// the toolbar holds just the title.
		if(item.getSettings() != null ) {
			toolbar.addComponents(caption, tools);
			toolbar.setExpandRatio(caption, 1);
		} else {
			toolbar.addComponent(caption);
		}
		toolbar.setComponentAlignment(caption, Alignment.MIDDLE_LEFT);

		card.addComponents(toolbar, content);
		slot.addComponent(card);
		return slot;
	}

	/**
	 * Opens the settings for the chart
	 *
	 * @param settings the settings
	 */
	private void openSettings(Settings settings) {
		// A new layout is built on each call; OK closes the window only when applySettings returns
		// true, so rejected input keeps it open.
		VerticalLayout settingsLayout = new VerticalLayout();
		settingsLayout.setStyleName("dashboard-setting");
		settingsLayout.setMargin(true);
		settingsLayout.setSpacing(true);
		settingsLayout.addComponent(settings.getLayout());

		Button ok = new Button(IdeasMessages.getCommonString("OK"));
		ok.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				if (settings.applySettings()) {
					settingsWindow.close();
				}
			}
		});
		Button close = new Button(IdeasMessages.getCommonString("CLOSE"));
		close.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				settingsWindow.close();
			}
		});
		HorizontalLayout buttons = new HorizontalLayout();
		buttons.setStyleName("dashboard-card-footer");
		buttons.addComponent(ok);
		buttons.addComponent(close);
		buttons.setSpacing(true);
		settingsLayout.addComponent(buttons);

		// A single window is created on first use and reused for every card; only its content is
		// replaced.
		if (settingsWindow == null) {
			settingsWindow = new Window(IdeasMessages.getCommonString("CHART_SETTING"));
			settingsWindow.addStyleName("settings");
			settingsWindow.setClosable(true);
			settingsWindow.setResizable(true);
			settingsWindow.setDraggable(true);
			settingsWindow.setCloseShortcut(KeyCode.ESCAPE, null);
			settingsWindow.center();
		}
		settingsWindow.setContent(settingsLayout);

		// Acts as a toggle: opening settings while the window is attached closes it instead.
		if (!settingsWindow.isAttached()) {
			getUI().addWindow(settingsWindow);
			settingsWindow.focus();
		} else {
			settingsWindow.close();
		}
	}

	/**
	 * Handles the quick links popup.
	 *
	 * @param event the event
	 */
	private void openQuickLinksPopup(final Button.ClickEvent event) {
		VerticalLayout quickLinksLayout = new VerticalLayout();
		quickLinksLayout.setMargin(true);
		quickLinksLayout.setSpacing(true);

		Label title = new Label("QuickLinks");
		title.addStyleName(ValoTheme.LABEL_H3);
		title.addStyleName(ValoTheme.LABEL_NO_MARGIN);
		quickLinksLayout.addComponent(title);

		Collection<DashboardQuickLink> quickLinks = getQuickLinks();
		for (DashboardQuickLink quickLink : quickLinks) {
			VerticalLayout QuickLinkLayout = new VerticalLayout();
			QuickLinkLayout.addStyleName("quickLink-item");

			Link link = new Link(quickLink.getName(), quickLink.getUrl());
			quickLinksLayout.addComponent(link);
		}

		// Created on first use and kept for later calls.
		if (quickLinksWindow == null) {
			quickLinksWindow = new Window();
			quickLinksWindow.setWidth(300.0f, Unit.PIXELS);
			quickLinksWindow.addStyleName("quickLinks");
			quickLinksWindow.setClosable(false);
			quickLinksWindow.setResizable(false);
			quickLinksWindow.setDraggable(false);
			quickLinksWindow.setCloseShortcut(KeyCode.ESCAPE, null);
			quickLinksWindow.setContent(quickLinksLayout);
		}

		// A second click while the popup is open closes it.
		if (!quickLinksWindow.isAttached()) {
			// clientY minus relativeY is the button's top edge in page coordinates, and adding 40
			// puts the popup just below it; a click at clientY 120 that lands 15 px into the
			// button gives 105 + 40 = 145.
			quickLinksWindow.setPositionY(event.getClientY() - event.getRelativeY() + 40);
			getUI().addWindow(quickLinksWindow);
			quickLinksWindow.focus();
		} else {
			quickLinksWindow.close();
		}
	}

	/**
	 * Gets the QuickLinks for the application
	 *
	 * @return the quick links
	 */
	private Collection<DashboardQuickLink> getQuickLinks() {
		// Returns three fixed named links that all share this one ExternalResource.
		final Resource url = new ExternalResource("");
		Collection<DashboardQuickLink> quickLinks = new ArrayList<DashboardQuickLink>();
		DashboardQuickLink link1 = new DashboardQuickLink("Quick Link1", url);
		quickLinks.add(link1);
		DashboardQuickLink link2 = new DashboardQuickLink("Quick Link2", url);
		quickLinks.add(link2);
		DashboardQuickLink link3 = new DashboardQuickLink("Quick Link3", url);
		quickLinks.add(link3);
		return quickLinks;
	}

	/**
	 * Toggle maximized.
	 *
	 * @param panel the panel
	 * @param maximized the maximized
	 */
	void toggleMaximized(Component panel, boolean maximized) {
		// Hides every child of root, header and summary row included, when maximizing, and shows
		// them all again when restoring.
		for (Iterator<Component> it = root.iterator(); it.hasNext();) {
			it.next().setVisible(!maximized);
		}
		// The slot lives inside dashboardPanels, so the panel area must stay visible even while a
		// card is maximized.
		dashboardPanels.setVisible(true);

		// Every slot is hidden or shown, and the chosen one is shown again below, leaving it as
		// the only visible card.
		for (Iterator<Component> it = dashboardPanels.iterator(); it.hasNext();) {
			Component c = it.next();
			c.setVisible(!maximized);
		}

		if (maximized) {
			panel.setVisible(true);
			// The card's menu command checks this style to decide what the next toggle does.
			panel.addStyleName("max");
		} else {
			panel.removeStyleName("max");
		}
	}

}
