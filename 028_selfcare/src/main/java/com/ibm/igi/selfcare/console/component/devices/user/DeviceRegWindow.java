/*
 * Builds a fixed-size modal window that shows numbered registration steps beside a QR code fetched
 * from the backend with the user's password. The constructor stores the controller and password,
 * then initLW assembles the layout: it calls getInstPane for the steps and getQRCode, which asks
 * MdManageDevices for the image bytes and either wraps them through convertToImage or shows a
 * warning. So the backend request runs once, while the window is being constructed. Closing the
 * window removes it from the console application and sends a "refresh" command to the controller.
 */
package com.ibm.igi.selfcare.console.component.devices.user;

import com.jaldefen.toolkit.common.BackendException;
import com.google.common.collect.ImmutableMap;
import com.ibm.identity.DeviceBackend.utils.RandomUtil;
import com.ibm.igi.selfcare.console.model.devices.user.MdManageDevices;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Image;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * WindowPane for retrieving the QR code and showing instructions to register
 * Security Verify app in a mobile device.
 */
public class DeviceRegWindow extends WindowPane {

	private static final long serialVersionUID = -6924071630696939193L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * Maps step index text to step text, built from message keys when the instance is created.
	 * ImmutableMap keeps insertion order, so the grid rows come out as step one to five.
	 * ImmutableMap.of throws IllegalArgumentException if two index strings resolve to equal text,
	 * which would make construction fail.
	 */
	private Map<String, String> insts = ImmutableMap.of(
			IdeasMessages.getCommonString("device.reg.instructions.index.one"),
			IdeasMessages.getCommonString("device.reg.instructions.one") //$NON-NLS-1$
			, IdeasMessages
					.getCommonString("device.reg.instructions.index.two"),
			IdeasMessages.getCommonString("device.reg.instructions.two"), //$NON-NLS-1$
			IdeasMessages.getCommonString("device.reg.instructions.index.three"), //$NON-NLS-1$
			IdeasMessages.getCommonString("device.reg.instructions.three"), //$NON-NLS-1$
			IdeasMessages.getCommonString("device.reg.instructions.index.four"), //$NON-NLS-1$
			IdeasMessages.getCommonString("device.reg.instructions.four"), //$NON-NLS-1$
			IdeasMessages.getCommonString("device.reg.instructions.index.five"), //$NON-NLS-1$
			IdeasMessages.getCommonString("device.reg.instructions.five")); //$NON-NLS-1$

	private Ctrl ctrl;

	/**
	 * Password given by the caller; it is read only in getQRCode, where it is passed to the
	 * backend QR request.
	 */
	private String userPwd;

	public DeviceRegWindow(final Ctrl ctrl, final String pwd)
			throws BackendException {
		super(IdeasMessages.getCommonString("device.reg.title"), //$NON-NLS-1$
				new Extent(700), new Extent(411));
		setResizable(false);
		this.ctrl = ctrl;
		this.userPwd = pwd;
		// The layout is built before setModal, and initLW reaches the backend through getQRCode,
		// so the QR request runs inside this constructor.
		initLW();
		setModal(true);
	}

	@SuppressWarnings("serial")
	public void initLW() throws BackendException {
		setStyleName("Window.Desk"); //$NON-NLS-1$

		/* Instructions for Security Verify app */
		final VerticalSplitPanel instPane = getInstPane();

		/* Split Pane */
		final VerticalSplitPanel splitPane = new VerticalSplitPanel();
		// With reverse set to true the position is measured from the bottom, which gives the note
		// a 36 px strip under the QR area.
		splitPane.setSplitPosition(36, Sizeable.Unit.PIXELS, true);
		splitPane.setLocked(true);

		final VerticalSplitPanel qrPane = new VerticalSplitPanel();
		// Measured from the top: the scan-me label gets 30 px and the QR image fills the rest.
		qrPane.setSplitPosition(30, Sizeable.Unit.PIXELS, false);
		qrPane.setLocked(true);
		/* QR Code */
		final ContentPane cp1 = new ContentPane();
		final Label scanMeLabel = new Label(
				IdeasMessages.getCommonString("device.reg.scanme")); //$NON-NLS-1$
		cp1.add(scanMeLabel);
		cp1.setSizeFull();
		cp1.setComponentAlignment(scanMeLabel, Alignment.BOTTOM_CENTER);
		qrPane.setFirstComponent(cp1);

		final ContentPane cp2 = new ContentPane();
		// getQRCode returns null, after showing a warning, when the backend sends no bytes, and
		// that value is what cp2 receives.
		final Image qrImg = getQRCode();
		cp2.add(qrImg);
		cp2.setSizeFull();
		cp2.setComponentAlignment(qrImg, Alignment.MIDDLE_CENTER);
		qrPane.setSecondComponent(cp2);

		splitPane.setFirstComponent(qrPane);

		/* Note */
		final ContentPane cp3 = new ContentPane();
		final Label noteLabel = new Label(
				IdeasMessages.getCommonString("device.reg.note")); //$NON-NLS-1$

		noteLabel.setWidth("100%");//$NON-NLS-1$
		noteLabel.setStyleName("break-word");//$NON-NLS-1$
		noteLabel.addStyleName("heading-label"); //$NON-NLS-1$

		cp3.add(noteLabel);
		cp3.setSizeFull();
		cp3.setComponentAlignment(noteLabel, Alignment.TOP_CENTER);
		splitPane.setSecondComponent(cp3);

		splitPane.setSizeFull();

		/* Parent Container for all the panels */
		final boolean isRtl = BIDIUtils.isRTLLocale(ctrl.getLocale());
		final HorizontalSplitPanel mainLayout = new HorizontalSplitPanel(
				isRtl ? splitPane : instPane, isRtl ? instPane : splitPane);
		// Starts at an even split that the user may drag, held between 25% and 75% of the width.
		mainLayout.setSplitPosition(50);
		mainLayout.setLocked(false);
		mainLayout.setMinSplitPosition(25, Sizeable.Unit.PERCENTAGE);
		mainLayout.setMaxSplitPosition(75, Sizeable.Unit.PERCENTAGE);

		add(mainLayout);
	}

