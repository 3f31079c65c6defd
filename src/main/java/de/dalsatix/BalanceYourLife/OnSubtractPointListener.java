package de.dalsatix.BalanceYourLife;

/**
 * Callback interface with one method that receives an Area.
 */
public interface OnSubtractPointListener {
    void onSubtractPoint(Area area);
}
