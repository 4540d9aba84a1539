/*
 * Base activity for a Cocos2d-x game that adds a full-screen layout for native views, a registry
 * of named plug-in units, screen-fitting maths, sharing, local notifications and ad-consent
 * handling. initCoffee stores the instance in the static mActivity, and the many static entry
 * points with capitalised names reach the live activity through it. After onDestroy clears it,
 * most of those entry points return early or return a default. Lifecycle callbacks and activity
 * results are forwarded to every registered unit. Typed shortcuts to the leaderboard, achievement,
 * purchase and analytics units let static calls delegate without a lookup. Subclasses supply
 * initCustom, createAds and removeAds, and may override doneConsent, which runs once the ad status
 * is settled.
 */
package jp.lannero.lib.override;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.AchievementInterface;
import jp.lannero.lib.model.interfaces.AnalyticsInterface;
import jp.lannero.lib.model.interfaces.BannerAdInterface;
import jp.lannero.lib.model.interfaces.IconAdInterface;
import jp.lannero.lib.model.interfaces.InterstitialAdInterface;
import jp.lannero.lib.model.interfaces.LeaderBoardInterface;
import jp.lannero.lib.model.interfaces.PurchaseInterface;
import jp.lannero.lib.model.interfaces.RewardAdInterface;
import jp.lannero.lib.model.interfaces.WallAdInterface;
import jp.lannero.lib.util.LocalNotificationReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * カスタマイズ済み Cocos2dx
 */
public abstract class CoffeeActivity extends Cocos2dxActivity {
  /**
   * Current instance for the static entry points; set first thing in initCoffee and set back to
   * null in onDestroy, so every static call that checks it becomes a no-op once the activity is
   * destroyed.
   */
  static protected CoffeeActivity mActivity = null;
  /**
   * Created in initCoffee from onCreate, so it posts to the main thread's looper; null before
   * onCreate and after onDestroy.
   */
  protected Handler mHandler = null;

  // 広告
  public static final int CoffeeAdsStatusNoAds = 0;
  /**
   * Ad status values stored in coffeeAdsStatus; the consent callbacks write them and isNoAds,
   * isNonPersonalizedAds and isPersonalizedAds compare against them.
   */
  public static final int CoffeeAdsStatusNonPersonalized = 1;
  public static final int CoffeeAdsStatusPersonalized = 2;

  // スクリーンモード
  private int designWidth = 0;
  private int designHeight = 0;
  private int screenMode = 0;
  private boolean tabletMode = false;
  /**
   * Screen modes are compared with >= in setDisplay, so their order matters: INCH_4 includes the
   * INCH_3_5 handling and FLEXIBLE runs the INCH_4 step before overriding the game height.
   */
  protected final int SCREEN_MODE_INCH_3_5 = 0;
  protected final int SCREEN_MODE_INCH_4 = 1;
  protected final int SCREEN_MODE_FLEXIBLE = 2;
  // スクリーンサイズにマージンを含む
  protected float screenWidth = 0.0f;
  protected float screenHeight = 0.0f;
  // ディスプレイサイズ
  protected float displayWidth = 0.0f;
  protected float displayHeight = 0.0f;
  // マージンサイズ
  protected float marginWidth = 0.0f;
  /**
   * Each margin is half the leftover space on one side of the fitted game area, in pixels; both
   * stay 0 until setDisplay runs.
   */
  protected float marginHeight = 0.0f;
  // マスター倍率
  protected float scaleMaster = 1.0f;
  // density
  protected float density = 1.0f;
  // 画像設定
  protected boolean isLongScreen = false;
  /**
   * True only in FLEXIBLE mode when the portrait-normalised aspect is at least 2.0; it also adds
   * an extra offset to marginHeight.
   */
  protected boolean isSuperLongScreen = false;
  // タブレット
  protected boolean isTablet = false;

  /**
   * Full-screen FrameLayout added over the activity content, where the splash image and other
   * native views go.
   */
  protected FrameLayout mainLayout = null;
  private ImageView splashView = null;

  // 連携ユニット
  protected Map<String, BaseUnit> unitList = null;

  /**
   * Typed views of units that are also stored in unitList, so they receive lifecycle forwarding
   * while the static delegates reach them directly.
   */
  protected LeaderBoardInterface leaderBoardUnit = null;
  protected AchievementInterface achievementUnit = null;
  protected PurchaseInterface purchaseUnit = null;
  protected AnalyticsInterface analyticsUnit = null;

  // クリップボード
  private String clipboardLabel = "";
  private String clipboardText = "";

  // 結果連携
  private Map<String, Map<Integer, Integer>> incentiveMap = null;

  // 広告ステータス
  private int coffeeAdsStatus = CoffeeAdsStatusPersonalized;
  /**
   * Hooks behind the static CreateAds and RemoveAds; subclasses decide what creating and removing
   * ads means.
   */
  protected abstract void createAds();
  protected abstract void removeAds();

