/*
 * Displays the formal arguments of a function in a Vaadin grid with name, data type and class
 * columns. In read-only mode these are plain value columns. In edit mode each row gets editable
 * fields plus move-up, move-down and delete buttons. Each row is keyed by its ArgumentGridDto id
 * in two maps: one holds a Binder that writes edits straight into the wrapped argument, and one
 * caches the row's editor components. Rows can be added or removed, and isValid runs every row's
 * binder.
 */
package pl.dormezo.mpp.ui.mp.function.arguments;

import com.vaadin.data.Binder;
import com.vaadin.data.HasValue;
import com.vaadin.data.ValidationResult;
import com.vaadin.data.Validator;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DescriptionGenerator;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.Notification;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.ui.component.HyperonGrid;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.GridButtons;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.utils.validation.ValidationException;

class ArgumentGrid extends HyperonGrid<ArgumentGridDto> {
	private static final long serialVersionUID = 471491983419498712L;
	/**
	 * Arguments equal to this default context are shown with disabled editors and get no action
	 * buttons.
	 */
	private static final FunctionFormalArgumentDto DEFAULT_IGNORED_CONTEXT = FunctionFormalArgumentDto.newDefaultContext();
	private transient FunctionArgumentsComponent component;
	/**
	 * Filled lazily by getRowComponentHolder the first time a component column renders a row;
	 * entries are dropped when the row is removed.
	 */
	private transient Map<Integer, RowComponentHolder> idToComponentsMapping;
	/**
	 * Holds one Binder per row, but only in edit mode. The row's editors look up their binder
	 * here, and isValid iterates over these entries.
	 */
	private transient Map<Integer, Binder<ArgumentGridDto>> idToBinderMapping;
	private transient ListDataProvider<ArgumentGridDto> argumentsDataProvider;
	/**
	 * This is the same list that argumentsDataProvider serves, so adding to it makes the new row
	 * visible after refreshAll.
	 */
	private List<ArgumentGridDto> argumentDtos;
	private boolean readOnly;

	ArgumentGrid(FunctionArgumentsComponent component, List<ArgumentGridDto> dtos, boolean readOnly) {
		this.component = component;
		this.readOnly = readOnly;
		this.argumentDtos = dtos;
		this.idToBinderMapping = new HashMap<>();
		this.idToComponentsMapping = new HashMap<>();
		// Vaadin's ListDataProvider uses the given collection as is, so argumentDtos and the
		// provider's items are one list; adds and removes through either are seen by both.
		// A row is known to the grid by its id: its equals and hash follow the argument, which
		// changes while it is edited, and a row whose key changed is redrawn blank on refresh.
		this.argumentsDataProvider = new ListDataProvider<ArgumentGridDto>(dtos) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getId(ArgumentGridDto item) {
				return item.getId();
			}
		};
		setDataProvider(argumentsDataProvider);

