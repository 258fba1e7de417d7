// Stand-in for Unity Ads' SCAR adapter (not served under these names): the signals collector.
package y4;

import android.content.Context;

public interface c_2 {
    void a(Context context, b_2 listener);

    void b(Context context, String[] keys, String[] values, b_2 listener);
}
