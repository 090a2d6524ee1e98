/*
 * Robolectric tests of MiscUtil's formatting, parsing, time, hex and thread helpers, and of
 * DisplayManager's screen sizes. The truncation check is repeated with MiscUtil loaded again by
 * its own class loader while the default locale is German. That way any value the class fixes when
 * it initialises is taken under a decimal comma.
 */
package com.welnozo.otomegame.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {

  @Test
  public void formatsRoundAndTrim() throws Exception {
    // format rounds to the decimals given and returns an empty string for NaN. formatAll caps the
    // digits shown, counting a leading zero (0.0123 becomes 0.01), yet keeps every whole digit
    // (123456).
    assertEquals("1.235", MiscUtil.format(1.2345f, 3));
    assertEquals("", MiscUtil.format(Float.NaN, 3));
    assertEquals("123.4", MiscUtil.formatAll(123.45f, 4));
    assertEquals("123456", MiscUtil.formatAll(123456f, 4));
    assertEquals("0.01", MiscUtil.formatAll(0.0123f, 3));
    // trimString keeps the rightmost characters, or pads with leading zeros, to reach exactly the
    // length given.
    assertEquals("345", MiscUtil.trimString("12345", 3));
    assertEquals("001234", MiscUtil.trimString("1234", 6));
    // truncNumber cuts instead of rounding: 1.129 to two places is 1.12, and 1.1 to three places
    // stays 1.1.
    assertEquals(1.12, MiscUtil.truncNumber(1.129, 2), 0);
    assertEquals(1.1, MiscUtil.truncNumber(1.1, 3), 0);

    // MiscUtil loaded afresh on a phone whose locale writes a decimal comma.
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    // The loader reads the compiled classes directory. Its loadClass defines MiscUtil again in
    // this loader and hands every other class to the parent.
    URL classes = new File("target/classes").toURI().toURL();
    try (URLClassLoader loader = new URLClassLoader(new URL[] { classes },
        MiscUtil.class.getClassLoader()) {
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        return name.equals(MiscUtil.class.getName())
            ? findClass(name) : super.loadClass(name, resolve);
      }
    }) {
      Method truncNumber = loader.loadClass(MiscUtil.class.getName())
          .getMethod("truncNumber", double.class, int.class);
      assertEquals(1.12, (double) truncNumber.invoke(null, 1.129, 2), 0);
    } finally {
      // The default locale is global to the JVM, so it is restored even when an assertion fails.
      Locale.setDefault(locale);
    }
  }

  @Test
  public void sleepKeepsTheInterruptSoAStoppedWorkerEnds() {
    final AtomicBoolean interrupted = new AtomicBoolean();
    // The worker sleeps up to 100 times for 20 ms each, stops early once its interrupt flag is
    // set, and then records the flag.
    Thread worker = new Thread(() -> {
      for (int i = 0; i < 100 && !Thread.currentThread().isInterrupted(); i++) {
        MiscUtil.sleep(20);
      }
      interrupted.set(Thread.currentThread().isInterrupted());
    });
    worker.start();
    // The flag is read right after stop() with no join here, so the test relies on stop()
    // interrupting the worker and waiting for it to end.
    MiscUtil.stop(worker);
    assertTrue(interrupted.get());
  }

  @Test
  public void timesHexAndNumbersParseBack() {
    // Times round-trip through a 14-digit year-to-second string, and empty or unparsable input
    // gives null.
    Calendar calendar = MiscUtil.parseInputTime("20240102030405");
    assertEquals("20240102030405", MiscUtil.formatTime(calendar));
    assertNull(MiscUtil.parseInputTime(""));
    assertNull(MiscUtil.parseInputTime("not a time"));

    byte[] bytes = { 0, -1, 16 };
    assertEquals("00FF10", MiscUtil.toHexString(bytes));
    // toBytes reads two hex digits per byte and drops the unpaired last digit.
    assertArrayEquals(bytes, MiscUtil.toBytes("00FF10A"));

    // The parse helpers return the given default for unparsable, null or empty text.
    assertEquals(42, MiscUtil.parseInt("42", 0));
    assertEquals(7, MiscUtil.parseInt("x", 7));
    assertEquals(3L, MiscUtil.parseLong(null, 3L));
    assertEquals(1.5, MiscUtil.parseDouble("", 1.5), 0);
    assertEquals(2.5f, MiscUtil.parseFloat("2.5", 0f), 0);
  }

  @Test
  public void displaySidesAndDipFollowTheScreen() {
    // w400dp-h700dp at xhdpi, two pixels per dp, gives 800x1400 pixels. refleshSingleton makes
    // DisplayManager read the new screen.
    RuntimeEnvironment.setQualifiers("w400dp-h700dp-xhdpi");
    DisplayManager.refleshSingleton();
    DisplayManager dm = DisplayManager.getInstance();
    assertEquals(1400, dm.getLongerSide());
    assertEquals(800, dm.getShorterSide());
    // At this density 10 dp is 20 px, calcPx(3) gives 6, and MiscUtil.calcPx gives the same.
    assertEquals(20f, dm.dip2Px(10), 0);
    assertEquals(6, dm.calcPx(3));
    assertEquals(6, MiscUtil.calcPx(3));
  }
}
