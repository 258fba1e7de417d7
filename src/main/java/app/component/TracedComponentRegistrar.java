package app.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps every named component's factory so that creating the component runs inside a trace section
 * tagged with its name. Components whose name is null pass through unchanged.
 */
public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> result = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            String tag = component.getName();
            Component<?> tracedComponent = component;
            if (tag != null) {
                // Named components get their factory wrapped in a trace section
                tracedComponent = ((Component<Object>) component).withFactory(c -> wrapWithTrace(tag, component, c));
            }
            result.add(tracedComponent);
        }
        return result;
    }

    /**
     * popTrace() sits in finally, so the section closes even when the factory throws. Each
     * pushTrace() is always paired with exactly one popTrace().
     */
    private static Object wrapWithTrace(String tag, Component<?> component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(tag);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }
}
