package com.jaldefen.toolkit.utility;

import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the configuration files under IDEAS_HOME (and the custom ones under IDEAS_CUSTOM_HOME).
 * <p>
 * A configuration file (a console's XML, its AUTHORIZATION_FILE, ...) is XML of this form:
 * <pre>
 * &lt;CONFIG&gt;
 *   &lt;PARAMETER name="APPLICATION_NAME" value="DESK"/&gt;
 *   &lt;PARAMETER name="X_GestioneUtente_1" value="APP/FUNCTION"/&gt;
 *   &lt;PARAMETER name="USERROW"&gt;
 *     &lt;PARAMETER name="INFO" value="APP/FUNCTION"/&gt;
 *   &lt;/PARAMETER&gt;
 * &lt;/CONFIG&gt;
 * </pre>
 * The root element may have any name. Each PARAMETER child of the root becomes one entry of the
 * map readCfg returns: its value attribute (or, without one, its text) as a String, or, when it
 * holds PARAMETER elements of its own, a map of them read the same way.
 * A relative path is read from the folder getPathFile() names.
 */
public class ReadFileCfg {

	private static final String PARAMETER = "PARAMETER";

	private final String context;

	/**
	 * @param context a folder relative to IDEAS_HOME (and IDEAS_CUSTOM_HOME); null or empty for
	 *            IDEAS_HOME itself
	 */
	public ReadFileCfg(String context) {
		this.context = context == null ? "" : context;
	}

	private static String folder(String home, String context) {
		String path = home.endsWith("/") ? home : home + "/";
		if (!context.isEmpty()) {
			path = path + (context.endsWith("/") ? context : context + "/");
		}
		return path;
	}

	/**
	 * The folder the configuration files are read from, ending in "/".
	 */
	public String getPathFile() {
		return folder(IdeasEnvironments.IDEAS_HOME.getValue(), context);
	}

	/**
	 * The folder of the customer's own files, ending in "/".
	 */
	public String getCustomPathFile() {
		return folder(IdeasEnvironments.IDEAS_CUSTOM_HOME.getValue(), context);
	}

	private File resolve(String path) {
		File file = new File(path);
		return file.isAbsolute() ? file : new File(getPathFile() + path);
	}

	/**
	 * Reads a configuration file (see the class comment) into a map.
	 */
	public HashMap<String, Object> readCfg(String path) throws Exception {
		File file = resolve(path);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = dbf.newDocumentBuilder().parse(file).getDocumentElement();
		return readParameters(root);
	}

	private HashMap<String, Object> readParameters(Element parent) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE || !PARAMETER.equals(node.getNodeName()))
				continue;
			Element param = (Element) node;
			String name = param.getAttribute("name");
			if (param.getElementsByTagName(PARAMETER).getLength() > 0) {
				map.put(name, readParameters(param));
			} else if (param.hasAttribute("value")) {
				map.put(name, param.getAttribute("value"));
			} else {
				map.put(name, param.getTextContent().trim());
			}
		}
		return map;
	}

	/**
	 * The text of a file.
	 */
	public String readFile(String path) throws IOException {
		return new String(Files.readAllBytes(resolve(path).toPath()), StandardCharsets.UTF_8);
	}
}
