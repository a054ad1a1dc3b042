/*
 * Carries only a tile id, which is set through the public field and read back through getTileId.
 */
package com.vmware.fms.tile.executor;

import com.vmware.fms.tile.common.TileManifest;

public class TileManifestImpl implements TileManifest {
   public String tileId;

   @Override
   public String getTileId() {
      return tileId;
   }


}
