/*
 * Supplies the console's images: Vaadin theme resources for priority icons at 16 and 32 pixels and
 * a remove icon, classpath paths for logo images, and a loader that turns a classpath image into a
 * base64 data URL. getB64EncodeImage swaps in a realm-specific image folder when a realm is given,
 * falls back to the path as passed, and picks the data URL prefix from the file extension through
 * the nested enum. getPriorityImg and getBigPriorityImg map a Priority to the icon of the matching
 * size.
 */
package com.ibm.igi.crossideas.desk.console.resource;

import com.ibm.igi.norterix.desk.ApplicationLogger;
import com.ibm.igi.crossideas.desk.console.util.enums.Priority;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.xml.enc.dom.Base64;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class ApplicationStyles extends DeskStyles {

    public static final String COPYRIGHT =
            "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final String IMAGE_PATH_10x10 =
            "com/ibm/igi/crossideas/desk/console/resource/images/10x10/";

    private static final String IMAGE_PATH_16x16 =
            "com/ibm/igi/crossideas/desk/console/resource/images/16x16/";

    private static final String IMAGE_PATH_32x32 =
            "com/ibm/igi/crossideas/desk/console/resource/images/32x32/";

    /**
     * Data URL prefixes for the image types getB64EncodeImage can label; each holds the text
     * placed before the base64 payload.
     */
    private enum B64PREFIX {
        B64JPG("data:image/jpg;base64,"), B64PNG("data:image/png;base64,"), B64GIF("data:image/gif;base64,");
        private String dataUrl;

        private B64PREFIX(String url) {
            this.dataUrl = url;
        }

        public String getUrl() {
            return dataUrl;
        }

        /**
         * Scans the constants in declaration order and returns the first whose URL contains the
         * file's extension. For example, "logo.png" gives "png", which is found in
         * "data:image/png;base64,", so the result is B64PNG. Returns null when no prefix contains
         * the extension.
         */
        public static B64PREFIX get(String file) {
            String fileExtension = FilenameUtils.getExtension(file);
            B64PREFIX[] list = B64PREFIX.values();
            for (int i = 0; i < list.length; i++) {
                if (list[i].getUrl().indexOf(fileExtension) != -1) {
                    return list[i];
                }
            }
            return null;
        }
    }

    /**
     * Returns a data URL such as "data:image/png;base64,..." for a classpath image, or an empty
     * string when the image cannot be found or read.
     */
    public static String getB64EncodeImage(String userAgent, String inputResource, String realm) {
        String resource = inputResource;
        // The realm is lowercased and only the "images/norterix/" segment is swapped, e.g.
        // ".../images/norterix/logo.png" with realm "ABC" becomes ".../images/abc/logo.png".
        if (realm != null)
            resource = resource.replace("images/norterix/", "images/" + realm.toLowerCase() + "/");
        String b64Img = "";
        try {

            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);

            if (in == null) {
                // torno alla versione di base del chiamata
                in = Thread.currentThread().getContextClassLoader().getResourceAsStream(inputResource);
            }

            // Neither the realm path nor the original path was found, so the caller gets an empty
            // string instead of an exception.
            if (in == null) {
                ApplicationLogger.getLogger().warn(
                        "WhiteLabel jar not present in classpath. Load EMPTY IMAGE to complete image load");
                return "";
            }

            byte[] bytes;
            // The finally closes the stream even when reading throws; the IOException still
            // reaches the outer catch.
            try {
                bytes = IOUtils.toByteArray(in);
            }
            finally {
                IOUtils.closeQuietly(in);
            }
            b64Img = Base64.encode(bytes);
        }
        catch (IOException e) {
            ApplicationLogger.getLogger().error("Error during load image " + resource, e);
            return "";
        }
        // The prefix comes from the resolved path; the realm swap changes only a folder, so the
        // extension is the same as the input's.
        return B64PREFIX.get(resource).getUrl() + b64Img;
    }

    /**
     * Theme resources resolve against the active Vaadin theme rather than the classpath.
     */
    public static final Resource IMG_INFO = new ThemeResource(IMAGE_PATH_16x16 + "information.png");
    public static final Resource IMG_WARNING = new ThemeResource(IMAGE_PATH_16x16 + "warning.png");
    public static final Resource IMG_ALERT = new ThemeResource(IMAGE_PATH_16x16 + "important.png");
    public static final Resource x32IMG_INFO = new ThemeResource(IMAGE_PATH_32x32 + "information.png");
    public static final Resource x32IMG_WARNING = new ThemeResource(IMAGE_PATH_32x32 + "warning.png");
    public static final Resource x32IMG_ALERT = new ThemeResource(IMAGE_PATH_32x32 + "important.png");
    /**
     * These are plain classpath strings, not Resources, and they contain the images/norterix/
     * segment that getB64EncodeImage replaces with the realm folder.
     */
    public static final String DESK_FORM_LOGO_IMG =
            "com/norterix/toolkit/web/resource/images/norterix/logo.png";
    public static final String DESK_FORM_LOGO_TXT_IMG =
            "com/norterix/toolkit/web/resource/images/norterix/logo_txt.png";
    public static final String DESK_FORM_LOGO_TXT_RTL_IMG =
            "com/norterix/toolkit/web/resource/images/norterix/logo_txtRtl.png";

    public static final Resource IMG_REMOVE_DEL =
            new ThemeResource(IMAGE_PATH_10x10 + "icon_closeRemove.png");

    /**
     * Maps each Priority to its 16-pixel icon; any constant other than the three listed gets the
     * info icon.
     */
    public static Resource getPriorityImg(Priority p) {
        switch (p) {
            case INFO:
                return IMG_INFO;
            case WARNING:
                return IMG_WARNING;
            case ALERT:
                return IMG_ALERT;
            default:
                return IMG_INFO;
        }
    }

    /**
     * Same mapping as getPriorityImg, using the 32-pixel icons.
     */
    public static Resource getBigPriorityImg(Priority p) {
        switch (p) {
            case INFO:
                return x32IMG_INFO;
            case WARNING:
                return x32IMG_WARNING;
            case ALERT:
                return x32IMG_ALERT;
            default:
                return x32IMG_INFO;
        }
    }

}
