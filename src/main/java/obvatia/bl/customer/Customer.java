/*
 * Customer with id, number, name, language, currency, and a debtor that is itself a Customer.
 * LoginAction loads it by id, builds the session locale from its language code, and stores it in
 * the session.
 */
package obvatia.bl.customer;

import java.io.Serializable;

public class Customer implements Serializable {
	private long id;
	private long number;
	private String name;
	private Customer debtor;
	private Language language;
	private Currency currency;

	// ----------- GETTER / SETTER
	public long getID() {
		return id;
	}

	public long getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Customer getDebtor() {
		return debtor;
	}

	public Language getLanguage() {
		return language;
	}

	public Currency getCurrency() {
		return currency;
	}
}
