/*
 * Stands in for the Siemens phone API (com.siemens.mp.io.file.FileConnection),
 * which no registry serves: the JSR-75 file connection under the Siemens name.
 * SiemensFileSystem makes Connector.open("file:///...") return one.
 */
package com.siemens.mp.io.file;

public interface FileConnection extends javax.microedition.io.file.FileConnection {
}
