package esac.archive.absi.interfaces.common.transferobjects.controls;

/**
 * Stand-in for the archive framework's user transfer object: the credentials of who asks, and
 * where the request comes from, kept for statistics.
 */
public class UserTO {
    private String userName;
    private String password;
    private String origin;
    private String internetSite;
    private String environment;
    private String dnsName;

    public UserTO(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getInternetSite() {
        return internetSite;
    }

    public void setInternetSite(String internetSite) {
        this.internetSite = internetSite;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setDnsName(String dnsName) {
        this.dnsName = dnsName;
    }
}
