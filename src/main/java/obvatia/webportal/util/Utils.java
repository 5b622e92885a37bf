/*
 * Looks up texts in the application's message bundle for the view's locale and adds them to the
 * page as error messages.
 */
package obvatia.webportal.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class Utils {
	public static FacesMessage getMessageFromResourceFile(String key) {
		// The translated text becomes the summary, with no detail.
		return new FacesMessage(FacesMessage.SEVERITY_ERROR, translate(key), null);
	}

	public static String translate(String key) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		// The bundle is the one the application names as its message bundle, and the locale is the
		// current view root's.
		return getMessageResourceString(facesContext.getApplication().getMessageBundle(), key, null, facesContext.getViewRoot().getLocale());
	}

	public static void addGlobalErrorMessage(String key) {
		// A null client id makes the message global rather than tied to one component.
		FacesContext.getCurrentInstance().addMessage(null, getMessageFromResourceFile(key));
	}

	public static String getMessageResourceString(String bundleName, String key, Object[] params, Locale locale) {
		try {
			String text = ResourceBundle.getBundle(bundleName, locale, Thread.currentThread().getContextClassLoader()).getString(key);
			// Without params, the raw text is returned and MessageFormat never sees its quotes or
			// braces; with params, {0} is replaced by params[0].
			return params == null ? text : MessageFormat.format(text, params);
		} catch (MissingResourceException e) {
			// A missing key comes back as "???key???", so the page shows the gap instead of
			// failing.
			return "???" + key + "???";
		}
	}
}
