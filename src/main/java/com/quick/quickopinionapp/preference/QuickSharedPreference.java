/*
 * Stores the user's session data in one private preference file: username, first name, email, uri,
 * user id, version, points, token, and the first-time, logged-in and login-later flags.
 * getInstance builds a new wrapper on every call, and every wrapper reads the same file. Writing
 * needs an instance created with ISEditAble true. Otherwise editor stays null, every save or set
 * method fails, and setClear throws. Reads work in either mode and fall back to null, 0, false, or
 * true for the first-time flag.
 */
package com.quick.quickopinionapp.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class QuickSharedPreference
{
    private static QuickSharedPreference quickSharedPreference;
    private Context context;
    /**
     * Each value is stored under one of these key strings, so renaming a key leaves previously
     * saved values unreachable.
     */
    private static final String FIRST_TIME_USER = "first_time_user";
    /**
     * Name of the private preference file that every instance opens.
     */
    private static final String PREF_NAME = "com.quick.quickOpinion";
    private static final String USERNAME = "username";
    private static final String FIRSTNAME = "firstname";
    private static final String EMAIL = "email";
    private static final String URI = "uri";
    private static final String USER_ID = "user_id";
    private static final String VERSION = "version";
    private static final String POINTS = "points";
    private static final String IS_LOGGEDIN= "logged_in";
    private static final String SAVE_TOKEN= "token";
    private static final String LOGIN_LATER= "login_later";
    private SharedPreferences sharedPreferences;
    /**
     * Stays null unless the constructor is asked for edit mode; every save, set and clear method
     * relies on it.
     */
    private SharedPreferences.Editor editor = null;

    /**
     * Read-only instances never call edit(), so they cannot write.
     */
    private QuickSharedPreference(Context context, boolean ISEditAble)
    {
        this.sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (ISEditAble)
        {
            this.editor = sharedPreferences.edit();
        }
    }

    /**
     * Creates a fresh wrapper each time; two editable instances each get their own editor, but
     * both write into the same file.
     */
    public static QuickSharedPreference getInstance(Context context, boolean ISEditAble)
    {
        return new QuickSharedPreference(context,ISEditAble);
    }

    public void setIsFirstTimeUser(boolean isfirstTime){
        try{
            // apply() queues the disk write and returns at once. Any exception here, including the
            // NullPointerException from a null editor in read-only mode, is replaced by
            // IllegalArgumentException.
            editor.putBoolean(FIRST_TIME_USER,isfirstTime).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }


    public void saveUsername(String username)
    {
        try
        {
            editor.putString(USERNAME,username).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }

    public void saveFirstName(String firstName){
        try
        {
            editor.putString(FIRSTNAME,firstName).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }

    public void saveEmail(String email){
        try
        {
            editor.putString(EMAIL,email).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }

    public void saveUri(String uri){
        try
        {
            editor.putString(URI,uri).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }

    public void saveUserId(String userId){
        try
        {
            // Although the message mentions null, it is thrown for any exception from the editor
            // call, such as a null editor on a read-only instance.
            editor.putString(USER_ID,userId).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("UserID must not be null");
        }
    }

    public void saveVersion(String version){
        try
        {
            editor.putString(VERSION,version).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("version must not be null");
        }
    }

    public void savePoints(int points){
        try
        {
            // Points are stored as an int; the rethrown message appends the cause's message to the
            // fixed text.
            editor.putInt(POINTS,points).apply();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Points must not be null"+e.getMessage());
        }
    }

    public void saveToken(String token)
    {
        try
        {
            editor.putString(SAVE_TOKEN,token).apply();

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }

    public void setIsLoggedIn(boolean isdloggedIn)
    {
        try
        {
            editor.putBoolean(IS_LOGGEDIN,isdloggedIn).apply();

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }

    public void setLoginLater(boolean loginLater)
    {
        try
        {
            editor.putBoolean(LOGIN_LATER,loginLater).apply();

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Illegal argument exception");
        }
    }

    public boolean getIsFirstTimeUser(){
        // Defaults to true, so a fresh install, or one after setClear, counts as first-time until
        // setIsFirstTimeUser(false) is saved.
        return sharedPreferences.getBoolean(FIRST_TIME_USER, true);
    }

    public String getUserId(){
        // Returns null when no user id has been saved, for example before login or after setClear.
        return sharedPreferences.getString(USER_ID,null);
    }

    public String getVersion(){
        return sharedPreferences.getString(VERSION,null);
    }

    public int getPoints(){
        // Returns 0 when points were never saved, which callers cannot tell apart from a real
        // balance of 0.
        return sharedPreferences.getInt(POINTS, 0);
    }

    public String getUsername()
    {
    return sharedPreferences.getString(USERNAME,null);

    }

    public String getFirstName(){
    return sharedPreferences.getString(FIRSTNAME,null);
    }

    public String getEmail(){
        return sharedPreferences.getString(EMAIL,null);
    }

    public String getUri()
    {
        return sharedPreferences.getString(URI,null);
    }

    public boolean getLoginLater()
    {
        // Defaults to false when the flag was never written.
        return sharedPreferences.getBoolean(LOGIN_LATER,false);
    }

    public String getSaveToken(){
        return sharedPreferences.getString(SAVE_TOKEN,null);
    }

    public boolean getIsLoggedIn(){
        // Defaults to false, so a cleared or new file reads as logged out.
        return sharedPreferences.getBoolean(IS_LOGGEDIN,false);
    }

//    clear
public void setClear()
{
    // Clearing removes every key in the file at once, including the token, user id and all flags.
    // Unlike the setters, a read-only instance gets an IllegalAccessError here.
    if (editor != null)
    {
        editor.clear().apply();
    }
    else
    {
        throw new IllegalAccessError("Can Not Edit SharedPreferences make sure called in edit mode");
    }
}



}
