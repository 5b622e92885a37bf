package obvatia.webportal.servlet;

import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.util.Logger;

import javax.servlet.http.HttpServlet;

/**
 * The portal's start: hands the application server's proxy to the pages.
 */
public class MainServlet extends HttpServlet {
	@Override
	public void init() {
		// Pages look the proxy up under this context key, so the name must match theirs.
		getServletContext().setAttribute("KEY_PROXYAPPSERVER", ProxyAppServer.getInstance());
	}

	public static String navigateRedirect(String page) {
		// A JSF outcome that redirects, so the browser's address shows the new page.
		return page + "?faces-redirect=true";
	}

	public static void logStackTrace(Exception e) {
		Logger.log(e.getMessage(), e);
	}
}
