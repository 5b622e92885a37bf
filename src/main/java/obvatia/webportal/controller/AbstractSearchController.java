/*
 * Controller base whose subclasses must implement searchAction.
 */
package obvatia.webportal.controller;

public abstract class AbstractSearchController extends AbstractController {
	public abstract Object searchAction();
}
