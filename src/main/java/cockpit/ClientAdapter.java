package cockpit;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This is a base class that asynchronous clients inherit from.  In
 * fact, it isn't actually asynchronous here -- it only simplifies
 * writing asychronous clients.
 * <p>
 *
 * The purpose of this class is to allow simpler clients to be
 * written.  It gives the programmer a more logical view of request
 * replies rather than the asynchronous mechanisms underlying the
 * whole application.
 */
public class ClientAdapter implements ClientListener {
  // pending replies, keyed by ReplyEntry
  protected Hashtable reply_table;
  // used to receive messages from the server
  protected ClientListener client_listener;
  // used to send messages to server
  protected Client client;
  // for quickly knowing whether there are no pending replies
  protected int reply_count;

  /**
   * Must have a ClientListener.
   *
   * @param client_listener   used to receive messages from the server.
   */
  public ClientAdapter(ClientListener client_listener) {
    this.client_listener = client_listener;
    // Shared by the calling threads and the reply-delivering thread. Every access locks on the
    // table itself.
    reply_table = new Hashtable();
  }

  /**
   * Set the client for this adapter.
   */
  public void setSender(Client client) {
    // Must be set before any send method is called; they all dereference client.
    this.client = client;
  }

  /**
   * Wait for all pending replies, then clean up the client.
   */
  public void cleanup() {
    // ensure that everything is done before we go
    // cleaning up things
    waitForNoReplies();

    // reliably close the client and all threads
    if (client != null)
      client.cleanup(); 
  }
    

  /*--------------------------------*/
  /*         Listeners              */
  /*--------------------------------*/
  

  /**
   * Handle the exception that occurred in the reader thread.
   *
   * @param e
   * @param context
   *
   * @see cockpit.ClientListener#exceptionOccurred(java.lang.Exception, java.lang.String)
   */
  public void exceptionOccurred(Exception e, String context) {
    // Exceptions are only forwarded. With a null client_listener they are dropped.
    if (client_listener != null)
      client_listener.exceptionOccurred(e, context);
  }

  
  /**
   * Handle unknown message. If the extending class doesn't, then
   * inform the specified client listener.
   * 
   * @param message_id the id of the unknown message
   * @param message the message received, must be decoded
   *
   * @see cockpit.ClientListener#receiveUnknownMessage(int, byte[])
   */
  public void receiveUnknownMessage(int message_id, byte[] message) {
    if (client_listener != null)
      client_listener.receiveUnknownMessage(message_id, message);
  }

  /**
   * Handle Stop message by informing the specified client listener.
   *
   * @see cockpit.ClientListener#receiveStop()
   */
  public void receiveStop() {
    if (client_listener != null)
      client_listener.receiveStop();
  }

  /**
   * Handle the acknowledgement after a command is done, that was
   * originally sent with sendIssueServerCmd.  If an object/method
   * doesn't handle the message, then inform the specified client
   * listener.
   *
   * @param command_id the id of the original sendIssueServerCmd
   *
   * @see cockpit.ClientListener#receiveServerCmdDone(int)
   */
  public void receiveServerCmdDone(int command_id) {
    if (client_listener != null)
      client_listener.receiveServerCmdDone(command_id);
  }

  /**
   * Receive output from an executing command issued with
   * sendIssueServerCmd.  If an object/method doesn't handle the
   * message, then inform the specified client listener.
   *
   * @param command_id the id of the original sendIssueServerCmd
   * @param output the string output from the command
   *
   * @see cockpit.ClientListener#receiveServerCmdOutputMsg(int, java.lang.String)
   */
  public void receiveServerCmdOutputMsg(int command_id, String output) {
    if (client_listener != null)
      client_listener.receiveServerCmdOutputMsg(command_id, output);
  }

  /**
   * Handle the SyncFilesAck message received from the server.  If
   * the appropriate object doesn't handle the SyncFiles message,
   * then inform the specified client listener.
   *
   * @param id  id of the original SyncFiles message.
   * @param status  status of the operation.
   *
   * @see cockpit.ClientListener#receiveSyncFilesAck(int, int)
   */
  public void receiveSyncFilesAck(int id, int status) {
    // An entry is found only if a send method registered this id with addReply.
    ReplyEntry entry = findReply(id);
    
    // An entry registered for the same id with another listener type does not match. The ack then
    // falls through to client_listener and the entry stays in the table.
    if (entry != null && entry.sync_files_listener != null) {
      entry.sync_files_listener.filesSynchronized(id, status);
      // Removed after the callback returns, so waitForNoReplies cannot return while the listener
      // is still running.
      removeReply(id);
    }
    else if (client_listener != null) {
      // The ClientListener MUST NOT be used with
      // sendSyncFiles(SyncFilesListener).
      // Use client_listener only for the others 
      // or for none
      client_listener.receiveSyncFilesAck(id, status);
    }
  }

