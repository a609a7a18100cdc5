/*
 * Drives splash frames from one repeating animation. Every second repeat swaps the splash image to
 * the next frame, and the animation's end finishes the splash.
 */
package com.welbelix.fusionsdk;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.welbelix.fusionsdk.resource.a.ImageViewHelper;

import java.util.List;

/**
 * 每帧淡入淡出各一次(两次重复), 之后换下一帧; 动画结束后结束闪屏
 */
final class SplashAnimationListener implements Animation.AnimationListener {
    final FusionSDKLaunchActivity activity;
    final List<Drawable> frames;
    private int repeats;

    SplashAnimationListener(FusionSDKLaunchActivity activity, List<Drawable> frames) {
        this.activity = activity;
        this.frames = frames;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        repeats++;
        // Frame 0 is on screen at the start; repeat 2 shows frames[1] and repeat 4 shows
        // frames[2]. Odd repeats, indexes past the list and null frames leave the image unchanged.
        int index = repeats / 2;
        if (repeats % 2 == 0 && index < frames.size() && frames.get(index) != null) {
            ImageViewHelper.setImage(activity.splashImage, frames.get(index));
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.finishSplash();
    }
}
