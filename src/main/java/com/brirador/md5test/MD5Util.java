/*
 * Computes MD5 digests as uppercase 32-character hex strings, either of a file's whole contents or
 * of a string's bytes. Failures come back as a message text in place of the hash rather than as a
 * thrown exception.
 */
package com.brirador.md5test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class MD5Util 
{
 //由文件生成MD5值
 public String getMd5ByFile(File file)
 {
  String mReturn = "文件路径错误,请尝试换RE或者其他文件管理器选择文件";
  FileInputStream in = null;
  FileChannel ch;
  MappedByteBuffer byteBuffer;
  try
  {
   in = new FileInputStream(file);
   ch = in.getChannel();
   // Maps the entire file read-only so the digest reads its bytes straight from the mapped buffer,
   // with the size taken from file.length() at this moment.
   byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
   MessageDigest messageDigest = MessageDigest.getInstance("MD5");
   messageDigest.update(byteBuffer);
   // Signum 1 keeps the 16 digest bytes non-negative, and %032X pads to 32 uppercase digits, so a
   // digest beginning with a zero byte still prints its leading "00".
   BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
   mReturn = String.format("%032X", bigInteger);
  }
  catch (IOException e)
  {
   // 读取失败时返回默认的错误提示
  }
  catch (Exception e)
  {
   // Failures other than I/O, such as an unavailable MD5 algorithm, return the exception text
   // instead of the default message.
   mReturn = e.toString();
  }
  finally
  {
   try
   {
    if (in != null) in.close();
   }
   catch (IOException e)
   {
   }
  }
  return mReturn;
 }

 //文本MD5值生成
 public static final String getMd5ByText(String textString)
 {
  final char[] strDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  try
  {
   // getBytes() uses the platform default charset, so the same text hashes according to that
   // encoding.
   byte[] strtemp = textString.getBytes();
   MessageDigest mdTemp = MessageDigest.getInstance("MD5");
   mdTemp.update(strtemp);

   byte[] md = mdTemp.digest();
   int j = md.length;
   char str[] = new char[j * 2];
   int k = 0;
   for (int i = 0; i < j; i++)
   {
    byte byte0 = md[i];
    // High nibble first: masking with 0xf after the shift drops the sign-extended bits, so byte
    // 0xAB yields 'A' then 'B'.
    str[k++] = strDigits[byte0 >>> 4 & 0xf];
    str[k++] = strDigits[byte0 & 0xf];
   }
   return new String(str);
  }
  catch (Exception e)
  {
   return e.toString();
  }
 }
}
