/*
 * Modules known to the client, each with a lowercase string form. getValue gives that string,
 * which differs from name(): WEB_ROUTER gives web_router.
 */
package me.zenromex.auth.client.types;

public enum ModuleType {

    MOBILE("mobile"), //$NON-NLS-1$
    SERVICES("services"), //$NON-NLS-1$
    PAYMENT("payment"), //$NON-NLS-1$
    WEB_ROUTER("web_router"), //$NON-NLS-1$
    MANAGEMENT_PANEL("management_panel"), //$NON-NLS-1$
    PROXY_CONNECTOR("proxy_connector"); //$NON-NLS-1$

    private final String value;

    ModuleType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