  /**
   * Handle the FileInProjAck message received from the server.  If
   * the appropriate object doesn't handle the FileInProj message,
   * then inform the specified client listener.
   *
   * @param id  id of the original FileInProj message.
   * @param result  result of the FileInProject request.
   *
   * @see cockpit.ClientListener#receiveFileInProjAck(int, int)
   */
  public void receiveFileInProjAck(int id, int result) {
    ReplyEntry entry = findReply(id);
    
    if (entry != null && entry.file_in_project_listener != null) {
      entry.file_in_project_listener.fileInProject(id, result);
      removeReply(id);
    }
    else if (client_listener != null) {
      client_listener.receiveFileInProjAck(id, result);
    }
  }

  /**
   * Handle the GetPropAck message received from the server.  If the
   * appropriate object doesn't handle the GetProperty message,
   * then inform the specified client listener.
   *
   * @param id  id of the original GetProperty message.
   * @param type the type of the property.
   * @param result the property values
   *
   * @see cockpit.ClientListener#receiveGetPropAck(int, int, java.lang.String[])
   */
  public void receiveGetPropAck(int id, int type, String[] result) {
    ReplyEntry entry = findReply(id);
    
    if (entry != null && entry.get_prop_listener != null) {
      entry.get_prop_listener.getProperty(id, type, result);
      removeReply(id);
    }
    else if (client_listener != null) {
      client_listener.receiveGetPropAck(id, type, result);
    }
  }

  /*--------------------------------*/
  /*           Senders              */
  /*--------------------------------*/
  


  /**
   * Send SyncFiles message to server and unblock when reply is
   * received.  Use this method only if you are sure you want to
   * block.
   * 
   * @return status of operation.
   */
  public int sendSyncFiles() throws IOException{
    // Each request takes its own id, which is how the ack is matched back to this waiter.
    int id = client.getPacketId();

    SyncFilesWaiter waiter = new SyncFilesWaiter(id);
    ReplyEntry entry = new ReplyEntry(id, waiter);
    // Registered before sending so that a fast reply already finds its entry.
    addReply(entry);
    try {
      client.sendSyncFiles(id);
    }
    catch(IOException e) {
      removeReply(id);
      throw e;
    }

    // block until we receive reply
    waiter.waitForReply();

    // retrieve the status from the SyncFilesWaiter
    return waiter.getStatus();
  }

  /**
   * Send a SyncFiles message to the server and be notified via
   * the specified listener when the reply is received from the
   * server.
   * 
   * @param sync_listener listens for the reply from the server.
   *
   * @return the id given to the message
   */
  public int sendSyncFiles(SyncFilesListener sync_listener)
      throws IOException {
    // Returns without waiting. The entry is removed when the ack arrives, or at once if the send
    // fails, so cleanup blocks until then.
    int id = client.getPacketId();

    ReplyEntry entry = new ReplyEntry(id, sync_listener);
    addReply(entry);
    try {
      client.sendSyncFiles(id);
    }
    catch(IOException e) {
      removeReply(id);
      throw e;
    }

    // the support object will deal with the SyncFilesAck from
    // here on out, when and if it is received

    return id;
  }

  /**
   * Blocking version of
   * sendFileInProject(int, String, FileInProjectListener).
   * 
   * @see sendFileInProject(int, String, FileInProjectListener)
   * 
   * @return the status returned by the server.
   */
  public int sendFileInProject(int path_type, String file_name)
      throws IOException {
    int id = client.getPacketId();

    FileInProjectWaiter waiter = new FileInProjectWaiter(id);
    ReplyEntry entry = new ReplyEntry(id, waiter);
    addReply(entry);
    // The following wait has no timeout. It ends only when receiveFileInProjAck delivers an ack
    // with this id.
    try {
      client.sendFileInProject(id, path_type, file_name);
    }
    catch(IOException e) {
      removeReply(id);
      throw e;
    }

    // block until we receive reply
    waiter.waitForReply();

    // retrieve the status from the FileInProjectWaiter
    return waiter.getStatus();
  }
  
