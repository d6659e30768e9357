/*
 * Builds an admin screen where the user puts pack steps in order in a grid, edits the selected
 * step in a properties area below it, and turns the list into XML. The step buttons on the right
 * are made by reflection from the nested classes of Properties and MppPack, and clicking one
 * creates an instance and adds it to the grid. The grid's ListDataProvider backing list is the
 * shared state: removing, dragging, loading, saving, previewing and creating a pack all read or
 * change it. The previous field holds the last clicked row, so clicking the same row again does
 * not rebuild its properties body. Creating a pack writes the XML to a temporary work directory,
 * checks it against schemas, and then passes it to a progress window that builds a ZIP.
 */
package pl.dormezo.mpp.ui.administration.superpack;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.grid.DropMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.DescriptionGenerator;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.components.grid.FooterRow;
import com.vaadin.ui.components.grid.GridRowDragger;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.ui.component.dialog.ExportProcessProgressWindow;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Panels;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.PackStepBean;
import pl.dormezo.mpp.superpack.imports.PackNodes;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.administration.superpack.export.GuiSuperpackProcessor;
import pl.dormezo.mpp.ui.administration.superpack.export.PackImporter;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;
import pl.dormezo.mpp.ui.administration.superpack.xml.Properties;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.region.scheduler.XMLDialog;
import pl.dormezo.mpp.util.ui.CaptionGenerator;
import pl.dormezo.mpp.util.ui.ExportParameter;
import pl.dormezo.mpp.utils.BasicExporter;
import pl.dormezo.mpp.utils.FilesProvider;
import pl.dormezo.mpp.utils.WorkDirUtils;
import pl.dormezo.mpp.utils.xml.XMLValidator;

class SuperpackExportView extends AbstractPanelView {

	private static final long serialVersionUID = -585227852564562707L;
	private static final Logger LOGGER = LoggerFactory.getLogger(SuperpackExportView.class);
	/**
	 * Used as both the caption and the id of the remove column; the footer joins its cell by this
	 * id.
	 */
	private static final String PROPERTY_X = "x";
	/**
	 * Both transient fields are left out of the view's serialized state; previous is compared by
	 * reference when a row is clicked.
	 */
	private transient SuperpackExportPresenter presenter;
	private transient GuiPackStepBean previous;
	private VerticalLayout propertiesLayout;
	private VerticalLayout mainLayout;
	private Grid<GuiPackStepBean> grid;
	private ListDataProvider<GuiPackStepBean> gridDataProvider;

	SuperpackExportView(SuperpackExportPresenter presenter) {
		super(Messages.message("treeMenu.tools.superpack.export"));

		this.presenter = presenter;
		initLayout();
	}

	@SuppressWarnings("Duplicates")
	private void initLayout() {
		setSizeFull();

		Panel panel = Panels.nestedPanel();
		panel.setSizeFull();

		mainLayout = Layouts.verticalLayoutWithoutSpacing();
		addButtons();
		addGridLayout();
		panel.setContent(mainLayout);
		addComponent(panel);
	}

	private void addGridLayout() {
		HorizontalLayout tableLayout = new HorizontalLayout();
		tableLayout.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		tableLayout.setMargin(false);

		VerticalLayout packDefinition = new VerticalLayout();
		packDefinition.setMargin(false);

		packDefinition.addComponent(createGrid());

		propertiesLayout = new VerticalLayout();
		propertiesLayout.setMargin(false);
		packDefinition.addComponent(propertiesLayout);

		Panel definitionPanel = Panels.nestedPanel(packDefinition);
		definitionPanel.setSizeFull();

		tableLayout.addComponent(definitionPanel);

		VerticalLayout packSteps = layoutWithSteps();
		tableLayout.addComponent(packSteps);

		// Splits the width so that the grid and properties area take 70 percent and the step
		// buttons take 30 percent.
		tableLayout.setExpandRatio(definitionPanel, 0.7f);
		tableLayout.setExpandRatio(packSteps, 0.3f);

		mainLayout.addComponent(tableLayout);
	}

