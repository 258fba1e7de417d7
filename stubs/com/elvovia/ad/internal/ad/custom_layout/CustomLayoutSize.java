/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a custom layout with its components. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.custom_layout;

import java.util.List;

public final class CustomLayoutSize {
    public final int width;
    public final int height;
    public final List<Component> components;

    public CustomLayoutSize(int width, int height, List<Component> components) {
        this.width = width;
        this.height = height;
        this.components = components;
    }

    /** A rectangle of the layout, in layout units, and the event a tap on it fires. */
    public static final class Component {
        public final int left, top, right, bottom;
        public final CustomLayoutEvent event;

        public Component(int left, int top, int right, int bottom, CustomLayoutEvent event) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.event = event;
        }
    }
}
