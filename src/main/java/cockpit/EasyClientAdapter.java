package cockpit;

import java.io.IOException;

/**
 * Simplify retrieval of properties from the server.  Each call
 * blocks until the server replies.
 * <p>
 * 
 * You should not subclass this and use it with the ClientListener
 * for a client since every reply will be sent to that ClientListener
 * in that case.
 * 
 * @see cockpit.ClientAdapter
 *  
 */
public class EasyClientAdapter extends ClientAdapter {

  /**
   * Calls super constructor.
   * 
   * @param listener
   */
  public EasyClientAdapter(ClientListener listener) {
    super(listener);
  }

  // user-defined methods

  /**
   * Retrieves and returns the value of GetProperty(int)
   * with an encoded int that corresponds to AccountAliasID.
   * 
   * @return the property with the id as a String
   */
  public String getAccountAlias() throws IOException {
    // Each getter blocks until the server replies.
    return getStringProperty(Constants.AccountAliasID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ProjectPathID.
   * 
   * @return the property with the id as a String
   */
  public String getProjectPath() throws IOException {
    return getStringProperty(Constants.ProjectPathID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to UsingClearCaseID.
   * 
   * @return the property with the id as a bool
   */
  public boolean getUsingClearCase() throws IOException {
    // A reply of any other type than BoolProperty reads as false.
    return getBoolProperty(Constants.UsingClearCaseID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ClearCaseViewID.
   * 
   * @return the property with the id as a String
   */
  public String getClearCaseView() throws IOException {
    return getStringProperty(Constants.ClearCaseViewID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ServerRootPathID.
   * 
   * @return the property with the id as a String
   */
  public String getServerRootPath() throws IOException {
    return getStringProperty(Constants.ServerRootPathID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to DesktopRootPathID.
   * 
   * @return the property with the id as a String
   */
  public String getDesktopRootPath() throws IOException {
    return getStringProperty(Constants.DesktopRootPathID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to UsingSetupScriptID.
   * 
   * @return the property with the id as a bool
   */
  public boolean getUsingSetupScript() throws IOException {
    return getBoolProperty(Constants.UsingSetupScriptID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to SetupScriptPathID.
   * 
   * @return the property with the id as a String
   */
  public String getSetupScriptPath() throws IOException {
    return getStringProperty(Constants.SetupScriptPathID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to RemoteTargetExecutableID.
   * 
   * @return the property with the id as a String
   */
  public String getRemoteTargetExecutable() throws IOException {
    return getStringProperty(Constants.RemoteTargetExecutableID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to RemoteWorkingDirectoryID.
   * 
   * @return the property with the id as a String
   */
  public String getRemoteWorkingDirectory() throws IOException {
    return getStringProperty(Constants.RemoteWorkingDirectoryID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ProgramArgumentsID.
   * 
   * @return the property with the id as a String
   */
  public String getProgramArguments() throws IOException {
    return getStringProperty(Constants.ProgramArgumentsID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to DynamicLibraryListID.
   * 
   * @return the property with the id as a String[]
   */
  public String[] getDynamicLibraryList() throws IOException {
    // Returns null unless the reply has type StringListProperty.
    return getStringListProperty(Constants.DynamicLibraryListID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to UseDirectoryListID.
   * 
   * @return the property with the id as a String[]
   */
  public String[] getUseDirectoryList() throws IOException {
    return getStringListProperty(Constants.UseDirectoryListID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to WorkspaceNameID.
   * 
   * @return the property with the id as a String
   */
  public String getWorkspaceName() throws IOException {
    return getStringProperty(Constants.WorkspaceNameID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ProjectNameID.
   * 
   * @return the property with the id as a String
   */
  public String getProjectName() throws IOException {
    return getStringProperty(Constants.ProjectNameID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ConfigurationNameID.
   * 
   * @return the property with the id as a String
   */
  public String getConfigurationName() throws IOException {
    return getStringProperty(Constants.ConfigurationNameID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to SharedLibraryDirectoryListID.
   * 
   * @return the property with the id as a String[]
   */
  public String[] getSharedLibraryDirectoryList() throws IOException {
    return getStringListProperty(Constants.SharedLibraryDirectoryListID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to SetupScriptMechanismID.
   * 
   * @return the property with the id as an int
   */
  public int getSetupScriptMechanism() throws IOException {
    // Returns 0 when the reply is missing or not an int. That is the same value as
    // SCRIPT_USE_SOURCE.
    return getIntProperty(Constants.SetupScriptMechanismID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to AccountPasswordID.
   * 
   * @return the property with the id as a String
   */
  public String getAccountPassword() throws IOException {
    // Fetched like any other string property, with no special handling.
    return getStringProperty(Constants.AccountPasswordID);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to RemoteDataFileDirectoryID.
   * 
   * @return the property with the id as a String
   */
  public String getRemoteDataFileDirectory() throws IOException {
    return getStringProperty(Constants.RemoteDataFileDirectoryID);
  }

  /*--------------------------------*/
  /*     Protected Methods          */
  /*--------------------------------*/
  /**
   * Send GetProperty and return the resulting
   * string list.
   * 
   * @param property the id of the property.
   * 
   * @return the property with the id as a String[].
   */
  protected String[] getStringListProperty(int property)
      throws IOException {
    // Blocks with no timeout until a GetPropAck with the matching id arrives.
    GetPropWaiter waiter = sendGetProp(property);

    // A type mismatch returns null, the same result as an empty list in getStringProperty.
    if (waiter.getType() != Constants.StringListProperty)
      return null;

    return waiter.getValue();
  }

  /**
   * Send GetProperty and return the first entry
   * of the resulting string list.
   * 
   * @return the property with the id as a String.
   */
  protected String getStringProperty(int property)
      throws IOException {
    GetPropWaiter waiter = sendGetProp(property);

    if (waiter.getType() != Constants.StringProperty)
      return null;

    String[] result = waiter.getValue();

    // Only the first element is used. Any further elements are ignored.
    if (result.length == 0)
      return null;
    else
      return result[0];
  }

  /**
   * Send GetProperty and decode the resulting bool.
   * 
   * @return the property with the id as a boolean.
   */
  protected boolean getBoolProperty(int property)
      throws IOException {
    GetPropWaiter waiter = sendGetProp(property);

    // false covers a type mismatch, an empty list and unparseable text, as well as a real false.
    if (waiter.getType() != Constants.BoolProperty)
      return false;

    String[] result = waiter.getValue();

    if (result.length == 0)
      return false;

    int value = 0;

    try {
      // For example "1" gives true and "0" gives false. "yes" throws NumberFormatException and
      // stays 0, which gives false.
      value = Integer.parseInt(result[0]);
    }
    catch(NumberFormatException e) {
      // do nothing, just return 0/false
    }
    
    // Any nonzero value counts as true, including "-1".
    return (value != 0);
  }

  /**
   * Send GetProperty and decode the resulting int.
   * 
   * @return the property with the id as an int.
   */
  protected int getIntProperty(int property)
      throws IOException {
    GetPropWaiter waiter = sendGetProp(property);

    // 0 here cannot be told apart from a real 0 sent by the server.
    if (waiter.getType() != Constants.IntProperty)
      return 0;

    String[] result = waiter.getValue();

    if (result.length == 0)
      return 0;

    int value = 0;

    try {
      value = Integer.parseInt(result[0]);
    }
    catch(NumberFormatException e) {
      // do nothing, just return 0/false
    }
    
    return value;
  }
}
