/*
 * Collects the values the rest of the app reads by name: server addresses, font asset names, the
 * local database name and version, and the SQL schema of four tables with their column names. It
 * also holds integer codes for master lists and menus, request names and key strings. Each CREATE
 * TABLE string is built by joining the column constants declared just above it, so renaming a
 * constant changes the schema and every query that uses it. All fields are static and are set once
 * when the class loads, including the storage paths derived from the external storage root.
 */
package com.garrivik.showcase.Utility;

import android.Manifest;
import android.os.Environment;

import java.text.SimpleDateFormat;

public class Constant {

    /**
     * Request codes are compared by value when a result comes back, so PERMISSION_REQUEST_CODE
     * (1111) and REQUEST_Rejected (1211) must stay distinct from each other.
     */
    public final static int PERMISSION_REQUEST_CODE    = 1111;
    public final static int REQUEST_Rejected           = 1211;
    public static final String AppLog="Showcase";
    public static final String AppName="Showcase";
    public static final String tag_string_req = "string_req";
    public static final String msg_Somethingwentwrong = "Something went wrong. Check your internet connection or try again later!";
    public static final String imageApi = "https://app.showcase.example/store/API/Image_upload.php";
    public static final String webApi = "https://app.showcase.example/store/API/Data_request.php";
    /**
     * imageUrl, showroomdocUrl and showroomimageUrl end with a slash, so a file name can be
     * appended directly; masterApi and masterUrl have no trailing slash, so anything appended to
     * them must start with one.
     */
    public static final String masterApi= "https://app.showcase.example/store/API";
    public static final String masterUrl= "https://app.showcase.example/store";
    public static final String imageUrl = "https://app.showcase.example/store/API/images/";
    public static final String showroomdocUrl = "https://app.showcase.example/store/assets/file_upload/sroomdocs/";
    public static final String showroomimageUrl = "https://app.showcase.example/store/assets/file_upload/sroom/";

    /**
     * Declaration passes these names to Typeface.createFromAsset, so each must match a file in the
     * app's assets folder exactly, case included.
     */
    public static final String FontFamily = "SourceSansProRegular.otf";
    public static final String FontBoldFamily = "SourceSansProSemibold.otf";

    public final static String IMAGE_TRANSITION_NAME = "transitionImage";

    /**
     * DBHelper hands this name and version to SQLiteOpenHelper; its onUpgrade is empty, so raising
     * the version alone does not alter tables that already exist.
     */
    public static final String DATABASE_NAME = "Garrivik_DATABASE.db";
    public static final int DATABASE_VERSION = 1;

    //Permission
    public static final String Permissions[]={Manifest.permission.INTERNET,Manifest.permission.GET_ACCOUNTS,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.CAMERA};

    //local dir
    public static final String DIR_BASE= Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * DIR_BASE is read from Environment once, when the class is first loaded, and the other paths
     * are plain concatenations of it. For a storage root of /storage/emulated/0, DIR_IMAGE becomes
     * /storage/emulated/0/.Garrivik/IMAGES; the leading dot marks the folder as hidden on
     * Unix-like file systems.
     */
    public static final String DIR_Garrivik	= DIR_BASE + "/.Garrivik";
    public static final String DIR_IMAGE 	= DIR_Garrivik + "/IMAGES";
    public static final String DIR_ProfilePicture 	= DIR_Garrivik + "/ProfilePicture";
    public static final String DIR_DATABASE= DIR_Garrivik + "/Database";

    public static final String pdfExtension = "pdf";
    /**
     * Extensions are lower case and carry no dot, so a file name's suffix has to be cut after its
     * last dot and lowercased before it can match an entry here.
     */
    public static final String imgExtensions[] = {"jpg","png","gif","jpeg"}; //extensions of image
    public static final String docExtensions[] = {"doc","docx","ods","txt"}; //extensions of document

