/*
 * Names the credit ARTransaction it refers to; ARTransaction keeps a list of these as payments.
 */
package obvatia.bl.billing;

import java.io.Serializable;

public class CashApplication implements Serializable {
	private ARTransaction creditARTransaction;

	// ----------- GETTER / SETTER
	public ARTransaction getCreditARTransaction() {
		return creditARTransaction;
	}
}
