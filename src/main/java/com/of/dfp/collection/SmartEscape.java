package com.of.dfp.collection;

/**
 * Encodes a string's bytes into a narrower printable alphabet and decodes that form back. Bytes
 * from 40 to 126 other than 58 and 92 pass through unchanged. Every other byte becomes two: a
 * marker from 35 to 38 carrying its top two bits, then a character from '.'..'9', 'A'..'Z' or
 * 'a'..'z' carrying its low six bits. decode reverses this by remembering whether the previous
 * byte was a marker. Both directions use the platform default charset.
 */
class SmartEscape
{

  public static String encode(String in)
  {
    if(in == null || in == "") return "";
    byte[] source = in.getBytes();
    // Each input byte yields at most two output bytes, so twice the input length always suffices.
    byte[] target = new byte[source.length * 2];
    int op = 0;
    for(byte value: source) 
    {
      if(value >= 40 && value <= 126 && value != 58 && value != 92)
      {
        target[op] = value;
        op++;
      } else {
        // Masking with 255 turns a negative byte into 0..255, so highBits is 0..3 and the marker
        // is 35..38.
        int highBits = (value & 255) >> 6;
        int lowBits = value & 63;
        target[op] = (byte)(highBits + 35);
        op++;
        // Low bits 0..11 map to 46..57, 12..37 to 65..90, and 38..63 to 97..122; e.g. a newline
        // (10) encodes as "#8" and ':' (58) as "#u".
        if(lowBits < 12)
        {
          lowBits += 46;
          target[op] = (byte)lowBits;
          op++;
        }else if(lowBits < 38)
        {
          lowBits += 53;
          target[op] = (byte)lowBits;
          op++;
        }else
        {
          lowBits += 59;
          target[op] = (byte)lowBits;
          op++;
        }
      }
    }//endfor
    
    return new String(target, 0, op);
  }
  
  public static String decode(String in)
  {
    if(in == null || in == "") return "";
    byte[] source = in.getBytes();
    // The output is never longer than the input, because a marker and its follower produce one
    // byte.
    byte[] target = new byte[source.length];
    int op = 0;
    boolean lastEscapeCharFlag = false;
    byte escapeHighBit = 0;
    for(int pos = 0, max = source.length; pos < max; pos++)
    {
      int value = source[pos];
      if(!lastEscapeCharFlag)
      {
        // Encode never passes 35..38 through, because they are below 40, so these values always
        // start an escape pair.
        if(value >= 35 && value <= 38)
        {
          value = value - 35;
          value = value << 6;
          // For high bits 2 or 3 the byte is negative (-128 or -64), but the sum below wraps back
          // when cast; e.g. "&1" gives 49 - 64 - 46 = -61, which is byte 0xC3.
          escapeHighBit = (byte)value;
          lastEscapeCharFlag = true;
        } else
        {
          target[op] = (byte)value;
          op++;
        }
      } else  //最后一个字符是转义字符
      {
        if (value >= 46 && value <= 57)
        { // 0~9
          target[op] = (byte) (value + escapeHighBit - 46);
          op++;
        } else if (value >= 65 && value <= 90)// A~Z
        {
          target[op] = (byte) (value + escapeHighBit - 65 + 12);
          op++;
        } else if (value >= 97 && value <= 122)
        { // a~z
          target[op] = (byte) (value + escapeHighBit - 97 + 38);
          op++;
        } else
        {
          // A follower outside the three ranges is copied as is, and its marker contributes
          // nothing.
          target[op] = (byte) (value);
          op++;
        }
        lastEscapeCharFlag = false; //重置
      }
    }
    // A marker at the very end of the input yields no byte.
    return new String(target, 0, op);
  }  
  
}
