/*
 * Base modal, resizable upload dialog: each constructor builds one Upload control inside a column
 * and a content pane, and registers the pane itself as that control's started listener, succeeded
 * listener and receiver. The class does not implement those interfaces itself, so a concrete
 * subclass must implement all three or construction fails with ClassCastException. Subclasses
 * share uploadSelect, logger and the name filter, and they finish an upload with
 * closeDialogAndNotify, which closes the window and sends the close command to action listeners.
 * Action listeners are attached as window close listeners, and their registrations are stored per
 * listener so they can be removed.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.imports.fileupload;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Upload;
import com.vaadin.ui.Window;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pannello per l'upload file
 */
@SuppressWarnings("serial")
public abstract class FileUploadPane extends WindowPane
{
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Example Vendor Inc. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
					
	/*
	 * ID di UID
	 */
	private static final long serialVersionUID = 3130012086935338270L;
	
	/**
	 * Costante per l'evento close
	 */
	public static final String COMMAND_CLOSE = "close";
	
	/*
	 * Log utilizzato per loggare
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/*
	 * Upload del file 
	 */
	protected Upload uploadSelect;
	
	/*
	 * Gestione/Controller dell'upload
	 */
	private Ctrl ctrl = null;

	/*
	 * Dove sono presenti le colonne
	 */
	private Column column;

	/*
	 * The close listeners that wrap each added ActionListener, for removeActionListener
	 */
	private final Map<ActionListener, List<Registration>> closeRegistrations = new HashMap<ActionListener, List<Registration>>();
	
	/**
	 * Costruttore
	 * @param title
	 */
	public FileUploadPane(String title)
	{
		// This constructor leaves the controller null; the other constructor builds the same
		// window but keeps ctrl.
		super(title);
		this.setModal(true);
		this.setResizable(true);
		this.setWidth(290, Sizeable.Unit.PIXELS);
		this.setHeight(140, Sizeable.Unit.PIXELS);

		uploadSelect = new Upload();
		// With immediate mode off, the user picks a file and then presses the upload button to
		// start the transfer.
		uploadSelect.setImmediateMode(false);
		uploadSelect.setButtonCaption(Messages.getString("button.upload"));
		
		uploadSelect.addStartedListener((Upload.StartedListener) this);
		uploadSelect.addSucceededListener((Upload.SucceededListener) this);
		uploadSelect.setReceiver((Upload.Receiver)this);
	
		column = new Column();
		column.add(uploadSelect);
		
		ContentPane contentPane = new ContentPane();
		contentPane.add(column);
		
		this.add(contentPane);
	}
	
	/**
	 * Costruttore
	 * @param title
	 * @param ctrl
	 */
	public FileUploadPane(String title, Ctrl ctrl)
	{
		super(title);
		this.ctrl = ctrl;
		this.setModal(true);
		this.setResizable(true);
		this.setWidth(290, Sizeable.Unit.PIXELS);
		this.setHeight(140, Sizeable.Unit.PIXELS);

		uploadSelect = new Upload();
		uploadSelect.setImmediateMode(false);
		uploadSelect.setButtonCaption(Messages.getString("button.upload"));
		
		uploadSelect.addStartedListener((Upload.StartedListener) this);
		uploadSelect.addSucceededListener((Upload.SucceededListener) this);
		uploadSelect.setReceiver((Upload.Receiver)this);
	
		column = new Column();
		column.add(uploadSelect);
		
		ContentPane contentPane = new ContentPane();
		contentPane.add(column);
		
		this.add(contentPane);
	}
	
	/**
	 * Sets the black text style each time it is called; both subclasses shown override this getter
	 * without the style.
	 */
	public Upload getUploadSelect() {
		uploadSelect.setStyleName(Styles.COLOR_BLACK_STR);
		return uploadSelect;
	}
	
	/**
	 * Chiude la Dialog 
	 */
	protected void closeDialogAndNotify()
	{
		super.close();
		notificaEvento(COMMAND_CLOSE);		
	}
	
	/**
	 * Notifica evento
	 * @param event
	 */
	private void notificaEvento(String event)
	{		
		// Each listener that getListeners returns for ActionListener.class gets one ActionEvent
		// with this pane as source and the given string as command; with none registered, nothing
		// happens.
		Collection<?> listeners = getListeners(ActionListener.class);
		ActionListener.ActionEvent outgoingEvent = new ActionListener.ActionEvent(this, event);
		Iterator<?> it = listeners.iterator();
		
		while (it.hasNext()) {
			((ActionListener) it.next()).actionPerformed(outgoingEvent);
		}
		
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.component.layout.WindowPane#userClose()
	 */
	public void userClose()
	{
		// Runs the base user-close handling, then sends the same close command as
		// closeDialogAndNotify.
		super.userClose();
		notificaEvento(COMMAND_CLOSE);
	
	}
	
	/**
	 * Aggiunge una Event Listener dell'Action
	 * @param l
	 */
	public void addActionListener(ActionListener l)
	{
		// The wrapper turns each window close into an ActionEvent with command close, whose source
		// is the Window.CloseEvent rather than this pane.
		Window.CloseListener c = new Window.CloseListener() {

			private static final long serialVersionUID = -5661883975205260806L;

			public void windowClose(com.vaadin.ui.Window.CloseEvent e) {
			   	ActionListener.ActionEvent event = new ActionListener.ActionEvent(e, FileUploadPane.COMMAND_CLOSE);
		    	l.actionPerformed(event);
			}
		};
		
		// Registrations are kept in a list per listener, so adding the same listener twice fires
		// it twice per close, and one removeActionListener call removes both.
		closeRegistrations.computeIfAbsent(l, k -> new ArrayList<Registration>()).add(this.addCloseListener(c));
	}
	
	/**
	 * Rimuove il Listener da quello attualmente utilizzato
	 * @param l
	 */
	public void removeActionListener(ActionListener l)
	{
		// A listener that was never added, or was already removed, yields null, and nothing is
		// removed.
		List<Registration> registrations = closeRegistrations.remove(l);
		if (registrations != null)
			registrations.forEach(Registration::remove);
	}

		
	
	
	/*
	 * Filtro del file 
	 */
	protected FilenameFilter fileNameXml = new DefaultFileFilter();
	
	/**
	 * Setto il filtro per il tipo di file accettato
	 */
	public void setFilefilter(FilenameFilter fileNameXml) {
		// Replaces the default filter; the connector subclass calls this from its constructor and
		// uses the filter to accept the uploaded name and, through toString, in the
		// wrong-extension message.
		this.fileNameXml = fileNameXml;
	}

	
	
}
