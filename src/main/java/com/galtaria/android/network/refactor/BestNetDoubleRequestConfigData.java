/*
 * Holds a mobile number, an on-list flag and a list of interface-name to host-site entries, which
 * are looked up by a linear scan in insertion order.
 */
package com.galtaria.android.network.refactor;

import java.util.ArrayList;
import java.util.List;

public class BestNetDoubleRequestConfigData {

    static final String VERSION = "201810180000";
    private String mobile;// 手机号
    private boolean isOnList = false;
    /**
     * Starts empty. setConfigs puts the caller's own list in place, so later adds go into that
     * list, and a null list makes lookups and adds throw NullPointerException.
     */
    private List<ConfigRequest> configs = new ArrayList<>();

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isOnList() {
        return isOnList;
    }

    public void setOnList(boolean onList) {
        isOnList = onList;
    }

    public List<ConfigRequest> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigRequest> configs) {
        this.configs = configs;
    }

    /**
     * Returns the first entry whose name equals interfaceName, or null if there is none; a null
     * interfaceName throws NullPointerException when the list is non-empty.
     */
    public ConfigRequest getConfigRequest(String interfaceName) {
        for (int i = 0; i < configs.size(); i++) {
            if (interfaceName.equals(configs.get(i).getInterfaceName())) {
                return configs.get(i);
            }
        }
        return null;
    }

    /**
     * There is no duplicate check: add("a","x") then add("a","y") keeps both entries, and
     * getConfigRequest("a") returns the one with host "x".
     */
    public void addConfigRequest(String interfaceName, String hostSite) {
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setInterfaceName(interfaceName);
        configRequest.setHostSite(hostSite);
        configs.add(configRequest);
    }

    public static class ConfigRequest {
        private String interfaceName;
        private String hostSite = "nanjing";// 默认南京机房

        String getInterfaceName() {
            return interfaceName;
        }

        public void setInterfaceName(String interfaceName) {
            this.interfaceName = interfaceName;
        }

        public String getHostSite() {
            return hostSite;
        }

        public void setHostSite(String hostSite) {
            this.hostSite = hostSite;
        }
    }
}
