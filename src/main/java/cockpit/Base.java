package cockpit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This is a base class that the Client class inherits from.
 * <p>
 *
 * It is subclassed by Client.  Base holds the socket and the
 * reader thread that Client uses.
 *
 * @see SenderThread
 */
class Base extends SenderThread {
  // the address of the server
  protected InetAddress addr;
  // the port number of the server
  protected int port;
  // used to send messages to client
  protected ClientListener client_listener;
  // used to send messages to server
  protected ServerListener server_listener;
  // the read thread
  protected ReaderThread reader_thread;
  // the socket to communicate through
  private Socket socket;

  /**
   * Stores the address, port and listeners.
   *
   * @param addr       the address of the server.
   * @param port       the port on the server.
   * @param client_listener   used to send messages to client.
   * @param server_listener   used to send messages to server.
   */
  public Base(InetAddress addr, int port, ClientListener client_listener,
      ServerListener server_listener) {
    // Only one of the two listeners is expected to be non-null. Client passes null for
    // server_listener.
    this.addr = addr;
    this.port = port;
    this.client_listener = client_listener;
    this.server_listener = server_listener;
  }

  /*--------------------------------*/
  /*         Protected              */
  /*--------------------------------*/

  /**
   *   Override of SenderThread's method.
   *   It does an exception handling here so the methods that call
   *   it don't have to.
   *   @param socket The socket to listen at.
   */
  protected void setupSocket(Socket socket) {
    // Stored before calling super so that setupThreads and cleanup can use the socket even when
    // super.setupSocket throws.
    this.socket = socket;

    // An IOException here is reported, not rethrown. The constructor goes on to setupThreads with
    // the same socket. If both listeners are null, the error is dropped.
    try {
      super.setupSocket(socket);
    }
    catch(IOException e) {
      // We know server_listener should be used by the server
      // and should be null if we have a client_listener, and vice
      // versa, so we are explicit about sending to the
      // good listener.
      if (client_listener != null)
        client_listener.exceptionOccurred(e, "cockpit.Base: setupSocket");
      else if (server_listener != null)
        server_listener.exceptionOccurred(e, "cockpit.Base: setupSocket");
    }
  }

  /**
   * Call only after setupSocket, because the reader thread is built from the stored socket.
   */
  protected void setupThreads() throws IOException {
    reader_thread = new ReaderThread(socket, server_listener,
        client_listener);
    reader_thread.start();
  }

  /** 
   * Stops the reader thread, closes the socket and waits for the
   * reader thread to finish.
   */
  public void cleanup() {
    // stop the reader thread
    if (reader_thread != null)
      reader_thread.setDone(true);

    // close the socket
    try {
      // Assumes setupSocket has run; until then socket is null.
      socket.close();
    }
    catch(IOException e) {
      // not much we can do about this!
    }

    // wait for the reader thread, unless we are running on it
    try {
      // Joining the current thread would never return, so cleanup called from the reader thread
      // skips the wait.
      if (reader_thread != null && reader_thread != Thread.currentThread())
        reader_thread.join();
    }
    catch(InterruptedException e) {
    }
  }
}
