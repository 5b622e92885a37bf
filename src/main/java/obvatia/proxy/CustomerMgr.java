/*
 * Customer calls to the application server: a customer's cost centers and the taxable country.
 */
package obvatia.proxy;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Country;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface CustomerMgr {
	ArrayList<CostCenter> getAllCostCentersPerCustomer(long customerId) throws ServerArchipelException;

	Country getTaxableCountry() throws ServerArchipelException;
}
