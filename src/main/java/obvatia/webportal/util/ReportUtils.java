/*
 * Sends a rendered report to the browser as the whole HTTP response, as UTF-8 text shown inline.
 */
package obvatia.webportal.util;

import obvatia.newprintingengine.ReportEngineNew;

import java.io.IOException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class ReportUtils {
	public static void printReport(ReportEngineNew ren) throws IOException {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext context = facesContext.getExternalContext();
		// The report is rendered first so that its length is known before any header is written.
		byte[] document = ren.render();
		// This drops whatever the response already holds, so only the report bytes are sent.
		context.responseReset();
		context.setResponseContentType("text/plain;charset=UTF-8");
		// The file name is the report file plus ".txt", so webinvoice.rpt becomes
		// webinvoice.rpt.txt.
		context.setResponseHeader("Content-Disposition", "inline; filename=\"" + ren.getReportFile() + ".txt\"");
		context.setResponseContentLength(document.length);
		context.getResponseOutputStream().write(document);
		// JSF then skips rendering the view, which would otherwise write after the report.
		facesContext.responseComplete();
	}
}
