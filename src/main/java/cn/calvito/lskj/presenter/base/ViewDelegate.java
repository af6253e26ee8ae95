/*
 * Contract that every presenter relies on. createView2 builds the root view, getRootView returns
 * it, and attachContext receives the hosting activity. FragmentPresenter treats a null root as a
 * view not yet built.
 */
package cn.calvito.lskj.presenter.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewDelegate {

    void createView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    View getRootView();

    void attachContext(Context context);
}
