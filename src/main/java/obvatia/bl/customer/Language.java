/*
 * Language with an id and a code; the id keys ARTransactionType descriptions.
 */
package obvatia.bl.customer;

import java.io.Serializable;

public class Language implements Serializable {
	private long id;
	private String code;

	// ----------- GETTER / SETTER
	public long getID() {
		return id;
	}

	public String getCode() {
		return code;
	}
}
