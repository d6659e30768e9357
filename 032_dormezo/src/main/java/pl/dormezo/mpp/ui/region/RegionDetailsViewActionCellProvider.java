/*
 * Builds the action cell shown in each row of a grid of region versions. A details button is
 * always added. Edit, clone and delete buttons are added only when the presenter reports
 * modification-and-write access. Clone and delete are then enabled only with the modification
 * right from UserRoleChecker. After a successful edit, clone or confirmed delete, refresh reloads
 * the grid with the versions of the region held in the bean field. In the private methods, the
 * parameter named bean is a version and shadows that field.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.data.ValueProvider;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;

import java.io.Serializable;

import org.apache.commons.text.StringEscapeUtils;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;

final class RegionDetailsViewActionCellProvider implements ValueProvider<RegionVersionDto, Component> {

	/**
	 * Transient, so it is left out when the provider is serialized together with the grid column
	 * it renders.
	 */
	private transient RegionDetailsPresenter presenter;
	private Grid<RegionVersionDto> grid;
	/**
	 * The region whose versions fill the grid; only refresh reads this field.
	 */
	private RegionDto bean;

	RegionDetailsViewActionCellProvider(RegionDetailsPresenter presenter, Grid<RegionVersionDto> grid, RegionDto bean) {
		this.presenter = presenter;
		this.grid = grid;
		this.bean = bean;
	}

	@Override
	public Component apply(RegionVersionDto regionVersionDto) {
		// A null row yields no component, which leaves the cell empty.
		if (regionVersionDto == null) {
			return null;
		}
		return generateActionCell(regionVersionDto);
	}

	private HorizontalLayout generateActionCell(RegionVersionDto bean) {
		HorizontalLayout layout = new HorizontalLayout();

		Button show = Buttons.inTableBtn(VaadinIcons.SEARCH);
		show.setDescription(Messages.message("region.version.details.tooltip"));
		// The intersection cast makes the lambda Serializable, so the listener can be stored with
		// the UI state.
		show.addClickListener((Button.ClickListener & Serializable) event -> createGridLayout(bean));
		layout.addComponent(show);

		// Without write access the row shows only the details button.
		if (presenter.isHyperonStudioModificationAndWriteAccess()) {
			Button modify = Buttons.inTableBtn(VaadinIcons.PENCIL);
			modify.setDescription(Messages.message("region.version.descriptionModify.tooltip"));
			// The window reports a boolean result; only true triggers a reload of the grid.
			modify.addClickListener((Button.ClickListener & Serializable) event -> new RegionVersionDescriptionWindow(presenter.getService(), bean, result -> {
				if (result) {
					refresh();
				}
			}).open());
			layout.addComponent(modify);

			Button copy = Buttons.inTableBtn(VaadinIcons.COPY_O);
			copy.setDescription(Messages.message("region.version.clone.tooltip"));
			copy.addClickListener((Button.ClickListener & Serializable) event -> copyButtonEvent(bean));
			// Rendering and enabling are two separate checks: a user with write access but without
			// the modification right sees this button greyed out.
			copy.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
			layout.addComponent(copy);

			Button remove = Buttons.inTableBtn(VaadinIcons.CLOSE);
			remove.setDescription(Messages.message("region.version.delete.tooltip"));
			remove.addClickListener((Button.ClickListener & Serializable) event -> removeButtonEvent(bean));
			remove.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
			layout.addComponent(remove);
		}
		return layout;
	}

	private void createGridLayout(RegionVersionDto bean) {
		// With two columns, addComponent fills each row left to right, so each caption label sits
		// beside its count; the six labels fill the three rows exactly.
		GridLayout gridLayout = new GridLayout(2, 3);
		gridLayout.setMargin(true);
		gridLayout.setSpacing(true);

		gridLayout.addComponent(new Label(Messages.message("region.version.details.info.objects")));
		// Objects are counted by version id, while parameters and functions are counted by region
		// code plus version number; appending an empty string turns the count into label text.
		gridLayout.addComponent(new Label(presenter.countObjectsByVersionId(bean.getId()) + ""));

		gridLayout.addComponent(new Label(Messages.message("region.version.details.info.parameters")));
		gridLayout.addComponent(new Label(presenter.countParametersByVersionId(bean.getRegionCode(), bean.getNumber()) + ""));

		gridLayout.addComponent(new Label(Messages.message("region.version.details.info.functions")));
		gridLayout.addComponent(new Label(presenter.countFunctionByVersionId(bean.getRegionCode(), bean.getNumber()) + ""));

		// The title ends with code and number joined by a slash, for example a code R1 and number
		// 3 give "R1/3"; the dialog is fixed at 400 by 230 pixels.
		InfoDialogBox.openInfo(Messages.message("region.version.details.openInfo") + ": " + bean.getRegionCode() + "/" + bean.getNumber(),
				gridLayout, 400.0f, 230.0f, Sizeable.Unit.PIXELS);
	}

	private void copyButtonEvent(RegionVersionDto bean) {
		// No clone window opens while the presenter reports an active session; an info dialog
		// explains this instead.
		if (presenter.isActiveSession()) {
			InfoDialogBox.openInfo(Messages.message("region.version.clone.activeSessionDialog.title"), Messages.message("region.version.clone.activeSessionDialog.msg"));
		} else {
			// The clone window receives the region id and the id of the version to copy.
			new RegionVersionCloneWindow(presenter.getService(), bean.getRegionId(), bean.getId(), result -> {
				if (result) {
					refresh();
				}
			}).open();
		}
	}

	private void removeButtonEvent(RegionVersionDto bean) {
		// Only versions the presenter reports as not active can be deleted; an active one only
		// gets a warning notification.
		if (presenter.isNotActive(bean)) {
			ConfirmDialogBox.openConfirmWithCaptionAsHtml(Messages.message("region.version.delete.dialog.title"),
					Messages.message("region.version.delete.dialog.msg", StringEscapeUtils.escapeHtml4(bean.getNumber())), 350, 150, result -> {
						if (result) {
							// The version is removed only after confirmation, and then the grid is
							// reloaded.
							presenter.removeVersion(bean.getId());
							refresh();
						}
					});
		} else {
			Notification.show(Messages.message("region.version.delete.activeVersion.error"),
					Notification.Type.WARNING_MESSAGE);
		}
	}

	private void refresh() {
		// Uses the region id from the field, not a version id, and replaces every item in the
		// grid.
		grid.setItems(presenter.getRegionVersionList(bean.getId()));
	}
}
