/*
 * A view-scoped JSF bean that lists a customer's invoices in one of two layouts, chosen by the
 * Boolean session flag SHOWARINFOONWEB. When the flag is true it works on ShowInvoicesForm with AR
 * transactions; otherwise it works on ShowEUInvoicesForm with invoice headers. Search methods load
 * rows from the application server, rewrite customer labels, and attach the child invoices of
 * consolidated invoices, which are the ones whose ID equals their parent ID. Print methods take
 * IDs from the current selection and pass them to PrintInvoiceReport or PrintInvoiceAppendix. For
 * the AR layout, a card payment flow runs from checkPayNowVisibility through the popup calculation
 * to proceedPayEBiz, and a session key makes init run the search again when the user comes back.
 */
package obvatia.webportal.controller.billing;

import obvatia.bl.DescriptionObject;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CashApplication;
import obvatia.bl.billing.CustomerInvoiceAppendix;
import obvatia.bl.billing.DTOCardPaymentInfo;
import obvatia.bl.billing.DTOCardPaymentRequest;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.PlantCreditCardEBC;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractSearchController;
import obvatia.webportal.model.billing.AbstractShowInvoicesBean;
import obvatia.webportal.model.billing.ShowEUInvoicesForm;
import obvatia.webportal.model.billing.ShowInvoicesForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.Logger;
import obvatia.webportal.util.Utils;
import obvatia.webportal.util.WEBUtilities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.event.data.FilterEvent;

/**
 * Being view-scoped, the filter values, the chosen form and the card payment request keep their
 * values across requests made from the same view.
 */
@Named
@ViewScoped
@AbsMainPage(value = "/pages/billing/showinvoices")
public class InvoicesAction extends AbstractSearchController {

	/**
	 * The two injected forms are both always present, and the SHOWARINFOONWEB flag decides which
	 * one a method works on.
	 */
	@Inject
	private ShowEUInvoicesForm showEUInvoicesForm;

	@Inject
	private ShowInvoicesForm showInvoicesForm;

	/**
	 * Stays null until filterInvoiceAppendixes or loadInvoiceAppendixes points it at the form of
	 * the active layout. printInvoiceAppendix reads it, so an appendix load has to come first.
	 */
	private AbstractShowInvoicesBean form;
	
	/**
	 * "0" passes every row, and buildFilterPaid resets it to "0" after each AR search.
	 */
	private String filterStatusValue = "0";

	/**
	 * A null value here makes filterInvoiceDateColumn accept every row.
	 */
	private Date filterInvoiceDateValue = null;

	private Date filterSubInvoiceDateValue = null;
	
	/**
	 * After each AR search this holds only the statuses that occurred in the result.
	 */
	private List<SelectItem> filterStatusItems = new ArrayList<SelectItem>();

	/**
	 * In the EU layout, when this is true and a sub-invoice is selected, printInvoiceAppendix
	 * prints for the sub-invoice instead of the main invoice.
	 */
	private boolean showInvoiceChild;
	
	/**
	 * Built by calculatePayElemsOnShowPopup and reused by getPaymentInfo and proceedPayEBiz.
	 * Paying therefore depends on the popup having been calculated while at least one invoice was
	 * listed.
	 */
	private DTOCardPaymentRequest dtoCardPaymentRequest;
	
	/**
	 * Set only during construction, by checkPayNowVisibility. It also gates
	 * calculatePayElemsOnShowPopup.
	 */
	private boolean visiblePayNow = false;
	
	@PostConstruct
	public void init() {
		// Blank labels keep the tables quiet until a search finds nothing and sets the translated
		// message.
		showEUInvoicesForm.setNoDataLabel("");
		showInvoicesForm.setNoDataLabel("");
		// Visibility is settled first, then a search runs again if the user is returning from the
		// card payment page.
		checkPayNowVisibility();
		showInvoicesAfterEbizResponse();
	}
	
