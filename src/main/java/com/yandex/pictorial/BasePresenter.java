package com.yandex.pictorial;

/**
 * Presenter base typed by its model and its view (M, V); the members live in Presenter.
 */
public abstract class BasePresenter<M extends BaseModel, V extends ViewInitializer> extends Presenter<M, V> {
}
