/* Stand-in for skin.support.SkinCompatManager (Android-skin-support), which is not served: only the members this app calls. */
package skin.support;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinActivityLifecycle;
import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;
import skin.support.widget.SkinCompatSupportable;

/**
 * Loads and restores skins. Only built-in skins are supported: loadSkin("night",
 * SKIN_LOADER_STRATEGY_BUILD_IN) makes skin-aware lookups use the app's X_night resources. The
 * skin name is persisted; loadSkin() restores it at start. Registered views (and, after
 * withoutActivity, every inflated view) are re-skinned on every change.
 */
public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;
    public static final int SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN = 2;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile SkinCompatManager sInstance;
    private final Context mAppContext;
    private final List<SkinCompatSupportable> mObservers = new ArrayList<>();

    /** Call once from Application.onCreate; then loadSkin() restores the saved skin. */
    public static SkinCompatManager init(Context context) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Also makes every view inflated in every activity follow the skin (SkinActivityLifecycle). */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinCompatManager manager = init(application);
        SkinActivityLifecycle.init(application);
        return manager;
    }

    /** Initialises itself from the application context when init was not called. */
    public static SkinCompatManager getInstance() {
        if (sInstance == null) {
            Context context = findApplicationContext();
            if (context == null) {
                throw new IllegalStateException("SkinCompatManager.init/withoutActivity was not called");
            }
            init(context);
        }
        return sInstance;
    }

    /** The running Application, for use before init (null when there is none). */
    private static Context findApplicationContext() {
        if (sInstance != null) {
            return sInstance.mAppContext;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    private SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SkinPreference.init(mAppContext);
        SkinPreference pref = SkinPreference.getInstance();
        SkinCompatResources.setSkin(pref.getSkinName(), pref.getSkinStrategy());
    }

    public Context getContext() {
        return mAppContext;
    }

    public String getCurSkinName() {
        return SkinPreference.getInstance().getSkinName();
    }

    /** Restores the persisted skin (the default skin when none was saved). */
    public void loadSkin() {
        String name = SkinPreference.getInstance().getSkinName();
        int strategy = SkinPreference.getInstance().getSkinStrategy();
        if (name.isEmpty() || strategy == SKIN_LOADER_STRATEGY_NONE) {
            return;
        }
        loadSkin(name, null, strategy);
    }

    public void loadSkin(String skinName, int strategy) {
        loadSkin(skinName, null, strategy);
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if (skinName == null || skinName.isEmpty() || strategy == SKIN_LOADER_STRATEGY_NONE) {
            restoreDefaultTheme();
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        if (strategy != SKIN_LOADER_STRATEGY_BUILD_IN && strategy != SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN) {
            if (listener != null) {
                listener.onFailed("Only built-in skins are supported (strategy " + strategy + ")");
            }
            return;
        }
        applySkin(skinName, strategy);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        applySkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    private void applySkin(String skinName, int strategy) {
        SkinPreference.getInstance().setSkinName(skinName).setSkinStrategy(strategy).commitEditor();
        SkinCompatResources.setSkin(skinName, strategy);
        notifyUpdateSkin();
    }

    /** Views register while attached to a window. */
    public void addObserver(SkinCompatSupportable observer) {
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void deleteObserver(SkinCompatSupportable observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void notifyUpdateSkin() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyUpdateSkin();
                }
            });
            return;
        }
        SkinCompatSupportable[] observers;
        synchronized (mObservers) {
            observers = mObservers.toArray(new SkinCompatSupportable[0]);
        }
        for (SkinCompatSupportable observer : observers) {
            observer.applySkin();
        }
    }
}
