/*
 * Single string carrier; BillingMgr.getEbizWebFormURL returns one.
 */
package obvatia.dto;

import java.io.Serializable;

public class DTONumber implements Serializable {
	private String name;

	// ----------- GETTER / SETTER
	public String getName() {
		return name;
	}
}
