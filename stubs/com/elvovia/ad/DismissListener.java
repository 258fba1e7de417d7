/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): dismisses a full-screen ad on a swipe. Plain: shows no ad. */
package com.elvovia.ad;

public interface DismissListener extends SwipeTouchListener.SwipeListener {
}