  /**
   * super.onCreate runs first, so the window and the Cocos2d-x base are set up before the flags
   * are applied and initCoffee adds the main layout.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    System.out.println("onCreate()");
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    initCoffee();
  }

  // ハンドラ
  public Handler getHandler() {
    return mHandler;
  }

  // サイズ計算
  public float getScaledWidth(float width) {
    return width * scaleMaster;
  }

  // メインレイアウト
  public FrameLayout getMainLayout() {
    return mainLayout;
  }

  // マージン
  public float getMarginWidth() {
    return marginWidth;
  }
  public float getMarginHeight() {
    return marginHeight;
  }

  // Unit
  public void addUnit(String name, BaseUnit unit) {
    // A name that is already present is replaced; a null unit is accepted and then skipped by the
    // lifecycle loops; after onDestroy the map is null and the call is ignored.
    if (unitList == null) {
      return;
    }

    unitList.put(name, unit);
  }

  public void removeUnit(String name) {
    if (unitList == null) {
      return;
    }

    unitList.remove(name);
  }

  public boolean isContainsUnit(String name) {
    if (unitList == null) {
      return false;
    }

    return unitList.containsKey(name);
  }

  public BaseUnit getUnit(String name) {
    // Returns null for an unknown name or after onDestroy, which every static Show/Hide helper
    // treats as "do nothing".
    if (unitList == null || !isContainsUnit(name)) {
      return null;
    }

    return unitList.get(name);
  }

  protected void setLeaderBoard(String name, LeaderBoardInterface unit) {
    // The unit must also extend BaseUnit, otherwise this cast throws ClassCastException before the
    // shortcut field is set.
    addUnit(name, (BaseUnit)unit);
    leaderBoardUnit = unit;
  }

  protected void setAchievement(String name, AchievementInterface unit) {
    addUnit(name, (BaseUnit)unit);
    achievementUnit = unit;
  }

  protected void setPurchase(String name, PurchaseInterface unit) {
    addUnit(name, (BaseUnit)unit);
    purchaseUnit = unit;
  }

  protected void setAnalytics(String name, AnalyticsInterface unit) {
    addUnit(name, (BaseUnit)unit);
    analyticsUnit = unit;
  }

  // 広告ステータス
  public boolean isNoAds() {
    // Exactly one of these three is true at a time, since coffeeAdsStatus only ever holds one of
    // the three constants.
    return coffeeAdsStatus == CoffeeAdsStatusNoAds;
  }

  public boolean isNonPersonalizedAds() {
    return coffeeAdsStatus == CoffeeAdsStatusNonPersonalized;
  }

  public boolean isPersonalizedAds() {
    return coffeeAdsStatus == CoffeeAdsStatusPersonalized;
  }

  // 開始
  @Override
  public void onStart() {
    System.out.println("onStart()");
    super.onStart();

    // Units are started after the base activity; HashMap iteration gives them no defined order.
    if (unitList != null) {
      for (BaseUnit unit : unitList.values()) {
        if (unit == null) {
          continue;
        }

        unit.start();
      }
    }
  }

  // ポーズ
  @Override
  protected void onPause() {
    System.out.println("onPause()");

    // Units are paused before super.onPause, the reverse of onResume, so they stop while the
    // activity is still fully resumed.
    if (unitList != null) {
      for (BaseUnit unit : unitList.values()) {
        if (unit == null) {
          continue;
        }

        unit.pause();
      }
    }

    super.onPause();
  }

  // レジューム
  @Override
  protected void onResume() {
    System.out.println("onResume()");
    super.onResume();

    // Units resume only after the base activity has resumed.
    if (unitList != null) {
      for (BaseUnit unit : unitList.values()) {
        if (unit == null) {
          continue;
        }

        unit.resume();
      }
    }
  }

  // 停止
  @Override
  protected void onStop() {
    System.out.println("onStop()");

    // As with onPause, units stop before the base activity does.
    if (unitList != null) {
      for (BaseUnit unit : unitList.values()) {
        if (unit == null) {
          continue;
        }

        unit.stop();
      }
    }

    super.onStop();
  }

  // 解放
  @Override
  protected void onDestroy() {
    System.out.println("onDestroy()");

    // Each unit is destroyed, then every reference is dropped; the null unitList afterwards turns
    // addUnit, removeUnit and getUnit into no-ops.
    if (unitList != null) {
      for (BaseUnit unit : unitList.values()) {
        if (unit == null) {
          continue;
        }

        unit.destroy();
      }

      unitList = null;
    }

    // Clearing the static reference makes later static calls return early instead of touching a
    // destroyed activity.
    mActivity = null;
    mHandler = null;

    splashView = null;

    leaderBoardUnit = null;
    achievementUnit = null;
    purchaseUnit = null;
    analyticsUnit = null;

    incentiveMap = null;

    mainLayout = null;

    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    System.out.println("onActivityResult(" + requestCode + "," + resultCode + ")");

    // Incentives are granted only on RESULT_OK; a cancelled share leaves its entry in
    // incentiveMap, where a later post with the same key replaces it.
    if (resultCode == Activity.RESULT_OK) {
      if (incentiveMap != null && !incentiveMap.isEmpty()) {
        Iterator<String> keyIterator = incentiveMap.keySet().iterator();
        while (keyIterator.hasNext()) {
          String key = keyIterator.next();

          Map<Integer, Integer> subMap = incentiveMap.get(key);
          for (Integer subKey : subMap.keySet()) {
            if (subKey == requestCode) {
              // Removing through the iterator avoids ConcurrentModificationException, and each
              // entry pays out once; break leaves only the inner loop, so every key whose code
              // matches is paid.
              keyIterator.remove();
              // The reward value is the one stored when the share was sent, 1 for both send
              // methods, and is passed to native code with the key.
              giveIncentive(key, subMap.get(subKey));
              break;
            }
          }
        }
      }
    }

    // Every unit sees every result, whatever its result code and whether or not it matched an
    // incentive.
    if (unitList != null) {
      for (BaseUnit unit : unitList.values()) {
        if (unit == null) {
          continue;
        }

        unit.activityResult(requestCode, resultCode, data);
      }
    }
  }

  // 初期設定
  private void initCoffee() {
    // mActivity is set before anything else so static calls made from initCustom already reach
    // this instance.
    mActivity = this;
    mHandler = new Handler();

    splashView = null;

    // 連携ユニット
    unitList = new HashMap<String, BaseUnit>();
    leaderBoardUnit = null;
    achievementUnit = null;
    purchaseUnit = null;
    analyticsUnit = null;

    incentiveMap = new HashMap<String, Map<Integer, Integer>>();

    clipboardLabel = "";
    clipboardText = "";

    // 広告ステータス
    coffeeAdsStatus = CoffeeAdsStatusPersonalized;
    consentForm = null;

    // メインレイアウト
    mainLayout = new FrameLayout(this);
    // addContentView layers the FrameLayout over the existing content instead of replacing it, so
    // native views sit on top of the game view.
    addContentView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // Runs last, so subclasses can already register units, use mainLayout and call showSplash.
    initCustom();
  }

  protected abstract void initCustom();

  /**
   * Fits a design resolution onto the real screen and stores the scale, drawn size and margins.
   * The screen and design are first turned to portrait, the game area is widened or lengthened as
   * the mode allows, and the result is turned back. Example: design 640x1136 on a 1080x2340 screen
   * gives scale 1.6875 in every mode.
   */
  protected void setDisplay(int designW, int designH, int screen_mode, boolean tablet_mode) {
    // デザインモード
    designWidth = designW;
    designHeight = designH;
    // モード
    screenMode = screen_mode;
    tabletMode = tablet_mode;

    // スクリーンサイズ取得
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    density = metrics.density;

    float screenW = 0.0f;
    float screenH = 0.0f;
    Cocos2dxGLSurfaceView glView = getGLSurfaceView();
    // Prefers the GL view's laid-out size; before layout it reports 0, and the display size is
    // used instead.
    if (glView != null) {
      screenW = glView.getWidth();
      screenH = glView.getHeight();
    }

    if (screenW == 0.0f || screenH == 0.0f) {
      screenW = display.getWidth();
      screenH = display.getHeight();
    }

    // 縦設定補正
    boolean isLandScape = false;
    // Orientation comes from the design size only, not from the device; a square design counts as
    // portrait. Both sizes are then swapped into portrait so a single path handles both cases.
    if (designW > designH) {
      isLandScape = true;
    }

    // 縦向きに揃えたスクリーン縦横
    float screenSA_W = isLandScape ? screenH : screenW;
    float screenSA_H = isLandScape ? screenW : screenH;

    // ディスプレイアスペクト比
    float displayAspect = screenSA_H / screenSA_W;

    // デザインを縦向きの同じ設定にする
    int designTW = isLandScape ? designH : designW;
    int designTH = isLandScape ? designW : designH;

    // デザインアスペクト比
    float designAspect = (float)designTH / designTW;

    // ディスプレイが長いか
    boolean isLongDsp = displayAspect > designAspect;

    // ゲームスクリーン縦横
    float gameTW = designTW;
    // Game size starts as the design size; a display counts as long when its height/width exceeds
    // the design's, e.g. 2340/1080 = 2.1667 against 1136/640 = 1.775.
    float gameTH = designTH;

    // ディスプレイ倍率
    float displayScale = 1.0f;

    // 長い画面比率
    boolean longScreen = false;
    boolean superLongScreen = false;

    // Long displays are fitted by width. In INCH_3_5 mode neither step below runs, so the game
    // stays at the design height and the spare height becomes top and bottom margins.
    if (isLongDsp) {
      // 長い画面設定
      if (screen_mode >= SCREEN_MODE_INCH_4) {
        // 4インチに固定はどんなに長くても約16:9倍まで
        final float aspectInch4 = 1.775f;
        // アスペクト比で設定
        longScreen = displayAspect >= aspectInch4;

        // INCH_4 lets the game grow taller up to about 16:9. Example: aspect 2.1667 gives
        // aspectAlt 2.1667*640 = 1386.7, capped to target 1.775*640 = 1136, so gameTH stays 1136
        // and longScreen is true.
        gameTW = designTW;
        float aspectAlt = displayAspect * gameTW;
        float target = aspectInch4 * gameTW;

        // それでもアスペクト比を超える場合は頭打ちで上下にマージン
        if (aspectAlt > target) {
          aspectAlt = target;
        }

        gameTH = aspectAlt;
      }

      // サラに長い画面設定
      if (screen_mode >= SCREEN_MODE_FLEXIBLE) {
        // 高さに合わせる
        gameTW = designTW;
        // FLEXIBLE drops the cap and matches the display exactly: 2.1667*640 = 1386.7, and
        // superLongScreen is true because the aspect is at least 2.0.
        gameTH = displayAspect * gameTW;

        superLongScreen = displayAspect >= 2.0f;
      }

      // 幅に合わせるので、余った高さは上下の余白になる
      displayScale = screenSA_W / gameTW;
    } else {
      // Short or equal displays are fitted by height. Example for a 1536x2048 screen: scale
      // 2048/1136 = 1.8028; with tabletMode the width grows to 1136/1.3333 = 852, which fills 1536
      // px; without it 640*1.8028 = 1153.8 px leaves margins of 191.1 px.
      if (tabletMode) {
        // 画面比率に合わせて幅を広げる
        gameTW = gameTH / displayAspect;
      }

      // 高さに合わせるので、余った幅は左右の余白になる
      displayScale = screenSA_H / gameTH;
    }

    // スクリーン設定に修正
    float gameW = isLandScape ? gameTH : gameTW;
    // Swaps the game size back to the design's orientation, undoing the portrait normalisation.
    float gameH = isLandScape ? gameTW : gameTH;

    System.out.println("CoffeeActivity: screen(" + screenW + "x" + screenH + ")"
      + " design(" + designW + "x" + designH + ")"
      + " game(" + gameW + "x" + gameH + ")"
      + " landscape=" + isLandScape
      + " longscreen=" + longScreen
      + " superlong=" + superLongScreen
      + " scale=" + displayScale);

    // マスター設定
    screenWidth = isLandScape ? screenSA_H : screenSA_W;
    // After the swap back these equal the measured screen size in its own orientation.
    screenHeight = isLandScape ? screenSA_W : screenSA_H;

    // Size in pixels of the fitted game area, e.g. 640x1136 at 1.6875 is 1080x1917.
    displayWidth = gameW * displayScale;
    displayHeight = gameH * displayScale;

    marginWidth = (screenWidth - displayWidth) / 2.0f;
    // Continuing the 1080x2340 example: INCH_4 gives (2340-1917)/2 = 211.5; FLEXIBLE fills the
    // height, so the margin is 0 plus the super-long offset of 50 scaled units, 1.6875*50 =
    // 84.375.
    marginHeight = ((screenHeight - displayHeight) / 2.0f) + (superLongScreen ? displayScale * 50 : 0);

    // マスター倍率適用
    scaleMaster = displayScale;
    // 長い画面設定
    isLongScreen = longScreen;
    isSuperLongScreen = superLongScreen;

    // タブレットかどうか
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Tablet detection reads only the XLARGE screen-size class and is separate from the
      // tablet_mode argument that shaped the layout.
      isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    } else {
      // それ以外はスマートフォンとする
      isTablet = false;
    }

