/*
 * Holds three risk-mode string constants, and each value equals its constant's own name.
 */
package com.galtaria.android.network.risk;

/**
 * 风控枚举
 */
public class BestNetRiskEum
{
  public static final String RISK0 = "RISK0" ; // SDK不生成RISK字段

  public static final String RISK1 = "RISK1"; // SDK每次请求都重新生成RISK字段

  public static final String RISK2 = "RISK2"; // SDK整个运行期间只生成一次risk字段
}
