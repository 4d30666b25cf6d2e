/* Stand-in for the Matrix Android SDK (a fork that no registry serves): the session's own user. */
package org.matrix.androidsdk.data;

import org.matrix.androidsdk.rest.model.User;

public class MyUser extends User {
}