    System.out.println("CoffeeActivity: display(" + displayWidth + "x" + displayHeight + ")"
      + " margin(" + marginWidth + "x" + marginHeight + ")"
      + " tablet=" + isTablet);
  }

  /**
   * The splash fills mainLayout and stays on top of the game until HideSplash removes it; nothing
   * is shown before initCoffee has created the layout.
   */
  protected void showSplash(int resID) {
    if (mainLayout == null) {
      return;
    }

    splashView = new ImageView(this);
    splashView.setImageResource(resID);
    mainLayout.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }

  /**
   * Needs mActivity to be set, so it may only be called between onCreate and onDestroy.
   */
  public static void SetDisplay(int designW, int designH, int screenMode, boolean tabletMode) {
    mActivity.setDisplay(designW, designH, screenMode, tabletMode);
  }

  /**
   * View changes must happen on the UI thread, so removal is posted; the inner null checks cover a
   * destroy or a second hide that runs first.
   */
  public static void HideSplash() {
    if (mActivity == null) {
      return;
    }

    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mActivity.mainLayout != null) {
          if (mActivity.splashView != null) {
            mActivity.mainLayout.removeView(mActivity.splashView);
            mActivity.splashView = null;
          }
        }
      }
    });
  }

  /**
   * Falls back to "en" when there is no activity; otherwise it returns the language code of the
   * current configuration locale.
   */
  public static String GetLanguage() {
    if (mActivity == null) {
      return "en";
    }

    return mActivity.getResources().getConfiguration().locale.getLanguage();
  }

  public static String GetModelName() {
    return Build.MODEL;
  }

  public static String GetOSVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * Reports connected only when an active network exists and is connected; if the connectivity
   * service is unavailable it returns true.
   */
  public static boolean IsNetworked() {
    if (mActivity == null) {
      return false;
    }

    ConnectivityManager connectMgr = (ConnectivityManager)mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
    if (connectMgr != null) {
      NetworkInfo info = connectMgr.getActiveNetworkInfo();
      return info != null && info.isConnected();
    }

    return true;
  }

  /**
   * Any failure, such as no app able to handle the URI, is swallowed, so the caller gets no
   * signal.
   */
  public static void OpenURL(String url) {
    if (mActivity == null) {
      return;
    }

    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      mActivity.startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * pkg must not be null; an empty name is rejected, and NameNotFoundException means not
   * installed.
   */
  public static boolean IsInstalled(String pkg) {
    if (mActivity == null) {
      return false;
    }

    if (pkg.equals("")) {
      return false;
    }

    try {
      mActivity.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * getLaunchIntentForPackage returns null for a package without a launch activity; the resulting
   * failure in startActivity falls into the empty catch.
   */
  public static void ExecApp(String pkg) {
    if (mActivity == null) {
      return;
    }

    if (pkg.equals("")) {
      return;
    }

    try {
      Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(pkg);
      mActivity.startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * The text goes through instance fields to the UI-thread runnable, which reads clipboardText
   * when it runs; the label is stored but not passed to the clipboard.
   */
  public static void CopyToClipboard(String label, String text) {
    if (mActivity == null) {
      return;
    }

    mActivity.clipboardLabel = label;
    mActivity.clipboardText = text;

    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ClipboardManager clipboard =
          (ClipboardManager)mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboard.setText(mActivity.clipboardText);
      }
    });
  }

  /**
   * Screen-on flags change the window, so both helpers post to the UI thread; KeepScreenOff clears
   * the same flag.
   */
  public static void KeepScreenOn() {
    if (mActivity == null) {
      return;
    }

    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    });
  }

  public static void KeepScreenOff() {
    if (mActivity == null) {
      return;
    }

    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    });
  }

  /**
   * No package is set, so the system resolves any app that accepts plain-text sends.
   */
  public static void SendTwitter(String text) {
    if (mActivity == null) {
      return;
    }

    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      mActivity.startActivity(intent);
    } catch (Exception e) {
    }
  }

  public static void SendTwitterWithResult(String text, String key) {
    if (mActivity == null) {
      return;
    }

    // The request code is the key's hash with the sign bit cleared (a negative code gets no result),
    // so onActivityResult can map the result back to the key. Posting again with the same key
    // replaces the earlier entry. An empty key records nothing, so no incentive follows.
    int requestCode = key.hashCode() & Integer.MAX_VALUE;

    // 連携コードを保持しておく
    if (!key.equals("") && mActivity.incentiveMap != null) {
      Map<Integer, Integer> rewardMap = new HashMap<Integer, Integer>();
      rewardMap.put(requestCode, 1);
      mActivity.incentiveMap.put(key, rewardMap);
    }

    // The send is limited to one fixed package; if no activity there accepts it, the exception is
    // swallowed while the incentive entry recorded above stays in place.
    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.setPackage("com.twitter.android");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      mActivity.startActivityForResult(intent, requestCode);
    } catch (Exception e) {
    }
  }

  public static void SendTwitterWithImage(String text, String path, String key) {
    if (mActivity == null) {
      return;
    }

    // Same request-code scheme as SendTwitterWithResult, so onActivityResult maps the result back
    // to key.
    int requestCode = key.hashCode() & Integer.MAX_VALUE;

    // 連携コードを保持しておく
    if (!key.equals("") && mActivity.incentiveMap != null) {
      Map<Integer, Integer> rewardMap = new HashMap<Integer, Integer>();
      rewardMap.put(requestCode, 1);
      mActivity.incentiveMap.put(key, rewardMap);
    }

    try {
      File file = new File(path);
      // The file is made world-readable before any URI is built, in both branches.
      file.setReadable(true, false);
      // As in ShareWithImage: a content URI from FileProvider from API 24 on, a file URI below.
      Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
          ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file)
          : Uri.fromFile(file);

      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/png");
      intent.setPackage("com.twitter.android");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      mActivity.startActivityForResult(intent, requestCode);
    } catch (Exception e) {
    }
  }

  /**
   * Sends plain text through whatever app the system resolves, with no result tracking.
   */
  public static void SendFacebook(String text) {
    if (mActivity == null) {
      return;
    }

    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      mActivity.startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * Text is URL-encoded as UTF-8, so e.g. "a b" becomes "a+b", and placed in a custom-scheme URI
   * that is opened in a new task.
   */
  public static void SendLine(String text) {
    if (mActivity == null) {
      return;
    }

    try {
      String enc = URLEncoder.encode(text, "UTF-8");
      String scheme = "line://msg/text/" + enc;

      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(scheme));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      mActivity.startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * The path is appended to the scheme URI without encoding, and the file is made world-readable
   * first.
   */
  public static void SendLineWithImage(String path) {
    if (mActivity == null) {
      return;
    }

    try {
      File file = new File(path);
      file.setReadable(true, false);

      String scheme = "line://msg/image/" + path;

      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(scheme));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      mActivity.startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * Wrapping in a chooser makes the user pick the target each time.
   */
  public static void ShareWithText(String text) {
    if (mActivity == null) {
      return;
    }

    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      mActivity.startActivity(Intent.createChooser(intent, "Share to"));
    } catch (Exception e) {
    }
  }

  /**
   * From API 24 on, the file must lie under a path the app's FileProvider, with authority package
   * name plus ".fileprovider", exposes; otherwise getUriForFile throws and the share is silently
   * skipped.
   */
  public static void ShareWithImage(String text, String path) {
    if (mActivity == null) {
      return;
    }

    try {
      Uri uri = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        File file = new File(path);
        uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
      } else {
        File file = new File(path);
        file.setReadable(true, false);
        uri = Uri.fromFile(file);
      }

      if (uri == null) {
        return;
      }

      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/png");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      mActivity.startActivity(Intent.createChooser(intent, "Share to"));
    } catch (Exception e) {
    }
  }

  /**
   * Schedules one notification delay seconds from now under request_id; an empty message is
   * ignored, and message must not be null.
   */
  public static void RegistLocalPush(String message, int delay, int request_id) {
    if (mActivity == null) {
      return;
    }

    if (message.equals("")) {
      return;
    }

    try {
      PendingIntent intent = getPendingIntent(message, request_id);
      if (intent == null) {
        return;
      }

      Calendar calendar = Calendar.getInstance();
      if (calendar == null) {
        return;
      }
      calendar.setTimeInMillis(System.currentTimeMillis());
      // Delay is in seconds, e.g. 3600 fires one hour later; 0 or a negative value gives a time at
      // or before now.
      calendar.add(Calendar.SECOND, delay);

      AlarmManager alarmMgr = (AlarmManager)mActivity.getSystemService(Activity.ALARM_SERVICE);
      if (alarmMgr != null) {
        // RTC_WAKEUP fires even while the device sleeps; setting an alarm with a matching
        // PendingIntent replaces the earlier one, so re-registering an id reschedules it.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Cancels both the pending alarm and any notification already shown with id request_id.
   */
  public static void RemoveLocalPush(int request_id) {
    if (mActivity == null) {
      return;
    }

    try {
      AlarmManager alarmMgr = (AlarmManager)mActivity.getSystemService(Activity.ALARM_SERVICE);
      if (alarmMgr != null) {
        // PendingIntent matching ignores extras, so the empty message still matches the registered
        // intent; the returned intent is also cancelled so it cannot be reused.
        PendingIntent intent = getPendingIntent("", request_id);
        if (intent != null) {
          alarmMgr.cancel(intent);
          intent.cancel();
        }
      }

      NotificationManager notificationMgr = (NotificationManager)mActivity.getSystemService(Activity.NOTIFICATION_SERVICE);
      if (notificationMgr != null) {
        notificationMgr.cancel(request_id);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Cancels alarms for ids from up to but not including to, e.g. 0 to 3 cancels 0, 1 and 2; from
   * >= to cancels none.
   */
  public static void RemoveLocalPush(int from, int to) {
    if (mActivity == null) {
      return;
    }

    try {
      AlarmManager alarmMgr = (AlarmManager)mActivity.getSystemService(Activity.ALARM_SERVICE);
      if (alarmMgr != null) {
        for (int idx = from; idx < to; idx++) {
          PendingIntent intent = getPendingIntent("", idx);
          if (intent != null) {
            alarmMgr.cancel(intent);
            intent.cancel();
          }
        }
      }

      NotificationManager notificationMgr = (NotificationManager)mActivity.getSystemService(Activity.NOTIFICATION_SERVICE);
      if (notificationMgr != null) {
        // Unlike the single-id version, this removes every notification the app is showing, not
        // only those in the range.
        notificationMgr.cancelAll();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Register and remove must build the same component, action and request code so the system sees
   * the same PendingIntent; returns null when there is no activity or creation fails.
   */
  static private PendingIntent getPendingIntent(String message, int request_id) {
    if (mActivity == null) {
      return null;
    }

    try {
      Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
      intent.setAction(mActivity.getPackageName() + "ACTION_LOCAL_PUSH");
      intent.putExtra("notification_id", request_id);
      intent.putExtra("message", message);
      // FLAG_UPDATE_CURRENT keeps one PendingIntent per request_id and overwrites its extras, so
      // the latest message wins.
      return PendingIntent.getBroadcast(mActivity, request_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Forwards to the subclass hook; does nothing when there is no activity.
   */
  public static void CreateAds() {
    if (mActivity == null) {
      return;
    }

    mActivity.createAds();
  }

  public static void RemoveAds() {
    if (mActivity == null) {
      return;
    }

    mActivity.removeAds();
  }

  /**
   * Unknown names do nothing, as does a call before onCreate or after onDestroy.
   */
  public static void ShowUnit(String name) {
    if (mActivity == null) {
      return;
    }

    BaseUnit unit = mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.show();
  }

  public static void HideUnit(String name) {
    if (mActivity == null) {
      return;
    }

    BaseUnit unit = mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.hide();
  }

  public static void ShowBannerAd(String name) {
    if (mActivity == null) {
      return;
    }

    // A unit registered under this name must implement the ad interface, otherwise the cast throws
    // ClassCastException; a null lookup casts without error and is skipped. The other typed ad
    // helpers below follow the same rule.
    BannerAdInterface unit = (BannerAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.showBannerAd();
  }

  public static void HideBannerAd(String name) {
    if (mActivity == null) {
      return;
    }

    BannerAdInterface unit = (BannerAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.hideBannerAd();
  }

  public static void ShowIconAd(String name) {
    if (mActivity == null) {
      return;
    }

    IconAdInterface unit = (IconAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.showIconAd();
  }

  public static void HideIconAd(String name) {
    if (mActivity == null) {
      return;
    }

    IconAdInterface unit = (IconAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.hideIconAd();
  }

  public static void ShowWallAd(String name) {
    if (mActivity == null) {
      return;
    }

    WallAdInterface unit = (WallAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.showWallAd();
  }

  public static void HideWallAd(String name) {
    if (mActivity == null) {
      return;
    }

    WallAdInterface unit = (WallAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.hideWallAd();
  }

  public static void ShowInterstitialAd(String name) {
    if (mActivity == null) {
      return;
    }

    InterstitialAdInterface unit = (InterstitialAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.showInterstitialAd();
  }

  /**
   * False whenever there is no activity or no unit under that name.
   */
  public static boolean IsLoadedInterstitialAd(String name) {
    if (mActivity == null) {
      return false;
    }

    InterstitialAdInterface unit = (InterstitialAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return false;
    }

    return unit.isLoadedInterstitialAd();
  }

  public static void ShowRewardAd(String name, String block) {
    if (mActivity == null) {
      return;
    }

    // Same cast rule as the other ad helpers; the unit must implement RewardAdInterface.
    RewardAdInterface unit = (RewardAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return;
    }

    unit.showRewardAd();
  }

  public static boolean IsLoadedRewardAd(String name, String block) {
    if (mActivity == null) {
      return false;
    }

    RewardAdInterface unit = (RewardAdInterface)mActivity.getUnit(name);
    if (unit == null) {
      return false;
    }

    return unit.isLoadedRewardAd();
  }

  public static void ShowReviewAlert() {
    // nop
  }

  public static void TerminateApp() {
    // nop
  }

  public static void ShowGooglePlusButton() {
    // nop
  }

  public static void HideGooglePlusButton() {
    // nop
  }

  /**
   * Each leaderboard call delegates to leaderBoardUnit when setLeaderBoard has run, and otherwise
   * does nothing or returns false.
   */
  public static boolean IsLoginedLeaderBoard() {
    if (mActivity != null && mActivity.leaderBoardUnit != null) {
      return mActivity.leaderBoardUnit.isLoginedLeaderBoard();
    }

    return false;
  }

  public static void LoginLeaderBoard() {
    if (mActivity != null && mActivity.leaderBoardUnit != null) {
      mActivity.leaderBoardUnit.loginLeaderBoard();
    }
  }

  public static void ShowLeaderBoard(String category) {
    if (mActivity != null && mActivity.leaderBoardUnit != null) {
      mActivity.leaderBoardUnit.showLeaderBoard(category);
    }
  }

  public static void SendScore(String category, int score) {
    if (mActivity != null && mActivity.leaderBoardUnit != null) {
      mActivity.leaderBoardUnit.sendScore(category, score);
    }
  }

  public static void ResetScores() {
    if (mActivity != null && mActivity.leaderBoardUnit != null) {
      mActivity.leaderBoardUnit.resetScores();
    }
  }

  public static void AddScore(String category, int score) {
    if (mActivity != null && mActivity.leaderBoardUnit != null) {
      mActivity.leaderBoardUnit.addScore(category, score);
    }
  }

  public static void SendScores() {
    if (mActivity != null && mActivity.leaderBoardUnit != null) {
      mActivity.leaderBoardUnit.sendScores();
    }
  }

  /**
   * Achievement calls follow the same pattern, relying on achievementUnit set through
   * setAchievement.
   */
  public static boolean IsLoginedAchievement() {
    if (mActivity != null && mActivity.achievementUnit != null) {
      return mActivity.achievementUnit.isLoginedAchievement();
    }

    return false;
  }

  public static void LoginAchievement() {
    if (mActivity != null && mActivity.achievementUnit != null) {
      mActivity.achievementUnit.loginAchievement();
    }
  }

  public static void ShowAchievement() {
    if (mActivity != null && mActivity.achievementUnit != null) {
      mActivity.achievementUnit.showAchievement();
    }
  }

  public static void SendAchievement(String id, int percent) {
    if (mActivity != null && mActivity.achievementUnit != null) {
      mActivity.achievementUnit.sendAchievement(id, percent);
    }
  }

  public static void ResetAchievements() {
    if (mActivity != null && mActivity.achievementUnit != null) {
      mActivity.achievementUnit.resetAchievements();
    }
  }

  public static void AddAchievements(String id, int percent) {
    if (mActivity != null && mActivity.achievementUnit != null) {
      mActivity.achievementUnit.addAchievements(id, percent);
    }
  }

  public static void SendAchievements() {
    if (mActivity != null && mActivity.achievementUnit != null) {
      mActivity.achievementUnit.sendAchievements();
    }
  }

  /**
   * Purchase calls need purchaseUnit from setPurchase; without it they are silently dropped.
   */
  public static void ShowPurchase(String id) {
    if (mActivity != null && mActivity.purchaseUnit != null) {
      mActivity.purchaseUnit.showPurchase(id);
    }
  }

  public static void CheckPurchase(String id) {
    if (mActivity != null && mActivity.purchaseUnit != null) {
      mActivity.purchaseUnit.checkPurchase(id);
    }
  }

  public static void RestorePurchase() {
    if (mActivity != null && mActivity.purchaseUnit != null) {
      mActivity.purchaseUnit.restorePurchase();
    }
  }

  /**
   * Analytics calls need analyticsUnit from setAnalytics; without it they do nothing.
   */
  public static void SendScreen(String name) {
    if (mActivity != null && mActivity.analyticsUnit != null) {
      mActivity.analyticsUnit.sendScreen(name);
    }
  }

  public static void SendTrack(String category, String event, String label, int value) {
    if (mActivity != null && mActivity.analyticsUnit != null) {
      mActivity.analyticsUnit.sendTrack(category, event, label, value);
    }
  }

  public static void DispatchTracking() {
    if (mActivity != null && mActivity.analyticsUnit != null) {
      mActivity.analyticsUnit.dispatchTracking();
    }
  }

  public static void PauseDispatch() {
    if (mActivity != null && mActivity.analyticsUnit != null) {
      mActivity.analyticsUnit.pauseDispatch();
    }
  }

  public static void ResumeDispatch() {
    if (mActivity != null && mActivity.analyticsUnit != null) {
      mActivity.analyticsUnit.resumeDispatch();
    }
  }

  public static void SetDispatchInterval(int sec) {
    if (mActivity != null && mActivity.analyticsUnit != null) {
      mActivity.analyticsUnit.setDispatchInterval(sec);
    }
  }

  // Consent
  private ConsentForm consentForm = null;

  // EEAかどうか
  public boolean isEEA() {
    // Asks the consent library, which reports true both when the request location is in the EEA
    // and when it is not yet known.
    return ConsentInformation.getInstance(mActivity).isRequestLocationInEeaOrUnknown();
  }

  /**
   * No null check: it needs a live activity.
   */
  public static boolean IsEEA() {
    return mActivity.isEEA();
  }

  // 状態確認
  public static void CheckConsent(String publisherId, String privacy) {
    // The update is asynchronous, so the ad status stays at its default of personalized until a
    // callback sets it; mActivity must be set when this is called.
    ConsentInformation consentInformation = ConsentInformation.getInstance(mActivity);
    String[] publisherIds = {publisherId};
    consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
      @Override
      public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        boolean inEEA = ConsentInformation.getInstance(mActivity).isRequestLocationInEeaOrUnknown();
        if (inEEA) {
          switch (consentStatus) {
            // With no recorded choice inside the EEA, ads are off until the user answers; the
            // early return skips doneConsent here, and the form's close callback calls it instead.
            case UNKNOWN: {
              mActivity.coffeeAdsStatus = CoffeeAdsStatusNoAds;
              // ダイアログ表示
              ShowConsent(privacy);
            }
            return;
            case NON_PERSONALIZED:
              mActivity.coffeeAdsStatus = CoffeeAdsStatusNonPersonalized;
              break;
            case PERSONALIZED:
              mActivity.coffeeAdsStatus = CoffeeAdsStatusPersonalized;
              break;
          }
        } else {
          // Outside the EEA, ads are always personalized, whatever status the library reports.
          mActivity.coffeeAdsStatus = CoffeeAdsStatusPersonalized;
        }

        // Reached for a known status or outside the EEA, so subclasses learn that coffeeAdsStatus
        // is final.
        mActivity.doneConsent();

        System.out.println("checkConsent coffeeAdsStatus=" + mActivity.coffeeAdsStatus);
      }

      // On failure the status becomes no ads, and doneConsent is not called.
      @Override
      public void onFailedToUpdateConsentInfo(String errorDescription) {
        // 取得に失敗した場合は広告なし扱い
        mActivity.coffeeAdsStatus = CoffeeAdsStatusNoAds;
      }
    });
  }

  // ダイアログ
  public static void ShowConsent(final String privacy) {
    // The form is built on the UI thread; a privacy string that is not a valid URL aborts without
    // showing anything or calling doneConsent.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        URL privacyUrl = null;
        try {
          privacyUrl = new URL(privacy);
        } catch (MalformedURLException e) {
          e.printStackTrace();
          return;
        }

        // The form offers both personalized and non-personalized ads; the reference is kept in the
        // instance so the load callback can show it.
        mActivity.consentForm = new ConsentForm.Builder(mActivity, privacyUrl)
          .withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
              // show is posted to the UI thread because the form must not be shown from the
              // loader's callback thread.
              mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  mActivity.consentForm.show();
                }
              });
            }

            @Override
            public void onConsentFormOpened() {
              // nop
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
              // Any status other than the two explicit ones, such as UNKNOWN, means no ads.
              switch (consentStatus) {
                case NON_PERSONALIZED:
                  mActivity.coffeeAdsStatus = CoffeeAdsStatusNonPersonalized;
                  break;
                case PERSONALIZED:
                  mActivity.coffeeAdsStatus = CoffeeAdsStatusPersonalized;
                  break;
                default:
                  mActivity.coffeeAdsStatus = CoffeeAdsStatusNoAds;
                  break;
              }

              mActivity.doneConsent();

              System.out.println("showConsent coffeeAdsStatus=" + mActivity.coffeeAdsStatus);
            }

            // A load or show error leaves the status unchanged and does not call doneConsent.
            @Override
            public void onConsentFormError(String reason) {
              // nop
            }
          })
          .withPersonalizedAdsOption()
          .withNonPersonalizedAdsOption()
          .build();

        if (mActivity.consentForm != null) {
          // load is asynchronous; onConsentFormLoaded then shows the form.
          mActivity.consentForm.load();
        }
      }
    });
  }

  /**
   * Empty hook called after the ad status is decided, either from the update callback or when the
   * form closes.
   */
  protected void doneConsent() {
  }

  /**
   * Implemented in native code; called from onActivityResult with the share key and its stored
   * reward value.
   */
  private static native void giveIncentive(String name, int value);

  // リワードビデオ
  public static native void successRewardedAds(String name);
  public static native void closeRewardedAds(String name);

  // テスト用
  public void testConsent(String id) {
    // Registers the given device as a test device and forces the EEA debug geography, so later
    // consent checks behave as if inside the EEA; call it before CheckConsent.
    ConsentInformation consentInformation = ConsentInformation.getInstance(mActivity);

    // テストモード
    consentInformation.addTestDevice(id);
    consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
  }
}
