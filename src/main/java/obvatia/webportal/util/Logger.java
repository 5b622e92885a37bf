package obvatia.webportal.util;

import java.util.logging.Level;

public class Logger {
	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("obvatia.webportal");

	/**
	 * An error when t is given, else a debug line.
	 */
	public static void log(String msg, Throwable t) {
		// FINE lines stay hidden until the logger's level is set below INFO.
		LOG.log(t == null ? Level.FINE : Level.SEVERE, msg, t);
	}
}
