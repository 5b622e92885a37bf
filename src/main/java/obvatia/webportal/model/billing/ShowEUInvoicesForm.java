/*
 * Form state for the invoice-header list: the InvoiceHeader rows of the type
 * WebPortalMgr.getEUInvoicesForWEB returns, a current invoice, a current sub-invoice, and the
 * inherited from date that the constructor presets.
 */
package obvatia.webportal.model.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.util.ABSUtil;

import java.util.ArrayList;

public class ShowEUInvoicesForm extends AbstractShowInvoicesBean {
	private ArrayList<InvoiceHeader> invoices;
	private InvoiceHeader currentInvoice;
	private InvoiceHeader currentSubInvoice;

	/**
	 * Month 0 is January for GregorianCalendar. On a 30 December that the default locale's week
	 * fields place in the next week-year, for example, fromDate becomes 1 January of that next
	 * year.
	 */
	public ShowEUInvoicesForm() {
		// the search starts from January 1st of the current week-year
		setFromDate(ABSUtil.getDateFromYearMonthDay(ABSUtil.getYearNumberOfWeek(new java.util.Date()), 0, 1));
	}

	// ----------- GETTER / SETTER
	public ArrayList<InvoiceHeader> getInvoices() {
		return invoices;
	}

	public void setInvoices(ArrayList<InvoiceHeader> invoices) {
		this.invoices = invoices;
	}

	public InvoiceHeader getCurrentInvoice() {
		return currentInvoice;
	}

	public void setCurrentInvoice(InvoiceHeader currentInvoice) {
		this.currentInvoice = currentInvoice;
	}

	public InvoiceHeader getCurrentSubInvoice() {
		return currentSubInvoice;
	}

	public void setCurrentSubInvoice(InvoiceHeader currentSubInvoice) {
		this.currentSubInvoice = currentSubInvoice;
	}
}