		// Binders must exist before addColumns. Otherwise the edit-mode column generators would
		// get null from idToBinderMapping, and forField or bind would fail with a
		// NullPointerException.
		if (isInEditMode()) {
			argumentDtos.forEach(this::addNewBinding);
		}
		setSelectionMode(SelectionMode.NONE);
		setBasicConfiguration();
		addColumns();
	}

	private void addNewBinding(ArgumentGridDto dto) {
		Binder<ArgumentGridDto> binder = new Binder<>(ArgumentGridDto.class);
		binder.setBean(dto);
		this.idToBinderMapping.put(dto.getId(), binder);
	}

	private void setBasicConfiguration() {
		setSizeFull();
		recalculateHeight();
		addStyles();
	}

	/**
	 * Caps the visible height at 10 rows. For example, 3 arguments give 3 rows, while 14 arguments
	 * give 10 rows and the grid scrolls for the rest.
	 */
	private int calculateHeightForRows() {
		int size = argumentsDataProvider.getItems().size();
		return size > 10 ? 10 : size;
	}

	private void addStyles() {
		addStyleName("hyperon-grid");
		if (isInEditMode()) {
			addStyleName("function-arg-grid-edit-mode");
		}
	}

	/**
	 * Columns appear in this order: name, type, class, then actions in edit mode only.
	 */
	private void addColumns() {
		addNameColumn();
		addTypeColumn();
		addClassColumn();
		if (isInEditMode()) {
			addActionButtons();
		}
	}

	private void addNameColumn() {
		createBasicColumn(
				() -> addColumn(ArgumentGridDto::getName),
				() -> addComponentColumn((ValueProvider<ArgumentGridDto, TextField> & Serializable) dto -> {
					RowComponentHolder componentHolder = getRowComponentHolder(dto.getId());
					// Reusing the cached field keeps one binding per field and keeps the same
					// component across refreshAll redraws, instead of binding a new field each
					// time.
					if (Objects.isNull(componentHolder.getNameTextField())) {
						return createNameTextField(dto, componentHolder);
					} else {
						return componentHolder.getNameTextField();
					}
				}))
				.setMinimumWidth(70)
				.setExpandRatio(2)
				.setSortable(false)
				.setMinimumWidthFromContent(false)
				.setCaption(Messages.message("parametrization.functions.rhino.arguments.properties.name"))
				.setDescriptionGenerator(ArgumentGridDto::getName);
	}

	private TextField createNameTextField(ArgumentGridDto dto, RowComponentHolder componentHolder) {
		TextField nameTextField = new TextField();
		nameTextField.setSizeFull();

		if (isArgumentDefaultCtxArg(dto)) {
			nameTextField.setEnabled(false);
		}

		// The binder was set up by the constructor or by addArgument, so it is only present in
		// edit mode, the only mode that reaches this method.
		Binder<ArgumentGridDto> binder = this.idToBinderMapping.get(dto.getId());

		binder.forField(nameTextField)
				.withValidator((Validator<String> & Serializable) (value, valueContext) -> {
					try {
						ArgumentGridValidationUtils.checkArgumentName(binder.getBean(), value, this.argumentDtos);
						return ValidationResult.ok();
					} catch (ValidationException e) {
						return ValidationResult.error(e.getMessage());
					}
				})
				.bind(ArgumentGridDto::getName, ArgumentGridDto::setName);

		componentHolder.setNameTextField(nameTextField);
		return nameTextField;
	}

	private void addTypeColumn() {
		createBasicColumn(
				() -> addColumn(ArgumentGridDto::getDataType,
						(ValueProvider<FunctionArgumentDataType, String> & Serializable) pl.dormezo.mpp.utils.Messages::enumMessage)
						.setWidth(130),
				() -> addComponentColumn((ValueProvider<ArgumentGridDto, ComboBox<FunctionArgumentDataType>> & Serializable) dto -> {
					RowComponentHolder componentHolder = getRowComponentHolder(dto.getId());
					if (Objects.isNull((componentHolder.getTypeComboBox()))) {
						return createTypeComboBox(dto, componentHolder);
					} else {
						return componentHolder.getTypeComboBox();
					}
				})
						.setWidth(150))
				.setSortable(false)
				.setCaption(Messages.message("parametrization.functions.rhino.arguments.properties.type"));
	}

	private ComboBox<FunctionArgumentDataType> createTypeComboBox(ArgumentGridDto dto, RowComponentHolder componentHolder) {
		ComboBox<FunctionArgumentDataType> comboBox = new ComboBox<>();
		comboBox.setSizeFull();

		// Item captions come from the same enum message lookup that the read-only type column
		// uses. Empty selection is turned off, so the field always holds a type.
		comboBox.setItemCaptionGenerator((ItemCaptionGenerator<FunctionArgumentDataType> & Serializable) pl.dormezo.mpp.utils.Messages::enumMessage);
		comboBox.setItems(FunctionArgumentDataType.values());
		comboBox.setEmptySelectionAllowed(false);

		if (isArgumentDefaultCtxArg(dto)) {
			comboBox.setValue(FunctionArgumentDataType.SPECIFIED_CLASS);
			comboBox.setEnabled(false);
		}

		// The class field is enabled only for SPECIFIED_CLASS or EXTERNAL_CLASS. The null check
		// covers a row whose class field has not been created yet.
		comboBox.addValueChangeListener((HasValue.ValueChangeListener<FunctionArgumentDataType> & Serializable) event -> {
			TextField classTextField = idToComponentsMapping.get(dto.getId()).getClassTextField();
			if (Objects.nonNull(classTextField)) {
				classTextField.setEnabled(
						FunctionArgumentDataType.SPECIFIED_CLASS == event.getValue()
								|| FunctionArgumentDataType.EXTERNAL_CLASS == event.getValue()
				);
			}
			dto.setDataType(event.getValue());
		});

		// This binding reads the current data type from the bean into the combo box and writes
		// user choices back to it.
		idToBinderMapping.get(dto.getId()).bind(comboBox, ArgumentGridDto::getDataType, ArgumentGridDto::setDataType);

		componentHolder.setTypeComboBox(comboBox);
		return comboBox;
	}

	private void addClassColumn() {
		createBasicColumn(
				() -> addColumn(ArgumentGridDto::getSpecifiedClassCanonicalName),
				() -> addComponentColumn((ValueProvider<ArgumentGridDto, TextField> & Serializable) dto -> {
					RowComponentHolder componentHolder = getRowComponentHolder(dto.getId());
					TextField classTextField;

					if (Objects.isNull(componentHolder.getClassTextField())) {
						classTextField = createClassTextField(dto, componentHolder);
					} else {
						classTextField = componentHolder.getClassTextField();
					}

					// Each render of the class cell reloads this row's bound fields from the dto,
					// so they show the wrapped argument's current values.
					this.idToBinderMapping.get(dto.getId()).readBean(dto);

					return classTextField;
				}))
				.setExpandRatio(2)
				.setSortable(false)
				.setCaption(Messages.message("parametrization.functions.rhino.arguments.properties.className"))
				.setDescriptionGenerator(ArgumentGridDto::getSpecifiedClassCanonicalName);
	}

	private TextField createClassTextField(ArgumentGridDto dto, RowComponentHolder componentHolder) {
		TextField classTextField = new TextField();
		classTextField.setSizeFull();
		// The class name can only be edited for the two class-based data types. The default
		// context row is then disabled regardless of its type.
		classTextField.setEnabled(
				FunctionArgumentDataType.SPECIFIED_CLASS == dto.getDataType()
						|| FunctionArgumentDataType.EXTERNAL_CLASS == dto.getDataType()
		);

		if (isArgumentDefaultCtxArg(dto)) {
			classTextField.setEnabled(false);
		}

		this.idToBinderMapping
				.get(dto.getId())
				.bind(classTextField, ArgumentGridDto::getSpecifiedClassCanonicalName, ArgumentGridDto::setSpecifiedClassCanonicalName);

		componentHolder.setClassTextField(classTextField);

		return classTextField;
	}

	/**
	 * Only the chosen supplier is called, so each column is added to the grid once, either as a
	 * plain column or as a component column.
	 */
	private Column<ArgumentGridDto, ?> createBasicColumn(Supplier<Column<ArgumentGridDto, ?>> readOnlyColumnSupplier,
	                                                     Supplier<Column<ArgumentGridDto, ?>> editModeColumnSupplier) {
		if (readOnly) {
			return readOnlyColumnSupplier.get();
		}
		return editModeColumnSupplier.get();
	}


	private void addActionButtons() {
		addComponentColumn((ValueProvider<ArgumentGridDto, HorizontalLayout> & Serializable) dto -> {
					// A null component leaves the cell empty, so the default context row cannot be
					// moved or deleted from the grid.
					if (isArgumentDefaultCtxArg(dto)) {
						return null;
					}

					HorizontalLayout actionBtnLayout = new HorizontalLayout();
					actionBtnLayout.setSpacing(false);
					actionBtnLayout.addComponent(createMoveUpButton(dto));
					actionBtnLayout.addComponent(createMoveDownButton(dto));
					actionBtnLayout.addComponent(createDeleteButton(dto));

					return actionBtnLayout;
				})
				.setWidth(120)
				.setSortable(false)
				.setStyleGenerator((StyleGenerator<ArgumentGridDto> & Serializable) dto -> "v-align-center")
				.setCaption(Messages.message("common.action"))
				.setDescriptionGenerator((DescriptionGenerator<ArgumentGridDto> & Serializable)
						dto -> Messages.message("common.remove"));
	}

	private boolean isArgumentDefaultCtxArg(ArgumentGridDto dto) {
		return DEFAULT_IGNORED_CONTEXT.equals(dto.getArgumentDto());
	}

	private Component createMoveUpButton(ArgumentGridDto dto) {
		@SuppressWarnings("unchecked")
		ListDataProvider<ArgumentGridDto> dataProvider = (ListDataProvider<ArgumentGridDto>) getDataProvider();
		// The button gets the grid's ListDataProvider, so any reordering acts on the same list the
		// grid shows.
		Button moveUpButton = GridButtons.createMoveUpButton(dto, dataProvider);

		List<ArgumentGridDto> elements = (List<ArgumentGridDto>) dataProvider.getItems();
		if (elements.indexOf(dto) == 1) {
			moveUpButton.setEnabled(false);
		}
		return moveUpButton;
	}

	private Component createMoveDownButton(ArgumentGridDto dto) {
		@SuppressWarnings("unchecked")
		ListDataProvider<ArgumentGridDto> dataProvider = (ListDataProvider<ArgumentGridDto>) getDataProvider();
		return GridButtons.createMoveDownButton(dto, dataProvider);
	}

	private Button createDeleteButton(ArgumentGridDto dto) {
		Button button = Buttons.removeInTableBtn();
		// After removal, refreshAll redraws the remaining rows and recalculateHeight shrinks the
		// grid to fit.
		button.addClickListener((Button.ClickListener & Serializable) event -> {
			removeArgument(dto);
			argumentsDataProvider.refreshAll();
			recalculateHeight();
		});
		return button;
	}

	private void removeArgument(ArgumentGridDto dto) {
		// List.remove uses ArgumentGridDto.equals, which compares wrapped arguments, so it removes
		// the first row whose argument equals this one.
		argumentsDataProvider.getItems().remove(dto);
		idToBinderMapping.remove(dto.getId());
		idToComponentsMapping.remove(dto.getId());
		// The owning component is told about the wrapped FunctionFormalArgumentDto, not about the
		// grid wrapper.
		component.removeArgument(dto.getArgumentDto());
	}

	private RowComponentHolder getRowComponentHolder(int dtoId) {
		// Creates an empty holder on first use. Its fields stay null until each column creates its
		// editor.
		idToComponentsMapping.computeIfAbsent(dtoId, id -> new RowComponentHolder());
		return idToComponentsMapping.get(dtoId);
	}

	private boolean isInEditMode() {
		return !readOnly;
	}

	/**
	 * Stops at the first binder with errors and shows a single error notification, so binders
	 * later in the HashMap's unordered iteration are not validated. With no binders, as in
	 * read-only mode, it returns true.
	 */
	boolean isValid() {
		for (Map.Entry<Integer, Binder<ArgumentGridDto>> entry : idToBinderMapping.entrySet()) {
			Binder<ArgumentGridDto> binder = entry.getValue();
			if (binder.validate().hasErrors()) {
				Notification.show(Messages.validationMessage("validationError"), Notification.Type.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * In edit mode the binder is registered before refreshAll, so the new row's editors find it
	 * when they render. This method does not recalculate the height.
	 */
	void addArgument(FunctionFormalArgumentDto formalArgumentDto) {
		ArgumentGridDto gridDto = new ArgumentGridDto(formalArgumentDto);
		this.argumentDtos.add(gridDto);
		if (isInEditMode()) {
			addNewBinding(gridDto);
		}
		this.argumentsDataProvider.refreshAll();
	}

	void recalculateHeight() {
		setHeightByRows(calculateHeightForRows());
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Caches one row's three editors; each stays null until its column first renders the row.
	 */
	@Getter(AccessLevel.PACKAGE)
	@Setter(AccessLevel.PACKAGE)
	@EqualsAndHashCode
	private class RowComponentHolder {
		private TextField nameTextField;
		private ComboBox<FunctionArgumentDataType> typeComboBox;
		private TextField classTextField;
	}
}
