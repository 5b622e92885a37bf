/*
 * Portal login user with id, login name, language, plant and a pay-invoices flag. LoginAction
 * loads it after matching the credentials and stores it in the session.
 */
package obvatia.bl.customer;

import obvatia.bl.plant.Plant;

import java.io.Serializable;

public class WEBUser implements Serializable {
	private long id;
	private String loginName;
	private Language language;
	private Plant plant;
	private boolean payInvoices;

	// ----------- GETTER / SETTER
	public long getID() {
		return id;
	}

	public String getLoginName() {
		return loginName;
	}

	public Language getLanguage() {
		return language;
	}

	public Plant getPlant() {
		return plant;
	}

	public boolean isPayInvoices() {
		return payInvoices;
	}
}
