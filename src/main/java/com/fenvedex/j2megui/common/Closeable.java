package com.fenvedex.j2megui.common;

/**
 * Interface for all resources that have to be closed explicitly.
 */
public interface Closeable {

    /**
     * Called to close some resource.
     */
    public void close();
}
