/*
 * View-scoped JSF bean that completes a card payment for an AR transaction ID set through its
 * setter. receiveParamArTransaction either shows the processing dialog or adds a
 * missing-transaction message. openDialog asks the helper manager whether open credits apply to
 * that transaction, then has the billing manager process the payment. It then hides the dialog and
 * sends the user either to the invoice list or to the login page, depending on a control key
 * stored in the session.
 */
package obvatia.webportal.controller.billing;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.proxy.ProxyAppServer;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractController;
import obvatia.webportal.controller.UtilsController;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;

@Named
@ViewScoped
@AbsMainPage("/pages/billing/cardpaymentaction")
public class CardPaymentAction extends AbstractController {
	private String eBizArTransId;
	/**
	 * These three fields are captured when the bean is constructed. openDialog declares its own
	 * request and session locals, so its session checks use the current request's session and not
	 * these fields.
	 */
	private ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
	private HttpServletRequest request = (HttpServletRequest)context.getRequest();
	private HttpSession session = request.getSession();	

	public CardPaymentAction() {
	}

	@PostConstruct
	public void init() {
	}
		
	public void receiveParamArTransaction() {
		// Only null counts as missing. An empty or non-numeric ID passes here and fails later in
		// openDialog's number parsing, which its catch reports.
		if (this.eBizArTransId != null) {
			PrimeFaces.current().executeScript("PF('cardPaymentsProcessW').show()");	
		}
		else {
			FacesMessage messages = Utils.getMessageFromResourceFile("cardPayment.message.missingArTransaction");	
			FacesContext.getCurrentInstance().addMessage(null, messages);			
		}

}

	public void openDialog() {
		
       	// Without an ID there is nothing to process, so the dialog is closed and the user stays on
       	// the page.
       	if (this.eBizArTransId == null) {
			PrimeFaces.current().executeScript("PF('cardPaymentsProcessW').hide()");
			return;
		}
       	
		FacesContext facesContext = FacesContext.getCurrentInstance();	
		HttpServletRequest request = (HttpServletRequest)facesContext.getExternalContext().getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer)session.getAttribute("customer");
		WEBUser webUser = (WEBUser)session.getAttribute("webuser");
		
		
		try {
			// Reads PROCESSOPENCREDITS from the payment session looked up by TRANSACTIONLOOKUPKEY.
			// Its text must parse as a byte, and only 1 enables open-credit processing, so "1"
			// gives true and "0" gives false.
			byte processOpenCredits = Byte.parseByte(ProxyAppServer.getInstance().getHelperMgr().
						getObjectByCode("WEBPORTALPAYMENTSESSION", "PROCESSOPENCREDITS", 1, 
						new String[] { "TRANSACTIONLOOKUPKEY"}, new Object[] { Long.valueOf(this.eBizArTransId) }).toString());
			// Customer and web user come from session attributes. A missing webuser makes getID
			// throw, and the catch below handles that.
			ProxyAppServer.getInstance().getBillingMgr().processEBIZPayment(customer, Long.parseLong(this.eBizArTransId), webUser.getID(),processOpenCredits == 1);
	    } catch (Exception e) {
		    // A failure is logged and reported, but the method still goes on to close the dialog
		    // and navigate.
		    Logger.log("", e);
		    WEBUtilities.handleException("Error processing EBiz payment", e, FacesContext.getCurrentInstance());
	    }   
		PrimeFaces.current().executeScript("PF('cardPaymentsProcessW').hide()");
		if (session.getAttribute("eBiz_card_pay_control_key") != null && (session.getId().equalsIgnoreCase((String)session.getAttribute("eBiz_card_pay_control_key"))))
			// control key matches the current session -> back to the invoice list
			UtilsController.navigateFromPage("/pages/billing/showinvoices");
		else {
			// control key missing or not matching the session -> back to login
			UtilsController.navigateFromPage("/login");
		}
	}

	// ----------- GETTER / SETTER
    public String geteBizArTransId() {
		return eBizArTransId;
	}

	public void seteBizArTransId(String eBizArTransId) {
		this.eBizArTransId = eBizArTransId;
	}     
}
