/*
 * Gathers the numeric codes the client classes share: byte sizes of primitive fields, the protocol
 * version, message type ids, property ids with their value types, and small enumerations for
 * settings, status and targets. As interface fields, all of them are implicitly public, static and
 * final, so callers write Constants.X or implement the interface to use the bare names.
 * EasyClientAdapter sends the property ids through sendGetProp and checks each reply's type
 * against StringProperty, IntProperty, BoolProperty or StringListProperty.
 */
package cockpit;

public interface Constants {

  /**
   * Sizes in bytes of the Java primitives, matching the language's fixed widths; a char counts 2
   * because a Java char is one UTF-16 code unit.
   */
  static final int BYTES_PER_CHAR = 2;
  static final int BYTES_PER_SHORT = 2;
  static final int BYTES_PER_INT = 4;
  static final int BYTES_PER_LONG = 8;
  static final int BYTES_PER_BYTE = 1;

  static final int ETIC_MAJOR_VERSION = 2;
  static final int ETIC_MINOR_VERSION = 0;


  // Message types
  static final int ETIC_MSGTYPE_NullMessage = 0;


  /**
   * Message type ids run without gaps from 0 to 34, and every Ack type is its request's id plus
   * one, as with SyncFiles 6 and SyncFilesAck 7 or GetProp 13 and GetPropAck 14.
   */
  static final int ETIC_MSGTYPE_StartSession = 1;

  
  static final int ETIC_MSGTYPE_EndSession = 2;


  static final int ETIC_MSGTYPE_DisplaySrc = 3;


  static final int ETIC_MSGTYPE_DisplayMsg = 4;

  
  static final int ETIC_MSGTYPE_TraceMsg = 5;

  
  static final int ETIC_MSGTYPE_SyncFiles = 6;


  static final int ETIC_MSGTYPE_SyncFilesAck = 7;

  
  static final int ETIC_MSGTYPE_LaunchDbg = 8;


  static final int ETIC_MSGTYPE_LaunchBuild = 9;


  static final int ETIC_MSGTYPE_Stop = 10;


  static final int ETIC_MSGTYPE_FileInProject = 11;


  static final int ETIC_MSGTYPE_FileInProjAck = 12;


  static final int ETIC_MSGTYPE_GetProp = 13;


  static final int ETIC_MSGTYPE_GetPropAck = 14;


  static final int ETIC_MSGTYPE_GetFileList = 15;


  static final int ETIC_MSGTYPE_GetFileListAck = 16;

  
  static final int ETIC_MSGTYPE_SyncFile = 17;

  
  static final int ETIC_MSGTYPE_SyncFileAck = 18;


  static final int ETIC_MSGTYPE_CopyFile = 19;


  static final int ETIC_MSGTYPE_CopyFileAck = 20;


  static final int ETIC_MSGTYPE_IssueServerCmd = 21;


  static final int ETIC_MSGTYPE_ServerCmdOutput = 22;


  static final int ETIC_MSGTYPE_ServerCmdDone = 23;


  static final int ETIC_MSGTYPE_StopServerCmd = 24;


  static final int ETIC_MSGTYPE_StopServerCmdAck = 25;


  static final int ETIC_MSGTYPE_GetConfigs = 26;


  static final int ETIC_MSGTYPE_GetConfigsAck = 27;


  static final int ETIC_MSGTYPE_GetIncludeList = 28;


  static final int ETIC_MSGTYPE_GetIncludeListAck = 29;


  static final int ETIC_MSGTYPE_SetConfig = 30;


  static final int ETIC_MSGTYPE_SetConfigAck = 31;


  static final int ETIC_MSGTYPE_GetFilePair = 32;


  static final int ETIC_MSGTYPE_GetFilePairAck = 33;


  static final int ETIC_MSGTYPE_ProjConfigChange = 34;


  static final int ETIC_MSGTYPE_DisplayHelpTopic = 48;


  /**
   * Lies far above every other message type id, so it cannot collide with them.
   */
  static final int ETIC_MSGTYPE_Unknown = 57005;

  // properties
  static final int ETIC_PROP_DesktopFile = 1;
  /**
   * The property groups reuse the same small values (DesktopFile, DesktopDirectory and ConfigName
   * are all 1), so a value means something only alongside its group.
   */
  static final int ETIC_PROP_ServerFile = 2;
  static final int ETIC_PROP_DesktopDirectory = 1;
  static final int ETIC_PROP_ServerDirectory = 2;
  static final int ETIC_PROP_ConfigName = 1;
  static final int ETIC_PROP_OS = 2;
  static final int ETIC_PROP_Platform = 4;

  // Constants
  static final int ETIC_PROTOCOL_VERSION = 0x200;
  static final String ETIC_DEFAULT_DEBUGGER = "";

