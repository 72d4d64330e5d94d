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
   * with an encoded int that corresponds to ID_AccountAlias.
   * 
   * @return the property with the id as a String
   */
  public String getAccountAlias() throws IOException {
    // Ids 0 to 19 here are the same numbers as AccountAliasID to RemoteDataFileDirectoryID in
    // Constants. Each getter blocks until the server replies.
    return getStringProperty(0);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_ProjectPath.
   * 
   * @return the property with the id as a String
   */
  public String getProjectPath() throws IOException {
    return getStringProperty(1);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_UsingClearCase.
   * 
   * @return the property with the id as a bool
   */
  public boolean getUsingClearCase() throws IOException {
    // A reply of any other type than BoolProperty reads as false.
    return getBoolProperty(2);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_ClearCaseView.
   * 
   * @return the property with the id as a String
   */
  public String getClearCaseView() throws IOException {
    return getStringProperty(3);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_ServerRootPath.
   * 
   * @return the property with the id as a String
   */
  public String getServerRootPath() throws IOException {
    return getStringProperty(4);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_DesktopRootPath.
   * 
   * @return the property with the id as a String
   */
  public String getDesktopRootPath() throws IOException {
    return getStringProperty(5);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_UsingSetupScript.
   * 
   * @return the property with the id as a bool
   */
  public boolean getUsingSetupScript() throws IOException {
    return getBoolProperty(6);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_SetupScriptPath.
   * 
   * @return the property with the id as a String
   */
  public String getSetupScriptPath() throws IOException {
    return getStringProperty(7);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_RemoteTargetExecutable.
   * 
   * @return the property with the id as a String
   */
  public String getRemoteTargetExecutable() throws IOException {
    return getStringProperty(8);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_RemoteWorkingDirectory.
   * 
   * @return the property with the id as a String
   */
  public String getRemoteWorkingDirectory() throws IOException {
    return getStringProperty(9);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_ProgramArguments.
   * 
   * @return the property with the id as a String
   */
  public String getProgramArguments() throws IOException {
    return getStringProperty(10);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_DynamicLibraryList.
   * 
   * @return the property with the id as a String[]
   */
  public String[] getDynamicLibraryList() throws IOException {
    // Returns null unless the reply has type StringListProperty.
    return getStringListProperty(11);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_UseDirectoryList.
   * 
   * @return the property with the id as a String[]
   */
  public String[] getUseDirectoryList() throws IOException {
    return getStringListProperty(12);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_WorkspaceName.
   * 
   * @return the property with the id as a String
   */
  public String getWorkspaceName() throws IOException {
    return getStringProperty(13);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_ProjectName.
   * 
   * @return the property with the id as a String
   */
  public String getProjectName() throws IOException {
    return getStringProperty(14);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_ConfigurationName.
   * 
   * @return the property with the id as a String
   */
  public String getConfigurationName() throws IOException {
    return getStringProperty(15);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_SharedLibraryDirectoryList.
   * 
   * @return the property with the id as a String[]
   */
  public String[] getSharedLibraryDirectoryList() throws IOException {
    return getStringListProperty(16);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_SetupScriptMechanism.
   * 
   * @return the property with the id as an int
   */
  public int getSetupScriptMechanism() throws IOException {
    // Returns 0 when the reply is missing or not an int. That is the same value as
    // SCRIPT_USE_SOURCE.
    return getIntProperty(17);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_AccountPassword.
   * 
   * @return the property with the id as a String
   */
  public String getAccountPassword() throws IOException {
    // Fetched like any other string property, with no special handling.
    return getStringProperty(18);
  }

  /**
   * Retrieves and retuns the value of GetProperty(int)
   * with an encoded int that corresponds to ID_RemoteDataFileDirectory.
   * 
   * @return the property with the id as a String
   */
  public String getRemoteDataFileDirectory() throws IOException {
    return getStringProperty(19);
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
