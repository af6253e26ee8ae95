/*
 * Presenter base typed by its BaseView, exposing the attachView and detach calls that BaseActivity
 * makes.
 */
package com.calvito.lskj_base.mvp.presenter;

import com.calvito.lskj_base.mvp.view.BaseView;

public class BasePresenter2<V extends BaseView> {

    public void attachView(V view) {
        throw null;
    }

    public void detach() {
        throw null;
    }
}
