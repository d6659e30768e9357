/*
 * Records, per application and bundle, which localization keys were resolved and which were
 * missing, in two properties files inside an i18n folder under the console home. One instance is
 * built when the class loads. Its constructor prepares the folder and files only when an
 * i18nEnabled.lock file exists and otherwise switches logging off through a static flag. Each
 * storeKey call reloads both files into shared static Properties, adds one entry and writes both
 * files back, all under the instance lock.
 */
package com.ibm.igi.toolkit.web.messages;

import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.CommonWebLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class I18NKeyLogger {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final I18NKeyLogger logger = new I18NKeyLogger();

	/**
	 * Entries are only added after each reload, so keys build up across calls and across restarts
	 * through the files.
	 */
	private static Properties i18nMissingKeys;

	private static Properties i18nUsedKeys;

	private static FileInputStream i18nMissingKeysIS;

	private static FileOutputStream i18nMissingKeysOS;

	private static FileInputStream i18nUsedKeysIS;

	private static FileOutputStream i18nUsedKeysOS;

	private static String pathFile;

	/**
	 * Once true it is never cleared in this class, so logging stays off until the class is loaded
	 * again.
	 */
	private static boolean unknownErrorState;

	private static final String MISSING_FILE_NAME = "i18nMissingKeys.properties";

	private static final String USED_FILE_NAME = "i18nUsedKeys.properties";

	private static final String folderName = "i18n";

	private static int counter = 0;

	private I18NKeyLogger() {
		pathFile = IdeasEnvironments.IDEAS_HOME.getValue()
				+ "/accessgovernancecore/console";

		// init the properties
		i18nMissingKeys = new Properties();
		i18nUsedKeys = new Properties();

		if (pathFile == null) {
			pathFile = "E:\\devel\\JBoss\\jboss-6.1.0.final@Ideas4.5\\IDEASPlatformEnv\\properties";
		}

		if (pathFile != null && !pathFile.endsWith(File.separator))
			pathFile += File.separator;

		// logging is enabled only when the lock file exists
		File lockFile = null;
		try {
			lockFile = new File(pathFile + "/i18nEnabled.lock");

			if (lockFile.exists())
				initLoggingSystem();
			else
				unknownErrorState = true;
		} catch (Exception e) {
			unknownErrorState = true;
		}
	}

	/**
	 * Creates the i18n folder and both empty files if they are absent, so that storeKey can open
	 * them for reading on its first call.
	 */
	private synchronized static void initLoggingSystem() {
		File file = new File(pathFile + File.separator + folderName);
		if (!file.exists())
			file.mkdir();

		File missing = new File(pathFile + File.separator + folderName
				+ File.separator + MISSING_FILE_NAME);
		if (!missing.exists()) {
			try {
				missing.createNewFile();
			} catch (IOException e) {
				unknownErrorState = true;
				CommonWebLogger.getLogger().error(e);
			}
		}

		File used = new File(pathFile + File.separator + folderName
				+ File.separator + USED_FILE_NAME);
		if (!used.exists()) {
			try {
				used.createNewFile();
			} catch (IOException e) {
				unknownErrorState = true;
				CommonWebLogger.getLogger().error(e);
			}
		}
	}

	public synchronized void storeKey(String key, String value,
			String application, Locale locale, String libPkg) {
		// Set to false for a null locale or a skipped one. The finally block uses it to close the
		// streams only when this call reached the logged-locale branch.
		boolean isLocaleEn = true;
		try {
			// if the log processes are not enabled or if an unknown error
			// is occurred the system
			// does not have to log anything. This choice is done in order
			// to not have
			// any bad side effects on the whole system
			if (unknownErrorState)
				return;

			// only locales other than Italian, French and German are logged
			if (locale != null && locale.getCountry() != null
					&& !locale.getLanguage().contains("it")
					&& !locale.getLanguage().contains("fr")
					&& !locale.getLanguage().contains("de")) {

				// open the streams
				try {
					i18nMissingKeysIS = new FileInputStream(new File(pathFile
							+ File.separator + folderName + File.separator
							+ MISSING_FILE_NAME));

					i18nMissingKeys.load(i18nMissingKeysIS);

					i18nUsedKeysIS = new FileInputStream(new File(pathFile
							+ File.separator + folderName + File.separator
							+ USED_FILE_NAME));

					i18nUsedKeys.load(i18nUsedKeysIS);
				} catch (FileNotFoundException e) {
					CommonWebLogger.getLogger().error(e);
					unknownErrorState = true;
				} catch (IOException e) {
					CommonWebLogger.getLogger().error(e);
					unknownErrorState = true;
				}

				// Shortens the bundle package to a bracketed tag. For example,
				// com.jaldefen.foo.resource.localization.Messages becomes [foo]. A null package is
				// tagged [WEBAPP].
				if (libPkg != null)
					libPkg = "["
							+ libPkg.replaceAll("com.jaldefen.", "")
									.replace("com.ibm.igi.", "")
									.replaceAll(".resource.localization.Messages",
											"") + "]";
				else
					libPkg = "[WEBAPP]";

				// add in the properties file

				if (value != null
						&& (!value.startsWith("!") || !value.endsWith("!"))) {
					// A value wrapped in exclamation marks, as in !KEY!, counts as missing, and so
					// does a null value. Any other value is recorded as used under
					// application;tag;key.
					i18nUsedKeys.put(application + ";" + libPkg + ";" + key,
							value + "");
				} else {
					// A missing entry repeats the key in its name and stores the time of the
					// latest lookup, so a repeated miss only updates the timestamp.
					i18nMissingKeys.put(application + ";" + libPkg + ";" + key
							+ ";" + key, System.currentTimeMillis() + "");
				}

				// write the properties files
				try {
					// Both files are rewritten in full from the merged Properties, so the loaded
					// entries plus the new one are kept.
					i18nMissingKeysOS = new FileOutputStream(new File(pathFile
							+ File.separator + folderName + File.separator
							+ MISSING_FILE_NAME));
					i18nMissingKeys.store(i18nMissingKeysOS, "");

					i18nUsedKeysOS = new FileOutputStream(new File(pathFile
							+ File.separator + folderName + File.separator
							+ USED_FILE_NAME));

					i18nUsedKeys.store(i18nUsedKeysOS, "");
				} catch (FileNotFoundException e) {
					unknownErrorState = true;
					CommonWebLogger.getLogger().error(e);
				} catch (IOException e) {
					unknownErrorState = true;
					CommonWebLogger.getLogger().error(e);
				}
			} else {
				isLocaleEn = false;
			}
		} catch (Exception e) {
			unknownErrorState = true;
			CommonWebLogger.getLogger().error(e);
		} finally {
			// Streams are closed whenever this call opened them for a logged locale, even when
			// an error was flagged.
			if (isLocaleEn && i18nMissingKeysIS != null) {
				closeStream(i18nMissingKeysIS);
				closeStream(i18nMissingKeysOS);
				closeStream(i18nUsedKeysIS);
				closeStream(i18nUsedKeysOS);
			}
		}
	}

	/**
	 * Accepts null. A close failure is logged rather than thrown, so the remaining streams in the
	 * finally block still get closed.
	 */
	private static void closeStream(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			CommonWebLogger.getLogger().error(e);
		}
	}

	/**
	 * Only forces class loading, which runs the constructor and so creates the folder and files
	 * when the lock file is present.
	 */
	public static void main(String[] args) {
		getI18NKeyLogger();
	}

	public synchronized static I18NKeyLogger getI18NKeyLogger() {
		return logger;
	}

	public static void enable4Application(String applName) {

	}
}
