/*
 * Runs one in-app purchase of a single product as a short-lived Activity. It first asks the SDK
 * server to place an order, which returns a cno and a public key. It then drives the OneStore
 * PurchaseClient through connect, billing check, optional login, product lookup, a check for an
 * unconsumed earlier purchase, purchase and consume, and finally reports the purchase to the
 * server. Each step is an async call whose listener starts the next, and most failure paths end in
 * quitOnError. Network work runs on background threads and is handed back through runOnUiThread.
 * The static callback set by start() is read by the quit methods and cleared in onDestroy.
 */
package com.evrania.sdk.onestore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.request.pay.RequestPlaceOrder;
import com.evrania.sdk.network.NetworkService;
import com.evrania.sdk.track.R2TrackApi;
import com.evrania.sdk.track.TrackEvent;
import com.evrania.sdk.widget.R2LoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 接入 OneStore 应用内支付
 * 
 * */
public class OneStoreAct extends Activity {
	
	/**
	 * Intent extra keys: start() packs the arguments under these keys and onCreate reads them
	 * back, so both sides must use the same constants.
	 */
	private static final String USER_ID="user_id";
	private static final String PRODUCT_ID="product_id";
	private static final String SERVER_ID="server_id";
	private static final String ROLE_ID="role_id";
	private static final String EXTRA_DATA="extra_data";
	private static final String GAME_CNO="game_cno";
	
	/**
	 * 静态变量
	 * */
	private static OneStoreIabCallback iabCallback;
	
	/**
     * 启动 One Store 支付
     * @param user_id 用户ID
     * @param callback IAB 支付回调
     */
	public static void start(Context context,String user_id,String product_id,String server_id,String role_id,String extra_data,String game_cno,OneStoreIabCallback callback) {
		// Kept static because an Intent cannot carry the listener object; the running instance
		// reads it in the quit methods.
		OneStoreAct.iabCallback=callback;
		Intent intent=new Intent(context, OneStoreAct.class);
		intent.putExtra(USER_ID, user_id);
		intent.putExtra(PRODUCT_ID, product_id);
		intent.putExtra(SERVER_ID, server_id);
		intent.putExtra(ROLE_ID, role_id);
		//
		if(!TextUtils.isEmpty(extra_data))intent.putExtra(EXTRA_DATA, extra_data);
		if(!TextUtils.isEmpty(game_cno))intent.putExtra(GAME_CNO, game_cno);
		//
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Order parameters copied from the Intent in onCreate; volatile because they are shared
	 * between the UI thread and the worker threads this class starts.
	 */
	private volatile String user_id="";
	private volatile String SKU="";
	private volatile String server_id="";
	private volatile String role_id="";
	private volatile String extra_data="";
	private volatile String game_cno="";
	
	/**cno 由sdk server提供*/
	private volatile String cno="";
	
	/**公钥 由sdk server提供*/
	public volatile String Base64PublicKey="";
	
	/*********************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent==null){
			finish();
			return;
		}
		//
		this.user_id=intent.getStringExtra(USER_ID);
		this.SKU=intent.getStringExtra(PRODUCT_ID);
		this.server_id=intent.getStringExtra(SERVER_ID);
		this.role_id=intent.getStringExtra(ROLE_ID);
		//
		this.extra_data=intent.getStringExtra(EXTRA_DATA);
		if(this.extra_data==null)this.extra_data="";
		//
		this.game_cno=intent.getStringExtra(GAME_CNO);
		if(this.game_cno==null)this.game_cno="";
		/**检查参数是否完整*/
		if(TextUtils.isEmpty(SKU)){//mandatory
			quitOnError(OneStoreIabError.create(-1, "empty product id"));
			return;
		}
		R2Logger.i("start to purchase [ "+SKU+" ]");
		// Created before any purchase callback can fire, since handlePurchaseSuccessfully and
		// handleMissingPurchase write to it and notifySdkServer deletes from it.
		payResultDbHelper=new OneStorePayResultDbHelper(getApplicationContext());
		//
		showSystemDefaultProgressDialog();
		placeOrder();
	}
	
	private OneStorePayResultDbHelper payResultDbHelper;
	
	/*********************************************************************/
	private volatile RequestPlaceOrder mPlaceOrder;