	private Grid<GuiPackStepBean> createGrid() {
		grid = Grids.nestedHyperonGrid();
		grid.setSelectionMode(Grid.SelectionMode.SINGLE);
		grid.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		grid.setHeightByRows(10);
		grid.setFooterVisible(true);
		gridDataProvider = new ListDataProvider<>(new ArrayList<>());
		grid.setDataProvider(gridDataProvider);
		createColumns();
		configureDropAction();
		createGridFooter();

		// The lambda reads the previous field at click time, and createActionForSelectedIcon
		// compares it with the clicked row.
		grid.addItemClickListener((ItemClickListener & Serializable) bean ->
				createActionForSelectedIcon(bean, previous));

		return grid;
	}

	private void createColumns() {
		// The component column returns null for valid steps, so their cell stays empty; the id
		// "reOrder" must match the one createGridFooter joins.
		grid.addComponentColumn((ValueProvider & Serializable) item -> createExclamationButton((GuiPackStepBean) item))
				.setStyleGenerator((StyleGenerator & Serializable) item -> "superpack-export-error-button-padding")
				.setId("reOrder")
				.setWidth(50);
		// The raw ValueProvider receives Object, so each item is cast to the bean type whose
		// getter is needed.
		grid.addColumn((ValueProvider & Serializable) item -> ((BasicPackStepBean) item).getName())
				.setCaption(CaptionGenerator.generateCaptionWithUpperCase("superpack.exp.stepColumn"))
				.setDescriptionGenerator((DescriptionGenerator & Serializable) item -> ((BasicPackStepBean) item).getName())
				.setExpandRatio(15)
				.setId("name");

		grid.addColumn((ValueProvider & Serializable) item -> ((PackStepBean) item).getDescription())
				.setCaption(CaptionGenerator.generateCaptionWithUpperCase("superpack.exp.descColumn"))
				.setDescriptionGenerator((DescriptionGenerator & Serializable) item -> ((PackStepBean) item).getDescription())
				.setExpandRatio(30)
				.setId("description");
		grid.addComponentColumn((ValueProvider & Serializable) item -> createRemoveButton((GuiPackStepBean) item))
				.setCaption(PROPERTY_X)
				.setStyleGenerator((StyleGenerator & Serializable) item -> "align-center")
				.setId(PROPERTY_X)
				.setWidth(39);

		grid.setFooterVisible(true);
	}

	private void configureDropAction() {
		// The dragger lets rows be moved by dragging within this grid; sorting is turned off so
		// the displayed order stays the list order that the XML converter receives.
		new GridRowDragger<>(grid, DropMode.ON_TOP_OR_BETWEEN);
		grid.getColumns().forEach(col -> col.setSortable(false));
	}

	private void createGridFooter() {
		// One footer cell spans all four columns, so each id passed to getCell must match a setId
		// value set in createColumns.
		FooterRow footerRow = grid.prependFooterRow();
		footerRow.setStyleName("v-align-center");
		footerRow.join(footerRow.getCell("reOrder"), footerRow.getCell("name"), footerRow.getCell("description"), footerRow.getCell(PROPERTY_X)).
				setText(Messages.message("superpack.exp.order.tooltip"));
	}

	private Button createRemoveButton(GuiPackStepBean guiPackStepBean) {
		Button button = Buttons.removeInTableBtn();

		// Each button captures the bean of its own row, so removal does not depend on which row is
		// selected.
		button.addClickListener((Button.ClickListener & Serializable) bean -> remove(guiPackStepBean));

		return button;
	}

	private void remove(GuiPackStepBean guiPackStepBean) {
		ConfirmDialogBox.openConfirmSmallDialog(Messages.message("superpack.exp.delete.title"),
				Messages.message("superpack.exp.delete.msg", guiPackStepBean.getName()),
				result -> removeItemFromGrid(guiPackStepBean, result));
	}

