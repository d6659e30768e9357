package com.jaldefen.pm.scheduler.ejb.interfaces;

import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service: download file.
 */
public interface IDownloadFile {

	byte downloadFilePath(String pathFile) throws BackendException;
}
