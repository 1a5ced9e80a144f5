/*
 * Stands in for the Siemens phone API (com.siemens.mp.io.file.FileSystemRegistry),
 * which no registry serves: hands on to the JSR-75 registry.
 */
package com.siemens.mp.io.file;

import java.util.Enumeration;

public class FileSystemRegistry {

    public static Enumeration listRoots() {
        return javax.microedition.io.file.FileSystemRegistry.listRoots();
    }
}
