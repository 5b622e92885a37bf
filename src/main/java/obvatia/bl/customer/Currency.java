/*
 * Currency's number of invoice amount decimals, boxed so it may be null.
 */
package obvatia.bl.customer;

import java.io.Serializable;

public class Currency implements Serializable {
	private Integer invoiceAmountDecimals;

	// ----------- GETTER / SETTER
	public Integer getInvoiceAmountDecimals() {
		return invoiceAmountDecimals;
	}
}
