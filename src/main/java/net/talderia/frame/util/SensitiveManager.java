/*
 * Loads a list of words from an asset file, one per line, and masks them in text. The first
 * getInstance call with a context and a non-blank file name builds the singleton and reads the
 * list. Later calls return that instance, and the no-argument getInstance returns null until the
 * first one has succeeded. filterContent then replaces every listed word it finds.
 */
package net.talderia.frame.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SensitiveManager {

    public static final String TAG = "SensitiveManager";

    private static SensitiveManager instance;
    // Static, so the loaded words live for the whole process and are appended to by the
    // constructor.
    private static ArrayList<String> sensitiveV = new ArrayList<>();

    public static SensitiveManager getInstance(Context context, String fileName) {
        // Once an instance exists, a later call also takes the else branch and logs an error, but
        // still returns the existing instance.
        if (instance == null && context != null && fileName != null && !"".equals(fileName.trim()))
            instance = new SensitiveManager(context, fileName);
        else {
            Log.e(TAG, "SensitiveManager getInstance error");
            Log.e(TAG, "context:" + context + " filename:" + fileName);
        }
        return instance;
    }

    public static SensitiveManager getInstance() {
        return instance;
    }

    private SensitiveManager(Context context, String fileName) {
        initSensitive(context, fileName);
    }

    private void initSensitive(Context context, String fileName) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // If reading fails partway, the lines already added are kept, and the three readers are
        // still closed afterwards, innermost first.
        try {
            is = context.getAssets().open(fileName);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String buffer = "";
            // Lines are stored as read, without trimming, so surrounding spaces become part of the
            // word.
            while ((buffer = br.readLine()) != null) {
                sensitiveV.add(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isr != null) {
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "sensitive's Size=" + sensitiveV.size());
    }

    public String filterContent(String content) {
        Log.i(TAG, "pre nick=" + content);

        // Every listed word found is masked, with each occurrence of it replaced by "***".
        for (String ss : sensitiveV) {
            // Words are applied in file order, so an earlier replacement can remove a later match.
            // With the list "ab","b", the text "abc" becomes "***c" and "b" is no longer found. A
            // null content throws NullPointerException here.
            if (content.indexOf(ss) != -1) {
                content = content.replace(ss, "***");
            }
        }

        Log.i(TAG, "filterSensitive word ....");
        Log.i(TAG, "after nick=" + content);

        return content;
    }

}
