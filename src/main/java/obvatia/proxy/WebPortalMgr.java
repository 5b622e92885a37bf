/*
 * Portal calls to the application server for invoice headers from a start date, the children of a
 * consolidated invoice, and a customer's invoice appendixes.
 */
package obvatia.proxy;

import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface WebPortalMgr {
	ArrayList<InvoiceHeader> getEUInvoicesForWEB(long customerId, long startDate, boolean isCustomerOwnDebtor) throws ServerArchipelException;

	ArrayList<InvoiceHeader> getChildrenForConsolidatedInvoicesForWeb(long invoiceHeaderId) throws ServerArchipelException;

	ArrayList<CustomerInvoiceAppendix> loadAllCustomerInvoiceAppendixes(long customerId) throws ServerArchipelException;
}
