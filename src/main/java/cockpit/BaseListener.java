package cockpit;

/**
 * Listener interface common to all other listeners.
 */
public interface BaseListener {
  
  /**
   * Handle unknown message.
   *
   * @param message_id  the id of the unknown message.
   * @param message     the message received.
   */
  public abstract void receiveUnknownMessage(int message_id,
      byte[] message);
  
  /**
   * Handle an exception occurring in the reader thread.
   *
   * @param e           exception that occurred.
   * @param context     context where it occurred.
   */
  public abstract void exceptionOccurred(Exception e, String context);
}
