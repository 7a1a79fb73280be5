/*
 * Static helpers shared across the app's screens: toasts and the soft keyboard, fragment and
 * dialog transactions on a support FragmentManager, date and time strings built with
 * SimpleDateFormat, Base64 image conversion, network and device queries, and lookups from labels
 * or codes to fragments and display text. Methods that take no Context get the application context
 * from DorreRoApplication, so they can be called outside an activity. The class holds no state,
 * and each call builds its own formatters and transactions.
 */
package com.dorreRo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorreRo.addModule.InviteProvider;
import com.dorreRo.addModule.addProvider.AddProvider;
import com.dorreRo.addModule.addProvider.SelectPatient;
import com.dorreRo.addModule.doctor.DoctorList;
import com.dorreRo.bloodPressure.logAndStat.BpLogAndStatFragment;
import com.dorreRo.constants.IntegerConstants;
import com.dorreRo.constants.StringConstant;
import com.dorreRo.patientlist.AddPatient;
import com.dorreRo.patientlist.PatientListFragment;
import com.dorreRo.signup.ForgotPasswordEmail;
import com.dorreRo.signup.SignUp;
import com.dorreRo.taskboard.CaregiverTBFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility implements StringConstant {
    /**
     * Private so the class is used only through its static methods.
     */
    private Utility() {
    }


    /**
     * Uses the application context rather than an activity, so any caller can show the toast
     * without holding a screen alive; it stays up for Toast.LENGTH_SHORT.
     */
    public static void showToast(String msg) {
        Context context = DorreRoApplication.getIntelliadeApplicationContext();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Resolves the string resource through the same application context before showing it; an
     * unknown id throws Resources.NotFoundException from getString.
     */
    public static void showToast(int resourceId) {
        Context context = DorreRoApplication.getIntelliadeApplicationContext();
        Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_SHORT).show();
    }


    //@Description this method is used to set the ListView height from the heights of its children
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with a null convertView and measured with MeasureSpec 0
            // (UNSPECIFIED), so its natural height counts whatever size the list has now.
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; three rows of 50 px with a 2 px
        // divider give 150 + 2 * 2 = 154, and an empty adapter gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }


    //@Description this method is used to inflate fragment
    public static void inflateFragment(Fragment fragment, FragmentManager fragmentManager, int containerId, Bundle arguments) {
        // A null fragment or manager makes the call do nothing.
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }

            // replace first removes any fragments already in the container; commit only schedules
            // the transaction, so the new fragment is in place once the main thread runs it.
            ft.replace(containerId, fragment);
            ft.commit();
        }
    }


    //@Description this method is used to refresh the fragment
    public static void refreshFragment(Fragment fragment, FragmentManager fragmentManager) {
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Detaching and attaching in one transaction destroys and rebuilds the fragment's view
            // while keeping the same instance and arguments, so onCreateView runs again.
            ft.detach(fragment);
            ft.attach(fragment);
            ft.commit();
        }
    }


    //@Description this method is used to inflate fragment
    public static void inflateFragment(Fragment fragment, FragmentManager fragmentManager, int containerId, Bundle arguments, boolean isAddToBackStack, boolean isReplace) {
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            // either replace the current fragment or add the new one on top of it
            if (isReplace)
                ft.replace(containerId, fragment);
            else
                ft.add(containerId, fragment);
            if (isAddToBackStack) {
                // The back-stack entry is named after the fragment's class, so popping by that
                // name returns to the state before this fragment was shown.
                ft.addToBackStack(fragment.getClass().getSimpleName());
            }
            ft.commit();
        }
    }



    //@Description this method is used to convert a date object's text to date and time in string format
    public static String[] convertDateObjectToString(Object obj) {
        // The text must match "yyyy-MM-dd kk:mm:ss", where kk reads hours 1-24.
        String dateText = obj.toString();
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.getDefault());
        Date date;
        String[] DateAndTime = new String[2];
        try {
            // If parsing fails the stack trace is printed and both slots of the returned array
            // stay null.
            date = spf.parse(dateText);

            DateFormat fd = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            DateFormat ft = new SimpleDateFormat("hh:mm a",Locale.getDefault());
            DateAndTime[0] = fd.format(date);
            DateAndTime[1] = ft.format(date);
            // Only lowercase markers are shortened, so "09:30 am" becomes "09:30 A"; a locale that
            // writes "AM" leaves it unchanged.
            DateAndTime[1] = DateAndTime[1].replace("am", "A");
            DateAndTime[1] = DateAndTime[1].replace("pm", "P");
            Log.e("ContentValues", "convertDateObjectToString: "+DateAndTime[0]+","+DateAndTime[1] );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateAndTime;
    }

    //@Description this method is used to get Today's Date
    public static String todaysDate() {
        // Full month name, two-digit day and four-digit year in the device locale, with a space
        // after the comma.
        String date = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
                .format(Calendar.getInstance().getTime());
        MyLog.e("DAte", date);
        return date;
    }

    public static String previousDate(String dateString) {
    Calendar c = Calendar.getInstance();
    // Expects the abbreviated month, two-digit day and year with no space after the comma; the
    // result uses the same pattern so it can be passed back in for the next step.
    SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());
    try {
        // If parsing fails the calendar keeps the current time, so the result is the day before
        // today.
        c.setTime(inputFormat.parse(dateString));
    } catch (ParseException e) {
        e.printStackTrace();
    }
    // Calendar.add rolls across months and years, so the first of a month steps back to the last
    // day of the previous month.
    c.add(Calendar.DATE, -1);  // number of days to add
    String previousDate = inputFormat.format(c.getTime());
    MyLog.e("Next clicked", "True");
        return previousDate;
}

    public static String nextDate(String dateString) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());
        try {
            // On a parse failure the calendar stays at the current time and the result is
            // tomorrow.
            c.setTime(inputFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, 1);  // number of days to add
        String nextDate = inputFormat.format(c.getTime());
        MyLog.e("Next clicked", "True");
        return nextDate;
    }

    //to close keyboard
    public static void closingKeyboard(View v,Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the token of the window that v belongs to; flag 0 applies no hide conditions such
        // as HIDE_IMPLICIT_ONLY.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

//  function to convert 24 hour to 12 Hour
    public static String timeConversionFrom24hrTo12hr(String time)
    {

        Date dt;
        try {
            // "H" reads hours 0-23. "h" writes hours 1-12, so 13:05 becomes "1:05 PM" and 12:30
            // becomes "12:30 PM".
            dt = new SimpleDateFormat("H:mm", Locale.US).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable string is returned unchanged instead of throwing.
            return time;
        }
        return new SimpleDateFormat("h:mm a", Locale.US).format(dt);
    }
//    function to get the current date and time in string
public static String currentDateAndTimeInString()
{
    // Uses HH (0-23), so midnight is written as 00, unlike the kk pattern read by
    // convertDateObjectToString.
    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date d= new Date();
    String strDate=s.format(d);
    Log.e("ContentValues", "currentDateAndTimeInString: "+strDate );
    return strDate;
}
//function to get image from a Base64 string
public static Bitmap getImageFromString(String B64Image)
{
    Bitmap b;
    try
    {
        // Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory
        // returns null when the bytes are not an image it can decode.
        byte[] b64 = Base64.decode(B64Image, Base64.DEFAULT);

        b = BitmapFactory.decodeByteArray(b64, 0, b64.length);
    }
    catch (Exception e)
    {
        throw e;
    }
    return b;
}

    public static void timeDifference(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "HH:mm",Locale.getDefault());
        try {

            // Formatting now as HH:mm and parsing it back drops the date and seconds, so both
            // values fall on the same reference day and only the time of day is compared.
            Date date1 = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            Date date2 = simpleDateFormat.parse("10:00");

            // At 11:30 the difference is 5400 seconds, logged as 90 minutes and 0 seconds; before
            // 10:00 it is negative, and the seconds part is always 0 since both times are whole
            // minutes.
            long seconds = (date1.getTime() - date2.getTime()) / 1000;

            long minutes = seconds / 60;
            seconds = seconds % 60;
            Log.e("The difference is ", minutes + " minutes and " + seconds + " seconds.");
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }



    // to check if device is connected to internet or not
    public static boolean isConnectedToInternet(){
        ConnectivityManager cm = (ConnectivityManager) DorreRoApplication.getIntelliadeApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only a connected Wi-Fi or mobile network counts; no active network, or an active
        // Ethernet, VPN or other type, returns false.
        return networkInfo != null  && networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }



    //@Description this methos is used to show Dialogue
    public static void showDialogue(AlertDFragment.AlertListener listener, FragmentManager fragmentManager, Bundle bundle) {
        AlertDFragment alertDFragment = new AlertDFragment();
        alertDFragment.setArguments(bundle);
        alertDFragment.setListener(listener);
        // Back presses and outside touches do not dismiss this dialog, so the listener is the only
        // way out of it.
        alertDFragment.setCancelable(false);
        try {
            // show throws IllegalStateException once the manager's state has been saved; the error
            // is swallowed and the dialog is simply not shown.
            alertDFragment.show(fragmentManager, "Alert Dialog Fragment");
        } catch (IllegalStateException ex) {
            if (isDebugAllowed())
                ex.printStackTrace();
        }
    }

    //@Description this methos is used to show the edit/delete Dialogue
    public static void showEditDeleteDialogue(AlertEditDelete.AlertListener listener, FragmentManager fragmentManager, Bundle bundle) {
        AlertEditDelete alertDFragment = new AlertEditDelete();
        alertDFragment.setArguments(bundle);
        alertDFragment.setListener(listener);
        // Unlike showDialogue, this dialog can be dismissed with back or an outside touch.
        alertDFragment.setCancelable(true);
        try {
            alertDFragment.show(fragmentManager, "Alert Dialog Fragment");
        } catch (IllegalStateException ex) {
            if (isDebugAllowed())
                ex.printStackTrace();
        }
    }

    public static boolean isDebugAllowed() {
        // Always false, so the stack traces caught in the dialog helpers are never printed.
        return false;
    }


    //@Description this method is used to convert Object into JsonObject
    public static JsonObject getJsonObject(Object obj) {
        Gson json = new Gson();
        // Round-trips through a JSON string so Gson's field naming and null handling apply; the
        // cast throws ClassCastException when obj serializes to something other than an object,
        // such as a string, an array or null.
        String objString = json.toJson(obj);
        JsonParser parser = new JsonParser();
        JsonElement objJson = parser.parse(objString);
        return (JsonObject) objJson;
    }


    /*@Description this method is used to get temperature in Fahrenheit from
      celsius
    */
    public static Double getTempInFahrenheit(Double tempInCelsius) {
        // Rounded to one decimal, e.g. 37.0 gives 98.6 and 36.6 gives 97.9. A null argument throws
        // NullPointerException on unboxing.
        return Math.round(((tempInCelsius * 9 / 5) + 32) * 10) / 10.0;
    }

    // to get a fragment from a String
    public static Fragment getBackFragment(String fragStr) {
        // Null, empty and unrecognized labels all fall through to a new PatientListFragment.
        if (!TextUtils.isEmpty(fragStr))

            switch (fragStr) {
                case "Patient List":
                    return new PatientListFragment();
                case "Taskboard":
                    return new CaregiverTBFragment();
                case "Bp Log":
                    return new BpLogAndStatFragment();
                case "MY DOCTORS":
                    return new DoctorList();
                case "Select Patient":
                    return new SelectPatient();
                case "Forgot Password":
                    return new ForgotPasswordEmail();
                // Both labels open the same SignUp screen.
                case "CreateOrReset Password":
                case "Sign Up":
                    return new SignUp();
                case "ADD Patient":
                    return new AddPatient();
                case "ADD Provider":
                    return new AddProvider();
                case "Invite Provider":
                    return new InviteProvider();
            }
        return new PatientListFragment();
    }

    //@Description method is used to get byte array string from URL
    public static String getByteArrayFromImageURL(String url) {
        // Declared outside the try so the finally block can close the stream and disconnect
        // whatever was opened.
        URLConnection ucon = null;
        InputStream is = null;
        try {

            URL imageUrl = new URL(url);
            ucon = imageUrl.openConnection();

            is = ucon.getInputStream();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read = 0;

            // Copies the response in chunks of up to 1024 bytes until read signals end of stream
            // with -1.
            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, read);

            }

            baos.flush();
            // Base64.DEFAULT wraps the encoded text into lines, so larger images come back as a
            // multi-line string.
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        } catch (Exception e) {
            // Any failure, including a malformed URL or a failed read, is logged and the method
            // returns null.
            Log.d("Error", e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            // Only HTTP connections have a disconnect that releases the socket; other schemes are
            // just closed through their stream.
            if (ucon instanceof HttpURLConnection) {
                ((HttpURLConnection) ucon).disconnect();
            }
        }
        return null;
    }

    /**
     * SuppressLint only silences lint checks; whether getDeviceId succeeds still depends on the
     * permissions the app holds at run time.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEINumber() {
        String imeiNumber = null;
        TelephonyManager tm = (TelephonyManager) DorreRoApplication.getIntelliadeApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the telephony service is unavailable.
        if (tm != null) {
            imeiNumber = tm.getDeviceId();
        }
        return imeiNumber;
    }

    public static String getDeviceAndroidId() {
        String deviceId = null;
        // Reads the per-device ANDROID_ID setting; a missing value comes back as null.
        deviceId = Settings.Secure.getString(DorreRoApplication.getIntelliadeApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        if (deviceId != null) {
            return deviceId;
        } else {
            return null;
        }
    }

    //@Description this method is used to get device name
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive: with manufacturer "maker", model "maker X1" gives
        // "Maker X1" and model "X1" gives "Maker X1" too.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // @Description this method is used to capitalize device model name
    private static String capitalize(String s) {
        // Only the first character changes, so "maker" becomes "Maker"; null or empty input gives
        // "".
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    //@Description this method is used to get selected observation type string
    public static String getSelectedObservationType(int observationType) {
        // Types start at 1; any other type returns null.
        switch (observationType) {
            case IntegerConstants.INT_ER:
                return "ER VISIT";
            case IntegerConstants.INT_FALL:
                return "FALL";
            case IntegerConstants.INT_SE:
                return "SIDE EFFECT";
            case IntegerConstants.INT_VACCINE:
                return "VACCINE";
            case IntegerConstants.INT_PHOTO:
                return "PHOTO OBSERVATION";
        }
        return null;
    }

    public static String getVersionAndBuild() {
        return "v" + "27" + " " + "Build" + " " + "4.071";
    }

}
