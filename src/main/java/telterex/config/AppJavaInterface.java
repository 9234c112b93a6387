package telterex.config;

/**
 * 以 "nintf" 注入页面的 js 接口 (受限模式下仍保留); 页面未调用任何方法
 */
public class AppJavaInterface {

    public AppJavaInterface() {
    }
}
