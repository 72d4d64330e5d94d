package cockpit;

/**
 * This is a support class for the blocking sendGetProp
 * method.  A GetPropWaiter is created and placed
 * in the ReplyEntry along with an id.  The
 * sendGetProp method then waits for a reply.
 * A reply is received by the GetPropWaiter.
 * When the reply is received, waitForReply
 * returns and the waiter is handed to the caller,
 * which reads the type and value from it.
 * <p>
 *
 * With this combination of classes, the message exchange
 * IS blocking (ostensibly to simplify client programming).
 */
class GetPropWaiter implements GetPropListener {
  // used to match request with replies
  private int id;
  /**
   * type and result are written under this object's lock in getProperty.
   */
  private int type;
  private String[] result;
  
  /**
   * Create an object with an id.
   *
   * @param id the message id for awaiting a reply.
   */
  public GetPropWaiter(int id) {
    this.id = id;
  }

  // Listener

  /**
   * Listen for the value of the get_property request.
   *
   * @param id        the id of the actual GetProperty message sent.
   * @param type      the type of the property
   * @param result    the result of the request (read, "property")
   */
  public void getProperty(int id, int type, String[] result) {
    // only accept the status if the id's match, otherwise don't
    // do anything and ignore it
    if (this.id != id)
      return;

    synchronized(this) {
      this.type = type;
      // Keeps the array as received, without copying.
      this.result = result;
      reply_received = true;
      // Notifies while still holding the lock, after all three fields are set.
      notifyAll();
    }
  }

  // Accessors
  
  /**
   * Return the type of the get_property request.
   *
   * @return the property type (String, Int, etc.)
   */
  public int getType() {
    // Meaningful only after waitForReply has returned. Acquiring that lock makes the values
    // written in getProperty visible; before that, type is 0.
    return type;
  }

  /**
   * Return the property of the get_property request.
   * semi-warning: String[] is passed as reference here
   *
   * @return the property (a String[])
   */
  public String[] getValue() {
    return result;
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