	private void removeItemFromGrid(GuiPackStepBean guiPackStepBean, boolean result) {
		if (result) {
			// Removes every item equal to the given bean, then clears the properties area and
			// resets previous so that the next click rebuilds a body.
			gridDataProvider.getItems().removeIf(bean -> bean.equals(guiPackStepBean));
			gridDataProvider.refreshAll();
			propertiesLayout.removeAllComponents();
			previous = null;
		}
	}

	private Button createExclamationButton(GuiPackStepBean guiPackStepBean) {
		// Returning null leaves the cell empty; only invalid steps get a warning icon whose
		// tooltip lists their problems.
		if (guiPackStepBean.isValid()) return null;
		Button info = new Button();
		info.setIcon(VaadinIcons.EXCLAMATION);
		info.addStyleName("iconButton");
		info.addStyleName("errorFont");
		info.setDescription(guiPackStepBean.getProblems());
		return info;
	}

	private void createActionForSelectedIcon(Grid.ItemClick<GuiPackStepBean> event, GuiPackStepBean previous) {
		final GuiPackStepBean packStep = event.getItem();
		// Reference comparison: a second click on the same row keeps the existing body instead of
		// building a new one.
		if (previous != packStep) {
			selectItemAction(packStep);
		}
		this.previous = packStep;
	}

