package telterex.contract;

/**
 * view 基类规范
 */
public interface BaseView { }
