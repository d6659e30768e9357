/*
 * Base panel for showing and editing one function, with the FunctionDto held as the Binder's bean
 * and read back through getBoundedFunction. The constructor calls init, which builds the header, a
 * two-column body and the buttons. The left column holds the type, region and category fields, the
 * arguments component and the tester; the right column holds the Ace code editor and a theme
 * button. The function type, defaulting to Groovy, chooses the editor mode and which
 * implementation DTO is created, and choosing a new type calls refresh. Subclasses supply
 * editability, mode, name field, specific buttons and the category listener, and the presenter
 * carries out the service calls.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.google.common.base.Strings;
import com.vaadin.data.Binder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.jsclipboard.JSClipboardButton;
import com.vaadin.server.Setter;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.vaadin.aceeditor.AceEditor;
import org.vaadin.aceeditor.AceTheme;
import org.vaadin.aceeditor.SuggestionExtension;
import org.vaadin.hene.popupbutton.PopupButton;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Panels;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.hyperon.ui.component.v8.Lines;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.mp.service.ValueTypeEnum;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.mp.function.arguments.FunctionArgumentsComponent;
import pl.dormezo.mpp.ui.mp.function.details.history.ParametrizationHistoryWindow;
import pl.dormezo.mpp.ui.mp.parameter.CategoryListComponent;
import pl.dormezo.mpp.ui.mp.parameter.details.RegionComponent;
import pl.dormezo.mpp.ui.mp.parameter.details.VisibilityInfoProvider;
import pl.dormezo.mpp.ui.mp.util.OverwriteElementConfirmationDialog;
import pl.dormezo.mpp.ui.organizer.OrganizerParameter;
import pl.dormezo.mpp.ui.region.selection.RegionAttachDetach;
import pl.dormezo.mpp.ui.util.parametrization.ChangeCodeEditorDialogBox;
import pl.dormezo.mpp.util.ui.popup.ToDashboardWindow;

@SuppressWarnings({ "squid:S1166" })
abstract class AbstractFunctionView extends AbstractPanelView {

  private static final long serialVersionUID = -5044906972724614101L;
  transient CommonFunctionDetailsPresenter presenter;
  Binder<FunctionDto> binder;
  // Set only by refreshTheme; the theme button reads it when clicked.
  private AceTheme lastTheme;
  AceEditor editor;
  private Button historyButton;
  private Button cloneBtn;
  private PopupButton additionalActionBtn;
  private Button dashboardButton;

  CategoryListComponent categories;
  FunctionArgumentsComponent args;
  private FunctionTypesComponent functionTypesComponent;
  TesterComponent testerComponent;

  // init runs inside this constructor, so subclass overrides such as isEditable and setMode
  // execute before the subclass's own field initializers have run.
  AbstractFunctionView(CommonFunctionDetailsPresenter presenter, FunctionDto f) {
    this.presenter = presenter;
    init(f);
  }

  protected void init(FunctionDto f) {
    // A fresh Binder each time, so calling init again rebinds to the new function instead of
    // adding to old bindings.
    binder = new Binder<>();
    binder.setBean(f);
    initComponents();
  }

  // Called after the type changes, to switch editor and tester to the new type before the subclass
  // hook runs.
  protected void refresh() {
    editor.setMode(EditorHelper.getMode(getCurrentType()));
    testerComponent.setMode(getCurrentType());
    reinitializeType();
  }

  protected void reinitializeType() {

  }

  protected void initComponents() {
    // Archive views show a fixed title instead of the code and get no ID subtitle.
    createTitle(presenter.isArchive() ? Messages.message("parametrization.functions.archive") : getBoundedFunction().getCode());
    if (!presenter.isArchive()) {
      createSubTitle(String.format("ID: %d", getBoundedFunction().getId()));
    }
    createHeader();
    addStyleName("function-panel");

    JSClipboardButton clipboardButton = addCopyToClipboardButton(getTitleLabel());
    clipboardButton.setDescription(Messages.message("common.clipboard.button.description", Messages.message("common.clipboard.function.description")));

    // Content comes first, so args, editor and tester exist before buttons are added. Every button
    // is created before setMode and buildButtons run.
    createContent();
    addSpecificButtons();
    addCommonButtons();
    setMode();
    buildButtons();
  }

  abstract void setMode();

  abstract boolean isEditable();

  private void addCommonButtons() {
    dashboardButton = dashboardButton();
    addButton(dashboardButton);
    cloneBtn = cloneButton();
    addButton(cloneBtn);
    historyButton = historyButton();
    addButton(historyButton);
    additionalActionBtn = CommonButtons.additionalPanelBtn();
    // The popup is filled with subclass actions before it is added to the panel.
    addAdditionalActionButtons();
    addButton(additionalActionBtn);
  }

  protected void addAdditionalActionButtons() {

  }

  private RegionComponent createRegionComponent() {
    // Each supplier is a lambda, so editability, newness, archive state and write access are read
    // from the current bound function whenever RegionComponent asks, not frozen here.
    VisibilityInfoProvider visibilityInfoProvider = new VisibilityInfoProvider(this::isEditable,
                                                                               () -> this.getBoundedFunction().isNewObject(),
                                                                               () -> presenter.isArchive(),
                                                                               () -> presenter.isWriteAccess(getBoundedFunction().getCategories()));

    return new RegionComponent(visibilityInfoProvider, getBoundedFunction().getRegionString(), (Button.ClickListener & Serializable) event -> regionButtonClicked());
  }

  private void regionButtonClicked() {
    // The same button toggles: a function that has a region is detached, otherwise a region is
    // attached.
    if (this.getBoundedFunction().getRegion() != null) {
      detachRegion();
    } else {
      attachRegion();
    }
  }

  private void attachRegion() {
    // The region API takes lists of ids, so the single function ID is wrapped in one.
    List<Integer> ids = new ArrayList<>();
    ids.add(this.getBoundedFunction().getId());

    boolean hasRights = presenter.hasRightsFor(ids);
    boolean hasRegion = presenter.functionsWithRegion(ids);

    // When the attach finishes, the presenter reloads the bound function.
    RegionAttachDetach.attachRegionFunction(ids, hasRights, hasRegion, presenter.getRegionService(), result -> presenter.refreshFunction(getBoundedFunction()));
  }

  private void detachRegion() {
    RegionAttachDetach regionAttachDetachInstance = new RegionAttachDetach();
    regionAttachDetachInstance.detachRegionFunction(
        this.presenter,
        this.getBoundedFunction().getId(),
        result -> this.presenter.refreshFunction(getBoundedFunction())
    );
  }

  private Button themeButton() {
    Button button = Buttons.linkButton(Icon.SETTINGS);
    button.addStyleName("hyperon-button-editor");
    // lastTheme is read at click time and is set by refreshTheme at the end of initType.
    button.addClickListener((Button.ClickListener & Serializable) event -> new FunctionEditorThemeEdit(presenter, lastTheme.name()).open());
    button.setEnabled(!presenter.isArchive());
    return button;
  }

  private Button historyButton() {
    Button button = PanelButtons.createHistoryButton((Button.ClickListener & Serializable) event -> {
      FunctionDto function = getBoundedFunction();
      new ParametrizationHistoryWindow(
          Messages.message("parametrization.functions.history", function.getName()),
          presenter.getHistoryDataProvider(),
          presenter.getHistoryFilters(function.getName()),
          new OpenElementDto(function.getId(), function.getCode(), presenter.isArchive() ? presenter.getActiveId() : function.getId()),
          MpElementType.FUNCTION,
          presenter.getEventBus()
      ).open();
    });
    button.setDescription(Messages.message("parametrization.functions.history.tooltip"));
    return button;
  }

  private Button cloneButton() {
    // The window receives the result of copy(), not the bound instance.
    Button button = PanelButtons.createDuplicateButton((Button.ClickListener & Serializable) event -> new FunctionCloneWindow(presenter, getBoundedFunction().copy()).open());
    button.setDescription(Messages.message("parametrization.functions.clone.tooltip"));
    return button;
  }

  private Button dashboardButton() {
    return PanelButtons.createDashboardButton(Messages.message("parametrization.functions.dashboard"),
                                              (Button.ClickListener & Serializable) event -> {
                                                // The dashboard entry is non-global, named after the
                                                // function code, with a filter serialized from that
                                                // code.
                                                ParameterFilterDto dto = new ParameterFilterDto();
                                                dto.setGlobal(false);
                                                dto.setName(getBoundedFunction().getCode());
                                                dto.setFilter(presenter.getFilterSerializator().serializeFunction(getBoundedFunction().getCode()));
                                                ToDashboardWindow.processDashboardNewElement(new OrganizerParameter(dto, presenter.getParameterFilterService()));
                                              });
  }

  protected abstract void addSpecificButtons();

  private void createContent() {
    HorizontalLayout insideAccordion = new HorizontalLayout();
    setupContent(insideAccordion);
    addComponent(insideAccordion);
    // contentDiv comes from the parent panel view and has its margin removed here.
    contentDiv.setMargin(false);
  }

  private void setupContent(HorizontalLayout component) {
    // Both columns get expand ratio 1, so they share the width equally.
    component.setSpacing(true);
    component.setSizeFull();
    VerticalLayout leftColumnLayout = new VerticalLayout();
    // The left column has full width but undefined height inside a full-size Panel, so content
    // taller than the panel scrolls inside it.
    leftColumnLayout.setSizeUndefined();
    leftColumnLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
    VerticalLayout rightColumnLayout = new VerticalLayout();
    rightColumnLayout.setSizeFull();

    Panel panel = Panels.nestedPanel();

    panel.setSizeFull();
    panel.setContent(leftColumnLayout);

    initBaseField(leftColumnLayout, rightColumnLayout);
    component.addComponent(panel);
    component.addComponent(rightColumnLayout);
    component.setExpandRatio(panel, 1);
    component.setExpandRatio(rightColumnLayout, 1);

  }

  private void initBaseField(VerticalLayout leftColumnLayout, VerticalLayout rightColumnLayout) {
    AbstractLayout typeSelectionLayout = addTypeComponent();

    addNameComponent(leftColumnLayout);

    HorizontalLayout fieldLayout = new HorizontalLayout();
    fieldLayout.setSpacing(false);
    fieldLayout.addStyleName("fun-details");
    fieldLayout.addStyleName("region-and-tag-layout");
    leftColumnLayout.addComponent(fieldLayout);
    fieldLayout.addComponent(typeSelectionLayout);
    fieldLayout.addComponent(createRegionField());

    // Categories are built from the presenter's active list and the function's own, and are
    // editable only when the view is.
    categories = new CategoryListComponent(presenter.getActiveCategories(), getBoundedFunction().getCategories(), 50, isEditable());
    // The listener is registered only after categories exists, because subclasses attach it to
    // that component.
    registerCategoryEventListener();
    fieldLayout.addComponent(categories);
    // initType runs last because it builds args, tester and editor and binds the editor to the
    // function body.
    initType(leftColumnLayout, rightColumnLayout);
  }

  private AbstractLayout addTypeComponent() {
    if (isEditable()) {
      // When editable, choosing a type stores its lower-cased code on the function and then calls
      // refresh, which rereads the type.
      functionTypesComponent = FunctionTypesComponent.editableTypesComponent(getTypeOrDefault(),
                                                      (Button.ClickListener & Serializable) event -> {
                                                        getBoundedFunction().setType(functionTypesComponent.getChosenType().code().toLowerCase());
                                                        refresh();
                                                      });
    } else {
      // Read-only mode uses the stored type as is, without the Groovy default.
      functionTypesComponent = FunctionTypesComponent.readOnlyTypesComponent(FunctionType.of(getBoundedFunction().getType()));
    }

    CssLayout typePanel = new CssLayout();
    typePanel.addStyleName("tags");
    typePanel.setWidth(100, Sizeable.Unit.PERCENTAGE);
    typePanel.setHeightUndefined();
    // The type selector stays hidden when the presenter reports Groovy as disabled.
    typePanel.setVisible(presenter.isGroovyEnabled());
    typePanel.addComponent(functionTypesComponent);
    return typePanel;
  }

  // A null or empty stored type means GROOVY; any other value goes through FunctionType.of.
  private FunctionType getTypeOrDefault() {
    String type = getBoundedFunction().getType();
    FunctionType fType = FunctionType.GROOVY;
    if (!Strings.isNullOrEmpty(type)) {
      fType = FunctionType.of(type);
    }
    return fType;
  }

  private void initType(VerticalLayout leftColumnLayout, VerticalLayout rightColumnLayout) {
    // Every type other than GROOVY takes the Rhino branch.
    if (FunctionType.GROOVY.equals(getCurrentType())) {
      initGroovyType(leftColumnLayout, rightColumnLayout);
    } else {
      initRhinoType(leftColumnLayout, rightColumnLayout);
    }

    // An empty body fails validation. The getter returns null when there is no implementation yet.
    // The setter creates the implementation lazily for the current type, with a default context
    // argument, and records the type code before storing the body.
    binder.forField((HasValue) editor)
        .withValidator(value -> !Strings.isNullOrEmpty((String) value), Messages.message("parametrization.functions.validation.body.empty"))
        .bind((ValueProvider & Serializable) dto -> {
                FunctionImplDto impl = ((FunctionDto) dto).getImpl();
                return impl == null ? null : impl.body();
              },
              (Setter & Serializable) (dto, body) -> {
                FunctionDto function = (FunctionDto) dto;
                if (function.getImpl() == null) {
                  function.setImpl(getCurrentType() == FunctionType.RHINO
                                       ? new RhinoFunctionDto().withArg(FunctionFormalArgumentDto.newDefaultContext())
                                       : new GroovyFunctionDto().withArg(FunctionFormalArgumentDto.newDefaultContext()));
                  function.setType(getCurrentType().code());
                }
                function.getImpl().setBody((String) body);
              }
        );
  }


  private void initRhinoType(VerticalLayout leftColumnLayout, VerticalLayout rightColumnLayout) {
    // An existing Rhino implementation keeps its argument list, so the arguments component edits
    // that list. Any other implementation is replaced by a new Rhino one with only the default
    // context argument, and the function type is set to match.
    if (this.getBoundedFunction().getImpl() instanceof RhinoFunctionDto) {
      initType(leftColumnLayout, rightColumnLayout, ((RhinoFunctionDto) getBoundedFunction().getImpl()).getArguments());
    } else {
      RhinoFunctionDto newImpl = new RhinoFunctionDto();
      newImpl.getArguments().add(FunctionFormalArgumentDto.newDefaultContext());
      initType(leftColumnLayout, rightColumnLayout, newImpl.getArguments());
      getBoundedFunction().setImpl(newImpl);
      getBoundedFunction().setType(FunctionType.RHINO.code());
    }
  }

  private void initGroovyType(VerticalLayout leftColumnLayout, VerticalLayout rightColumnLayout) {
    // Same as initRhinoType but for Groovy: an existing Groovy implementation is reused, anything
    // else is replaced by a new one with the default context argument.
    if (this.getBoundedFunction().getImpl() instanceof GroovyFunctionDto) {
      initType(leftColumnLayout, rightColumnLayout, ((GroovyFunctionDto) getBoundedFunction().getImpl()).getArguments());
    } else {
      GroovyFunctionDto newImpl = new GroovyFunctionDto();
      newImpl.getArguments().add(FunctionFormalArgumentDto.newDefaultContext());
      initType(leftColumnLayout, rightColumnLayout, newImpl.getArguments());
      getBoundedFunction().setImpl(newImpl);
      getBoundedFunction().setType(FunctionType.GROOVY.code());
    }
  }

  protected void addNameComponent(VerticalLayout leftColumnLayout) {
  }

  private Component createRegionField() {
    return createRegionComponent();
  }

  private void initType(VerticalLayout leftColumnLayout, VerticalLayout rightColumnLayout, List<FunctionFormalArgumentDto> arguments) {
    // The arguments component is read-only exactly when the view is not editable, and it works on
    // the given list.
    args = new FunctionArgumentsComponent(arguments, !isEditable());

    leftColumnLayout.addComponent(Lines.buildHorizontalLine());
    leftColumnLayout.addComponent(args);
    leftColumnLayout.addComponent(Lines.buildHorizontalLine());

    initTesterSection(leftColumnLayout);
    initEditor();
    rightColumnLayout.addComponent(editor);
    Button button = themeButton();

    HorizontalLayout layout = new HorizontalLayout(button);
    layout.addStyleName("function-editor-buttons");
    rightColumnLayout.addComponent(layout);

    // Only the editor expands, so the theme button row keeps its natural height below it.
    rightColumnLayout.setExpandRatio(editor, 1);
    // Runs last because refreshTheme applies the theme to both editor and tester, which must exist
    // by now.
    refreshTheme(presenter.getUserThemePreference());
  }

  protected void initEditor() {
    // The editor is built once; if it already exists, as when init runs again, only its mode is
    // switched to the current type.
    if (editor == null) {
      editor = EditorHelper.constructEditor(getCurrentType());
      editor.setWidth(100, Sizeable.Unit.PERCENTAGE);
      editor.setHeight(100, Sizeable.Unit.PERCENTAGE);
      editor.setReadOnly(!isEditable());
      editor.setStyleName("boldLabel");
      new SuggestionExtension(new FunctionEditorSuggester(presenter)).extend(editor);
    } else {
      editor.setMode(EditorHelper.getMode(getCurrentType()));
    }
  }

  private void initTesterSection(VerticalLayout leftColumnLayout) {
    // The tester starts from the presenter's stored tester value and hands a test's body and type
    // back to presenter.invokeTest.
    testerComponent = new TesterComponent(getCurrentType(), presenter, presenter.getTesterValue(), (body, type) -> presenter.invokeTest(body, type));
    leftColumnLayout.addComponent(testerComponent);
    leftColumnLayout.setExpandRatio(testerComponent, 1);
  }

  // Derived from the bound function on every call, so it reflects a setType immediately.
  FunctionType getCurrentType() {
    return getTypeOrDefault();
  }

  void refreshTheme(AceTheme theme) {
    editor.setTheme(theme);
    testerComponent.setTheme(theme);
    lastTheme = theme;
  }

  AceTheme getLastTheme() {
    return lastTheme;
  }

  FunctionDto getBoundedFunction() {
    return binder.getBean();
  }

  // The dialog starts from the function's current code.
  FunctionCodeEditorDialogBox newFunctionCodeEditorDialogBox() {
    return new FunctionCodeEditorDialogBox(getBoundedFunction().getCode());
  }

  void updateTester() {
    testerComponent.setTesterValue(presenter.getTesterValue());
  }

  String getTesterValue() {
    return testerComponent.getTesterValue();
  }

  abstract void registerCategoryEventListener();

  public Button getHistoryButton() {
    return historyButton;
  }

  public Button getCloneBtn() {
    return cloneBtn;
  }

  public PopupButton getAdditionalActionBtn() {
    return additionalActionBtn;
  }

  public Button getDashboardButton() {
    return dashboardButton;
  }

  protected class FunctionCodeEditorDialogBox extends ChangeCodeEditorDialogBox {

    private static final long serialVersionUID = 3365748684824272724L;

    FunctionCodeEditorDialogBox(String currentCode) {
      super(Messages.message("parametrization.functions.editNamePopup.title"), currentCode, AbstractFunctionView.this.presenter, new ValueChangeListener() {
        @Override
        public void valueChanged(String newValue, ValueTypeEnum valueType) {
          // trimToEmpty turns null into "" and strips surrounding whitespace before the presenter
          // renames the bound function.
          AbstractFunctionView.this.presenter.changeName(AbstractFunctionView.this.getBoundedFunction(), StringUtils.trimToEmpty(newValue));
        }
      });
    }

    @Override
    protected void askForConfirmation(String newCode, RegionVersionDto existingRegion) {
      new OverwriteElementConfirmationDialog.OverwriteFunctionConfirmationDialog(newCode, getBoundedFunction().getRegionVersion(), existingRegion)
          .open(result -> {
            if (result) {
              changeCode();
            }
          });
    }
  }
}
