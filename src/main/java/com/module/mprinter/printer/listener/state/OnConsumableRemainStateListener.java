package com.module.mprinter.printer.listener.state;

/**
 * Counts are ints. Errors arrive through the inherited onConsumableError instead of a count.
 */
public interface OnConsumableRemainStateListener extends OnConsumableErrorListener {
    /**
     * notify ribbon remain count
     */
    void onRibbonRemainCount(int count);

    /**
     * notify carbon belt remain count
     */
    void onCarbonBeltRemainCount(int count);

    /**
     * notify paper remain count
     */
    void onPaperRemainCount(int count);
}
