package com.galtaria.android.networkbase;

import io.reactivex.disposables.Disposable;

/**
 * 请求控制：持有请求的订阅，取消后不再回调
 */
public class BestNetRequestController {

    private Disposable disposable;

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
