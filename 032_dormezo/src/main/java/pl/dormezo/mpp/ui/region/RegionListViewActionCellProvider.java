/*
 * Produces each region row's action cell: a single delete button from the presenter, restyled as a
 * caption-less link and enabled according to the rights flag given at construction.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.ui.Messages;

final class RegionListViewActionCellProvider implements ValueProvider<RegionDto, Component> {

	private transient RegionListPresenter presenter;
	/**
	 * Fixed at construction and never re-read.
	 */
	private boolean hasRequiredRights;

	RegionListViewActionCellProvider(RegionListPresenter presenter, boolean hasRequiredRights) {
		this.presenter = presenter;
		this.hasRequiredRights = hasRequiredRights;
	}

	@Override
	public Component apply(RegionDto regionDto) {
		if (regionDto == null) {
			return null;
		}
		return generateActionCell(regionDto);
	}

	private HorizontalLayout generateActionCell(RegionDto bean) {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSizeFull();

		// The presenter builds the button and its click behaviour from this region's code and id;
		// only its look and enabled state change here.
		Button remove = presenter.removeAction(bean.getCode(), bean.getId());
		remove.addStyleName("link");
		remove.removeStyleName("mpp-button");
		remove.setDescription(Messages.message("region.tooltips.delete"));
		// With the caption cleared, the tooltip set above is the only text on the button.
		remove.setCaption(null);
		remove.setEnabled(hasRequiredRights);
		layout.addComponent(remove);
		return layout;
	}
}
