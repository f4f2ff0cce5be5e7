package tracking;

/**
 * What the error reports carry about the app and where they go. enabled is set from the
 * server's configuration and cleared once a report has been sent (or has failed).
 */
public final class SeguiInfo {

    public boolean enabled;
    public int flag;
    public String version;
    public String appName;
    public String deviceLine;
    public String hostA;
    public String hostB;
    public String status;
}
