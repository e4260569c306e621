/*
 * Sets up java.util.logging loggers that write rotating log files under the configured config
 * directory, and offers static helpers that send messages to them by subsystem name. The static
 * initializer runs once when the class loads. It stores the application logger under the key
 * "ThemeStudio", and one logger for each subsystem name from index 1 of the subsystem list onward,
 * in a shared map. Every other method finds its logger through getSubsystemLogger, which falls
 * back to the "ThemeStudio" logger, so callers make no setup call before logging.
 */
package com.nokia.themeapp.logger;

import com.nokia.themeapp.general.ThemeAppBundle;
import com.nokia.themeapp.general.ThemeAppUtils;
import com.nokia.themeapp.general.ThemeConstants;

import java.io.File;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogHandler {
    /**
     * Maps subsystem names to Logger objects. It is filled only by the static initializer, so
     * later lookups see a fixed set of keys.
     */
    private static HashMap loggerInstances = new HashMap();
    
    static {
    	try {
    		Logger l = Logger.getLogger(LoggerConstants.APPLICATION_NAME);
			String cfgDir = ThemeAppBundle.getPropBundle().getString("CONFIG_DIR") + LoggerConstants.LOGGER_ROOT;
			File cfgFileDir = new File(cfgDir);	// does it exist?
			
			if (cfgFileDir.exists() == false) {
				// The directory must exist before any FileHandler is created, because FileHandler
				// cannot open a file in a missing directory.
				cfgFileDir.mkdirs();	// create it along with any parent directories it needs!
			}
			
			// FileHandler replaces %g with a generation number, so this keeps up to 5 files of 1MB
			// each, Debug0.log through Debug4.log, and rotates when one fills.
			l.addHandler(new FileHandler(ThemeAppUtils.makeAbsolutePath(cfgDir, LoggerConstants.APPLICATION_DEFAULT_LOG_FILENAME + "%g" + ".log"), 
					LoggerConstants.LOGGER_MAX_FILE_SIZE, LoggerConstants.LOGGER_MAX_NUMBER_OF_FILES));
			l.setLevel(Level.ALL);
			loggerInstances.put("ThemeStudio", l);
			
			// Index 0 of the subsystem list gets no logger of its own here, so a lookup of that
			// name returns the application logger.
			for (int i = 1; i < ThemeConstants.LOGGING_SUBSYSTEM_LIST.length; ++i) {
				l = Logger.getLogger(ThemeConstants.LOGGING_SUBSYSTEM_LIST[i]);
				String fileName = ThemeConstants.LOGGING_SUBSYSTEM_LIST[i] + "%g" + ".log";
				l.addHandler(new FileHandler(ThemeAppUtils.makeAbsolutePath(cfgDir, fileName), LoggerConstants.LOGGER_MAX_FILE_SIZE, LoggerConstants.LOGGER_MAX_NUMBER_OF_FILES));
				l.setLevel(Level.ALL);
				loggerInstances.put(ThemeConstants.LOGGING_SUBSYSTEM_LIST[i], l);
			}
		} 
    	catch (Exception e) {
			// A failure leaves only the loggers registered before it in the map, plus the
			// application logger.
			e.printStackTrace();
			// Keeps the "ThemeStudio" key present even if the directory or file setup failed, so
			// the fallback in getSubsystemLogger still finds a logger.
			if (!loggerInstances.containsKey("ThemeStudio")) {
				loggerInstances.put("ThemeStudio", Logger.getLogger(LoggerConstants.APPLICATION_NAME));
			}
		}
    }
    
	//
	// Utility methods for overall purposes.
	//

	public static Logger getSubsystemLogger(String subsystem) {
    	Logger l = null;
    	
    	// Null or unregistered names get the "ThemeStudio" logger rather than null. The helpers
    	// below rely on this, since they use the result without checking it.
    	if (subsystem != null && loggerInstances.containsKey(subsystem)) {
    		l = (Logger)loggerInstances.get(subsystem);
    	}
    	else {
    		l = (Logger)loggerInstances.get("ThemeStudio");
    	}
    	
    	return l;
    }
    
	public static void setLogLevel(String subsystem, int lvl) {
		Logger l = getSubsystemLogger(subsystem);
		
		// Values below 1 become LOG_ALL. No case matches LOG_ALL, so these values end in the
		// default branch and set Level.ALL.
		if (lvl < 1)  {
			lvl = LoggerConstants.LOG_ALL;
		}
		
		// Smaller numbers mean finer levels. For example, 1 sets FINEST, 5 sets INFO and 7 sets
		// SEVERE, while values above 7 also set Level.ALL.
		switch (lvl) {
	    	case LoggerConstants.LOG_DEBUG_LEVEL3:
	    		l.setLevel(Level.FINEST);
	    		break;
	    	case LoggerConstants.LOG_DEBUG_LEVEL2:
	    		l.setLevel(Level.FINER);
	    		break;
		    case LoggerConstants.LOG_DEBUG_LEVEL1:
			   l.setLevel(Level.FINE);
			   break;
	    	case LoggerConstants.LOG_CONFIG:
	    		l.setLevel(Level.CONFIG);
	    		break;
	    	case LoggerConstants.LOG_INFO:
	    		l.setLevel(Level.INFO);
	    		break;
	    	case LoggerConstants.LOG_WARNING:
	    		l.setLevel(Level.WARNING);
	    		break;
	    	case LoggerConstants.LOG_CRITICAL:
	    		l.setLevel(Level.SEVERE);
	    		break;
	    	case LoggerConstants.LOG_OFF:
	    		l.setLevel(Level.OFF);
	    		break;
	    	default:
    			l.setLevel(Level.ALL);
	    		break;    	
		}
	} // end setLogLevel()
	
	//
	// Utility methods for a specific subsystem
	//
	
	public static void logInfo(String msg, String subsystem) {
		// Each two-argument helper uses the named subsystem's logger, and each one-argument form
		// uses the application logger.
		Logger l = getSubsystemLogger(subsystem);
		l.info(msg);
	}
	
	public static void logInfo(String msg) {
		Logger l = getSubsystemLogger("ThemeStudio");
		l.info(msg);
	}
	
	public static void logDebug1(String msg, String subsystem) {
		Logger l = getSubsystemLogger(subsystem);
		l.fine(msg);
	}
	
	public static void logDebug1(String msg) {
		Logger l = getSubsystemLogger("ThemeStudio");
		l.fine(msg);
	}
	
	public static void logDebug2(String msg, String subsystem) {
		Logger l = getSubsystemLogger(subsystem);
		l.finer(msg);
	}
	
	public static void logDebug2(String msg) {
		Logger l = getSubsystemLogger("ThemeStudio");
		l.finer(msg);
	}
	
	public static void logDebug3(String msg, String subsystem) {
		Logger l = getSubsystemLogger(subsystem);
		l.finest(msg);
	}

	public static void logDebug3(String msg) {
		Logger l = getSubsystemLogger("ThemeStudio");
		l.finest(msg);
	}
	
	public static void logConfig(String msg, String subsystem) {
		Logger l = getSubsystemLogger(subsystem);
		l.config(msg);
	}
	
	public static void logConfig(String msg) {
		Logger l = getSubsystemLogger("ThemeStudio");
		l.config(msg);
	}

	public static void logWarning(String msg, String subsystem) {
		Logger l = getSubsystemLogger(subsystem);
		l.warning(msg);
	}
	
	public static void logWarning(String msg) {
		Logger l = getSubsystemLogger("ThemeStudio");
		l.warning(msg);
	}
		
	public static void logCritical(String msg, String subsystem) {
		Logger l = getSubsystemLogger(subsystem);
		l.severe(msg);
	}
	
	public static void logCritical(String msg) {
		Logger l = getSubsystemLogger("ThemeStudio");
		l.severe(msg);
	}
	
	// generic static method for outside classes to use
	public static void log(int logLevel, String msg, String subsystem) {
		Logger l = null;
		
		// set to applications' logger if no subsystem is specified
		if (subsystem == null || subsystem.length() <= 0) {
			subsystem = "ThemeStudio";
		}

		l = getSubsystemLogger(subsystem);
		
		// Unlike setLogLevel, this sends LOG_ALL and unknown numbers to INFO in the final branch.
		// For example, log(0, msg) writes at INFO.
		if (logLevel == LoggerConstants.LOG_OFF) {
			;	// simply ignore this message
		}
		else if (logLevel == LoggerConstants.LOG_DEBUG_LEVEL1) {
			l.fine(msg);
		}
		else if (logLevel == LoggerConstants.LOG_DEBUG_LEVEL2) {
			l.finer(msg);
		}
		else if (logLevel == LoggerConstants.LOG_DEBUG_LEVEL3) {
			l.finest(msg);
		}
		else if (logLevel == LoggerConstants.LOG_INFO) {
			l.info(msg);
		}
		else if (logLevel == LoggerConstants.LOG_WARNING) {
			l.warning(msg);
		}
		else if (logLevel == LoggerConstants.LOG_CRITICAL) {
			l.severe(msg);
		}
		else if (logLevel == LoggerConstants.LOG_CONFIG) {
			l.config(msg);
		}
		else { // default other log levels to info
			l.info(msg);
		}
	}
	
	// no need to specify subsystem name
	public static void log(int logLevel, String msg) {
		log(logLevel, msg, null);	// this will write to the default log file
	}
} // end class LogHandler
