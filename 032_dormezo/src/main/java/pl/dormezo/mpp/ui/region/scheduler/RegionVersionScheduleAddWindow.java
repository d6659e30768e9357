package pl.dormezo.mpp.ui.region.scheduler;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.ui.components.grid.ItemClickListener;
import com.vaadin.v7.shared.ui.datefield.Resolution;
import com.vaadin.v7.ui.DateField;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;
import pl.dormezo.mpp.utils.DateUtil;

/**
 * This class creates popup for versions schedule.
 */
public class RegionVersionScheduleAddWindow extends ConfirmDialogBox implements Window.CloseListener {

	private static final long serialVersionUID = -4621758547370883260L;
	/**
	 * Main layout for the window.
	 */
	private VerticalLayout layout;
	/**
	 * List with Region Versions to present.
	 */
	private List<RegionVersionDto> versionToPresent;
	/**
	 * Region service class.
	 */
	private transient RegionService service;
	/**
	 * Field that should be used to calculate schedule date.
	 */
	private DateField field;
	/**
	 * Id of selected version from grid.
	 */
	private Integer selectedVersion;
	/**
	 * Handler that will be invoked after popup closing.
	 */
	private transient MessageBoxResultHandler handler;
	/**
	 * Result flag for handling popup result.
	 */
	private boolean result = false;
	
	private Calendar minCal;
	
	/**
	 * True when no earlier schedule exists. In that case accept() skips the minimum-date check.
	 */
	private boolean firstSchedule;

	/**
	 * Instantiates a new region version schedule add window.
	 * @param windowCaption the title
	 * @param service the service
	 * @param versionToPresent the version to present
	 * @param handler the handler
	 */
	RegionVersionScheduleAddWindow(String windowCaption, RegionService service, List<RegionVersionDto> versionToPresent, Date minDate, MessageBoxResultHandler handler) {
		setCaption(windowCaption);
		this.service = service;
		this.handler = handler;
		addCloseListener(this);
		this.versionToPresent = versionToPresent;
		// The grid is added first so it appears above the date field in the layout.
		initGrid();
		initDateField(minDate);
		firstSchedule = minDate == null;

		// The confirm button stays hidden until a version row is clicked.
		Button yesBtn = getButtons().get(0); //yesBtn is first button
		yesBtn.setVisible(false);
	}
	
	/**
	 * Inits the date field.
	 * @param minDate the min date
	 */
	private void initDateField(Date minDate) {
		field = new DateField(Messages.message("region.schedule.validFrom"));
		field.setWidth(155f, Unit.PIXELS);
		// Without a minDate, the minimum is the current time.
		minCal = Calendar.getInstance();
		if (minDate != null) {
			minCal.setTime(minDate);
		}
		// The minimum is one second after minDate. For example, 10:00:00 gives 10:00:01. That
		// value is also the field's default.
		minCal.add(Calendar.SECOND, 1);
		field.setValue(minCal.getTime());
		field.setDateFormat("yyyy-MM-dd HH:mm:ss");
		field.setResolution(Resolution.SECOND);
		layout.addComponent(field);
	}

	@Override
	public void accept() {
		// The value must be at or after the minimum. With a minimum of 10:00:01, 10:00:01 passes
		// and 10:00:00 is rejected with the window left open.
		if (field.getValue() == null || (!firstSchedule && field.getValue().before(minCal.getTime()))) {
			Notification.show(Messages.message("region.schedule.dateCannotBeEarlierThan", DateUtil.printTime(minCal.getTime())),
					Notification.Type.ERROR_MESSAGE);
			return;
		}
		saveSchedule();
		// Set only after a successful save. Any other close reports false to the handler.
		this.result = true;
		Notification.show(Messages.message("region.schedule.scheduleAdded"));
		close();
	}

	/**
	 * Save schedule for specified version.
	 */
	private void saveSchedule() {
		// The field has second resolution, so the saved validFrom carries seconds.
		Calendar cal = Calendar.getInstance();
		cal.setTime(field.getValue());
		RegionVersionScheduleDto schedule = new RegionVersionScheduleDto();
		schedule.setRegionVersionId(selectedVersion);
		schedule.setValidFrom(cal.getTime());
		service.saveSchedule(schedule);
	}

	@Override
	protected void configureDialogBox() {
		super.configureDialogBox();
		setWidth(555f, Unit.PIXELS);
		setHeight(515f, Unit.PIXELS);
	}

	@Override
	protected Component initBodyComponent() {
		layout = new VerticalLayout();
		layout.setMargin(false);
		return layout;
	}

	/**
	 * Init region version grid.
	 */
	private void initGrid() {
		Grid<RegionVersionDto> grid = Grids.nestedHyperonGrid();
		grid.setWidth(100, Unit.PERCENTAGE);
		grid.setHeight(350, Unit.PIXELS);

		grid.setItems(versionToPresent);

		grid.addColumn((ValueProvider<RegionVersionDto, Object> & Serializable) item -> item.getNumber()).setCaption(Messages.message("region.number")).setExpandRatio(2);
		grid.addColumn((ValueProvider<RegionVersionDto, Object> & Serializable) item -> item.getDescription()).setCaption(Messages.message("region.desc")).setExpandRatio(5);
		grid.addColumn((ValueProvider<RegionVersionDto, Object> & Serializable) item -> item.isActive(), new BooleanToYesNoStringValueProvider())
				.setCaption(Messages.message("region.active")).setExpandRatio(2);
		grid.addItemClickListener((ItemClickListener<RegionVersionDto> & Serializable) event -> {
			// Only single clicks select a version. The confirm button is shown only if a date is
			// set at the time of the click.
			if (!event.getMouseEventDetails().isDoubleClick()) {
				Button yesBtn = getButtons().get(0); //yesBtn is first button
				yesBtn.setVisible(field.getValue() != null);
				this.selectedVersion = event.getItem().getId();
			}
		});
		layout.addComponent(grid);
	}

	@Override
	public void windowClose(Window.CloseEvent e) {
		// The handler is optional. Without one, the result is dropped.
		if (handler != null) {
			handler.handleResult(result);
		}
	}

}
