/*
 * Supplies the Vaadin theme images for the eight border pieces of a green group frame, each
 * resolved once when the class is initialized. Each field is built by the private helper, which
 * checks whether the image exists on this class's classpath and otherwise uses the inherited
 * default image.
 */
package com.ibm.igi.jaldefen.rpd.web.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

public class RPDStyles extends Styles {
	
	public static final String COPYRIGHT =
		  "Licensed Materials - Property of Acme Vendor\n"
		+ "5725-T18\n"
		+ "(C)Copyright Acme Vendor 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	
	/**
	 * As a compile-time constant this is already set when the image fields below are initialized,
	 * and the same relative path is used both for the classpath lookup and for the theme resource.
	 */
	public static final String IMAGE_PATH_GROUP = "com/jaldefen/rpd/web/resource/images/group/";
	
	//IMAGES PER LE GROUP
	public static final ThemeResource	IMG_GROUP_TOPLEFT			= valorizeFinalField(IMAGE_PATH_GROUP+"TopLeftGreen.png");
	public static final ThemeResource	IMG_GROUP_TOP				= valorizeFinalField(IMAGE_PATH_GROUP+"TopGreen.png");
	public static final ThemeResource	IMG_GROUP_TOPRIGHT			= valorizeFinalField(IMAGE_PATH_GROUP+"TopRightGreen.png");
	public static final ThemeResource	IMG_GROUP_LEFT				= valorizeFinalField(IMAGE_PATH_GROUP+"LeftGreen.png");
	public static final ThemeResource	IMG_GROUP_RIGHT				= valorizeFinalField(IMAGE_PATH_GROUP+"RightGreen.png");
	public static final ThemeResource	IMG_GROUP_BOTTOMLEFT		= valorizeFinalField(IMAGE_PATH_GROUP+"BottomLeftGreen.png");
	public static final ThemeResource	IMG_GROUP_BOTTOM			= valorizeFinalField(IMAGE_PATH_GROUP+"BottomGreen.png");
	public static final ThemeResource	IMG_GROUP_BOTTOMRIGHT		= valorizeFinalField(IMAGE_PATH_GROUP+"BottomRightGreen.png");
	
	//Metodo per valorizzare i campi con l'immagine indicata, o con quella di default se non trovata
	private static ThemeResource valorizeFinalField(String path){
		ThemeResource resource = null;
		// getResource returns null when nothing is found, so a missing BottomGreen.png, for
		// instance, gives the default image.
		if (RPDStyles.class.getClassLoader().getResource(path)!=null){
			resource = new ThemeResource(path);
		}else{
			resource = Styles.IMG_DEFAULT;
		}
		
		return resource;
	}	
	
}
