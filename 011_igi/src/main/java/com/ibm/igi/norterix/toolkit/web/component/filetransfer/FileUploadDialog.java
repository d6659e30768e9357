/*
 * Abstract modal, resizable window of 290 by 140 that holds one Vaadin Upload, built in the
 * constructor through createUploadSelect. That method casts this dialog to Upload.StartedListener,
 * Upload.SucceededListener and Upload.Receiver, so a concrete subclass must implement all three or
 * construction fails with a ClassCastException. Closing is reported to ActionListeners as the
 * command "close" along two routes. close, userClose and closeDialogAndNotify notify listeners
 * registered for the ActionListener type. addActionListener instead wraps its listener in a
 * Window.CloseListener kept in a map, so removeActionListener can detach it.
 */
package com.ibm.igi.norterix.toolkit.web.component.filetransfer;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Upload;
import com.vaadin.ui.Window;

import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Dialog per caricare un file ed effettuare il parsing.
 * <p>
 * La classe concreta seleziona un file tramite il componente Vaadin {@link Upload} e implementa
 * l'interfaccia {@link Upload.Receiver} per ricevere il file. <br/>
 * Nella classe concreta si deve usare il componente Vaadin {@link Upload} e usarlo.
 * <p>
 * Le sottoclassi devono implementare il metodo {@link #elaboraInputStream(InputStream)}.
 *
 */
public abstract class FileUploadDialog extends WindowPane {

    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 2666982178698666259L;

    /**
     * Command carried by every close event, both from notificaEvento and from the close-listener
     * wrappers.
     */
    public static final String COMMAND_CLOSE = "close";

    /**
     * Filtro dei file selezionabili.
     */
    protected FilenameFilter fileFilter = null;
    private Column column;
    /**
     * The close listeners that wrap each added ActionListener, for removeActionListener.
     */
    private final Map<ActionListener, List<Registration>> closeRegistrations = new HashMap<ActionListener, List<Registration>>();
    protected Upload uploadSelect;
    transient protected ILogger logger = LogConsole.getLogger();

    public FileUploadDialog(String title, FilenameFilter fileFilter) {
        super();

        this.fileFilter = fileFilter;

        // Editor's window style
        setCaption(title);
        setStyleName("Window");
        // Passes the window's current closable value back in, so a subclass override of isClosable
        // decides it.
        setClosable(this.isClosable());
        setModal(true);
        setResizable(true);

        setWidth("290");
        setHeight("140");
        // Runs during construction, so an overriding createUploadSelect sees fileFilter already
        // set but the subclass's own fields not yet initialised.
        this.uploadSelect = createUploadSelect();
        column = new Column();
        column.add(this.uploadSelect);
        ContentPane contentPane = new ContentPane();
        contentPane.add(column);
        add(contentPane);

    }

    /**
     * Only replaces the field; the Upload built in the constructor is kept.
     */
    public void setFilefilter(FilenameFilter fileNameXml) {
        this.fileFilter = fileNameXml;
    }

    /**
     * Calls super.close instead of this class's close, which would notify the listeners a second
     * time.
     */
    protected void closeDialogAndNotify() {
        super.close();
        notificaEvento(COMMAND_CLOSE);
    }

    private void notificaEvento(String event) {
        Collection<?> listeners = getListeners(ActionListener.class);
        // One event, with this dialog as its source, is passed to each listener in turn.
        ActionListener.ActionEvent outgoingEvent = new ActionListener.ActionEvent(this, event);
        Iterator<?> i = listeners.iterator();
        while (i.hasNext()) {
            ((ActionListener) i.next()).actionPerformed(outgoingEvent);
        }
    }

    public Upload getUploadSelect() {
        // Every call also replaces the Upload's style names with the black text style.
        this.uploadSelect.setStyleName(Styles.COLOR_BLACK_STR);
        return this.uploadSelect;
    }

    @Override
    public void close() {
        super.close();
        notificaEvento(COMMAND_CLOSE);
    }

    @Override
    public void userClose() {
        super.userClose();
        notificaEvento(COMMAND_CLOSE);

    }

    /**
     * The wrapper's event has the Vaadin CloseEvent as its source, not the dialog. Adding the same
     * listener twice stores two registrations, and removeActionListener detaches both.
     */
    public void addActionListener(final ActionListener l) {

        Window.CloseListener c = new Window.CloseListener() {

            private static final long serialVersionUID = -5661883975205260806L;

            public void windowClose(Window.CloseEvent e) {
                l.actionPerformed(new ActionListener.ActionEvent(e, COMMAND_CLOSE));
            }
        };

        closeRegistrations.computeIfAbsent(l, k -> new ArrayList<Registration>()).add(this.addCloseListener(c));
    }

    public void removeActionListener(ActionListener l) {
        // Taking the entry out of the map first makes a repeated or unknown removal do nothing.
        List<Registration> registrations = closeRegistrations.remove(l);
        if (registrations != null)
            registrations.forEach(Registration::remove);
    }

    protected abstract void elaboraInputStream(InputStream inputStream) throws Exception;

    protected Upload createUploadSelect() {
        Upload uploadSelect = new Upload();
        // The button caption comes from IdeasMessages under the key "upload.file".
        uploadSelect.setButtonCaption(IdeasMessages.getString("upload.file"));
        uploadSelect.addStartedListener((Upload.StartedListener) this);
        uploadSelect.addSucceededListener((Upload.SucceededListener) this);
        uploadSelect.setReceiver((Upload.Receiver) this);
        return uploadSelect;
    }

}
