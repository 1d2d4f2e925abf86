/*
 * Static helpers for an Android app that show and dismiss dialogs (platform AlertDialog and
 * ProgressDialog, plus MaterialDialog and AlertDialogWrapper builders), toasts and the soft
 * keyboard, check runtime permissions, measure the screen, convert units, validate input and
 * reshape small JSON values. Most methods stand alone and act on the Context or Activity passed
 * in, and several cast that Context to Activity, so callers must pass one. The only shared state
 * is one reused Toast and a counter; every showToast overload funnels into the four-argument form,
 * whose delayed task compares its own id to the counter so that only the newest call cancels the
 * toast. The showFailureDialog overloads end in the four-argument form, which shows the "detail"
 * text of a JSONObject response and, for code "1016", clears the stored member and restarts at
 * LoginActivity.
 */
package com.renritix.post.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.renritix.post.R;
import com.renritix.post.controllers.UUPostApplication;
import com.renritix.post.controllers.base.DrawableClickListener;
import com.renritix.post.controllers.member.LoginActivity;
import com.renritix.post.models.Member;
import com.renritix.post.service.ICHttpManager;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtil {

   /**
    * One Toast kept across showToast calls, so a new message replaces the visible text instead of
    * queueing another toast; it is created with the context of the first call and reused
    * afterwards.
    */
   private static Toast currentToast;
   /**
    * Raised once per showToast call; each delayed task captures the value it was given and cancels
    * the toast only if no later call has raised it since.
    */
   private static int toastCount;

   /**
    * Called on the main thread about three seconds after a showToast call, whether or not that
    * call's task cancelled the toast.
    */
   public interface ToastCallback {
      void onToastDismiss();
   }

   /**
    * Dismisses only when the dialog exists, is showing and the activity is non-null; the activity
    * is not used beyond that null check, and any exception from dismiss is printed and swallowed.
    */
   public static void hideDialog(MaterialDialog materialDialog, Activity activity) {
      try {
         if (materialDialog != null) {
            if (materialDialog.isShowing()) {
               if (activity != null) {
                  materialDialog.dismiss();
               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Returns silently without asking for CALL_PHONE when it is not granted, so callers must obtain
    * it first, for example through hasPermissions.
    */
   public static void callMobile(Context mContext, String strPhone) {
      Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
      if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
         return;
      }
      mContext.startActivity(intent);
   }

   /**
    * The context is only null-checked; any exception from dismiss is printed and swallowed.
    */
   public static void closeDialog(Context context, Dialog dialog) {
      if (context != null && dialog != null) {
         try {
            dialog.dismiss();
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Replaces the current primary clip with content as plain text under a fixed label.
    */
   public static void copyContent(Context mContext, String content) {
      ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("复制电话", content);
      cmb.setPrimaryClip(clip);
   }

   /**
    * Adds 0.5 before the int cast so the cast rounds instead of truncating: at density 2.75, 10dp
    * gives 27.5 + 0.5 = 28.0, so 28 px.
    */
   public static int dip2px(Context context, float dpValue) {
      final float scale = context.getResources().getDisplayMetrics().density;
      return (int) (dpValue * scale + 0.5f);
   }

   /**
    * Clears the "isRestartHotfix" preference and unregisters the home key receiver before
    * System.exit(0), because nothing after exit runs; the application context must be a
    * UUPostApplication or the cast throws.
    */
   public static void exitApp(Context mContext) {
      Pref.saveBoolean("isRestartHotfix", false, mContext);
      UUPostApplication application = (UUPostApplication) mContext.getApplicationContext();
      application.unregisterHomeKeyReceiver();
      System.exit(0);
   }

   /**
    * Rounds through a formatted string using DecimalFormat's default HALF_EVEN mode, e.g. 2.345
    * gives 2.34 and 2.355 gives 2.36 (subject to binary representation). The "0.00" pattern
    * always uses a dot as decimal separator, whatever the default locale, so Double.valueOf reads
    * it back.
    */
   public static double get2Decimal(double rawD) {
      DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
      String newDouble = df.format(rawD);
      return Double.valueOf(newDouble);
   }

   /**
    * Uses the default locale's symbols, so the separator follows the device language, for example
    * "2,50" in a comma-decimal locale; unlike get2Decimal the text is for display rather than
    * parsing back.
    */
   public static String get2DecimalString(double rawD) {
      DecimalFormat df = new DecimalFormat("0.00");
      return df.format(rawD);
   }

   /**
    * Finds the running process whose pid equals this process's pid and returns its name; returns
    * an empty string when no entry matches.
    */
   public static String getCurProcessName(Context context) {
      int pid = android.os.Process.myPid();
      ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
         if (appProcess.pid == pid) {
            return appProcess.processName;
         }
      }
      return "";
   }

   /**
    * Returns the real full-display height in pixels, including any system
    * navigation bar, read through reflection on Display.getRealMetrics. Returns 0 if the call
    * fails. The context must be an Activity or the cast throws.
    */
   public static int getRealScreenHeight(Context context) {
      Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
      DisplayMetrics dm = new DisplayMetrics();
      int height = 0;
      Class<?> c;
      try {
         c = Class.forName("android.view.Display");
         Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
         // getRealMetrics fills dm in place, so heightPixels is read only after the call returns
         // without an exception.
         method.invoke(display, dm);
         height = dm.heightPixels;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return height;
   }

   /**
    * Height that keeps the w:h ratio at the full screen width: width 1080 with 16:9 gives 1080 * 9
    * / 16 = 607, since integer division drops the .5.
    */
   public static int getHeightPxByRatio(Context context, int w, int h) {
      int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
      return getHeightPxByRatio(screenWidth, w, h);
   }

   /**
    * w must be non-zero or the integer division throws ArithmeticException.
    */
   public static int getHeightPxByRatio(int windowWidth, int w, int h) {
      return windowWidth * h / w;
   }

   /**
    * Returns null for null or the empty String; any other value that is not a JSONObject makes the
    * cast throw ClassCastException.
    */
   public static JSONObject getJsonObject(Object data) {
      JSONObject obj = null;
      if (data != null && !"".equals(data))
         obj = (JSONObject) data;
      return obj;
   }

   /**
    * Tests digits from 4 down to 1, so the highest digit present wins and the result is that digit
    * plus one: "1,3" gives 4, "14" gives 5, and text with none of 1 to 4 gives 1; index must be
    * non-null.
    */
   public static int getMaxIndex(String index) {
      int max = 1;
      if (index.contains("4")) {
         max = 5;
      } else if (index.contains("3")) {
         max = 4;
      } else if (index.contains("2")) {
         max = 3;
      } else if (index.contains("1")) {
         max = 2;
      }
      return max;
   }

   /**
    * Returns null when the package lookup throws NameNotFoundException.
    */
   public static String getVersionName(Context context) {
      String packageName = context.getPackageName();
      String version = null;
      try {
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
         version = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      return version;
   }

   /**
    * Reads getMetrics, the app's usable display size, unlike getRealScreenHeight, which reads the
    * full real size.
    */
   public static int getWidth(Activity activity) {
      DisplayMetrics dm = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      return dm.widthPixels;
   }

   /**
    * Below Android M permissions are granted at install, so it returns true. On M and later it
    * stops at the first missing permission, asks for the whole array with requestCode and returns
    * false; the answer arrives in the Activity's onRequestPermissionsResult. An empty array
    * returns true, and the context must be an Activity.
    */
   public static boolean hasPermissions(Context context, String[] permissions, int requestCode) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         boolean granted = true;
         for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
               granted = false;
               break;
            }
         }
         if (!granted) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            return false;
         }
      }
      return true;
   }

   /**
    * Same check as hasPermissions, but the request goes through the fragment, so the answer
    * arrives in the fragment's onRequestPermissionsResult; the context is used only for the check.
    */
   public static boolean hasPermissionsFromFgm(Context context, Fragment fragment, String[] permissions, int requestCode) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         boolean granted = true;
         for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
               granted = false;
               break;
            }
         }
         if (!granted) {
            fragment.requestPermissions(permissions, requestCode);
            return false;
         }
      }
      return true;
   }

   // 真实屏幕高度与可用高度不同即存在虚拟导航栏
   public static boolean hasVirtualBar(Context context) {
      // A failed height read returns 0, which differs from any real height, so failure reports true.
      return getRealScreenHeight(context) != context.getResources().getDisplayMetrics().heightPixels;
   }

   /**
    * Needs the focused view's window token, so it returns quietly when nothing has focus; a
    * non-Activity context fails the cast, which is caught and printed.
    */
   public static void hideKeyboard(Context mContext) {
      try {
         View view = ((Activity) mContext).getCurrentFocus();
         if (view == null)
            return;
         InputMethodManager imm = (InputMethodManager) mContext
               .getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(view.getWindowToken(),
               InputMethodManager.HIDE_NOT_ALWAYS);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * True on API 21 (Lollipop) and above.
    */
   public static boolean isAndroid5() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
   }

   public static boolean isEmail(String email) {
      String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
      if (email == null || "".equals(email))
         return false;
      Pattern p = Pattern.compile(str);
      Matcher m = p.matcher(email);
      return m.matches();
   }

   /**
    * An optional leading 0, a 13, 14, 15, 17 or 18 prefix and nine more digits: "13812345678" and
    * "013812345678" pass, "16812345678" fails; mobile must be non-null.
    */
   public static boolean isMobile(String mobile) {
      String str = "0?(13|14|15|17|18)[0-9]{9}";
      Matcher m = Pattern.compile(str).matcher(mobile);
      return m.matches();
   }

   /**
    * Exactly 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine digits; no leading 0 is allowed,
    * so "013812345678" fails here though isMobile accepts it. Null or empty returns false.
    */
   public static boolean isMobileNO(String mobiles) {
      if (TextUtils.isEmpty(mobiles))
         return false;
      return mobiles.matches("[1][34578]\\d{9}");
   }

   /**
    * True only for the strings "true" and "1", Integer 1 and Boolean true; anything else, such as
    * "TRUE", Long 1L or Double 1.0, returns false.
    */
   public static boolean isPositive(Object status) {
      if (status == null)
         return false;
      if (status instanceof String) {
         if (String.valueOf(status).equals("true"))
            return true;
         if (String.valueOf(status).equals("false"))
            return false;
         if (String.valueOf(status).equals("1"))
            return true;
         return false;
      }
      if (status instanceof Integer)
         return (int) status == 1;
      if (status instanceof Boolean)
         return (boolean) status;
      return false;
   }

   /**
    * When dialog is null it creates and shows a new one through showCircleProgress, otherwise it
    * shows the given one again; callers must keep the returned reference to reuse it, and get null
    * if anything throws.
    */
   public static ProgressDialog isShowDialog(ProgressDialog dialog, Context mContext) {
      try {
         if (dialog == null)
            dialog = showCircleProgress(mContext); // 加载进度条
         else dialog.show();
         return dialog;
      } catch (Exception ex) {
         return null;
      }
   }

   /**
    * Null or empty url returns at once; if no activity can take the intent, the exception is
    * printed and swallowed.
    */
   public static void openUrl(Context mContext, String url) {
      try {
         if (null == url || url.length() == 0) {
            return;
         }
         Intent intent = new Intent();
         intent.setData(Uri.parse(url));
         intent.addCategory(Intent.CATEGORY_DEFAULT);
         mContext.startActivity(intent);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Inverse of dip2px with the same +0.5 rounding: 28 px at density 2.75 gives 10.18 + 0.5, so
    * 10.
    */
   public static int px2dip(Context context, float pxValue) {
      final float scale = context.getResources().getDisplayMetrics().density;
      return (int) (pxValue / scale + 0.5f);
   }

   /**
    * Reads "<fileName>.json" through FileUtil, parses it as a JSONArray when the first character
    * is '[' and as a JSONObject otherwise, and passes the same parsed value as both onSuccess
    * arguments. A parse error is printed and the callback is never called; the text must be
    * non-empty.
    */
   public static void readJsonString(final Context context, final String fileName, final ICHttpManager.HttpServiceRequestCallBack callBack) {
      try {
         String tempString = "";
         tempString = FileUtil.readJsonString(context, fileName + ".json");
         if (tempString.substring(0, 1).equals("[")) {
            JSONArray jsonArray = new JSONArray(tempString);
            callBack.onSuccess(jsonArray, jsonArray);
         } else {
            JSONObject jsonObject = new JSONObject(tempString);
            callBack.onSuccess(jsonObject, jsonObject);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns a new array and leaves the input unchanged: [a, b, c] with index 1 gives [a, c], and
    * an index outside the range copies every element.
    */
   public static JSONArray removeIndex(int index, JSONArray jsonArray) {
      JSONArray newJSONArray = new JSONArray();
      for (int i = 0; i < jsonArray.length(); i++) {
         if (i != index)
            try {
               newJSONArray.put(jsonArray.get(i));
            } catch (JSONException e) {
               e.printStackTrace();
            }
      }
      return newJSONArray;
   }

   /**
    * Fires only on ACTION_UP and only when x lies inside the strip at the right edge as wide as
    * the chosen drawable: width 600, right padding 20 and a 48 px drawable fire for x above 532.
    * drawableIndex selects from getCompoundDrawables in left, top, right, bottom order, and
    * returning false lets normal touch handling such as focus and cursor placement go on.
    */
   public static void setDrawableClick(final View view, final int drawableIndex, final DrawableClickListener listener) {
      view.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (view instanceof TextView) {
               Drawable drawable = ((TextView) view).getCompoundDrawables()[drawableIndex];
               if (drawable == null)
                  return false;
               if (event.getAction() != MotionEvent.ACTION_UP)
                  return false;
               if (event.getX() > view.getWidth() - view.getPaddingRight() - drawable.getIntrinsicWidth()) {
                  listener.onDrawableClick();
               }
            }
            return false;
         }
      });
   }

   /**
    * Does nothing below Lollipop or for a null activity; colorId is a color resource, resolved
    * through ContextCompat.getColor.
    */
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public static void setStatusBarColor(Activity activity, int colorId) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         if (activity == null)
            return;
         Window window = activity.getWindow();
         // The window must draw system bar backgrounds and drop translucent status, or
         // setStatusBarColor has no visible effect.
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
      }
   }

   /**
    * Builds and shows a platform AlertDialog: a null title or message is omitted, a button with a
    * null label is not added, and a button with a null listener gets one that only dismisses.
    */
   @Deprecated
   public static AlertDialog showAlert(Context mContext, String title, String message, String negativeBtn, DialogInterface.OnClickListener negativeClick, String positiveBtn, DialogInterface.OnClickListener positiveClick) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

      if (title != null) {
         builder.setTitle(title);
      }
      if (message != null) {
         builder.setMessage(message);
      }

      // 取消按钮
      if (negativeBtn != null) {
         if (negativeClick == null) {
            negativeClick = new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            };
         }
         builder.setNegativeButton(negativeBtn, negativeClick);
      }

      // 确定按钮
      if (positiveBtn != null) {
         if (positiveClick == null) {
            positiveClick = new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            };
         }
         builder.setPositiveButton(positiveBtn, positiveClick);
      }

      AlertDialog dialog = builder.create();

      // 显示
      dialog.show();
      return dialog;
   }

   /**
    * Non-cancelable, so back cannot close it and the caller must dismiss it, for example through
    * closeDialog; returns null if inflating or showing throws.
    */
   public static ProgressDialog showCircleProgress(Context context) {
      try {
         LayoutInflater inflater = LayoutInflater.from(context);
         View v = inflater.inflate(R.layout.loading_dialog, null);
         ProgressDialog loadingDialog = new ProgressDialog(context, R.style.loading_dialog);
         loadingDialog.setCancelable(false);
         loadingDialog.show();
         // The custom layout is set after show(), because the first show() runs ProgressDialog's
         // own onCreate, which installs its default layout over any view set earlier.
         loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         return loadingDialog;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Items come from an array resource, and the cancel button has no listener, so it only closes
    * the list. The builder is returned rather than the dialog, and calling show() on it again
    * opens a second dialog.
    */
   public static AlertDialog.Builder showDialogListEvent(Context mContext, final String title, int resourceId, DialogInterface.OnClickListener listener) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
      if (title != null && !"".equals(title)) {
         dialog.setTitle(title); // 设置标题
      }
      dialog.setItems(resourceId, listener);
      dialog.setNegativeButton(R.string.button_cancel, null).show(); // 显示
      return dialog;
   }

   /**
    * Delegates with no title and no callback, so the expired-login handling applies.
    */
   public static void showFailureDialog(Context mContext, Object response) {
      showFailureDialog(mContext, null, response, null);
   }

   /**
    * response must be a JSONObject; a missing "detail" key yields an empty toast, because
    * optString returns an empty string.
    */
   public static void showFailureToast(Context mContext, Object response) {
      JSONObject obj = (JSONObject) response;
      Toast.makeText(mContext, obj.optString("detail"), Toast.LENGTH_LONG).show();
   }

   /**
    * toggleSoftInput flips the keyboard's state, so if it is already visible this hides it;
    * editText only supplies the context and is not given focus.
    */
   public static void showKeyBoard(EditText editText) {
      InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
   }

   /**
    * autoDismiss(false) keeps the dialog open after button taps, so the positive listener must
    * dismiss it itself, while the cancel button dismisses explicitly. A null btnConfirm takes the
    * default confirm text, an empty one leaves out the positive button, and any exception returns
    * null.
    */
   public static AlertDialogWrapper.Builder showMtrlCustomDialog(Context mContext, View customView, String title, String btnConfirm, DialogInterface.OnClickListener listener) {
      try {
         // 实例化自定义布局对话框
         AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mContext);
         builder.autoDismiss(false);
         builder.setView(customView);
         if (title != null) {
            builder.setTitle(title); // 设置标题
         }

         if (btnConfirm == null) {
            btnConfirm = mContext.getString(R.string.button_confirm);
         }
         if (!btnConfirm.equals("")) {
            builder.setPositiveButton(btnConfirm, listener);
         }
         builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { // 取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });
         builder.show(); // 显示
         return builder;
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   /**
    * Title and button labels are string resource ids; with autoDismiss(false) both callbacks must
    * dismiss the returned dialog themselves.
    */
   public static MaterialDialog showMtrlCustomDialogV2(Context mContext,
                                                       View customView, int title, int positive,
                                                       SingleButtonCallback positiveEvent, SingleButtonCallback negativeEvent) { // 自定义弹出框
      return new MaterialDialog.Builder(mContext).title(title).customView(customView, false).positiveText(positive).negativeText(R.string.button_cancel)
            .onPositive(positiveEvent).onNegative(negativeEvent).autoDismiss(false).show();
   }

   /**
    * Shows a one-button dialog whose confirm button closes it; any exception is printed and
    * swallowed.
    */
   public static void showMtrlDialog(Context context, String title, String content, boolean cancelable) {
      try {
         MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
               .title(title)
               .content(content)
               .cancelable(cancelable)
               .positiveText(R.string.button_confirm);
         builder.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * An empty or null positive label falls back to the default confirm text; the cancel button has
    * no listener and only closes the dialog.
    */
   public static void showMtrlDialogEvent(Context mContext, String title, String content, String positive, DialogInterface.OnClickListener listener) {
      try {
         AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(mContext);
         if (title != null && !"".equals(title)) {
            dialog.setTitle(title); // 设置标题
         }

         if (content != null && !"".equals(content)) {
            dialog.setMessage(content); // 设置内容
         }

         if (TextUtils.isEmpty(positive)) {
            dialog.setPositiveButton(R.string.button_confirm, listener);
         } else {
            dialog.setPositiveButton(positive, listener);
         }
         dialog.setNegativeButton(R.string.button_cancel, null);
         dialog.show(); // 显示
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Title and message are set only when non-empty; items come from an array resource, and the
    * builder is returned after it is shown.
    */
   public static AlertDialogWrapper.Builder showMtrlDialogListEvent(Context mContext, final String title, final String content, int resourceId, DialogInterface.OnClickListener listener) {
      AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(mContext);
      if (title != null && !"".equals(title)) {
         dialog.setTitle(title); // 设置标题
      }
      if (content != null && !"".equals(content)) {
         dialog.setMessage(content); // 设置内容
      }
      dialog.setItems(resourceId, listener).show(); // 显示
      return dialog;
   }

   /**
    * An indeterminate circular progress dialog on a transparent background that cannot be
    * cancelled, so the caller must dismiss it; returns null if building or showing throws.
    */
   public static MaterialDialog showMtrlProgress(Context context, String title, String content) {
      try {
         MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
               .progress(true, 0)
               .progressIndeterminateStyle(false)
               .title(title)
               .content(content)
               .cancelable(false)
               .backgroundColor(context.getResources().getColor(android.R.color.transparent));
         return builder.show();
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Centers and shows the shared toast, then schedules a one-shot task three seconds later
    * whatever toastTime is. If call A gets id 1 and call B gets id 2 within that time, A's task
    * sees 1 != 2 and leaves B's message alone, while B's task cancels it; both callbacks still
    * run.
    */
   public static void showToast(Context mContext, String msg, int toastTime, ToastCallback toastCallback) {
      if (currentToast == null) {
         currentToast = Toast.makeText(mContext, msg, toastTime);
      } else {
         // A later call reuses the toast made with the first call's context and only changes its
         // text and duration.
         currentToast.setText(msg);
         currentToast.setDuration(toastTime);
      }
      // 设置Toast位置居中
      setToastCenter(mContext, currentToast);
      currentToast.show();
      // Raised after show() so this call's id marks it as the newest toast.
      final int toastId = ++toastCount;

      // 启动计时器
      Timer timer = new Timer();
      TimerTask task = new TimerTask() {
         @Override
         public void run() {
            // Runs on the main thread, and cancels the toast only while it still shows this message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override
               public void run() {
                  if (toastId == toastCount)
                     currentToast.cancel();
                  if (toastCallback != null)
                     toastCallback.onToastDismiss();
               }
            });
         }
      };
      // Fixed 3000 ms delay, independent of toastTime.
      timer.schedule(task, 3000);
   }

   /**
    * The overloads that take a callback use LENGTH_SHORT and the ones without use LENGTH_LONG.
    */
   public static void showToast(Context mContext, int stringId, ToastCallback toastCallback) {
      showToast(mContext, mContext.getString(stringId), Toast.LENGTH_SHORT, toastCallback);
   }

   public static void showToast(Context context, int stringId) {
      showToast(context, context.getString(stringId), Toast.LENGTH_LONG, null);
   }

   public static void showToast(Context context, String msg) {
      showToast(context, msg, Toast.LENGTH_LONG, null);
   }

   public static void showToast(Context context, String msg, ToastCallback toastCallback) {
      showToast(context, msg, Toast.LENGTH_SHORT, toastCallback);
   }

   /**
    * Removes every "pic" from each key and stores each value as its string form, so "pic1" becomes
    * "1" and "picpic2" becomes "2". Keys that end up equal overwrite each other in iteration
    * order, and nested objects or arrays are stored as their JSON text.
    */
   public static JSONObject splitPic(JSONObject response) {
      JSONObject newJsonObject = new JSONObject();
      Iterator<String> iterator = response.keys();
      try {
         while (iterator.hasNext()) {
            String key = iterator.next();
            String newKey = key.replace("pic", "");
            String value = response.optString(key);
            newJsonObject.put(newKey, value);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return newJsonObject;
   }

   /**
    * 全角转换为半角
    */
   public static String toDBC(String input) {
      // Ideographic space 12288 becomes ASCII space 32, and chars 65281 to 65374 shift down by
      // 65248 into 33 to 126, so 'Ａ' (65313) becomes 'A' (65); all other chars are kept. input
      // must be non-null.
      char[] c = input.toCharArray();
      for (int i = 0; i < c.length; i++) {
         if (c[i] == 12288) {// 全角空格
            c[i] = (char) 32;
            continue;
         }
         // The bounds are exclusive, so 65280 and 65375 themselves stay unchanged.
         if (c[i] > 65280 && c[i] < 65375) // 全角字符（除空格）根据关系转化
            c[i] = (char) (c[i] - 65248);
      }

      return new String(c);
   }

   /**
    * 设置toast显示位置
    */
   private static void setToastCenter(Context context, Toast toast) {
      // The context is not used; the toast is centered with zero offsets.
      toast.setGravity(Gravity.CENTER, 0, 0);
   }

   /**
    * Delegates with no title; a non-null positiveEvent replaces the default handling, including
    * the expired-login handling.
    */
   public static void showFailureDialog(Context context, Object response, SingleButtonCallback positiveEvent) {
      showFailureDialog(context, null, response, positiveEvent);
   }

   public static void showFailureDialog(Context context, String title, Object response, SingleButtonCallback positiveEvent) {
      // response must be null or a JSONObject, since the cast comes before the try block; null
      // shows the generic requestPageError text instead of "detail".
      if (context == null) return;
      final JSONObject obj = (JSONObject) response;
      String content;
      if (response == null || "".equals(response)) {
         content = context.getString(R.string.requestPageError);
      } else {
         content = obj.optString("detail");
      }
      try {
         MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
         if (!TextUtils.isEmpty(title)) {
            builder.title(title);
         }
         builder.content(content);
         builder.positiveText(R.string.button_confirm);
         if (positiveEvent != null) {
            builder.onPositive(positiveEvent);
         } else {
            // Without a caller callback the confirm button closes the dialog; when the login has
            // expired (code 1016) it also clears the stored login and returns to LoginActivity.
            builder.onPositive(new SingleButtonCallback() {
               @Override
               public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  // optString turns a numeric code into text, so both 1016 and "1016" match; a
                  // null response never matches.
                  boolean tokenExpired = obj != null && obj.optString("code").equals("1016");
                  if (tokenExpired) {
                     Member.getInstance(context).removeMemberInfo(context);
                     Intent intent = new Intent(context, LoginActivity.class);
                     // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK
                     // removes the existing task so back cannot return to screens that need the
                     // login.
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                     context.startActivity(intent);
                  }
               }
            });
         }
         // Not cancelable, so the dialog closes only through confirm, which is where the
         // expired-login handling runs.
         builder.cancelable(false);
         builder.show();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Same as the resource variant, with items given directly as strings.
    */
   public static AlertDialog.Builder showDialogListEvent(Context mContext, String title, String[] str, DialogInterface.OnClickListener listener) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
      if (title != null && !"".equals(title)) {
         dialog.setTitle(title); // 设置标题
      }
      dialog.setItems(str, listener);
      dialog.setNegativeButton(R.string.button_cancel, null).show(); // 显示
      return dialog;
   }

   /**
    * Same as the resource variant, with items given directly as strings; the builder is returned
    * after it is shown.
    */
   public static AlertDialogWrapper.Builder showMtrlDialogListEvent(Context mContext, final String title, final String content, final String[] str, DialogInterface.OnClickListener listener) {
      AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(mContext);
      if (title != null && !"".equals(title)) {
         dialog.setTitle(title); // 设置标题
      }
      if (content != null && !"".equals(content)) {
         dialog.setMessage(content); // 设置内容
      }
      dialog.setItems(str, listener).show(); // 显示
      return dialog;
   }

   /**
    * No title and no try block, so unlike the three-argument form any exception reaches the caller
    * instead of returning null.
    */
   public static MaterialDialog showMtrlProgress(Context context, String str) {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
            .progress(true, 0)
            .progressIndeterminateStyle(false)
            .content(str)
            .cancelable(false)
            .backgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
      return builder.show();
   }

   /**
    * Same dialog with a fixed Chinese loading message.
    */
   public static MaterialDialog showMtrlProgress(Context context) {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
            .progress(true, 0)
            .progressIndeterminateStyle(false)
            .content("载入数据中...")
            .cancelable(false)
            .backgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
      return builder.show();
   }

   /**
    * Always adds all three buttons; the title is skipped only for exactly the empty string, and
    * the negative button has no listener, so it only closes the dialog.
    */
   public static void showMtrlDialogEvent(Context mContext,
                                          String title, String content, String positive, String neutral, String negative,
                                          DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNeutralClickListener) {
      AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(mContext);
      if (!"".equals(title))
         dialog.setTitle(title); // 设置标题
      dialog.setMessage(content); // 设置内容
      dialog.setPositiveButton(positive, onPositiveClickListener);
      dialog.setNeutralButton(neutral, onNeutralClickListener);
      dialog.setNegativeButton(negative, null);
      dialog.show(); // 显示
   }

   /**
    * cancelable decides whether back closes the dialog; the title is set only when non-empty, and
    * the cancel button only closes the dialog.
    */
   public static void showMtrlDialogEvent(final Context mContext, final boolean cancelable, final String title, final String content, DialogInterface.OnClickListener listener) {
      AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(mContext);
      if (!TextUtils.isEmpty(title))
         dialog.setTitle(title); // 设置标题
      dialog.setMessage(content); // 设置内容
      dialog.setCancelable(cancelable); // 取消事件
      dialog.setNegativeButton(R.string.button_cancel, null);
      dialog.setPositiveButton(R.string.button_confirm, listener); // 处理事件
      dialog.show(); // 显示
   }


}
