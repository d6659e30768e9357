/*
 * Lists domain profiles in a filterable grid with code and description columns, backed by a
 * ListDataProvider filled from the presenter. Clicking a row asks the presenter to show that
 * profile, and the add button asks it for a new profile. refreshGrid reloads the provider's
 * backing collection in place. Every filter update or removal rebuilds a single predicate that
 * requires both column filters to match as case-insensitive substrings.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serial;
import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

public class DomainProfilesListView extends AbstractPanelView implements ListingFilterable {

  @Serial
  private static final long serialVersionUID = 7566392449871569246L;

  /**
   * These constants serve as both column ids and filter keys, so the columns, filter configuration
   * and filter lookups must use the same values.
   */
  private static final String PROPERTY_CODE = "code";
  private static final String PROPERTY_DESCRIPTION = "description";

  private transient DomainProfilesListPresenter presenter;
  private VerticalLayout mainLayout;
  private ListDataProvider<DomainProfileDto> profileDataProvider;
  private FilterGrid<DomainProfileDto> profileGrid;

  DomainProfilesListView(DomainProfilesListPresenter presenter) {
    super(Messages.message("treeMenu.settings.profiles"));
    this.presenter = presenter;
    initComponents();
  }

  private void initComponents() {
    setSizeFull();
    mainLayout = new VerticalLayout();
    mainLayout.setSizeFull();
    mainLayout.setSpacing(true);
    mainLayout.setMargin(true);
    createButtons();
    // Creating the grid also assigns profileDataProvider, which refreshGrid and filter depend on.
    profileGrid = createProfileGrid();
    mainLayout.addComponent(profileGrid);
    mainLayout.setExpandRatio(profileGrid, 0.5f);
    addComponent(mainLayout);
  }

  private void createButtons() {
    addButton(createAddButton());
    buildButtons();
  }

  private Button createAddButton() {
    Button button = PanelButtons.createBasicAddButton((Button.ClickListener & Serializable) event -> presenter.newProfile());
    button.setDescription(Messages.message("settings.profiles.tooltips.new"));
    button.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    return button;
  }

  private FilterGrid<DomainProfileDto> createProfileGrid() {
    FilterGrid<DomainProfileDto> profilesGrid = new FilterGrid<>(this);
    profilesGrid.setSizeFull();
    profilesGrid.addStyleName("with-hoover");
    profilesGrid.setColumnReorderingAllowed(false);
    profileDataProvider = createProfileDataProvider();
    profilesGrid.setDataProvider(profileDataProvider);
    addColumns(profilesGrid);
    profilesGrid.addFilters(
      new FilterConfiguration.Builder()
        .columnId(PROPERTY_CODE)
        .create(),
      new FilterConfiguration.Builder()
        .columnId(PROPERTY_DESCRIPTION)
        .create());
    // Clicking any row passes that row's profile to the presenter.
    profilesGrid.addItemClickListener((ItemClickListener & Serializable) event -> presenter.showProfileDetails((DomainProfileDto) event.getItem()));
    return profilesGrid;
  }

  private void addColumns(FilterGrid<DomainProfileDto> grid) {
    // The intersection cast makes the provider raw, so each dto must be cast back to
    // DomainProfileDto.
    grid.addColumn((ValueProvider & Serializable) dto -> ((DomainProfileDto) dto).getCode()).setCaption(getCaption("settings.profiles.properties.code")).setId(PROPERTY_CODE);
    grid.addColumn((ValueProvider & Serializable) dto -> ((DomainProfileDto) dto).getDescription()).setCaption(getCaption("settings.profiles.properties.description")).setId(PROPERTY_DESCRIPTION);
  }

  private String getCaption(String messageKey) {
    // Captions are upper-cased, so a message such as "Code" becomes "CODE".
    return Messages.message(messageKey).toUpperCase();
  }

  private ListDataProvider<DomainProfileDto> createProfileDataProvider() {
    // The provider keeps the collection it is given, and refreshGrid clears and refills it, so the
    // presenter's list must be modifiable.
    return new ListDataProvider<>(presenter.getProfiles());
  }

  void refreshGrid() {
    // Refilling in place keeps the same provider and its filter; refreshAll then makes the grid
    // redraw.
    profileDataProvider.getItems().clear();
    profileDataProvider.getItems().addAll(presenter.getProfiles());
    profileDataProvider.refreshAll();
  }

  @Override
  public void filterUpdated(String property, PropertyFilterable<?> filter) {
    filter();
  }

  @Override
  public void filterRemoved(String property) {
    filter();
  }

  private void filter() {
    profileDataProvider.clearFilters();
    profileDataProvider.setFilter((SerializablePredicate & Serializable) dto -> {
      // Filter values are read each time the predicate runs, not when it is built. A missing
      // filter becomes "", which every value contains, so it matches all rows. For example, filter
      // "ab" matches code "XAB1" after both are lower-cased.
      var codeFilter = normalizeValue((String) profileGrid.getFilterValue(PROPERTY_CODE));
      var descriptionFilter = normalizeValue((String) profileGrid.getFilterValue(PROPERTY_DESCRIPTION));
      return normalizeValue(((DomainProfileDto) dto).getCode()).contains(codeFilter) && normalizeValue(((DomainProfileDto) dto).getDescription()).contains(descriptionFilter);
    });
  }

  /**
   * Null becomes "", so a profile with a null description matches only an empty description
   * filter.
   */
  private String normalizeValue(String value) {
    return value == null ? "" : value.toLowerCase();
  }

}
