package cockpit;

/**
 * Listens for everything coming from a client, on the server side.
 * A server hands it in; every message reaches receiveUnknownMessage.
 */
public interface ServerListener extends BaseListener {
}
