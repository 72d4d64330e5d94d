/*
 * Stand-in for the ETIC server, which runs on the build host and can't be had here.
 * It serves the client side of the protocol well enough to run the library against it:
 * properties from a settings file, FileInProject and SyncFiles on real folders, server
 * commands run with sh -c in ServerRootPath, and Stop to every open connection on shutdown.
 *
 *   java -cp target/classes stubs/EticServer.java PORT SETTINGS
 *
 * PORT 0 takes a free port; the first line printed is "listening on N".  SETTINGS is a
 * properties file keyed by the property ids of cockpit.Constants (1 is ProjectPathID, ...);
 * list values are comma-separated.  The wire format is the one in cockpit.SenderThread.
 */

import cockpit.Constants;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * Listens on the loopback address and serves each connection on a thread of its own.
 */
public class EticServer {
  // the open connections, which get Stop on shutdown
  private static final Set<EticServer> connections = ConcurrentHashMap.newKeySet();
  // the settings, keyed by property id
  private final Properties settings;
  // the stream to the client; every message is written under its lock
  private final DataOutputStream out;

  /**
   * Serves one connection.
   */
  private EticServer(Properties settings, Socket socket) throws IOException {
    this.settings = settings;
    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
  }

  /**
   * Starts the stand-in: PORT SETTINGS.
   */
  public static void main(String[] args) throws IOException {
    Properties settings = new Properties();
    try (Reader reader = Files.newBufferedReader(Path.of(args[1]))) {
      settings.load(reader);
    }
    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
        InetAddress.getLoopbackAddress());
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      for (EticServer connection : connections) {
        try {
          connection.send(new Message(Constants.ETIC_MSGTYPE_Stop));
        }
        catch (IOException e) {
          System.err.println("EticServer: Stop not sent: " + e);
        }
      }
    }));
    System.out.println("listening on " + server.getLocalPort());
    System.out.flush();
    while (true) {
      Socket socket = server.accept();
      EticServer connection = new EticServer(settings, socket);
      new Thread(() -> connection.serve(socket)).start();
    }
  }

  /**
   * Reads requests until EndSession or until the client goes away.
   */
  private void serve(Socket socket) {
    connections.add(this);
    try (socket) {
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      while (true) {
        int type = in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        DataInputStream request = new DataInputStream(new ByteArrayInputStream(body));
        switch (type) {
          case Constants.ETIC_MSGTYPE_EndSession:
            return;
          case Constants.ETIC_MSGTYPE_GetProp:
            getProp(request.readInt(), request.readInt());
            break;
          case Constants.ETIC_MSGTYPE_FileInProject:
            fileInProject(request.readInt(), request.readInt(), readString(request));
            break;
          case Constants.ETIC_MSGTYPE_SyncFiles:
            syncFiles(request.readInt());
            break;
          case Constants.ETIC_MSGTYPE_IssueServerCmd:
            issueServerCmd(request.readInt(), readString(request));
            break;
          default:
            System.err.println("EticServer: ignored message type " + type);
        }
      }
    }
    catch (IOException e) {
      System.err.println("EticServer: connection ended: " + e);
    }
    finally {
      connections.remove(this);
    }
  }

  /**
   * GetPropAck: the value from the settings, with the type the client reads that id as.
   */
  private void getProp(int id, int property) throws IOException {
    String value = settings.getProperty(Integer.toString(property));
    int type;
    switch (property) {
      case Constants.UsingClearCaseID: case Constants.UsingSetupScriptID:
        type = Constants.BoolProperty;
        break;
      case Constants.SetupScriptMechanismID:
        type = Constants.IntProperty;
        break;
      case Constants.DynamicLibraryListID: case Constants.UseDirectoryListID:
      case Constants.SharedLibraryDirectoryListID:
        type = Constants.StringListProperty;
        break;
      default:
        type = Constants.StringProperty;
    }
    String[] values = value == null ? new String[0]
        : type == Constants.StringListProperty ? value.split(",") : new String[] {value};
    Message reply = new Message(Constants.ETIC_MSGTYPE_GetPropAck);
    reply.writeInt(id);
    reply.writeInt(type);
    reply.writeInt(values.length);
    for (String v : values)
      reply.writeString(v);
    send(reply);
  }

  /**
   * FileInProjAck: 1 when the file exists under the desktop or server root, else 0.
   */
  private void fileInProject(int id, int path_type, String file_name) throws IOException {
    Path root = root(path_type == Constants.ETIC_PROP_DesktopFile ? Constants.DesktopRootPathID
        : path_type == Constants.ETIC_PROP_ServerFile ? Constants.ServerRootPathID : -1);
    Message reply = new Message(Constants.ETIC_MSGTYPE_FileInProjAck);
    reply.writeInt(id);
    reply.writeInt(root != null && Files.exists(root.resolve(file_name)) ? 1 : 0);
    send(reply);
  }

  /**
   * SyncFilesAck: copies each file under the desktop root to the same path under the
   * server root.
   */
  private void syncFiles(int id) throws IOException {
    Path desktop = root(Constants.DesktopRootPathID);
    Path server = root(Constants.ServerRootPathID);
    int status = Constants.SERVERSTATUS_SUCCESS;
    try (Stream<Path> files = Files.walk(desktop)) {
      for (Path file : files.filter(Files::isRegularFile).toList()) {
        Path target = server.resolve(desktop.relativize(file));
        Files.createDirectories(target.getParent());
        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    catch (IOException | RuntimeException e) {
      System.err.println("EticServer: sync failed: " + e);
      status = Constants.SERVERSTATUS_NETWORKERROR;
    }
    Message reply = new Message(Constants.ETIC_MSGTYPE_SyncFilesAck);
    reply.writeInt(id);
    reply.writeInt(status);
    send(reply);
  }

  /**
   * Runs the command with sh -c in the server root: each line of its output as
   * ServerCmdOutput, then ServerCmdDone when it has exited.
   */
  private void issueServerCmd(int id, String command) throws IOException {
    Path server = root(Constants.ServerRootPathID);
    Process process = new ProcessBuilder("sh", "-c", command)
        .directory(server == null ? null : server.toFile()).redirectErrorStream(true).start();
    try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
      for (String line; (line = output.readLine()) != null; ) {
        Message reply = new Message(Constants.ETIC_MSGTYPE_ServerCmdOutput);
        reply.writeInt(id);
        reply.writeString(line);
        send(reply);
      }
    }
    try {
      process.waitFor();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    Message done = new Message(Constants.ETIC_MSGTYPE_ServerCmdDone);
    done.writeInt(id);
    send(done);
  }

  /**
   * The folder that a root path property names, or null when the settings lack it.
   */
  private Path root(int property) {
    String path = settings.getProperty(Integer.toString(property));
    return path == null ? null : Path.of(path);
  }

  /**
   * Read a string: its char count, then its chars.
   */
  private static String readString(DataInputStream in) throws IOException {
    StringBuilder s = new StringBuilder();
    for (int count = in.readInt(); count > 0; count--)
      s.append(in.readChar());
    return s.toString();
  }

  /**
   * Write one whole message and flush it.
   */
  private void send(Message message) throws IOException {
    byte[] body = message.bytes.toByteArray();
    synchronized (out) {
      out.writeInt(message.type);
      out.writeInt(body.length);
      out.write(body);
      out.flush();
    }
  }

  /**
   * A message being built: its type and its body.
   */
  private static class Message extends DataOutputStream {
    final int type;
    final ByteArrayOutputStream bytes;

    Message(int type) {
      this(type, new ByteArrayOutputStream());
    }

    private Message(int type, ByteArrayOutputStream bytes) {
      super(bytes);
      this.type = type;
      this.bytes = bytes;
    }

    /**
     * Write a string as its char count, then its chars.
     */
    void writeString(String s) throws IOException {
      writeInt(s.length());
      writeChars(s);
    }
  }
}
