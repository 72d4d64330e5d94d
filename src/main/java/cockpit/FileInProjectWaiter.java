package cockpit;

/**
 * This is a support class for the blocking sendFileInProject
 * method.  A FileInProjectWaiter is created and placed
 * in the ReplyEntry along with an originating message
 * id.  The sendFileInProject method then waits for
 * a reply.  A reply is received by the FileInProjectWaiter.
 * When the reply is received, waitForReply returns and the
 * status is handed to the sendFileInProject method.
 * <p>
 *
 * With this combination of classes, the message exchange
 * IS blocking (ostensibly to simplify client programming).
 */
class FileInProjectWaiter implements FileInProjectListener {
  /**
   * Written and read only while holding this object's lock.
   */
  private int status;
  // used to match request with reply
  private int id;

  /**
   * Create an object with an id.
   *
   * @param id  the message id for awaiting a reply.
   */
  public FileInProjectWaiter(int id) {
    this.id = id;
  }

  /**
   * Listen for the status of the project file.
   *
   * @param id  the message id for awaiting a reply.
   * @param status  whether or not file is in the proj.
   *
   * @see cockpit.FileInProjectListener#fileInProject(int, int)
   */
  public void fileInProject(int id, int status) {
    // only accept the status if the id's match, otherwise don't
    // do anything and ignore it
    if (this.id != id)
      return;

    // The flag is set and waiters are notified under the same lock that waitForReply holds while
    // checking it, so a reply cannot be missed.
    synchronized (this) {
      this.status = status;
      reply_received = true;
      notifyAll();
    }
  }
  
  // Accessor

  /**
   * Returns the status.
   */
  public int getStatus() {
    synchronized(this) {
      return status;
    }
  }

  /**
   * Blocks until reply has been received.
   */
  public void waitForReply() {
    synchronized(this) {
      // The loop covers spurious wakeups. Interrupts are swallowed and there is no timeout.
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

  /**
   * Set once and never reset, so each waiter serves a single request.
   */
  private boolean reply_received = false;
}
