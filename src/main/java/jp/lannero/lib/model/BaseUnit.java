/*
 * Base for named units bound to a CoffeeActivity; every lifecycle hook is an empty no-op, so
 * subclasses override only the events they handle.
 */
package jp.lannero.lib.model;

import android.content.Intent;

import jp.lannero.lib.override.CoffeeActivity;

public class BaseUnit {
	protected CoffeeActivity baseActivity = null;
	/**
	 * Returned by getName; stays empty until the constructor sets it.
	 */
	protected String unitName = "";
	
	//コンストラクタ
	public BaseUnit(CoffeeActivity activity, String name) {
		baseActivity = activity;
		unitName = name;
	}
	
	//アクセサ
	public String getName() { return unitName; }
	
	
	//ライフサイクル
	public void start() { }
	public void stop() { }
	public void show() { }
	public void hide() { }
	public void pause() { }
	public void resume() { }
	public void destroy() { }
	public void activityResult(int requestCode, int resultCode, Intent data) { }
}
