/*
 * Holds the fixed values the app reads: the remote service address, application and request
 * identifiers, folder names, image size limits and a preview size. The class only holds constants
 * and cannot be instantiated.
 */
package com.elrivo.postalwh.config;

public final class Constants {
	public static final String WEB_SERVICE_URL = "http://ws.delivery.example/service.php";

	public static final String ID_APPLICATION = "555"; // ID APPLICATION

	public static final String TYPEREQUEST_ID = "555";

	/**
	 * Continued creates this folder directly under external storage and keeps its path, with a
	 * trailing slash, as its working root.
	 */
	public static final String APPLICATION_TMP_FOLDER = "fivepostalwh";

	public static final String APPLICATION_NAME = "fivepostalwh";

	public static final String APPLICATION_CHART_FOLDER = "Charts";

	public static final String APPLICATION_LETTER_FOLDER = "Letter";

	public static final String APPLICATION_RECEIPT_FOLDER = "Receipt";

	public static final double MAX_WIDTH = 960;

	public static final double MAX_HEIGHT = 1280;

	public static final double MAX_WIDTH_USER = 200;

	public static final double MAX_HEIGHT_USER = 200;  
    
    public static final int IMG_PREVIEW_SIZE = 128;  
	
    private Constants(){}
}
