package com.dorsalia.module.main.ad.internal;

/**
 * Ad events sent by AdReporter; value indexes its event names and is the number in the payload.
 */
public enum ElfReportAction {
    sendRequest(0),
    loadSuccess(1),
    loadFail(2),
    show(3),
    click(4),
    close(5);

    public final int value;

    ElfReportAction(int value) {
        this.value = value;
    }
}
