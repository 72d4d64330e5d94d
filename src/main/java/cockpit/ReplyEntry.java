package cockpit;

/**
 * A pending reply: the id of the message sent and the listener that
 * its reply goes to.  Entries are equal, and hashed, by id alone, so
 * an entry built from the id finds the stored one.
 */
class ReplyEntry {
  // the id of the message sent
  private int id;
  // the listener for a SyncFilesAck, or null
  SyncFilesListener sync_files_listener;
  // the listener for a FileInProjAck, or null
  FileInProjectListener file_in_project_listener;
  // the listener for a GetPropAck, or null
  GetPropListener get_prop_listener;

  /**
   * An entry with no listener, to look up the entry with this id.
   *
   * @param id the message id.
   */
  public ReplyEntry(int id) {
    this.id = id;
  }

  /**
   * An entry for a SyncFiles reply.
   *
   * @param id the message id.
   * @param listener receives the SyncFilesAck.
   */
  public ReplyEntry(int id, SyncFilesListener listener) {
    this(id);
    sync_files_listener = listener;
  }

  /**
   * An entry for a FileInProject reply.
   *
   * @param id the message id.
   * @param listener receives the FileInProjAck.
   */
  public ReplyEntry(int id, FileInProjectListener listener) {
    this(id);
    file_in_project_listener = listener;
  }

  /**
   * An entry for a GetProp reply.
   *
   * @param id the message id.
   * @param listener receives the GetPropAck.
   */
  public ReplyEntry(int id, GetPropListener listener) {
    this(id);
    get_prop_listener = listener;
  }

  /**
   * Equal to another entry with the same id.
   */
  public boolean equals(Object other) {
    return other instanceof ReplyEntry && ((ReplyEntry)other).id == id;
  }

  /**
   * Hashed by id alone.
   */
  public int hashCode() {
    return id;
  }
}
