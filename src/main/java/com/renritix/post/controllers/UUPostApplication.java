/*
 * Application class that, on process start, initialises Fresco and the Universal Image Loader
 * singleton and registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. The receiver stays
 * registered on the application until unregisterHomeKeyReceiver is called. getCurProcessName is a
 * static helper that finds the name of the calling process.
 */
package com.renritix.post.controllers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renritix.post.utils.SystemUtil;

public class UUPostApplication extends MultiDexApplication {
    private HomeWatcherReceiver homeKeyReceiver;

    /**
     * The filter only admits ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts when system
     * dialogs are dismissed, e.g. on a home key press.
     */
    private void registerHomeKeyReceiver() {
        homeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * Scans the running app processes for the entry whose pid equals this process's pid. It
     * returns null when the service is unavailable or no entry matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context

                .getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager

                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 初始化图片加载器
     */
    public static void initImageLoader(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        // Thread priority is two below normal, and new requests are processed first (LIFO). Disk
        // files are named by MD5 hash, and the weak memory cache lets the collector reclaim
        // bitmaps. The default display options keep images on disk only.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        if (SystemUtil.isAndroid5()) {
            prepareAndroid5();
        }

        super.onCreate();
        Fresco.initialize(this);
        initImageLoader(getApplicationContext());
        registerHomeKeyReceiver();
    }

    public void unregisterHomeKeyReceiver() {
        // The null check makes the call a no-op if registration never happened.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    private void prepareAndroid5() {

    }
}
