/*
 * Reads the import list for the deploy panel from a text file and returns its lines. find builds
 * the path from the IDEAS_HOME environment value and the PACKAGE_IMPORTS parameter of the current
 * application's configuration, and turns each line into one String entry of the result. Read and
 * open errors are logged and shown in a dialog rather than thrown, so callers get a list that may
 * be empty or partial. The other model methods do nothing, so no call order is needed.
 */
package com.ibm.igi.jaldefen.re.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Model del panel di visualizzazione degli import di Deploy
 * */

public class MdWorkspaceImporter extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		BeanList resultBl = new BeanList();

		String pathFile = (String) CfgContainer.getConfig(Console.getApp().getApplicationName())
				.getParameterObj("PACKAGE_IMPORTS");

		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedReader br = null;

		try {

			// For example, a home of "/opt/app" and a parameter of "cfg/imports.txt" give
			// "/opt/app/cfg/imports.txt"; when the file cannot be opened the empty list is
			// returned at once.
			fstream = new FileInputStream(IdeasEnvironments.IDEAS_HOME.getValue() + "/" + pathFile);
			in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));
		} catch (FileNotFoundException e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
			return resultBl;
		}

		String strLine;
		try {

			while ((strLine = br.readLine()) != null) {
				resultBl.add(strLine);
			}

		} catch (IOException e) {
			// A read error keeps the lines read so far, so after two good lines the list has two
			// entries.
			logger.error(e);
			Util.showExceptionDialog(e);
		}

		try {
			// Closing the DataInputStream also closes the FileInputStream it wraps.
			in.close();
		} catch (IOException e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}

		return resultBl;
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
