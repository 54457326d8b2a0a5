/*
 * Loads the signaling and ICE server settings during the login sync. On success it reads the two
 * URLs of the first SIGNAL entry and turns the first TURN entry and every STURN entry into WebRTC
 * IceServer objects. These go into a new ServerInfo on the activity, which is saved as JSON under
 * the ServerInfo key before the SERVER sync date is stamped. markSyncDone follows whether or not
 * parsing worked. A failed request shows the retry toast and closes the loading dialog through the
 * activity's handler.
 */
package app.listeners;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.Model.ServerInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

public class ServerInfoHandler extends CallbackHandler {
	
	public final LoginActivity activity;
	
	public ServerInfoHandler(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		
		this.activity.handler.post(new Runnable() {
			@Override
			public void run() {
				AppUtils.showToast(activity, R.string.LN_RETRY);
				if (null != activity.loadingDialog
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		try {
			JSONObject jsonObject = new JSONObject(new String(responseBody));
			
			LinkedList<PeerConnection.IceServer> ice_servers;
			// Only index 0 of SIGNAL is read, so later entries are ignored, and an empty array
			// throws before any state changes.
			String wsUrl  = jsonObject.getJSONArray("SIGNAL")
					.getJSONObject(0)
					.getString("serverUrl");
			String wsPostUrl = jsonObject.getJSONArray("SIGNAL")
					.getJSONObject(0)
					.getString("extraServerUrl");
			
			ice_servers = new LinkedList<>();
			//TURN 서버 저장
			String   turnUrl      = null;
			String   turnUsername = null;
			String   turnPassword = null;
			JSONArray turnArray    = jsonObject.getJSONArray("TURN");
			// Only the first TURN entry is used, and it is added first, so it leads the ICE list.
			turnUrl = turnArray.getJSONObject(0).getString("serverUrl");
			turnUsername = turnArray.getJSONObject(0).getString("serverUsername");
			turnPassword = turnArray.getJSONObject(0).getString("serverPassword");
			
			ice_servers.add(new PeerConnection.IceServer(turnUrl, turnUsername, turnPassword));
			
			//STURN 서버 저장
			String   sTurnUrl   = null;
			JSONArray sTurnArray = jsonObject.getJSONArray("STURN");
			// Each STURN URL is added with an empty username and password after the TURN entry;
			// two STURN entries give a list of three servers.
			for (int j = 0; j < sTurnArray.length(); j++) {
				sTurnUrl = sTurnArray.getJSONObject(j).getString("serverUrl");
				ice_servers.add(new PeerConnection.IceServer(sTurnUrl, "", ""));
			}
			// serverInfo is replaced only after every field has parsed, so a malformed response
			// leaves the previous value on the activity.
			this.activity.serverInfo = new ServerInfo();
			this.activity.serverInfo.setWsUrl(wsUrl);
			this.activity.serverInfo.setWsPostUrl(wsPostUrl);
			this.activity.serverInfo.setIceServers(ice_servers);
			AppUtils.saveString("ServerInfo",
					new Gson().toJson(this.activity.serverInfo));
			
			this.activity.databaseHelper.updateSyncDate("SERVER");
			
		} catch (Exception e) {
		}
		
		// Also runs after a parse failure, marking SERVER done without updating its sync date.
		LoginActivity.markSyncDone(activity, "SERVER");
	}
}
