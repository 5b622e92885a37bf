/*
 * Amounts that BillingMgr.getPaymentInfo returns for a payment request: total, open credits,
 * payment discount, surcharge and minimum payment, readable only through getters.
 */
package obvatia.bl.billing;

import java.io.Serializable;

public class DTOCardPaymentInfo implements Serializable {
	private double totalAmount;
	private double openCredits;
	private double paymentDiscount;
	private double surcharge;
	private double minPayAmount;

	// ----------- GETTER / SETTER
	public double getTotalAmount() {
		return totalAmount;
	}

	public double getOpenCredits() {
		return openCredits;
	}

	public double getPaymentDiscount() {
		return paymentDiscount;
	}

	public double getSurcharge() {
		return surcharge;
	}

	public double getMinPayAmount() {
		return minPayAmount;
	}
}