	public void showInvoicesAfterEbizResponse() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		
		// proceedPayEBiz stores the session ID under this key. The key must match the current
		// session, and it is cleared afterwards so that the next creation of the view does not
		// search again. Only the AR search runs here.
		if (session.getAttribute("eBiz_card_pay_control_key") != null && session.getId().equalsIgnoreCase((String) session.getAttribute("eBiz_card_pay_control_key"))) {
			searchActionForUS();
			session.setAttribute("eBiz_card_pay_control_key",null);
		}
	}
	
	private void checkPayNowVisibility() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		WEBUser webUser = (WEBUser) session.getAttribute("webuser");
		PlantCreditCardEBC plantCreditCardEBC = null;
				
		// Both attributes must hold Boolean values before the bean is created, because the casts
		// unbox them.
		boolean hasModuleCreditCardInterface = (boolean) session.getAttribute("CREDITCARDINTERFACE");
		boolean hasSystemSetting = (boolean) session.getAttribute("NEWWEBAPPLICATION");
		
		if(hasModuleCreditCardInterface) {
			try{
				// Loads the card settings of the web user's plant. On a server error the error is
				// reported, the settings stay null, and Pay Now stays hidden.
				plantCreditCardEBC = (PlantCreditCardEBC) ProxyAppServer.getInstance().getApplicationAccessMgr().genericLoad(webUser.getPlant().getID(),PlantCreditCardEBC.class);
			}catch(ServerArchipelException e){
				Logger.log("",e);
				WEBUtilities.handleException("Error printing invoice appendix report", e,FacesContext.getCurrentInstance());
			}
		
			// Pay Now needs all four conditions: loaded settings, a user allowed to pay invoices,
			// the NEWWEBAPPLICATION setting, and a complete set of credentials for the configured
			// environment. For example, environment 1 with a user ID, password and security ID
			// that are all non-null counts as a live setup.
			if (plantCreditCardEBC != null && webUser.isPayInvoices() && hasSystemSetting
					&& (isTestEnvironmentSet(plantCreditCardEBC) || isLiveEnvironmentSet(plantCreditCardEBC))) {
				visiblePayNow = true;
			}
		}
	}

	public List<SelectItem> getFilterStatusItems() {
		return filterStatusItems;
	}

	public void setFilterStatusItems(List<SelectItem> filterStatusItems) {
		this.filterStatusItems = filterStatusItems;
	}

	/**
	 * Static navigation helper that reads the same session flag and returns a redirect outcome:
	 * the AR invoices page when the flag is true, and the EU page otherwise.
	 */
	public final static String initDefault() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		if ((Boolean) session.getAttribute("SHOWARINFOONWEB")) {
			return MainServlet.navigateRedirect("/pages/billing/showinvoices");
		} else {
			return MainServlet.navigateRedirect("/pages/billing/showeuinvoices");
		}
	}

	public ShowEUInvoicesForm getShowEUInvoicesForm() {
		return showEUInvoicesForm;
	}

	public void setShowEUInvoicesForm(ShowEUInvoicesForm showEUInvoicesForm) {
		this.showEUInvoicesForm = showEUInvoicesForm;
	}

	public ShowInvoicesForm getShowInvoicesForm() {
		return showInvoicesForm;
	}

	public void setShowInvoicesForm(ShowInvoicesForm showInvoicesForm) {
		this.showInvoicesForm = showInvoicesForm;
	}

	public boolean filterInvoiceDateColumn(Object current) {
		return filterOnDate(current, filterInvoiceDateValue);
	}

	public boolean filterSubInvoiceDateColumn(Object current) {
		return filterOnDate(current, filterSubInvoiceDateValue);
	}

	/**
	 * Returns true when no filter date is set. Otherwise it takes the row's date from an
	 * ARTransaction or an InvoiceHeader and accepts the row only when ABSUtil.compareSQLDates
	 * returns 0. Rows of any other type pass a null date to the comparison.
	 */
	private boolean filterOnDate(Object current, Date dt) {
		java.sql.Date objDate = null;
		if (dt == null) {
			return true;
		}
		if (current instanceof ARTransaction) {
			objDate = ((ARTransaction) current).getArtransactionDate();
		} else if (current instanceof InvoiceHeader) {
			objDate = ((InvoiceHeader) current).getInvoiceDate();
		}
		// The comparison helper takes java.sql.Date values, so the picker's java.util.Date is
		// converted by its millisecond value.
		java.sql.Date d = new java.sql.Date(dt.getTime());
		return (0 == ABSUtil.compareSQLDates(d, objDate));
	}
	
	/**
	 * Appendixes with report type 2 are dropped. Null entries are not skipped, so they are added
	 * to the list. An empty or null input empties the list, so no appendixes shown before stay.
	 */
	protected void filterInvoiceAppendixes(ArrayList<CustomerInvoiceAppendix> appendixes) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		ArrayList<InvoiceAppendix> invoiceAppendixes = new ArrayList<InvoiceAppendix>();
		if(appendixes == null) appendixes = new ArrayList<CustomerInvoiceAppendix>();
		for (CustomerInvoiceAppendix cia : appendixes) {
			if(cia != null && cia.getReportType() == 2) {
				continue;
			}
			invoiceAppendixes.add(cia);
		}
	
		// Appendixes are shown ordered by their description property.
		WEBUtilities.sortCollection(invoiceAppendixes, "description");
		boolean isEU = false;

		// The layout is decided again here, and both the appendix list and the form field are set
		// for it.
		if ((Boolean) session.getAttribute("SHOWARINFOONWEB")) {
			isEU = false;
		} else {
			isEU = true;
		}
		if (isEU) {
			form = showEUInvoicesForm;
			showEUInvoicesForm.setInvoiceAppendixes(invoiceAppendixes);
		} else {
			showInvoicesForm.setInvoiceAppendixes(invoiceAppendixes);
			form = showInvoicesForm;
		}
	}

	/**
	 * Finds the delivery-to customer of the selected invoice and loads that customer's appendixes.
	 * If the invoice's customer is null or has ID -1, it falls back to the session customer; for
	 * example, customer ID 42 gives 42, and ID -1 gives the logged-in customer's ID. A missing
	 * current invoice throws, and the error is reported by the catch. Returning null keeps the
	 * current view.
	 */
	public String loadInvoiceAppendixes() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		try {
			long delToID = -1;
			boolean isEU = false;

			if ((Boolean) session.getAttribute("SHOWARINFOONWEB")) {
				isEU = false;
				// The form is set before the current invoice is read, because the cast below
				// depends on the layout.
				form = showInvoicesForm;
			} else {
				isEU = true;
				form = showEUInvoicesForm;
			}
			if (isEU)
			   delToID = (((ShowEUInvoicesForm) form).getCurrentInvoice().getCustomer() != null) && (((ShowEUInvoicesForm) form).getCurrentInvoice().getCustomer().getID() != -1) ? 
					((ShowEUInvoicesForm) form).getCurrentInvoice().getCustomer().getID() : customer.getID();
			if (!isEU) 
			   delToID = ((ShowInvoicesForm) form).getCurrentArTransaction().getInvoiceHeader().getCustomer() != null && ((ShowInvoicesForm) form).getCurrentArTransaction().getInvoiceHeader().getCustomer().getID() != -1 ?  
					((ShowInvoicesForm) form).getCurrentArTransaction().getInvoiceHeader().getCustomer().getID() : customer.getID();
			setAppendixesForCustomer(delToID);
		} catch (Throwable t) {
			WEBUtilities.handleException("Retrieve invoice appendixes", t, facesContext);
		}
		return null;
	}
	
	/**
	 * Gets the app server proxy from the servlet context attribute KEY_PROXYAPPSERVER, loads every
	 * appendix for the customer, and passes them through filterInvoiceAppendixes into the active
	 * form. Exceptions go to the caller, which reports them.
	 */
	private void setAppendixesForCustomer(long delToCustomerId) throws Exception {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		ServletContext servletContext = (ServletContext) context.getContext();
		ProxyAppServer proxyAppServer = (ProxyAppServer) servletContext.getAttribute("KEY_PROXYAPPSERVER");
		ArrayList<CustomerInvoiceAppendix> custInvoiceAppendixes = proxyAppServer.getWebPortalMgr().loadAllCustomerInvoiceAppendixes(delToCustomerId);
		filterInvoiceAppendixes(custInvoiceAppendixes);
		if (custInvoiceAppendixes != null && custInvoiceAppendixes.size() == 0) {
		}
	}
	
	/**
	 * The sub-invoice version reads the EU form's current sub-invoice and uses the same fallback
	 * to the session customer when that invoice's customer is null or has ID -1.
	 */
	public String loadInvoiceAppendixesForSubInvoice() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		try {
		   long delToID = showEUInvoicesForm.getCurrentSubInvoice().getCustomer() != null && showEUInvoicesForm.getCurrentSubInvoice().getCustomer().getID() != -1 ? showEUInvoicesForm.getCurrentSubInvoice().getCustomer().getID() : customer.getID();
		   setAppendixesForCustomer(delToID);
		} catch (Throwable t) {
			WEBUtilities.handleException("Retrieve invoice appendixes", t, facesContext);
		}
		return null;
	}
	
	/**
	 * Enabled only when the selected AR transaction has an invoice header with at least one line.
	 * searchActionForUS fills those lines with the children of consolidated invoices.
	 */
	public boolean isPrintChildInvoiceButtonEnabled() {
		return showInvoicesForm.getCurrentArTransaction() != null &&
				showInvoicesForm.getCurrentArTransaction().getInvoiceHeader() != null &&
				showInvoicesForm.getCurrentArTransaction().getInvoiceHeader().getInvoiceLines() != null &&
				showInvoicesForm.getCurrentArTransaction().getInvoiceHeader().getInvoiceLines().size() > 0;
	}

	/**
	 * Returns the given ID unchanged.
	 */
	protected long getInvoiceId(long poIdParameter) {
		return poIdParameter;
	}

	/**
	 * Takes the report type from the selected appendix. The invoice ID comes from the sub-invoice
	 * or the main invoice in the EU layout, and from the AR transaction's invoice header in the AR
	 * layout. The outcome from PrintInvoiceAppendix is returned; when no appendix is selected the
	 * result is null.
	 */
	public String printInvoiceAppendix() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();

		boolean isEU = false;

		if ((Boolean) session.getAttribute("SHOWARINFOONWEB")) {
			isEU = false;
		} else {
			isEU = true;
		}

		try {
			int type = -1;
			long invoiceId = -1;
			// The form field must already be set by an appendix load for this check to work.
			if (form.getCurrentAppendix() == null) {
				return null;
			}

			type = form.getCurrentAppendix().getInvoiceAppendixType();

			if (isEU) {
				invoiceId = (showInvoiceChild && showEUInvoicesForm.getCurrentSubInvoice() != null) ? showEUInvoicesForm.getCurrentSubInvoice().getID() : showEUInvoicesForm.getCurrentInvoice().getID();
			} else {
				invoiceId = showInvoicesForm.getCurrentArTransaction().getInvoiceHeader().getID();
			}
			return PrintInvoiceAppendix.printInvoiceAppendixReport(invoiceId, type);
		} catch (Exception t) {
			Logger.log("",t);
			WEBUtilities.handleException("Error printing invoice appendix report", t, facesContext);
		}
		return null;
	}

	public AbstractShowInvoicesBean getForm() {
		return form;
	}

	public void setForm(AbstractShowInvoicesBean form) {
		this.form = form;
	}

	public Date getFilterInvoiceDateValue() {
		return filterInvoiceDateValue;
	}

	public void setFilterInvoiceDateValue(Date filterInvoiceDateValue) {
		this.filterInvoiceDateValue = filterInvoiceDateValue;
	}

	public Date getFilterSubInvoiceDateValue() {
		return filterSubInvoiceDateValue;
	}

	public void setFilterSubInvoiceDateValue(Date filterSubInvoiceDateValue) {
		this.filterSubInvoiceDateValue = filterSubInvoiceDateValue;
	}

	/**
	 * Requires a from date in the EU form, because its getTime is called directly; a missing date
	 * throws and is reported by the catch. The customer counts as its own debtor when it has no
	 * debtor, or when the debtor's ID equals its own. For example, customer 10 with debtor 10
	 * gives true, and with debtor 20 gives false.
	 */
	@SuppressWarnings("unchecked")
	private void searchActionForEU() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();

		FacesContext facesContext = FacesContext.getCurrentInstance();

		Customer customer = (Customer) session.getAttribute("customer");

		boolean isCustomerOwnDebtor = customer.getDebtor() != null ? (customer.getID() == customer.getDebtor().getID()) : true;

		try {
			java.sql.Date startDate = new java.sql.Date(showEUInvoicesForm.getFromDate().getTime());

			java.util.ArrayList<InvoiceHeader> invoices = ProxyAppServer.getInstance().getWebPortalMgr().getEUInvoicesForWEB(customer.getID(), ABSUtil.fromDateToLong(startDate), isCustomerOwnDebtor);

			if (invoices != null)
				for (java.util.Iterator it = invoices.iterator(); it.hasNext();) {
					InvoiceHeader ih = (InvoiceHeader) it.next();
					// Puts the customer number and a space before the name, unless the customer ID
					// is negative. For example, number 1001 and name "North Depot" give "1001
					// North Depot". A split-up code "A" with description "East" and city "Town"
					// then extends this to "1001 North Depot, A East, Town".
					ih.getCustomer().setName((ih.getCustomer().getID() < 0 ? "" : ih.getCustomer().getNumber() + " ") + ih.getCustomer().getName());
					if (ih.getSplitUpCode() != null) {
						ih.getCustomer().setName(ih.getCustomer().getName() + ", " + ih.getSplitUpCode() + " " + ih.getSplitUpDesc() + ", " + ih.getDeliveryAddress().getCity());
					}
					ih.setSpecial(false);
					// An invoice whose ID equals its parent invoice ID is a consolidated invoice.
					// It is marked special, and its children, labelled the same way and sorted by
					// invoice date, are stored as its invoice lines.
					if (ih.getID() == ih.getParentInvoiceHeaderID()) {
						ih.setSpecial(true);

						ArrayList<InvoiceHeader> subInvoices = ProxyAppServer.getInstance().getWebPortalMgr().getChildrenForConsolidatedInvoicesForWeb(ih.getID());
						if (subInvoices == null) {
							subInvoices = new ArrayList<InvoiceHeader>();
						}

						for (java.util.Iterator cihIt = subInvoices.iterator(); cihIt.hasNext();) {
							InvoiceHeader cih = (InvoiceHeader) cihIt.next();
							cih.getCustomer().setName((cih.getCustomer().getID() < 0 ? "" : cih.getCustomer().getNumber() + " ") + cih.getCustomer().getName());
							if (cih.getSplitUpCode() != null) {
								cih.getCustomer().setName(cih.getCustomer().getName() + ", " + cih.getSplitUpCode() + " " + cih.getSplitUpDesc() + ", " + cih.getDeliveryAddress().getCity());
							}
						}
						WEBUtilities.sortCollection(subInvoices, "invoiceDate", false);
						ih.setInvoiceLines(subInvoices);
					}
				}

			if (invoices != null) {
				WEBUtilities.sortCollection(invoices, "invoiceDate", false);
			}
			// The list is stored even when it is null or empty, and then the no-data message and
			// label are set.
			showEUInvoicesForm.setInvoices(invoices);
			if (invoices == null || invoices.size() == 0) {
				Utils.addGlobalErrorMessage("table.message.noinformationfound");
				showEUInvoicesForm.setNoDataLabel(Utils.translate("table.message.noinformationfound"));
			}

		} catch (Throwable t) {
			WEBUtilities.handleException("Retrieve invoices", t, facesContext);
		}
	}

	/**
	 * Prints the children of the selected EU invoice with frequency 0 and both flags true. When
	 * nothing is selected, the defaults -1, -1 and -2 are passed.
	 */
	public String printChildInvoices() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		try {
			long invoiceId = -1;
			long invoiceNumber = -1;
			long phId = -2;
			InvoiceHeader ih = showEUInvoicesForm.getCurrentInvoice();
			if (ih != null) {
				invoiceId = ih.getID();
				phId = ih.getParentInvoiceHeaderID();
				invoiceNumber = showEUInvoicesForm.getCurrentInvoice().getInvoiceNumber();
			}
			PrintInvoiceReport.printInvoice(invoiceId, invoiceNumber, phId, 0, true, true);
			return null;
		} catch (Exception t) {
			Logger.log("",t);
			WEBUtilities.handleException("Error printing subinvoices report", t, facesContext);
		}
		return null;
	}

	/**
	 * The invoice ID starts as the AR transaction's ID and is replaced by its invoice header's ID
	 * when a header exists. Any exception while reading these values resets all four values to
	 * their defaults.
	 */
	public String printInvoiceUS() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		try {
			long invoiceId = -1;
			long invoiceNumber = -1;
			long phId = -2;
			long invoiceFrequencyNumber = 0;
			try {
				if(showInvoicesForm.getCurrentArTransaction() != null) {
					invoiceId = showInvoicesForm.getCurrentArTransaction().getID();
					invoiceNumber = showInvoicesForm.getCurrentArTransaction().getInvoiceNumber();
					if(showInvoicesForm.getCurrentArTransaction().getInvoiceHeader() != null) {
						invoiceId = showInvoicesForm.getCurrentArTransaction().getInvoiceHeader().getID();
						phId = showInvoicesForm.getCurrentArTransaction().getInvoiceHeader().getParentInvoiceHeaderID();
					} else {
						phId = -2;
				   }
					if(showInvoicesForm.getCurrentArTransaction().getInvoiceHeader() != null &&
						showInvoicesForm.getCurrentArTransaction().getInvoiceHeader().getInvoiceFrequency() != null ) {
						invoiceFrequencyNumber = showInvoicesForm.getCurrentArTransaction().getInvoiceHeader().getInvoiceFrequency().getInvoiceFrequencyNumber();
				   }
				}
			} catch(Exception e) {
				invoiceId = -1;
				invoiceNumber = -1;
				phId = -2;
				invoiceFrequencyNumber = 0;
			}
			// Equal IDs mark a consolidated invoice. For example, header 500 with parent 500
			// prints through printInvoice, while header 501 with parent 500 and frequency 0 prints
			// directly by invoice number. With no selection, invoiceId -1 and phId -2 differ and
			// the frequency is 0, so printDirectInvoice receives -1.
			if(phId == invoiceId) {
			   PrintInvoiceReport.printInvoice(invoiceId, invoiceNumber, phId, invoiceFrequencyNumber, false, false);
			} else {
				if (invoiceFrequencyNumber == 0) {
					PrintInvoiceReport.printDirectInvoice(invoiceNumber);
				} else {
					PrintInvoiceReport.printInvoice(invoiceId, invoiceNumber, phId, invoiceFrequencyNumber, false, false);
				}
			}
			return null;
		} catch (Exception t) {
			Logger.log("",t);
			WEBUtilities.handleException("Error printing invoice report", t, facesContext);
		}
		return null;
	}

	/**
	 * Prints the selected EU invoice, passing -1 as the frequency number when the invoice has no
	 * frequency. The -1 and -2 defaults are used when nothing is selected.
	 */
	public String printInvoice() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		try {
			long invoiceId = -1;
			long invoiceNumber = -1;
			long phId = -2;
			int freqNr=-1;
			InvoiceHeader ih = showEUInvoicesForm.getCurrentInvoice();
			if (ih != null) {
				invoiceId = ih.getID();
				phId = ih.getParentInvoiceHeaderID();
				invoiceNumber = showEUInvoicesForm.getCurrentInvoice().getInvoiceNumber();
				freqNr=(ih.getInvoiceFrequency() !=null ? ih.getInvoiceFrequency().getInvoiceFrequencyNumber() : -1);
			}
			PrintInvoiceReport.printInvoice(invoiceId, invoiceNumber, phId, freqNr, false, false);
			return null;
		} catch (Exception t) {
			Logger.log("",t);
			WEBUtilities.handleException("Error printing invoice report", t, facesContext);
		}
		return null;
	}

	/**
	 * Works like printInvoice but for the selected sub-invoice, with the fifth argument set to
	 * true.
	 */
	public String printSubInvoice() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		try {
			long invoiceId = -1;
			long invoiceNumber = -1;
			long phId = -2;
			int freqNr=-1;
			InvoiceHeader ih = showEUInvoicesForm.getCurrentSubInvoice();
			if (ih != null) {
				invoiceId = ih.getID();
				phId = ih.getParentInvoiceHeaderID();
				invoiceNumber = showEUInvoicesForm.getCurrentSubInvoice().getInvoiceNumber();
				freqNr=(ih.getInvoiceFrequency() !=null ? ih.getInvoiceFrequency().getInvoiceFrequencyNumber() : -1);
			}
			PrintInvoiceReport.printInvoice(invoiceId, invoiceNumber, phId, freqNr, true, false);
			return null;
		} catch (Exception t) {
			Logger.log("",t);
			WEBUtilities.handleException("Error printing invoice report", t, facesContext);
		}
		return null;
	}

	/**
	 * Sends the search to the AR or EU variant according to the session flag, and returns null so
	 * the view stays the same.
	 */
	@Override
	public Object searchAction() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();
		
		if ((Boolean) session.getAttribute("SHOWARINFOONWEB")) {
			searchActionForUS();
		} else {
			searchActionForEU();
		}
		return null;
	}

	/**
	 * The from date is used only when the type is -1; for any other type a null start date goes to
	 * the server. Each row then gets a translated status, a delivery-to label, the
	 * consolidated-invoice children and its payment descriptions. The flags collected along the
	 * way are used to build the status filter.
	 */
	private void searchActionForUS() {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();
		HttpSession session = request.getSession();

		FacesContext facesContext = FacesContext.getCurrentInstance();

		Customer customer = (Customer) session.getAttribute("customer");

		try {
			java.sql.Date startDate = null;
			if (showInvoicesForm.getFromDate() != null && showInvoicesForm.getType() == -1) {
				startDate = new java.sql.Date(showInvoicesForm.getFromDate().getTime());
			}
			
			java.util.ArrayList<ARTransaction> invoices = ProxyAppServer.getInstance().getBillingMgr().getDebitARTransactionsForWEB(customer.getID(), ABSUtil.fromDateToLong(startDate), showInvoicesForm.getType(), customer.getLanguage().getID(), true);
			boolean hasPaidInvoices = false;
			boolean hasOpenInvoices = false;
			boolean hasPartlyPaidInvoices = false;

			if (invoices == null) {
				invoices = new ArrayList<ARTransaction>();
			} else {
				for (java.util.Iterator<ARTransaction> it = invoices.iterator(); it.hasNext();) {
					ARTransaction art = it.next();

					// A closed row is paid. An open row with applied amount 0 is open, and one
					// with a positive applied amount is partly paid. An open row with a negative
					// applied amount gets no status text here and sets no flag.
					if (!art.isIsOpen_YN()) {
						art.setStatusText(Utils.translate("status.invoice.paid"));
						hasPaidInvoices = true;
					} else {
						if (art.getTotalAppliedAmount() == 0) {
							art.setStatusText(Utils.translate("status.invoice.open"));
							hasOpenInvoices = true;
						} else if (art.getTotalAppliedAmount() > 0) {
							art.setStatusText(Utils.translate("status.invoice.partly"));
							hasPartlyPaidInvoices = true;
						}
					}

					// For example, customer number 1001 and name "North Depot" become "1001 North
					// Depot". A split-up code "A" with description "East" adds ", A East", and a
					// non-null delivery city "Town" adds ", Town".
					if (art.getDelToCustomerLink() != null) {
						art.getDelToCustomerLink().setName(art.getDelToCustomerLink().getCustomerNumber() + " " + art.getDelToCustomerLink().getName());
						if(art.getInvoiceHeader() != null && art.getInvoiceHeader().getSplitUpCode() != null) {							
							art.getDelToCustomerLink().setName(art.getDelToCustomerLink().getName() + ", " + art.getInvoiceHeader().getSplitUpCode() + " " + art.getInvoiceHeader().getSplitUpDesc());
						}
						if (art.getInvoiceHeader() != null  && art.getInvoiceHeader().getDeliveryAddress() != null && art.getInvoiceHeader().getDeliveryAddress().getCity() != null) {
							art.getDelToCustomerLink().setName(art.getDelToCustomerLink().getName() + ", " + art.getInvoiceHeader().getDeliveryAddress().getCity());
						}
					}
					
					if (art.getInvoiceHeader() != null) {
						art.getInvoiceHeader().setSpecial(art.getInvoiceHeader().getID() == art.getInvoiceHeader().getParentInvoiceHeaderID());
					}
					
					if (art.getInvoiceHeader() != null && art.getInvoiceHeader().isSpecial()) {
						ArrayList<InvoiceHeader> subInvoices = ProxyAppServer.getInstance().getWebPortalMgr().getChildrenForConsolidatedInvoicesForWeb(art.getInvoiceHeader().getID());
						if (subInvoices == null) {
							subInvoices = new ArrayList<InvoiceHeader>();
						}

						for (java.util.Iterator cihIt = subInvoices.iterator(); cihIt.hasNext();) {
							InvoiceHeader cih = (InvoiceHeader) cihIt.next();
							cih.getCustomer().setName((cih.getCustomer().getID() < 0 ? "" : cih.getCustomer().getNumber() + " ") + cih.getCustomer().getName());
							if (cih.getSplitUpCode() != null) {
								cih.getCustomer().setName(cih.getCustomer().getName() + ", " + cih.getSplitUpCode() + " " + cih.getSplitUpDesc() + ", " + cih.getDeliveryAddress().getCity());
							}
						}
						WEBUtilities.sortCollection(subInvoices, "invoiceDate", false);
						art.getInvoiceHeader().setInvoiceLines(subInvoices);
					}
					// For each payment, the credit transaction type's factory description is
					// overwritten with its description in the customer's language, if one exists.
					// An empty payment list is replaced by null.
					if (art.getPayments() != null) {
						DescriptionObject dObj = null;
						ARTransaction art1 = null;
						for (Iterator it1 = art.getPayments().iterator(); it1.hasNext();) {
							CashApplication cash = (CashApplication) it1.next();
							art1 = cash.getCreditARTransaction();
							dObj = art1.getARTransactionType().getDescription(customer.getLanguage());
							String description = null;
							if (dObj == null)
								description = art1.getARTransactionType().getFactoryDescription();
							else {
								description = dObj.getDescription();
							}
							art1.getARTransactionType().setFactoryDescription(description);
						}
						if (art.getPayments().size() == 0) {
							art.setPayments(null);
						}
					}
				}
			}
			// Called after the loop, so the filter offers only the statuses seen in this result.
			buildFilterPaid(hasPaidInvoices, hasOpenInvoices, hasPartlyPaidInvoices);
			
			showInvoicesForm.setInvoices(invoices);
			
			// The list is never null at this point because a null result was replaced above, so
			// only the size decides whether the message is shown.
			if (invoices == null || invoices.size() == 0) {
				Utils.addGlobalErrorMessage("table.message.noinformationfound");
				showInvoicesForm.setNoDataLabel(Utils.translate("table.message.noinformationfound"));
			}
		} catch (Throwable t) {
			WEBUtilities.handleException("Retrieve invoices", t, facesContext);
		}
	}

	/**
	 * Adds the choices in the order open, paid, partly paid, each only if it occurred. The value
	 * is reset to "0" so that a status picked earlier cannot hide rows of the new result.
	 */
	private void buildFilterPaid(boolean hasPaidInvoices, boolean hasOpenInvoices, boolean hasPartlyPaidInvoices) {

		filterStatusItems = new ArrayList<SelectItem>();
		
		if (hasOpenInvoices) {
			filterStatusItems.add(new SelectItem("1",  Utils.translate("status.invoice.open")));
		} 
		if (hasPaidInvoices) {
			filterStatusItems.add(new SelectItem("2", Utils.translate("status.invoice.paid")));
		}
		if (hasPartlyPaidInvoices) {
			filterStatusItems.add(new SelectItem("3",Utils.translate("status.invoice.partly")));
		}
		
		setFilterStatusValue("0");
	}

	public String getFilterStatusValue() {
		return filterStatusValue;
	}

	public void setFilterStatusValue(String filterStatusValue) {
		this.filterStatusValue = filterStatusValue;
	}
	
	/**
	 * For type -1, sets the from date with ABSUtil from the year of the current week, month 0 and
	 * day 1. For any other type the date is cleared, which matches searchActionForUS ignoring the
	 * date unless the type is -1.
	 */
	public void refreshDateSelection() {
		if (showInvoicesForm.getType() == -1) {
			showInvoicesForm.setFromDate(ABSUtil.getDateFromYearMonthDay(ABSUtil.getYearNumberOfWeek(new java.sql.Date(System.currentTimeMillis())),0,1));
		} else {
			showInvoicesForm.setFromDate(null);
		}
	}
	
	/**
	 * A consolidated invoice, where the parent ID equals the ID, prints its children with
	 * frequency 0 and both flags true; anything else prints directly by invoice number. With no
	 * selection the defaults differ, so the direct print receives -1.
	 */
	public String printChildInvoicesUS() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		
		try {
			long invoiceId = -1;
			long invoiceNumber = -1;
			long phId = -2;
			if(showInvoicesForm.getCurrentArTransaction() != null) {
				InvoiceHeader ih = showInvoicesForm.getCurrentArTransaction().getInvoiceHeader();
				if (ih != null) {
					invoiceId = ih.getID();
					phId = ih.getParentInvoiceHeaderID();
				}
				invoiceNumber = showInvoicesForm.getCurrentArTransaction().getInvoiceNumber();
			}

			if(phId == invoiceId) {
			   PrintInvoiceReport.printInvoice(invoiceId, invoiceNumber, phId, 0, true, true);
			} else {
				PrintInvoiceReport.printDirectInvoice(invoiceNumber);
			}
			return null;
		} catch (Exception t) {
			Logger.log("",t);
			WEBUtilities.handleException("Error printing subinvoices report", t, facesContext);
		}
		return null;
	}
	
	
	/**
	 * Filter values are "0" or empty for all rows, "1" for open, "2" for paid, and "3" for open
	 * with any non-zero applied amount. buildFilterPaid gives its choices these values.
	 */
	public boolean filterStatusColumn(Object current) {
		ARTransaction ar = (ARTransaction)current;
		if(filterStatusValue == null || filterStatusValue.length() == 0 || filterStatusValue.equals("0")) {
			return true;
		}
		if(ar.isIsOpen_YN() == false) {
			return filterStatusValue.equals("2");
		} else {
			if(ar.getTotalAppliedAmount() == 0) {
			   return filterStatusValue.equals("1");
			} else {
			   return filterStatusValue.equals("3");
			}
		}
	}

	public boolean isShowInvoiceChild() {
		return showInvoiceChild;
	}

	public void setShowInvoiceChild(boolean showInvoiceChild) {
		this.showInvoiceChild = showInvoiceChild;
	}

	/**
	 * String concatenation, so a null number gives "null".
	 */
	public String exportInvoiceNr(Long invoiceNr) {
		return invoiceNr + "";
	}
	
	public boolean isVisiblePayNow() {
		return visiblePayNow;
	}

	public void setVisiblePayNow(boolean visiblePayNow) {
		this.visiblePayNow = visiblePayNow;
	}
	
	
	/**
	 * A new table filter clears every row's selection and the header checkbox, so rows hidden by
	 * the filter do not stay selected for payment.
	 */
	public void filterListener(FilterEvent filterEvent) {
		showInvoicesForm.getInvoices().forEach(f -> f.setSelectRow(false));
		showInvoicesForm.setHdrSelectRow(false);
	}
	
	/**
	 * Copies the header checkbox state onto the filtered rows when a filter has rows, and onto all
	 * invoices otherwise.
	 */
	public void selectUnselectAll() {
		ArrayList<ARTransaction> selectedInvoices = null;
		
		if(showInvoicesForm.getFilteredInvoices() != null && showInvoicesForm.getFilteredInvoices().size() > 0) {
			selectedInvoices = (ArrayList<ARTransaction>) showInvoicesForm.getFilteredInvoices();
		} else {
			selectedInvoices = showInvoicesForm.getInvoices(); 
		}
		selectedInvoices.forEach(f -> f.setSelectRow(showInvoicesForm.isHdrSelectRow()));
	}
	
	public void cleanSelectionRm() {
		showInvoicesForm.setHdrSelectRow(false);
	}
	
	/**
	 * Sets the amount to pay to the full total, so the outstanding balance is 0. For example,
	 * total 100, open credits 20 with the cash balance used, and discount 5 give 75 to pay; a
	 * surcharge of 2 makes 77 charged.
	 */
	public void calculateVarsAfterSelect() {
		calculatePayDetailsElems();
		showInvoicesForm.setPayThisAmount(showInvoicesForm.getTotalToPay());
		showInvoicesForm.setOutstandingBalance(showInvoicesForm.getTotalToPay() - showInvoicesForm.getPayThisAmount());
		showInvoicesForm.setAmountCharged(showInvoicesForm.getPayThisAmount() + showInvoicesForm.getSurcharge());
	}
	
	/**
	 * Rounds the typed amount half up to the currency's invoice decimals, so 12.345 with 2
	 * decimals becomes 12.35. It then recalculates the rest; with 75 to pay and 50 entered, the
	 * outstanding balance is 25, and a surcharge of 2 gives 52 charged.
	 */
	public void calculateVarsAfterInput() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer) session.getAttribute("customer");
		Integer noDigits = customer.getCurrency().getInvoiceAmountDecimals();
		
		showInvoicesForm.setPayThisAmount( (new BigDecimal(showInvoicesForm.getPayThisAmount().toString())
				.setScale(noDigits, RoundingMode.HALF_UP)).doubleValue() );
		calculatePayDetailsElems();
		showInvoicesForm.setOutstandingBalance(showInvoicesForm.getTotalToPay() - showInvoicesForm.getPayThisAmount());
		showInvoicesForm.setAmountCharged(showInvoicesForm.getPayThisAmount() + showInvoicesForm.getSurcharge());
	}
	
	/**
	 * The total to pay is the total amount minus the payment discount, less the open credits as
	 * well when the cash balance is used.
	 */
	private void calculatePayDetailsElems() {
		if(showInvoicesForm.isUseCashBalance()) {
			showInvoicesForm.setTotalToPay((showInvoicesForm.getTotalAmount() - showInvoicesForm.getOpenCredits()) - showInvoicesForm.getPaymentDiscount());
		}else {
			showInvoicesForm.setTotalToPay(showInvoicesForm.getTotalAmount() - showInvoicesForm.getPaymentDiscount());
		}
	}
	
	/**
	 * Asks the billing manager for amounts based on the current request. A server error is logged
	 * and reported, and a newly made DTOCardPaymentInfo is returned in place of the server's
	 * result.
	 */
	private DTOCardPaymentInfo getPaymentInfo() {
		DTOCardPaymentInfo result = new DTOCardPaymentInfo();
		try{
			return ProxyAppServer.getInstance().getBillingMgr().getPaymentInfo(dtoCardPaymentRequest);
		}catch(ServerArchipelException e){
			Logger.log("",e);
			WEBUtilities.handleException("Error invoking method getPaymentInfo", e,FacesContext.getCurrentInstance());
		}
		return result;
	}

	/**
	 * Runs only when Pay Now is visible and its button is enabled. All amounts are reset to 0. If
	 * invoices are listed, a new request is built from the customer, the web user and the selected
	 * rows, and the server amounts are copied into the form. The totals are then recalculated with
	 * the full total as the amount to pay.
	 */
	public void calculatePayElemsOnShowPopup() {
		if(visiblePayNow && !showInvoicesForm.isBtnPayEbizDisabled()) {
			FacesContext facesContext = FacesContext.getCurrentInstance();
			HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
			HttpSession session = request.getSession();
			showInvoicesForm.setTotalAmount(0d);
			showInvoicesForm.setOpenCredits(0d);
			showInvoicesForm.setPaymentDiscount(0d);
			showInvoicesForm.setTotalToPay(0d);
			showInvoicesForm.setPayThisAmount(0d);
			showInvoicesForm.setOutstandingBalance(0d);
			showInvoicesForm.setSurcharge(0d);
			showInvoicesForm.setMinPayAmount(0d);
			showInvoicesForm.setAmountCharged(0d);

			if(showInvoicesForm.getInvoices() != null && showInvoicesForm.getInvoices().size() > 0) {
				Customer customer = (Customer) session.getAttribute("customer");
				WEBUser webUser = (WEBUser) session.getAttribute("webuser");
				dtoCardPaymentRequest = new DTOCardPaymentRequest();
				dtoCardPaymentRequest.setCustomerID(customer.getID());
				dtoCardPaymentRequest.setWebUserID(webUser.getID());
				dtoCardPaymentRequest.setWebUserName(webUser.getLoginName());
				//get only selected invoices for calculations 
				dtoCardPaymentRequest.setArTransactions(showInvoicesForm.getInvoices().stream().filter(invoice -> invoice.isSelectRow()).collect(Collectors.toList()));
				DTOCardPaymentInfo result = getPaymentInfo();
				// after a server error getPaymentInfo returns an empty result, so the amounts stay 0
				showInvoicesForm.setTotalAmount(result.getTotalAmount());
				showInvoicesForm.setOpenCredits(result.getOpenCredits());
				showInvoicesForm.setPaymentDiscount(result.getPaymentDiscount());
				showInvoicesForm.setSurcharge(result.getSurcharge());
				showInvoicesForm.setMinPayAmount(result.getMinPayAmount());

				Integer noDigits = customer.getCurrency().getInvoiceAmountDecimals();
				BigDecimal minAmount = new BigDecimal(0);

				// The minimum is rounded half up to the currency's decimals for the validation
				// message; for example, 12.5 with 2 decimals shows as 12.50. A minimum of 0 or
				// less shows as "0".
				if(showInvoicesForm.getMinPayAmount() > 0d) {
					minAmount = (new BigDecimal(showInvoicesForm.getMinPayAmount()))
							.setScale(noDigits, RoundingMode.HALF_UP); 
				}

				showInvoicesForm.setValidationPayThisAmtMessage(Utils.getMessageResourceString(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), "cardPayment.message.invalidPayThisAmount", null, FacesContext
						.getCurrentInstance().getViewRoot().getLocale()) + " " + (showInvoicesForm.getMinPayAmount() > 0d ?  minAmount : "0"));
			}

			calculatePayDetailsElems();
			showInvoicesForm.setPayThisAmount(showInvoicesForm.getTotalToPay());
			showInvoicesForm.setOutstandingBalance(showInvoicesForm.getTotalToPay() - showInvoicesForm.getPayThisAmount());
			showInvoicesForm.setAmountCharged(showInvoicesForm.getPayThisAmount() + showInvoicesForm.getSurcharge());
		}		
	}
	
	/**
	 * Completes the request built by the popup with the payment reference, the open-credit flag (1
	 * when the cash balance is used, otherwise 0), this portal's base URL built from scheme, host,
	 * port and context path, and the amount to pay. The server's reply carries the payment page
	 * URL in its name.
	 */
	public void proceedPayEBiz() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
		HttpSession session = request.getSession();
		
		try {
			dtoCardPaymentRequest.setRemark(showInvoicesForm.getPaymentReference());
			
			byte processOpenCredits = showInvoicesForm.isUseCashBalance() ? (byte)1 : (byte) 0;
			dtoCardPaymentRequest.setProcessOpenCredits(processOpenCredits);
			dtoCardPaymentRequest.setWebPortalAppContextPath(request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath()); 
			dtoCardPaymentRequest.setPaidAmount(showInvoicesForm.getPayThisAmount());
			DTONumber result = ProxyAppServer.getInstance().getBillingMgr().getEbizWebFormURL(dtoCardPaymentRequest);
			String ebizWebFormURL = result.getName();
			externalContext.redirect(ebizWebFormURL);
			// marks this session as waiting for the return from the card payment page
			session.setAttribute("eBiz_card_pay_control_key", session.getId());
		} catch(Exception exc) {
			Logger.log("", exc);
			WEBUtilities.handleException("Error invoking getEbizWebFormURL() method", exc, facesContext);
		}
	}
	
	/**
	 * The live setup requires environment 1 and a non-null live user ID, password and security ID.
	 */
	private boolean isLiveEnvironmentSet(PlantCreditCardEBC plantCreditCardEBC) {
		return plantCreditCardEBC.getEnvironment() == 1 && plantCreditCardEBC.getUserID() != null && plantCreditCardEBC.getPassword() != null && plantCreditCardEBC.getSecurityID() != null;
	}
	
	/**
	 * The test setup requires environment 0 and a non-null test user ID, password and security ID.
	 */
	private boolean isTestEnvironmentSet(PlantCreditCardEBC plantCreditCardEBC) {
		return plantCreditCardEBC.getEnvironment() == 0 && plantCreditCardEBC.getTestUserID() != null && plantCreditCardEBC.getTestPassword() != null && plantCreditCardEBC.getTestSecurityID() != null;
	} 
}
