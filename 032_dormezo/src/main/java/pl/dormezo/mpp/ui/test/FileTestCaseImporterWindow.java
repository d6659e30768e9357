/*
 * Upload dialog that buffers a chosen file in memory and passes it to the presenter to import test
 * cases. While the import runs, it swaps the upload control for a file label and a progress bar.
 * The inner handler is both receiver and success listener. receiveUpload switches the view to
 * progress mode and returns the buffer. uploadSucceeded enables UI polling and hands a stream over
 * the bytes, together with this window, to the presenter. The presenter reports progress through
 * updateReadingStatus and finishes through closeWithMessage, which closes the window, shows the
 * message and disables polling.
 */
package pl.dormezo.mpp.ui.test;

import com.google.common.collect.ImmutableList;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.Upload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.v8.SimpleUploadDialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;

class FileTestCaseImporterWindow extends SimpleUploadDialogBox {

	private static final Logger log = LoggerFactory.getLogger(FileTestCaseImporterWindow.class);

	private static final long serialVersionUID = 3052114420034143155L;

	private transient TestCasesRunnerPresenter presenter;

	private ProgressBar progressBar;

	private Label fileNameLabel;

	private FileTestCaseHandler handler;

	private transient StatusUpdater statusUpdater;

	FileTestCaseImporterWindow(TestCasesRunnerPresenter presenter) {
		this.presenter = presenter;
		// One handler instance is registered as both listener and receiver, so the fileName and
		// buffer set while receiving are still there when the success event arrives.
		handler = new FileTestCaseHandler();
		upload.addSucceededListener(handler);
		upload.setReceiver(handler);
	}

	@Override
	protected void configureDialogBox() {
		super.configureDialogBox();
		setCaption(Messages.message("test.runner.import.title"));
	}

	@Override
	protected List<Component> getExtraComponents() {
		progressBar = new ProgressBar();
		progressBar.setWidth("100%");
		progressBar.setVisible(false);

		fileNameLabel = new Label("", ContentMode.HTML);
		fileNameLabel.setVisible(false);

		return ImmutableList.of(fileNameLabel, progressBar);
	}

	/**
	 * true hides the upload control and shows the label and progress bar; false restores the
	 * upload view.
	 */
	void switchToProgressBarMode(boolean show) {
		if (show) {
			upload.setVisible(false);
			progressBar.setVisible(true);
			fileNameLabel.setVisible(true);
		} else {
			upload.setVisible(true);
			progressBar.setVisible(false);
			fileNameLabel.setVisible(false);
		}
	}

	/**
	 * state is a fraction from 0 to 1. For example, 0.37 sets the bar to 0.37 and the label to 37
	 * percent.
	 */
	public class StatusUpdater implements Runnable {

		float state;

		@Override
		public void run() {
			progressBar.setValue(state);
			// The cast truncates, so 0.999 shows as 99, not 100.
			updateLabel(handler.fileName, (int) (state * 100));
		}
	}

	/**
	 * A single updater is created lazily and reused. run reads state when it executes, so it shows
	 * the value set most recently before that moment.
	 */
	void updateReadingStatus(float state) {
		if (statusUpdater == null) {
			statusUpdater = new StatusUpdater();
		}
		statusUpdater.state = state;
		UIToolKit.repaint(statusUpdater);
	}

	private void updateLabel(String fileName, int percent) {
		// The file name is HTML-escaped because the label renders its value as HTML.
		fileNameLabel.setValue(Messages.message("test.runner.import.status", StringEscapeUtils.escapeHtml4(fileName), percent));
	}

	public void closeWithMessage(String title, String msg) {

		// Closing and the info message both run through UIToolKit.repaint. Polling is disabled
		// right after scheduling them.
		UIToolKit.repaint(
				() -> {
					super.close();
					UIToolKit.showInfo(title, msg);
				}
		);

		UIHelper.disableUIPoll();
	}

	public class FileTestCaseHandler implements Upload.Receiver, Upload.SucceededListener {

		private static final long serialVersionUID = -7617642819447173483L;

		private transient ByteArrayOutputStream ous;

		private String fileName;

		@Override
		public OutputStream receiveUpload(String filename, String mimeType) {
			if (StringUtils.isEmpty(filename)) {
				log.debug("no file sent for import");
				return NullOutputStream.NULL_OUTPUT_STREAM;
			} else {
				fileName = filename;
				switchToProgressBarMode(true);
				updateLabel(filename, 0);
				ous = new ByteArrayOutputStream();

				return ous;
			}
		}

		@Override
		public void uploadSucceeded(Upload.SucceededEvent event) {
			// The upload button is disabled in both branches, including the empty-file warning.
			uploadButton.setEnabled(false);

			if (StringUtils.isEmpty(event.getFilename())) {
				log.info("no file sent for import - aborting");
				Notification.show(Messages.message("import.fileNotChosen"), Notification.Type.WARNING_MESSAGE);
			} else {
				UIHelper.enableUIPoll();
				// The buffered bytes are copied into an input stream for the presenter, and the
				// buffer field is then cleared so the handler no longer holds them.
				presenter.importTestCasesFromFile(new ByteArrayInputStream(ous.toByteArray()), FileTestCaseImporterWindow.this);
				ous = null;
			}
		}
	}
}
