/*
 * Holds the choices of the budget determination report form: the cost center pick list, the
 * reference date and whether the department level is shown.
 */
package obvatia.webportal.model.costinfo;

import obvatia.bl.customer.CostCenter;
import obvatia.webportal.model.PickListModel;

import java.io.Serializable;
import java.util.Date;

public class RptBudgetDeterminationForm implements Serializable {
	/**
	 * It is created with the form and has no setter, so the page always works on this one model.
	 */
	private PickListModel<CostCenter> costCenterPickListModel = new PickListModel<CostCenter>();
	/**
	 * This stays null until a date is set.
	 */
	private Date date;
	private boolean showDepartmentLevel;

	// ----------- GETTER / SETTER
	public PickListModel<CostCenter> getCostCenterPickListModel() {
		return costCenterPickListModel;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isShowDepartmentLevel() {
		return showDepartmentLevel;
	}

	public void setShowDepartmentLevel(boolean showDepartmentLevel) {
		this.showDepartmentLevel = showDepartmentLevel;
	}
}
