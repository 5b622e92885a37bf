/*
 * Holds the choices of the budget costs report form: year, week or month range, product and layout
 * type, cost centers, and whether costs are shown. yearChanged rebuilds the week or month choices
 * for the current year and model and resets the range to the whole year, so weeklyModel and year
 * must be set before it runs. The two validate methods check the range before printing; each adds
 * a global error message and returns false on a bad choice.
 */
package obvatia.webportal.model.costinfo;

import obvatia.bl.customer.CostCenter;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSUtil;
import obvatia.webportal.model.PickListModel;
import obvatia.webportal.util.Utils;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class RptBudgetCostsForm implements Serializable {
	private int year;
	/**
	 * Decides what numberList holds and how fromNumber and toNumber are read: week numbers when
	 * true, Month ordinals when false.
	 */
	private boolean weeklyModel;
	// weeks 1-n in the weekly model, else months 0-11
	private int fromNumber;
	private int toNumber;
	/**
	 * Only yearChanged builds this list, so it is null until that method first runs.
	 */
	private List<SelectItem> numberList;
	private int productType;
	private List<SelectItem> productTypeList;
	private int layoutType;
	private List<SelectItem> layoutTypeList;
	private boolean showCosts;
	private PickListModel<CostCenter> costCenterPickListModel = new PickListModel<CostCenter>();

	/**
	 * The week or month choices of the year, the whole year chosen.
	 */
	public void yearChanged() {
		Locale locale = (Locale) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("customerLanguage");
		numberList = new ArrayList<SelectItem>();
		if (weeklyModel) {
			// Weeks are counted for a date built from the chosen year with 6 and 1, not from the
			// year's first day, and each week from 1 to that count becomes one choice.
			int weeks = ABSUtil.getWeeksInYear(ABSUtil.getDateFromYearMonthDay(year, 6, 1), locale);
			for (int week = 1; week <= weeks; week++) {
				numberList.add(new SelectItem(week, String.valueOf(week)));
			}
		} else {
			for (Month month : Month.values()) {
				// The value is the 0-based ordinal and the label is the full month name in the
				// customer's language, so January is stored as 0 and December as 11.
				numberList.add(new SelectItem(month.ordinal(), month.getDisplayName(TextStyle.FULL, locale)));
			}
		}
		// Both ends are reset to the first and last choice, so any change of year selects the
		// whole year: 1 to the week count, or 0 to 11.
		fromNumber = (Integer) numberList.get(0).getValue();
		toNumber = (Integer) numberList.get(numberList.size() - 1).getValue();
	}

	public boolean validateWeekOrMonthSelection() {
		// Equal ends pass, so a single week or month is a valid range.
		if (fromNumber > toNumber) {
			Utils.addGlobalErrorMessage("reportBudgetCosts.message.fromAfterTo");
			return false;
		}
		return true;
	}

	/**
	 * The costs of a month are known once it has begun, so the months chosen must not start in the future.
	 */
	public boolean validateYearMonthSelection(long customerId, int year) throws ServerArchipelException {
		// fromNumber is read as a Month ordinal, so 1 is added for LocalDate's 1-based month;
		// fromNumber 3 in 2026 gives 2026-04-01. Only the start month is checked, and the year is
		// the parameter, not the field.
		if (LocalDate.of(year, fromNumber + 1, 1).isAfter(LocalDate.now())) {
			Utils.addGlobalErrorMessage("reportBudgetCosts.message.futureMonth");
			return false;
		}
		return true;
	}

	// ----------- GETTER / SETTER
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public boolean isWeeklyModel() {
		return weeklyModel;
	}

	public void setWeeklyModel(boolean weeklyModel) {
		this.weeklyModel = weeklyModel;
	}

	public int getFromNumber() {
		return fromNumber;
	}

	public void setFromNumber(int fromNumber) {
		this.fromNumber = fromNumber;
	}

	public int getToNumber() {
		return toNumber;
	}

	public void setToNumber(int toNumber) {
		this.toNumber = toNumber;
	}

	public List<SelectItem> getNumberList() {
		return numberList;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public List<SelectItem> getProductTypeList() {
		return productTypeList;
	}

	public void setProductTypeList(List<SelectItem> productTypeList) {
		this.productTypeList = productTypeList;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public List<SelectItem> getLayoutTypeList() {
		return layoutTypeList;
	}

	public void setLayoutTypeList(List<SelectItem> layoutTypeList) {
		this.layoutTypeList = layoutTypeList;
	}

	public boolean isShowCosts() {
		return showCosts;
	}

	public void setShowCosts(boolean showCosts) {
		this.showCosts = showCosts;
	}

	public PickListModel<CostCenter> getCostCenterPickListModel() {
		return costCenterPickListModel;
	}
}
