package br.com.brisaro.am2.cloud.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps presenters across configuration changes in a retained headless fragment, found under the
 * tag given to the constructor. The fragment is looked up or added on first use, not in the
 * constructor, because activities build their factory before their fragment manager has a host.
 */
public class PresenterFactory {

    private final FragmentManager fragmentManager;
    private final String tag;
    private PresenterStore store;

    public PresenterFactory(FragmentManager fragmentManager, String tag) {
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    private PresenterStore getStore() {
        if (store == null) {
            store = (PresenterStore) fragmentManager.findFragmentByTag(tag);
            if (store == null) {
                store = new PresenterStore();
                fragmentManager.beginTransaction().add(store, tag).commitAllowingStateLoss();
            }
        }
        return store;
    }

    /**
     * True while nothing is stored yet, so the caller has to create its presenter.
     */
    public boolean isStoreEmpty() {
        return getStore().presenters.isEmpty();
    }

    public boolean isNew() {
        return isStoreEmpty();
    }

    public boolean isRetained() {
        return !isStoreEmpty();
    }

    public void put(String key, Object presenter) {
        getStore().presenters.put(key, presenter);
    }

    public void putPresenter(String key, Object presenter) {
        put(key, presenter);
    }

    public void savePresenter(String key, Object presenter) {
        put(key, presenter);
    }

    public void addPresenter(String key, Object presenter) {
        put(key, presenter);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Object get(String key) {
        return getStore().presenters.get(key);
    }

    public Object getPresenter(String key) {
        return get(key);
    }

    public Object retrieve(String key) {
        return get(key);
    }

    /**
     * The headless fragment that survives the activity's recreation and holds the presenters.
     */
    public static class PresenterStore extends Fragment {

        private final Map<String, Object> presenters = new HashMap<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
