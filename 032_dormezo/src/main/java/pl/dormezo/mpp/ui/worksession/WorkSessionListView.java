/*
 * Lays out a message field, a grid of the user's work sessions and a grid of the selected
 * session's elements, with publish, reject and history buttons. Selecting a session fills the
 * element grid and enables publish and reject only for an OPEN session. Selecting an element
 * enables history, and double-clicking an element that is not a domain object asks the presenter
 * to open it. Publish and reject first ask for confirmation, then pass the selected session and
 * the message text to the presenter, which refreshes this view afterwards.
 */
package pl.dormezo.mpp.ui.worksession;

import com.vaadin.data.ValueProvider;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.TextField;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import pl.dormezo.hyperon.ui.component.HyperonGrid;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

/**
 * The user's work sessions above the elements of the one selected; publish and reject act on an open session,
 * history on the selected element, and a click on an element opens it.
 */
class WorkSessionListView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    /**
     * The presenter that created this view; it supplies the sessions and carries out every action.
     */
    private transient WorkSessionListPresenter presenter;

    private final Grid<WorkSession> sessions = new HyperonGrid<>();

    private final Grid<WorkSessionElement> elements = new HyperonGrid<>();

    private final TextField message = new TextField(Messages.message("workSession.message"));

    private final Button publish = new Button(Messages.message("workSession.publish"));

    private final Button reject = new Button(Messages.message("workSession.reject"));

    private final Button history = new Button(Messages.message("common.history"));

    WorkSessionListView(WorkSessionListPresenter presenter) {
        super(Messages.message("workSession.list.title"));
        this.presenter = presenter;
        publish.setId("work-session-publish");
        // presenter::publish and presenter::reject both fit Action, taking a session and a
        // message.
        publish.addClickListener(event -> confirm("workSession.publish.confirm", presenter::publish));
        reject.setId("work-session-reject");
        reject.addClickListener(event -> confirm("workSession.reject.confirm", presenter::reject));
        // Acts on the first selected element only, and does nothing when none is selected.
        history.addClickListener(event -> elements.getSelectedItems().stream().findFirst().ifPresent(presenter::showHistory));
        addButton(publish);
        addButton(reject);
        addButton(history);
        buildButtons();

        message.setWidth(100, Unit.PERCENTAGE);
        message.setId("work-session-message");
        addComponent(message);
        initSessions();
        initElements();
        addComponent(sessions);
        addComponent(elements);
        setContentRatio(sessions, 1);
        setContentRatio(elements, 1);
        // The first refresh loads the sessions; with nothing selected yet, it disables publish,
        // reject and history and empties the element grid.
        refresh();
    }

    private void initSessions() {
        sessions.setId("work-sessions");
        sessions.setSizeFull();
        sessions.addColumn(WorkSession::getId).setCaption(Messages.message("workSession.properties.id")).setWidth(100);
        // Status captions come from the key "workSession.status." followed by the status's string
        // form.
        sessions.addColumn((ValueProvider<WorkSession, String>) session -> Messages.message("workSession.status." + session.getStatus()))
                .setCaption(Messages.message("workSession.properties.status"));
        sessions.addColumn((ValueProvider<WorkSession, String>) session -> format(session.getStartDate()))
                .setCaption(Messages.message("workSession.properties.startDate"));
        sessions.addColumn((ValueProvider<WorkSession, String>) session -> format(session.getEndDate()))
                .setCaption(Messages.message("workSession.properties.endDate"));
        // Counts the session's elements, so a session with none shows 0.
        sessions.addColumn((ValueProvider<WorkSession, Integer>) session -> session.getElements().size())
                .setCaption(Messages.message("workSession.properties.elements"));
        // The intersection cast makes the listener lambda Serializable along with the grid.
        sessions.addSelectionListener((SelectionListener<WorkSession> & Serializable) event -> selected(event.getFirstSelectedItem()));
    }

    private void initElements() {
        elements.setId("work-session-elements");
        elements.setSizeFull();
        elements.addStyleName("with-hoover");
        elements.addColumn((ValueProvider<WorkSessionElement, String>) element -> pl.dormezo.mpp.utils.Messages.enumMessage(element.getElementType()))
                .setCaption(Messages.message("workSession.properties.type"));
        elements.addColumn(WorkSessionElement::getElementCode).setCaption(Messages.message("workSession.properties.code"));
        elements.addColumn((ValueProvider<WorkSessionElement, String>) element -> pl.dormezo.mpp.utils.Messages.enumMessage(element.getOperation()))
                .setCaption(Messages.message("workSession.history.properties.operation"));
        // An element without a region shows an empty cell rather than null.
        elements.addColumn((ValueProvider<WorkSessionElement, String>) element -> element.getRegion() == null ? "" : element.getRegion())
                .setCaption(Messages.message("workSession.history.properties.region"));
        elements.addColumn((ValueProvider<WorkSessionElement, String>) element -> format(element.getOperationDate()))
                .setCaption(Messages.message("workSession.history.properties.modificationDate"));
        // History stays enabled exactly while an element is selected.
        elements.addSelectionListener((SelectionListener<WorkSessionElement> & Serializable) event ->
                history.setEnabled(event.getFirstSelectedItem().isPresent()));
        elements.addItemClickListener((ItemClickListener<WorkSessionElement>) event -> {
            // Only double clicks open an element, and domain objects are never opened, because the
            // presenter handles only parameters and functions.
            if (event.getMouseEventDetails().isDoubleClick() && event.getItem().getElementType() != MpElementType.DOMAIN_OBJECT) {
                presenter.openElement(event.getItem());
            }
        });
    }

    private void selected(Optional<WorkSession> session) {
        // No selection, or a session in any status other than OPEN, leaves publish and reject
        // disabled.
        boolean open = session.map(s -> s.getStatus() == WorkSessionStatus.OPEN).orElse(false);
        publish.setEnabled(open);
        reject.setEnabled(open);
        List<WorkSessionElement> items = session.map(WorkSession::getElements).orElse(Collections.emptyList());
        elements.setItems(items);
        // History starts disabled for the new element list until an element is selected.
        history.setEnabled(false);
    }

    private void confirm(String question, Action action) {
        // Does nothing without a selected session. The question is formatted with the session's id
        // and element count, and the message text is read when the user confirms, not when the
        // button is clicked.
        sessions.getSelectedItems().stream().findFirst().ifPresent(session -> ConfirmDialogBox.openConfirmSmallDialog(
                Messages.message("workSession.list.title"),
                Messages.message(question, session.getId(), session.getElements().size()),
                result -> {
                    if (result) {
                        action.run(session, message.getValue());
                    }
                }));
    }

    /**
     * Lists the sessions again, keeping the one selected.
     */
    void refresh() {
        // The selection is remembered by id, because the reloaded list need not hold the same
        // objects.
        Integer selectedId = sessions.getSelectedItems().stream().findFirst().map(WorkSession::getId).orElse(null);
        List<WorkSession> all = presenter.getWorkSessions();
        sessions.setItems(all);
        // When the previously selected session is no longer listed, the Optional is empty and the
        // buttons and element grid are reset.
        Optional<WorkSession> selected = all.stream().filter(s -> selectedId != null && s.getId() == selectedId).findFirst();
        selected.ifPresent(sessions::select);
        // Runs even when nothing was selected, so the button states and the elements always match
        // the new list.
        selected(selected);
    }

    private static String format(Date date) {
        // A null date gives an empty cell; other dates show in 24-hour form with seconds, using a
        // new SimpleDateFormat for each call.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Publish and reject share this shape, so confirm can run either one once the user agrees.
     */
    private interface Action {
        void run(WorkSession session, String message);
    }
}
