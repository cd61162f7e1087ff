/*
 * Wraps a raw list of items on top of the package fields; items has no setter, so only code in
 * this package can fill it.
 */
package com.du.gamefree.mode;

import com.du.gamefree.bean.PackageInfoBase;
import java.util.List;

@SuppressWarnings("rawtypes")
public class AppList extends PackageInfoBase {
    List items;

    public AppList() {
    }

    public List getItems() {
        return this.items;
    }
}
