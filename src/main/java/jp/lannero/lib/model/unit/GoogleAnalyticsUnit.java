/*
 * Forwards screen views and events to the app-wide analytics Tracker from CoffeeApp, and controls
 * the shared GoogleAnalytics dispatcher. Sends are posted to the UI thread, and any exception
 * there is swallowed. When no tracker was available at construction, both send methods do nothing.
 * The dispatch methods act on the process-wide GoogleAnalytics instance, not on this tracker.
 */
package jp.lannero.lib.model.unit;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.AnalyticsInterface;
import jp.lannero.lib.override.CoffeeActivity;
import jp.lannero.lib.override.CoffeeApp;

public class GoogleAnalyticsUnit
extends BaseUnit
implements AnalyticsInterface {
	
	//変数宣言
	private Tracker trackerAnalytics = null;

	
	//コンストラクタ
	public GoogleAnalyticsUnit(CoffeeActivity activity, String name) {
		super(activity, name);
		
		// Fetched only once, here; a null result turns both send methods into no-ops for the life
		// of this instance.
		trackerAnalytics = CoffeeApp.getTracker();
	}
	
	//画面送信
	@Override
	public void sendScreen(final String name) {
		if (trackerAnalytics == null) return;
		
		//非同期処理用
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any exception thrown while sending is discarded.
				try {
					// The screen name is set on the tracker itself, so it stays attached to later
					// hits from it as well.
					trackerAnalytics.setScreenName(name);
			        trackerAnalytics.send(new HitBuilders.ScreenViewBuilder().build());
				} catch (Exception e) {}
			}
		});
	}
	
	//イベント送信
	public void sendTrack(final String category, final String action, final String label, final int value) {
		// With no tracker the event is dropped at once, and nothing is posted to the UI thread.
		if (trackerAnalytics == null) return;
		
		
		//非同期処理
		baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
    			try {
	            	//送信
	            	trackerAnalytics.send(new HitBuilders.EventBuilder()
	    			    .setCategory(category)
	    			    .setAction(action)
	    			    .setLabel(label)
	    			    .setValue(value)
	    			    .build());
    			} catch (Exception e) {}
    			
            }
        });
	}
	
	//蓄積ヒットの送信
	@Override
	public void dispatchTracking() {
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).dispatchLocalHits();
	}
	
	//送信停止（ドライラン）
	@Override
	public void pauseDispatch() {
		// Dry run stops hits from being sent to the service; resumeDispatch turns it off again.
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setDryRun(true);
	}
	
	//送信再開
	@Override
	public void resumeDispatch() {
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setDryRun(false);
	}
	
	//送信頻度設定
	@Override
	public void setDispatchInterval(int interval) {
		//秒指定
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setLocalDispatchPeriod(interval);
	}
}
