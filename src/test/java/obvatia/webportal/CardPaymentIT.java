/*
 * Covers paying invoices by card from the "ar" invoices page and the pages the card gateway
 * returns to. It checks that the module hides the pay button and that the amounts are computed and
 * recomputed. It also checks the session that the error page removes, that the return page applies
 * a payment only once, and that both return pages refuse a missing transaction.
 */
package obvatia.webportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class CardPaymentIT extends PortalIT {
	@Before
	public void search() throws Exception {
		login("ar", "ar-secret");
		click("f:search");
	}

	@Test
	public void payNowStaysHiddenWithoutTheCreditCardModule() {
		// Without the module, the pay button is not rendered at all.
		assertNull(page.getElementById("f:payNow"));
	}

	@Test
	public void payNowComputesRecalculatesAndHandsOffToTheGatewayWhoseErrorPageEndsTheSession() throws Exception {
		// This call marks the browser session as having the module, so the page must then be
		// reloaded and searched again.
		browser.getPage(URL + "/test/creditcardinterface");
		open("/pages/billing/showinvoices.xhtml");
		click("f:search");
		// The button stays disabled until a row is selected.
		assertTrue(page.getHtmlElementById("f:payNow").hasAttribute("disabled"));
		check("f:invoices:0:select");
		click("f:payNow");
		// 120.00 - 2.40 discount = 117.60 to pay, and 117.60 + 3.60 surcharge = 121.20 charged.
		assertShown("Total amount 120.00 Open credits 25.50", "Payment discount 2.40 Total to pay 117.60", "Outstanding balance 0.00 Surcharge 3.60 Amount charged 121.20");
		check("f:useCashBalance");
		// The open credits now count: 117.60 - 25.50 = 92.10, and 92.10 + 3.60 = 95.70.
		assertShown("Total to pay 92.10", "Outstanding balance 0.00 Surcharge 3.60 Amount charged 95.70");
		type("f:payThisAmount", "50.005");
		// The field keeps two decimals, so 50.005 becomes 50.01.
		assertEquals("50.01", page.getHtmlElementById("f:payThisAmount").getAttribute("value"));
		// 92.10 - 50.01 = 42.09 stays outstanding, and 50.01 + 3.60 = 53.61 is charged.
		assertShown("Outstanding balance 42.09 Surcharge 3.60 Amount charged 53.61");
		type("f:payThisAmount", "5");
		assertShown("The amount to pay must be at least 10.00");
		type("f:payThisAmount", "50");
		type("f:paymentReference", "June");
		click("f:proceed");
		assertOn("/pages/billing/cardpaymenterror");
		// The query holds the payment session's transaction id, which is reused below.
		String session = page.getUrl().getQuery();
		click("f:ok");
		assertOn("/pages/billing/showinvoices");
		assertShown("50101 2026-02-03");
		// After ok has removed the session, opening the same session again must fail on removal.
		open("/pages/billing/cardpaymenterror.xhtml?" + session);
		click("f:ok");
		assertShown("Error when removing WebPortalPaymentSession");
	}

	@Test
	public void theReturnPageAppliesThePendingPaymentOnceAndEndsOnLogin() throws Exception {
		login("eu", "eu-secret");
		open("/pages/billing/cardpaymenterror.xhtml?eBizArTransId=5001");
		click("f:ok");
		login("ar", "ar-secret");
		open("/pages/billing/cardpaymentaction.xhtml?eBizArTransId=5001");
		click("f:ok");
		// Applying the payment sends the user back to the login page.
		assertOn("/login");
		login("ar", "ar-secret");
		click("f:search");
		// 50106 is now paid, with a card payment recorded.
		assertTrue(rows("f:invoices"), rows("f:invoices").contains("50106 2026-06-01 1001 Sunrise Clinic 45.0 Paid Card payment;"));
		open("/pages/billing/cardpaymentaction.xhtml?eBizArTransId=5001");
		click("f:ok");
		// A second visit for the same transaction fails, so the payment is applied only once.
		assertShown("Error processing EBiz payment");
	}

	@Test
	public void theReturnPagesNeedATransaction() throws Exception {
		// Both return pages refuse to work without an eBizArTransId.
		open("/pages/billing/cardpaymentaction.xhtml");
		assertShown("No card payment transaction is given.");
		open("/pages/billing/cardpaymenterror.xhtml");
		assertShown("No card payment transaction is given.");
	}
}
