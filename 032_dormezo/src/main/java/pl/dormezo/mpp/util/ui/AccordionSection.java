/*
 * Builds a collapsible panel: a horizontal section bar (arrow, optional maximize icon, title,
 * optional subtitle and clipboard button, tags, then a right-hand tray of buttons) above a body
 * component. The body is shown or hidden by adding it to or removing it from this vertical layout.
 * open and close are the single path for that change; they keep the arrow style, the showBody flag
 * and the saved body expand ratio in step, post events on an optional EventBus, and, after
 * withStateSaving, store the collapsed state as a user preference.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.event.FieldEvents;
import com.vaadin.event.LayoutEvents;
import com.vaadin.event.MouseEvents;
import com.vaadin.jsclipboard.JSClipboardButton;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.ui.ComboBox;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUserPreference;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.ui.bus.EventBus;

public class AccordionSection extends VerticalLayout {

	private static final long serialVersionUID = -6744281324324634964L;

	private static final String ARROW_DOWN_ICON = "mpp-icon-slot-arrow-down";
	private static final String ARROW_RIGHT_ICON = "mpp-icon-slot-arrow-right";
	/**
	 * Created at field initialisation so both layouts exist before any constructor calls init.
	 */
	private HorizontalLayout sectionBar = new HorizontalLayout();
	private HorizontalLayout buttonTray = new HorizontalLayout();

	private Component body;
	private boolean showBody;
	private CssLayout arrowExpander;

	/**
	 * Null until the first close; holds the ratio the body had so open can put it back.
	 */
	private Float bodyExpandRatio = null;
	/**
	 * Transient, so it is not serialised with the component and is null after deserialisation.
	 */
	private transient EventBus eventBus;


	private Label title;
	private Label subTitleLabel;
	private JSClipboardButton clipboardButton;
	private transient MaximizeAccordionHandler maximizeHandler;
	private MaximizeIcon maxIcon;
	private MaximizeIcon minIcon;

	private boolean maximized = false;
	/**
	 * Raised by the maximize icon or a focused ComboBox; the next arrow click is swallowed and
	 * clears it.
	 */
	private boolean blockSectionBar = false;

	/**
	 * Keyed by tag text, so removeTag can find a label by the same text it was added with.
	 */
	private Map<String,Label> tags = new HashMap<>();

	private String propertyKey;
	private transient UserManagementService userService;

	public AccordionSection(Component body, String caption, boolean showBody) {
		this(body, caption, showBody, false);
	}

	public AccordionSection(Component body, String caption, boolean showBody, boolean copyToClipboard) {
		this.body = body;
		this.showBody = showBody;

		init(caption, copyToClipboard);
	}

	public AccordionSection(Component body, String caption, boolean showBody, EventBus eventBus, String id) {
		this(body, caption, showBody, false, eventBus, id);
	}

	public AccordionSection(Component body, String caption, boolean showBody, boolean copyToClipboard, EventBus eventBus, String id) {
		this(body, caption, showBody, copyToClipboard);

		this.eventBus = eventBus;
		setId(id);
	}

	public AccordionSection(Component body, String caption, boolean showBody,
							EventBus eventBus, String id, MaximizeAccordionHandler handler) {
		this(body, caption, showBody, false, eventBus, id, handler);
	}

	/**
	 * The handler is assigned before init because initTitle creates the maximize icons only when
	 * it is non-null. The six-argument constructor reaches init through the four-argument one
	 * without a handler, so it never gets icons.
	 */
	public AccordionSection(Component body, String caption, boolean showBody, boolean copyToClipboard,
							EventBus eventBus, String id, MaximizeAccordionHandler handler) {
		this.body = body;
		this.showBody = showBody;
		this.maximizeHandler = handler;

		this.eventBus = eventBus;
		setId(id);

		init(caption, copyToClipboard);
	}

	/**
	 * Takes no maximize handler, so sections built from options have no maximize icon.
	 */
	public AccordionSection(AccordionSectionOptions options) {
		this.body = options.getBody();
		this.showBody = options.isShowBody();

		this.eventBus = options.getEventBus();
		setId(options.getId());

		init(options.getTitle(), options.getSubTitle(), options.isCopyToClipboard());
		setCaptionAsHtml(true);
	}

	/**
	 * Sprawdza czy dla sekcji istnieje preferencja i jeśli tak, zwija sekcję
	 * @param propertyKey - klucz preferencji użytkownika
	 * @param userService - serwis obsługujący preferencje użytkownika
	 * @return AccordionSection
	 */
	public AccordionSection withStateSaving(String propertyKey, UserManagementService userService) {
		// Any stored preference for the key, whatever its value, counts as collapsed.
		SystemUserPreference preference = UserRoleChecker.currentUser().getPreference(propertyKey);
		if (preference != null) {
			// close runs before userService is assigned, so saveSystemUserPreference returns early
			// and does not write back the preference just read.
			this.close();
		}
		this.propertyKey = propertyKey;
		this.userService = userService;
		return this;
	}

	@Override
    public void setCaption(final String caption) {
		title.setValue(caption);
	}

	public void setSubtitle(final String subtitle) {
		subTitleLabel.setValue(subtitle);
	}

	public void close() {
		// Decides by whether the body is a child, not by showBody, so a repeated close does
		// nothing and fires no second event.
		if (this.getComponentIndex(body) != -1) {
			// The ratio is read before removal, while the body is still a child of this layout.
			this.saveExpandRatio();
			this.removeComponent(body);
			this.arrowExpander.setPrimaryStyleName(ARROW_RIGHT_ICON);
			if (eventBus != null) eventBus.fireEvent(pl.dormezo.mpp.ui.bus.event.Event.newAccordionSelectionClose(this.getId()));
			// Storing "true" marks the section as collapsed for withStateSaving.
			this.saveSystemUserPreference("true");
			showBody = false;
		}
	}

	public void open() {
		if (this.getComponentIndex(body) == -1) {
			this.addComponent(body);
			// Sets a default of 1.0, which restoreExpandRatio then overrides when a ratio was
			// saved by an earlier close.
			setExpandRatio(body, 1.0f);
			this.arrowExpander.setPrimaryStyleName(ARROW_DOWN_ICON);
			this.restoreExpandRatio();
			if (eventBus != null) eventBus.fireEvent(pl.dormezo.mpp.ui.bus.event.Event.newAccordionSelectionOpen(this.getId()));
			// A null value sends saveSystemUserPreference to its remove branch, dropping the
			// collapsed flag.
			this.saveSystemUserPreference(null);
			showBody = true;
		}
	}

	/**
	 * Clears the maximized state and swaps the min icon back to max before expanding.
	 */
	public void openWithoutMaximized() {
		maximized = false;
		replaceMaxMinIcon();
		this.open();
	}

	public void closeWithoutMaximized() {
		maximized = false;
		replaceMaxMinIcon();
		this.close();
	}

	private void init(String caption, boolean copyToClipboard) {
		init(caption, null, copyToClipboard);
	}

	/**
	 * The section bar is added before the body, so the bar always sits above it.
	 */
	private void init(String caption, String subTitile, boolean copyToClipboard) {
		this.setSpacing(false);
		this.setMargin(false);
		this.setSizeUndefined();
		this.setStyleName("mpp-accordion");

		initSectionBar(caption, subTitile, copyToClipboard);

		if (showBody) {
			this.addComponent(body);
			this.setExpandRatio(body, 1.0f);
		}
	}

	private void initSectionBar(String caption, String subTitile, boolean copyToClipboard) {
		initTitle(caption, subTitile, copyToClipboard);
		sectionBar.setSpacing(false);
		sectionBar.setWidth(100, Unit.PERCENTAGE);
		sectionBar.setStyleName("section-bar");

		buttonTray.setSpacing(false);
		buttonTray.setWidthUndefined();
		// The tray is added after initTitle has placed the spacer, so it ends up at the far right.
		sectionBar.addComponent(buttonTray);

		this.addComponent(sectionBar);
	}

	private void restoreExpandRatio() {
		if (bodyExpandRatio != null) {
			setExpandRatio(body, bodyExpandRatio);
		}
	}

	private void saveExpandRatio() {
		bodyExpandRatio = getExpandRatio(body);
	}

	private String getExpanderStyle() {
		if (showBody) {
			return ARROW_DOWN_ICON;
		} else {
			return ARROW_RIGHT_ICON;
		}
	}

	private void initTitle(String caption, String subTitile, boolean copyToClipboard) {
		arrowExpander = new CssLayout();
		arrowExpander.setPrimaryStyleName(getExpanderStyle());
		// The intersection cast makes the lambda Serializable, so the listener can be serialised
		// with the component.
		arrowExpander.addLayoutClickListener((Serializable & LayoutEvents.LayoutClickListener) event -> resolveBodyVisibility());
		sectionBar.addComponent(arrowExpander);

		// Relies on maximizeHandler having been assigned before init runs.
		if (maximizeHandler != null) {
			maxIcon = new MaximizeIcon(UITheme.MAXIMIZE);
			minIcon = new MaximizeIcon(UITheme.MINIMAZE);
			sectionBar.addComponent(maxIcon);
		}

		title = new Label(caption);
		title.setSizeUndefined();
		title.setStyleName("title");
		sectionBar.addComponent(title);

		if (subTitile != null) {
			subTitleLabel = Labels.subTitle(subTitile);
			sectionBar.addComponent(subTitleLabel);
		}

		if (copyToClipboard) {
			clipboardButton = Buttons.clipboardButton(title, true);
			sectionBar.addComponent(clipboardButton);
			clipboardButton.addStyleName("clipboard-panel-header");
		}

		// The empty label takes all spare width (ratio 1), pushing the tags and the button tray to
		// the right edge.
		Label space = new Label();
		sectionBar.addComponent(space);
		sectionBar.setExpandRatio(space, 1.0f);
	}

	private void resolveBodyVisibility() {
		// A raised flag consumes exactly one arrow click: the flag is cleared and the max/min icon
		// is resynchronised with the maximized state, but visibility is not changed.
		if (blockSectionBar) {
			blockSectionBar = false;
			replaceMaxMinIcon();
			return;
		}

		// showBody is flipped first to choose the branch; open or close then set it again.
		showBody = !showBody;
		if (showBody) {
			open();
		} else {
			close();
		}
	}

	protected void addCopyToClipboardButton(String value, String description) {
		String copyId = "copyToClipboard";
		Label label = Labels.hiddenLabel(value);
		label.setId(copyId);

		// The hidden label goes right after the subtitle, or after the title when there is no
		// subtitle, and the button goes directly after the label.
		sectionBar.addComponent(label, calculateIndexTitleIndex());
		clipboardButton = Buttons.clipboardButton(title, true);
		clipboardButton.addStyleName("clipboard-panel-header");
		clipboardButton.setDescription(description);
		sectionBar.addComponent(clipboardButton, sectionBar.getComponentIndex(label) + 1);
	}

	private int calculateIndexTitleIndex() {
		if (subTitleLabel == null) {
			return sectionBar.getComponentIndex(title) + 1;
		}

		return sectionBar.getComponentIndex(subTitleLabel) + 1;
	}

	public void addSectionButton(Button button) {
		button.addStyleName("mpp-button");
		buttonTray.addComponent(button);
		// Any section button click also expands the section.
		button.addClickListener((Serializable & Button.ClickListener) event -> this.open());
	}

	public void addSectionComponent(Component component) {
		buttonTray.addComponent(component);
		// Focusing a ComboBox raises blockSectionBar, so the next arrow click does not toggle the
		// body.
		if (component instanceof ComboBox) {
			((ComboBox) component).addFocusListener((Serializable & FieldEvents.FocusListener) event -> blockSectionBar = true);
		}

		buttonTray.setComponentAlignment(component, Alignment.MIDDLE_RIGHT);
	}

	/**
	 * Jeśli jest w stanie maksymalnym, zamiast ikony maksymalizacji ustawia
	 * ikonę minimalizacji i na odwrót.
	 */
	private void replaceMaxMinIcon() {
		if (maxIcon == null) {
			return;
		}
		// The index checks make the swap happen only when the icon to be replaced is currently in
		// the bar.
		if (maximized && sectionBar.getComponentIndex(maxIcon) != -1) {
			sectionBar.replaceComponent(maxIcon, minIcon);
			return;
		}
		if (!maximized && sectionBar.getComponentIndex(minIcon) != -1) {
			sectionBar.replaceComponent(minIcon, maxIcon);
		}
	}

	/**
	 * Tworzy i dodaje tag
	 * Tag to zwykły Label ze stylem "tag".
	 */
	public void addTag(String title) {
		Label tag = new Label(title);
		tag.setSizeUndefined();
		tag.setStyleName("tag");

		addTagToSectionBar(tag);
		// A duplicate title replaces the map entry, so both labels stay in the bar but removeTag
		// reaches only the latest one.
		tags.put(title,tag);
	}

	public void addTag(String title, String styleName) {
		Label tag = new Label(title);
		tag.setSizeUndefined();
		tag.setStyleName(styleName);

		addTagToSectionBar(tag);
		tags.put(title,tag);
	}

	private void addTagToSectionBar(Label tag) {
		// Inserting at the tray's index puts each new tag just before the tray, after earlier
		// tags.
		sectionBar.addComponent(tag, sectionBar.getComponentIndex(buttonTray));
		sectionBar.setComponentAlignment(tag, Alignment.MIDDLE_CENTER);
	}

	/**
	 * Removes the label from the bar only; the map entry is kept.
	 */
	public void removeTag(String title) {
		Label tag = tags.get(title);
		if(tag != null) {
			sectionBar.removeComponent(tag);
		}
	}

	public void setSectionBarReadOnlyStyle() {
		sectionBar.addStyleName("read-only");
		addTag(Messages.message("parametrization.parameters.readonly"));
	}

	class MaximizeIcon extends Image {

		private static final long serialVersionUID = 890138719100917981L;

		MaximizeIcon(ThemeResource icon) {
			super(null, icon);
			setDescription("Zmiana wielkości sekcji");
			addClickListener(new ResizeListener());
		}
	}

	private final class ResizeListener implements MouseEvents.ClickListener {

		private static final long serialVersionUID = 2220869544234341452L;

		@Override
		public void click(MouseEvents.ClickEvent event) {
			// maximizeHandler is non-null here, since this listener is attached only to icons
			// created when a handler exists. The icons are not swapped here; that happens on the
			// next swallowed arrow click or in open/closeWithoutMaximized.
			blockSectionBar = true;
			maximized = !maximized;
			maximizeHandler.refresh(maximized);
		}
	}

	/**
	 * Does nothing until withStateSaving has supplied a service. A non-blank value creates or
	 * updates the preference, while null or blank removes it. The current user's cached data is
	 * then refreshed with the returned user.
	 */
	private void saveSystemUserPreference(String value) {
		if (userService == null) {
			return;
		}

		String login = UserRoleChecker.currentUser().getUsername();

		SystemUser user;
		if (StringUtils.isNotBlank(value)) {
			 user = userService.modifyOrCreateSystemUserPreference(login, propertyKey, value);
		} else {
			user = userService.removeSystemUserPreference(login, propertyKey, value);
		}

		UserRoleChecker.currentUser().refresh(user, userService.getUserCacheEntry(login));
	}

	public boolean isClosed() {
		return this.getComponentIndex(body) == -1;
	}

	public interface MaximizeAccordionHandler {
		void refresh(boolean maximized);
	}
}
