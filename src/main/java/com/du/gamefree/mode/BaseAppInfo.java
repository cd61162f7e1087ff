/*
 * Holds a package name and display name and orders instances by name with a locale-aware Collator.
 * compareTo routes through compareByName, so a subclass changes the ordering by overriding that
 * one method.
 */
package com.du.gamefree.mode;

import java.text.Collator;

public class BaseAppInfo implements Comparable {
    private String packageName;
    private String name;
	/**
	 * Each instance gets its own Collator for the default locale when it is constructed.
	 */
	private final Collator collator = Collator.getInstance();
    
    public BaseAppInfo() {}
    
    public BaseAppInfo(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }
    
    public int compareByName(BaseAppInfo info){
        return collator.compare(getName(), info.getName());
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Object obj) {
        // The raw Comparable casts its argument, so comparing with anything that is not a
        // BaseAppInfo throws ClassCastException.
        return compareByName((BaseAppInfo) obj);
    }

    @Override
    public String toString() {
        return "BaseAppInfo [packageName=" + this.packageName + ", name=" + this.name
                + "]";
    }
}
