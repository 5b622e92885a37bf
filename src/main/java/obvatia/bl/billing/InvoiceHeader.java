/*
 * Invoice header as served to the portal, with number, date, customer, delivery address, split-up
 * code and text, and frequency. Headers form a tree: parentInvoiceHeaderID points to a parent, and
 * invoiceLines holds further InvoiceHeader objects rather than line items.
 */
package obvatia.bl.billing;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

public class InvoiceHeader implements Serializable {
	private long id;
	private long invoiceNumber;
	private Date invoiceDate;
	private Customer customer;
	private String splitUpCode;
	private String splitUpDesc;
	private Address deliveryAddress;
	/**
	 * When this equals id (for example both 7), PrintInvoiceReport.printInvoice picks the
	 * consolidated invoice report if it is given these two values.
	 */
	private long parentInvoiceHeaderID;
	private boolean special;
	private List<InvoiceHeader> invoiceLines;
	private InvoiceFrequency invoiceFrequency;

	// ----------- GETTER / SETTER
	public long getID() {
		return id;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public Customer getCustomer() {
		return customer;
	}

	public String getSplitUpCode() {
		return splitUpCode;
	}

	public String getSplitUpDesc() {
		return splitUpDesc;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public long getParentInvoiceHeaderID() {
		return parentInvoiceHeaderID;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public List<InvoiceHeader> getInvoiceLines() {
		return invoiceLines;
	}

	public void setInvoiceLines(List<InvoiceHeader> invoiceLines) {
		this.invoiceLines = invoiceLines;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}
}
