/*
 * Singleton callback for completion of ads SDK initialization. It ignores the reported status.
 */
package app.render;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitializationListener implements OnInitializationCompleteListener {
    public static final InitializationListener instance;

    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {
    }

    static {
        // Created once in the static initializer and shared through instance.
        instance = new InitializationListener();
    }
}
