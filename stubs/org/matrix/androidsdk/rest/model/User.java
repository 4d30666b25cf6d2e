/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a user's profile and presence. */
package org.matrix.androidsdk.rest.model;

public class User {
    public String user_id;
    public String displayname;
    public String avatar_url;
    public String presence;
}
