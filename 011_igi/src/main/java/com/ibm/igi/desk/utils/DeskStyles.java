/*
 * Builds Vaadin Resource objects for the desk's button-row images and other image files, and holds
 * the image folder paths they use. An image name is lowercased and prefixed with "Desk_" before it
 * is appended to a folder. One variant turns the result into an external URL under the servlet
 * context path. Another looks the file up on the context class loader and streams it, falling back
 * to a theme resource when it is not found.
 */
package com.ibm.igi.desk.utils;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinServlet;

import java.io.InputStream;

/**
 * Adds only static constants and static factory methods to the inherited Styles, so there is no
 * instance state here.
 */
@SuppressWarnings("serial")
public class DeskStyles extends Styles {
	/* ************************************************** */
	// PATH //
	/* ************************************************** */
	public static final String PATH_IMAGES16 = "/images/igi/images16x16/";
	/**
	 * Folder constants begin and end with a slash so they can be concatenated directly between a
	 * context path and a file name.
	 */
	public static final String PATH_IMAGES12 = "/images/igi/images12x12/";
	public static final String PATH_IMAGES16_FILETYPE = "/images/igi/images16x16/filetype/";
	public static final String PATH_IMAGES = "/images/igi/";
	public static final String PATH_IGI_IMAGES = "/images/igi/images/";

	/**
	 * Resolves to "/images/igi/logo.png".
	 */
	public static final String IMG_LOGO_DEFAULT = PATH_IMAGES + "logo.png";
	public static final String IMG_COMPANY_LOGO_DEFAULT = "/images/ibm-logo_88x34.png";

	/* ************************************************** */
	// COMMON //
	/* ************************************************** */
	public static final String COPYRIGHT = "" + "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/* ************************************************** */
	// BTN ROW IMAGES //
	/* ************************************************** */
	// RESOURCE: path nella cartella risorse IGIToolkit
	protected static final String IMAGE_DESK_APP_75 = "com/ibm/igi/toolkit/web/resource/images/desk/btnrow/75x75/";

	/**
	 * Has a leading slash because getImageScaledV appends it straight after the servlet context
	 * path.
	 */
	protected static final String IMAGE_DESK_VAPP_75 = "/images/igi/images/desk/btnrow/75x75/";

	/**
	 * Classpath-relative folder with no leading slash, the form ClassLoader.getResource expects.
	 */
	protected static final String IMAGE_DESK_CUSTOM_APP_75 = "com/norterix/toolkit/web/resource/images/desk/btnrow/75x75/";

	// RESOURCE: home
	public static final String IMG_DESK_HOME = "home_desk.png";
	// RESOURCE: logout
	public static final String IMG_DESK_LOGOUT = "logout_desk.png";

	/* ************************************************** */
	// BTN ROW UTILITY //
	/* ************************************************** */
	public static Resource getImageScaled(String imgName) {
		// Delegates to the external-URL variant, so the result is always an ExternalResource.
		return getImageScaledV(imgName);
	}

	public static Resource getImageScaledV(String imgName) {
		// Fallback context path when no servlet is current, so a URL can still be built outside a
		// request.
		String cxt = "/ideas";
		if (VaadinServlet.getCurrent() != null) {
			cxt = VaadinServlet.getCurrent().getServletContext().getContextPath();
		}
		// Example: context "/ideas" and name "Home.png" give
		// "/ideas/images/igi/images/desk/btnrow/75x75/Desk_home.png"; a null name throws
		// NullPointerException.
		String resource = new StringBuilder().append(cxt).append(IMAGE_DESK_VAPP_75).append("Desk_").append(imgName.toLowerCase()).toString();
		Resource ri = new ExternalResource(resource);
		return ri;
	}

	public static Resource getImageScaledCustomApp(String imgName) {
		final String resource = IMAGE_DESK_CUSTOM_APP_75 + "Desk_" + imgName.toLowerCase();
		final ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// When the file is not on the classpath, the same path string is returned as a
		// ThemeResource, to be resolved against the current theme instead.
		if (loader.getResource(resource) == null) {
			return new ThemeResource(resource);
		}
		// The stream source reopens the classpath resource on every getStream call, and the path
		// also serves as the resource's file name.
		StreamResource imageresource = new StreamResource(new StreamResource.StreamSource() {
			public InputStream getStream() {
				return loader.getResourceAsStream(resource);
			}
		}, resource);
		return imageresource;
	}

	// PATH: path utilizzato con la cartella vapp
	public static Resource getIGIImage(String imagePath) {
		// Calls VaadinServlet.getCurrent() without a null check, so this must run where a servlet
		// is current.
		return new ExternalResource(VaadinServlet.getCurrent().getServletContext().getContextPath() + PATH_IMAGES + imagePath);
	}
}
