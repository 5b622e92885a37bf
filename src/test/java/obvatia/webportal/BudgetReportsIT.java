/*
 * Prints the budget reports and reads the plain text answer. The weekly costs report is tested as
 * "ar" and the monthly one as "eu", and the tests expect each chosen range, option and cost center
 * as a report parameter. Bad ranges must show a message instead of printing, and budget
 * determination must need a date.
 */
package obvatia.webportal;

import static org.junit.Assert.assertTrue;

import org.htmlunit.TextPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

public class BudgetReportsIT extends PortalIT {
	/**
	 * Typing the year blurs the field, which refills the week or month choices and selects the
	 * whole year.
	 */
	private void openCosts(String user, String year) throws Exception {
		login(user, user + "-secret");
		click("menu:budgetCosts");
		type("f:year", year);
	}

	private void assertReport(String expected) throws Exception {
		String report = this.<TextPage>click("f:print").getContent();
		// Only the start is compared, so parameters added after the expected ones don't matter.
		assertTrue(report, report.startsWith(expected));
	}

	@Test
	public void weeklyBudgetCostsPrintTheChosenWeeksLayoutProductsAndCostCenters() throws Exception {
		openCosts("ar", "2026");
		// Week numbers reach the report unchanged, as MIN 2 and MAX 10.
		choose("f:from_input", "2");
		choose("f:to_input", "10");
		choose("f:layoutType_input", "2");
		choose("f:productType_input", "2");
		// what the pick list widget submits once Kitchen is taken out of the chosen ones
		page.getHtmlElementById("f:costCenters_source").appendChild(page.<HtmlSelect>getHtmlElementById("f:costCenters_target").getOptionByText("Kitchen"));
		// Removing Kitchen leaves cost centers 21 and 23, so the all-cost-centers flag is false.
		assertReport("Report: webbudgetcostweeksumnew.rpt\n{?PARAM_CUSTOMERID} = 1\n{?PARAM_PLANT} = P01 Main plant\n{?PARAM_COSTCENTER_ALL} = false\n"
				+ "{?PARAM_COSTCENTER_LIST} = 21,23\n{?PARAM_YEAR} = 2026\n{?PARAM_MIN_WEEKMONTH} = 2\n{?PARAM_MAX_WEEKMONTH} = 10\n{?PARAM_SHOW_DETAILED} = false\n"
				+ "{?PARAM_SHOW_BUDGET_RELEVANT_PRODUCTS} = true\n{?PARAM_VAT_INCLUDED} = false\n{?PARAM_WEBUSERID} = 11\n");
	}

	@Test
	public void monthlyBudgetCostsPrintTheChosenMonthsFrom1() throws Exception {
		openCosts("eu", "2026");
		// Months are chosen as 0-based ordinals, so 1 to 4 means February to May, and the report
		// gets 2 and 5.
		choose("f:from_input", "1");
		choose("f:to_input", "4");
		check("f:showCosts");
		// With no cost center removed, the list is empty and the all-cost-centers flag is true.
		assertReport("Report: webbudgetcostmonthnew.rpt\n{?PARAM_CUSTOMERID} = 2\n{?PARAM_PLANT} = P01 Main plant\n{?PARAM_COSTCENTER_ALL} = true\n"
				+ "{?PARAM_COSTCENTER_LIST} = \n{?PARAM_YEAR} = 2026\n{?PARAM_MIN_WEEKMONTH} = 2\n{?PARAM_MAX_WEEKMONTH} = 5\n{?PARAM_SHOW_DETAILED} = true\n"
				+ "{?PARAM_SHOW_BUDGET_RELEVANT_PRODUCTS} = false\n{?PARAM_VAT_INCLUDED} = true\n{?PARAM_WEBUSERID} = 12\n");
	}

	@Test
	public void invalidChoicesShowAMessageAndPrintNothing() throws Exception {
		openCosts("ar", "2026");
		choose("f:from_input", "10");
		// A range from 10 down to 2 is refused, because from is after to.
		choose("f:to_input", "2");
		click("f:print");
		assertShown("The from week or month is after the to week or month.");
		// The new year selects all of 2099, so the from month is January 2099, which lies in the
		// future.
		openCosts("eu", "2099");
		click("f:print");
		assertShown("The chosen months start in the future.");
	}

	@Test
	public void budgetDeterminationPrintsForTheDateAndNeedsOne() throws Exception {
		login("eu", "eu-secret");
		click("menu:budgetDetermination");
		click("f:print");
		// Printing without a date shows a text that contains the action's name.
		assertShown("RptBudgetDeterminationAction");
		type("f:date_input", "2026-06-15");
		assertReport("Report: WebBudgetDeterminationNew.rpt\n{?PARAM_DATE} = 2026-06-15\n{?PARAM_COSTCENTER_ALL} = true\n{?PARAM_COSTCENTER_LIST} = \n"
				+ "{?PARAM_WEEKS_IN_YEAR} = 52\n{?PARAM_CUSTOMERNUMBER} = 2001\n{?PARAM_PLANT} = P01 Main plant\n{?PARAM_LANGUAGECODE} = de\n"
				+ "{?PARAM_SHOW_DEPARTMENTS} = false\n{?PARAM_WEBUSERID} = 12\n");
	}
}
