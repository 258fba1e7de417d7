/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): calls the Open Measurement SDK by reflection when a session is there. Plain: shows no ad. */
package com.elvovia.ad.internal.omid;

import com.elvovia.ad.AdError;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.util.Result;
import java.lang.reflect.Method;

public final class OmidBridge {
    public static final String FULLSCREEN_ENTER = "enterFullscreen";
    public static final String FULLSCREEN_EXIT = "exitFullscreen";
    public static final String MEDIA_START = "start";
    public static final String MEDIA_PAUSE = "pause";
    public static final String MEDIA_RESUME = "resume";
    public static final String MEDIA_COMPLETE = "complete";

    /** Calls the method named op on session; a missing method or a throw becomes a failed Result. */
    public static Result invokeMethod(String op, Class<?> returnType, Object session, Object... args) {
        for (Method method : session.getClass().getMethods()) {
            if (method.getName().equals(op) && method.getParameterTypes().length == args.length) {
                try {
                    return Result.ok(method.invoke(session, args));
                } catch (Exception e) {
                    return Result.fail(new AdError(ErrorCode.F2, op + ": " + e));
                }
            }
        }
        return Result.fail(new AdError(ErrorCode.F2, "no method " + op));
    }
}
