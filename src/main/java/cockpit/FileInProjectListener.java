package cockpit;

/**
 * Listens for an FileInProjAck message from the server.
 */
public interface FileInProjectListener {
  /**
   * Handle the FileInProjAck received from the server as a
   * result to the FileInProject message.  For this
   * message to be received, it must have been sent with
   * the sendFileInProject(int, String, FileInProjectListener) method.
   *
   * @param id  the id of the original FileInProject message.
   * @param status  the status of the FileInProject message.
   */
  public abstract void fileInProject(int id, int status);
}
