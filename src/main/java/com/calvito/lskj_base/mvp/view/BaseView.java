package com.calvito.lskj_base.mvp.view;

/** Marker for the views a BasePresenter2 attaches to. */
public interface BaseView {
}
