package com.jaldefen.pm.scheduler.ejb.interfaces;

import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "batch.DownloadFileEJB": the download file.
 */
public interface IDownloadFile {

	byte[] downloadFilePath(String pathFile) throws BackendException;
}
