/*
 * Wraps a raw list of update items on top of the package fields, with a getter and a setter.
 */
package com.du.gamefree.mode;

import com.du.gamefree.bean.PackageInfoBase;
import java.util.List;

@SuppressWarnings("rawtypes")
public class UpdatableList extends PackageInfoBase {
    List items;

    public UpdatableList() { }

    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, under the label data.
        return "UpdatableList [data=" + this.items + "]";
    }
}
