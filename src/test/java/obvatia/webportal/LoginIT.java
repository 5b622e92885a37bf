/*
 * Checks that each user lands on its customer's own invoices page, and that a wrong password stays
 * on the login page.
 */
package obvatia.webportal;

import org.junit.Test;

public class LoginIT extends PortalIT {
	@Test
	public void eachUserLandsOnTheInvoicesPageOfItsCustomer() throws Exception {
		login("ar", "ar-secret");
		assertOn("/pages/billing/showinvoices");
		click("f:search");
		assertShown("1001 Sunrise Clinic");
		login("eu", "eu-secret");
		assertOn("/pages/billing/showeuinvoices");
		click("f:search");
		assertShown("2001 Lakeside Care");
		click("menu:budgetCosts");
		// Going back through the menu returns "eu" to its own invoices page, not the receivables
		// one.
		click("menu:invoices");
		assertOn("/pages/billing/showeuinvoices");
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginPageWithTheMessage() throws Exception {
		// This is the password of the other user, so it is wrong for "ar".
		login("ar", "eu-secret");
		assertOn("/login");
		assertShown("Login name or password is wrong.");
	}
}
