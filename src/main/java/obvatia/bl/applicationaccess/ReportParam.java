/*
 * Nine values whose meaning comes only from their position: five longs, a string, two doubles and
 * a java.sql.Date. ApplicationAccessMgr.createReportParams takes a list of them.
 */
package obvatia.bl.applicationaccess;

import java.io.Serializable;
import java.sql.Date;

/**
 * One row of report parameters, handed to the server that keeps them under a report run id.
 */
public class ReportParam implements Serializable {
	private long longValue1;
	private long longValue2;
	private String stringValue;
	private long longValue3;
	private long longValue4;
	private double doubleValue1;
	private long longValue5;
	private double doubleValue2;
	private Date dateValue;

	/**
	 * Each argument goes to the field in the same position, and a null string or date is stored as
	 * given.
	 */
	public ReportParam(long longValue1, long longValue2, String stringValue, long longValue3, long longValue4, double doubleValue1, long longValue5, double doubleValue2, Date dateValue) {
		this.longValue1 = longValue1;
		this.longValue2 = longValue2;
		this.stringValue = stringValue;
		this.longValue3 = longValue3;
		this.longValue4 = longValue4;
		this.doubleValue1 = doubleValue1;
		this.longValue5 = longValue5;
		this.doubleValue2 = doubleValue2;
		this.dateValue = dateValue;
	}
}
