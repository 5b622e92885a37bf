/*
 * Collects portal helpers. It reports an exception by logging it and showing it as a global error,
 * and it sorts a list by a bean property through reflection. It also logs a rendered report's
 * text, and it refuses a report preview on ajax requests, adding a message that names the report.
 */
package obvatia.webportal.util;

import obvatia.newprintingengine.ReportEngineNew;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class WEBUtilities {
	public static void handleException(String msg, Throwable t, FacesContext facesContext) {
		Logger.log(msg, t);
		// t must not be null, because its message becomes the detail.
		facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, t.getMessage()));
	}

	public static void sortCollection(List<?> list, String property) {
		sortCollection(list, property, true);
	}

	/**
	 * Sorts by the bean property (nulls first), e.g. "invoiceDate" through getInvoiceDate().
	 */
	@SuppressWarnings("unchecked")
	public static void sortCollection(List<?> list, String property, boolean ascending) {
		// The getter name is built from the property, so "invoiceDate" gives "getInvoiceDate"; an
		// empty property fails at charAt(0).
		String getter = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Comparator<Object> byProperty = Comparator.comparing(o -> {
			try {
				// The getter is looked up on each element's own class at each comparison. A
				// missing getter ends the sort with an IllegalArgumentException that carries the
				// property name.
				Method method = o.getClass().getMethod(getter);
				// The value must be Comparable with the other elements' values, or the comparison
				// fails with a ClassCastException.
				return (Comparable<Object>) method.invoke(o);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(property, e);
			}
		}, Comparator.nullsFirst(Comparator.naturalOrder()));
		((List<Object>) list).sort(Comparator.nullsFirst(ascending ? byProperty : byProperty.reversed()));
	}

	public static void debugReportPrinting(ReportEngineNew ren) {
		// With no throwable, Logger writes the whole report text at debug level.
		Logger.log(new String(ren.render(), StandardCharsets.UTF_8), null);
	}

	/**
	 * A report is sent to the browser as a download, which an ajax request can't receive.
	 */
	public static boolean allowReportPreview(FacesContext facesContext, Locale locale, ReportEngineNew ren) {
		if (facesContext.getPartialViewContext().isAjaxRequest()) {
			// The report file fills the message's {0}, in the locale passed in rather than the
			// view's.
			facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, Utils.getMessageResourceString(facesContext.getApplication().getMessageBundle(), "report.message.noPreview", new Object[] { ren.getReportFile() }, locale), null));
			return false;
		}
		return true;
	}
}
