/*
 * Invoice appendix that also carries an int report type.
 */
package obvatia.bl.billing;

public class CustomerInvoiceAppendix extends InvoiceAppendix {
	private int reportType;

	// ----------- GETTER / SETTER
	public int getReportType() {
		return reportType;
	}
}
