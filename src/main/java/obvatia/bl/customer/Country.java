/*
 * Country identified by id; CustomerMgr.getTaxableCountry returns one.
 */
package obvatia.bl.customer;

import java.io.Serializable;

public class Country implements Serializable {
	private long id;

	// ----------- GETTER / SETTER
	public long getID() {
		return id;
	}
}
