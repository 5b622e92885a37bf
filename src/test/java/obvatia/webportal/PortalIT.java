/*
 * Gives the integration tests a browser and helpers that act on the page by element id. Each
 * helper waits for background scripts so that ajax updates have finished before the next step. The
 * helpers keep page pointing at the last HTML page, and the assertions read only that page.
 */
package obvatia.webportal;

import static org.junit.Assert.assertTrue;

import java.util.stream.Collectors;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.After;

/**
 * Drives the portal that the build starts, as a browser does.
 */
public abstract class PortalIT {
	/**
	 * The portal URL comes from the portal.url system property, or localhost:8080 when it is not
	 * set.
	 */
	protected static final String URL = System.getProperty("portal.url", "http://localhost:8080");
	/**
	 * Each test gets its own browser, closed after the test, so no login or cookie carries over
	 * between tests.
	 */
	protected final WebClient browser = new WebClient();
	protected HtmlPage page;

	@After
	public void close() {
		browser.close();
	}

	protected HtmlPage login(String user, String password) throws Exception {
		open("/login.xhtml");
		type("login:loginName", user);
		type("login:password", password);
		return click("login:submit");
	}

	protected HtmlPage open(String path) throws Exception {
		page = browser.getPage(URL + path);
		browser.waitForBackgroundJavaScript(3000);
		return page;
	}

	protected void type(String id, String text) throws Exception {
		HtmlInput input = page.getHtmlElementById(id);
		// The field is cleared before typing, and blur fires the change event that sends the ajax
		// update.
		input.setValue("");
		input.type(text);
		input.blur();
		browser.waitForBackgroundJavaScript(3000);
	}

	protected void choose(String id, String value) throws Exception {
		page.<HtmlSelect>getHtmlElementById(id).setSelectedAttribute(value, true);
		browser.waitForBackgroundJavaScript(3000);
	}

	protected void clickAt(String xpath) throws Exception {
		page.<HtmlElement>getFirstByXPath(xpath).click();
		browser.waitForBackgroundJavaScript(3000);
	}

	protected void clickRow(String table, String text) throws Exception {
		// This clicks the last cell of the first row in the table body whose text contains the
		// given text.
		clickAt("//*[@id='" + table + "_data']/tr[contains(., '" + text + "')]/td[last()]");
	}

	protected void check(String checkBox) throws Exception {
		// This clicks the widget's second div, the visible box, rather than the hidden input.
		clickAt("//*[@id='" + checkBox + "']/div[2]");
	}

	protected String rows(String table) {
		// Each row's whitespace collapses to single spaces, so cells read like "50101 2026-02-03
		// …".
		return page.getByXPath("//*[@id='" + table + "_data']/tr").stream().map(row -> ((HtmlElement) row).asNormalizedText().replaceAll("\\s+", " ").trim())
				.collect(Collectors.joining(" | "));
	}

	/**
	 * Clicks the element; an answer that is not a page (a report, a sheet) is returned, a page becomes the page.
	 */
	@SuppressWarnings("unchecked")
	protected <P extends Page> P click(String id) throws Exception {
		Page answer = page.getHtmlElementById(id).click();
		browser.waitForBackgroundJavaScript(3000);
		if (answer instanceof HtmlPage) {
			// The page is taken from the window, since an ajax click may have changed the page
			// after it answered; reports and sheets leave page as it was.
			page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
		}
		return (P) answer;
	}

	protected String text() {
		return page.asNormalizedText().replaceAll("\\s+", " ");
	}

	protected void assertOn(String view) {
		// Only the path's start is compared, so a query string after ".xhtml" still matches.
		assertTrue(page.getUrl().toString(), page.getUrl().getPath().startsWith(view + ".xhtml"));
	}

	protected void assertShown(String... texts) {
		for (String text : texts) {
			assertTrue(text + " in " + text(), text().contains(text));
		}
	}
}