  /**
   * Property ids. EasyClientAdapter has a getter for each of ids 0 to 19.
   */
  static final int AccountAliasID = 0;
  /**
   * Property ids are what a GetProp request carries; they run from 0 to 29 without gaps, and each
   * EasyClientAdapter getter pairs one id with a decoder for its expected type.
   */
  static final int ProjectPathID = 1;
  static final int UsingClearCaseID = 2;
  static final int ClearCaseViewID = 3;
  static final int ServerRootPathID = 4;
  static final int DesktopRootPathID = 5;
  static final int UsingSetupScriptID = 6;
  static final int SetupScriptPathID = 7;
  static final int RemoteTargetExecutableID = 8;
  static final int RemoteWorkingDirectoryID = 9;
  static final int ProgramArgumentsID = 10;
  static final int DynamicLibraryListID = 11;
  static final int UseDirectoryListID = 12;
  static final int WorkspaceNameID = 13;
  static final int ProjectNameID = 14;
  static final int ConfigurationNameID = 15;
  static final int SharedLibraryDirectoryListID = 16;
  static final int SetupScriptMechanismID = 17;  // source or dot
  static final int AccountPasswordID = 18;
  static final int RemoteDataFileDirectoryID = 19;

  static final int BuildCommandID = 20;
  static final int MakefileID = 21;
  static final int ConfigOSTypeID = 22;

  static final int ProjectSettingsEditID = 23;
  static final int ProjectTypeID = 24;
  static final int ConfigSettingsEditID = 25;
  static final int ActiveProjectNameID = 26;
  static final int ActiveConfigurationNameID = 27;
  static final int AccountHostnameID = 28;
  static final int AccountUsernameID = 29;

  // property types
  static final int StringProperty = 1;
  /**
   * The type a GetPropAck reports for values that always arrive as strings; EasyClientAdapter
   * returns null, false or 0 when the reported type differs from the expected one.
   */
  static final int IntProperty = 2;
  /**
   * A bool is the first string parsed as an int and true when nonzero, so "1" gives true while
   * "0", an empty list or text such as "yes" give false.
   */
  static final int BoolProperty = 3;
  static final int StringListProperty = 4;

  // operating systems
  static final int OS_UNIX = 0;
  static final int OS_WIN32 = 1;

  // platform
  static final int PLATFORM_UNIX = 0;
  static final int PLATFORM_INTEL = 1;
  static final int PLATFORM_ALPHA = 2;

  // project types
  static final int PROJECT_EXECUTABLE = 0;
  static final int PROJECT_LIBRARY = 1;
  static final int PROJECT_SHAREDLIBRARY = 2;
  static final int PROJECT_MAKEFILE = 3;

  static final int FILE_ACCESS_FTP = 0;
  static final int FILE_ACCESS_SHARE_ALL_SERVERS = 1;
  static final int FILE_ACCESS_SHARE_ACROSS_SERVERS_AND_CLIENT = 2;

  static final int SYNC_POLICY_SAME = 0;
  static final int SYNC_POLICY_SUBSET = 1;
  static final int SYNC_POLICY_NONE = 2;

  static final int SYNC_TIMING_CONTINUOUS = 0;
  static final int SYNC_TIMING_INTERVAL = 1;
  static final int SYNC_TIMING_ONDEMAND = 2;

  /**
   * getSetupScriptMechanism yields 0 on a wrong type, an empty list or unparsable text, which
   * equals SCRIPT_USE_SOURCE, so a failed read looks like the source mechanism.
   */
  static final int SCRIPT_USE_SOURCE = 0;
  static final int SCRIPT_USE_DOT = 1;


  // Server Status Codes
  static final int SERVERSTATUS_NETWORKERROR = 0;
  static final int SERVERSTATUS_BADPASSWORD = 1;
  static final int SERVERSTATUS_SUCCESS = 2;
  static final int SERVERSTATUS_SUCCESSWITHINFORMATION = 3;

  // FILETYPE
  static final int FILETYPE_SOURCE = 0;
  static final int FILETYPE_DEPENDENCY = 1;
  // FILELANG
  static final int FILELANG_C = 0;
  static final int FILELANG_CXX = 1;
  static final int FILELANG_FORTRAN = 2;
  static final int FILELANG_HEADER = 3;
  static final int FILELANG_UNKNOWN = 4;


  static final int MULTIPLY_MAP_NONE = 0;
  static final int MULTIPLY_MAP_DESKTOP = 1;
  static final int MULTIPLY_MAP_SERVER = 2;
  static final int MULTIPLY_MAP_DUPLICATE = 3;

  static final int LOCATION_DESKTOP = 0;
  static final int LOCATION_SERVER = 1;

  // TARGET
  static final int TARGET_UNSPECIFIED = -1;
  /**
   * TARGET_UNSPECIFIED sits below the 0-based range, so a value >= 0 test separates a set target
   * from an unspecified one.
   */
  static final int TARGET_EXECUTABLE = 0;
  static final int TARGET_LIBRARY = 1;
  static final int TARGET_SHAREDLIBRARY = 2;

  // HISTORY
  static final int HISTORY_USE = 0;
  static final int HISTORY_NONE = 1;
  static final int HISTORY_FILESYSTEM = 2;
}
