package cockpit;

/**
 * Listens for everything coming from the server that is not the
 * reply of a request.  The reply of a request is listened to by
 * each object individually.
 */
public interface ClientListener extends BaseListener {
  /**
   * Handle Stop message.
   */
  public abstract void receiveStop();

  /**
   * Handle SyncFilesAck message.
   *
   * @param id  the id of the original SyncFiles message.
   * @param status  status of the operation.
   */
  public abstract void receiveSyncFilesAck(int id, int status);

  /**
   * Handle FileInProjAck message.
   *
   * @param id  the id of the original FileInProject message.
   * @param result  result of the operation.
   */
  public abstract void receiveFileInProjAck(int id, int result);

  /**
   * Handle GetPropertyAck message.
   *
   * @param id  the id of the original GetProperty message.
   * @param type  the type of the result.
   * @param result  the result.
   */
  public abstract void receiveGetPropAck(int id, int type,
      String[] result);

  /**
   * Handle the acknowledgement after a command is done, that was
   * originally sent with sendIssueServerCmd.
   *
   * @param command_id the id of the original sendIssueServerCmd
   */
  public abstract void receiveServerCmdDone(int command_id);
  
  /**
   * Receive output from an executing command issued with
   * sendIssueServerCmd.
   *
   * @param id the id of the original sendIssueServerCmd.
   * @param output the string output from the command.
   */
  public abstract void receiveServerCmdOutputMsg(int id, String output);
}
