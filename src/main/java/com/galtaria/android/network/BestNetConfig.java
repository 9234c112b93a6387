package com.galtaria.android.network;

import com.galtaria.android.networkbase.BestNetBaseConfig;

/**
 * 网络请求配置
 */
@Deprecated
public class BestNetConfig extends BestNetBaseConfig{
}
