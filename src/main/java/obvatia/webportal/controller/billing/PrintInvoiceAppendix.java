/*
 * Prints an invoice appendix through ReportEngineNew, choosing the report file by appendix type
 * and passing the invoice id and type as string parameters.
 */
package obvatia.webportal.controller.billing;

import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.util.ReportUtils;

public class PrintInvoiceAppendix {
	public static String printInvoiceAppendixReport(long invoiceId, int invoiceAppendixType) throws Exception {
		// Type 3, for example, opens webinvoiceappendix3.rpt.
		ReportEngineNew ren = new ReportEngineNew("webinvoiceappendix" + invoiceAppendixType + ".rpt");
		ren.setParameter("{?PARAM_INVOICEID}", String.valueOf(invoiceId));
		ren.setParameter("{?PARAM_APPENDIXTYPE}", String.valueOf(invoiceAppendixType));
		ReportUtils.printReport(ren);
		return null;
	}
}
