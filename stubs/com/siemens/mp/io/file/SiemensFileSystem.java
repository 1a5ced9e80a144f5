/*
 * Stands in for the Siemens phone API: the file system of the phone. Given to
 * MicroEmulator with "--impl com.siemens.mp.io.file.SiemensFileSystem", it turns
 * on MicroEmulator's JSR-75 file system (roots are the folders in
 * ${user.home}/.microemulator/filesystem) and makes Connector.open("file:///...")
 * return a com.siemens.mp.io.file.FileConnection that hands every call on to
 * MicroEmulator's own file connection.
 */
package com.siemens.mp.io.file;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.microedition.io.Connection;

import org.microemu.cldc.file.FileSystem;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.ConnectorDelegate;

public class SiemensFileSystem extends FileSystem {

    public void registerImplementation(Map parameters) {
        super.registerImplementation(parameters);
        final ConnectorDelegate files = ImplFactory.getCGFImplementation("file:///");
        ImplFactory.registerGCF("file", new ConnectorAdapter() {
            public Connection open(String name, int mode, boolean timeouts) throws IOException {
                final Connection connection = files.open(name, mode, timeouts);
                return (Connection) Proxy.newProxyInstance(FileConnection.class.getClassLoader(),
                        new Class[] { FileConnection.class }, new InvocationHandler() {
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                try {
                                    return method.invoke(connection, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                            }
                        });
            }
        });
    }
}
