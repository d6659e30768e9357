/*
 * Makes ResourceBundle read .properties bundles through a UTF-8 reader; an instance is passed to
 * ResourceBundle.getBundle as its Control.
 */
package com.jaldefen.toolkit.web.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads the .properties bundles as UTF-8 text.
 */
public class UTF8ResBundleControl extends ResourceBundle.Control {

	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException, InstantiationException, IOException {
		// Other formats, such as java.class, keep the default loading.
		if (!"java.properties".equals(format)) {
			return super.newBundle(baseName, locale, format, loader, reload);
		}
		String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
		InputStream stream = null;
		// On reload the resource is opened with caching turned off, so an edited file is read
		// afresh rather than from a cached connection.
		if (reload) {
			URL url = loader.getResource(resourceName);
			if (url != null) {
				URLConnection connection = url.openConnection();
				connection.setUseCaches(false);
				stream = connection.getInputStream();
			}
		} else {
			stream = loader.getResourceAsStream(resourceName);
		}
		// Returning null tells getBundle that this candidate has no bundle, so it goes on to the
		// next locale.
		if (stream == null) {
			return null;
		}
		try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			return new PropertyResourceBundle(reader);
		}
	}
}
