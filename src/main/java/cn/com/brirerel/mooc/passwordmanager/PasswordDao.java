/*
 * Stores and looks up password rows keyed by system ID and telephone in the password table,
 * through the shared DatabaseManager opened with the application context.
 */
package cn.com.brirerel.mooc.passwordmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.util.Logger;

public class PasswordDao {

    private static final String TAG = "c";

    /**
     * Filled lazily by either method from the application context.
     */
    private static DatabaseManager dbManager;

    public static PasswordBean queryPassword(Context context, String sysId, String telephone) {
        PasswordBean passwordBean = null;
        try {
            Context mContext = HJApplication.getAppContext();
            if (dbManager == null) {
                dbManager = DatabaseManager.getInstance(mContext);
            }

            // Both columns must match, and the unique constraint on the pair means at most one row
            // can be found.
            String selection = PasswordDbHelper.COLUMN_SYS_ID + " = ? and " + PasswordDbHelper.COLUMN_TELEPHONE + " = ?";
            String selectionArgs[] = new String[]{sysId, telephone};
            Cursor cursor = dbManager.query("password", null, selection, selectionArgs, null, null, null);
            // Only the first row is read; with no match the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                passwordBean = new PasswordBean();
                passwordBean.sys_id = cursor.getString(cursor.getColumnIndex(PasswordDbHelper.COLUMN_SYS_ID));
                passwordBean.telephone = cursor.getString(cursor.getColumnIndex(PasswordDbHelper.COLUMN_TELEPHONE));
                passwordBean.password = cursor.getString(cursor.getColumnIndex(PasswordDbHelper.COLUMN_PASSWORD));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            passwordBean = null;
        }
        return passwordBean;
    }

    public static void savePassword(PasswordBean passwordBean) {
        Context mContext = HJApplication.getAppContext();
        if (dbManager == null) {
            dbManager = DatabaseManager.getInstance(mContext);
        }
        ContentValues values = new ContentValues();
        values.put(PasswordDbHelper.COLUMN_SYS_ID, passwordBean.sys_id);
        values.put(PasswordDbHelper.COLUMN_TELEPHONE, passwordBean.telephone);
        values.put(PasswordDbHelper.COLUMN_PASSWORD, passwordBean.password);
        // Saving the same system ID and telephone again replaces the earlier row; the logged value
        // is the new row ID, or -1.
        String ret = dbManager.replace("password", values) + "";
        Logger.logError("示例应用_", "密码保存操作：" + ret);
    }

}
