package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.Collections;
import java.util.List;

import pl.dormezo.mpp.ui.Messages;

/**
 * Abstract super class for all modal windows used in application.
 *
 */
public abstract class AbstractDialogBox extends Window {

    private static final long serialVersionUID = -8839635902604822239L;

    static final String COMMON_CANCEL = "common.cancel";

    /**
     * main container.
     */
    VerticalLayout mainContainer;
    /**
     * Buttons Container.
     */
    HorizontalLayout buttonsContainer;

    /**
     * Creates new window instance.
     */
    public AbstractDialogBox() {
        // Both calls run inside the superclass constructor, before subclass field initializers.
        // Subclass fields set from these hooks must have no initializer, or they are reset to null
        // once this constructor returns.
        configureDialogBox();
        initComponents();
    }

    /**
     * Configure properties of dialog box (size etc.). Each subclass should override this method
     * with appropriate behavior.
     */
    protected void configureDialogBox() {
        // Placeholder caption; subclasses and the static factories replace it.
        setCaption("...");
        setModal(true);
        setResizable(false);
        setWidth("500px");
        setHeight("420px");
        setClosable(true);
        addCloseShortcut(ShortcutAction.KeyCode.ESCAPE);
    }

    /**
     * Add all components to dialog box
     */
    private void initComponents() {

        mainContainer = new VerticalLayout();
        mainContainer.setSizeFull();

        Component headerComponent = initHeaderComponent();
        if (headerComponent != null) {
            mainContainer.addComponent(headerComponent);
        }
        Component bodyComponent = initBodyComponent();
        // A null body is replaced by an empty layout, so the expand ratio below always has a
        // component to apply to.
        if (bodyComponent == null) {
            bodyComponent = initSimpleBodyComponent();
        }
        mainContainer.addComponent(bodyComponent);
        // The body takes all leftover height, keeping the header at the top and the buttons at the
        // bottom.
        mainContainer.setExpandRatio(bodyComponent, 1.0f);

        Component buttonsComponent = initButtonsComponent();
        if (buttonsComponent != null) {
            mainContainer.addComponent(buttonsComponent);
        }

        setContent(mainContainer);
    }

    protected Component initHeaderComponent() {
        return null;
    }

    protected Component initBodyComponent() {
        return null;
    }

    private Component initSimpleBodyComponent() {
        return new VerticalLayout();
    }

    /**
     *
     * Create buttons container and reorder the button set.
     * Cancel button will be moved to the left, other buttons to the right,
     * if any button will have caption set to Cancel.
     * It is done so to pin Cancel button to the same corner in all Dialogs.
     *
     * @return component with buttons.
     */
    protected Component initButtonsComponent() {
        buttonsContainer = new HorizontalLayout();
        buttonsContainer.setWidth(100, Sizeable.Unit.PERCENTAGE);

        List<Button> buttons = getButtons();

        // Two passes put every Cancel button first (left-aligned) and the rest after it
        // (right-aligned), keeping the list order within each group. Cancel is recognised only by
        // its localized caption, so a button whose caption differs is not pinned left.
        for (Button b : buttons) {
            if (Messages.message(COMMON_CANCEL).equals(b.getCaption())) {
                buttonsContainer.addComponent(b);
                buttonsContainer.setComponentAlignment(b, Alignment.MIDDLE_LEFT);
            }
        }

        for (Button b : buttons) {
            if (!Messages.message(COMMON_CANCEL).equals(b.getCaption())) {
                buttonsContainer.addComponent(b);
                buttonsContainer.setComponentAlignment(b, Alignment.MIDDLE_RIGHT);
            }
        }
        return buttonsContainer;
    }

    /**
     * Buttons list for dialog box.
     *
     * @see #initButtonsComponent()
     * @return list of buttons
     */
    protected List<Button> getButtons() {
        return Collections.emptyList();
    }

    /**
     * Methods add new button to component after creator.
     *
     * @see #initButtonsComponent()
     * @param extraButton button to be added
     */
    protected void addButton(final Button extraButton) {

        // Does nothing when an overriding initButtonsComponent never assigned this field.
        if (buttonsContainer != null) {
            buttonsContainer.addComponent(extraButton);
            buttonsContainer.setComponentAlignment(extraButton, Alignment.MIDDLE_RIGHT);
        }

    }

    public void open() {
        openDialog(this);
    }

    private static void openDialog(final AbstractDialogBox dialog) {
        // Needs a Vaadin UI bound to the current thread; outside request handling UI.getCurrent()
        // returns null.
        UI.getCurrent().addWindow(dialog);
    }

}
