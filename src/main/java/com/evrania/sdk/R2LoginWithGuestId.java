/*
 * Logs in as a guest on a background thread. It reads the stored temp login id and synchronously
 * asks the server which FB, GP and TW accounts are bound to it. If any of the three is bound, it
 * takes a refreshed temp id instead. The chosen id is posted to the main thread and passed to
 * onThirdPartyLoginFinished under type "5". A failed query instead reports an R2Error to the
 * callback on the main thread.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.util.R2APINewTempLoginUtil;

public class R2LoginWithGuestId extends R2LoginWithThirdPartyUidBindedHelper {

	/**
	 * 构造器
	 * 
	 * @param activity Activity
	 * @param loginCallback R2Callback<ResponseLoginData>
	 */
	public R2LoginWithGuestId(final Activity activity,
			R2Callback<ResponseLoginData> loginCallback) {
		super(activity, "5", loginCallback);
	}

	@Override
	public void doThirdPartyLogin() {
		// Bound to the main looper, so the error callback and onThirdPartyLoginFinished run on the
		// main thread whichever thread called doThirdPartyLogin.
		Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The id lookup and the query run off the calling thread because the query is the
                // blocking Sync variant.
                final String guestId = R2APINewTempLoginUtil.getTempLoginId(mainActivity.getApplicationContext());

                // 查询游客id对应的已绑定账号
                final ResponseQueryIdsRelationshipData qResp = R2SDKAPI.getInstance().queryR2UidByThirdPartyUidSync(guestId,
                        "5");

                // A null response is taken as a network failure. The early return means
                // onThirdPartyLoginFinished is not called for this attempt.
                if(qResp == null){
                    R2Logger.e("failed to query the guest login id");
                    final R2Error error = new R2Error();
                    error.setCode("-404");
                    error.setDesc("network problems");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != loginCallback){
                                loginCallback.onError(error);
                            }
                        }
                    });

                    return;
                }
                R2Logger.d("query successfully => ");
                String resultId = guestId;
                // Only a response code of "0" leads to the binding check. Any other code keeps the
                // original guest id.
                if (qResp.getCode().equals("0")) {
                    String fbUid = qResp.getFBUid();
                    String gpUid = qResp.getGPUid();
                    String twUid = qResp.getTWUid();
                    R2Logger.d("[ fb uid = " + fbUid + ", gp uid = " + gpUid + " ], tw uid = " + twUid + " ]");
                    // Example: gpUid is non-empty while fbUid and twUid are empty; the guest id
                    // counts as taken, and a refreshed temp id is used instead.
                    if(!TextUtils.isEmpty(gpUid) || !TextUtils.isEmpty(fbUid) || !TextUtils.isEmpty(twUid)) {
                        // 游客账号已被其他已绑定的其他账号占用，刷新
                        resultId = R2APINewTempLoginUtil.getRefreshTempLoginId(mainActivity.getApplicationContext());
                    }
                }

                // A final copy is needed so the posted Runnable can capture the id chosen above.
                final String tempId = resultId;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onThirdPartyLoginFinished(tempId);

                    }
                });
            }
        }).start();
	}
}
