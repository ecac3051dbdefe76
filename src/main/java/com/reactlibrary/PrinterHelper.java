package com.reactlibrary;

import com.module.mprinter.PrinterKit;
import com.module.mprinter.element.job.Job;
import com.module.mprinter.printer.listener.state.OnPrintingStateChangeListener;

/**
 * Prints a job on the connected printer and lets one listener hear how it ends.
 */
public class PrinterHelper {

    private OnPrintingStateChangeListener mListener;

    public void setOnPrintingStateChangeListener(OnPrintingStateChangeListener listener) {
        mListener = listener;
    }

    public void print(Job job, int count) {
        PrinterKit.setOnPrintCompleteListener(mListener);
        PrinterKit.commitJob(job, count);
    }
}
