/*
 * Example: prints a few properties of the project that an ETIC server serves, whether
 * FILE is in the project, and the status of a file synchronization.
 *
 *   java -cp target/classes examples/ProjectInfo.java HOST PORT FILE
 */

import cockpit.ClientListener;
import cockpit.Client;
import cockpit.Constants;
import cockpit.EasyClientAdapter;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Joins an EasyClientAdapter to a Client and asks the server about its project.
 */
public class ProjectInfo {
  /**
   * Runs the example: HOST PORT FILE.
   */
  public static void main(String[] args) throws Exception {
    EasyClientAdapter adapter = new EasyClientAdapter(new PrintingListener());
    Client client = new Client(InetAddress.getByName(args[0]), Integer.parseInt(args[1]), adapter);
    adapter.setSender(client);

    System.out.println("project path: " + adapter.getProjectPath());
    System.out.println("server root: " + adapter.getServerRootPath());
    System.out.println("using setup script: " + adapter.getUsingSetupScript());
    System.out.println("setup script mechanism: " + adapter.getSetupScriptMechanism());
    System.out.println("dynamic libraries: " + Arrays.toString(adapter.getDynamicLibraryList()));
    System.out.println(args[2] + " in project: "
        + adapter.sendFileInProject(Constants.ETIC_PROP_DesktopFile, args[2]));
    System.out.println("sync status: " + adapter.sendSyncFiles()
        + " (" + Constants.SERVERSTATUS_SUCCESS + " is success)");

    client.sendEndSession();
    adapter.cleanup();
  }

  /**
   * Prints what the server sends that is not the reply of a request.
   */
  static class PrintingListener implements ClientListener {
    public void receiveStop() { System.out.println("server stopped"); }
    public void receiveSyncFilesAck(int id, int status) { }
    public void receiveFileInProjAck(int id, int result) { }
    public void receiveGetPropAck(int id, int type, String[] result) { }
    public void receiveServerCmdDone(int command_id) { }
    public void receiveServerCmdOutputMsg(int id, String output) { }
    public void receiveUnknownMessage(int message_id, byte[] message) { }
    public void exceptionOccurred(Exception e, String context) {
      System.err.println(context + ": " + e);
    }
  }
}