	private void setIfIsFunction(String name) {
		// The presenter flag is true only when the name exactly equals "LoadFunctions" and false
		// for any other name, including null.
		boolean state = "LoadFunctions".equals(name);
		presenter.setCurrentFunction(state);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private VerticalLayout layoutWithSteps() {
		VerticalLayout packSteps = Layouts.verticalLayoutWithoutSpacing();
		packSteps.addStyleName("first-child-margin");
		packSteps.setSizeFull();

		// getClasses returns the public member classes; Properties steps come first, then MppPack
		// steps, each in the order reflection gives them.
		List<Class> stepsClass = new ArrayList<>(Arrays.asList(Properties.class.getClasses()));
		stepsClass.addAll(Arrays.asList(MppPack.class.getClasses()));

		stepsClass.forEach(element -> createStepButton(packSteps, element));
		return packSteps;
	}

	@SuppressWarnings("rawtypes")
	private void createStepButton(VerticalLayout packSteps, Class element) {
		// The simple class name is both the caption and the key for the tooltip message, and
		// addStep later creates an instance of this class.
		Button test = Buttons.styledBasicButton(Icon.PLUS, element.getSimpleName());
		test.setSizeFull();
		test.addStyleName("complex-right");
		test.addStyleName("superpack-step-button");
		test.setDescription(Messages.superpackMessage(element.getSimpleName()));

		test.addClickListener((Button.ClickListener & Serializable) event -> addStep(element));

		packSteps.addComponent(test);
	}

	/**
	 * The order of the addButton calls sets the toolbar order; buildButtons must run after all of
	 * them have been added.
	 */
	private void addButtons() {
		addButton(tmpSaveButton());
		addButton(loadButton());
		addButton(xmlButton());
		addButton(createZipButton());
		buildButtons();
	}

	private Button createZipButton() {
		return PanelButtons.createExportButtonWithMppButtonStyle(Messages.message("superpack.exp.create.button"),
				(Button.ClickListener & Serializable) event -> checkActiveSessionAndCreatePack());
	}

	private Button loadButton() {
		return PanelButtons.createImportButtonWithMppButtonStyle(Messages.message("superpack.exp.load.button"),
				(Button.ClickListener & Serializable) event -> load());
	}

	private Button xmlButton() {
		return PanelButtons.createFindUsagesButtonWithShortcut((Button.ClickListener & Serializable) event -> createXml(),
				Messages.message("superpack.exp.show.button"));
	}

	private Button tmpSaveButton() {
		return PanelButtons.createSimpleSaveButton((Button.ClickListener & Serializable) event -> save(),
				Messages.message("superpack.exp.saveTmp.button"));
	}

	private DefaultBody getBody(GuiPackStepBean stepBean) {
		return new DefaultBody(stepBean, presenter, presenter.getAllProfiles(), presenter.getRegionService());
	}

	private String createAndValidateXML() {
		String xml = null;
		// A new work directory is made on each call and is removed in the finally block whatever
		// the outcome.
		String dirPath = WorkDirUtils.createNewWorkDirectory();
		try {
			xml = new StepsToXMLConverter(gridDataProvider.getItems()).convertToXMLDocument(true);
			LOGGER.info(xml);
			// The path is built by plain concatenation, so dirPath must end with a separator for
			// pack.xml to be placed inside the directory.
			File file = new File(dirPath + "pack.xml");
			FileUtils.writeStringToFile(file, xml, Charset.defaultCharset());
			// SuperpackFile reads the written file back and gives the paths of the properties part
			// and the process part, which are checked below.
			SuperpackFile superpackFile = new SuperpackFile(file.getAbsolutePath());
			// Properties are checked only when the pack defines them; any failed check has already
			// shown its own notification, so null is returned here.
			if (superpackFile.isPropertiesToDefine() && !isValidProperties(superpackFile.getPropertiesFile())) {
				return null;
			}
			if (!isValidPack(superpackFile.getProcessFile())) {
				return null;
			}
			return xml;
		} catch (HyperonRuntimeException e) {
			LOGGER.error("", e);
			Notification.show(Messages.message("superpack.exp.xml.problems"), Notification.Type.ERROR_MESSAGE);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException
				| ParserConfigurationException | IOException e) {
			LOGGER.error("", e);
			Notification.show(Messages.message("superpack.exp.xml.error", e.getMessage()), Notification.Type.ERROR_MESSAGE);
		} finally {
			// xml is still null only if the conversion itself threw, so the repaint happens only
			// then; a failed check returns null with xml already set.
			if (xml == null) {
				mainLayout.markAsDirtyRecursive();
			}
			WorkDirUtils.removeWorkDirectory(dirPath);
		}
		// Reached only after one of the catch blocks has logged the error and shown a
		// notification.
		return null;
	}

	private boolean isValidPack(String processFile) throws IOException {
		try (InputStream stream = new FileInputStream(processFile)) {
			// A SAXException from schema validation becomes a notification and a false result; an
			// IOException while reading goes to the caller's catch.
			XMLValidator.validate(stream, "schema/mpp-pack.xsd");
		} catch (SAXException e) {
			LOGGER.error("", e);
			Notification.show(Messages.message("superpack.exp.pack.error", e.getMessage()), Notification.Type.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	private boolean isValidProperties(String propertiesFile) throws IOException {
		try (InputStream stream = new FileInputStream(propertiesFile)) {
			XMLValidator.validate(stream, "schema/properties.xsd");
		} catch (SAXException e) {
			LOGGER.error("", e);
			Notification.show(Messages.message("superpack.exp.properties.error", e.getMessage()), Notification.Type.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Keeps, in grid order, only the steps whose names PackNodes reports as import actions;
	 * createPack passes them to the processor together with the XML.
	 */
	private List<BasicPackStepBean> getExportActions() {
		List<BasicPackStepBean> result = new ArrayList<>();

		for (GuiPackStepBean item : gridDataProvider.getItems()) {
			if (PackNodes.isImportAction(item.getName())) {
				result.add(item);
			}
		}

		return result;
	}

	private void selectItemAction(GuiPackStepBean packStep) {
		// Cleared first so that only one step's body is shown at a time.
		propertiesLayout.removeAllComponents();

		setIfIsFunction(packStep.getName());

		propertiesLayout.addComponent(getBody(packStep));
	}

	private void checkActiveSessionAndCreatePack() {
		// With an active session the pack is built only after the user confirms in a 500 by 130
		// dialog; a refusal does nothing.
		if (presenter.isSessionActive()) {
			ConfirmDialogBox.openConfirm(
					Messages.message("superpack.exp.activeSession.title"),
					Messages.message("superpack.exp.activeSession.message"),
					500,
					130,
					result -> {
						if (result) {
							createPack();
						}
					});
		} else {
			createPack();
		}
	}

	private void createPack() {
		String xml = createAndValidateXML();
		// A null result means the conversion or checks failed and the user has already been told,
		// so no progress window opens.
		if (xml == null) {
			return;
		}
		ExportProcessProgressWindow progress = new ExportProcessProgressWindow(Messages.message("superpack.exp.title"));
		// The processor receives the checked XML, the import-action steps and the export service,
		// and the progress window produces a ZIP named "superpack".
		FilesProvider filesProvider = new GuiSuperpackProcessor(xml, getExportActions(), presenter.getExportService());

		progress.runProgress(new ExportParameter(SecurityHelper.getSecurityContext(), filesProvider, "superpack", BasicExporter.FileType.ZIP));
	}

	private void save() {
		try {
			// Unlike createPack, this skips the work directory and the schema checks and writes
			// the XML straight out as "pack-tmp"; failures are only logged, with no notification
			// to the user.
			String xml = new StepsToXMLConverter(gridDataProvider.getItems()).convertToXMLDocument(false);
			LOGGER.info(xml);
			ExportProcessProgressWindow progress = new ExportProcessProgressWindow(Messages.message("superpack.exp.tmp.title"));
			FilesProvider filesProvider = new GuiSuperpackProcessor(xml);
			progress.runProgress(new ExportParameter(SecurityHelper.getSecurityContext(), filesProvider, "pack-tmp", BasicExporter.FileType.XML));
		} catch (HyperonRuntimeException | ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException
				| ParserConfigurationException e) {
			LOGGER.error("", e);
		}
	}

	private void addStep(Class<?> element) {
		try {
			Class<?> stepClass = Class.forName(element.getName());
			setIfIsFunction(element.getName());
			// newInstance needs an accessible no-argument constructor; otherwise the exception is
			// logged and no step is added.
			GuiPackStepBean stepBean = new GuiPackStepBean(stepClass.newInstance());
			// a Property step is always put at the top of the definition
			if ("Property".equals(stepBean.getName())) {
				// The list is copied before it is cleared so the old steps can be added back after
				// the new one; for example, [A, B] plus a Property step becomes [Property, A, B].
				List<GuiPackStepBean> currentDefinition = new ArrayList<>(gridDataProvider.getItems());
				gridDataProvider.getItems().clear();
				gridDataProvider.getItems().add(stepBean);
				gridDataProvider.getItems().addAll(currentDefinition);
			} else {
				gridDataProvider.getItems().add(stepBean);
			}

			// After the refresh the new row is selected, its body is shown, and previous is set so
			// that clicking it does not rebuild the body.
			gridDataProvider.refreshAll();
			grid.select(stepBean);
			selectItemAction(stepBean);
			previous = stepBean;
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			LOGGER.error("", e);
		}
	}

	private void load() {
		propertiesLayout.removeAllComponents();
		previous = null;
		// PackImporter gets the data provider itself so that it can fill the grid; the selection
		// state is cleared first so no stale body stays on screen.
		UI.getCurrent().addWindow(new PackImporter(gridDataProvider, presenter, presenter.getAllProfiles(), presenter.getRegionService()));
		gridDataProvider.refreshAll();
	}

	private void createXml() {
		String xml = createAndValidateXML();
		if (xml != null) {
			new XMLDialog(xml).open();
		}
		// The refresh runs even when the XML fails, so the column providers run again and the
		// warning icons follow the current state of the beans.
		gridDataProvider.refreshAll();
	}

}
