package cockpit;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.Arrays;
import java.util.concurrent.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each use of the library, joined as a caller joins it, against the stand-in ETIC server.
 */
@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ClientTest {
  @TempDir
  static Path dir;
  // the stand-in, started once for the tests that share it
  static StandIn server;
  // what reaches the ClientListener, and the reply listeners, in each test
  final Recorder recorder = new Recorder();
  /**
   * Filled by the reply-listener lambdas; polled with a ten-second limit, so a reply that never
   * comes gives null and fails the assertion instead of hanging.
   */
  final BlockingQueue<String> replies = new LinkedBlockingQueue<>();

  /**
   * Starts the stand-in on a desktop folder with one file and an empty server folder.
   */
  @BeforeAll
  static void startServer() throws IOException {
    Files.createDirectories(dir.resolve("desktop/src"));
    Files.writeString(dir.resolve("desktop/src/main.c"), "int main() {}\n");
    Files.createDirectories(dir.resolve("server"));
    Files.writeString(dir.resolve("settings"), "1=/home/me/hello\n4=" + dir.resolve("server")
        + "\n5=" + dir.resolve("desktop") + "\n6=1\n11=libfoo.so,libbar.so\n17=1\n");
    server = startServer(dir.resolve("settings"));
  }

  /**
   * Stops the shared stand-in.
   */
  @AfterAll
  static void stopServer() {
    server.process.destroy();
  }

  /**
   * A running stand-in and the port it listens on.
   */
  record StandIn(Process process, int port) { }

  /**
   * Starts the stand-in as the README does, on port 0, and reads the port it prints.
   */
  static StandIn startServer(Path settings) throws IOException {
    Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java")
        .toString(), "-cp", "target/classes", "stubs/EticServer.java", "0", settings.toString())
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
    assertTrue(line != null && line.startsWith("listening on "), "stand-in printed " + line);
    return new StandIn(process, Integer.parseInt(line.substring("listening on ".length())));
  }

  /**
   * Records every call of a ClientListener as a line, in order.
   */
  static class Recorder implements ClientListener {
    /**
     * A blocking queue, because the listener methods run on the reader thread while the test
     * thread takes the calls.
     */
    final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    public void receiveStop() { calls.add("stop"); }
    public void receiveSyncFilesAck(int id, int status) { calls.add("sync " + id + " " + status); }
    public void receiveFileInProjAck(int id, int result) { calls.add("file " + id + " " + result); }
    public void receiveGetPropAck(int id, int type, String[] result) {
      calls.add("prop " + id + " " + type + " " + Arrays.toString(result));
    }
    public void receiveServerCmdDone(int id) { calls.add("done " + id); }
    public void receiveServerCmdOutputMsg(int id, String output) {
      calls.add("output " + id + " " + output);
    }
    public void receiveUnknownMessage(int type, byte[] message) {
      calls.add("unknown " + type + " " + Arrays.toString(message));
    }
    public void exceptionOccurred(Exception e, String context) { calls.add("exception " + context); }

    /**
     * The next call, waiting for it.
     */
    String next() throws InterruptedException {
      String call = calls.poll(10, TimeUnit.SECONDS);
      assertNotNull(call, "no call reached the listener");
      return call;
    }
  }

  /**
   * Joins the adapter to a Client as a caller does.
   */
  static Client connect(ClientAdapter adapter, int port, boolean debug) throws IOException {
    // The adapter is the Client's listener, and it needs the Client as its sender; so the Client
    // is built first and handed back through setSender.
    Client client = new Client(InetAddress.getLoopbackAddress(), port, adapter, debug);
    adapter.setSender(client);
    return client;
  }

  /**
   * Ends the session as a caller does; nothing may reach the listener on the way.
   */
  void end(Client client, ClientAdapter adapter) throws IOException {
    client.sendEndSession();
    adapter.cleanup();
    // An empty queue here shows that ending the session and cleaning up caused no listener call.
    // That includes no "exception" line from the reader when the socket closes.
    assertEquals("[]", recorder.calls.toString());
  }

  @Test
  void easyGettersReadTypedProperties() throws Exception {
    EasyClientAdapter adapter = new EasyClientAdapter(recorder);
    Client client = connect(adapter, server.port, false);

    assertEquals("/home/me/hello", adapter.getProjectPath());
    assertTrue(adapter.getUsingSetupScript());
    assertFalse(adapter.getUsingClearCase());
    assertEquals(1, adapter.getSetupScriptMechanism());
    assertArrayEquals(new String[] {"libfoo.so", "libbar.so"}, adapter.getDynamicLibraryList());
    // The settings have no key for this property, so the getter gives null.
    assertNull(adapter.getAccountAlias());
    end(client, adapter);
  }

  @Test
  void getPropListenerGetsItsIdAndValues() throws Exception {
    ClientAdapter adapter = new ClientAdapter(recorder);
    Client client = connect(adapter, server.port, false);

    // The returned id is the one the listener later receives, which is what the assertion below
    // compares.
    int id = adapter.sendGetProp(Constants.DynamicLibraryListID,
        (reply_id, type, value) -> replies.add(reply_id + " " + type + " " + Arrays.toString(value)));
    assertEquals(id + " " + Constants.StringListProperty + " [libfoo.so, libbar.so]",
        replies.poll(10, TimeUnit.SECONDS));
    end(client, adapter);
  }

  @Test
  void fileInProjectBlockingAndWithListener() throws Exception {
    ClientAdapter adapter = new ClientAdapter(recorder);
    Client client = connect(adapter, server.port, false);

    // 1 because desktop/src/main.c exists under the desktop root; src/gone.c below does not, so
    // its reply carries 0.
    assertEquals(1, adapter.sendFileInProject(Constants.ETIC_PROP_DesktopFile, "src/main.c"));
    int id = adapter.sendFileInProject(Constants.ETIC_PROP_DesktopFile, "src/gone.c",
        (reply_id, status) -> replies.add(reply_id + " " + status));
    assertEquals(id + " 0", replies.poll(10, TimeUnit.SECONDS));
    end(client, adapter);
  }

  @Test
  void syncFilesBlockingAndWithListener() throws Exception {
    ClientAdapter adapter = new ClientAdapter(recorder);
    Client client = connect(adapter, server.port, false);

    assertEquals(Constants.SERVERSTATUS_SUCCESS, adapter.sendSyncFiles());
    // The blocking sync has really copied the desktop file to the same relative path under the
    // server root.
    assertEquals("int main() {}\n", Files.readString(dir.resolve("server/src/main.c")));
    int id = adapter.sendSyncFiles((reply_id, status) -> replies.add(reply_id + " " + status));
    assertEquals(id + " " + Constants.SERVERSTATUS_SUCCESS, replies.poll(10, TimeUnit.SECONDS));
    end(client, adapter);

    // a send that fails on the closed connection leaves no reply for cleanup to wait for
    assertThrows(IOException.class, () -> adapter.sendSyncFiles());
    // With the connection closed, both sends throw. The cleanup below must still return within the
    // class timeout, which shows that no pending reply was left behind.
    assertThrows(IOException.class, () -> adapter.sendSyncFiles((reply_id, status) -> { }));
    adapter.cleanup();
  }

  @Test
  void cleanupWaitsForAllPendingReplies() throws Exception {
    ClientAdapter adapter = new ClientAdapter(recorder);
    Client client = connect(adapter, server.port, false);

    adapter.sendSyncFiles((reply_id, status) -> replies.add("sync"));
    adapter.sendGetProp(Constants.ProjectPathID, (reply_id, type, value) -> replies.add("prop"));
    end(client, adapter);
    // Both listeners have run by the time end() returns; they ran in the order the requests were
    // sent.
    assertEquals("[sync, prop]", replies.toString());
  }

  @Test
  void unmatchedAckReachesClientListener() throws Exception {
    ClientAdapter adapter = new ClientAdapter(recorder);
    Client client = connect(adapter, server.port, false);

    int id = client.getPacketId();
    // Sent straight through the Client with a fresh id, the request leaves no pending reply entry,
    // so the ack reaches the ClientListener instead.
    client.sendGetProp(id, Constants.ProjectPathID);
    assertEquals("prop " + id + " " + Constants.StringProperty + " [/home/me/hello]",
        recorder.next());
    end(client, adapter);
  }

  @Test
  void serverCommandOutputThenDoneReachListener() throws Exception {
    ClientAdapter adapter = new ClientAdapter(recorder);
    Client client = connect(adapter, server.port, false);

    int id = client.getPacketId();
    client.sendIssueServerCmd(id, "echo one; echo two");
    assertEquals("output " + id + " one", recorder.next());
    assertEquals("output " + id + " two", recorder.next());
    assertEquals("done " + id, recorder.next());
    end(client, adapter);
  }

  @Test
  void stoppingTheServerReachesReceiveStop() throws Exception {
    StandIn stopping = startServer(dir.resolve("settings"));
    ClientAdapter adapter = new ClientAdapter(recorder);
    connect(adapter, stopping.port, false);

    // one reply first, so that the stand-in holds the connection open when it is stopped
    assertEquals(1, adapter.sendFileInProject(Constants.ETIC_PROP_DesktopFile, "src/main.c"));
    stopping.process.destroy();
    assertEquals("stop", recorder.next());
    adapter.cleanup();
  }

  @Test
  void undecodedMessageAndServerCloseReachListener() throws Exception {
    // A bare socket stands in for the server here, so that the test can write a message the
    // library does not decode. A backlog of 1 lets the Client connect before accept runs.
    try (ServerSocket raw = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      ClientAdapter adapter = new ClientAdapter(recorder);
      connect(adapter, raw.getLocalPort(), false);

      // Closing this socket after the write gives the reader the message first and then end of
      // stream. End of stream is reported as an exception, because the reader was never marked
      // done.
      try (Socket socket = raw.accept()) {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(Constants.ETIC_MSGTYPE_Unknown);
        out.writeInt(3);
        out.write(new byte[] {1, 2, 3});
        out.flush();
      }
      // The body arrives undecoded, byte for byte as written.
      assertEquals("unknown " + Constants.ETIC_MSGTYPE_Unknown + " [1, 2, 3]", recorder.next());
      assertEquals("exception cockpit.ReaderThread: run", recorder.next());
      adapter.cleanup();
    }
  }

  @Test
  void debugTracesWhatIsReceivedAndSent() throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream trace = new ByteArrayOutputStream();
    // Captures System.err, where SenderThread and the debug adapter write their traces; autoflush
    // makes each line reach the buffer at once.
    System.setErr(new PrintStream(trace, true));
    try {
      DebugClientAdapter adapter = new DebugClientAdapter(recorder);
      Client client = connect(adapter, server.port, true);

      int id = client.getPacketId();
      client.sendGetProp(id, Constants.ProjectPathID);
      assertEquals("prop " + id + " " + Constants.StringProperty + " [/home/me/hello]",
          recorder.next());
      end(client, adapter);
    }
    finally {
      // Restored in finally, so a failure does not leave later tests writing into the buffer.
      System.setErr(err);
    }
    assertTrue(trace.toString().contains("Sent GetProp, id = "), trace.toString());
    assertTrue(trace.toString().contains("Received GetPropAck, id = "), trace.toString());
    // The received trace lists each value of the ack's string list by index.
    assertTrue(trace.toString().contains("result[0] = /home/me/hello"), trace.toString());
  }
}