	/**
	 * Constructs the instruction pane displaying steps to register device in
	 * Security Verify app.
	 * 
	 * @return Layout component containing steps
	 */
	private VerticalSplitPanel getInstPane() {
		/* Instructions grid for five steps */
		final Grid instsGrid = new Grid(2, insts.size());
		instsGrid.setSizeFull();
		instsGrid.setSpacing(true);
		instsGrid.setColumnWidth(0, new Extent(3, Extent.PERCENT));
		instsGrid.setColumnWidth(1, new Extent(97, Extent.PERCENT));

		// Each entry adds two cells, the index label and then the wrapping step text, matching the
		// two columns declared above (3% and 97% wide). The row count comes from insts.size(),
		// which is five here.
		final Iterator<String> instsKeyItr = insts.keySet().iterator();
		while (instsKeyItr.hasNext()) {
			final String instKey = instsKeyItr.next();
			instsGrid.add(new Label(instKey));
			final Label label = new Label(insts.get(instKey));
			label.setWidth("100%");
			label.setStyleName("break-word");
			instsGrid.add(label);
		}

		final VerticalLayout layout = new VerticalLayout(instsGrid);
		layout.setSpacing(true);

		final VerticalSplitPanel vSplitPane = new VerticalSplitPanel();
		// Only the second component is set, so the top 50 px stay empty and the steps begin below
		// them.
		vSplitPane.setSplitPosition(50, Sizeable.Unit.PIXELS, false);
		vSplitPane.setLocked(true);
		vSplitPane.setSecondComponent(layout);
		return vSplitPane;
	}

	/** override method close() in WindowPane class */
	@Override
	public void close() {
		// Detaches the window through the console application, then has the controller run its
		// "refresh" command.
		Console.getApp().removeWindow(this);
		ctrl.execute("refresh");
	}

	/**
	 * To convert the byte stream from backend into Image format
	 * 
	 * @param imageBytes
	 * @return img
	 */
	private Image convertToImage(final byte[] imageBytes) {

		/* Stream from the backend response - QR Code */
		final StreamResource.StreamSource streamSource = new StreamResource.StreamSource() {

			private static final long serialVersionUID = -1457206683077161047L;

			@Override
			public InputStream getStream() {
				// A new stream is created on every call, so the resource can be read again each
				// time the browser requests it. A null array yields a null stream.
				return imageBytes == null ? null : new ByteArrayInputStream(
						imageBytes);

			}
		};

		/*
		 * Each time for different randomname is configured to the filename to
		 * avoid browser caching
		 */
		final String qrImgRndName = "qrImage_" + RandomUtil.getRandom(7) //$NON-NLS-1$
				+ ".png"; //$NON-NLS-1$
		final StreamResource resource = new StreamResource(streamSource,
				qrImgRndName);
		// A cache time of zero works together with the per-window random name so the image is
		// fetched fresh each time.
		resource.setCacheTime(0);
		return new Image(null, resource);
	}

	/**
	 * Method to Call backend and retrieve the QR Code
	 * 
	 * @return image
	 */
	private Image getQRCode() {

		Image img = null;
		final MdManageDevices mdDevice = new MdManageDevices();
		// The request uses the stored password. A null result means no image, and getResponse then
		// supplies the text that is looked up as a message key for the warning.
		final byte[] imgBytes = mdDevice.getQRCode(userPwd);

		if (imgBytes == null) {
			Util.showWarningDialog(IdeasMessages.getCommonString(mdDevice
					.getResponse()));
		} else {
			img = convertToImage(imgBytes);
		}
		return img;
	}
}
