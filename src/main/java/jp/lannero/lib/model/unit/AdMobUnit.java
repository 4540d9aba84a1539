/*
 * Wraps the Google Mobile Ads SDK so that one unit instance can host a banner, an interstitial or
 * a rewarded ad. Each create method proceeds at most once per instance, guarded by created. It
 * initializes MobileAds on a new thread and then hands off to a private builder that does its view
 * and load work on the UI thread. The requested flag is shared by all three ad kinds and blocks
 * overlapping loads. Loaded full-screen ads are held in fields until shown; after dismissal they
 * are cleared and a new load starts. Reward results go back to the activity by unit name, and
 * every request is built by createAdsRequest.
 */
package jp.lannero.lib.model.unit;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.BannerAdInterface;
import jp.lannero.lib.model.interfaces.InterstitialAdInterface;
import jp.lannero.lib.model.interfaces.RewardAdInterface;
import jp.lannero.lib.override.CoffeeActivity;

public class AdMobUnit
extends BaseUnit
implements BannerAdInterface, InterstitialAdInterface, RewardAdInterface {
	
	//変数宣言
	private boolean created = false;
	/**
	 * True while an interstitial or rewarded load is in flight, or once a banner load has been
	 * issued; shared by every ad kind in this instance.
	 */
	private boolean requested = false;
	/**
	 * Remembers the last show or hide request, so a showBannerAd call made before the AdView
	 * exists is applied when createBannerAd_ finishes.
	 */
	private boolean showing = false;
	private boolean nonPersonalized = false;
	/**
	 * Count of rewarded-ad load failures since the last success; reset to zero on a successful
	 * load and used by isLoadedRewardAd to throttle retries.
	 */
	private int failCount = 0;
	/**
	 * Wall-clock milliseconds of the latest rewarded-ad load failure.
	 */
	private long lastFailTime = 0L;
	
	//AdMob
	private AdView admobView = null;
	private FrameLayout.LayoutParams bannerLayout = null;
	/**
	 * Static, so SetTestMode switches every instance to the fixed test unit ids; it is read when
	 * an ad is built or loaded, so it takes effect only for later loads.
	 */
	private static boolean flagTest = false;
	
	//インタースティシャル
	private InterstitialAd admobInterstitial = null;
	private String admobInterstitialUnitId = "";
	
	//リワード
	private RewardedAd admobRewarded = null;
	private String admobRewardedUnitId = "";
	
	//コンストラクタ
	public AdMobUnit(CoffeeActivity activity, String name) {
		super(activity, name);
	}
	
	
	//AdMob（バナー）：生成
	public void createBannerAd(final String unit_id, final AdSize ad_size, final FrameLayout.LayoutParams layout,
			       final boolean preload, final boolean show) {
		// Only the first create call on an instance proceeds; repeat calls are ignored rather than
		// rebuilding the banner.
		if (created) return;
		created = true;
		
		// MobileAds.initialize is started off the calling thread; its completion listener calls
		// createBannerAd_, which posts the view work back to the UI thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
		            @Override
		            public void onInitializationComplete(InitializationStatus initializationStatus) {
		            	createBannerAd_(unit_id, ad_size, layout, preload, show);
		            }
		        });
			}
		});
		thread.start();
	}
	
	public void createAdaptiveBannerAd(final String unit_id, final boolean bottom,
			                   final boolean preload, final boolean show) {
		if (created) return;
		created = true;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
		            @Override
		            public void onInitializationComplete(InitializationStatus initializationStatus) {
		        		// Layout is built after initialization: WRAP_CONTENT, centered
		        		// horizontally and pinned to the top or bottom edge, with the activity's
		        		// margin height as the offset from that edge.
		        		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
		        				                  FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		        		if (bottom) {
		        			layout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		        			layout.bottomMargin = (int)baseActivity.getMarginHeight();
		        		} else {
		        			layout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		        			layout.topMargin = (int)baseActivity.getMarginHeight();
		        		}
		        		
		        		// The adaptive size depends on the current screen width; see getAdSize.
		        		AdSize ad_size = getAdSize();
		        		
		        		createBannerAd_(unit_id, ad_size, layout, preload, show);
		            }
		        });
			}
		});
		thread.start();
	}
	
	//共通処理（AdMob（バナー）：生成
	private void createBannerAd_(final String unit_id, final AdSize ad_size, final FrameLayout.LayoutParams layout,
								 final boolean preload, final boolean show) {
		// UIスレッドで実行する
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 広告表示
				admobView = new AdView(baseActivity);
				if (admobView != null) {
					// In test mode a fixed test unit id replaces the given unit_id.
					admobView.setAdUnitId((flagTest) ? "ca-app-pub-3940256099942544/6300978111" : unit_id);
					admobView.setAdSize(ad_size);
					// When show is false the view is still added but kept GONE, taking no layout
					// space until showBannerAd.
					if (!show) admobView.setVisibility(View.GONE);
					
					// レイアウト上にViewを追加
					baseActivity.getMainLayout().addView(admobView, layout);
					// Stores the params actually used, so getBannerLayout reflects the live
					// layout.
					bannerLayout = layout;
					
					// 表示するための広告をリクエスト
					requested = preload;
					// requested mirrors preload: with preload false nothing is loaded here, and
					// showBannerAd sends the first request later.
					if (requested) admobView.loadAd(createAdsRequest());
					// Applies a show request that arrived before the view existed.
					if (showing) showBannerAd();
				}
			}
        });
	}
	
	//AdMob（バナー）：消去
	public void removeBannerAd() {
		// Calling this again after a removal does nothing, because the field has been nulled.
		if (admobView != null) {
			// 解放
			baseActivity.getMainLayout().removeView(admobView);
			admobView.destroy();
			admobView = null;
		}
	}
	
	//適切なバナーサイズを取得
	private AdSize getAdSize() {
		// 画面幅（dp）を算出
		Display display = baseActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// Width in dp is pixels divided by density, truncated. For example, 1080 px at density
		// 2.625 gives 411 dp, which is passed to the anchored adaptive size for the current
		// orientation.
		float density = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;
		int adWidth = (int) (adWidthPixels / density);
				
		// Get adaptive ad size and return for setting on the ad view
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(baseActivity, adWidth);
	}
	
	
	//AdMob（バナー）：表示
	public void showBannerAd() {
		// showing is recorded before the null check, so a call made before the view exists still
		// takes effect when createBannerAd_ completes.
		showing = true;
		if (admobView == null) return;
		
		// UIスレッドで実行する
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admobView.getVisibility() != View.VISIBLE)
					admobView.setVisibility(View.VISIBLE);
				
				// The first show of a banner that was not preloaded sends the load once; later
				// shows only change visibility.
				if (!requested) {
					requested = true;
					admobView.loadAd(createAdsRequest());
				}
			}
        });
	}
	
	//AdMob（バナー）：非表示
	public void hideBannerAd() {
		// Cleared before the null check, so a pending show is cancelled even if the view is not
		// built yet.
		showing = false;
		if (admobView == null) return;
		
		// UIスレッドで実行する
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admobView.getVisibility() != View.GONE)
					admobView.setVisibility(View.GONE);
			}
        });
	}
	
	//AdMob（バナー）：layoutゲッタ
	public FrameLayout.LayoutParams getBannerLayout() {
		return bannerLayout;
	}
	
	//AdMob（バナー）：layoutセッタ
	public void setBannerLayout(FrameLayout.LayoutParams layout) {
		// Only updates the stored value; the AdView already in the layout keeps its current
		// params.
		bannerLayout = layout;
	}
	
	
	//AdMob（インタースティシャル）：生成
	public void createInterstitialAd(final String unit_id) {
		// Shares created with the banner and reward create methods, so an instance that already
		// created another ad type ignores this call.
		if (created) return;
		created = true;
		
		// Stored on the instance so that every later reload in createAndLoadInterstitial uses the
		// same id.
		admobInterstitialUnitId = unit_id;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
		            @Override
		            public void onInitializationComplete(InitializationStatus initializationStatus) {
		            	createAndLoadInterstitial();
		            }
		        });
			}
		});
		thread.start();
	}
	
	//共通処理（AdMob（インタースティシャル）：生成
	private void createAndLoadInterstitial() {
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips when an ad is already held or a load is pending, so repeated calls from
				// isLoadedInterstitialAd do not stack loads.
				if (admobInterstitial == null && !requested) {
					requested = true;
					
					InterstitialAd.load(baseActivity,
						(flagTest)?"ca-app-pub-3940256099942544/1033173712":admobInterstitialUnitId,
					    createAdsRequest(),
					    new InterstitialAdLoadCallback() {
					        @Override
					        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
					        	// requested is cleared on success so that the reload after this ad
					        	// is dismissed can proceed.
					        	requested = false;
					            // The admobInterstitial reference will be null until
					            // an ad is loaded.
					            admobInterstitial = interstitialAd;
					            admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
								    @Override
								    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
								    	// Dropped after a failed show; no reload starts here, so
								    	// the next isLoadedInterstitialAd call triggers one.
								    	admobInterstitial = null;
								    }

								    @Override
								    public void onAdDismissedFullScreenContent() {
								    	// The shown ad is not reused: it is cleared and a fresh
								    	// load begins at once.
								    	admobInterstitial = null;
								        
								    	//再生成
										createAndLoadInterstitial();
								    }
								});
					        }
		
					        // A failed load only clears requested; the next isLoadedInterstitialAd
					        // call retries with no delay.
					        @Override
					        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					            // Handle the error
					        	requested = false;
					        }
					    }
					);
				}
			}
	    });
	}
	
	//AdMob（インタースティシャル）：消去
	public void removeInterstitialAd() {
		// Only drops the held reference; a load already in flight can still store a new ad when it
		// completes.
		admobInterstitial = null;
	}
	
	//AdMob（インタースティシャル）：表示
	public void showInterstitialAd() {
		// Returns early when nothing is loaded; the field is checked again on the UI thread
		// because a callback may clear it before the posted task runs.
		if (admobInterstitial == null) return;
		
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (admobInterstitial != null) admobInterstitial.show(baseActivity);
			}
        });
	}
	
	//AdMob（インタースティシャル）：ロード状況確認
	public boolean isLoadedInterstitialAd() {
		// Also acts as a trigger: with no ad held and no load pending, it starts one and reports
		// false for now.
		if (admobInterstitial != null) return true;
		
		if (!requested) createAndLoadInterstitial();
		return false;
	}
	
	
	//AdMob（リワード）：リワード広告生成
	public void createRewardAd(final String unit_id) {
		if (created) return;
		created = true;
		admobRewardedUnitId = unit_id;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
		            @Override
		            public void onInitializationComplete(InitializationStatus initializationStatus) {
		            	createAndLoadRewardedAd();
		            }
		        });
			}
		});
		thread.start();
	}
	
	//共通処理（AdMob（リワード）：リワード広告生成
	private void createAndLoadRewardedAd() {
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same guard as the interstitial: no new load while an ad is held or a request is
				// pending.
				if (admobRewarded == null && !requested) {
					requested = true;
					
					RewardedAd.load(baseActivity,
						(flagTest)?"ca-app-pub-3940256099942544/5224354917":admobRewardedUnitId,
						createAdsRequest(),
					    new RewardedAdLoadCallback() {
					        // Success resets failCount, so isLoadedRewardAd goes back to retrying
					        // without delay.
					        @Override
					        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
					        	requested = false;
					            // The admobRewarded reference will be null until
					            // an ad is loaded.
					            admobRewarded = rewardedAd;
					            admobRewarded.setFullScreenContentCallback(new FullScreenContentCallback() {
					                @Override
								    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					                	// リワード広告消去
							        	baseActivity.closeRewardedAds(getName());
							        	// A failed show is not followed by a reload;
							        	// isLoadedRewardAd starts one later.
							        	admobRewarded = null;
								    }

								    @Override
								    public void onAdDismissedFullScreenContent() {
								    	// リワード広告消去
								    	baseActivity.closeRewardedAds(getName());
								    	admobRewarded = null;
								        
								    	//再生成
								    	createAndLoadRewardedAd();
								    }
								});
					        	
					        	//失敗リセット
					        	failCount = 0;
					        }
		
					        @Override
					        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					            // Handle the error
					        	requested = false;
					        	// The failure time and count feed the 30-second retry gate in
					        	// isLoadedRewardAd.
					        	lastFailTime = System.currentTimeMillis();
					        	failCount++;
					        }
					    }
					);
				}
			}
	    });
	}
	
	//AdMob（リワード）：表示
	public void showRewardAd() {
		// Returns early when nothing is loaded; the field is checked again on the UI thread
		// because a callback may clear it first.
		if (admobRewarded == null) return;
		
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (admobRewarded != null) {
	            	// リワード広告表示
                	admobRewarded.show(baseActivity,
	                    new OnUserEarnedRewardListener() {
		                    // The reward is reported by unit name only when the SDK signals it was
		                    // earned; closing is reported separately by the full-screen callback.
		                    @Override
		                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
				                // 報酬獲得を通知
		    			        baseActivity.successRewardedAds(getName());
		    			    }
                		}
		        	);
                }
			}
	    });
	}
	
	//AdMob（リワード）：ロード状況確認
	public boolean isLoadedRewardAd() {
		// Retry rule: with no failures a load starts at once. After any failure, a new load starts
		// only once more than 30000 ms have passed since the last failure, so a failure at t=0
		// blocks retries until t is over 30 s.
		if (admobRewarded != null) return true;
		
		if (!requested) {
			if (failCount == 0) {
				createAndLoadRewardedAd();
			} else if (failCount >= 1 && (System.currentTimeMillis() - lastFailTime) > 30000L) {
				createAndLoadRewardedAd();
			}
		}
		
		return false;
	}
	
	//ライフサイクル：ポーズ
	@Override
	public void pause() {
		// バナー処理
		if (admobView != null) admobView.pause();
		
		super.pause();
	}
	
	//ライフサイクル：リズーム時
	@Override
	public void resume() {
		super.resume();
		
		// バナー処理
		if (admobView != null) admobView.resume();
	}
	
	//ライフサイクル：終了時
	@Override
	public void destroy() {
		// バナー処理
		if (admobView != null) admobView.destroy();
		
		super.destroy();
	}
	
	//AdMob（共通）：mute切替
	public static void SetMuteAds(boolean mute) {
		// Volume 0.0 mutes and 1.0 restores full volume for all ads in the app.
		MobileAds.setAppVolume(mute ? 0.0f : 1.0f);
	}
	
	//AdMob（共通）：テストモード切替
	public static void SetTestMode(boolean flag) {
		flagTest = flag;
	}
	
	//AdMob（共通）：ノンパーソナライズ設定
	public void setNonPersonalized(boolean flag) {
		nonPersonalized = flag;
	}
	
	//AdMob（共通）：広告リクエストの雛形生成
	private AdRequest createAdsRequest() { 
		// The npa extra set to 1 is passed to the AdMob adapter to request non-personalized ads;
		// the flag is read per request, so it affects only later loads.
		if (nonPersonalized) {
			Bundle extra = new Bundle();
			extra.putString("npa", "1");
			return new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extra).build();
		} else {
			return new AdRequest.Builder().build();
		}
	}
}
