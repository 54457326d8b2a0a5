/*
 * Turns the server's region filter list into RegionItem objects and saves them as one Gson JSON
 * string under the "FilterInfo" preference key. On failure, a retry toast is shown at once and
 * RegionRetryTask is posted to LoginActivity's handler. Every onSuccess call reports the
 * "COUNTRY_FILTER" sync done, even when parsing fails.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnono.realtime.randomlivevideochat.Model.RegionItem;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionFilterHandler  extends CallbackHandler {
  public final LoginActivity loginActivity;

  public RegionFilterHandler(LoginActivity loginActivity, Context ctx) {
    super(ctx);
    this.loginActivity = loginActivity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    super.onFailure(statusCode, headers, responseBody, error);

    Toast.makeText(loginActivity, loginActivity.getString(R.string.LN_RETRY), Toast.LENGTH_SHORT).show();

    loginActivity.handler.post(new RegionRetryTask(this));
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    String responseString = new String(responseBody);
    try {
      ArrayList arrFilterInfo=new ArrayList();
      JSONArray arrObj = new JSONArray(responseString);

      for(int i=0;i<arrObj.length();i++){
        JSONObject obj = arrObj.getJSONObject(i);
        RegionItem filterInfo=new RegionItem();
        // Each entry needs a "region" object with regionId and regionName, plus a top-level
        // filterId; if any is missing, an exception is thrown before the save, so nothing is
        // stored.
        filterInfo.setRegionId(obj.getJSONObject("region").getString("regionId"));
        filterInfo.setRegionName(obj.getJSONObject("region").getString("regionName"));
        filterInfo.setFilterId(obj.getString("filterId"));

        arrFilterInfo.add(filterInfo);
      }
      // The whole list replaces the previous value in one write; an empty server array saves "[]".
      AppUtils.saveString("FilterInfo", new Gson().toJson(arrFilterInfo));

      // Reached only when every entry parsed and the list was saved.
      loginActivity.databaseHelper.updateSyncDate("COUNTRY_FILTER");
    }catch(Exception e){
      e.printStackTrace();
    }
    LoginActivity.markSyncDone(loginActivity, "COUNTRY_FILTER");
  }
}