	//下单
	private void placeOrder(){
		R2Logger.i("--- place order ---");
		// Built on the main thread with the "onestore" channel tag and kept in a field so
		// placeOrderRunnable can read it.
		mPlaceOrder=new RequestPlaceOrder(getBaseContext(), "onestore", this.user_id, this.SKU, this.server_id, this.role_id, this.extra_data,this.game_cno);
		// The order request runs off the main thread, so onPlaceOrderResponse also runs on that
		// worker thread.
		new Thread(placeOrderRunnable).start();
	}
	//
	private Runnable placeOrderRunnable=new Runnable() {
		public void run() {
			// sendRequest blocks this worker thread; a null or empty reply is turned into error -5
			// by onPlaceOrderResponse.
			String response=NetworkService.sendRequest(mPlaceOrder);
			onPlaceOrderResponse(response);
		}
	};
	//
	private void onPlaceOrderResponse(String response){
		R2Logger.i("handle place order response => "+response);
		if(TextUtils.isEmpty(response)){
			quitOnError(OneStoreIabError.create(-5, "null response when placing the order"));
			return;
		}
		//
		try{
			JSONObject json=new JSONObject(response);
			//
			int code=json.optInt("code", -5);
			String msg=json.optString("msg", "unknown");
			// Falls back to a "message" key when "msg" is absent or holds the literal "unknown".
			if("unknown".equalsIgnoreCase(msg))msg=json.optString("message", msg);
			String sdk_cno="";
			String publicKey="";
			//
			JSONObject innerjson=null;
			if(code==0){
				// Newer reply format with both values under "data". Example:
				// {"code":0,"data":{"cno":"A1","publicKey":"K"}} gives sdk_cno "A1" and publicKey
				// "K", and the fallback below is skipped.
				sdk_cno=(innerjson=json.optJSONObject("data"))!=null?innerjson.optString("cno", ""):"";
				publicKey=(innerjson=json.optJSONObject("data"))!=null?innerjson.optString("publicKey", ""):"";
				//旧版本的返回格式：cno 在顶层，publicKey 在 paydata 中
				if(TextUtils.isEmpty(sdk_cno)||TextUtils.isEmpty(publicKey)){
					// Older format: if either value is missing, both are read again from the top
					// level and "paydata". A missing paydata becomes "", which the JSONObject
					// constructor rejects, so the run ends in the catch with -5.
					sdk_cno=json.optString("cno", "");
					String paydata=json.optString("paydata", "");
					innerjson=new JSONObject(paydata);
					publicKey=innerjson.optString("publicKey", "");
				}
			}
			//
			if(
					TextUtils.isEmpty(sdk_cno)||
					TextUtils.isEmpty(publicKey)
			){
				// Reached both for a non-zero code and for code 0 with missing fields. The error
				// text carries the server's code and msg, e.g. "sdk err:[ code = 3, msg = bad
				// sku]".
				R2Logger.e("failed to place order,invalid response");
				String paydata="[ code = "+code+", msg = "+msg+"]";
				quitOnError(OneStoreIabError.create(-5, "sdk err:"+paydata));
				return;
			}
			//
			R2Logger.i("place order successfully,cno = "+sdk_cno);
			//现在开始 IAB
			startIabInMainUiThread(sdk_cno,publicKey);
			
		} catch (Exception e){
			e.printStackTrace();
			quitOnError(OneStoreIabError.create(-5, "exception when placing the order"));
			return;
		}
	}
	/**
	 * Hops to the UI thread before creating the PurchaseClient with this Activity; cno and the key
	 * are assigned there, before startIab reads them.
	 */
	private void startIabInMainUiThread(final String sdkCno,final String publicKey){
		runOnUiThread(
			new Runnable(){
				public void run(){
					cno=sdkCno;
					Base64PublicKey=publicKey;
					//
					startIab();
				}
			}
		);
	}
	/*********************************************************************/
	private static final int IAP_API_VERSION=5;
	
	/** The request code for starting the purchase UI flow using the PurchaseClient. */
	private static final int PURCHASE_REQUEST_CODE = 1001;
	
	/** The request code for starting the login UI flow using the PurchaseClient. */
	private static final int LOGIN_REQUEST_CODE = 2001;

