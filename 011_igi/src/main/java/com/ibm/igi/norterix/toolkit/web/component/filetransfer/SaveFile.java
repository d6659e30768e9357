package com.ibm.igi.norterix.toolkit.web.component.filetransfer;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.download.DownloadFile;
import com.vaadin.server.StreamResource;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

/**
 * Classe per salvare in locale un file
 * 
 */
public class SaveFile {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    static public final int BUFFER_SIZE = 16;
 

    /**
     * Stampa del file utilizzando un un bottone per la generazione del file
     * 
     * @param fileName
     * @param output
     */
    public static void save(String fileName, String contentType, byte[] output, final Date date) {

        // Example: "my report.csv" gives base "my+report" and extension "csv".
        String extensionWithoutDot = FilenameUtils.getExtension(fileName);
        
        // UTF-8 is always supported, so the encoding exception is never raised here.
        try {
            fileName = URLEncoder.encode(FilenameUtils.removeExtension(fileName), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (date != null) {
            // The stamp has 14 digits, from year to second, and goes before the extension, as in
            // "my+report_<stamp>.csv".
            fileName = fileName + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(date)+ "." + extensionWithoutDot;
        } else {
            fileName = fileName + "." + extensionWithoutDot;
        }
              
        final String inputFile = fileName;
       
        FileDownloader downloader = new FileDownloader(
                DeskStyles.getImage("/images/igi/images16x16/download.gif"));
        // This overload sends the encoded, stamped name and overrides the content type; the label
        // overload passes the name unchanged and does not.
        downloader.setOverrideContentType(true);
        DownloadFile download = new DownloadFile();
        StreamResource resource = download.start(inputFile, contentType, output,
                new AbstractBean(), Console.getApp().getAuth().getWorkingRealm(), date);
        downloader.setFileDownloadResource(resource);
    }



    /**
     * Stampa del file utilizzando un un bottone per la generazione del file
     * 
     * @param fileName
     * @param output
     */
    public static void save(String fileName, String contentType, byte[] output, final Date date,
            Label label) {       
        
        FileDownloader downloader = new FileDownloader(
                DeskStyles.getImage("/images/igi/images16x16/download.gif"));
        downloader.extend(label);
        // the label is the link the user clicks: it names the file it downloads
        label.setValue(fileName);
        downloader.setOverrideContentType(false);
        DownloadFile downloadQuery = new DownloadFile();
        StreamResource resource = downloadQuery.start(fileName, contentType, output,
                new AbstractBean(), Console.getApp().getAuth().getWorkingRealm(), date);
        downloader.setFileDownloadResource(resource);          
    }
    
    
    
    /**
     * Stampa del file utilizzando un un bottone per la generazione del file
     * 
     * @param fileName
     * @param output
     */
    public static void save(String fileName, String contentType, Reader input, Label label) throws IOException {            
        
        char[] buffer = null;
        byte[] output = new byte[BUFFER_SIZE];
        Writer writer = null;        
        writer = new StringWriter();
        // The reader is copied in 1024-char chunks and is closed in every case, even when reading
        // fails.
        buffer = new char[1024];
        try {
            int n;
            while ((n = input.read(buffer)) != -1) {
               writer.write(buffer, 0, n);
            }
        } catch (IOException ioe){
            throw ioe;
        } finally {
            input.close();
        }
        // getBytes uses the platform default charset, so non-ASCII text depends on the server
        // setting. The current time is passed as the date.
        output = writer.toString().getBytes();
        save(fileName, contentType, output, new Date(), label);
    }
}
