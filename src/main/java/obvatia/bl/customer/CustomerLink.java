/*
 * Reference to a customer by number and name, such as an ARTransaction's delivery customer; the
 * name can be replaced.
 */
package obvatia.bl.customer;

import java.io.Serializable;

public class CustomerLink implements Serializable {
	private long customerNumber;
	private String name;

	// ----------- GETTER / SETTER
	public long getCustomerNumber() {
		return customerNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