  /**
   * Sends out a FileInProject message to the server to
   * test whether a certain filename exists in the project.
   * 
   * @param path_type the type of the path to send.
   * @param file_name the name of the file to send.
   * @param file_listener  the listener that receives replies.
   *
   * @return the id of the FileInProject packet sent to the server.
   */
  public int sendFileInProject(int path_type, String file_name,
      FileInProjectListener file_listener) throws IOException {
    int id = client.getPacketId();

    ReplyEntry entry = new ReplyEntry(id, file_listener);
    addReply(entry);
    try {
      client.sendFileInProject(id, path_type, file_name);
    }
    catch(IOException e) {
      removeReply(id);
      throw e;
    }

    //the listener object will deal with the reply
    // from here on out, when and if is received

    return id;
  }
  
  /**
   * Request property from the server.  An Object can be
   * notified when an reply is received in either of two ways.
   * <p>
   * 
   * To be notified when a reply is received by an Object other
   * than the calling Object, the Object must implement a
   * GetPropListener and set its listener to the listener
   * parameter of this method.
   * <p>
   * 
   * The other way to be notified when a reply is received is
   * by the ClientListener set in the constructor.  There is,
   * of course, only 1 ClientListener per Client object so it
   * will not be able to distinguish between replies for sent
   * messages.
   * <p>
   * 
   * An Object cannot be both a listener for replies and a
   * ClientListener.
   * 
   * @param property the property wanted from the server.
   * @param prop_listener  the listener that receives the reply.
   *
   * @return the id of the message sent to the server.
   */
  public int sendGetProp(int property, GetPropListener prop_listener) throws IOException {
    int id = client.getPacketId();

    ReplyEntry entry = new ReplyEntry(id, prop_listener);
    addReply(entry);
    try {
      client.sendGetProp(id, property);
    }
    catch(IOException e) {
      removeReply(id);
      throw e;
    }

    // the support object will deal with the GetPropertyAck from
    // here on out, when and if it is received

    return id;
  }

  /**
   * This is for internal use only -- see
   * sendGetProp(int, GetPropListener) for the full description.
   * This is the "blocking" version of that method.
   */
  protected GetPropWaiter sendGetProp(int property) throws IOException {
    int id = client.getPacketId();

    GetPropWaiter waiter = new GetPropWaiter(id);
    ReplyEntry entry = new ReplyEntry(id, waiter);
    addReply(entry);
    try {
      client.sendGetProp(id, property);
    }
    catch(IOException e) {
      removeReply(id);
      throw e;
    }

    // block until we receive reply
    waiter.waitForReply();

    // The waiter is returned so the caller can read both the property type and its values.
    return waiter;
  }

  /*--------------------------------*/
  /*         Accessors              */
  /*--------------------------------*/


  private ReplyEntry findReply(int id) {
    // This entry, built from the id alone, is used only as a lookup key. It finds the stored entry
    // only if ReplyEntry equality and hashing depend on the id alone.
    ReplyEntry search_entry = new ReplyEntry(id);

    // guard ReplyEntry table & find it
    synchronized (reply_table) {
        return (ReplyEntry)reply_table.get(search_entry);
    }
  }
  
  /**
   * Remove the ReplyEntry -- presumably because it has
   * been taken care of.
   */ 
  protected void removeReply(int id) {
    // guard ReplyEntry table & update it
    synchronized (reply_table) {
      // findReply locks reply_table again. Java monitors are reentrant, so the nested lock does
      // not block.
      ReplyEntry entry = findReply(id);
      if (entry != null) {
          reply_table.remove(entry);
          // Notify only at zero, since waitForNoReplies waits for nothing else.
          reply_count--;

          if (reply_count == 0)
            reply_table.notifyAll();
      }
    }
  }

  /**
   * Add a ReplyEntry to the reply table.  A ReplyEntry consists
   * of a message id and the listener for its reply.
   *
   */ 
  protected void addReply(ReplyEntry entry) {
    // guard ReplyEntry table & update it
    synchronized (reply_table) {
        // The entry is both key and value, so a lookup with a key built from the id returns the
        // stored entry with its listener.
        reply_table.put(entry, entry);
        // Counts every put. reply_count matches the table size only while the pending ids are
        // unique.
        reply_count++;
    }
  }

  /**
   * Wait for all replies in the table.
   *
   */
  public void waitForNoReplies() {
    // guard reply table
    synchronized (reply_table) {
      // block until all replies have been received
      while (reply_count != 0) {
        try {
          // wait releases the table lock so removeReply can run. The loop rechecks the count after
          // each wakeup or interrupt.
          reply_table.wait();
        }
        catch(InterruptedException e) {
          // keep waiting
        }
      }
    }
  }
}
