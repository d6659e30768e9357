/*
 * Provides an abstract modal upload window that wraps a Vaadin Upload widget. Each constructor
 * registers the instance itself as the upload's started listener, succeeded listener and receiver,
 * so a concrete subclass must implement all three interfaces. Subclasses also implement
 * elaboraInputStream, and the getters expose input and tmpFilePath as subclasses set them. Closing
 * the window, from code or by the user, sends a "close" action event to the action listeners.
 * addActionListener also ties each listener to the window's own close event.
 */
package com.ibm.igi.norterix.report.console.component.imports.fileupload;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Upload;
import com.vaadin.ui.Window;

import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class FileUploadPane extends WindowPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = 3130012086935338270L;

	public static final String COMMAND_CLOSE = "close";

	protected transient ILogger logger = LogConsole.getLogger();

	protected Upload uploadSelect;

	protected ByteArrayOutputStream bos = null;

	private Ctrl ctrl = null;
	private Column column;
	// The close listeners that wrap each added ActionListener, for removeActionListener
	private final Map<ActionListener, List<Registration>> closeRegistrations = new HashMap<ActionListener, List<Registration>>();
	/**
	 * Both are null until a subclass sets them, and the two getters return them as they are.
	 */
	protected byte input[];
	protected String tmpFilePath;

	/**
	 * Instantiates a new file upload pane.
	 * 
	 */
	public FileUploadPane(String title) {
		super(title);
		setModal(true);
		setResizable(true);
		setWidth(290, Sizeable.Unit.PIXELS);
		setHeight(140, Sizeable.Unit.PIXELS);
		uploadSelect = new Upload();
		// With immediate mode off, the user first picks a file and then presses the captioned
		// button to start the transfer.
		uploadSelect.setImmediateMode(false);
		uploadSelect.setButtonCaption(Messages.getString("button.upload"));

		// These casts throw ClassCastException during construction if the subclass does not
		// implement the three upload interfaces.
		uploadSelect.addStartedListener((Upload.StartedListener) this);
		uploadSelect.addSucceededListener((Upload.SucceededListener) this);
		uploadSelect.setReceiver((Upload.Receiver) this);

		column = new Column();
		column.add(uploadSelect);

		ContentPane panel = new ContentPane();
		panel.add(column);

		add(panel);
	}

	/**
	 * Instantiates a new file upload pane.
	 */
	public FileUploadPane(String title, Ctrl ctrl) {
		super(title);
		this.ctrl = ctrl;
		setModal(true);
		setResizable(true);
		setWidth(290, Sizeable.Unit.PIXELS);
		setHeight(140, Sizeable.Unit.PIXELS);
		uploadSelect = new Upload();
		uploadSelect.setImmediateMode(false);
		uploadSelect.setButtonCaption(Messages.getString("button.upload"));

		uploadSelect.addStartedListener((Upload.StartedListener) this);
		uploadSelect.addSucceededListener((Upload.SucceededListener) this);
		uploadSelect.setReceiver((Upload.Receiver) this);

		column = new Column();
		column.add(uploadSelect);

		ContentPane panel = new ContentPane();
		panel.add(column);

		add(panel);
	}

	public Upload getUploadSelect() {
		// The style is applied on every call, before the widget is handed out to be embedded
		// elsewhere.
		uploadSelect.setStyleName(Styles.COLOR_BLACK_STR);
		return this.uploadSelect;
	}

	public String getInputTMPFilePath() {
		return this.tmpFilePath;
	}
	
	public byte[] getInputByteTmpFile() {
		return this.input;
	}
	
	/**
	 * Close devo chiudere e notificare
	 */
	protected void closeDialogAndNotify() {
		super.close();
		notificaEvento(COMMAND_CLOSE);
	}

	/**
	 * Funziona tipo Observer/Observable
	 * 
	 * @param event
	 */
	private void notificaEvento(String event) {
		Collection<?> c = getListeners(ActionListener.class);
		// The event source here is this pane, while the wrapped close listeners use the
		// Window.CloseEvent as their source.
		ActionListener.ActionEvent ae = new ActionListener.ActionEvent(this, event);
		for (Iterator it = c.iterator(); it.hasNext();) {
			ActionListener l = (ActionListener) it.next();
			l.actionPerformed(ae);
		}
	}

	@Override
	public void userClose() {
		super.userClose();
		notificaEvento(COMMAND_CLOSE);
	}

	/**
	 * Adds an action listener notified when the window is closed.
	 * 
	 * @param l
	 *            the listener
	 */
	public void addActionListener(final ActionListener l) {
		Window.CloseListener c = new Window.CloseListener() {
			private static final long serialVersionUID = -5661883975205260806L;

			public void windowClose(Window.CloseEvent e) {
				l.actionPerformed(new ActionListener.ActionEvent(e, COMMAND_CLOSE));
			}
		};
		// Each call adds a new close registration to the listener's list. If the same listener is
		// added twice, it is notified twice on each close, and removeActionListener drops the
		// whole list at once.
		closeRegistrations.computeIfAbsent(l, k -> new ArrayList<Registration>()).add(addCloseListener(c));
	}

	public void removeActionListener(ActionListener l) {
		// The map entry is removed first, so a later call for the same listener finds null and
		// does nothing.
		List<Registration> registrations = closeRegistrations.remove(l);
		if (registrations != null)
			registrations.forEach(Registration::remove);

	}

	/**
	 * Elabora input stream.
	 * 
	 */
	protected abstract void elaboraInputStream(FileWrapper wrapper) throws Exception;

	/**
	 * The field initializer runs before any constructor body, whatever its position; setFilefilter
	 * replaces the value.
	 */
	protected FilenameFilter fileNameXml = new DefaultFileFilter();
	
	public void setFilefilter(FilenameFilter fileNameXml) {
		this.fileNameXml = fileNameXml;
	}

}
