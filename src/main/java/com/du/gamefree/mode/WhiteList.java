/*
 * Wraps a raw list of white-list entries on top of the package fields; items stays null until
 * setItems is called.
 */
package com.du.gamefree.mode;

import com.du.gamefree.bean.PackageInfoBase;
import java.util.List;

@SuppressWarnings("rawtypes")
public class WhiteList extends PackageInfoBase {
	
	List items;

    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "WhiteList [data=" + this.items + "]";
    }
}
