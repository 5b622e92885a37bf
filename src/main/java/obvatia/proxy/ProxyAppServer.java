package obvatia.proxy;

import java.util.ServiceLoader;

/**
 * The portal's way to the application server: each manager is the one that the server's client
 * library on the class path registers for java.util.ServiceLoader.
 */
public class ProxyAppServer {
	/**
	 * Set only by a getInstance call that finishes building all five managers.
	 */
	private static ProxyAppServer instance;

	/**
	 * Field initializers run in this order; the first missing provider stops construction with
	 * IllegalStateException.
	 */
	private final HelperMgr helperMgr = load(HelperMgr.class);
	private final BillingMgr billingMgr = load(BillingMgr.class);
	private final WebPortalMgr webPortalMgr = load(WebPortalMgr.class);
	private final CustomerMgr customerMgr = load(CustomerMgr.class);
	private final ApplicationAccessMgr applicationAccessMgr = load(ApplicationAccessMgr.class);

	/**
	 * Synchronized so at most one instance is built; after a failed build instance stays null and
	 * the next call tries again.
	 */
	public static synchronized ProxyAppServer getInstance() {
		if (instance == null) {
			instance = new ProxyAppServer();
		}
		return instance;
	}

	private static <M> M load(Class<M> manager) {
		// With several providers on the class path, the first in ServiceLoader order wins.
		return ServiceLoader.load(manager).findFirst().orElseThrow(() -> new IllegalStateException("No application server for " + manager.getName()));
	}

	// ----------- GETTER / SETTER
	public HelperMgr getHelperMgr() {
		return helperMgr;
	}

	public BillingMgr getBillingMgr() {
		return billingMgr;
	}

	public WebPortalMgr getWebPortalMgr() {
		return webPortalMgr;
	}

	public CustomerMgr getCustomerMgr() {
		return customerMgr;
	}

	public ApplicationAccessMgr getApplicationAccessMgr() {
		return applicationAccessMgr;
	}
}
