/*
 * Drives the receivables invoices page as user "ar". It checks the search by date and type, the
 * column filters, and select-all against filtering. It also checks the spreadsheet export and the
 * text reports printed for an invoice, for a consolidated invoice's sub-invoices and for an
 * appendix.
 */
package obvatia.webportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.htmlunit.Page;
import org.htmlunit.TextPage;
import org.junit.Before;
import org.junit.Test;

public class ArInvoicesIT extends PortalIT {
	/**
	 * Each test starts logged in with the default search already shown.
	 */
	@Before
	public void search() throws Exception {
		login("ar", "ar-secret");
		click("f:search");
	}

	/**
	 * Both arguments are space-separated numbers matched as substrings of all rows' text. An empty
	 * hidden list splits to one empty string, which every text contains, so its assertFalse fails.
	 */
	private void assertRows(String shown, String hidden) {
		for (String number : shown.split(" ")) {
			assertTrue(number + " in " + rows("f:invoices"), rows("f:invoices").contains(number));
		}
		for (String number : hidden.split(" ")) {
			assertFalse(number + " in " + rows("f:invoices"), rows("f:invoices").contains(number));
		}
	}

	@Test
	public void theSearchListsTheTransactionsWithStatusPaymentsAndSubInvoices() throws Exception {
		// 50104's row also lists its sub-invoices 50112 and 50111.
		assertShown("50101 2026-02-03 1001 Sunrise Clinic, W1 Ward 1, Springfield 120.0 Open", "50102 2026-03-10 1001 Sunrise Clinic 80.0 Paid Bank transfer;",
				"50103 2026-04-15 1001 Sunrise Clinic 200.0 Partly paid Cheque;",
				"50104 2026-05-20 1001 Sunrise Clinic 300.0 Open 50112 2026-05-09 1001 Sunrise Clinic, W2 Ward 2, Springfield; 50111 2026-05-02 1001 Sunrise Clinic;",
				"50105 2025-11-30 1001 Sunrise Clinic 60.0 unchecked 50106");
		// 60107 is left out of the default search.
		assertFalse(text().contains("60107"));
		type("f:fromDate_input", "2026-03-01");
		click("f:search");
		// From 2026-03-01, 50102 (03-10) and 50103 (04-15) stay, while 50101 (02-03) and 50105
		// (2025-11-30) drop out.
		assertRows("50102 50103", "50101 50105");
		choose("f:type_input", "0");
		// Choosing type 0 empties the from date field.
		assertEquals("", page.getHtmlElementById("f:fromDate_input").getAttribute("value"));
		click("f:search");
		// With type 0, the earlier 50101 and 50105 come back, but 60107 still does not show.
		assertRows("50101 50105", "60107");
		choose("f:type_input", "-1");
		type("f:fromDate_input", "2027-12-01");
		click("f:search");
		// Type -1 with a from date after every row finds nothing.
		assertShown("No information found.");
	}

	@Test
	public void theFiltersKeepJustTheMatchingRows() throws Exception {
		choose("f:invoices:statusFilter_input", "1");
		// Status 1 keeps the open rows 50101 and 50104.
		assertRows("50101 50104", "50102 50103 50105");
		choose("f:invoices:statusFilter_input", "2");
		assertRows("50102", "50101 50103 50105");
		choose("f:invoices:statusFilter_input", "3");
		assertRows("50103 50105", "50101 50102");
		// Status 0 clears the status filter first, so only the date filter acts below.
		choose("f:invoices:statusFilter_input", "0");
		type("f:invoices:dateFilter_input", "2026-04-15");
		assertRows("50103", "50101 50102 50104 50105");
	}

	@Test
	public void selectAllSelectsTheFilteredRowsAndFilteringClearsTheSelection() throws Exception {
		choose("f:invoices:statusFilter_input", "3");
		check("f:invoices:selectAll");
		// Select-all checks only the 2 rows that status 3 leaves.
		assertEquals(2, page.getByXPath("//input[contains(@id, ':select_input') and @checked]").size());
		choose("f:invoices:statusFilter_input", "0");
		// Changing the filter leaves no row checked.
		assertEquals(0, page.getByXPath("//input[contains(@id, ':select_input') and @checked]").size());
	}

	@Test
	public void theExportHoldsTheRows() throws Exception {
		// The export answers with a sheet, not a page, so click returns it and the current page
		// stays.
		Page sheet = click("f:export");
		String text = new ExcelExtractor(new HSSFWorkbook(sheet.getWebResponse().getContentAsStream())).getText();
		assertTrue(text, text.contains("50101") && text.contains("Partly paid"));
	}

	@Test
	public void printsTheChosenInvoice() throws Exception {
		clickRow("f:invoices", "50101");
		String report = this.<TextPage>click("f:print").getContent();
		// The invoice id 401 is passed along with the printed number 50101.
		assertTrue(report, report.contains("Report: webinvoice.rpt\n{?PARAM_INVOICEID} = 401\n{?PARAM_INVOICENUMBER} = 50101\n"));
	}

	@Test
	public void printsTheSubInvoicesOfAConsolidatedInvoice() throws Exception {
		clickRow("f:invoices", "50104");
		String report = this.<TextPage>click("f:printChildren").getContent();
		assertTrue(report, report.contains("Report: webconsolidatedchildren.rpt\n{?PARAM_INVOICEID} = 410\n{?PARAM_INVOICENUMBER} = 50104\n"));
	}

	@Test
	public void listsAndPrintsTheAppendixesWithoutReportType2() throws Exception {
		clickRow("f:invoices", "50101");
		click("f:loadAppendixes");
		// Appendixes are joined like rows, in this order.
		assertEquals("Delivery notes | Patient list", rows("f:appendixes"));
		clickRow("f:appendixes", "Patient list");
		String report = this.<TextPage>click("f:printAppendix").getContent();
		assertTrue(report, report.contains("Report: webinvoiceappendix1.rpt\n{?PARAM_INVOICEID} = 401\n"));
	}
}
