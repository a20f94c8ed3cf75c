package com.yandex.pictorial;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * MVP presenter base. PresenterFragment attaches itself as the view with setView; the model is
 * built by createModel on first use and kept in model.
 */
public abstract class Presenter<M extends BaseModel, V extends ViewInitializer> {
    public M model;
    public V view;

    public abstract M createModel();

    @SuppressWarnings("unchecked")
    public void setView(ViewInitializer view) {
        this.view = (V) view;
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    /**
     * Disposes a subscription that may be null or already disposed; never throws.
     */
    public void disposeQuietly(Disposable disposable) {
        try {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        } catch (Throwable e) {
            Logger.error("Presenter", "disposeQuietly", e);
        }
    }
}
