// Stand-in for RxActivityResult (rx_activity_result.RxActivityResult): not served in a usable
// build; the app only registers its Application at start and never asks for a result, so there is
// nothing to set up.
package rx_activity_result;

import android.app.Application;

public final class RxActivityResult {

    private RxActivityResult() {
    }

    public static void register(Application application) {
    }
}
