/*
 * Handles UI chores for one activity: the constructor loads two font assets and four colors, and
 * the methods find views by id, build resource URIs, read the app's version code and show colored
 * Snackbar messages. Callers must run doInitMessage before any show call, and doInitFragmentView
 * before getViewsfromFragment, since those methods read fields that the two init methods set.
 */
package com.garrivik.showcase.Utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garrivik.showcase.R;

public class Declaration {
   Activity myact=null;
   public Typeface typeface,typefaceBold;
   View myroot=null;
   int clr_error,clr_white,clr_sucess,clr_info;
   /**
    * The three snackbars are made once by doInitMessage and reused, with each show call only
    * replacing the text.
    */
   Snackbar sbr_success=null,sbr_error=null,sbr_info=null;

   public Declaration(Activity activity) {
      this.myact=activity;
      typeface = Typeface.createFromAsset(myact.getAssets(), Constant.FontFamily);
      typefaceBold = Typeface.createFromAsset(myact.getAssets(), Constant.FontBoldFamily);
      clr_error=this.myact.getResources().getColor(R.color.red);
      clr_white=this.myact.getResources().getColor(R.color.white);
      clr_sucess=this.myact.getResources().getColor(R.color.success);
      clr_info=this.myact.getResources().getColor(R.color.info);
   }

   public void doInitFragmentView(View view) {
      this.myroot=view;
   }


   /**
    * All three attach to the same rootView with LENGTH_LONG and differ only in background color;
    * each gets white text through the snackbar_text view inside its layout.
    */
   public void doInitMessage(View rootView){
      sbr_success = Snackbar.make(rootView,"",Snackbar.LENGTH_LONG);
      sbr_success.getView().setBackgroundColor(clr_sucess);
      TextView tv= (TextView) sbr_success.getView().findViewById(R.id.snackbar_text);
      tv.setTextColor(clr_white);


      sbr_error = Snackbar.make(rootView,"",Snackbar.LENGTH_LONG);
      sbr_error.getView().setBackgroundColor(clr_error);
      tv= (TextView) sbr_error.getView().findViewById(R.id.snackbar_text);
      tv.setTextColor(clr_white);


      sbr_info = Snackbar.make(rootView,"",Snackbar.LENGTH_LONG);
      sbr_info.getView().setBackgroundColor(clr_info);
      tv= (TextView) sbr_info.getView().findViewById(R.id.snackbar_text);
      tv.setTextColor(clr_white);
   }

   /**
    * Fills the caller's array in place, slot i getting the view for id i, and returns that same
    * array; it must be at least as long as the id array.
    */
   public View[] getViewsfromActivity(View[] myarray, int[] myint){
      for(int i=0;i<myint.length;i++){
         myarray[i] =  myact.findViewById(myint[i]);
      }
      return myarray;
   }

   public Uri getUri(int drawableId){
      // Builds a URI under the android.resource scheme in the form package/type/entry; for a
      // drawable named logo the part after the scheme ends in /drawable/logo.
      return Uri.parse( ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
              myact.getResources().getResourcePackageName(drawableId)
              + '/' + myact.getResources().getResourceTypeName( drawableId ) + '/' + myact.getResources().getResourceEntryName( drawableId )
      );
   }

   public Drawable getDrawable(int drawableId){
      return myact.getResources().getDrawable(drawableId);
   }

   public int getColor(int colorId){
      return myact.getResources().getColor(colorId);
   }

   public View[] getViewsfromFragment(View[] myarray, int[] myint){
      for(int i=0;i<myint.length;i++){
         myarray[i] =  myroot.findViewById(myint[i]);
      }
      return myarray;
   }

   public int getAppVersionCode(){
      PackageInfo pInfo = null;
      // If the package lookup fails, 1 is returned as the version code.
      int versionCode=1;
      try {
         pInfo = myact.getPackageManager().getPackageInfo(myact.getPackageName(), 0);
         versionCode = pInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      return versionCode;
   }

   public void hideKeyboard() {
      View view = myact.getCurrentFocus();
      // With nothing focused there is no window token to pass, so the keyboard is left alone.
      if (view != null) {
         InputMethodManager imm = (InputMethodManager)myact.getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
   }


   /**
    * Each show method hides the keyboard first and then reuses its prepared snackbar, which stays
    * null until doInitMessage has run.
    */
   public void showErrorMsg(String msg){
      hideKeyboard();
      sbr_error.setText(msg);
      sbr_error.show();
   }

   public void showSuccessMsg(String msg){
      hideKeyboard();
      sbr_success.setText(msg);
      sbr_success.show();
   }

   public void showInfoMsg(String msg){
      hideKeyboard();
      sbr_info.setText(msg);
      sbr_info.show();
   }
}
