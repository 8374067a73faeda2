/*
 * Reads two count-prefixed tables from a binary stream, in a fixed order. The first holds records
 * of a byte id, a byte flag and a four-byte int value. The second holds typed parameter rows whose
 * layout comes from BaseScene.getParamTypes(). The stream must hold the fields in exactly this
 * read order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class BinaryLoader {
   public byte[] ids;
   public byte[] flags;
   public int[] values;
   public byte[] kinds;
   public Object[][] params;

   public BinaryLoader(DataInputStream stream) throws IOException {
      // Counts are read as unsigned bytes, so each table holds 0 to 255 entries, and a count of 0
      // leaves empty arrays.
      int count = stream.readUnsignedByte();
      this.ids = new byte[count];
      this.flags = new byte[count];
      this.values = new int[count];

      int i;
      for(i = 0; i < count; ++i) {
         this.ids[i] = stream.readByte();
         this.flags[i] = stream.readByte();
         this.values[i] = stream.readInt();
      }

      count = stream.readUnsignedByte();
      this.kinds = new byte[count];
      this.params = new Object[count][];

      for(i = 0; i < count; ++i) {
         this.kinds[i] = stream.readByte();
         // The kind byte indexes the parameter-type table, which gives both how many parameters
         // the row has and the type of each one.
         int length = BaseScene.getParamTypes()[this.kinds[i]].length;
         this.params[i] = new Object[length];

         for(int j = 0; j < length; ++j) {
            // parameter type 0 is an int, 1 is a UTF string
            switch(BaseScene.getParamTypes()[this.kinds[i]][j]) {
            case 0:
               this.params[i][j] = new Integer(stream.readInt());
               break;
            case 1:
               this.params[i][j] = new String(stream.readUTF());
            }
         }
      }

   }
}
