/*
 * Empty Serializable base type for the entries BaseObservableListAdapter holds.
 */
package com.fenrevik.base;

import java.io.Serializable;

public abstract class ListItem implements Serializable {
}
