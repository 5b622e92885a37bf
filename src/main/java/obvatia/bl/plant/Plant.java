/*
 * Plant with id, code and name; LoginAction loads it by the user's plant id.
 */
package obvatia.bl.plant;

import java.io.Serializable;

public class Plant implements Serializable {
	private long id;
	private String code;
	private String name;

	// ----------- GETTER / SETTER
	public long getID() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
