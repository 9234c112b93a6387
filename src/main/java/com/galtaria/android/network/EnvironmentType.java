package com.galtaria.android.network;

/**
 * 环境配置表
 */
public enum EnvironmentType {
    /**
     * 测试环境
     */
    TEST("test"),
        /**
         * 开发环境
         */
    DEV("dev"),

    /**
     * 生产环境
     */
    PRODUCT("product"),
    /**
     * 预生产环境
     */
    PRE_PRODUCT("preproduct");

    /**
     * These strings are the values setEnvironment and updateEnvironment accept.
     */
    String type;
    EnvironmentType(String type){
        this.type = type;
    }
    public String getType(){
        return type;
    }
}
