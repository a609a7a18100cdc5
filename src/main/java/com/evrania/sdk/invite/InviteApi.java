/*
 * Both calls build an InviteRequest on the application context and send it on a new background
 * thread, so the caller is never blocked. share posts the answer back to the main thread, copies
 * the returned text to the clipboard and reports through the callback. reportInvitation only logs
 * the outcome. InviteRequest merges the role fields into the base request parameters, and
 * InviteResponse picks the text field out of the answer data.
 */
package com.evrania.sdk.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.invite.util.ClipboardUtil;
import com.evrania.sdk.network.NetworkService;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.callback.R2APICallback;
import com.evrania.sdk.r2api.helper.ServiceRequest;

import org.json.JSONObject;

/**
 * share: the R2 server makes the role's invitation text (with its code), which goes to the
 * clipboard to be pasted anywhere. reportInvitation: an invitation text found on the invited
 * player's clipboard is reported with the new role.
 */
public class InviteApi {

	public static void share(Context context, String serverId, String roleId, String roleName, String icon,
			final R2APICallback<Void> callback) {
		// The application context is captured instead of the caller's context, so the worker
		// thread and the posted runnable do not refer to the caller's activity.
		final Context app = context.getApplicationContext();
		final InviteRequest request = new InviteRequest(app, "invite/share", serverId, roleId, roleName);
		request.extra("icon", icon);
		// Bound to the main looper, so the clipboard write and the callback run on the main thread
		// whichever thread calls share.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final InviteResponse rsp = request.send();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (rsp.isSuccess()) {
							ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setPrimaryClip(ClipData.newPlainText("invite", rsp.text));
							callback.onCompleted(R2SDKAPI.RESPONSE_OK, rsp.text, null);
						} else {
							// A failure carrying code 0 is reported as -1, so the callback never
							// gets 0 for a failure; any other code passes through unchanged.
							callback.onCompleted(rsp.getCode() == 0 ? -1 : rsp.getCode(), rsp.msg(), null);
						}
					}
				});
			}
		}).start();
	}

	public static void reportInvitation(Context context, String serverId, String roleId, String roleName) {
		String clip = ClipboardUtil.getClipContent(context);
		// With an empty clipboard there is nothing to report, so neither a request nor a thread is
		// created.
		if (clip.isEmpty()) {
			R2Logger.d("no invitation on the clipboard");
			return;
		}
		final InviteRequest request = new InviteRequest(context.getApplicationContext(), "invite/report", serverId,
				roleId, roleName);
		request.extra("invitation", clip);
		new Thread(new Runnable() {
			@Override
			public void run() {
				InviteResponse rsp = request.send();
				// The outcome is only logged: no caller is told, and a failed report is not
				// retried.
				R2Logger.d("invitation reported: " + rsp.isSuccess() + " " + rsp.rawResponse());
			}
		}).start();
	}

	static class InviteRequest extends RequestData {
		private final String path;
		/**
		 * Caller-supplied fields, kept apart from the base parameters and merged in at build time;
		 * a later extra with the same key replaces the earlier one.
		 */
		private final RequestMap fields = new RequestMap();

		InviteRequest(Context context, String path, String serverId, String roleId, String roleName) {
			super(context);
			this.path = path;
			extra("serverid", serverId);
			extra("roleid", roleId);
			extra("rolename", roleName);
		}

		void extra(String key, String value) {
			fields.put(key, value);
		}

		@Override
		protected RequestMap buildRequestParams() {
			RequestMap params = super.buildRequestParams();
			// putAll runs after the base map is built, so a field here replaces any base parameter
			// with the same key.
			params.putAll(fields);
			return params;
		}

		@Override
		public String getRequestUrl() {
			return ServiceRequest.url(mContext, path);
		}

		InviteResponse send() {
			return new InviteResponse(NetworkService.sendNewPostRequest(getRequestUrl(), getRequestParams()));
		}
	}

	static class InviteResponse extends ResponseData {
		String text;

		InviteResponse(String response) {
			super(response);
		}

		@Override
		protected void parseData(JSONObject data) {
			// A data object without text leaves text empty rather than null.
			text = data.optString("text", "");
		}
	}
}
