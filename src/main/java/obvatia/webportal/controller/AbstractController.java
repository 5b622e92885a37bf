/*
 * Serializable root of the portal's controllers; it declares no members.
 */
package obvatia.webportal.controller;

import java.io.Serializable;

public abstract class AbstractController implements Serializable {
}
