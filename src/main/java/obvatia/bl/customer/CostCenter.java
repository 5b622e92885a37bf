package obvatia.bl.customer;

import java.io.Serializable;

/**
 * toString gives the id, e.g. id 42 gives "42", the key PickListModel joins into its list.
 */
public class CostCenter implements Serializable {
	private long id;
	private String description;

	// the key of a chosen cost center in a report's list
	@Override
	public String toString() {
		return String.valueOf(id);
	}

	// ----------- GETTER / SETTER
	public String getDescription() {
		return description;
	}
}
