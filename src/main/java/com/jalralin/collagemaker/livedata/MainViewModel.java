package com.jalralin.collagemaker.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * App-wide message channel to the edit screen: background work posts a MessageEvent (e.g. 17
 * "loading started", 18 "loading done") and ImageEditActivity observes it.
 */
public final class MainViewModel extends MutableLiveData<Object> {
    public static final MainViewModel INSTANCE = new MainViewModel();

    private MainViewModel() {
    }
}