    //Date formats
	public final static SimpleDateFormat displaydateformat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * sqldateformat produces the yyyy-MM-dd text that DBHelper stores in RACKDETAILS.LastModified
     * and later compares against, so a match needs identical strings; changing this pattern stops
     * rows stamped earlier from matching.
     */
    public final static SimpleDateFormat sqldateformat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The display patterns use hh with the a marker, a 12-hour clock with AM or PM, while
     * sqldatetimeformat uses HH, a 24-hour clock; no locale is passed, so MMM gives a month
     * abbreviation in the device's default locale.
     */
    public final static SimpleDateFormat displaydatetimeformat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
    public final static SimpleDateFormat sqldatetimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //Tables
    public static final String Tbl_SHOWROOMDETAILS = "SHOWROOMDETAILS";
    public static final String SD_ID="ID";
    public static final String SD_Name="Name";
    public static final String SD_RefId="RefId";
    public static final String SD_Type="Type";
    public static final String SD_Link="Link";
    public static final String SD_TL ="TL";
    public static final String SD_BranchManager ="BranchManager";
    public static final String SD_ARSM ="ARSM";
    public static final String SD_ASM ="ASM";
    public static final String SD_RSM ="RSM";
    /**
     * The string values, not the constant names, are the real column names, spelling included, so
     * queries should refer to these columns through the constants.
     */
    public static final String SD_RSM_IMG ="RSMUrl";
    public static final String SD_ARSM_IMG ="ARSMUrl";
    public static final String SD_ASM_IMG ="ASMUrl";
    public static final String SD_BRANCHMANAGER_IMG ="BranchMangerUrl";
    /**
     * Each table gets its own auto-increment ROWID key, while ID is a plain INTEGER with no
     * uniqueness rule, so the same ID can appear in several rows. Column order here need not match
     * any SELECT, because DBHelper reads columns by their position in its own SELECT lists.
     */
    public final static String CREATE_TABLE_SHOWROOMDETAILS = "CREATE TABLE IF NOT EXISTS "+ Tbl_SHOWROOMDETAILS+"(ROWID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,"
            +SD_ARSM+ " TEXT,"
            +SD_ASM+ " TEXT,"
            +SD_BranchManager+ " TEXT,"
            +SD_ID + " INTEGER,"
            +SD_Link+ " TEXT,"
            +SD_Name+ " TEXT,"
            +SD_RefId+ " INTEGER,"
            +SD_RSM + " TEXT,"
            +SD_TL +" TEXT,"
            +SD_Type +" TEXT,"
            +SD_RSM_IMG +" TEXT,"
            +SD_ARSM_IMG +" TEXT,"
            +SD_ASM_IMG +" TEXT,"
            +SD_BRANCHMANAGER_IMG +" TEXT)";

    /************** RACKDETAILS ***************/
    public final static String Tbl_RACKDETAILS ="RACKDETAILS";
    public final static String RD_ID					= "ID";
    public final static String RD_BName				    = "BName";
    public final static String RD_Name				    = "Name";
    public final static String RD_RefId				    = "RefId";
    public final static String RD_Type				    = "Type";
    public final static String RD_ModelType			    = "ModelType";
    public final static String RD_ModelTypeId		    = "ModelTypeId";
    public final static String RD_Category			    = "Category";
    public final static String RD_Brand				    = "Brand";
    public final static String RD_LastModified		    = "LastModified";
    /**
     * Category and Brand are INTEGER columns; doUpdateRack writes them as quoted text, which
     * SQLite's integer affinity stores as numbers when the text is a whole number. LastModified
     * holds sqldateformat text.
     */
    public final static String CREATE_TABLE_RACKDETAILS = "CREATE TABLE IF NOT EXISTS "+Tbl_RACKDETAILS+"(ROWID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,"
            +RD_ID+ " INTEGER,"
            +RD_BName + " TEXT,"
            +RD_RefId + " INTEGER,"
            +RD_Type + " TEXT,"
            +RD_Name + " TEXT,"
            +RD_ModelTypeId + " INTEGER,"
            +RD_ModelType + " TEXT,"
            +RD_Category + " INTEGER,"
            +RD_Brand + " INTEGER,"
            +RD_LastModified + " TEXT"
            + ")";

