/*
 * Accounts-receivable transaction row for the portal, with amount, applied total, open flag,
 * status text, the delivery customer, and its invoice header and type. Besides statusText, the
 * only settable parts are the payments list of CashApplication records and the selectRow flag, so
 * a screen can attach payments and mark rows.
 */
package obvatia.bl.billing;

import obvatia.bl.customer.CustomerLink;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

public class ARTransaction implements Serializable {
	private long id;
	private long invoiceNumber;
	private Date artransactionDate;
	private double amount;
	/**
	 * Read through isIsOpen_YN, whose name follows this field's name.
	 */
	private boolean isOpen_YN;
	private double totalAppliedAmount;
	private String statusText;
	private CustomerLink delToCustomerLink;
	private InvoiceHeader invoiceHeader;
	private ARTransactionType arTransactionType;
	private ArrayList<CashApplication> payments;
	/**
	 * ShowInvoicesForm.isBtnPayEbizDisabled enables Pay Now once any row has this set.
	 */
	private boolean selectRow;

	// ----------- GETTER / SETTER
	public long getID() {
		return id;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public Date getArtransactionDate() {
		return artransactionDate;
	}

	public double getAmount() {
		return amount;
	}

	public boolean isIsOpen_YN() {
		return isOpen_YN;
	}

	public double getTotalAppliedAmount() {
		return totalAppliedAmount;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public CustomerLink getDelToCustomerLink() {
		return delToCustomerLink;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public ARTransactionType getARTransactionType() {
		return arTransactionType;
	}

	public ArrayList<CashApplication> getPayments() {
		return payments;
	}

	public void setPayments(ArrayList<CashApplication> payments) {
		this.payments = payments;
	}

	public boolean isSelectRow() {
		return selectRow;
	}

	public void setSelectRow(boolean selectRow) {
		this.selectRow = selectRow;
	}
}
