package com.obbevex.oa.base;

import android.app.Dialog;

/**
 * What every MVP view offers its presenter: the loading dialog shown while a request runs.
 */
public interface IBaseMvpView {
    Dialog getLoadDialog();

    void cancelLoadDialog();
}
