/*
 * Generic presenter contract with paired calls to attach and detach a view.
 */
package telterex.contract;

/**
 * Present 层规范
 */
public interface BasePresenter<T extends BaseView> {
    void attachView(T view);

    void detachView(T view);
}
