/*
 * JSF controller for the budget determination report. prepareReport fills the cost-center pick
 * list for the session's customer. submitReport converts the form date and calls the static
 * printBudgetDeterminationReport. That method stores a ReportParam holding the taxable country and
 * date to get a run ID, sets the report parameters from the session and pick list, and prints if
 * preview is allowed.
 */
package obvatia.webportal.controller.costinfo;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.Plant;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.webportal.annotations.AbsMainPage;
import obvatia.webportal.controller.AbstractMenuItemController;
import obvatia.webportal.controller.IReportController;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.model.costinfo.RptBudgetDeterminationForm;
import obvatia.webportal.servlet.MainServlet;
import obvatia.webportal.util.ReportUtils;
import obvatia.webportal.util.WEBUtilities;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Locale;

import javax.annotation.PostConstruct;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Named
@ViewScoped
@AbsMainPage("/pages/costinfo/reportbudgetdetermination")
public class RptBudgetDeterminationAction extends AbstractMenuItemController implements IReportController {
	@Inject
	private	RptBudgetDeterminationForm	form;
	
	// ----------- METHODS
	@PostConstruct
	public void prepareReport() 
	{
		ExternalContext	context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest request = (HttpServletRequest)context.getRequest();
		HttpSession session = request.getSession();
		Customer customer = (Customer)session.getAttribute("customer");
		
		try {
			// This is the only initialization step; failures are logged and reported rather than
			// thrown.
			initCostCenter(customer.getID());
		} catch (Exception e) {
			MainServlet.logStackTrace(e);
			WEBUtilities.handleException("RptBudgetDeterminationAction prepareReport", e, FacesContext.getCurrentInstance());
		}
	}
	
    protected void initCostCenter(long customerId) throws Exception {
	    // A null list becomes empty so the pick list is always initialized.
	    ArrayList<CostCenter> costCenters = ProxyAppServer.getInstance().getCustomerMgr().getAllCostCentersPerCustomer(customerId);
	    if (costCenters == null) {
			costCenters = new ArrayList<CostCenter>();
	    }

	    form.getCostCenterPickListModel().initialize(costCenters);
	}

	@Override
	public void submitReport() 
	{
		FacesContext facesContext = FacesContext.getCurrentInstance();
		try {
			// Converts the form's date to java.sql.Date while keeping null. A null date later
			// throws inside printBudgetDeterminationReport and is reported by the catch below.
			Date date = form.getDate()==null ? null : new Date(form.getDate().getTime());
			printBudgetDeterminationReport(form.getCostCenterPickListModel(), form.isShowDepartmentLevel(), date);
		} catch (Exception t) {
			WEBUtilities.handleException("RptBudgetDeterminationAction", t, facesContext);
		}
	}

	public static final void printBudgetDeterminationReport(PickListModel<CostCenter> costCenterPickListModel, boolean showDepartmentLevel, Date date) throws Exception {
		ExternalContext			context = FacesContext.getCurrentInstance().getExternalContext();
		HttpServletRequest 		request = (HttpServletRequest)context.getRequest();
		HttpSession 			session = request.getSession();
		FacesContext			facesContext = FacesContext.getCurrentInstance();

		WEBUser 				webUser = (WEBUser)session.getAttribute("webuser");
		Customer 				customer = (Customer)session.getAttribute("customer");
		Plant	 				plant	 = (Plant)session.getAttribute("plant");
		// The locale comes from the session's customerLanguage, not from the request as in the
		// budget cost report. It drives the weeks-in-year count and the preview check.
		Locale					locale	 = (Locale)session.getAttribute("customerLanguage");
		
		Country taxableCountry = ProxyAppServer.getInstance().getCustomerMgr().getTaxableCountry();
		Date rptDate = new Date(date.getTime());
		// Only the taxable country ID and the report date carry data; the other numeric slots are
		// zero.
		ReportParam rp = new ReportParam(taxableCountry.getID(), 0,"", Long.valueOf(0), Long.valueOf(0), 0.0 , Long.valueOf(0), 0.0, rptDate);
		ArrayList<ReportParam> parameters = new ArrayList<ReportParam>(1);
		parameters.add(rp);
		long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);
		
		ReportEngineNew ren = new ReportEngineNew("WebBudgetDeterminationNew.rpt");
		ren.setParameter("{?PARAM_DATE}", rptDate.toString());
		costCenterPickListModel.fillReportParameters(ren, "{?PARAM_COSTCENTER_ALL}", "{?PARAM_COSTCENTER_LIST}"); 
		// Weeks in the year of rptDate, counted under the session locale.
		ren.setParameter("{?PARAM_WEEKS_IN_YEAR}", "" + ABSUtil.getWeeksInYear(rptDate, locale));
		ren.setParameter("{?PARAM_CUSTOMERNUMBER}", ""+customer.getNumber());
		ren.setParameter("{?PARAM_PLANT}", plant.getCode() + " " + plant.getName());
		ren.setParameter("{?PARAM_LANGUAGECODE}", webUser.getLanguage().getCode());
		ren.setParameter("{?PARAM_SHOW_DEPARTMENTS}", Boolean.toString(showDepartmentLevel));
		ren.setParameter("{?PARAM_WEBUSERID}", "" + webUser.getID());
		ren.setParameter("{?PARAM_WEBSESSION_ID}", session.getId());
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		// Unboxed to a primitive, so the session must hold a Boolean allDepartments attribute or
		// this line throws.
		boolean allDepartmentswbSetting = (Boolean)session.getAttribute("allDepartments");
		ren.setParameter("{?PARAM_WEBUSER_ALLDEPARTMENTS}", String.valueOf(allDepartmentswbSetting));
		WEBUtilities.debugReportPrinting(ren);
		// Printing happens only when the preview check passes.
		if (WEBUtilities.allowReportPreview(facesContext, locale, ren)) {
			ReportUtils.printReport(ren);
		}
	}

	public RptBudgetDeterminationForm getForm() {
		return form;
	}

	public void setForm(RptBudgetDeterminationForm form) {
		this.form = form;
	}
}
