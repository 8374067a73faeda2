package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;

// Static helpers for fixed-point math, random numbers, a color ramp
// and text wrapping. Not instantiable.
public final class GameMath {

   private static final Random random = new Random();

   private GameMath() {}

   /**
    * Both ends are inclusive: randomRange(3, 5) is 3 + randomInt(3), so 3, 4 or 5.
    */
   public static final int randomRange(int min, int max) {
      return min + randomInt(max - min + 1);
   }

   // Returns a random integer in [0, max)
   public static final int randomInt(int max) {
      // Guards the remainder below, which would throw ArithmeticException for a divisor of 0.
      if (max == 0) {
         return 0;
      } else {
         // Java's % keeps the sign of nextInt(), so the remainder lies in (-max, max) and abs
         // folds it into [0, max).
         return abs(random.nextInt() % max);
      }
   }

   // Returns max of a or b
   public static final int maxValue(int a, int b) {
      return a < b ? b : a;
   }

   // Returns min of 1 or b
   public static final int minWithOne(int a, int b) {
      return 1 < b ? 1 : b;
   }

   // Returns absolute value
   private static int abs(int a) {
      return a < 0 ? -a : a;
   }

   // Scales aFrom by aCurrent / aTotal; 0 if any argument is 0
   private static long lerpLong(long aCurrent, long aTotal, long aFrom) {
      if (aCurrent == 0 || aTotal == 0 || aFrom == 0) {
         return 0;
      }
      if (aCurrent == aTotal) {
         return aFrom;
      }
      // Truncating division: lerpLong(12, 24, 71) is 852 / 24 = 35.
      return (aCurrent * aFrom) / aTotal;
   }

   // Scales aFrom by aCurrent / aTotal; 0 if any argument is 0
   public static final int scaleInt(int aCurrent, int aTotal, int aFrom) {
      if (aCurrent == 0 || aTotal == 0 || aFrom == 0) {
         return 0;
      }
      if (aCurrent == aTotal) {
         return aFrom;
      }
      // The product is formed in int before dividing, so aCurrent * aFrom must fit in an int.
      // scaleInt(150, 100, 40) is 60.
      return (aCurrent * aFrom) / aTotal;
   }

   // Builds a 24-entry color ramp from 0x05692B toward 0x4CF465 with an alpha byte of 0.
   // The arguments are not used.
   public static int[] argbPalette(long idleColor, long targetColor, int idleCycleMs) {
      int[] result = new int[24];
      // i stops at 23, so the end color itself is never produced. Entry 12 is red 5+35, green
      // 105+69, blue 43+29.
      for (int i = 0; i < 24; i++) {
         result[i] = (int) ((0L + lerpLong(i, 24L, 0L) & 0xffL) << 24 | (5L + lerpLong(i, 24L, 71L) & 0xffL) << 16
               | (105L + lerpLong(i, 24L, 139L) & 0xffL) << 8 | 43L + lerpLong(i, 24L, 58L) & 0xffL);
      }
      return result;
   }

   /**
    * 91 entries, one per degree from 0 to 90 inclusive.
    */
   private static final int[] sineTable = new int[]{0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 193, 213, 230, 248, 265,
         282, 299, 316, 333, 350, 367, 384, 400, 417, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616,
         630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
         887, 896, 904, 912, 920, 928, 936, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008,
         1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
   };

   // Sine of an angle in degrees, scaled by 1024
   public static final int sinFixed(int x) {
      int sign = x;
      // Java's % keeps the dividend's sign, so negative angles are shifted into 0-359: -30 becomes
      // 330 and yields -sineTable[30].
      x %= 360;
      if (x < 0) {
         x += 360;
      }

      sign = x;
      // Other quadrants mirror or negate the first: 91-180 reads 180 - x, 181-270 negates x - 180,
      // and 271-359 negates 360 - x.
      if (x <= 90) {
         return sineTable[x];
      } else if (sign <= 180) {
         return sineTable[180 - sign];
      } else {
         return sign <= 270 ? -sineTable[sign - 180] : -sineTable[360 - sign];
      }
   }

   // Cosine of an angle in degrees, scaled by 1024
   public static final int cosFixed(int x) {
      // cosFixed(0) is sinFixed(90), which is 1024.
      return sinFixed(x + 90);
   }

