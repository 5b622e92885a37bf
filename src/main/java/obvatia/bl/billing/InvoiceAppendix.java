/*
 * Invoice appendix with a numeric type and a description; PrintInvoiceAppendix builds its report
 * file name from such a type.
 */
package obvatia.bl.billing;

import java.io.Serializable;

public class InvoiceAppendix implements Serializable {
	private int invoiceAppendixType;
	private String description;

	// ----------- GETTER / SETTER
	public int getInvoiceAppendixType() {
		return invoiceAppendixType;
	}

	public String getDescription() {
		return description;
	}
}
