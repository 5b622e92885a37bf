/*
 * Controller base for menu items, adding nothing to AbstractController.
 */
package obvatia.webportal.controller;

public abstract class AbstractMenuItemController extends AbstractController {
}
