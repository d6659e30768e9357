/*
 * Vaadin column that shows a progress bar, a "current/total" step label and a description for a
 * ProgressBean. start() runs the target on one thread, and a second watcher thread waits on the
 * bean's monitor, calling update() after each wake until the bean is done. update() pushes the
 * bean's state into the widgets through VaadinSession.access. On completion it picks the done or
 * error style, calls ctrl with "endWithError" or "endWithoutError" and shows errors in a dialog.
 * init() creates the labels once but rebuilds the layout on every call, which reset() relies on.
 */
package com.ibm.igi.norterix.report.console.component.progressbar;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.ProgressBar;

public class DefaultProgressPane extends Column implements RunnableProgressPane {

	// MARK:-
	// MARK: Public constants

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor 2000-2001.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by Schedule Contract with Example Vendor.\n\n";

	// MARK:-
	// MARK: Serialization constants

	private static final long serialVersionUID = -7947919761441677007L;

	// MARK:-
	// MARK: Private fields

	private transient ILogger logger = LogConsole.getLogger();

	/**
	 * Read by update and by both threads from start. Replaced by reset and setProgressBean.
	 */
	private ProgressBean progressBean;

	private String title;

	private boolean initialized = false;

	private Runnable target;

	private boolean descriptionVisible = true;

	private String stepTxt;

	private String descriptionTxt;

	private Ctrl ctrl;

	/**
	 * Style names applied by init and update. setProgressBarColors overwrites them.
	 */
	private String done = "done-color";

	private String completed = "completed-color";

	private String uncompleted = "uncompleted-color";

	private String error = "error-color";

	// MARK:-
	// MARK: Fields

	private Label titleLbl;

	private Label stepLbl;

	private Label steps;

	private Label desc;

	private Label descriptionLbl;
	private ProgressBar progressBar;

	// MARK:-
	// MARK: Constructors

	public DefaultProgressPane(String title) {
		this(title, null);
	}

	public DefaultProgressPane(String title, Ctrl ctrl) {

		this.title = title;
		this.ctrl = ctrl;
		this.progressBean = new DefaultProgressBean();
		init();
		update();
	}

	// MARK:-
	// MARK: Public methods

	@Override
	public ProgressBean getProgressBean() {

		return this.progressBean;
	}

	// MARK:-
	// MARK: Private methods
	private void update() {
		// getCurrent is bound to the calling thread, so this needs a session on that thread. The
		// watcher thread gets one from start. access runs the block under the session lock.
		final VaadinSession vaadinSession = VaadinSession.getCurrent();
		vaadinSession.access(new Runnable() {
			@Override
			public void run() {
				// -1 is the bean's initial total, meaning setSteps has not been called yet.
				boolean dataPresent = progressBean.getSteps() != -1;
				DefaultProgressPane.this.progressBar.setStyleName(completed);
				DefaultProgressPane.this.progressBar.setWidth(95, Sizeable.Unit.PERCENTAGE);
				if (dataPresent) {
					// The 1f multiply forces float division. For example, 2 of 5 gives 0.4, where
					// int division would give 0.
					float val = progressBean.getCurrentStep() * 1f / progressBean.getSteps();
					DefaultProgressPane.this.progressBar.setValue(val);
					DefaultProgressPane.this.setStepLabel(progressBean.getCurrentStep() + "/" + progressBean.getSteps());
					if (progressBean.getDescription() != null) {
						DefaultProgressPane.this.setDescriptionLabel(progressBean.getDescription());
					} else {
						DefaultProgressPane.this.setDescriptionLabel("");
					}

					// Once done, the bar is filled fully, even if fewer steps were counted.
					if (progressBean.isDone()) {
						DefaultProgressPane.this.progressBar.setValue(1f);
						DefaultProgressPane.this.descriptionLbl.setText(Messages.getString("import.progresspane.description.done"));
						if (progressBean.hasErrors()) {
							DefaultProgressPane.this.progressBar.setStyleName(error);
						} else {
							DefaultProgressPane.this.progressBar.setStyleName(done);
						}

					}
				} else {
					DefaultProgressPane.this.progressBar.setValue(0f);
					DefaultProgressPane.this.stepLbl.setText("0/0");
					if (descriptionVisible) {
						DefaultProgressPane.this.descriptionLbl.setText(Messages.getString("import.progresspane.description.na"));
					}
				}
				// This is outside the dataPresent branch, so a task that fails before setSteps
				// still reaches ctrl and the error dialog.
				if (progressBean.isDone()) {
					if (progressBean.hasErrors()) {
						if (ctrl != null) {
							ctrl.execute("endWithError");
						}
						Util.showExceptionDialog(progressBean.getErrors(), 0, 0);
					} else {
						if (ctrl != null) {
							ctrl.execute("endWithoutError");
						}
					}
				}
			}
		});
	}

	@Override
	public void reset() {

		this.progressBean = new DefaultProgressBean();
		init();
		update();
	}

	@Override
	public void setStepLabel(String label) {

		stepLbl.setText(label);
	}

	@Override
	public void setDescriptionLabel(String label) {

		descriptionLbl.setText(label);
	}

