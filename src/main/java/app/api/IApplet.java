package app.api;

/**
 * Builds the applet server's URLs, as the host app configures them.
 */
public interface IApplet {

    /** The package of an applet version. */
    String buildResourceUrl(String version);

    /** The latest version of an applet. */
    String buildDataUrl(String token);

    /** An applet's info. */
    String buildWidgetUrl(String info);
}
