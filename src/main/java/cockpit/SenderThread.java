package cockpit;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Sends the messages of the ETIC protocol to the server.  Each send
 * runs on the calling thread and writes one whole message under one
 * lock, so messages from several threads never interleave.
 * <p>
 *
 * The wire format, the same in both directions: every message is an
 * int message type (Constants.ETIC_MSGTYPE_*), an int length of the
 * body in bytes, then the body.  Numbers are big-endian, as
 * DataOutputStream writes them: an int is BYTES_PER_INT bytes; a
 * string is an int count of chars, then each char in BYTES_PER_CHAR
 * bytes; a string list is an int count, then the strings.
 * <p>
 *
 * Client to server:
 * <ul>
 * <li>EndSession: empty.
 * <li>SyncFiles: id.
 * <li>FileInProject: id, path_type, file_name.
 * <li>GetProp: id, property.
 * <li>IssueServerCmd: id, command.
 * </ul>
 * Server to client:
 * <ul>
 * <li>Stop: empty.
 * <li>SyncFilesAck: id, status.
 * <li>FileInProjAck: id, result.
 * <li>GetPropAck: id, type, string list.
 * <li>ServerCmdOutput: id, string.
 * <li>ServerCmdDone: id.
 * </ul>
 */
class SenderThread {
  // whether to trace each message sent on System.err
  protected boolean debug;
  // the stream to the server; every message is written under its lock
  private DataOutputStream out;
  // the last id handed out by getPacketId
  private int last_packet_id;

  /**
   * Takes the output stream of the socket to send through.
   *
   * @param socket the socket connected to the server.
   */
  protected void setupSocket(Socket socket) throws IOException {
    out = new DataOutputStream(new BufferedOutputStream(
        socket.getOutputStream()));
  }

  /**
   * Hands out a new message id, greater than every one before.
   *
   * @return the id for the next request.
   */
  public synchronized int getPacketId() {
    return ++last_packet_id;
  }

  /*--------------------------------*/
  /*           Senders              */
  /*--------------------------------*/

  /**
   * Send EndSession message to the server.
   */
  public void sendEndSession() throws IOException {
    send(Constants.ETIC_MSGTYPE_EndSession, "EndSession", new Body());
  }

  /**
   * Send SyncFiles message to the server.
   *
   * @param id the id of the message.
   */
  public void sendSyncFiles(int id) throws IOException {
    Body body = new Body();
    body.writeInt(id);
    send(Constants.ETIC_MSGTYPE_SyncFiles, "SyncFiles, id = " + id, body);
  }

  /**
   * Send FileInProject message to the server.
   *
   * @param id the id of the message.
   * @param path_type ETIC_PROP_DesktopFile or ETIC_PROP_ServerFile.
   * @param file_name the name of the file.
   */
  public void sendFileInProject(int id, int path_type, String file_name)
      throws IOException {
    Body body = new Body();
    body.writeInt(id);
    body.writeInt(path_type);
    body.writeString(file_name);
    send(Constants.ETIC_MSGTYPE_FileInProject, "FileInProject, id = " + id
        + ", path_type = " + path_type + ", file_name = " + file_name, body);
  }

  /**
   * Send GetProp message to the server.
   *
   * @param id the id of the message.
   * @param property the id of the property wanted.
   */
  public void sendGetProp(int id, int property) throws IOException {
    Body body = new Body();
    body.writeInt(id);
    body.writeInt(property);
    send(Constants.ETIC_MSGTYPE_GetProp, "GetProp, id = " + id
        + ", property = " + property, body);
  }

  /**
   * Send IssueServerCmd message to the server.  Its output and its
   * end come back as ServerCmdOutput and ServerCmdDone messages with
   * the same id.
   *
   * @param id the id of the message.
   * @param command the command for the server to run.
   */
  public void sendIssueServerCmd(int id, String command)
      throws IOException {
    Body body = new Body();
    body.writeInt(id);
    body.writeString(command);
    send(Constants.ETIC_MSGTYPE_IssueServerCmd, "IssueServerCmd, id = " + id
        + ", command = " + command, body);
  }

  /*--------------------------------*/
  /*         Private                */
  /*--------------------------------*/

  /**
   * A message body being built.
   */
  private static class Body extends DataOutputStream {
    /**
     * Starts an empty body.
     */
    Body() {
      super(new ByteArrayOutputStream());
    }

    /**
     * Write a string as its char count, then its chars.
     */
    void writeString(String s) throws IOException {
      writeInt(s.length());
      writeChars(s);
    }

    /**
     * Returns the bytes written so far.
     */
    byte[] bytes() {
      return ((ByteArrayOutputStream)out).toByteArray();
    }
  }

  /**
   * Write one whole message and flush it.
   *
   * @param type the message type.
   * @param trace what the debug trace says of the message.
   * @param body the body of the message.
   */
  private void send(int type, String trace, Body body) throws IOException {
    byte[] bytes = body.bytes();

    synchronized (out) {
      out.writeInt(type);
      out.writeInt(bytes.length);
      out.write(bytes);
      out.flush();
    }

    if (debug)
      System.err.println("Sent " + trace);
  }
}
