/*
 * Declares the backend calls of a file browser: getting the root, opening an entry with Paging,
 * creating folders, uploading, downloading, renaming, deleting and checking whether an entry is
 * allowed. Every call takes a List<String> named list ahead of the token and realm.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.FileManagerBean;

import java.util.List;

/**
 * Backend service "connector.FileManagerEJB": the file manager of the enterprise connectors.
 */
public interface IFileManager {

	void createDirectory(FileManagerBean fileManager1, FileManagerBean fileManager2, List<String> list, String token, String realm) throws BackendException;

	void delete(FileManagerBean fileManager, List<String> list, String token, String realm) throws BackendException;

	/**
	 * Takes a BeanList of entries and returns one byte array for all of them.
	 */
	byte[] download(BeanList<FileManagerBean> beanList, List<String> list, String token, String realm) throws BackendException;

	FileManagerBean getRoot(List<String> list, String token, String realm) throws BackendException;

	boolean isAllowed(FileManagerBean fileManager, List<String> list, String token, String realm) throws BackendException;

	BeanList<FileManagerBean> open(FileManagerBean fileManager, List<String> list, Paging paging, String token, String realm) throws BackendException;

	void rename(FileManagerBean fileManager, List<String> list, String token, String realm) throws BackendException;

	void upload(FileManagerBean fileManager1, FileManagerBean fileManager2, List<String> list, String token, String realm) throws BackendException;
}
