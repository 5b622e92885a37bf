package obvatia.webportal.controller;

import obvatia.webportal.util.WEBUtilities;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class UtilsController {
	public static void navigateFromPage(String page) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		try {
			// the messages of this request are shown on the page that the redirect leads to
			context.getFlash().setKeepMessages(true);
			// page comes without extension, after the context path: "/invoices" goes to the
			// context path plus "/invoices.xhtml".
			context.redirect(context.getRequestContextPath() + page + ".xhtml");
		} catch (Exception e) {
			WEBUtilities.handleException("Navigation to " + page, e, FacesContext.getCurrentInstance());
		}
	}
}
