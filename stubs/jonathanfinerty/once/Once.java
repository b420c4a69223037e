package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Once library (it records which one-off actions were done; no registry serves
 * it): initialise opens the store of done actions, the only part the app calls.
 */
public final class Once {

    private static SharedPreferences doneActions;

    private Once() {
    }

    public static synchronized void initialise(Context context) {
        doneActions = context.getApplicationContext().getSharedPreferences("once_done_actions", Context.MODE_PRIVATE);
    }
}
