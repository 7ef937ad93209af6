/*
 * Converts characters and strings between ASCII and PETSCII by flipping or setting bits within
 * fixed code ranges.
 */
package emulator.cbm;

public class Petscii {
  public static byte asc2pet(char ch)
  {
    // Case flips via bit 0x20, e.g. 'a' (0x61) becomes 0x41, while 'A' (0x41) gets the high bit,
    // becoming 0xC1.
    if ((ch >= 0x5b && ch < 0x60) || ch > 0x60 && ch <= 0x7e)
    {
      return ((byte)(ch ^ 0x20));
    }
    else if (ch >= 0x41 && ch <= 0x5a) {
      return ((byte)(ch | 0x80));
    }
    else if (ch == 0x0a) {
      return (0x0d);
    }
    return (byte)ch;
  }

  public static char pet2asc(char ch) {
    char asc_char;

    // Inverse mapping: 0xC1 to 0xDA clear the high bit back to 'A' to 'Z'.
    if ((ch >= 'A' && ch <= '^') || (ch >= '{' && ch <= '\177')) {
      asc_char = (char)(ch ^ 0x20);
    } else if (ch >= '\301' && ch <= '\332') {
      asc_char = (char)(ch & '\177');
    } else {
      asc_char = ch;
    }

    return asc_char;
  }

  public static String pet2asc(String pet_str) {
    if (pet_str != null) {
        char [] asc_str = new char [pet_str.length()];

        for (int i = 0; i < pet_str.length(); i++) {
          asc_str[i] = pet2asc(pet_str.charAt(i));
        }

        return new String(asc_str);
    }

    return null;
  }
}
