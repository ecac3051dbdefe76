package com.module.mprinter.printer.listener.state;

/**
 * Pairs an int consumable type code with a boolean state.
 */
public interface OnConsumableStateListener {
    /**
     * notify consumable state changed
     */
    void onConsumableStateChange(int type, boolean state);
}
