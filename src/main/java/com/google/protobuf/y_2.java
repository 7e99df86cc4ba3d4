package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class y_2 {
  static final Charset a = Charset.forName("US-ASCII");
  static final Charset b = Charset.forName("UTF-8");
  static final Charset c = Charset.forName("ISO-8859-1");

  public static final byte[] d = new byte[0];
  public static final ByteBuffer e = ByteBuffer.wrap(d);
  public static final com.google.protobuf.h_2 f = com.google.protobuf.h_2.f(d);

  public interface e_2 {
    boolean a(int value);
  }

  public interface c_2 {
    int e();
  }

  public interface d_2<T extends c_2> {
    T a(int number);
  }

  public interface i_2<E> extends List<E>, RandomAccess {
    i_2<E> l(int capacity);

    void o();

    boolean x();
  }

  public interface a_2 extends i_2<Boolean> {}

  public interface b_2 extends i_2<Double> {}

  public interface f_2 extends i_2<Float> {}

  public interface g_2 extends i_2<Integer> {
    void I(int element);

    int getInt(int index);

    g_2 l(int capacity);
  }

  public interface h_2 extends i_2<Long> {}

  public static int f(long value) {
    // XORs the high 32 bits into the low 32 bits, the same result as Long.hashCode; for example 1L
    // << 32 hashes to 1.
    return (int) (value ^ (value >>> 32));
  }

  static <T> T b(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  public static int c(boolean value) {
    // These are the values Boolean.hashCode returns, so hashes agree with boxed Booleans.
    return value ? 1231 : 1237;
  }

  // Folds the given byte range into a running 31-based hash.
  static int i(int hash, byte[] bytes, int offset, int length) {
    for (int index = offset; index < offset + length; index++) {
      // Bytes are signed, so values from 0x80 up add a negative amount; overflow wraps silently.
      hash = hash * 31 + bytes[index];
    }
    return hash;
  }

  public static int d(byte[] bytes) {
    return e(bytes, 0, bytes.length);
  }

  // A hash of zero is reported as 1.
  static int e(byte[] bytes, int offset, int length) {
    // The length seeds the hash, so an empty range starts and ends at 0 and is then reported as 1.
    int hash = i(length, bytes, offset, length);
    return hash == 0 ? 1 : hash;
  }

  public static String j(byte[] bytes) {
    return new String(bytes, b);
  }

  // Throws NullPointerException when value is null.
  static <T> T a(T value) {
    value.getClass();
    return value;
  }

  static Object h(Object destination, Object source) {
    // Both arguments must be p0_2 instances, or the casts throw ClassCastException.
    return ((p0_2) destination).d().T((p0_2) source).m();
  }

  public static boolean g(byte[] bytes) {
    return p1_2.m(bytes);
  }
}
