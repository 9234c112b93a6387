package com.galtaria.android.log;

public final class R {

    private R() {
    }
}
