/*
 * ShowPurchase, CheckPurchase and RestorePurchase forward here; with no unit set they do nothing.
 */
package jp.lannero.lib.model.interfaces;

/**
 * Purchase unit, implemented by the game and registered with CoffeeActivity.setPurchase.
 */
public interface PurchaseInterface {
	void showPurchase(String id);
	void checkPurchase(String id);
	void restorePurchase();
}
