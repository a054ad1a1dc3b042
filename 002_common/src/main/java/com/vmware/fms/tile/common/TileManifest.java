/*
 * Exposes the identifier of the tile, reached from a request through getTileManifest.
 */
package com.vmware.fms.tile.common;

public interface TileManifest {
    String getTileId();
}
