/*
 * Handles the login form: the page binds loginName and password, and login() resolves them to a
 * web user through HelperMgr lookups. It then loads that user's customer and plant through
 * ApplicationAccessMgr and stores them, with per-customer flags, in the JSF session map for later
 * pages. On success the outcome comes from InvoicesAction.initDefault(); on any failure it returns
 * null, so JSF stays on the login view.
 */
package obvatia.webportal.controller;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ApplicationAccessMgr;
import obvatia.proxy.HelperMgr;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.billing.InvoicesAction;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.util.Locale;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Named;

@Named
@RequestScoped
@AbsMainPage("/login")
public class LoginAction {
	private String loginName;
	private String password;

	/**
	 * The application server checks the pair; the session then gets the user, the customer, the
	 * plant and their settings, and the user goes to the invoices page.
	 */
	public String login() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		HelperMgr helperMgr = ProxyAppServer.getInstance().getHelperMgr();
		ApplicationAccessMgr access = ProxyAppServer.getInstance().getApplicationAccessMgr();
		try {
			// Finds the first WEBUSER row whose loginName and password both match; the id comes
			// back as an Object, hence toString and parseLong below.
			Object webUserId = helperMgr.getObjectByCode("WEBUSER", "id", 1, new String[] { "loginName", "password" }, new Object[] { loginName, password });
			// No match: a message is queued and null keeps the user on the login view.
			if (webUserId == null) {
				Utils.addGlobalErrorMessage("login.message.invalid");
				return null;
			}
			// genericLoad returns Object, so each load is cast to the type requested.
			WEBUser webUser = (WEBUser) access.genericLoad(Long.parseLong(webUserId.toString()), WEBUser.class);
			// The customer id comes from the same WEBUSER row, read by the loaded user's id.
			long customerId = Long.parseLong(lookup("WEBUSER", "customerID", webUser.getID()).toString());
			Customer customer = (Customer) access.genericLoad(customerId, Customer.class);
			Map<String, Object> session = facesContext.getExternalContext().getSessionMap();
			session.put("webuser", webUser);
			session.put("customer", customer);
			session.put("plant", access.genericLoad(webUser.getPlant().getID(), Plant.class));
			// The locale is built from the language code alone, without a country.
			session.put("customerLanguage", new Locale(customer.getLanguage().getCode()));
			session.put("SHOWARINFOONWEB", lookup("CUSTOMER", "showArInfoOnWeb", customerId));
			session.put("usepatientdaysweekly", lookup("CUSTOMER", "usePatientDaysWeekly", customerId));
			session.put("allDepartments", lookup("WEBUSER", "allDepartments", webUser.getID()));
			// Stores the raw SYSTEMSETTING value, or null when no row has that code.
			session.put("NEWWEBAPPLICATION", helperMgr.getObjectByCode("SYSTEMSETTING", "value", 1, new String[] { "code" }, new Object[] { "NEWWEBAPPLICATION" }));
			session.put("CREDITCARDINTERFACE", access.isModuleLicensed("CREDITCARDINTERFACE"));
			return InvoicesAction.initDefault();
		} catch (Exception e) {
			// Every exception from the steps above is reported here, such as a null customerID
			// lookup failing in toString; the result is null.
			WEBUtilities.handleException("Login", e, facesContext);
			return null;
		}
	}

	/**
	 * Reads one column of the first row of table whose id equals id, or null when there is none.
	 */
	private Object lookup(String table, String column, long id) throws ServerArchipelException {
		return ProxyAppServer.getInstance().getHelperMgr().getObjectByCode(table, column, 1, new String[] { "id" }, new Object[] { id });
	}

	// ----------- GETTER / SETTER
	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
