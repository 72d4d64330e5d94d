package cockpit;

/**
 * Listens for a SyncFilesAck message from the server.
 */
public interface SyncFilesListener {
  /**
   * Handle the SyncFilesAck received from the server as a
   * result to the SyncFiles message.  For this
   * message to be received, it must have been sent with
   * the sendSyncFiles(SyncFilesListener) method.
   *
   * @param id  the id of the original SyncFiles message.
   * @param status  the status of the operation.
   */
  public abstract void filesSynchronized(int id, int status);
}
