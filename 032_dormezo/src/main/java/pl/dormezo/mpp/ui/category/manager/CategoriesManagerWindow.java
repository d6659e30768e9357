/*
 * Dialog for adding categories to, and removing categories from, a set of selected objects of one
 * element type. While constructing, it binds a work session, loads region data and category
 * statistics from the service, and fills two twin-column selects: one with categories to add and
 * one with categories to remove. A checkbox switches both lists between their region-aware and
 * region-agnostic variants. The accept button is enabled only when either select has a choice.
 * Accepting closes the dialog and runs ChangeCategoriesProcess in a progress window, which applies
 * the change under a second bound work session.
 */
package pl.dormezo.mpp.ui.category.manager;

import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.TwinColSelect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.dialog.ProcessProgressWindow;
import pl.dormezo.hyperon.ui.component.factory.Panels;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.category.CategoriesManagerDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.Messages;

public class CategoriesManagerWindow extends ConfirmDialogBox{

	private static final long serialVersionUID = -8410328626394345424L;
	private static final int FIELDS_WIDTH = 300;
	private final transient CategoryManagementService catService;
	private final MpElementType objectInstance;
	/**
	 * Ids of the objects being edited; every service call receives them together with
	 * objectInstance.
	 */
	private final List<Integer> selectedIds;
	private final transient MessageBoxResultHandler handler;
	private final transient WorkSessionService workSessionService;

	/**
	 * fillLayout adds components to this layout, so it relies on initBodyComponent having already
	 * created it.
	 */
	private VerticalLayout layout;
	private TwinColSelect addSelect;
	private TwinColSelect removeSelect;
	private CheckBox changeInAllRegions;
	
	/**
	 * Result of decodeIdToCodeAndRegion. It is sent to changeCategories only when the checkbox is
	 * checked, and when it is empty the checkbox is disabled.
	 */
	private transient Map<String, List<String>> regionVersions;
	/**
	 * Holds the four candidate lists (to add and selected, each with and without regions) that the
	 * containers are filled from.
	 */
	private transient CategoriesManagerDto dataProvider;
	
	public CategoriesManagerWindow(
			CategoryManagementService catService, 
			WorkSessionService workSessionService,
			MpElementType objectInstance, 
			List<Integer> selectedIds, 
			MessageBoxResultHandler handler) {
		this.catService = catService;
		this.workSessionService = workSessionService;
		this.objectInstance = objectInstance;
		this.selectedIds = selectedIds;
		this.handler = handler;
		fillLayout();
	}

	private void fillLayout() {
        // pobieranie Categories z kategoriami obiektów - na potrzeby filtrowania Categories do add/remove
        try {
            // The session is bound only for the two service calls; the finally block unbinds it
            // even if decoding throws.
            WorkSession session = workSessionService.getWorkSession(false);
            SessionManager.bind(session);

            regionVersions = catService.decodeIdToCodeAndRegion(objectInstance, selectedIds);
            dataProvider = catService.decodeCategoriesStat(
                            					objectInstance, 
                            					selectedIds, 
                            					regionVersions);

            // Called before any of the list getters below are read.
            dataProvider.preapareAllList();
        }
        finally{
            SessionManager.unbind();
        }

        // zbior Categories podczas dodawania jest to calosc atrybutow pomniejszona o wszystkie juz przypisane obiektom bez uwzgledniania versji
        BeanItemContainer<CategoryDto> addContainer = new BeanItemContainer<>(CategoryDto.class);
		// The initial contents use the lists without regions, which matches the checkbox starting
		// unchecked.
		addContainer.addAll(dataProvider.getToAddWithoutRegions());
		addSelect = createAddPart(
				Messages.message("parametrization.tags.manager.add.title"),
				addContainer, Messages.message("parametrization.tags.manager.add.subtitle")
		);
		//Kategorie podczas usuwania: wybór atrybutów, ktore sa przypisane do przynajmniej jednego obiektu.
		BeanItemContainer<CategoryDto> deleteContainer = new BeanItemContainer<>(CategoryDto.class);
		deleteContainer.addAll(dataProvider.getSelectedWithoutRegions());
		removeSelect = createAddPart(
				Messages.message("parametrization.tags.manager.remove.title"),
				deleteContainer, Messages.message("parametrization.tags.manager.remove.subtitle")
		);
		// Both selects share the same listener type, so a change in either one re-evaluates the
		// accept button.
		addSelect.addValueChangeListener(new SomethingToChangeListener());
		removeSelect.addValueChangeListener(new SomethingToChangeListener());
		

		changeInAllRegions = new CheckBox(Messages.message("parametrization.tags.manager.regions"));
		changeInAllRegions.addValueChangeListener(new ChangeInAllRegionsListener(addContainer, deleteContainer));
		layout.addComponent(changeInAllRegions);
		// Together with the two 0.4 panel ratios from createAddPart, the checkbox gets the
		// remaining 0.1 of the height.
		layout.setExpandRatio(changeInAllRegions, 0.1f);
		changeInAllRegions.setEnabled(!regionVersions.isEmpty());
	}

	
	@Override
	public void accept() {
		// The dialog closes before the work starts; the progress window then runs the change and
		// reports to the handler.
		close();

		ProcessProgressWindow progress = new ProcessProgressWindow(Messages.message("parametrization.tags.manager.progress.title")).withHandler(handler);
		SecurityContext sc = SecurityHelper.getSecurityContext();
		// Without a security context no process is started and only a notification is shown.
		if (sc == null) {
			Notification.show(Messages.message("common.autorization.failure"));
			return;
		}

		progress.runProgress(new ChangeCategoriesProcess(progress, sc, UI.getCurrent()));
	}

