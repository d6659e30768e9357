/*
 * Console model that forwards file-manager actions (browse, root lookup, rename, delete, upload,
 * directory creation, download, permission check) to the remote file-manager service. Every action
 * looks up the service again and sends the current user's token and working realm. Most actions
 * also send the resourcesList field, so setResourcesList should be called first. getRoot and
 * isAllowed instead take the resource list as an argument. Any exception, including a failed cast
 * of the bean, is wrapped in ExceptionConsole. downloadFile also records a file name and passes
 * the fetched bytes to SaveFile.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.filemanager;

import com.norterix.ideasconnector.common.bean.FileManagerBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IFileManager;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.toolkit.web.component.filetransfer.SaveFile;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class MdFileManager extends MdCommon implements IModel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Name under which downloadFile saves its result; downloadFile takes it from the first
     * selected bean.
     */
    private String fileManagerNameToDownload;

    /**
     * Resource list sent with delete, find, rename, upload, createDirectory and downloadFile; it
     * stays null until setResourcesList is called.
     */
    private List<String> resourcesList;

    public void delete(AbstractBean param) throws ExceptionConsole
    {
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");
            // The cast sits inside the try, so passing a non-FileManagerBean surfaces as
            // ExceptionConsole, not a raw ClassCastException.
            remote.delete((FileManagerBean) param, this.resourcesList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void deleteBL(BeanList param) throws ExceptionConsole
    {


    }

    @Override
    public BeanList<FileManagerBean> find(AbstractBean param, Paging paging) throws ExceptionConsole
    {
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");
            // The service's open result is returned as is, paged by the given Paging.
            return remote.open((FileManagerBean) param, this.resourcesList, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);
        }
    }

    /**
     * Uses the list it is given rather than the field, so it works before setResourcesList has
     * been called.
     */
    public FileManagerBean getRoot(List<String> resourceList) throws ExceptionConsole
    {
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");
            return remote.getRoot(resourceList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);
        }
    }

    public void rename(AbstractBean param) throws ExceptionConsole
    {
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");
            remote.rename((FileManagerBean) param, this.resourcesList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);
        }
    }

    public void uploadFile(AbstractBean param, AbstractBean rootBean) throws ExceptionConsole
    {
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");
            // Upload needs the target root bean as well as the file bean; both are cast to
            // FileManagerBean.
            remote.upload((FileManagerBean) param, (FileManagerBean) rootBean, this.resourcesList, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);
        }
    }

    public void createDirectory(AbstractBean param, AbstractBean root) throws ExceptionConsole
    {
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");
            // Creates the directory described by param under root, with the same resource list and
            // credentials as the other actions.
            remote.createDirectory((FileManagerBean) param, (FileManagerBean) root, this.resourcesList, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);
        }

    }

    public String getFileManagerNameToDownload()
    {
        return fileManagerNameToDownload;
    }

    public void setFileManagerNameToDownload(String fileManagerNameToDownload)
    {
        this.fileManagerNameToDownload = fileManagerNameToDownload;
    }

    public void downloadFile(BeanList<FileManagerBean> beanList) throws ExceptionConsole
    {
        byte[] export = "".getBytes();
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");
            export = remote.download(beanList, this.resourcesList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
            // The name comes from the first bean only. With an empty list the download call has
            // already run, and get(0) then throws; that exception is wrapped like any other.
            this.setFileManagerNameToDownload(beanList.get(0).getFileName());
        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);

        }
        // Copies the fetched bytes into an in-memory stream; an IOException there is reported as
        // code 4211.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            out.write(export);
        }
        catch (IOException ex)
        {
            throw new ExceptionConsole(new ConnectorException(4211, null));
        }

        // Runs outside any try, so SaveFile's own errors are not wrapped here; the content type
        // passed is always application/xml.
        SaveFile.save(this.getFileManagerNameToDownload(), "application/xml", out.toByteArray(), null);
    }

    public boolean isAllowed(AbstractBean bean, List<String> resources) throws ExceptionConsole
    {
        boolean isAllowed;
        try
        {
            IFileManager remote = (IFileManager) InterfaceFactory.getInterface("connector.FileManagerEJB");

            // Checks permission against the given resources argument rather than resourcesList.
            isAllowed = remote.isAllowed((FileManagerBean) bean, resources, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

        }
        catch (Exception ex)
        {
            throw new ExceptionConsole(ex);
        }
        return isAllowed;
    }

    /**
     * Needs no setup: state comes only from setResourcesList and downloadFile.
     */
    @Override
    public void init(AbstractBean param)
    {

    }

    /**
     * insert, insertBL, modify, modifyBL and deleteBL do nothing; changes go through rename,
     * uploadFile, createDirectory and delete.
     */
    public void insert(AbstractBean param) throws ExceptionConsole
    {

    }

    @Override
    public void insertBL(BeanList param) throws ExceptionConsole
    {

    }

    public void modify(AbstractBean param) throws ExceptionConsole
    {

    }

    @Override
    public void modifyBL(BeanList param) throws ExceptionConsole
    {

    }

    public List<String> getResourcesList()
    {
        return resourcesList;
    }

    /**
     * Stores the caller's list by reference; later changes to that list affect the following
     * remote calls.
     */
    public void setResourcesList(List<String> resourcesList)
    {
        this.resourcesList = resourcesList;
    }

}
