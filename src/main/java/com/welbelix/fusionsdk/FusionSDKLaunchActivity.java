/*
 * Abstract splash Activity that a game extends to show images before its own start Activity.
 * onCreate hides the title and status bar and registers a SplashLifecycleListener with
 * FusionActivityHelper. showSplash loads the splash layout and either fades through drawables
 * named with an orientation prefix and numbered 1 to 5, or calls finishSplash directly when there
 * is no first image. finishSplash runs the subclass's onSplashFinish, then closes this Activity
 * unless isFinishCurActivity returns false.
 */
package com.welbelix.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.welbelix.fusionsdk.helper.FusionActivityHelper;
import com.welbelix.fusionsdk.inf.IFusionLaunchSDK;
import com.welbelix.fusionsdk.resource.a.ImageViewHelper;
import com.welbelix.fusionsdk.resource.a.ResourceManager;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.MkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK预留启动界面
 */
public abstract class FusionSDKLaunchActivity extends Activity implements IFusionLaunchSDK {
	ImageView splashImage; // 加载图
	String splashPrefix; // splash文件的前缀
	View splashLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//设置监听器
        SplashLifecycleListener listener  = new SplashLifecycleListener(FusionSDKLaunchActivity.this);
        FusionActivityHelper.getInstance().setHelperCallback(listener);
        FusionActivityHelper.getInstance().onCreate(FusionSDKLaunchActivity.this,savedInstanceState );
	}
	
	final void startSplashAnimation(){
	    final List<Drawable> splashDrawables = new ArrayList<Drawable>();
	    	// Only numbered drawables that exist are collected, so gaps are skipped: with _1, _2
	    	// and _4 present, three images are used.
	    	for (int i = 1; i <= 5; i++) {
	            int resid = getResources().getIdentifier(splashPrefix + i, "drawable", getApplicationInfo().packageName);
	            if(0 != resid){
	            	splashDrawables.add(ResourceManager.getInstance(FusionSDKLaunchActivity.this).getPngDrawable(splashPrefix + i));
	            }
	    	}
	    	
	    	
			//如果有加载图
	    	if (splashDrawables.size() > 0) {
	    		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
	            alphaAnimation.setRepeatMode(Animation.REVERSE);
	            // A reversing animation plays repeatCount+1 passes of 1000 ms, giving one fade in
	            // and one fade out per image. For example, 3 images give count 5, which means 6
	            // passes and 6 seconds.
	            alphaAnimation.setRepeatCount(splashDrawables.size() * 2 - 1);
	            
	            alphaAnimation.setDuration(1000);
	    		alphaAnimation.setFillAfter(true);
	    		splashImage = splashLayout.findViewWithTag("image_view_splash");
                if(splashDrawables.get(0)!=null){
                	ImageViewHelper.setImage(splashImage, splashDrawables.get(0));
                }
	            splashImage.setAnimation(alphaAnimation);
	            
	            alphaAnimation.setAnimationListener(new SplashAnimationListener(FusionSDKLaunchActivity.this,splashDrawables));
	            return;
			}
	    	finishSplash();    	 
	}
	
	final void finishSplash(){
        try {
            onSplashFinish();
        } catch (Exception e) {
        	MkUtil.showTip(this, "调转到游戏启动Activity类出错，请联系GM解决");
            MkLog.e("调转到游戏启动Activity类出错，请联系GM解决", e);
        } finally{
        	// The finally block closes the splash even when onSplashFinish throws, and the
        	// isFinishing check prevents a second finish call.
        	finishIfNeeded();
        }
	}
	
	private void finishIfNeeded(){
		if(isFinishCurActivity() && !isFinishing()){
            finish(); // 关闭界面
    	} 
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		FusionActivityHelper.getInstance().onResume(this);
	}	
	
	@Override
	protected void onPause()
	{
		//关闭切换动画
		overridePendingTransition(0, 0);
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		FusionActivityHelper.getInstance().onNewIntent(intent);
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
  	  // Back is consumed so the splash cannot be dismissed before onSplashFinish runs.
  	  if(keyCode==KeyEvent.KEYCODE_BACK){
  		  //不响应返回
  		  return true;
        }
  	  return super.onKeyDown(keyCode, event);
	 }

	static void showSplash(FusionSDKLaunchActivity activity) {
		//按屏幕方向选择splash图片前缀
		if (MkUtil.isLandScape(activity)) {
			activity.splashPrefix = "mk_game_splash_l_";
		} else {
			activity.splashPrefix = "mk_game_splash_p_";
		}
		// Only the first image decides whether to animate; if it is absent, the code goes straight
		// to finishSplash.
		int resid = activity.getResources().getIdentifier(activity.splashPrefix + "1", "drawable", activity.getApplicationInfo().packageName);
		activity.splashLayout = ResourceManager.getInstance(activity).getLayout("mk_game_splash_layout");
		activity.setContentView(activity.splashLayout);
		if (0 != resid) {
			activity.startSplashAnimation();
		} else {
			activity.finishSplash();
		}
		// Colour 0, the default from getBackgroundColor, means no background is set. The colour is
		// applied after the content, so it is set even when finishSplash has already run.
		if (activity.getBackgroundColor() != 0) {
			activity.splashLayout.setBackgroundColor(activity.getBackgroundColor());
		}
	}

	@Override
	public boolean isFinishCurActivity() {
		return true;
	}
	
	@Override
	public int getBackgroundColor() {
		// 0表示不设置背景色
		return 0;
	}
}
