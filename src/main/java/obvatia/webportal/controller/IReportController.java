/*
 * Contract for controllers that submit a report through submitReport.
 */
package obvatia.webportal.controller;

public interface IReportController {
	void submitReport();
}
