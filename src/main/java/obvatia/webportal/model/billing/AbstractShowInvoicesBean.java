/*
 * State shared by the invoice list forms: a label for an empty result, a list of invoice
 * appendixes with a current one, and the date the search starts from. Subclasses add their own
 * invoice rows; ShowEUInvoicesForm's constructor presets fromDate.
 */
package obvatia.webportal.model.billing;

import obvatia.bl.billing.InvoiceAppendix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public abstract class AbstractShowInvoicesBean implements Serializable {
	private String noDataLabel;
	private ArrayList<InvoiceAppendix> invoiceAppendixes;
	private InvoiceAppendix currentAppendix;
	/**
	 * A java.util.Date, unlike the java.sql.Date fields of the entities; null until set.
	 */
	private Date fromDate;

	// ----------- GETTER / SETTER
	public String getNoDataLabel() {
		return noDataLabel;
	}

	public void setNoDataLabel(String noDataLabel) {
		this.noDataLabel = noDataLabel;
	}

	public ArrayList<InvoiceAppendix> getInvoiceAppendixes() {
		return invoiceAppendixes;
	}

	public void setInvoiceAppendixes(ArrayList<InvoiceAppendix> invoiceAppendixes) {
		this.invoiceAppendixes = invoiceAppendixes;
	}

	public InvoiceAppendix getCurrentAppendix() {
		return currentAppendix;
	}

	public void setCurrentAppendix(InvoiceAppendix currentAppendix) {
		this.currentAppendix = currentAppendix;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
}
