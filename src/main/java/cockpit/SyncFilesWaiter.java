package cockpit;

/**
 * This is a support class for the blocking sendSyncFiles
 * method, the twin of FileInProjectWaiter.  A SyncFilesWaiter is
 * placed in the ReplyEntry along with the message id; sendSyncFiles
 * waits for the reply, then hands on the status it received.
 */
class SyncFilesWaiter implements SyncFilesListener {
  // written and read only while holding this object's lock
  private int status;
  // used to match request with reply
  private int id;
  // set once and never reset, so each waiter serves a single request
  private boolean reply_received = false;

  /**
   * Create an object with an id.
   *
   * @param id  the message id for awaiting a reply.
   */
  public SyncFilesWaiter(int id) {
    this.id = id;
  }

  /**
   * Listen for the status of the synchronization.
   *
   * @param id  the message id of the reply.
   * @param status  the status of the operation.
   *
   * @see cockpit.SyncFilesListener#filesSynchronized(int, int)
   */
  public void filesSynchronized(int id, int status) {
    // ignore a reply to another message
    if (this.id != id)
      return;

    synchronized (this) {
      this.status = status;
      reply_received = true;
      notifyAll();
    }
  }

  /**
   * Returns the status.
   */
  public synchronized int getStatus() {
    return status;
  }

  /**
   * Blocks until reply has been received.
   */
  public synchronized void waitForReply() {
    while (!reply_received) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        // keep waiting
      }
    }
  }
}
