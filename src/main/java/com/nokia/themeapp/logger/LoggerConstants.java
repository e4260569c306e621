/*
 * Holds the logger name, log file base name, log directory suffix, rotation limits, and the
 * integer levels that LogHandler maps onto java.util.logging levels.
 */
package com.nokia.themeapp.logger;

import java.io.File;

/*******************************************************************************
 * Class containing constants used for logging
 *******************************************************************************/

public final class LoggerConstants {
    public static final String APPLICATION_NAME = "com.nokia.themeapp";
    public static final String APPLICATION_DEFAULT_LOG_FILENAME = "Debug";
    
	public static final String LOGGER_ROOT = File.separator + "logger";
	public static final int LOGGER_MAX_FILE_SIZE = 1024 * 1024;	// 1MB file size limit
	public static final int LOGGER_MAX_NUMBER_OF_FILES = 5;
	
	/**
	 * Levels rise from 1, the most detailed, to 7, the most severe. 0 stands for everything, and
	 * -1 makes LogHandler.log drop the message.
	 */
	public static final int LOG_ALL = 0;
	public static final int LOG_DEBUG_LEVEL3 = 1;
	public static final int LOG_DEBUG_LEVEL2 = 2;
	public static final int LOG_DEBUG_LEVEL1 = 3;
	public static final int LOG_CONFIG = 4;
	public static final int LOG_INFO = 5;
	public static final int LOG_WARNING = 6;
	public static final int LOG_CRITICAL = 7;
	public static final int LOG_OFF = -1;
    
} // end class LoggerConstants
