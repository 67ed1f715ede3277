// Stands in for the app's backend (api.*, up.* and file hosts): this is the hook through which the
// stand-in backend creates the XMPP user of each new account on the local XMPP server.
package stubs.backend;

/**
 * Creates chat accounts on the XMPP server. The backend calls it once for every account it
 * registers: the username is the account's uid (the app logs in as uid@domain), the password is
 * the one the backend hands the app as the user's passwd field. Implemented elsewhere (prosody).
 */
public interface XmppAccounts {
    void create(String username, String password) throws Exception;
}
