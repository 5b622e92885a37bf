/*
 * Backing state for the accounts-receivable invoice list and its card-payment panel: the
 * ARTransaction rows with their selection flags, a filtered list, the current row, a filter type,
 * and the amounts shown before paying. Apart from isBtnPayEbizDisabled, which derives the Pay Now
 * state from the rows' selectRow flags, its methods are plain accessors. totalAmount, openCredits,
 * paymentDiscount, surcharge and minPayAmount share names and types with DTOCardPaymentInfo's
 * fields.
 */
package obvatia.webportal.model.billing;

import obvatia.bl.billing.ARTransaction;

import java.util.ArrayList;
import java.util.List;

public class ShowInvoicesForm extends AbstractShowInvoicesBean {
	private ArrayList<ARTransaction> invoices;
	/**
	 * Held in its own field apart from invoices; nothing in this class keeps the two in step.
	 */
	private List<ARTransaction> filteredInvoices;
	private ARTransaction currentArTransaction;
	// -1: from the from date, 0: all
	private int type = -1;
	/**
	 * Stored alone: setting it does not touch any row's selectRow.
	 */
	private boolean hdrSelectRow;
	private double totalAmount;
	private double openCredits;
	private double paymentDiscount;
	private double totalToPay;
	/**
	 * Boxed, so unlike the primitive amounts around it, which start at 0.0, it starts as null and
	 * can be set back to null; callers must check for null before unboxing.
	 */
	private Double payThisAmount;
	private double outstandingBalance;
	private double surcharge;
	private double minPayAmount;
	private double amountCharged;
	private boolean useCashBalance;
	private String validationPayThisAmtMessage;
	private String paymentReference;

	// Pay Now needs a selected row
	public boolean isBtnPayEbizDisabled() {
		// True when invoices is null or empty, or when no row has selectRow set; a single checked
		// row is enough to enable the button.
		return invoices == null || invoices.stream().noneMatch(ARTransaction::isSelectRow);
	}

	// ----------- GETTER / SETTER
	public ArrayList<ARTransaction> getInvoices() {
		return invoices;
	}

	public void setInvoices(ArrayList<ARTransaction> invoices) {
		this.invoices = invoices;
	}

	public List<ARTransaction> getFilteredInvoices() {
		return filteredInvoices;
	}

	public void setFilteredInvoices(List<ARTransaction> filteredInvoices) {
		this.filteredInvoices = filteredInvoices;
	}

	public ARTransaction getCurrentArTransaction() {
		return currentArTransaction;
	}

	public void setCurrentArTransaction(ARTransaction currentArTransaction) {
		this.currentArTransaction = currentArTransaction;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isHdrSelectRow() {
		return hdrSelectRow;
	}

	public void setHdrSelectRow(boolean hdrSelectRow) {
		this.hdrSelectRow = hdrSelectRow;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getOpenCredits() {
		return openCredits;
	}

	public void setOpenCredits(double openCredits) {
		this.openCredits = openCredits;
	}

	public double getPaymentDiscount() {
		return paymentDiscount;
	}

	public void setPaymentDiscount(double paymentDiscount) {
		this.paymentDiscount = paymentDiscount;
	}

	public double getTotalToPay() {
		return totalToPay;
	}

	public void setTotalToPay(double totalToPay) {
		this.totalToPay = totalToPay;
	}

	public Double getPayThisAmount() {
		return payThisAmount;
	}

	public void setPayThisAmount(Double payThisAmount) {
		this.payThisAmount = payThisAmount;
	}

	public double getOutstandingBalance() {
		return outstandingBalance;
	}

	public void setOutstandingBalance(double outstandingBalance) {
		this.outstandingBalance = outstandingBalance;
	}

	public double getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(double surcharge) {
		this.surcharge = surcharge;
	}

	public double getMinPayAmount() {
		return minPayAmount;
	}

	public void setMinPayAmount(double minPayAmount) {
		this.minPayAmount = minPayAmount;
	}

	public double getAmountCharged() {
		return amountCharged;
	}

	public void setAmountCharged(double amountCharged) {
		this.amountCharged = amountCharged;
	}

	public boolean isUseCashBalance() {
		return useCashBalance;
	}

	public void setUseCashBalance(boolean useCashBalance) {
		this.useCashBalance = useCashBalance;
	}

	public String getValidationPayThisAmtMessage() {
		return validationPayThisAmtMessage;
	}

	public void setValidationPayThisAmtMessage(String validationPayThisAmtMessage) {
		this.validationPayThisAmtMessage = validationPayThisAmtMessage;
	}

	public String getPaymentReference() {
		return paymentReference;
	}

	public void setPaymentReference(String paymentReference) {
		this.paymentReference = paymentReference;
	}
}
