package breadcrumbs;

/** Receiver of breadcrumb events; no caller delivers any yet, so it declares no methods. */
public interface BreadcrumbsEvents {
}
