/*
 * Base for a modal upload dialog. Each constructor builds a resizable 290 by 140 window holding a
 * Vaadin Upload button and wires the upload's started, succeeded and receiver callbacks to the
 * pane itself, so a concrete subclass must implement those three Upload interfaces. Subclasses
 * process the received file through elaboraInputStream. Callers learn of the dialog closing
 * through addActionListener, which turns each window close into a "close" ActionEvent, while
 * closeDialogAndNotify and userClose also send "close" to listeners found through getListeners.
 * The file name filter starts as a DefaultFileFilter and can be replaced.
 */
package com.ibm.igi.jaldefen.swim.console.component.fileupload;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Upload;
import com.vaadin.ui.Window;

import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileUploadPane extends WindowPane
{

	private static final long serialVersionUID = 3130012086935338270L;
	/**
	 * Command string carried by every ActionEvent this pane sends, both from the wrapped close
	 * listeners and from notificaEvento.
	 */
	public static final String COMMAND_CLOSE = "close";

    protected transient ILogger logger = LogConsole.getLogger();

    protected Upload upload;

    protected ByteArrayOutputStream bos = null;

    /**
     * Set only by the two-argument constructor; it stays null when the title-only constructor is
     * used.
     */
    private Ctrl ctrl = null;

    private Column column;

    /**
     * The close listeners that wrap each added ActionListener, for removeActionListener.
     */
    private final Map<ActionListener, List<Registration>> closeRegistrations = new HashMap<ActionListener, List<Registration>>();

    /**
     * Sets up the window from a title alone, leaving ctrl null.
     */
    public FileUploadPane(String title)
    {

        super();

        setCaption(title);
        setModal(true);
        setResizable(true);
        setWidth(new Extent(290));
        setHeight(new Extent(140));

        upload = new Upload();
        upload.setButtonCaption(Messages.getString("button.upload"));
        // These casts throw ClassCastException during construction unless the concrete subclass
        // implements Upload.StartedListener, Upload.SucceededListener and Upload.Receiver.
        upload.addStartedListener((Upload.StartedListener) this);
        upload.addSucceededListener((Upload.SucceededListener) this);
        upload.setReceiver((Upload.Receiver) this);

        add(upload);

        ContentPane contentPane = new ContentPane();
        contentPane.setMargin(true);
        contentPane.add(upload);

        add(contentPane);

    }

    /**
     * Does the same window and upload setup as the title-only constructor, and also keeps the
     * given Ctrl.
     */
    public FileUploadPane(String title, Ctrl ctrl)
    {

        super();
        this.ctrl = ctrl;
        setCaption(title);
        setModal(true);
        setResizable(true);
        setWidth(new Extent(290));
        setHeight(new Extent(140));

        upload = new Upload();
        upload.setButtonCaption(Messages.getString("button.upload"));
        upload.addStartedListener((Upload.StartedListener) this);
        upload.addSucceededListener((Upload.SucceededListener) this);
        upload.setReceiver((Upload.Receiver) this);

        ContentPane contentPane = new ContentPane();
        contentPane.setMargin(true);
        contentPane.add(upload);

        add(contentPane);

    }

    public Upload getUploadSelect()
    {
        return upload;
    }

    /**
     * Closes the window first, which fires the registered Window.CloseListeners, and then sends a
     * separate "close" event to the listeners returned by getListeners.
     */
    protected void closeDialogAndNotify()
    {
        super.close();
        notificaEvento(COMMAND_CLOSE);
    }

    /**
     * Builds one ActionEvent with this pane as source and the given command, and passes that same
     * instance to each listener the component holds for the ActionListener type; with none
     * registered it does nothing.
     */
    private void notificaEvento(String event)
    {
        @SuppressWarnings("unchecked")
        Collection<ActionListener> listeners = (Collection<ActionListener>) getListeners(ActionListener.class);
        ActionListener.ActionEvent outgoingEvent = new ActionListener.ActionEvent(this, event);

       
        for (ActionListener actionList : listeners)
        {
            actionList.actionPerformed(outgoingEvent);
        }

    }

    /**
     * Runs the framework's user-close handling first, then sends the "close" command the same way
     * closeDialogAndNotify does.
     */
    @Override
    public void userClose()
    {
        super.userClose();
        notificaEvento(COMMAND_CLOSE);
    }

    /**
     * Aggiunge un ActionListener
     * 
     * @param l
     */
    public void addActionListener(final ActionListener l)
    {

        // Wraps the listener so that a window close reaches it as an ActionEvent whose source is
        // the Vaadin CloseEvent rather than this pane.
        final Window.CloseListener c = new Window.CloseListener()
        {
            private static final long serialVersionUID = -5661883975205260806L;

            public void windowClose(Window.CloseEvent e)
            {

                l.actionPerformed(new ActionListener.ActionEvent(e, COMMAND_CLOSE));
            }
        };
        // Registrations are kept per listener, so adding the same listener twice stores two of
        // them and removeActionListener later removes both.
        closeRegistrations.computeIfAbsent(l, k -> new ArrayList<Registration>()).add(this.addCloseListener(c));

    }

    /**
     * Rimuove un ActionListener
     * 
     * @param l
     */
    public void removeActionListener(ActionListener l)
    {
        // An unknown listener maps to null, so removal is then a no-op; a known listener loses all
        // of its close registrations at once.
        List<Registration> registrations = closeRegistrations.remove(l);
        if (registrations != null)
            registrations.forEach(Registration::remove);
    }

    /**
     * Hook each subclass implements to process an uploaded file, given as a FileWrapper; it may
     * throw any Exception.
     */
    protected abstract void elaboraInputStream(com.ibm.igi.jaldefen.swim.console.component.fileupload.FileWrapper file) throws Exception;

    @SuppressWarnings("serial")
    protected FilenameFilter fileNameXml = new DefaultFileFilter();

    /**
    * @param fileNameXml
    *            new file filter to use
    */
    public void setFilefilter(FilenameFilter fileNameXml)
    {
        // There is no null check, so passing null stores null.
        this.fileNameXml = fileNameXml;
    }

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

}
