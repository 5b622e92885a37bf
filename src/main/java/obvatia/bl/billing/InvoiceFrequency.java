/*
 * Invoice frequency reduced to its number, read through getInvoiceFrequencyNumber.
 */
package obvatia.bl.billing;

import java.io.Serializable;

public class InvoiceFrequency implements Serializable {
	private int invoiceFrequencyNumber;

	// ----------- GETTER / SETTER
	public int getInvoiceFrequencyNumber() {
		return invoiceFrequencyNumber;
	}
}