	/**
	 * Created in startIab and used by every later step and by onActivityResult; released in
	 * onDestroy.
	 */
	private PurchaseClient mPurchaseClient;
	
	private void startIab(){
		R2Logger.i("--- iab starts to set up ---");
		// The key comes from the order reply, so the client can only be built after placeOrder
		// succeeds.
		mPurchaseClient = new PurchaseClient(this, Base64PublicKey);
		mPurchaseClient.connect(mServiceConnectionListener);
	}
	
	/**
	 * First listener of the chain. A disconnect ends the run with -101 at whatever step it
	 * happens.
	 */
	PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {
		@Override
		public void onConnected() {
			R2Logger.i("--- service connect successfully ---");
			checkBillingSupport();
		}
	
		@Override
		public void onDisconnected() {
			quitOnError(OneStoreIabError.create(-101, "mServiceConnectionListener.onDisconnected"));
		}
	
		@Override
		public void onErrorNeedUpdateException() {
			quitOnError(OneStoreIabError.create(-102, "mServiceConnectionListener.onErrorNeedUpdateException"));
		}
	};
	
	private void checkBillingSupport() {
		R2Logger.i("--- check billing support ---");
		mPurchaseClient.isBillingSupportedAsync(IAP_API_VERSION, mBillingSupportedListener);
	}
	
	/**
	 * RESULT_NEED_LOGIN is the only billing error that does not quit: it detours through login(),
	 * whose success rejoins the chain at queryProductDetails.
	 */
	PurchaseClient.BillingSupportedListener mBillingSupportedListener = new PurchaseClient.BillingSupportedListener() {
		@Override
		public void onSuccess() {
			R2Logger.i("--- billing is supported and ready to go ---");
			queryProductDetails();
		}
	
		@Override
		public void onError(IapResult result) {
			if(IapResult.RESULT_NEED_LOGIN == result){
				R2Logger.e("--- must log in firstly before purchase the product ---");
				login();
			} else {
				quitOnError(OneStoreIabError.create(-500, "mBillingSupportedListener.onError = "+result.toString()));
			}
		}
	
		@Override
		public void onErrorRemoteException() {
			quitOnError(OneStoreIabError.create(-501, "mBillingSupportedListener.onErrorRemoteException"));
		}
	
		@Override
		public void onErrorSecurityException() {
			quitOnError(OneStoreIabError.create(-502, "mBillingSupportedListener.onErrorSecurityException"));
		}
	
		@Override
		public void onErrorNeedUpdateException() {
			quitOnError(OneStoreIabError.create(-503, "mBillingSupportedListener.onErrorNeedUpdateException"));
		}
	};
	
	private void queryProductDetails() {
		R2Logger.i("--- query the product details ---");
		// Only IN_APP products are queried, and the list holds just the requested SKU.
		String productType = IapEnum.ProductType.IN_APP.getType();
		ArrayList<String> productIdList = new ArrayList<>();
		productIdList.add(SKU);
		mPurchaseClient.queryProductsAsync(IAP_API_VERSION, productIdList, productType, mQueryProductsListener);
	}
	
	/** The product detailed information which matched with the given SKU. */
	private volatile ProductDetail currentProductDetail;
	
	/**
	 * Product ids are matched case-insensitively and the first match wins; a null or empty list or
	 * no match ends with -400.
	 */
	PurchaseClient.QueryProductsListener mQueryProductsListener = new PurchaseClient.QueryProductsListener() {
		@Override
		public void onSuccess(List<ProductDetail> productDetails) {
			if(productDetails != null && productDetails.size() > 0){
				for(ProductDetail productDetail: productDetails){
				    if(SKU.equalsIgnoreCase(productDetail.getProductId())){
						currentProductDetail = productDetail;
						break;
					}
				}
			}
	
			if(currentProductDetail != null){
				R2Logger.i("currentProductDetail: { "+currentProductDetail.toString()+" }");
				queryPurchases();
			} else {
				quitOnError(OneStoreIabError.create(-400, "fatal error = failed to query the current product details"));
			}
		}
	
		@Override
		public void onError(IapResult result) {
			quitOnError(OneStoreIabError.create(-404, "mQueryProductsListener.onError =>" + result.toString()));
		}
	
		@Override
		public void onErrorRemoteException() {
			quitOnError(OneStoreIabError.create(-401, "mQueryProductsListener.onErrorRemoteException"));
		}
	
		@Override
		public void onErrorSecurityException() {
			quitOnError(OneStoreIabError.create(-402, "mQueryProductsListener.onErrorSecurityException"));
		}
	
		@Override
		public void onErrorNeedUpdateException() {
			quitOnError(OneStoreIabError.create(-403, "mQueryProductsListener.onErrorNeedUpdateException"));
		}
	};
	
