/*
 * Prints invoices through ReportEngineNew: printInvoice picks one of four report files and sets
 * four string parameters, and printDirectInvoice prints by invoice number alone.
 */
package obvatia.webportal.controller.billing;

import obvatia.newprintingengine.ReportEngineNew;
import obvatia.webportal.util.ReportUtils;

public class PrintInvoiceReport {
	/**
	 * The children of a consolidated invoice, a consolidated invoice (its id is its parent's id),
	 * a sub-invoice, or an invoice of its frequency.
	 */
	public static void printInvoice(long invoiceId, long invoiceNumber, long parentInvoiceHeaderId, long invoiceFrequencyNumber, boolean subInvoice, boolean children) throws Exception {
		// children is checked first. For example, id 7 with parent 7 gives
		// webconsolidatedinvoice.rpt, and id 8 with parent 7 and subInvoice false gives
		// webinvoice.rpt.
		String reportFile = children ? "webconsolidatedchildren.rpt" : invoiceId == parentInvoiceHeaderId ? "webconsolidatedinvoice.rpt" : subInvoice ? "websubinvoice.rpt" : "webinvoice.rpt";
		ReportEngineNew ren = new ReportEngineNew(reportFile);
		// All four parameters are set whichever file is chosen.
		ren.setParameter("{?PARAM_INVOICEID}", String.valueOf(invoiceId));
		ren.setParameter("{?PARAM_INVOICENUMBER}", String.valueOf(invoiceNumber));
		ren.setParameter("{?PARAM_PARENTID}", String.valueOf(parentInvoiceHeaderId));
		ren.setParameter("{?PARAM_FREQUENCY}", String.valueOf(invoiceFrequencyNumber));
		ReportUtils.printReport(ren);
	}

	public static void printDirectInvoice(long invoiceNumber) throws Exception {
		ReportEngineNew ren = new ReportEngineNew("webinvoicedirect.rpt");
		ren.setParameter("{?PARAM_INVOICENUMBER}", String.valueOf(invoiceNumber));
		ReportUtils.printReport(ren);
	}
}
