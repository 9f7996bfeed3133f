/*
 * A tree node with a key, a value and its own child nodes.
 */
package com.calmeto.alliance.beans;

import java.util.List;

public interface NodeItem {

    String getKey();

    String getValue();

    List<? extends NodeItem> getChildList();
}