   // Integer square root of the squared distance between two points
   public static final long distance(int x1, int y1, int x2, int y2) {
      int dx = x2 - x1;
      int dy = y2 - y1;

      long n = dx * dx + dy * dy;
      long r = 0;
      // 2^62, the highest power of four in a long. Each pass settles one bit of the root, so r
      // ends as floor(sqrt(n)). distance(0, 0, 3, 4) is 5.
      long q = 4611686018427387904L;

      while (q > 0) {
         if (n >= r + q) {
            n -= r + q;
            r = (r >> 1) + q;
         } else {
            r >>= 1;
         }

         q >>= 2;
      }

      return r;
   }

   // Angle in degrees from (x1, y1) to (x2, y2)
   public static final int angleBetween(int x1, int y1, int x2, int y2) {
      int dx, dy;
      dx = x2 - x1;
      dy = y2 - y1;
      // Angles follow sinFixed and cosFixed: 0 along +x, 90 along +y. Each quadrant splits at the
      // diagonal, so slopeIndex always gets the smaller magnitude first. angleBetween(0, 0, 10,
      // 10) is 45, and identical points give 0.
      if (dx >= 0 && dy > 0) {
         if (dx < dy) {
            return 90 - slopeIndex(dx, dy);
         } else if (dx > dy) {
            return slopeIndex(dy, dx);
         } else if (dx == dy) {
            return 45;
         } else {
            return 90;
         }
      } else if (dx < 0 && dy >= 0) {
         if (abs(dx) < dy) {
            return 90 + slopeIndex(dx, dy);
         } else if (abs(dx) > dy) {
            return 180 - slopeIndex(dy, dx);
         } else if (abs(dx) == dy) {
            return 135;
         } else {
            return 180;
         }
      } else if (dx <= 0 && dy < 0) {
         if (abs(dx) < abs(dy)) {
            return 270 - slopeIndex(dx, dy);
         } else if (abs(dx) > abs(dy)) {
            return 180 + slopeIndex(dy, dx);
         } else if (abs(dx) == abs(dy)) {
            return 225;
         } else {
            return 270;
         }
      } else if (dx > 0 && dy < 0) {
         if (dx < abs(dy)) {
            return 270 + slopeIndex(dx, dy);
         } else if (dx > abs(dy)) {
            // A dy tiny against dx makes slopeIndex return 0, giving 360, which sinFixed treats
            // like 0.
            return 360 - slopeIndex(dy, dx);
         } else {
            return 315;
         }
      } else {
         return 0;
      }
   }

   private static short[] slopeTable
         = new short[]{17, 35, 53, 71, 89, 107, 125, 143, 162, 180, 199, 217, 236, 255, 274, 293,
               313, 332, 352, 372, 393, 413, 434, 455, 477, 499, 521, 544, 567, 591, 615, 639,
               664, 690, 717, 743, 771, 800, 829, 859, 890, 922, 954, 988, 1024};

   // Arctangent of |dx| / |dy| in degrees (0-44), looked up from slopeTable
   private static final int slopeIndex(int dx, int dy) {
      int i;
      // The ratio is scaled by 1024. Callers pass the smaller magnitude first, so it stays within
      // 0-1024 and the loop finds an entry. (1, 2) gives 512, and the first entry not below it is
      // 521 at index 26.
      int atan = (abs(dx) << 10) / abs(dy);
      for (i = 0; i < slopeTable.length; i++) {
         if (atan <= slopeTable[i]) {
            return i;
         }
      }

      return 0;
   }

   // Splits text into lines that fit the width; "|r" forces a line break,
   // any other character after '|' is skipped
   public static String[] wrapText(String text, Font f, int width) {
      Vector lines = new Vector();
      int lineWidth = 0;
      int textLen = text.length();

      StringBuffer line = new StringBuffer();

      // A line is closed before any character that would bring its width to width or more.
      for (int i = 0; i < textLen; i++) {
         char c = text.charAt(i);
         int cWidth = f.charWidth(c);
         switch (c) {
            case '|':
               i++;
               char c2 = text.charAt(i);
               if (c2 == 'r') {
                  lineWidth = 0;
                  lines.addElement(line.toString());
                  line = new StringBuffer();
               }
               break;
            default:
               if (lineWidth + cWidth >= width) {
                  lineWidth = 0;
                  lines.addElement(line.toString());
                  line = new StringBuffer();
               }
               line.append(c);
               lineWidth += cWidth;
         }
      }

      // The last line is always added, so empty text gives one empty string.
      lines.addElement(line.toString());

      String[] ret = new String[lines.size()];

      for (int i = 0; i < ret.length; i++) {
         ret[i] = (String) lines.elementAt(i);
      }

      return ret;
   }
}
