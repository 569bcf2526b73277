/*
 * Two-way event contract: a child view gets a parent listener, sends it integer event codes with
 * optional data, and receives integer events from the parent.
 */
package com.telnerel.spot.home.fragments.contract;

public class ComponentView {

    public interface Child {
        void setOnChildViewListener(Parent listener);
        void onParentEvent(int event);
    }

    public interface Parent {
        void onEvent(int event);
        void onEvent(int event, Object data);
    }
}
