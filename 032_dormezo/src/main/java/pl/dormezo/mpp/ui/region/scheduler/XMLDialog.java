/*
 * Info dialog that shows a given XML string in a read-only text area. The string is stored at
 * construction and written into the area in open(), which does nothing when the string is null;
 * initBodyComponent creates the area and sets the caption.
 */
package pl.dormezo.mpp.ui.region.scheduler;

import com.vaadin.ui.Component;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.ui.Messages;

/**
 * Dialog to display an XML in a read-only text area.
 */
public class XMLDialog extends InfoDialogBox {
	private static final long serialVersionUID = -2617148476179900190L;

	private TextArea editedValue;

	private String result;

	public XMLDialog(String result) {
		this.result = result;
	}

	@Override
	public void open() {
		if (result == null) {
			return;
		}
		// The value is set before the area is made read-only, so it is written while the area is
		// still editable.
		editedValue.setValue(result);
		editedValue.setReadOnly(true);
		super.open();
	}

	@Override
	protected Component initBodyComponent() {
		setCaption(Messages.message("xmlDialog.title"));
		setResizable(true);

		VerticalLayout layout = new VerticalLayout();
		layout.setHeight(100, Unit.PERCENTAGE);
		layout.setWidth(100, Unit.PERCENTAGE);

		editedValue = new TextArea();
		editedValue.setHeight(100, Unit.PERCENTAGE);
		editedValue.setWidth(100, Unit.PERCENTAGE);
		layout.addComponent(editedValue);
		layout.setExpandRatio(editedValue, 0.9f);
		return layout;
	}
}
