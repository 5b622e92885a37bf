/*
 * Serializable holder of one description text, read through getDescription.
 */
package obvatia.bl;

import java.io.Serializable;

public class DescriptionObject implements Serializable {
	private String description;

	// ----------- GETTER / SETTER
	public String getDescription() {
		return description;
	}
}
