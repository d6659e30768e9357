/*
 * Static factories for styled Vaadin widgets: captioned inline wrappers, mpp and panel buttons,
 * link and in-table buttons, a popup button, and clipboard buttons. Several factories build on
 * linkButton or mppButton and then add styles or icons. Listeners are lambdas cast to Serializable
 * so they can be serialised with their components.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.jsclipboard.ClipboardButton;
import com.vaadin.server.FontAwesome;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Notification;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;

import org.vaadin.hene.popupbutton.PopupButton;

import pl.dormezo.mpp.ui.Messages;

@Deprecated
public class RedesignedComponentsFactory {

	/**
	 * Throwing here stops instantiation, even by reflection.
	 */
	private RedesignedComponentsFactory() {
		throw new IllegalStateException();
	}

	/**
	 * Creates element with a caption displayed above it
	 *
	 * @param captionText text displayed above element
	 * @param field elemnet to be displayed below caption
	 * @return rdy to use container
	 */
	public static CssLayout createInlineElement(String captionText, AbstractComponent field) {
		CssLayout fieldWithCaptionAbove = new CssLayout();
		fieldWithCaptionAbove.setStyleName("field-with-caption-above");

		// The caption label is added before the field, and the CSS style of the wrapper places it
		// above the field.
		Label caption = new Label(captionText);
		caption.setWidthUndefined();
		fieldWithCaptionAbove.addComponent(caption);

		fieldWithCaptionAbove.addComponent(field);

		return fieldWithCaptionAbove;
	}

	public static Button mppButton(String caption) {
		Button button = new Button(caption);
		button.setStyleName("mpp-button");

		return button;
	}

	public static Button panelButton(String caption, VaadinIcons icon) {
		Button button = mppButton(caption);
		button.addStyleName("panel-button");
		// A null icon leaves the button text-only instead of clearing an icon.
		if (icon != null) {
			button.setIcon(icon);
		}
		return button;
	}

	public static Button toDashboardPanelBtn(final String tooltip) {
		Button button = panelButton(Messages.message("common.link"), VaadinIcons.PIN);

		// Clicking only shows a not-implemented notification; the tooltip text is passed as a
		// message argument.
		button.addClickListener((Serializable & Button.ClickListener) event -> Notification.show(Messages.message("common.not-implemented")));
		button.setDescription(Messages.message("common.dashboard.add.tooltip", tooltip));
		return button;
	}

	public static PopupButton additionalPanelBtn() {
		PopupButton button = new PopupButton();
		button.setIcon(FontAwesome.ALIGN_JUSTIFY);
		button.setStyleName("mpp-button");
		VerticalLayout popupLayout = new VerticalLayout();
		// The popup content starts empty.
		button.setContent(popupLayout);

		return button;
	}

	public static Button removeInTableBtn() {
		// Builds on the link-styled in-table button and adds the remove-active style.
		Button button = inTableBtn(VaadinIcons.CLOSE);
		button.addStyleName("remove-active");

		return button;
	}

	public static Button inTableBtn(FontAwesome icon) {
		Button button = linkButton();
		button.setIcon(icon);

		return button;
	}

	public static Button inTableBtn(VaadinIcons icon) {
		Button button = linkButton();
		button.setIcon(icon);
		return button;
	}

	public static Button linkButton(String caption) {
		Button button = linkButton();
		button.setCaption(caption);
		return button;
	}

	public static Button linkButton() {
		Button button = new Button();
		button.addStyleName("link");
		return button;
	}

	/**
	 * Create copy button
	 *
	 * @param targetId    - label or textField 'id' which content will be used to copy
	 * @param replaceButtonWithIcon - whether the button shows only an icon without caption text
	 * @return created button
	 */
	static ClipboardButton clipboardButton(String targetId, boolean replaceButtonWithIcon) {
		ClipboardButton clipboardButton = new ClipboardButton(targetId);
		// An empty caption with the "clipboard" style gives an icon-only button; otherwise the
		// localised caption and the mpp button style are used.
		clipboardButton.setClipboardButtonCaption(replaceButtonWithIcon ? "" : Messages.message("common.clipboard.button.caption"));
		clipboardButton.setStyleName(replaceButtonWithIcon ? "clipboard" : "clipboard-mpp-button");
		// Each successful copy shows a notification.
		clipboardButton.addSuccessListener((Serializable & ClipboardButton.SuccessListener) () -> Notification.show(Messages.message("common.clipboard.copy")));
		return clipboardButton;
	}
}
