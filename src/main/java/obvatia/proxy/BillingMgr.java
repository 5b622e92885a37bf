/*
 * Billing calls to the application server. They fetch debit AR transactions for the portal, and
 * card payment info and a DTONumber for the payment web form for a request. They also process a
 * payment and delete its portal payment session, both keyed by a transaction lookup key.
 */
package obvatia.proxy;

import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.DTOCardPaymentInfo;
import obvatia.bl.billing.DTOCardPaymentRequest;
import obvatia.bl.customer.Customer;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface BillingMgr {
	ArrayList<ARTransaction> getDebitARTransactionsForWEB(long customerId, long startDate, int type, long languageId, boolean withPayments) throws ServerArchipelException;

	DTOCardPaymentInfo getPaymentInfo(DTOCardPaymentRequest request) throws ServerArchipelException;

	DTONumber getEbizWebFormURL(DTOCardPaymentRequest request) throws ServerArchipelException;

	void processEBIZPayment(Customer customer, long transactionLookupKey, long webUserId, boolean processOpenCredits) throws ServerArchipelException;

	void deleteWebPortalPaymentSession(long transactionLookupKey) throws ServerArchipelException;
}
