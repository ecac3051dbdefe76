/*
 * Reports cover changes as one boolean, through a parameter named openStatus.
 */
package com.module.mprinter.printer.listener.state;

/**
 * 盖子状态改变监听
 */
public interface OnCoverStateChangeListener {

    void onCoverStateChanged(boolean openStatus);

}
