package cockpit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Client side of the ETIC protocol.  It connects to the server
 * and sets up the socket and the reader thread.
 */
public class Client extends Base {

  /**
   * Must have an address and port and a ClientListener.
   *
   * @param addr       the address of the server.
   * @param port       the port to connect to.
   * @param client_listener   used to receive messages from the server.
   * @param debug             whether or not to debug.
   */
  public Client(InetAddress addr, int port, ClientListener client_listener,
      boolean debug)
      throws IOException {
    // server_listener is null, so Base reports socket setup errors to client_listener.
    super(addr, port, client_listener, null);
    this.debug = debug;

    // This connects at once. If the connection fails it throws before any thread or listener is
    // involved.
    Socket socket = new Socket(addr, port);

    // Must come before setupThreads, which builds the reader thread from the socket stored here.
    setupSocket(socket);

    try {
      setupThreads();
    }
    catch(IOException e) {
      // no Client is returned to clean up, so close the socket here
      socket.close();
      throw e;
    }
  }

  /**
   * Construct a client with debugging off.
   *
   * @param addr       the address of the server.
   * @param port       the port to connect to.
   * @param client_listener   used to receive messages from the server.
   *
   * @see Client(InetAddress, int, ClientListener, boolean)
   */
  public Client(InetAddress addr, int port, ClientListener client_listener)
      throws IOException {
    this(addr, port, client_listener, false);
  }
  
  /**
   * End the session with the server.
   */
  public void sendEndSession() throws IOException {
    // the reader thread must be marked done before the session
    // is ended, so it stops reading
    reader_thread.setDone(true);
    // Sent only after the flag above is set, so the reader stops reading rather than treating the
    // closed session as an error.
    super.sendEndSession();
  }
}