	private void queryPurchases() {
		R2Logger.i("--- query the purchases ---");
		String productType = IapEnum.ProductType.IN_APP.getType();
		// Lists owned IN_APP purchases so that an unconsumed purchase of the same SKU can be
		// consumed before buying again.
		mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, productType, mQueryPurchaseListener);
	}
	
	PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
		@Override
		public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
			R2Logger.i("--- query the purchases successfully ---");
			PurchaseData purchaseData = null;
			if(purchaseDataList != null && purchaseDataList.size()>0) {
				for(PurchaseData data:purchaseDataList) {
					if(SKU.equalsIgnoreCase(data.getProductId())){
						purchaseData = data;
						break;
					}
				}
			}
	
			// Example: SKU "gem_100" and an owned "GEM_100" match, so comsumeOldPurchase runs. On
			// consume success, handleMissingPurchase stores the old one and purchase() starts the
			// new buy.
			if(purchaseData != null){
				R2Logger.e("--- must consume the old purchase before purchase it again ---");
				comsumeOldPurchase(purchaseData);
				
			} else {
				R2Logger.i("--- the product is ready to be purchased ---");
				purchase();
			}
		}
	
		@Override
		public void onError(IapResult result) {
			quitOnError(OneStoreIabError.create(-300, "mQueryPurchaseListener.onError =>" + result.toString()));
		}
	
		@Override
		public void onErrorRemoteException() {
			quitOnError(OneStoreIabError.create(-301, "mQueryPurchaseListener.onErrorRemoteException"));
		}
	
		@Override
		public void onErrorSecurityException() {
			quitOnError(OneStoreIabError.create(-302, "mQueryPurchaseListener.onErrorSecurityException"));
		}
	
		@Override
		public void onErrorNeedUpdateException() {
			quitOnError(OneStoreIabError.create(-303, "mQueryPurchaseListener.onErrorNeedUpdateException"));
		}
	};
	
	private void purchase() {
		R2Logger.i("--- purchase ---");
		String productType = IapEnum.ProductType.IN_APP.getType();
		// The payload carries the user id and this run's cno. If this purchase is still unconsumed
		// in a later run, handleMissingPurchase parses them back to credit the right order.
		String developerPayload = new OneStorePayload(user_id,cno).toJsonString();
		// Uses the id and title from currentProductDetail, so queryProductDetails must have
		// succeeded first; the request code pairs this flow with onActivityResult.
		mPurchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION, this, PURCHASE_REQUEST_CODE, currentProductDetail.getProductId(), currentProductDetail.getTitle(), productType, developerPayload, "", false, mPurchaseFlowListener);
	}
	
	PurchaseClient.PurchaseFlowListener mPurchaseFlowListener = new PurchaseClient.PurchaseFlowListener() {
		@Override
		public void onSuccess(PurchaseData purchaseData) {
			R2Logger.i("--- purchase successfully ---");
			R2Logger.i("purchaseData => "+purchaseData.toString());
			handlePurchaseSuccessfully(purchaseData);
		}
	
		@Override
		public void onError(IapResult result) {
			quitOnError(OneStoreIabError.create(-600, "mPurchaseFlowListener.onError =>" + result.toString()));
		}
	
		@Override
		public void onErrorRemoteException() {
			quitOnError(OneStoreIabError.create(-601, "mPurchaseFlowListener.onErrorRemoteException"));
		}
	
		@Override
		public void onErrorSecurityException() {
			quitOnError(OneStoreIabError.create(-602, "mPurchaseFlowListener.onErrorSecurityException"));
		}
	
		@Override
		public void onErrorNeedUpdateException() {
			quitOnError(OneStoreIabError.create(-603, "mPurchaseFlowListener.onErrorNeedUpdateException"));
		}
	};
	
	/**
	 * 标记本次是否是新购
	 * */
	private volatile boolean isNewPurchase = true;
	
	private volatile OneStoreIabResult iabResult;
	
	/**
	 * Builds the record for the server and stores it with missed="n" before consuming. If consume
	 * or the server notify fails, the row stays in the db.
	 */
	private void handlePurchaseSuccessfully(PurchaseData data){
		iabResult=new OneStoreIabResult();
		iabResult.productId=SKU;
		iabResult.userId=user_id;
		iabResult.gameId=MetadataHelper.getGameId(getBaseContext());
		
		iabResult.cno=cno;
		//onestore
		iabResult.iabOrderId=data.getOrderId();
		iabResult.originalJson=data.getPurchaseData();
		iabResult.signature=data.getSignature();
		iabResult.adref="onestore";
		iabResult.missed="n";
		//存本地
		if(payResultDbHelper!=null)try{payResultDbHelper.insertNewPayResult(iabResult);}catch(Exception e){e.printStackTrace();};
		//
		comsume(data);
	}
	
	private void comsumeOldPurchase(PurchaseData purchaseData){
		R2Logger.e("--- comsume old purchase ---");
		// Set before consumeAsync because both consume paths share mConsumeListener, which
		// branches on this flag.
		isNewPurchase=false;
		mPurchaseClient.consumeAsync(IAP_API_VERSION, purchaseData, mConsumeListener);
	}
	
	private void comsume(PurchaseData purchaseData){
		R2Logger.i("--- comsume ---");
		// Set back to true, so that after an old purchase is consumed and bought again, the next
		// consume success goes to notifySdkServer.
		isNewPurchase=true;
		mPurchaseClient.consumeAsync(IAP_API_VERSION, purchaseData, mConsumeListener);
	}
	
	PurchaseClient.ConsumeListener mConsumeListener = new PurchaseClient.ConsumeListener() {
		@Override
		public void onSuccess(PurchaseData purchaseData) {
			R2Logger.i("--- consume successfully ---");
			// New purchase: send it to the server. Old purchase: record it as missed, then restart
			// purchase(), which ends in comsume with the flag true again.
			if(isNewPurchase){
				notifySdkServer();
				return;
			} else {
				handleMissingPurchase(purchaseData);
				R2Logger.i("the old purchase is consumed successfully,now ready to purchase it again");
				purchase();
			}
		}
	
		@Override
		public void onError(IapResult result) {
			quitOnError(OneStoreIabError.create(-2000, "mConsumeListener.onError =>" + result.toString()));
		}
	
		@Override
		public void onErrorRemoteException() {
			quitOnError(OneStoreIabError.create(-2001, "mConsumeListener.onErrorRemoteException"));
		}
	
		@Override
		public void onErrorSecurityException() {
			quitOnError(OneStoreIabError.create(-2002, "mConsumeListener.onErrorSecurityException"));
		}
	
		@Override
		public void onErrorNeedUpdateException() {
			quitOnError(OneStoreIabError.create(-2003, "mConsumeListener.onErrorNeedUpdateException"));
		}
	};
	
	//通知服务器验证
	private void notifySdkServer(){
		R2Logger.e("=========== notifySdkServer CALLED ===========");
		new Thread(){
			public void run(){
				// Starts at MIN_VALUE so that an exception on every attempt counts as failure. The
				// loop tries up to three times with no delay and stops on 200 or 201.
				int rst=Integer.MIN_VALUE;
				for(int i=3;i>0;i--){
					try{rst=OneStorePayResultSender.notifySdkServerImmediately_(getBaseContext(),iabResult);}catch(Exception e){e.printStackTrace();};
					if((rst==200)||(rst==201))break;
				}
				//first charge
				if(rst==201)logFirstChargeEvent();
				//
				if((rst==200)||(rst==201)){//sdk server has verified the purchase
					R2Logger.e("pay result is successfully sent to the server this time,now delete it from the db");
					// The local row is deleted only after the server confirms, so an unconfirmed
					// purchase stays stored.
					if(payResultDbHelper!=null)try{payResultDbHelper.deletePayResult(iabResult);}catch(Exception e){e.printStackTrace();};
					quitOnSuccess(iabResult);
				} else {//sdk server can't verify the purchase this time
					// The row saved in handlePurchaseSuccessfully is left in the db and
					// OneStoreIabPayResultsHandler is started. The caller still gets error -1 even
					// though the purchase and consume succeeded.
					OneStoreIabPayResultsHandler.start(getApplicationContext());
					//
					String err="sdk server failed to verify the purchase";
					quitOnError(OneStoreIabError.create(-1, err));
				}
			}
		}.start();
	}
	
	/**
	 * 缺失的订单，此时只存本地
	 * */
	private void handleMissingPurchase(PurchaseData data){
		// User id and cno come from the old purchase's payload, not from this run's fields,
		// because that order was placed in an earlier run.
		R2Logger.e("=========== handleMissingPurchase CALLED ===========");
		OneStoreIabResult rst=new OneStoreIabResult();
		rst.productId=data.getProductId();
		//
		rst.gameId=MetadataHelper.getGameId(getBaseContext());
		//
		String devloper=data.getDeveloperPayload();
		OneStorePayload payload=new OneStorePayload(devloper);
		rst.userId=payload.uid;
		rst.cno=payload.cno;
		//
		rst.iabOrderId=data.getOrderId();
		rst.originalJson=data.getPurchaseData();
		rst.signature=data.getSignature();
		//
		rst.adref="onestore";
		// Marked as missed and only stored here; nothing is sent to the server from this method,
		// and OneStoreIabPayResultsHandler is started below.
		rst.missed="y";
		//
		if(payResultDbHelper!=null){//存本地
			try{
				payResultDbHelper.insertNewPayResult(rst);
				R2Logger.e("one missing pay result is locally saved to the db");
			}catch(Exception e){e.printStackTrace();};
		}
		//
		OneStoreIabPayResultsHandler.start(getApplicationContext());
	}
	
	/**
	 * Launches the login UI. Its result comes back through onActivityResult with
	 * LOGIN_REQUEST_CODE, and handleLoginData reports it to mLoginFlowListener.
	 */
	private void login(){
		R2Logger.i("--- login ---");
		mPurchaseClient.launchLoginFlowAsync(IAP_API_VERSION, this, LOGIN_REQUEST_CODE, mLoginFlowListener);
	}
	
	PurchaseClient.LoginFlowListener mLoginFlowListener = new PurchaseClient.LoginFlowListener() {
		@Override
		public void onSuccess() {
			R2Logger.i("--- login successfully---");
			queryProductDetails();
		}
	
		@Override
		public void onError(IapResult result) {
			quitOnError(OneStoreIabError.create(-1000, "mLoginFlowListener.onError => "+result.toString()));
		}
	
		@Override
		public void onErrorRemoteException() {
			quitOnError(OneStoreIabError.create(-1001, "mLoginFlowListener.onErrorRemoteException"));
		}
	
		@Override
		public void onErrorSecurityException() {
			quitOnError(OneStoreIabError.create(-1002, "mLoginFlowListener.onErrorSecurityException"));
		}
	
		@Override
		public void onErrorNeedUpdateException() {
			quitOnError(OneStoreIabError.create(-1003, "mLoginFlowListener.onErrorNeedUpdateException"));
		}
	};
	
	/*
	 * 1001: PURCHASE_REQUEST_CODE
	 * 2001: LOGIN_REQUEST_CODE
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		R2Logger.i("onActivityResult [ requestCode = "+requestCode+", resultCode = "+resultCode+" ]");
		// On RESULT_OK the data is passed to the client, which reports to mPurchaseFlowListener. A
		// false return only logs and leaves the Activity open. Any other result code is treated as
		// a user cancel, not an error.
		if(requestCode == PURCHASE_REQUEST_CODE){//PURCHASE_REQUEST_CODE
			if(resultCode == Activity.RESULT_OK){
				if(!mPurchaseClient.handlePurchaseData(data)){
					R2Logger.e("PURCHASE_REQUEST_CODE => onActivityResult handlePurchaseData false");
					return;
				}
			} else {
				R2Logger.e("PURCHASE_REQUEST_CODE => onActivityResult resultCode is NOT RESULT_OK");
				quitOnCancel();
			}
			
		} else if(requestCode == LOGIN_REQUEST_CODE){//LOGIN_REQUEST_CODE
			if(resultCode == Activity.RESULT_OK){
				if(!mPurchaseClient.handleLoginData(data)){
					R2Logger.e("LOGIN_REQUEST_CODE => onActivityResult handlePurchaseData false");
					return;
				}
			} else {
				R2Logger.e("LOGIN_REQUEST_CODE => onActivityResult resultCode is NOT RESULT_OK");
				quitOnCancel();
			}
		}
	}
	
	/**
	 * 首充事件
	 * */
	private void logFirstChargeEvent(){
		// Posted to the UI thread because it is called from the notifySdkServer worker thread.
		runOnUiThread(
				new Runnable(){
					public void run(){
						TrackEvent te=new TrackEvent();
						R2TrackApi.getInstance().trackFirstCharge(getBaseContext(), te);
					}
				}
			);
	}
	/**
	 * Called only from quitOnSuccess's UI runnable; it reports the SKU and uses cno as the order
	 * id.
	 */
	private void logPayEvent(){
		TrackEvent te=new TrackEvent();
		te.setParam("product_id", SKU);
		te.setParam("order_id", cno);
		R2TrackApi.getInstance().trackPay(getBaseContext(), te);
	}
	/*********************************************************************/
	private void quitOnSuccess(final OneStoreIabResult rst){
		// Each quit method can be called from worker threads. It posts to the UI thread, calls the
		// static callback if it is still set, and finishes the Activity.
		R2Logger.i("quitOnSuccess() called");
		runOnUiThread(
			new Runnable(){
				public void run(){
					logPayEvent();
					if(iabCallback!=null)iabCallback.onSuccess(rst);
					finish();
				}
			}
		);
	}
	private void quitOnCancel(){
		R2Logger.e("quitOnCancel() called");
		runOnUiThread(
			new Runnable(){
				public void run(){
					if(iabCallback!=null)iabCallback.onCancel();
					finish();
				}
			}
		);
	}
	private void quitOnError(final OneStoreIabError error){
		R2Logger.e("quitOnError => "+error.toString());
		runOnUiThread(
			new Runnable(){
				public void run(){
					if(iabCallback!=null)iabCallback.onError(error);
					finish();
				}
			}
		);
	}
	
	/*********************************************************************/
	private volatile boolean isCancelled=false;
	
	/**progress dialog*/
	private R2LoadingView dialog=null;
    /**
     * 显示系统默认Dialog
     */
    private void showSystemDefaultProgressDialog(){
    	// Cancels any earlier dialog so that only one is shown.
    	if(dialog!=null){
    		dialog.cancel();
    		dialog=null;
    	}
    	//
    	dialog=new R2LoadingView(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		//
		isCancelled=false;
		// No-op listener; the dialog is not cancelable anyway.
		dialog.setOnCancelListener(
			new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			}
		);
		//
		dialog.show();
    }
    
    /**
     * 关闭等待动画
     */
    private void dismissSystemDefaultProgressDialog(){
    	// Called from onDestroy; any exception from cancel is printed and ignored so that teardown
    	// continues.
    	try {
			if(dialog!=null){
				dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Activity 的生命周期
     */
    @Override
	protected void onStart() {
		// These lifecycle overrides only log and call through to the superclass.
		R2Logger.i(this.getClass().getSimpleName()+"-onStart() called");
		super.onStart();
	}
	@Override
	protected void onRestart() {
		R2Logger.i(this.getClass().getSimpleName()+"-onRestart() called");
		super.onRestart();
	}
	@Override
	protected void onResume() {
		R2Logger.i(this.getClass().getSimpleName()+"-onResume() called");
		super.onResume();
	}
	@Override
	public void onPause() {
		R2Logger.i(this.getClass().getSimpleName()+"-onPause() called");
		super.onPause();
	}
	@Override
	public void onStop() {
		R2Logger.i(this.getClass().getSimpleName()+"-onStop() called");
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		R2Logger.i(this.getClass().getSimpleName()+"-onDestroy() called");
		
		try{
			// Releases the purchase client if one was created. Clearing the static callback here
			// means a quit runnable that runs after this point skips the callback.
			if(mPurchaseClient!=null)mPurchaseClient.terminate();
			dismissSystemDefaultProgressDialog();
			//
			iabCallback=null;
			
		} catch(Exception e){
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
}
