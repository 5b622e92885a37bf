package obvatia.stubs;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.bl.billing.DTOCardPaymentInfo;
import obvatia.bl.billing.DTOCardPaymentRequest;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Customer;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ApplicationAccessMgr;
import obvatia.proxy.BillingMgr;
import obvatia.proxy.CustomerMgr;
import obvatia.proxy.HelperMgr;
import obvatia.proxy.WebPortalMgr;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the application server, a separate product that can't be had here. It implements
 * the portal's managers over the tables of appserver-data.json (a table a class: its simple name
 * in capitals), computes each answer from them, and hands out fresh copies, as a remote server
 * does. What the portal changes (payments, payment sessions, report runs) is kept in memory
 * until the portal stops. The licensed modules are not served: every module check refuses.
 */
public class AppServerStandIn implements HelperMgr, BillingMgr, WebPortalMgr, CustomerMgr, ApplicationAccessMgr {
	private static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY).configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private static final ObjectNode DATA = load();
	private static long lastKey = 9000;

	private static ObjectNode load() {
		try (InputStream in = AppServerStandIn.class.getResourceAsStream("/appserver-data.json")) {
			return (ObjectNode) MAPPER.readTree(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Stream<ObjectNode> rows(String table) {
		return StreamSupport.stream(DATA.withArray(table).spliterator(), false).map(ObjectNode.class::cast);
	}

	private static <T> ArrayList<T> copies(String table, Predicate<ObjectNode> filter, Class<T> type) {
		return rows(table).filter(filter).map(row -> MAPPER.convertValue(row, type)).collect(Collectors.toCollection(ArrayList::new));
	}

	private static ObjectNode row(String table, String keyColumn, long key) throws ServerArchipelException {
		return rows(table).filter(row -> row.path(keyColumn).asLong() == key).findFirst()
				.orElseThrow(() -> new ServerArchipelException("No " + table + " " + key));
	}

	private static long date(JsonNode row, String column) {
		return Date.valueOf(row.path(column).asText()).getTime();
	}

	private static boolean isSubInvoice(JsonNode header) {
		long parent = header.path("parentInvoiceHeaderID").asLong();
		return parent != 0 && parent != header.path("id").asLong();
	}

	private static double openBalance(JsonNode transaction) {
		return transaction.path("amount").asDouble() - transaction.path("totalAppliedAmount").asDouble();
	}

	// ----------- HelperMgr
	@Override
	public Object getObjectByCode(String table, String column, int rowNumber, String[] keyColumns, Object[] keyValues) {
		return rows(table).filter(row -> {
			for (int i = 0; i < keyColumns.length; i++) {
				if (!row.path(keyColumns[i]).asText().equals(String.valueOf(keyValues[i]))) {
					return false;
				}
			}
			return true;
		}).skip(rowNumber - 1).findFirst().map(row -> MAPPER.convertValue(row.get(column), Object.class)).orElse(null);
	}

	// ----------- BillingMgr
	@Override
	public ArrayList<ARTransaction> getDebitARTransactionsForWEB(long customerId, long startDate, int type, long languageId, boolean withPayments) {
		ArrayList<ARTransaction> transactions = copies("ARTRANSACTION", row -> row.path("customerID").asLong() == customerId
				&& (type != -1 || date(row, "artransactionDate") >= startDate), ARTransaction.class);
		if (!withPayments) {
			transactions.forEach(transaction -> transaction.setPayments(null));
		}
		return transactions;
	}

	/**
	 * The open balances of the chosen transactions, the customer's open credits, and the discount,
	 * surcharge and minimum of the web user's plant's card settings.
	 */
	@Override
	public DTOCardPaymentInfo getPaymentInfo(DTOCardPaymentRequest request) throws ServerArchipelException {
		double total = 0;
		for (ARTransaction transaction : request.getArTransactions()) {
			total += openBalance(row("ARTRANSACTION", "id", transaction.getID()));
		}
		ObjectNode settings = row("PLANTCREDITCARDEBC", "id", row("WEBUSER", "id", request.getWebUserID()).path("plant").path("id").asLong());
		return MAPPER.convertValue(Map.of("totalAmount", total, "openCredits", row("CUSTOMER", "id", request.getCustomerID()).path("openCredits").asDouble(),
				"paymentDiscount", total * settings.path("discountPercent").asDouble() / 100, "surcharge", total * settings.path("surchargePercent").asDouble() / 100,
				"minPayAmount", settings.path("minPayAmount").asDouble()), DTOCardPaymentInfo.class);
	}

	/**
	 * Records the payment session. The card gateway's hosted form is a billing service that is
	 * not rebuilt: its stand-in answers unpaid, so the form sends the user to the portal's card
	 * payment error page for the session.
	 */
	@Override
	public DTONumber getEbizWebFormURL(DTOCardPaymentRequest request) {
		long key = ++lastKey;
		ObjectNode session = DATA.withArray("WEBPORTALPAYMENTSESSION").addObject().put("TRANSACTIONLOOKUPKEY", key)
				.put("PROCESSOPENCREDITS", request.getProcessOpenCredits()).put("CUSTOMERID", request.getCustomerID())
				.put("AMOUNT", request.getPaidAmount()).put("REMARK", request.getRemark());
		ArrayNode ids = session.putArray("ARTRANSACTIONIDS");
		request.getArTransactions().forEach(transaction -> ids.add(transaction.getID()));
		return MAPPER.convertValue(Map.of("name", request.getWebPortalAppContextPath() + "/pages/billing/cardpaymenterror.xhtml?eBizArTransId=" + key), DTONumber.class);
	}

	/**
	 * Applies the session's amount, and the customer's open credits when asked, to its
	 * transactions in turn, records a card payment on each and removes the session.
	 */
	@Override
	public void processEBIZPayment(Customer customer, long transactionLookupKey, long webUserId, boolean processOpenCredits) throws ServerArchipelException {
		ObjectNode session = row("WEBPORTALPAYMENTSESSION", "TRANSACTIONLOOKUPKEY", transactionLookupKey);
		ObjectNode customerRow = row("CUSTOMER", "id", customer.getID());
		double credits = processOpenCredits ? customerRow.path("openCredits").asDouble() : 0;
		double available = session.path("AMOUNT").asDouble() + credits;
		for (JsonNode id : session.path("ARTRANSACTIONIDS")) {
			ObjectNode transaction = row("ARTRANSACTION", "id", id.asLong());
			double paid = Math.min(available, openBalance(transaction));
			available -= paid;
			transaction.put("totalAppliedAmount", transaction.path("totalAppliedAmount").asDouble() + paid);
			transaction.put("isOpen_YN", openBalance(transaction) > 0);
			transaction.withArray("payments").addObject().putObject("creditARTransaction").set("arTransactionType", row("ARTRANSACTIONTYPE", "id", 2));
		}
		customerRow.put("openCredits", customerRow.path("openCredits").asDouble() - credits + Math.min(credits, available));
		deleteWebPortalPaymentSession(transactionLookupKey);
	}

	@Override
	public void deleteWebPortalPaymentSession(long transactionLookupKey) throws ServerArchipelException {
		DATA.withArray("WEBPORTALPAYMENTSESSION").remove(rows("WEBPORTALPAYMENTSESSION").collect(Collectors.toList())
				.indexOf(row("WEBPORTALPAYMENTSESSION", "TRANSACTIONLOOKUPKEY", transactionLookupKey)));
	}

	// ----------- WebPortalMgr
	/**
	 * The customer's invoices from the start date on, and those of the customers that it is the
	 * debtor of when it is its own debtor; sub-invoices come with their consolidated invoice.
	 */
	@Override
	public ArrayList<InvoiceHeader> getEUInvoicesForWEB(long customerId, long startDate, boolean isCustomerOwnDebtor) {
		Set<Long> customers = rows("CUSTOMER").filter(row -> row.path("id").asLong() == customerId
				|| isCustomerOwnDebtor && row.path("debtor").path("id").asLong() == customerId).map(row -> row.path("id").asLong()).collect(Collectors.toSet());
		return copies("INVOICEHEADER", row -> customers.contains(row.path("customer").path("id").asLong()) && date(row, "invoiceDate") >= startDate
				&& !isSubInvoice(row), InvoiceHeader.class);
	}

	@Override
	public ArrayList<InvoiceHeader> getChildrenForConsolidatedInvoicesForWeb(long invoiceHeaderId) {
		return copies("INVOICEHEADER", row -> isSubInvoice(row) && row.path("parentInvoiceHeaderID").asLong() == invoiceHeaderId, InvoiceHeader.class);
	}

	@Override
	public ArrayList<CustomerInvoiceAppendix> loadAllCustomerInvoiceAppendixes(long customerId) {
		return copies("CUSTOMERINVOICEAPPENDIX", row -> row.path("customerID").asLong() == customerId, CustomerInvoiceAppendix.class);
	}

	// ----------- CustomerMgr
	@Override
	public ArrayList<CostCenter> getAllCostCentersPerCustomer(long customerId) {
		return copies("COSTCENTER", row -> row.path("customerID").asLong() == customerId, CostCenter.class);
	}

	@Override
	public Country getTaxableCountry() throws ServerArchipelException {
		return MAPPER.convertValue(row("COUNTRY", "taxable", 1), Country.class);
	}

	// ----------- ApplicationAccessMgr
	@Override
	public Object genericLoad(long id, Class<?> type) throws ServerArchipelException {
		return MAPPER.convertValue(row(type.getSimpleName().toUpperCase(), "id", id), type);
	}

	@Override
	public long createReportParams(ArrayList<ReportParam> parameters) {
		long runId = ++lastKey;
		parameters.forEach(parameter -> DATA.withArray("REPORTPARAM").add(MAPPER.<ObjectNode>valueToTree(parameter).put("runID", runId)));
		return runId;
	}

	@Override
	public boolean isModuleLicensed(String module) {
		// the licence server's stand-in refuses every module
		return false;
	}
}
