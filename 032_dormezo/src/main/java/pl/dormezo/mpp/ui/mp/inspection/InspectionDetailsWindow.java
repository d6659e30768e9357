/*
 * Dialog that lists validation messages in a Vaadin 7 compatibility table whose page length
 * follows the window size. The constructor fills a BeanItemContainer from the messages and builds
 * the table. configureDialogBox is run earlier by the superclass constructor; it sizes the window
 * and registers maximize and resize listeners that change how many table rows are visible.
 */
package pl.dormezo.mpp.ui.mp.inspection;

import static pl.dormezo.mpp.ui.Messages.message;
import static pl.dormezo.mpp.util.ui.ResizeTools.resizeTable;

import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Window;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.Table;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.service.sonar.SonarValidationMessage;

public class InspectionDetailsWindow extends InfoDialogBox {
    private static final long serialVersionUID = -4621758547370883260L;
    /**
     * These three names are bean property ids of SonarValidationMessage inside the
     * BeanItemContainer, so they must match its getters for setVisibleColumns to accept them.
     */
    private static final String PROPERTY_TYPE = "validationResult";
    private static final String PROPERTY_MESSAGE = "message";
    private static final String PROPERTY_POSITION = "position";
    private final String title;
    private BeanItemContainer<SonarValidationMessage> container;
    private Table table;

    public InspectionDetailsWindow(String title, List<SonarValidationMessage> messages) {
        this.title = title;
        // configureDialogBox runs in the super constructor, before the title is assigned.
        setCaption(title);
        container = new BeanItemContainer<>(SonarValidationMessage.class);
        container.addAll(messages);
        // The position column header key is read from the first message, so the list must hold at
        // least one entry or get(0) throws IndexOutOfBoundsException.
        initTable(messages.get(0).getPositionTypeMessageKey());
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setCaption(title);
        setResizable(true);
        setWidth(855, Sizeable.Unit.PIXELS);
        setHeight(430, Sizeable.Unit.PIXELS);
        setStyleName("inspection-min-dialog");
        // The table field is still null at this point; the listeners only touch it when events
        // fire, after the constructor has finished.
        addWindowModeChangeListener((Window.WindowModeChangeListener & Serializable) event -> {
            if (event.getWindowMode() == WindowMode.MAXIMIZED) {
                table.setPageLength(resizeTable(0f, event.getWindowMode()));
            } else {
                int howManyRecord = container.getItemIds().size();
                table.setPageLength(howManyRecord > 10 ? 10 : howManyRecord);
            }
        });
        addResizeListener((Window.ResizeListener & Serializable) event -> {
            // 430 is the initial height set above. A taller window gets its page length from
            // resizeTable; otherwise the same ten-row cap as in initTable applies.
            if (event.getWindow().getHeight() > 430) {
                table.setPageLength(resizeTable(event.getWindow().getHeight(), null));
            } else {
                int howManyRecord = container.getItemIds().size();
                table.setPageLength(howManyRecord > 10 ? 10 : howManyRecord);
            }
        });
    }

    private void initTable(String positionDescriptionKey) {
        table = new Table();
        table.setSizeFull();
        table.setContainerDataSource(container);
        int howManyRecord = container.getItemIds().size();
        // Shows every row up to ten: 4 messages give a page length of 4, while 25 give 10 and the
        // rest scroll.
        table.setPageLength(howManyRecord > 10 ? 10 : howManyRecord);
        table.setVisibleColumns(PROPERTY_POSITION, PROPERTY_TYPE, PROPERTY_MESSAGE);
        table.setColumnHeader(PROPERTY_POSITION, message(positionDescriptionKey));
        table.setColumnHeader(PROPERTY_TYPE, message("parametrization.inspection.issueType"));
        table.setColumnHeader(PROPERTY_MESSAGE, message("parametrization.inspection.message"));
        // The ratios sum to 1.0, so the message column receives 78 percent of the spare width.
        table.setColumnExpandRatio(PROPERTY_POSITION, 0.1f);
        table.setColumnExpandRatio(PROPERTY_TYPE, 0.12f);
        table.setColumnExpandRatio(PROPERTY_MESSAGE, 0.78f);
        getLayout().addComponent(table);
    }
}
