package app.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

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
                tracedComponent = component.withFactory(c -> wrapWithTrace(tag, component, c));
            }
            result.add(tracedComponent);
        }
        return result;
    }

    /**
     * end() sits in finally, so the section closes even when the factory throws. Each begin() is
     * always paired with exactly one end().
     */
    private static Object wrapWithTrace(String tag, Component<?> component, ComponentContainer container) {
        try {
            ComponentTrace.begin(tag);
            return component.getFactory().create(container);
        } finally {
            ComponentTrace.end();
        }
    }
}
