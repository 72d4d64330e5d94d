/*
 * Extends ClientAdapter so that each handled message is first printed to standard error and then
 * passed to the listener given to the constructor. Debug output starts on, and setDebug turns it
 * off or back on.
 */
package cockpit;

/** Calls the implemented {@link cockpit.ClientListener} methods and
    also prints debugging info or traces for those implemented
    messages.
 */
public class DebugClientAdapter extends ClientAdapter
implements ClientListener {
    /**
     * Hides the ClientAdapter field of the same name; the constructor gives both fields the same
     * listener, and the overrides here read this one.
     */
    ClientListener client_listener;
    private boolean debug;

    public DebugClientAdapter(ClientListener client_listener) {
        super(client_listener);
        this.client_listener = client_listener;
        setDebug(true);
    }
    public void setDebug(boolean b) {
        debug = b;
    }
    public void receiveStop() {
        if (debug)
            System.err.println("Received Stop");
        // Forwards straight to the listener without consulting ClientAdapter's reply table.
        if (client_listener != null) {
            client_listener.receiveStop();
        }
    }
    public void receiveSyncFilesAck(int id, int status) {
        if (debug)
            System.err.println("Received SyncFilesAck, id = " + id +
                    ", status = " + status);
        if (client_listener != null) {
            client_listener.receiveSyncFilesAck(id, status);
        }
    }
    public void receiveFileInProjAck(int id, int result) {
        if (debug)
            System.err.println("Received FileInProjAck, id = " + id +
                    ", result = " + result);
        if (client_listener != null) {
            client_listener.receiveFileInProjAck(id, result);
        }
    }
    public void receiveGetPropAck(int id, int type,
            String[] result) {
        if (debug) {
            System.err.println("Received GetPropAck, id = " + id +
                    ", type = " + type + ", result = ");
            // When debugging, result must not be null, because its length is read before it is
            // forwarded.
            for (int i = 0; i < result.length; i++)
                System.err.println("result[" + i + "] = " + result[i]);
        }
        if (client_listener != null) {
            client_listener.receiveGetPropAck(id, type, result);
        }
    }
}
