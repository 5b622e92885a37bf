/*
 * AR transaction type with a factory description and per-language descriptions, looked up by
 * Language id.
 */
package obvatia.bl.billing;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Language;

import java.io.Serializable;
import java.util.HashMap;

public class ARTransactionType implements Serializable {
	private String factoryDescription;
	// descriptions by language id
	private HashMap<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();

	/**
	 * Returns null when no entry exists for that id; a null language throws NullPointerException.
	 */
	public DescriptionObject getDescription(Language language) {
		return descriptions.get(language.getID());
	}

	// ----------- GETTER / SETTER
	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}
}
