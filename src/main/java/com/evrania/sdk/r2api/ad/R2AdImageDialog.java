/*
 * showWithCallback fetches the ad description and the image bytes on a worker thread, then on the
 * main thread either reports NO_AD or builds and shows the dialog. The dialog cannot be cancelled
 * by back or outside taps, so it ends only through the image or the close button, and each of
 * these dismisses it and reports.
 */
package com.evrania.sdk.r2api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.r2api.helper.ServiceRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/** The game's ad image from the R2 server in a dialog; tapping it opens its link. */
public class R2AdImageDialog extends Dialog {
	public static final int LINK_OPENED = 201;
	public static final int NO_AD = -404;

	private final R2AdCallback callback;

	private R2AdImageDialog(Activity activity, R2AdCallback callback) {
		super(activity);
		this.callback = callback;
	}

	public static void showWithCallback(final Activity activity, final R2AdCallback callback) {
		final HashMap<String, String> form = new HashMap<String, String>();
		form.put("gameid", MetadataHelper.getGameId(activity));
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject rsp = ServiceRequest.post(activity, "ad/image", form);
				// A missing response, a non-zero code and a missing data object are all treated as
				// having no ad.
				final JSONObject data = rsp == null || rsp.optInt("code", -1) != 0 ? null : rsp.optJSONObject("data");
				final Bitmap image = data == null ? null : download(data.optString("image"));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A finishing activity gets NO_AD rather than a dialog, so no window is
						// attached to an activity that is going away.
						if (image == null || activity.isFinishing()) {
							callback.onCompleted(NO_AD, "no ad image");
						} else {
							new R2AdImageDialog(activity, callback).open(image, data.optString("link"));
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies until read returns -1; any failure gives null and so NO_AD, including a bad
			// URL and bytes that decodeByteArray cannot decode.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			R2Logger.e("ad image download failed: " + e);
			return null;
		}
	}

	private void open(Bitmap image, final String link) {
		setContentView(res("layout", "r2_ad_image"));
		setCancelable(false);
		ImageView view = findViewById(res("id", "r2_ad_image"));
		view.setImageBitmap(image);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				try {
					// A link the device cannot open is only logged, and LINK_OPENED is still
					// reported with the link as the message.
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				} catch (Exception e) {
					R2Logger.e("cannot open the ad link: " + e);
				}
				callback.onCompleted(LINK_OPENED, link);
			}
		});
		findViewById(res("id", "r2_ad_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onCompleted(R2SDKAPI.RESPONSE_OK, "closed");
			}
		});
		show();
	}

	private int res(String type, String name) {
		// Layout and ids are looked up by name in the host app's resources, so the app must ship
		// an r2_ad_image layout with r2_ad_image and r2_ad_close ids; getIdentifier returns 0 when
		// one is missing.
		return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
	}
}
