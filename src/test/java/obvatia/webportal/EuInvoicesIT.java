/*
 * Drives the invoices page of user "eu", whose customer is its own debtor. It checks that the list
 * holds the customer's and its debtors' invoices, newest first, with consolidated invoices
 * carrying their sub-invoices. It also checks the date filters of both tables and the printing of
 * invoices, sub-invoices and appendixes.
 */
package obvatia.webportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.htmlunit.TextPage;
import org.junit.Before;
import org.junit.Test;

public class EuInvoicesIT extends PortalIT {
	/**
	 * Rows are joined by " | ", and the consolidated 60203 row lists its sub-invoices 60205 and
	 * 60204 inside it.
	 */
	private static final String INVOICES = "60203 (consolidated) 2026-04-30 2001 Lakeside Care 60205 2002 Lakeside Care North; "
			+ "60204 2001 Lakeside Care, S1 Station 1, Lakeside; | 60202 2026-03-02 2002 Lakeside Care North, K2 Kitchen, North Bay | 60201 2026-01-15 2001 Lakeside Care | "
			+ "60206 2025-12-01 2001 Lakeside Care";

	@Before
	public void search() throws Exception {
		login("eu", "eu-secret");
		// The from date comes prefilled, and 2025-01-01 is typed so that 60206 from 2025-12-01 is
		// listed too.
		assertFalse(page.getHtmlElementById("f:fromDate_input").getAttribute("value").isEmpty());
		type("f:fromDate_input", "2025-01-01");
		click("f:search");
	}

	private String print(String button) throws Exception {
		return this.<TextPage>click(button).getContent();
	}

	@Test
	public void theSearchListsTheInvoicesOfTheCustomerAndItsDebtorsNewestFirst() throws Exception {
		assertEquals(INVOICES, rows("f:invoices"));
		click("f:search");
		// A second search gives the same rows in the same order.
		assertEquals(INVOICES, rows("f:invoices"));
		type("f:fromDate_input", "2027-06-01");
		click("f:search");
		// A from date after every invoice finds nothing.
		assertShown("No information found.");
	}

	@Test
	public void theDateFiltersKeepJustTheMatchingRows() throws Exception {
		clickRow("f:invoices", "60203");
		type("f:subInvoices:subDateFilter_input", "2026-04-10");
		// The sub-invoice table has its own date filter and keeps only 60204.
		assertEquals("60204 2026-04-10 2001 Lakeside Care, S1 Station 1, Lakeside", rows("f:subInvoices"));
		type("f:invoices:dateFilter_input", "2026-03-02");
		assertEquals("60202 2026-03-02 2002 Lakeside Care North, K2 Kitchen, North Bay", rows("f:invoices"));
	}

	@Test
	public void printsTheChosenInvoice() throws Exception {
		clickRow("f:invoices", "60201");
		// A plain invoice has parent id 0.
		assertTrue(print("f:print").startsWith("Report: webinvoice.rpt\n{?PARAM_INVOICEID} = 201\n{?PARAM_INVOICENUMBER} = 60201\n{?PARAM_PARENTID} = 0\n{?PARAM_FREQUENCY} = 2"));
	}

	@Test
	public void printsTheChildrenOfAConsolidatedInvoice() throws Exception {
		clickRow("f:invoices", "60203");
		assertTrue(print("f:printChildren").startsWith("Report: webconsolidatedchildren.rpt\n{?PARAM_INVOICEID} = 203\n{?PARAM_INVOICENUMBER} = 60203\n"));
	}

	@Test
	public void printsASubInvoice() throws Exception {
		clickRow("f:invoices", "60203");
		clickRow("f:subInvoices", "60205");
		// A sub-invoice carries its consolidated invoice's id, 203, as parent.
		assertTrue(print("f:printSubInvoice").startsWith("Report: websubinvoice.rpt\n{?PARAM_INVOICEID} = 205\n{?PARAM_INVOICENUMBER} = 60205\n{?PARAM_PARENTID} = 203\n"));
	}

	@Test
	public void listsAndPrintsTheAppendixesOfAnInvoice() throws Exception {
		clickRow("f:invoices", "60203");
		click("f:loadAppendixes");
		assertEquals("Patient list", rows("f:appendixes"));
		clickRow("f:appendixes", "Patient list");
		assertTrue(print("f:printAppendix").startsWith("Report: webinvoiceappendix1.rpt\n{?PARAM_INVOICEID} = 203\n"));
	}

	@Test
	public void listsAndPrintsTheAppendixesOfASubInvoiceOfItsCustomer() throws Exception {
		clickRow("f:invoices", "60203");
		clickRow("f:subInvoices", "60205");
		click("f:loadSubAppendixes");
		// The sub-invoice 60205 belongs to customer 2002, so its appendixes are that customer's:
		// Delivery notes, not the Patient list of 60203.
		assertEquals("Delivery notes", rows("f:appendixes"));
		clickRow("f:appendixes", "Delivery notes");
		assertTrue(print("f:printAppendix").startsWith("Report: webinvoiceappendix2.rpt\n{?PARAM_INVOICEID} = 205\n"));
	}
}
