/*
 * Describes one class path location with imported and folder flags. Equality and hash code depend
 * on the location string alone, so entries that differ only in their flags count as duplicates in
 * sets and in list lookups. The folder flag can be changed after construction; the location and
 * imported flag cannot.
 */
package com.xj.anylogic.objectmodel.elements;

public class ClassPathEntry {

    private String location;

    private boolean imported = false;

    private boolean folder = false;

    public ClassPathEntry(String location, boolean imported, boolean isFolder) {
        this.location = location;
        this.imported = imported;
        folder = isFolder;
    }

    public boolean isImported() {
        return imported;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ClassPathEntry) {
            if(location.equals(((ClassPathEntry)obj).location)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return location == null ? 0 : location.hashCode();
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean isFolder) {
        folder = isFolder;
    }
}
