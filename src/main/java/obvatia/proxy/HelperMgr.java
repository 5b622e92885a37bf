package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;

public interface HelperMgr {
	/**
	 * The column of the rowNumber-th row (from 1) of the table whose key columns hold the key values; null when there is none.
	 */
	Object getObjectByCode(String table, String column, int rowNumber, String[] keyColumns, Object[] keyValues) throws ServerArchipelException;
}
