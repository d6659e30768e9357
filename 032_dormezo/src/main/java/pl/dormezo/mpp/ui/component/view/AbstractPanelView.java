/*
 * Builds a full-size panel whose content is a margined outer layout holding one bordered inner
 * layout that fills it. The caption constructor adds a header row with the title label and, if
 * createSubTitle has already run, a subtitle. Header buttons collected through addButton appear
 * only after buildButtons runs. Components passed to addComponent go into a content layout
 * attached to the bordered layout with expand ratio 1, so a header built in the constructor sits
 * above the content.
 */
package pl.dormezo.mpp.ui.component.view;

import com.vaadin.jsclipboard.JSClipboardButton;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.hyperon.ui.component.factory.Layouts;

public class AbstractPanelView extends Panel {

    private static final long serialVersionUID = 1333283199367667723L;

    /**
     * Bordered inner layout; the header and then the content layout are appended to it in the
     * order they are added.
     */
    private VerticalLayout borderedDiv = new VerticalLayout();
    /**
     * Protected so subclasses can reach the content directly; initContent recreates it only if a
     * subclass has set it to null.
     */
    protected VerticalLayout contentDiv = new VerticalLayout();

    /**
     * Buttons collected by addButton; none are shown until buildButtons copies them into the
     * header.
     */
    private List<Button> buttons = new ArrayList<>();

    // HEADER
    private HorizontalLayout headerDiv = new HorizontalLayout();

    private HorizontalLayout titleDiv = Layouts.horizontalLayoutWithoutSpacing();
    private Label titleLabel;

    private Label subTitleLabel;


    /**
     * Created by the first buildButtons call that finds at least one button.
     */
    private HorizontalLayout buttonDiv;


    private VerticalLayout fullDiv;

    public AbstractPanelView() {
        init();
    }

    /**
     * The title is created before createHeader, which adds titleLabel to the header row.
     */
    public AbstractPanelView(String caption) {
        this();
        createTitle(caption);
        createHeader();
    }

    public void addButton(Button button) {
        buttons.add(button);
    }

    private void init() {
        setSizeFull();
        setStyleName("main-panel");

        fullDiv = new VerticalLayout();
        fullDiv.setSizeFull();
        fullDiv.setMargin(true);

        borderedDiv.setSizeFull();
        borderedDiv.setMargin(false);
        borderedDiv.setStyleName("main-panel-div");
        fullDiv.addComponent(borderedDiv);
        fullDiv.setExpandRatio(borderedDiv, 1.0f);
        setContent(fullDiv);
    }

    /**
     * Runs on every addComponent call, attaching contentDiv to the bordered layout and giving it
     * expand ratio 1 so it fills the height below the header.
     */
    private void initContent() {
        if (contentDiv == null) {
            contentDiv = new VerticalLayout();
        }
        contentDiv.setSizeFull();
        contentDiv.setMargin(true);
        borderedDiv.addComponent(contentDiv);
        borderedDiv.setExpandRatio(contentDiv, 1.0f);
    }

    public void addComponent(Component component) {
        initContent();
        contentDiv.addComponent(component);
    }

    /**
     * Creates basic header.
     */
    protected void createHeader() {
        // titleLabel must exist, so createTitle has to run first; a subtitle is shown only if
        // createSubTitle ran before this method.
        titleDiv.addComponent(titleLabel);
        if (subTitleLabel != null) {
            titleDiv.addComponent(subTitleLabel);
        }
        headerDiv.setSpacing(false);
        headerDiv.setWidth(100f, Sizeable.Unit.PERCENTAGE);
        headerDiv.setStyleName("panel-header");
        headerDiv.addComponent(titleDiv);

        borderedDiv.addComponent(headerDiv);
    }


    /**
     * The copy button is appended to the title row, after the title and any subtitle already
     * there.
     */
    protected JSClipboardButton addCopyToClipboardButton(Component component) {
        JSClipboardButton clipboardButton = Buttons.clipboardButton(component, true);
        clipboardButton.addStyleName("clipboard-panel-header");
        titleDiv.addComponent(clipboardButton);
        return clipboardButton;
    }

    /**
     * The component should already be a child of contentDiv, as added through addComponent.
     */
    public void setContentRatio(Component component, float ratio) {
        contentDiv.setExpandRatio(component, ratio);
    }

    protected void createTitle(String title) {
        titleLabel = new Label(title);
        titleLabel.setStyleName("panel-title");
    }

    protected void createSubTitle(String subTitleText) {
        subTitleLabel = Labels.subTitle(subTitleText);
    }

    /**
     * Builds buttons and adds it to headerDiv (if not already added).
     */
    protected void buildButtons() {
        // With no buttons the method returns early, leaving any button row built by an earlier
        // call unchanged.
        if (buttons.isEmpty()) {
            return;
        }
        initButtonDiv();
        for (Button button : buttons) {
            buttonDiv.addComponent(button);
        }
    }

    protected void removeAllComponents() {
        contentDiv.removeAllComponents();
    }

    /**
     * The first call adds the row to the header to the right of the title; later calls only clear
     * it, so buildButtons can re-add the current list without duplicates.
     */
    private void initButtonDiv() {
        if (buttonDiv == null) {
            buttonDiv = new HorizontalLayout();
            buttonDiv.setSpacing(false);
            buttonDiv.setWidthUndefined();
            buttonDiv.setStyleName("panel-buttons");
            headerDiv.addComponent(buttonDiv);
        } else {
            buttonDiv.removeAllComponents();
        }
    }

    /**
     * Throws a NullPointerException when no title was created, as with the no-argument
     * constructor.
     */
    public String getTitle() {
        return titleLabel.getValue();
    }

    public void setTitle(String title) {
        titleLabel.setValue(title);
    }

    /**
     * Returns the live list, so changes made through it take effect at the next buildButtons call.
     */
    public List<Button> getButtons() {
        return buttons;
    }

    public Label getTitleLabel() {
        return titleLabel;
    }

    public Label getSubTitleLabel() {
        return subTitleLabel;
    }
}