	@Override
	protected void configureDialogBox() {
		super.configureDialogBox();
		// Width is 30 + 2 × 300 + 60 = 690 px and height 650 + 50 = 700 px.
		this.setWidth( 30f + 2 * FIELDS_WIDTH + 60f, Unit.PIXELS);
		this.setHeight( 650f + 50f, Unit.PIXELS);
		this.setCaption(
				Messages.message("parametrization.tags.manager.title"));
	}

	@Override
	protected Component initBodyComponent() {
		layout = new VerticalLayout();
		layout.setHeight(99f, Unit.PERCENTAGE);
		layout.setSpacing(true);
		// The first dialog button starts disabled; SomethingToChangeListener later toggles the
		// same index.
		getButtons().get(0).setEnabled(false);
		getButtons().get(0).setWidth(180f, Unit.PIXELS);
		return layout;
	}

	private TwinColSelect createAddPart(String title, BeanItemContainer<CategoryDto> allContainer, String columnSuffix) {
		TwinColSelect tCSelect = new TwinColSelect();
		// Room for the move buttons between the two columns, giving 2 × 300 + 42 = 642 px in
		// total.
		int buttonsBetweenColumnsWidth = 42;
		tCSelect.setLeftColumnCaption(
				Messages.message("parametrization.tags.manager.left.subtitle"));
		tCSelect.setRightColumnCaption(Messages.message("parametrization.tags.manager.right.subtitle", columnSuffix));
		tCSelect.setWidth(FIELDS_WIDTH * 2 + buttonsBetweenColumnsWidth, Unit.PIXELS);
		tCSelect.setRows(0);
		tCSelect.setContainerDataSource(allContainer);
		// Each list entry is captioned by the CategoryDto's name property.
		tCSelect.setItemCaptionPropertyId("name");
		Panel addPanel = Panels.nestedPanel(title);
		tCSelect.setHeight(100f, Unit.PERCENTAGE);
		addPanel.setHeight(100f, Unit.PERCENTAGE);
		addPanel.setContent(tCSelect);
		layout.addComponent(addPanel);
		layout.setExpandRatio(addPanel, 0.4f);
		return tCSelect;
	}

	class ChangeCategoriesProcess extends ProcessProgressWindow.AbstractProcess {

		ChangeCategoriesProcess(ProcessProgressWindow progressWindow, SecurityContext sc, UI ui) {
            // The qualified super call binds this process to the given progress window instance,
            // as the inner superclass needs an enclosing instance.
            progressWindow.super(sc, ui);
        }

