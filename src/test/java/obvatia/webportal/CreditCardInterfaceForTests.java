package obvatia.webportal;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Served only while the tests run: the test's own call that puts its session behind the
 * credit-card module's licence check.
 */
@WebServlet("/test/creditcardinterface")
public class CreditCardInterfaceForTests extends HttpServlet {
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// Set on the caller's session only. Each WebClient keeps its own cookies, so other tests
		// are unaffected.
		request.getSession().setAttribute("CREDITCARDINTERFACE", true);
	}
}
