/*
 * Address with only a city, read through its getter.
 */
package obvatia.bl.customer;

import java.io.Serializable;

public class Address implements Serializable {
	private String city;

	// ----------- GETTER / SETTER
	public String getCity() {
		return city;
	}
}
