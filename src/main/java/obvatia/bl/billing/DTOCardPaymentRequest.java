/*
 * Card payment request sent to BillingMgr.getPaymentInfo and getEbizWebFormURL. It carries the
 * customer and web user ids, the user name, the chosen ARTransaction rows, a remark, the
 * open-credits choice, the portal's context path and a paid amount.
 */
package obvatia.bl.billing;

import java.io.Serializable;
import java.util.List;

public class DTOCardPaymentRequest implements Serializable {
	private long customerID;
	private long webUserID;
	private String webUserName;
	private List<ARTransaction> arTransactions;
	private String remark;
	/**
	 * Kept as a byte, while BillingMgr.processEBIZPayment takes its processOpenCredits argument as
	 * a boolean.
	 */
	private byte processOpenCredits;
	private String webPortalAppContextPath;
	/**
	 * Boxed, so it can be null as well as 0; unboxing a null here throws NullPointerException.
	 */
	private Double paidAmount;

	// ----------- GETTER / SETTER
	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getWebUserID() {
		return webUserID;
	}

	public void setWebUserID(long webUserID) {
		this.webUserID = webUserID;
	}

	public void setWebUserName(String webUserName) {
		this.webUserName = webUserName;
	}

	public List<ARTransaction> getArTransactions() {
		return arTransactions;
	}

	public void setArTransactions(List<ARTransaction> arTransactions) {
		this.arTransactions = arTransactions;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public byte getProcessOpenCredits() {
		return processOpenCredits;
	}

	public void setProcessOpenCredits(byte processOpenCredits) {
		this.processOpenCredits = processOpenCredits;
	}

	public String getWebPortalAppContextPath() {
		return webPortalAppContextPath;
	}

	public void setWebPortalAppContextPath(String webPortalAppContextPath) {
		this.webPortalAppContextPath = webPortalAppContextPath;
	}

	public Double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}
}