        @Override
		protected void preProcess() {
			//no need to override
		}

		@Override
		protected void runProcess(ProcessProgressListener listener) {
			// Selections are read when the process runs, after the dialog has closed; a
			// multi-select TwinColSelect value is a Set.
			@SuppressWarnings("unchecked")
			Set<CategoryDto> add = (Set<CategoryDto>) addSelect.getValue();
			@SuppressWarnings("unchecked")
			Set<CategoryDto> remove = ((Set<CategoryDto>) removeSelect.getValue());

            try {
                WorkSession session = workSessionService.getWorkSession(true);
                SessionManager.bind(session);
                // Passes an empty map when the checkbox is unchecked, so the regions map is used
                // only when the user asks for changes in all regions.
                catService.changeCategories(objectInstance, selectedIds, add, remove,
                        changeInAllRegions.getValue() ? regionVersions : new HashMap<>(), listener);

                String finish = Messages.message("parametrization.tags.manager.progress.finish");
                // The finish message is reported while the session is still bound; the finally
                // block unbinds afterwards.
                listener.processIsFinished(finish);
            }
            finally {
                SessionManager.unbind();
            }

		}

		@Override
		protected void postProcess() {
			//no need to override
		}
	}


	/**
	 * Refills both containers from either the region lists or the regionless lists, and trims the
	 * current selections to the items still offered. For example, with A and B chosen to add and a
	 * region add-list holding only A, checking the box leaves just A selected.
	 */
	private final class ChangeInAllRegionsListener implements Property.ValueChangeListener {
		private final BeanItemContainer<CategoryDto> addContainer;
		private final BeanItemContainer<CategoryDto> deleteContainer;
		private static final long serialVersionUID = -8840520331447045348L;

		private ChangeInAllRegionsListener(BeanItemContainer<CategoryDto> addContainer, BeanItemContainer<CategoryDto> deleteContainer) {
            this.addContainer = addContainer;
            this.deleteContainer = deleteContainer;
        }

        @Override
        public void valueChange(Property.ValueChangeEvent event) {
            // The containers are emptied first so the new lists do not mix with the old ones.
            addContainer.removeAllItems();
            deleteContainer.removeAllItems();
            @SuppressWarnings("unchecked")
            HashSet<CategoryDto> add = new HashSet<>((Set<CategoryDto>) addSelect.getValue());
            @SuppressWarnings("unchecked")
            HashSet<CategoryDto> remove = new HashSet<>((Set<CategoryDto>) removeSelect.getValue());
            if ((Boolean) event.getProperty().getValue()) {
                addContainer.addAll(dataProvider.getToAddForRegions());
                add.retainAll(dataProvider.getToAddForRegions());
                deleteContainer.addAll(dataProvider.getSelectedForRegions());
                remove.retainAll(dataProvider.getSelectedForRegions());
            } else {
                addContainer.addAll(dataProvider.getToAddWithoutRegions());
                add.retainAll(dataProvider.getToAddWithoutRegions());
                deleteContainer.addAll(dataProvider.getSelectedWithoutRegions());
                remove.retainAll(dataProvider.getSelectedWithoutRegions());
            }
            // Setting the trimmed sets fires the selects' value-change listeners, so the accept
            // button follows the trimmed selection.
            addSelect.setValue(add);
            removeSelect.setValue(remove);
        }
    }

    /**
     * Enables the first dialog button when at least one category is chosen to add or to remove,
     * and disables it when both selects are empty.
     */
    private final class SomethingToChangeListener implements Property.ValueChangeListener {
        private static final long serialVersionUID = -2946456165826219908L;

        @Override
        public void valueChange(Property.ValueChangeEvent event) {
            @SuppressWarnings("unchecked")
            Set<CategoryDto> selectedToAdd = (Set<CategoryDto>) addSelect.getValue();
            @SuppressWarnings("unchecked")
            Set<CategoryDto> selectedToRemove = (Set<CategoryDto>) removeSelect.getValue();
            getButtons().get(0).setEnabled(!selectedToAdd.isEmpty() || !selectedToRemove.isEmpty());
        }
    }
}
