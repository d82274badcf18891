/*
 * Registrar that never hooks into the given events; each call only logs that registration failed.
 */
package breadcrumbs;

import logging.Logger;

public class BreadcrumbsHandler implements BreadcrumbsRegistrar {
    @Override
    public void registerBreadcrumbsHandler(BreadcrumbsEvents breadcrumbsEvents) {
        Logger.getLogger().log("Could not register handler for breadcrumbs events.");
    }
}
