// Stand-in for Unity Ads' SCAR adapter (not served under these names): a loaded ad; a shows it.
package x4;

import android.app.Activity;

public interface a_2 {
    void a(Activity activity);
}
