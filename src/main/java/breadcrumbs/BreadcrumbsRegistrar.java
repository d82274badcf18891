package breadcrumbs;

/** A source of breadcrumb events that a handler can be registered with. */
public interface BreadcrumbsRegistrar {
    void registerBreadcrumbsHandler(BreadcrumbsEvents breadcrumbsEvents);
}
