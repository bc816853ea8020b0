/*
 * Keeps the app's login state, user profile, showroom selection and cached master data in one
 * private SharedPreferences file, with a getter and setter for each key. Every setter writes
 * through the single editor made in the constructor and calls commit(), so the value is on disk
 * before the setter returns. Every getter reads its key and falls back to a fixed default when the
 * key was never written. Rack ids are stored as JSON text and converted to and from
 * ArrayList<Integer> with Gson. Session objects built from the same context open the same file by
 * name, so they all see the same values.
 */
package com.garrivik.showcase.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Session {

    /**
     * Name of the preferences file. Changing it opens an empty store, and values saved under the
     * old name can no longer be read here.
     */
    private static final String PREF_NAME = "Garrivik";

    /**
     * What gets stored is the string value of each constant, not the field name. Renaming a field
     * is harmless, but changing a string loses access to data already saved. Note that
     * PRJ_RunningFragment saves under "APP_RunningFragment" and Usr_LoginPassword under
     * "Usr_Password".
     */
    private static final String APP_FirstTime = "APP_FirstTime";
    private static final String APP_DemoViewed = "APP_DemoViewed";
    private static final String APP_Login = "APP_Login";
    private static final String App_LatestVersion = "App_LatestVersion";
    private static final String APP_AlreadyLogin = "APP_AlreadyLogin";
    private static final String PRJ_RunningFragment = "APP_RunningFragment";
    private static final String APP_WrongpasswordCount = "APP_WrongpasswordCount";

    private static final String FirebaseDeviceID = "FirebaseDeviceID";
    private static final String APP_LastSyncTime ="APP_LastSyncTime";
    private static final String APP_RackIds ="APP_RackIds";
    private static final String Usr_Username = "Usr_Username";
    private static final String Usr_LoginUsername = "Usr_LoginUsername";
    private static final String Usr_LoginPassword = "Usr_Password";
    private static final String Usr_UserID = "Usr_UserID";
    private static final String Usr_ProfileImage = "Usr_ProfileImage";
    private static final String Usr_EmailId = "Usr_EmailId";
    private static final String Usr_Secret = "Usr_Secret";
    private static final String Usr_RoleId = "Usr_RoleId";
    private static final String Usr_Role = "Usr_Role";
    private static final String Usr_MobileNo = "Usr_MobileNo";
    private static final String PRJ_ShowroomId = "PRJ_ShowroomId";
    private static final String PRJ_ShowroomName = "PRJ_ShowroomName";
    private static final String PRJ_ShowroomImageUrl = "PRJ_ShowroomImageUrl";
    private static final String PRJ_ShowroomTypeId = "PRJ_ShowroomTypeId";
    private static final String PRJ_ShowroomTypeName = "PRJ_ShowroomTypeName";
    private static final String MST_MasterData = "MST_MasterData";
    private static final String MST_showroom = "MST_showroom";
    private static final String MST_showroomdetails = "MST_showroomdetails";
    private static final String MST_type = "MST_type";
    private static final String MST_model = "MST_model";
    private static final String MST_category = "MST_category";
    private static final String MST_subcategory = "MST_subcategory";
    private static final String MST_rackstatus = "MST_rackstatus";
    private static final String MST_position = "MST_position";
    private static final String MST_branchitems =  "MST_branchitems";
    private static final String MST_syncDate =  "MST_syncDate";
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    /**
     * One Gson instance serves both rack-id conversions.
     */
    private Gson gson = new Gson();

    // Constructor
    @SuppressLint("CommitPrefEdits")
    public Session(Context context){
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Stages all seven profile values and then commits once, so they are written together. A null
     * argument makes putString remove that key, and its getter then returns its default.
     */
    public void UserInfo(String Username, String UserID, String EmailId, String RoleId, String Role, String MobileNo, String ProfileImage){
        editor.putString(Usr_Username, Username);
        editor.putString(Usr_UserID, UserID);
        editor.putString(Usr_EmailId, EmailId);
        editor.putString(Usr_RoleId, RoleId);
        editor.putString(Usr_Role, Role);
        editor.putString(Usr_MobileNo, MobileNo);
        editor.putString(Usr_ProfileImage, ProfileImage);
        editor.commit();
    }
    public void setLastSyncTime(String LastSyncTime ){
        editor.putString(APP_LastSyncTime, LastSyncTime).commit();
    }
    public String LastSyncTime(){
        // Returns "1900-01-01" until setLastSyncTime is called for the first time.
        return pref.getString(APP_LastSyncTime, "1900-01-01");
    }
    public void setRackIds(String RackIds ){
        editor.putString(APP_RackIds, RackIds).commit();
    }
    public String RackIds(){
        // The default "[]" lets getRackIds return an empty list instead of failing when no ids
        // were ever saved.
        return pref.getString(APP_RackIds, "[]");
    }
    public void setLoginUsername(String Username ){
        editor.putString(Usr_LoginUsername, Username).commit();
    }
    public void setLoginPassword(String Password ){
        editor.putString(Usr_LoginPassword, Password).commit();
    }
    public String LoginPassword(){
        return pref.getString(Usr_LoginPassword, "");
    }

     /**
      * Parses the stored JSON text into a list. The TypeToken keeps the Integer element type,
      * which generics alone would erase. For example, "[3,7]" gives [3, 7] and the default "[]"
      * gives an empty list. Text that is not a JSON array of numbers makes Gson throw.
      */
     public ArrayList<Integer> getRackIds() {
        Type listType = new TypeToken<ArrayList<Integer>>(){}.getType();
        ArrayList<Integer> RackIds = gson.fromJson(RackIds(),listType);
        return RackIds;
    }

    /**
     * Serializes the list and stores it through the String overload. For example, [3, 7] is stored
     * as "[3,7]". A null list is stored as "null", and getRackIds then reads it back as null.
     */
    public void setRackIds(ArrayList<Integer> RackIds) {
        String jsonRackIds= gson.toJson(RackIds);
        setRackIds(jsonRackIds);
    }

    public String LoginUsername(){
        return pref.getString(Usr_LoginUsername, "");
    }
    public void setSecretKey(String SecretKey ){
        editor.putString(Usr_Secret, SecretKey).commit();
    }
    public String SecretKey(){
        return pref.getString(Usr_Secret, "");
    }

    public String Username(){
        return pref.getString(Usr_Username, "");
    }
    /**
     * Returns "0" both when the key is missing and when an empty string was stored, so callers
     * never get an empty id. For example, stored "" gives "0" and stored "42" gives "42".
     */
    public String UserID(){
        if(pref.getString(Usr_UserID, "0").equals("")){
            return "0";
        }
        return pref.getString(Usr_UserID, "0");
    }
    public String ProfileImage(){
        return pref.getString(Usr_ProfileImage, "");
    }
    public String EmailId(){
        return pref.getString(Usr_EmailId, "");
    }
    public String RoleID(){
        return pref.getString(Usr_RoleId, "");
    }
    public String Role(){
        return pref.getString(Usr_Role, "");
    }
    public String MobileNo(){
        return pref.getString(Usr_MobileNo, "");
    }

    /**
     * Clears only the login flag. Profile fields, saved credentials, showroom choice and cached
     * master data all stay in the file.
     */
    public void clearAll_Session(){
        setisLogin(false);
    }
    public void setFirstTime(boolean isFirstTime ){
        editor.putBoolean(APP_FirstTime, isFirstTime).commit();
    }
    public boolean isFirstTime(){
        // Each boolean flag in this class reads as false until it is first set.
        return pref.getBoolean(APP_FirstTime, false);
    }
    public void setDemoViewed(boolean isDemoViewed ){
        editor.putBoolean(APP_DemoViewed, isDemoViewed).commit();
    }
    public boolean isDemoViewed(){
        return pref.getBoolean(APP_DemoViewed, false);
    }
    public void setisLogin(boolean isLogin ){
        editor.putBoolean(APP_Login, isLogin).commit();
    }
    public boolean isLogin(){
        return pref.getBoolean(APP_Login, false);
    }
    public void setisLatestVersion(boolean isLatestVersion ){
        editor.putBoolean(App_LatestVersion, isLatestVersion).commit();
    }
    public boolean isLatestVersion(){
        return pref.getBoolean(App_LatestVersion, false);
    }
    public void setisAlreadyLogin(boolean isAlreadyLogin ){
        editor.putBoolean(APP_AlreadyLogin, isAlreadyLogin).commit();
    }
    public boolean isAlreadyLogin(){
        return pref.getBoolean(APP_AlreadyLogin, false);
    }
    public int RunningFragment(){
        // Returns -1 when no fragment has been recorded.
        return pref.getInt(PRJ_RunningFragment, -1);
    }
    public void setRunningFragment( int RunningFragment ){
        editor.putInt(PRJ_RunningFragment, RunningFragment).commit();
    }
    /**
     * Raises the count by one, but never above 5. A count of 4 becomes 5, and at 5 the call does
     * nothing. setWrongpasswordCount does not apply this cap and can store any value.
     */
    public void increaseWrongpasswordCount(){
        if(WrongpasswordCount() < 5) {
            editor.putInt(APP_WrongpasswordCount, (WrongpasswordCount() + 1)).commit();
        }
    }
    public void resetWrongpasswordCount(){
        editor.putInt(APP_WrongpasswordCount, 0).commit();
    }
    public void setWrongpasswordCount( int WrongpasswordCount ){
        editor.putInt(APP_WrongpasswordCount, WrongpasswordCount).commit();
    }
    public int WrongpasswordCount(){
        return pref.getInt(APP_WrongpasswordCount, 0);
    }
    public void setFCMID( String FCMID ){
        editor.putString(FirebaseDeviceID, FCMID).commit();
    }
    public String FCMID(){
        return pref.getString(FirebaseDeviceID, "");
    }
    public void setShowroomId( int ShowroomId ){
        editor.putInt(PRJ_ShowroomId, ShowroomId).commit();
    }
    public int ShowroomId(){
        // Returns 0 when no showroom has been chosen. ShowroomTypeId uses the same default.
        return pref.getInt(PRJ_ShowroomId, 0);
    }
    public void setShowroomName( String ShowroomName ){
        editor.putString(PRJ_ShowroomName, ShowroomName).commit();
    }
    public String ShowroomName(){
        return pref.getString(PRJ_ShowroomName, "");
    }
    public void setShowroomImageUrl( String ShowroomImageUrl ){
        editor.putString(PRJ_ShowroomImageUrl, ShowroomImageUrl).commit();
    }
    public String ShowroomImageUrl(){
        return pref.getString(PRJ_ShowroomImageUrl, "");
    }
    public void setShowroomTypeId( int ShowroomTypeId ){
        editor.putInt(PRJ_ShowroomTypeId, ShowroomTypeId).commit();
    }
    public int ShowroomTypeId(){
        return pref.getInt(PRJ_ShowroomTypeId, 0);
    }
    public void setShowroomTypeName( String ShowroomTypeName ){
        editor.putString(PRJ_ShowroomTypeName, ShowroomTypeName).commit();
    }
    public String ShowroomTypeName(){
        return pref.getString(PRJ_ShowroomTypeName, "");
    }

    /**
     * Each master-data setter from here down stores the raw string without parsing it. The
     * matching getters return "" when nothing is stored, unlike RackIds with its "[]" default, so
     * code that parses these values must handle an empty string.
     */
    public void setMasterData( String MasterData ){
        editor.putString(MST_MasterData, MasterData).commit();
    }
    public String MasterData(){
        return pref.getString(MST_MasterData, "");
    }
    public void setShowrooms( String Showrooms ){
        editor.putString(MST_showroom, Showrooms).commit();
    }
    public String Showrooms(){
        return pref.getString(MST_showroom, "");
    }
    public void setShowroomDetails( String ShowroomDetails ){
        editor.putString(MST_showroomdetails, ShowroomDetails).commit();
    }
    public String ShowroomDetails(){
        return pref.getString(MST_showroomdetails, "");
    }
    public void setTypes( String Types ){
        editor.putString(MST_type, Types).commit();
    }
    public String Types(){
        return pref.getString(MST_type, "");
    }
    public void setModels( String Models ){
        editor.putString(MST_model, Models).commit();
    }
    public String Models(){
        return pref.getString(MST_model, "");
    }
    public void setCategorys( String Categorys ){
        editor.putString(MST_category, Categorys).commit();
    }
    public String Categorys(){
        return pref.getString(MST_category, "");
    }
    public void setSubcategorys( String Subcategorys ){
        editor.putString(MST_subcategory, Subcategorys).commit();
    }
    public String Subcategorys(){
        return pref.getString(MST_subcategory, "");
    }
    public void setRackstatus( String Rackstatus ){
        editor.putString(MST_rackstatus, Rackstatus).commit();
    }
    public String Rackstatus(){
        return pref.getString(MST_rackstatus, "");
    }
    public void setBranchitems( String Branchitems ){
        editor.putString(MST_branchitems, Branchitems).commit();
    }
    public String Branchitems(){
        return pref.getString(MST_branchitems, "");
    }
}
