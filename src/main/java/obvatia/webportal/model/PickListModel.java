package obvatia.webportal.model;

import obvatia.newprintingengine.ReportEngineNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.primefaces.model.DualListModel;

/**
 * The items of a pick list, all chosen at first; it is also the list's converter (an item's index).
 */
public class PickListModel<T> implements Converter<T>, Serializable {
	private List<T> items = new ArrayList<T>();
	private DualListModel<T> model = new DualListModel<T>();

	public void initialize(List<T> list) {
		// items is the given list itself; the target gets its own copy, so moving items leaves
		// items unchanged.
		items = list;
		model = new DualListModel<T>(new ArrayList<T>(), new ArrayList<T>(list));
	}

	/**
	 * allParam is true when every item is chosen; else listParam holds the chosen items' keys.
	 */
	public void fillReportParameters(ReportEngineNew ren, String allParam, String listParam) {
		// Judged by size alone: 3 items with 3 chosen gives "true" and an empty list; 2 chosen
		// with ids 4 and 7 gives "false" and "4,7".
		boolean all = model.getTarget().size() == items.size();
		ren.setParameter(allParam, String.valueOf(all));
		ren.setParameter(listParam, all ? "" : model.getTarget().stream().map(String::valueOf).collect(Collectors.joining(",")));
	}

	@Override
	public T getAsObject(FacesContext context, UIComponent component, String value) {
		// A non-numeric or out-of-range index throws; indexes hold only while items stays the same
		// list.
		return items.get(Integer.parseInt(value));
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, T value) {
		// An item not in items gives "-1".
		return String.valueOf(items.indexOf(value));
	}

	// ----------- GETTER / SETTER
	public DualListModel<T> getModel() {
		return model;
	}

	public void setModel(DualListModel<T> model) {
		this.model = model;
	}
}
