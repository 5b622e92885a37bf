package obvatia.newprintingengine;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Stand-in for the report renderer, which is not rebuilt here: it renders a plain text document
 * that names the report file and every parameter with its value, in the order they were set.
 */
public class ReportEngineNew {
	private final String reportFile;
	private final LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

	public ReportEngineNew(String reportFile) {
		this.reportFile = reportFile;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public byte[] render() {
		StringBuilder document = new StringBuilder("Report: " + reportFile + "\n");
		parameters.forEach((name, value) -> document.append(name).append(" = ").append(value).append('\n'));
		return document.toString().getBytes(StandardCharsets.UTF_8);
	}

	public String getReportFile() {
		return reportFile;
	}
}