    /************** MASTERS ***************/
    public final static String Tbl_MASTERS				= "MASTERS";
    public final static String MS_ID					= "ID";
    public final static String MS_Name				    = "Name";
    public final static String MS_RefId				    = "RefId";
    public final static String MS_TAG				    = "TAG";
    /**
     * One table holds every master list; the TAG column tells the lists apart using the TAG_ codes
     * below, and RefId is the second filter DBHelper.getMasters can apply.
     */
    public final static String CREATE_TABLE_MASTERS		= "CREATE TABLE IF NOT EXISTS "+Tbl_MASTERS+"(ROWID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            +MS_ID+ " INTEGER,"
            +MS_Name + " TEXT,"
            +MS_RefId + " INTEGER,"
            +MS_TAG + " INTEGER"
            + ")";

    /************** User MASTERS ***************/
    public final static String Tbl_UserRoleMASTERS				= "UserRoleMASTERS";
    public final static String UR_ID					= "ID";
    public final static String UR_Name				    = "Name";
    public final static String UR_RoleId				= "RoleId";
    public final static String UR_RoleName				= "RoleName";
    public final static String CREATE_TABLE_UserRoleMASTERS		= "CREATE TABLE IF NOT EXISTS "+Tbl_UserRoleMASTERS+"(ROWID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            +UR_ID+ " INTEGER,"
            +UR_Name + " TEXT,"
            +UR_RoleId + " INTEGER,"
            +UR_RoleName + " TEXT"
            + ")";

    /*************** MASTER TYPES *************/
    public static final int TAG_Region = 1;
    /**
     * These codes are the values stored in MASTERS.TAG and passed as the TAG argument of
     * DBHelper.getMasters; for TAG_Menu (10) getMasters leaves the rows unsorted instead of
     * ordering them by Name.
     */
    public static final int TAG_City = 2;
    public static final int TAG_Status = 3;
    public static final int TAG_RackType = 4;
    public static final int TAG_Role = 5;
    public static final int TAG_Category = 6;
    public static final int TAG_Brand = 7;
    public static final int TAG_RackSatus = 8;
    public static final int TAG_ImageName = 9;
    public static final int TAG_Menu = 10;
    public static final int TAG_UserRoles = 11;
    public static final int TAG_ModelType = 12;

    public static final String RequestName_Login="MRV_User";
    public static final String RequestName_OTP="MRV_OTP";
    public static final String RequestName_ShowRoomDetails="Rpt_ShowRoomRoleWiseDetails";
    public static final String RequestName_Dashboard="Rpt_DashBoard3";
    public static final String RequestName_DisplayShowroomType="Rpt_ShowroomType";
    public static final String RequestName_DisplayMonitor="TRS_Displaymonitering";
    public static final String RequestName_DisplayMonitorReport="Rpt_displaymonitering1";
    public static final String RequestName_Rejected="TRG_Rejected";
    public static final String RequestName_AccessRights="MRG_ACCESSRIGHTS1";
    public static final String RequestName_NotificationList="TRG_Alert";
    public static final String RequestName_ChangePassword="MRS_ChangePassword";

    public static final int Menu_Dashboard=15;
    public static final int Menu_Home=16;
    public static final int Menu_Upload=17;
    public static final int Menu_View=18;
    public static final int Menu_Report=19;
    public static final int Menu_Notification=20;
    public static final int Menu_Settings=21;

    //viewtype
    public static final String paramViewType = "ViewType";
    public static final String paramTypeID = "TypeID";
    public static final String paramTypeHeading = "TypeHeading";
    public static final String paramTypeName = "TypeName";
    public static final String paramRefID = "RefID";
    public static final String paramCategoryID = "CategoryID";
    public static final String paramCategoryMode = "CategoryMode";

    //Param field
    public static final String paramCityID = "CityID";
    public static final String paramRegionID = "RegionID";
    public static final String paramASMID = "ASMID";
    public static final String paramARSMID = "ARSMID";
    public static final String paramRSMID = "RSMID";
    public static final String paramShowroomName = "ShowroomName";
    public static final String paramShowroomID = "ShowroomID";
    public static final String paramRackName = "RackName";
    public static final String paramRackID = "RackID";
    public static final String paramPicMode = "PicMode";
    public static final String paramBrandID = "BrandID";
    public static final String paramFromDate = "FromDate";
    public static final String paramToDate = "ToDate";
    public static final String paramSelectedIndex = "SelectedIndex";

    public static final String param_isNotification = "isNotification";
    public static final String param_NotifyTitle = "NotifyTitle";
    public static final String param_NotifyContent = "NotifyContent";
}