	@Override
	public void init() {

		// Labels are built only on the first call. The layout below is rebuilt every time.
		if (!initialized) {
			super.init();
			stepTxt = Messages.getString("progresspane.step");
			descriptionTxt = Messages.getString("progresspane.description");

			if (title != null) {
				titleLbl = new Label(title);
			}
			steps = new Label(stepTxt + Messages.getCommonString("colon.text"));
			desc = new Label(descriptionTxt + Messages.getCommonString("colon.text"));

			stepLbl = new Label();
			descriptionLbl = new Label();
		}
		// Clearing first keeps repeated init calls, such as from reset, from adding components
		// twice.
		if (this.getComponentCount() > 0) {
			this.removeAll();
		}

		if (title != null) {
			this.add(titleLbl);
			this.setExpandRatio(titleLbl, 1);
		}

		// Create the progressbar
		progressBar = new ProgressBar();
		progressBar.setHeight(20, Sizeable.Unit.PIXELS);
		progressBar.setWidth(200, Sizeable.Unit.PIXELS);
		progressBar.setStyleName(this.uncompleted);
		this.add(progressBar);
		this.setExpandRatio(progressBar, 1);

		Row r = new Row();
		r.add(steps);
		r.add(stepLbl);
		this.add(r);
		this.setExpandRatio(r, 1);
		// The flag is read only here, so changing it takes effect on the next init or reset.
		if (descriptionVisible) {
			Row d = new Row();
			d.add(desc);
			d.add(descriptionLbl);
			this.add(d);
			this.setExpandRatio(d, 2);

		}

		initialized = true;

	}

	@Override
	public void setRunnable(Runnable runnable) {

		target = runnable;
	}

	@Override
	public void start() {
		// Captured on the calling thread, because the new threads have no current session of their
		// own.
		final VaadinSession instance = VaadinSession.getCurrent();
		if (target != null) {
			final Runnable task = target;
			// A RuntimeException from the task is recorded as an error and marks the bean done.
			// That also wakes the watcher so it can show the failure.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} catch (RuntimeException e) {
						// Holding the bean's monitor lets done's notify and the extra notifyAll
						// run legally. notifyAll wakes every waiter.
						synchronized (progressBean) {
							progressBean.addError(e.getMessage());
							progressBean.done();
							progressBean.notifyAll();
						}
						logger.error(e.getMessage(), e);
					}
				}
			});
			t.start();
			Thread t2 = new Thread(new Runnable() {
				@Override
				public void run() {
					// update reads VaadinSession.getCurrent, so the session must be bound to this
					// thread before waiting begins.
					VaadinSession.setCurrent(instance);
					waitForNotifications();
					VaadinSession.setCurrent(null);
				}
			});
			t2.start();
		} else {
			logger.error("Cannot run a null target");
		}
	}

	private void waitForNotifications() {
		// The monitor is held for the whole loop. wait releases it, so the producer's synchronized
		// writes can run. Several changes between wakes collapse into one update, which reads the
		// latest state.
		synchronized (progressBean) {
			do {
				try {
					// Skipping wait when already done keeps a finish that happened before this
					// thread started from blocking forever. update still runs once.
					if (!progressBean.isDone()) {
						progressBean.wait();
						logger.debug("progressBean.notify() called");
					}
				} catch (InterruptedException e) {
					// An interrupt is treated as a failure, which ends the loop with the error
					// style and dialog.
					progressBean.addError(e.getMessage());
					progressBean.done();
					logger.error(e.getMessage(), e);
				}
				update();
			} while (!progressBean.isDone());
		}
	}

	public boolean isDescriptionVisible() {
		return descriptionVisible;
	}

	public void setDescriptionVisible(boolean descriptionVisible) {
		this.descriptionVisible = descriptionVisible;
	}

	public void setTitleStyleName(String styleName) {
		if (titleLbl != null) {
			titleLbl.setStyleName(styleName);
		}
	}

	public void setTitleStyle(String style) {
		if (titleLbl != null) {
			titleLbl.setStyleName(style);
		}
	}

	public void setLabelsStyleName(String styleName) {
		if (initialized) {
			stepLbl.setStyleName(styleName);
			descriptionLbl.setStyleName(styleName);
		}
	}

	public void setLabelsStyle(String style) {
		if (initialized) {
			stepLbl.setStyleName(style);
			descriptionLbl.setStyleName(style);
		}
	}

	public void setNumberOfBlocks(int numberOfBlocks) {
		if (initialized) {
			if (numberOfBlocks < 1)
				throw new IllegalArgumentException("The number of blocks of the progress bar must be greater than 0");
			progressBar.setValue(numberOfBlocks + 0f);
		}
	}

	/**
	 * The new styles take effect on the next init or update.
	 */
	public void setProgressBarColors(String background, String completed, String uncompleted, String done, String error) {
		this.completed = completed;
		this.uncompleted = uncompleted;
		this.done = done;
		this.error = error;
	}

	@Override
	public void setProgressBean(ProgressBean progressBean) {

		this.progressBean = progressBean;
	}

}
