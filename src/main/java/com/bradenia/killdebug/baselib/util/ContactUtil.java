package com.bradenia.killdebug.baselib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradenia.killdebug.baselib.BaseActivityPre;

/**
 * Phone contacts: dialling a number, picking a contact (request code 1002) and reading the
 * picked contact back as {name, phone}.
 */
public class ContactUtil {
    public static final int REQUEST_PICK_CONTACT = 1002;

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialPhone(Activity activity, String phone) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "电话号码为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the contact picker for a phone number; the result comes back with code 1002.
     */
    public static void pickContact(BaseActivityPre activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_CONTACT);
        } catch (ActivityNotFoundException e) {
            activity.showToast("无法打开通讯录");
        }
    }

    /**
     * Reads name and phone number of the picked contact: {name, phone}, or null when the uri
     * gives nothing.
     */
    public static String[] readContactInfo(BaseActivityPre activity, Uri uri) {
        if (activity == null || uri == null) {
            return null;
        }
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            if (phone != null) {
                phone = phone.replace(" ", "").replace("-", "");
            }
            return new String[]{name, phone};
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
