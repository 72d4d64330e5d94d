package cockpit;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads the messages that come through the socket and turns each
 * into a call on the listener.  The wire format is described in
 * SenderThread.
 * <p>
 *
 * With a ClientListener, every server-to-client message is decoded
 * and handed to its own method; any other message type reaches
 * receiveUnknownMessage with its body undecoded.  With only a
 * ServerListener, every message reaches receiveUnknownMessage.
 *
 * @see SenderThread
 */
class ReaderThread extends Thread {
  // the stream from the other side
  private DataInputStream in;
  // used by a server, when there is no client_listener
  private ServerListener server_listener;
  // used by a client
  private ClientListener client_listener;
  // set when the socket is about to be closed on purpose
  private volatile boolean done;

  /**
   * Takes the input stream of the socket and the listeners.
   *
   * @param socket the socket to read from.
   * @param server_listener receives every message, if there is no
   *        client_listener.
   * @param client_listener receives the decoded messages.
   */
  public ReaderThread(Socket socket, ServerListener server_listener,
      ClientListener client_listener) throws IOException {
    super("cockpit.ReaderThread");
    in = new DataInputStream(new BufferedInputStream(
        socket.getInputStream()));
    this.server_listener = server_listener;
    this.client_listener = client_listener;
  }

  /**
   * Mark whether reading is done.  Once done, the closing of the
   * socket ends the thread quietly.
   *
   * @param done true when the socket is about to be closed.
   */
  public void setDone(boolean done) {
    this.done = done;
  }

  /**
   * Read messages until a read error, which is reported unless done
   * is set.  Once done, the replies still pending are read until the
   * socket closes.
   */
  public void run() {
    while (true) {
      try {
        int type = in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        dispatch(type, body);
      }
      catch (IOException e) {
        if (!done)
          exceptionOccurred(e, "cockpit.ReaderThread: run");
        return;
      }
    }
  }

  /*--------------------------------*/
  /*         Private                */
  /*--------------------------------*/

  /**
   * Decode one message and call the listener for it.
   *
   * @param type the message type.
   * @param body the body of the message.
   */
  private void dispatch(int type, byte[] body) throws IOException {
    if (client_listener == null) {
      if (server_listener != null)
        server_listener.receiveUnknownMessage(type, body);
      return;
    }

    DataInputStream message =
        new DataInputStream(new ByteArrayInputStream(body));

    switch (type) {
      case Constants.ETIC_MSGTYPE_Stop:
        client_listener.receiveStop();
        break;
      case Constants.ETIC_MSGTYPE_SyncFilesAck:
        client_listener.receiveSyncFilesAck(message.readInt(),
            message.readInt());
        break;
      case Constants.ETIC_MSGTYPE_FileInProjAck:
        client_listener.receiveFileInProjAck(message.readInt(),
            message.readInt());
        break;
      case Constants.ETIC_MSGTYPE_GetPropAck:
        client_listener.receiveGetPropAck(message.readInt(),
            message.readInt(), readStringList(message));
        break;
      case Constants.ETIC_MSGTYPE_ServerCmdOutput:
        client_listener.receiveServerCmdOutputMsg(message.readInt(),
            readString(message));
        break;
      case Constants.ETIC_MSGTYPE_ServerCmdDone:
        client_listener.receiveServerCmdDone(message.readInt());
        break;
      default:
        client_listener.receiveUnknownMessage(type, body);
    }
  }

  /**
   * Read a string: its char count, then its chars.
   */
  private static String readString(DataInputStream message)
      throws IOException {
    char[] chars = new char[message.readInt()];
    for (int i = 0; i < chars.length; i++)
      chars[i] = message.readChar();
    return new String(chars);
  }

  /**
   * Read a string list: its count, then the strings.
   */
  private static String[] readStringList(DataInputStream message)
      throws IOException {
    String[] list = new String[message.readInt()];
    for (int i = 0; i < list.length; i++)
      list[i] = readString(message);
    return list;
  }

  /**
   * Report an exception to whichever listener there is.
   */
  private void exceptionOccurred(Exception e, String context) {
    if (client_listener != null)
      client_listener.exceptionOccurred(e, context);
    else if (server_listener != null)
      server_listener.exceptionOccurred(e, context);
  }
}
