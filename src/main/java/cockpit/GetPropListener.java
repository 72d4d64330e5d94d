package cockpit;

/**
 * Listens for a GetPropAck message from the server.
 */
public interface GetPropListener {
  /**
   * Handle the GetPropAck received from the server as a
   * result to the GetProperty message.  For this
   * message to be received, it must have been sent with
   * the sendGetProp(int, GetPropListener) method.
   *
   * @param id    the id of the original GetProperty message.
   * @param type  the type of the property.
   * @param value the property. 
      (Note property is of no type, it is a
       string that can be casted to its type
       for analyzing.)
   *
   */
  public abstract void getProperty(int id, int type,
      String[] value);
}
