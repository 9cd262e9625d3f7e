/*
 * Reads the platform list out of a server JSON reply and replaces the locally stored platform list
 * with it. Each element of the userSyslist array becomes a CloudPlatformBean, and the batch is
 * handed to LocalDataStore only after the loop, so storage is touched at most once per call.
 */
package cn.com.brirerel.mooc.util;

import android.content.Context;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.CloudPlatformBean;
import cn.com.brirerel.mooc.db.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPlatformParser {
    public static final String TAG = CloudPlatformParser.class.getSimpleName();

    public static void parseCloudPlatforms(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A null object or one without userSyslist returns before parsing and leaves the stored
        // list as it is.
        if (!jsonObject.has("userSyslist")) {
            return;
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("userSyslist");
            List<CloudPlatformBean> cloudPlatformBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                CloudPlatformBean cloudPlatformBean = new CloudPlatformBean();
                // Entries lacking sysId are dropped. The other fields are optional and keep the
                // bean's defaults when absent.
                if (jsonObject1.has("sysId")) {
                    cloudPlatformBean.cloudPlatformID = jsonObject1.getString("sysId");
                } else {
                    continue;
                }
                if (jsonObject1.has("sysName")) {
                    cloudPlatformBean.cloudPlatformName = jsonObject1.getString("sysName");
                }
                if (jsonObject1.has("sysRootPath")) {
                    cloudPlatformBean.cloudPlatformBaseUrl = jsonObject1.getString("sysRootPath") + "/";
                    if (!cloudPlatformBean.cloudPlatformBaseUrl.startsWith("http:") && !cloudPlatformBean.cloudPlatformBaseUrl.startsWith("https:")) {
                        cloudPlatformBean.cloudPlatformBaseUrl = "http://" + cloudPlatformBean.cloudPlatformBaseUrl;
                    }
                }
                if (jsonObject1.has("sysPic")) {
                    cloudPlatformBean.cloudPlatformPictureUrl = jsonObject1.getString("sysPic");
                }
                cloudPlatformBeans.add(cloudPlatformBean);
            }
            // The clear-then-save runs only for a non-empty result, so an empty or all-invalid
            // list keeps the previous platforms. It uses the application context, not the passed
            // one. A JSONException, for example from a non-object element, ends parsing before
            // this point, and nothing is saved.
            if (cloudPlatformBeans.size() > 0) {
                LocalDataStore.clearCloudPlatforms(HJApplication.getAppContext());
                LocalDataStore.saveCloudPlatforms(HJApplication.getAppContext(), cloudPlatformBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
