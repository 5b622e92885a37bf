package obvatia.proxy;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface ApplicationAccessMgr {
	/**
	 * Returns Object; the caller casts it to the type it asked for, as LoginAction does.
	 */
	Object genericLoad(long id, Class<?> type) throws ServerArchipelException;

	/**
	 * Keeps the parameters for a report run and returns the run's id.
	 */
	long createReportParams(ArrayList<ReportParam> parameters) throws ServerArchipelException;

	boolean isModuleLicensed(String module) throws ServerArchipelException;
}
